/* Stand-in for the Egame pay SDK's EgamePay: logs the order it is handed and always answers payFailed (unpaid) (not the real SDK). */
package cn.egame.terminal.paysdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class EgamePay {
	private static final String TAG = "EgamePay";
	private static final int PAY_FAILED = -1;

	public static void init(Context context) {
		Log.i(TAG, "init");
	}

	public static void pay(Context context, HashMap<String, String> params, EgamePayListener listener) {
		StringBuilder line = new StringBuilder("pay");
		if (params != null) {
			for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
				line.append(' ').append(e.getKey()).append('=').append(e.getValue());
			}
		}
		Log.i(TAG, line.toString());
		listener.payFailed(params, PAY_FAILED);
	}
}
