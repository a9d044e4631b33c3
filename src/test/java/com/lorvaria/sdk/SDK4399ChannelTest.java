/*
 * Runs the 4399 channel through GameSDK with its game key passed as appId. The tests cover login,
 * change of account, logout, exit, and payment with a server order. login(appKey) inits and starts
 * a login without waiting; the calls that follow await it. settled checks that exactly one code
 * arrives where a second could slip in.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lorvaria.SdkTestBase;

import java.util.List;

import org.junit.Test;

public class SDK4399ChannelTest extends SdkTestBase {
	private Calls login(String appId) throws Exception {
		Bundle b = initData("4399");
		b.putString("appId", appId);
		return initAndLogin(b);
	}

	@Test
	public void loginGivesTheServerToken() throws Exception {
		Calls login = await(login("gamekey"), 1);
		assertEquals(List.of(1), settled(login).codes);
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		// The token sent for the 4399 account starts with "m4399".
		assertTrue(received("user_act").get(0).getString("token").startsWith("m4399"));
	}

	@Test
	public void loginWithoutGameKeyFails() throws Exception {
		// Without a game key the login reports 2 and sends no user_act.
		assertEquals(2, (int) await(login(null), 1).codes.get(0));
		assertTrue(received("user_act").isEmpty());
	}

	@Test
	public void payOrdersThenHandsTheOrderTo4399AndReportsUnpaid() throws Exception {
		await(login("gamekey"), 1);
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		assertEquals(2, (int) await(pay, 1).codes.get(0));
		// Payment first creates a server order. Its app_ext has an empty order part, and the
		// recharge then uses the server's order_id with price 6 as given.
		assertEquals("42|1001|7||role-1", received("order_act").get(0).getString("app_ext"));
		assertTrue(logged("OperateCenter").contains("recharge price=6 orderId="
				+ answer("order_act").getString("order_id") + " productName=60钻石"));
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		server.maintenance = "停服维护";
		assertMaintenance(login("gamekey"));
	}

	@Test
	public void orderUnderMaintenanceShowsItsMessageAndReportsSeven() throws Exception {
		await(login("gamekey"), 1);
		// Maintenance on the order_act request shows its message and reports 7.
		assertPayMaintenance();
	}

	@Test
	public void unreachableServerOnOrderShowsItsMessageAndFails() throws Exception {
		await(login("gamekey"), 1);
		assertPayUnreachable();
	}

	@Test
	public void exitConfirms() throws Exception {
		await(login("gamekey"), 1);
		assertExitConfirms();
	}

	@Test
	public void changeAccountAndLogoutReachTheirListeners() throws Exception {
		Calls login = await(login("gamekey"), 1);
		Calls change = new Calls();
		GameSDK.changeAccount(activity, change);
		assertEquals(1, (int) await(change, 1).codes.get(0));
		// Changing account logs in again: a second user_act, the same token and code 1.
		assertEquals(login.data.get(0), change.data.get(0));
		assertEquals(2, received("user_act").size());
		Calls logout = new Calls();
		GameSDK.setLogoutListener(activity, logout);
		GameSDK.logout(activity, new Calls());
		assertEquals(1, (int) await(logout, 1).codes.get(0));
	}

	@Test
	public void unreachableServerShowsItsMessageAndFails() throws Exception {
		server.stop();
		Calls login = login("gamekey");
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		assertTrue(login.codes.isEmpty());
		press(DialogInterface.BUTTON_POSITIVE);
		// One OK press gives exactly one 5, with no second report.
		assertEquals(List.of(5), settled(await(login, 1)).codes);
	}
}
