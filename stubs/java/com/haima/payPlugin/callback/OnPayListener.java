/* Stand-in for the Haima plugin's OnPayListener: the result of HMPay.pay (not the real SDK). */
package com.haima.payPlugin.callback;

import com.haima.loginplugin.ZHErrorInfo;
import com.haima.payPlugin.infos.ZHPayOrderInfo;

public interface OnPayListener {
	void onPaySuccess(ZHPayOrderInfo payOrderInfo);

	void onPayFailed(ZHPayOrderInfo payOrderInfo, ZHErrorInfo errorInfo);
}
