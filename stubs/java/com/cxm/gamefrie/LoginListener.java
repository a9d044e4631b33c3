/* Stand-in for the TuiTui (Gamefire) SDK's LoginListener: receives the outcome of GFAPI.login (not the real SDK). */
package com.cxm.gamefrie;

public interface LoginListener {
	void onLoginSuccess(String userid);

	void onLoginCancel();

	void onLogout();
}
