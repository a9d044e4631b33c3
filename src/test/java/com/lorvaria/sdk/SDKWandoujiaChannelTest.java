/*
 * Tests the Wandoujia channel. It covers login, maintenance, pay after init alone, logout followed
 * by exit, and a stopped server. The pay details are checked in the WandouGamesApi log.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lorvaria.SdkTestBase;

import org.junit.Test;

public class SDKWandoujiaChannelTest extends SdkTestBase {
	private static Bundle data() {
		Bundle b = initData("wandoujia");
		b.putString("appId", "wdj-app");
		b.putString("appKey", "wdj-key");
		return b;
	}

	@Test
	public void loginGivesTheServerToken() throws Exception {
		Calls login = await(initAndLogin(data()), 1);
		assertEquals(1, (int) login.codes.get(0));
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		// The token is digits, then wdj with digits, then wdjtk with digits, joined by
		// underscores.
		assertTrue(received("user_act").get(0).getString("token").matches("\\d+_wdj\\d+_wdjtk\\d+"));
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		server.maintenance = "停服维护";
		assertMaintenance(initAndLogin(data()));
	}

	@Test
	public void payHandsTheOrderToWandoujiaAndReportsUnpaid() throws Exception {
		// Pay is checked after init alone, with no login first.
		assertInit(data());
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		assertEquals(2, (int) await(pay, 1).codes.get(0));
		// price is logged as 600 here, while Pipa logs price=6 for the same payInfo. customInfo
		// carries the caller's order id in the fourth slot.
		assertTrue(logged("WandouGamesApi").contains(
				"pay productName=60钻石 price=600 customInfo=42|1001|7|game-order-9|role-1"));
	}

	@Test
	public void exitAndLogoutConfirm() throws Exception {
		await(initAndLogin(data()), 1);
		Calls logout = new Calls();
		// Logout must report 1 before the exit check runs.
		GameSDK.logout(activity, logout);
		assertEquals(1, (int) await(logout, 1).codes.get(0));
		assertExitConfirms();
	}

	@Test
	public void unreachableServerShowsItsMessageThenFails() throws Exception {
		server.stop();
		Calls login = initAndLogin(data());
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		assertTrue(login.codes.isEmpty());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(5, (int) login.codes.get(0));
	}
}
