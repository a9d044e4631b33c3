/*
 * Wraps the OperateCenter SDK in a single shared instance that runs init, login, account
 * switching, logout, exit and payment, and reports each outcome to an OnMoyoProcessListener as an
 * int flag plus an optional string. Login, switch-account and the SDK's own switch callback all
 * end in getToken. getToken posts a user_act request, built from GlobalData.initData and the SDK's
 * uid and state, through NetManager, and passes the server token to the caller. Payment has two
 * steps: createOrder posts an order_act request, and on status 1 hands the payInfo to mHandler,
 * which calls OperateCenter.recharge with the returned order id. The logout and switch listeners
 * are read from fields when SDK callbacks fire, so they need to be registered through
 * floatLogoutListener and floatChangeListener first.
 */
package com.lorvaria.sdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;

import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SDK4399Channel {
	public static final String TAG = "4399SDK";
	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	private static SDK4399Channel instance;
	/**
	 * Set by initSDK and nulled by destroy; every other SDK method dereferences it, so initSDK
	 * must come first and must be called again after destroy.
	 */
	private OperateCenter mOpeCenter = null;

	private SDK4399Channel() {
	}

	public static SDK4399Channel getInstance() {
		if (instance == null) {
			instance = new SDK4399Channel();
		}
		return instance;
	}

	public void initSDK(final Context context,
			final OnMoyoProcessListener initListener) {
		mOpeCenter = OperateCenter.getInstance();
		// The game key is read from the appId entry of GlobalData.initData, so initData must be
		// loaded before initSDK runs.
		OperateCenterConfig opeConfig = new OperateCenterConfig.Builder(context)
				.setDebugEnabled(false)
				.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				.setPopLogoStyle(
						OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_TWO)// 设置悬浮窗样式
				.setPopWinPosition(OperateCenterConfig.PopWinPosition.POS_LEFT)// 设置悬浮窗位置（左侧）
				.setSupportExcess(true)
				.setGameKey(GlobalData.initData.getString("appId")) // 设置游戏key
				.build();

		mOpeCenter.setConfig(opeConfig);

		// onInitFinished reports flag 1 whether or not a user is already logged in; the two
		// account callbacks forward to the listeners held in the logoutListener and changeListener
		// fields, not to initListener.
		mOpeCenter.init(context, new OperateCenter.OnInitGloabListener() {
			@Override
			public void onInitFinished(boolean isLogin, User userInfo) {
				// 初始化完成回调
				initListener.callback(1, null);
			}

			@Override
			public void onUserAccountLogout(boolean fromUserCenter,
					int resultCode) {
				// 用户登出回调
				logoutListener.callback(1, null);
			}

			@Override
			public void onSwitchUserAccountFinished(final User userInfo) {
				// 切换帐号完成回调
				getToken(context, userInfo.getUid() + "_" + userInfo.getState(),
						changeListener);
			}
		});
	}

	public void loginSDK(final Context context,
			final OnMoyoProcessListener loginListener) {
		// Only a valid account with result code 16 reaches the server; code 18 gives flag 3, and
		// every other code, or any invalid account, gives flag 2.
		mOpeCenter.login(context, new OperateCenter.OnLoginFinishedListener() {
			@Override
			public void onLoginFinished(boolean accountValid, int resultCode,
					User userInfo) {
				String message = OperateCenter.getResultMsg(resultCode) + ": "
						+ userInfo;
				Log.d(TAG, "loginSDK: " + message);
				if (accountValid) {
					switch (resultCode) {
					case 16:// 登录成功
						String uid = userInfo.getUid();
						getToken(context,
								uid + "_" + userInfo.getState(),
								loginListener);
						break;
					case 17:
					case 19:
					case 20:
					case 25:
						loginListener.callback(2, null);
						break;
					case 18:
						loginListener.callback(3, null);
						break;
					default:
						loginListener.callback(2, null);
						break;
					}
				} else {
					loginListener.callback(2, null);
				}
			}
		});
	}

	/**
	 * Shows a non-cancelable progress dialog and posts a user_act request carrying the uid_state
	 * string as token. A null response gives flag 5. Status 7 shows the msg text and forwards the
	 * flag chosen in that dialog. Status 1 stores isCode and returns flag 1 with the server token.
	 * Any other status shows err_msg and then reports flag 5.
	 */
	private void getToken(final Context context, String token,
			final OnMoyoProcessListener loginListener) {
		final ProgressDialog dialog = ProgressDialog.show(context, "", ""
				+ "登录中...", true);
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
					public void streamDataArrived(InputStream is,
							String path) {
					}

					@Override
					public void plainDataArrived(
							ByteArrayOutputStream baos) {
					}

					@Override
					public void jsonDataArrived(JSONObject jsonObject) {
						if (jsonObject == null) {
							loginListener.callback(5, null);
							dialog.dismiss();
						} else {
							Log.i("jsonObject", jsonObject.toString());
							try {
								if (jsonObject.getInt("status") == 7) {
									// 系统维护
									UtilsMoyo.showMaintenance(context,
											jsonObject.getString("msg"),
											new OnMoyoProcessListener() {

												@Override
												public void callback(
														int flag, String sign) {
													dialog.dismiss();
													loginListener.callback(
															flag, null);
												}
											});
								} else if (jsonObject.getInt("status") == 1) {
									// A missing or JSON-null iscode is stored as 0; otherwise its
									// int is kept, e.g. {"iscode":1} stores 1.
									GlobalData.initData
											.putInt("isCode",
													jsonObject.isNull("iscode") ? 0
															: jsonObject
																	.getInt("iscode"));

									// The caller hears of success before the progress dialog is
									// dismissed at the end of this branch.
									loginListener.callback(1,
											jsonObject.getString("token"));
								} else {
									// alert框 登录失败
									UtilsMoyo.showMaintenance(context,
											jsonObject.getString("err_msg"),
											new OnMoyoProcessListener() {

												@Override
												public void callback(
														int flag, String sign) {
													loginListener
															.callback(5, null);
												}
											});
								}
							} catch (JSONException e) {
								// A missing status, token, msg or err_msg key ends here and is
								// reported as flag 5.
								e.printStackTrace();
								loginListener.callback(5, null);
							}
							// Runs for every non-null response, so in the status 7 case the dialog
							// is closed while the maintenance message is still open.
							dialog.dismiss();
						}
					}
				});
	}

	/**
	 * Saved by paySDK because mHandler has no other way to get a Context for recharge.
	 */
	private Context context = null;

	/**
	 * Both fields are shared, so a second paySDK call replaces the context and listener used by a
	 * payment still in progress. Exceptions from createOrder are only logged, and the listener is
	 * not called for them.
	 */
	public void paySDK(Context context, MoyoPayInfo payInfo,
			OnMoyoProcessListener payListener) {
		this.context = context;
		this.payListener = payListener;
		try {
			createOrder(context, payInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same result-code mapping as loginSDK but reports to the changeListener passed in
	 * here, which shadows the field of the same name.
	 */
	public void changeAccount(final Context context,
			final OnMoyoProcessListener changeListener) {
		mOpeCenter.switchAccount(context,
				new OperateCenter.OnLoginFinishedListener() {
					public void onLoginFinished(boolean accountValid,
							int resultCode, User userInfo) {
						String message = OperateCenter.getResultMsg(resultCode)
								+ ": " + userInfo;
						Log.d(TAG, "loginSDK: " + message);
						if (accountValid) {
							switch (resultCode) {
							case 16:// 登录成功
								String uid = userInfo.getUid();
								getToken(context, uid + "_"
										+ userInfo.getState(), changeListener);
								break;
							case 17:
							case 19:
							case 20:
							case 25:
								changeListener.callback(2, null);
								break;
							case 18:
								changeListener.callback(3, null);
								break;
							default:
								changeListener.callback(2, null);
								break;
							}
						} else {
							changeListener.callback(2, null);
						}
					}
				});
	}

	/**
	 * Used only by the init listener's onSwitchUserAccountFinished, which covers switches started
	 * from the SDK's own UI.
	 */
	private OnMoyoProcessListener changeListener;

	public void floatChangeListener(Context context,
			OnMoyoProcessListener changeListener) {
		this.changeListener = changeListener;
	}

	private OnMoyoProcessListener logoutListener;

	public void floatLogoutListener(OnMoyoProcessListener logoutListener) {
		this.logoutListener = logoutListener;
	}

	/**
	 * exitListener is called only when shouldQuitGame is true; otherwise nothing is reported.
	 */
	public void exitSDK(Context context, final OnMoyoProcessListener exitListener) {
		mOpeCenter.shouldQuitGame(context, new OperateCenter.OnQuitGameListener() {
			@Override
			public void onQuitGame(boolean shouldQuitGame) {
				if (shouldQuitGame) {
					exitListener.callback(1, null);
				}
			}
		});
	}

	public void logout(Context context, final OnMoyoProcessListener logoutListener) {
		mOpeCenter.logout();
	}

	/**
	 * After this, any call other than initSDK dereferences a null mOpeCenter.
	 */
	public void destroy() {
		mOpeCenter.destroy();
		mOpeCenter = null;
	}

	// 以下是支付处理内容
	private OnMoyoProcessListener payListener;
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that creates the instance, and recharge runs on that thread. msg.what is never checked: any
	 * message is treated as carrying a MoyoPayInfo.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final MoyoPayInfo payInfo = (MoyoPayInfo) msg.obj;
			// Turns off excess support before every recharge, although initSDK turned it on in the
			// config.
			mOpeCenter.setSupportExcess(false);
			mOpeCenter.recharge(context, payInfo.getPrice(), payInfo.getOrderId(),
					payInfo.getProductName(), new OperateCenter.OnRechargeFinishedListener() {
						@Override
						public void onRechargeFinished(boolean success, int resultCode, String message) {
							Log.d("4399SDK", "Pay: [" + success + ", " + resultCode + ", " + message + "]");
							if (success) {
								// On success the payInfo's user info string goes back to the
								// caller as the second argument.
								payListener.callback(1, payInfo.getUserInfo());
							} else {
								payListener.callback(2, null);
							}
						}
					});
		}
	};

	/**
	 * Same response handling as getToken, except that status 1 stores order_id and queues the
	 * recharge instead of returning a token. The app_ext value is mid|moyoAppId|cid||userInfo with
	 * an empty fourth field, e.g. mid 7, appId 100, cid 3, userInfo "u" give "7|100|3||u".
	 */
	private void createOrder(final Context context, final MoyoPayInfo payInfo)
			throws Exception {
		final ProgressDialog dialog = ProgressDialog.show(context, "", "获取订单中...",
				true);
		dialog.setCancelable(false);
		JSONObject obj = new JSONObject();
		try {
			String customInfo = payInfo.getMid() + "|"
					+ GlobalData.initData.getInt("moyoAppId") + "|"
					+ GlobalData.initData.getInt("cid") + "|" + "|"
					+ payInfo.getUserInfo();

			obj.put("mod", "order_act");
			obj.put("system", "android");
			obj.put("app", GlobalData.initData.getString("app"));
			obj.put("imei", UtilsMoyo.getImei(context));
			obj.put("cid", GlobalData.initData.getInt("cid"));
			obj.put("ua", UtilsMoyo.getUA() + "_" + UtilsMoyo.getSize(context));
			obj.put("appid", GlobalData.initData.getInt("moyoAppId"));
			obj.put("appkey", GlobalData.initData.getString("moyoAppKey"));
			obj.put("app_ext", customInfo);
			obj.put("money", payInfo.getPrice());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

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
					public void jsonDataArrived(JSONObject jsonObject) {
						if (jsonObject == null) {
							payListener.callback(5, null);
							dialog.dismiss();
						} else {
							Log.i("jsonObject", jsonObject.toString());

							try {
								if (jsonObject.getInt("status") == 7) {
									// 系统维护
									UtilsMoyo.showMaintenance(context,
											jsonObject.getString("msg"),
											new OnMoyoProcessListener() {

												@Override
												public void callback(
														int flag, String sign) {
													dialog.dismiss();
													payListener.callback(flag, null);
												}
											});
								} else if (jsonObject.getInt("status") == 1) {
									// 获取orderid进行订单请求
									payInfo.setOrderId(jsonObject
											.getString("order_id"));

									// Passing the work through mHandler instead of calling
									// recharge directly moves it from the network callback onto
									// the handler's thread.
									Message msg = new Message();
									msg.what = 2;
									msg.obj = payInfo;
									mHandler.sendMessage(msg);
								} else {
									// alert框 获取订单失败
									UtilsMoyo.showMaintenance(context,
											jsonObject.getString("err_msg"),
											new OnMoyoProcessListener() {

												@Override
												public void callback(
														int flag, String sign) {
													payListener.callback(5, null);
												}
											});
								}

							} catch (JSONException e) {
								e.printStackTrace();
								payListener.callback(5, null);
							}
							// For status 1 the dialog closes as soon as the message is queued,
							// before the recharge result arrives.
							dialog.dismiss();
						}
					}
				});
	}
}
