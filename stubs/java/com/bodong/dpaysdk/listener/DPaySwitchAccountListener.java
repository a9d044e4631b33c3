/* Stand-in for the 91 Dianjin DPay SDK's DPaySwitchAccountListener: told when the player switches account (not the real SDK). */
package com.bodong.dpaysdk.listener;

public interface DPaySwitchAccountListener {
	void onSwitchAccount();
}
