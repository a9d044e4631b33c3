/* Stand-in for the Coolcloud account SDK's OAuth2: holds the auth-result listener type (not the real SDK). */
package com.coolcloud.uac.android.api.auth;

import com.coolcloud.uac.android.api.ErrInfo;

public class OAuth2 {
	public interface OnAuthListener {
		void onDone(Object result);

		void onError(ErrInfo error);

		void onCancel();
	}
}
