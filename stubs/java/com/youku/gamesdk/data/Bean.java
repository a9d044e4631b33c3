/* Stand-in for the Youku game SDK's Bean: the data handed to a successful callback (not the real SDK). */
package com.youku.gamesdk.data;

public class Bean {
}
