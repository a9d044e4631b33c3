/* Stand-in for the Anzhi user-center SDK's InitSDKCallback: told when init ends (not the real SDK). */
package com.anzhi.usercenter.sdk.inter;

public interface InitSDKCallback {
	void ininSdkCallcack();
}
