/* Stand-in for the Wali game SDK's login callback: hears the sign-in result code (not the real SDK). */
package com.wali.g.sdk;

public interface OnLoginProcessListener {
	void finishLoginProcess(int code);
}
