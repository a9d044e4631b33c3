/* Stand-in for the 91 (NdCommplatform) SDK's NdToolBar: the floating toolbar, which shows nothing here (not the real SDK). */
package com.nd.commplatform.gc.widget;

import android.content.Context;

public class NdToolBar {
	public static NdToolBar create(Context context, int place) {
		return new NdToolBar();
	}

	public void show() {
	}

	public void recycle() {
	}
}
