/*
 * Stand-in for kymjs aframe's KJLoger (the library is not served by any registry): the two log
 * calls the app makes, written to android.util.Log.
 */
package org.kymjs.aframe;

import android.util.Log;

public final class KJLoger {
    private static final String TAG = "aframe";

    private KJLoger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
