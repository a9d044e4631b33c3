/* Stand-in for the UC game SDK's UCGameSDK: signs a player in with a sid derived from the cp id / game id it was given,
 * always answers a payment as left unpaid, confirms exit (not the real SDK). */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

public class UCGameSDK {
	private static final String TAG = "UCGameSDK";
	private static final int OK = 0;
	private static final int NOT_INITIALISED = -10;
	private static final int PAY_SCREEN_LEFT = -500;
	private static final int EXIT_CONFIRMED = -702;

	private static UCGameSDK instance;

	private GameParamInfo params;
	private boolean initialized;
	private String sid;
	private UCOrientation orientation;
	private UCLoginFaceType loginFace;

	public static UCGameSDK defaultSDK() {
		if (instance == null) {
			instance = new UCGameSDK();
		}
		return instance;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	public void setLoginUISwitch(UCLoginFaceType type) {
		this.loginFace = type;
	}

	/** Always answers 0 (the call is taken); without a game id the SDK stays uninitialised and later calls answer -10. */
	public void initSDK(Activity activity, UCLogLevel level, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		checkListener(listener);
		params = info;
		initialized = info != null && info.getGameId() != 0;
		sid = null;
		listener.callback(OK, "init done");
	}

	public void login(Activity activity, UCCallbackListener<String> listener, IGameUserLogin gameUserLogin,
			String gameAccountTitle) throws UCCallbackListenerNullException {
		checkListener(listener);
		Log.i(TAG, "login cpId=" + (params == null ? 0 : params.getCpId()) + ", gameId="
				+ (params == null ? 0 : params.getGameId()) + ", serverId=" + (params == null ? 0 : params.getServerId())
				+ ", title=" + gameAccountTitle);
		signIn(listener);
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		login(activity, listener, null, null);
	}

	public String getSid() {
		return sid;
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		checkListener(listener);
		Log.i(TAG, "pay " + info);
		// The real SDK opens its payment screen and answers once the player leaves it; this stub
		// shows nothing and answers at once, with -500 or -10 and no order.
		listener.callback(initialized ? PAY_SCREEN_LEFT : NOT_INITIALISED, null);
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.i(TAG, "submitExtendData type=" + type + ", data=" + data);
	}

	public void enterUserCenter(Context context, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		checkListener(listener);
		listener.callback(initialized ? OK : NOT_INITIALISED, null);
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		checkListener(listener);
		if (activity == null || !initialized) {
			throw new UCFloatButtonCreateException("float button needs an initialised SDK and an activity");
		}
	}

	/**
	 * Empty in this stub, so no float button is ever shown or hidden, unlike the real SDK.
	 */
	public void showFloatButton(Activity activity, double x, double y, boolean visible) {
	}

	public void destoryFloatButton(Activity activity) {
	}

	public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
		// The real SDK shows its exit dialog before it answers; this stub answers -702 at once,
		// with no dialog.
		listener.callback(EXIT_CONFIRMED, "exit");
	}

	private void signIn(UCCallbackListener<String> listener) {
		if (!initialized) {
			sid = null;
			listener.callback(NOT_INITIALISED, "no game id");
			return;
		}
		sid = "uc" + Math.abs((params.getCpId() + "|" + params.getGameId() + "|" + params.getServerId()).hashCode());
		listener.callback(OK, "login ok");
	}

	private static void checkListener(Object listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException("listener is null");
		}
	}
}
