/* Stand-in for the LePay SDK's LeTradeInfo: the trade handed to a payment (not the real SDK). */
package com.letv.lepaysdk.model;

public class LeTradeInfo {
	private String letv_user_access_token;
	private String letv_user_id;
	private String notify_url;
	private String out_trade_no;
	private String price;
	private String product_name;
	private String product_desc;
	private String pay_expire;
	private String product_id;
	private String currency;
	private String product_urls;

	public void setLetv_user_access_token(String letv_user_access_token) {
		this.letv_user_access_token = letv_user_access_token;
	}

	public void setLetv_user_id(String letv_user_id) {
		this.letv_user_id = letv_user_id;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public void setProduct_desc(String product_desc) {
		this.product_desc = product_desc;
	}

	public void setPay_expire(String pay_expire) {
		this.pay_expire = pay_expire;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setProduct_urls(String product_urls) {
		this.product_urls = product_urls;
	}

	/** The trade in key=value form, as the payment stand-in logs it. */
	@Override
	public String toString() {
		return "out_trade_no=" + out_trade_no + " price=" + price + " currency=" + currency + " product_id="
				+ product_id + " product_name=" + product_name + " product_desc=" + product_desc
				+ " letv_user_id=" + letv_user_id + " letv_user_access_token=" + letv_user_access_token
				+ " notify_url=" + notify_url + " pay_expire=" + pay_expire + " product_urls=" + product_urls;
	}
}
