/*
 * Stand-in for kymjs aframe's StringUtils: isEmpty is true for null, "" and blank text.
 */
package org.kymjs.aframe.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence input) {
        return input == null || input.toString().trim().length() == 0;
    }
}
