/* Stand-in for the UC game SDK's UCFloatButtonCreateException: thrown when the float button cannot be created (not the real SDK). */
package cn.uc.gamesdk;

public class UCFloatButtonCreateException extends Exception {
	public UCFloatButtonCreateException(String message) {
		super(message);
	}
}
