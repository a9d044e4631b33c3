/* Stand-in for the UC game SDK's UCCallbackListenerNullException: thrown when a UCGameSDK call is given no listener (not the real SDK). */
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
	public UCCallbackListenerNullException(String message) {
		super(message);
	}
}
