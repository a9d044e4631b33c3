/* Stand-in for the Kugou game SDK's OnPlatformEventListener: receives the platform's events (1 signed in, 2 sign-in failed, ...) with their extras (not the real SDK). */
package com.kugou.game.sdk.api.common;

import android.os.Bundle;

public interface OnPlatformEventListener {
	void onEventOccur(int eventCode, Bundle extraData);
}
