/*
 * Connects a game's login, payment, sharing and Activity lifecycle calls to the Tencent MSDK and
 * Unipay plug-in, keeping all state in one lazily created singleton. initQQSDK copies QQ and
 * WeChat credentials from GlobalData into the static TencentInfo holder, then init() registers
 * MsdkCallback and SaveUpdateDemoObserver with WGPlatform once. A login request stores the
 * caller's listener; OnLoginNotify copies the returned tokens into TencentInfo, and getToken posts
 * them to the game server, whose JSON reply picks the listener code. Payment uses the unipayAPI
 * that only start() creates, and its results arrive on the two Unipay stubs, which report to the
 * pay listener and notify the server on success.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.net.HttpResponseEx;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.Logger;
import com.lorvaria.platform.UtilsMoyo;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.api.eQQScene;
import com.tencent.msdk.api.eWechatScene;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.myapp.autoupdate.WGSaveUpdateObserver;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.CommonUtil;
import com.tencent.qqgamemi.QmiSdkApi;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBack;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBackPro;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.tencent.unipay.plugsdk.UnipayPlugTools;
import com.tencent.unipay.plugsdk.UnipayResponse;
import com.tencent.unipay.request.UnipayGameRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener codes used throughout are 1 for success, 2 for failure, 3 for cancel and 5 for a failed
 * payment or a missing or rejected server reply.
 */
class SDKQQChannel {
	private String TAG = "WeGame";
	/**
	 * pause() overwrites this with seconds since the epoch, and resume() subtracts it from the
	 * current second count to decide whether to log in again automatically.
	 */
	private long pauseTime = System.currentTimeMillis() / 10000;
	/**
	 * Each request method replaces its listener, so callbacks always report to the most recent
	 * caller of that kind.
	 */
	private OnMoyoProcessListener loginListener;
	private OnMoyoProcessListener payListener;
	private OnMoyoProcessListener shareListener;
	private static SDKQQChannel instance;

	private Context context = null;
	/**
	 * Set by the login methods and overwritten in OnLoginNotify from the returned platform; it
	 * chooses "qq" or "wx" in server requests and the session fields in TencentInfo.initInfo.
	 */
	private int loginType = 0;// 0:未登陆 1:qq登陆 2:wx登陆
	private boolean isLogin = false;
	/**
	 * Kept so the asynchronous Unipay callbacks can read the user info, server and role of the
	 * payment in progress.
	 */
	private MoyoPayInfo payInfo;

	/**
	 * Created and bound by start() and unbound by stop(); pay() dereferences it, so start() must
	 * have run first.
	 */
	private UnipayPlugAPI unipayAPI = null;
	/**
	 * Goes from -1 to 1 on the first init() call, and nothing resets it, so MSDK setup runs at
	 * most once per process.
	 */
	private int initState = -1;// -1:未初始化 1:正在初始化

	/**
	 * init() registers the Java observers and creates the main-thread handler only when this
	 * equals "java".
	 */
	private static String LANG = "java";
	private static String GAME = "demo";

	/**
	 * Holds the PNG bytes of the currency icon that pay() hands to the Unipay request as resData.
	 */
	private byte[] appResData = null;
	/**
	 * Bound to the main looper in init(); the update observer posts all its toast and view work
	 * through it.
	 */
	private Handler mhandler;

	/**
	 * Shown by startWaiting() during automatic login and dismissed by stopWaiting() when a login
	 * result arrives.
	 */
	private ProgressDialog mAutoLoginWaitingDlg;
	private Dialog mUpdateDlg;
	private RelativeLayout mUpdateGame;
	private RelativeLayout mDldMyApp;
	/**
	 * The download progress callbacks return early while these views or their progress bars are
	 * null.
	 */
	private ProgressBar mGameUpdateProcess;
	private ProgressBar mMyappDldProcess;

	static {
		// Runs once when the class is first loaded; if the native library is absent, class
		// initialization fails with UnsatisfiedLinkError.
		System.loadLibrary("NativeRQD");
	}

	/**
	 * TencentInfo.initInfo overwrites this with the platform of each login result that carries an
	 * openId.
	 */
	private static int platform = EPlatform.ePlatform_None.val();

	private SDKQQChannel() {

	}

	/**
	 * Lazily creates the single instance on the first call; TencentInfo.initInfo also reads
	 * loginType through this accessor.
	 */
	public static SDKQQChannel getInstance() {
		if (instance == null) {
			instance = new SDKQQChannel();
		}
		return instance;
	}

