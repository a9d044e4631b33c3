/*
 * Connects the game's listener callbacks to the KGPlatform SDK. initSDK builds an OnlineConfig
 * from GlobalData.initData and registers two objects: SDKEventListener, which receives later
 * platform events, and GameParamsProvider, which the platform reads order data from. Login,
 * recharge and account-switch results do not return from the calls that start them. They arrive as
 * events and go to the listener saved by loginSDK, paySDK or floatChangeListener. After a login or
 * switch, a user token is posted to the game server through getToken, and the server's JSON reply
 * decides the callback. initSDK must run first, because paySDK writes into the provider that it
 * creates.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.kugou.game.sdk.api.common.DynamicParamsProvider;
import com.kugou.game.sdk.api.common.OnExitListener;
import com.kugou.game.sdk.api.common.OnPlatformEventListener;
import com.kugou.game.sdk.api.common.User;
import com.kugou.game.sdk.api.online.KGPlatform;
import com.kugou.game.sdk.api.online.OnlineConfig;
import com.kugou.game.sdk.ui.widget.ToolBar;
import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKKugouChannel {
	public static final String TAG = "KugouSDK";
	/**
	 * Set by initSDK and reused by the event handler, doActionAfterLoginSuccess and initToolBar,
	 * which cast it to Activity, so it must be an Activity.
	 */
	private Context context = null;
	
	private OnMoyoProcessListener loginListener;
	private OnMoyoProcessListener payListener;
	private OnMoyoProcessListener changeListener;
	private ToolBar toolBar;
	
	/**
	 * Null until initSDK runs, so calling paySDK before initSDK fails with a NullPointerException.
	 */
	private GameParamsProvider dynamicParamsProvider;

	private SDKKugouChannel() {
	}

	private static SDKKugouChannel instance;

	/**
	 * Lazily creates one shared instance on the first call, so every channel call shares the
	 * stored listeners and context.
	 */
	public static SDKKugouChannel getInstance() {
		if (instance == null) {
			instance = new SDKKugouChannel();
		}
		
		return instance;
	}

	public void initSDK(Context context, final OnMoyoProcessListener initListener) {
		this.context = context;
		
		OnlineConfig sdkConfig = new OnlineConfig();
        sdkConfig.setMerchantId(GlobalData.initData.getInt("merchantId"));
        sdkConfig.setAppId(GlobalData.initData.getInt("appId"));
        sdkConfig.setAppKey(GlobalData.initData.getString("appKey"));
        sdkConfig.setGameId(GlobalData.initData.getInt("gameId"));
        sdkConfig.setCode(GlobalData.initData.getString("code"));
        sdkConfig.setActivityOrientation(1);
        
        OnPlatformEventListener listener = new SDKEventListener(context);
        
        dynamicParamsProvider = new GameParamsProvider();
        
        KGPlatform.init(context, sdkConfig, listener, dynamicParamsProvider);
        
        // Reports 1 as soon as KGPlatform.init returns, without waiting for any platform event.
        initListener.callback(1, null);
	}

	public void loginSDK(Context context, OnMoyoProcessListener loginListener) {
		this.loginListener = loginListener;
		// Login results do not return here; they arrive as event 1 or 2 in SDKEventListener, which
		// uses the listener saved above.
		KGPlatform.enterGame((Activity) context);
	}

	public void paySDK(Context context, MoyoPayInfo payInfo, OnMoyoProcessListener payListener) {
		this.payListener = payListener;
		// For mid "m1", moyoAppId 10, cid 3 and userInfo "u", this builds "m1|10|3||u", leaving
		// the fourth field empty.
		String customInfo = payInfo.getMid() + "|"
				+ GlobalData.initData.getInt("moyoAppId") + "|"
				+ GlobalData.initData.getInt("cid") + "||"
				+ payInfo.getUserInfo();
		// A non-numeric server id throws NumberFormatException here, before the recharge center
		// opens.
		dynamicParamsProvider.setServerId(Integer.parseInt(payInfo.getServerId()));
		dynamicParamsProvider.setExtension1(customInfo);
		dynamicParamsProvider.setOrderId(payInfo.getOrderId());
		// Success comes back later as event 6, which calls payListener with 1.
		KGPlatform.enterRechargeCenter((Activity) context, payInfo.getPrice());
	}

	public void floatChangeListener(Context context, OnMoyoProcessListener changeListener) {
		// Only stored; it is used when event 3 arrives.
		this.changeListener = changeListener;
	}
	
	public void floatLogoutListener(OnMoyoProcessListener logoutListener) {
	}

	public void exitSDK(Context context, final OnMoyoProcessListener exitListener) {
		String roleName = "";
		int roleLevel = 0;
		// Passes an empty role name and level 0, then reports 1 and releases the platform once the
		// exit callback fires.
		KGPlatform.exitGame((Activity) context, roleName, roleLevel, new OnExitListener() {
			@Override
			public void exitGame() {
				exitListener.callback(1, null);
				KGPlatform.release(true);
			}
		});
	}
	
	public void destroy() {
        if (toolBar != null) {
            // Nulling the field makes initToolBar build a fresh ToolBar on the next login.
            toolBar.recycle();
            toolBar = null;
        }
	}
	
	public class SDKEventListener implements OnPlatformEventListener {
		private Context mContext;

		public SDKEventListener(Context context) {
			mContext = context;
		}

		@Override
		public void onEventOccur(int eventCode, Bundle extraData) {
			switch (eventCode) {
			case 1: {
				// The token sent to the server is the user name and unix time joined by "|", for
				// example "u1|12345".
				final User user = (User) extraData.getSerializable("extra_user");
				getToken(SDKKugouChannel.this.context, user.getUserName() + "|" + user.getUnixTime(), loginListener);
				
				// getToken is asynchronous, so this runs before the server has replied.
				doActionAfterLoginSuccess();
				break;
			}
			case 2:
				// Event 2 is reported to the login listener as 5.
				loginListener.callback(5, null);
				break;
			case 6:
				// payListener is the one saved by the most recent paySDK call.
				payListener.callback(1, null);
				break;
			// Same flow as event 1, but the server result goes to changeListener.
			case 3: {
				Log.d("demo", "切换账号成功");
				final User user = (User) extraData.getSerializable("extra_user");
				getToken(SDKKugouChannel.this.context, user.getUserName() + "|" + user.getUnixTime(), changeListener);
				
				doActionAfterLoginSuccess();
				break;
			}
			case 7: {
				// The returned user is discarded.
				KGPlatform.getCurrentUser();
				break;
			}
			default:
				break;
			}
		}
	}
	
	
	/**
	 * 登录成功，向服务器发送验证token
	 * 
	 * @param token
	 */
	private void getToken(final Context context, final String token, final OnMoyoProcessListener loginListener) {
		// This modal dialog cannot be cancelled, and every branch of jsonDataArrived below
		// dismisses it.
		final ProgressDialog dialog = ProgressDialog.show(context, "", "登录中...", true);
		dialog.setCancelable(false);
		
		JSONObject jsonObject = new JSONObject();
		// A failing put is only logged, so a partly filled object is still sent.
		try {
			jsonObject.put("mod", "user_act");
			jsonObject.put("system", "android");
			jsonObject.put("app", GlobalData.initData.getString("app"));
			jsonObject.put("imei", UtilsMoyo.getImei(context));
			jsonObject.put("cid", GlobalData.initData.getInt("cid"));
			jsonObject.put("ua", UtilsMoyo.getUA() + "_" + UtilsMoyo.getSize(context));
			jsonObject.put("appid", GlobalData.initData.getInt("moyoAppId"));
			jsonObject.put("appkey", GlobalData.initData.getString("moyoAppKey"));
			jsonObject.put("token", token);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		// The reply is requested as JSON and arrives in jsonDataArrived; the other two callbacks
		// do nothing.
		NetManager.getInstance().httpRequestEx(jsonObject.toString(), null, NetManager.CMDData.FT_JSON, new HttpResponseEx() {
			
			@Override
			public void streamDataArrived(InputStream decryptStream, String path) {
			}
			@Override
			public void plainDataArrived(ByteArrayOutputStream plainData) {
			}
			@Override
			public void jsonDataArrived(JSONObject jsonObject) {
				if (jsonObject == null) {
					loginListener.callback(5, null);
					dialog.dismiss();
				} else {
					Log.i("jsonObject", jsonObject.toString());
					try {
						// Status 7 shows the server message in the maintenance dialog and passes
						// on whatever code that dialog reports.
						if (jsonObject.getInt("status") == 7) {
							UtilsMoyo.showMaintenance(context, jsonObject.getString("msg"), new OnMoyoProcessListener() {

								@Override
								public void callback(int code, String result) {
									dialog.dismiss();
									loginListener.callback(code, null);
								}
							});
						} else if (jsonObject.getInt("status") == 1) {
							// Stores "iscode" as isCode, or 0 when it is missing or null, before
							// the listener runs.
							GlobalData.initData.putInt("isCode", jsonObject.isNull("iscode") ? 0 : jsonObject.getInt("iscode"));
							loginListener.callback(1, jsonObject.getString("token"));
						} else {
							// Any other status shows "err_msg" and reports 5 after the dialog
							// calls back. If "err_msg" is absent, the JSONException path reports 5
							// at once.
							UtilsMoyo.showMaintenance(context, jsonObject.getString("err_msg"), new OnMoyoProcessListener() {
 
								@Override
								public void callback(int code, String result) {
									loginListener.callback(5, null);
								}
							});

						}
					} catch (JSONException e) {
						e.printStackTrace();
						loginListener.callback(5, null);
					}
					// Runs for every non-null reply; the status 7 path may also dismiss the dialog
					// again from its callback.
					dialog.dismiss();
				}
			}
		});
	}
	
	private void doActionAfterLoginSuccess() {
		KGPlatform.showWelcomeDialog((Activity) context);
		initToolBar();
		
		String roleName = "";
		int roleLevel = 0;
		// Sends an empty role name and level 0.
		KGPlatform.sendEnterGameStatics(roleName, roleLevel);
	}
	
	/**
	 * 显示悬浮框
	 * 
	 */
	private void initToolBar() {
		// Both branches show the bar and hide its custom view; they differ only in whether a new
		// ToolBar is built first.
		if (toolBar == null) {
			toolBar = new ToolBar((Activity) context, 2);
			toolBar.show();
			toolBar.setCustomViewVisibility(View.GONE);
		} else {
			toolBar.show();
			toolBar.setCustomViewVisibility(View.GONE);
		}
	}
	
	/**
	 * Holds the values that paySDK writes for the platform to read. Until the first payment,
	 * serverId is 1 and the order id and extension are empty.
	 */
	public class GameParamsProvider implements DynamicParamsProvider {
		private int serverId = 1;
		private String extension1 = "";
		private String orderId = "";

		public int getServerId() {
			return serverId;
		}

		public void setServerId(int serverId) {
			this.serverId = serverId;
		}

		@Override
		public String getRoleName() {
			return "";
		}

		@Override
		public String createNewOrderId() {
			// Returns the id stored by the last paySDK call, so the same id is returned until the
			// next payment.
			return orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public String getExtension1() {
			return extension1;
		}

		public void setExtension1(String extension1) {
			this.extension1 = extension1;
		}

		@Override
		public String getExtension2() {
			return "";
		}
	}

}
