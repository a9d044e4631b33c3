package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.lorvaria.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SDKCMCCChannelTest extends SdkTestBase {
	private Calls login() throws Exception {
		Bundle b = initData("cmcc");
		b.putString("APP_ID", "300008");
		b.putString("APP_KEY", "cm-key");
		Calls init = new Calls();
		GameSDK.init(activity, b, init);
		assertEquals(1, (int) await(init, 1).codes.get(0));
		Calls login = new Calls();
		GameSDK.login(activity, login);
		return await(login, 1);
	}

	@Test
	public void loginGivesTheServerToken() throws Exception {
		Calls login = login();
		assertEquals(1, (int) login.codes.get(0));
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		assertTrue(logged("AuthnHelper").contains("appId=300008 appKey=cm-key"));
		assertTrue(received("user_act").get(0).getString("token").matches("cm\\d+\\|cmtk\\d+"));
	}

	@Test
	public void payOrdersThroughPurchase() throws Exception {
		login();
		GameSDK.pay(activity, payInfo(), new Calls());
		assertTrue(logged("Purchase").contains("order appId=000000000000 paycode="));
	}

	@Test
	public void unreachableServerShowsItsMessageAndFails() throws Exception {
		server.stop();
		assertEquals(5, (int) login().codes.get(0));
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && !(d instanceof ProgressDialog);
		});
		assertTrue(dialogMessage().startsWith("网络连接失败"));
	}
}
