/* Stand-in for the Anzhi user-center SDK's AnzhiUserCenter: signs a player in with ids derived from the app key, never takes a payment, and answers through the JSON callback (not the real SDK). */
package com.anzhi.usercenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anzhi.usercenter.sdk.inter.AnzhiCallback;
import com.anzhi.usercenter.sdk.inter.InitSDKCallback;
import com.anzhi.usercenter.sdk.inter.KeybackCall;
import com.anzhi.usercenter.sdk.item.CPInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AnzhiUserCenter {
	private static final String TAG = "AnzhiUserCenter";
	/** Answer codes of the callbacks: 200 success; the others are this stand-in's failures. */
	private static final int CODE_OK = 200;
	private static final int CODE_NO_APP_KEY = 400;
	private static final int CODE_UNPAID = 402;
	private static AnzhiUserCenter instance;
	private CPInfo cpInfo;
	private AnzhiCallback callback;

	public static AnzhiUserCenter getInstance() {
		if (instance == null) {
			instance = new AnzhiUserCenter();
		}
		return instance;
	}

	public void azinitSDK(Activity activity, CPInfo cpInfo, InitSDKCallback initCallback) {
		this.cpInfo = cpInfo;
		initCallback.ininSdkCallcack();
	}

	public void setOpendTestLog(boolean open) {
	}

	public void setKeybackCall(KeybackCall keybackCall) {
	}

	public void setCallback(AnzhiCallback callback) {
		this.callback = callback;
	}

	public void setActivityOrientation(int orientation) {
	}

	/** Answers key_login with code 200, uid and sid, or CODE_NO_APP_KEY when no app key was given. */
	public void login(Context context, boolean online) {
		String appKey = cpInfo == null ? null : cpInfo.getAppKey();
		Log.i(TAG, "login appKey=" + appKey + " gameName=" + (cpInfo == null ? null : cpInfo.getGameName()));
		JSONObject js = answer("key_login");
		try {
			if (appKey == null || appKey.isEmpty()) {
				js.put("code", CODE_NO_APP_KEY).put("desc", "no appKey");
			} else {
				String uid = "az" + Math.abs((appKey + cpInfo.getSecret()).hashCode());
				js.put("code", CODE_OK).put("uid", uid).put("sid", Integer.toHexString((uid + appKey).hashCode()));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		send(js);
	}

	/** Always unpaid: answers key_pay with CODE_UNPAID. */
	public void pay(Context context, int payType, float price, String productName, String extra) {
		Log.i(TAG, "pay payType=" + payType + " price=" + price + " productName=" + productName + " extra=" + extra);
		JSONObject js = answer("key_pay");
		try {
			js.put("code", CODE_UNPAID).put("desc", "未支付").put("code_desc", "未支付")
					.put("order_id", "").put("price", String.valueOf(price))
					.put("time", String.valueOf(System.currentTimeMillis()));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		send(js);
	}

	public void logout(Context context) {
		send(answer("key_logout"));
	}

	public void gameOver(Context context) {
	}

	private JSONObject answer(String key) {
		try {
			return new JSONObject().put("callback_key", key);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private void send(JSONObject js) {
		if (callback != null) {
			callback.onCallback(cpInfo, js.toString());
		}
	}
}
