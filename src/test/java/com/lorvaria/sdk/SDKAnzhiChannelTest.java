/*
 * Tests that drive the Anzhi channel through GameSDK and the test server, covering login, a
 * missing appKey, maintenance, payment, exit, logout and an unreachable server. The login helper
 * varies only the appKey, with null standing for a missing one. Comparing settled codes with a
 * one-element list checks that exactly one code was reported.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lorvaria.SdkTestBase;

import java.util.List;

import org.junit.Test;

public class SDKAnzhiChannelTest extends SdkTestBase {
	private Calls login(String appKey) throws Exception {
		Bundle b = initData("anzhi");
		b.putString("appKey", appKey);
		b.putString("appSecret", "azsecret");
		return initAndLogin(b);
	}

	@Test
	public void loginGivesTheServerToken() throws Exception {
		Calls login = await(login("azkey"), 1);
		// Equality with List.of(1) fails if a second code follows the success.
		assertEquals(List.of(1), settled(login).codes);
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		// Only the "_az" part of the token sent to user_act is checked.
		assertTrue(received("user_act").get(0).getString("token").contains("_az"));
	}

	@Test
	public void loginWithoutAppKeyFails() throws Exception {
		// A null appKey reports 2 here, not 5, and user_act is never requested.
		assertEquals(List.of(2), settled(await(login(null), 1)).codes);
		assertTrue(received("user_act").isEmpty());
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		server.maintenance = "停服维护";
		assertMaintenance(login("azkey"));
	}

	@Test
	public void payHandsTheOrderToAnzhiAndReportsUnpaid() throws Exception {
		await(login("azkey"), 1);
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		assertEquals(2, (int) await(pay, 1).codes.get(0));
		// Price appears as 6.0, a floating value. The fourth slot of the extra string is left
		// empty: 42|1001|7||role-1.
		assertTrue(logged("AnzhiUserCenter").contains("price=6.0 productName=60钻石 extra=42|1001|7||role-1"));
	}

	@Test
	public void exitAsksFirst() throws Exception {
		await(login("azkey"), 1);
		assertExitAsks();
	}

	@Test
	public void logoutReachesItsListener() throws Exception {
		await(login("azkey"), 1);
		Calls logout = new Calls();
		GameSDK.logout(activity, logout);
		// Logout after a successful login reports 1 to its Calls.
		assertEquals(1, (int) await(logout, 1).codes.get(0));
	}

	@Test
	public void unreachableServerShowsItsMessageAndFails() throws Exception {
		server.stop();
		Calls login = login("azkey");
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		assertTrue(login.codes.isEmpty());
		press(DialogInterface.BUTTON_POSITIVE);
		// The single code 5 arrives only after the dialog button is pressed.
		assertEquals(List.of(5), settled(await(login, 1)).codes);
	}
}
