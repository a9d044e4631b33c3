/* Stand-in for the TuiTui (Gamefire) SDK's UserBean: the signed-in player's session (not the real SDK). */
package com.cxm.gamefire.beans;

public class UserBean {
	private final String session_id;
	private final String uid;
	private final String usecret;

	public UserBean(String session_id, String uid, String usecret) {
		this.session_id = session_id;
		this.uid = uid;
		this.usecret = usecret;
	}

	public String getSession_id() {
		return session_id;
	}

	public String getUid() {
		return uid;
	}

	public String getUsecret() {
		return usecret;
	}
}
