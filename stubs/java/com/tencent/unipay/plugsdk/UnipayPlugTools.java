/* Stand-in for the Tencent Unipay plug-in's UnipayPlugTools: switches the payment service to its test address (here only logged) (not the real SDK). */
package com.tencent.unipay.plugsdk;

import android.content.Context;
import android.util.Log;

public class UnipayPlugTools {
	public UnipayPlugTools(Context context) {
	}

	public void setUrlForTest() {
		Log.d("UnipayPlugAPI", "setUrlForTest");
	}
}
