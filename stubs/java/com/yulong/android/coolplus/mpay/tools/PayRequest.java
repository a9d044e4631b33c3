/* Stand-in for the Coolpad coolplus mpay SDK's PayRequest: the same signed order parameter string as the iapppay mpay stand-in it extends (not the real SDK). */
package com.yulong.android.coolplus.mpay.tools;

public class PayRequest extends com.iapppay.mpay.tools.PayRequest {
}
