/*
 * A plain mutable bean with sixteen fields. Each field has one getter and one setter that store or
 * return it without checks, so any field the game leaves unset reads as 0 or null. The channels
 * combine several fields with init data into one pipe-joined extension string. For example, mid
 * 42, moyoAppId 1001, cid 7, orderId game-order-9 and userInfo role-1 give
 * 42|1001|7|game-order-9|role-1.
 */
package com.lorvaria.sdk;

/**
 * The order the game hands to GameSDK.pay: player, price, product and role data. The channels read
 * it, and those that create an order on the server first store the server's order id in it.
 */
public class MoyoPayInfo {
	/**
	 * Opens every extension string and is sent as the string appuserid "42" in the IAppPay order.
	 */
	private int mid;
	/**
	 * Passed on as the game gives it, per the tests: 6 reaches the 178, 91 and Sohu SDKs as 600,
	 * but stays 6 for 4399 and the IAppPay order.
	 */
	private int price;
	/**
	 * Sent as quantity=2 to the 91 SDK and put in front of the product name for 178, giving 260钻石.
	 */
	private int count;
	private int waresId;
	/**
	 * Passed as orderNo, exorderno and cporderid; 4399 recharges with the server's order_id
	 * instead.
	 */
	private String orderId;
	private String productId;
	private String productName;
	private String userInfo;
	private String roleId;
	private String roleName;
	private String lv;
	private String vip;
	private String balance;
	private String partyName;
	private String serverId;
	private String serverName;

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getWaresId() {
		return waresId;
	}

	public void setWaresId(int waresId) {
		this.waresId = waresId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getLv() {
		return lv;
	}

	public void setLv(String lv) {
		this.lv = lv;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
}
