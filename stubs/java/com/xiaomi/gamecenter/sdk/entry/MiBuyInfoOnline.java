/* Stand-in for the Xiaomi game-center SDK's MiBuyInfoOnline: an online order in mibi handed to miUniPayOnline (not the real SDK). */
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfoOnline {
	private String cpOrderId;
	private String cpUserInfo;
	private int miBi;

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setCpUserInfo(String cpUserInfo) {
		this.cpUserInfo = cpUserInfo;
	}

	public void setMiBi(int miBi) {
		this.miBi = miBi;
	}

	/* Getters: read by the MiCommplatform stand-in (another package) to log the order. */
	public String getCpOrderId() {
		return cpOrderId;
	}

	public String getCpUserInfo() {
		return cpUserInfo;
	}

	public int getMiBi() {
		return miBi;
	}
}
