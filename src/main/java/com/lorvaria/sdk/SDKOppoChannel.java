/*
 * Bridges the game to the GameCenterSDK library through a lazily created singleton. initOppoSDK
 * configures and starts the SDK, and loginOppoSDK runs the SDK login and user-info fetch. getToken
 * then posts the SDK access token to the game server and hands the server token to the caller's
 * listener. The payment, floating sprite, role report and exit methods wrap the matching SDK
 * calls, and each answers through an OnMoyoProcessListener with an integer result code. resume
 * stores the context that submitExtendData later uses, and floatChangeAcc stores the listener the
 * sprite's switch callback needs, so both must run before those paths.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;
import com.nearme.gamecenter.open.api.ApiCallback;
import com.nearme.gamecenter.open.api.FixedPayInfo;
import com.nearme.gamecenter.open.api.GameCenterSDK;
import com.nearme.gamecenter.open.api.GameCenterSettings;
import com.nearme.oauth.model.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * OPPO渠道
 */

class SDKOppoChannel {

	/**
	 * Shared instance, created on the first getInstance call and returned unchanged afterwards.
	 */
	private static SDKOppoChannel instance;
	/**
	 * Context saved by resume and read by submitExtendData; it stays null until resume has run.
	 */
	private Context context;
	/**
	 * Listener registered by floatChangeAcc and used by the sprite callbacks that resume sets up;
	 * while it is null, an account switch is only logged.
	 */
	private OnMoyoProcessListener floatChangeListener;

	/**
	 * Tags passed to getToken: LOGIN from the login path, CHANGE from the sprite switch path in
	 * resume.
	 */
	public static final int LOGIN = 1;
	public static final int CHANGE = 2;

	private SDKOppoChannel() {
	}

	public static SDKOppoChannel getInstance() {
		if (instance == null) {
			instance = new SDKOppoChannel();
		}
		return instance;
	}

	/*
	 * OPPO初始化SDK
	 */
	public void initOppoSDK(Context context, Bundle initData,
			final OnMoyoProcessListener initListener) {
		// App key and secret come from the initData bundle passed in, but the debug and
		// orientation switches below come from GlobalData.initData, so both must be filled before
		// this call; the two overrides do nothing.
		GameCenterSettings mySetting = new GameCenterSettings(
				initData.getString("appKey"),
				initData.getString("secretKey")) {

			@Override
			public void onForceReLogin() {

			}

			@Override
			public void onForceUpgradeCancel() {

			}

		};

		// These static SDK flags are set before GameCenterSDK.init so that the SDK sees them when
		// it starts; sdkType 1 sets isOritationPort true, and any other value sets it false.
		if (GlobalData.initData.getBoolean("debugMode")) {
			GameCenterSettings.isDebugModel = true;
		} else {
			GameCenterSettings.isDebugModel = false;
		}

		if (GlobalData.initData.getInt("sdkType") == 1) {
			GameCenterSettings.isOritationPort = true;
		} else {
			GameCenterSettings.isOritationPort = false;
		}
		GameCenterSDK.init(mySetting, context);
		// Success 1 is reported as soon as init returns, without waiting for any SDK result.
		initListener.callback(1, null);
	}

	/*
	 * OPPO登陆
	 */

	public void loginOppoSDK(final Context context,
			final OnMoyoProcessListener loginListener) {

		// Login runs in two SDK steps: doLogin, then on code 1001 doGetUserInfo, whose success
		// builds the server token; a login success with any other code calls no listener.
		final ApiCallback mApiCallback = new ApiCallback() {

			@Override
			public void onSuccess(String content, int code) {

				if (code == 1001) {
					ApiCallback userCallback = new ApiCallback() {

						@Override
						public void onSuccess(String content, int code) {
							new UserInfo(content);
							// access token has the form "oauth_token=...&oauth_token_secret=..."
							String[] tokens = GameCenterSDK.getInstance()
									.doGetAccessToken().split("=");
							// For oauth_token=abc&oauth_token_secret=xyz, split gives
							// [oauth_token, abc&oauth_token_secret, xyz]; the text before & in
							// element 1 is abc and element 2 is xyz, so getToken receives abc|xyz.
							// A token lacking the & or either = throws here.
							String oauth_token = tokens[1].substring(0,
									tokens[1].indexOf("&"));
							String oauth_token_secret = tokens[2];
							getToken(context, oauth_token + "|"
									+ oauth_token_secret, loginListener,
									SDKOppoChannel.LOGIN);
						}

						@Override
						public void onFailure(String content, int code) {
							// A failed user-info fetch reports 5.
							loginListener
									.callback(
											5,
											null);
						}
					};
					// The context must be an Activity, because this call and the other SDK calls
					// here cast it.
					GameCenterSDK.getInstance().doGetUserInfo(userCallback,
							(Activity) context);
				}
			}

			@Override
			public void onFailure(String content, int code) {
				// Login failure code 1008 reports 3 and every other code reports 5, each passing
				// the SDK content along.
				if (code == 1008) {
					loginListener.callback(
							3, content);
				} else {
					loginListener.callback(
							5, content);
				}
			}
		};

		GameCenterSDK.getInstance().doLogin(mApiCallback, (Activity) context);
	}

