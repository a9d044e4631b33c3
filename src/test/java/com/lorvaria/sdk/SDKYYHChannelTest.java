/*
 * Tests the YYH channel. Login goes through AppChinaSDK with a ticket, and pay goes through
 * IAppPaySDKApi using the payId and payKey from init data. One test fires the toolbar's logout
 * listener by reflection and checks that the listener set through GameSDK receives it. The other
 * tests cover maintenance, exit, and a stopped server.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;

import com.appchina.usersdk.AccountCenterListener;
import com.lorvaria.SdkTestBase;

import org.junit.Test;

public class SDKYYHChannelTest extends SdkTestBase {
	/**
	 * payId is what IAppPaySDKApi later logs as appid.
	 */
	private Calls login() throws Exception {
		Bundle b = initData("yyh");
		b.putInt("sdkType", 1);
		b.putString("payKey", "yyh-pay-key");
		b.putString("payId", "yyh-pay-1");
		return initAndLogin(b);
	}

	@Test
	public void loginGivesTheServerTokenAndToolbarLogoutReachesTheListener() throws Exception {
		Calls login = await(login(), 1);
		assertEquals(1, (int) login.codes.get(0));
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		String ticket = received("user_act").get(0).getString("token");
		assertTrue(ticket.startsWith("yyh"));
		// The ticket sent to user_act starts with yyh and must be the same one logged by
		// AppChinaSDK.
		assertTrue(logged("AppChinaSDK").contains("ticket=" + ticket));

		Calls logout = new Calls();
		GameSDK.setLogoutListener(activity, logout);
		((AccountCenterListener) field(field(SDKYYHChannel.getInstance(), "mYyhToolBar"), "listener")).onLogout();
		assertEquals(1, (int) await(logout, 1).codes.get(0));
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		server.maintenance = "停服维护";
		assertMaintenance(login());
	}

	@Test
	public void payHandsTheOrderToIAppPayAndReportsUnpaid() throws Exception {
		await(login(), 1);
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		assertEquals(2, (int) await(pay, 1).codes.get(0));
		String log = logged("IAppPaySDKApi");
		// The log must show quantity 2, the payId as appid, waresid 3, the caller's order id and
		// price 600.
		assertTrue(log.contains("quantity=2, appid=yyh-pay-1, waresid=3, exorderno=game-order-9, price=600, "));
		assertTrue(log.contains("cpprivateinfo=42|1001|7|game-order-9|role-1"));
	}

	@Test
	public void exitConfirmsOrDeclines() throws Exception {
		// Exit is checked after init alone, with no login.
		GameSDK.init(activity, initData("yyh"), new Calls());
		assertExitAsks();
	}

	@Test
	public void unreachableServerShowsItsMessageThenFails() throws Exception {
		server.stop();
		Calls login = login();
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		assertTrue(login.codes.isEmpty());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(5, (int) await(login, 1).codes.get(0));
	}
}
