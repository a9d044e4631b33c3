/*
 * Tests the TuiTui channel, where login goes through GFAPI and pay through IAppPay. The token sent
 * to the server is split back into its parts and matched against the GFAPI log. The IAppPay log is
 * parsed down to its transdata JSON to check the private info and the user id. The other tests
 * cover maintenance, a missing appId, exit, and a stopped server.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lorvaria.SdkTestBase;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class SDKTuiTuiChannelTest extends SdkTestBase {
	/**
	 * A null appId is the failure case. appId is also logged as the IAppPay appid during pay.
	 */
	private Calls login(String appId) throws Exception {
		Bundle b = initData("tuitui");
		b.putString("appId", appId);
		b.putString("appKey", "tt-key");
		return initAndLogin(b);
	}

	@Test
	public void loginGivesTheServerToken() throws Exception {
		Calls login = await(login("tt-app"), 1);
		assertEquals(List.of(1), settled(login).codes);
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		// The token is session_id, uid and usecret joined by "_", in that order. For example,
		// "s_u_k" must appear in the log as uid=u, session_id=s, usecret=k.
		String[] token = received("user_act").get(0).getString("token").split("_");
		assertTrue(logged("GFAPI").contains("uid=" + token[1] + ", session_id=" + token[0] + ", usecret=" + token[2]));
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		server.maintenance = "停服维护";
		assertMaintenance(login("tt-app"));
	}

	@Test
	public void loginWithoutAppIdFails() throws Exception {
		assertEquals(2, (int) await(login(null), 1).codes.get(0));
		assertTrue(received("user_act").isEmpty());
	}

	@Test
	public void payHandsTheOrderToIAppPayAndReportsUnpaid() throws Exception {
		await(login("tt-app"), 1);
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		assertEquals(2, (int) await(pay, 1).codes.get(0));
		String log = logged("IAppPay");
		assertTrue(log.contains("appid=tt-app, waresid=3, waresname=260钻石, cporderid=game-order-9, price=6, "));
		// The JSON is everything after "transdata=" to the end of the log, trimmed, so transdata
		// must be the last entry logged.
		String json = log.substring(log.indexOf("transdata=") + "transdata=".length()).trim();
		JSONObject info = new JSONObject(json).getJSONObject("cpprivateinfo");
		// privateInfo carries the caller's order id in the fourth slot.
		assertEquals("42|1001|7|game-order-9|role-1", info.getString("privateInfo"));
		// tuitui_id must equal the uid logged at login. The trailing comma stops a longer uid with
		// the same prefix from matching.
		assertTrue(logged("GFAPI").contains("uid=" + info.getString("tuitui_id") + ","));
	}

	@Test
	public void exitConfirmsOrDeclines() throws Exception {
		// Exit only needs init, not a finished login.
		GameSDK.init(activity, initData("tuitui"), new Calls());
		assertExitAsks();
	}

	@Test
	public void unreachableServerShowsItsMessageAndFails() throws Exception {
		server.stop();
		Calls login = login("tt-app");
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		assertTrue(login.codes.isEmpty());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of(5), settled(await(login, 1)).codes);
	}
}
