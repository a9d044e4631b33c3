/* Stand-in for the AppChina (YYH) user SDK's CallBackListener: receives the outcome of the login screen (not the real SDK). */
package com.appchina.usersdk;

import android.app.Activity;

import com.appchina.model.ErrorMsg;
import com.appchina.model.LoginErrorMsg;

public interface CallBackListener {
	void onLoginSuccess(Activity activity, Account account);

	void onLoginError(Activity activity, LoginErrorMsg errorMsg);

	void onError(Activity activity, ErrorMsg errorMsg);
}
