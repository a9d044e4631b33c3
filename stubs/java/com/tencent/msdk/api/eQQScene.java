/* Stand-in for the Tencent MSDK's eQQScene: where a QQ share goes (not the real SDK). */
package com.tencent.msdk.api;

public enum eQQScene {
	QQScene_Session
}
