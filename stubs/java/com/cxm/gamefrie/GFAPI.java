/* Stand-in for the TuiTui (Gamefire) SDK's GFAPI: signs a player in with ids derived from the app id given to init, and reports that no update is available (not the real SDK). */
package com.cxm.gamefrie;

import android.content.Context;
import android.util.Log;

import com.cxm.gamefire.beans.UserBean;

public class GFAPI {
	private static final String TAG = "GFAPI";
	private static GFAPI instance;

	private String appId;
	private UserBean user;

	private GFAPI() {
	}

	public static synchronized GFAPI getInstance() {
		if (instance == null) {
			instance = new GFAPI();
		}
		return instance;
	}

	public void init(Context context, String arg1, String arg2, String arg3, String arg4, String appId) {
		this.appId = appId;
		Log.i(TAG, "init appId=" + appId);
	}

	public void login(Context context, LoginListener listener) {
		Log.i(TAG, "login appId=" + appId);
		if (appId == null || appId.isEmpty()) {
			// The SDK's only failure answer the caller has: onLogout (the caller reports failure 2).
			user = null;
			listener.onLogout();
			return;
		}
		String uid = "tt" + Math.abs(appId.hashCode());
		user = new UserBean("s" + Integer.toHexString(("session" + appId).hashCode()), uid, "u" + Integer.toHexString(("secret" + appId).hashCode()));
		Log.i(TAG, "login ok uid=" + user.getUid() + ", session_id=" + user.getSession_id() + ", usecret=" + user.getUsecret());
		listener.onLoginSuccess(uid);
	}

	/** The signed-in player, or null before a login. */
	public UserBean getUserInfo(Context context) {
		return user;
	}

	/** The signed-in player's uid, or null before a login. */
	public String getUserId(Context context) {
		return user == null ? null : user.getUid();
	}

	public void checkUpdate(Context context, UpdateListener listener) {
		listener.onUpdateReturned(new UpdateResponse(0, ""));
	}

	public void showUpdateDialog(Context context, UpdateResponse updateInfo) {
		Log.i(TAG, "showUpdateDialog status=" + updateInfo.status + ", url=" + updateInfo.url);
	}
}
