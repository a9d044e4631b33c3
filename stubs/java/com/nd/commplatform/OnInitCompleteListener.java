/* Stand-in for the 91 (NdCommplatform) SDK's OnInitCompleteListener: told when ndInit ends, 0 meaning success (not the real SDK). */
package com.nd.commplatform;

public abstract class OnInitCompleteListener {
	protected abstract void onComplete(int retCode);
}
