package com.lorverio.expenserecord;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Accepts a real calendar date written month/day/year, e.g. "02/29/2024"; "02/29/2023" and
 * "29/02/2024" are refused.
 */
public class DateValidatorMMDDYYYY {
    private static final Pattern DATE = Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{4})");

    public boolean validate(String date) {
        return isRealDate(date, 2, 1);
    }

    /** dayGroup and monthGroup say which of the three numbers is the day and which the month. */
    static boolean isRealDate(String date, int dayGroup, int monthGroup) {
        Matcher m = DATE.matcher(date);
        if (!m.matches()) {
            return false;
        }
        int day = Integer.parseInt(m.group(dayGroup));
        int month = Integer.parseInt(m.group(monthGroup));
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, Integer.parseInt(m.group(3)));
        calendar.set(Calendar.MONTH, month - 1);
        return month >= 1 && month <= 12 && day >= 1 && day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
