/* Stand-in for the Haima plugin's OnCheckUpdateListener: the update check run by HMPay.init (not the real SDK). */
package com.haima.loginplugin.callback;

import com.haima.loginplugin.ZHErrorInfo;

public interface OnCheckUpdateListener {
	void onCheckUpdateFailed(ZHErrorInfo errorInfo, int errorCode);

	void onCheckUpdateSuccess(boolean needUpdate, boolean forceUpdate, boolean wifiState);
}
