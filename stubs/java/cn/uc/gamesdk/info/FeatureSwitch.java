/* Stand-in for the UC game SDK's FeatureSwitch: two feature flags handed in with GameParamInfo (not the real SDK). */
package cn.uc.gamesdk.info;

public class FeatureSwitch {
	private final boolean first;
	private final boolean second;

	public FeatureSwitch(boolean first, boolean second) {
		this.first = first;
		this.second = second;
	}
}
