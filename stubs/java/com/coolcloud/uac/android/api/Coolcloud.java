/* Stand-in for the Coolcloud account SDK's Coolcloud: signs a player in with an auth code derived from the app id and key it was created with (not the real SDK). */
package com.coolcloud.uac.android.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.coolcloud.uac.android.api.auth.OAuth2;
import com.coolcloud.uac.android.api.gameassist.GameAssistApi;

/**
 * Both auth-code requests ignore the handler and answer at once: onError with code 1 when the app
 * id is null or empty, otherwise onDone with "cp" plus Math.abs of the id-plus-key hash.
 */
public class Coolcloud {
	private static final String TAG = "Coolcloud";
	private static final int NO_APP_ID = 1;

	private final String appId;
	private final String appKey;

	private Coolcloud(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public static Coolcloud createInstance(Context context, String appId, String appKey) {
		return new Coolcloud(appId, appKey);
	}

	public GameAssistApi getGameAssistApi(Activity activity) {
		return new GameAssistApi();
	}

	public void getAuthCode(Context context, String scope, Handler handler, OAuth2.OnAuthListener listener) {
		Log.i(TAG, "getAuthCode appId=" + appId + ", appKey=" + appKey + ", scope=" + scope);
		signIn(listener);
	}

	public void getAuthCodeBySwitchAccount(Context context, String scope, Handler handler, OAuth2.OnAuthListener listener) {
		Log.i(TAG, "getAuthCodeBySwitchAccount appId=" + appId + ", appKey=" + appKey + ", scope=" + scope);
		signIn(listener);
	}

	private void signIn(OAuth2.OnAuthListener listener) {
		if (appId == null || appId.isEmpty()) {
			listener.onError(new ErrInfo(NO_APP_ID, "no app id"));
			return;
		}
		String authCode = "cp" + Math.abs((appId + appKey).hashCode());
		Log.i(TAG, "auth ok authCode=" + authCode);
		listener.onDone(authCode);
	}
}
