/*
 * Tests that run the 91ND channel through GameSDK against the test server, covering login,
 * maintenance, appId 0, payment, exit, account change and an unreachable server. Each test starts
 * from the login helper, which returns a Calls that collects the reported codes and data. Some
 * tests then compare the token sent to user_act with NdCommplatform's current login uin and
 * session id.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lorvaria.SdkTestBase;
import com.nd.commplatform.NdCommplatform;

import org.junit.Test;

public class SDK91NDChannelTest extends SdkTestBase {
	/**
	 * appId is an int for this channel, and 0 stands for a missing value.
	 */
	private Calls login(int appId) throws Exception {
		Bundle b = initData("91nd");
		b.putInt("appId", appId);
		b.putString("appKey", "ndkey");
		return initAndLogin(b);
	}

	@Test
	public void loginGivesTheServerToken() throws Exception {
		Calls login = await(login(9101), 1);
		assertEquals(1, (int) login.codes.get(0));
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		NdCommplatform nd = NdCommplatform.getInstance();
		// The token sent to the server is the login uin and the session id joined by "_".
		assertEquals(nd.getLoginUin() + "_" + nd.getSessionId(), received("user_act").get(0).getString("token"));
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		server.maintenance = "停服维护";
		assertMaintenance(login(9101));
	}

	@Test
	public void loginWithoutAppIdFails() throws Exception {
		// With appId 0, login reports 5 and no user_act request is made.
		assertEquals(5, (int) await(login(0), 1).codes.get(0));
		assertTrue(received("user_act").isEmpty());
	}

	@Test
	public void payHandsTheOrderTo91AndReportsUnpaid() throws Exception {
		await(login(9101), 1);
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		assertEquals(2, (int) await(pay, 1).codes.get(0));
		// The serial joins the order fields with '-' instead of '|', giving
		// 42-1001-7-game-order-9-role-1. The price 6 is sent as both price and original price,
		// with count 2.
		assertTrue(logged("NdCommplatform").contains("serial=42-1001-7-game-order-9-role-1 productId=3"
				+ " productName=60钻石 productPrice=6 productOrginalPrice=6 count=2"));
	}

	@Test
	public void exitAsksFirst() throws Exception {
		await(login(9101), 1);
		assertExitAsks();
	}

	@Test
	public void changeAccountSendsTheNewSession() throws Exception {
		await(login(9101), 1);
		Calls change = new Calls();
		GameSDK.changeAccount(activity, change);
		assertEquals(1, (int) await(change, 1).codes.get(0));
		// Answer index 1 is the server's reply to the re-login. Its token reaches the change
		// listener, and the second user_act request carries the uin and session current at that
		// point.
		assertEquals(server.answers.get(1).getString("token"), change.data.get(0));
		NdCommplatform nd = NdCommplatform.getInstance();
		assertEquals(nd.getLoginUin() + "_" + nd.getSessionId(), received("user_act").get(1).getString("token"));
	}

	@Test
	public void unreachableServerShowsItsMessageThenFails() throws Exception {
		server.stop();
		Calls login = login(9101);
		// No code is reported while the failure dialog is open. Pressing its positive button
		// produces 5.
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		assertTrue(login.codes.isEmpty());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(5, (int) login.codes.get(0));
	}
}
