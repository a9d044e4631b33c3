/* Stand-in for the Wandoujia game SDK's payment callback (not the real SDK). */
package com.wandoujia.mariosdk.plugin.api.model.callback;

import com.wandoujia.mariosdk.plugin.api.model.model.PayResult;

public interface OnPayFinishedListener {
	void onPaySuccess(PayResult payResult);

	void onPayFail(PayResult payResult);
}
