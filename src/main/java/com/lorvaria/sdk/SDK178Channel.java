/*
 * Connects the app's OnMoyoProcessListener callbacks to StarGamePlatform for the "178" channel,
 * through one lazily created shared instance. Init sets debug mode and app info, then reports 1;
 * login runs on the main thread, and the shared mOnLoginListener turns platform codes into
 * listener codes. A successful login then trades the platform's user id and token with the app's
 * server in getToken, which reports the server token. Payment needs a logged-in account and builds
 * a StarGameOrder. The fields context, loginListener, payListener, logoutListener and listenerType
 * are shared between these calls and the login callback, so init and login are expected before
 * pay.
 */
package com.lorvaria.sdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;
import com.stargame.pay.bean.StarGameOrder;
import com.stargame.sdk.StarGamePlatform;
import com.stargame.sdk.bean.Account;
import com.stargame.sdk.floatwindow.AbstractFloatView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

class SDK178Channel {
	private static final String CHANNEL_ID_178 = "178";
	private static final String TAG = "178";
	private OnMoyoProcessListener payListener;
	private OnMoyoProcessListener loginListener;
	private OnMoyoProcessListener logoutListener;
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	public static SDK178Channel instance=null;
	/**
	 * Set to LISTENER_TYPE_LOGIN by login178SDK and LISTENER_TYPE_PAY by pay178SDK; read only when
	 * the platform is hidden while logged in, to choose which listener gets the cancel code 3.
	 */
	private int listenerType = 0;
	private final int LISTENER_TYPE_LOGIN = 1;
	private final int LISTENER_TYPE_PAY = 2;
	
	/**
	 * Last context passed to init, login or logout; mOnLoginListener uses it to fetch the account,
	 * start the float view and show the login dialog.
	 */
	private Context context;
	public static SDK178Channel getInstance(){
		if(instance==null){
			instance = new SDK178Channel();	
		}
		return instance;	
	}
	
	private SDK178Channel(){
		
	}
	/**
	 * Reads debugMode, appId and appKey from the bundle and reports 1 straight after the calls
	 * return.
	 */
	public void init178SDK(Context context, Bundle bundle,
			OnMoyoProcessListener initListener) {
		this.context = context;
		StarGamePlatform.getInstance().setDebugMode(context,bundle.getBoolean("debugMode"));		
		//android初始化
		StarGamePlatform.getInstance().initAppInfo(context, bundle.getString("appId"), bundle.getString("appKey"), CHANNEL_ID_178);			
		// The float view stays hidden until a successful login starts it in mOnLoginListener.
		StarGamePlatform.getInstance().stopFloatView(context, false);
		initListener.callback(1, null);

	}
	/**
	 * The context and listener are stored first because the login callback reads them from the
	 * fields.
	 */
	public void login178SDK(Context context, OnMoyoProcessListener loginListener) {
		this.context = context;
		this.loginListener = loginListener;
		listenerType = LISTENER_TYPE_LOGIN;
		Handler mainHandler=new Handler(context.getMainLooper());
		
		// Posting to the main looper makes loginForGame run on the UI thread even when this method
		// is called from another thread.
		mainHandler.post(new Runnable() 
		{
		    public void run() 
		    {
		        StarGamePlatform.getInstance().loginForGame(context,mOnLoginListener);
		    }
		});
	
	}
	
