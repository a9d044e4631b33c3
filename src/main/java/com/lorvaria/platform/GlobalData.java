package com.lorvaria.platform;

import android.os.Bundle;

/**
 * The init data the game hands to GameSDK.init (app label, ids, keys), read by every channel.
 */
public class GlobalData {
	public static Bundle initData = new Bundle();
}
