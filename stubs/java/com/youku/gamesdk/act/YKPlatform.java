/* Stand-in for the Youku game SDK's YKPlatform: signs a player in with ids derived from the app it was handed,
 * answers every payment unpaid and confirms the exit (not the real SDK). The channel hands this SDK no app id,
 * so this stand-in takes the package name of the context it is given as the app's id. */
package com.youku.gamesdk.act;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.youku.gamesdk.data.Bean;
import com.youku.gamesdk.data.YKGameUser;
import com.youku.gamesdk.data.YKPayBean;

public class YKPlatform {
	private static final String TAG = "YKPlatform";

	private static YKGameUser user;

	private YKPlatform() {
	}

	/** Signs in synchronously: onSuccess with a user derived from the app's id, onFailed without one. */
	public static void autoLogin(YKCallBack callback, Context context) {
		String appId = context == null ? null : context.getPackageName();
		Log.i(TAG, "autoLogin appId=" + appId);
		if (appId == null || appId.isEmpty()) {
			user = null;
			callback.onFailed("no app id");
			return;
		}
		String name = "yk" + (appId.hashCode() & 0x7fffffff);
		user = new YKGameUser(name, "yks" + ((name + "|" + appId).hashCode() & 0x7fffffff));
		callback.onSuccess(user);
	}

	/** The float's sign-out button; there is no float here, so the callback is never called. */
	public static void setYKFloat(Context context, YKCallBack callback) {
	}

	/** Opens the float; there is no float here, so the switch-account callback is never called. */
	public static void startYKFloat(Context context, YKCallBackWithContext callback) {
	}

	public static void logout(Context context) {
		user = null;
	}

	/** The exit dialog: confirms the exit. */
	public static void quit(Context context, YKCallBack callback) {
		callback.onSuccess(new Bean());
	}

	/** Logs the order and answers unpaid (onFailed). */
	public static void doPay(Activity activity, YKPayBean payBean, YKCallBack callback) {
		Log.i(TAG, "doPay " + payBean);
		callback.onFailed("unpaid");
	}
}
