/*
 * Connects a game's Moyo listener callbacks to the Youku SDK for init, auto-login, the floating
 * window, payment and quit. Login runs autoLogin, then loginCallback posts the Youku session to
 * the handler, and getToken sends it to the Moyo server; on status 1 the listener gets the
 * server's token and the float is opened. Payment runs createOrder to get a Moyo order id, builds
 * a YKPayBean and posts it to the handler, which calls doPay with payCallback. Listeners are kept
 * in fields, so results go to the most recent caller. The context saved by initSDK is used by
 * later steps.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;
import com.youku.gamesdk.act.YKCallBack;
import com.youku.gamesdk.act.YKCallBackWithContext;
import com.youku.gamesdk.act.YKInit;
import com.youku.gamesdk.act.YKPlatform;
import com.youku.gamesdk.data.Bean;
import com.youku.gamesdk.data.YKGameUser;
import com.youku.gamesdk.data.YKPayBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton bridge between the Moyo listener codes and the Youku SDK. Listeners get 1 on success
 * and 2 on failure. Login and pay also get 7 on a maintenance reply, and 5 when the Moyo server
 * reply is otherwise missing, unreadable or not status 1.
 */
public class SDKYoukuChannel {
	/**
	 * Set only by initSDK and read by getToken, startYKFloat and the handler's pay branch, so
	 * initSDK has to run before login, float or payment; doPay also casts it to Activity.
	 */
	private Context context = null;
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static SDKYoukuChannel instance = null;
	/**
	 * Holds the user from the latest successful autoLogin; only its session is used.
	 */
	private YKGameUser ykGameUser = null;

	/**
	 * Replaced on each paySDK call; both createOrder's reply handler and payCallback report to
	 * whichever listener was set last.
	 */
	private OnMoyoProcessListener payListener;
	/**
	 * Set by loginSDK and read by loginCallback's failure branch and by the handler's case 1,
	 * which passes it on to getToken.
	 */
	private OnMoyoProcessListener loginListener;
	/**
	 * Set by floatLogoutListener; callbackChangeAccount also reports account switches from the
	 * float to this listener.
	 */
	private OnMoyoProcessListener logoutListener;
	
	private SDKYoukuChannel() {

	}

	public static SDKYoukuChannel getInstance() {
		if (instance == null) {
			instance = new SDKYoukuChannel();
		}
		return instance;
	}

	/**
	 * Saves the context first, then maps the Youku init outcome to 1 on success and 2 on failure.
	 */
	public void initSDK(Context context,final OnMoyoProcessListener initListener) {
		this.context = context;
		YKInit ykInit = new YKInit(context);
		ykInit.init(new YKCallBack() {
			
			@Override
			public void onSuccess(Bean bean) {
				initListener.callback(1, null);
				
			}
			
			@Override
			public void onFailed(String message) {
				initListener.callback(2, null);
				
			}
		});

	}

	/**
	 * No code is reported here; on Youku success the listener hears only after the Moyo server has
	 * answered getToken.
	 */
	public void loginSDK(Context context,OnMoyoProcessListener loginListener) {
		this.loginListener = loginListener;
		YKPlatform.autoLogin(loginCallback,context);

	}

