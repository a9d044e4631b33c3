/* Stand-in for the Gionee SDK's GnEFloatingBoxPositionModel: where the floating box docks (not the real SDK). */
package com.gionee.gsp;

public enum GnEFloatingBoxPositionModel {
	LEFT_TOP
}
