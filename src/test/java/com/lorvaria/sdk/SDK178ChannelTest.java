/*
 * Runs the 178 channel through GameSDK against the test server, with appId and appKey in the init
 * data. login(appId) inits and starts a login without waiting, so each test awaits the first
 * callback itself.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lorvaria.SdkTestBase;
import com.stargame.sdk.StarGamePlatform;
import com.stargame.sdk.bean.Account;

import org.junit.Test;

public class SDK178ChannelTest extends SdkTestBase {
	private Calls login(String appId) throws Exception {
		Bundle b = initData("178");
		b.putString("appId", appId);
		b.putString("appKey", "key178");
		return initAndLogin(b);
	}

	@Test
	public void loginGivesTheServerToken() throws Exception {
		Calls login = await(login("app178"), 1);
		assertEquals(1, (int) login.codes.get(0));
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		Account account = StarGamePlatform.getInstance().getCurrentAccount(activity);
		// The token sent to the server is the StarGame account's userId and token, joined by "|".
		assertEquals(account.getUserId() + "|" + account.getToken(), received("user_act").get(0).getString("token"));
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		server.maintenance = "停服维护";
		assertMaintenance(login("app178"));
	}

	@Test
	public void loginWithoutAppIdFails() throws Exception {
		// Without an appId the login reports 2 and sends no user_act.
		assertEquals(2, (int) await(login(null), 1).codes.get(0));
		assertTrue(received("user_act").isEmpty());
	}

	@Test
	public void payHandsTheOrderToStarGameAndReportsUnpaid() throws Exception {
		await(login("app178"), 1);
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		assertEquals(2, (int) await(pay, 1).codes.get(0));
		// Price 6 becomes 600, and the description puts count 2 before 60钻石.
		assertTrue(logged("StarGamePlatform").contains(
				"orderNo=game-order-9 price=600 description=260钻石 serverId=5 ext=42|1001|7|game-order-9|role-1"));
	}

	@Test
	public void exitAsksFirst() throws Exception {
		await(login("app178"), 1);
		assertExitAsks();
	}

	@Test
	public void logoutReachesTheLogoutListener() throws Exception {
		await(login("app178"), 1);
		Calls listener = new Calls();
		GameSDK.setLogoutListener(activity, listener);
		GameSDK.logout(activity, new Calls());
		assertEquals(1, (int) await(listener, 1).codes.get(0));
	}

	@Test
	public void unreachableServerShowsItsMessageThenFails() throws Exception {
		server.stop();
		Calls login = login("app178");
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		assertTrue(login.codes.isEmpty());
		press(DialogInterface.BUTTON_POSITIVE);
		// No callback comes while the dialog is open; pressing OK then reports 5.
		assertEquals(5, (int) login.codes.get(0));
	}
}
