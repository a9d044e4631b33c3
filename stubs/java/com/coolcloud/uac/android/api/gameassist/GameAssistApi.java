/* Stand-in for the Coolcloud account SDK's GameAssistApi: the floating game assistant; it keeps the switch-account listener and has no screen (not the real SDK). */
package com.coolcloud.uac.android.api.gameassist;

public class GameAssistApi {
	public interface SwitchingAccount {
		void onSwitchingAccounts();
	}

	private SwitchingAccount switchingAccount;
	private boolean showAssist;
	private boolean resumed;

	public void addOnSwitchingAccountListen(SwitchingAccount listener) {
		switchingAccount = listener;
	}

	public void setIsShowAssist(boolean show) {
		showAssist = show;
	}

	public void onResume() {
		resumed = true;
	}

	public void onPause() {
		resumed = false;
	}
}
