/*
 * Tests that drive the Lenovo channel through GameSDK and the test server, covering login,
 * maintenance, a null appId, payment, exit and an unreachable server. Codes are checked after
 * await, and some are checked through settled to require exactly one report. Unlike most channels
 * here, payment reports 3.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lorvaria.SdkTestBase;

import java.util.List;

import org.junit.Test;

public class SDKLenovoChannelTest extends SdkTestBase {
	private Calls login(String appId) throws Exception {
		Bundle b = initData("lenovo");
		b.putString("appId", appId);
		b.putString("appKey", "lnkey");
		return initAndLogin(b);
	}

	@Test
	public void loginGivesTheServerToken() throws Exception {
		Calls login = await(login("4101"), 1);
		assertEquals(List.of(1), settled(login).codes);
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		// The token has the shape lst<digits>.
		assertTrue(received("user_act").get(0).getString("token").matches("lst\\d+"));
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		server.maintenance = "停服维护";
		assertMaintenance(login("4101"));
	}

	@Test
	public void loginWithoutAppIdFails() throws Exception {
		// A null appId reports 2 and sends nothing to user_act.
		assertEquals(2, (int) await(login(null), 1).codes.get(0));
		assertTrue(received("user_act").isEmpty());
	}

	@Test
	public void payHandsTheOrderToLenovoAndReportsUnpaid() throws Exception {
		await(login("4101"), 1);
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		// Lenovo's pay hand-off reports 3, where most channels here report 2.
		assertEquals(3, (int) await(pay, 1).codes.get(0));
		String log = logged("LenovoGameApi");
		assertTrue(log.contains("appid=4101"));
		// The price 6 is sent as 600 cents, and appid 4101 is logged from the init data.
		assertTrue(log.contains("exorderno=game-order-9 price=600"));
		assertTrue(log.contains("cpprivateinfo=42|1001|7|game-order-9|role-1"));
	}

	@Test
	public void exitConfirms() throws Exception {
		await(login("4101"), 1);
		// Exit uses the confirm-style check.
		assertExitConfirms();
	}

	@Test
	public void unreachableServerShowsItsMessageAndFails() throws Exception {
		server.stop();
		Calls login = login("4101");
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		assertTrue(login.codes.isEmpty());
		press(DialogInterface.BUTTON_POSITIVE);
		// The single code 5 follows the press on the failure dialog.
		assertEquals(List.of(5), settled(await(login, 1)).codes);
	}
}
