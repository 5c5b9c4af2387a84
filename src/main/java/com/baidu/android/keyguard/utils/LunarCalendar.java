/*
 * Converts a Gregorian date to a lunar year, month, day and leap flag, all worked out in the
 * constructor. It counts days from the lunar new year of 1900, then walks each year's month
 * lengths, read from a per-year bit table, until the count fits inside one month. getLunarDate and
 * toString then format the stored fields in Chinese. A date outside the table's range leaves month
 * at 0, and getLunarDate turns that into an empty string.
 */
package com.baidu.android.keyguard.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 公历日期对应的农历日期（1900 年正月初一至 2100 年末）
 */
public class LunarCalendar {
    /**
     * 农历 1900-2100 每年一项，由朔日与中气的天文计算（北京时间）得出：bit 0-12 依次为该年各月
     * （含闰月，闰月紧接在同号月之后）是否为大月（30 天），bit 13-16 为闰月月份（0 为无闰月）。
     */
    private static final int[] YEAR_INFO = {
            0x116d2, 0x00752, 0x00ea5, 0x0b64a, 0x0064b, 0x00a9b, 0x09556, 0x0056a, 0x00b59, 0x05752,
            0x00752, 0x0db25, 0x00b25, 0x00a4b, 0x0b2ab, 0x00aad, 0x0056a, 0x04b69, 0x00da9, 0x0fd92,
            0x00d92, 0x00d25, 0x0ba4d, 0x00a56, 0x002b6, 0x095b5, 0x006d4, 0x00ea9, 0x05e92, 0x00e92,
            0x0cd26, 0x0052b, 0x00a57, 0x0b2b6, 0x00b5a, 0x006d4, 0x06ec9, 0x00749, 0x0f693, 0x00a93,
            0x0052b, 0x0ca5b, 0x00aad, 0x0056a, 0x09b55, 0x00ba4, 0x00b49, 0x05a93, 0x00a95, 0x0f52d,
            0x00536, 0x00aad, 0x0b5aa, 0x005b2, 0x00da5, 0x07d4a, 0x00d4a, 0x10a95, 0x00a97, 0x00556,
            0x0cab5, 0x00ad5, 0x006d2, 0x08ea5, 0x00ea5, 0x0064a, 0x06c97, 0x00a9b, 0x0f55a, 0x0056a,
            0x00b69, 0x0b752, 0x00b52, 0x00b25, 0x0964b, 0x00a4b, 0x114ab, 0x002ad, 0x0056d, 0x0cb69,
            0x00da9, 0x00d92, 0x09d25, 0x00d25, 0x15a4d, 0x00a56, 0x002b6, 0x0c5b5, 0x006d5, 0x00ea9,
            0x0be92, 0x00e92, 0x00d26, 0x06a56, 0x00a57, 0x114d6, 0x0035a, 0x006d5, 0x0b6c9, 0x00749,
            0x00693, 0x0952b, 0x0052b, 0x00a5b, 0x0555a, 0x0056a, 0x0fb55, 0x00ba4, 0x00b49, 0x0ba93,
            0x00a95, 0x0052d, 0x08aad, 0x00ab5, 0x135aa, 0x005d2, 0x00da5, 0x0dd4a, 0x00d4a, 0x00c95,
            0x0952e, 0x00556, 0x00ab5, 0x055b2, 0x006d2, 0x0cea5, 0x00725, 0x0064b, 0x0ac97, 0x00cab,
            0x0055a, 0x06ad6, 0x00b69, 0x17752, 0x00b52, 0x00b25, 0x0da4b, 0x00a4b, 0x004ab, 0x0a55b,
            0x005ad, 0x00b6a, 0x05b52, 0x00d92, 0x0fd25, 0x00d25, 0x00a55, 0x0b4ad, 0x004b6, 0x005b5,
            0x06daa, 0x00ec9, 0x11e92, 0x00e92, 0x00d26, 0x0ca56, 0x00a57, 0x00556, 0x086d5, 0x00755,
            0x00749, 0x06e93, 0x00693, 0x0f52b, 0x0052b, 0x00a5b, 0x0b55a, 0x0056a, 0x00b65, 0x0974a,
            0x00b4a, 0x11a95, 0x00a95, 0x0052d, 0x0caad, 0x00ab5, 0x005aa, 0x08ba5, 0x00da5, 0x00d4a,
            0x07c95, 0x00c96, 0x0f94e, 0x00556, 0x00ab5, 0x0b5b2, 0x006d2, 0x00ea5, 0x08e4a, 0x0068b,
            0x10c97, 0x004ab, 0x0055b, 0x0cad6, 0x00b6a, 0x00752, 0x09725, 0x00b45, 0x00a8b, 0x0549b,
            0x004ab,
    };

