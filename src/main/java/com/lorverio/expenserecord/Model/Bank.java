/*
 * Plain holder for one bank account: id, name, account number and type, nickname, a card flag and
 * a card number, all stored as strings. The empty constructor lets callers fill a record through
 * setters, and the full constructor takes values in the same order as the bank column constants in
 * Field.
 */
package com.lorverio.expenserecord.Model;

public class Bank {

    /**
     * Every value is a String, including the card flag, so callers compare it as text rather than
     * as a boolean.
     */
    String BankId,BankName,BankAccountNumber,BankAccountType,NickName,isHavingCard,CardNumber;

    public Bank() {
    }

    public Bank(String bankId, String bankName, String bankAccountNumber, String bankAccountType, String nickName, String isHavingCard, String cardNumber) {
        BankId = bankId;
        BankName = bankName;
        BankAccountNumber = bankAccountNumber;
        BankAccountType = bankAccountType;
        NickName = nickName;
        // Needs this. because the parameter has exactly the same name as the field; the other
        // parameters differ from their fields in capitalisation.
        this.isHavingCard = isHavingCard;
        CardNumber = cardNumber;
    }

    public String getBankId() {
        return BankId;
    }

    public void setBankId(String bankId) {
        BankId = bankId;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getBankAccountNumber() {
        return BankAccountNumber;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        BankAccountNumber = bankAccountNumber;
    }

    public String getBankAccountType() {
        return BankAccountType;
    }

    public void setBankAccountType(String bankAccountType) {
        BankAccountType = bankAccountType;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getIsHavingCard() {
        return isHavingCard;
    }

    public void setIsHavingCard(String isHavingCard) {
        this.isHavingCard = isHavingCard;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }
}
