/* Stand-in for the Wali game SDK's payment callback: hears the payment result code (not the real SDK). */
package com.wali.g.sdk;

public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
