/* Stand-in for the Wandoujia game SDK's PayResult: the result handed to the payment callback (not the real SDK). */
package com.wandoujia.mariosdk.plugin.api.model.model;

public class PayResult {
}
