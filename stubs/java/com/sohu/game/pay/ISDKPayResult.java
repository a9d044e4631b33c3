/* Stand-in for the Sohu game SDK's ISDKPayResult: how a payment ended (not the real SDK). */
package com.sohu.game.pay;

public interface ISDKPayResult extends ISDKMethodResult {
	enum RET_CODE {
		SUCCESS, ORDER_FAIL, FAIL, CANCEL
	}

	boolean assertReturnCode(RET_CODE code);
}
