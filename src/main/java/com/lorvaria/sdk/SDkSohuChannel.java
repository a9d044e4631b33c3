/*
 * Wraps the Sohu game SDK for init, login, payment, account change, exit and lifecycle calls
 * through one lazily created instance. Each SDK result is mapped to OnMoyoProcessListener codes, 1
 * for success and 2 for failure or cancel, while codes not handled give no callback. A successful
 * login passes the Sohu uid to getToken, which trades it with the game server for a token.
 * Listeners travel in closures, and isExit is the only state that lasts between calls.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;
import com.sohu.game.pay.ISDKAccountChangeListener;
import com.sohu.game.pay.ISDKExitResult;
import com.sohu.game.pay.ISDKInitializeResult;
import com.sohu.game.pay.ISDKLoginResult;
import com.sohu.game.pay.ISDKMethodResult;
import com.sohu.game.pay.ISDKPayResult;
import com.sohu.game.pay.SohuGameSDK;
import com.sohu.game.pay.SohuPaymentOrder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SDkSohuChannel {

	public static SDkSohuChannel instance;

	/**
	 * 获取sdk实例化对象
	 * 
	 * @return
	 */
	public static SDkSohuChannel getInstance() {
		if (instance == null)
			instance = new SDkSohuChannel();
		return instance;
	}

	private SDkSohuChannel() {

	}

	/**
	 * SDK初始化.
	 * @param context
	 * @param initListener
	 */
	public void initSDK(final Context context, final OnMoyoProcessListener initListener) {
		// The context must be an Activity; failure shows the SDK message in a toast before
		// reporting 2.
		SohuGameSDK.initialize((Activity) context, new ISDKMethodResult.Listener<ISDKInitializeResult>() {
			@Override
			public void onResult(ISDKInitializeResult result) {
				if (result.assertReturnCode(ISDKInitializeResult.RET_CODE.SUCCESS)) {
					initListener.callback(1, null);
				} else {
					Toast.makeText(context, "初始化失败, " + result.getMessage() + "。", Toast.LENGTH_LONG).show();
					initListener.callback(2, null);
				}
			}
		});
	}
	
	/**
	 * SDK登录.
	 * @param context
	 * @param loginListener
	 */
	public void loginSDK(final Context context, final OnMoyoProcessListener loginListener) {
		SohuGameSDK.login((Activity) context, new ISDKMethodResult.Listener<ISDKLoginResult>() {
			@Override
			public void onResult(ISDKLoginResult result) {
				// A return code other than SUCCESS, FAIL or CANCEL leaves loginListener uncalled.
				if (result.assertReturnCode(ISDKLoginResult.RET_CODE.SUCCESS)) {
					// The uid read from the SDK after login is the token sent to the game server.
					getToken(context, SohuGameSDK.getLoginUid(), loginListener);
				} else if (result.assertReturnCode(ISDKLoginResult.RET_CODE.FAIL)) {
					loginListener.callback(2, null);
				} else if (result.assertReturnCode(ISDKLoginResult.RET_CODE.CANCEL)) {
					loginListener.callback(2, null);
				}
			}
		});
	}

	/**
	 * 支付
	 */
	public void paySDK(final Context context, final MoyoPayInfo info, final OnMoyoProcessListener payListener) {
		// Same layout as the Letv order data, e.g. mid m1, app id 10, cid 3 and user info u give
		// "m1|10|3||u".
		String customInfo = info.getMid() + "|" + GlobalData.initData.getInt("moyoAppId") + "|" + GlobalData.initData.getInt("cid") + "|" + "|" + info.getUserInfo();
		// The price is multiplied by 100 before it goes to the order, e.g. a price of 6 is sent as
		// 600.
		SohuPaymentOrder order = new SohuPaymentOrder(info.getPrice() * 100, info.getProductId(), info.getProductName(), customInfo);
		SohuGameSDK.pay((Activity) context, order, new ISDKMethodResult.Listener<ISDKPayResult>() {
			@Override
			public void onResult(ISDKPayResult result) {
				if (result.assertReturnCode(ISDKPayResult.RET_CODE.SUCCESS)) {
					// Success hands the caller's own user info back as the data.
					payListener.callback(1, info.getUserInfo());
				} else if (result.assertReturnCode(ISDKPayResult.RET_CODE.ORDER_FAIL)) {
					payListener.callback(2, null);
				} else if (result.assertReturnCode(ISDKPayResult.RET_CODE.FAIL)) {
					payListener.callback(2, null);
				} else if (result.assertReturnCode(ISDKPayResult.RET_CODE.CANCEL)) {
					payListener.callback(2, null);
				} 
			}
		});
	}

	/**
	 * SDK注销.
	 * @param logoutListener
	 */
	public void floatLogoutListener(final OnMoyoProcessListener logoutListener) {
		// Codes other than SUCCESS and FAIL reach no listener.
		SohuGameSDK.setAccountChangeListener(new ISDKAccountChangeListener() {
			public void onAccountChangeListener(ISDKAccountChangeListener.RET_CODE code) {
				if (ISDKAccountChangeListener.RET_CODE.SUCCESS.equals(code)) {
					logoutListener.callback(1, null);
					Log.d("game.user", "onAccountChangeListener success");
				} else if (ISDKAccountChangeListener.RET_CODE.FAIL.equals(code)) {
					logoutListener.callback(2, null);
					Log.d("game.user", "onAccountChangeListener FAIL");
				}
			}
		});
	}

	/**
	 * Set from the result of SohuGameSDK.exit; once true, later exit requests skip the SDK call.
	 */
	private boolean isExit = false;  
	
	/**
	 * SDK退出.
	 * @param context
	 * @param exitListener
	 */
	public void exitSDK(final Context context, final OnMoyoProcessListener exitListener) {
		// The UtilsMoyo prompt runs first, and the Sohu exit is only tried when it returns 1; any
		// other code reports 3.
		UtilsMoyo.exitSDK(context, new OnMoyoProcessListener(){
			@Override
			public void callback(int code, String data) {
				if (code == 1) {
					if (!isExit) {
						// exitListener gets 1 only when SohuGameSDK.exit returns true; a false
						// return gives no callback.
						if(SohuGameSDK.exit((Activity)context, new ISDKMethodResult.Listener<ISDKExitResult>() {
							@Override
							public void onResult(ISDKExitResult result) {
								// Only a SUCCESS result sets the flag, so a failed exit lets the
								// next request call the SDK again.
								isExit = result.getReturnCode().equals(ISDKExitResult.RET_CODE.SUCCESS);
							}}
						)) {
							exitListener.callback(1, null);
						}
					 }else{
						 exitListener.callback(1, null);
					 }
				}else{
					exitListener.callback(3, null);
				}
			}
		});
	}

	/**
	 * Same server exchange as the Letv channel: status 1 stores isCode and hands back the token,
	 * status 7 relays the maintenance prompt's code, and null data, JSON errors or other statuses
	 * report 5.
	 */
	private void getToken(final Context context, String token, final OnMoyoProcessListener loginListener) {
		final ProgressDialog dialog = ProgressDialog.show(context, "", "登录中...", true);
		dialog.setCancelable(false);
		JSONObject obj = new JSONObject();
		try {
			obj.put("mod", "user_act");// 模式
			obj.put("system", "android");// 系统
			obj.put("app", GlobalData.initData.getString("app"));// APP标签
			obj.put("imei", UtilsMoyo.getImei(context));// IMEI
			obj.put("cid", GlobalData.initData.getInt("cid"));// CID
			obj.put("ua", UtilsMoyo.getUA() + "_" + UtilsMoyo.getSize(context));// UA

			obj.put("appid", GlobalData.initData.getInt("moyoAppId"));
			obj.put("appkey", GlobalData.initData.getString("moyoAppKey"));

			obj.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetManager.getInstance().httpRequestEx(obj.toString(), null, NetManager.CMDData.FT_JSON, new HttpResponseEx() {

			@Override
			public void streamDataArrived(InputStream inputStream, String url) {
			}

			@Override
			public void plainDataArrived(ByteArrayOutputStream baos) {
			}

			@Override
			public void jsonDataArrived(JSONObject jsonObject) {
				// A null object is treated as a failed request, so the dialog is closed here.
				if (jsonObject == null) {
					loginListener.callback(5, null);
					dialog.dismiss();
				} else {
					Log.i("jsonObject", jsonObject.toString());
					try {
						if (jsonObject.getInt("status") == 7) {
							UtilsMoyo.showMaintenance(context, jsonObject.getString("msg"), new OnMoyoProcessListener() {
								@Override
								public void callback(int code, String data) {
									dialog.dismiss();
									loginListener.callback(code, null);
								}
							});
						} else if (jsonObject.getInt("status") == 1) {
							GlobalData.initData.putInt("isCode", jsonObject.isNull("iscode") ? 0 : jsonObject.getInt("iscode"));
							loginListener.callback(1, jsonObject.getString("token"));
						} else {
							UtilsMoyo.showMaintenance(context, jsonObject.getString("err_msg"), new OnMoyoProcessListener() {
								@Override
								public void callback(int code, String data) {
									loginListener.callback(5, null);
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
						loginListener.callback(5, null);
					}
					// Closes the dialog after every branch of the non-null case.
					dialog.dismiss();
				}
			}
		});
	}
	

	/**
	 * 恢复 游戏继续
	 */
	public void resume() {
		// Passes the resume through to the SDK with no context.
		SohuGameSDK.resume();
	}

	/**
	 * 界面销毁，结束游戏
	 */
	public void destroy(Context context) {
		// Calls the SDK's destory method with the context, which must be an Activity.
		SohuGameSDK.destory((Activity) context);
	}

	/**
	 * 游戏暂停
	 */
	public void stop(Context context) {
		// The context must be an Activity for the SDK stop call.
		SohuGameSDK.stop((Activity) context);
	}
}
