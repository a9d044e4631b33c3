/* Stand-in for the Wandoujia game SDK's LoginFinishType: how a sign-in ended (not the real SDK). */
package com.wandoujia.mariosdk.plugin.api.model.model;

public enum LoginFinishType {
	LOGIN, CANCEL, FAIL
}
