/* Stand-in for the AppChina (YYH) user SDK's Account: the signed-in player (not the real SDK). */
package com.appchina.usersdk;

public class Account {
	public int userId;
	public String ticket;

	public Account(int userId, String ticket) {
		this.userId = userId;
		this.ticket = ticket;
	}
}
