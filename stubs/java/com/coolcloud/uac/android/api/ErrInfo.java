/* Stand-in for the Coolcloud account SDK's ErrInfo: why an auth request failed (not the real SDK). */
package com.coolcloud.uac.android.api;

public class ErrInfo {
	private final int error;
	private final String message;

	public ErrInfo(int error, String message) {
		this.error = error;
		this.message = message;
	}

	@Override
	public String toString() {
		return "error=" + error + ", message=" + message;
	}
}
