/* Stand-in for the OPPO (NearMe) game-center SDK's FixedPayInfo: a fixed-price Kebi order (not the real SDK). */
package com.nearme.gamecenter.open.api;

public class FixedPayInfo {
	final String orderId;
	final String attach;
	final int amount;
	String productName;
	String productDesc;
	String callbackUrl;
	int goodsCount;

	public FixedPayInfo(String orderId, String attach, int amount) {
		this.orderId = orderId;
		this.attach = attach;
		this.amount = amount;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}
}
