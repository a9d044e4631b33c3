/*
 * Tests that drive the MZW channel through GameSDK and the test server, covering login,
 * maintenance, payment, exit and an unreachable server. The channel needs no keys beyond the plain
 * "mzw" init data, so each test calls initAndLogin directly.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.lorvaria.SdkTestBase;

import java.util.List;

import org.junit.Test;

public class SDKMZWChannelTest extends SdkTestBase {
	@Test
	public void loginGivesTheServerToken() throws Exception {
		Calls login = await(initAndLogin(initData("mzw")), 1);
		assertEquals(List.of(1), settled(login).codes);
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		// The token has the shape mzw<digits>.
		assertTrue(received("user_act").get(0).getString("token").matches("mzw\\d+"));
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		server.maintenance = "停服维护";
		assertMaintenance(initAndLogin(initData("mzw")));
	}

	@Test
	public void payHandsTheOrderToMzwAndReportsUnpaid() throws Exception {
		await(initAndLogin(initData("mzw")), 1);
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		assertEquals(2, (int) await(pay, 1).codes.get(0));
		String log = logged("MzwApiFactory");
		// Payment passes the product id and name rather than a joined serial.
		assertTrue(log.contains("productid=p-60 productname=60钻石"));
		// The money is 6 unscaled, and the fourth slot of extern is empty: 42|1001|7||role-1.
		assertTrue(log.contains("money=6 extern=42|1001|7||role-1"));
	}

	@Test
	public void exitAsksFirst() throws Exception {
		await(initAndLogin(initData("mzw")), 1);
		assertExitAsks();
	}

	@Test
	public void unreachableServerShowsItsMessageAndFails() throws Exception {
		server.stop();
		Calls login = initAndLogin(initData("mzw"));
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		assertTrue(login.codes.isEmpty());
		press(DialogInterface.BUTTON_POSITIVE);
		// Exactly one code, 5, is reported after the dialog button is pressed.
		assertEquals(List.of(5), settled(await(login, 1)).codes);
	}
}
