/* Stand-in for the Coolpad coolplus mpay SDK's IPayResultCallback: receives the result of SDKApi.startPay, as the iapppay stand-in's callback it extends (not the real SDK). */
package com.yulong.android.coolplus.mpay.ifmgr;

public interface IPayResultCallback extends com.iapppay.mpay.ifmgr.IPayResultCallback {
}
