/* Stand-in for the OPPO (NearMe) game-center SDK's GameCenterSDK: signs a player in with ids derived from the app key it was given,
 * always answers a Kebi payment as failed, and shows a float "sprite" whose tap switches (re-signs) the account (not the real SDK). */
package com.nearme.gamecenter.open.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCenterSDK {
	private static final String TAG = "GameCenterSDK";
	private static final String SPRITE_TAG = "GameCenterSprite";
	private static final int CODE_OK = 1001;
	private static final int CODE_FAILED = 1004;

	private static GameCenterSDK instance;
	private static GameCenterSettings settings;
	private static Context currentContext;

	private String uid;
	private String accessToken;

	public static void init(GameCenterSettings setting, Context context) {
		settings = setting;
		currentContext = context;
	}

	public static GameCenterSDK getInstance() {
		if (instance == null) {
			instance = new GameCenterSDK();
		}
		return instance;
	}

	public static void setmCurrentContext(Context context) {
		currentContext = context;
	}

	public void doLogin(ApiCallback callback, Activity activity) {
		String appKey = settings == null ? null : settings.appKey;
		Log.i(TAG, "login appKey=" + appKey);
		if (signIn()) {
			callback.onSuccess(uid, CODE_OK);
		} else {
			callback.onFailure("no app key", CODE_FAILED);
		}
	}

	public void doGetUserInfo(ApiCallback callback, Activity activity) {
		if (uid == null) {
			callback.onFailure("not logged in", CODE_FAILED);
			return;
		}
		callback.onSuccess(userJson(), CODE_OK);
	}

	/** "oauth_token=...&oauth_token_secret=..." of the signed-in player, "" when nobody is signed in. */
	public String doGetAccessToken() {
		return accessToken == null ? "" : accessToken;
	}

	public void doFixedKebiPayment(ApiCallback callback, FixedPayInfo info, Activity activity) {
		Log.i(TAG, "pay orderId=" + info.orderId + ", attach=" + info.attach + ", amount=" + info.amount
				+ ", productName=" + info.productName + ", productDesc=" + info.productDesc
				+ ", goodsCount=" + info.goodsCount + ", callbackUrl=" + info.callbackUrl);
		callback.onFailure("payment not completed", CODE_FAILED);
	}

	public void doShowSprite(final ApiCallback callback, Activity activity) {
		ViewGroup root = contentOf(activity);
		if (root == null) {
			return;
		}
		View old = root.findViewWithTag(SPRITE_TAG);
		if (old != null) {
			root.removeView(old);
		}
		Button sprite = new Button(activity);
		sprite.setTag(SPRITE_TAG);
		sprite.setContentDescription(SPRITE_TAG);
		sprite.setText("切换账号");
		sprite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The player switches account in the sprite: sign in again the same way.
				Log.i(TAG, "switch account appKey=" + (settings == null ? null : settings.appKey));
				if (signIn()) {
					callback.onSuccess(userJson(), CODE_OK);
				} else {
					callback.onFailure("no app key", CODE_FAILED);
				}
			}
		});
		root.addView(sprite, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void doDismissSprite(Activity activity) {
		ViewGroup root = contentOf(activity);
		if (root == null) {
			return;
		}
		View sprite = root.findViewWithTag(SPRITE_TAG);
		if (sprite != null) {
			root.removeView(sprite);
		}
	}

	public void doSubmitExtendInfo(ApiCallback callback, String info, Activity activity) {
		Log.i(TAG, "submit extendInfo=" + info);
		callback.onSuccess(info, CODE_OK);
	}

	private boolean signIn() {
		if (settings == null || settings.appKey == null || settings.appKey.length() == 0) {
			uid = null;
			accessToken = null;
			return false;
		}
		// In this stub the signed-in player depends only on the app key and secret key, so every
		// sign-in or account switch with the same settings gives the same uid and token. The real
		// SDK instead returns whichever account the player logs into.
		String seed = settings.appKey + settings.secretKey;
		uid = "oppo" + Math.abs(seed.hashCode());
		accessToken = "oauth_token=ot" + Math.abs(("token" + seed).hashCode())
				+ "&oauth_token_secret=os" + Math.abs(("secret" + seed).hashCode());
		return true;
	}

	private String userJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", uid);
			json.put("nickname", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	private static ViewGroup contentOf(Activity activity) {
		if (activity == null) {
			return null;
		}
		View content = activity.findViewById(android.R.id.content);
		return content instanceof ViewGroup ? (ViewGroup) content : null;
	}
}
