/* Stand-in for the Haima plugin's ZHPayUserInfo: the signed-in player (not the real SDK). */
package com.haima.loginplugin;

public class ZHPayUserInfo {
	public String udid;
	public String loginToken;
}
