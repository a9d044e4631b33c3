/* Stand-in for the 91 Dianjin DPay SDK's DPayResultCode: a request's result, 0 meaning success (not the real SDK). */
package com.bodong.dpaysdk;

public class DPayResultCode {
	public final int code;

	DPayResultCode(int code) {
		this.code = code;
	}
}
