/* Stand-in for the iapppay SDK's IPayResultCallback: receives the result of IAppPay / CoolPadPay.startPay (not the real SDK). */
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {
	void onPayResult(int resultCode, String signvalue, String resultInfo);
}
