package com.lorvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;

import com.lorvaria.interfaces.OnMoyoProcessListener;
import com.lorvaria.moyosdk.MoyoLoginActivity;
import com.lorvaria.sdk.GameSDK;
import com.lorvaria.sdk.MoyoPayInfo;
import com.lorvaria.stubs.GameServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Starts the game-server stand-in and a host activity for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	protected GameServer server;
	protected Activity activity;

	@Before
	public void startHost() throws Exception {
		server = new GameServer();
		GameSDK.Const.URL = server.url();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Records every callback it gets. */
	public static class Calls implements OnMoyoProcessListener {
		public final List<Integer> codes = new ArrayList<Integer>();
		public final List<String> data = new ArrayList<String>();

		public synchronized void callback(int code, String text) {
			codes.add(code);
			data.add(text);
		}

		public synchronized int size() {
			return codes.size();
		}
	}

	/** Runs the main looper until the condition holds or 10 s have passed. */
	protected static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Calls await(Calls calls, int count) throws InterruptedException {
		waitFor(() -> calls.size() >= count);
		return calls;
	}

	/** Gives a stray extra callback time to arrive, then returns the calls. */
	protected static Calls settled(Calls calls) throws InterruptedException {
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		return calls;
	}

	/** The requests the server got with this mod. */
	protected List<JSONObject> received(String mod) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		synchronized (server) {
			for (JSONObject o : server.received) {
				if (mod.equals(o.optString("mod"))) out.add(o);
			}
		}
		return out;
	}

	/** The server's answer to the first request with this mod. */
	protected JSONObject answer(String mod) {
		synchronized (server) {
			for (int i = 0; i < server.received.size(); i++) {
				if (mod.equals(server.received.get(i).optString("mod"))) return server.answers.get(i);
			}
		}
		return null;
	}

	/** The message of the alert dialog shown last, once one other than a progress dialog is shown. */
	protected static String dialogMessage() throws InterruptedException {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Presses a button of the dialog shown last. */
	protected static void press(int which) {
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Inits with this data, which must report 1. */
	protected void assertInit(Bundle data) throws Exception {
		Calls init = new Calls();
		GameSDK.init(activity, data, init);
		assertEquals(1, (int) await(init, 1).codes.get(0));
	}

	/** Inits with this data, which must report 1, then starts a login and returns its calls without waiting. */
	protected Calls initAndLogin(Bundle data) throws Exception {
		assertInit(data);
		Calls login = new Calls();
		GameSDK.login(activity, login);
		return login;
	}

	/** A server under maintenance: its message is shown once and closing it reports exactly 7. */
	protected void assertMaintenance(Calls calls) throws Exception {
		assertEquals(server.maintenance, dialogMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of(7), settled(await(calls, 1)).codes);
	}

	/** Logs in again on the account screen, with the account it remembers, while the server is under maintenance. */
	protected void assertScreenLoginMaintenance() throws Exception {
		server.maintenance = "停服维护";
		Calls again = new Calls();
		GameSDK.login(activity, again);
		shadowOf(Looper.getMainLooper()).idle();
		MoyoLoginActivity screen = Robolectric.buildActivity(MoyoLoginActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		screen.findViewById(screen.getResources().getIdentifier("login_btn_login", "id", screen.getPackageName()))
				.performClick();
		assertMaintenance(again);
	}

	/** Pays for the test order while the server is under maintenance: see assertMaintenance. */
	protected void assertPayMaintenance() throws Exception {
		server.maintenance = "停服维护";
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		assertMaintenance(pay);
	}

	/** Pays for the test order with the server stopped: its message is shown and closing it reports exactly 5. */
	protected void assertPayUnreachable() throws Exception {
		server.stop();
		Calls pay = new Calls();
		GameSDK.pay(activity, payInfo(), pay);
		assertTrue(dialogMessage().startsWith("网络连接失败"));
		assertTrue(pay.codes.isEmpty());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of(5), settled(await(pay, 1)).codes);
	}

	/** Exits through a channel whose SDK confirms at once: reports 1. */
	protected void assertExitConfirms() throws Exception {
		Calls exit = new Calls();
		GameSDK.exit(activity, exit);
		assertEquals(1, (int) await(exit, 1).codes.get(0));
	}

	/** The value of a private field, for reaching an SDK callback that only the SDK would call. */
	protected static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** Exits twice through the shared confirm dialog: OK reports exactly 1, Cancel exactly 3. */
	protected void assertExitAsks() throws Exception {
		Calls yes = answerExit(DialogInterface.BUTTON_POSITIVE);
		Calls no = answerExit(DialogInterface.BUTTON_NEGATIVE);
		settled(no);
		assertEquals(List.of(1), yes.codes);
		assertEquals(List.of(3), no.codes);
	}

	/** Asks to exit, checks that the confirm dialog comes up and answers it with this button. */
	private Calls answerExit(int button) throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		Calls exit = new Calls();
		GameSDK.exit(activity, exit);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(dialogMessage().startsWith("确定退出"));
		press(button);
		return await(exit, 1);
	}

	/** An order as a game hands it to pay. */
	protected static MoyoPayInfo payInfo() {
		MoyoPayInfo info = new MoyoPayInfo();
		info.setMid(42);
		info.setPrice(6);
		info.setCount(2);
		info.setWaresId(3);
		info.setOrderId("game-order-9");
		info.setProductId("p-60");
		info.setProductName("60钻石");
		info.setUserInfo("role-1");
		info.setRoleId("1");
		info.setRoleName("hero");
		info.setLv("10");
		info.setServerId("5");
		info.setServerName("s5");
		info.setVip("1");
		info.setBalance("100");
		info.setPartyName("guild");
		return info;
	}

	/** The messages a stand-in logged under its tag. */
	protected static String logged(String tag) {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			sb.append(item.msg).append('\n');
		}
		return sb.toString();
	}

	protected static Bundle initData(String app) {
		Bundle b = new Bundle();
		b.putString("app", app);
		b.putInt("moyoAppId", 1001);
		b.putString("moyoAppKey", "moyokey");
		b.putInt("cid", 7);
		return b;
	}
}
