/* Stand-in for the Tencent MSDK's WeGame: the platform ids a login result reports (not the real SDK). */
package com.tencent.msdk;

public class WeGame {
	public static final int QQPLATID = 1;
	public static final int WXPLATID = 2;
}
