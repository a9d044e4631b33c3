/*
 * Tests that drive the CMCC channel through GameSDK and the test server, covering login, a null
 * APP_ID, maintenance, payment through Purchase and an unreachable server. The no-argument login
 * uses appId "300008", and the one-argument form lets a test pass null.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lorvaria.SdkTestBase;

import java.util.List;

import org.junit.Test;

public class SDKCMCCChannelTest extends SdkTestBase {
	private Calls login() throws Exception {
		return login("300008");
	}

	private Calls login(String appId) throws Exception {
		Bundle b = initData("cmcc");
		// This channel reads upper-case keys, APP_ID and APP_KEY.
		b.putString("APP_ID", appId);
		b.putString("APP_KEY", "cm-key");
		return initAndLogin(b);
	}

	@Test
	public void loginGivesTheServerToken() throws Exception {
		Calls login = await(login(), 1);
		assertEquals(List.of(1), settled(login).codes);
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		// The appId and appKey from the init data are passed to AuthnHelper unchanged.
		assertTrue(logged("AuthnHelper").contains("appId=300008 appKey=cm-key"));
		// The token has the shape cm<digits>|cmtk<digits>.
		assertTrue(received("user_act").get(0).getString("token").matches("cm\\d+\\|cmtk\\d+"));
	}

	@Test
	public void loginWithoutAppIdFails() throws Exception {
		assertEquals(List.of(2), settled(await(login(null), 1)).codes);
		assertTrue(received("user_act").isEmpty());
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		server.maintenance = "停服维护";
		assertMaintenance(login());
	}

	@Test
	public void payOrdersThroughPurchase() throws Exception {
		await(login(), 1);
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		// Payment passes a paycode, a count and only the role as userData, with no '|'-joined
		// extra string.
		assertTrue(logged("Purchase").contains("paycode=p-60 count=2 userData=role-1"));
		assertEquals(List.of(2), settled(await(pay, 1)).codes);
	}

	@Test
	public void unreachableServerShowsItsMessageAndFails() throws Exception {
		server.stop();
		Calls login = login();
		// The code 5 comes only after the failure dialog's positive button is pressed.
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		assertTrue(login.codes.isEmpty());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of(5), settled(await(login, 1)).codes);
	}
}
