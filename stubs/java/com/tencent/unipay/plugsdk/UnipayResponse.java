/* Stand-in for the Tencent Unipay plug-in's UnipayResponse: the result of a payment (resultCode 0 paid, 2 cancelled) (not the real SDK). */
package com.tencent.unipay.plugsdk;

public class UnipayResponse {
	public int resultCode;
	public int payChannel;
	public int payState;
	public int provideState;
	public int realSaveNum;
	public String extendInfo;
}
