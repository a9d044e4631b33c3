/* Stand-in for the Pipaw (琵琶网) SDK's PipawPayRequest: the order handed to PipawSDK.pay (not the real SDK). */
package com.pipaw.pipawpay;

public class PipawPayRequest {
	String merchantId;
	String merchantAppId;
	String appId;
	String payerId;
	String exOrderNo;
	String subject;
	String price;
	String extraParam;
	String merchantSign;

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setMerchantAppId(String merchantAppId) {
		this.merchantAppId = merchantAppId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setPayerId(String payerId) {
		this.payerId = payerId;
	}

	public void setExOrderNo(String exOrderNo) {
		this.exOrderNo = exOrderNo;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setExtraParam(String extraParam) {
		this.extraParam = extraParam;
	}

	public void setMerchantSign(String merchantSign) {
		this.merchantSign = merchantSign;
	}
}
