/*
 * Runs login and in-app payment through a process-wide singleton. login copies ids from
 * GlobalData.initData into static fields, keeps the activity, listener and channel, then opens
 * MoyoLoginActivity. pay builds a signed transaction string with genUrl and hands it to
 * IAppPay.startPay. The result callback reduces every outcome to a JSONObject whose "code" is 1 or
 * 2 and passes it to the caller's listener. pay reads its ids straight from GlobalData.initData,
 * so it does not depend on login having run first.
 */
package com.lorvaria.moyosdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.utils.RSAHelper;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;
import com.lorvaria.sdk.GameSDK;
import com.lorvaria.sdk.MoyoPayInfo;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * The constructor is private, so getInstance is the only way to get an instance.
 */
public class MoyoOfficialSDK {
	
	private MoyoOfficialSDK(){
	}
	
	/**
	 * These hold 0 or "" until login copies the values from GlobalData.initData.
	 */
	public static int moyoAppId = 0;
	public static String moyoAppKey = "";
	public static int cid = 0;


	public Activity gameActivity = null;
	public MoyoOfficialListener loginListener = null;
	
	private static MoyoOfficialSDK instance;
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static MoyoOfficialSDK getInstance(){
		if(instance == null){
			instance = new MoyoOfficialSDK();
		}
		return instance;
	}
	public static String channel;
	public static String packageName = "";
	
