/* Stand-in for the Sogou game-center SDK's LoginCallbackListener: the answer of UserService.login (not the real SDK). */
package com.sogou.gamecenter.sdk.listener;

import com.sogou.gamecenter.sdk.bean.UserInfo;

public interface LoginCallbackListener {
	void loginSuccess(int code, UserInfo userInfo);

	void loginFail(int code, String msg);
}
