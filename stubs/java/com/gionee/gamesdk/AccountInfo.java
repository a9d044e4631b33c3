/* Stand-in for the Gionee game SDK's AccountInfo: the signed-in player (not the real SDK). */
package com.gionee.gamesdk;

public class AccountInfo {
	public String mPlayerId;
	public String mToken;
}
