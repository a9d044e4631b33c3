/*
 * Tests the QQ and WeChat channel built on the MSDK classes. The label passed to data() picks qq
 * or wx login, and each gives its own token layout. Several tests reach inside WGPlatform by
 * reflection and drive its login and update observers directly, then check the progress dialog or
 * the toast. Other tests check fast login, Unipay payment, feedback logging, shares, lifecycle
 * forwarding, exit, and a stopped server.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.lorvaria.SdkTestBase;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.myapp.autoupdate.WGSaveUpdateObserver;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SDKQQChannelTest extends SdkTestBase {
	/**
	 * The label is passed to initData and becomes the app the server sees (qq or wx). The key set
	 * is the same for both. The pay test later checks offerId 1450 in the Unipay log.
	 */
	private static Bundle data(String label) {
		Bundle b = initData(label);
		b.putString("qqAppId", "1104");
		b.putString("qqAppKey", "qqkey");
		b.putString("wxAppId", "wx5566");
		b.putString("wxAppKey", "wxkey");
		b.putString("offerId", "1450");
		return b;
	}

	/**
	 * Login must report code 1 with the server's token as data. The user_act request must name the
	 * given app, and its token must match the given regex.
	 */
	private void assertServerToken(Calls login, String app, String token) throws Exception {
		await(login, 1);
		assertEquals(1, (int) login.codes.get(0));
		assertEquals(answer("user_act").getString("token"), login.data.get(0));
		assertEquals(app, received("user_act").get(0).getString("app"));
		assertTrue(received("user_act").get(0).getString("token").matches(token));
	}

	@Test
	public void qqLoginGivesTheServerToken() throws Exception {
		// A QQ login token has three pipe-separated parts: qq with digits, qqat with digits, and
		// the /relation/qqprofile path.
		assertServerToken(initAndLogin(data("qq")), "qq", "qq\\d+\\|qqat\\d+\\|/relation/qqprofile");
	}

	@Test
	public void wxLoginGivesTheServerToken() throws Exception {
		// The WeChat form follows the same three-part shape with wx, wxat and the
		// /relation/wxuserinfo path.
		assertServerToken(initAndLogin(data("wx")), "wx", "wx\\d+\\|wxat\\d+\\|/relation/wxuserinfo");
	}

	@Test
	public void maintenanceShowsItsMessageAndReportsSeven() throws Exception {
		server.maintenance = "停服维护";
		assertMaintenance(initAndLogin(data("qq")));
	}

	@Test
	public void loginWithoutOpenIdClosesItsProgressDialog() throws Exception {
		await(initAndLogin(data("qq")), 1);
		// This builds a QQ login result whose open_id is empty. The test needs the progress dialog
		// opened for that login to be dismissed anyway.
		LoginRet ret = new LoginRet();
		ret.platform = WeGame.QQPLATID;
		ret.open_id = "";
		((WGPlatformObserver) field(new WGPlatform(), "observer")).OnLoginNotify(ret);
		Dialog progress = ShadowDialog.getLatestDialog();
		// waitFor gives the dismissal time to happen before the final isShowing check.
		waitFor(() -> !progress.isShowing());
		assertFalse(progress.isShowing());
	}

	@Test
	public void loginFastSignsInWithTheLocalRecord() throws Exception {
		assertInit(data("qq"));
		Calls login = new Calls();
		GameSDK.loginFast(activity, login);
		await(login, 1);
		// The local record may be either qq or wx. The app is taken from the request and used to
		// build the expected token regex.
		String app = received("user_act").get(0).getString("app");
		assertServerToken(login, app, app + "\\d+\\|" + app + "at\\d+\\|/relation/\\w+");
		// Fast login must go through WGLoginWithLocalInfo rather than a fresh platform login.
		assertTrue(logged("WGPlatform").contains("WGLoginWithLocalInfo"));
	}

	@Test
	public void payHandsTheOrderToUnipayAndReportsCancel() throws Exception {
		await(initAndLogin(data("qq")), 1);
		String openId = received("user_act").get(0).getString("openid");
		GameSDK.onStart(activity);
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		// Here the Unipay flow reports 3 (cancel), not the 2 used by most other channels.
		assertEquals(3, (int) await(pay, 1).codes.get(0));
		assertTrue(logged("UnipayPlugAPI").contains("offerId=1450 openId=" + openId));
		assertTrue(logged("UnipayPlugAPI").contains("saveValue=2"));
		// getpayMData builds a JSON object from the zone and pay item. The test checks that it
		// carries the login openid, zoneid "5", the item string unchanged, and org_loc
		// /mpay/pay_m.
		JSONObject m = new JSONObject(GameSDK.getpayMData("5", "p-60*6*2"));
		assertEquals(openId, m.getString("openid"));
		assertEquals("5", m.getString("zoneid"));
		assertEquals("p-60*6*2", m.getString("payitem"));
		assertEquals("/mpay/pay_m", m.getString("org_loc"));
	}

	@Test
	public void payUploadsNoTicketsInItsFeedback() throws Exception {
		await(initAndLogin(data("qq")), 1);
		JSONObject act = received("user_act").get(0);
		GameSDK.onStart(activity);
		GameSDK.pay(activity, payInfo(), new Calls());
		String feedback = logged("WGPlatform");
		// The feedback must carry the sample game marker but neither the openkey nor the pay_token
		// that login sent to user_act.
		assertTrue(feedback.contains("WGFeedback game=MSDKSampleGetOpenIdAndToken"));
		assertFalse(feedback.contains(act.getString("openkey")));
		assertFalse(feedback.contains(act.getString("pay_token")));
	}

	@Test
	public void updateCallbacksShowTheCheckResult() throws Exception {
		assertInit(data("qq"));
		WGSaveUpdateObserver update = (WGSaveUpdateObserver) field(new WGPlatform(), "saveUpdateObserver");
		// A check result of 2 must produce the toast "2: NO update package!". The download
		// progress calls that follow must not replace it as the latest toast.
		update.OnCheckNeedUpdateInfo(0, "", 0, 2, "", 0);
		update.OnDownloadAppProgressChanged(50, 100);
		update.OnDownloadYYBProgressChanged("http://yyb/a.apk", 50, 100);
		// Idling the main looper runs any toast posted to it before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2: NO update package!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharesReachQqAndWeixin() throws Exception {
		assertInit(data("qq"));
		Calls qzone = new Calls();
		// A Qzone share reports 1 and maps summary to desc in the WGPlatform log.
		GameSDK.shareToQzone(activity, "title", "summary", "http://img/a.png", qzone);
		assertEquals(1, (int) await(qzone, 1).codes.get(0));
		assertTrue(logged("WGPlatform").contains("title=title desc=summary"));
		Calls wx = new Calls();
		// A 4x4 bitmap is enough. The photo share must target the timeline scene and report 1.
		GameSDK.shareToWX(activity, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), wx);
		assertEquals(1, (int) await(wx, 1).codes.get(0));
		assertTrue(logged("WGPlatform").contains("WGSendToWeixinWithPhoto scene=WechatScene_Timeline"));
	}

	@Test
	public void lifecycleReachesMsdkAndQmi() throws Exception {
		assertInit(data("qq"));
		// Each lifecycle call is checked against its own log line: onCreate shows QMi, onResume
		// skips auto login, onPause pauses QQ, onNewIntent logs the intent action, and onDestroy
		// hides QMi.
		GameSDK.onCreate(activity);
		assertTrue(logged("QmiSdkApi").contains("showQMi from=Android"));
		GameSDK.onResume(activity);
		assertTrue(logged("MsdkStat").contains("do not start auto login"));
		GameSDK.onPause(activity);
		assertTrue(logged("QQ").contains("pause"));
		// onNewIntent takes only the intent, and its action must show up in the WGPlatform log.
		GameSDK.onNewIntent(new Intent("com.lorvaria.WAKE"));
		assertTrue(logged("WGPlatform").contains("act=com.lorvaria.WAKE"));
		GameSDK.onDestroy(activity);
		assertTrue(logged("QmiSdkApi").contains("hideQMi"));
	}

	@Test
	public void exitAsks() throws Exception {
		assertInit(data("qq"));
		assertExitAsks();
	}

	@Test
	public void unreachableServerShowsItsMessageThenFails() throws Exception {
		server.stop();
		Calls login = initAndLogin(data("qq"));
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		assertTrue(login.codes.isEmpty());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(5, (int) await(login, 1).codes.get(0));
	}
}