	public  void pay178SDK(final Context context, final MoyoPayInfo payInfo, final OnMoyoProcessListener payListener) 
	{
		this.payListener = payListener;
		Account account = StarGamePlatform.getInstance().getCurrentAccount(context);
		listenerType = LISTENER_TYPE_PAY;	
		// Without a current account a toast is shown and 2 is reported, and no order is sent.
		if(account!= null){
			StarGameOrder order=new StarGameOrder();
			order.setOrderNo(payInfo.getOrderId());
			// The price is multiplied by 100, so 6 becomes 600.
			order.setPrice(payInfo.getPrice()*100);
			// Count and name are joined with no separator, so count 60 and name "gems" give
			// "60gems".
			order.setDescription(String.valueOf(payInfo.getCount()) + payInfo.getProductName());
			order.setServerId(Integer.valueOf(payInfo.getServerId()));
			// The order id fills the fourth slot, so mid 5, appid 100, cid 7, order A1 and
			// userInfo "u" give "5|100|7|A1|u".
			String extend = payInfo.getMid() +
					"|" + GlobalData.initData.getInt("moyoAppId") + 
					"|" + GlobalData.initData.getInt("cid") +
					"|" + payInfo.getOrderId()+
					"|" + payInfo.getUserInfo();
			order.setExt(extend);
			
			StarGamePlatform.getInstance().payment(context, order, new StarGamePlatform.OnPayProcessListener() {
				@Override
				public void finishPayProcess(int what) {
					// Only code 2 reports success with userInfo; codes 0, 1, 3 and any other value
					// all report 2.
					switch(what) {
					case 2:
						payListener.callback(1, payInfo.getUserInfo());
						Log.d(TAG, "支付成功");
						break;
					case 3:
						payListener.callback(2, null);
						Log.d(TAG, "支付失败");
						break;
					case 1:
						payListener.callback(2, null);
						Log.d(TAG, "下单失败");
						break;
					case 0:
						payListener.callback(2, null);
						Log.d(TAG, "下单成功");
						break;
					default:
						payListener.callback(2, null);
						Log.d(TAG, "error code: " + what);
						break;
					}	
				}
			});
		
		}else{
			Toast.makeText(context, "当前没有登录账号,请登陆", Toast.LENGTH_SHORT).show();
			payListener.callback(2, null);
		}
		
	}
	/**
	 * Stores the listener that mOnLoginListener calls with 1 when the platform reports a logout
	 * (code 5).
	 */
	public void floatLogoutListener(OnMoyoProcessListener logoutListener)
	{
		this.logoutListener=logoutListener;
	}
	public  void logout178SDK(Context context, final OnMoyoProcessListener logoutListener) 
	{
		this.context = context;
		// The result arrives through mOnLoginListener code 5, not through the logoutListener
		// parameter.
		StarGamePlatform.getInstance().logoutAccount(context);
	}
	public void exitSDK(Context context, final OnMoyoProcessListener exitListener) {
		UtilsMoyo.exitSDK(context, new OnMoyoProcessListener() {
			
			@Override
			public void callback(int status, String token) {
				
				// Status 1 is passed on as 1; every other status becomes 3.
				if(status == 1){
					exitListener.callback(1, null);
				}else{
					exitListener.callback(3, null);
				}
				
			}
		});			
	}
	
	/**
	 * Receives every login-related platform event: 1 success, 2 failure, 3 cancel, 4 platform
	 * hidden, 5 logout.
	 */
	private StarGamePlatform.OnLoginListener mOnLoginListener=new StarGamePlatform.OnLoginListener() {
		
		@Override
		public void finishLoginProgress(int what) {
			
			switch(what) {
			case 1:
				Log.d(TAG, "PLATFORM_LOGIN_SUCCESS");
				Account account = StarGamePlatform.getInstance().getCurrentAccount(context);
				if(loginListener != null)
				{
					// The server call gets "userId|token", for example "42|abc"; with no
					// loginListener the server is not called.
					getToken(context,account.getUserId() + "|" + account.getToken(),loginListener);
				}

				StarGamePlatform.getInstance().startFloatView(context, AbstractFloatView.Direction.LEFT, (float) 0.3, StarGamePlatform.getInstance().getCanAdsorbMove());
				
				break;
				
			case 2:
				Log.d(TAG, "PLATFORM_LOGIN_FAIL");
				if(loginListener != null) {
					loginListener.callback(2, null);
				}
				break;
				
				
				
			case 3:
				Log.d(TAG, "PLATFORM_LOGIN_CANCEL");
				if(loginListener != null) {
					loginListener.callback(3, null);
				}
				break;
							
				
			// When the platform is hidden, cancel goes to loginListener unless an account is
			// logged in and the last call was pay, in which case payListener gets 3.
			case 4:
				Log.d(TAG, "PLATFORM_HIDDEN");
				switch(StarGamePlatform.getInstance().getLoginStatus(context)) {
				case 0:
					Log.d(TAG, "PLATFORM_HIDDEN.NOT_LOGIN");
					if(loginListener != null) {
						loginListener.callback(3, null);
					}
					break;
				case 2:
					Log.d(TAG, "PLATFORM_HIDDEN.GUEST_LOGIN");
					if(loginListener != null) {
						loginListener.callback(3, null);
					}
					break;
				case 1:
					Log.d(TAG, "PLATFORM_HIDDEN.ACCOUNT_LOGIN");
					if(listenerType == LISTENER_TYPE_LOGIN) {
						if(loginListener != null) {
							loginListener.callback(3, null);
						}
					} else {
						if(payListener != null) {
							payListener.callback(3, null);
						}
					}
					break;
				default:
					Log.d(TAG, "PLATFORM_HIDDEN.DEFAULT");
					if(loginListener != null) {
						loginListener.callback(3, null);
					}
					break;
				}
				break;
				
				
			case 5:
				Log.d(TAG, "PLATFORM_LOGOUT");
				if(logoutListener != null) {
					logoutListener.callback(1, null);
				}
				break;
				
			
			// Any unknown code is treated as a login cancel.
			default:
				Log.d(TAG, "PLATFORM_LOGIN_ERROR_CODE");
				if(loginListener != null) {
					loginListener.callback(3, null);
				}
				break;	
			
			}
		}
	};
	
