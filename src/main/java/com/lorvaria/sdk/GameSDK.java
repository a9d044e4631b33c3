/*
 * Routes each game call to a single channel object, chosen at every call by the "app" string in
 * GlobalData.initData. init has to run first: it copies the host's Bundle into GlobalData and so
 * sets the label that every later switch reads. Before init, the label is "", and only the default
 * branches of init and exit act. The 91 variants, lenovo, mi, uc and wali start their channel SDK
 * from login, with the init data, so init answers them with success at once. submitExtendData
 * merges role keys into the same shared Bundle that the channels read.
 */
package com.lorvaria.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.UtilsMoyo;

/**
 * The facade the game's activity calls. It picks the channel by the "app" label of the init data
 * and forwards each call to that channel's method of the same purpose; a call that a channel has
 * no method for does nothing for it.
 */
public class GameSDK {
	/**
	 * URL is a writable static field, so a host can point it at its own server before calling into
	 * the SDK.
	 */
	public static class Const {
		/** The game server's address; the host points it at its server. */
		public static String URL = "http://127.0.0.1/";
	}

	private static String app() {
		// Gives "" when there is no "app" key, and no channel case matches "".
		return GlobalData.initData.getString("app", "");
	}

	/** Stores the init data and initialises the channel; channels whose init logs in start from login. */
	public static void init(Context context, Bundle data, OnMoyoProcessListener listener) {
		// The host's Bundle is copied, so later changes to the host's Bundle object do not reach
		// the channels. submitExtendData writes only into this copy.
		GlobalData.initData = new Bundle(data);
		switch (app()) {
		// Some channels receive the stored Bundle as an argument; the others are passed only the
		// context and listener.
		case "178": SDK178Channel.getInstance().init178SDK(context, GlobalData.initData, listener); break;
		case "4399": SDK4399Channel.getInstance().initSDK(context, listener); break;
		case "anzhi": SDKAnzhiChannel.getInstance().initAnzhiSDK(context, GlobalData.initData, listener); break;
		case "bdgames": SDKBaiduChannel.getInstance().initSDK(context, listener); break;
		case "cmcc": SDKCMCCChannel.getInstance().initSDK(context, listener); break;
		case "coolpad": SDKCoolpadChannel.getInstance().initSDK(context, listener); break;
		case "kugou": SDKKugouChannel.getInstance().initSDK(context, listener); break;
		case "kupai": SDKKupaiChannel.getInstance().initKupai(context, listener); break;
		case "mzw": SDKMZWChannel.getInstance().initMZWSDK(context, listener); break;
		case "moyo": SDKMoyoChannel.getInstance().init(context, listener); break;
		case "oppo": SDKOppoChannel.getInstance().initOppoSDK(context, GlobalData.initData, listener); break;
		case "pps": SDKPPSChannel.getInstance().initSDK(context, listener); break;
		case "qq": case "wx": SDKQQChannel.getInstance().initQQSDK(context, listener); break;
		case "sougou": SDKSouGouChannel.getInstance().initSougouSDK(context, GlobalData.initData, listener); break;
		case "tuitui": SDKTuiTuiChannel.getInstance().initSDK(context, listener); break;
		case "wandoujia": SDKWandoujiaChannel.getInstance().initWandoujiaSDK(context, listener); break;
		case "yyh": SDKYYHChannel.getInstance().init(context, listener); break;
		case "youku": SDKYoukuChannel.getInstance().initSDK(context, listener); break;
		case "egame": SDkEgameChannel.getInstance().initSDK(context, listener); break;
		case "gionee": SDkGioneeChannel.getInstance().initSDK(context, listener); break;
		case "haima": SDkHaimaChannel.getInstance().initSDK(context, listener); break;
		case "sohu": SDkSohuChannel.getInstance().initSDK(context, listener); break;
		// Labels with no case here get code 1 at once. These are 91, 91dj, 91nd, lenovo, mi, pipa,
		// uc, wali, letv and any unknown label. Example: for "uc", init reports 1 immediately, and
		// ucSdkInit runs when the game calls login.
		default: listener.callback(1, null); break;
		}
	}

