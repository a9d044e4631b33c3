/*
 * Checks MoyoOfficialSDK.pay, which builds a signed order for IAppPay and reports the outcome.
 * Each test makes a fresh 1024-bit RSA pair and puts the private key in init data as privateKey
 * and the public key as appKey. The test can then verify the order's signature and sign result
 * data itself. codes collects the code field of each result the pay listener gets.
 */
package com.lorvaria.moyosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.utils.RSAHelper;
import com.lorvaria.SdkTestBase;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.sdk.MoyoPayInfo;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.shadows.ShadowToast;

public class MoyoOfficialSDKTest extends SdkTestBase {
	private final List<Integer> codes = new ArrayList<Integer>();
	private String publicKey;
	private String privateKey;

	@Before
	public void setUpKeys() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		KeyPair pair = gen.generateKeyPair();
		// NO_WRAP keeps each Base64 key on one line, with no line breaks inside.
		publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
		privateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP);
		Bundle data = initData("moyo");
		data.putString("appId", "3001");
		data.putString("privateKey", privateKey);
		data.putString("appKey", publicKey);
		GlobalData.initData = data;
	}

	private static MoyoPayInfo order() {
		MoyoPayInfo info = new MoyoPayInfo();
		info.setMid(42);
		info.setWaresId(3);
		info.setPrice(6);
		info.setOrderId("game-order-9");
		info.setUserInfo("role-1");
		return info;
	}

	private void pay(Activity host) {
		MoyoOfficialSDK.getInstance().pay(host, order(), data -> codes.add(data.optInt("code")));
	}

	@Test
	public void sendsSignedOrderAndShowsUnpaidResult() throws Exception {
		pay(activity);
		String log = logged("IAppPay");
		String json = log.substring(log.indexOf("transdata=") + "transdata=".length()).trim();
		// The order JSON is everything after "transdata=" in the IAppPay log. The sign is the text
		// after the first "sign=" that follows "signtype=", up to ", transdata=".
		String sign = log.substring(log.indexOf("sign=", log.indexOf("signtype=")) + 5, log.indexOf(", transdata="));
		JSONObject order = new JSONObject(json);
		assertEquals("3001", order.getString("appid"));
		assertEquals(3, order.getInt("waresid"));
		assertEquals(6, order.getInt("price"));
		assertEquals("game-order-9", order.getString("cporderid"));
		assertEquals("42", order.getString("appuserid"));
		// Joins mid 42, moyoAppId 1001, cid 7, the order id and userInfo role-1.
		assertEquals("42|1001|7|game-order-9|role-1", order.getString("cpprivateinfo"));
		// IAppPay is told to send its notice to the server's pay_act for app moyo.
		assertEquals(server.url() + "?mod=pay_act&app=moyo&ver=332", order.getString("notifyurl"));
		assertTrue(RSAHelper.verify(json, publicKey, sign));
		// Without mocking, the IAppPay call reports resultCode 2: it is shown as a toast and
		// reported as code 2.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("payfail:[resultCode:2,"));
		assertEquals(List.of(2), codes);
	}

	@Test
	public void paidResultIsCheckedAgainstTheSignature() throws Exception {
		IPayResultCallback[] callback = new IPayResultCallback[1];
		String[] transdata = new String[1];
		// The static mock keeps the transdata string and the result callback instead of running
		// the library; the callback is still used after the mock closes.
		try (MockedStatic<IAppPay> sdk = Mockito.mockStatic(IAppPay.class)) {
			sdk.when(() -> IAppPay.startPay(any(), anyString(), any())).thenAnswer(call -> {
				transdata[0] = call.getArgument(1);
				callback[0] = call.getArgument(2);
				return null;
			});
			pay(activity);
		}
		// The captured string is URL-encoded, as transdata=...&sign=..., so the JSON is cut out
		// and decoded.
		String json = URLDecoder.decode(transdata[0].substring("transdata=".length(), transdata[0].indexOf("&sign=")), "utf-8");
		String good = URLEncoder.encode(RSAHelper.signForPKCS1(json, privateKey), "utf-8");
		// Signing the JSON with an extra space yields a signature that does not match the JSON
		// sent.
		String bad = URLEncoder.encode(RSAHelper.signForPKCS1(json + " ", privateKey), "utf-8");
		String prefix = "transdata=" + URLEncoder.encode(json, "utf-8") + "&sign=";

		callback[0].onPayResult(0, prefix + good + "&signtype=RSA", "");
		callback[0].onPayResult(0, prefix + bad + "&signtype=RSA", "");
		assertEquals("pay success, sign error", ShadowToast.getTextOfLatestToast());
		callback[0].onPayResult(0, "", "");
		callback[0].onPayResult(8888, null, "");
		// Traced in order: code 0 with a valid sign gives 1, code 0 with a bad sign gives 2, code
		// 0 with empty data gives 2, and code 8888 with null data gives 1.
		assertEquals(List.of(1, 2, 2, 1), codes);
	}
}
