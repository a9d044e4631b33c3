/* Stand-in for the 91 Dianjin DPay SDK's DPayGetRechargeStatusListener: the answer to a recharge-status query (not the real SDK). */
package com.bodong.dpaysdk.listener;

import com.bodong.dpaysdk.DPayResultCode;

public interface DPayGetRechargeStatusListener {
	void onGetRechargeStatus(DPayResultCode resultCode, int status, String rechargeId);
}
