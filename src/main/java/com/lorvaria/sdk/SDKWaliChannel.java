/*
 * Connects the game to the Wali channel SDK through one shared instance. waliSdkInit initializes
 * the SDK and immediately opens its login, turning the SDK's integer result into a callback on the
 * supplied listener. waliSdkPay fills a purchase record from MoyoPayInfo and starts the online
 * payment. Both methods cast the Context to Activity, so callers must pass an Activity.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.platform.GlobalData;
import com.wali.g.sdk.OnLoginProcessListener;
import com.wali.g.sdk.OnPayProcessListener;
import com.wali.g.sdk.WaCommplatform;
import com.wali.g.sdk.entry.WaBuyInfoOnline;

//wali 渠道
class SDKWaliChannel {

    private static SDKWaliChannel instance;

    private SDKWaliChannel() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SDKWaliChannel getInstance() {
        if (instance == null) {
            instance = new SDKWaliChannel();
        }
        return instance;
    }


    public void waliSdkInit(Context context, Bundle meta,
                            final OnMoyoProcessListener loginListener) {
        WaliApplication wa = new WaliApplication();
        wa.SDK_Init();
        WaCommplatform.Init(context);
        // Login starts as part of initialization, and this class has no separate login method. A
        // successful login stores the uid under "msid" in GlobalData.initData before the listener
        // receives it.
        WaCommplatform.getInstance().waLogin((Activity) context,
                new OnLoginProcessListener() {

                    @Override
                    public void finishLoginProcess(int code) {

                        // -102 becomes callback code 2 and -12 becomes 3; any other nonzero code
                        // produces no callback at all.
                        switch (code) {
                            case -102:
                                loginListener.callback(2, null);
                                break;
                            case -12:
                                loginListener.callback(3, null);
                                break;
                            case 0:// 登陆成功
                                String uid = WaCommplatform.getInstance().getLoginUid();
                                WaCommplatform.getInstance().getSessionId();
                                GlobalData.initData.putString("msid", uid);
                                loginListener.callback(1, uid);
                                break;
                        }
                    }
                });
    }


    public void waliSdkPay(final Context context, final MoyoPayInfo payinfo,
                           final OnMoyoProcessListener payListener) {
        WaBuyInfoOnline buyInfo = new WaBuyInfoOnline();
        buyInfo.setCpOrderId(payinfo.getOrderId());
        buyInfo.setCpUserInfo(payinfo.getUserInfo());
        // The price is passed as it is, with no scaling, while the Wandoujia and YYH channels
        // multiply it by 100.
        buyInfo.setWaBi(payinfo.getPrice());
        WaCommplatform.getInstance().waUniPayOnline((Activity) context,
                buyInfo, new OnPayProcessListener() {

                    @Override
                    public void finishPayProcess(int code) {
                        // 支付结果不做处理
                    }
                });

    }


}
