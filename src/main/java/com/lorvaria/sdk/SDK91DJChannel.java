/*
 * Wraps the DPayManager payment SDK in a lazily created singleton that handles init, login,
 * account switching, payment, the user center and exit. init91DJSDK registers the three listener
 * objects held in fields and starts a login. When the SDK reports a login, djLoginListener sends
 * the user id and session to the server through NetManager and turns the JSON reply into a result
 * code on the stored loginListener. pay91DJSDK stores payListener and starts a recharge, and
 * djPayListener reports its outcome to that stored listener. Listeners and context live in fields,
 * so each call replaces what an earlier call stored, and SDK callbacks reach them only after
 * init91DJSDK has registered the listeners.
 */
package com.lorvaria.sdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bodong.dpaysdk.DPayManager;
import com.bodong.dpaysdk.DPayResultCode;
import com.bodong.dpaysdk.entity.DPayRechargeOrder;
import com.bodong.dpaysdk.listener.DPayGetRechargeStatusListener;
import com.bodong.dpaysdk.listener.DPayLoginListener;
import com.bodong.dpaysdk.listener.DPayRechargeListener;
import com.bodong.dpaysdk.listener.DPaySwitchAccountListener;
import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

class SDK91DJChannel {
	/**
	 * Single shared instance, created on the first getInstance call and then reused.
	 */
	private static SDK91DJChannel instance = null;
	/**
	 * Set by every public method except exit91DJ; djLoginListener reads it for IMEI, screen size
	 * and maintenance dialogs, so it holds the most recent caller's context.
	 */
	private Context context = null;
	/**
	 * Set by both init91DJSDK and changeAccount, so any login result is reported to whichever
	 * listener was stored last.
	 */
	private OnMoyoProcessListener loginListener = null;
	/**
	 * Receives every result from djPayListener; each pay91DJSDK call replaces it, so only the
	 * latest payment's caller is notified.
	 */
	private OnMoyoProcessListener payListener = null;
	private OnMoyoProcessListener changeListener = null;

	private SDK91DJChannel() {

	}

	public static SDK91DJChannel getInstance() {
		if (SDK91DJChannel.instance == null) {
			SDK91DJChannel.instance = new SDK91DJChannel();
		}
		return SDK91DJChannel.instance;
	}

	/** 初始化点金SDK */
	public void init91DJSDK(Context context, Bundle bdInitData,
			OnMoyoProcessListener loginListener) {

		// Stored before the login starts because djLoginListener reports its result through this
		// field.
		this.loginListener = loginListener;

		/** 初始化SDK */
		DPayManager.init(context);

		/** 设置应用ID */
		DPayManager.setAppId(bdInitData.getString("appId"));
		/** 设置应用KEY */
		DPayManager.setAppKey(bdInitData.getString("appKey"));

		/** 设置登录接口回调函数 */
		DPayManager.setLoginListener(djLoginListener);

		/** 设置充值接口回调函数 */
		DPayManager.setRechargeListener(djPayListener);

		/** 设置切换账号接口回调函数 */
		DPayManager.setSwitchAccountListener(djSwitchListener);

		/** 请求用户登陆,结果在登陆回调中处理 */
		DPayManager.login(context);

		// djLoginListener reads this field for IMEI and screen size when it builds the server
		// request.
		this.context = context;
	}

	/** 切换账号 */
	public void changeAccount(Context context, OnMoyoProcessListener loginListener) {

		// Only djLoginListener calls loginListener, so a later login callback reports to this
		// listener rather than the one given to init91DJSDK.
		this.loginListener = loginListener;

		/** 请求切换用户账号 */
		DPayManager.switchAccount(context);

		this.context = context;

	}

