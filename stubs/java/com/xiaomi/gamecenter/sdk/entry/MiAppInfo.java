/* Stand-in for the Xiaomi game-center SDK's MiAppInfo: the app id and key handed to MiCommplatform.Init (not the real SDK). */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
	private String appId;
	private String appKey;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	/* Getters: read by the MiCommplatform stand-in (another package). */
	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}
}
