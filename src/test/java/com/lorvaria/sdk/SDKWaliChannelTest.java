/*
 * Tests the Wali channel through its WaCommplatform log: login with the appId, pay with the
 * caller's order, a missing appId, and exit.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.lorvaria.SdkTestBase;

import org.junit.Test;

public class SDKWaliChannelTest extends SdkTestBase {
	/**
	 * This helper waits for the login result itself, so the tests read codes directly.
	 */
	private Calls login(String appId) throws Exception {
		Bundle b = initData("wali");
		b.putString("appId", appId);
		b.putString("appKey", "wali-key");
		return await(initAndLogin(b), 1);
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
		// Pay must pass the caller's order id as cpOrderId, the role as cpUserInfo and 6 as waBi.
		// The pay result code is not checked.
		assertTrue(logged("WaCommplatform").contains("waUniPayOnline cpOrderId=game-order-9 cpUserInfo=role-1 waBi=6"));
	}

	@Test
	public void loginWithoutAppIdFails() throws Exception {
		// A null appId reports 2.
		assertEquals(2, (int) login(null).codes.get(0));
	}

	@Test
	public void exitAsksAndReportsTheAnswer() throws Exception {
		login("wali-app");
		assertExitAsks();
	}
}
