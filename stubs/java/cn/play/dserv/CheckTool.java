/* Stand-in for the Egame dserv SDK's CheckTool: its exit dialog always confirms the exit (not the real SDK). */
package cn.play.dserv;

import android.content.Context;
import android.util.Log;

public class CheckTool {
	private static final String TAG = "CheckTool";

	public static void exit(Context context, ExitCallBack callBack) {
		Log.i(TAG, "exit confirmed");
		if (callBack != null) {
			callBack.exit();
		}
	}
}
