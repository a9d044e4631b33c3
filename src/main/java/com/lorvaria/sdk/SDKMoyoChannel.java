/*
 * Connects the app's own MoyoOfficialSDK login and payment, plus IAppPay setup, to
 * OnMoyoProcessListener callbacks, with settings read from GlobalData.initData. Login runs on the
 * main thread and hands the server's status and token to the listener. Payment forwards the SDK's
 * code unchanged.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.iapppay.sdk.main.IAppPay;
import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.moyosdk.MoyoOfficialListener;
import com.lorvaria.moyosdk.MoyoOfficialSDK;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;

import org.json.JSONException;
import org.json.JSONObject;

class SDKMoyoChannel {
	private static SDKMoyoChannel instance =null;
	
	private SDKMoyoChannel(){}
	
	public static SDKMoyoChannel getInstance(){
		if(instance == null)
			instance = new SDKMoyoChannel();
		return instance;
	}
	
	/**
	 * Reports 1 right after IAppPay.init returns, without waiting for any result from it.
	 */
	public void init(Context context,final OnMoyoProcessListener initListener){
		IAppPay.init((Activity) context, GlobalData.initData.getInt("sdkType"), GlobalData.initData.getString("appId"));
		initListener.callback(1, null);
	}
	
	public void moyoSDKLogin(final Context context,Bundle data,final OnMoyoProcessListener loginListener){
		// Posts to the context's main looper so the login UI starts on the main thread whatever
		// thread calls this.
		new Handler(context.getMainLooper()).post(new Runnable(){
			@Override
			public void run() {
				MoyoOfficialSDK.getInstance().login(context,"moyo", new MoyoOfficialListener() {
					@Override
					public void callBack(JSONObject data) {
						try{
							int status = data.getInt("status");
							if(status == 7){
								UtilsMoyo.showMaintenance(context, data.getString("msg"),new OnMoyoProcessListener(){
									@Override
									public void callback(int rc, String token) {
										loginListener.callback(rc, null);
									}
								});
							}
							
							else if(status == 1){
								// The listener runs before isCode is stored, so code inside that
								// callback that reads isCode sees the old value.
								loginListener.callback(status, data.getString("token"));
								GlobalData.initData.putInt("isCode", data.isNull("iscode")? 0:data.getInt("iscode"));
							}else{
								// Any other status but 7 is forwarded unchanged with a null
								// token.
								loginListener.callback(status, null);
							}
						}catch (JSONException e) {
							// A JSON error, such as a missing status or token key, reports 3.
							loginListener.callback(3,null);
							e.printStackTrace();
						}
					}
				});
			}
		});
	}
	
	public void moyoSDKPay(final Context context,final MoyoPayInfo payInfo,final OnMoyoProcessListener payListener){		
		MoyoOfficialSDK.getInstance().pay(context, payInfo, new MoyoOfficialListener() {
			@Override
			public void callBack(JSONObject data) {
				try {
					// The code is passed on unchanged with a null token in both branches. A JSON
					// error is only printed, and payListener is then never called.
					int code = data.getInt("code");
					if (code == 1) {
						payListener.callback(code, null);
					} else {
						payListener.callback(code, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void exitMoyo(Context context,final OnMoyoProcessListener exitListener) {
		UtilsMoyo.exitSDK(context, new OnMoyoProcessListener(){
			@Override
			public void callback(int rc, String token) {
				// Exit result rc 1 passes through as 1, and every other rc becomes 3.
				if(rc == 1){
					exitListener.callback(1, null);
				}else{
					exitListener.callback(3, null);
				}
			}
		});
	}
}
