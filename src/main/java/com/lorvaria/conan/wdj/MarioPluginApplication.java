package com.lorvaria.conan.wdj;

import android.app.Application;

import com.lorvaria.platform.GlobalData;
import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;

/**
 * The Wandoujia build's application. It holds the app's one WandouGamesApi, created on first use
 * from the init data's "appId" and "appKey".
 */
public class MarioPluginApplication extends Application {
	private static WandouGamesApi wandouGamesApi;

	public static WandouGamesApi getWandouGamesApi() {
		if (wandouGamesApi == null) {
			wandouGamesApi = new WandouGamesApi(GlobalData.initData.getString("appId"),
					GlobalData.initData.getString("appKey"));
		}
		return wandouGamesApi;
	}
}
