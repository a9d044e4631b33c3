/*
 * Tests the Sogou channel, including its float menu. The menu is a view tagged SogouFloatMenu
 * under the activity's content view. Clicking it switches account through the listener set by
 * setChangeListener, and pause, resume and destroy control whether it is shown and whether it
 * still acts. The other tests cover login, maintenance, a missing game id, pay, exit, and a
 * stopped server.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.lorvaria.SdkTestBase;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class SDKSouGouChannelTest extends SdkTestBase {
	@Before
	public void freshChannel() {
		// SDKSouGouChannel keeps a static instance. Clearing it before each test means every test
		// builds a new channel instead of reusing the menu and listener an earlier test left
		// behind.
		SDKSouGouChannel.instance = null;
	}

	/**
	 * A gid of 0 is the missing-game-id case.
	 */
	private Calls login(int gid) throws Exception {
		Bundle b = initData("sougou");
		b.putInt("gid", gid);
		b.putString("appKey", "sg-key");
		b.putBoolean("debugMode", true);
		return initAndLogin(b);
	}

	private View floatMenu() {
		// This returns null when no view with the tag is attached under the content view.
		return activity.findViewById(android.R.id.content).findViewWithTag("SogouFloatMenu");
	}

	@Test
	public void loginGivesTheServerToken() throws Exception {
		Calls login = await(login(88), 1);
		assertEquals(List.of(1), settled(login).codes);
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		// The Sogou token is digits, a pipe, then sk with digits.
		assertTrue(received("user_act").get(0).getString("token").matches("\\d+\\|sk\\d+"));
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		server.maintenance = "停服维护";
		assertMaintenance(login(88));
	}

	@Test
	public void loginWithoutGameIdFails() throws Exception {
		assertEquals(2, (int) await(login(0), 1).codes.get(0));
		assertTrue(received("user_act").isEmpty());
	}

	@Test
	public void payHandsTheOrderToSogouAndReportsUnpaid() throws Exception {
		await(login(88), 1);
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		assertEquals(2, (int) await(pay, 1).codes.get(0));
		// The fourth slot of app_data is empty, and the logged line ends with a comma after it.
		assertTrue(logged("SogouGamePlatform").contains("pay amount=6, app_data=42|1001|7||role-1,"));
	}

	@Test
	public void exitConfirms() throws Exception {
		await(login(88), 1);
		assertExitConfirms();
	}

	@Test
	public void floatMenuSwitchGoesToTheChangeListener() throws Exception {
		await(login(88), 1);
		Calls change = new Calls();
		GameSDK.setChangeListener(activity, change);
		// A menu click must run a switch that reports 1 with the token from the server's second
		// answer.
		floatMenu().performClick();
		assertEquals(1, (int) await(change, 1).codes.get(0));
		assertEquals(server.answers.get(1).getString("token"), change.data.get(0));
	}

	@Test
	public void pauseHidesResumeShowsDestroyDetaches() throws Exception {
		await(login(88), 1);
		Calls change = new Calls();
		GameSDK.setChangeListener(activity, change);
		GameSDK.onPause(activity);
		// onPause detaches the menu, so it can no longer be found.
		assertNull(floatMenu());
		GameSDK.onResume(activity);
		// onResume re-attaches the menu at x = 10.
		assertEquals(10f, floatMenu().getX(), 0f);
		GameSDK.onDestroy(activity);
		// After onDestroy the view can still be found, but its click must not reach the listener.
		floatMenu().performClick();
		// The one-second sleep leaves time for any late callback before checking that nothing
		// arrived.
		Thread.sleep(1000);
		assertTrue(change.codes.isEmpty());
		// Only the login request reached user_act, which proves the click after destroy sent no
		// switch request.
		assertEquals(1, received("user_act").size());
	}

	@Test
	public void unreachableServerShowsItsMessageThenFails() throws Exception {
		server.stop();
		Calls login = login(88);
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		assertTrue(login.codes.isEmpty());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of(5), settled(await(login, 1)).codes);
	}
}
