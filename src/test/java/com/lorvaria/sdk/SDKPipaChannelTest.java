/*
 * Tests the Pipa channel. Login sends a merchant id, a merchant app id, an appId and a private
 * key, then the test checks the token sent to the server and the one handed back. The pay test
 * checks what is logged under PipawSDK. The other tests cover maintenance, a missing appId, exit,
 * and a stopped server.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lorvaria.SdkTestBase;

import org.junit.Test;

public class SDKPipaChannelTest extends SdkTestBase {
	/**
	 * Only appId varies between tests. Passing null gives the cancelled case checked in
	 * loginWithoutAppIdIsCancelled.
	 */
	private Calls login(String appId) throws Exception {
		Bundle b = initData("pipa");
		b.putString("merchantId", "m-1");
		b.putString("merchantAppId", "ma-2");
		b.putString("appId", appId);
		b.putString("privateKey", "pk-3");
		return initAndLogin(b);
	}

	@Test
	public void loginGivesTheServerToken() throws Exception {
		Calls login = await(login("pipa-app"), 1);
		assertEquals(1, (int) login.codes.get(0));
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		// The token sent to user_act is three pipe-separated parts: ps with digits, digits, and
		// pipa with digits.
		assertTrue(received("user_act").get(0).getString("token").matches("ps\\d+\\|\\d+\\|pipa\\d+"));
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		server.maintenance = "停服维护";
		assertMaintenance(login("pipa-app"));
	}

	@Test
	public void loginWithoutAppIdIsCancelled() throws Exception {
		// A missing appId is expected to report 3 here. The PPS, TuiTui and Wali tests expect 2
		// for the same case.
		assertEquals(3, (int) await(login(null), 1).codes.get(0));
		assertTrue(received("user_act").isEmpty());
	}

	@Test
	public void payHandsTheOrderToPipaAndReportsUnpaid() throws Exception {
		await(login("pipa-app"), 1);
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		assertEquals(2, (int) await(pay, 1).codes.get(0));
		// Unlike PPS and Sogou, extraParam puts the caller's order id in the fourth slot, and
		// exOrderNo carries that same id.
		assertTrue(logged("PipawSDK").contains(
				"exOrderNo=game-order-9, subject=60钻石, price=6, extraParam=42|1001|7|game-order-9|role-1"));
	}

	@Test
	public void exitAsksFirst() throws Exception {
		await(login("pipa-app"), 1);
		assertExitAsks();
	}

	@Test
	public void unreachableServerShowsItsMessageThenFails() throws Exception {
		server.stop();
		Calls login = login("pipa-app");
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		assertTrue(login.codes.isEmpty());
		press(DialogInterface.BUTTON_POSITIVE);
		// The code is read straight after press with no await, so the failure must already be
		// recorded when the button handler returns.
		assertEquals(5, (int) login.codes.get(0));
	}
}
