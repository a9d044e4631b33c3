/* Stand-in for the Tencent Unipay plug-in's UnipayPlugAPI: logs the order it is handed and always answers unpaid (resultCode 2, cancelled) (not the real SDK). */
package com.tencent.unipay.plugsdk;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.unipay.request.UnipayGameRequest;

/**
 * In this stub, LaunchPay shows no payment screen, unlike the Unipay plug-in: it only logs the
 * order and answers at once with resultCode 2 and realSaveNum 0.
 */
public class UnipayPlugAPI {
	private static final String TAG = "UnipayPlugAPI";
	private static final int RESULT_CANCEL = 2;

	private IUnipayServiceCallBack callBack;
	private boolean bound;
	private boolean logEnable = true;

	public UnipayPlugAPI(Context context) {
	}

	public void setCallBack(IUnipayServiceCallBack callBack) {
		this.callBack = callBack;
	}

	public void bindUnipayService() {
		bound = true;
	}

	public void unbindUnipayService() {
		bound = false;
	}

	public void setLogEnable(boolean enable) {
		logEnable = enable;
	}

	public void LaunchPay(UnipayGameRequest request, IUnipayServiceCallBackPro callBackPro) {
		Log.i(TAG, "LaunchPay offerId=" + request.offerId + " openId=" + request.openId + " openKey=" + request.openKey
				+ " sessionId=" + request.sessionId + " sessionType=" + request.sessionType + " zoneId="
				+ request.zoneId + " pf=" + request.pf + " pfKey=" + request.pfKey + " acctType=" + request.acctType
				+ " saveValue=" + request.saveValue + " isCanChange=" + request.isCanChange + " resDataLength="
				+ (request.resData == null ? 0 : request.resData.length));
		UnipayResponse response = new UnipayResponse();
		response.resultCode = RESULT_CANCEL;
		response.realSaveNum = 0;
		response.extendInfo = "";
		try {
			callBackPro.UnipayCallBack(response);
		} catch (RemoteException e) {
			Log.e(TAG, "UnipayCallBack failed", e);
		}
	}
}
