/*
 * Tests the Gionee channel. Login needs an apiKey, and pay first requests an order through
 * order_act, then hands it to GamePayer with that key. The tests check the order fields, that each
 * pay reports only to its own listener, and the error paths for maintenance, a missing apiKey,
 * exit, and a stopped server.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lorvaria.SdkTestBase;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class SDkGioneeChannelTest extends SdkTestBase {
	/**
	 * A null apiKey is the failure case. The key is also logged by GamePayer at pay.
	 */
	private Calls login(String apiKey) throws Exception {
		Bundle b = initData("gionee");
		b.putString("apiKey", apiKey);
		return initAndLogin(b);
	}

	@Test
	public void loginGivesTheServerToken() throws Exception {
		Calls login = await(login("gn-key"), 1);
		assertEquals(1, (int) login.codes.get(0));
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		// The token is gn with digits, a pipe, then gntk with digits.
		assertTrue(received("user_act").get(0).getString("token").matches("gn\\d+\\|gntk\\d+"));
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		server.maintenance = "停服维护";
		assertMaintenance(login("gn-key"));
	}

	@Test
	public void loginWithoutApiKeyFails() throws Exception {
		assertEquals(2, (int) await(login(null), 1).codes.get(0));
		assertTrue(received("user_act").isEmpty());
	}

	@Test
	public void payHandsTheOrderToGioneeAndReportsUnpaid() throws Exception {
		await(login("gn-key"), 1);
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		await(pay, 1);
		assertEquals(2, (int) pay.codes.get(0));
		// The order request sends money 6, app_ext with an empty fourth slot, and a uid with the
		// gn prefix seen in the login token.
		JSONObject order = received("order_act").get(0);
		assertEquals("42|1001|7||role-1", order.getString("app_ext"));
		assertEquals(6, order.getInt("money"));
		assertTrue(order.getString("uid").startsWith("gn"));
		// outOrderNo must be the server's order_id, not the caller's order id.
		assertTrue(logged("GamePayer").contains("pay apiKey=gn-key outOrderNo="
				+ answer("order_act").getString("order_id")));
	}

	@Test
	public void aSecondPayReportsToItsOwnListener() throws Exception {
		await(login("gn-key"), 1);
		Calls first = new Calls();
		GameSDK.pay(activity, payInfo(), first);
		await(first, 1);
		Calls second = new Calls();
		GameSDK.pay(activity, payInfo(), second);
		assertEquals(List.of(2), settled(await(second, 1)).codes);
		// The first listener must still hold exactly [2], so the second result was not also
		// delivered to it.
		assertEquals(List.of(2), first.codes);
	}

	@Test
	public void unreachableOrderServerShowsItsMessageThenFails() throws Exception {
		await(login("gn-key"), 1);
		assertPayUnreachable();
	}

	@Test
	public void exitAsksAndReportsTheAnswer() throws Exception {
		await(login("gn-key"), 1);
		assertExitAsks();
	}

	@Test
	public void unreachableServerShowsItsMessageThenFails() throws Exception {
		server.stop();
		Calls login = login("gn-key");
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		assertTrue(login.codes.isEmpty());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(5, (int) await(login, 1).codes.get(0));
	}
}
