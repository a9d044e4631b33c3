/* Stand-in for the Tencent MSDK's WGPlatform: signs a player in on QQ or WeChat with an open id and tickets derived from the app id/key the game handed it, and reports logins and shares to the observer (not the real SDK). */
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.myapp.autoupdate.WGSaveUpdateObserver;

public class WGPlatform {
	private static final String TAG = "WGPlatform";
	private static final int FLAG_SUCCESS = 0;
	private static final int FLAG_QQ_LOGIN_FAIL = 1002;
	private static final int FLAG_WX_LOGIN_FAIL = 2001;
	private static final int FLAG_LOCAL_INVALID = -2;

	private static MsdkBaseInfo baseInfo;
	private static WGPlatformObserver observer;
	private static WGSaveUpdateObserver saveUpdateObserver;
	private static int permission;
	private static LoginRet record;

	public static boolean IsDifferentActivity(Activity activity) {
		return false;
	}

	public static void Initialized(Activity activity, MsdkBaseInfo info) {
		baseInfo = info;
		record = null;
		Log.i(TAG, "Initialized qqAppId=" + info.qqAppId + " wxAppId=" + info.wxAppId + " offerId=" + info.offerId);
	}

	public static void WGSetPermission(int value) {
		permission = value;
	}

	public static void WGSetObserver(WGPlatformObserver value) {
		observer = value;
	}

	public static void WGSetSaveUpdateObserver(WGSaveUpdateObserver value) {
		saveUpdateObserver = value;
	}

	public static boolean wakeUpFromHall(Intent intent) {
		return false;
	}

	/**
	 * The real MSDK reads the QQ or WeChat response carried by this intent; this stub only logs
	 * it, since its logins finish inside WGLogin.
	 */
	public static void handleCallback(Intent intent) {
		Log.d(TAG, "handleCallback intent=" + intent);
	}

	public static void WGLogin(EPlatform platform) {
		Log.i(TAG, "WGLogin platform=" + platform + " appId=" + appIdOf(platform));
		// The real MSDK hands over to the QQ or WeChat app and reports later through
		// OnLoginNotify; this stub calls the observer before WGLogin returns.
		notifyLogin(signIn(platform, platform == EPlatform.ePlatform_Weixin ? FLAG_WX_LOGIN_FAIL : FLAG_QQ_LOGIN_FAIL));
	}

	public static void WGLoginWithLocalInfo() {
		EPlatform platform;
		if (record != null) {
			platform = record.platform == WeGame.WXPLATID ? EPlatform.ePlatform_Weixin : EPlatform.ePlatform_QQ;
		} else if (isEmpty(appIdOf(EPlatform.ePlatform_QQ)) && !isEmpty(appIdOf(EPlatform.ePlatform_Weixin))) {
			platform = EPlatform.ePlatform_Weixin;
		} else {
			platform = EPlatform.ePlatform_QQ;
		}
		Log.i(TAG, "WGLoginWithLocalInfo platform=" + platform + " appId=" + appIdOf(platform));
		notifyLogin(signIn(platform, FLAG_LOCAL_INVALID));
	}

	public static int WGGetLoginRecord(LoginRet ret) {
		if (record == null) {
			ret.flag = FLAG_LOCAL_INVALID;
			ret.desc = "no login record";
			ret.platform = EPlatform.ePlatform_None.val();
			return ret.platform;
		}
		ret.flag = record.flag;
		ret.desc = record.desc;
		ret.platform = record.platform;
		ret.open_id = record.open_id;
		ret.pf = record.pf;
		ret.pf_key = record.pf_key;
		ret.token.clear();
		ret.token.addAll(record.token);
		return ret.platform;
	}

	public static void WGFeedback(String game, String body) {
		Log.d(TAG, "WGFeedback game=" + game + " body=" + body);
	}

	public static void WGSendToQQ(eQQScene scene, String title, String desc, String url, String imgUrl, int imgUrlLen) {
		Log.i(TAG, "WGSendToQQ scene=" + scene + " title=" + title + " desc=" + desc + " url=" + url + " imgUrl="
				+ imgUrl + " imgUrlLen=" + imgUrlLen);
		// This stub reports every share as a success at once, without opening QQ.
		notifyShare(WeGame.QQPLATID);
	}

	public static void WGSendToWeixinWithPhoto(eWechatScene scene, String mediaTagName, byte[] imgData, int imgDataLen) {
		Log.i(TAG, "WGSendToWeixinWithPhoto scene=" + scene + " mediaTagName=" + mediaTagName + " imgDataLen="
				+ imgDataLen);
		notifyShare(WeGame.WXPLATID);
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	public static void onDestory(Activity activity) {
	}

	private static String appIdOf(EPlatform platform) {
		if (baseInfo == null) {
			return null;
		}
		return platform == EPlatform.ePlatform_Weixin ? baseInfo.wxAppId : baseInfo.qqAppId;
	}

	private static LoginRet signIn(EPlatform platform, int failFlag) {
		boolean wx = platform == EPlatform.ePlatform_Weixin;
		LoginRet ret = new LoginRet();
		ret.platform = wx ? WeGame.WXPLATID : WeGame.QQPLATID;
		String appId = appIdOf(platform);
		if (isEmpty(appId)) {
			ret.flag = failFlag;
			ret.desc = "no app id";
			return ret;
		}
		String appKey = wx ? baseInfo.wxAppKey : baseInfo.qqAppKey;
		String seed = appId + (appKey == null ? "" : appKey);
		long expire = System.currentTimeMillis() / 1000 + 7200;
		ret.flag = FLAG_SUCCESS;
		ret.desc = "ok";
		ret.open_id = (wx ? "wx" : "qq") + Math.abs(seed.hashCode());
		ret.pf = (wx ? "wechat-" : "qq-") + appId;
		ret.pf_key = "pfkey" + Math.abs((seed + "|pf").hashCode());
		if (wx) {
			ret.token.add(new TokenRet(3, "wxat" + Math.abs((seed + "|at").hashCode()), expire));
			ret.token.add(new TokenRet(5, "wxrt" + Math.abs((seed + "|rt").hashCode()), expire + 30 * 86400));
		} else {
			ret.token.add(new TokenRet(1, "qqat" + Math.abs((seed + "|at").hashCode()), expire));
			ret.token.add(new TokenRet(2, "qqpt" + Math.abs((seed + "|pt").hashCode()), expire));
		}
		record = ret;
		return ret;
	}

	private static void notifyLogin(LoginRet ret) {
		Log.i(TAG, "OnLoginNotify flag=" + ret.flag + " platform=" + ret.platform + " open_id=" + ret.open_id);
		if (observer != null) {
			observer.OnLoginNotify(ret);
		}
	}

	private static void notifyShare(int platform) {
		ShareRet ret = new ShareRet();
		ret.flag = 0;
		ret.desc = "ok";
		ret.platform = platform;
		if (observer != null) {
			observer.OnShareNotify(ret);
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
