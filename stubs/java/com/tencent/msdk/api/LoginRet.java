/* Stand-in for the Tencent MSDK's LoginRet: a login result or record handed to the observer (not the real SDK). */
package com.tencent.msdk.api;

import java.util.ArrayList;
import java.util.List;

public class LoginRet {
	public int flag;
	public String desc;
	public int platform;
	public String open_id;
	public String pf;
	public String pf_key;
	public List<TokenRet> token = new ArrayList<TokenRet>();

	public String getTokenByType(int type) {
		for (TokenRet tr : token) {
			if (tr.type == type) {
				return tr.value;
			}
		}
		return null;
	}
}
