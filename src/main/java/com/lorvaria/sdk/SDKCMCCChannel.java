/*
 * A singleton that connects the Purchase billing SDK and the AuthnHelper auth SDK to the game's
 * OnMoyoProcessListener callbacks. initSDK must run first, because it stores the context and
 * creates mHelper, purchase and mListenerPay, which loginSDK and paySDK then use. In a login,
 * mHelper returns its result to mListener, which posts "uniqueid|accessToken" through mHandler to
 * getToken; getToken sends that string to the game server with NetManager and reports the reply to
 * loginListener. paySDK stores payListener and payInfo in fields and starts an order, and
 * IAPListener.onBillingFinish later reads those fields to report the result.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cm.pass.sdk.auth.AuthnHelper;
import cm.pass.sdk.auth.TokenListener;

import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCMCCChannel{

	/**
	 * APPID and APPKEY go only to purchase.setAppInfo; the login path reads APP_ID and APP_KEY
	 * from GlobalData.initData instead.
	 */
	private static final String APPID = "000000000000";
	private static final String APPKEY = "0000000000000000";
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static SDKCMCCChannel instance = null;
	/**
	 * Set only in initSDK, and loginSDK calls it directly, so initSDK has to come before any
	 * login.
	 */
	private AuthnHelper mHelper;
	private String mAccessToken;
	private String mUniqueId;
	/**
	 * Set by each loginSDK call, then read later by mListener when it fails and by mHandler when
	 * it forwards the token.
	 */
	private OnMoyoProcessListener loginListener;
	/**
	 * payListener and payInfo are overwritten by each paySDK call and read when onBillingFinish
	 * fires, so a bill result is reported through whichever pair was stored last.
	 */
	private OnMoyoProcessListener payListener;
	private MoyoPayInfo payInfo;
	/**
	 * Stored by initSDK; mHandler passes it to getToken for the progress dialog and request
	 * fields, and IAPHandler uses it for its Toast.
	 */
	private Context context=null;
	private String resultStr;
	private IAPListener mListenerPay ;
	public static Purchase purchase;
	    
	private SDKCMCCChannel(){
	}

	public static SDKCMCCChannel getInstance() {
		
		if (instance == null) {
			instance = new SDKCMCCChannel();
		}
		
		return instance;
	}
	
	
    /**
     * Receives the auth result. Only a result that carries "uniqueid" goes on to server login; any
     * other result, or none, reports 2 to the login listener.
     */
    private TokenListener mListener = new TokenListener() {
    	
        @Override
        public void onGetTokenComplete(JSONObject jObj) {
        	// String.valueOf turns a null result into "null", so the log line works before the
        	// null check below.
        	resultStr=String.valueOf(jObj);
        	Log.e("收到sdk消息:",resultStr);
            if(jObj != null && jObj.has("uniqueid")) {     
                mUniqueId = jObj.optString("uniqueid");
                mAccessToken = jObj.optString("accessToken");
                // Hands the pair to mHandler so getToken runs on the handler's thread. For
                // uniqueid "u1" and accessToken "t9" the message is "u1|t9"; optString gives ""
                // for a missing accessToken, so the message would be "u1|".
                Message msg=new Message();
                msg.obj=mUniqueId+"|"+mAccessToken;
                mHandler.sendMessage(msg);
            } else {
                loginListener.callback(2, null);
            }
        }
    };
	
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance,
     * because the field is created with the instance.
     */
    private Handler mHandler=new Handler(){
    	public void handleMessage(Message msg){
    		// msg.obj is the "uniqueid|accessToken" string from mListener, and it becomes the
    		// token field of the server request.
    		getToken(context, (String)msg.obj, loginListener);
    	}
    };
    
    
	/**
	 * The context must be an Activity because it is cast for the IAP handler and listener. If
	 * setAppInfo throws, the error is only printed and init still runs. initListener gets
	 * callback(1) when purchase.init does not throw, and callback(2) when it does.
	 */
	public void initSDK(Context context, OnMoyoProcessListener initListener) {
		this.context=context;
        
        // 初始化认证用的对象
        mHelper = AuthnHelper.getInstance(context);        
        
        // Both casts throw ClassCastException unless initSDK was given an Activity.
        IAPHandler iapHandler=new IAPHandler((Activity) context);
        mListenerPay = new IAPListener((Activity) context, iapHandler) ;
        purchase = Purchase.getInstance();
        try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The return skips callback(1), so initListener hears exactly one of 2 or 1.
		try {
			purchase.init(context, mListenerPay);
		} catch (Exception e) {
			e.printStackTrace();
			initListener.callback(2, null);
			return;
		}
		initListener.callback(1, null);
	}

    /**
     * 初始化处理Handler
     */
    public class IAPHandler extends Handler {      
        /**
         * Only INIT_FINISH has a case in handleMessage; a message with any other of these codes
         * reaches the switch and does nothing.
         */
        public static final int INIT_FINISH = 10000;
        public static final int BILL_FINISH = 10001;
        public static final int QUERY_FINISH = 10002;
        public static final int UNSUB_FINISH = 10003;

        /**
         * The activity argument is not stored; the Toast uses the outer class's context.
         */
        public IAPHandler(Activity activity) {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            	case INIT_FINISH:	
            	{
            		String message = (String) msg.obj;
                    initShow(message);
                    break;
            	}
            }
        }

        private void initShow(String message) {
        	// The Toast needs the context saved by initSDK.
        	Toast.makeText(context, "初始化：" + message, Toast.LENGTH_LONG).show();
        }
    }
	
    /**
     * 付费、查询、退订监听器
     */
    public class IAPListener implements OnPurchaseListener {
    	
        /**
         * 日志标签
         */
        private final String TAG = "IAPListener";
        
        /**
         * The handler that onInitFinish posts to, so the init Toast is shown on that handler's
         * thread.
         */
        private IAPHandler iapHandler;

        /**
         * 构造函数
         */
        public IAPListener(Context context, IAPHandler iapHandler) {
        	this.iapHandler = iapHandler;
        }

        /**
         * 初始化结束
         */
        @Override
        public void onInitFinish(int code) {
            Log.d(TAG, "Init finish, status code = " + code);
            // 根据返回码处理初始化结果

            Message message = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
            // Purchase.getReason turns the status code into text for the Toast.
            message.obj = "初始化结果：" + Purchase.getReason(code);
            message.sendToTarget();
        }
        

		/**
         * 商品购买结束
         */
        @Override
        public void onBillingFinish(int code, HashMap info) {
            Log.d(TAG, "billing finish, status code = " + code);
            // 根据返回码处理计费结果
            String result = "订购结果：订购成功";
            iapHandler.obtainMessage(IAPHandler.BILL_FINISH);
            
            // 102, 104 and 1001 are treated as a successful order
    		if (code == 102 || code == 104 || code == 1001) {
                // Each optional field is appended only when present and nonblank. For code 102
                // with only OrderId "A1", result becomes "订购结果：订购成功,OrderID ： A1". The text is
                // only printed; payListener gets the stored user info either way.
                if (info != null) {
                    String leftday = (String) info.get("LeftDay");
                    if (leftday != null && leftday.trim().length() != 0) {
                        result += "," + "剩余时间 ： " + leftday;
                    }
                    String orderID = (String) info.get("OrderId");
                    if (orderID != null && orderID.trim().length() != 0) {
                        result += "," + "OrderID" + " ： " + orderID;
                    }
                    String Paycode = (String) info.get("Paycode");
                    if (Paycode != null && Paycode.trim().length() != 0) {
                        result += "," + "Paycode" + ":" + Paycode;
                    }
                    String tradeID = (String) info.get("TradeID");
                    if (tradeID != null && tradeID.trim().length() != 0) {
                            result += "," + "tradeID" + ":" + tradeID; 
                    }
                    String ordertype = (String) info.get("OrderType");
                    if (ordertype != null && ordertype.trim().length() != 0) {
                    	result += "," + "ORDERTYPE" + ":" + ordertype;                    
                    }
                }
                // Reads the payInfo saved by the most recent paySDK call.
                payListener.callback(1, payInfo.getUserInfo());
        	} else {
    			// Every other code replaces the success text with the SDK's reason and reports 2.
    			result = "订购结果：" + Purchase.getReason(code);
    			payListener.callback(2, null);
    		}
            System.out.println(result);
        }

        /**
         * 查询结束
         */
        @Override
        public void onQueryFinish(int code, HashMap info) {
            Log.d(TAG, "license finish, status code = " + code);
            // 根据返回码处理查询结果
            String result = "查询成功,该商品已购买";

            iapHandler.obtainMessage(IAPHandler.QUERY_FINISH);
            
            // Only 101 counts as "already bought"; the outcome is printed and reaches no listener.
            if (code == 101) {
                String leftday = (String) info.get("LeftDay");
                if (leftday != null && leftday.trim().length() != 0) {
                    result += "," + "剩余时间 ： " + leftday;
                }
                String orderID = (String) info.get("OrderId");
                if (orderID != null && orderID.trim().length() != 0) {
                    result += "," + "OrderID" + " ： " + orderID;
                }
                String Paycode = (String) info.get("Paycode");
                if (Paycode != null && Paycode.trim().length() != 0) {
                        result += "," + "Paycode" + ":" + Paycode;                    
                }
            } else {
                result = "查询结果：" + Purchase.getReason(code);
            }
            System.out.println(result);
        }

        @Override
        public void onUnsubscribeFinish(int code) {
        	 // Unsubscribe results are only printed.
        	 String result = "退订结果：" + Purchase.getReason(code);
        	 System.out.println(result);
        }
		/**
		 * The four apply and download hooks are empty, so these stages have no effect here.
		 */
		@Override
		public void onBeforeApply() {
			
		}
		@Override
		public void onAfterApply() {
			
		}
		@Override
		public void onBeforeDownload() {
			
		}
		@Override
		public void onAfterDownload() {
			
		}
    }

	/**
	 * Needs mHelper from initSDK. The result arrives asynchronously in mListener, not as a return
	 * value.
	 */
	public void loginSDK(Context context, OnMoyoProcessListener loginListener) {
		
		this.loginListener=loginListener;
		// 获取认证token
		mHelper.getAccessTokenOnDisplay(context, GlobalData.initData.getString("APP_ID"), GlobalData.initData.getString("APP_KEY"),mListener);
	}

	public void paySDK(Context context, MoyoPayInfo payInfo, OnMoyoProcessListener payListener) {

		this.payListener=payListener;
		this.payInfo=payInfo;
		// An exception from order is reported as 2 at once; otherwise the result arrives later
		// through the listener.
		try {
			// The order result arrives in mListenerPay.onBillingFinish, which reports it to payListener.
			purchase.order(context, payInfo.getProductId(), payInfo.getCount(), payInfo.getUserInfo(), false, mListenerPay);
		} catch (Exception e) {
			e.printStackTrace();
			payListener.callback(2, null);
		}
	}

	/**
	 * Exit has no effect for this channel.
	 */
	public void exitSDK(Context context, OnMoyoProcessListener exitListener) {
	}

	/**
	 * Builds the login request. A JSONException from put is only printed, so the request still
	 * goes out with the fields added before the failure.
	 */
	private void getToken(final Context context, String token, final OnMoyoProcessListener loginListener) {

		// Not cancelable, so the dialog stays until a reply branch dismisses it.
		final ProgressDialog dialog = ProgressDialog.show(context, "", "登录中...", true);
		dialog.setCancelable(false);
		JSONObject obj = new JSONObject();
		try {
			obj.put("mod", "user_act");
			obj.put("system", "android");
			obj.put("app", GlobalData.initData.getString("app"));
			obj.put("imei", UtilsMoyo.getImei(context));
			obj.put("cid", GlobalData.initData.getInt("cid"));
			obj.put("ua", UtilsMoyo.getUA()+"_"+UtilsMoyo.getSize(context));
			obj.put("appid", GlobalData.initData.getInt("moyoAppId"));
			obj.put("appkey", GlobalData.initData.getString("moyoAppKey"));
			obj.put("token", token);
		
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		// Only jsonDataArrived does any work; the stream and plain callbacks are empty.
		NetManager.getInstance().httpRequestEx(obj.toString(), null, NetManager.CMDData.FT_JSON, new HttpResponseEx() {

			@Override
			public void streamDataArrived(InputStream is, String path) {
			}

			@Override
			public void plainDataArrived(ByteArrayOutputStream bos) {
			}

			@Override
			public void jsonDataArrived(JSONObject jsonObject) {
				// A null reply reports 5 and closes the dialog.
				if (jsonObject == null){
					loginListener.callback(5, null);
					dialog.dismiss();
				}else {
					Log.i("jsonObject", jsonObject.toString());
					try {
						// status 7 means the server is under maintenance
						if (jsonObject.getInt("status") == 7) {
							// The state the maintenance callback receives is passed on to
							// loginListener unchanged.
							UtilsMoyo.showMaintenance(context, jsonObject.getString("msg"), new OnMoyoProcessListener() {
								
								@Override
								public void callback(int state, String message) {
									dialog.dismiss();
									loginListener.callback(state, null);
								}
							});
						}
						
						else if (jsonObject.getInt("status") == 1) {
							
							// JSONObject.isNull is true for both a missing and a null "iscode", so
							// isCode is stored as 0 in either case.
							GlobalData.initData.putInt("isCode", jsonObject.isNull("iscode")?0:jsonObject.getInt("iscode"));
							loginListener.callback(1, jsonObject.getString("token"));

						}else {
							// Any other status shows err_msg and reports 5 once that callback
							// fires.
							UtilsMoyo.showMaintenance(context, jsonObject.getString("err_msg"), new OnMoyoProcessListener() {
								
								@Override
								public void callback(int state, String message) {
									loginListener.callback(5, null);
								}
							});

						}
						
						
					} catch (JSONException e) {
						// A reply without status, msg, err_msg or token ends here with 5. If only
						// "token" is missing, isCode has already been stored.
						e.printStackTrace();
						loginListener.callback(5, null);
					}
					// Runs after every non-null reply, whatever the status, so the dialog closes
					// without waiting for a maintenance callback.
					dialog.dismiss();
				}
				
			}
		
		});
	}

}
