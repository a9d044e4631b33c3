/* Stand-in for the Wandoujia game SDK's UnverifiedPlayer: the signed-in player's token (not the real SDK). */
package com.wandoujia.mariosdk.plugin.api.model.model;

public class UnverifiedPlayer {
	private final String token;

	public UnverifiedPlayer(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
