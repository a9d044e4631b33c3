/* Stand-in for the 91 Dianjin DPay SDK's DPayLoginListener: told when a login ends (not the real SDK). */
package com.bodong.dpaysdk.listener;

public interface DPayLoginListener {
	void onLogin();
}
