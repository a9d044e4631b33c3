/* Stand-in for the Gionee game SDK's OrderInfo: the order handed to GamePayer.pay (not the real SDK). */
package com.gionee.gamesdk;

public class OrderInfo {
	String apiKey;
	String outOrderNo;
	String submitTime;

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public void setOutOrderNo(String outOrderNo) {
		this.outOrderNo = outOrderNo;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}
}
