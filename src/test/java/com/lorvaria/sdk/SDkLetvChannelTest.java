/*
 * Runs the letv channel through GameSDK against the test base's server, covering login,
 * maintenance, login without an app id, payment and exit. Each test checks the codes and data the
 * callback receives, what the server received and answered, and what the channel wrote to its log.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.lorvaria.SdkTestBase;

import java.util.List;

import org.junit.Test;

public class SDkLetvChannelTest extends SdkTestBase {
	/**
	 * Builds a new Bundle on each call, so a test that removes a key does not change the settings
	 * the other tests use.
	 */
	private static Bundle data() {
		Bundle b = initData("letv");
		b.putString("appId", "letv-app");
		b.putString("appSecret", "letv-secret");
		return b;
	}

	@Test
	public void loginSendsTheAccountForTheServerToken() throws Exception {
		Calls login = initAndLogin(data());
		// Success is a single callback with code 1, and its first data item must be the token the
		// server returned for user_act.
		assertEquals(List.of(1), settled(await(login, 1)).codes);
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		assertTrue(received("user_act").get(0).getString("token").matches("le\\d+\\|lat\\d+"));
		// Logging in must not touch the LePay log.
		assertTrue(logged("LePayApi").isEmpty());
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		server.maintenance = "停服维护";
		assertMaintenance(initAndLogin(data()));
	}

	@Test
	public void loginWithoutAppIdFails() throws Exception {
		Bundle b = data();
		b.remove("appId");
		// Without appId the login ends with code 2, and user_act receives nothing.
		assertEquals(List.of(2), settled(await(initAndLogin(b), 1)).codes);
		assertTrue(received("user_act").isEmpty());
	}

	@Test
	public void payHandsTheCallersOrderToLePay() throws Exception {
		assertInit(data());
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		assertEquals(List.of(2), settled(await(pay, 1)).codes);
		assertEquals("42|1001|7||role-1", received("order_act").get(0).getString("app_ext"));
		// LePay must get the server's order_id as out_trade_no and a price of 6, while the pay
		// callback still reports code 2.
		assertTrue(logged("LePayApi").contains("out_trade_no=" + answer("order_act").getString("order_id")
				+ " price=6 currency=RMB product_id=p-60 product_name=60钻石 product_desc=60钻石"));
	}

	@Test
	public void exitAsksAndReportsTheAnswer() throws Exception {
		assertInit(data());
		assertExitAsks();
	}
}
