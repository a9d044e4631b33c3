/* Stand-in for the CMCC pass SDK's AuthnHelper: signs a player in with a uniqueid/accessToken derived from the app id and key it is given; without an app id it answers a result that has no uniqueid (not the real SDK). */
package cm.pass.sdk.auth;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
	private static final String TAG = "AuthnHelper";
	private static AuthnHelper instance;

	private AuthnHelper() {
	}

	public static synchronized AuthnHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AuthnHelper();
		}
		return instance;
	}

	public void getAccessTokenOnDisplay(Context context, String appId, String appKey, TokenListener listener) {
		Log.i(TAG, "getAccessTokenOnDisplay appId=" + appId + " appKey=" + appKey);
		JSONObject result = new JSONObject();
		try {
			if (appId == null || appId.isEmpty()) {
				result.put("resultCode", "-1");
				result.put("desc", "no app id");
			} else {
				String uniqueId = "cm" + Math.abs((appId + appKey).hashCode());
				result.put("resultCode", "0");
				result.put("uniqueid", uniqueId);
				result.put("accessToken", "cmtk" + Math.abs((appId + "|" + appKey + "|" + uniqueId).hashCode()));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		listener.onGetTokenComplete(result);
	}
}
