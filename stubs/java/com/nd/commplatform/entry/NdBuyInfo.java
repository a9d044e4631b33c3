/* Stand-in for the 91 (NdCommplatform) SDK's NdBuyInfo: the order handed to ndUniPay (not the real SDK). */
package com.nd.commplatform.entry;

public class NdBuyInfo {
	private String serial;
	private String productId;
	private String productName;
	private int productPrice;
	private int productOrginalPrice;
	private int count;

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductPrice(int productPrice) {
		this.productPrice = productPrice;
	}

	public void setProductOrginalPrice(int productOrginalPrice) {
		this.productOrginalPrice = productOrginalPrice;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return "serial=" + serial + " productId=" + productId + " productName=" + productName
				+ " productPrice=" + productPrice + " productOrginalPrice=" + productOrginalPrice + " count=" + count;
	}
}
