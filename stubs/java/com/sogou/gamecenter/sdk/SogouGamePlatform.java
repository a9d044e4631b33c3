/* Stand-in for the Sogou game-center SDK's SogouGamePlatform: keeps the config from prepare, signs a player in with ids derived from
 * the game id / app key, always answers a payment as failed, confirms exit (not the real SDK). */
package com.sogou.gamecenter.sdk;

import android.content.Context;
import android.util.Log;

import com.sogou.gamecenter.sdk.bean.SogouGameConfig;
import com.sogou.gamecenter.sdk.bean.UserInfo;
import com.sogou.gamecenter.sdk.listener.InitCallbackListener;
import com.sogou.gamecenter.sdk.listener.LoginCallbackListener;
import com.sogou.gamecenter.sdk.listener.OnExitListener;
import com.sogou.gamecenter.sdk.listener.PayCallbackListener;
import com.sogou.gamecenter.sdk.listener.RefreshUserListener;

import java.util.Map;
import java.util.TreeMap;

public class SogouGamePlatform {
	private static final String TAG = "SogouGamePlatform";
	private static final int NOT_PREPARED = -1;
	private static final int NO_GAME_ID = -2;
	private static final int PAY_FAILED = -1;
	private static final int LOGIN_OK = 0;

	private static SogouGamePlatform instance;

	private SogouGameConfig config;
	private boolean initialized;
	private RefreshUserListener refreshListener;

	public static SogouGamePlatform getInstance() {
		if (instance == null) {
			instance = new SogouGamePlatform();
		}
		return instance;
	}

	public void prepare(Context context, SogouGameConfig config) {
		this.config = config;
	}

	public void init(Context context, InitCallbackListener listener) {
		if (config == null) {
			listener.initFail(NOT_PREPARED, "prepare was not called");
			return;
		}
		initialized = true;
		listener.initSuccess();
	}

	public FloatMenu createFloatMenu(Context context, boolean flag) {
		return new FloatMenu(context);
	}

	public void addRefreshUserListener(RefreshUserListener listener) {
		refreshListener = listener;
	}

	public void pay(Context context, Map<String, Object> data, PayCallbackListener listener) {
		StringBuilder sb = new StringBuilder("pay");
		String sep = " ";
		for (Map.Entry<String, Object> e : new TreeMap<String, Object>(data).entrySet()) {
			sb.append(sep).append(e.getKey()).append('=').append(e.getValue());
			sep = ", ";
		}
		Log.i(TAG, sb.toString());
		Object appData = data.get("app_data");
		// The real SDK opens its payment screen; this stub opens none and answers payFail within
		// the call, with a null order id and only app_data passed back.
		listener.payFail(PAY_FAILED, null, appData == null ? null : appData.toString());
	}

	public void exit(OnExitListener listener) {
		listener.onCompleted();
	}

	/** UserService.login ends here. */
	public void login(LoginCallbackListener listener) {
		Log.i(TAG, "login gid=" + (config == null ? 0 : config.gid) + ", appKey=" + (config == null ? null : config.appKey)
				+ ", gameName=" + (config == null ? null : config.gameName));
		if (!initialized) {
			listener.loginFail(NOT_PREPARED, "not initialised");
			return;
		}
		UserInfo user = signIn();
		if (user == null) {
			listener.loginFail(NO_GAME_ID, "no game id");
			return;
		}
		listener.loginSuccess(LOGIN_OK, user);
	}

	/** The float menu's account switch: signs in again and tells the refresh listener. */
	void switchAccount() {
		UserInfo user = signIn();
		Log.i(TAG, "switch account gid=" + (config == null ? 0 : config.gid));
		if (user != null && refreshListener != null) {
			refreshListener.refresh(user);
		}
	}

	private UserInfo signIn() {
		if (config == null || config.gid == 0) {
			return null;
		}
		String seed = config.gid + "|" + config.appKey;
		return new UserInfo(Math.abs((long) seed.hashCode()), "sk" + Math.abs(("session" + seed).hashCode()));
	}
}
