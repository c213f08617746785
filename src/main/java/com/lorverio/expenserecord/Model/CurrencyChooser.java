/*
 * Holds one currency option as three strings: a name, a symbol and a Currency value, set through
 * the constructor or setters.
 */
package com.lorverio.expenserecord.Model;

public class CurrencyChooser {
    String CurrencyName, CurrencySymbol, Currency;

    public CurrencyChooser() {
    }

    /**
     * Arguments are positional strings of the same type, so their order (name, symbol, currency)
     * is not checked by the compiler.
     */
    public CurrencyChooser(String currencyName, String currencySymbol, String currency) {
        CurrencyName = currencyName;
        CurrencySymbol = currencySymbol;
        Currency = currency;
    }

    public String getCurrencyName() {
        return CurrencyName;
    }

    public void setCurrencyName(String currencyName) {
        CurrencyName = currencyName;
    }

    public String getCurrencySymbol() {
        return CurrencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        CurrencySymbol = currencySymbol;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }
}
