/*
 * Stand-in for kymjs aframe's PreferenceHelper: string values in a named SharedPreferences file.
 */
package org.kymjs.aframe.utils;

import android.content.Context;

public final class PreferenceHelper {
    private PreferenceHelper() {
    }

    public static void write(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String readString(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void remove(Context context, String fileName, String key) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(key).commit();
    }
}
