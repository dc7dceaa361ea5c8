/*
 * Stateless date helpers working on date strings and Calendar constants: an expiry check, a
 * leap-year test, a comparison of two date-only strings, a signed offset from now, and English day
 * and month names. Each call builds its own SimpleDateFormat, so nothing is shared between calls.
 */
package com.lornevia.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LMTGlobalFunctions {

    /**
     * Splits end minus now into whole days plus remainder hours and minutes; Java's division
     * truncates toward zero, so a past end gives a negative remainder. Example: an end 3h30m ago
     * gives diff −12,600,000 ms, days 0, hours −3 and minutes −30, so the result is true. Any
     * future end gives non-negative parts and false. A past end also gives false when it lies a
     * whole number of days plus under one minute ago.
     */
    public static boolean isExpired(String endDate) {
        long days = 0L, hours, minutes, seconds, weeks, months, year;
        try {
            Date startDate = Calendar.getInstance().getTime();

            // Uses a 12-hour clock with an AM/PM marker; the US locale makes the marker parse as
            // AM or PM.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
            Date convertedDate = simpleDateFormat.parse(endDate);

            long diff = convertedDate.getTime() - startDate.getTime();
            System.out.println("startDate : " + startDate);
            System.out.println("endDate : " + convertedDate);
            System.out.println("different : " + diff);
            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;
            days = diff / daysInMilli;
            diff = diff % daysInMilli;
            weeks = days / 7;
            months = days / 30;
            year = days / 365;
            hours = diff / hoursInMilli;
            diff = diff % hoursInMilli;
            minutes = diff / minutesInMilli;
            diff = diff % minutesInMilli;
            seconds = diff / secondsInMilli;
            System.out.printf("%d days, %d hours, %d minutes, %d seconds%n", days, hours, minutes, seconds);
            // For a negative difference every outer test passes, so in practice only the sign of
            // hours or minutes decides the result.
            if (year < 1 && months < 1) {
                if (weeks < 2) {
                    if (days < 1) {
                        if (minutes < 0 || hours < 0) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Date startDate = Calendar.getInstance().getTime();

                // The parsed value is midnight at the start of that date in the default time zone.
                // Example: an end date of today checked at 10:00 gives hours −10 and returns true.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date convertedDate = simpleDateFormat.parse(endDate);

                long diff = convertedDate.getTime() - startDate.getTime();
                System.out.println("startDate : " + startDate);
                System.out.println("endDate : " + convertedDate);
                System.out.println("different : " + diff);
                long secondsInMilli = 1000;
                long minutesInMilli = secondsInMilli * 60;
                long hoursInMilli = minutesInMilli * 60;
                long daysInMilli = hoursInMilli * 24;
                days = diff / daysInMilli;
                diff = diff % daysInMilli;
                weeks = days / 7;
                months = days / 30;
                year = days / 365;
                hours = diff / hoursInMilli;
                diff = diff % hoursInMilli;
                minutes = diff / minutesInMilli;
                diff = diff % minutesInMilli;
                seconds = diff / secondsInMilli;
                System.out.printf("%d days, %d hours, %d minutes, %d seconds%n", days, hours, minutes, seconds);
                if (year < 1 && months < 1) {
                    if (weeks < 2) {
                        if (days < 1) {
                            if (minutes < 0 || hours < 0) {
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // Also reached when both parse attempts fail.
        return false;
    }

    /**
     * Applies the Gregorian rule: a year must be divisible by 4, and a year divisible by 100
     * counts only if it is also divisible by 400.
     */
    public static boolean isLeapYear(int year) {
        if (!(year % 4 == 0)) {
            return false;
        } else if (year % 400 == 0) {
            return true;
        } else return year % 100 != 0;
    }

    /**
     * Returns Date.compareTo of the two parsed dates, which is −1, 0 or 1, so −2 can only mean a
     * ParseException; other exceptions are not caught here.
     */
    public static int compareDates(String d1, String d2) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        try {
            Date date1 = formatter.parse(d1);
            Date date2 = formatter.parse(d2);

            return date1.compareTo(date2);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return -2;
    }

    /**
     * Despite its name, returns milliseconds from now until the parsed time: positive for a future
     * time, negative for a past one. Example: a timestamp two hours ahead gives about 7,200,000.
     */
    public static long hoursAgo(String date_time) {


        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date_time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Taken after c, so if the parse fails c keeps its earlier current time and the result is
        // a small value at or below zero.
        Calendar now = Calendar.getInstance();

        Log.e("date.getTimeInMillis()", "" + c.getTimeInMillis());
        Log.e("now.getTimeInMillis()", "" + now.getTimeInMillis());
        return c.getTimeInMillis() - now.getTimeInMillis();
    }

    // Maps a Calendar.DAY_OF_WEEK value to its English name
    public static String getDayFromDate(int dayOfWeek) {
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return "Sunday";
            case Calendar.MONDAY:
                return "Monday";
            case Calendar.TUESDAY:
                return "Tuesday";
            case Calendar.WEDNESDAY:
                return "Wednesday";
            case Calendar.THURSDAY:
                return "Thursday";
            case Calendar.FRIDAY:
                return "Friday";
            case Calendar.SATURDAY:
                return "Saturday";
        }
        // Any value outside Calendar.SUNDAY through Calendar.SATURDAY gives an empty string.
        return "";
    }

    /**
     * Calendar months start at JANUARY = 0, so a 1-based month number yields the following month's
     * name, and 12 yields an empty string.
     */
    public static String getMonthFromDate(int monthOfYear) {
        switch (monthOfYear) {
            case Calendar.JANUARY:
                return "January";
            case Calendar.FEBRUARY:
                return "February";
            case Calendar.MARCH:
                return "March";
            case Calendar.APRIL:
                return "April";
            case Calendar.MAY:
                return "May";
            case Calendar.JUNE:
                return "June";
            case Calendar.JULY:
                return "July";
            case Calendar.AUGUST:
                return "August";
            case Calendar.SEPTEMBER:
                return "September";
            case Calendar.OCTOBER:
                return "October";
            case Calendar.NOVEMBER:
                return "November";
            case Calendar.DECEMBER:
                return "December";
        }
        return "";
    }
}
