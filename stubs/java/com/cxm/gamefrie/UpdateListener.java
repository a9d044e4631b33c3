/* Stand-in for the TuiTui (Gamefire) SDK's UpdateListener: receives the answer of GFAPI.checkUpdate (not the real SDK). */
package com.cxm.gamefrie;

public interface UpdateListener {
	void onUpdateReturned(UpdateResponse updateInfo);
}
