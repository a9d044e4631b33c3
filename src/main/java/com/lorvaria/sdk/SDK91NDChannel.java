/*
 * Drives the NdCommplatform SDK through a lazily created singleton. init91NDSDK initialises the
 * SDK and, if that succeeds, starts login. A successful login or account switch shows the floating
 * toolbar, then getMoyoToken exchanges the uin and session for a server token. pay91NDSDK builds
 * an NdBuyInfo and maps the SDK's pay result to listener codes, pause posts ndPause to the main
 * thread, and quit91NDSDK asks for confirmation through UtilsMoyo before calling ndExit. Listeners
 * and contexts travel through parameters and closures rather than fields, so the toolbar, which
 * destroy releases, is the only state kept between calls.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.NdPageCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.gc.widget.NdToolBar;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

class SDK91NDChannel {
	private static SDK91NDChannel instance = null;
	/**
	 * Created by showFloat after each login or switch and recycled by destroy, so this field holds
	 * at most one toolbar at a time.
	 */
	private NdToolBar toolBar;

	private SDK91NDChannel() {

	}

	public static SDK91NDChannel getInstance() {
		if (SDK91NDChannel.instance == null) {
			SDK91NDChannel.instance = new SDK91NDChannel();
		}
		return SDK91NDChannel.instance;
	}

	/**
	 * The context is cast to Activity for ndInit, so passing any other Context throws
	 * ClassCastException. appId is read as an int here, while the DJ channel reads it as a string.
	 */
	public void init91NDSDK(final Context context, Bundle bdInitData,
			final OnMoyoProcessListener loginListener) {

		NdAppInfo appInfo = new NdAppInfo();
		appInfo.setAppId(bdInitData.getInt("appId"));
		appInfo.setAppKey(bdInitData.getString("appKey"));
		appInfo.setCtx(context);

		// 第一步：初始化
		NdCommplatform.getInstance().ndInit((Activity) context, appInfo,
				new OnInitCompleteListener() {

					@Override
					protected void onComplete(int retCode) {
						// Only retCode 0 goes on to login; any other code returns without calling
						// loginListener, so a failed init produces no callback.
						switch (retCode) {
						case 0: // 初始化成功
							login91NDSDK(context, loginListener);

							break;

						default: // 其它情况不处理
							break;
						}
					}
				});
	}

	private void login91NDSDK(final Context context,
			final OnMoyoProcessListener loginListener) {

		// 第二步：登陆
		NdCommplatform.getInstance().ndLogin(context,
				new NdMiscCallbackListener.OnLoginProcessListener() {

					@Override
					public void finishLoginProcess(int actionCode) {

						// Code 0 goes on to the server exchange, -12 is reported as 3, and every
						// other code is reported as 5.
						switch (actionCode) {
						case 0:
							// 登陆成功
							showFloat(context);
							// 开始网络交互
							String uin = new String(NdCommplatform
									.getInstance().getLoginUin());
							String sessionId = NdCommplatform.getInstance()
									.getSessionId();

							// The token joins uin and session with '_', e.g. uin 1001 and session
							// s9 give "1001_s9".
							getMoyoToken(context, uin + "_" + sessionId,
									loginListener);

							break;
						case -12: // 登录取消
							loginListener.callback(3, null);
							break;
						default:
							// 登陆失败
							loginListener.callback(5, null);
							break;
						}

					}
				});
	}

	/**
	 * Opens the SDK's account manager; a successful switch follows the same path as login, with
	 * changeListener receiving the result.
	 */
	public void change91NDAccount(final Context context,
			final OnMoyoProcessListener changeListener) {

		NdCommplatform.getInstance().ndEnterAccountManage(context,
				new NdMiscCallbackListener.OnLoginProcessListener() {
					@Override
					public void finishLoginProcess(int actionCode) {

						switch (actionCode) {
						case 0:
							// 切换登陆成功
							showFloat(context);

							NdCommplatform.getInstance().getToken();

							String uin = new String(NdCommplatform
									.getInstance().getLoginUin());
							String sessionId = NdCommplatform.getInstance()
									.getSessionId();

							// Token is uin_session, as at login.
							getMoyoToken(context, uin + "_" + sessionId, changeListener);

							break;
						case -12: // 登录取消
							changeListener.callback(3, null);
							break;

						default:
							// 切换登陆失败
							changeListener.callback(5, null);
							break;
						}
					}
				});
	}

	/**
	 * The reply is handled the same way as in the DJ login.
	 */
	private void getMoyoToken(final Context context, String token,
			final OnMoyoProcessListener loginListener) {
		// 开始网络交互
		JSONObject obj = new JSONObject();

		try {
			obj.put("mod", "user_act");
			obj.put("system", "android");
			obj.put("app", "91nd");
			obj.put("imei", UtilsMoyo.getImei(context));
			obj.put("cid", GlobalData.initData.getInt("cid"));
			obj.put("ua", UtilsMoyo.getUA() + "_" + UtilsMoyo.getSize(context));
			obj.put("appid", GlobalData.initData.getInt("moyoAppId"));
			obj.put("appkey", GlobalData.initData.getString("moyoAppKey"));

			obj.put("token", token);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetManager.getInstance().httpRequestEx(obj.toString(), null,
				NetManager.CMDData.FT_JSON, new HttpResponseEx() {

					@Override
					public void streamDataArrived(InputStream is, String path) {
					}

					@Override
					public void plainDataArrived(ByteArrayOutputStream baos) {
					}

					@Override
					public void jsonDataArrived(JSONObject jo) {
						try {
							// A null reply gives 5. Status 7 forwards the maintenance dialog's
							// code. Status 1 stores isCode (0 when absent or null) and then
							// reports 1 with the server token. Any other status shows err_msg and
							// then reports 5, and a missing field gives 2.
							if (jo == null) {
								// 无返回
								loginListener.callback(5, null);
							} else {
								if (jo.getInt("status") == 7) {
									// 游戏维护
									UtilsMoyo.showMaintenance(context, jo
											.getString("msg"),
											new OnMoyoProcessListener() {

												@Override
												public void callback(int code,
														String orderId) {
													loginListener.callback(
															code, null);
												}
											});
								} else if (jo.getInt("status") == 1) {
									// 注册服务器登陆成功

									GlobalData.initData
											.putInt(
													"isCode",
													jo.isNull("iscode") ? 0 : jo
															.getInt("iscode"));

									loginListener.callback(1,
											jo.getString("token"));
								} else {
									// 获取Moyotoken失败
									UtilsMoyo.showMaintenance(context, jo
											.getString("err_msg"),
											new OnMoyoProcessListener() {

												@Override
												public void callback(int code,
														String orderId) {
													// 登陆失败
													loginListener.callback(5,
															null);
												}
											});
								}
							}
						} catch (JSONException e) {
							loginListener.callback(2, null);
							e.printStackTrace();
						}
					}
				});
	}

	public void pay91NDSDK(final Context context, final MoyoPayInfo payInfo,
			final OnMoyoProcessListener payListener) {

		// 第一步：初始化购买信息
		NdBuyInfo buyInfo = new NdBuyInfo();
		// The serial joins mid, moyoAppId, cid, order id and user info with '-', e.g. mid 5, app
		// 100, cid 3, order A1, user u gives "5-100-3-A1-u"; the DJ channel joins the same fields
		// with '|'.
		buyInfo.setSerial(payInfo.getMid() + "-"
				+ GlobalData.initData.getInt("moyoAppId") + "-"
				+ (GlobalData.initData.getInt("cid")) + "-"
				+ payInfo.getOrderId() + "-" + payInfo.getUserInfo());
		buyInfo.setProductId(payInfo.getWaresId() + "");
		buyInfo.setProductName(payInfo.getProductName());
		// The same price is set as both the product price and the original price.
		buyInfo.setProductPrice(payInfo.getPrice());
		buyInfo.setProductOrginalPrice(payInfo.getPrice());
		buyInfo.setCount(payInfo.getCount());

		// 第二步：调用支付接口
		int errorCode = NdCommplatform.getInstance().ndUniPay(buyInfo, context,
				new NdMiscCallbackListener.OnPayProcessListener() {
					@Override
					public void finishPayProcess(int actioncode) {
						// -18004 reports 3, 0 reports 1 with the user info rather than the order
						// id, and -18003 or any other code reports 2.
						switch (actioncode) {
						// 处理支付结果
						case -18004:
							payListener.callback(3, null);
							break;
						case -18003:
							payListener.callback(2, null);
							break;
						case 0:
							payListener.callback(1, payInfo.getUserInfo());
							break;
						default:
							payListener.callback(2, null);
							break;
						}

					}
				});

		// A nonzero return from ndUniPay is reported as 5 with a fixed error text, separately from
		// finishPayProcess.
		if (errorCode != 0) {
			payListener.callback(5, "参数有误");
		}
	}

	public void pause(final Context context) {
		// ndPause is posted to a Handler on the context's main looper, so callers on other threads
		// still run it on the main thread; its completion callback is empty.
		Handler mainHandler = new Handler(context.getMainLooper());
		mainHandler.post(new Runnable() {
			public void run() {
				NdCommplatform.getInstance().ndPause(
						new NdPageCallbackListener.OnPauseCompleteListener(
								context) {
							@Override
							public void onComplete() {

							}
						});
			}
		});
	}

	public void showFloat(Context context) {
		
		
		// Only runs when logged in: any earlier toolbar is recycled through destroy first so
		// repeated logins leave one toolbar, then a new one is shown if create returned non-null.
		if (NdCommplatform.getInstance().isLogined()) {
			destroy();
			toolBar = NdToolBar.create(context, 4);
			if (toolBar != null)
				toolBar.show();
		}
	}

	public void quit91NDSDK(final Context context,
			final OnMoyoProcessListener quitListener) {
		UtilsMoyo.exitSDK(context, new OnMoyoProcessListener() {

			@Override
			public void callback(int code, String orderId) {
				if (code == 1) {
					// ndExit runs only after the dialog returns 1. Its completion releases the
					// toolbar before reporting 1, and any other code reports 3 without calling the
					// SDK.
					NdCommplatform.getInstance().ndExit(
							new NdPageCallbackListener.OnExitCompleteListener(
									context) {
								@Override
								public void onComplete() {
									destroy();
									quitListener.callback(1, null);
								}
							});
				} else {
					// 取消退出
					quitListener.callback(3, null);
				}
			}
		});
	}

	/**
	 * Recycles the toolbar and clears the field, so a second call does nothing; showFloat and the
	 * exit completion both call it.
	 */
	public void destroy() {
		if (null != toolBar) {
			toolBar.recycle();
			toolBar = null;
		}
	}
}
