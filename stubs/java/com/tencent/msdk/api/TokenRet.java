/* Stand-in for the Tencent MSDK's TokenRet: one ticket of a login result (type 1 QQ access, 2 QQ pay, 3 WX access, 5 WX refresh) (not the real SDK). */
package com.tencent.msdk.api;

public class TokenRet {
	public int type;
	public String value;
	public long expiration;

	public TokenRet(int type, String value, long expiration) {
		this.type = type;
		this.value = value;
		this.expiration = expiration;
	}
}