	public void resume(Context context)
	{
		StarGamePlatform.getInstance().onResume(context);
	}
	
	public void pause(Context context)
	{
		StarGamePlatform.getInstance().onPause(context);
	}
	/**
	 * Shows a dialog the user can't cancel, sends a user_act JSON request with the device and app
	 * fields plus the platform token, and reports the result to loginListener. A JSONException
	 * while building only prints, and the request is still sent with the fields added so far.
	 */
	private void getToken(final Context context, String token, final OnMoyoProcessListener loginListener) {
		final ProgressDialog dialog = ProgressDialog.show(context, "", "登录中...", true);
		dialog.setCancelable(false);
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mod", "user_act");
			jsonObject.put("system", "android");
			jsonObject.put("app", GlobalData.initData.getString("app"));
			jsonObject.put("imei", UtilsMoyo.getImei(context));
			jsonObject.put("cid", GlobalData.initData.getInt("cid"));
			jsonObject.put("ua", UtilsMoyo.getUA()+"_"+UtilsMoyo.getSize(context));
			jsonObject.put("appid", GlobalData.initData.getInt("moyoAppId"));
			jsonObject.put("appkey", GlobalData.initData.getString("moyoAppKey"));
			jsonObject.put("token", token);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		NetManager.getInstance().httpRequestEx(
				jsonObject.toString(),
				null,
				NetManager.CMDData.FT_JSON,
				new HttpResponseEx() {
					
					@Override
					public void streamDataArrived(InputStream is, String path) {
					}
					
					@Override
					public void plainDataArrived(ByteArrayOutputStream baos) {
					}

					
					@Override
					public void jsonDataArrived(JSONObject jsonObject) {
						// A null response means the request failed; the listener gets 5.
						if(jsonObject == null){
							loginListener.callback(5, null);
							dialog.dismiss();
						}else{
							Log.i("jsonObject", "status: " + jsonObject.optInt("status"));
							try {
								if(jsonObject.getInt("status")==7)
								{
									// Status 7 shows the server's msg, and the status from the
									// maintenance callback is passed to the listener.
									UtilsMoyo.showMaintenance(context, jsonObject.getString("msg"), new OnMoyoProcessListener() {
										
										@Override
										public void callback(int status, String token) {
											dialog.dismiss();
											loginListener.callback(status, null);
										}
									});
									
								}else if(jsonObject.getInt("status")==1){
									// isNull is true for a missing or null iscode, so isCode
									// becomes 0 in both cases.
									GlobalData.initData.putInt("isCode", jsonObject.isNull("iscode") ? 0 : jsonObject.getInt("iscode"));
									// On status 1 the listener gets 1 and the server's token.
									loginListener.callback(1, jsonObject.getString("token"));
								}else{
									// Any other status shows err_msg and reports 5 once the
									// maintenance callback runs.
									UtilsMoyo.showMaintenance(context, jsonObject.getString("err_msg"), new OnMoyoProcessListener() {
										
										@Override
										public void callback(int status, String token) {
											loginListener.callback(5, null);
										}
									});
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
								// A missing status, msg, token or err_msg throws here and is
								// reported as 5.
								loginListener.callback(5, null);
							}
							// Runs on every non-null response, including status 7, where it closes
							// the dialog right after the maintenance message is shown.
							dialog.dismiss();
						}
					}
				});
	}
}