    /**
     * Lunar year of YEAR_INFO[0]; entry i describes year FIRST_YEAR + i.
     */
    private static final int FIRST_YEAR = 1900;

    /** 1900 年正月初一（1900-01-31）距 1970-01-01 的天数 */
    private static final long FIRST_NEW_YEAR = -25537;

    /**
     * Indexed by month - 1.
     */
    private static final String[] MONTHS = {
            "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"
    };

    /**
     * Indexed by digit - 1, so a last digit of 0 has no entry; getDayName handles those days
     * separately.
     */
    private static final String[] DIGITS = {
            "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"
    };

    /**
     * All four fields keep their zero defaults when no month is matched, and month == 0 is the
     * out-of-range marker.
     */
    private int year;
    private int month;
    private int day;
    private boolean leap;

    public LunarCalendar(Calendar calendar) {
        // Only the year, month and day fields of the given calendar, read in its own time zone,
        // are copied into a UTC midnight. The millis then divide evenly into whole days, whatever
        // the input zone or DST.
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Days since the 1900 lunar new year: 1900-01-31 gives -25537 - (-25537) = 0, the first
        // day of the first month. An earlier date gives a negative offset, so the loop never runs.
        long offset = utc.getTimeInMillis() / 86400000L - FIRST_NEW_YEAR;
        for (int i = 0; i < YEAR_INFO.length && offset >= 0; i++) {
            // Bits 13-16 hold the leap month number; a nonzero value adds a thirteenth month to
            // the year.
            int leapMonth = YEAR_INFO[i] >> 13;
            int count = leapMonth == 0 ? 12 : 13;
            for (int m = 0; m < count; m++) {
                // Bit m gives the length of the m-th month in calendar order, with the leap month
                // counted in its place.
                int length = (YEAR_INFO[i] & (1 << m)) != 0 ? 30 : 29;
                if (offset < length) {
                    year = FIRST_YEAR + i;
                    // With leapMonth 4, m = 0..3 gives months 1..4, m = 4 gives leap month 4, and
                    // m = 5 gives month 5; the next line's m >= leapMonth shift produces this.
                    leap = leapMonth != 0 && m == leapMonth;
                    month = leapMonth != 0 && m >= leapMonth ? m : m + 1;
                    // offset is the 0-based day within the month, so it is converted to a 1-based
                    // day.
                    day = (int) offset + 1;
                    return;
                }
                offset -= length;
            }
        }
    }

    /** 如 "闰四月初三"，超出范围时为空串 */
    public String getLunarDate() {
        if (month == 0) {
            return "";
        }
        return (leap ? "闰" : "") + MONTHS[month - 1] + "月" + getDayName();
    }

    private String getDayName() {
        // Days 10, 20 and 30 are handled first because day % 10 - 1 would be -1 for them. Other
        // days combine a prefix with a digit: 3 gives 初三, 15 gives 十五, 23 gives 廿三.
        if (day == 10) {
            return "初十";
        } else if (day == 20) {
            return "二十";
        } else if (day == 30) {
            return "三十";
        }
        return new String[] { "初", "十", "廿" }[day / 10] + DIGITS[day % 10 - 1];
    }

    @Override
    public String toString() {
        return year + "年" + getLunarDate();
    }
}
