/* Stand-in for the Tencent MSDK's tools.Logger: debug logging to android.util.Log under tag "MSDK" (not the real SDK). */
package com.tencent.msdk.tools;

import android.util.Log;

public class Logger {
	public static void d(Object msg) {
		Log.d("MSDK", String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
