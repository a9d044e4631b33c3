/* Stand-in for the Sohu game SDK's ISDKExitResult: how the exit dialog ended (not the real SDK). */
package com.sohu.game.pay;

public interface ISDKExitResult extends ISDKMethodResult {
	enum RET_CODE {
		SUCCESS
	}

	RET_CODE getReturnCode();
}
