/* Stand-in for the iapppay mpay SDK's IPayResultCallback: receives the result of SDKApi.startPay (not the real SDK). */
package com.iapppay.mpay.ifmgr;

public interface IPayResultCallback {
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
