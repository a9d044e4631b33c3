/* Stand-in for the Sohu game SDK's SohuPaymentOrder: the order handed to a payment (not the real SDK). */
package com.sohu.game.pay;

public class SohuPaymentOrder {
	final int amount;
	final String productId;
	final String productName;
	final String extend;

	public SohuPaymentOrder(int amount, String productId, String productName, String extend) {
		this.amount = amount;
		this.productId = productId;
		this.productName = productName;
		this.extend = extend;
	}
}
