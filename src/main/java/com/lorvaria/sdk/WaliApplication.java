package com.lorvaria.sdk;

import com.lorvaria.platform.GlobalData;
import com.wali.g.sdk.WaCommplatform;

/**
 * Hands the Wali SDK the app's id and key from the init data ("appId", "appKey"). SDKWaliChannel
 * calls SDK_Init before WaCommplatform.Init.
 */
class WaliApplication {

	public void SDK_Init() {
		WaCommplatform.setAppInfo(GlobalData.initData.getString("appId"),
				GlobalData.initData.getString("appKey"));
	}
}
