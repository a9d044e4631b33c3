/* Stand-in for the Wali game SDK's WaBuyInfoOnline: the order handed to an online payment (not the real SDK). */
package com.wali.g.sdk.entry;

public class WaBuyInfoOnline {
	private String cpOrderId;
	private String cpUserInfo;
	private int waBi;

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setCpUserInfo(String cpUserInfo) {
		this.cpUserInfo = cpUserInfo;
	}

	public void setWaBi(int waBi) {
		this.waBi = waBi;
	}

	/** The order in key=value form, as the payment stand-in logs it. */
	@Override
	public String toString() {
		return "cpOrderId=" + cpOrderId + " cpUserInfo=" + cpUserInfo + " waBi=" + waBi;
	}
}