	public static void login(Context context, OnMoyoProcessListener listener) {
		// This is the live shared Bundle, not a copy, so it includes any role keys already merged
		// by submitExtendData.
		Bundle data = GlobalData.initData;
		// There is no default branch, so an unknown label gets no login callback.
		switch (app()) {
		case "178": SDK178Channel.getInstance().login178SDK(context, listener); break;
		case "4399": SDK4399Channel.getInstance().loginSDK(context, listener); break;
		// For 91, 91dj, 91nd, lenovo, mi, uc and wali, login is the first call into the channel
		// and hands it the init data.
		case "91": SDK91Channel.getInstance().init91SDK(context, data, listener); break;
		case "91dj": SDK91DJChannel.getInstance().init91DJSDK(context, data, listener); break;
		case "91nd": SDK91NDChannel.getInstance().init91NDSDK(context, data, listener); break;
		case "anzhi": SDKAnzhiChannel.getInstance().loginAnzhiSDK(context, listener); break;
		case "bdgames": SDKBaiduChannel.getInstance().loginSDK(context, listener); break;
		case "cmcc": SDKCMCCChannel.getInstance().loginSDK(context, listener); break;
		case "coolpad": SDKCoolpadChannel.getInstance().loginSDK(context, listener); break;
		case "kugou": SDKKugouChannel.getInstance().loginSDK(context, listener); break;
		case "kupai": SDKKupaiChannel.getInstance().loginKupai(context, listener); break;
		case "lenovo": SDKLenovoChannel.getInstance().initLenovoSDK(context, data, listener); break;
		case "mi": SDKMIChannel.getInstance().miSdkInit(context, data, listener); break;
		case "mzw": SDKMZWChannel.getInstance().loginMZWSDK(context, listener); break;
		case "moyo": SDKMoyoChannel.getInstance().moyoSDKLogin(context, data, listener); break;
		case "oppo": SDKOppoChannel.getInstance().loginOppoSDK(context, listener); break;
		case "pps": SDKPPSChannel.getInstance().loginSDK(context, listener); break;
		case "pipa": SDKPipaChannel.getInstance().login(context, listener); break;
		case "qq": SDKQQChannel.getInstance().loginQQSDK(context, listener); break;
		case "wx": SDKQQChannel.getInstance().loginWXSDK(context, listener); break;
		case "sougou": SDKSouGouChannel.getInstance().loginSougouSDK(context, listener); break;
		case "tuitui": SDKTuiTuiChannel.getInstance().loginSDK(context, listener); break;
		case "uc": SDKUCChannel.getInstance().ucSdkInit(context, data, listener); break;
		case "wali": SDKWaliChannel.getInstance().waliSdkInit(context, data, listener); break;
		case "wandoujia": SDKWandoujiaChannel.getInstance().loginSDK(context, listener); break;
		case "yyh": SDKYYHChannel.getInstance().login(context, listener); break;
		case "youku": SDKYoukuChannel.getInstance().loginSDK(context, listener); break;
		case "egame": SDkEgameChannel.getInstance().loginSDK(context, listener); break;
		case "gionee": SDkGioneeChannel.getInstance().loginSDK(context, listener); break;
		case "haima": SDkHaimaChannel.getInstance().loginSDK(context, listener); break;
		case "letv": SDkLetvChannel.getInstance().loginSDK(context, listener); break;
		case "sohu": SDkSohuChannel.getInstance().loginSDK(context, listener); break;
		}
	}

