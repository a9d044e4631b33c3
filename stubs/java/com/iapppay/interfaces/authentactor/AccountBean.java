/* Stand-in for the iapppay SDK's AccountBean: the Coolpad account a CoolPadPay order is paid from (not the real SDK). */
package com.iapppay.interfaces.authentactor;

public class AccountBean {
	private final String accessToken;
	private final String appId;
	private final String openId;

	public AccountBean(String accessToken, String appId, String openId) {
		this.accessToken = accessToken;
		this.appId = appId;
		this.openId = openId;
	}

	@Override
	public String toString() {
		return "accessToken=" + accessToken + ", appId=" + appId + ", openId=" + openId;
	}
}
