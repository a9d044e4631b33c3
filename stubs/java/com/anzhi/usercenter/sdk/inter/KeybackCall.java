/* Stand-in for the Anzhi user-center SDK's KeybackCall: told when the back key leaves an SDK page (not the real SDK). */
package com.anzhi.usercenter.sdk.inter;

public interface KeybackCall {
	void KeybackCall(String msg);
}
