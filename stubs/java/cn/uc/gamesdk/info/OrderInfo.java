/* Stand-in for the UC game SDK's OrderInfo: the order UC answers a successful payment with; this stand-in never creates one (not the real SDK). */
package cn.uc.gamesdk.info;

public class OrderInfo {
	private float orderAmount;
	private String orderId;
	private int payWay;

	public float getOrderAmount() {
		return orderAmount;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getPayWay() {
		return payWay;
	}
}
