/* Stand-in for the Tencent MSDK's LocationRet: a location result handed to the observer (not the real SDK). */
package com.tencent.msdk.api;

public class LocationRet {
}
