/* Stand-in for the 178 (StarGame) SDK's StarGameOrder: the order handed to a payment (not the real SDK). */
package com.stargame.pay.bean;

public class StarGameOrder {
	private String orderNo;
	private int price;
	private String description;
	private int serverId;
	private String ext;

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	@Override
	public String toString() {
		return "orderNo=" + orderNo + " price=" + price + " description=" + description
				+ " serverId=" + serverId + " ext=" + ext;
	}
}
