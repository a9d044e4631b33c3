/*
 * Adapts a second vendor SDK, HMPay, to the same OnMoyoProcessListener convention (1 success, 2
 * failure, 5 failed backend reply). initSDK stores the Activity context that getToken and the pay
 * handler use later, so it must run first. Login and pay results arrive through the listener
 * fields callbackLogin and callbackPay, which read the listener fields stored by loginSDK, paySDK
 * and floatLogoutListener when each event fires. A successful SDK login leads to getToken. Pay
 * asks the backend for an order, then posts the built ZHPayOrderInfo to mHandler, which calls
 * HMPay.pay.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import com.haima.loginplugin.ZHErrorInfo;
import com.haima.loginplugin.ZHPayUserInfo;
import com.haima.loginplugin.callback.OnCheckUpdateListener;
import com.haima.loginplugin.callback.OnLoginListener;
import com.haima.payPlugin.callback.OnPayListener;
import com.haima.payPlugin.infos.ZHPayOrderInfo;
import com.haima.plugin.haima.HMPay;
import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SDkHaimaChannel {
	public static SDkHaimaChannel instance = null;

	/**
	 * Each holds the listener passed most recently; the SDK callbacks read these fields only when
	 * their events arrive.
	 */
	private OnMoyoProcessListener loginListener ,logoutListener, payListener;
	/**
	 * Set by initSDK and cast to Activity inside mHandler, so it must be an Activity.
	 */
	private Context context = null;

	private SDkHaimaChannel() {
	}

	public static SDkHaimaChannel getInstance() {
		if (instance == null) {
			instance = new SDkHaimaChannel();
		}
		return instance;
	}

	// 初始化应用平台
	public void initSDK(Context context, OnMoyoProcessListener initListener) {
		this.context = context;
		boolean showSDKLogo = false;
		int screenOrientation = 3;
		// A true return from HMPay.init reports 1; false reports 2.
		if (HMPay.init((Activity) context, false, null, callbackCheckUpdate, showSDKLogo, screenOrientation)) {
			initListener.callback(1, null);
		} else {
			initListener.callback(2, null);
		}
	}
	
	// 登录游戏
	public void loginSDK(Context context, final OnMoyoProcessListener loginListener) {
		// Stored before login starts because callbackLogin reads the field, not a parameter.
		this.loginListener = loginListener;
		HMPay.login(context, callbackLogin);
	}
	
	// 支付
	public void paySDK(Context context, MoyoPayInfo payInfo, final OnMoyoProcessListener payListener) {
		// createOrder's reply handler and callbackPay both report to this field.
		this.payListener = payListener;
        try {
			createOrder(context, payInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 设置登出回调
	public void floatLogoutListener(OnMoyoProcessListener logoutListener) {
		this.logoutListener = logoutListener;
	}
	
	public void logout(Context context, final OnMoyoProcessListener logoutListener) {
		// Both exit callbacks are empty, so this call reports nothing back.
		CheckTool.exit(context, new ExitCallBack() {

			@Override
			public void exit() {
			}

			@Override
			public void cancel() {
			}
		});
	}

	public void resume(Context context) {
		HMPay.onResume((Activity) context);
	}

	public void pause() {
		HMPay.onPause();
	}

	public void destroy() {
		// Unregisters the same callbackLogin instance that login passed in.
		HMPay.removeLoginListener(callbackLogin);
	}
	
	// 版本更新事件回调
	private OnCheckUpdateListener callbackCheckUpdate = new OnCheckUpdateListener() {

		@Override
		public void onCheckUpdateFailed(ZHErrorInfo errorInfo, int errorCode) {
		}

		@Override
		public void onCheckUpdateSuccess(boolean needUpdate, boolean forceUpdate, boolean wifiState) {
		}
	};

	// 登录事件回调
	private OnLoginListener callbackLogin = new OnLoginListener() {

		@Override
		public void onLoginFailed(ZHErrorInfo errorInfo) {
			loginListener.callback(2, null);
		}

		@Override
		public void onLoginSuccess(ZHPayUserInfo userInfo) {
			// The backend token is built as udid|loginToken, e.g. "d1" and "k2" give "d1|k2".
			getToken(userInfo.udid + "|" + userInfo.loginToken, loginListener);
		}

		@Override
		public void onLogOut() {
			logoutListener.callback(1, null);
		}
	};

	// 订单支付事件回调
	private OnPayListener callbackPay = new OnPayListener() {

		@Override
		public void onPaySuccess(ZHPayOrderInfo payOrderInfo) {
			// userParam carries back the customInfo string that createOrder put on the order.
			payListener.callback(1, payOrderInfo.userParam);
		}
		
		@Override
		public void onPayFailed(ZHPayOrderInfo payOrderInfo, ZHErrorInfo errorInfo) {
			// The SDK's error info is dropped; the listener only sees 2.
			payListener.callback(2, null);
		}
	};
	
	//创建消息处理机制
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what is not checked, so every message sent here is treated as a pay order.
			HMPay.pay((ZHPayOrderInfo)msg.obj, (Activity)context, callbackPay);
		}
	};
	
	/**
	 * Same exchange and status handling as login, but it uses the stored context, so initSDK must
	 * have run.
	 */
	private void getToken(String token, final OnMoyoProcessListener listener) {
		final ProgressDialog dialog = ProgressDialog.show(context, "", "登录中...", true);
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
			obj.put("token", token);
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
					listener.callback(5, null);
					dialog.dismiss();
				} else {
					Log.i("jsonObject", jsonObject.toString());
					try {
						if (jsonObject.getInt("status") == 7) {
							UtilsMoyo.showMaintenance(context, jsonObject.getString("msg"), new OnMoyoProcessListener() {

								@Override
								public void callback(int code, String info) {
									dialog.dismiss();
									listener.callback(code, null);
								}
							});
						} else if (jsonObject.getInt("status") == 1) {
							// A missing or null iscode is stored as 0.
							GlobalData.initData.putInt("isCode",jsonObject.isNull("iscode")?0:jsonObject.getInt("iscode"));
							listener.callback(1, jsonObject.getString("token"));
						} else {
							UtilsMoyo.showMaintenance(context, jsonObject.getString("err_msg"), new OnMoyoProcessListener() {

								@Override
								public void callback(int code, String info) {
									listener.callback(5, null);
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
						listener.callback(5, null);
					}
					dialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * Posts an order_act request and, on status 1, builds the HMPay order and hands it to
	 * mHandler.
	 */
	private void createOrder(final Context context, final MoyoPayInfo payInfo) throws Exception {
		final ProgressDialog dialog = ProgressDialog.show(context, "", "获取订单中...", true);
		dialog.setCancelable(false);
		
		JSONObject obj = new JSONObject();
		try {
			// Same five-field layout with an empty fourth slot, e.g. "m1|100|5||u".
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
			// No uid is sent; this channel's order request carries no player id.
			obj.put("money", payInfo.getPrice());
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
							// Rebuilt with the same values as the request's app_ext, so userParam
							// matches it.
							String customInfo = payInfo.getMid()+"|"+GlobalData.initData.getInt("moyoAppId")+"|"+GlobalData.initData.getInt("cid")+"|"+"|"+payInfo.getUserInfo();
							ZHPayOrderInfo orderInfo = new ZHPayOrderInfo();
							orderInfo.goodName = payInfo.getProductName();
							orderInfo.gameName = "名侦探柯南OL";
							orderInfo.goodPrice = payInfo.getPrice();
							// The order number is the backend's order_id, which ties the HMPay
							// payment to the backend order.
							orderInfo.orderNo = jsonObject.getString("order_id");
							orderInfo.userParam = customInfo;

							// The order is posted to mHandler instead of being paid from inside
							// the network reply handler.
							Message msg=new Message();
							msg.what=2;
							msg.obj=orderInfo;
							mHandler.sendMessage(msg);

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
					// Runs for every non-null reply; the status 7 maintenance callback dismisses
					// the dialog too.
					dialog.dismiss();
				}
			}
		});
	}
}
