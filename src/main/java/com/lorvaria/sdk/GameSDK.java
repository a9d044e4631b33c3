package com.lorvaria.sdk;

/**
 * The facade the game's activity calls.
 */
public class GameSDK {
	public static class Const {
		/** The game server's address; the host points it at its server. */
		public static String URL = "http://127.0.0.1/";
	}
}
