/* Stand-in for the Xiaomi game-center SDK's MiCommplatform: signs a player in with a uid and session derived from the app id/key given to Init (-102 without an app id), and a payment that is never made (not the real SDK). */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

public class MiCommplatform {
	private static final String TAG = "MiCommplatform";
	private static final int LOGIN_OK = 0;
	/* Sign-in failed: the channel reports it as 2. */
	private static final int LOGIN_FAIL = -102;
	/* Payment failed: the channel reports it as 2. */
	private static final int PAY_FAIL = -18003;

	private static MiCommplatform instance;
	private static MiAppInfo appInfo;
	private MiAccountInfo account;

	private MiCommplatform() {
	}

	public static void Init(Context context, MiAppInfo info) {
		appInfo = info;
		Log.i(TAG, "Init appId=" + (info == null ? null : info.getAppId()));
	}

	public static MiCommplatform getInstance() {
		if (instance == null) {
			instance = new MiCommplatform();
		}
		return instance;
	}

	private static boolean hasAppId() {
		return appInfo != null && appInfo.getAppId() != null && !appInfo.getAppId().isEmpty();
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		String appId = appInfo == null ? null : appInfo.getAppId();
		if (!hasAppId()) {
			account = null;
			Log.i(TAG, "miLogin appId=" + appId + " code=" + LOGIN_FAIL);
			listener.finishLoginProcess(LOGIN_FAIL, null);
			return;
		}
		long uid = Math.abs((long) (appId + appInfo.getAppKey()).hashCode());
		String sessionId = "mis" + Math.abs((appInfo.getAppKey() + "|" + uid).hashCode());
		account = new MiAccountInfo(uid, sessionId);
		Log.i(TAG, "miLogin appId=" + appId + " code=" + LOGIN_OK + " uid=" + uid);
		listener.finishLoginProcess(LOGIN_OK, account);
	}

	public void miUniPayOnline(Activity activity, MiBuyInfoOnline buyInfo, Bundle roleData, OnPayProcessListener listener) {
		StringBuilder sb = new StringBuilder("miUniPayOnline");
		sb.append(" cpOrderId=").append(buyInfo.getCpOrderId());
		sb.append(" cpUserInfo=").append(buyInfo.getCpUserInfo());
		sb.append(" miBi=").append(buyInfo.getMiBi());
		if (roleData != null) {
			for (String key : roleData.keySet()) {
				sb.append(' ').append(key).append('=').append(roleData.get(key));
			}
		}
		sb.append(" uid=").append(account == null ? null : account.getUid());
		sb.append(" code=").append(PAY_FAIL);
		Log.i(TAG, sb.toString());
		listener.finishPayProcess(PAY_FAIL);
	}

	/* The game-centre page can be opened once Init was given an app id. */
	public boolean canOpenEntrancePage() {
		return hasAppId();
	}
}