	/** 支付 */
	public void pay91DJSDK(Context context, MoyoPayInfo payInfo,
			OnMoyoProcessListener payListener) {
		this.payListener = payListener;

		/** 调用充值接口 */
		if(payInfo.getPrice() == 0)
		{
			// A zero price uses the overload without an amount. The extra string joins mid,
			// moyoAppId, cid, order id and user info with '|', e.g. mid 5, app 100, cid 3, order
			// A1, user u gives "5|100|3|A1|u".
			DPayManager.startRechargeActivity(context, payInfo.getOrderId(), payInfo.getMid() + "|" + GlobalData.initData.getInt("moyoAppId") + "|" + GlobalData.initData.getInt("cid") + "|" + payInfo.getOrderId() + "|"+ payInfo.getUserInfo());
		}else
		{
			// Same extra string, with the price also passed as the amount.
			DPayManager.startRechargeActivity(context, payInfo.getOrderId(), payInfo.getMid() + "|" + GlobalData.initData.getInt("moyoAppId") + "|" + GlobalData.initData.getInt("cid") + "|" + payInfo.getOrderId() + "|"+ payInfo.getUserInfo(), payInfo.getPrice());
		}
		this.context = context;
	}

	/** 进入点金个人中心 */
	public void center91DJ(Context context, OnMoyoProcessListener centerListener) {
		/** 调用用户中心接口 */
		DPayManager.startUserCenterActivity(context);
		this.context = context;
	}

	/** 退出 */
	public void exit91DJ(Context context, final OnMoyoProcessListener exitListener) {
		// Maps the exit dialog's result: code 1 is passed on as 1, and any other code is reported
		// as 3.
		UtilsMoyo.exitSDK(context, new OnMoyoProcessListener() {

			@Override
			public void callback(int code, String orderId) {
				if (code == 1) {
					// 退出
					exitListener.callback(1, null);
				} else {
					// 取消退出
					exitListener.callback(3, null);
				}
			}
		});
	}

