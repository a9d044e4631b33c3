package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lorvaria.SdkTestBase;

import org.junit.Test;

public class SDKWaliChannelTest extends SdkTestBase {
	private static Bundle data(String appId) {
		Bundle b = initData("wali");
		b.putString("appId", appId);
		b.putString("appKey", "wali-key");
		return b;
	}

	private Calls login(String appId) throws Exception {
		Calls init = new Calls();
		GameSDK.init(activity, data(appId), init);
		assertEquals(1, (int) await(init, 1).codes.get(0));
		Calls login = new Calls();
		GameSDK.login(activity, login);
		return await(login, 1);
	}

	@Test
	public void loginSignsInWithTheAppId() throws Exception {
		assertEquals(1, (int) login("wali-app").codes.get(0));
		assertTrue(logged("WaCommplatform").contains("waLogin appId=wali-app"));
	}

	@Test
	public void payHandsTheCallersOrderToWali() throws Exception {
		login("wali-app");
		GameSDK.pay(activity, payInfo(), new Calls());
		assertTrue(logged("WaCommplatform").contains("waUniPayOnline cpOrderId=game-order-9 cpUserInfo=role-1 waBi=6"));
	}

	@Test
	public void loginWithoutAppIdFails() throws Exception {
		assertEquals(2, (int) login(null).codes.get(0));
	}

	@Test
	public void exitAsksAndReportsTheAnswer() throws Exception {
		login("wali-app");
		Calls yes = new Calls();
		GameSDK.exit(activity, yes);
		assertTrue(dialogMessage().startsWith("确定退出"));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, (int) await(yes, 1).codes.get(0));
		Calls no = new Calls();
		GameSDK.exit(activity, no);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(3, (int) await(no, 1).codes.get(0));
	}
}
