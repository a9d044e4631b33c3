/* Stand-in for the Egame user SDK's EgameUser: signs a player in with a token derived from the app id it is given, fails without one (not the real SDK). */
package egame.terminal.usersdk;

import android.app.Activity;
import android.util.Log;

public class EgameUser {
	private static final String TAG = "EgameUser";
	private static final int NO_APP_ID = -1;

	public static void start(Activity activity, int appId, CallBackListener listener) {
		Log.i(TAG, "start appid=" + appId);
		if (appId <= 0) {
			listener.onFailed(NO_APP_ID);
			return;
		}
		listener.onSuccess("eg" + Math.abs(("egame|" + appId).hashCode()));
	}
}
