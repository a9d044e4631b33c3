/* Stand-in for the Sohu game SDK's ISDKInitializeResult: how SDK start-up ended (not the real SDK). */
package com.sohu.game.pay;

public interface ISDKInitializeResult extends ISDKMethodResult {
	enum RET_CODE {
		SUCCESS
	}

	boolean assertReturnCode(RET_CODE code);

	String getMessage();
}
