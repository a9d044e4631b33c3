/* Stand-in for the Tencent Unipay plug-in's UnipayGameRequest: a game-currency order handed to LaunchPay (not the real SDK). */
package com.tencent.unipay.request;

public class UnipayGameRequest {
	public String offerId;
	public String openId;
	public String openKey;
	public String sessionId;
	public String sessionType;
	public String zoneId;
	public String pf;
	public String pfKey;
	public String acctType;
	public String saveValue;
	public byte[] resData;
	public boolean isCanChange;
}
