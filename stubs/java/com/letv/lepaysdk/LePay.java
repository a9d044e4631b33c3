/* Stand-in for the LePay SDK's LePay: holds the payment callback type (not the real SDK). */
package com.letv.lepaysdk;

public class LePay {

	public interface ILePayCallback {
		void payResult(String status, String message);
	}
}