	/**
	 * The context must be an Activity, or the cast below throws ClassCastException. The listener
	 * is stored on the singleton so any code that holds getInstance() can reach it.
	 */
	public void login(Context context,String channel,MoyoOfficialListener loginListener){
		packageName= UtilsMoyo.getPackage(context);
		gameActivity = (Activity)context;
		setMoyoAppId(GlobalData.initData.getInt("moyoAppId"));
		setMoyoAppKey(GlobalData.initData.getString("moyoAppKey"));
		setCid(GlobalData.initData.getInt("cid"));
		this.loginListener = loginListener;
		// channel is static, so this write is shared by every user of the class.
		this.channel = channel;
		Intent intent = new Intent();
		intent.setClass(gameActivity, MoyoLoginActivity.class);
		gameActivity.startActivity(intent);
		
	}
	public void pay(final Context context,MoyoPayInfo payInfo,final MoyoOfficialListener payListener) {
		int waresid = payInfo.getWaresId();
		// Joins the fields with "|". For example, mid 42, moyoAppId 7, cid 3, order "A1" and user
		// info "u" give "42|7|3|A1|u".
		String cpprivateinfo = payInfo.getMid()+"|"+GlobalData.initData.getInt("moyoAppId")+"|"+GlobalData.initData.getInt("cid")+"|"+payInfo.getOrderId()+"|"+payInfo.getUserInfo();
		String cporderid = payInfo.getOrderId();
		int price = payInfo.getPrice();

		final String transdata = genUrl(GlobalData.initData.getString("appId"), String.valueOf(payInfo.getMid()), 
				cpprivateinfo, GlobalData.initData.getString("privateKey"), waresid, price, cporderid);

		IAppPay.startPay((Activity) context, transdata, new IPayResultCallback() {
			// Each pay call gets one JSONObject that all branches share; only its "code" key is
			// ever set.
			final JSONObject jsonData = new JSONObject();
			@Override
			public void onPayResult(int resultCode, String signvalue,
					String resultInfo) {
				switch (resultCode) {
				case 0:
					dealPaySuccess(signvalue);
					break;

				// This code reaches the listener as code 1, so the caller cannot tell it apart
				// from a verified success.
				case 8888:// 如果订单提交后没有立即拿到支付状态，请以服务器下发为准
					try {
						jsonData.put("code", 1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					payListener.callBack(jsonData);
					break;

				// Every other result code shows a toast and reports code 2.
				default:
					dealPayError(resultCode, resultInfo);
					break;
				}

			}

			private void dealPaySuccess(String signValue) {
				Log.i("IAPPPAY", "sign = "+signValue);

				// The payment itself went through, but with no signature to check it is reported
				// as a failure (code 2).
				if (TextUtils.isEmpty(signValue)) {
					Log.e("IAPPPAY", "pay success,but it's signValue is null");
					Toast.makeText(context, "pay success, but sign value is null", Toast.LENGTH_LONG).show();
					try {
						jsonData.put("code", 2);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					payListener.callBack(jsonData);
				} else {
					boolean isvalid = false;
					// Any exception from parsing or verifying the signature counts as an invalid
					// signature.
					try {
						isvalid = signCpPaySuccessInfo(signValue);
					} catch (Exception e) {
						isvalid = false;
					}

					if (isvalid) {
						try {
							jsonData.put("code", 1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						payListener.callBack(jsonData);
					} else {
						// 不一致
						try {
							jsonData.put("code", 2);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						payListener.callBack(jsonData);
						Toast.makeText(context, "pay success, sign error", Toast.LENGTH_LONG).show();
					}
				}
			}

			// 签名信息验证
			private boolean signCpPaySuccessInfo(String signValue) throws Exception {

				// Expects "transdata=X&sign=Y&signtype=RSA", giving transdata X, sign Y and
				// signtype "RSA". If "&sign=" is missing, indexOf returns -1, substring throws,
				// and dealPaySuccess treats that as invalid.
				int transdataLast = signValue.indexOf("&sign=");
				String transdata = URLDecoder.decode(signValue.substring("transdata=".length(), transdataLast));

				int signLast = signValue.indexOf("&signtype=");
				String sign = URLDecoder.decode(signValue.substring(transdataLast + "&sign=".length(), signLast));

				String signtype = signValue.substring(signLast + "&signtype=".length());

				boolean ispass = false;
				// Verifies with the "appKey" entry, not the "privateKey" entry that genUrl signs
				// with. Any signtype other than "RSA" fails.
				if (signtype.equals("RSA") && RSAHelper.verify(transdata, GlobalData.initData.getString("appKey"), sign)) {
					ispass = true;
				} else {
					ispass = false;
					Log.e("IAPPPAY", "wrong type ");
				}

				return ispass;
			}

			private void dealPayError(int resultCode, String resultInfo) {
				Log.e("IAPPPAY", "failure pay, callback cp errorinfo : " + resultCode + "," + resultInfo);
				// For example, resultCode 3 with empty resultInfo gives
				// "payfail:[resultCode:3,unkown error]".
				String msg = "payfail:[resultCode:" + resultCode + "," + (TextUtils.isEmpty(resultInfo) ? "unkown error" : resultInfo) + "]";
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				try {
					jsonData.put("code", 2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				payListener.callBack(jsonData);
			}
		});		

	}
	
	/**
	 * 生成签名后的支付参数串
	 * @param appid 应用ID
	 * @param appuserid 开发商用户ID
	 * @param cpprivateinfo 开发商附加字段
	 * @param cpprivatekey 开发商私钥
	 * @param waresid 商品编号 
	 * @param price 价格
	 * @param cporderid 开发商订单号
	 * @return 支付参数串
	 */
	private String genUrl(String appid,String appuserid,String cpprivateinfo,String cpprivatekey,int waresid,int price,String cporderid){
		 
		// If building the JSON throws, json stays "" and the empty string is what gets signed.
		String json = "";

		JSONObject obj = new JSONObject();
		try {

			obj.put("appid", appid);
			obj.put("waresid", waresid);
			obj.put("cporderid", cporderid);
			obj.put("price", price);
			obj.put("appuserid", appuserid);
			String cpPrivateInfo = cpprivateinfo; // cp商品信息
			// The cpprivateinfo key is left out entirely when the value is empty.
			if (!TextUtils.isEmpty(cpPrivateInfo)) {
				obj.put("cpprivateinfo", cpPrivateInfo);
			}
			// The URL has a fixed query suffix appended, so notifyurl is set on every call.
			if ((GameSDK.Const.URL + "?mod=pay_act&app=moyo&ver=332").isEmpty() == false) {
				obj.put("notifyurl", GameSDK.Const.URL + "?mod=pay_act&app=moyo&ver=332");
			}

			json = obj.toString();

		} catch (Exception e) {
			e.printStackTrace();

		}

		String sign = "";
		String cpPrivateKey = cpprivatekey; // cp私钥
		try {
			// If signing fails, sign stays "" and the request string is still returned.
			sign = RSAHelper.signForPKCS1(json, cpPrivateKey);
		} catch (Exception e) {
		}
		// Uses the same transdata/sign/signtype layout that signCpPaySuccessInfo parses.
		// Single-argument URLEncoder.encode uses the platform default charset.
		return "transdata=" + URLEncoder.encode(json) + "&sign=" + URLEncoder.encode(sign) + "&signtype=RSA";
	}
	/**
	 * 基础信息 推广渠道
	 */
	
	public static int getMoyoAppId() {
		return moyoAppId;
	}

	/**
	 * The setters are private; inside this class only login calls them.
	 */
	private static void setMoyoAppId(int moyoAppId) {
		MoyoOfficialSDK.moyoAppId = moyoAppId;
	}

	public static String getMoyoAppKey() {
		return moyoAppKey;
	}

	private static void setMoyoAppKey(String moyoAppKey) {
		MoyoOfficialSDK.moyoAppKey = moyoAppKey;
	}

	public static int getCid() {
		return cid;
	}

	private static void setCid(int cid) {
		MoyoOfficialSDK.cid = cid;
	}
}
