/* Stand-in for the Tencent MSDK's ShareRet: the result of a share handed to the observer (not the real SDK). */
package com.tencent.msdk.api;

public class ShareRet {
	public int flag;
	public String desc;
	public int platform;
}
