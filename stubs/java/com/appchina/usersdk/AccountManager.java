/* Stand-in for the AppChina (YYH) user SDK's AccountManager: signs a player in with ids derived from the app it was handed; the caller passes no app id, so the package name of its activity stands for it (not the real SDK). */
package com.appchina.usersdk;

import android.app.Activity;
import android.util.Log;

import com.appchina.model.LoginErrorMsg;

public class AccountManager {
	private static final String TAG = "AppChinaSDK";
	private static final int NO_APP_ID = 201;

	public static void openYYHLoginActivity(Activity activity, int loginType, CallBackListener listener) {
		String appId = activity.getPackageName();
		Log.i(TAG, "login appId=" + appId + ", loginType=" + loginType);
		Activity screen = new LoginScreen();
		if (appId == null || appId.isEmpty()) {
			listener.onLoginError(screen, new LoginErrorMsg(NO_APP_ID));
			return;
		}
		int userId = appId.hashCode() & 0x7fffffff;
		Account account = new Account(userId, "yyh" + Integer.toHexString(("yyh|" + appId).hashCode()) + userId);
		Log.i(TAG, "login ok userId=" + account.userId + ", ticket=" + account.ticket);
		listener.onLoginSuccess(screen, account);
	}

	/** Stands in for the SDK's own login screen, which the caller finishes once it has the result. */
	private static class LoginScreen extends Activity {
		@Override
		public void finish() {
			Log.i(TAG, "login screen closed");
		}
	}
}
