/* Stand-in for the Youku game SDK's YKCallBackWithContext: a callback handed a Context (not the real SDK). */
package com.youku.gamesdk.act;

import android.content.Context;

public interface YKCallBackWithContext {
	void callback(Context context);
}
