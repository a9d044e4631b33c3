/*
 * Older channel that drives an SDKApi/PayRequest payment flow. init91SDK initializes SDKApi and
 * then posts a user_act request whose token is the device id. It reports status 1 as flag 1 with
 * the server token, status 4 as flag 4, a null response or other status as 5, and a JSON error as
 * 2. pay91SDK builds a PayRequest signed with appKey, starts SDKApi payment, and checks the
 * returned signature with the same key. Result code 1001 gives flag 1 or 2 depending on the
 * signature check, 1003 gives 3, and anything else gives 2.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.iapppay.mpay.ifmgr.IPayResultCallback;
import com.iapppay.mpay.ifmgr.SDKApi;
import com.iapppay.mpay.tools.PayRequest;
import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
class SDK91Channel {
	private static SDK91Channel instance;
	/**
	 * Set in init91SDK and used only there to read the device id.
	 */
	private TelephonyManager tm = null;

	private SDK91Channel() {
	}

	public static SDK91Channel getInstance() {
		if (instance == null) {
			instance = new SDK91Channel();
		}
		return instance;
	}

	public void init91SDK(Context context, Bundle data,
			final OnMoyoProcessListener loginListener) {
		// The context must be an Activity or the cast throws; sdkType and appId come from the
		// supplied Bundle.
		SDKApi.init((Activity) context, data.getInt("sdkType"),
				data.getString("appId"));
		
		tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		
		// Values are inserted into the JSON text without escaping, so they must not contain double
		// quotes or backslashes.
		String request = "{\"mod\":\"user_act\",\"app\":\"91\",\"cid\":"
				+ GlobalData.initData.getInt("cid") + ",\"ua\":\""
				+ UtilsMoyo.getUA() + "_" + UtilsMoyo.getSize(context)
				+ "\",\"appid\":" + GlobalData.initData.getInt("moyoAppId")
				+ ",\"appkey\":\"" + GlobalData.initData.getString("moyoAppKey")
				+ "\",\"token\":\"" + tm.getDeviceId() + "\"}";
		
		NetManager.getInstance().httpRequestEx(request, null, NetManager.CMDData.FT_JSON, new HttpResponseEx() {
			
			@Override
			public void streamDataArrived(InputStream is,
					String streamPath) {
			}
			
			@Override
			public void plainDataArrived(ByteArrayOutputStream baos) {
			}
			
			@Override
			public void jsonDataArrived(JSONObject jsonObject) {
				try {
					if (jsonObject == null) {
						loginListener.callback(5, null);
					} else {
						if (jsonObject.getInt("status") == 1) {

							// A missing or JSON-null iscode is stored as 0, matching the other
							// channel.
							GlobalData.initData.putInt("isCode", jsonObject
									.isNull("iscode") ? 0 : jsonObject
									.getInt("iscode"));
							
							loginListener.callback(1, jsonObject.getString("token"));
						} else if (jsonObject.getInt("status") == 4) {
							loginListener.callback(4, null);
						} else {
							loginListener.callback(5, null);
						}
					}
				} catch (JSONException e) {
					// A JSON error gives flag 2 here, while a null response or an unknown status
					// gives flag 5.
					loginListener.callback(2, null);
					e.printStackTrace();
				}
			}
		});
	}
	
	public void pay91SDK(Context context, MoyoPayInfo payInfo, OnMoyoProcessListener payListener) {
		PayRequest payRequest = new PayRequest();
		payRequest.addParam("quantity", payInfo.getCount());
		payRequest.addParam("appid", GlobalData.initData.getString("appId"));
		payRequest.addParam("waresid", payInfo.getWaresId());
		payRequest.addParam("exorderno", payInfo.getOrderId());
		// The price is multiplied by 100 before it is sent, e.g. a price of 6 sends 600.
		payRequest.addParam("price", payInfo.getPrice() * 100);
		// Joined as mid|moyoAppId|cid|orderId|userInfo, e.g. 7|100|3|A1|u.
		payRequest.addParam("cpprivateinfo", payInfo.getMid() + "|" + GlobalData.initData.getInt("moyoAppId") + "|" + GlobalData.initData.getInt("cid") + "|" + payInfo.getOrderId() + "|" + payInfo.getUserInfo());
		
		// The same appKey signs the request here and checks the result signature in the callback.
		String paramUrl = payRequest.genSignedUrlParamString(GlobalData.initData.getString("appKey"));
		SDKApi.startPay((Activity) context, paramUrl, new IPayResultCallback() {
			@Override
			public void onPayResult(int resultCode, String signValue,
					String resultInfo) {
				
				if (1001 == resultCode) {
					Log.e("xx", "signValue = "+signValue);
					// A null signValue only triggers a toast; isLegalSign is still called with
					// null, and its result picks the flag.
					if (null == signValue){
						Log.e("xx", "signValue is null ");
						Toast.makeText(context, "没有签名值", Toast.LENGTH_SHORT)
						.show();
					}
					boolean islegal = PayRequest.isLegalSign(signValue,
							GlobalData.initData.getString("appKey"));
					if (islegal) {
						Log.e("payexample", "islegalsign: true");
						Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT)
								.show();
						payListener.callback(1, payInfo.getUserInfo());
					} else {
						Toast.makeText(context, "支付成功，但是验证签名失败",
								Toast.LENGTH_SHORT).show();
						payListener.callback(2, null);
					}
				} else if (1003 == resultCode) {
					Toast.makeText(context, "取消支付", Toast.LENGTH_SHORT).show();
					Log.e("fang", "return cancel");
					payListener.callback(3, null);
				} else {
					Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
					Log.e("fang", "return Error");
					payListener.callback(2, null);
				}
			}});
	}
}
