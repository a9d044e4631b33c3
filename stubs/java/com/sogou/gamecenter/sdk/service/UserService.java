/* Stand-in for the Sogou game-center SDK's UserService: signs a player in through SogouGamePlatform with ids derived from the game id / app key (not the real SDK). */
package com.sogou.gamecenter.sdk.service;

import android.content.Context;

import com.sogou.gamecenter.sdk.SogouGamePlatform;
import com.sogou.gamecenter.sdk.listener.LoginCallbackListener;

public class UserService {
	private static UserService instance;

	public static UserService getInstance() {
		if (instance == null) {
			instance = new UserService();
		}
		return instance;
	}

	public void login(Context context, LoginCallbackListener listener) {
		SogouGamePlatform.getInstance().login(listener);
	}
}
