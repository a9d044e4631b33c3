/* Stand-in for the Pipaw (琵琶网) SDK's PipawPayListener: the payment answer, a code and a response text (not the real SDK). */
package com.pipaw.pipawpay;

public interface PipawPayListener {
	void callback(int result, String response);
}
