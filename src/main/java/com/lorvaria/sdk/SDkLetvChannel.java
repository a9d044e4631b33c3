/*
 * Connects the game to the Letv account and payment SDKs through one lazily created instance.
 * Login authorizes with LetvAccountOathSDK, then loginCallback joins the uid and access token and
 * getToken exchanges them with the game server for a token that goes to loginListener. Payment
 * authorizes again, builds a LeTradeInfo, has createOrder get an order id from the server, then
 * posts the trade to mHandler, which starts LePayApi.doPay and reports the status to payListener.
 * The fields carry the context and listeners between these asynchronous steps, and mHandler uses
 * the context saved by loginSDK, so a login must come first.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.letv.accountoathsdk.LetvAccountOathSDK;
import com.letv.lepaysdk.LePay;
import com.letv.lepaysdk.LePayApi;
import com.letv.lepaysdk.model.LeTradeInfo;
import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SDkLetvChannel {

	/**
	 * Null until the first getInstance call, then the same object for every later call.
	 */
	public static SDkLetvChannel instance;

	/**
	 * 获取sdk实例化对象
	 * 
	 * @return
	 */
	public static SDkLetvChannel getInstance() {
		if (instance == null)
			instance = new SDkLetvChannel();
		return instance;
	}

	private SDkLetvChannel() {

	}

	/**
	 * Set only by loginSDK and read by loginCallback and mHandler; paySDK does not update it, so
	 * doPay runs with the context of the latest login, which must be an Activity for the cast in
	 * mHandler.
	 */
	private Context context = null;
	private OnMoyoProcessListener loginListener;
	private MoyoPayInfo payInfo;
	/**
	 * Read by the oath callback, by createOrder's response handler and by the doPay callback, so a
	 * second paySDK call replaces the listener for any payment still running.
	 */
	private OnMoyoProcessListener payListener;

	/**
	 * SDK登录.
	 * 
	 * @param context
	 * @param loginListener
	 */

	public void loginSDK(final Context context, OnMoyoProcessListener loginListener) {
		// Kept in fields because loginCallback is a shared field object and cannot see these
		// parameters.
		this.context = context;
		this.loginListener = loginListener;
		LetvAccountOathSDK oa = new LetvAccountOathSDK(context);
		// The app id and secret come from GlobalData.initData, so that data must already hold them
		// before login.
		oa.StartAccountOath(GlobalData.initData.getString("appId"), GlobalData.initData.getString("appSecret"),
				loginCallback);
	}

	/**
	 * The trade is built inside the authorization callback. createOrder then sets the server's
	 * order_id as its trade number and posts it to mHandler, so doPay runs on the handler's thread
	 * and not on whatever thread the SDK calls back on.
	 */
	public void paySDK(final Context context, MoyoPayInfo payInfo, OnMoyoProcessListener payListener) {
		this.payInfo = payInfo;
		this.payListener = payListener;
		LetvAccountOathSDK oa = new LetvAccountOathSDK(context);
		oa.StartAccountOath(GlobalData.initData.getString("appId"), GlobalData.initData.getString("appSecret"),
				new LetvAccountOathSDK.OathCallback() {

					@Override
					public void onOathResult(HashMap<String, Object> userInfo) {
						// A null userInfo means authorization returned no user. Nothing is posted
						// and payListener gets 2.
						if (userInfo != null) {
							String access_token = (String) userInfo.get("access_token");
							String letv_uid = (String) userInfo.get("letv_uid");
							LeTradeInfo leTradeInfo = new LeTradeInfo();
							leTradeInfo.setLetv_user_access_token(access_token);
							leTradeInfo.setLetv_user_id(letv_uid);
							leTradeInfo.setNotify_url("http://trade.letv.com/");
							// Concatenation with an empty string turns the numeric price into the
							// text the trade object takes.
							leTradeInfo.setPrice(payInfo.getPrice() + "");
							leTradeInfo.setProduct_name(payInfo.getProductName());
							leTradeInfo.setProduct_desc(payInfo.getProductName());
							leTradeInfo.setPay_expire("21600");
							leTradeInfo.setProduct_id(payInfo.getProductId());
							leTradeInfo.setCurrency("RMB");
							leTradeInfo
									.setProduct_urls("http://f.hiphotos.baidu.com/image/pic/item/91ef76c6a7efce1b687b6bc2ad51f3deb48f6562.jpg");

							// Orders are only requested after authorization gives a user, because
							// the trade must carry that user's token and id.
							createOrder(context, payInfo, leTradeInfo);
						} else {
							payListener.callback(2, null);
						}
					}

				});
	}

	private LetvAccountOathSDK.OathCallback loginCallback = new LetvAccountOathSDK.OathCallback() {

		@Override
		public void onOathResult(HashMap<String, Object> userInfo) {

			if (userInfo != null) {
				String access_token = (String) userInfo.get("access_token");
				String letv_uid = (String) userInfo.get("letv_uid");
				// The server token is the uid and access token joined by a bar, e.g. uid 123 and
				// token abc give "123|abc".
				getToken(context, letv_uid + "|" + access_token, loginListener);
			} else {
				loginListener.callback(2, null);
			}
		}
	};

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the instance;
	 * createOrder sets msg.what to 2, but handleMessage does not check it.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			LePayApi.doPay((Activity) context, (LeTradeInfo) msg.obj, new LePay.ILePayCallback() {

				@Override
				public void payResult(String status, String message) {
					Log.i("jsonObject", status + "," + message);
					// Only the exact status "SUCCESS" reports 1; any other status reports 2, and
					// the SDK message is only logged.
					payListener.callback("SUCCESS".equals(status) ? 1 : 2, null);
				}

			});
		}
	};

	/**
	 * Sends the channel token to the game server as a user_act request and hands the server's own
	 * token to loginListener.
	 */
	private void getToken(final Context context, String token, final OnMoyoProcessListener loginListener) {
		// The non-cancelable dialog blocks the screen until the response handler dismisses it.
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
				// A null object from NetManager is treated as a failed request and reported as 5.
				if (jsonObject == null) {
					loginListener.callback(5, null);
					dialog.dismiss();
				} else {
					Log.i("jsonObject", jsonObject.toString());
					try {
						// Status 7 shows the server's msg in a maintenance prompt and passes on
						// whatever code that prompt returns.
						if (jsonObject.getInt("status") == 7) {
							UtilsMoyo.showMaintenance(context, jsonObject.getString("msg"), new OnMoyoProcessListener() {
								@Override
								public void callback(int code, String data) {
									dialog.dismiss();
									loginListener.callback(code, null);
								}
							});
						} else if (jsonObject.getInt("status") == 1) {
							// A missing or JSON-null iscode is stored as 0.
							GlobalData.initData.putInt("isCode", jsonObject.isNull("iscode") ? 0 : jsonObject.getInt("iscode"));
							loginListener.callback(1, jsonObject.getString("token"));
						} else {
							// Any status other than 1 or 7 shows err_msg and reports 5 once the
							// prompt answers.
							UtilsMoyo.showMaintenance(context, jsonObject.getString("err_msg"), new OnMoyoProcessListener() {
								@Override
								public void callback(int code, String data) {
									loginListener.callback(5, null);
								}
							});
						}
					} catch (JSONException e) {
						// A missing status, token, msg or err_msg field lands here and is reported
						// as 5.
						e.printStackTrace();
						loginListener.callback(5, null);
					}
					// Runs after every branch of the non-null case, so the dialog closes as soon
					// as the response is handled, even while a maintenance prompt may still be
					// open.
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Requests an order_act order from the game server and, on status 1, stores the returned
	 * order_id in the trade before handing it to mHandler.
	 */
	private void createOrder(final Context context, MoyoPayInfo info, final LeTradeInfo leTradeInfo) {
		final ProgressDialog dialog = ProgressDialog.show(context, "", "获取订单中...", true);
		dialog.setCancelable(false);
		JSONObject obj = new JSONObject();
		try {
			// The empty field between cid and user info is kept on purpose, e.g. mid m1, app id
			// 10, cid 3 and user info u give "m1|10|3||u".
			String customInfo = info.getMid() + "|" + GlobalData.initData.getInt("moyoAppId") + "|"
					+ GlobalData.initData.getInt("cid") + "|" + "|" + info.getUserInfo();

			obj.put("mod", "order_act");// 模式
			obj.put("system", "android");// 系统
			obj.put("app", GlobalData.initData.getString("app"));// APP标签
			obj.put("imei", UtilsMoyo.getImei(context));// IMEI
			obj.put("cid", GlobalData.initData.getInt("cid"));// CID
			obj.put("ua", UtilsMoyo.getUA() + "_" + UtilsMoyo.getSize(context));// UA

			obj.put("appid", GlobalData.initData.getInt("moyoAppId"));
			obj.put("appkey", GlobalData.initData.getString("moyoAppKey"));

			obj.put("app_ext", customInfo);
			obj.put("money", info.getPrice());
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
				if (jsonObject == null) {
					payListener.callback(5, null);
					dialog.dismiss();
				} else {
					Log.i("jsonObject", jsonObject.toString());
					try {
						if (jsonObject.getInt("status") == 7) {
							UtilsMoyo.showMaintenance(context, jsonObject.getString("msg"), new OnMoyoProcessListener() {
								@Override
								public void callback(int code, String data) {
									dialog.dismiss();
									payListener.callback(code, null);
								}
							});
						} else if (jsonObject.getInt("status") == 1) {
							// The server's order id becomes the trade number, so payment can only
							// start after this request succeeds.
							leTradeInfo.setOut_trade_no(jsonObject.getString("order_id"));
							Message msg = new Message();
							msg.what = 2;
							msg.obj = leTradeInfo;
							// On this path the dialog is closed by the dismiss after the try
							// block, not by mHandler.
							mHandler.sendMessage(msg);
						} else {
							UtilsMoyo.showMaintenance(context, jsonObject.getString("err_msg"), new OnMoyoProcessListener() {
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
					dialog.dismiss();
				}
			}
		});
	}

}
