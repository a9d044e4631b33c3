/* Stand-in for the Egame user SDK's CallBackListener: the result of EgameUser.start (not the real SDK). */
package egame.terminal.usersdk;

public interface CallBackListener {
	void onSuccess(String token);

	void onFailed(int code);

	void onCancel();
}
