/* Stand-in for the AppChina (YYH) user SDK's AccountCenterListener: told when the player logs out from the tool bar (not the real SDK). */
package com.appchina.usersdk;

public interface AccountCenterListener {
	void onLogout();
}
