/*
 * Connects the game to the YYH channel through one shared instance, using the appchina user SDK
 * for login and the iapppay SDK for payment. init sets up payment with the sdkType and payKey from
 * GlobalData.initData. login opens the channel login screen, shows a floating toolbar after
 * success, and checks the account ticket with the game server before reporting a token. The
 * toolbar's logout goes to the listener stored by floatlogout, and pay sends a signed request
 * whose result signature is checked with the same payKey before success is reported.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.appchina.model.ErrorMsg;
import com.appchina.model.LoginErrorMsg;
import com.appchina.usersdk.Account;
import com.appchina.usersdk.AccountCenterListener;
import com.appchina.usersdk.AccountManager;
import com.appchina.usersdk.CallBackListener;
import com.appchina.usersdk.YYHToolBar;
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

class SDKYYHChannel {

    private static SDKYYHChannel instance;
    /**
     * Created on the first successful login and reused for later logins, so this instance keeps a
     * single toolbar.
     */
    private YYHToolBar mYyhToolBar;
    /**
     * floatlogout must have set this before the user logs out from the toolbar, because the
     * toolbar's logout handler calls it directly.
     */
    private OnMoyoProcessListener logoutListener;

    private SDKYYHChannel() {
    }

    /**
     * Lazily creates the single instance and returns it on every call.
     */
    public static SDKYYHChannel getInstance() {
        if (instance == null) {
            instance = new SDKYYHChannel();
        }
        return instance;
    }

    // yyh 初始化
    public void init(Context context,
                     final OnMoyoProcessListener initListener) {
        /* 初始化支付 */
        SDKApi.init((Activity) context,
                GlobalData.initData.getInt("sdkType"),
                GlobalData.initData.getString("payKey"));
        // Success is reported as soon as SDKApi.init returns, with no result checked.
        initListener.callback(1, null);
    }


    public void login(final Context context, final OnMoyoProcessListener loginListener) {
        // Any sdkType other than 1 selects login type 0, and the toolbar is given the same value.
        final int loginType = GlobalData.initData.getInt("sdkType") == 1 ? 1 : 0;
        AccountManager.openYYHLoginActivity((Activity) context, loginType,
                new CallBackListener() {
                    @Override
                    public void onLoginSuccess(final Activity activity, Account account) {
                        if (mYyhToolBar == null) {
                            mYyhToolBar = new YYHToolBar((Activity) context, 2, 0, loginType, false, new AccountCenterListener() {
                                @Override
                                public void onLogout() {
                                    mYyhToolBar.hide();
                                    logoutListener.callback(1, null);
                                }
                            });
                        }
                        // The toolbar is shown on every successful login, including later ones
                        // that reuse it, and the login activity is then finished.
                        if (mYyhToolBar != null) {
                            mYyhToolBar.show();
                        }
                        activity.finish();

                        int userId = account.userId;
                        try {
                            JSONObject jsonRequest = new JSONObject();
                            jsonRequest.put("mod", "user_act");
                            jsonRequest.put("app", "yyh");
                            jsonRequest.put("system", "android");
                            jsonRequest.put("imei", UtilsMoyo.getImei(context));
                            jsonRequest.put("cid", GlobalData.initData.getInt("cid"));
                            jsonRequest.put("ua", UtilsMoyo.getUA() + "_" + UtilsMoyo.getSize(context));
                            jsonRequest.put("appid", GlobalData.initData.getInt("moyoAppId"));
                            jsonRequest.put("appkey", GlobalData.initData.getString("moyoAppKey"));
                            // The account ticket is sent as the token for the server to verify,
                            // and the app field is the fixed value "yyh" instead of being read
                            // from initData as in the Wandoujia flow.
                            jsonRequest.put("token", account.ticket);
                            // The send is inside the try, so a JSONException while building the
                            // request skips the request, and the login listener is not called.
                            NetManager.getInstance().httpRequestEx(jsonRequest.toString(), null, NetManager.CMDData.FT_JSON, new HttpResponseEx() {
                                @Override
                                public void streamDataArrived(InputStream is, String path) {

                                }

                                @Override
                                public void plainDataArrived(ByteArrayOutputStream baos) {

                                }

                                @Override
                                public void jsonDataArrived(JSONObject jsonObject) {
                                    try {
                                        // A null reply reports 5. Status 7 shows "msg" and
                                        // forwards the status from the maintenance listener.
                                        // Status 1 stores iscode (0 if missing or null) and
                                        // reports the server token. Other statuses show "err_msg"
                                        // and report 5.
                                        if (jsonObject == null) {
                                            loginListener.callback(5, null);

                                        } else {
                                            if (jsonObject.getInt("status") == 7) {
                                                UtilsMoyo.showMaintenance(context, jsonObject.getString("msg"), new OnMoyoProcessListener() {
                                                    @Override
                                                    public void callback(int status, String user) {
                                                        loginListener.callback(status, null);
                                                    }
                                                });
                                            } else if (jsonObject.getInt("status") == 1) {
                                                GlobalData.initData.putInt("isCode", jsonObject.isNull("iscode") ? 0
                                                        : jsonObject.getInt("iscode"));
                                                loginListener.callback(1, jsonObject.getString("token"));
                                            } else {
                                                UtilsMoyo.showMaintenance(
                                                        context,
                                                        jsonObject.getString("err_msg"),
                                                        new OnMoyoProcessListener() {
                                                            @Override
                                                            public void callback(int status,
                                                                                 String user) {
                                                                loginListener.callback(5, null);
                                                            }
                                                        });
                                            }
                                        }
                                    } catch (JSONException e) {
                                        // A JSONException while reading the reply reports 2, not
                                        // 5.
                                        loginListener.callback(2, null);
                                        e.printStackTrace();
                                    }
                                }

                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoginError(Activity activity,
                                             LoginErrorMsg errorMsg) {
                        activity.finish();
                        // Statuses 201 and 202 only add a log line; every login error, like every
                        // generic error, finishes the login activity and reports 2.
                        if (errorMsg.status == 201) {
                            Log.e("YYHSDK", "应用汇 APPID为空");
                        }
                        if (errorMsg.status == 202) {
                            Log.e("YYHSDK", "应用汇 APPKEY为空");
                        }
                        loginListener.callback(2, null);
                    }

                    @Override
                    public void onError(Activity activity, ErrorMsg errorMsg) {
                        activity.finish();
                        loginListener.callback(2, null);

                    }

                });
    }

    // 用户注销
    public void floatlogout(OnMoyoProcessListener logoutListener) {
        // Only stores the listener; nothing is called here, and the toolbar's logout handler uses
        // it later.
        this.logoutListener = logoutListener;

    }


    public void pay(final Context context, final MoyoPayInfo payInfo,
                    final OnMoyoProcessListener payListener) {
        PayRequest payRequest = new PayRequest();
        // The notify URL is GameSDK.Const.URL with "?pay_act|yyh" appended as its query string.
        payRequest.addParam("notifyurl", GameSDK.Const.URL + "?pay_act|yyh");  /*服务器回调地址*/
        payRequest.addParam("quantity", payInfo.getCount());/*下单数量*/
        payRequest.addParam("appid", GlobalData.initData.getString("payId"));
        payRequest.addParam("waresid", payInfo.getWaresId());/* 商品编号 */
        payRequest.addParam("exorderno", payInfo.getOrderId());/* 商户订单号 */
        // A price of 6 is sent as 600.
        payRequest.addParam("price", payInfo.getPrice() * 100);/* 单位是分 */
        // cpprivateinfo: mid|appid|cid|订单号|userinfo
        StringBuilder customInfoBuilder = new StringBuilder();
        // With mid 7, appid 15, cid 3, order "A1" and userinfo "u" the private info is
        // "7|15|3|A1|u", the same layout as the Wandoujia custom info.
        customInfoBuilder.append(payInfo.getMid()).append("|")
                .append(GlobalData.initData.getInt("moyoAppId")).append("|")
                .append(GlobalData.initData.getInt("cid")).append("|")
                .append(payInfo.getOrderId()).append("|")
                .append(payInfo.getUserInfo());

        payRequest.addParam("cpprivateinfo", customInfoBuilder.toString());

        // Signs all added parameters with payKey. The same key verifies the result signature, so
        // init, the request and the check all depend on that one stored value.
        String paramUrl = payRequest.genSignedUrlParamString(GlobalData.initData.getString("payKey"));/* 生成支付参数 */
        SDKApi.startPay((Activity) context, paramUrl, new IPayResultCallback() {
            @Override
            public void onPayResult(int resultCode, String signValue,
                                    String resultInfo) {
                // Code 1001 succeeds only if signValue is present and passes isLegalSign with
                // payKey. A missing or rejected signature reports 2, and a rejected one also shows
                // a toast.
                if (1001 == resultCode) {
                    Log.e("xx", "signValue = " + signValue);
                    if (signValue == null) {
                        Log.e("xx", "signValue is null ");
                        payListener.callback(2, null);
                        return;
                    }
                    boolean flag = PayRequest.isLegalSign(signValue, GlobalData.initData.getString("payKey"));/*验证签名*/
                    if (!flag) {
                        Toast.makeText(context, "支付成功，但是验证签名失败", Toast.LENGTH_SHORT).show();
                        payListener.callback(2, null);
                        return;
                    }
                    Log.e("payexample", "islegalsign: true");
                    // Success forwards the user info from MoyoPayInfo, not the signed result.
                    payListener.callback(1, payInfo.getUserInfo());
                } else if (1003 == resultCode) {
                    // Result code 1003 is logged as a cancel and reported as 3; every other result
                    // code reports 2.
                    payListener.callback(3, null);
                    Log.e("fang", "return cancel");
                } else {
                    payListener.callback(2, null);
                    Log.e("fang", "return Error");
                }
            }
        });
    }
}
