/* Stand-in for the MM purchase SDK's Purchase: init reports success, every order is logged and answered with the cancel code (unpaid), getReason gives the text of a code (not the real SDK). */
package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Purchase {
	private static final String TAG = "Purchase";
	private static final int INIT_OK = 100;
	private static final int ORDER_CANCELLED = 401;
	private static final Map<Integer, String> REASONS = new HashMap<Integer, String>();
	static {
		REASONS.put(INIT_OK, "初始化成功");
		REASONS.put(101, "查询成功，商品已购买");
		REASONS.put(102, "订购成功");
		REASONS.put(104, "已订购，无需重复订购");
		REASONS.put(1001, "订购成功");
		REASONS.put(ORDER_CANCELLED, "用户取消订购");
	}

	private static Purchase instance;
	private String appId;
	private String appKey;

	private Purchase() {
	}

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public static String getReason(int code) {
		String reason = REASONS.get(code);
		return reason != null ? reason : "未知错误（" + code + "）";
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Context context, OnPurchaseListener listener) {
		Log.i(TAG, "init appId=" + appId + " appKey=" + appKey);
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String paycode, int count, String userData, boolean flag,
			OnPurchaseListener listener) {
		Log.i(TAG, "order appId=" + appId + " paycode=" + paycode + " count=" + count + " userData=" + userData
				+ " flag=" + flag);
		listener.onBillingFinish(ORDER_CANCELLED, null);
	}
}
