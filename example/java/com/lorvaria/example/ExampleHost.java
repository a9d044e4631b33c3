/*
 * Runs one channel, named by the "example.channel" system property, through GameSDK on a
 * Robolectric device. KEYS holds each label's init entries, initData turns one label's entries
 * into a Bundle, and GameHostActivity passes that Bundle to GameSDK.init when the activity is
 * built. run then calls login, pay and exit, in that order, and calls settle after each one.
 * settle pumps the main looper, answers the account screen and dialogs, and waits for callbacks to
 * stop arriving. Two static counters tie the steps together: calls counts callbacks from the
 * printing listeners, and logsShown tracks how much SDK log output has been printed.
 */
package com.lorvaria.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.moyosdk.MoyoLoginActivity;
import com.lorvaria.sdk.GameSDK;
import com.lorvaria.sdk.MoyoPayInfo;
import com.lorvaria.stubs.GameServer;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part, as a game's activity does it: it builds the channel's init Bundle, calls init,
 * login, pay and exit through GameSDK and prints every callback, the dialogs it answers and what the
 * SDK stand-ins logged.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
	/** Per label, the init keys the channel reads: "key=value", "key=i:int", "key=rsa-private", "key=rsa-public". */
	private static final Map<String, String> KEYS = new HashMap<String, String>();
	static {
		// Entries are separated by single spaces. An empty string, as for "mzw", adds no channel
		// keys, only the common ones that initData always puts in.
		KEYS.put("178", "appId=178app appKey=178key");
		KEYS.put("4399", "appId=4399gamekey");
		KEYS.put("91", "appId=91app appKey=91key");
		KEYS.put("91dj", "appId=91djapp appKey=91djkey");
		KEYS.put("91nd", "appId=i:9101 appKey=91ndkey");
		KEYS.put("anzhi", "appKey=anzhikey appSecret=anzhisecret");
		KEYS.put("bdgames", "appId=12345 appKey=bdkey");
		KEYS.put("cmcc", "APP_ID=300001 APP_KEY=cmkey");
		KEYS.put("coolpad", "appid=cpapp appKey=cpkey privateKey=rsa-private platKey=rsa-public notifyurl=none");
		KEYS.put("kugou", "merchantId=i:1 appId=i:1002 gameId=i:1003 appKey=kgkey code=kgcode");
		KEYS.put("kupai", "appId=kupaiapp appKey=kupaikey");
		KEYS.put("lenovo", "appId=lenovoapp appKey=lenovokey");
		KEYS.put("mi", "appId=2882303761 appKey=mikey");
		KEYS.put("mzw", "");
		KEYS.put("moyo", "appId=3001 privateKey=rsa-private appKey=rsa-public");
		KEYS.put("oppo", "appKey=oppokey secretKey=opposecret");
		KEYS.put("pps", "appId=ppsapp fType=1 zoneId=i:1");
		KEYS.put("pipa", "merchantId=m1 merchantAppId=ma1 appId=pipaapp privateKey=pipakey");
		KEYS.put("qq", "qqAppId=1000001 qqAppKey=qqkey wxAppId=wx0001 wxAppKey=wxkey offerId=offer1");
		// "wx" reuses the "qq" string, so this put has to come after the "qq" one; otherwise
		// KEYS.get returns null here.
		KEYS.put("wx", KEYS.get("qq"));
		KEYS.put("sougou", "gid=i:1004 appKey=sgkey");
		KEYS.put("tuitui", "appId=ttapp appKey=rsa-private");
		KEYS.put("uc", "cpId=i:11 gameId=i:22 serverId=i:33 appName=game");
		KEYS.put("wali", "appId=waliapp appKey=walikey");
		KEYS.put("wandoujia", "appId=wdjapp appKey=wdjkey");
		KEYS.put("yyh", "payId=yyhpay payKey=yyhpaykey");
		KEYS.put("youku", "");
		KEYS.put("egame", "appid=i:1005");
		KEYS.put("gionee", "apiKey=gnkey");
		KEYS.put("haima", "");
		KEYS.put("letv", "appId=letvapp appSecret=letvsecret");
		KEYS.put("sohu", "");
	}

	/**
	 * Number of callbacks received by any listener made by printer. settle compares it with its
	 * last seen value to detect a new callback.
	 */
	private static int calls;
	/**
	 * Index of the next ShadowLog entry to print. It is static so that each log line is printed
	 * once across all settle calls.
	 */
	private static int logsShown;

	/** The game's activity: it initialises the SDK when created and forwards its lifecycle. */
	public static class GameHostActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			try {
				// init has to run before GameSDK.onCreate, because every lifecycle forwarder picks
				// the channel from the "app" label that init stores. The checked exception from
				// initData is wrapped because onCreate cannot declare it.
				GameSDK.init(this, initData(System.getProperty("example.channel")), printer("init"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			GameSDK.onCreate(this);
		}

		@Override
		protected void onStart() {
			super.onStart();
			GameSDK.onStart(this);
		}

		@Override
		protected void onResume() {
			super.onResume();
			GameSDK.onResume(this);
		}
	}

	/**
	 * Builds the Bundle for one label: the common keys first, then each KEYS entry parsed by type.
	 * For example, "91nd" adds putInt("appId", 9101) and putString("appKey", "91ndkey"). A label
	 * missing from KEYS throws, and the message lists the known labels.
	 */
	static Bundle initData(String label) throws Exception {
		if (!KEYS.containsKey(label)) {
			throw new IllegalArgumentException("unknown channel label: " + label + "; labels: " + KEYS.keySet());
		}
		// One key pair is made per call. A label that uses both "rsa-private" and "rsa-public",
		// such as "coolpad" or "moyo", therefore gets the two halves of the same pair.
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		KeyPair pair = gen.generateKeyPair();
		Bundle b = new Bundle();
		b.putString("app", label);
		b.putInt("moyoAppId", 1001);
		b.putString("moyoAppKey", "moyokey");
		b.putInt("cid", 7);
		b.putInt("sdkType", 1);
		b.putBoolean("debugMode", false);
		for (String entry : KEYS.get(label).split(" ")) {
			// "".split(" ") yields a single empty string, so this skip is what makes an empty KEYS
			// value add nothing.
			if (entry.isEmpty()) continue;
			// The key is the text before the first '=' and the value is everything after it, so
			// every entry must contain '='.
			String key = entry.substring(0, entry.indexOf('='));
			String value = entry.substring(entry.indexOf('=') + 1);
			if (value.startsWith("i:")) {
				// The "i:" prefix stores an int instead of a string; for example, "zoneId=i:1"
				// becomes putInt("zoneId", 1).
				b.putInt(key, Integer.parseInt(value.substring(2)));
			} else if (value.equals("rsa-private")) {
				// Keys are stored as Base64 of their encoded bytes, with Base64.NO_WRAP so the
				// string has no line breaks.
				b.putString(key, Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP));
			} else if (value.equals("rsa-public")) {
				b.putString(key, Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));
			} else {
				b.putString(key, value);
			}
		}
		return b;
	}

	/**
	 * The listener prints the step name and the result, then increments calls so that settle
	 * restarts its quiet window.
	 */
	static OnMoyoProcessListener printer(final String step) {
		return new OnMoyoProcessListener() {
			public void callback(int code, String data) {
				System.out.println(">> " + step + " callback: code=" + code + " data=" + data);
				calls++;
			}
		};
	}

	@Test
	public void run() throws Exception {
		GameServer server = new GameServer();
		// Set before the activity is built, so every SDK call from init onward reads this server's
		// address.
		GameSDK.Const.URL = server.url();
		System.out.println("== channel " + System.getProperty("example.channel") + ", game server " + server.url());
		// setup() drives the activity through create, start and resume, which reach GameSDK.init,
		// onCreate, onStart and onResume.
		Activity game = Robolectric.buildActivity(GameHostActivity.class).setup().get();
		settle(game);

		GameSDK.login(game, printer("login"));
		settle(game);

		MoyoPayInfo order = new MoyoPayInfo();
		order.setMid(42);
		order.setPrice(6);
		order.setCount(1);
		order.setWaresId(3);
		order.setOrderId("game-order-1");
		order.setProductId("p-60");
		order.setProductName("60钻石");
		order.setUserInfo("role-1");
		order.setRoleId("1");
		order.setRoleName("hero");
		order.setLv("10");
		order.setServerId("5");
		order.setServerName("s5");
		System.out.println("== pay price=6 orderId=game-order-1 userInfo=role-1");
		GameSDK.pay(game, order, printer("pay"));
		settle(game);

		System.out.println("== exit");
		GameSDK.exit(game, printer("exit"));
		settle(game);
		server.stop();
	}

	/**
	 * Lets the SDK and the server answer for up to 3 s after the last callback, playing the player's
	 * part: the game's own account screen registers an account, and each dialog is answered "OK".
	 */
	private static void settle(Activity game) throws Exception {
		AlertDialog answered = null;
		// The deadline starts 3 s ahead. Each new callback moves it to 1.5 s after that callback,
		// even when that is sooner than the first deadline. Example: if the only callback arrives
		// at 0.5 s, the loop ends at about 2.0 s; if no callback arrives, it ends after 3 s.
		long quiet = System.currentTimeMillis() + 3000;
		int seen = calls;
		while (System.currentTimeMillis() < quiet) {
			// Runs everything posted to the main looper, including the dialogs and toasts that
			// UtilsMoyo posts.
			shadowOf(Looper.getMainLooper()).idle();
			printLogs();
			// getNextStartedActivity removes the intent it returns, so each started account screen
			// is handled once.
			Intent started = shadowOf(game).getNextStartedActivity();
			if (started != null && MoyoLoginActivity.class.getName().equals(started.getComponent().getClassName())) {
				Activity screen = Robolectric.buildActivity(MoyoLoginActivity.class, started).setup().get();
				System.out.println("== account screen: registering a new account");
				// The register button's id is looked up by resource name in the screen's own
				// package.
				screen.findViewById(screen.getResources().getIdentifier("register_btn_register", "id", screen.getPackageName()))
						.performClick();
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// answered holds the dialog already clicked, so a dialog that is still showing is not
			// clicked again on later passes. Progress dialogs are not answered.
			if (dialog != null && dialog != answered && dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
				answered = dialog;
				System.out.println("== dialog \"" + shadowOf(dialog).getMessage() + "\": OK");
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
			if (calls != seen) {
				seen = calls;
				quiet = System.currentTimeMillis() + 1500;
			}
			// The pause gives the server and any other threads time to work between passes.
			Thread.sleep(20);
		}
	}

	private static void printLogs() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (; logsShown < logs.size(); logsShown++) {
			ShadowLog.LogItem item = logs.get(logsShown);
			// Entries with these two tags are passed over but still counted, so they are not
			// checked again.
			if (item.tag.equals("LifecycleMonitor") || item.tag.equals("OverlayConfig")) continue;
			System.out.println("   [" + item.tag + "] " + item.msg);
		}
	}
}
