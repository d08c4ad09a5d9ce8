/*
 * Stand-in for AndroidSwipeLayout's SwipeItemMangerImpl: its Mode, Single keeping one row open.
 */
package com.daimajia.swipe.implments;

public class SwipeItemMangerImpl {
    public enum Mode {
        Single, Multiple
    }
}
