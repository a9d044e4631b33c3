/*
 * Tests that drive the Oppo channel through GameSDK and the test server, covering login, a null
 * appKey, payment, exit, the floating sprite and an unreachable server. The sprite is a view
 * tagged "GameCenterSprite" in the activity's content view. It shows after onResume and is gone
 * after onPause, and a click on it triggers an account change.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.lorvaria.SdkTestBase;

import java.util.List;

import org.junit.Test;

public class SDKOppoChannelTest extends SdkTestBase {
	private Calls login(String appKey) throws Exception {
		Bundle b = initData("oppo");
		b.putString("appKey", appKey);
		b.putString("secretKey", "oppo-secret");
		b.putBoolean("debugMode", true);
		b.putInt("sdkType", 1);
		return initAndLogin(b);
	}

	/**
	 * Looks the sprite up by tag under android.R.id.content and returns null when it is not
	 * attached.
	 */
	private View sprite() {
		return activity.findViewById(android.R.id.content).findViewWithTag("GameCenterSprite");
	}

	@Test
	public void loginGivesTheServerToken() throws Exception {
		Calls login = await(login("oppo-key"), 1);
		assertEquals(List.of(1), settled(login).codes);
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		// The token has the shape ot<digits>|os<digits>.
		assertTrue(received("user_act").get(0).getString("token").matches("ot\\d+\\|os\\d+"));
	}

	@Test
	public void loginWithoutAppKeyFails() throws Exception {
		// A null appKey reports 5 without a user_act request.
		assertEquals(5, (int) await(login(null), 1).codes.get(0));
		assertTrue(received("user_act").isEmpty());
	}

	@Test
	public void payHandsTheOrderToOppoAndReportsUnpaid() throws Exception {
		await(login("oppo-key"), 1);
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		assertEquals(2, (int) await(pay, 1).codes.get(0));
		// Oppo takes the amount in cents: 6 becomes 600, and attach leaves its fourth slot empty.
		assertTrue(logged("GameCenterSDK").contains("orderId=game-order-9, attach=42|1001|7||role-1, amount=600"));
	}

	@Test
	public void exitAsksFirst() throws Exception {
		await(login("oppo-key"), 1);
		assertExitAsks();
	}

	@Test
	public void spriteSwitchGoesToTheChangeListener() throws Exception {
		await(login("oppo-key"), 1);
		Calls change = new Calls();
		GameSDK.setChangeListener(activity, change);
		// onResume must come first so the sprite exists to be clicked. The click then logs in
		// again, and answer index 1 holds that login's token.
		GameSDK.onResume(activity);
		sprite().performClick();
		assertEquals(1, (int) await(change, 1).codes.get(0));
		assertEquals(server.answers.get(1).getString("token"), change.data.get(0));
	}

	@Test
	public void submitAfterResumeAndPauseHidesTheSprite() throws Exception {
		await(login("oppo-key"), 1);
		GameSDK.onResume(activity);
		Bundle role = new Bundle();
		role.putString("roleId", "r-7");
		role.putString("zoneName", "z1");
		role.putString("roleName", "hero");
		role.putString("roleLevel", "10");
		GameSDK.submitExtendData(activity, role);
		// The role bundle maps roleId, zoneName, roleName and roleLevel to gameId, service, role
		// and grade in the extendInfo query string.
		assertTrue(logged("GameCenterSDK").contains("extendInfo=gameId=r-7&service=z1&role=hero&grade=10"));
		GameSDK.onPause(activity);
		// After onPause, the sprite is no longer under the content view.
		assertNull(sprite());
	}

	@Test
	public void unreachableServerShowsItsMessageThenFails() throws Exception {
		server.stop();
		Calls login = login("oppo-key");
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		assertTrue(login.codes.isEmpty());
		press(DialogInterface.BUTTON_POSITIVE);
		// Exactly one code, 5, is reported after the positive button is pressed.
		assertEquals(List.of(5), settled(await(login, 1)).codes);
	}
}
