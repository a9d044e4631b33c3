/* Stand-in for the Kugou game SDK's OnlineConfig: the merchant, app, game ids and key handed to KGPlatform.init (not the real SDK). */
package com.kugou.game.sdk.api.online;

public class OnlineConfig {
	int merchantId;
	int appId;
	String appKey;
	int gameId;
	String code;
	int activityOrientation;

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setActivityOrientation(int activityOrientation) {
		this.activityOrientation = activityOrientation;
	}
}
