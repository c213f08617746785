/*
 * Shared string constants: two currency signs as HTML character references, plus a version string.
 */
package com.lorverio.expenserecord;

public class CurrencySymbol {

    public static final String KEY_DOLLAR_SYMBOL = "&#36;";
    public static final String KEY_RUPEE_SYMBOL = "&#8377;";
    public static final String KEY_VERSION_NUMBER = "1.5";

}
