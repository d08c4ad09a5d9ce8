/*
 * Stand-in for the Baidu map SDK (a renderer that no registry serves): keeps the application
 * context that the SDK's services work in.
 */
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    private static Context context;

    private SDKInitializer() {
    }

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
