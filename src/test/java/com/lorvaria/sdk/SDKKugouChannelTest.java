/*
 * Tests that drive the Kugou channel through GameSDK and the test server, covering login,
 * maintenance, appId 0, payment, exit and an unreachable server. The login helper fixes merchantId
 * 21, gameId 23, the key and the code, and varies only the int appId.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lorvaria.SdkTestBase;

import java.util.List;

import org.junit.Test;

public class SDKKugouChannelTest extends SdkTestBase {
	private Calls login(int appId) throws Exception {
		Bundle b = initData("kugou");
		b.putInt("merchantId", 21);
		b.putInt("appId", appId);
		b.putInt("gameId", 23);
		b.putString("appKey", "kgkey");
		b.putString("code", "kgcode");
		return initAndLogin(b);
	}

	@Test
	public void loginGivesTheServerToken() throws Exception {
		Calls login = await(login(22), 1);
		assertEquals(List.of(1), settled(login).codes);
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		// The token has the shape kg<digits>|<digits>.
		assertTrue(received("user_act").get(0).getString("token").matches("kg\\d+\\|\\d+"));
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		server.maintenance = "停服维护";
		assertMaintenance(login(22));
	}

	@Test
	public void loginWithoutAppIdFails() throws Exception {
		// appId 0 reports 5, and user_act is never requested.
		assertEquals(5, (int) await(login(0), 1).codes.get(0));
		assertTrue(received("user_act").isEmpty());
	}

	@Test
	public void payHandsTheOrderToKugouAndReportsNothing() throws Exception {
		await(login(22), 1);
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		String log = logged("KGPlatform");
		// The amount is 6 unscaled, and the server id logged is 5.
		assertTrue(log.contains("amount=6 orderId=game-order-9 serverId=5"));
		// The fourth slot of the extension string is empty: 42|1001|7||role-1.
		assertTrue(log.contains("extension1=42|1001|7||role-1"));
		// Right after the pay call, no code has been reported for this channel.
		assertTrue(pay.codes.isEmpty());
	}

	@Test
	public void exitConfirms() throws Exception {
		await(login(22), 1);
		// Kugou uses the confirm-style exit check rather than the asking one used by most other
		// channels here.
		assertExitConfirms();
	}

	@Test
	public void unreachableServerShowsItsMessageAndFails() throws Exception {
		server.stop();
		Calls login = login(22);
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		assertTrue(login.codes.isEmpty());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of(5), settled(await(login, 1)).codes);
	}
}
