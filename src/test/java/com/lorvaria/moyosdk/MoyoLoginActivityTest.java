/*
 * Drives MoyoLoginActivity through MoyoOfficialSDK.login on the moyo app. Each test checks what
 * the screen sends to the test server, what status it reports and what account it remembers.
 * open() starts a login and then builds the screen from the intent the host activity started, so
 * every test calls open() before touching a view. Views are found by resource name, so a wrong
 * name only fails when the test runs. Statuses checked here are 1 for a login, 3 for back and 7
 * for maintenance.
 */
package com.lorvaria.moyosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorvaria.SdkTestBase;
import com.lorvaria.platform.GlobalData;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MoyoLoginActivityTest extends SdkTestBase {
	/**
	 * The JSON the login listener last got; it stays null until the listener fires, and waitFor
	 * polls it.
	 */
	private JSONObject result;
	private MoyoLoginActivity screen;

	@Before
	public void setUpData() {
		GlobalData.initData = initData("moyo");
	}

	private void open() {
		// Cleared so that the previous login's result cannot end the next waitFor early.
		result = null;
		MoyoOfficialSDK.getInstance().login(activity, "moyo", data -> result = data);
		// getNextStartedActivity takes the intent off the host's queue, so each screen needs a
		// fresh login call before it.
		screen = Robolectric.buildActivity(MoyoLoginActivity.class, shadowOf(activity).getNextStartedActivity())
				.setup().get();
	}

	private View view(String name) {
		// getIdentifier returns 0 for an unknown name, so a mistyped view name shows up only as a
		// failed lookup at run time.
		return screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName()));
	}

	private String text(String name) {
		return ((TextView) view(name)).getText().toString();
	}

	private void type(String name, String value) {
		((TextView) view(name)).setText(value);
	}

	/** Whether a file under this directory holds the text. */
	private static boolean holds(File dir, String text) throws Exception {
		// listFiles gives null for a missing or unreadable directory, which then counts as holding
		// nothing.
		File[] files = dir.listFiles();
		for (File f : files == null ? new File[0] : files) {
			// Recurses into subdirectories and reads every other file whole as UTF-8 text.
			if (f.isDirectory() ? holds(f, text) : new String(Files.readAllBytes(f.toPath()), "utf-8").contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** Registers with the values the screen offers, which logs in. */
	private void registerOffered() throws Exception {
		open();
		// Nothing is typed, so the click registers the name and password the form comes filled
		// with.
		view("register_btn_register").performClick();
		waitFor(() -> result != null);
		assertEquals(1, result.getInt("status"));
	}

	@Test
	public void registerLogsInWithTokenAndRemembersTheAccount() throws Exception {
		open();
		// With no remembered account, the first screen shows the register form and hides the login
		// form.
		assertEquals(View.VISIBLE, view("register_edit_user").getVisibility());
		assertEquals(View.GONE, view("login_edit_user").getVisibility());
		type("register_edit_user", "player01");
		type("register_edit_pass", "secret01");
		view("register_btn_register").performClick();
		waitFor(() -> result != null);

		assertNotNull(result);
		assertEquals(1, result.getInt("status"));
		// Registering sends a user_sign request with the name and a user_act request with the
		// password.
		assertEquals("player01", received("user_sign").get(0).getString("username"));
		assertEquals("secret01", received("user_act").get(0).getString("password"));
		assertFalse(result.getString("token").isEmpty());
		assertTrue(screen.isFinishing());

		// The second screen opens on the login form, filled with the remembered account, and
		// logging in sends a second user_act.
		open();
		assertEquals(View.VISIBLE, view("login_edit_user").getVisibility());
		assertEquals("player01", text("login_edit_user"));
		assertEquals("secret01", text("login_edit_pass"));
		view("login_btn_login").performClick();
		waitFor(() -> result != null);
		assertEquals(1, result.getInt("status"));
		assertEquals(2, received("user_act").size());
	}

	@Test
	public void gamefireModeSendsFireLoginAndShowsRejection() throws Exception {
		open();
		// Gamefire mode changes the title and logo and hides the plain login button in favour of
		// login_btn_fire.
		view("gamefire_btn").performClick();
		assertEquals("Gamefire账号登录", text("title"));
		assertEquals(View.VISIBLE, view("logo_big_fire").getVisibility());
		assertEquals(View.GONE, view("logo_big").getVisibility());
		assertEquals(View.GONE, view("login_btn_login").getVisibility());
		type("login_edit_user", "fire.user");
		type("login_edit_pass", "pw");
		view("login_btn_fire").performClick();
		// The test server rejects this login: the screen only shows the toast, and result stays
		// null.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(1, received("user_act").get(0).getInt("fire"));
		assertNull(result);

		// back_btn leaves Gamefire mode and restores the Moyo title and logo.
		view("back_btn").performClick();
		assertEquals("Moyogame账号登录", text("title"));
		assertEquals(View.VISIBLE, view("logo_big").getVisibility());
	}

	@Test
	public void backKeyReportsCancel() throws Exception {
		open();
		// The back key reports status 3 and closes the screen.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(3, result.getInt("status"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void badNameOrPasswordShowsItsMessageAndSendsNothing() throws Exception {
		open();
		// Each row gives the form, the name, the password and the expected toast. "ab" has 2
		// characters, below the 4-character minimum; "12345" has 5, below 6; "12345678901234567"
		// has 17, above 16.
		String[][] cases = {
				{ "register", "ab", "secret01", "用户名长度必须在4~20之间" },
				{ "register", "玩家abcd", "secret01", "用户名或密码中包含中文字符" },
				{ "register", "player01", "12345", "密码长度必须在6~16之间" },
				{ "login", "play$er", "secret01", "用户名或密码中包含特殊字符" },
				{ "login", "player01", "12345678901234567", "密码长度必须在6~16之间" } };
		for (String[] c : cases) {
			if (c[0].equals("login")) {
				// The screen opens on the register form, so back_btn is pressed before each login
				// row to show the login form.
				view("back_btn").performClick();
			}
			type(c[0] + "_edit_user", c[1]);
			type(c[0] + "_edit_pass", c[2]);
			view(c[0].equals("login") ? "login_btn_login" : "register_btn_register").performClick();
			waitFor(() -> c[3].equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// Waits 1.2 s so that a request sent late would still reach the server before the check
		// that none arrived.
		Thread.sleep(1200);
		assertTrue(server.received.isEmpty());
		assertNull(result);
	}

	@Test
	public void offeredAccountGetsItsOwnPasswordAndIsRememberedOffSharedStorage() throws Exception {
		registerOffered();
		String name = received("user_act").get(0).getString("username");
		String password = received("user_act").get(0).getString("password");
		// No file under external storage may contain the offered account's name.
		assertFalse(holds(Environment.getExternalStorageDirectory(), name));

		open();
		assertEquals(name, text("login_edit_user"));
		assertEquals(password, text("login_edit_pass"));
		// Switching to the register form offers a new password rather than the remembered one.
		view("login_btn_register").performClick();
		assertNotEquals(password, text("register_edit_pass"));
	}

	@Test
	public void rememberedAccountScreenSwitchesToGamefireAndBack() throws Exception {
		registerOffered();
		open();
		view("gamefire_btn").performClick();
		assertEquals("Gamefire账号登录", text("title"));
		view("back_btn").performClick();
		assertEquals("Moyogame账号登录", text("title"));
	}

	@Test
	public void maintenanceAnswerToRegisterReportsSeven() throws Exception {
		open();
		// Set after the screen opens, so only the registration requests get the maintenance
		// answer.
		server.maintenance = "停服维护";
		view("register_btn_register").performClick();
		waitFor(() -> result != null);
		assertNotNull(result);
		// Maintenance reports status 7 with the server's message in msg and closes the screen.
		assertEquals(7, result.getInt("status"));
		assertEquals("停服维护", result.getString("msg"));
		assertTrue(screen.isFinishing());
	}
}
