/*
 * Tests that drive the 91DJ channel through GameSDK against the test server in SdkTestBase. They
 * cover login, maintenance, a missing appId, payment, exit, account change and an unreachable
 * server. Each test gets a Calls recorder from login and reads the codes and data the channel
 * reported. Code 1 marks a successful login or change, 2 a payment handed off, and 5 a failed
 * connection.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;

import com.bodong.dpaysdk.DPayManager;
import com.lorvaria.SdkTestBase;

import org.junit.Test;

public class SDK91DJChannelTest extends SdkTestBase {
	/**
	 * Builds the "91dj" init data from the given appId and a fixed appKey, then starts init and
	 * login. The Calls comes back without being awaited, so callers can await it or inspect it
	 * while a dialog is still open.
	 */
	private Calls login(String appId) throws Exception {
		Bundle b = initData("91dj");
		b.putString("appId", appId);
		b.putString("appKey", "djkey");
		return initAndLogin(b);
	}

	@Test
	public void loginGivesTheServerToken() throws Exception {
		Calls login = await(login("dj1"), 1);
		assertEquals(1, (int) login.codes.get(0));
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		// The channel sends DPayManager's user id and session id, joined by "_", as its token to
		// user_act. The game gets back the server's answer token, not this one.
		assertEquals(DPayManager.getUserId() + "_" + DPayManager.getSessionId(),
				received("user_act").get(0).getString("token"));
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		server.maintenance = "停服维护";
		assertMaintenance(login("dj1"));
	}

	@Test
	public void loginWithoutAppIdReportsNothing() throws Exception {
		Calls login = login(null);
		waitFor(() -> true);
		// A null appId reports no code at all and sends nothing to user_act, where several other
		// channels report a failure code instead.
		assertTrue(login.codes.isEmpty());
		assertTrue(received("user_act").isEmpty());
	}

	@Test
	public void payHandsTheOrderToDPayAndReportsUnpaid() throws Exception {
		await(login("dj1"), 1);
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		assertEquals(2, (int) await(pay, 1).codes.get(0));
		// The extra field joins five order values with '|'. The order id game-order-9 appears both
		// as orderId and as the fourth value, and the price 6 is passed unscaled.
		assertTrue(logged("DPayManager").contains(
				"orderId=game-order-9 extra=42|1001|7|game-order-9|role-1 price=6"));
	}

	@Test
	public void exitAsksFirst() throws Exception {
		await(login("dj1"), 1);
		assertExitAsks();
	}

	@Test
	public void changeAccountLogsInAgain() throws Exception {
		Calls login = await(login("dj1"), 1);
		Calls change = new Calls();
		GameSDK.changeAccount(activity, change);
		assertEquals(1, (int) await(change, 1).codes.get(0));
		// The change callback carries the same token as the first login, and user_act has now been
		// requested twice.
		assertEquals(login.data.get(0), change.data.get(0));
		assertEquals(2, received("user_act").size());
	}

	@Test
	public void unreachableServerShowsItsMessageThenFails() throws Exception {
		server.stop();
		Calls login = login("dj1");
		// With the server stopped, a dialog opens and no code is reported until its positive
		// button is pressed. Only then does login report 5.
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		assertTrue(login.codes.isEmpty());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(5, (int) login.codes.get(0));
	}
}
