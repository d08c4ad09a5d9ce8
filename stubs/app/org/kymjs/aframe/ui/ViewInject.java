/*
 * Stand-in for kymjs aframe's ViewInject: a short toast on the activity at the top of the stack.
 */
package org.kymjs.aframe.ui;

import android.app.Activity;
import android.widget.Toast;

public final class ViewInject {
    private ViewInject() {
    }

    public static void toast(String msg) {
        Activity top = KJActivityManager.create().topActivity();
        if (top != null) {
            Toast.makeText(top.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
