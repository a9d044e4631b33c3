/*
 * Tests the Youku channel. Unlike most channels here, pay first asks the server for an order
 * through order_act and hands that order id to YKPlatform. Maintenance and a stopped server are
 * checked at both login and pay.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.lorvaria.SdkTestBase;

import org.junit.Test;

public class SDKYoukuChannelTest extends SdkTestBase {
	@Test
	public void loginGivesTheServerToken() throws Exception {
		Calls login = await(initAndLogin(initData("youku")), 1);
		assertEquals(1, (int) login.codes.get(0));
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		// The Youku token sent to user_act starts with yks.
		assertTrue(received("user_act").get(0).getString("token").startsWith("yks"));
	}

	@Test
	public void payHandsTheServerOrderToYoukuAndReportsUnpaid() throws Exception {
		assertInit(initData("youku"));
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		assertEquals(2, (int) await(pay, 1).codes.get(0));
		// The order_act request carries app_ext with an empty fourth slot.
		assertEquals("42|1001|7||role-1", received("order_act").get(0).getString("app_ext"));
		// doPay gets the server's order_id as appOrderId, not the caller's order id, and the
		// amount is logged as 600.
		assertTrue(logged("YKPlatform").contains("doPay amount=600 appOrderId="
				+ answer("order_act").getString("order_id")
				+ " productId=p-60 productName=60钻石 appExt1=42|1001|7||role-1"));
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		server.maintenance = "停服维护";
		assertMaintenance(initAndLogin(initData("youku")));
	}

	@Test
	public void payUnderMaintenanceShowsItsMessageAndReportsSeven() throws Exception {
		await(initAndLogin(initData("youku")), 1);
		// Maintenance is checked again at pay time, after a finished login.
		assertPayMaintenance();
	}

	@Test
	public void unreachableServerAtPayShowsItsMessageThenFails() throws Exception {
		assertInit(initData("youku"));
		// Pay with the server unreachable is checked after init alone.
		assertPayUnreachable();
	}

	@Test
	public void exitConfirms() throws Exception {
		assertInit(initData("youku"));
		assertExitConfirms();
	}

	@Test
	public void unreachableServerShowsItsMessageThenFails() throws Exception {
		server.stop();
		Calls login = initAndLogin(initData("youku"));
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		assertTrue(login.codes.isEmpty());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(5, (int) login.codes.get(0));
	}
}