	public static void pay(Context context, MoyoPayInfo payInfo, OnMoyoProcessListener listener) {
		// There is no default branch, so for a label not listed, pay returns without calling the
		// listener.
		switch (app()) {
		case "178": SDK178Channel.getInstance().pay178SDK(context, payInfo, listener); break;
		case "4399": SDK4399Channel.getInstance().paySDK(context, payInfo, listener); break;
		case "91": SDK91Channel.getInstance().pay91SDK(context, payInfo, listener); break;
		case "91dj": SDK91DJChannel.getInstance().pay91DJSDK(context, payInfo, listener); break;
		case "91nd": SDK91NDChannel.getInstance().pay91NDSDK(context, payInfo, listener); break;
		case "anzhi": SDKAnzhiChannel.getInstance().payAnzhiSDK(context, payInfo, listener); break;
		case "bdgames": SDKBaiduChannel.getInstance().pay(context, payInfo, listener); break;
		case "cmcc": SDKCMCCChannel.getInstance().paySDK(context, payInfo, listener); break;
		case "coolpad": SDKCoolpadChannel.getInstance().paySDK(context, payInfo, listener); break;
		case "kugou": SDKKugouChannel.getInstance().paySDK(context, payInfo, listener); break;
		case "kupai": SDKKupaiChannel.getInstance().pay(context, payInfo, listener); break;
		case "lenovo": SDKLenovoChannel.getInstance().payLenovoSDK(context, payInfo, listener); break;
		case "mi": SDKMIChannel.getInstance().miSdkPay(context, payInfo, listener); break;
		case "mzw": SDKMZWChannel.getInstance().payMZWSDK(context, payInfo, listener); break;
		case "moyo": SDKMoyoChannel.getInstance().moyoSDKPay(context, payInfo, listener); break;
		case "oppo": SDKOppoChannel.getInstance().payOppoSDK(context, payInfo, listener); break;
		case "pps": SDKPPSChannel.getInstance().paySDK(context, payInfo, listener); break;
		case "pipa": SDKPipaChannel.getInstance().pay(context, payInfo, listener); break;
		// qq and wx share one pay method on the same channel object.
		case "qq": case "wx": SDKQQChannel.getInstance().pay(context, payInfo, listener); break;
		case "sougou": SDKSouGouChannel.getInstance().paySougouSDK(context, payInfo, listener); break;
		case "tuitui": SDKTuiTuiChannel.getInstance().paySDK(context, payInfo, listener); break;
		case "uc": SDKUCChannel.getInstance().ucSdkPay(context, payInfo, listener); break;
		case "wali": SDKWaliChannel.getInstance().waliSdkPay(context, payInfo, listener); break;
		case "wandoujia": SDKWandoujiaChannel.getInstance().payWDJSDK(context, payInfo, listener); break;
		case "yyh": SDKYYHChannel.getInstance().pay(context, payInfo, listener); break;
		case "youku": SDKYoukuChannel.getInstance().paySDK(context, payInfo, listener); break;
		case "egame": SDkEgameChannel.getInstance().paySDK(context, payInfo, listener); break;
		case "gionee": SDkGioneeChannel.getInstance().paySDK(context, payInfo, listener); break;
		case "haima": SDkHaimaChannel.getInstance().paySDK(context, payInfo, listener); break;
		case "letv": SDkLetvChannel.getInstance().paySDK(context, payInfo, listener); break;
		case "sohu": SDkSohuChannel.getInstance().paySDK(context, payInfo, listener); break;
		}
	}

	/** Leaves through the channel's exit; a channel without one asks with UtilsMoyo.exitSDK. */
	public static void exit(Context context, OnMoyoProcessListener listener) {
		// Labels not listed, such as "qq", "coolpad" or "tuitui", fall to the default branch.
		switch (app()) {
		case "178": SDK178Channel.getInstance().exitSDK(context, listener); break;
		case "4399": SDK4399Channel.getInstance().exitSDK(context, listener); break;
		case "91dj": SDK91DJChannel.getInstance().exit91DJ(context, listener); break;
		case "91nd": SDK91NDChannel.getInstance().quit91NDSDK(context, listener); break;
		case "anzhi": SDKAnzhiChannel.getInstance().quitAnzhi(context, listener); break;
		case "bdgames": SDKBaiduChannel.getInstance().exitSDK(context, listener); break;
		case "cmcc": SDKCMCCChannel.getInstance().exitSDK(context, listener); break;
		case "kugou": SDKKugouChannel.getInstance().exitSDK(context, listener); break;
		case "lenovo": SDKLenovoChannel.getInstance().exitLenovoSDK(context, listener); break;
		case "mi": SDKMIChannel.getInstance().exitMi(context, listener); break;
		case "mzw": SDKMZWChannel.getInstance().exitMZWSDK(context, listener); break;
		case "moyo": SDKMoyoChannel.getInstance().exitMoyo(context, listener); break;
		case "oppo": SDKOppoChannel.getInstance().exitOppoSDK(context, listener); break;
		case "pps": SDKPPSChannel.getInstance().exitSDK(context, listener); break;
		case "sougou": SDKSouGouChannel.getInstance().exitSougouSDK(context, listener); break;
		case "uc": SDKUCChannel.getInstance().ucSdkExit(context, listener); break;
		case "wandoujia": SDKWandoujiaChannel.getInstance().exitWDJ(context, listener); break;
		case "youku": SDKYoukuChannel.getInstance().exitSDK(context, listener); break;
		case "sohu": SDkSohuChannel.getInstance().exitSDK(context, listener); break;
		// UtilsMoyo.exitSDK asks with a yes/no dialog and answers 1 for yes or 3 for no.
		default: UtilsMoyo.exitSDK(context, listener); break;
		}
	}

