/*
 * Carries one transaction as thirteen strings: id, amount, payment method, date, description,
 * cheque number and date, the names of the chosen bank, category, card and wallet, an
 * income/expense flag and a balance. The only constructor takes all thirteen, so every instance is
 * fully populated at creation, even if some values are null. Amount and balance stay text, so any
 * arithmetic means parsing them first.
 */
package com.lorverio.expenserecord.Model;

public class Transaction {

    String Transaction_Id, amount, payment_method, transaction_date, description,
            chqno, chqdate, selected_bank_name, selected_category_name,
            selected_card_number, selected_wallet_name, is_income_expense,
            balance;

    /**
     * All thirteen parameters are Strings, so swapped arguments still compile; keep the order used
     * by the TRANSACTION_ID to BALANCE constants in Field.
     */
    public Transaction(String transaction_Id, String amount, String payment_method, String transaction_date, String description, String chqno, String chqdate, String selected_bank_name, String selected_category_name, String selected_card_number, String selected_wallet_name, String is_income_expense, String balance) {
        Transaction_Id = transaction_Id;
        this.amount = amount;
        this.payment_method = payment_method;
        // The report adapter shows this text unchanged, or re-parses it with the pattern
        // "dd/mm/yyyy" depending on the date setting.
        this.transaction_date = transaction_date;
        this.description = description;
        this.chqno = chqno;
        this.chqdate = chqdate;
        this.selected_bank_name = selected_bank_name;
        this.selected_category_name = selected_category_name;
        this.selected_card_number = selected_card_number;
        this.selected_wallet_name = selected_wallet_name;
        // The report adapter reads "1" as income and "0" as expense; any other value fills neither
        // amount column.
        this.is_income_expense = is_income_expense;
        this.balance = balance;
    }

    public String getTransaction_Id() {
        return Transaction_Id;
    }

    public void setTransaction_Id(String transaction_Id) {
        Transaction_Id = transaction_Id;
    }

    /**
     * Returned text is shown as-is in the report, optionally after a currency symbol and a space.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getTransaction_date() {
        return transaction_date;
    }

    public void setTransaction_date(String transaction_date) {
        this.transaction_date = transaction_date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChqno() {
        return chqno;
    }

    public void setChqno(String chqno) {
        this.chqno = chqno;
    }

    public String getChqdate() {
        return chqdate;
    }

    public void setChqdate(String chqdate) {
        this.chqdate = chqdate;
    }

    public String getSelected_bank_name() {
        return selected_bank_name;
    }

    public void setSelected_bank_name(String selected_bank_name) {
        this.selected_bank_name = selected_bank_name;
    }

    public String getSelected_category_name() {
        return selected_category_name;
    }

    public void setSelected_category_name(String selected_category_name) {
        this.selected_category_name = selected_category_name;
    }

    public String getSelected_card_number() {
        return selected_card_number;
    }

    public void setSelected_card_number(String selected_card_number) {
        this.selected_card_number = selected_card_number;
    }

    public String getSelected_wallet_name() {
        return selected_wallet_name;
    }

    public void setSelected_wallet_name(String selected_wallet_name) {
        this.selected_wallet_name = selected_wallet_name;
    }

    public String getIs_income_expense() {
        return is_income_expense;
    }

    public void setIs_income_expense(String is_income_expense) {
        this.is_income_expense = is_income_expense;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
