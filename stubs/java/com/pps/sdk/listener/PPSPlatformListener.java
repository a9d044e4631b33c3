/* Stand-in for the PPS game SDK's PPSPlatformListener: the callbacks of login, payment, account switch and logout; each does nothing unless overridden (not the real SDK). */
package com.pps.sdk.listener;

import com.pps.sdk.services.PPSUser;

public class PPSPlatformListener {
	public void leavePlatform() {
	}

	public void loginResult(int resultCode, PPSUser user) {
	}

	public void paymentResult(int result) {
	}

	public void logout() {
	}
}
