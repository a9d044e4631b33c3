/* Stand-in for the Kugou game SDK's DynamicParamsProvider: the game's per-order values (server, order id, custom info, role) the SDK asks for when it recharges (not the real SDK). */
package com.kugou.game.sdk.api.common;

public interface DynamicParamsProvider {
	int getServerId();

	String getRoleName();

	String createNewOrderId();

	String getExtension1();

	String getExtension2();
}
