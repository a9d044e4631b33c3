/* Stand-in for the Youku game SDK's YKPayBean: the order handed to a payment (not the real SDK). */
package com.youku.gamesdk.data;

public class YKPayBean {
	private String amount;
	private String appOrderId;
	private String notifyUri;
	private String productId;
	private String productName;
	private String appExt1;

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAppOrderId(String appOrderId) {
		this.appOrderId = appOrderId;
	}

	public void setNotifyUri(String notifyUri) {
		this.notifyUri = notifyUri;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setAppExt1(String appExt1) {
		this.appExt1 = appExt1;
	}

	/** The order in key=value form, as the payment stand-in logs it. */
	@Override
	public String toString() {
		return "amount=" + amount + " appOrderId=" + appOrderId + " productId=" + productId + " productName="
				+ productName + " appExt1=" + appExt1 + " notifyUri=" + notifyUri;
	}
}
