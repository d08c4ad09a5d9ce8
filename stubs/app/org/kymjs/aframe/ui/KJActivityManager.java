/*
 * Stand-in for kymjs aframe's KJActivityManager: the stack of open activities that BaseActivity
 * keeps, its top, and finishing them all.
 */
package org.kymjs.aframe.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class KJActivityManager {
    private static final KJActivityManager INSTANCE = new KJActivityManager();
    private final List<Activity> stack = new ArrayList<Activity>();

    private KJActivityManager() {
    }

    public static KJActivityManager create() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        stack.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        stack.remove(activity);
    }

    /** The last activity created and not yet destroyed, or null. */
    public synchronized Activity topActivity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public synchronized void finishAllActivity() {
        for (Activity activity : new ArrayList<Activity>(stack)) {
            activity.finish();
        }
        stack.clear();
    }
}
