/* Stand-in for the Egame pay SDK's EgamePayListener: the result of one EgamePay.pay (not the real SDK). */
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
	void paySuccess(Map<String, String> params);

	void payFailed(Map<String, String> params, int errorInt);

	void payCancel(Map<String, String> params);
}
