/* Stand-in for the Youku game SDK's YKInit: starts the SDK and reports success (not the real SDK). */
package com.youku.gamesdk.act;

import android.content.Context;

import com.youku.gamesdk.data.Bean;

public class YKInit {

	public YKInit(Context context) {
	}

	public void init(YKCallBack callback) {
		callback.onSuccess(new Bean());
	}
}
