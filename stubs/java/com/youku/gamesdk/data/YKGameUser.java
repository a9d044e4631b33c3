/* Stand-in for the Youku game SDK's YKGameUser: the signed-in player's name and session (not the real SDK). */
package com.youku.gamesdk.data;

public class YKGameUser extends Bean {
	private final String userName;
	private final String session;

	public YKGameUser(String userName, String session) {
		this.userName = userName;
		this.session = session;
	}

	public String getSession() {
		return session;
	}

	public String getUserName() {
		return userName;
	}
}
