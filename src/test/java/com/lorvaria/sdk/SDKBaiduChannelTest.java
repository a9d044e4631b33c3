/*
 * Tests that drive the Baidu channel through GameSDK and the test server, covering login,
 * maintenance, a cancelled float-window account switch, a bad appId, payment, exit and an
 * unreachable server. Init data comes from the static data builder, and init can be run alone to
 * read its own code. One test reaches BDGameSDK's private change-account listener by reflection to
 * simulate a callback from the SDK.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.lorvaria.SdkTestBase;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

public class SDKBaiduChannelTest extends SdkTestBase {
	/**
	 * Builds "bdgames" init data with debugMode on and sdkType 1. Only appId varies, and "0" makes
	 * init fail.
	 */
	private static Bundle data(String appId) {
		Bundle b = initData("bdgames");
		b.putString("appId", appId);
		b.putString("appKey", "bdkey");
		b.putBoolean("debugMode", true);
		b.putInt("sdkType", 1);
		return b;
	}

	/**
	 * Runs init alone and waits for one code from the init callback.
	 */
	private Calls init(String appId) throws Exception {
		Calls init = new Calls();
		GameSDK.init(activity, data(appId), init);
		return await(init, 1);
	}

	@Test
	public void loginGivesTheServerToken() throws Exception {
		Calls login = await(initAndLogin(data("3101")), 1);
		assertEquals(List.of(1), settled(login).codes);
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		// The token has the shape bd<digits>|bdat<digits>, for example bd12|bdat34.
		assertTrue(received("user_act").get(0).getString("token").matches("bd\\d+\\|bdat\\d+"));
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		server.maintenance = "停服维护";
		assertMaintenance(initAndLogin(data("3101")));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void floatWindowSwitchCancelledReportsThreeAndStartsNoLogin() throws Exception {
		await(initAndLogin(data("3101")), 1);
		Calls change = new Calls();
		GameSDK.setChangeListener(activity, change);
		// Reads the static changeAccountListener field of BDGameSDK so the test can call it
		// directly with -20 and "cancel", as the SDK would on a cancelled switch.
		Field f = BDGameSDK.class.getDeclaredField("changeAccountListener");
		f.setAccessible(true);
		// The log is snapshotted before the callback. An equal log afterwards shows that no new
		// SDK call, such as a fresh login, followed the cancel.
		String sdkLog = logged("BDGameSDK");
		((IResponse<Void>) f.get(null)).onResponse(-20, "cancel", null);
		assertEquals(List.of(3), settled(await(change, 1)).codes);
		assertEquals(sdkLog, logged("BDGameSDK"));
	}

	@Test
	public void initAndLoginWithoutAppIdFail() throws Exception {
		// appId "0" makes init report 2. A later login also reports 2, and nothing reaches
		// user_act.
		assertEquals(2, (int) init("0").codes.get(0));
		Calls login = new Calls();
		GameSDK.login(activity, login);
		assertEquals(2, (int) await(login, 1).codes.get(0));
		assertTrue(received("user_act").isEmpty());
	}

	@Test
	public void payHandsTheOrderToBaiduAndReportsUnpaid() throws Exception {
		await(initAndLogin(data("3101")), 1);
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		assertEquals(2, (int) await(pay, 1).codes.get(0));
		String log = logged("BDGameSDK");
		assertTrue(log.contains("cooperatorOrderSerial=game-order-9"));
		// Baidu takes the price in cents, so a price of 6 becomes 600.
		assertTrue(log.contains("totalPriceCent=600"));
		assertTrue(log.contains("extInfo=42|1001|7||role-1"));
	}

	@Test
	public void exitAsksFirst() throws Exception {
		await(initAndLogin(data("3101")), 1);
		assertExitAsks();
	}

	@Test
	public void unreachableServerShowsItsMessageAndFails() throws Exception {
		server.stop();
		Calls login = initAndLogin(data("3101"));
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		assertTrue(login.codes.isEmpty());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of(5), settled(await(login, 1)).codes);
	}
}
