package com.lorvaria.sdk;

/**
 * Only the type that GameActivity.SohuInfo names; no channel code uses it yet.
 */
class SDKVivoChannel {
	public enum ActionType {
	}
}
