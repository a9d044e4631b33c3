/* Stand-in for the Wandoujia game SDK's sign-out callback; its method is named onLoginFinished as the
 * project's caller overrides it (not the real SDK). */
package com.wandoujia.mariosdk.plugin.api.model.callback;

import com.wandoujia.mariosdk.plugin.api.model.model.LogoutFinishType;

public interface OnLogoutFinishedListener {
	void onLoginFinished(LogoutFinishType logoutFinishType);
}
