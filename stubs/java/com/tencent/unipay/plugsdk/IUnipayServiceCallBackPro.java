/* Stand-in for the Tencent Unipay plug-in's IUnipayServiceCallBackPro: the callback a LaunchPay answers to (not the real SDK). */
package com.tencent.unipay.plugsdk;

import android.os.RemoteException;

public interface IUnipayServiceCallBackPro {
	void UnipayNeedLogin() throws RemoteException;

	void UnipayCallBack(UnipayResponse response) throws RemoteException;

	public static abstract class Stub implements IUnipayServiceCallBackPro {
	}
}
