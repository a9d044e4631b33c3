/*
 * Connects login and payment to MoyoOfficialSDK and to the SDKApi payment library. initKupai
 * initializes SDKApi and reports 1 at once. loginKupai runs the official login on the main thread
 * and maps its JSON status to the listener. pay builds a PayRequest signed with appKey and checks
 * the returned signature with the same key before it reports success.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.moyosdk.MoyoOfficialListener;
import com.lorvaria.moyosdk.MoyoOfficialSDK;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;
import com.yulong.android.coolplus.mpay.ifmgr.IPayResultCallback;
import com.yulong.android.coolplus.mpay.ifmgr.SDKApi;
import com.yulong.android.coolplus.mpay.tools.PayRequest;

import org.json.JSONException;
import org.json.JSONObject;

class SDKKupaiChannel {

	private static SDKKupaiChannel instance;

	private SDKKupaiChannel() {
	}

	public static SDKKupaiChannel getInstance() {
		if (instance == null) {
			instance = new SDKKupaiChannel();
		}
		return instance;
	}

	public void initKupai(final Context context, final OnMoyoProcessListener initListener) {
		SDKApi.init((Activity) context, GlobalData.initData.getInt("sdkType"), GlobalData.initData.getString("appId"));
		initListener.callback(1, null);
	}

	public void loginKupai(final Context context, final OnMoyoProcessListener loginListener) {
		// Posting to the main looper makes the login run on the main thread whatever thread calls
		// loginKupai.
		Handler mainHandler = new Handler(context.getMainLooper());
		mainHandler.post(new Runnable() {

			public void run() {
				MoyoOfficialSDK.getInstance().login(context, "moyo", new MoyoOfficialListener() {
					@Override
					public void callBack(JSONObject result) {

						try {
							int status = result.getInt("status");
							// Status 7 goes to the maintenance dialog, status 1 passes the token,
							// and any other status is passed through with a null result.
							if (status == 7) {
								UtilsMoyo.showMaintenance(context, result.getString("msg"), new OnMoyoProcessListener() {

									@Override
									public void callback(int code, String result) {
										loginListener.callback(code, null);
									}
								});
							} else if (status == 1) {

								loginListener.callback(status, result.getString("token"));
								// This is written after the listener has run, so a listener that
								// reads isCode synchronously sees the previous value.
								GlobalData.initData.putInt("isCode", result.isNull("iscode") ? 0 : result.getInt("iscode"));
							} else {
								loginListener.callback(status, null);
							}
						} catch (JSONException e) {
							// A missing key or unparsable reply is reported as 3.
							loginListener.callback(3, null);// 登录失败
							e.printStackTrace();
						}
						return;
					}
				});
			};

		});
	}

	public void pay(final Context context, final MoyoPayInfo payInfo, final OnMoyoProcessListener payListener) {
		PayRequest payRequest = new PayRequest();
		payRequest.addParam("notifyurl", GameSDK.Const.URL + "?mod=pay_act&app=kupai");// 游戏服务器的支付结果通知地址
		payRequest.addParam("quantity", payInfo.getCount());// 商品数量
		payRequest.addParam("appid", GlobalData.initData.getString("appId"));// 游戏应用id
		payRequest.addParam("waresid", payInfo.getWaresId());// 商品id
		payRequest.addParam("exorderno", payInfo.getOrderId());// 订单号
		// Multiplies by 100, so a price of 6 is sent as 600.
		payRequest.addParam("price", payInfo.getPrice() * 100);// 订单金额（以分为单位）
		// 透传参数
		payRequest.addParam("cpprivateinfo", payInfo.getMid() + "|" + GlobalData.initData.getInt("moyoAppId") + "|" + GlobalData.initData.getInt("cid") + "|" + payInfo.getOrderId() + "|" + payInfo.getUserInfo());

		String paramUrl = payRequest.genSignedUrlParamString(GlobalData.initData.getString("appKey"));
		SDKApi.startPay((Activity) context, paramUrl, new IPayResultCallback() { // 订单支付结果回调接口

					@Override
					public void onPayResult(int resultCode, String signValue, String resultInfo) {
						// 1001 reports 1 only when the returned signature is non-null and passes
						// isLegalSign; otherwise it reports 2. 1003 reports 3, 1004 produces no
						// callback, and any other code reports 2.
						if (1001 == resultCode) { // 订单支付成功

							Log.e("xx", "signValue = " + signValue);
							if (null == signValue) {
								payListener.callback(2, null);
								return;
							}
							boolean flag = PayRequest.isLegalSign(signValue, GlobalData.initData.getString("appKey"));
							if (flag) {
								Log.e("payexample", "islegalsign: true");
								payListener.callback(1, payInfo.getUserInfo());
							}
							else {
								Toast.makeText(context, "支付成功，但是验证签名失败", Toast.LENGTH_SHORT).show();
								payListener.callback(2, null);
							}

						} else if (1003 == resultCode) {
							payListener.callback(3, null);
						} else if (1004 == resultCode) {
							return;
						} else { // 支付失败
							payListener.callback(2, null);
						}
					}
				});
	}
}
