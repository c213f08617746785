/*
 * Holds a wallet's id and name as strings, set through the constructor or setters.
 */
package com.lorverio.expenserecord.Model;

public class Wallet {

    String WalletId,WalletName;

    public Wallet() {
    }

    public Wallet(String walletId, String walletName) {
        WalletId = walletId;
        WalletName = walletName;
    }

    public String getWalletId() {
        return WalletId;
    }

    public void setWalletId(String walletId) {
        WalletId = walletId;
    }

    public String getWalletName() {
        return WalletName;
    }

    public void setWalletName(String walletName) {
        WalletName = walletName;
    }
}
