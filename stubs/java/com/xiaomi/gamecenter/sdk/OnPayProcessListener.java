/* Stand-in for the Xiaomi game-center SDK's OnPayProcessListener: told the payment result code (not the real SDK). */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
