/* Stand-in for the OPPO (NearMe) game-center SDK's ApiCallback: the answer of every GameCenterSDK call (not the real SDK). */
package com.nearme.gamecenter.open.api;

public interface ApiCallback {
	void onSuccess(String content, int code);

	void onFailure(String content, int code);
}
