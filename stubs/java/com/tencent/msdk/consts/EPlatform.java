/* Stand-in for the Tencent MSDK's EPlatform: the platforms a player can sign in with (not the real SDK). */
package com.tencent.msdk.consts;

import com.tencent.msdk.WeGame;

public enum EPlatform {
	ePlatform_None(0),
	ePlatform_QQ(WeGame.QQPLATID),
	ePlatform_Weixin(WeGame.WXPLATID),
	ePlatform_QQHall(3);

	private final int value;

	EPlatform(int value) {
		this.value = value;
	}

	public int val() {
		return value;
	}
}
