/*
 * Tests the Haima channel with no extra init data. Login sends a token to the server, and pay gets
 * its order from order_act and logs it under HMPay. Maintenance and a stopped server are checked
 * at both login and pay, and logout is checked through CheckTool.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.lorvaria.SdkTestBase;

import org.junit.Test;

public class SDkHaimaChannelTest extends SdkTestBase {
	@Test
	public void loginSendsUdidAndLoginTokenAndGivesTheServerToken() throws Exception {
		Calls login = await(initAndLogin(initData("haima")), 1);
		assertEquals(1, (int) login.codes.get(0));
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		String token = received("user_act").get(0).getString("token");
		// The token is hm with digits, a pipe, then hmtk with digits, and it is printed if the
		// check fails.
		assertTrue(token, token.matches("hm\\d+\\|hmtk\\d+"));
	}

	@Test
	public void unreachableServerShowsItsMessageThenFails() throws Exception {
		server.stop();
		Calls login = initAndLogin(initData("haima"));
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		assertTrue(login.codes.isEmpty());
		press(DialogInterface.BUTTON_POSITIVE);
		// The code is read straight after press with no await.
		assertEquals(5, (int) login.codes.get(0));
	}

	@Test
	public void payHandsTheOrderToHaimaAndReportsUnpaid() throws Exception {
		assertInit(initData("haima"));
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		await(pay, 1);
		assertEquals(2, (int) pay.codes.get(0));
		String log = logged("HMPay");
		// HMPay receives the server's order_id as orderNo, along with the product name.
		assertTrue(log, log.contains("pay orderNo=" + answer("order_act").getString("order_id") + " goodName=60钻石"));
		// The price is logged as 6 here, where Youku logs 600, and userParam leaves the fourth
		// slot empty.
		assertTrue(log, log.contains("goodPrice=6 userParam=42|1001|7||role-1"));
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		server.maintenance = "停服维护";
		assertMaintenance(initAndLogin(initData("haima")));
	}

	@Test
	public void payUnderMaintenanceShowsItsMessageAndReportsSeven() throws Exception {
		await(initAndLogin(initData("haima")), 1);
		assertPayMaintenance();
	}

	@Test
	public void unreachableServerAtPayShowsItsMessageThenFails() throws Exception {
		assertInit(initData("haima"));
		assertPayUnreachable();
	}

	@Test
	public void exitAsksAndReportsTheAnswer() throws Exception {
		assertInit(initData("haima"));
		assertExitAsks();
	}

	@Test
	public void logoutGoesThroughCheckTool() throws Exception {
		assertInit(initData("haima"));
		GameSDK.logout(activity, new Calls());
		// As with Egame, logout must go through CheckTool and log exit confirmed.
		assertTrue(logged("CheckTool").contains("exit confirmed"));
	}
}
