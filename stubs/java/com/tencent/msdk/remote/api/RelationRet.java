/* Stand-in for the Tencent MSDK's RelationRet: a relation (friends / location) result handed to the observer (not the real SDK). */
package com.tencent.msdk.remote.api;

public class RelationRet {
}
