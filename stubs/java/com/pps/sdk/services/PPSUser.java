/* Stand-in for the PPS game SDK's PPSUser: the signed-in player (uid, login time, signature) (not the real SDK). */
package com.pps.sdk.services;

public class PPSUser {
	public String uid;
	public String timestamp;
	public String sign;
}
