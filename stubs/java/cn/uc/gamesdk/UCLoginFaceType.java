/* Stand-in for the UC game SDK's UCLoginFaceType: the login screen style (not the real SDK). */
package cn.uc.gamesdk;

public enum UCLoginFaceType {
	USE_WIDGET
}
