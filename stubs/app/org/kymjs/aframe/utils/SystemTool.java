/*
 * Stand-in for kymjs aframe's SystemTool: date text in a given SimpleDateFormat pattern.
 */
package org.kymjs.aframe.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class SystemTool {
    private SystemTool() {
    }

    /** The present moment as text. */
    public static String getDataTime(String format) {
        return getDataTime(new Date(), format);
    }

    public static String getDataTime(Date date, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /** The text as a date, or null where it does not match the format. */
    public static Date getDataTime(String text, String format) {
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
