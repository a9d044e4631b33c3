/* Stand-in for the 4399 operate SDK's OperateCenterConfig: the settings handed to OperateCenter (not the real SDK). */
package cn.m4399.operate;

import android.content.Context;

public class OperateCenterConfig {
	String gameKey;

	public enum PopLogoStyle {
		POPLOGOSTYLE_TWO
	}

	public enum PopWinPosition {
		POS_LEFT
	}

	public static class Builder {
		private final OperateCenterConfig config = new OperateCenterConfig();

		public Builder(Context context) {
		}

		/**
		 * This stub ignores every builder setting except the game key, while the 4399 SDK's
		 * builder keeps them for its screens.
		 */
		public Builder setDebugEnabled(boolean debug) {
			return this;
		}

		public Builder setOrientation(int orientation) {
			return this;
		}

		public Builder setPopLogoStyle(PopLogoStyle style) {
			return this;
		}

		public Builder setPopWinPosition(PopWinPosition position) {
			return this;
		}

		public Builder setSupportExcess(boolean supportExcess) {
			return this;
		}

		public Builder setGameKey(String gameKey) {
			config.gameKey = gameKey;
			return this;
		}

		public OperateCenterConfig build() {
			return config;
		}
	}
}
