/* Stand-in for the Haima plugin's OnLoginListener: login result and logout notice (not the real SDK). */
package com.haima.loginplugin.callback;

import com.haima.loginplugin.ZHErrorInfo;
import com.haima.loginplugin.ZHPayUserInfo;

public interface OnLoginListener {
	void onLoginFailed(ZHErrorInfo errorInfo);

	void onLoginSuccess(ZHPayUserInfo userInfo);

	void onLogOut();
}
