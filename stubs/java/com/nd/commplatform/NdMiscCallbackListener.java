/* Stand-in for the 91 (NdCommplatform) SDK's NdMiscCallbackListener: the login and pay result listeners (not the real SDK). */
package com.nd.commplatform;

public class NdMiscCallbackListener {
	public interface OnLoginProcessListener {
		void finishLoginProcess(int actionCode);
	}

	public interface OnPayProcessListener {
		void finishPayProcess(int actionCode);
	}
}
