/* Stand-in for the Tencent MSDK's MsdkBaseInfo: the app ids and keys the game hands to WGPlatform (not the real SDK). */
package com.tencent.msdk.api;

public class MsdkBaseInfo {
	public String qqAppId;
	public String qqAppKey;
	public String wxAppId;
	public String wxAppKey;
	public String offerId;
}
