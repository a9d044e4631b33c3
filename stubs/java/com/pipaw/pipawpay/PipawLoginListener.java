/* Stand-in for the Pipaw (琵琶网) SDK's PipawLoginListener: the login answer, a code and a JSON response (not the real SDK). */
package com.pipaw.pipawpay;

public interface PipawLoginListener {
	void callback(int code, String response);
}
