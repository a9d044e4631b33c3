/*
 * Tests the UC channel. Init data carries cpId, gameId, serverId and an app name. The login helper
 * already waits for a result, and the tests use it to check the server token, a missing gameId,
 * pay, exit, and a stopped server.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lorvaria.SdkTestBase;

import org.junit.Test;

public class SDKUCChannelTest extends SdkTestBase {
	/**
	 * Only gameId varies between tests. 0 is the missing-id case.
	 */
	private static Bundle data(int gameId) {
		Bundle b = initData("uc");
		b.putInt("cpId", 11);
		b.putInt("gameId", gameId);
		b.putInt("serverId", 33);
		b.putString("appName", "game");
		return b;
	}

	/**
	 * This helper already awaits. The stopped-server test calls it and still finds no code,
	 * because the await returns while the error dialog is waiting for a press.
	 */
	private Calls login(int gameId) throws Exception {
		return await(initAndLogin(data(gameId)), 1);
	}

	@Test
	public void loginGivesTheServerToken() throws Exception {
		Calls login = login(22);
		assertEquals(1, (int) login.codes.get(0));
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		assertTrue(received("user_act").get(0).getString("token").startsWith("uc"));
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		server.maintenance = "停服维护";
		assertMaintenance(initAndLogin(data(22)));
	}

	@Test
	public void loginWithoutGameIdFails() throws Exception {
		assertEquals(2, (int) login(0).codes.get(0));
		assertTrue(received("user_act").isEmpty());
	}

	@Test
	public void payHandsTheOrderToUcAndReportsUnpaid() throws Exception {
		login(22);
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		await(pay, 1);
		// UC pay reports 3, not the 2 most channels here expect.
		assertEquals(3, (int) pay.codes.get(0));
		// The fourth slot of customInfo is empty, as with PPS and Sogou.
		assertTrue(logged("UCGameSDK").contains("customInfo=42|1001|7||role-1"));
	}

	@Test
	public void exitConfirms() throws Exception {
		login(22);
		assertExitConfirms();
	}

	@Test
	public void unreachableServerShowsItsMessageThenFails() throws Exception {
		server.stop();
		Calls login = login(22);
		assertTrue(login.codes.isEmpty());
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		press(DialogInterface.BUTTON_POSITIVE);
		// The code is read right after press with no further await.
		assertEquals(5, (int) login.codes.get(0));
	}
}
