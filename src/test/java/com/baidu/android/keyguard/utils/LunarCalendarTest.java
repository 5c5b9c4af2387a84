package com.baidu.android.keyguard.utils;

import java.util.GregorianCalendar;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Known lunar dates: new years, a leap month, a year ending on the 29th, the first day of the table.
 */
public class LunarCalendarTest {

    private static String lunar(int year, int month, int day) {
        return new LunarCalendar(new GregorianCalendar(year, month - 1, day)).getLunarDate();
    }

    @Test
    public void convertsKnownDates() {
        assertEquals("正月初一", lunar(2024, 2, 10));
        assertEquals("正月初十", lunar(2024, 2, 19));
        assertEquals("八月十五", lunar(2024, 9, 17));
        assertEquals("腊月廿九", lunar(2025, 1, 28));
        assertEquals("正月初一", lunar(2025, 1, 29));
        assertEquals("二月三十", lunar(2023, 3, 21));
        assertEquals("闰二月初一", lunar(2023, 3, 22));
        assertEquals("三月初一", lunar(2023, 4, 20));
        assertEquals("闰六月初一", lunar(2017, 7, 23));
        assertEquals("正月初一", lunar(1900, 1, 31));
        assertEquals("", lunar(1900, 1, 30));
    }
}
