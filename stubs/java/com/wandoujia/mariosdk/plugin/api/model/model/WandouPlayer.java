/* Stand-in for the Wandoujia game SDK's WandouPlayer: the signed-in player's id and nick (not the real SDK). */
package com.wandoujia.mariosdk.plugin.api.model.model;

public class WandouPlayer {
	private final long id;
	private final String nick;

	public WandouPlayer(long id, String nick) {
		this.id = id;
		this.nick = nick;
	}

	public long getId() {
		return id;
	}

	public String getNick() {
		return nick;
	}
}
