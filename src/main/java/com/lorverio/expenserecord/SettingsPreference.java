/*
 * Wraps a private SharedPreferences file of string settings: popup flags, currency fields,
 * balance, date, add/update flags, and the app lock's pattern, pin and method status. Each setter
 * puts one key and commits at once through a single editor created in the constructor. Each getter
 * returns the stored string or a default. Most defaults are "0", but the auth method status,
 * pattern and pin default to an empty string, so callers must test against the matching default to
 * detect an unset value. clearSettings() removes a fixed group of keys in one commit.
 */
package com.lorverio.expenserecord;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPreference {
    SharedPreferences preferences;
    Context mContext;
    /**
     * Every instance opens this same file, so values written through one instance are visible to
     * the others.
     */
    private static final String SETTING_PREF = "settings_pref";

    private static final String KEY_APP_AUTHENTICATION_POP_UP = "app_auth_pop_up";
    /**
     * Has no dedicated reset apart from clearSettings(); setPattern() and getPattern() are its
     * only other users.
     */
    private static final String KEY_APP_AUTHENTICATION_PATTERN_LOCK_PATTERN = "pattern_lock_pattern";
    private static final String KEY_APP_AUTHENTICATION_PIN_LOCK = "pin_lock_pattern";
    private static final String KEY_APP_AUTHENTICATION_METHOD_STATUS = "app_auth_method_status";

    private static final String KEY_CURRENCY_POP_UP = "currency_pop_up";
    private static final String KEY_BALANCE_POP_UP = "balance_pop_up";
    private static final String KEY_DATE_POP_UP = "date_pop_up";

    private static final String KEY_CURRENCY = "currency";
    private static final String KEY_CURRENCY_NAME = "currency_name";
    private static final String KEY_CURRENCY_SYMBOL = "currency_symbol";

    private static final String KEY_BALANCE = "balance";
    private static final String KEY_DATE = "date";
    private static final String KEY_ADD_CATEGORY = "add_category";
    private static final String KEY_UPDATE_CATEGORY = "update_category";
    private static final String KEY_ADD_WALLET = "add_wallet";
    private static final String KEY_UPDATE_WALLET = "update_wallet";
    private static final String KEY_ADD_BANK_ACCOUNT = "add_bank_account";
    /**
     * Its value differs from KEY_UPDATE_WALLET's "update_wallet", so the bank account and wallet
     * update flags are stored under separate keys.
     */
    private static final String KEY_UPDATE_BANK_ACCOUNT = "update_wallet_account";


    /**
     * Shared by every setter; because each setter commits right after its put, no staged change is
     * left for a later commit to pick up.
     */
    private final SharedPreferences.Editor editor;

    public SettingsPreference(Context context) {
        this.mContext = context;
        preferences = mContext.getSharedPreferences(SETTING_PREF, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }


    /**
     * The flag is stored as given; no value is checked, and getCurrencyPopUp() returns "0" until
     * it is set.
     */
    public void setCurrencyPopup(String hide) {
        editor.putString(KEY_CURRENCY_POP_UP, hide);
        editor.commit();
    }

    public void setBalancePopup(String hide) {
        editor.putString(KEY_BALANCE_POP_UP, hide);
        editor.commit();
    }

    public void setDatePopup(String hide) {
        editor.putString(KEY_DATE_POP_UP, hide);
        editor.commit();
    }


    /**
     * The balance is kept as text and is not parsed here, so any formatting or numeric checks
     * belong to the caller.
     */
    public void setBalance(String value) {
        editor.putString(KEY_BALANCE, value);
        editor.commit();
    }

    public void setDate(String value) {
        editor.putString(KEY_DATE, value);
        editor.commit();
    }

    /**
     * The add and update flags are never removed by clearSettings(), so they keep their values
     * across a settings reset.
     */
    public void setAddCategory(String value) {
        editor.putString(KEY_ADD_CATEGORY, value);
        editor.commit();
    }

    public void setAddWallet(String value) {
        editor.putString(KEY_ADD_WALLET, value);
        editor.commit();
    }

    public void setAddBankAccount(String value) {
        editor.putString(KEY_ADD_BANK_ACCOUNT, value);
        editor.commit();
    }

    public void setUpdateCategory(String value) {
        editor.putString(KEY_UPDATE_CATEGORY, value);
        editor.commit();
    }

    public void setUpdateWallet(String value) {
        editor.putString(KEY_UPDATE_WALLET, value);
        editor.commit();
    }

    public void setUpdateBankAccount(String value) {
        editor.putString(KEY_UPDATE_BANK_ACCOUNT, value);
        editor.commit();
    }


    /**
     * Returns "0" both before the first set and after clearSettings() removes the key.
     */
    public String getCurrencyPopUp() {
        return preferences.getString(KEY_CURRENCY_POP_UP, "0");
    }

    public String getBalancePopUp() {
        return preferences.getString(KEY_BALANCE_POP_UP, "0");
    }

    public String getDatePopUp() {
        return preferences.getString(KEY_DATE_POP_UP, "0");
    }

    public String getBalance() {
        return preferences.getString(KEY_BALANCE, "0");
    }

    public String getDate() {
        return preferences.getString(KEY_DATE, "0");
    }

    public String getAddCategory() {
        return preferences.getString(KEY_ADD_CATEGORY, "0");
    }

    public String getAddWallet() {
        return preferences.getString(KEY_ADD_WALLET, "0");
    }

    public String getAddBankAccount() {
        return preferences.getString(KEY_ADD_BANK_ACCOUNT, "0");
    }

    public String getUpdateCategory() {
        return preferences.getString(KEY_UPDATE_CATEGORY, "0");
    }

    public String getUpdateWallet() {
        return preferences.getString(KEY_UPDATE_WALLET, "0");
    }

    public String getUpdateBankAccount() {
        return preferences.getString(KEY_UPDATE_BANK_ACCOUNT, "0");
    }


    /**
     * Removes all listed keys in a single commit, the auth method status with the lock. The
     * add/update flags are not removed, so they survive this reset.
     */
    public void clearSettings() {
        // remove() only stages the deletion; nothing changes in the file until the single commit
        // at the end applies every removal together.
        editor.remove(KEY_APP_AUTHENTICATION_POP_UP);
        editor.remove(KEY_APP_AUTHENTICATION_PATTERN_LOCK_PATTERN);
        editor.remove(KEY_APP_AUTHENTICATION_PIN_LOCK);
        editor.remove(KEY_APP_AUTHENTICATION_METHOD_STATUS);

        editor.remove(KEY_CURRENCY_POP_UP);
        editor.remove(KEY_CURRENCY);
        editor.remove(KEY_CURRENCY_NAME);
        editor.remove(KEY_CURRENCY_SYMBOL);
        editor.remove(KEY_BALANCE_POP_UP);
        editor.remove(KEY_DATE_POP_UP);

        // The balance and date go back to the "0" default after this reset.
        editor.remove(KEY_BALANCE);
        editor.remove(KEY_DATE);
        editor.commit();
    }

    /**
     * The name, the symbol and the currency value are three separate keys, so each must be set on
     * its own; clearSettings() removes all three.
     */
    public String getCurrencyName() {
        return preferences.getString(KEY_CURRENCY_NAME, "0");
    }

    public void setCurrencyName(String currencyName) {
        editor.putString(KEY_CURRENCY_NAME, currencyName);
        editor.commit();
    }

    public String getCurrencySymbol() {
        return preferences.getString(KEY_CURRENCY_SYMBOL, "0");
    }

    /**
     * The symbol string is stored exactly as passed; no conversion of character references happens
     * here.
     */
    public void setCurrencySymbol(String currencySymbol) {
        editor.putString(KEY_CURRENCY_SYMBOL, currencySymbol);
        editor.commit();
    }

    public String getCurrency() {
        return preferences.getString(KEY_CURRENCY, "0");
    }

    public void setCurrency(String currency) {
        editor.putString(KEY_CURRENCY, currency);
        editor.commit();
    }

    public void setAppAuthenticationPopUp(String property) {
        editor.putString(KEY_APP_AUTHENTICATION_POP_UP, property);
        editor.commit();
    }

    public String getAppAuthPopUp() {
        return preferences.getString(KEY_APP_AUTHENTICATION_POP_UP,"0");
    }

    /**
     * The status string is stored as passed; its format is defined entirely by the callers.
     */
    public void setAppAuthenticationMethodsStatus(String statusString) {
        editor.putString(KEY_APP_AUTHENTICATION_METHOD_STATUS, statusString);
        editor.commit();
    }

    public String getAppAuthenticationMethodsStatus() {
        // Unlike the popup getters, this defaults to an empty string rather than "0".
        return preferences.getString(KEY_APP_AUTHENTICATION_METHOD_STATUS, "");
    }

    /**
     * The pattern is stored exactly as the caller encodes it, and getPattern() returns the same
     * string.
     */
    public void setPattern(String property) {
        editor.putString(KEY_APP_AUTHENTICATION_PATTERN_LOCK_PATTERN, property);
        editor.commit();
    }

    public String getPattern() {
        return preferences.getString(KEY_APP_AUTHENTICATION_PATTERN_LOCK_PATTERN, "");
    }

    /**
     * The pin uses its own key, so setting it leaves the stored pattern unchanged.
     */
    public void setPin(String property) {
        editor.putString(KEY_APP_AUTHENTICATION_PIN_LOCK, property);
        editor.commit();
    }

    /**
     * Returns an empty string when no pin has been stored or after clearSettings().
     */
    public String getPin() {
        return preferences.getString(KEY_APP_AUTHENTICATION_PIN_LOCK, "");
    }
}
