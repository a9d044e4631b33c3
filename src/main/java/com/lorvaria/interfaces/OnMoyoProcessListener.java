package com.lorvaria.interfaces;

/**
 * Callback the game hands to every SDK call: a result code (1 success, 2 failure, 3 cancel,
 * 5 server exchange failed, 7 under maintenance) and the data that goes with it.
 */
public interface OnMoyoProcessListener {
	public void callback(int code, String data);
}
