/*
 * Formats millisecond timestamps in the device's default time zone. One method gives a short
 * label, either marked as today or shown as month and day. The other gives a year-month-day date
 * with a chosen separator.
 */
package com.zalvotro.wenda.utils;

import java.util.Calendar;

public class DateUtil {

    public static String formatDateToString(long time){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        Calendar curCal = Calendar.getInstance();
        String value = "";
        // Today means the same year and the same day of year. A time at 23:59 on the previous day
        // takes the other branch and prints something like "03/05  23:59".
        if(cal.get(Calendar.YEAR) == curCal.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == curCal.get(Calendar.DAY_OF_YEAR)){
            value =  String.format("今天  %02d:%02d",cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE));
        }else{
            // Calendar months count from zero, hence the +1, so March prints as 03.
            value =  String.format("%02d/%02d  %02d:%02d",cal.get(Calendar.MONTH)+1,cal.get(Calendar.DAY_OF_MONTH),cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE));
        }
        return value;
    }


    public static String formatDate(long time, String split){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // %04d and %02d pad with zeros, so with split "-" month 2 and day 7 print as "-02-07"
        // after the year.
        return String.format("%04d%s%02d%s%02d",cal.get(Calendar.YEAR),split,cal.get(Calendar.MONTH)+1,split,cal.get(Calendar.DAY_OF_MONTH));
    }

}
