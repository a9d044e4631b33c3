package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.lorvaria.SdkTestBase;

import java.util.List;

import org.junit.Test;

public class SDKMZWChannelTest extends SdkTestBase {
	private Calls login() throws Exception {
		Calls init = new Calls();
		GameSDK.init(activity, initData("mzw"), init);
		assertEquals(1, (int) await(init, 1).codes.get(0));
		Calls login = new Calls();
		GameSDK.login(activity, login);
		return login;
	}

	@Test
	public void loginGivesTheServerToken() throws Exception {
		Calls login = await(login(), 1);
		assertEquals(List.of(1), settled(login).codes);
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		assertTrue(received("user_act").get(0).getString("token").matches("mzw\\d+"));
	}

	@Test
	public void payHandsTheOrderToMzwAndReportsUnpaid() throws Exception {
		await(login(), 1);
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		assertEquals(2, (int) await(pay, 1).codes.get(0));
		String log = logged("MzwApiFactory");
		assertTrue(log.contains("productid=p-60 productname=60钻石"));
		assertTrue(log.contains("money=6 extern=42|1001|7||role-1"));
	}

	@Test
	public void exitAsksFirst() throws Exception {
		await(login(), 1);
		Calls no = new Calls();
		GameSDK.exit(activity, no);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(3, (int) await(no, 1).codes.get(0));
		Calls yes = new Calls();
		GameSDK.exit(activity, yes);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, (int) await(yes, 1).codes.get(0));
	}

	@Test
	public void unreachableServerShowsItsMessageAndFails() throws Exception {
		server.stop();
		Calls login = login();
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		assertTrue(login.codes.isEmpty());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of(5), settled(await(login, 1)).codes);
	}
}
