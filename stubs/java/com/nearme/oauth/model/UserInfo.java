/* Stand-in for the OPPO (NearMe) SDK's UserInfo model: built from the user-info JSON the game center returns (not the real SDK). */
package com.nearme.oauth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private JSONObject json;

	public UserInfo(String content) {
		try {
			json = new JSONObject(content == null ? "{}" : content);
		} catch (JSONException e) {
			json = new JSONObject();
		}
	}
}