	/**
	 * An exception thrown while building the order is only logged, and the listener then gets no
	 * code.
	 */
	public void paySDK(Context context,
			MoyoPayInfo payInfo,OnMoyoProcessListener payListener) {
		this.payListener = payListener;
		try {
			createOrder(context,payInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void openFloat(){
		startYKFloat();
	}
	
	/**
	 * Registers the float callback; on success it logs the user out of Youku before reporting 1.
	 */
	public void floatLogoutListener(Context context,final OnMoyoProcessListener logoutListener){
		this.logoutListener = logoutListener;
		YKPlatform.setYKFloat(context, new YKCallBack() {
				
			@Override
			public void onSuccess(Bean bean) {
				YKPlatform.logout(context);
				logoutListener.callback(1, null);
					
			}
			@Override
			public void onFailed(String message) {
				logoutListener.callback(2, null);
				
			}
		});
	}
	
	public void exitSDK(Context context,final OnMoyoProcessListener exitListener){
		YKPlatform.quit(context,new YKCallBack(){

			@Override
			public void onSuccess(Bean bean) {
				exitListener.callback(1, null);
			}

			@Override
			public void onFailed(String message) {
				exitListener.callback(2, null);
			}
			
		});
	}





	// 登录结果监听器
	YKCallBack loginCallback = new YKCallBack() {

		@Override
		public void onSuccess(Bean bean) {
			// Assumes the bean delivered by autoLogin is a YKGameUser.
			ykGameUser = (YKGameUser) bean;

			session = ykGameUser.getSession(); // 登录的凭证
			ykGameUser.getUserName();
			// Hands the session to the handler, so getToken and its progress dialog run on the
			// thread whose looper the handler was bound to when the singleton was created, not
			// inside the SDK callback.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = session;
			handler.sendMessage(msg);
			
		}

		@Override
		public void onFailed(String message) {
			loginListener.callback(2, null);
		}
	
	};
	// 退出结果监听器
	YKCallBackWithContext callbackChangeAccount = new YKCallBackWithContext() {

		@Override
		public void callback(Context context) {
			// Installed on the float by startYKFloat; an account change logs out of Youku and
			// reports 1.
			YKPlatform.logout(context);
			logoutListener.callback(1, null);
		}
	};

	/**
	 * Given to doPay from the handler's case 2; the bean and failure message are ignored.
	 */
	private YKCallBack payCallback = new YKCallBack() {

		@Override
		public void onSuccess(Bean bean) {
			payListener.callback(1, null);
		}

		@Override
		public void onFailed(String message) {
			payListener.callback(2, null);

		}
	};

	/**
	 * Called from openFloat and after a successful server login in getToken.
	 */
	private void startYKFloat() {
		YKPlatform.startYKFloat(context,callbackChangeAccount);

	}

	private String session = null;

	/**
	 * Case 1 carries the session String for getToken, and case 2 carries the YKPayBean for doPay.
	 * Other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				getToken((String) msg.obj,loginListener);
				break;
			case 2:
				YKPlatform.doPay((Activity) context, (YKPayBean) msg.obj, payCallback);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Shows a non-cancelable progress dialog and posts a user_act JSON request. The request holds
	 * the app name, device id, channel id, UA plus screen size, the Moyo app id and key, and the
	 * Youku session as token. A null reply gives 5. Status 7 shows the maintenance message, then
	 * closes the dialog and forwards whatever code that message returns. Status 1 stores iscode,
	 * reports 1 with the server's token and opens the float. Any other status shows err_msg and
	 * reports 5 once it is answered. A missing field also gives 5.
	 */
	private void getToken(final String token,final OnMoyoProcessListener loginListener) {
		
		final ProgressDialog dialog = ProgressDialog.show(context, "",
				"登录中...", true);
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
			obj.put("appkey",GlobalData.initData.getString("moyoAppKey"));
			obj.put("token", token);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		NetManager.getInstance().httpRequestEx(obj.toString(), null, NetManager.CMDData.FT_JSON,new HttpResponseEx() {
			
			@Override
			public void streamDataArrived(InputStream is, String filePath) {
			}

			@Override
			public void plainDataArrived(ByteArrayOutputStream baos) {
			}
			@Override
			public void jsonDataArrived(JSONObject jsonObject) {
				
				if(jsonObject == null){
					loginListener.callback(5, null);
					dialog.dismiss();
					return;
				}
				Log.i("jsonObject", jsonObject.toString());
				
				try {
					//账号维护
					if(jsonObject.getInt("status") == 7){
						UtilsMoyo.showMaintenance(context,jsonObject.getString("msg"), new OnMoyoProcessListener() {
							
							@Override
							public void callback(int code, String data) {
								dialog.dismiss();
								loginListener.callback(code, null);
							}
						});
					} else if (jsonObject.getInt("status") == 1) {
						// isNull is true for an absent key or a JSON null, so isCode falls back to
						// 0.
						GlobalData.initData.putInt("isCode", jsonObject.isNull("iscode")?0:jsonObject.getInt("iscode"));						
						loginListener.callback(1, jsonObject.getString("token"));
						 startYKFloat();
					}else{									
						UtilsMoyo.showMaintenance(context,jsonObject.getString("err_msg"), new OnMoyoProcessListener() {
							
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
				dialog.dismiss();
				}
		});
		

	}

	/**
	 * Builds an order_act request with money set to the price and app_ext as
	 * mid|moyoAppId|cid||userInfo; the doubled separator leaves an empty fourth field. For
	 * example, mid m1, app id 10, cid 3 and user info u give m1|10|3||u.
	 */
	private void createOrder(final Context context, final MoyoPayInfo payInfo)
			throws Exception {
	
		final ProgressDialog dialog = ProgressDialog.show(context, "", "获取订单中...", true);
		dialog.setCancelable(false);
		JSONObject obj = new JSONObject();
		try {
			String app_ext = payInfo.getMid() + "|"
					+ GlobalData.initData.getInt("moyoAppId") + "|" + GlobalData.initData.getInt("cid") + "|" + "|"
					+ payInfo.getUserInfo();
			obj.put("mod", "order_act");
			obj.put("system", "android");
			obj.put("app", GlobalData.initData.getString("app"));
			obj.put("imei", UtilsMoyo.getImei(context));
			obj.put("cid", GlobalData.initData.getInt("cid"));
			obj.put("ua", UtilsMoyo.getUA() + "_" + UtilsMoyo.getSize(context));
			obj.put("appid", GlobalData.initData.getInt("moyoAppId"));
			obj.put("appkey", GlobalData.initData.getString("moyoAppKey"));
			obj.put("app_ext", app_ext);
			obj.put("money", payInfo.getPrice());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		NetManager.getInstance().httpRequestEx(obj.toString(), null, NetManager.CMDData.FT_JSON,new HttpResponseEx() {
			
			@Override
			public void streamDataArrived(InputStream is, String filePath) {
			}

			@Override
			public void plainDataArrived(ByteArrayOutputStream baos) {
			}
			@Override
			public void jsonDataArrived(JSONObject jsonObject) {
				if(jsonObject == null){				
					payListener.callback(5, null);
					dialog.dismiss();
					return;
				}

				Log.i("jsonObject", jsonObject.toString());					

				try {
					//账号维护
					if(jsonObject.getInt("status") == 7){
						UtilsMoyo.showMaintenance(context,jsonObject.getString("msg"), new OnMoyoProcessListener() {
							
							@Override
							public void callback(int code, String data) {
								dialog.dismiss();
								payListener.callback(code, null);
							}
						});
					} else if(jsonObject.getInt("status") == 1){
						final YKPayBean payBean = new YKPayBean();
						// Youku gets the price multiplied by 100 as text; for an integer price of
						// 6 this is 600.
						payBean.setAmount(payInfo.getPrice()*100 + "");
						// The Moyo order id links the Youku payment to the server-side order.
						payBean.setAppOrderId(jsonObject.getString("order_id")); // 调用支付时，返回的订单号
						payBean.setNotifyUri("http://notify.example/opay/youku.php");
						payBean.setProductId(payInfo.getProductId());
						payBean.setProductName(payInfo.getProductName()); // 购买产品名称
						// Rebuilds the same app_ext string that was sent in the order request.
						payBean.setAppExt1(payInfo.getMid() + "|"
								+ GlobalData.initData.getInt("moyoAppId") + "|" + GlobalData.initData.getInt("cid") + "|" + "|"
								+ payInfo.getUserInfo());
						// Posting to the handler makes doPay run on the handler's thread instead
						// of inside the network callback.
						Message msg = new Message();
						msg.what = 2;
						msg.obj = payBean;						
						handler.sendMessage(msg);

					}else{	
						UtilsMoyo.showMaintenance(context,jsonObject.getString("err_msg"), new OnMoyoProcessListener() {
							
							@Override
							public void callback(int code, String data) {
								payListener.callback(5, null);
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
					payListener.callback(5, null);
				}
				// Reached for every non-null reply, so the progress dialog closes even while a
				// maintenance or error message is still waiting for an answer.
				dialog.dismiss();
				}
		});
		
	}


	

}
