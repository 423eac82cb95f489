package com.valdarix.common.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * Stateless helpers; RANDOM is one instance shared by all callers.
 */
public class CommonUtil {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final Random RANDOM = new Random();

    /**
     * @return a random int from min to max, both included; getRandom(1, 100) gives 1..100
     */
    public static int getRandom(int min, int max) {
        // max - min + 1 must be positive for nextInt; getRandom(5, 5) always gives 5.
        return min + RANDOM.nextInt(max - min + 1);
    }

    /**
     * An IMEI is valid when it is 15 digits, not all zeros, and its last digit is the Luhn check
     * digit of the first 14. Null, empty, MEIDs and placeholder values are invalid.
     */
    public static boolean checkIMEI(String imei) {
        if (imei == null || !imei.matches("[0-9]{15}") || imei.matches("0{15}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 14; i++) {
            int d = imei.charAt(i) - '0';
            // Odd indexes are the digits doubled by Luhn, counting from the check digit leftwards;
            // a doubled 7 gives 14 and counts as 5.
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        // A sum of 52 needs check digit 8; a sum of 50 needs 0, which the outer % 10 gives.
        return (10 - sum % 10) % 10 == imei.charAt(14) - '0';
    }

    /**
     * @return s with its characters in reverse order, or null for null
     */
    public static String getReverseString(String s) {
        return s == null ? null : new StringBuilder(s).reverse().toString();
    }

    /**
     * @return the pixel size of dpValue on this screen, rounded to the nearest pixel
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds instead of cutting: 10 dp at density 2.625 is 26.25 px, giving 26; 11
        // dp is 28.875, giving 29.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @return the time in millis written with the given pattern in the given zone
     */
    public static String date2TimeStamp(long millis, String format, TimeZone timeZone) {
        // A new formatter per call because SimpleDateFormat is not thread-safe; ENGLISH keeps
        // month and day names fixed.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        sdf.setTimeZone(timeZone);
        return sdf.format(new Date(millis));
    }

    /**
     * Counts calendar days (midnights passed in the device's time zone) from startMillis to
     * endMillis: the same day gives 0, 23:59 to 00:01 of the next day gives 1, however few hours
     * lie between. Negative when endMillis is the earlier day.
     */
    public static int getIntervalDay(long startMillis, long endMillis) {
        TimeZone tz = TimeZone.getDefault();
        // The offset at each instant moves the day boundary to local midnight, so a daylight
        // saving change between the two times is counted right.
        long startDay = floorDiv(startMillis + tz.getOffset(startMillis), DAY_MILLIS);
        long endDay = floorDiv(endMillis + tz.getOffset(endMillis), DAY_MILLIS);
        return (int) (endDay - startDay);
    }

    private static long floorDiv(long x, long y) {
        // Rounds toward negative infinity so times before 1970 land on the right day: -1 ms is day
        // -1, not 0.
        long q = x / y;
        if ((x % y != 0) && ((x ^ y) < 0)) {
            q--;
        }
        return q;
    }
}
