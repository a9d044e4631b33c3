/*
 * Connects the game to the PPSPlatform SDK through a lazily created singleton. initSDK starts the
 * platform, and loginSDK and changeAccount turn a platform login into a uid_timestamp_sign token.
 * getToken posts that token to the game server and reports the server token. paySDK,
 * submitExtendData and exitSDK wrap payment, role reporting and logout, each answering an
 * OnMoyoProcessListener with integer codes. Settings come from GlobalData.initData, and getToken
 * writes the server's iscode back there as isCode; all platform calls except the role-report ones
 * cast the context to Activity.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;
import com.pps.sdk.listener.PPSPlatformListener;
import com.pps.sdk.platform.PPSPlatform;
import com.pps.sdk.services.PPSUser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKPPSChannel {

	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static SDKPPSChannel instance;

	private SDKPPSChannel() {

	}

	public static SDKPPSChannel getInstance() {
		if (instance == null) {
			instance = new SDKPPSChannel();
		}
		return instance;
	}

	/*
	 * 初始化
	 */
	public void initSDK(Context context,
			final OnMoyoProcessListener initListener) {
		// Starts the platform with appId from GlobalData.initData, then reports success 1 right
		// away without waiting for any platform result.
		PPSPlatform.initPPSPlatform((Activity) context,
				GlobalData.initData.getString("appId"));
		initListener.callback(1, null);
	}

	/*
	 * 登录
	 */
	public void loginSDK(final Context context,
			final OnMoyoProcessListener loginListener) {
		PPSPlatform.getInstance().ppsLogin((Activity) context,
				new PPSPlatformListener() {
					// Leaving the platform during login only prints; no listener is called.
					@Override
					public void leavePlatform() {
						super.leavePlatform();
						System.out.println("离开PPS游戏联运平台");
					}

					@Override
					public void loginResult(int resultCode, PPSUser user) {
						super.loginResult(resultCode, user);
						// On result 1 the token is uid_timestamp_sign, so uid 42, timestamp 1000
						// and sign s give 42_1000_s, and the slide bar is set up after getToken
						// starts. Result 0 reports 2, and other result codes call no listener.
						if (resultCode == 1) {
							System.out.println("用户登入成功");
							System.out.println("uid => " + user.uid);
							System.out.println("timestamp => " + user.timestamp);
							StringBuilder sb = new StringBuilder();
							sb.append(user.uid).append("_").append(user.timestamp).append("_").append(user.sign);
							getToken(context, sb.toString(), loginListener);
							PPSPlatform.getInstance().initSlideBar((Activity)context);
						}
						if (resultCode == 0) {
							System.out.println("用户登入失败");
							loginListener.callback(2, null);
						}
					}
				});
	}

	/*
	 * 支付
	 */
	public void paySDK(final Context context, final MoyoPayInfo payInfo,
			final OnMoyoProcessListener payListener) {
		// Pass-through text is mid|moyoAppId|cid||userInfo, with an empty fourth field.
		StringBuilder sb = new StringBuilder();
		sb.append(payInfo.getMid()).append("|")
				.append(GlobalData.initData.getInt("moyoAppId")).append("|")
				.append(GlobalData.initData.getInt("cid")).append("|")
				.append("|").append(payInfo.getUserInfo());
		// The price is passed unscaled, and the server id gets the prefix ppsmobile_s, so server 3
		// becomes ppsmobile_s3.
		PPSPlatform.getInstance().ppsPayment((Activity) context,
				payInfo.getPrice(), payInfo.getRoleId(),
				"ppsmobile_s" +payInfo.getServerId(), sb.toString(),
				new PPSPlatformListener() {
					@Override
					public void leavePlatform() {
						super.leavePlatform();
						System.out.println("离开PPS游戏联运平台");
					}

					@Override
					public void paymentResult(int result) {
						super.paymentResult(result);
						// Payment result 2 reports 1 with the user info; every other value reports
						// 2.
						if (result == 2) {
							System.out.println("充值成功");
							payListener
									.callback(
											1,
											payInfo.getUserInfo());
						} else {
							System.out.println("充值失败");
							payListener
									.callback(
											2,
											null);
						}
					}
				});
	}

	/*
	 * 切换用户
	 */

	public void changeAccount(final Context context,
			final OnMoyoProcessListener changeListener) {
		// Unlike login, leaving the platform here reports 2, and a logout reports 2 only when the
		// platform no longer shows a logged-in user.
		PPSPlatform.getInstance().ppsChangeAccount(
				(Activity) context, new PPSPlatformListener() {
					@Override
					public void leavePlatform() {
						super.leavePlatform();
						System.out.println("离开PPS游戏联运平台");
						changeListener.callback(2, null);
					}

					@Override
					public void loginResult(int resultCode, PPSUser user) {
						super.loginResult(resultCode, user);
						if (resultCode == 1) {
							System.out.println("用户登入成功");
							System.out.println("uid => " + user.uid);
							System.out.println("timestamp => " + user.timestamp);
							StringBuilder sb = new StringBuilder();
							// The token has the same form as in login, for example 42_1000_s;
							// getToken receives changeListener, so the caller gets the new server
							// token with 1.
							sb.append(user.uid).append("_").append(user.timestamp).append("_").append(user.sign);							getToken(context, sb.toString(), changeListener);
							PPSPlatform.getInstance().initSlideBar((Activity)context);
						}
						if (resultCode == 0) {
							System.out.println("用户登入失败");
							changeListener.callback(2, null);
						}
					}

					@Override
					public void logout() {
						super.logout();
						if (!PPSPlatform.getInstance().isLogin()) {
							System.out.println("");
							changeListener.callback(2, null);
						}

					}
				});
	}


	public void submitExtendData(Context context){
		try {
			// A missing or empty fType counts as 0. fType 0 calls createRole and 1 calls
			// enterGame, while other values do nothing; both calls use ppsmobile_s plus zoneId, so
			// zone 5 gives ppsmobile_s5.
			String fType = GlobalData.initData.getString("fType");
			if(fType==null || fType.equals("")){
				fType = "0";
			}
			if(fType.equals("0")){
				PPSPlatform.createRole(context, "ppsmobile_s"
						+GlobalData.initData.getInt("zoneId"));
			}else if(fType.equals("1")){
				PPSPlatform.enterGame(context, "ppsmobile_s"
						+GlobalData.initData.getInt("zoneId"));
			}
		} catch (Exception e) {
			// Any exception, including one from reading GlobalData.initData, is printed and never
			// reaches the caller.
			e.printStackTrace();
		}
	}
	
	
	/*
	 * 退出
	 */

	public void exitSDK(Context context,
			final OnMoyoProcessListener exitListener) {
		// Only logout is overridden, so exitListener hears 1 once the platform calls logout, and
		// nothing otherwise.
		PPSPlatform.getInstance().ppsLogout((Activity)context, new PPSPlatformListener() {
			@Override
			public void logout() {
				super.logout();
				exitListener.callback(1, null);
			}


		});
	}

	/*
	 * 获取token
	 */
	private void getToken(final Context context, String token,
			final OnMoyoProcessListener loginListener) {
		// Non-cancellable progress dialog; jsonDataArrived closes it on every path.
		final ProgressDialog dialog = ProgressDialog.show(context, "", "登录中...",
				true);
		dialog.setCancelable(false);
		// Request for the server's user_act module; if building it throws, the error is printed
		// and the fields added so far are still sent.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mod", "user_act");
			jsonObject.put("system", "android");
			jsonObject.put("app", GlobalData.initData.getString("app"));
			jsonObject.put("imei", UtilsMoyo.getImei(context));
			jsonObject.put("cid", GlobalData.initData.getInt("cid"));
			jsonObject.put("ua", UtilsMoyo.getUA() + "_"
					+ UtilsMoyo.getSize(context));
			jsonObject.put("appid", GlobalData.initData.getInt("moyoAppId"));
			jsonObject.put("appkey", GlobalData.initData.getString("moyoAppKey"));
			jsonObject.put("token", token);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetManager.getInstance().httpRequestEx(jsonObject.toString(), null,
				NetManager.CMDData.FT_JSON, new HttpResponseEx() {

					@Override
					public void streamDataArrived(InputStream is, String path) {

					}

					@Override
					public void plainDataArrived(ByteArrayOutputStream os) {

					}

					@Override
					public void jsonDataArrived(JSONObject jsonObj) {
						// A null body reports 5.
						if (jsonObj == null) {
							loginListener
									.callback(
											5,
											null);
							dialog.dismiss();
							return;
						}

						try {
							// Status 7 shows msg and forwards the prompt's own code; status 1
							// saves iscode (0 if absent or null) as isCode and reports 1 with the
							// server token; any other status shows err_msg and then reports 5.
							if (jsonObj.getInt("status") == 7) {// 系统接口异常
								UtilsMoyo.showMaintenance(context,
										jsonObj.getString("msg"),
										new OnMoyoProcessListener() {

											@Override
											public void callback(int type,
													String returnValue) {

												dialog.dismiss();
												loginListener.callback(type,
														null);
											}
										});
							} else if (jsonObj.getInt("status") == 1) {// 验证成功
								GlobalData.initData.putInt("isCode",
										jsonObj.isNull("iscode") ? 0 : jsonObj
												.getInt("iscode"));

								loginListener
										.callback(
												1,
												jsonObj.getString("token"));

							} else {
								UtilsMoyo.showMaintenance(context,
										jsonObj.getString("err_msg"),
										new OnMoyoProcessListener() {

											@Override
											public void callback(int type,
													String returnValue) {

												loginListener
														.callback(
																5,
																null);
											}
										});
							}
						} catch (JSONException e) {
							// A missing field in the reply reports 5.
							e.printStackTrace();
							loginListener.callback(5, null);
						}
						// Runs after every branch; the status 7 prompt callback also dismisses the
						// dialog.
						dialog.dismiss();

					}
				});
	}
}
