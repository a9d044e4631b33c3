/*
 * Wraps the MzwApiFactory SDK for init, login, payment, exit and teardown, and reports results
 * through OnMoyoProcessListener codes. Login runs in two stages. The doLogin result reaches
 * loginCallback, which on success posts the user id to mHandler, and the handler calls getToken to
 * trade it for a server token. The single shared instance keeps the context saved by initMZWSDK
 * and the listener saved by loginMZWSDK. For that reason, initMZWSDK must run before login and
 * destroy, and each login replaces the previous listener.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;
import com.muzhiwan.sdk.login.MzwApiCallback;
import com.muzhiwan.sdk.login.MzwApiFactory;
import com.muzhiwan.sdk.pay.domain.Order;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

class SDKMZWChannel {

	public static SDKMZWChannel instance;
	/**
	 * Set only in initMZWSDK. getToken uses it for the progress dialog and request fields, and
	 * destroy uses it too.
	 */
	private Context context;
	/**
	 * Set by loginMZWSDK and read by loginCallback and getToken, so only the latest login's
	 * listener gets results.
	 */
	private OnMoyoProcessListener loginListener;

	/**
	 * Built with no Looper argument, so it binds to the looper of the thread that first creates
	 * the instance. Only message what 2 is handled; any other value is ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// Relies on the SDK sending the login result object as a String user id.
				String uid =(String)msg.obj;
				getToken(uid, loginListener);
				break;
			}
		};
	};

	private SDKMZWChannel() {
	}

	public static SDKMZWChannel getInstance() {
		if (instance == null) {
			instance = new SDKMZWChannel();
		}
		return instance;
	}

	/**
	 * 初始化sdk
	 * @param context
	 * @param initListener
	 */
	public void initMZWSDK(final Context context, final OnMoyoProcessListener initListener) {
		// Saved here because getToken and destroy later need a context but take none.
		this.context = context;
		
		// Result code 1 becomes listener code 1, and any other code becomes 2.
		MzwApiFactory.getInstance().init((Activity)context, 0, new MzwApiCallback() {
			@Override
			public void onResult(int resultCode, Object result) {
				if(resultCode == 1){
					initListener.callback(1, null);
				}else{
					initListener.callback(2, null);
				}
			}
		});
		((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	/**
	 * 登录
	 * @param context
	 * @param loginListener
	 */
	public void loginMZWSDK(final Context context, final OnMoyoProcessListener loginListener) {
		// Must be stored before doLogin, because loginCallback reads it from the field and not
		// from this parameter.
		this.loginListener = loginListener;
		MzwApiFactory.getInstance().doLogin((Activity) context, loginCallback);
	}

	/**
	 * 支付
	 * @param context
	 * @param payInfo
	 * @param payListener
	 */
	public void payMZWSDK(final Context context, final MoyoPayInfo payInfo, final OnMoyoProcessListener payListener) {
		String appId =GlobalData.initData.getInt("moyoAppId")+"";
		int cid =GlobalData.initData.getInt("cid");
		int mid =payInfo.getMid();
		
		// Uses the same five-field pipe layout as the other channels but leaves the fourth field
		// empty; mid 7, appId "100", cid 3 and info "x" give "7|100|3||x".
		String customInfo = mid + "|" + appId + "|" + cid + "|" + "" + "|" + payInfo.getUserInfo();
		Order order = new Order();
		order.setExtern(customInfo);
        order.setMoney(payInfo.getPrice());
        // The product name fills both the description and the name.
        order.setProductdesc(payInfo.getProductName());
        order.setProductid(payInfo.getProductId());
        order.setProductname(payInfo.getProductName());
        MzwApiFactory.getInstance().doPay((Activity) context, order, new MzwApiCallback() {
			
			public void onResult(int resultCode, Object resultObject) {
				// Codes 1 and 3 both report success with payInfo's user info. Codes 4 and 5 and
				// every other code report 2.
				if(resultCode == 1){
					 // The returned Order is read only for logging.
					 Order result = (Order)resultObject;
					 Log.i("mzw_sdk_pay", "order:" + result.getProductname());
					payListener.callback(1, payInfo.getUserInfo());
				}else if(resultCode == 3){		//游戏内支付
					payListener.callback(1, payInfo.getUserInfo());
				}else if(resultCode == 4){		//未登录
					payListener.callback(2, null);
				}else if(resultCode == 5){		//支付用户在充值界面取消后的回调
					payListener.callback(2, null);
				}else{							//支付失败
					payListener.callback(2, null);
				}
			}
		});
	}

	public void logoutMZWSDK(final OnMoyoProcessListener logoutListener) {
	}
	
	public void exitMZWSDK(Context context,final OnMoyoProcessListener exitListener) {
		UtilsMoyo.exitSDK(context, new OnMoyoProcessListener(){
			@Override
			public void callback(int rc, String token) {
				if(rc == 1){
					exitListener.callback(1, null);
				}else{
					exitListener.callback(3, null);
				}
			}
		});
	}
	
	/**
	 * 结束时调用，代表游戏退出
	 */
	public void destroy(){
		// Uses the context stored by initMZWSDK, not one passed by the caller.
		MzwApiFactory.getInstance().destroy((Activity) context);
	}
	
	/**
	 * Code 1 hands the user id to mHandler, code 0 reports 5, and code 4 reports 3. Any other code
	 * calls nothing.
	 */
	private MzwApiCallback loginCallback = new MzwApiCallback() {

		public void onResult(int resultCode, Object data) {
			Log.i("mzw_net_modify", "data:"+data);

			if (resultCode == 1) {
				Message message = new Message();
				message.what = 2;
				message.obj = data;
				mHandler.sendMessage(message);
			} else if (resultCode == 0) {				//登录失败
				loginListener.callback(5, null);
			} else if (resultCode == 4) {				//取消登录
				loginListener.callback(3, null);
			}
		}
	};

	/**
	 * Shows a non-cancelable progress dialog, then sends a user_act request with the SDK user id
	 * as token and the app name taken from initData "app".
	 */
	private void getToken(String userId,final OnMoyoProcessListener loginListener){
		final ProgressDialog dialog =ProgressDialog.show(context, "","登录中...", true);
		dialog.setCancelable(false);
		JSONObject jo = new JSONObject();
		
		try {
			jo.put("mod", "user_act");
			jo.put("system", "android");
			jo.put("app", GlobalData.initData.getString("app"));
			jo.put("imei", UtilsMoyo.getImei(context));
			jo.put("cid", GlobalData.initData.getInt("cid"));
			jo.put("ua", UtilsMoyo.getUA()+"_"+UtilsMoyo.getSize(context));
			jo.put("appid", GlobalData.initData.getInt("moyoAppId"));
			jo.put("appkey", GlobalData.initData.getString("moyoAppKey"));
			jo.put("token", userId);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		NetManager.getInstance().httpRequestEx(jo.toString(), null, NetManager.CMDData.FT_JSON, new HttpResponseEx(){
			
			@Override
			public void streamDataArrived(InputStream stream, String path) {}
			@Override
			public void plainDataArrived(ByteArrayOutputStream data) {}
			@Override
			public void jsonDataArrived(JSONObject jsonObject) {
				// A null reply reports 5 and closes the dialog.
				if(jsonObject == null){
					loginListener.callback(5,null);
					dialog.dismiss();
				}else{
					Log.i("jsonObject", jsonObject.toString());
					try {
						// Status 7 closes the dialog and passes on the maintenance dialog's code.
						// Status 1 stores isCode (0 when iscode is missing or null) and returns
						// the server token. Other statuses show err_msg and then report 5.
						if(jsonObject.getInt("status") == 7){
							UtilsMoyo.showMaintenance(context, jsonObject.getString("msg"),new OnMoyoProcessListener(){
								@Override
								public void callback(int rc, String token) {
									dialog.dismiss();
									loginListener.callback(rc, null);
								}
							});
						}else if(jsonObject.getInt("status") == 1){
							GlobalData.initData.putInt("isCode", jsonObject.isNull("iscode")?0:jsonObject.getInt("iscode"));
							loginListener.callback(1, jsonObject.getString("token"));
						}else{
							UtilsMoyo.showMaintenance(context, jsonObject.getString("err_msg"),new OnMoyoProcessListener(){
								@Override
								public void callback(int rc, String token) {
									loginListener.callback(5, null);
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A JSON error reports 5, unlike the MI channel, which reports 2 for the
						// same case.
						loginListener.callback(5, null);
					}
					// Runs after every non-null reply as soon as the branch above returns. The
					// progress dialog therefore closes while a maintenance dialog may still be
					// open, and status 7 dismisses it a second time in its callback.
					dialog.dismiss();
				}
			}});
	}
}
