package com.lorvaria.moyosdk;

import org.json.JSONObject;

/**
 * Result of the game's own account screen and payment, as the JSON the server or the pay SDK gave.
 */
public interface MoyoOfficialListener {
	public void callBack(JSONObject data);
}
