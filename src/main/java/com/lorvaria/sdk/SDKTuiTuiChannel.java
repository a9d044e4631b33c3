/*
 * Connects the GFAPI account SDK and the IAppPay payment SDK to OnMoyoProcessListener callbacks.
 * Login runs GFAPI login, then an update check, and then joins the session id, uid and usecret
 * into a token that getToken exchanges with the backend. getToken reports 1 with the server token,
 * 5 on a null or unparsable reply, 2 on logout and 3 on cancel. Payment builds private order data,
 * and genUrl RSA-signs it into transdata for IAppPay.startPay. The signature the payment SDK
 * returns is then checked against iAppPublicKey before success is reported. initSDK stores the
 * context that updateListener uses and casts it to Activity, as paySDK also does.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cxm.gamefire.beans.UserBean;
import com.cxm.gamefrie.GFAPI;
import com.cxm.gamefrie.LoginListener;
import com.cxm.gamefrie.UpdateListener;
import com.cxm.gamefrie.UpdateResponse;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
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

public class SDKTuiTuiChannel {
	public static final String TAG = "tuituiSDK";
	private static SDKTuiTuiChannel instance;
	/**
	 * Public key that signCpPaySuccessInfo uses to verify the signed payment result.
	 */
	public static final String iAppPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCIGiOgQ2vczsnFS2FgCnLGrNlzR2drWkkq75vd+KsM6KgNj9jciGgahcJaAdcQgYeCl20/UuvtIVYae/A/SGhCVb45hCThEGtYCG9nIjpQ7Sf2QrPT2aVEs1zXlehwnAUpvVCkU2125imzxaC8RoJTIfca+YwG0kuWhMD1ArbiiwIDAQAB";
	/**
	 * Set by initSDK; updateListener shows its dialog on it, so it is null until initSDK runs.
	 */
	private Context context;

	private SDKTuiTuiChannel() {

	}

	public static SDKTuiTuiChannel getInstance() {
		if (instance == null) {
			instance = new SDKTuiTuiChannel();
		}
		return instance;
	}

	public void initSDK(final Context context,
			final OnMoyoProcessListener initListener) {
		
		this.context = context;
		// Only the appId from initData is passed; the other arguments are null.
		GFAPI.getInstance().init(context, null, null, null, null,GlobalData.initData.getString("appId"));
		// The cast needs an Activity; any other Context throws ClassCastException.
		IAppPay.init((Activity) context, 1, GlobalData.initData.getString("appId"));
		// Success is reported as soon as the two init calls return, without waiting for any SDK
		// callback.
		initListener.callback(1, null);
	}

	public void loginSDK(final Context context,
			final OnMoyoProcessListener loginListener) {
		GFAPI.getInstance().login(context, new LoginListener(){

			@Override
			public void onLoginSuccess(String userid) {
				// Starts an update check after each successful login; updateListener handles the
				// answer.
				GFAPI.getInstance().checkUpdate(context, updateListener);
				UserBean userbean = GFAPI.getInstance().getUserInfo(context);
				// For example, session "s", uid 42 and secret "x" give the token "s_42_x".
				String token = userbean.getSession_id()+"_"+userbean.getUid()+"_"+userbean.getUsecret();
				getToken(context, token, loginListener);
			}

			@Override
			public void onLoginCancel() {
				// Cancel reports 3, while a logout reported through this listener gives 2.
				loginListener.callback(3, null);
			}

			@Override
			public void onLogout() {
				loginListener.callback(2, null);
			}
			
		});
	}
	
	/**
	 * Shows a progress dialog that cannot be cancelled and sends a user_act JSON request with app,
	 * device, channel and token fields. It maps the reply to listener codes, where status 1
	 * returns the server token.
	 */
	private void getToken(final Context context,String token,
			final OnMoyoProcessListener loginListener) {
		final ProgressDialog dialog = ProgressDialog.show(context, "", "登录中...",
				true);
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
			obj.put("appkey", GlobalData.initData.getString("moyoAppKey"));
			obj.put("token", token);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		NetManager.getInstance().httpRequestEx(obj.toString(), null,
				NetManager.CMDData.FT_JSON, new HttpResponseEx() {
					@Override
					public void streamDataArrived(InputStream inputStream,
							String imagePath) {
						
					}

					@Override
					public void plainDataArrived(
							ByteArrayOutputStream baos) {
					}

					@Override
					public void jsonDataArrived(JSONObject jsonObject) {
						// With no JSON reply the caller gets 5 and the dialog closes.
						if (jsonObject == null) {
							loginListener.callback(5, null);
							dialog.dismiss();
							return;
						}
						// 响应中含有登录令牌，只记录状态
						Log.i("jsonObject", "status:" + jsonObject.optInt("status"));
						try {
							// Status 7 shows msg as a maintenance notice, and its result is passed
							// on to the caller.
							if (jsonObject.getInt("status") == 7) {
								UtilsMoyo.showMaintenance(context,
										jsonObject.getString("msg"),
										new OnMoyoProcessListener() {
											@Override
											public void callback(int result,
													String token) {
												dialog.dismiss();
												loginListener
														.callback(result, null);
											}
										});
							} else if (jsonObject.getInt("status") == 1) {

								// Copies iscode into initData as isCode, with 0 when the key is
								// missing or null.
								GlobalData.initData.putInt("isCode",
										jsonObject.isNull("iscode") ? 0
												: jsonObject.getInt("iscode"));
								loginListener.callback(1,
										jsonObject.getString("token"));

							} else {
								// Any other status shows err_msg and reports 5 once that dialog
								// calls back.
								UtilsMoyo.showMaintenance(context,
										jsonObject.getString("err_msg"),
										new OnMoyoProcessListener() {
											@Override
											public void callback(int result,
													String token) {
												loginListener.callback(5, null);
											}
										});
							}
						} catch (JSONException e) {
							e.printStackTrace();
							loginListener.callback(5, null);
						}
						// Closes the dialog on every path that has a non-null reply.
						dialog.dismiss();
					}
		});
	}

	public void paySDK(final Context context,
			final MoyoPayInfo payInfo, final OnMoyoProcessListener payListener) {
		final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// The telephony device id becomes appuserid inside the signed transdata.
		String appuserid = telephonyManager.getDeviceId();
		
		//自定义私有数据
		JSONObject cpprivate = new JSONObject();
		try {
			// Pipe-joined fields mid|moyoAppId|cid|orderId|userInfo, placed in cpprivateinfo next
			// to the GFAPI user id.
			String privateInfo = payInfo.getMid() + "|" + GlobalData.initData.getInt("moyoAppId") + "|" + GlobalData.initData.getInt("cid") + "|" + payInfo.getOrderId() + "|" + payInfo.getUserInfo();
			
			cpprivate.put("tuitui_id", GFAPI.getInstance().getUserId(context));
			cpprivate.put("privateInfo", privateInfo);
		}catch(Exception e){
			e.printStackTrace();
		}
		// The arguments follow the genUrl parameter order: appId, user id, private data, appKey as
		// the signing key, then wares id, price, order id, name and count.
		String params = genUrl(GlobalData.initData.getString("appId"), appuserid , cpprivate, GlobalData.initData.getString("appKey"),payInfo.getWaresId(),payInfo.getPrice(),payInfo.getOrderId(),payInfo.getProductName(),payInfo.getCount());
		IAppPay.startPay((Activity) context, params, new IPayResultCallback(){
			@Override
			public void onPayResult(int resultCode, String signvalue,
					String resultInfo) {
				// Only result code 0 counts as paid, and only after its signature checks out;
				// every other code shows a toast and reports 2.
				switch(resultCode){
				case 0: 
					// A paid result with no signature is treated as a failure.
					if(TextUtils.isEmpty(signvalue)){
						Toast.makeText(context, "没有签名值", Toast.LENGTH_LONG).show();
						payListener.callback(2, null);
					}else{
						boolean isvalid = false;
						try {
							// Any parse or verify exception leaves isvalid false, so the caller
							// gets 2.
							isvalid = signCpPaySuccessInfo(signvalue);//cp执行验签操作
						}catch(Exception e){
						}
						
						if(isvalid){
							Toast.makeText(context, "pay success", Toast.LENGTH_LONG).show();
							payListener.callback(1, payInfo.getUserInfo());
						}else{
							Toast.makeText(context, "pay success, sign error", Toast.LENGTH_LONG).show();
							payListener.callback(2, null);
						}
					}
					break;
				default:
					Toast.makeText(context, "payfail:[resultCode:"+ resultCode +"," + (TextUtils.isEmpty(resultInfo) ? "unkown error" : resultInfo)+ "]", Toast.LENGTH_LONG).show();
					payListener.callback(2, null);
					break;
				}
			}
			
			// Expects "transdata=<enc>&sign=<enc>&signtype=<type>", for example
			// "transdata=A&sign=B&signtype=RSA" gives transdata A, sign B and type RSA. If a
			// marker is missing, indexOf returns -1 and substring throws.
			private boolean signCpPaySuccessInfo(String signValue) throws Exception{
				String NAME_SVRVALUE = "transdata=";
				String NAME_SIGN = "&sign=";
				String NAME_SIGNTYPE = "&signtype=";
				int transdataLast = signValue.indexOf(NAME_SIGN);
				String transdata = URLDecoder.decode(signValue.substring(NAME_SVRVALUE.length(), transdataLast));
				int signLast = signValue.indexOf(NAME_SIGNTYPE);
				String sign = URLDecoder.decode(signValue.substring(transdataLast+NAME_SIGN.length(), signLast));
				String signType  = signValue.substring(signLast+NAME_SIGNTYPE.length());		
				// Returns true only when the type is RSA and the decoded signature verifies the
				// decoded transdata.
				return signType.equals("RSA") && RSAHelper.verify(transdata, iAppPublicKey, sign);
			}
		});
	}

	/**
	 * 拼接TransData和sign值，生成支付参数
	 */
	private String genUrl(String appid,String appuserid,JSONObject cpprivateinfo,String cpprivatekey,int waresid,int price,String cporderid,String productName,int count){
		
		String json = "";
		//获取需要支付的json
		JSONObject obj = new JSONObject();
		try {
			obj.put("appid", appid);//iApppay平台上的appid
			obj.put("waresid", waresid);		//商品ID
			// The count is put before the name, so 60 and "Gold" give "60Gold".
			obj.put("waresname", count + productName);	//商品名称
			obj.put("cporderid", cporderid);	//第三方订单ID
			obj.put("price", price);		//商品价格，单位为元
			obj.put("appuserid", appuserid);	//cp自己的用户ID
			obj.put("cpprivateinfo", cpprivateinfo);	// 第三方自定义数据
			json= obj.toString();
		}catch(Exception e){ e.printStackTrace();}

		String sign = "";
		try{
			// If signing throws, sign stays empty and the parameter string is still built.
			sign = RSAHelper.signForPKCS1(json, cpprivatekey);
		}catch(Exception e ){
		}
		
		// The JSON and the signature are URL-encoded so the "&" and "=" separators stay
		// unambiguous for parsing.
		return "transdata=" + URLEncoder.encode(json) + "&sign=" + URLEncoder.encode(sign) + "&signtype=RSA";
	}
	
	/**
	 * Statuses 1 (forced) and 2 (optional) both show the update dialog on the stored context; any
	 * other status is ignored.
	 */
	private UpdateListener updateListener = new UpdateListener(){

		@Override
		public void onUpdateReturned(UpdateResponse updateInfo) {
			switch (updateInfo.status) {
	        case 1: // 有更新(强制更新)
	        	Log.d("url", updateInfo.url); // 获得下载地址
	        	GFAPI.getInstance().showUpdateDialog(context, updateInfo);
	            break;
	        case 2: // 有更新（非强制更新）
	        	Log.d("url", updateInfo.url); // 获得下载地址
	        	GFAPI.getInstance().showUpdateDialog(context, updateInfo);
	            break;
	        default:
	            break;
			}
		}
	};
}
