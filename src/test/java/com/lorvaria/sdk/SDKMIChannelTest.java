/*
 * Tests that drive the MI channel through GameSDK and the test server, covering login,
 * maintenance, an empty appId, payment, exit, the user center and an unreachable server. The login
 * helper both builds the data and awaits, taking the number of codes to wait for. Tests that must
 * reach a dialog before any code appears pass a count of 0.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lorvaria.SdkTestBase;

import org.junit.Test;

public class SDKMIChannelTest extends SdkTestBase {
	/**
	 * count sets how many codes await collects. It is 0 for maintenance and an unreachable server,
	 * where the dialog comes first.
	 */
	private Calls login(String appId, int count) throws Exception {
		Bundle b = initData("mi");
		b.putString("appId", appId);
		b.putString("appKey", "mikey");
		return await(initAndLogin(b), count);
	}

	@Test
	public void loginGivesTheServerToken() throws Exception {
		Calls login = login("2882303761", 1);
		assertEquals(1, (int) login.codes.get(0));
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		// The token has the shape mis<digits>_<digits>.
		assertTrue(received("user_act").get(0).getString("token").matches("mis\\d+_\\d+"));
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		server.maintenance = "停服维护";
		assertMaintenance(login("2882303761", 0));
	}

	@Test
	public void loginWithoutAppIdFails() throws Exception {
		// An empty appId, not null, is the failing input here, and it reports 2.
		assertEquals(2, (int) login("", 1).codes.get(0));
		assertTrue(received("user_act").isEmpty());
	}

	@Test
	public void payHandsTheOrderToMiAndReportsUnpaid() throws Exception {
		login("2882303761", 1);
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		assertEquals(2, (int) await(pay, 1).codes.get(0));
		String log = logged("MiCommplatform");
		// The amount goes out as miBi=6 unscaled. The extra string keeps the order id, and the
		// role name is logged separately.
		assertTrue(log.contains("cpOrderId=game-order-9 cpUserInfo=42|1001|7|game-order-9|role-1 miBi=6"));
		assertTrue(log.contains("roleName=hero"));
	}

	@Test
	public void exitAsksFirstAndUserCenterOpensThePage() throws Exception {
		login("2882303761", 1);
		GameSDK.userCenter(activity, new Calls());
		// userCenter starts an activity with Xiaomi's show-activity action.
		assertEquals("com.xiaomi.sdk.window.SHOW_ACTIVITY", shadowOf(activity).getNextStartedActivity().getAction());
		assertExitAsks();
	}

	@Test
	public void unreachableServerShowsItsMessageThenFails() throws Exception {
		server.stop();
		Calls login = login("2882303761", 0);
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		assertTrue(login.codes.isEmpty());
		press(DialogInterface.BUTTON_POSITIVE);
		// The code 5 appears only after the positive button is pressed.
		assertEquals(5, (int) login.codes.get(0));
	}
}
