/*
 * Adapts another channel's game SDK to the same listener contract: 1 success, 2 failure, 3 cancel,
 * 5 server error. initSDK configures the SDK from GlobalData.initData. loginSDK and the
 * floating-window account switch both turn the SDK's uid and access token into a game-server token
 * through getToken. pay builds the order with buildOrderInfo and maps the SDK's result codes onto
 * the listener, and exitSDK confirms before destroying the SDK. create must run before resume,
 * pause and stop, which forward activity lifecycle events to the analytics and ad-page objects it
 * builds.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

class SDKBaiduChannel {
	private static SDKBaiduChannel instance; 
	
	private SDKBaiduChannel() {
	}
	
	public static SDKBaiduChannel getInstance() {
		if(instance == null) {
			instance = new SDKBaiduChannel();
		}
		return instance;
	}
 
	public void initSDK(Context context, final OnMoyoProcessListener initListener) {
		// 0、sdk初始化
		// set the editable info.
		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		// appId is stored as text and parsed here, so a non-numeric value throws
		// NumberFormatException before init.
		mBDGameSDKSetting.setAppID(Integer.parseInt(GlobalData.initData.getString("appId")));
		mBDGameSDKSetting.setAppKey(GlobalData.initData.getString("appKey"));
		if(GlobalData.initData.getBoolean("debugMode")){
			mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.DEBUG);
		}
		// sdkType 1 selects portrait; every other value falls to landscape.
		if(GlobalData.initData.getInt("sdkType")==1){
			mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
		}else{
			mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		}
 
		BDGameSDK.init((Activity)context, mBDGameSDKSetting,
				new IResponse<Void>() { 
					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						// Only result 0 counts as initialised; any other code reports 2.
						switch (resultCode) {
						case 0:
							initListener.callback(1, null);
							break;
						default:
							initListener.callback(2, null);
							break;
						}
					}
				});
	}
	
	public void loginSDK(final Context context, final OnMoyoProcessListener loginListener) {
		// 1、sdk登陆
		BDGameSDK.login(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				// On 0 the uid and access token are joined with a pipe, e.g. "123|tok", and
				// exchanged for a game token; -20 reports 3 and other codes 2.
				switch (resultCode) {
				case 0:
					String uid = BDGameSDK.getLoginUid();
					String accessToken = BDGameSDK.getLoginAccessToken();
					getToken(context, uid+"|"+accessToken, loginListener);
					break;
				case -20:
					loginListener.callback(3, null);
					break;
				default:
					loginListener.callback(2, null);
					break;
				}
			}
		});

	}
	
	public void floatChangeListener(final Context context, final OnMoyoProcessListener changeListener){
		// 2、侦听换账号注销
		BDGameSDK
				.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						// The same mapping as login, except other failure codes restart loginSDK
						// with the change listener instead of reporting an error.
						switch (resultCode) {
						case 0:
							String uid = BDGameSDK.getLoginUid();
							String accessToken = BDGameSDK.getLoginAccessToken();
							getToken(context, uid+"|"+accessToken, changeListener);
							break;
						case -20:
							changeListener.callback(3, null);
							break;
						default:
							loginSDK(context, changeListener);
						}
					}
				});
	}
	
	public void floatLogoutListener(final OnMoyoProcessListener logoutListener) {
		BDGameSDK
				.setSessionInvalidListener(new IResponse<Void>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						// Only code 0 reaches the logout listener; other codes are ignored.
						if (resultCode == 0) {
							// 被踢下线或者注户。用户点击确认后的回调
							logoutListener.callback(1, null);
						}
					}
				});
	}

	private void setSessionInvalidListener() {
	}
	
	
	/**
	 * Exchanges the channel token for a game token; the reply handling mirrors the other channel,
	 * with the context passed in rather than stored.
	 */
	private void getToken(final Context context,String token,final OnMoyoProcessListener loginListener){
		
		// The non-cancelable dialog is dismissed on every path jsonDataArrived takes, and twice
		// for status 7.
		final ProgressDialog dialog = ProgressDialog.show(context, "", "登录中...", true);
		dialog.setCancelable(false);
		
		JSONObject request = new JSONObject();
		try {
			request.put("mod", "user_act");
			request.put("system", "android");
			request.put("app", GlobalData.initData.getString("app"));
			request.put("imei", UtilsMoyo.getImei(context));
			request.put("cid", GlobalData.initData.getInt("cid"));
			request.put("ua", UtilsMoyo.getUA()+"_"+UtilsMoyo.getSize(context));
			request.put("appid", GlobalData.initData.getInt("moyoAppId"));
			request.put("appkey", GlobalData.initData.getString("moyoAppKey"));
			request.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetManager.getInstance().httpRequestEx(request.toString(), null, NetManager.CMDData.FT_JSON, new HttpResponseEx() {
			
			@Override
			public void streamDataArrived(InputStream streamData, String filePath) {
				
			}
			
			@Override
			public void plainDataArrived(ByteArrayOutputStream plainData) {
				
			}
			
			@Override
			public void jsonDataArrived(JSONObject jsonData) {
				if(jsonData == null){
					loginListener.callback(5, null);
					dialog.dismiss();
					return;
				}
				Log.i("jsonObject", jsonData.toString());
				try {
					// Status 7 means maintenance: the message is shown and the dialog's own status
					// is forwarded.
					if (jsonData.getInt("status") == 7) {
						UtilsMoyo.showMaintenance(context, jsonData.getString("msg"), new OnMoyoProcessListener() {
							
							@Override
							public void callback(int status, String msg) {
								dialog.dismiss();
								loginListener.callback(status, null);
							}
						});
					} else if (jsonData.getInt("status") == 1) {
						// A missing or null iscode is stored as 0.
						GlobalData.initData.putInt("isCode", jsonData.isNull("iscode")?0:jsonData.getInt("iscode"));
						loginListener.callback(1, jsonData.getString("token"));
					}else{
						// Any other status shows err_msg and reports 5 after the user closes the
						// dialog.
						UtilsMoyo.showMaintenance(context, jsonData.getString("err_msg"), new OnMoyoProcessListener() {
							
							@Override
							public void callback(int status, String msg) {
								loginListener.callback(5, null);
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loginListener.callback(5, null);
				}
					dialog.dismiss();
			}
		});
	}
	
	public void pay(Context context, final MoyoPayInfo payInfo, final OnMoyoProcessListener payListener) {
		PayOrderInfo orderInfo = buildOrderInfo(payInfo);
		if (orderInfo != null) {
			// The SDK sends the order notification to this server address.
			String urlCallback = "http://pay.example:9001/dialog.php?mod=pay_act&app=bdgames";
			BDGameSDK.pay(orderInfo, urlCallback,
					new IResponse<PayOrderInfo>() {
						@Override
						public void onResponse(int resultCode,
								String resultDesc, PayOrderInfo extraData) {
							String msg = "";
							// Codes 0 and -32 both report 1 with the order's user info, -30
							// reports 3, -31 reports 2, and any other code calls no listener.
							switch (resultCode) {
							case 0: 
								msg = "支付成功:" + resultDesc;
								payListener.callback(1, payInfo.getUserInfo() );
								break;
							case -30:
								payListener.callback(3, null );
								break;
							case -31: // 支付失败
								msg = "支付失败：" + resultDesc; 
								payListener.callback(2, null );
								break;
							case -32:
								payListener.callback(1, payInfo.getUserInfo() );
								break;
							default:
								break; 
							} 
						}  
					});
		}
	}
 
	public void exitSDK(final Context context,final OnMoyoProcessListener exitListener){
		UtilsMoyo.exitSDK(context, new OnMoyoProcessListener() {
			
			@Override
			public void callback(int status, String msg) {
				// Only a confirmed exit (status 1) destroys the SDK; otherwise 3 is reported and
				// the SDK stays alive.
				if (status == 1 ) {
					//注销sdk
					BDGameSDK.destroy();
					exitListener.callback(1, null);
				}else{
					exitListener.callback(3, null);
				}
			}
		});
	}
	
	private ActivityAnalytics mActivityAnalytics;
	private ActivityAdPage mActivityAdPage;
	
	/**
	 * The cast requires an Activity; resume, pause and stop dereference the objects built here, so
	 * create must be called first.
	 */
	public void create(final Context context) {
		// 活跃用户统计
		mActivityAnalytics = new ActivityAnalytics((Activity)context);
		// 渠道活体广告   ---  面板广告
		mActivityAdPage = new ActivityAdPage((Activity)context,
				new ActivityAdPage.Listener() {
					@Override
					public void onClose() {
						Toast.makeText(context, "继续游戏", Toast.LENGTH_LONG)
								.show();
					}
				});
	}

	public void resume(final Context context) {
		mActivityAnalytics.onResume();
		mActivityAdPage.onResume();
	}
	
	public void pause(final Context context) {
		mActivityAdPage.onPause();
		mActivityAnalytics.onPause();
	}

	/**
	 * Only the ad page receives onStop; the analytics object has no stop hook here.
	 */
	public void stop(final Context context) {
		mActivityAdPage.onStop();
	}
 
	private PayOrderInfo buildOrderInfo(MoyoPayInfo payInfo) {
		String cpOrderId = payInfo.getOrderId();
		String goodsName = payInfo.getProductName();
		// The price times 100 is turned into text and parsed back as a long, so it must print as a
		// whole number, e.g. 6 becomes 600 cents.
		String totalPriceCent = payInfo.getPrice() * 100 + "";
		// A fixed ratio of 1 is passed to the SDK with every order.
		int ratio = 1;
		// Same five-field layout as the other channel: mid, app id, channel id, an empty slot and
		// user info.
		String extInfo = payInfo.getMid() 
				+ "|"
				+ GlobalData.initData.getInt("moyoAppId") 
				+ "|"
				+ GlobalData.initData.getInt("cid") 
				+ "|"
				+ "" 
				+ "|" + payInfo.getUserInfo();
		PayOrderInfo orderInfo = new PayOrderInfo();
		orderInfo.setCooperatorOrderSerial(cpOrderId);
		orderInfo.setProductName(goodsName);
		orderInfo.setTotalPriceCent(Long.parseLong(totalPriceCent));
		orderInfo.setRatio(ratio);
		orderInfo.setExtInfo(extInfo);
		return orderInfo;
	}
}
