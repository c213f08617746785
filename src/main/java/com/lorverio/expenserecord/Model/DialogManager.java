/*
 * Holds six string slots, one for adding and one for updating each of bank, category and wallet.
 * There is no constructor, so every slot starts null. The fields are public and also have getters
 * and setters, so callers can use either route.
 */
package com.lorverio.expenserecord.Model;

public class DialogManager {
    public String AddBank;
    public String AddCategory;
    public String AddWallet;
    public String UpdateBank;
    public String UpdateCategory;
    public String UpdateWallet;

    public String getAddBank() {
        return AddBank;
    }

    public void setAddBank(String addBank) {
        AddBank = addBank;
    }

    public String getAddCategory() {
        return AddCategory;
    }

    public void setAddCategory(String addCategory) {
        AddCategory = addCategory;
    }

    public String getAddWallet() {
        return AddWallet;
    }

    public void setAddWallet(String addWallet) {
        AddWallet = addWallet;
    }

    public String getUpdateBank() {
        return UpdateBank;
    }

    public void setUpdateBank(String updateBank) {
        UpdateBank = updateBank;
    }

    public String getUpdateWallet() {
        return UpdateWallet;
    }

    public void setUpdateWallet(String updateWallet) {
        UpdateWallet = updateWallet;
    }

    public String getUpdateCategory() {
        return UpdateCategory;
    }

    public void setUpdateCategory(String updateCategory) {
        UpdateCategory = updateCategory;
    }
}
