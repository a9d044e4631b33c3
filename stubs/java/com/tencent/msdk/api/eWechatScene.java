/* Stand-in for the Tencent MSDK's eWechatScene: where a WeChat share goes (not the real SDK). */
package com.tencent.msdk.api;

public enum eWechatScene {
	WechatScene_Timeline
}
