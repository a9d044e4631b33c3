/*
 * Connects the SogouGamePlatform game-center SDK to the app's OnMoyoProcessListener callbacks for
 * init, login, payment, account switching, exit and the float menu. After an SDK login, or after
 * an account refresh registered by changeLoginSDK, getMoyoId exchanges the user id and session key
 * for a backend token through NetManager. Results reach the listener as codes: 1 for success, 2
 * for an SDK failure, and 5 for a failed or unparsable backend reply. One shared instance holds
 * the platform and a float menu that is created at first login, shown again on resume and hidden
 * on pause. Payment and token exchange read GlobalData.initData, so it must already hold app, cid,
 * moyoAppId and moyoAppKey.
 */
package com.lorvaria.sdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;
import com.sogou.gamecenter.sdk.FloatMenu;
import com.sogou.gamecenter.sdk.SogouGamePlatform;
import com.sogou.gamecenter.sdk.bean.SogouGameConfig;
import com.sogou.gamecenter.sdk.bean.UserInfo;
import com.sogou.gamecenter.sdk.listener.InitCallbackListener;
import com.sogou.gamecenter.sdk.listener.LoginCallbackListener;
import com.sogou.gamecenter.sdk.listener.OnExitListener;
import com.sogou.gamecenter.sdk.listener.PayCallbackListener;
import com.sogou.gamecenter.sdk.listener.RefreshUserListener;
import com.sogou.gamecenter.sdk.service.UserService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SDKSouGouChannel {
	/**
	 * Tags passed as the type argument of getMoyoId to mark a first login or an account switch.
	 */
	public static final int LOGIN = 1;
	public static final int CHANGE = 2;
	/**
	 * Shared instance, built on the first getInstance call and reused after that.
	 */
	public static SDKSouGouChannel instance;
	private SogouGamePlatform mSogouGamePlatform;
	/**
	 * Stays null until the first successful login, so resume and pause do nothing before then.
	 */
	private FloatMenu mFloatMenu = null;

	private SDKSouGouChannel() {
		mSogouGamePlatform = SogouGamePlatform.getInstance();
	}

	public static SDKSouGouChannel getInstance() {
		if (instance == null) {
			instance = new SDKSouGouChannel();
		}
		return instance;
	}

	/**
	 * Missing bundle keys fall back to the Bundle defaults: false for debugMode, 0 for gid and
	 * null for appKey.
	 */
	public void initSougouSDK(final Context context, final Bundle data,
			final OnMoyoProcessListener initListener) {
		SogouGameConfig config = new SogouGameConfig();
		config.devMode = data.getBoolean("debugMode");
		config.gid = data.getInt("gid");
		config.appKey = data.getString("appKey");
		config.gameName = "名侦探柯南OL";
		// The config is passed to prepare before init starts.
		mSogouGamePlatform.prepare(context, config);
		mSogouGamePlatform.init(context, new InitCallbackListener() {
			public void initSuccess() {
				initListener.callback(1, null);
			}

			public void initFail(int code, String msg) {
				// The SDK's failure code and message are dropped, and the caller only gets 2.
				initListener.callback(2, null);
			}
		});
	}

	public void loginSougouSDK(final Context context,
			final OnMoyoProcessListener loginListener) {
		UserService.getInstance().login(context, new LoginCallbackListener() {
			public void loginSuccess(int code, UserInfo userInfo) {
				Log.d("Sogou", "CP loginSuccess:" + userInfo);
				// The menu is built once, so later logins show the same menu again.
				if (mFloatMenu == null){
					mFloatMenu = mSogouGamePlatform.createFloatMenu(context, true);
				}

				mFloatMenu.show();
				// The listener is not called here; getMoyoId reports the final result after the
				// backend replies.
				getMoyoId(context, userInfo, loginListener, LOGIN);
			}

			public void loginFail(int code, String msg) {
				Log.d("Sogou", "CP loginFail:" + msg);
				loginListener.callback(2, null);
			}
		});
	}

	public void paySougouSDK(final Context context,
			final MoyoPayInfo payInfo, final OnMoyoProcessListener payListener) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("currency", payInfo.getProductName());// 货币名称
		// Products per unit of price, for example a count of 600 at a price of 6 gives a rate of
		// 100.
		data.put("rate", payInfo.getCount() / payInfo.getPrice());// 1元可购买的产品数量
		data.put("product_name", payInfo.getProductName());// 产品名称
		data.put("amount", payInfo.getPrice());// 价格
		data.put("unit_price", payInfo.getPrice());// 单价
		data.put("product_number", "1");// 固定值
		// Pipe-joined passthrough fields mid|moyoAppId|cid||userInfo, with an empty fourth field
		// between the two separators.
		data.put("app_data", payInfo.getMid() + "|" + GlobalData.initData.getInt("moyoAppId") + "|" + GlobalData.initData.getInt("cid") + "|" + "|" + payInfo.getUserInfo());// 透传参数，将在回调中原值返回

		data.put("appmodes", false);// 不使用游戏后台部署模式
		mSogouGamePlatform.pay(context, data, new PayCallbackListener() {
			public void paySuccess(String orderId, String appData) {
				// On success the caller gets payInfo.getUserInfo() back, not the SDK order id.
				payListener.callback(1, payInfo.getUserInfo());
			}

			public void payFail(int code, String orderId, String appData) {
				payListener.callback(2, null);
			}
		});
	}

	/**
	 * Shows a progress dialog that cannot be cancelled and builds a user_act request carrying the
	 * device, app and channel identity. It sends the request as JSON and turns the reply into a
	 * listener code.
	 */
	private void getMoyoId(final Context context, final UserInfo userInfo,
			final OnMoyoProcessListener loginListener, final int type) {
		final ProgressDialog dialog = ProgressDialog.show(context, "", "登录中...",
				true);
		dialog.setCancelable(false);

		JSONObject obj = new JSONObject();
		try {

			obj.put("mod", "user_act");
			obj.put("system", "android");
			obj.put("app", GlobalData.initData.getString("app"));
			obj.put("imei", UtilsMoyo.getImei(context));
			obj.put("cid", GlobalData.initData.getInt("cid"));
			obj.put("ua", UtilsMoyo.getUA() + "_" + UtilsMoyo.getSize(context));

			obj.put("appid", GlobalData.initData.getInt("moyoAppId"));
			obj.put("appkey", GlobalData.initData.getString("moyoAppKey"));
			// The token is the user id and session key joined by a pipe, for example 123 and abc
			// give "123|abc".
			obj.put("token", userInfo.getUserId() + "|"
					+ userInfo.getSessionKey());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		NetManager.getInstance().httpRequestEx(obj.toString(), null,
				NetManager.CMDData.FT_JSON, new HttpResponseEx() {
					@Override
					public void streamDataArrived(InputStream inputStream,
							String imagePath) {
					}

					@Override
					public void plainDataArrived(
							ByteArrayOutputStream data) {
					}

					@Override
					public void jsonDataArrived(JSONObject jsonObject) {
						// A null reply means no usable JSON arrived, so the caller gets 5 and the
						// dialog closes.
						if (jsonObject == null) {
							loginListener.callback(5, null);
							dialog.dismiss();
							return;
						}
						// 响应中含有登录令牌，只记录状态
						Log.i("jsonObject", "status:" + jsonObject.optInt("status"));
						try {
							// Status 7 shows the server's msg through showMaintenance, and the
							// caller gets whatever result that dialog reports.
							if (jsonObject.getInt("status") == 7) {
								UtilsMoyo.showMaintenance(context,
										jsonObject.getString("msg"),
										new OnMoyoProcessListener() {
											@Override
											public void callback(int result,
													String token) {
												dialog.dismiss();
												loginListener
														.callback(result, null);
											}
										});
							} else if (jsonObject.getInt("status") == 1) {

								// Stores iscode as isCode in initData, using 0 when the key is
								// absent or null.
								GlobalData.initData.putInt("isCode",
										jsonObject.isNull("iscode") ? 0
												: jsonObject.getInt("iscode"));
								loginListener.callback(1,
										jsonObject.getString("token"));

							} else {
								// Any status other than 1 or 7 shows err_msg, and the caller gets
								// 5 once the dialog calls back.
								UtilsMoyo.showMaintenance(context,
										jsonObject.getString("err_msg"),
										new OnMoyoProcessListener() {
											@Override
											public void callback(int result,
													String token) {
												loginListener.callback(5, null);
											}
										});
							}
						} catch (JSONException e) {
							e.printStackTrace();
							loginListener.callback(5, null);
						}
						// Runs on every path that has a non-null reply, including the maintenance
						// paths.
						dialog.dismiss();
					}
				});
	}

	public void changeLoginSDK(final Context context,
			final OnMoyoProcessListener changeListener) {
		// Nothing is reported right away; each refresh the SDK delivers runs a new token exchange
		// tagged CHANGE.
		mSogouGamePlatform.addRefreshUserListener(new RefreshUserListener() {
			public void refresh(final UserInfo userInfo) {
				getMoyoId(context, userInfo, changeListener, CHANGE);
			}
		});
	}

    public void exitSougouSDK(final Context context,final OnMoyoProcessListener exitListener) {
    	// If the platform is null, exitListener is never called.
    	if(mSogouGamePlatform != null){
    		mSogouGamePlatform.exit(new OnExitListener(context) {
   			 
	             @Override 
	             public void onCompleted() { // 成功退出回调
					  exitListener.callback(1, null);
	             }
    		});
    	}
     }

	public void resume(Context context) {
		if (mFloatMenu != null){
			// Moves the menu to position 10,10 before showing it again.
			mFloatMenu.setParamsXY(10, 10);
			mFloatMenu.show();
		}
	}
	
	public void pause() {
		if (mFloatMenu != null){
			mFloatMenu.hide();
		}
	}

	public void destroy() {
		// Passes null to addRefreshUserListener to replace the listener that changeLoginSDK
		// registered.
		mSogouGamePlatform.addRefreshUserListener(null);
	}
}
