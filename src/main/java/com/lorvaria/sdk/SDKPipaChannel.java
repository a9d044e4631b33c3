/*
 * Connects the game to PipawSDK through a lazily created singleton with two operations. login runs
 * the SDK login and rebuilds its JSON reply into a sid|time|username token. It then posts that
 * token to the game server inline and reports the server token or an error code to the listener.
 * pay fills a PipawPayRequest and signs it with a digest over its fields plus privateKey, then
 * maps the SDK's payment result codes to listener codes. Merchant ids, app ids and the key come
 * from GlobalData.initData.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.content.Context;

import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;
import com.pipaw.pipawpay.PipawLoginListener;
import com.pipaw.pipawpay.PipawPayListener;
import com.pipaw.pipawpay.PipawPayRequest;
import com.pipaw.pipawpay.PipawSDK;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

class SDKPipaChannel {

	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static SDKPipaChannel instance;

	public static SDKPipaChannel getInstance() {
		if (instance == null) {
			instance = new SDKPipaChannel();
		}
		return instance;
	}

	private SDKPipaChannel() {

	}

	public void login(final Context context,
			final OnMoyoProcessListener loginListener) {
		// merchantId, merchantAppId and appId from GlobalData.initData go to the SDK; code 2000
		// reports 3, code 2001 continues to the server, and any other code calls no listener.
		PipawSDK.getInstance().login(
				(Activity) context,
				GlobalData.initData.getString("merchantId"),
				GlobalData.initData.getString("merchantAppId"),
				GlobalData.initData.getString("appId"), new PipawLoginListener() {

					@Override
					public void callback(int code, String response) {

						if (code == 2000) {
							loginListener
									.callback(
											3,
											null);
						} else if (code == 2001) {
							try {
								// The reply fields sid, time and username are joined with |, so
								// sid a1, time 1000 and user bob give a1|1000|bob.
								JSONObject resObj = new JSONObject(response);
								StringBuilder mToken = new StringBuilder();
										mToken.append(resObj.getString("sid")).append("|")
										.append(resObj.getString("time"))
										.append("|")
										.append(resObj.getString("username"));
								JSONObject jsonObject = new JSONObject();
								jsonObject.put("mod", "user_act");
								// app is fixed to pipa here rather than read from
								// GlobalData.initData.
								jsonObject.put("app", "pipa");
								jsonObject.put("system", "android");
								jsonObject.put("imei",
										UtilsMoyo.getImei(context));
								jsonObject
										.put("cid", GlobalData.initData.getInt("cid"));
								jsonObject.put("ua", UtilsMoyo.getUA() + "_"
										+ UtilsMoyo.getSize(context));
								jsonObject.put("appid",
										GlobalData.initData.getInt("moyoAppId"));
								jsonObject.put("appkey",
										GlobalData.initData.getString("moyoAppKey"));
								jsonObject.put("token", mToken.toString());
								// No progress dialog wraps this request, and only jsonDataArrived
								// acts on the reply.
								NetManager.getInstance().httpRequestEx(
										jsonObject.toString(), null,
										NetManager.CMDData.FT_JSON,
										new HttpResponseEx() {

											@Override
											public void streamDataArrived(
													InputStream is,
													String charset) {

											}

											@Override
											public void plainDataArrived(
													ByteArrayOutputStream os) {

											}

											@Override
											public void jsonDataArrived(
													JSONObject jsonObj) {
												try {
													// A null body reports 5.
													if (jsonObj == null) {
														loginListener
																.callback(
																		5,
																		null);
														return;
													}
													// Status 7 shows msg and forwards the prompt's code;
													// status 1 saves iscode (0 if absent or null) as
													// isCode and reports 1 with the server token; any
													// other status shows err_msg and then reports 5.
													if (jsonObj.getInt("status") == 7) {// 系统接口异常
														UtilsMoyo
																.showMaintenance(
																		context,
																		jsonObj.getString("msg"),
																		new OnMoyoProcessListener() {

																			@Override
																			public void callback(
																					int type,
																					String returnValue) {

																				loginListener
																						.callback(
																								type,
																								null);
																			}
																		});
													} else if (jsonObj.getInt("status") == 1) {// 验证成功
														GlobalData.initData
																.putInt(
																		"isCode",
																		jsonObj.isNull("iscode") ? 0
																				: jsonObj
																						.getInt("iscode"));
														loginListener
																.callback(
																		1,
																		jsonObj.getString("token"));
													} else {
														UtilsMoyo
																.showMaintenance(
																		context,
																		jsonObj.getString("err_msg"),
																		new OnMoyoProcessListener() {

																			@Override
																			public void callback(
																					int type,
																					String returnValue) {

																				loginListener
																						.callback(
																								5,
																								null);
																			}
																		});
													}
												} catch (JSONException e) {
													// A missing field in the server reply reports 2 on
													// this path.
													loginListener
															.callback(
																	2,
																	null);
													e.printStackTrace();
												}
											}
										});

							} catch (JSONException e) {
								// A login reply that is not JSON or lacks sid, time or username is
								// only printed, and the listener gets no callback.
								e.printStackTrace();
							}

						}
					}

				});
	}

	public void pay(final Context context, final MoyoPayInfo payInfo,
			final OnMoyoProcessListener payListener) {
		PipawPayRequest pay = new PipawPayRequest();
		pay.setMerchantId(GlobalData.initData.getString("merchantId"));
		pay.setMerchantAppId(GlobalData.initData.getString("merchantAppId"));
		pay.setAppId(GlobalData.initData.getString("appId"));
		pay.setPayerId(payInfo.getRoleId());
		pay.setExOrderNo(payInfo.getOrderId());
		pay.setSubject(payInfo.getProductName());
		// The price is sent unscaled, as its string form.
		pay.setPrice(payInfo.getPrice() + "");
		// 私有字段 透传
		StringBuilder charge = new StringBuilder();
		// Pass-through text is mid|moyoAppId|cid|orderId|userInfo, so mid 9, app 100, cid 2, order
		// A7 and user u give 9|100|2|A7|u.
		charge.append(payInfo.getMid()).append("|")
				.append(GlobalData.initData.getInt("moyoAppId")).append("|")
				.append(GlobalData.initData.getInt("cid")).append("|")
				.append(payInfo.getOrderId()).append("|")
				.append(payInfo.getUserInfo());

		pay.setExtraParam(charge.toString());

		StringBuilder sb = new StringBuilder();
		// The sign input is these fields joined with no separator in this exact order, ending with
		// privateKey. Price is appended in the same string form given to setPrice, and any change
		// to the fields or their order yields a different digest.
		sb.append(GlobalData.initData.getString("merchantId"))
				.append(GlobalData.initData.getString("merchantAppId"))
				.append(GlobalData.initData.getString("appId"))
				.append(payInfo.getRoleId())
				.append(payInfo.getOrderId())
				.append(payInfo.getProductName())
				.append(payInfo.getPrice())
				.append(charge.toString())
				.append(GlobalData.initData.getString("privateKey"));
		String merchantSign = UtilsMoyo.getPipaMd5(sb.toString());

		pay.setMerchantSign(merchantSign);
		PipawSDK.getInstance().pay((Activity) context, pay,
				new PipawPayListener() {

					@Override
					public void callback(int result, String response) {
						// Result 1000 reports 3, 1001 reports 1 with the order's user info, and
						// 1002 reports 2 with the SDK response; other results call no listener.
						if (result == 1000) {
							payListener
									.callback(
											3,
											null);
						} else if (result == 1001) {
							payListener.callback(
									1,
									payInfo.getUserInfo());
						} else if (result == 1002) {
							payListener
									.callback(
											2,
											response);
						}
					}

				});
	}
}
