/*
 * Tests the PPS channel through the public GameSDK calls against the test server. The calls
 * covered are login, pay, exit, account change, role submission and a stopped server. Each test
 * starts with init, which adds an appId to the initData("pps") Bundle and runs initAndLogin. It
 * then checks three things: the codes and data collected in a Calls object, the requests the
 * server received, and text logged under the PPSPlatform tag.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lorvaria.SdkTestBase;

import java.util.List;

import org.junit.Test;

public class SDKPPSChannelTest extends SdkTestBase {
	/**
	 * A null appId is stored as a null value under the key, and loginWithoutAppIdFails uses that
	 * to get code 2.
	 */
	private Calls init(String appId) throws Exception {
		Bundle b = initData("pps");
		b.putString("appId", appId);
		return initAndLogin(b);
	}

	@Test
	public void loginGivesTheServerToken() throws Exception {
		Calls login = await(init("pps-app"), 1);
		assertEquals(List.of(1), settled(login).codes);
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		// This pins the token layout sent to user_act: pps, digits, underscore, digits,
		// underscore, then 32 lowercase hex characters.
		assertTrue(received("user_act").get(0).getString("token").matches("pps\\d+_\\d+_[0-9a-f]{32}"));
	}

	@Test
	public void loginWithoutAppIdFails() throws Exception {
		// A missing appId fails before any request is made, so user_act has received nothing.
		assertEquals(2, (int) await(init(null), 1).codes.get(0));
		assertTrue(received("user_act").isEmpty());
	}

	@Test
	public void payHandsTheOrderToPpsAndReportsUnpaid() throws Exception {
		await(init("pps-app"), 1);
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		assertEquals(2, (int) await(pay, 1).codes.get(0));
		// For this channel the fourth slot of the extra string is empty. Pipa and Wandoujia put
		// game-order-9 there.
		assertTrue(logged("PPSPlatform").contains("amount=6, roleId=1, serverId=ppsmobile_s5, extra=42|1001|7||role-1"));
	}

	@Test
	public void exitLogsOut() throws Exception {
		await(init("pps-app"), 1);
		assertExitConfirms();
	}

	@Test
	public void changeAccountGivesANewServerToken() throws Exception {
		await(init("pps-app"), 1);
		Calls change = new Calls();
		GameSDK.changeAccount(activity, change);
		assertEquals(1, (int) await(change, 1).codes.get(0));
		// The new token is checked against the server's second recorded answer, not the login
		// answer at answer("user_act"), so the change must make its own round trip.
		assertEquals(server.answers.get(1).getString("token"), change.data.get(0));
	}

	@Test
	public void submitExtendDataCreatesRoleOrEntersGame() throws Exception {
		await(init("pps-app"), 1);
		Bundle role = new Bundle();
		// fType "0" must log createRole and "1" must log enterGame, both with serverId built from
		// zoneId 5 as ppsmobile_s5.
		role.putString("fType", "0");
		role.putInt("zoneId", 5);
		GameSDK.submitExtendData(activity, role);
		assertTrue(logged("PPSPlatform").contains("createRole serverId=ppsmobile_s5"));
		role.putString("fType", "1");
		GameSDK.submitExtendData(activity, role);
		assertTrue(logged("PPSPlatform").contains("enterGame serverId=ppsmobile_s5"));
	}

	@Test
	public void unreachableServerShowsItsMessageThenFails() throws Exception {
		server.stop();
		Calls login = init("pps-app");
		// With the server stopped, login waits on the error dialog. No code arrives until the
		// positive button is pressed, and the result then settles on exactly [5].
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		assertTrue(login.codes.isEmpty());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of(5), settled(await(login, 1)).codes);
	}
}
