package com.zalvabex.jubaopen.xstone.android.xsbusi.utils;

import java.util.Calendar;
import java.util.Random;

/**
 * Number and date helpers of the business SDK. The parsers are lenient: null or text that is not
 * a number gives 0.
 */
public class Utils {

    private static final Random RANDOM = new Random();

    public static float getFloatValue(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getIntValue(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return (int) getFloatValue(value);
        }
    }

    /** A money value drawn uniformly from [min, max], rounded to cents. */
    public static float getRandomFloat(float min, float max) {
        if (max < min) {
            float t = min;
            min = max;
            max = t;
        }
        float v = min + RANDOM.nextFloat() * (max - min);
        return Math.round(v * 100) / 100f;
    }

    /** True when both times (ms) fall on the same local calendar day. */
    public static boolean isSameDay(long timeA, long timeB) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(timeA);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(timeB);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
