/* Stand-in for the 4399 operate SDK's OperateCenter: signs a player in with ids derived from the game key, never takes a payment, confirms exit (not the real SDK). */
package cn.m4399.operate;

import android.content.Context;
import android.util.Log;

public class OperateCenter {
	private static final String TAG = "OperateCenter";
	private static OperateCenter instance;
	private OperateCenterConfig config;
	private OnInitGloabListener initListener;
	private User user;

	public interface OnInitGloabListener {
		void onInitFinished(boolean isLogin, User userInfo);

		void onUserAccountLogout(boolean fromUserCenter, int resultCode);

		void onSwitchUserAccountFinished(User userInfo);
	}

	public interface OnLoginFinishedListener {
		void onLoginFinished(boolean accountValid, int resultCode, User userInfo);
	}

	public interface OnQuitGameListener {
		void onQuitGame(boolean shouldQuitGame);
	}

	public interface OnRechargeFinishedListener {
		void onRechargeFinished(boolean success, int resultCode, String message);
	}

	public static OperateCenter getInstance() {
		if (instance == null) {
			instance = new OperateCenter();
		}
		return instance;
	}

	/** 16 signed in, 18 cancelled; the others (17 ...) are failures. */
	public static String getResultMsg(int resultCode) {
		switch (resultCode) {
		case 16:
			return "登录成功";
		case 18:
			return "取消登录";
		default:
			return "登录失败(" + resultCode + ")";
		}
	}

	public void setConfig(OperateCenterConfig config) {
		this.config = config;
	}

	public void setSupportExcess(boolean supportExcess) {
	}

	public void init(Context context, OnInitGloabListener listener) {
		initListener = listener;
		listener.onInitFinished(user != null, user);
	}

	public void login(Context context, OnLoginFinishedListener listener) {
		signIn("login", listener);
	}

	public void switchAccount(Context context, OnLoginFinishedListener listener) {
		signIn("switchAccount", listener);
	}

	/** Answers (true, 16, user), or (false, 17, null) when no game key was configured. */
	private void signIn(String what, OnLoginFinishedListener listener) {
		String gameKey = config == null ? null : config.gameKey;
		Log.i(TAG, what + " gameKey=" + gameKey);
		if (gameKey == null || gameKey.isEmpty()) {
			user = null;
			listener.onLoginFinished(false, 17, null);
			return;
		}
		String uid = "m4399" + Math.abs(gameKey.hashCode());
		user = new User(uid, Integer.toHexString((uid + gameKey).hashCode()));
		listener.onLoginFinished(true, 16, user);
	}

	/** Reports the logout to the listener given at init. */
	public void logout() {
		user = null;
		if (initListener != null) {
			initListener.onUserAccountLogout(false, 0);
		}
	}

	/** Always confirms the exit. */
	public void shouldQuitGame(Context context, OnQuitGameListener listener) {
		listener.onQuitGame(true);
	}

	/** Always unpaid: answers success false. */
	public void recharge(Context context, int price, String orderId, String productName, OnRechargeFinishedListener listener) {
		Log.i(TAG, "recharge price=" + price + " orderId=" + orderId + " productName=" + productName);
		listener.onRechargeFinished(false, 0, "未支付");
	}

	public void destroy() {
		initListener = null;
	}
}
