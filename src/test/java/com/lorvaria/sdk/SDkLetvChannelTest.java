package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.lorvaria.SdkTestBase;

import java.util.List;

import org.junit.Test;

public class SDkLetvChannelTest extends SdkTestBase {
	private static Bundle data() {
		Bundle b = initData("letv");
		b.putString("appId", "letv-app");
		b.putString("appSecret", "letv-secret");
		return b;
	}

	@Test
	public void loginSendsTheAccountForTheServerToken() throws Exception {
		Calls login = initAndLogin(data());
		assertEquals(List.of(1), settled(await(login, 1)).codes);
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		assertTrue(received("user_act").get(0).getString("token").matches("le\\d+\\|lat\\d+"));
		assertTrue(logged("LePayApi").isEmpty());
	}

	@Test
	public void payHandsTheCallersOrderToLePay() throws Exception {
		assertInit(data());
		GameSDK.pay(activity, payInfo(), new Calls());
		waitFor(() -> !logged("LePayApi").isEmpty());
		assertTrue(logged("LePayApi").contains(
				"out_trade_no=game-order-9 price=6 currency=RMB product_id=p-60 product_name=60钻石 product_desc=60钻石"));
	}

	@Test
	public void exitAsksAndReportsTheAnswer() throws Exception {
		assertInit(data());
		assertExitAsks();
	}
}
