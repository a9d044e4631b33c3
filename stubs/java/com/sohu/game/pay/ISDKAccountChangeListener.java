/* Stand-in for the Sohu game SDK's ISDKAccountChangeListener: hears account changes made in the SDK's own UI (not the real SDK). */
package com.sohu.game.pay;

public interface ISDKAccountChangeListener {
	enum RET_CODE {
		SUCCESS, FAIL
	}

	void onAccountChangeListener(RET_CODE code);
}
