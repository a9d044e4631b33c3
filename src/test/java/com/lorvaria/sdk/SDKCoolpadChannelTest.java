/*
 * Tests that drive the Coolpad channel through GameSDK and the test server, covering login, an
 * account switch, maintenance, a null appid, payment, exit and an unreachable server. The account
 * switch is fired by reading the channel singleton's private GameAssistApi and its switching
 * callback through the base class's field helper. The payment test also checks that the static pay
 * callback stays set until onDestroy clears it.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;

import com.coolcloud.uac.android.api.gameassist.GameAssistApi;
import com.iapppay.sdk.main.CoolPadPay;
import com.lorvaria.SdkTestBase;

import java.util.List;

import org.junit.Test;

public class SDKCoolpadChannelTest extends SdkTestBase {
	private Calls login(String appid) throws Exception {
		Bundle b = initData("coolpad");
		b.putString("appid", appid);
		b.putString("appKey", "cp-key");
		b.putString("privateKey", "cp-private");
		return initAndLogin(b);
	}

	@Test
	public void loginAndAccountSwitchGiveServerTokens() throws Exception {
		Calls login = await(login("cp-app"), 1);
		assertEquals(List.of(1), settled(login).codes);
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		// The auth code Coolcloud logged is exactly the token sent to user_act.
		assertTrue(logged("Coolcloud").contains("authCode=" + received("user_act").get(0).getString("token")));

		// After setting the change listener, the test reads mGameAssistApi from the channel
		// singleton, then its switchingAccount callback, and calls onSwitchingAccounts to simulate
		// a switch made in the assist UI.
		Calls change = new Calls();
		GameSDK.setChangeListener(activity, change);
		((GameAssistApi.SwitchingAccount) field(field(SDKCoolpadChannel.getInstance(), "mGameAssistApi"), "switchingAccount"))
				.onSwitchingAccounts();
		assertEquals(1, (int) await(change, 1).codes.get(0));
		// Answer index 1 is the server's reply to the login started by the switch.
		assertEquals(server.answers.get(1).getString("token"), change.data.get(0));
		assertTrue(logged("Coolcloud").contains("getAuthCodeBySwitchAccount appId=cp-app"));
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		server.maintenance = "停服维护";
		assertMaintenance(login("cp-app"));
	}

	@Test
	public void loginWithoutAppIdFails() throws Exception {
		// A null appid reports 5 without a user_act request.
		assertEquals(5, (int) await(login(null), 1).codes.get(0));
		assertTrue(received("user_act").isEmpty());
	}

	@Test
	public void payHandsTheOrderToCoolPadPayAndReportsUnpaid() throws Exception {
		await(login("cp-app"), 1);
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		// The main looper is idled so that pay work posted to it has run before the log is read.
		shadowOf(Looper.getMainLooper()).idle();
		String log = logged("CoolPadPay");
		// The price 6 is passed unscaled, with ware id 1.
		assertTrue(log.contains("appid=cp-app, waresid=1, cporderid=game-order-9, price=6, "));
		assertTrue(log.contains("cpprivateinfo=42|1001|7||role-1"));
		assertEquals(List.of(2), settled(pay).codes);
		// CoolPadPay keeps its static result callback set after payment, and GameSDK.onDestroy
		// clears it.
		assertNotNull(CoolPadPay.mPayResultCallback);
		GameSDK.onDestroy(activity);
		assertNull(CoolPadPay.mPayResultCallback);
	}

	@Test
	public void exitConfirmsOrDeclines() throws Exception {
		// The exit check needs only init with the bare "coolpad" data, with no login.
		GameSDK.init(activity, initData("coolpad"), new Calls());
		assertExitAsks();
	}

	@Test
	public void unreachableServerShowsItsMessageAndFails() throws Exception {
		server.stop();
		Calls login = login("cp-app");
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		assertTrue(login.codes.isEmpty());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of(5), settled(await(login, 1)).codes);
	}
}