	/**
	 * 提供给游戏的初始化接口，读取QQ和微信的配置后初始化MSDK
	 */
	public void initQQSDK(Context context, OnMoyoProcessListener initListener) {
		// The context must be an Activity, because the MSDK calls below cast it and a
		// ClassCastException follows otherwise.
		this.context = context;
		// 防止重复启动
		if (WGPlatform.IsDifferentActivity((Activity) context)) {
			com.tencent.msdk.tools.Logger
					.d("Warning!Reduplicate game activity was detected.Activity will finish immediately.");
			((Activity) context).finish();
		} else {
			// 没有重复
			TencentInfo.qqAppId = GlobalData.initData.getString("qqAppId");
			TencentInfo.qqAppKey = GlobalData.initData.getString("qqAppKey");
			TencentInfo.wxAppId = GlobalData.initData.getString("wxAppId");
			TencentInfo.wxAppKey = GlobalData.initData.getString("wxAppKey");
			TencentInfo.offerId = GlobalData.initData.getString("offerId");
			init();
			// Reports success with code 1 as soon as the synchronous setup returns; login state is
			// not part of this result.
			initListener.callback(1, null);
		}
	}

	/**
	 * 初始化MSDK SDK
	 */
	public void init() {
		if (initState == -1) {
			// Marked before the setup runs, so any nested or repeated call skips the block.
			initState = 1;

			MsdkBaseInfo baseInfo = new MsdkBaseInfo();
			baseInfo.qqAppId = TencentInfo.qqAppId; // 手Q官网 上申请的AppId
			baseInfo.qqAppKey = TencentInfo.qqAppKey;
			baseInfo.wxAppId = TencentInfo.wxAppId; // 微信分配的AppId
			baseInfo.wxAppKey = TencentInfo.wxAppKey;
			baseInfo.offerId = TencentInfo.offerId;
			WGPlatform.Initialized((Activity) context, baseInfo);
			WGPlatform.WGSetPermission(16777215); // 申请全部权限
			// 注册回调方法
			if (LANG.equals("java")) {
				WGPlatform.WGSetObserver(new MsdkCallback());
				// Uses the context's main looper, so the update observer's posted Runnables can
				// touch views and show toasts.
				mhandler = new Handler(context.getMainLooper());
				WGPlatform
						.WGSetSaveUpdateObserver(new SaveUpdateDemoObserver());
			}

			// Both branches pass the launching intent to handleCallback, so a login or wake-up
			// carried by the start intent is processed either way; only the log text differs.
			if (WGPlatform.wakeUpFromHall(((Activity) context).getIntent())) { // 避免游戏未被重复启动，而是以某种方式被某个平台唤醒
				com.tencent.msdk.tools.Logger.d("LoginPlatform is Hall");
				com.tencent.msdk.tools.Logger
						.d(((Activity) context).getIntent());
				WGPlatform.handleCallback(((Activity) context).getIntent());
			} else {
				com.tencent.msdk.tools.Logger.d("LoginPlatform is not Hall");
				com.tencent.msdk.tools.Logger
						.d(((Activity) context).getIntent());
				WGPlatform.handleCallback(((Activity) context).getIntent());
			}
		}
	}

	/**
	 * init() is idempotent, so it can run before every login; the listener is stored before
	 * WGLogin so that OnLoginNotify finds it when the result arrives.
	 */
	public void loginQQSDK(Context context, OnMoyoProcessListener loginListener) {
		this.context = context;
		init();
		this.loginListener = loginListener;
		loginType = 1;
		WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
	}

	public void loginWXSDK(Context context, OnMoyoProcessListener loginListener) {
		this.context = context;
		init();
		this.loginListener = loginListener;
		loginType = 2;
		WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
	}

	/**
	 * Logs in with locally stored tickets without changing loginType, which OnLoginNotify later
	 * sets from the returned platform; the waiting dialog closes on flag 0 or -2.
	 */
	public void loginFast(Context context, OnMoyoProcessListener loginListener) {
		this.context = context;

		init();

		this.loginListener = loginListener;

		startWaiting();

		WGPlatform.WGLoginWithLocalInfo();
	}

