/*
 * Runs the sohu channel through GameSDK and the test base's server, covering login, maintenance,
 * payment, exit, and login while the server is stopped.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.lorvaria.SdkTestBase;

import java.util.List;

import org.junit.Test;

public class SDkSohuChannelTest extends SdkTestBase {
	@Test
	public void loginGivesTheServerToken() throws Exception {
		Calls login = await(initAndLogin(initData("sohu")), 1);
		assertEquals(List.of(1), settled(login).codes);
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		// The channel sends user_act a token that starts with "sh", and login returns the server's
		// token instead.
		assertTrue(received("user_act").get(0).getString("token").startsWith("sh"));
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		server.maintenance = "停服维护";
		assertMaintenance(initAndLogin(initData("sohu")));
	}

	@Test
	public void payHandsTheOrderToSohuAndReportsUnpaid() throws Exception {
		assertInit(initData("sohu"));
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		// Payment reports code 2, and the SohuGameSDK log must show amount 600 for the product
		// that the letv test prices at 6.
		assertEquals(2, (int) await(pay, 1).codes.get(0));
		assertTrue(logged("SohuGameSDK").contains(
				"pay amount=600 productId=p-60 productName=60钻石 extend=42|1001|7||role-1"));
	}

	@Test
	public void exitAsksAndReportsTheAnswer() throws Exception {
		assertInit(initData("sohu"));
		assertExitAsks();
	}

	@Test
	public void unreachableServerShowsItsMessageAndFails() throws Exception {
		// With the server stopped, login shows a network-failure dialog and sends no callback
		// until the positive button is pressed, after which it reports code 5.
		server.stop();
		Calls login = initAndLogin(initData("sohu"));
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		assertTrue(login.codes.isEmpty());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of(5), settled(await(login, 1)).codes);
	}
}
