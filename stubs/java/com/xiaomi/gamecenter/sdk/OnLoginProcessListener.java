/* Stand-in for the Xiaomi game-center SDK's OnLoginProcessListener: told the sign-in result code and account (not the real SDK). */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
	void finishLoginProcess(int code, MiAccountInfo accountInfo);
}
