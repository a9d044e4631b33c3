/* Stand-in for the Anzhi user-center SDK's AnzhiCallback: receives login, logout and pay answers as JSON (not the real SDK). */
package com.anzhi.usercenter.sdk.inter;

import com.anzhi.usercenter.sdk.item.CPInfo;

public interface AnzhiCallback {
	void onCallback(CPInfo cpInfo, String jsonData);
}
