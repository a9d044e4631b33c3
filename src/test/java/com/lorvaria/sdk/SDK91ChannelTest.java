/*
 * Runs the 91 channel with sdkType 0. Login sends the device id for the server's token, and
 * payment goes through IAppPay's SDK API, which logs the order it gets.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.lorvaria.SdkTestBase;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SDK91ChannelTest extends SdkTestBase {
	private Calls login() throws Exception {
		Bundle b = initData("91");
		b.putInt("sdkType", 0);
		b.putString("appId", "91-app");
		b.putString("appKey", "91-key");
		// The shadow TelephonyManager's device id becomes the token sent in user_act.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000091");
		return await(initAndLogin(b), 1);
	}

	@Test
	public void loginSendsTheDeviceIdForTheServerToken() throws Exception {
		Calls login = login();
		assertEquals(1, (int) login.codes.get(0));
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		assertEquals("860000000000091", received("user_act").get(0).getString("token"));
		assertTrue(logged("IAppPaySDKApi").contains("appId=91-app"));
	}

	@Test
	public void unreachableServerFails() throws Exception {
		server.stop();
		// login() awaits one callback; with the server stopped it is 5, and no dialog is pressed.
		assertEquals(List.of(5), settled(login()).codes);
	}

	@Test
	public void payHandsTheOrderToIAppPayAndReportsUnpaid() throws Exception {
		login();
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		shadowOf(Looper.getMainLooper()).idle();
		String log = logged("IAppPaySDKApi");
		// Count 2 becomes quantity=2 and price 6 becomes 600.
		assertTrue(log.contains("quantity=2, appid=91-app, waresid=3, exorderno=game-order-9, price=600, "));
		assertTrue(log.contains("cpprivateinfo=42|1001|7|game-order-9|role-1"));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(2), settled(await(pay, 1)).codes);
	}

	@Test
	public void exitConfirmsOrDeclines() throws Exception {
		// Init is not awaited and no one logs in, yet exit still shows the confirm dialog.
		GameSDK.init(activity, initData("91"), new Calls());
		assertExitAsks();
	}
}
