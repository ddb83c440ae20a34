/*
 * Checks that DateUtil.formatDateToString writes an instant from today as 今天 with the hour and
 * minute, and one from another day as month/day with the hour and minute.
 */
package com.zalvotro.wenda.utils;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

public class DateUtilTest {

    @Test
    public void todayShowsTimeOtherDaysShowDate() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 9);
        today.set(Calendar.MINUTE, 5);
        assertEquals("今天  09:05", DateUtil.formatDateToString(today.getTimeInMillis()));

        Calendar other = Calendar.getInstance();
        // Going back a year keeps this date off today, even when the test runs on 7 March.
        other.add(Calendar.YEAR, -1);
        other.set(Calendar.MONTH, Calendar.MARCH);
        other.set(Calendar.DAY_OF_MONTH, 7);
        other.set(Calendar.HOUR_OF_DAY, 18);
        other.set(Calendar.MINUTE, 30);
        assertEquals("03/07  18:30", DateUtil.formatDateToString(other.getTimeInMillis()));
    }
}
