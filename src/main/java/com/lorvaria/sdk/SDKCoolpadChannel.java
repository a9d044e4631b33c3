/*
 * A singleton that connects Coolcloud login and account switching, and CoolPadPay payments, to
 * OnMoyoProcessListener callbacks. initSDK must run first: it initializes CoolPadPay, sets
 * appuserid from the IMEI, creates mCoolcloud and registers the account-switch listener on the
 * assistant. loginSDK and the switch listener each get an auth code and post it to handler with
 * what 1 or 2; getToken then exchanges it for a server token and reports to loginListener or
 * changeListener. paySDK builds a signed transdata string with genUrl, starts the payment, and
 * reports success only after the returned sign value checks out against platKey.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.coolcloud.uac.android.api.Coolcloud;
import com.coolcloud.uac.android.api.ErrInfo;
import com.coolcloud.uac.android.api.auth.OAuth2;
import com.coolcloud.uac.android.api.gameassist.GameAssistApi;
import com.iapppay.interfaces.authentactor.AccountBean;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.CoolPadPay;
import com.iapppay.utils.RSAHelper;
import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCoolpadChannel{

	private static SDKCoolpadChannel instance = null;
	/**
	 * loginListener is set by loginSDK. changeListener gets account-switch results and is set only
	 * by floatChangeListener.
	 */
	private OnMoyoProcessListener loginListener,changeListener;
	private static final String TAG = "coolpadSDK";
	private Coolcloud mCoolcloud;
	private Context context;
	/**
	 * Empty until initSDK puts the device IMEI here; it is sent as appuserid in every order.
	 */
	private String appuserid="";
	/**
	 * Sent as waresid in every order built by paySDK.
	 */
	private static final int waresid_with_times = 1;
	/**
	 * paySDK reads accessToken, appId and openId from it and uses empty strings while it is null;
	 * each pay result sets it back to null.
	 */
	private Bundle data;	
	private GameAssistApi mGameAssistApi;
	    
	private SDKCoolpadChannel(){
	}

	public static SDKCoolpadChannel getInstance() {
		
		if (instance == null) {
			instance = new SDKCoolpadChannel();
		}
		
		return instance;
	}
	    
    /**
     * Runs when the user switches account in the assistant. A new auth code goes through handler
     * with what 2, so getToken reports to changeListener; an error reports 2 and a cancel reports
     * 3.
     */
    private GameAssistApi.SwitchingAccount switchAccountListener = new GameAssistApi.SwitchingAccount() {

		@Override
		public void onSwitchingAccounts() {
					mCoolcloud.getAuthCodeBySwitchAccount(context, null, null,
							new OAuth2.OnAuthListener() {

								@Override
								public void onError(ErrInfo error) {
									changeListener.callback(2, null);
								}

								@Override
								public void onDone(Object authCode) {
									Message msg = new Message();
									msg.what = 2;
									msg.obj = authCode;
									handler.sendMessage(msg);
								}

								@Override
								public void onCancel() {
									changeListener.callback(3, null);
								}
							});
		}
	};
    
    /**
     * what 1 is a login and what 2 an account switch; any other value is ignored. Because the
     * Handler is created with the instance, it uses the Looper of the thread that first called
     * getInstance.
     */
    private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				getToken((String) msg.obj, loginListener);
				break;
			case 2:
				getToken((String) msg.obj, changeListener);
				break;
			default:
				break;
			}
		};
	};
	
    
	public void initSDK(Context context, OnMoyoProcessListener initListener) {
		this.context=context;
		
		// Casting the context to Activity means initSDK must be given an Activity.
		CoolPadPay.init((Activity) context, 1, GlobalData.initData.getString("appid"));
		appuserid=UtilsMoyo.getImei(context);
		mCoolcloud = Coolcloud.createInstance(context,
				GlobalData.initData.getString("appid"),
				GlobalData.initData.getString("appKey"));
		// Only the first initSDK call creates the assistant and registers switchAccountListener,
		// so calling init again does not register it twice.
		if(mGameAssistApi == null) {
			mGameAssistApi = mCoolcloud.getGameAssistApi((Activity) context);
			mGameAssistApi.addOnSwitchingAccountListen(switchAccountListener);
			mGameAssistApi.setIsShowAssist(true);
		}
		initListener.callback(1, null);
	}

    /**
     * Errors report 5 and cancels report 3 to loginListener. onDone is empty here, so callers
     * override it, as loginSDK does.
     */
    public class BasicAuthHandler implements OAuth2.OnAuthListener {
        
        private String process = null;

        public BasicAuthHandler(String process) {
            this.process = process;

        }

        @Override
		public void onError(ErrInfo error) {
			
				loginListener.callback(5, null);
			

		}

		@Override
		public void onDone(Object result) {
			
		}

        @Override
        public void onCancel() {
           loginListener.callback(3, null);
        }
    }

    
	public void loginSDK(Context context, final OnMoyoProcessListener loginListener) {
		
		this.loginListener=loginListener;
		// The anonymous subclass keeps the base error and cancel handling and posts a new code
		// with what 1.
		mCoolcloud.getAuthCode(context, "", null, new BasicAuthHandler("获取授权码") {

			@Override
			public void onDone(Object result) {
				String authCode = (String) result;
				Message msg = new Message();
				msg.what = 1;
				msg.obj = authCode;
				handler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * Only stores the listener; switchAccountListener reports to it later.
	 */
	public void floatChangeListener(Context context, final OnMoyoProcessListener changeListener) {
		this.changeListener=changeListener;
	}

	/**
	 * Exchanges the Coolcloud auth code for a server token. A null reply or a status other than 1
	 * or 7 reports 5; status 7 shows the maintenance message and reports 7; status 1 stores iscode
	 * (0 when null) and returns the server token.
	 */
	private void getToken(String token, final OnMoyoProcessListener loginListener) {

		// Needs the context saved by initSDK, because this method has no context parameter.
		final ProgressDialog dialog = ProgressDialog.show(context, "", "登录中...", true);
		dialog.setCancelable(false);
		JSONObject obj = new JSONObject();
		try {
			obj.put("mod", "user_act");
			obj.put("system", "android");
			obj.put("app", GlobalData.initData.getString("app"));
			obj.put("imei", UtilsMoyo.getImei(context));
			obj.put("cid", GlobalData.initData.getInt("cid"));
			obj.put("ua", UtilsMoyo.getUA()+"_"+UtilsMoyo.getSize(context));
			obj.put("appid", GlobalData.initData.getInt("moyoAppId"));
			obj.put("appkey", GlobalData.initData.getString("moyoAppKey"));
			obj.put("token", token);
		
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		// The reply handling matches the status table in the comment above.
		NetManager.getInstance().httpRequestEx(obj.toString(), null, NetManager.CMDData.FT_JSON, new HttpResponseEx() {

			@Override
			public void streamDataArrived(InputStream is, String path) {
			}

			@Override
			public void plainDataArrived(ByteArrayOutputStream bos) {
			}

			@Override
			public void jsonDataArrived(JSONObject jsonObject) {
				if (jsonObject == null){
					loginListener.callback(5, null);
					dialog.dismiss();
				}else {
					Log.i("jsonObject", jsonObject.toString());
					try {
						// status 7 means the server is under maintenance
						if (jsonObject.getInt("status") == 7) {
							UtilsMoyo.showMaintenance(context, jsonObject.getString("msg"), new OnMoyoProcessListener() {
								
								@Override
								public void callback(int state, String message) {
									dialog.dismiss();
									loginListener.callback(state, null);
								}
							});
						} else if (jsonObject.getInt("status") == 1) {
							
							// isNull covers both a missing and a null "iscode", so either one
							// stores 0.
							GlobalData.initData.putInt("isCode", jsonObject.isNull("iscode")?0:jsonObject.getInt("iscode"));
							loginListener.callback(1, jsonObject.getString("token"));

						}else {
							UtilsMoyo.showMaintenance(context, jsonObject.getString("err_msg"), new OnMoyoProcessListener() {
								
								@Override
								public void callback(int state, String message) {
									loginListener.callback(5, null);
								}
							});

						}
						
						
					} catch (JSONException e) {
						e.printStackTrace();
						loginListener.callback(5, null);
					}
					// Runs after every non-null reply, so the dialog closes even while a
					// maintenance callback is still pending.
					dialog.dismiss();
				}
				
			}
		
		});
	
	}
	
	/**
	 * Builds the JSON order, signs its text with RSAHelper.signForPKCS1 using appKey (paySDK
	 * passes privateKey), and URL-encodes both parts. The result has the form "transdata=<encoded
	 * JSON>&sign=<encoded sign>&signtype=RSA". If signing throws, sign stays "" and the string is
	 * still returned.
	 */
	private String genUrl(String appid,String appuserid, String cpprivateinfo, String appKey,
			int waresid,double price,String cporderid) {
		String tranData = "";
		JSONObject innerJson = new JSONObject();
		try {
			innerJson.put("appid", appid);
			innerJson.put("waresid", waresid);
			innerJson.put("cporderid", cporderid);
			innerJson.put("price", price);
			innerJson.put("appuserid", appuserid);
			
			// cpprivateinfo and notifyurl are added only when non-empty; the other five keys are
			// always included.
			if (!TextUtils.isEmpty(cpprivateinfo)) {
				innerJson.put("cpprivateinfo", cpprivateinfo);
			}
			String notifyurl = GlobalData.initData.getString("notifyurl");
			if (!TextUtils.isEmpty(notifyurl)) {
				innerJson.put("notifyurl", notifyurl);
			}
			
			tranData = innerJson.toString();
						
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		String sign = "";
		try {
			
			sign = RSAHelper.signForPKCS1(tranData, appKey);
		} catch (Exception e) {
		}
		// The one-argument URLEncoder.encode uses the platform default charset.
		return "transdata=" + URLEncoder.encode(tranData) + "&sign=" + URLEncoder.encode(sign)+"&signtype=RSA";
	}
	
	public void paySDK(Context context, final MoyoPayInfo payInfo, final OnMoyoProcessListener payListener) {
		// Joins five pipe-separated fields, the fourth always empty. For mid 7, moyoAppId 3, cid 2
		// and userInfo "u" the result is "7|3|2||u".
		String cpprivateinfo=String.valueOf(payInfo.getMid())+"|"+GlobalData.initData.getInt("moyoAppId")+"|"+GlobalData.initData.getInt("cid")+"|"+""+"|"+payInfo.getUserInfo();
		String cporderid=payInfo.getOrderId();
		String payinfoUrl = genUrl(GlobalData.initData.getString("appid"), appuserid,
				cpprivateinfo,GlobalData.initData.getString("privateKey"), waresid_with_times,payInfo.getPrice(),cporderid);
		String accessToken = data == null ? "" : data.getString("accessToken");
		String appId = data == null ? "" : data.getString("appId");
		String openId = data == null ? "" : data.getString("openId");		
		AccountBean account = CoolPadPay.buildAccount((Activity)context, accessToken, appId, openId);
		CoolPadPay.startPay((Activity) context, payinfoUrl, account, new IPayResultCallback() {

			@Override
			public void onPayResult(int requestCode, String signvalue,
					String resultInfo) {
							
				// Clears any stored account data, so the next paySDK starts from empty strings.
				data = null;
				// Only code 0 is success. Any other code is logged and reported to payListener as
				// failure 2.
				switch(requestCode){
					case 0:
						dealPaySuccess(signvalue);
						break;
					default:
						dealPayError(requestCode, resultInfo);
				}
				Log.d("GoodsActivity", "requestCode:" + requestCode
						+ ",signvalue:" + signvalue + ",resultInfo:"
						+ resultInfo);
			}
			
			private void dealPaySuccess(String signValue){
				Log.i(TAG, "sign = " + signValue);
				// Even with code 0, an empty sign value is reported as failure 2.
				if (TextUtils.isEmpty(signValue)) {
					Log.e(TAG, "pay success,but it's signValue is null");
					payListener.callback(2, null);
				} else {
					boolean isvalid = false;
					try {
						// Any exception during verification, such as a malformed sign value,
						// leaves isvalid false and reports 2.
						isvalid = signCpPaySuccessInfo(signValue);
					} catch (Exception e) {
					}
					if (isvalid) {
						payListener.callback(1, payInfo.getUserInfo());
					} else {
						payListener.callback(2, null);
					}
				}
			}
			
			// Splits "transdata=X&sign=Y&signtype=T" by marker positions. transdata runs from
			// index 10 up to "&sign=", sign runs from just after "&sign=" up to "&signtype=", and
			// signtype is the rest. If a marker is missing, indexOf returns -1 and substring
			// throws.
			private boolean signCpPaySuccessInfo(String signValue)
					throws Exception {
				int transdataLast = signValue.indexOf("&sign=");
				String transdata = URLDecoder.decode(signValue.substring(
						"transdata=".length(), transdataLast));
				int signLast = signValue.indexOf("&signtype=");
				String sign = URLDecoder.decode(signValue.substring(
						"&sign=".length() + transdataLast, signLast));
				String signtype = signValue.substring("&signtype=".length()
						+ signLast);
				
				// Success needs both a valid RSA signature under platKey and a signtype of exactly
				// "RSA".
				boolean isSign = RSAHelper.verify(transdata, GlobalData.initData.getString("platKey"), sign);
				boolean ret = false;
				if (signtype.equals("RSA") && isSign) {
					ret = true;
				} else {
					Log.e(TAG, "wrong type ");
					ret = false;
				}
				return ret;
			}
			
			private void dealPayError(int requestCode, String resultInfo){
				Log.e(TAG, "failure pay, callback cp errorinfo : " + requestCode
						+ "," + resultInfo);
				payListener.callback(2, null);
									
			}
		});
	
	}

	public void logout(Context context, OnMoyoProcessListener logoutListener) {
	}
	
	public void destroy(){
		// Clears CoolPadPay's static pay callback.
		CoolPadPay.mPayResultCallback = null;
	}

	/**
	 * resume and pause pass lifecycle events to the assistant only after initSDK has created it.
	 */
	public void resume(Context context) {
		if (mGameAssistApi != null) {
			mGameAssistApi.onResume();
		}
	}
	public void pause(Context context){
		if (mGameAssistApi != null) {
			mGameAssistApi.onPause();
		}
	}
}
