/* Stand-in for the 91 Dianjin DPay SDK's DPayRechargeListener: told when a recharge is submitted or ends (not the real SDK). */
package com.bodong.dpaysdk.listener;

import com.bodong.dpaysdk.entity.DPayRechargeOrder;

public interface DPayRechargeListener {
	void onRechargeSubmitted(DPayRechargeOrder rechargeOrder);

	void onRechargeFinished(DPayRechargeOrder rechargeOrder);
}