	public static void logout(Context context, OnMoyoProcessListener listener) {
		// Only these nine labels act. For every other label, the listener is not called.
		switch (app()) {
		case "178": SDK178Channel.getInstance().logout178SDK(context, listener); break;
		case "4399": SDK4399Channel.getInstance().logout(context, listener); break;
		case "anzhi": SDKAnzhiChannel.getInstance().logoutAnzhi(context, listener); break;
		case "coolpad": SDKCoolpadChannel.getInstance().logout(context, listener); break;
		case "mi": SDKMIChannel.getInstance().miLogout(context, listener); break;
		// mzw's logout takes only the listener, no context.
		case "mzw": SDKMZWChannel.getInstance().logoutMZWSDK(listener); break;
		case "wandoujia": SDKWandoujiaChannel.getInstance().logoutWDJ(context, listener); break;
		case "egame": SDkEgameChannel.getInstance().logout(context, listener); break;
		case "haima": SDkHaimaChannel.getInstance().logout(context, listener); break;
		}
	}

	public static void changeAccount(Context context, OnMoyoProcessListener listener) {
		// Only four channels support an account change started by the game. Other labels do
		// nothing.
		switch (app()) {
		case "4399": SDK4399Channel.getInstance().changeAccount(context, listener); break;
		case "91dj": SDK91DJChannel.getInstance().changeAccount(context, listener); break;
		case "91nd": SDK91NDChannel.getInstance().change91NDAccount(context, listener); break;
		case "pps": SDKPPSChannel.getInstance().changeAccount(context, listener); break;
		}
	}

	/** The listener for an account change started from the channel's own float menu. */
	public static void setChangeListener(Context context, OnMoyoProcessListener listener) {
		// oppo and sougou register the listener through differently named methods. Labels not
		// listed drop it.
		switch (app()) {
		case "4399": SDK4399Channel.getInstance().floatChangeListener(context, listener); break;
		case "bdgames": SDKBaiduChannel.getInstance().floatChangeListener(context, listener); break;
		case "coolpad": SDKCoolpadChannel.getInstance().floatChangeListener(context, listener); break;
		case "kugou": SDKKugouChannel.getInstance().floatChangeListener(context, listener); break;
		case "oppo": SDKOppoChannel.getInstance().floatChangeAcc(context, listener); break;
		case "sougou": SDKSouGouChannel.getInstance().changeLoginSDK(context, listener); break;
		}
	}

	/** The listener for a logout started from the channel's own float menu. */
	public static void setLogoutListener(Context context, OnMoyoProcessListener listener) {
		// Labels not listed here drop the listener. youku's method is the only one here that also
		// takes the context.
		switch (app()) {
		case "178": SDK178Channel.getInstance().floatLogoutListener(listener); break;
		case "4399": SDK4399Channel.getInstance().floatLogoutListener(listener); break;
		case "anzhi": SDKAnzhiChannel.getInstance().anzhiLogoutListener(listener); break;
		case "bdgames": SDKBaiduChannel.getInstance().floatLogoutListener(listener); break;
		case "kugou": SDKKugouChannel.getInstance().floatLogoutListener(listener); break;
		case "yyh": SDKYYHChannel.getInstance().floatlogout(listener); break;
		case "youku": SDKYoukuChannel.getInstance().floatLogoutListener(context, listener); break;
		case "haima": SDkHaimaChannel.getInstance().floatLogoutListener(listener); break;
		case "sohu": SDkSohuChannel.getInstance().floatLogoutListener(listener); break;
		}
	}

	public static void userCenter(Context context, OnMoyoProcessListener listener) {
		switch (app()) {
		case "91dj": SDK91DJChannel.getInstance().center91DJ(context, listener); break;
		case "anzhi": SDKAnzhiChannel.getInstance().anzhiCenter(context, listener); break;
		// The mi and uc entries do not take the listener, so this code never calls it for them.
		case "mi": SDKMIChannel.getInstance().miCenter(context); break;
		case "uc": SDKUCChannel.getInstance().ucEnterUserCenter(context); break;
		}
	}

	/** Hands the player's role data (the role keys the channels read from the init data) to the channel. */
	public static void submitExtendData(Context context, Bundle roleData) {
		// Role keys are merged before dispatch, so the no-argument submits for oppo and uc find
		// them in GlobalData.initData. A role key with the same name as an init key overwrites the
		// init value.
		GlobalData.initData.putAll(roleData);
		// Only oppo, pps and uc act here. For other labels, the merged keys stay in the shared
		// Bundle.
		switch (app()) {
		case "oppo": SDKOppoChannel.getInstance().submitExtendData(); break;
		case "pps": SDKPPSChannel.getInstance().submitExtendData(context); break;
		case "uc": SDKUCChannel.getInstance().submitExtendData(); break;
		}
	}

	/**
	 * True for both "qq" and "wx", which are served by the same channel object.
	 */
	private static boolean isQQ() {
		return app().equals("qq") || app().equals("wx");
	}

