package com.ralritia.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {
    private static final String TAG = DateTimeUtil.class.getSimpleName();

    /**
     * Shared date formats
     */
    public static final SimpleDateFormat internalDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat displayDateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    public static final SimpleDateFormat meetingDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    public static final SimpleDateFormat matchDateFormat = new SimpleDateFormat("dd-MM-yyyy");
    public static final SimpleDateFormat matchDateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
    public static final SimpleDateFormat timestampTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");


    public DateTimeUtil() {
    }

    /**
     * get Date object from String with Main Date Format
     *
     * @param s
     * @return
     */
    public static Date convertStringToDate(String s) {
        if (StringUtils.isBlank(s)) {
            return null;
        }

        Date result = null;
        try {
            result = displayDateTimeFormat.parse(s);
        } catch (ParseException e) {
            Log.d(TAG, e.getMessage());
        }

        return result;
    }

    /**
     * get MM-dd-yyyy from String with dd/MM/yyyy format
     *
     * @param s
     * @return
     */
    public static String formatDate(String s) {
        if (!StringUtils.isEmpty(s)) {
            try {
                SimpleDateFormat simpleFormatter = new SimpleDateFormat("dd/MM/yyyy");
                SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
                return formatter.format(simpleFormatter.parse(s));
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * get dd/mm/yyyy from String with date
     *
     * @param s
     * @return
     */
    public static String formatPostDateTOMeetingInfo(String s) {
        if (!StringUtils.isEmpty(s)) {
            try {
                SimpleDateFormat simpleFormatter = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                return formatter.format(simpleFormatter.parse(s));
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * get Date object from String with customized DateFormat
     *
     * @param s            date
     * @param dateFormater
     * @return
     */
    public static Date convertStringToDate(String s, SimpleDateFormat dateFormater) {
        if (StringUtils.isBlank(s)) {
            return null;
        }
        if (dateFormater == null) {
            return null;
        }

        Date result = null;
        try {
            result = dateFormater.parse(s);
        } catch (ParseException e) {
            Log.d(TAG, e.getMessage());
        }

        return result;
    }

    /**
     * get next N days
     *
     * @param date   String Date
     * @param days   next N days
     * @param format output format
     * @return return next date by specified format
     */
    public static String getNextNDaysDateTime(String date, int days, SimpleDateFormat format) {
        if (format == null) {
            return "";
        }

        Date d = convertStringToDate(date, format);
        if (d == null) {
            return "";
        }

        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DATE, days);
        return format.format(c.getTime());

    }

    /**
     * Convert timestamp time from service to display time
     *
     * @param timestampDate
     * @return
     */
    public static String convertTimestampDateToDisplayDate(String timestampDate) {
        if (StringUtils.isEmpty(timestampDate)) {
            return "";
        }

        try {
            return displayDateTimeFormat.format(timestampTimeFormat.parse(timestampDate));
        } catch (ParseException e) {
            // ignore
        }

        return timestampDate;
    }

    /**
     * <h3>Change match datetime to match date</h3>
     *
     * @param matchDateTime
     * @return
     */
    public static String covertMatchDateTimeToDate(String matchDateTime) {
        if (StringUtils.isEmpty(matchDateTime)) {
            return "";
        }

        try {
            return matchDateFormat.format(matchDateTimeFormat.parse(matchDateTime));
        } catch (ParseException e) {
            // ignore
        }

        return matchDateTime;
    }

    public static Date parseMatchDateTime(String matchDateTime) {
        try {
            return matchDateTimeFormat.parse(matchDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * <h3>Change matchdate to matchmonth</h3>
     *
     * @param matchDate (yyyy-mm-dd HH:mm:ss)
     * @return
     */
    public static String getMonthFromTimestamp(String matchDate) {
        if (!StringUtils.isEmpty(matchDate)) {
            try {
                Date convertedDate = internalDateFormat.parse(matchDate);
                return "" + (convertedDate.getMonth() + 1);
            } catch (Exception e) {
            }
        }
        return "";
    }
}
