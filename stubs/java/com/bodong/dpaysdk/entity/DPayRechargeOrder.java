/* Stand-in for the 91 Dianjin DPay SDK's DPayRechargeOrder: a recharge order and its status (not the real SDK). */
package com.bodong.dpaysdk.entity;

public class DPayRechargeOrder {
	public int status;
	public String rechargeId;
	public String uRechargeId;
	public String extra;
	public float money;
	public int amount;
}
