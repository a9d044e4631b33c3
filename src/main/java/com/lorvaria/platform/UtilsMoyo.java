/*
 * Device values come from Build, display metrics, the telephony service and the package's
 * resources. Account data is kept in files in the app's internal files directory. Dialogs and
 * toasts are posted to the main looper through onMain. The listeners of showMaintenance and
 * exitSDK are called from the dialog buttons, so they run on the main thread.
 */
package com.lorvaria.platform;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.lorvaria.interfaces.OnMoyoProcessListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.regex.Pattern;

/**
 * Device facts, the remembered account and the dialogs shared by the channels. The dialog and toast
 * methods may be called from NetManager's thread: they run on the main looper.
 */
public class UtilsMoyo {
	/** Version code sent with every server request. */
	public static int verCode = 1;

	public static String getUA() {
		return Build.MODEL;
	}

	public static String getSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width comes first, for example "1080x1920".
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			// Returns an empty string instead of null, both when there is no id and on any
			// exception.
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getPackage(Context context) {
		return context.getPackageName();
	}

	public static int getIdByName(Context context, String type, String name) {
		// The arguments reach getIdentifier in (name, type) order, and the result is 0 when no
		// such resource exists. Example: getIdByName(ctx, "id", "register_btn_register").
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static boolean hasChinese(String str) {
		// Returns true if any character falls in U+4E00 to U+9FA5, the CJK Unified Ideographs
		// block. An empty string returns false.
		return Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
	}

	private static void onMain(Runnable r) {
		// Always posts, even when called from the main thread, so r runs after the caller returns
		// rather than inline.
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static void showToast(final Context context, final String msg) {
		onMain(new Runnable() {
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Shows the server's message; the listener gets 7 when the dialog is closed. */
	public static void showMaintenance(final Context context, final String msg, final OnMoyoProcessListener listener) {
		onMain(new Runnable() {
			public void run() {
				// The dialog is not cancelable, so it can be closed only by its button, and that
				// button is the only path to code 7.
				new AlertDialog.Builder(context).setTitle("提示").setMessage(msg).setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								listener.callback(7, null);
							}
						}).show();
			}
		});
	}

	/** Asks whether to leave the game: 1 on yes, 3 on no. */
	public static void exitSDK(final Context context, final OnMoyoProcessListener listener) {
		onMain(new Runnable() {
			public void run() {
				new AlertDialog.Builder(context).setTitle("退出").setMessage("确定退出游戏?").setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								listener.callback(1, null);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								listener.callback(3, null);
							}
						}).show();
			}
		});
	}

	public static void savePrivateFile(Context context, String fileName, String content) {
		try {
			// MODE_PRIVATE replaces any earlier content. Failures are only printed, so the caller
			// cannot tell whether the write happened.
			FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(content.getBytes("utf-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The file's text, or null when there is none. */
	public static String readPrivateFile(Context context, String fileName) {
		File file = new File(context.getFilesDir(), fileName);
		try {
			FileInputStream in = new FileInputStream(file);
			// The buffer is sized to the file's length. For an empty file, read returns -1, which
			// is clamped to 0 and gives "". A missing file throws and gives null.
			byte[] data = new byte[(int) file.length()];
			int n = in.read(data);
			in.close();
			return new String(data, 0, Math.max(n, 0), "utf-8");
		} catch (Exception e) {
			return null;
		}
	}

	public static String getPipaMd5(String str) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("utf-8"))) {
				// Each digest byte becomes two lowercase hex digits, so the result is 32
				// characters. The & 0xff turns negative bytes such as -1 into "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