	/*
	 * 获取token
	 */
	private void getToken(final Context context, String token,
			final OnMoyoProcessListener loginListener, final int type) {
		// Non-cancellable progress dialog; jsonDataArrived closes it on every path.
		final ProgressDialog dialog = ProgressDialog.show(context, "",
				"登录中...", true);
		dialog.setCancelable(false);
		// Request for the server's user_act module; if building it throws, the error is only
		// printed and the fields added so far are still sent.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mod", "user_act");
			jsonObject.put("system", "android");
			jsonObject.put("app", GlobalData.initData.getString("app"));
			jsonObject.put("imei", UtilsMoyo.getImei(context));
			jsonObject.put("cid", GlobalData.initData.getInt("cid"));
			// ua joins UtilsMoyo.getUA() and getSize with an underscore.
			jsonObject.put("ua", UtilsMoyo.getUA() + "_"
					+ UtilsMoyo.getSize(context));
			jsonObject.put("appid", GlobalData.initData.getInt("moyoAppId"));
			jsonObject.put("appkey", GlobalData.initData.getString("moyoAppKey"));
			jsonObject.put("token", token);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only jsonDataArrived acts on the reply; stream and plain responses are ignored.
		NetManager.getInstance().httpRequestEx(jsonObject.toString(), null,
				NetManager.CMDData.FT_JSON, new HttpResponseEx() {

					@Override
					public void streamDataArrived(InputStream is, String path) {

					}

					@Override
					public void plainDataArrived(ByteArrayOutputStream os) {

					}

					@Override
					public void jsonDataArrived(JSONObject jsonObj) {
						// A missing parsed body reports 5.
						if (jsonObj == null) {
							loginListener
									.callback(
											5,
											null);
							dialog.dismiss();
							return;
						}

						try {
							// Status 7 shows msg and forwards whatever code the prompt returns;
							// status 1 saves iscode (0 when absent or null) as isCode and reports
							// 1 with the server token; any other status shows err_msg and then
							// reports 5.
							if (jsonObj.getInt("status") == 7) {// 系统接口异常
								UtilsMoyo.showMaintenance(context,
										jsonObj.getString("msg"),
										new OnMoyoProcessListener() {

											@Override
											public void callback(int rc,
													String returnValue) {

												dialog.dismiss();
												loginListener.callback(rc,
														null);
											}
										});
							} else if (jsonObj.getInt("status") == 1) {// 验证成功
								GlobalData.initData.putInt("isCode",
										jsonObj.isNull("iscode") ? 0 : jsonObj
												.getInt("iscode"));

								loginListener
										.callback(
												1,
												jsonObj.getString("token"));

							} else {
								UtilsMoyo.showMaintenance(context,
										jsonObj.getString("err_msg"),
										new OnMoyoProcessListener() {

											@Override
											public void callback(int rc,
													String returnValue) {

												loginListener
														.callback(
																5,
																null);
											}
										});
							}
						} catch (JSONException e) {
							// A missing status, msg, err_msg or token field lands here and reports
							// 5.
							e.printStackTrace();
							loginListener.callback(5, null);
						}
						// Runs after every branch; on the status 7 path the prompt callback also
						// dismisses the dialog.
						dialog.dismiss();

					}
				});
	}

