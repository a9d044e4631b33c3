/* Stand-in for the Coolpad coolplus mpay SDK's IPayResultCallback: receives the result of SDKApi.startPay (not the real SDK). */
package com.yulong.android.coolplus.mpay.ifmgr;

public interface IPayResultCallback {
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
