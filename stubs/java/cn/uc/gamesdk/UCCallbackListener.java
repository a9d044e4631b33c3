/* Stand-in for the UC game SDK's UCCallbackListener: the answer of every UCGameSDK call, a status code and a result (not the real SDK). */
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	void callback(int statuscode, T data);
}
