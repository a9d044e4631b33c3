/*
 * Adapts a vendor game SDK's init, login and payment to the app's OnMoyoProcessListener callbacks,
 * where 1 means success, 2 failure, 3 cancel and 5 a failed or unreadable backend reply. Login
 * runs the SDK's account login, then getToken trades the SDK player id and token for a backend
 * token. Pay first asks the backend for an order in createOrder, then passes the returned order id
 * to GamePayer. The singleton shares state between calls: initSDK must run before loginSDK because
 * it sets mGamePlatform, and a successful login stores the playerId that createOrder sends as uid.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.gionee.gamesdk.AccountInfo;
import com.gionee.gamesdk.GamePayer;
import com.gionee.gamesdk.GamePlatform;
import com.gionee.gamesdk.OrderInfo;
import com.gionee.gsp.GnEFloatingBoxPositionModel;
import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SDkGioneeChannel {

	/**
	 * Request code handed to GamePlatform.loginAccount.
	 */
	public static final int LOGIN_REQUEST_CODE = 111;
	/**
	 * Created by the first getInstance call and returned on every later call.
	 */
	public static SDkGioneeChannel instance = null;
	private GamePlatform mGamePlatform = null; // 游戏平台SDK入口
	private GamePayer mGamePayer = null;
	private GamePayer.GamePayCallback mGamePayCallback = null;
	/**
	 * Holds the listener from the latest paySDK call; createOrder's reply handler reports order
	 * failures through it.
	 */
	private OnMoyoProcessListener payListener = null;
	/**
	 * Null until a login succeeds; createOrder reads it as the order's uid.
	 */
	String playerId = null;

	private SDkGioneeChannel() {
	}

	public static SDkGioneeChannel getInstance() {
		if (instance == null) {
			instance = new SDkGioneeChannel();
		}
		return instance;
	}

	// 初始化应用平台
	public void initSDK(Context context, OnMoyoProcessListener initListener) {
		try {
			// The context must be an Activity; a failed cast, like any other exception here, lands
			// in the catch and reports 2.
			mGamePlatform = GamePlatform.getInstance((Activity)context);
			// 设置悬浮窗口在游戏画面上停靠的位置
			mGamePlatform.setFloatingBoxOriginPosition(
					GnEFloatingBoxPositionModel.LEFT_TOP);
			mGamePlatform.init(GlobalData.initData.getString("apiKey"));// 初始公用平台 KEY
			initListener.callback(1, null);
		} catch (Exception e) {
			e.printStackTrace();
			initListener.callback(2, null);
		}
	}

	// 金立登录回调
	public void loginSDK(final Context context, final OnMoyoProcessListener loginListener) {
		// On success the SDK's player id and token go on to getToken, which makes the final
		// callback; SDK errors report 2 and cancels report 3.
		mGamePlatform.loginAccount(LOGIN_REQUEST_CODE, true, new GamePlatform.LoginListener() {
					@Override
					public void onSuccess(AccountInfo accountInfo) {
						playerId = accountInfo.mPlayerId;
						String amigoToken = accountInfo.mToken;
						getToken(context, playerId, amigoToken, loginListener);
					}

					@Override
					public void onError(Exception e) {
						loginListener.callback(2, null);
					}

					@Override
					public void onCancel() {
						loginListener.callback(3, null);
					}
				});
	}

	public void paySDK(final Context context, final MoyoPayInfo payInfo, final OnMoyoProcessListener payListener) {
		// The payer is built on the first pay only. The callback is built on every pay, so it
		// reports this call's payInfo to this call's payListener.
		this.payListener = payListener;
		if (mGamePayer == null) {
			mGamePayer = new GamePayer((Activity)context);
		}

		mGamePayCallback = mGamePayer.new GamePayCallback() {
			@Override
			public void onPaySuccess() {
				// Success hands payInfo's user info back as the result; onPayFail drops its state
				// code.
				payListener.callback(1, payInfo.getUserInfo());
			}

			@Override
			public void onPayCancel() {
				payListener.callback(3, null);
			}

			@Override
			public void onPayFail(String stateCode) {
				payListener.callback(2, null);
			}
		};

        // An exception thrown while starting the order is only printed, and the listener gets no
        // callback.
        try {
			createOrder(context, payInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a blocking dialog, posts a user_act request and maps the reply: no JSON gives 5,
	 * status 7 shows the maintenance message and forwards its code, status 1 gives 1 with the
	 * backend token, and any other status shows err_msg and then gives 5.
	 */
	private void getToken(final Context context, String playerId, String amigoToken, final OnMoyoProcessListener loginListener) {
		final ProgressDialog dialog = ProgressDialog.show(context, "", "登录中...", true);
		// Non-cancelable, so the dialog stays up until the reply handler dismisses it.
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
			// The backend token is built as playerId|amigoToken, e.g. player "p1" and token "t9"
			// give "p1|t9".
			obj.put("token", playerId + "|" + amigoToken);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		NetManager.getInstance().httpRequestEx(obj.toString(), null, NetManager.CMDData.FT_JSON, new HttpResponseEx() {
			@Override
			public void streamDataArrived(InputStream is, String path) {
			}

			@Override
			public void plainDataArrived(ByteArrayOutputStream baos) {
			}

			@Override
			public void jsonDataArrived(JSONObject jsonObject) {
				if (jsonObject == null) {
					loginListener.callback(5, null);
					dialog.dismiss();
				} else {
					Log.i("jsonObject", jsonObject.toString());
					try {
						if (jsonObject.getInt("status") == 7) {
							UtilsMoyo.showMaintenance(context, jsonObject.getString("msg"), new OnMoyoProcessListener() {

								@Override
								public void callback(int code, String info) {
									dialog.dismiss();
									loginListener.callback(code, null);
								}
							});
						} else if (jsonObject.getInt("status") == 1) {
							// isNull is true for a missing key or a JSON null, so isCode is stored
							// as 0 in both cases.
							GlobalData.initData.putInt("isCode",jsonObject.isNull("iscode")?0:jsonObject.getInt("iscode"));
							loginListener.callback(1, jsonObject.getString("token"));
						} else {
							UtilsMoyo.showMaintenance(context, jsonObject.getString("err_msg"), new OnMoyoProcessListener() {

								@Override
								public void callback(int code, String info) {
									loginListener.callback(5, null);
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
						loginListener.callback(5, null);
					}
					// Runs for every non-null reply, including status 7, whose maintenance
					// callback also dismisses the dialog.
					dialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * Posts an order_act request with the price and uid, then on status 1 starts GamePayer.pay;
	 * the pay result arrives through the mGamePayCallback built in paySDK.
	 */
	private void createOrder(final Context context, final MoyoPayInfo payInfo) throws Exception {
		final ProgressDialog dialog = ProgressDialog.show(context, "", "获取订单中...", true);
		dialog.setCancelable(false);
		
		JSONObject obj = new JSONObject();
		try {
			// Five fields joined by "|", the fourth always empty: mid "m1", appid 100, cid 5 and
			// user info "u" give "m1|100|5||u".
			String customInfo = payInfo.getMid()+"|"+GlobalData.initData.getInt("moyoAppId")+"|"+GlobalData.initData.getInt("cid")+"|"+"|"+payInfo.getUserInfo();
			obj.put("mod", "order_act");
			obj.put("system", "android");
			obj.put("app", GlobalData.initData.getString("app"));
			obj.put("imei", UtilsMoyo.getImei(context));
			obj.put("cid", GlobalData.initData.getInt("cid"));
			obj.put("ua", UtilsMoyo.getUA() + "_" + UtilsMoyo.getSize(context));
			obj.put("appid", GlobalData.initData.getInt("moyoAppId"));
			obj.put("appkey", GlobalData.initData.getString("moyoAppKey"));
			obj.put("app_ext", customInfo);
			obj.put("money", payInfo.getPrice());
			// If no login has succeeded, playerId is null and org.json's put removes the key, so
			// uid is left out.
			obj.put("uid", playerId); 
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		NetManager.getInstance().httpRequestEx(obj.toString(), null, NetManager.CMDData.FT_JSON, new HttpResponseEx() {
			@Override
			public void streamDataArrived(InputStream is, String path) {
			}

			@Override
			public void plainDataArrived(ByteArrayOutputStream baos) {
			}

			@Override
			public void jsonDataArrived(JSONObject jsonObject) {
				if (jsonObject == null) {
					payListener.callback(5, null);
					dialog.dismiss();
				} else {
					Log.i("jsonObject", jsonObject.toString());
					try {
						if (jsonObject.getInt("status") == 7) {
							UtilsMoyo.showMaintenance(context, jsonObject.getString("msg"), new OnMoyoProcessListener() {

								@Override
								public void callback(int code, String info) {
									dialog.dismiss();
									payListener.callback(code, null);
								}
							});

						} else if (jsonObject.getInt("status") == 1) {
							// The order carries the apiKey plus the backend's order_id and ctime.
							OrderInfo orderInfo = new OrderInfo();
							orderInfo.setApiKey(GlobalData.initData.getString("apiKey"));
							orderInfo.setOutOrderNo(jsonObject.getString("order_id"));
							orderInfo.setSubmitTime(jsonObject.getString("ctime"));
							try {
								mGamePayer.pay(orderInfo, mGamePayCallback);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							UtilsMoyo.showMaintenance(context, jsonObject.getString("err_msg"), new OnMoyoProcessListener() {

								@Override
								public void callback(int code, String info) {
									payListener.callback(5, null);
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
						payListener.callback(5, null);
					}
					dialog.dismiss();
				}
			}
		});
	}


	/**
	 * Forwards to the payer only once the first paySDK has created it.
	 */
	public void resume(Context context) {
		if (mGamePayer != null) {
			mGamePayer.onResume();
		}
	}

	public void pause() {
	}

	/**
	 * Has no effect until a payer exists.
	 */
	public void destroy() {
		if (mGamePayer != null) {
			mGamePayer.onDestroy();
		}
	}
}
