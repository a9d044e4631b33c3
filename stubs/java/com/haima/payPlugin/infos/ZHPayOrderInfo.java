/* Stand-in for the Haima plugin's ZHPayOrderInfo: the order handed to HMPay.pay (not the real SDK). */
package com.haima.payPlugin.infos;

public class ZHPayOrderInfo {
	public String goodName;
	public String gameName;
	public int goodPrice;
	public String orderNo;
	public String userParam;
}
