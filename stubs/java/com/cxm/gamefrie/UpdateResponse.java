/* Stand-in for the TuiTui (Gamefire) SDK's UpdateResponse: status 0 no update, 1 forced update, 2 optional update, and the download url (not the real SDK). */
package com.cxm.gamefrie;

public class UpdateResponse {
	public int status;
	public String url;

	public UpdateResponse(int status, String url) {
		this.status = status;
		this.url = url;
	}
}
