/*
 * Connects the game to the UC game SDK through one shared instance that starts the SDK, logs the
 * user in, checks the UC session id with the game server, takes payments, shows the floating
 * button and handles exit. ucSdkInit must run first, because only its success callback starts
 * ucSdkLogin, and a successful login then creates the floating button and posts the sid to the
 * server. Results reach the caller as integer flags on an OnMoyoProcessListener: 1 on success, 2
 * when the SDK reports it is not initialised, 3 when the user cancels, and 5 when the server check
 * fails.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.GameUserLoginResult;
import cn.uc.gamesdk.IGameUserLogin;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.Logger;
import com.lorvaria.platform.UtilsMoyo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

class SDKUCChannel {
	/**
	 * Created lazily on the first getInstance call and then shared by every caller of this class.
	 */
	private static SDKUCChannel instance;
	/**
	 * Reset by each ucSdkInit and set once a UC login succeeds, so that a later -600 login
	 * callback does not also send flag 3 after flag 1 has already been sent.
	 */
	private boolean loginSuccess = false;
	
	private SDKUCChannel() {}
	
	public static SDKUCChannel getInstance() {
		if(instance == null) instance = new SDKUCChannel();
		return instance;
	}
	
	/**
	 * The context is cast to Activity, so it must be one, and data must carry the int keys cpId,
	 * gameId and serverId. Login starts only from the init callback with status 0. Any other
	 * status, or an exception thrown here, is logged or printed and the listener is never called.
	 */
	public void ucSdkInit(final Context context, Bundle data, final OnMoyoProcessListener loginSDKListener) {
		loginSuccess = false;
		try {
			
            GameParamInfo gpi = new GameParamInfo();
            gpi.setCpId(data.getInt("cpId"));
            gpi.setGameId(data.getInt("gameId"));
            gpi.setServerId(data.getInt("serverId"));
            gpi.setFeatureSwitch(new FeatureSwitch(true, false));
            // Only the exact SCREEN_ORIENTATION_LANDSCAPE value selects landscape; every other
            // requested orientation, including the sensor or reverse landscape variants, falls
            // through to portrait.
            if (((Activity)context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
            } else {
            	UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
            }
            UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
	        	// The SDK log level is fixed at ERROR, while the debug switch comes from the
	        	// shared init data under debugMode.
	        	UCGameSDK.defaultSDK().initSDK((Activity) context, UCLogLevel.ERROR, GlobalData.initData.getBoolean("debugMode"), gpi,
	                    new UCCallbackListener<String>() {
	                        public void callback(int statuscode, String msg) {
	                        	
	                        	Logger.e("UCGameSDK", "UCGameSDK初始化接口返回数据 msg:" + msg + ",code:" + statuscode + ",debug:" + GlobalData.initData.getBoolean("debugMode") + "\n");
	                        	switch (statuscode) {
	                            case 0:
	                                // 初始化成功后直接登录
	                                ucSdkLogin(context, loginSDKListener);
	                                break;
	                            // Failed init codes are only logged above, so the caller waits
	                            // with no flag.
	                            default:
	                               break;
	                            }
	                        	
	                        }
	                    });
                       
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
		}
	}
	
	/**
	 * The result callback maps UC codes to listener flags: 0 goes on to the server check, -10
	 * gives flag 2, and -600 gives flag 3 unless a login has already succeeded. Other codes send
	 * nothing.
	 */
	private void ucSdkLogin(final Context context, final OnMoyoProcessListener loginSDKCallBackListener) {
		boolean gameAccountEnable = true;// 是否游戏帐号登录
		try {
			final String gameAccountTitle = GlobalData.initData.getString("appName");
			final UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {
				@Override
				public void callback(int code, String msg) {
					Logger.e("UCGameSDK", "UCGameSdk登录接口返回数据:code=" + code + ",msg=" + msg);
					if (code == 0) {
						loginSuccess = true;
						// This sid is the session token that is sent as token in the server check
						// below.
						String sid = UCGameSDK.defaultSDK().getSid();
						Log.e("sid", sid); 
						// The floating button is shown before the server answers, so it stays
						// visible even if the server check later fails.
						ucSdkFloatButton(context);						
						
						// 向服务端验证
						JSONObject obj = new JSONObject();
						// The request identifies the app and device with values from the shared
						// init data, plus the IMEI and a user agent joined to the screen size with
						// an underscore.
						try{
							obj.put("mod", "user_act");
							obj.put("system", "android");
							obj.put("app", GlobalData.initData.getString("app"));
							obj.put("imei", UtilsMoyo.getImei(context));
							obj.put("cid", GlobalData.initData.getInt("cid"));
							obj.put("ua", UtilsMoyo.getUA() + "_" + UtilsMoyo.getSize(context));
							obj.put("appid", GlobalData.initData.getInt("moyoAppId"));
							obj.put("appkey", GlobalData.initData.getString("moyoAppKey"));
							obj.put("token", sid);

						}catch(JSONException e){
							// A failed put only prints the trace, and the request is still sent
							// with whichever fields were added before it.
							e.printStackTrace();
						}
						// The listener is not told of a UC login until the server has checked the
						// sid. Server status 1 gives flag 1 with the server token, a null response
						// gives flag 5, status 7 gives flag 7 once the maintenance dialog is closed,
						// and any other status gives flag 5 once the error dialog is closed.
						NetManager.getInstance().httpRequestEx(obj.toString(), null, NetManager.CMDData.FT_JSON, new HttpResponseEx() {
							@Override
							public void plainDataArrived(ByteArrayOutputStream plainData) {}
							@Override
							public void streamDataArrived(InputStream inputStream, String urlPath) {}
							@Override
							public void jsonDataArrived(JSONObject jsonObject) {
								if (jsonObject == null) {
									loginSDKCallBackListener.callback(5, null);
								} else {
									Log.i("jsonObject", jsonObject.toString());
									try {
										// 游戏维护公告
										if (jsonObject.getInt("status") == 7)
											UtilsMoyo.showMaintenance(context, jsonObject.getString("msg"), new OnMoyoProcessListener() {
												@Override
												public void callback(int flag, String param) {
													loginSDKCallBackListener.callback(flag, null);
												}
											});
										else if (jsonObject.getInt("status") == 1) {
											// Stores iscode for later use and falls back to 0 when
											// the server sends it as null or omits it.
											GlobalData.initData.putInt("isCode", jsonObject.isNull("iscode") ? 0 : jsonObject.getInt("iscode"));
											loginSDKCallBackListener.callback(1, jsonObject.getString("token"));
										} else {
											UtilsMoyo.showMaintenance(context, jsonObject.getString("err_msg"),
													new OnMoyoProcessListener() {
														
														@Override
														public void callback(int flag, String param) {
															loginSDKCallBackListener.callback(5, null);
														}
													});
										}
											
									} catch (JSONException e) {
										// A response that lacks status, msg, err_msg or token ends
										// up here, and the caller gets flag 5.
										loginSDKCallBackListener.callback(5, null);
										e.printStackTrace();
									}
								}
								
							}
						});
						
					}
					if (-10 == code) {
						loginSDKCallBackListener.callback(2, null);
					}

					// If loginSuccess was already set by an earlier login, the exit code is
					// ignored and no flag is sent.
					if (-600 == code && !loginSuccess) {
						loginSDKCallBackListener.callback(3, null);
					}
				}
			};
			
			// gameAccountEnable is set to true above, so the login that takes the game-account
			// hook and the appName title is the branch that runs.
			if (gameAccountEnable) {
				IGameUserLogin gameUserLoginHook = new IGameUserLogin() {
					public GameUserLoginResult process(String gameAccount, String gamePassword) {
						GameUserLoginResult galr = new GameUserLoginResult();
						if (gameAccount.equalsIgnoreCase(gamePassword)) {
							String cpSid = ucSdkSidFetch();
							if (cpSid.length() > 0) {
								galr.setLoginResult(0);
								galr.setSid(cpSid);
							} else {
								galr.setLoginResult(-203);
								galr.setSid("");
							}

						} else {
							galr.setLoginResult(-201);
						}
						return galr;
					}
				};
				UCGameSDK.defaultSDK().login((Activity) context, loginCallbackListener, gameUserLoginHook,
						gameAccountTitle);
			} else
				UCGameSDK.defaultSDK().login((Activity) context, loginCallbackListener);

		} catch (UCCallbackListenerNullException e) {
			// Only a null-listener exception is caught here; the caller gets no flag, so the login
			// flow just stops.
			Logger.e("UC_SDK","初始化登录失败");
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports the current role and zone from the shared init data to UC under the loginGameRole
	 * key. roleLevel is sent as a string and zoneId as an int. Any failure, including one from the
	 * SDK call, is only printed.
	 */
	public void submitExtendData() {
		JSONObject jsonExData = new JSONObject();
		try {
			jsonExData.put("roleId", GlobalData.initData.getString("roleId")); // 角色Id
			jsonExData.put("roleName", GlobalData.initData.getString("roleName")); // 角色名称
			jsonExData.put("roleLevel", GlobalData.initData.getString("roleLevel")); // 角色等级
			jsonExData.put("zoneId", GlobalData.initData.getInt("zoneId")); // 游戏区服Id
			jsonExData.put("zoneName", GlobalData.initData.getString("zoneName")); // 游戏区服名称

			UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
			Log.e("UCGameSDK", "提交游戏扩展数据功能调用成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Role id, name and level are copied only when they are non-empty, so UC never receives empty
	 * strings for them. The server id is always 0, and the amount is the price from payInfo.
	 */
	public void ucSdkPay(final Context context, final MoyoPayInfo payInfo, final OnMoyoProcessListener payListener) {
		// 构建订单信息
		PaymentInfo paymentInfo = new PaymentInfo();
		
		if ( payInfo.getRoleId() != null && !"".equals(payInfo.getRoleId()) ){
			paymentInfo.setRoleId(payInfo.getRoleId());
		}
		
		if ( payInfo.getRoleName() != null && !payInfo.getRoleName().equals("")){
			paymentInfo.setRoleName(payInfo.getRoleName());
		}
		
		if ( payInfo.getLv() != null && !payInfo.getLv().equals("")){
			paymentInfo.setGrade(payInfo.getLv());
		}

		if (payInfo.getUserInfo() != null && !payInfo.getUserInfo().equals("")) {
			// Custom info is pipe-joined with an empty fourth field. For example, mid m1, app id
			// 10, cid 3 and user info u give m1|10|3||u, and without user info the result is
			// m1|10|3||.
			paymentInfo.setCustomInfo(payInfo.getMid() + "|" + GlobalData.initData.getInt("moyoAppId") + "|" + GlobalData.initData.getInt("cid") + "|" + "|" + payInfo.getUserInfo());
		} else {
			paymentInfo.setCustomInfo(payInfo.getMid() + "|" + GlobalData.initData.getInt("moyoAppId") + "|" + GlobalData.initData.getInt("cid") + "|" + "|");
		}
		paymentInfo.setServerId(0);			
		paymentInfo.setAmount(payInfo.getPrice());
		try {
			// 调用支付接口
			UCGameSDK.defaultSDK().pay(context, paymentInfo,
					new UCCallbackListener<OrderInfo>() {
						@Override
						public void callback(int statuscode, OrderInfo orderInfo) {
							String texts = "";
							// Code -10 maps to flag 2, 0 to flag 1 with the user info passed back,
							// and -500 to flag 3. Any other code sends no flag.
							switch (statuscode) {
							case -10:// 未初始化
								texts += "UCGameSDK调用支付接口失败，未初始化\n";
								Log.e("UCGameSDK", texts);
								payListener.callback(2, null);								
								break;
							case 0:// 下订单成功
								// A success code with a null order sends no flag at all.
								if (orderInfo != null) {
									String txt = orderInfo.getOrderAmount() + "," + orderInfo.getOrderId() + ","
											+ orderInfo.getPayWay();
									Log.d("UCGameSDK", "UCGameSDK调用支付下订单成功。支付回调信息＝" + txt);
									payListener.callback(1, payInfo.getUserInfo());
								}

								break;
							case -500:// 支付界面退出
								texts += "UCGameSDK支付界面退出\n";
								payListener.callback(3, null);	
								Log.e("UCGameSDK", texts);
								break;
							default:
								break;
							}
						}
					});
		} catch (Exception e) {
			// An exception from pay is only logged, and payListener is never called.
			Log.e("UCGameSDK", "UCGameSDK支付接口调用异常", e);
		}
	}
	
	/**
	 * 进入个人中心
	 */
	public void ucEnterUserCenter(final Context context) {
		// The user-centre callback does nothing, and a null-listener exception is swallowed
		// silently.
		try { 
    		UCGameSDK.defaultSDK().enterUserCenter(context, new UCCallbackListener<String>() { 
                 @Override
                 public void callback(int statuscode, String dumpdata) {
                }
           });
    	}catch(UCCallbackListenerNullException e){
    		
    	}
	}
	
	/**
	 * Runs on the UI thread because the login callback that calls this method may arrive on
	 * another thread. The button is created and then shown inside the same runnable, and either
	 * exception is only printed.
	 */
	public void ucSdkFloatButton(final Context context) {
		((Activity)context).runOnUiThread(new Runnable() { 
            @Override
            public void run() {
				try {
					UCGameSDK.defaultSDK().createFloatButton((Activity)context, new UCCallbackListener<String>() { 
						@Override
						public void callback(int statuscode, String data) {
							
							Log.d("SelectServerActivity`floatButton Callback",
									"statusCode == "+statuscode+"  data == "+data);
						}
					});
					// 显示悬浮框
					UCGameSDK.defaultSDK().showFloatButton((Activity)context, 100, 50, true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {
					e.printStackTrace();
				}
            }
        });
		    
	}
	
	/**
	 * Uses the SDK's own spelling, destoryFloatButton; the context must be an Activity.
	 */
	public void ucDestoryFloatButton(final Context context) {
		// 销毁浮动按钮
		UCGameSDK.defaultSDK().destoryFloatButton((Activity) context);
	}
	
	/**
	 * Code -703 gives flag 3 and leaves the game running. Code -702 first removes the floating
	 * button and then gives flag 1. Any other code sends no flag.
	 */
	public void ucSdkExit(final Context context, final OnMoyoProcessListener exitListener){
		UCGameSDK.defaultSDK().exitSDK((Activity) context, new UCCallbackListener<String>() {
		     public void callback(int statuscode, String msg) {
		     if(-703 == statuscode){    
		    	 // 继续游戏
		    	 exitListener.callback(3,null);
		     }
		     else if(-702 == statuscode){                   
		    	 Log.e("UCGameSDK", "退出SDK");
		           UCGameSDK.defaultSDK().destoryFloatButton((Activity) context); 
		         	 
		           exitListener.callback(1,null);    
		     }   
		}});
	}
	
	private String ucSdkSidFetch() {

		return "";

	}
}
