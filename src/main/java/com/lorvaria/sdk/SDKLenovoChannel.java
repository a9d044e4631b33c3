/*
 * Connects login, payment and exit to LenovoGameApi. initLenovoSDK initializes the API and
 * immediately starts auto login, so the listener passed to init receives the login outcome; no
 * separate login call exists. A successful auto login sends its result string through myHandler to
 * getToken, which posts it to the game server and reports the JSON reply. payLenovoSDK maps result
 * codes to listener codes, and exitLenovoSDK reports 1 when the quit flow finishes.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lenovo.lsf.gamesdk.LenovoGameApi;
import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

class SDKLenovoChannel {

	private static SDKLenovoChannel instance;
	private AlertDialog.Builder alertDialogBuilder;
	private OnMoyoProcessListener loginListener;
	private OnMoyoProcessListener quitListener;
	private Context context = null;
	
	private static boolean isLogin = false;
	private static final int MSG_LOGIN_AUTO_ONEKEY = 2;
	
	/**
	 * A Handler built with no arguments binds to the looper of the thread that creates the
	 * instance, so the first getInstance call needs a thread with a Looper.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_LOGIN_AUTO_ONEKEY:
	                // A successful login with no result string is reported as 2, and no server
	                // request is made.
	                if (msg.obj == null) {
	                    loginListener.callback(2, null);
	                    break;
	                }
	                // 获取token
	                getToken(SDKLenovoChannel.this.context, (String) msg.obj, loginListener);
					break;
				default:
					break;
			}
		}
	};

	private SDKLenovoChannel() {
	}

	public static SDKLenovoChannel getInstance() {
		if (instance == null) {
			instance = new SDKLenovoChannel();
		}
		return instance;
	}

	public void initLenovoSDK(Context context, Bundle bundle, OnMoyoProcessListener loginListener) {
		// Both are kept because the login result arrives asynchronously through myHandler.
		this.context = context;
		this.loginListener = loginListener;
		
		LenovoGameApi.doInit((Activity) context, GlobalData.initData.getString("appId"));
		// Login starts during init, before the confirm dialog builder below is created.
		getTokenByQuickLogin(context);

		alertDialogBuilder = new AlertDialog.Builder(context).setMessage("是否确定退出？").setCancelable(true)
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}

				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

	}
	
	/**
     * 一键自动登录
     */
	private void getTokenByQuickLogin(Context context) {
		// On success the result goes through myHandler, so getToken, which shows a ProgressDialog,
		// runs on the handler's thread. On failure, 2 is reported directly from the SDK callback.
		LenovoGameApi.doAutoLogin((Activity) context, new LenovoGameApi.IAuthResult() {
			@Override
			public void onFinished(boolean isSuccess ,String resultData) {
			    Message msg = new Message();
			    msg.what = MSG_LOGIN_AUTO_ONEKEY;
			    msg.obj = resultData;
				if (isSuccess) {
				    myHandler.sendMessage(msg);
				} else {
					loginListener.callback(2, null);
				}
			}
		});
	}
	

	public void payLenovoSDK(Context context, final MoyoPayInfo payInfo, final OnMoyoProcessListener payListener) {
		LenovoGameApi.GamePayRequest payRequest = new LenovoGameApi.GamePayRequest();
		payRequest.addParam("notifyurl", ""); // 游戏服务器的支付结果通知地址
		payRequest.addParam("appid", GlobalData.initData.getString("appId")); // 游戏应用id
		payRequest.addParam("waresid",2406); // 商品id
		payRequest.addParam("exorderno", payInfo.getOrderId()); // 订单号
		// Multiplies by 100, so a price of 6 is sent as 600.
		payRequest.addParam("price", payInfo.getPrice() * 100); // 订单金额（以分为单位）
		// Joins mid, moyoAppId, cid, order id and userInfo with "|", for example "m1|10|3|o9|u".
		payRequest.addParam("cpprivateinfo", payInfo.getMid() + "|" + GlobalData.initData.getInt("moyoAppId") + "|" + GlobalData.initData.getInt("cid") + "|" + payInfo.getOrderId() + "|" + payInfo.getUserInfo());
		// Signing with appKey happens inside doPay. No signature is checked on return: 1001
		// reports 1 with userInfo, 1003 reports 3, and every other code reports 2.
		LenovoGameApi.doPay((Activity) context, GlobalData.initData.getString("appKey"), payRequest, new LenovoGameApi.IPayResult() {
			@Override
			public void onPayResult(int resultCode, String signValue, String resultInfo) {
				if (1001 == resultCode) {
					// 支付成功
					payListener.callback(1, payInfo.getUserInfo());
				}
				else if (1003 == resultCode) {
					payListener.callback(3, null);
				}
				else {
					// 支付失败
					payListener.callback(2, null);
				}
			}
		});
		
	}

	public void exitLenovoSDK(Context context, final OnMoyoProcessListener quitListener) {
		this.quitListener = quitListener;
		LenovoGameApi.doQuit((Activity) context, new LenovoGameApi.IQuitCallback() {
			@Override
			public void onFinished(String result) {
				// Reports 1 whatever result string the quit callback passes.
				quitListener.callback(1, null);
			}
		});
	}
	
	/**
	 * 登录成功，向服务器发送验证token
	 * 
	 * @param token
	 */
	private void getToken(final Context context, final String token, final OnMoyoProcessListener loginListener) {
		// This non-cancellable modal dialog is dismissed on every reply branch below.
		final ProgressDialog dialog = ProgressDialog.show(context, "", "登录中...", true);
		dialog.setCancelable(false);
		
		JSONObject jsonObject = new JSONObject();
		// A failing put is only logged, so a partly filled object is still sent.
		try {
			jsonObject.put("mod", "user_act");
			jsonObject.put("system", "android");
			jsonObject.put("app", GlobalData.initData.getString("app"));
			jsonObject.put("imei", UtilsMoyo.getImei(context));
			jsonObject.put("cid", GlobalData.initData.getInt("cid"));
			jsonObject.put("ua", UtilsMoyo.getUA() + "_" + UtilsMoyo.getSize(context));
			jsonObject.put("appid", GlobalData.initData.getInt("moyoAppId"));
			jsonObject.put("appkey", GlobalData.initData.getString("moyoAppKey"));
			jsonObject.put("token", token);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		NetManager.getInstance().httpRequestEx(jsonObject.toString(), null, NetManager.CMDData.FT_JSON, new HttpResponseEx() {
			
			@Override
			public void streamDataArrived(InputStream is, String path) {
			}
			@Override
			public void plainDataArrived(ByteArrayOutputStream plainData) {
			}
			@Override
			public void jsonDataArrived(JSONObject jsonObject) {
				// A null reply reports 5.
				if (jsonObject == null) {
					loginListener.callback(5, null);
					dialog.dismiss();
				} else {
					Log.i("jsonObject", jsonObject.toString());
					try {
						// Status 7 shows "msg" in the maintenance dialog and passes on the code
						// that the dialog reports.
						if (jsonObject.getInt("status") == 7) {
							UtilsMoyo.showMaintenance(context, jsonObject.getString("msg"), new OnMoyoProcessListener() {

								@Override
								public void callback(int code, String result) {
									dialog.dismiss();
									loginListener.callback(code, null);
								}
							});
						} else if (jsonObject.getInt("status") == 1) {
							// Stores "iscode" as isCode, or 0 when it is missing or null, before
							// the listener receives the server token with 1.
							GlobalData.initData.putInt("isCode", jsonObject.isNull("iscode") ? 0 : jsonObject.getInt("iscode"));
							loginListener.callback(1, jsonObject.getString("token"));
						} else {
							// Any other status shows "err_msg" and reports 5 after the dialog
							// calls back.
							UtilsMoyo.showMaintenance(context, jsonObject.getString("err_msg"), new OnMoyoProcessListener() {

								@Override
								public void callback(int code, String result) {
									loginListener.callback(5, null);
								}
							});

						}
					} catch (JSONException e) {
						// A reply missing "status", "token" or the message key reports 5.
						e.printStackTrace();
						loginListener.callback(5, null);
					}
					// Runs for every non-null reply, including the status 7 path, whose callback
					// also dismisses the dialog.
					dialog.dismiss();
				}
			}
		});
	}

}
