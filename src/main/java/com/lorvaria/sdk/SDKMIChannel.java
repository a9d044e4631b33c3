/*
 * Bridges the MiCommplatform game SDK to the app's OnMoyoProcessListener callbacks. It initialises
 * the SDK and runs its login, swaps the login session for a server token, and starts online
 * purchases, mapping SDK result codes to listener codes. Settings come from the shared
 * GlobalData.initData bundle, which must already hold appId, appKey, moyoAppId, moyoAppKey and
 * cid, and a successful login writes isCode back into it. Every context passed in is cast to
 * Activity, and getInstance hands out one lazily created instance.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

class SDKMIChannel {
	private static SDKMIChannel instance = null;
	
	private SDKMIChannel(){}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static SDKMIChannel getInstance(){
		if(instance == null)
			instance = new SDKMIChannel();
		return instance;
	}

	/**
	 * Init and login happen in this one call: the SDK is set up with appId and appKey and login
	 * starts right away. The data bundle is not read. Results reach loginListener asynchronously:
	 * 1 with the server token on success, and 2, 3 or 5 on the other paths below.
	 */
	public void miSdkInit(final Context context,Bundle data,final OnMoyoProcessListener loginListener) {
		MiAppInfo appInfo = new MiAppInfo();      
		String appId =GlobalData.initData.getString("appId");
		String appKey =GlobalData.initData.getString("appKey");
		appInfo.setAppId(appId);
        appInfo.setAppKey(appKey);        
        MiCommplatform.Init(context,appInfo);
		MiCommplatform.getInstance().miLogin((Activity) context,new OnLoginProcessListener() {

			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
				// SDK code -102 becomes listener code 2 and -12 becomes 3. Any other nonzero code
				// falls to default, so the listener is never called.
				switch (code) {
				case -102:
					loginListener.callback(2, null);
					break;
				case -12:
					loginListener.callback(3, null);
					break;
				case 0:
					String uid = String.valueOf(accountInfo.getUid());
					final int appId = GlobalData.initData.getInt("moyoAppId");
					String appKey = GlobalData.initData.getString("moyoAppKey");
					String sessionId = accountInfo.getSessionId();
					// Joins the session id and uid with an underscore; session "abc" with uid 42
					// gives "abc_42".
					String token = sessionId + "_" + uid;
					JSONObject jo = new JSONObject();
					// If a put throws, the exception is only printed and the partly filled object
					// is still sent.
					try {
						jo.put("mod", "user_act");
						jo.put("system", "android");
						jo.put("app","mi");
						jo.put("imei", UtilsMoyo.getImei(context));
						jo.put("cid", GlobalData.initData.getInt("cid"));
						jo.put("ua", UtilsMoyo.getUA() + "_" + UtilsMoyo.getSize(context));
						jo.put("appid", appId);
						jo.put("appkey",appKey);
						jo.put("token", token);
						jo.put("ver", "1");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// Only jsonDataArrived acts on the reply; the stream and plain callbacks are
					// empty.
					NetManager.getInstance().httpRequestEx(jo.toString(), null, NetManager.CMDData.FT_JSON, new HttpResponseEx(){
						
						@Override
						public void streamDataArrived(InputStream stream, String path) {}
						@Override
						public void plainDataArrived(ByteArrayOutputStream data) {}
						@Override
						public void jsonDataArrived(JSONObject jsonObject) {
							try {
								// A null reply gives code 5.
								if(jsonObject == null){
									loginListener.callback(5,null);
								}else{
									// Status 7 shows the server's msg and passes on whatever code
									// the maintenance dialog reports. Status 1 stores iscode as
									// isCode (0 when it is missing or null) and returns the server
									// token. Any other status shows err_msg and then always
									// reports 5.
									if(jsonObject.getInt("status") == 7){
										UtilsMoyo.showMaintenance(context, jsonObject.getString("msg"),new OnMoyoProcessListener(){
													@Override
													public void callback(int rc, String token) {
														loginListener.callback(rc, null);
													}
										});
									}else if(jsonObject.getInt("status") == 1){
										GlobalData.initData.putInt("isCode", jsonObject.isNull("iscode")? 0:jsonObject.getInt("iscode"));
										loginListener.callback(1, jsonObject.getString("token"));
									}else{
										UtilsMoyo.showMaintenance(context, jsonObject.getString("err_msg"),new OnMoyoProcessListener(){
											@Override
											public void callback(int rc, String token) {
												loginListener.callback(5, null);
											}
										});
									}
								}
							} catch (JSONException e) {
								// A JSON error, such as a missing status or token key, reports
								// code 2.
								loginListener.callback(2, null);
								e.printStackTrace();
							}
						}});
					break;
				default:break;
				}
			}
		});
	}
	
	/**
	 * 购买米币
	 * @param context 上下文
	 * @param payInfo	购买的详细信息
	 * @param payListener	购买结果监听
	 */
	public void miSdkPay(final Context context, final MoyoPayInfo payInfo, final OnMoyoProcessListener payListener) {
		// Starts an online purchase priced in MiBi and maps the SDK's result code back to
		// payListener.
		MiBuyInfoOnline miBuyInfo = new MiBuyInfoOnline();
		
		String cpOrderId = payInfo.getOrderId();
		
		int appId = GlobalData.initData.getInt("moyoAppId");
		int cid = GlobalData.initData.getInt("cid");
		int uid = payInfo.getMid();
		
		// Joins mid, moyoAppId, cid, order id and user info with pipes; mid 7, appId 100, cid 3,
		// order "A1" and info "x" give "7|100|3|A1|x".
		String exLogo = new StringBuilder().append(uid).append("|")
				.append(appId).append("|")
				.append(cid).append("|")
				.append(cpOrderId).append("|")
				.append(payInfo.getUserInfo()).toString();
		
		miBuyInfo.setCpOrderId(cpOrderId);
		miBuyInfo.setCpUserInfo(exLogo);
		miBuyInfo.setMiBi(payInfo.getPrice());
		
		Bundle mBundle = new Bundle();
		
		// Only roleId is checked. If it is null, fixed values fill all seven role fields;
		// otherwise all seven come from payInfo, even when some of them are null.
		if(payInfo.getRoleId() == null){
			mBundle.putString("balance", "0");
			mBundle.putString("vip", "vip0");
			mBundle.putString("lv", "20");
			mBundle.putString("partyName", "猎人");
			mBundle.putString("roleName", "meteor");
			mBundle.putString("roleId", "123456");
			mBundle.putString("serverName", "峡谷");
		}else{
			mBundle.putString("balance", payInfo.getBalance());
			mBundle.putString("vip", payInfo.getVip());
			mBundle.putString("lv", payInfo.getLv());
			mBundle.putString("partyName", payInfo.getPartyName());
			mBundle.putString("roleName", payInfo.getRoleName());
			mBundle.putString("roleId", payInfo.getRoleId());
			mBundle.putString("serverName", payInfo.getServerName());
		}
         
		MiCommplatform.getInstance().miUniPayOnline((Activity) context, miBuyInfo,mBundle, new OnPayProcessListener(){
			public void finishPayProcess(int code) {
				// -18004 becomes 3 and -18003 becomes 2. Code 0 becomes 1, with payInfo's user
				// info as the second argument. Other codes leave payListener uncalled.
				switch (code) {
				case -18004:
					payListener.callback(3, null);
					break;
				case -18003:
					payListener.callback(2, null);
					break;
				case 0:
					payListener.callback(1, payInfo.getUserInfo());
					break;
				default:break;
				}
			}
		});
	}

	//显示游戏中心界面
	public void miCenter(Context context) {
		// The game center page opens through an implicit intent action only when the SDK says its
		// entrance page can open; otherwise a short toast is shown.
		boolean canOpen = MiCommplatform.getInstance().canOpenEntrancePage();   
		if(canOpen) {
			final Intent intent = new Intent();      
			intent.setAction("com.xiaomi.sdk.window.SHOW_ACTIVITY");   
			context.startActivity(intent);   
		}else{
			Toast.makeText(context, "入口不可用,请升级小米游戏安全插件到最新版本", Toast.LENGTH_SHORT).show(); 
		}   	
	}
	
	public void miLogout(Context context,final OnMoyoProcessListener loginListener) {
	}
		
	/**
	 * Hands the exit to UtilsMoyo.exitSDK: rc 1 passes through as 1, and every other rc becomes 3.
	 */
	public void exitMi(Context context,final OnMoyoProcessListener exitListener) {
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
}
