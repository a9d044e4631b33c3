/* Stand-in for the Wandoujia game SDK's LogoutFinishType: how a sign-out ended (not the real SDK). */
package com.wandoujia.mariosdk.plugin.api.model.model;

public enum LogoutFinishType {
	LOGOUT
}
