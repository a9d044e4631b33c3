/* Stand-in for the 178 (StarGame) SDK's Account: the signed-in player's id and token (not the real SDK). */
package com.stargame.sdk.bean;

public class Account {
	private final String userId;
	private final String token;

	public Account(String userId, String token) {
		this.userId = userId;
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}
}
