/*
 * Tests the Egame channel. Pay gets its order id from order_act and passes it to EgamePay as
 * cpParams. Logout is checked through the CheckTool log, and the other tests cover login,
 * maintenance, a zero appid, exit, and a stopped server at login or pay.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lorvaria.SdkTestBase;

import org.junit.Test;

public class SDkEgameChannelTest extends SdkTestBase {
	/**
	 * appid is an int, and 0 is the missing-id case.
	 */
	private Calls login(int appid) throws Exception {
		Bundle b = initData("egame");
		b.putInt("appid", appid);
		return initAndLogin(b);
	}

	@Test
	public void loginGivesTheServerToken() throws Exception {
		Calls login = await(login(5501), 1);
		assertEquals(1, (int) login.codes.get(0));
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		// The Egame token is eg followed by digits.
		assertTrue(received("user_act").get(0).getString("token").matches("eg\\d+"));
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		server.maintenance = "停服维护";
		assertMaintenance(login(5501));
	}

	@Test
	public void loginWithoutAppIdFails() throws Exception {
		assertEquals(2, (int) await(login(0), 1).codes.get(0));
		assertTrue(received("user_act").isEmpty());
	}

	@Test
	public void payHandsTheOrderToEgameAndReportsUnpaid() throws Exception {
		await(login(5501), 1);
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		await(pay, 1);
		assertEquals(2, (int) pay.codes.get(0));
		assertEquals("42|1001|7||role-1", received("order_act").get(0).getString("app_ext"));
		String order = answer("order_act").getString("order_id");
		String log = logged("EgamePay");
		// The space after the order id keeps a longer id with the same prefix from matching.
		// Passing log as the message prints the whole log if the check fails.
		assertTrue(log, log.contains("cpParams=" + order + " "));
		assertTrue(log, log.contains("toolsDesc=60钻石 toolsPrice=6"));
	}

	@Test
	public void unreachableOrderServerShowsItsMessageThenFails() throws Exception {
		await(login(5501), 1);
		assertPayUnreachable();
	}

	@Test
	public void exitAsksAndReportsTheAnswer() throws Exception {
		await(login(5501), 1);
		assertExitAsks();
	}

	@Test
	public void logoutGoesThroughCheckTool() throws Exception {
		await(login(5501), 1);
		GameSDK.logout(activity, new Calls());
		// Logout must go through CheckTool, which logs exit confirmed.
		assertTrue(logged("CheckTool").contains("exit confirmed"));
	}

	@Test
	public void unreachableServerShowsItsMessageThenFails() throws Exception {
		server.stop();
		Calls login = login(5501);
		// Before the dialog is pressed, the login has reported nothing.
		assertTrue(login.codes.isEmpty());
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(5, (int) await(login, 1).codes.get(0));
	}
}
