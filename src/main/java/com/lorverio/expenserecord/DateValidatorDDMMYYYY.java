package com.lorverio.expenserecord;

/**
 * Accepts a real calendar date written day/month/year, e.g. "29/02/2024"; "29/02/2023" and
 * "02/29/2024" are refused.
 */
public class DateValidatorDDMMYYYY {

    public boolean validate(String date) {
        return DateValidatorMMDDYYYY.isRealDate(date, 1, 2);
    }
}
