/* Stand-in for the Xiaomi game-center SDK's MiAccountInfo: the signed-in player's uid and session (not the real SDK). */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
	private final long uid;
	private final String sessionId;

	/* Made by the MiCommplatform stand-in when it signs a player in. */
	public MiAccountInfo(long uid, String sessionId) {
		this.uid = uid;
		this.sessionId = sessionId;
	}

	public long getUid() {
		return uid;
	}

	public String getSessionId() {
		return sessionId;
	}
}
