/* Stand-in for the Gionee game SDK's GamePlatform: signs a player in with ids derived from the api key given to init, fails without one (not the real SDK). */
package com.gionee.gamesdk;

import android.app.Activity;
import android.util.Log;

import com.gionee.gsp.GnEFloatingBoxPositionModel;

public class GamePlatform {
	private static final String TAG = "GamePlatform";
	private static GamePlatform instance;

	private String apiKey;

	public interface LoginListener {
		void onSuccess(AccountInfo accountInfo);

		void onError(Exception e);

		void onCancel();
	}

	private GamePlatform() {
	}

	public static synchronized GamePlatform getInstance(Activity activity) {
		if (instance == null) {
			instance = new GamePlatform();
		}
		return instance;
	}

	public void setFloatingBoxOriginPosition(GnEFloatingBoxPositionModel position) {
	}

	public void init(String apiKey) {
		this.apiKey = apiKey;
	}

	public void loginAccount(int requestCode, boolean flag, LoginListener listener) {
		Log.i(TAG, "loginAccount apiKey=" + apiKey + " requestCode=" + requestCode + " flag=" + flag);
		if (apiKey == null || apiKey.isEmpty()) {
			listener.onError(new IllegalStateException("no api key"));
			return;
		}
		AccountInfo account = new AccountInfo();
		account.mPlayerId = "gn" + Math.abs(("gionee|" + apiKey).hashCode());
		account.mToken = "gntk" + Math.abs((apiKey + "|" + account.mPlayerId).hashCode());
		listener.onSuccess(account);
	}
}
