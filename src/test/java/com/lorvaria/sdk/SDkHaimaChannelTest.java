package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvaria.SdkTestBase;

import org.junit.Test;

public class SDkHaimaChannelTest extends SdkTestBase {
	private void init() throws Exception {
		Calls init = new Calls();
		GameSDK.init(activity, initData("haima"), init);
		assertEquals(2, (int) await(init, 1).codes.get(0));
	}

	@Test
	public void initAndLoginFailWithoutTheAppId() throws Exception {
		init();
		Calls login = new Calls();
		GameSDK.login(activity, login);
		assertEquals(2, (int) await(login, 1).codes.get(0));
		assertTrue(logged("HMPay").contains("init appId=null"));
		assertTrue(received("user_act").isEmpty());
	}

	@Test
	public void payHandsTheOrderToHaimaAndReportsUnpaid() throws Exception {
		init();
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		await(pay, 1);
		assertEquals(2, (int) pay.codes.get(0));
		String log = logged("HMPay");
		assertTrue(log, log.contains("pay orderNo=" + answer("order_act").getString("order_id") + " goodName=60钻石"));
		assertTrue(log, log.contains("goodPrice=6 userParam=42|1001|7||role-1"));
	}

	@Test
	public void exitAsksAndReportsTheAnswer() throws Exception {
		init();
		assertExitAsks();
	}

	@Test
	public void logoutGoesThroughCheckTool() throws Exception {
		init();
		GameSDK.logout(activity, new Calls());
		assertTrue(logged("CheckTool").contains("exit confirmed"));
	}
}
