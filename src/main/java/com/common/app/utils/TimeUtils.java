/*
 * Splits a second count into hours, minutes and seconds by division and remainder, and drops the
 * hours field when it is zero. Negative input shows as 00:00.
 */
package com.common.app.utils;

import java.util.Locale;

/**
 * Countdown text: 75 seconds gives "01:15", 3725 gives "01:02:05".
 */
public class TimeUtils {

    public static String formatSeconds(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
