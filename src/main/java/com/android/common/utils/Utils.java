package com.android.common.utils;

import java.util.Calendar;

/**
 * Date helpers.
 */
public class Utils {

    /** Day number in the current year, 1 to 366. */
    public static int getTodayOfYear() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }
}
