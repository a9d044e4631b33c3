/* Stand-in for the Wandoujia game SDK's WandouGamesApi: signs a player in with ids derived from the app
 * id/key it was created with and answers every payment unpaid (not the real SDK). */
package com.wandoujia.mariosdk.plugin.api.api;

import android.app.Activity;
import android.util.Log;

import com.wandoujia.mariosdk.plugin.api.model.callback.OnLoginFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLogoutFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnPayFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.LoginFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.LogoutFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.PayResult;
import com.wandoujia.mariosdk.plugin.api.model.model.UnverifiedPlayer;
import com.wandoujia.mariosdk.plugin.api.model.model.WandouPlayer;

public class WandouGamesApi {
	private static final String TAG = "WandouGamesApi";

	private final String appId;
	private final String appKey;
	private WandouPlayer player;

	public WandouGamesApi(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Activity activity) {
	}

	/** Signs in synchronously: LOGIN with a player derived from the app id/key, FAIL without an app id. */
	public void login(OnLoginFinishedListener listener) {
		Log.i(TAG, "login appId=" + appId);
		if (appId == null || appId.isEmpty()) {
			player = null;
			listener.onLoginFinished(LoginFinishType.FAIL, null);
			return;
		}
		long id = (appId + appKey).hashCode() & 0x7fffffffL;
		player = new WandouPlayer(id, "wdj" + id);
		listener.onLoginFinished(LoginFinishType.LOGIN,
				new UnverifiedPlayer("wdjtk" + ((id + "|" + appKey).hashCode() & 0x7fffffff)));
	}

	public WandouPlayer getCurrentPlayerInfo() {
		return player;
	}

	/** Logs the order and answers unpaid (onPayFail). */
	public void pay(Activity activity, String productName, long price, String customInfo,
			OnPayFinishedListener listener) {
		Log.i(TAG, "pay productName=" + productName + " price=" + price + " customInfo=" + customInfo);
		listener.onPayFail(new PayResult());
	}

	/** Signs the player out and reports LOGOUT. */
	public void logout(OnLogoutFinishedListener listener) {
		player = null;
		listener.onLoginFinished(LogoutFinishType.LOGOUT);
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}
}
