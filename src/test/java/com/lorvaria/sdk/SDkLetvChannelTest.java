package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lorvaria.SdkTestBase;

import java.util.List;

import org.junit.Test;

public class SDkLetvChannelTest extends SdkTestBase {
	private void init() throws Exception {
		Bundle b = initData("letv");
		b.putString("appId", "letv-app");
		b.putString("appSecret", "letv-secret");
		Calls init = new Calls();
		GameSDK.init(activity, b, init);
		assertEquals(1, (int) await(init, 1).codes.get(0));
	}

	@Test
	public void loginSendsTheAccountForTheServerToken() throws Exception {
		init();
		Calls login = new Calls();
		GameSDK.login(activity, login);
		assertEquals(List.of(1), settled(await(login, 1)).codes);
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		assertTrue(received("user_act").get(0).getString("token").matches("le\\d+\\|lat\\d+"));
		assertTrue(logged("LePayApi").isEmpty());
	}

	@Test
	public void payHandsTheCallersOrderToLePay() throws Exception {
		init();
		GameSDK.pay(activity, payInfo(), new Calls());
		waitFor(() -> !logged("LePayApi").isEmpty());
		assertTrue(logged("LePayApi").contains(
				"out_trade_no=game-order-9 price=6 currency=RMB product_id=p-60 product_name=60钻石 product_desc=60钻石"));
	}

	@Test
	public void exitAsksAndReportsTheAnswer() throws Exception {
		init();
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
