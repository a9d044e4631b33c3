/* Stand-in for the UC game SDK's IGameUserLogin: the game's own account check, offered on UC's login screen (not the real SDK). */
package cn.uc.gamesdk;

public interface IGameUserLogin {
	GameUserLoginResult process(String gameAccount, String gamePassword);
}
