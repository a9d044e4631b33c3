/*
 * Tests that drive the Kupai channel through the Moyo account screen. Login opens
 * MoyoLoginActivity, and the helper presses its register button to finish. Registration sends a
 * user_sign request, and the registered name is then used in user_act. Payment goes to
 * CoolplusSDKApi, and exit works after a bare init.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.lorvaria.SdkTestBase;
import com.lorvaria.moyosdk.MoyoLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SDKKupaiChannelTest extends SdkTestBase {
	/**
	 * Idles the main looper so the account screen's intent is started, then builds that screen
	 * from the intent and clicks the button found by resource name "register_btn_register". It
	 * then waits for one login code, unlike the Moyo helper, which returns without waiting.
	 */
	private Calls login() throws Exception {
		Bundle b = initData("kupai");
		b.putInt("sdkType", 0);
		b.putString("appId", "kp-3002");
		b.putString("appKey", "kupai-key");
		Calls login = initAndLogin(b);
		shadowOf(Looper.getMainLooper()).idle();
		MoyoLoginActivity screen = Robolectric.buildActivity(MoyoLoginActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		screen.findViewById(screen.getResources().getIdentifier("register_btn_register", "id", screen.getPackageName()))
				.performClick();
		return await(login, 1);
	}

	@Test
	public void registerOnTheAccountScreenGivesTheServerToken() throws Exception {
		Calls login = login();
		assertEquals(1, (int) login.codes.get(0));
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		// user_sign carries a generated name starting with "moyo", and the same name is reused in
		// user_act.
		String name = received("user_sign").get(0).getString("username");
		assertTrue(name.startsWith("moyo"));
		assertEquals(name, received("user_act").get(0).getString("username"));
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		login();
		// Maintenance is checked after the screen login by a base-class assertion rather than
		// through server.maintenance.
		assertScreenLoginMaintenance();
	}

	@Test
	public void payHandsTheOrderToCoolplusAndReportsUnpaid() throws Exception {
		login();
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		assertEquals(2, (int) await(pay, 1).codes.get(0));
		String log = logged("CoolplusSDKApi");
		assertTrue(log.contains("appid=kp-3002"));
		assertTrue(log.contains("quantity=2, "));
		// The price is in cents here (600 for 6), and the extra string keeps the order id in its
		// fourth slot.
		assertTrue(log.contains("exorderno=game-order-9, price=600, "));
		assertTrue(log.contains("cpprivateinfo=42|1001|7|game-order-9|role-1"));
	}

	@Test
	public void exitConfirmsOrDeclines() throws Exception {
		// Exit needs only init with bare "kupai" data.
		GameSDK.init(activity, initData("kupai"), new Calls());
		assertExitAsks();
	}
}
