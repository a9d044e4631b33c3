/* Stand-in for the Kugou game SDK's OnExitListener: told when the player confirms leaving the game (not the real SDK). */
package com.kugou.game.sdk.api.common;

public interface OnExitListener {
	void exitGame();
}
