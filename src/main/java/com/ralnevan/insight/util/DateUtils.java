/*
 * Supplies a date-time format with millisecond precision, US locale and the default time zone.
 */
package com.ralnevan.insight.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateUtils {

    private DateUtils() {
    }

    /**
     * A new format each call, as SimpleDateFormat is not thread safe.
     */
    public static DateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    }
}
