/* Stand-in for the AppChina (YYH) user SDK's LoginErrorMsg: why a login failed; status 201 = no app id, 202 = no app key (not the real SDK). */
package com.appchina.model;

public class LoginErrorMsg {
	public int status;

	public LoginErrorMsg(int status) {
		this.status = status;
	}
}
