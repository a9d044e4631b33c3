/* Stand-in for the Sohu game SDK's ISDKLoginResult: how a sign-in ended (not the real SDK). */
package com.sohu.game.pay;

public interface ISDKLoginResult extends ISDKMethodResult {
	enum RET_CODE {
		SUCCESS, FAIL, CANCEL
	}

	boolean assertReturnCode(RET_CODE code);
}