	/** 设置DPayLoginListener接口对象 */
	private DPayLoginListener djLoginListener = new DPayLoginListener() {
		// Does nothing unless isUserLoggedIn is true, so an SDK login that does not end logged in
		// never calls loginListener.
		public void onLogin() {

			boolean isUserLoggedIn = DPayManager.isUserLoggedIn();
			/** 判断用户是否已经登陆，如果已经登陆才可以进行其他操作 */
			if (isUserLoggedIn) {
				/** 获取当前登录用户的 id */
				int userId = DPayManager.getUserId();
				/** 获取当前登录用户的session */
				final String sessionId = DPayManager.getSessionId();
				
				//登录完成后开始网络交互
				JSONObject obj = new JSONObject();
				// A JSONException here only prints a trace, and the request is still sent with the
				// fields added before the failure.
				try {
					obj.put("mod", "user_act");
					obj.put("app", "91dj");
					obj.put("system", "android");
					obj.put("imei", UtilsMoyo.getImei(context));
					obj.put("cid", GlobalData.initData.getInt("cid"));
					obj.put("ua", UtilsMoyo.getUA() + "_"
							+ UtilsMoyo.getSize(context));
					obj.put("appid", GlobalData.initData.getInt("moyoAppId"));
					obj.put("appkey", GlobalData.initData.getString("moyoAppKey"));
					
					// The token joins the SDK user id and session with '_', e.g. id 42 and session
					// abc give "42_abc".
					obj.put("token", userId+"_"+sessionId);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only jsonDataArrived acts on the reply; the stream and plain-data callbacks are
				// empty.
				NetManager.getInstance().httpRequestEx(obj.toString(), null,
						NetManager.CMDData.FT_JSON, new HttpResponseEx() {

							@Override
							public void streamDataArrived(InputStream is,
									String path) {
							}

							@Override
							public void plainDataArrived(
									ByteArrayOutputStream baos) {
							}

							@Override
							public void jsonDataArrived(JSONObject jo) {
								try {
									// A null reply is reported as 5, the same code a rejected
									// login gets.
									if (jo == null) {
										// 无返回
										loginListener.callback(5, null);
									} else {
										// Status 7 shows the server's msg in a maintenance dialog
										// and forwards whatever code that dialog returns.
										if (jo.getInt("status") == 7) {
											// 游戏维护
											UtilsMoyo.showMaintenance(context, jo
													.getString("msg"),
													new OnMoyoProcessListener() {

														@Override
														public void callback(
																int code,
																String orderId) {
															loginListener
																	.callback(
																			code,
																			null);
														}
													});
										}

										else if (jo.getInt("status") == 1) {
											// 注册服务器登陆成功
											
											GlobalData.initData.putInt("isCode",
													jo.isNull("iscode")?0:jo.getInt("iscode"));
											
											// isCode is stored before the callback, as 0 when
											// iscode is absent or null, so code run from the
											// callback already sees it. The server's token is
											// passed on, not the SDK session.
											loginListener.callback(1,
													jo.getString("token"));
										} else {
											// 获取Moyotoken失败
											UtilsMoyo.showMaintenance(context,
													jo.getString("err_msg"),
													new OnMoyoProcessListener() {

														@Override
														public void callback(
																int code,
																String orderId) {
															// 登陆失败
															loginListener
																	.callback(
																			5,
																			null);
														}
													});
										}
									}
								} catch (JSONException e) {
									// A reply missing a field read above, such as status, token,
									// msg or err_msg, raises JSONException and is reported as 2.
									loginListener.callback(2, null);
									e.printStackTrace();
								}
							}
						});
			}
		}
	};

	/** 设置DPayRechargeListener接口对象 */
	private DPayRechargeListener djPayListener = new DPayRechargeListener() {
		// Only logs the submitted order; results are reported from onRechargeFinished.
		public void onRechargeSubmitted(DPayRechargeOrder rechargeOrder) {
			Log.i("91DJ", "订单已经提交平台服务器："
					+ rechargeOrder.rechargeId + " 开发者传入订单号："
					+ rechargeOrder.uRechargeId + " extra：" + rechargeOrder.extra
					+ " 用户充值金额（人民币）：" + rechargeOrder.money + " 用户充值金额（游戏币）："
					+ rechargeOrder.amount);
		}

		public void onRechargeFinished(DPayRechargeOrder rechargeOrder) {
			// A null order is reported as 3. Otherwise status 1 reports 1 with the developer order
			// id, 2 reports 2, and 0 queries the server first.
			if (rechargeOrder != null) {

				/** 充值订单状态 */
				int rechargeStatus = rechargeOrder.status;

				/** 平台充值订单号 */
				String rechargeId = rechargeOrder.rechargeId;

				/** 开发者充值订单号，支付前传入 */
				final String uRechargeId = rechargeOrder.uRechargeId;

				/** 自定义的额外字符串，充值前传入 */
				String extra = rechargeOrder.extra;

				/** 充值金额，人民币 */
				float money = rechargeOrder.money;

				/** 充值金额，游戏币 */
				int amount = rechargeOrder.amount;

				// A status other than 0, 1 or 2 matches no branch, so payListener is not called
				// for it.
				if (rechargeStatus == 1) {
					// 充值成功
					payListener.callback(1, uRechargeId);
					
				} else if (rechargeStatus == 0) {
					// 充值状态未知，去服务器查询
					DPayManager.getRechargeStatus(rechargeId, uRechargeId,
							new DPayGetRechargeStatusListener() {

								public void onGetRechargeStatus(
										DPayResultCode resultCode, int status,
										String rechargeId) {
									// Success depends on resultCode.code alone: 0 reports 1 with
									// uRechargeId, which is final so this callback can use it, and
									// any other code reports 6.
									if (resultCode.code == 0) {
										// 充值成功
										payListener.callback(1, uRechargeId);
									} else {
										// 充值没有成功
										payListener.callback(6, null);
									}

								}
							});
				} else if (rechargeStatus == 2) {
					// 充值失败
					payListener.callback(2, null);
				}

				// This runs right after the branch, so it is logged while a status query from the
				// 0 case may still be pending.
				Log.i("91DJ", "充值订单号：" + rechargeId + " 开发者传入订单号："
						+ uRechargeId + " extra：" + extra + " 充值订单状态："
						+ rechargeStatus + " 用户充值金额（人民币）：" + money
						+ " 用户充值金额（游戏币）：" + amount);
			} else {
				// 充值未完成
				Log.i("91DJ", "感谢使用点金游戏平台充值，欢迎下次回来～");
				payListener.callback(3, null);
			}
		}
	};

	/** 设置DPaySwitchAccountListener接口对象 */
	private DPaySwitchAccountListener djSwitchListener = new DPaySwitchAccountListener() {

		// Empty, so a switch-account event from the SDK produces no callback here.
		@Override
		public void onSwitchAccount() {
		}
	};
}
