/* Stand-in for the 91 (NdCommplatform) SDK: signs a player in with ids derived from the app id/key, never takes a payment, confirms exit (not the real SDK). */
package com.nd.commplatform;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;

public class NdCommplatform {
	private static final String TAG = "NdCommplatform";
	/** Login failed (any code but 0 success and -12 cancelled). */
	private static final int LOGIN_FAILED = -1;
	/** Pay failed. */
	private static final int PAY_FAILED = -18003;
	private static NdCommplatform instance;
	private NdAppInfo appInfo;
	private String loginUin;
	private String sessionId;

	public static NdCommplatform getInstance() {
		if (instance == null) {
			instance = new NdCommplatform();
		}
		return instance;
	}

	/** Always completes with 0; a missing app id shows at login. */
	public void ndInit(Activity activity, NdAppInfo appInfo, OnInitCompleteListener listener) {
		this.appInfo = appInfo;
		listener.onComplete(0);
	}

	public void ndLogin(Context context, NdMiscCallbackListener.OnLoginProcessListener listener) {
		signIn("ndLogin", listener);
	}

	public void ndEnterAccountManage(Context context, NdMiscCallbackListener.OnLoginProcessListener listener) {
		signIn("ndEnterAccountManage", listener);
	}

	/** Answers 0 with a derived uin and session, or LOGIN_FAILED when no app id (0) was given. */
	private void signIn(String what, NdMiscCallbackListener.OnLoginProcessListener listener) {
		int appId = appInfo == null ? 0 : appInfo.getAppId();
		String appKey = appInfo == null ? null : appInfo.getAppKey();
		Log.i(TAG, what + " appId=" + appId + " appKey=" + appKey);
		if (appId == 0) {
			loginUin = null;
			sessionId = null;
			listener.finishLoginProcess(LOGIN_FAILED);
			return;
		}
		loginUin = String.valueOf(Math.abs((appId + appKey).hashCode()));
		sessionId = Integer.toHexString((loginUin + appKey).hashCode());
		listener.finishLoginProcess(0);
	}

	public boolean isLogined() {
		return loginUin != null;
	}

	public String getLoginUin() {
		return loginUin;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getToken() {
		return sessionId;
	}

	/** Always unpaid: answers PAY_FAILED and returns 0 (request accepted). */
	public int ndUniPay(NdBuyInfo buyInfo, Context context, NdMiscCallbackListener.OnPayProcessListener listener) {
		Log.i(TAG, "ndUniPay " + buyInfo);
		listener.finishPayProcess(PAY_FAILED);
		return 0;
	}

	public void ndPause(NdPageCallbackListener.OnPauseCompleteListener listener) {
		listener.onComplete();
	}

	/** Always confirms the exit. */
	public void ndExit(NdPageCallbackListener.OnExitCompleteListener listener) {
		listener.onComplete();
	}
}