	/*
	 * OPPO支付
	 */
	public void payOppoSDK(final Context context,
			final MoyoPayInfo myPayInfo, final OnMoyoProcessListener payListener) {

		// Pass-through text is mid|moyoAppId|cid||userInfo with an empty fourth field; the amount
		// is price times 100, so a price of 6 becomes 600.
		FixedPayInfo payInfo = new FixedPayInfo(myPayInfo.getOrderId(),
				myPayInfo.getMid() + "|"
						+ GlobalData.initData.getInt("moyoAppId") + "|"
						+ GlobalData.initData.getInt("cid") + "|" + "|"
						+ myPayInfo.getUserInfo(),
				myPayInfo.getPrice() * 100);
		payInfo.setProductDesc(myPayInfo.getProductName());
		payInfo.setProductName(myPayInfo.getProductName());
		// The callback URL is GameSDK.Const.URL with the query mod=pay_act&app=oppo.
		payInfo.setCallbackUrl(GameSDK.Const.URL+"?mod=pay_act&app=oppo");
		payInfo.setGoodsCount(myPayInfo.getCount());

		// SDK success reports 1 with the order's user info; any failure reports 2, whatever its
		// code.
		ApiCallback payCallback = new ApiCallback() {

			@Override
			public void onSuccess(String content, int code) {

				payListener.callback(1, myPayInfo.getUserInfo());
			}

			@Override
			public void onFailure(String content, int code) {

				payListener.callback(2, null);
			}
		};
		GameCenterSDK.getInstance().doFixedKebiPayment(payCallback, payInfo,
				(Activity) context);
	}

	/*
	 * 切换用户
	 */

	public void floatChangeAcc(final Context context,
			OnMoyoProcessListener changeListener) {
		// Only stores the listener; the switch itself is detected by the sprite callback that
		// resume sets up.
		this.floatChangeListener = changeListener;
		Log.i("oppo", "floatChangeListener");
	}

	public void resume(final Context context) {
		// Stores the context for submitExtendData and makes it the SDK's current context before
		// the sprite is shown.
		this.context = context;
		GameCenterSDK.setmCurrentContext(context);
		ApiCallback mCallback = new ApiCallback() {

			@Override
			public void onSuccess(String content, int code) {

				Log.e("OPPO:", "切换账号");
				// A switch that happens before floatChangeAcc has registered a listener is only
				// logged.
				if (floatChangeListener == null) {
					Log.e("OPPO", "floatChangeListner == null");
				} else {

					new UserInfo(content);
					// Same parsing as in login: oauth_token=abc&oauth_token_secret=xyz yields
					// abc|xyz, sent with the CHANGE tag.
					String[] tokens = GameCenterSDK.getInstance()
							.doGetAccessToken().split("=");
					String oauth_token = tokens[1].substring(0,
							tokens[1].indexOf("&"));
					String oauth_token_secret = tokens[2];

					getToken(context, oauth_token + "|" + oauth_token_secret,
							floatChangeListener, SDKOppoChannel.CHANGE);
				}
			}

			@Override
			public void onFailure(String content, int code) {
				// A sprite failure reports 2 only when a listener is registered.
				if (floatChangeListener != null) {
					floatChangeListener.callback(2, null);
				}
			}
		};

		GameCenterSDK.getInstance().doShowSprite(mCallback, (Activity) context);

	}

	public void pause(Context context) {
		// Hides the sprite shown by resume.
		GameCenterSDK.getInstance().doDismissSprite((Activity) context);
	}

	/*
	 * 数据上报
	 */
	public void submitExtendData() {
		// Builds the report from GlobalData.initData; for example, role 7, zone S1, name Hero and
		// level 10 give gameId=7&service=S1&role=Hero&grade=10.
		StringBuffer buffer = new StringBuffer();
		buffer.append("gameId=").append(GlobalData.initData.getString("roleId"))
				.append("&service=")
				.append(GlobalData.initData.getString("zoneName"))
				.append("&role=")
				.append(GlobalData.initData.getString("roleName"))
				.append("&grade=")
				.append(GlobalData.initData.getString("roleLevel"));
		// Uses the context field stored by resume, not a parameter, and the callbacks ignore both
		// outcomes.
		GameCenterSDK.getInstance().doSubmitExtendInfo(new ApiCallback() {

			@Override
			public void onSuccess(String content, int code) {

			}

			@Override
			public void onFailure(String content, int code) {

			}
		}, buffer.toString(), (Activity) context);
	}

	/*
	 * 退出
	 */
	public void exitOppoSDK(Context context,
			final OnMoyoProcessListener exitListener) {
		// An exitSDK result of 1 passes through as 1; any other result becomes 3.
		UtilsMoyo.exitSDK(context, new OnMoyoProcessListener() {

			@Override
			public void callback(int type, String returnValue) {

				if (type == 1) {
					exitListener.callback(
							1, null);
				} else {
					exitListener.callback(3,
							null);
				}
			}
		});
	}

}
