/* Stand-in for the UC game SDK's UCOrientation: the screen orientation of the SDK's screens (not the real SDK). */
package cn.uc.gamesdk;

public enum UCOrientation {
	LANDSCAPE, PORTRAIT
}
