/* Stand-in for the Muzhiwan SDK's MzwApiCallback: told a result code and its data by every MzwApiFactory call (not the real SDK). */
package com.muzhiwan.sdk.login;

public interface MzwApiCallback {
	void onResult(int resultCode, Object data);
}
