package com.zenbefen.android.factory.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times for display.
 */
public class DataConvertUtil {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String timestampToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String getNowWeek() {
        return WEEK[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** time is in seconds since the epoch; an empty or malformed time gives "". */
    public static String formatTime(String time, String pattern) {
        try {
            return timestampToString(Long.parseLong(time) * 1000, pattern);
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
