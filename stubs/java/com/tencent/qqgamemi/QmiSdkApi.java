/* Stand-in for the Tencent QMi SDK's QmiSdkApi: shows / hides the floating QMi icon (here only logged) (not the real SDK). */
package com.tencent.qqgamemi;

import android.content.Context;
import android.util.Log;

public class QmiSdkApi {
	public static void showQMi(Context context, String from) {
		Log.d("QmiSdkApi", "showQMi from=" + from);
	}

	public static void hideQMi(Context context) {
		Log.d("QmiSdkApi", "hideQMi");
	}
}
