/*
 * Connects the game's generic process listeners to a channel user-center SDK through one shared
 * instance. initAnzhiSDK must run first, because it stores the context, builds the CPInfo from
 * GlobalData.initData and registers the callbacks that login, pay, logout and destroy depend on.
 * The SDK reports login, pay and logout results through the single anzhiCallback, which chooses
 * the listener to notify by the callback_key field. A successful login is then exchanged with the
 * game server in getToken, which reports 1 with the server token, 5 on failure, or whatever status
 * the maintenance dialog returns.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.anzhi.usercenter.sdk.AnzhiUserCenter;
import com.anzhi.usercenter.sdk.inter.AnzhiCallback;
import com.anzhi.usercenter.sdk.inter.InitSDKCallback;
import com.anzhi.usercenter.sdk.inter.KeybackCall;
import com.anzhi.usercenter.sdk.item.CPInfo;
import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

class SDKAnzhiChannel {
	private static final String TAG = "anzhiTest";
	/**
	 * Created on the first getInstance call and reused for the life of the process.
	 */
	private static SDKAnzhiChannel instance;
	/**
	 * Assigned only in initAnzhiSDK, so any SDK call made before init dereferences null.
	 */
	private AnzhiUserCenter mAnzhiCenter;
	private OnMoyoProcessListener payListener;// 支付
	private OnMoyoProcessListener logoutListener;// 切换账号
	private OnMoyoProcessListener initListener;// 初始化
	private OnMoyoProcessListener loginListener;// 登陆
	private Context context;
	/**
	 * Holds the order from the latest payAnzhiSDK call so the pay result can return its user info.
	 */
	private MoyoPayInfo payInfo;

	// 响应中心服务器调用
	private KeybackCall keybackCall = new KeybackCall() {

		@Override
		public void KeybackCall(String msg) {

		}
	};

	// 初始化响应
	private InitSDKCallback initSDKCallback = new InitSDKCallback() {

		@Override
		public void ininSdkCallcack() {
			// Init is reported as success (1) once the SDK signals completion; this callback has
			// no failure branch.
			initListener.callback(1, null);
		}
	};
	private AnzhiCallback anzhiCallback = new AnzhiCallback() {

		@Override
		public void onCallback(CPInfo cpInfo, String jsonData) {
			Log.e(TAG, "result " + jsonData);
			JSONObject js;
			try {
				js = new JSONObject(jsonData);

				String key = js.optString("callback_key");

				// 支付连接监听响应
				if ("key_pay".equals(key)) {
					int code = js.optInt("code");
					String desc = js.optString("desc");
					String order_id = js.optString("order_id");
					String price = js.optString("price");
					String time = js.optString("time");
					// Codes 200 and 201 both count as a paid order; any other code reports status
					// 2 with the server's code_desc text.
					if (code == 200 || code == 201) {
						Toast.makeText(context,
								"新银联测试支付成功 \n订单号: " + order_id + "\n金额: "
										+ price + "\n时间: " + time,
								Toast.LENGTH_SHORT).show();
						payListener.callback(1,
								payInfo.getUserInfo());
					} else {
						Toast.makeText(context, desc, Toast.LENGTH_SHORT)
								.show();
						// getString throws when code_desc is absent, so control jumps to the catch
						// below and the pay listener is never called.
						payListener.callback(2,
								js.getString("code_desc"));
					}
				} else if ("key_logout".equals(key)) {
					Toast.makeText(context, "已退出账户 ", Toast.LENGTH_SHORT).show();
					if (logoutListener != null) {
						logoutListener.callback(1, null);
					}
				} else if ("key_login".equals(key)) {
					// 登陆响应
					int code = js.optInt("code");
					String sid = js.optString("sid");
					String uin = js.optString("uid");

					// On code 200 the sid and uid are joined as sid_uid, e.g. "ab12_345", and that
					// string is the token sent to the game server.
					if (code == 200) {
						if (loginListener != null) {
							getToken(sid + "_" + uin, loginListener);
						}
					} else {
						loginListener.callback(2, null);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private SDKAnzhiChannel() {
	}

	public static SDKAnzhiChannel getInstance() {
		if (instance == null) {
			instance = new SDKAnzhiChannel();
		}
		return instance;
	}

	public void anzhiLogoutListener(OnMoyoProcessListener listener) {
		logoutListener = listener;
	}

	public void loginAnzhiSDK(Context context, OnMoyoProcessListener listener) {
		loginListener = listener;
		// Needs initAnzhiSDK first; the outcome arrives later in anzhiCallback under key_login.
		mAnzhiCenter.login(context, true);
	}

	// 初始化SDK
	public void initAnzhiSDK(Context context, Bundle initData,
			OnMoyoProcessListener listener) {
		// Kept because the callbacks later show toasts and the login progress dialog with this
		// context.
		this.context = context;
		initListener = listener;
		CPInfo cpi = new CPInfo();
		// The key, secret and debug flag come from GlobalData.initData, not from the initData
		// argument.
		cpi.setAppKey(GlobalData.initData.getString("appKey"));
		cpi.setSecret(GlobalData.initData.getString("appSecret"));
		cpi.setChannel("AnZhi");
		cpi.setGameName("名侦探柯南OL");
		mAnzhiCenter = AnzhiUserCenter.getInstance();
		// 初始化安智SDK
		mAnzhiCenter.azinitSDK((Activity) context, cpi, initSDKCallback);
		// 设置debug模式
		mAnzhiCenter.setOpendTestLog(GlobalData.initData.getBoolean("debugMode"));
		mAnzhiCenter.setKeybackCall(keybackCall);
		// 设置接收信息回调
		mAnzhiCenter.setCallback(anzhiCallback);
		// 设置安智SDK转向
		mAnzhiCenter.setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	// 支付
	public void payAnzhiSDK(Context context, MoyoPayInfo payInfo,
			OnMoyoProcessListener listener) {
		this.payInfo = payInfo;
		this.payListener = listener;
		// Packs five pipe-separated fields: mid, app id, channel id, an empty slot and user info,
		// e.g. "m1|100|7||u9".
		String extra = payInfo.getMid() + "|"
				+ GlobalData.initData.getInt("moyoAppId") + "|"
				+ GlobalData.initData.getInt("cid") + "|" + "" + "|"
				+ payInfo.getUserInfo();
		// The pay outcome is delivered asynchronously to anzhiCallback under key_pay.
		mAnzhiCenter.pay(context, 0, payInfo.getPrice(),
				payInfo.getProductName(), extra);
	}

	public void anzhiCenter(Context context, OnMoyoProcessListener listener) {
	}

	public void logoutAnzhi(Context context, OnMoyoProcessListener listener) {
		logoutListener = listener;
		mAnzhiCenter.logout(context);
	}

	/**
	 * Shows the shared exit confirmation; on status 1 it ends the SDK session and reports 1, and
	 * any other answer reports 3.
	 */
	public void quitAnzhi(final Context context,
			final OnMoyoProcessListener quitListener) {
		UtilsMoyo.exitSDK(context, new OnMoyoProcessListener() {

			@Override
			public void callback(int status, String msg) {
				if (status == 1) {
					AnzhiUserCenter.getInstance().gameOver(context);
					quitListener.callback(1, null);
				} else {
					quitListener.callback(3, null);
				}
			}
		});
	}

	public void destroy(Context context) {
		mAnzhiCenter.gameOver(context);
	}

	/**
	 * Sends a user_act request carrying the channel token to the game server and turns the JSON
	 * reply into a listener status.
	 */
	private void getToken(String token, final OnMoyoProcessListener listener) {

		// A non-cancelable dialog blocks input until the reply; jsonDataArrived dismisses it on
		// every path it takes.
		final ProgressDialog dialog = ProgressDialog.show(context, "", "登录中...",
				true);
		dialog.setCancelable(false);

		JSONObject request = new JSONObject();
		// A JSONException here is only logged, so the request still goes out with whatever fields
		// were put before it.
		try {
			request.put("mod", "user_act");
			request.put("system", "android");
			request.put("app", GlobalData.initData.getString("app"));
			request.put("imei", UtilsMoyo.getImei(context));
			request.put("cid", GlobalData.initData.getInt("cid"));
			request.put("ua", UtilsMoyo.getUA() + "_"
					+ UtilsMoyo.getSize(context));
			request.put("appid", GlobalData.initData.getInt("moyoAppId"));
			request.put("appkey", GlobalData.initData.getString("moyoAppKey"));
			request.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetManager.getInstance().httpRequestEx(request.toString(), null, NetManager.CMDData.FT_JSON,
				new HttpResponseEx() {

					@Override
					public void streamDataArrived(InputStream streamData,
							String filePath) {
					}

					@Override
					public void plainDataArrived(ByteArrayOutputStream plainData) {
					}

					@Override
					public void jsonDataArrived(JSONObject jsonData) {
						// A null reply means the request failed, which is reported as 5.
						if (jsonData == null) {
							listener.callback(5, null);
							dialog.dismiss();
							return;
						}
						Log.i("jsonObject", jsonData.toString());
						try {
							// Status 7 shows the server's msg and forwards the status the
							// maintenance dialog returns.
							if (jsonData.getInt("status") == 7) {
								UtilsMoyo.showMaintenance(context,
										jsonData.getString("msg"),
										new OnMoyoProcessListener() {

											@Override
											public void callback(int status,
													String msg) {
												dialog.dismiss();
												listener.callback(status, null);
											}
										});
							} else if (jsonData.getInt("status") == 1) {
								// isNull is true for a missing or null iscode, so isCode defaults
								// to 0.
								GlobalData.initData.putInt("isCode", jsonData.isNull("iscode")?0:jsonData.getInt("iscode"));
								listener.callback(1,
										jsonData.getString("token"));
							} else {
								// Any other status shows err_msg and reports 5 once the dialog is
								// closed.
								UtilsMoyo.showMaintenance(context,
										jsonData.getString("err_msg"),
										new OnMoyoProcessListener() {

											@Override
											public void callback(int status,
													String msg) {
												listener.callback(
														5, null);
											}
										});
							}
						} catch (JSONException e) {
							e.printStackTrace();
							listener.callback(5, null);
						}
						dialog.dismiss();
					}
				});
	}

}
