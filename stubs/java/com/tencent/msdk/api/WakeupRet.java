/* Stand-in for the Tencent MSDK's WakeupRet: what a platform wake-up hands to the observer (not the real SDK). */
package com.tencent.msdk.api;

public class WakeupRet {
}
