/*
 * Adapts the Wandoujia game SDK to the listener interface used by the platform. initWandoujiaSDK
 * fetches the API object and must run first, because login, pay, exit, resume and pause all use
 * the field it sets. A successful SDK login is not reported directly: getToken sends the composed
 * player token to the game server in a JSON request, and the server's reply decides the code
 * passed to the login listener. Payments build a pipe-separated custom info string and report
 * success with the user info.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.lorvaria.conan.wdj.MarioPluginApplication;
import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;
import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLoginFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLogoutFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnPayFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.LoginFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.LogoutFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.PayResult;
import com.wandoujia.mariosdk.plugin.api.model.model.UnverifiedPlayer;
import com.wandoujia.mariosdk.plugin.api.model.model.WandouPlayer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

class SDKWandoujiaChannel {
    /**
     * Log tag for the cancel and error messages of the login flow.
     */
    private static final String TAG = "SDK_wandoujia";

    private static SDKWandoujiaChannel instance;

    /**
     * Null until initWandoujiaSDK runs; every other public method except logoutWDJ dereferences
     * it, so calling them earlier throws NullPointerException.
     */
    private WandouGamesApi wandouGamesApi;

    private SDKWandoujiaChannel() {
    }

    /**
     * Lazily creates the single instance on the first call and hands back the same object
     * afterwards.
     */
    public static SDKWandoujiaChannel getInstance() {
        if (instance == null) {
            instance = new SDKWandoujiaChannel();
        }
        return instance;
    }

    public void initWandoujiaSDK(final Context context, final OnMoyoProcessListener initListener) {

        // Reports 1 right after init returns; no SDK callback is awaited, so success is assumed.
        wandouGamesApi = MarioPluginApplication.getWandouGamesApi();
        wandouGamesApi.init((Activity) context);
        initListener.callback(1, null);
    }

    public void loginSDK(final Context context, final OnMoyoProcessListener loginListener) {
        wandouGamesApi
                .login(new OnLoginFinishedListener() {

                    @Override
                    public void onLoginFinished(LoginFinishType loginFinishType,
                                                UnverifiedPlayer unverifiedPlayer) {
                        // Only LOGIN goes on to the server check; CANCEL reports 3 and every other
                        // finish type reports 2 without contacting the server.
                        switch (loginFinishType) {
                            case LOGIN:
                                // 登录成功
                                WandouPlayer player = wandouGamesApi
                                        .getCurrentPlayerInfo();
                                // For player id 42, nick "ann" and SDK token "t9" the composed
                                // value is "42_ann_t9", which the server receives in its token
                                // field.
                                String id = String.valueOf(player.getId());
                                String nick = player.getNick();
                                // id_昵称_token
                                String token = id + "_" + nick + "_"+unverifiedPlayer.getToken();

                                Log.w("login", "success:+" + id + "_" + nick);
                                getToken(context, token, loginListener);
                                break;
                            case CANCEL:
                                Log.i(TAG, "wdj login cancel");
                                loginListener.callback(3, null);
                                break;
                            default:
                                Log.e(TAG, "wdj login error");
                                // 登录失败
                                loginListener.callback(2, null);
                                break;
                        }
                    }

                });
    }

    public void payWDJSDK(final Context context, final MoyoPayInfo payInfo, final OnMoyoProcessListener payListener) {

        // The app id and cid are read as ints and widened to long; they are only used as text
        // inside the custom info.
        long id = GlobalData.initData.getInt("moyoAppId");
        String mid = String.valueOf(payInfo.getMid());
        long cid = GlobalData.initData.getInt("cid");
        String orderId = payInfo.getOrderId();

        String userinfo = payInfo.getUserInfo();
        StringBuilder customInfoBuilder = new StringBuilder();
        // Produces mid|appid|cid|orderId|userinfo, so mid 7, appid 15, cid 3, order "A1" and
        // userinfo "u" give "7|15|3|A1|u".
        customInfoBuilder.append(mid).append("|").append(id).append("|")
                .append(cid).append("|").append(orderId).append("|")
                .append(userinfo);

        String customInfo = customInfoBuilder.toString();//自定义信息

        String productName = payInfo.getProductName();
        // Multiplies the price by 100 before handing it to the SDK, so a price of 6 is sent as
        // 600.
        long realPrice = payInfo.getPrice() * 100;

        wandouGamesApi.pay((Activity) context, productName,
                realPrice, customInfo, new OnPayFinishedListener() {

                    @Override
                    public void onPaySuccess(PayResult payResult) {
                        // Success forwards the user info from MoyoPayInfo rather than anything
                        // from PayResult; failure reports 2 with no data.
                        payListener.callback(1, payInfo.getUserInfo());
                    }

                    @Override
                    public void onPayFail(PayResult payResult) {
                        payListener.callback(2, null);
                    }
                });
    }

    public void logoutWDJ(Context context, final OnMoyoProcessListener logoutListener) {
        // Reports success immediately without calling the SDK; the SDK logout itself happens in
        // exitWDJ.
        logoutListener.callback(1, null);

    }

    public void exitWDJ(Context context, final OnMoyoProcessListener exitListener) {
        wandouGamesApi.logout(new OnLogoutFinishedListener() {

            @Override
            public void onLoginFinished(LogoutFinishType logoutFinishType) {
                // The listener gets 1 whatever LogoutFinishType the SDK returns.
                exitListener.callback(1, null);
            }
        });
    }

    /**
     * Forwards the resume event to the SDK; the context must be an Activity.
     */
    public void resume(Context context) {
        wandouGamesApi.onResume((Activity) context);
    }

    public void pause(Context context) {
        // Forwards the pause event to the SDK; the context must be an Activity.
        wandouGamesApi.onPause((Activity) context);
    }

    // http请求
    private void getToken(final Context context, String token, final OnMoyoProcessListener loginListener) {

        // The dialog cannot be cancelled and stays up until the server reply is handled, which
        // blocks the user while the token is checked.
        final ProgressDialog dialog = ProgressDialog.show(context, "", "登录中...",
                true);
        dialog.setCancelable(false);
        // If any put throws JSONException, the trace is printed and the request is still sent with
        // the fields added before the failure.
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("mod", "user_act");
            jsonRequest.put("system", "android");
            jsonRequest.put("app", GlobalData.initData.getString("app"));

            jsonRequest.put("imei", UtilsMoyo.getImei(context));

            jsonRequest.put("cid", GlobalData.initData.getInt("cid"));

            jsonRequest.put("ua", UtilsMoyo.getUA() + "_" + UtilsMoyo.getSize(context));
            jsonRequest.put("appid", GlobalData.initData.getInt("moyoAppId"));
            jsonRequest.put("appkey", GlobalData.initData.getString("moyoAppKey"));
            jsonRequest.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request goes out as JSON through NetManager; of the three response callbacks only
        // jsonDataArrived has a body.
        NetManager.getInstance().httpRequestEx(jsonRequest.toString(), null,
                NetManager.CMDData.FT_JSON, new HttpResponseEx() {

                    @Override
                    public void streamDataArrived(InputStream is, String path) {

                    }

                    @Override
                    public void plainDataArrived(ByteArrayOutputStream baos) {

                    }

                    @Override
                    public void jsonDataArrived(JSONObject jsonObject) {
                        // A null reply is reported as 5, the same code used when parsing fails or
                        // the server returns an unlisted status.
                        if (jsonObject == null) {
                            loginListener.callback(5, null);
                            dialog.dismiss();
                        } else {
                            Log.i("jsonObject", "status=" + jsonObject.optInt("status"));

                            try {

                                // Status 7 shows the server's "msg" and passes on whatever status
                                // the maintenance listener yields. Status 1 records iscode and
                                // reports the server-issued token. Any other status shows
                                // "err_msg" and then reports 5.
                                if (jsonObject.getInt("status") == 7) {
                                    UtilsMoyo.showMaintenance(context, jsonObject.getString("msg"), new OnMoyoProcessListener() {
                                        @Override
                                        public void callback(int status, String user) {
                                            dialog.dismiss();
                                            loginListener.callback(status, null);
                                        }
                                    });
                                } else if (jsonObject.getInt("status") == 1) {
                                    // A missing or JSON-null iscode is stored as 0.
                                    GlobalData.initData.putInt("isCode", jsonObject.isNull("iscode") ? 0 : jsonObject
                                            .getInt("iscode"));

                                    loginListener.callback(1, jsonObject.getString("token"));
                                } else {

                                    UtilsMoyo.showMaintenance(context, jsonObject.getString("err_msg"),
                                            new OnMoyoProcessListener() {
                                                @Override
                                                public void callback(int status,
                                                                     String user) {

                                                    loginListener.callback(5, null);
                                                }
                                            });

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                loginListener.callback(5, null);
                            }

                            // Runs after every branch, including the JSONException path, so the
                            // progress dialog is closed even when parsing fails.
                            dialog.dismiss();

                        }
                    }
                });

    }
}
