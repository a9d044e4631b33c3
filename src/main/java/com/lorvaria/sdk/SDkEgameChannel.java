/*
 * Connects a game's Moyo listener callbacks to the Egame user and pay SDKs. Login opens the Egame
 * user screen, and its token is checked against the Moyo server by getToken before the listener
 * gets 1 with the server's token. Payment stores the listener, asks the Moyo server for an order
 * in createOrder, then posts a parameter map to the handler, which calls EgamePay.pay with
 * payCallBack. The context saved by initSDK is the one the handler pays with, so initSDK has to
 * run first.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;

import egame.terminal.usersdk.CallBackListener;
import egame.terminal.usersdk.EgameUser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton bridge to the Egame pay and user SDKs. Listeners get 1 for success, 2 for failure and
 * 3 for cancel. Login and pay also get 5 when the Moyo server reply is missing, unreadable or
 * not status 1.
 */
public class SDkEgameChannel {
	/**
	 * Set by initSDK; the handler passes it to EgamePay.pay.
	 */
	private Context context = null;
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	public static SDkEgameChannel instance = null;
	
	/**
	 * Replaced by each paySDK call; createOrder's reply handler and payCallBack report to the
	 * latest one.
	 */
	private OnMoyoProcessListener payListener;
	
	private SDkEgameChannel() {
		
	}
	
	public static SDkEgameChannel getInstance() {
		
		if (instance == null) {
			
			instance = new SDkEgameChannel();
		}
		
		return instance;
		
	}
	
	/**
	 * Reports 1 straight after EgamePay.init returns, without waiting for any SDK result.
	 */
	public void initSDK(Context context,final OnMoyoProcessListener initListener) {
		this.context = context;
		EgamePay.init(context);
		initListener.callback(1,null);
	}
	
	/**
	 * The context is cast to Activity. The Egame app id comes from the appid key of initData,
	 * which is separate from the moyoAppId sent to the Moyo server.
	 */
	public void loginSDK(final Context context,final OnMoyoProcessListener loginListener) {
		EgameUser.start((Activity) context, 
		GlobalData.initData.getInt("appid"), new CallBackListener() {					
		@Override
		public void onSuccess(String token) {
		getToken(context,token, loginListener);						
		}
		@Override
		public void onFailed(int code) {				
		loginListener.callback(2, null);
		}
		@Override
		public void onCancel() {
		loginListener.callback(3, null);
		}
		});
	}
	
	/**
	 * An exception thrown while building the order is only logged, and the listener then gets no
	 * code.
	 */
	public void paySDK(Context context,MoyoPayInfo payInfo,OnMoyoProcessListener payListener) {
		this.payListener = payListener;
		try {
			createOrder(context,payInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Hands the exit flow to CheckTool with callbacks whose bodies are empty.
	 */
	public void logout(Context context,OnMoyoProcessListener logoutListener) {

			ExitCallBack callback = new ExitCallBack(){

				@Override
				public void exit() {
				}
				@Override
				public void cancel() {
				}
				
			};
			CheckTool.exit(context, callback);
	}
	

	
	/**
	 * Posts a user_act request carrying the Egame token plus app, device, channel and Moyo key
	 * fields, behind a non-cancelable dialog. A null reply gives 5. Status 7 closes the dialog
	 * after the maintenance message and forwards its code. Status 1 stores iscode and reports 1
	 * with the server's token. Other statuses report 5 once err_msg is answered, and a missing
	 * field also gives 5.
	 */
	private void getToken(final Context context,final String token,final OnMoyoProcessListener loginListener) {
		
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
			public void jsonDataArrived(JSONObject j) {
				
				if(j == null){
					loginListener.callback(5, null);
					dialog.dismiss();
				}else{
					Log.i("jsonObject", j.toString());
					
					try {
						//账号维护
						if(j.getInt("status") == 7){
							UtilsMoyo.showMaintenance(context,j.getString("msg"), new OnMoyoProcessListener() {
								
								@Override
								public void callback(int code, String info) {
									dialog.dismiss();
									loginListener.callback(code, null);
								}
							});
						} else if (j.getInt("status") == 1) {
							// isNull covers both an absent key and a JSON null, so isCode defaults
							// to 0.
							GlobalData.initData.putInt("isCode", j.isNull("iscode")?0:j.getInt("iscode"));						
							loginListener.callback(1, j.getString("token"));
						}else{									
							UtilsMoyo.showMaintenance(context,j.getString("err_msg"), new OnMoyoProcessListener() {
								
								@Override
								public void callback(int code, String info) {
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
			}
		});

	}
	
	//取得定单，payInfo:支付信息
	private void createOrder(final Context context, final MoyoPayInfo payInfo)
			throws Exception {
		// The dialog cannot be cancelled, so it stays up until a reply arrives.
		final ProgressDialog dialog = ProgressDialog.show(context, "", "获取订单中...", true);
		dialog.setCancelable(false);
		JSONObject obj = new JSONObject();
		try {
			// Joined as mid|moyoAppId|cid||userInfo with an empty fourth field; for example, mid
			// m1, app id 10, cid 3 and user info u give m1|10|3||u.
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
			public void jsonDataArrived(JSONObject j) {
				if(j == null){				
					payListener.callback(5, null);
					dialog.dismiss();
				}else{
					Log.i("jsonObject", j.toString());					

					try {
						//账号维护
						if(j.getInt("status") == 7){
							UtilsMoyo.showMaintenance(context,j.getString("msg"), new OnMoyoProcessListener() {
								
								@Override
								public void callback(int code, String info) {
									dialog.dismiss();
									payListener.callback(code, null);
								}
							});
						}else if(j.getInt("status") == 1){
							
							HashMap<String, String> paramsMap = new HashMap<String, String>();
							paramsMap.put("toolsPrice", String.valueOf(payInfo.getPrice())); //道具价格
							paramsMap.put("toolsDesc", payInfo.getProductName()); //道具描述
							// Carrying the Moyo order id lets the payment be matched to the
							// server-side order.
							paramsMap.put("cpParams", j.getString("order_id")); //CP商在购买时传入的自定义的信息
							paramsMap.put("priority", "other"); //支付方式，默认为其他支付
							
							// Posting to the handler makes EgamePay.pay run on the handler's
							// thread rather than in the network callback.
							Message msg = new Message();
							msg.what = 2;
							msg.obj = paramsMap;
							
							handler.sendMessage(msg);

						}else{	
							UtilsMoyo.showMaintenance(context,j.getString("err_msg"), new OnMoyoProcessListener() {
								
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
					// Reached for every non-null reply, so the dialog closes even while a
					// maintenance or error message is still open.
					dialog.dismiss();
				}
			}
			
		});
		
	}

	/**
	 * Only what=2 is acted on, and its obj must be the HashMap built in createOrder.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
		
			case 2:
				EgamePay.pay(context,(HashMap<String,String>)msg.obj, payCallBack);
				break;
			default:
				break;
			}
			
		}
		
	};
	/**
	 * Given to EgamePay.pay from the handler. The returned params and error code are ignored;
	 * success reports 1, failure 2 and cancel 3.
	 */
	private EgamePayListener payCallBack = new EgamePayListener() {
		@Override
		public void paySuccess(Map<String, String> params) {
			//支付成功
			payListener.callback(1, null);
		}
		@Override
		public void payFailed(Map<String, String> params, int errorInt) {
			// 支付失败
			payListener.callback(2, null);
		}
		@Override
		public void payCancel(Map<String, String> params) {
			//支付取消
			payListener.callback(3, null);
		}
	};
	

	
}
