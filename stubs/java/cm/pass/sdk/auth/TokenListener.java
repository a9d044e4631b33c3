/* Stand-in for the CMCC pass SDK's TokenListener: receives the auth result as JSON (not the real SDK). */
package cm.pass.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
	void onGetTokenComplete(JSONObject result);
}
