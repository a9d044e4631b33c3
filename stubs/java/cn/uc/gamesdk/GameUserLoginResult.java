/* Stand-in for the UC game SDK's GameUserLoginResult: what the game's account hook answers (result code and sid) (not the real SDK). */
package cn.uc.gamesdk;

public class GameUserLoginResult {
	private int loginResult;
	private String sid;

	public void setLoginResult(int loginResult) {
		this.loginResult = loginResult;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}
