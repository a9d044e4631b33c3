/* Stand-in for the Haima plugin's ZHErrorInfo: the error handed to a failure callback (not the real SDK). */
package com.haima.loginplugin;

public class ZHErrorInfo {
	public final int code;
	public final String desc;

	public ZHErrorInfo(int code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	@Override
	public String toString() {
		return "code=" + code + " desc=" + desc;
	}
}
