/* Stand-in for the Sohu game SDK's SohuGameSDK: signs a player in with ids derived from the app it was handed,
 * answers every payment unpaid and confirms the exit (not the real SDK). The channel hands this SDK no app id, so
 * this stand-in takes the package name of the activity it is given as the app's id. */
package com.sohu.game.pay;

import android.app.Activity;
import android.util.Log;


public class SohuGameSDK {
	private static final String TAG = "SohuGameSDK";

	private static String loginUid;

	private SohuGameSDK() {
	}

	public static void initialize(Activity activity, ISDKMethodResult.Listener<ISDKInitializeResult> listener) {
		listener.onResult(new ISDKInitializeResult() {
			public boolean assertReturnCode(RET_CODE code) {
				return code == RET_CODE.SUCCESS;
			}

			public String getMessage() {
				return "ok";
			}
		});
	}

	/** Signs in synchronously: SUCCESS with a uid derived from the app id/key, FAIL without an app id. */
	public static void login(Activity activity, ISDKMethodResult.Listener<ISDKLoginResult> listener) {
		String appId = activity == null ? null : activity.getPackageName();
		Log.i(TAG, "login appId=" + appId);
		final ISDKLoginResult.RET_CODE ret;
		if (appId == null || appId.isEmpty()) {
			loginUid = null;
			ret = ISDKLoginResult.RET_CODE.FAIL;
		} else {
			loginUid = "sh" + (appId.hashCode() & 0x7fffffff);
			ret = ISDKLoginResult.RET_CODE.SUCCESS;
		}
		listener.onResult(new ISDKLoginResult() {
			public boolean assertReturnCode(RET_CODE code) {
				return code == ret;
			}
		});
	}

	public static String getLoginUid() {
		return loginUid;
	}

	/** Logs the order and answers unpaid (FAIL). */
	public static void pay(Activity activity, SohuPaymentOrder order, ISDKMethodResult.Listener<ISDKPayResult> listener) {
		Log.i(TAG, "pay amount=" + order.amount + " productId=" + order.productId + " productName="
				+ order.productName + " extend=" + order.extend);
		listener.onResult(new ISDKPayResult() {
			public boolean assertReturnCode(RET_CODE code) {
				return code == RET_CODE.FAIL;
			}
		});
	}

	/** Account changes come only from the SDK's own UI, which is not here, so the listener is never called. */
	public static void setAccountChangeListener(ISDKAccountChangeListener listener) {
	}

	/** The exit dialog: confirms the exit, reports SUCCESS and returns true. */
	public static boolean exit(Activity activity, ISDKMethodResult.Listener<ISDKExitResult> listener) {
		listener.onResult(new ISDKExitResult() {
			public RET_CODE getReturnCode() {
				return RET_CODE.SUCCESS;
			}
		});
		return true;
	}

	public static void resume() {
	}

	public static void stop(Activity activity) {
	}

	public static void destory(Activity activity) {
	}
}
