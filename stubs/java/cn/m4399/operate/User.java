/* Stand-in for the 4399 operate SDK's User: the signed-in player's uid and state token (not the real SDK). */
package cn.m4399.operate;

public class User {
	private final String uid;
	private final String state;

	User(String uid, String state) {
		this.uid = uid;
		this.state = state;
	}

	public String getUid() {
		return uid;
	}

	public String getState() {
		return state;
	}

	@Override
	public String toString() {
		return "uid=" + uid + " state=" + state;
	}
}