	public static void loginFast(Context context, OnMoyoProcessListener listener) {
		if (isQQ()) SDKQQChannel.getInstance().loginFast(context, listener);
	}

	public static void shareToQzone(Context context, String title, String summary, String imgUrl, OnMoyoProcessListener listener) {
		if (isQQ()) SDKQQChannel.getInstance().shareToQzone(context, title, summary, imgUrl, listener);
	}

	public static void shareToWX(Context context, Bitmap bitmap, OnMoyoProcessListener listener) {
		if (isQQ()) SDKQQChannel.getInstance().shareToWX(context, bitmap, listener);
	}

	public static String getpayMData(String zoneid, String payitem) {
		// Returns null for every label other than qq and wx.
		return isQQ() ? SDKQQChannel.getInstance().getpayMData(zoneid, payitem) : null;
	}

	public static void onCreate(Context context) {
		// Like every lifecycle forwarder, this acts only after init has stored the label; before
		// init, app() is "" and nothing is forwarded.
		switch (app()) {
		case "bdgames": SDKBaiduChannel.getInstance().create(context); break;
		case "qq": case "wx": SDKQQChannel.getInstance().create(context); break;
		}
	}

	public static void onStart(Context context) {
		if (isQQ()) SDKQQChannel.getInstance().start(context);
	}

	public static void onResume(Context context) {
		switch (app()) {
		case "178": SDK178Channel.getInstance().resume(context); break;
		case "bdgames": SDKBaiduChannel.getInstance().resume(context); break;
		case "coolpad": SDKCoolpadChannel.getInstance().resume(context); break;
		case "oppo": SDKOppoChannel.getInstance().resume(context); break;
		case "qq": case "wx": SDKQQChannel.getInstance().resume(context); break;
		case "sougou": SDKSouGouChannel.getInstance().resume(context); break;
		case "wandoujia": SDKWandoujiaChannel.getInstance().resume(context); break;
		case "gionee": SDkGioneeChannel.getInstance().resume(context); break;
		case "haima": SDkHaimaChannel.getInstance().resume(context); break;
		// sohu's resume takes no context.
		case "sohu": SDkSohuChannel.getInstance().resume(); break;
		}
	}

	public static void onPause(Context context) {
		switch (app()) {
		case "178": SDK178Channel.getInstance().pause(context); break;
		case "91nd": SDK91NDChannel.getInstance().pause(context); break;
		case "bdgames": SDKBaiduChannel.getInstance().pause(context); break;
		case "coolpad": SDKCoolpadChannel.getInstance().pause(context); break;
		case "oppo": SDKOppoChannel.getInstance().pause(context); break;
		case "qq": case "wx": SDKQQChannel.getInstance().pause(context); break;
		// sougou, gionee and haima pause without a context.
		case "sougou": SDKSouGouChannel.getInstance().pause(); break;
		case "wandoujia": SDKWandoujiaChannel.getInstance().pause(context); break;
		case "gionee": SDkGioneeChannel.getInstance().pause(); break;
		case "haima": SDkHaimaChannel.getInstance().pause(); break;
		}
	}

	public static void onStop(Context context) {
		switch (app()) {
		case "bdgames": SDKBaiduChannel.getInstance().stop(context); break;
		case "qq": case "wx": SDKQQChannel.getInstance().stop(context); break;
		case "sohu": SDkSohuChannel.getInstance().stop(context); break;
		}
	}

	public static void onDestroy(Context context) {
		switch (app()) {
		case "4399": SDK4399Channel.getInstance().destroy(); break;
		case "91nd": SDK91NDChannel.getInstance().destroy(); break;
		case "anzhi": SDKAnzhiChannel.getInstance().destroy(context); break;
		case "coolpad": SDKCoolpadChannel.getInstance().destroy(); break;
		case "kugou": SDKKugouChannel.getInstance().destroy(); break;
		case "mzw": SDKMZWChannel.getInstance().destroy(); break;
		case "qq": case "wx": SDKQQChannel.getInstance().destory(context); break;
		case "sougou": SDKSouGouChannel.getInstance().destroy(); break;
		case "gionee": SDkGioneeChannel.getInstance().destroy(); break;
		case "haima": SDkHaimaChannel.getInstance().destroy(); break;
		case "sohu": SDkSohuChannel.getInstance().destroy(context); break;
		}
	}

	public static void onNewIntent(Intent intent) {
		// Only qq and wx receive new intents.
		if (isQQ()) SDKQQChannel.getInstance().onNewIntent(intent);
	}
}