	public void pay(Context context, MoyoPayInfo payInfo,
			OnMoyoProcessListener payListener) {
		this.context = context;
		this.payListener = payListener;
		this.payInfo = payInfo;
		// Only logs and reports the stored login record; its result does not affect the payment
		// below.
		debugGetOpenIdActoken();
		try {
			unipayAPI.setLogEnable(false);// 关闭接口调试日志

			UnipayPlugTools unipayPlugTools = new UnipayPlugTools(context);
			unipayPlugTools.setUrlForTest();

			// If game_money.png is missing from assets, open throws, the catch below logs it, and
			// payListener is never called.
			Bitmap bmp = BitmapFactory.decodeStream(context.getResources()
					.getAssets().open("game_money.png"));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 100, baos); // 100表示不压缩
			appResData = baos.toByteArray(); // 把压缩后的数据baos存放到byte[]中

			// Every session field comes from TencentInfo as filled by initInfo; openKey is the pay
			// token after QQ login and the access token after WeChat login.
			UnipayGameRequest request = new UnipayGameRequest();
			request.offerId = TencentInfo.offerId;
			request.openId = TencentInfo.openId;
			request.openKey = TencentInfo.userKey;
			request.sessionId = TencentInfo.sessionId;
			request.sessionType = TencentInfo.sessionType;
			request.zoneId = "1";
			request.pf = TencentInfo.pf;
			request.pfKey = TencentInfo.pfKey;
			request.acctType = "common";
			request.resData = appResData;
			request.isCanChange = false;
			// saveValue:兑换的Q币金额
			request.saveValue = String.valueOf(payInfo.getCount());
			Log.i("TencentPay", "userId, sessionId, sessionType, zoneId, pf, acctType===="
					+ TencentInfo.openId
					+ ","
					+ TencentInfo.sessionId
					+ ","
					+ TencentInfo.sessionType
					+ ","
					+ payInfo.getServerId()
					+ ","
					+ TencentInfo.pf + "," + "common");

			// LaunchPay reports its outcome to unipayStubCallBackPro, not to the stub registered
			// in start().
			unipayAPI.LaunchPay(request, unipayStubCallBackPro);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("MOYO_SDK", "not find \"game_money.png\" int assets");
		}
	}

	// LaunchPay使用的支付回调
	IUnipayServiceCallBackPro.Stub unipayStubCallBackPro = new IUnipayServiceCallBackPro.Stub() {
		// 支付需要登录的时候，会回调到这里
		@Override
		public void UnipayNeedLogin() throws RemoteException {
			Log.i("UnipayPlugAPI", "UnipayNeedLogin");
		}

		// 支付完成的回调
		// resultCode： 0(成功)，2(取消)
		// realSaveNum 充值的q币数量
		@Override
		public void UnipayCallBack(UnipayResponse response)
				throws RemoteException {
			Log.i("UnipayPlugAPI",
					"UnipayCallBack \n\nresultCode = " + response.resultCode
							+ "\npayChannel = " + response.payChannel
							+ "\npayState = " + response.payState
							+ "\nproviderState = " + response.provideState
							+ "\nsavetype = " + response.extendInfo);

			// Code 0 reports 1 with the user info and then notifies the server, 2 reports 3, and
			// any other code reports 5; the listener is told before the report is built, so report
			// errors cannot change its result.
			switch (response.resultCode) {
			case 0:
				payListener.callback(1, payInfo.getUserInfo());// 支付成功
				// An exception while filling the object is only printed, so a partly filled object
				// is still sent below.
				JSONObject obj = new JSONObject();
				try {
					obj.put("mod", "pay_act");
					obj.put("system", "android");
					if (loginType == 1) {
						obj.put("app", "qq");
					} else {
						obj.put("app", "wx");
					}
					obj.put("imei", UtilsMoyo.getImei(context));
					obj.put("cid", GlobalData.initData.getInt("cid"));
					obj.put("ua", UtilsMoyo.getUA() + "_"
							+ UtilsMoyo.getSize(context));
					obj.put("appid", GlobalData.initData.getInt("moyoAppId"));
					obj.put("appkey",
							GlobalData.initData.getString("moyoAppKey"));
					obj.put("userinfo", payInfo.getUserInfo());
					obj.put("org_loc", "re_pay");
					// The server receives the amount actually saved as reported by Unipay, not the
					// requested count.
					obj.put("amount", response.realSaveNum);
					// The order id is the current time in milliseconds, so two reports in the same
					// millisecond share an id.
					obj.put("oid", System.currentTimeMillis());
				} catch (Exception e) {
					e.printStackTrace();
				}
				Logger.i("QQ", obj.toString());
				// All three response handlers are empty, so the server's reply to this report is
				// ignored.
				NetManager.getInstance().httpRequestEx(obj.toString(), null,
						NetManager.CMDData.FT_JSON, new HttpResponseEx() {

							@Override
							public void streamDataArrived(InputStream is,
									String path) {
							}

							@Override
							public void plainDataArrived(
									ByteArrayOutputStream bos) {
							}

							public void jsonDataArrived(JSONObject data) {
							}
						});
				break;
			case 2:
				payListener.callback(3, null);// 支付取消
				break;
			default:
				payListener.callback(5, null);// 支付失败
				break;
			}
		}
	};

	// 绑定支付服务时设置的回调
	private IUnipayServiceCallBack.Stub unipayStubCallBack = new IUnipayServiceCallBack.Stub() {

		// 支付需要登录的时候，会回调到这里

		public void UnipayNeedLogin() throws RemoteException {
			Log.i("UnipayPlugAPI", "UnipayNeedLogin");
		}

		// 支付完成的回调
		// resultCode： 0(成功)，2(取消)
		// saveNum 充值的q币数量

		@Override
		public void UnipayCallBack(int resultCode, int payChannel, int payState,
				int providerState, int saveNum, String resultMsg,
				String extendInfo) throws RemoteException {
			Log.i("UnipayPlugAPI", "UnipayCallBack \n\nresultCode = "
					+ resultCode + "\npayChannel = " + payChannel
					+ "\npayState = " + payState + "\nproviderState = "
					+ providerState + "\nsaveType = " + extendInfo);

			// Uses the same result mapping as the LaunchPay callback, but the success report also
			// carries openid, pf, pfkey and a composite userinfo field.
			switch (resultCode) {
			case 0:
				payListener.callback(1, payInfo.getUserInfo());// 支付成功
				JSONObject obj = new JSONObject();
				try {
					obj.put("mod", "pay_act");
					obj.put("system", "android");
					if (loginType == 1) {
						obj.put("app", "qq");
					} else {
						obj.put("app", "wx");
					}
					obj.put("imei", UtilsMoyo.getImei(context));
					obj.put("cid", GlobalData.initData.getInt("cid"));
					obj.put("ua", UtilsMoyo.getUA() + "_"
							+ UtilsMoyo.getSize(context));
					obj.put("appid", GlobalData.initData.getInt("moyoAppId"));
					obj.put("appkey",
							GlobalData.initData.getString("moyoAppKey"));
					obj.put("openid", TencentInfo.openId);
					obj.put("pf", TencentInfo.pf);
					// The userinfo joins server id, URL-encoded role id and user info with
					// underscores; server "3", role "a b" and info "x" give "3_a+b_x".
					obj.put("userinfo", payInfo.getServerId() + "_"
							+ URLEncoder.encode(payInfo.getRoleId()) + "_"
							+ payInfo.getUserInfo());
					obj.put("pfkey", TencentInfo.pfKey);
					obj.put("org_loc", "re_pay");
					obj.put("amount", saveNum);
					obj.put("oid", System.currentTimeMillis());
				} catch (Exception e) {
					e.printStackTrace();
				}
				Logger.i("QQ", obj.toString());
				// The reply is ignored here as well; the listener has already been told the
				// result.
				NetManager.getInstance().httpRequestEx(obj.toString(), null,
						NetManager.CMDData.FT_JSON, new HttpResponseEx() {

							@Override
							public void streamDataArrived(InputStream is,
									String path) {
							}

							@Override
							public void plainDataArrived(
									ByteArrayOutputStream bos) {
							}

							public void jsonDataArrived(JSONObject data) {
							}
						});
				break;
			case 2:
				payListener.callback(3, null);// 支付取消
				break;
			default:
				payListener.callback(5, null);// 支付失败
				break;
			}

		}
	};

	/**
	 * 生成获取M值支付请求的参数串
	 * 
	 * @param zoneid
	 *            :服务器的zoneId
	 * @param payitem
	 *            :获取M值的请求支付串
	 */
	public String getpayMData(String zoneid, String payitem) {
		// Builds the M-value payment request body from the current TencentInfo tokens and returns
		// it as a string without sending it; a JSON error is printed and the partly filled object
		// is still returned.
		JSONObject obj = new JSONObject();
		try {
			obj.put("mod", "pay_act");
			if (loginType == 1) {
				obj.put("app", "qq");
			} else {
				obj.put("app", "wx");
			}
			obj.put("sessioin_id", TencentInfo.sessionId);
			obj.put("session_type", TencentInfo.sessionType);
			obj.put("openid", TencentInfo.openId);
			obj.put("openkey", TencentInfo.accessToken);
			obj.put("pay_token", TencentInfo.payToken);
			obj.put("pf", TencentInfo.pf);
			obj.put("zoneid", zoneid);
			obj.put("pfkey", TencentInfo.pfKey);
			obj.put("org_loc", QQConst.PAY_M);
			// The amount is always "1", while the item comes from the payitem argument.
			obj.put("amt", "1");
			obj.put("payitem", payitem);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Logger.i("QQ", "getpayMData zoneid=" + zoneid + ";payitem=" + payitem);
		return obj.toString();
	}

	public void shareToQzone(Context context, String title, String summary,
			String imgUrl, OnMoyoProcessListener shareListener) {
		// Sends to the QQ session scene through WGSendToQQ, with the result delivered to
		// OnShareNotify; imgUrl must be non-null because its length is passed as the last
		// argument.
		this.shareListener = shareListener;
		String targetUrl = "http://gamecenter.qq.com/gcjump?game_tag=MSG_SHARE_FRIEND_PVP&plat=qq&pf=invite&appid="
				+ TencentInfo.qqAppId
				+ "&from=androidqq&uin=100000001&originuin=100000002&platformId=qq_m&gamedata=123456&platformdata=123456&sid=SID_PLACEHOLDER&121212111";
		WGPlatform.WGSendToQQ(eQQScene.QQScene_Session, title, summary,
				targetUrl, imgUrl, imgUrl.length());
	}

	public void shareToWX(Context context, Bitmap bitmap,
			OnMoyoProcessListener shareListener) {
		// The bitmap is converted to bytes and posted to the WeChat timeline together with its
		// byte length; the result arrives in OnShareNotify.
		byte[] thumbData = CommonUtil.bitmap2Bytes(bitmap);
		this.shareListener = shareListener;
		WGPlatform.WGSendToWeixinWithPhoto(eWechatScene.WechatScene_Timeline,
				"MSG_INVITE", thumbData, thumbData.length);
	}

	/**
	 * Unbinds any existing plug-in first so only one service binding exists, and sets the callback
	 * before binding so that results from the bound service reach unipayStubCallBack.
	 */
	public void start(Context context) {
		if (unipayAPI != null) {
			unipayAPI.unbindUnipayService();
		}
		unipayAPI = new UnipayPlugAPI(context);
		unipayAPI.setCallBack(unipayStubCallBack);
		unipayAPI.bindUnipayService();
	}

	public void create(Context context) {
		QmiSdkApi.showQMi(context, "Android"); // 应用宝侧边栏QMi浮标显示
	}

	/**
	 * Auto-login needs a non-zero pauseTime, more than 500 seconds since it was set and isLogin;
	 * pausing at second 1000 and resuming at 1600 gives 600, which starts the waiting dialog and a
	 * local-ticket login.
	 */
	public void resume(Context context) {
		WGPlatform.onResume();
		Log.i("QQ", "resume" + Long.toString(System.currentTimeMillis() / 1000));
		if (pauseTime != 0
				&& ((System.currentTimeMillis() / 1000) - pauseTime) > 500
				&& isLogin) {
			com.tencent.msdk.tools.Logger.d("MsdkStat", "start auto login");
			startWaiting();
			WGPlatform.WGLoginWithLocalInfo();
		} else {
			com.tencent.msdk.tools.Logger.d("MsdkStat",
					"do not start auto login");
		}
	}

	public void pause(Context context) {
		WGPlatform.onPause();
		// Stored in seconds so that resume() can compare it with its own seconds value.
		pauseTime = System.currentTimeMillis() / 1000;
		Log.i("QQ", "pause" + Long.toString(pauseTime));
	}

	/**
	 * Unbinds but keeps the object; a later start() unbinds again before replacing it.
	 */
	public void stop(Context context) {
		if (unipayAPI != null) {
			unipayAPI.unbindUnipayService();
		}
	}

	public void destory(Context context) {
		WGPlatform.onDestory((Activity) context); // 注销
		QmiSdkApi.hideQMi(context);
	}

	/**
	 * Mirrors the intent handling in init() for intents delivered to an already running Activity;
	 * both branches hand the intent to MSDK.
	 */
	public void onNewIntent(Intent intent) {
		if (WGPlatform.wakeUpFromHall(intent)) { // 避免游戏未被重复启动，而是以某种方式被某个平台唤醒
			com.tencent.msdk.tools.Logger.d("onNewIntent LoginPlatform is Hall");
			com.tencent.msdk.tools.Logger.d(intent);
			WGPlatform.handleCallback(intent);
		} else {
			com.tencent.msdk.tools.Logger
					.d("onNewIntent LoginPlatform is not Hall");
			com.tencent.msdk.tools.Logger.d(intent);
			WGPlatform.handleCallback(intent);
		}
	}

	/**
	 * Registered by init(); it turns MSDK login and share results into listener codes and token
	 * state.
	 */
	class MsdkCallback implements WGPlatformObserver {
		public void OnLoginNotify(LoginRet ret) {
			toastCallbackInfo(ret.platform, "登录", ret.flag, ret.desc);
			com.tencent.msdk.tools.Logger.d("called");
			com.tencent.msdk.tools.Logger.d("ret.flag" + ret.flag);

			// Any platform other than QQ is treated as WeChat for the server requests that follow.
			if (ret.platform == WeGame.QQPLATID) {
				loginType = 1;
			} else {
				loginType = 2;
			}

			switch (ret.flag) {

			// A non-empty openId refreshes all of TencentInfo; the token loop runs regardless, so
			// the access and pay tokens are updated even without an openId.
			case 0: {// 登录成功
				stopWaiting();
				if (ret.open_id != null && !"".equals(ret.open_id)) {
					TencentInfo.initInfo(ret);
				}
				for (TokenRet tr : ret.token) {
					switch (tr.type) {
					case 1: {// QQ accessToken
						TencentInfo.accessToken = tr.value;
						break;
					}
					case 3: {// WX accessToken
						TencentInfo.accessToken = tr.value;

						String accessToken = tr.value;
						long accessTokenExpire = tr.expiration;
						break;
					}
					case 2: {// QQ payToken
						TencentInfo.payToken = tr.value;
						break;
					}
					case 5: {// WX refreshToken
						String refreshToken = tr.value;
						long refreshTokenExpire = tr.expiration;
						break;
					}
					default:
						break;
					}
				}

				// Without an openId, getToken(1) still contacts the server, but its reply only
				// closes the progress dialog and the listener is not called.
				if (ret.open_id != null && !"".equals(ret.open_id)) {
					getToken(0);
				} else
					getToken(1);

				break;
			}

			// Both cancel flags report 3.
			case 1001: // 取消登录
			case 2002:
				loginListener.callback(3, null);
				break;

			// A missing client shows a toast and reports failure with 2.
			case 2000: // 游戏没有安装微信
				Log.i("QQ", "eFlag_WX_NotInstall");
				Toast.makeText(context, "请先安装微信", Toast.LENGTH_LONG).show();
				loginListener.callback(2, null);
				break;
			case 1004: // 游戏没有安装QQ
				Log.i("QQ", "eFlag_QQ_NotInstall");
				Toast.makeText(context, "请先安装手机QQ", Toast.LENGTH_LONG).show();
				loginListener.callback(2, null);
				break;
			case 1002: // 登录失败
			case 1003:
			case 2001:
			case 2004: {
				loginListener.callback(2, null);
				Log.i("QQ", "flag=" + ret.flag + "desc=" + ret.desc);
				Log.i("QQ", "eFlag_WX_LoginFail");
				com.tencent.msdk.tools.Logger.d(ret.desc);
				break;
			}
			// Invalid local tickets end an automatic login, so the waiting dialog is closed here
			// as well as the listener being told 2.
			case -2: {// 本地票据无效
				Log.i("QQ", "eFlag_Local_Invalid");
				loginListener.callback(2, null);
				stopWaiting();
				break;
			}
			// Unlisted flags change loginType but never call the listener.
			default: {
				break;
			}
			}

		}

		public String OnCrashExtMessageNotify() {
			return null;
		}

		public void OnFeedbackNotify(int flag, String desc) {
		}

		/**
		 * Flag 0 reports 1 and anything else reports 2; a share method must have set shareListener
		 * before this callback arrives.
		 */
		public void OnShareNotify(ShareRet ret) {
			toastCallbackInfo(ret.platform, "分享", ret.flag, ret.desc);
			com.tencent.msdk.tools.Logger.d("called");
			if (ret.flag == 0) {
				shareListener.callback(1, null);
			} else {
				shareListener.callback(2, null);
			}
		}

		public void OnWakeupNotify(WakeupRet ret) {
		}

		@Override
		public void OnRelationNotify(RelationRet ret) {

		}

		@Override
		public void OnLocationNotify(RelationRet ret) {

		}

		@Override
		public void OnLocationGotNotify(LocationRet ret) {

		}
	}

	/**
	 * Maps the platform to a display name, leaving it empty for unknown platforms, and joins it
	 * with the action, flag and description into a local message.
	 */
	private void toastCallbackInfo(int platform, String what, int flag,
			String desc) {
		String msg = "";
		String plat = "";
		if (platform == EPlatform.ePlatform_QQ.val()) {
			plat = "QQ游戏中心";
		} else if (platform == EPlatform.ePlatform_Weixin.val()) {
			plat = "微信";
		} else if (platform == EPlatform.ePlatform_QQHall.val()) {
			plat = "游戏大厅";
		}
		msg = "收到" + plat + what + "回调 ";
		msg += "\nflag :" + flag;
		msg += "\ndesc :" + desc;

	}

	/**
	 * Every callback that touches the UI is posted to mhandler, because it may arrive off the main
	 * thread.
	 */
	class SaveUpdateDemoObserver extends WGSaveUpdateObserver {

		public void OnCheckNeedUpdateInfo(long newApkSize, String newFeature,
				long patchSize, final int status, String updateDownloadUrl,
				int updateMethod) {
			com.tencent.msdk.tools.Logger.d("called");

			mhandler.post(new Runnable() {

				@Override
				public void run() {
					String statusDesc = "";
					// Status 0 means a package is ready, 1 means the check failed and 2 means
					// there is no update; other values show an empty description.
					switch (status) {
					case 0:
						statusDesc = "update package ready!";
						break;
					case 1:
						statusDesc = "CheckNeedUpdate FAILURE!";
						break;
					case 2:
						statusDesc = "NO update package!";
						break;
					default:
						break;
					}

					Toast.makeText(context, status + ": " + statusDesc,
							Toast.LENGTH_LONG).show();
				}
			});
		}

		public void OnDownloadAppProgressChanged(final long receiveDataLen,
				final long totalDataLen) {
			com.tencent.msdk.tools.Logger.d("called");

			mhandler.post(new Runnable() {

				@Override
				public void run() {
					if (mUpdateGame == null || mGameUpdateProcess == null) {
						return;
					}
					mUpdateGame.setVisibility(View.VISIBLE);
					// The long lengths are cast to int, so sizes above 2147483647 bytes wrap to
					// other values.
					mGameUpdateProcess.setMax((int) totalDataLen);
					mGameUpdateProcess.setProgress((int) receiveDataLen);
				}
			});
		}

		public void OnDownloadAppStateChanged(int state, int errorCode,
				String errorMsg) {
			// Download state changes for the game package are only logged.
			com.tencent.msdk.tools.Logger.d(String.format("%d, %d, %s",
					state, errorCode, errorMsg));
		}

		public void OnDownloadYYBProgressChanged(String url,
				final long receiveDataLen, final long totalDataLen) {
			com.tencent.msdk.tools.Logger.d("called");
			mhandler.post(new Runnable() {

				@Override
				public void run() {
					if (mDldMyApp == null || mMyappDldProcess == null) {
						return;
					}
					mDldMyApp.setVisibility(View.VISIBLE);
					mMyappDldProcess.setMax((int) totalDataLen);
					mMyappDldProcess.setProgress((int) receiveDataLen);
				}
			});
		}

		public void OnDownloadYYBStateChanged(String url, final int state,
				final int errorCode, final String errorMsg) {
			com.tencent.msdk.tools.Logger.d("called");
			com.tencent.msdk.tools.Logger.d("OnDownloadAppStateChanged");
			com.tencent.msdk.tools.Logger.d("arg0: " + state);
			com.tencent.msdk.tools.Logger.d("arg1: " + errorCode);
			com.tencent.msdk.tools.Logger.d("arg1: " + errorMsg);
			// The YYB download state is both logged and shown as a short toast on the main thread.
			mhandler.post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(
							context,
							"state =" + state + "; errorCode=" + errorCode
									+ "; errorMsg=" + errorMsg,
							Toast.LENGTH_SHORT).show();
					com.tencent.msdk.tools
							.Logger.d("yyb or app state: " + "state ="
									+ state + "; errorCode=" + errorCode
									+ "; errorMsg=" + errorMsg);
				}
			});

		}
	}

	/**
	 * Does nothing without a loginListener; otherwise it shows a non-cancellable progress dialog
	 * and posts the user tokens to the server, whose reply decides the listener result.
	 */
	private void getToken(final int type) { // type 1:没有拿到open_id，不处理返回结果
		if (loginListener != null) {
			final ProgressDialog dialog = ProgressDialog.show(context, "",
					"登录中...", true);

			JSONObject obj = new JSONObject();
			try {
				obj.put("mod", "user_act");
				obj.put("system", "android");
				// The defaults are for QQ, and the block below overwrites app, org_loc and token
				// after a WeChat login.
				obj.put("app", "qq");
				GlobalData.initData.putString("app", "qq");
				obj.put("imei", UtilsMoyo.getImei(context));
				obj.put("cid", GlobalData.initData.getInt("cid"));
				obj.put("ua", UtilsMoyo.getUA() + "_" + UtilsMoyo.getSize(context));
				obj.put("appid", GlobalData.initData.getInt("moyoAppId"));
				obj.put("appkey", GlobalData.initData.getString("moyoAppKey"));
				obj.put("pay_token", TencentInfo.payToken);
				obj.put("openkey", TencentInfo.accessToken);
				obj.put("openid", TencentInfo.openId);
				obj.put("pf", TencentInfo.pf);
				obj.put("pfkey", TencentInfo.pfKey);
				obj.put("org_loc", QQConst.QQ_USER_INFO);
				// The token is openId, access token and path joined by "|"; openId "A" and access
				// token "B" after QQ login give "A|B|/relation/qqprofile".
				obj.put("token", TencentInfo.openId + "|"
						+ TencentInfo.accessToken + "|" + QQConst.QQ_USER_INFO);
				if (loginType == 2) {
					obj.put("app", "wx");
					obj.put("org_loc", QQConst.WX_USER_INFO);
					obj.put("token", TencentInfo.openId + "|"
							+ TencentInfo.accessToken + "|"
							+ QQConst.WX_USER_INFO);
				}
				// Type 1 is sent only when no openId came back, so the server can tell such
				// requests apart.
				if (type == 1) {
					obj.put("type", type);
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			NetManager.getInstance().httpRequestEx(obj.toString(), null,
					NetManager.CMDData.FT_JSON, new HttpResponseEx() {

						@Override
						public void streamDataArrived(InputStream data,
								String url) {
						}

						@Override
						public void plainDataArrived(ByteArrayOutputStream data) {
						}

						@Override
						public void jsonDataArrived(JSONObject data) {
							// A null reply reports 5, status 7 shows the maintenance message and
							// forwards that dialog's code, status 1 stores isCode (0 when the
							// field is absent or null) and returns the token, and other statuses
							// show err_msg and then report 5.
							if (type != 1) {
								try {
									if (data == null) {
										loginListener.callback(5, null);
										dialog.dismiss();
									} else {
										if (data.getInt("status") == 7) {//维护
											UtilsMoyo.showMaintenance(context,data.getString("msg"),new OnMoyoProcessListener() {
														@Override
														public void callback(int code,String token) {
															loginListener.callback(code,null);
															dialog.dismiss();
														}
													});
										} else if (data.getInt("status") == 1) {
											GlobalData.initData
													.putInt(
															"isCode",
															data.isNull("iscode") ? 0
																	: data
																			.getInt("iscode"));
											loginListener.callback(1,
													data.getString("token"));
											dialog.dismiss();
										} else {
											dialog.dismiss();
											UtilsMoyo
													.showMaintenance(
															context,
															data.getString("err_msg"),
															new OnMoyoProcessListener() {
																@Override
																public void callback(
																		int code,
																		String token) {
																	loginListener
																			.callback(
																					5,
																					null);
																}
															});
										}
									}
								} catch (JSONException e) {
									// A reply missing an expected field reports failure with 2 and
									// closes the dialog.
									loginListener.callback(2, null);
									dialog.dismiss();
									e.printStackTrace();
								}
							} else {
								dialog.dismiss();
							}
						}
					});

		}
	}

	/**
	 * Closes any previous dialog first, so only one waiting dialog is referenced at a time.
	 */
	private void startWaiting() {
		com.tencent.msdk.tools.Logger.d("startWaiting");
		stopWaiting();

		mAutoLoginWaitingDlg = new ProgressDialog(context);
		mAutoLoginWaitingDlg.setTitle("自动登录中...");
		mAutoLoginWaitingDlg.show();
	}

	private void stopWaiting() {
		com.tencent.msdk.tools.Logger.d("stopWaiting");
		if (null != mAutoLoginWaitingDlg && mAutoLoginWaitingDlg.isShowing()) {
			mAutoLoginWaitingDlg.dismiss();
		}
	}

	/**
	 * Static state shared by the whole class: initQQSDK fills the app credentials and initInfo
	 * fills the user's tokens and session fields from a login result.
	 */
	static class TencentInfo {
		static String qqAppId = "";
		static String qqAppKey = "";
		static String wxAppId = "";
		static String wxAppKey = "";
		static String offerId = "";
		static String openId = "";
		static String accessToken = "";
		static String payToken = "";
		static String sessionId = "";
		static String sessionType = "";
		static String zoneId = "";
		static String pf = "";
		static String pfKey = "";
		static String acctType = "";
		static byte gameCoinResId[];
		static String saveValue = "";
		static boolean isCanChange = false;
		static String userKey = "";

		/**
		 * Copies openId, pf, pfKey and platform from a successful login and keeps the last access
		 * or pay token of each type found in the token list.
		 */
		static void initInfo(LoginRet ret) {
			openId = ret.open_id;
			pf = ret.pf;
			pfKey = ret.pf_key;
			platform = ret.platform;

			for (TokenRet tr : ret.token) {
				switch (tr.type) {
				case 1: {// QQ accessToken
					accessToken = tr.value;
					break;
				}
				case 3: {// WX accessToken
					accessToken = tr.value;
					break;
				}
				case 2: {// QQ payToken
					payToken = tr.value;
					break;
				}
				default:
					break;
				}
			}

			// Reads loginType, which OnLoginNotify sets just before calling this; QQ uses the pay
			// token as userKey with "openid"/"kp_actoken", WeChat uses the access token with
			// "hy_gameid"/"wc_actoken".
			if (SDKQQChannel.getInstance().loginType == 1) {
				userKey = payToken;
				sessionId = "openid";
				sessionType = "kp_actoken";
			} else if (SDKQQChannel.getInstance().loginType == 2) {
				userKey = accessToken;
				sessionId = "hy_gameid";
				sessionType = "wc_actoken";
			}
			Log.i("QQ", "openid=" + openId + ";sessionId=" + sessionId
					+ ";sessionType=" + sessionType + ";pf=" + pf);
		}
	}

	/**
	 * Server paths sent as org_loc to pick the endpoint; the login and M-value requests use three
	 * of them.
	 */
	class QQConst {
		static final String QQ_USER_INFO = "/relation/qqprofile";
		static final String WX_USER_INFO = "/relation/wxuserinfo";
		static final String PAY_M = "/mpay/pay_m";
		static final String BUY_GOODS = "/mpay/buy_goods_m";
		static final String PRESENT_M = "/mpay/present_m";
		static final String GET_BALANCE = "/mpay/get_balance_m";
	}

	/**
	 * Reads the stored login record, logs the expiry flags it knows, and reports a summary of
	 * platform, openId and token presence through WGFeedback.
	 */
	public void debugGetOpenIdActoken() {
		int plat;
		int flag;

		LoginRet ret = new LoginRet();

		plat = WGPlatform.WGGetLoginRecord(ret);
		flag = ret.flag;

		switch (flag) {
		case 1006: { // 本地票据过期
			Log.i("QQ", "QQ accessToken 过期");
			break;
		}
		case 2007: {
			Log.i("QQ", "WX accessToken 过期");
			break;
		}
		case 2008: {
			Log.i("QQ", "QQ refreshToken 过期");
			break;
		}
		default:
			break;
		}

		String openIdAcToken = "";

		if (plat == WeGame.QQPLATID) {
			openIdAcToken += "plat: QQ; ";

			openIdAcToken += "openID: " + ret.open_id + "; ";

			// Only whether each token exists is recorded, as true or false, never the token value.
			openIdAcToken += "acToken: " + (ret.getTokenByType(1) != null) + "; ";

			openIdAcToken += "payToken: " + (ret.getTokenByType(2) != null) + "; ";
		} else if (plat == WeGame.WXPLATID) {
			openIdAcToken += "plat: WX; ";

			openIdAcToken += "openID: " + ret.open_id + "; ";

			openIdAcToken += "acToken: " + (ret.getTokenByType(3) != null) + "; ";

			openIdAcToken += "refreshToken: " + (ret.getTokenByType(5) != null) + "; ";
		}
		// The timestamp is appended for every platform, including when neither QQ nor WeChat
		// matched.
		openIdAcToken += "ts: " + System.currentTimeMillis() + "; ";

		Log.i("QQ", "login record plat: " + plat + "; flag: " + flag);

		// 上报登录票据信息
		WGPlatform.WGFeedback("MSDKSampleGetOpenIdAndToken", openIdAcToken);
	}

}
