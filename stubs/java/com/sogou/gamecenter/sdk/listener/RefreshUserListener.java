/* Stand-in for the Sogou game-center SDK's RefreshUserListener: told of the new player after an account switch in the float menu (not the real SDK). */
package com.sogou.gamecenter.sdk.listener;

import com.sogou.gamecenter.sdk.bean.UserInfo;

public interface RefreshUserListener {
	void refresh(UserInfo userInfo);
}
