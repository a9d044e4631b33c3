/* Stand-in for the Sogou game-center SDK's SogouGameConfig: the game id, app key and mode handed to SogouGamePlatform.prepare (not the real SDK). */
package com.sogou.gamecenter.sdk.bean;

public class SogouGameConfig {
	public boolean devMode;
	public int gid;
	public String appKey;
	public String gameName;
}
