/* Stand-in for the 178 (StarGame) SDK's AbstractFloatView: only the side the float view docks to (not the real SDK). */
package com.stargame.sdk.floatwindow;

public abstract class AbstractFloatView {
	public enum Direction {
		LEFT
	}
}
