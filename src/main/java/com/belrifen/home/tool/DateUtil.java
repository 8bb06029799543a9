package com.belrifen.home.tool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** Minutes between two dates, whichever comes first. */
    public static long getBetWeenMinute(Date date1, Date date2) {
        return Math.abs(date1.getTime() - date2.getTime()) / (60 * 1000);
    }

    /** Today at the given time of day, in hours (e.g. 6.5 = 06:30). */
    public static Calendar calculateSunriseAndSunSet(double hours) {
        int minutes = (int) Math.round(hours * 60);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, minutes / 60);
        calendar.set(Calendar.MINUTE, minutes % 60);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** Day of the week, 1 = Sunday ... 7 = Saturday. */
    public static int getWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /** A file name made of the current date and time, e.g. 20240131_235959.jpg. */
    public static String getFileNameWithTime(String extension) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "." + extension;
    }
}
