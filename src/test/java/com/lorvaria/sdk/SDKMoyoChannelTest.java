/*
 * Tests that drive the Moyo channel through its own account screen. The login helper opens
 * MoyoLoginActivity and presses register, but does not wait, so each test awaits or checks the
 * Calls itself. Registration goes through user_sign and then user_act, payment goes to IAppPay,
 * and an unreachable server shows a toast and reports no code.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.lorvaria.SdkTestBase;
import com.lorvaria.moyosdk.MoyoLoginActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SDKMoyoChannelTest extends SdkTestBase {
	/**
	 * Starts init and login with appId "3001" and sdkType 0, idles the looper so the screen intent
	 * exists, then builds the screen from that intent and clicks register. It returns the Calls
	 * before any code arrives.
	 */
	private Calls login() throws Exception {
		Bundle b = initData("moyo");
		b.putInt("sdkType", 0);
		b.putString("appId", "3001");
		Calls login = initAndLogin(b);
		shadowOf(Looper.getMainLooper()).idle();
		MoyoLoginActivity screen = Robolectric.buildActivity(MoyoLoginActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		screen.findViewById(screen.getResources().getIdentifier("register_btn_register", "id", screen.getPackageName()))
				.performClick();
		return login;
	}

	@Test
	public void registerOnTheAccountScreenGivesTheServerToken() throws Exception {
		Calls login = await(login(), 1);
		assertEquals(1, (int) login.codes.get(0));
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		String name = received("user_sign").get(0).getString("username");
		assertTrue(name.startsWith("moyo"));
		assertEquals(name, received("user_act").get(0).getString("username"));
		// The user_act request carries "moyo" as its app field.
		assertEquals("moyo", received("user_act").get(0).getString("app"));
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		await(login(), 1);
		assertScreenLoginMaintenance();
	}

	@Test
	public void payReachesIAppPay() throws Exception {
		await(login(), 1);
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		// The looper is idled so that IAppPay's call has been logged before the log is read.
		shadowOf(Looper.getMainLooper()).idle();
		String log = logged("IAppPay");
		assertTrue(log.contains("cpprivateinfo=42|1001|7|game-order-9|role-1"));
		// The price is 6 unscaled here, where Kupai sends 600 through the same account screen.
		assertTrue(log.contains("price=6,"));
		assertTrue(log.contains("cporderid=game-order-9"));
		assertEquals(List.of(2), settled(await(pay, 1)).codes);
	}

	@Test
	public void exitConfirmsOrDeclines() throws Exception {
		GameSDK.init(activity, initData("moyo"), new Calls());
		assertExitAsks();
	}

	@Test
	public void unreachableServerShowsItsMessageAndReportsNothing() throws Exception {
		server.stop();
		Calls login = login();
		// With the server stopped, the failure appears as a toast rather than a dialog, and login
		// reports no code at all.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络连接失败"));
		assertTrue(login.codes.isEmpty());
	}
}
