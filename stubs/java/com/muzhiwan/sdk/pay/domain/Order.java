/* Stand-in for the Muzhiwan SDK's Order: the order handed to MzwApiFactory.doPay (not the real SDK). */
package com.muzhiwan.sdk.pay.domain;

public class Order {
	private String extern;
	private int money;
	private String productdesc;
	private String productid;
	private String productname;

	public void setExtern(String extern) {
		this.extern = extern;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setProductdesc(String productdesc) {
		this.productdesc = productdesc;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getProductname() {
		return productname;
	}

	/* Getters: read by the MzwApiFactory stand-in (another package) to log the order. */
	public String getExtern() {
		return extern;
	}

	public int getMoney() {
		return money;
	}

	public String getProductdesc() {
		return productdesc;
	}

	public String getProductid() {
		return productid;
	}
}
