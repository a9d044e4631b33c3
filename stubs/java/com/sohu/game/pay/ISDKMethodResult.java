/* Stand-in for the Sohu game SDK's ISDKMethodResult: a call's result and the listener that hears it (not the real SDK). */
package com.sohu.game.pay;

public interface ISDKMethodResult {

	interface Listener<T extends ISDKMethodResult> {
		void onResult(T result);
	}
}
