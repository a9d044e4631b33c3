/* Stand-in for the OPPO (NearMe) game-center SDK's GameCenterSettings: the app key / secret and display flags handed to GameCenterSDK.init (not the real SDK). */
package com.nearme.gamecenter.open.api;

public abstract class GameCenterSettings {
	public static boolean isDebugModel;
	public static boolean isOritationPort;

	final String appKey;
	final String secretKey;

	public GameCenterSettings(String appKey, String secretKey) {
		this.appKey = appKey;
		this.secretKey = secretKey;
	}

	public abstract void onForceReLogin();

	public abstract void onForceUpgradeCancel();
}
