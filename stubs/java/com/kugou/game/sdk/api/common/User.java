/* Stand-in for the Kugou game SDK's User: the signed-in player handed to the game in the "extra_user" extra (not the real SDK). */
package com.kugou.game.sdk.api.common;

import java.io.Serializable;

public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String userName;
	private final long unixTime;

	/* Made by the KGPlatform stand-in when it signs a player in. */
	public User(String userName, long unixTime) {
		this.userName = userName;
		this.unixTime = unixTime;
	}

	public String getUserName() {
		return userName;
	}

	public long getUnixTime() {
		return unixTime;
	}
}
