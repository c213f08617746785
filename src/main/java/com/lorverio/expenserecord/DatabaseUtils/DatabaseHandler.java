/*
 * Stores banks, categories, wallets and transactions in four SQLite tables and answers the app's
 * list, lookup and total queries over them. Add and update methods for banks, categories and
 * wallets first look for a clashing row, then write or skip it, and record "1" (written) or "0"
 * (skipped) in the shared SettingsPreference, so callers must read that flag after the call
 * returns. Methods that take an SQLiteDatabase use the caller's handle and, apart from
 * getTotalBalance, leave it open, returning any cursor for the caller to close. Name-list and
 * total methods open the helper's own database and close it before returning. Each total is a text
 * SUM of amounts, split by the income flag and filtered by date plus an optional category, payment
 * method or wallet.
 */
package com.lorverio.expenserecord.DatabaseUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.lorverio.expenserecord.Model.Bank;
import com.lorverio.expenserecord.Model.Category;
import com.lorverio.expenserecord.Model.Transaction;
import com.lorverio.expenserecord.Model.Wallet;
import com.lorverio.expenserecord.SettingsPreference;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every column apart from the autoincrement ids is declared text, so amounts, balances, flags and
 * dates are stored as the strings callers pass in, and every sum or comparison works on those
 * strings.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * onUpgrade does nothing. On a device already at this version or lower, raising this number
     * keeps the old tables as they are. Changes to the CREATE_ constants reach only fresh installs
     * or a resetDatabase call.
     */
    public static final int VERSION = 3;
    /**
     * SQLiteOpenHelper uses this name for the database file, so all DatabaseHandler instances
     * share one file and one set of tables.
     */
    public static final String Database = "IncomeExpenseDB";
    /**
     * getBankName and getCardBankName read column index 1 of SELECT *, so bank_name must stay the
     * second column here.
     */
    public static final String CREATE_BANK_TABLE = "create table bankTable(bank_id INTEGER PRIMARY KEY AUTOINCREMENT,bank_name text,account_number text,account_type text,nick_name text,is_have_card text,card_number text);";
    public static final String CREATE_CATEGORY_TABLE = "create table categoryTable(category_id INTEGER PRIMARY KEY AUTOINCREMENT,category_name text);";
    public static final String CREATE_WALLET_TABLE = "create table walletTable(wallet_id INTEGER PRIMARY KEY AUTOINCREMENT,wallet_name text);";
    /**
     * Transactions store bank, category, card and wallet by name or number, not by id, so renaming
     * or deleting a bank, category or wallet leaves older transactions holding the old text. The
     * query methods match paymnet_method_name spelled exactly as declared here.
     */
    public static final String CREATE_TRANSACTION_TABLE = "create table transactionTable(transaction_id INTEGER PRIMARY KEY AUTOINCREMENT,amount text,paymnet_method_name text,transaction_date text,description text,chqno text,chqdate text,selected_bank_name text,selected_category_name text,selected_card_number text,selected_wallet_name text,is_income_expense text,balance text);";
    /**
     * CAST(amount as double) turns each text amount into a REAL before summing. The literal 1 is
     * compared against a TEXT-affinity column, so SQLite treats it as the text "1" and rows stored
     * with "1" match. Example: amounts "100" and "25.5" give 125.5.
     */
    public static final String GET_INCOME_TOTAL = "SELECT SUM(CAST(amount as double)) as AMOUNT FROM transactionTable WHERE is_income_expense = 1 ";
    public static final String GET_EXPENSE_TOTAL = "SELECT SUM( CAST(amount as double)) as AMOUNT FROM transactionTable WHERE is_income_expense = 0 ";
    /**
     * Picks the row with the highest transaction_id, which is the newest insert, and returns its
     * stored balance. Nothing recomputes it from the amounts, so it is only as current as the
     * value the caller saved with that row.
     */
    public static final String GET_TOTAL_BALANCE = "SELECT balance FROM transactionTable ORDER BY transaction_id DESC LIMIT 1";

    /*CONSTRUCTOR*/
    SettingsPreference settingsPreference;

    /**
     * The database file is opened, and onCreate runs, only on the first getReadableDatabase or
     * getWritableDatabase call. This log therefore fires on every construction, not when the file
     * is created.
     */
    public DatabaseHandler(Context context) {
        super(context, Database, null, VERSION);
        Log.d("TAG","Database created");
        // Holds the "1"/"0" outcome flags written by the add and update methods, for the screen
        // that called them to read.
        settingsPreference = new SettingsPreference(context);
    }

    /*TABLE CREATION*/
    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs once, when the database file does not exist yet. No table references
        // another, so these four statements can run in any order.
        db.execSQL(CREATE_BANK_TABLE);
        db.execSQL(CREATE_CATEGORY_TABLE);
        db.execSQL(CREATE_WALLET_TABLE);
        db.execSQL(CREATE_TRANSACTION_TABLE);
        Log.d("TAG","Table created");
    }

    /**
     * An empty onUpgrade means a version change alters nothing on disk.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    // Resetting tables - used for reset mechanism
    public void resetDatabase() {
        // Every row in all four tables is lost here, and the tables are rebuilt from the current
        // CREATE_ constants. A schema edited in those constants therefore takes effect on this
        // call.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS bankTable");
        db.execSQL("DROP TABLE IF EXISTS categoryTable");
        db.execSQL("DROP TABLE IF EXISTS walletTable");
        db.execSQL("DROP TABLE IF EXISTS transactionTable");
        db.execSQL(CREATE_BANK_TABLE);
        db.execSQL(CREATE_CATEGORY_TABLE);
        db.execSQL(CREATE_WALLET_TABLE);
        db.execSQL(CREATE_TRANSACTION_TABLE);
        // Closes the helper's cached handle, so the next getReadableDatabase or
        // getWritableDatabase call reopens the file. Any caller still holding that earlier handle
        // must fetch a new one.
        db.close();
    }

    /*BANK*/
    public void addBank(String bank_name, String account_no, String account_type, String nickname, String isHaveCard, String cardNo, SQLiteDatabase db, Context context) {
        // Uniqueness is judged by account number alone, so the same bank name can be added several
        // times with different numbers. The insert needs db to be writable. String.valueOf turns a
        // null number into the text "null" for this lookup.
        Cursor cursor = db.rawQuery("select account_number from bankTable where account_number = ?", new String[]{String.valueOf(account_no)});
        // No existing row with this account number means the bank is inserted and the flag becomes
        // "1". Otherwise nothing is written and the flag becomes "0".
        if (cursor.getCount() == 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("bank_name", bank_name);
            contentValues.put("account_number", account_no);
            contentValues.put("account_type", account_type);
            contentValues.put("nick_name", nickname);
            contentValues.put("is_have_card", isHaveCard);
            contentValues.put("card_number", cardNo);
            db.insert("bankTable", null, contentValues);
            Log.d("TAG", "Data inserted");
            settingsPreference.setAddBankAccount("1");
        } else {
            settingsPreference.setAddBankAccount("0");
        }
        // Only the cursor is closed here; db belongs to the caller and stays open.
        cursor.close();
    }

    /**
     * Returns an open cursor over every bank with no ORDER BY, so row order is whatever SQLite
     * yields. The caller must close it, and must not close db while still reading it.
     */
    public Cursor getBank(SQLiteDatabase db) {
        String[] columns = new String[]{"bank_id", "bank_name", "account_number", "account_type", "nick_name", "is_have_card", "card_number"};
        return db.query("bankTable", columns, null, null, null, null, null);
    }

    /**
     * Returns an open cursor of all categories, id first then name. Closing it is the caller's
     * job.
     */
    public Cursor getCategory(SQLiteDatabase db) {
        String[] columns = new String[]{"category_id", "category_name"};
        return db.query("categoryTable", columns, null, null, null, null, null);

    }

    /**
     * Column 1 of SELECT * is bank_name, following the column order in CREATE_BANK_TABLE. Only banks whose
     * card flag was stored as exactly "1" are listed. Reordering the create statement breaks the
     * index.
     */
    public List<String> getCardBankName() {
        List<String> list = new ArrayList<String>();
        String selectQuery = "SELECT  * FROM bankTable WHERE is_have_card = 1";
        // Opens the helper's own handle instead of taking one from the caller, and closes it again
        // before returning.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // On an empty table moveToFirst returns false and the method returns an empty list, never
        // null.
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Lists bank_name for every row in table order. Two accounts at the same bank give the same
     * name twice, since uniqueness is only kept on account numbers.
     */
    public List<String> getBankName() {
        List<String> list = new ArrayList<String>();
        String selectQuery = "SELECT  * FROM bankTable";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    /*CATEGORY*/
    public void addCategory(String category_name, SQLiteDatabase db, Context context) {
        // SQLite's default "=" on text is case-sensitive, so "Food" and "food" count as different
        // categories and both can be added.
        Cursor cursor = db.rawQuery("select category_name from categoryTable where category_name = ?", new String[]{String.valueOf(category_name)});
        if (cursor.getCount() == 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("category_name", category_name);
            db.insert("categoryTable", null, contentValues);
            Log.d("TAG", "Data inserted");
            settingsPreference.setAddCategory("1");
        } else {
            settingsPreference.setAddCategory("0");
        }
        cursor.close();
    }

    /**
     * Index 1 is category_name, the second column of CREATE_CATEGORY_TABLE. An empty table yields
     * an empty list.
     */
    public List<String> getCategoryName() {
        List<String> list = new ArrayList<String>();
        String selectQuery = "SELECT  * FROM categoryTable";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    /*WALLET*/
    public void addWallet(String wallet_name, SQLiteDatabase db, Context context) {
        // Wallets are unique by exact, case-sensitive name. A clash sets the wallet flag to "0"
        // and inserts nothing.
        Cursor cursor = db.rawQuery("select wallet_name from walletTable where wallet_name = ?", new String[]{String.valueOf(wallet_name)});
        if (cursor.getCount() == 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("wallet_name", wallet_name);
            db.insert("walletTable", null, contentValues);
            Log.d("TAG", "Data inserted");
            settingsPreference.setAddWallet("1");
        } else {
            settingsPreference.setAddWallet("0");
        }
        cursor.close();
    }

    /**
     * Index 1 is wallet_name, following CREATE_WALLET_TABLE, and the helper's own handle is closed
     * before the list is returned.
     */
    public List<String> getWalletName() {
        List<String> list = new ArrayList<String>();
        String selectQuery = "SELECT  * FROM walletTable";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Open cursor of wallet_id and wallet_name; the caller closes it.
     */
    public Cursor getWallet(SQLiteDatabase db) {
        String[] columns = new String[]{"wallet_id", "wallet_name"};
        return db.query("walletTable", columns, null, null, null, null, null);
    }

    /*TRANSACTION*/
    public void addTransaction(String amount, String payment_method_name, String tdate, String description, String chqno, String chqdate, String selected_bank_name, String selected_category_name, String selected_card_number, String selected_wallet_name, String is_income_expense, String balance, SQLiteDatabase db) {
        // No duplicate check and no preference flag here: every call adds one row.
        // is_income_expense must be "1" or "0" for the income and expense totals to count the row,
        // and balance is saved exactly as the caller computed it.
        ContentValues contentValues = new ContentValues();
        contentValues.put("amount", amount);
        contentValues.put("paymnet_method_name", payment_method_name);
        contentValues.put("transaction_date", tdate);
        contentValues.put("description", description);
        contentValues.put("chqno", chqno);
        contentValues.put("chqdate", chqdate);
        contentValues.put("selected_bank_name", selected_bank_name);
        contentValues.put("selected_category_name", selected_category_name);
        contentValues.put("selected_card_number", selected_card_number);
        contentValues.put("selected_wallet_name", selected_wallet_name);
        contentValues.put("is_income_expense", is_income_expense);
        contentValues.put("balance", balance);
        // The row id SQLite assigns is not returned to the caller, so it can only be found again
        // through a query.
        db.insert("transactionTable", null, contentValues);
        Log.d("TAG", "Data inserted");
    }

    /**
     * Columns are listed by name, so indexes into this cursor follow this array, not the table's
     * declared order.
     */
    public Cursor getTransaction(SQLiteDatabase db) {
        String[] columns = new String[]{"transaction_id", "amount", "paymnet_method_name", "transaction_date", "description", "chqno", "chqdate", "selected_bank_name", "selected_category_name", "selected_card_number", "selected_wallet_name", "is_income_expense", "balance"};
        return db.query("transactionTable", columns, null, null, null, null, null);
    }

    /*SINGLE DATE TRANSACTION LOAD*/
    public Cursor getSingleDateWiseTransaction(SQLiteDatabase db, String date) {
        // transaction_date is matched by exact string equality, so date must be written in the
        // same format the transaction was saved with.
        String[] columns = new String[]{"transaction_id", "amount", "paymnet_method_name", "transaction_date", "description", "chqno", "chqdate", "selected_bank_name", "selected_category_name", "selected_card_number", "selected_wallet_name", "is_income_expense", "balance"};
        String selection = "transaction_date= ?";
        String[] selectionArgs = {date};
        // The trailing null is the LIMIT argument, so every matching row is returned.
        return db.query("transactionTable", columns, selection, selectionArgs, null, null, null, null);
    }

    /*MULTIPLE DATE TRANSACTION LOAD*/
    public Cursor getMultipleDateWiseTransaction(SQLiteDatabase db, String firstDate, String secondDate) {
        // BETWEEN on text compares character by character and includes both ends. It gives a
        // chronological range only when dates are stored year first with zero padding, such as
        // "yyyy-MM-dd"; a day-first format would compare the day before the month. A firstDate
        // later than secondDate returns no rows.
        String query = "SELECT * FROM transactionTable WHERE transaction_date BETWEEN ? AND ?";
        // SELECT * returns columns in CREATE_TRANSACTION_TABLE order, unlike the named projection
        // used in getTransaction.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(firstDate), String.valueOf(secondDate)});
        return cursor;
    }

    /*SINGLE DATE TRANSACTION CATEGORY*/
    public Cursor getSingleDateWiseCategoryTransaction(SQLiteDatabase db, String categoryName, String date) {
        // Both date and category name must match exactly. Arguments bind in the order the ? marks
        // appear: date first, then category.
        String query = "SELECT * FROM transactionTable WHERE transaction_date = ? AND selected_category_name = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(date), String.valueOf(categoryName)});
        return cursor;
    }

    /*MULTIPLE DATE TRANSACTION CATEGORY*/
    public Cursor getMultipleDateWiseCategoryTransaction(SQLiteDatabase db, String categoryName, String firstDate, String secondDate) {
        // The bound array follows the ? order: both range ends first, then the category, even
        // though categoryName is the method's second parameter.
        String query = "SELECT * FROM transactionTable WHERE transaction_date BETWEEN ? AND ? AND selected_category_name = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(firstDate), String.valueOf(secondDate), String.valueOf(categoryName)});
        return cursor;
    }

    /*SINGLE DATE WISE PAYMENT METHOD TRANSACTION*/
    public Cursor getSingleDateWisePaymentMethodTransaction(SQLiteDatabase db, String paymentMethodName, String date) {
        // Matches paymnet_method_name, the column name as declared in the table, against the
        // caller's payment method text for one exact date.
        String query = "SELECT * FROM transactionTable WHERE transaction_date = ? AND paymnet_method_name = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(date), String.valueOf(paymentMethodName)});
        return cursor;
    }

    /*MULTIPLE DATE WISE PAYMENT METHOD TRANSACTION*/
    public Cursor getMultipleDateWisePaymentMethodTransaction(SQLiteDatabase db, String paymentMethodName, String firstDate, String secondDate) {
        // Range filter as in getMultipleDateWiseTransaction, narrowed to one payment method. The
        // method name is bound last to match the third ?.
        String query = "SELECT * FROM transactionTable WHERE transaction_date BETWEEN ? AND ? AND paymnet_method_name = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(firstDate), String.valueOf(secondDate), String.valueOf(paymentMethodName)});
        return cursor;
    }

    /*SINGLE DATE WISE WALLET METHOD TRANSACTION*/
    public Cursor getSingleDateWiseWalletTransaction(SQLiteDatabase db, String walletName, String date) {
        // Exact-date transactions made through one wallet, matched by the wallet name saved on
        // each transaction.
        String query = "SELECT * FROM transactionTable WHERE transaction_date = ? AND selected_wallet_name = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(date), String.valueOf(walletName)});
        return cursor;
    }

    /*MULTIPLE DATE WISE WALLET METHOD TRANSACTION*/
    public Cursor getMultipleDateWiseWalletTransaction(SQLiteDatabase db, String walletName, String firstDate, String secondDate) {
        // Inclusive text date range plus wallet name; the argument order follows the ? marks, not
        // the parameter list.
        String query = "SELECT * FROM transactionTable WHERE transaction_date BETWEEN ? AND ? AND selected_wallet_name = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(firstDate), String.valueOf(secondDate), String.valueOf(walletName)});
        return cursor;
    }

    /*SINGLE TRANSACTION DETAILS LOAD*/
    public Cursor getTransactionDetails(String transactionID, SQLiteDatabase db) {
        // transaction_id is the primary key, so at most one row comes back. The id is bound as
        // text, but the column's INTEGER affinity turns an argument like "5" into 5 before
        // comparing.
        String[] columns = new String[]{"transaction_id", "amount", "paymnet_method_name", "transaction_date", "description", "chqno", "chqdate", "selected_bank_name", "selected_category_name", "selected_card_number", "selected_wallet_name", "is_income_expense", "balance"};
        String selection = "transaction_id= ?";
        String[] selectionArgs = {transactionID};
        return db.query("transactionTable", columns, selection, selectionArgs, null, null, null, null);
    }

    /*BALANCE CALCULATION*/
    public String getTotalBalance(SQLiteDatabase db) throws ParseException {
        // Stays "0.00" only when the table is empty; otherwise it becomes the newest row's stored
        // balance string.
        String totalBalance = "0.00";
        Cursor cursor = db.rawQuery(GET_TOTAL_BALANCE, null);
        if (cursor != null && cursor.moveToFirst()) {
            // LIMIT 1 gives at most one row, the newest one, whose stored balance is returned.
            // With no rows at all the "0.00" default is returned.
            cursor.moveToFirst();
            do {
                // Reads the column by name, so this does not depend on where balance sits in the
                // table.
                totalBalance = cursor.getString(cursor.getColumnIndex("balance"));
            } while (cursor.moveToNext());
            // The caller's db is closed here when a row is found, so the caller must not use that
            // handle afterwards.
            cursor.close();
            db.close();
            Log.d("Query Executed", "Ok");
        }
        return totalBalance;
    }

    /*INCOME CALCULATION - BASIC MATHEMATICS*/
    public String getTotalIncome() {
        // An aggregate SUM always returns exactly one row, so moveToFirst succeeds and the loop
        // runs once. With no matching income rows that row holds NULL, and getString returns null
        // instead of the "0.00" default.
        String total = "0.00";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(GET_INCOME_TOTAL, null);
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            do {
                // The REAL sum is read back as text with no fixed decimals. Example: income rows
                // "1500" and "250.75" give "1750.75", while "100" and "20" give "120.0".
                total = cursor.getString(0);
            } while (cursor.moveToNext());
            cursor.close();
            // This closes the helper's shared handle, so any cursor a caller still reads from that
            // same handle stops working.
            db.close();
            Log.d("Query Executed", "Ok");
        }
        return total;
    }

    /*EXPENSE CALCULATION - BASIC MATHEMATICS*/
    public String getTotalExpense() {
        // Same one-row SUM as getTotalIncome but over rows flagged "0". The result is null when
        // there are no expenses.
        String total = "0.00";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(GET_EXPENSE_TOTAL, null);
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            do {
                total = cursor.getString(0);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
            Log.d("Query Executed", "Ok");
        }
        return total;
    }

    /*SINGLE DATE INCOME CALCULATION*/
    public String getSingleDateTotalIncome(String date) {
        // Income sum for one exact date string. Example: income rows "40" and "60" on that date
        // return "100.0", and no income on that date returns null.
        String total = "0.00";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT SUM(CAST(amount as double)) as AMOUNT FROM transactionTable WHERE is_income_expense = 1 AND transaction_date= ?", new String[]{String.valueOf(date)});
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            do {
                total = cursor.getString(0);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
            Log.d("Query Executed 1", "Ok");
        }
        return total;
    }

    /*SINGLE DATE EXPENSE CALCULATION*/
    public String getSingleTotalExpense(String date) {
        // Expense sum for one date; the date must be spelled exactly as the transactions stored
        // it.
        String total = "0.00";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT SUM( CAST(amount as double)) as AMOUNT FROM transactionTable WHERE is_income_expense = 0  AND transaction_date= ?", new String[]{String.valueOf(date)});
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            do {
                total = cursor.getString(0);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
            Log.d("Query Executed", "Ok");
        }
        return total;
    }

    /*MULTPLE DATE INCOME CALCULATION*/
    public String getMultipleTotalIncome(String fromDate, String toDate) {
        // Inclusive text BETWEEN over the two dates. Callers pass the earlier date first; a
        // reversed pair matches nothing, so the sum is null.
        String total = "0.00";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT SUM( CAST(amount as double)) as AMOUNT FROM transactionTable WHERE is_income_expense = 1  AND transaction_date BETWEEN ? AND ?", new String[]{String.valueOf(fromDate), String.valueOf(toDate)});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                total = cursor.getString(0);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
            Log.d("Query Executed", "Ok");
        }
        return total;
    }

    /*MULTPLE DATE EXPENSE CALCULATION*/
    public String getMultipleTotalExpense(String fromDate, String todate) {
        // Expense counterpart of getMultipleTotalIncome, with the same inclusive text range and
        // the same null result when nothing matches.
        String total = "0.00";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT SUM( CAST(amount as double)) as AMOUNT FROM transactionTable WHERE is_income_expense = 0  AND transaction_date BETWEEN ? AND ?", new String[]{String.valueOf(fromDate), String.valueOf(todate)});
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            do {
                total = cursor.getString(0);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
            Log.d("Query Executed", "Ok");
        }
        return total;
    }

    /*SINGLE DATE CATEGORY WISE INCOME CALCULATION*/
    public String getSingleDateCategoryTotalIncome(String date, String categoryName) {
        // Income for one date and one category, both matched exactly. Amounts whose text is not
        // numeric cast to 0 and add nothing.
        String total = "0.00";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT SUM(CAST(amount as double)) as AMOUNT FROM transactionTable WHERE is_income_expense = 1 AND transaction_date= ? AND selected_category_name = ?", new String[]{String.valueOf(date), String.valueOf(categoryName)});
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            do {
                total = cursor.getString(0);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
            Log.d("Query Executed 1", "Ok");
        }
        return total;
    }

    /*SINGLE DATE CATEGORY WISE EXPENSE CALCULATION*/
    public String getSingleDateCategoryTotalExpense(String date, String categoryName) {
        // Expense for one date and one category. A category renamed since a transaction was saved
        // no longer matches that transaction's stored name.
        String total = "0.00";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT SUM( CAST(amount as double)) as AMOUNT FROM transactionTable WHERE is_income_expense = 0  AND transaction_date= ? AND selected_category_name = ?", new String[]{String.valueOf(date), String.valueOf(categoryName)});
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            do {
                total = cursor.getString(0);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
            Log.d("Query Executed", "Ok");
        }
        return total;
    }

    /*MULTIPLE DATE CATEGORY WISE INCOME CALCULATION*/
    public String getMultipleDateCategoryTotalIncome(String fromDate, String toDate, String category) {
        // Income over an inclusive date range for one category. The bind order (from, to,
        // category) mirrors the ? order in the SQL.
        String total = "0.00";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT SUM( CAST(amount as double)) as AMOUNT FROM transactionTable WHERE is_income_expense = 1  AND transaction_date BETWEEN ? AND ? AND selected_category_name = ?", new String[]{String.valueOf(fromDate), String.valueOf(toDate), String.valueOf(category)});
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            do {
                total = cursor.getString(0);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
            Log.d("Query Executed", "Ok");
        }
        return total;
    }

    /*MULTIPLE DATE CATEGORY WISE EXPENSE CALCULATION*/
    public String getMultipleDateCategoryTotalExpense(String fromDate, String todate, String category) {
        // Expense over a date range for one category. Example: expenses "30" and "45.5" in range
        // return "75.5".
        String total = "0.00";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT SUM( CAST(amount as double)) as AMOUNT FROM transactionTable WHERE is_income_expense = 0  AND transaction_date BETWEEN ? AND ? AND selected_category_name = ?", new String[]{String.valueOf(fromDate), String.valueOf(todate), String.valueOf(category)});
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            do {
                total = cursor.getString(0);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
            Log.d("Query Executed", "Ok");
        }
        return total;
    }


    /*SINGLE DATE PAYMENT METHOD WISE INCOME CALCULATION*/
    public String getSingleDatePaymentMethodTotalIncome(String date, String paymentMethodName) {
        // Income for one date through one payment method, compared against the text stored in
        // paymnet_method_name.
        String total = "0.00";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT SUM(CAST(amount as double)) as AMOUNT FROM transactionTable WHERE is_income_expense = 1 AND transaction_date= ? AND paymnet_method_name = ?", new String[]{String.valueOf(date), String.valueOf(paymentMethodName)});
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            do {
                total = cursor.getString(0);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
            Log.d("Query Executed 1", "Ok");
        }
        return total;
    }

    /*SINGLE DATE PAYMENT METHOD WISE EXPENSE CALCULATION*/
    public String getSingleDatePaymentMethodTotalExpense(String date, String paymentMethodName) {
        // Expense for one date and payment method; both filters use exact, case-sensitive
        // equality.
        String total = "0.00";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT SUM( CAST(amount as double)) as AMOUNT FROM transactionTable WHERE is_income_expense = 0  AND transaction_date= ? AND paymnet_method_name = ?", new String[]{String.valueOf(date), String.valueOf(paymentMethodName)});
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            do {
                total = cursor.getString(0);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
            Log.d("Query Executed", "Ok");
        }
        return total;
    }

    /*MULTIPLE DATE PAYMENT METHOD WISE INCOME CALCULATION*/
    public String getMultipleDatePaymentMethodTotalIncome(String fromDate, String toDate, String paymentMethodName) {
        // Income over an inclusive date range for one payment method. An empty match returns null,
        // not "0.00".
        String total = "0.00";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT SUM( CAST(amount as double)) as AMOUNT FROM transactionTable WHERE is_income_expense = 1  AND transaction_date BETWEEN ? AND ? AND paymnet_method_name = ?", new String[]{String.valueOf(fromDate), String.valueOf(toDate), String.valueOf(paymentMethodName)});
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            do {
                total = cursor.getString(0);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
            Log.d("Query Executed", "Ok");
        }
        return total;
    }

    /*MULTIPLE DATE PAYMENT METHOD WISE EXPENSE CALCULATION*/
    public String getMultipleDatePaymentMethodTotalExpense(String fromDate, String todate, String paymentMethodName) {
        // Expense over a date range for one payment method, read from the single SUM row.
        String total = "0.00";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT SUM( CAST(amount as double)) as AMOUNT FROM transactionTable WHERE is_income_expense = 0  AND transaction_date BETWEEN ? AND ? AND paymnet_method_name = ?", new String[]{String.valueOf(fromDate), String.valueOf(todate), String.valueOf(paymentMethodName)});
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            do {
                total = cursor.getString(0);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
            Log.d("Query Executed", "Ok");
        }
        return total;
    }

    /*SINGLE DATE WALLET WISE INCOME CALCULATION*/
    public String getSingleDateWalletTotalIncome(String date, String walletName) {
        // Income for one date and one wallet name, as saved in selected_wallet_name.
        String total = "0.00";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT SUM(CAST(amount as double)) as AMOUNT FROM transactionTable WHERE is_income_expense = 1 AND transaction_date= ? AND selected_wallet_name = ?", new String[]{String.valueOf(date), String.valueOf(walletName)});
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            do {
                total = cursor.getString(0);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
            Log.d("Query Executed 1", "Ok");
        }
        return total;
    }

    /*SINGLE DATE WALLET WISE EXPENSE CALCULATION*/
    public String getSingleDateWalletTotalExpense(String date, String walletName) {
        // Expense for one date and wallet. Transactions saved without a wallet name hold NULL
        // there, never equal any name, and are left out.
        String total = "0.00";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT SUM( CAST(amount as double)) as AMOUNT FROM transactionTable WHERE is_income_expense = 0  AND transaction_date= ? AND selected_wallet_name = ?", new String[]{String.valueOf(date), String.valueOf(walletName)});
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            do {
                total = cursor.getString(0);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
            Log.d("Query Executed", "Ok");
        }
        return total;
    }

    /*MULTIPLE DATE WALLET WISE INCOME CALCULATION*/
    public String getMultipleDateWalletTotalIncome(String fromDate, String toDate, String walletName) {
        // Income over an inclusive date range for one wallet. The bound order is from, to, wallet.
        String total = "0.00";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT SUM( CAST(amount as double)) as AMOUNT FROM transactionTable WHERE is_income_expense = 1  AND transaction_date BETWEEN ? AND ? AND selected_wallet_name = ?", new String[]{String.valueOf(fromDate), String.valueOf(toDate), String.valueOf(walletName)});
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            do {
                total = cursor.getString(0);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
            Log.d("Query Executed", "Ok");
        }
        return total;
    }

    /*MULTIPLE DATE WALLET WISE EXPENSE CALCULATION*/
    public String getMultipleDateWalletTotalExpense(String fromDate, String todate, String walletName) {
        // Expense over a date range for one wallet; the helper's handle is closed once the sum is
        // read.
        String total = "0.00";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT SUM( CAST(amount as double)) as AMOUNT FROM transactionTable WHERE is_income_expense = 0  AND transaction_date BETWEEN ? AND ? AND selected_wallet_name = ?", new String[]{String.valueOf(fromDate), String.valueOf(todate), String.valueOf(walletName)});
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            do {
                total = cursor.getString(0);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
            Log.d("Query Executed", "Ok");
        }
        return total;
    }

    /**
     * With no % or _ in the id text, LIKE acts as an exact match, so id "1" deletes bank 1 but not
     * bank 10. Transactions that recorded this bank's name keep it.
     */
    public void deleteBankDetails(Bank bank, SQLiteDatabase db, Context context) {
        db.delete("bankTable", "bank_id LIKE ?", new String[]{String.valueOf(bank.getBankId())});
        Log.d("TAG", "Data Deleted");
    }

    /**
     * Removes the category row only. Transactions saved with this category name still carry it and
     * still count in category totals for that name.
     */
    public void deleteCategoryDetails(Category category, SQLiteDatabase db, Context context) {
        db.delete("categoryTable", "category_id LIKE ?", new String[]{String.valueOf(category.getCategoryId())});
        Log.d("TAG", "Data Deleted");
    }

    /**
     * Removes only the wallet row. Its name stays on past transactions, so wallet queries by that
     * name still find them.
     */
    public void deleteWalletDetails(Wallet wallet, SQLiteDatabase db, Context context) {
        db.delete("walletTable", "wallet_id LIKE ?", new String[]{String.valueOf(wallet.getWalletId())});
        Log.d("TAG", "Data Deleted");
    }

    /**
     * Deleting a transaction does not adjust any later row's stored balance, so the newest balance
     * read by getTotalBalance is left as saved.
     */
    public void deleteTransaction(Transaction transaction, SQLiteDatabase db, Context context) {
        db.delete("transactionTable", "transaction_id LIKE ?", new String[]{String.valueOf(transaction.getTransaction_Id())});
        Log.d("TAG", "Data Deleted");
    }

    /*UPDATE BANK DETAILS*/
    public void updateBank(String bankId, String bankName, String accountNumber, String accountType, String nickName, String isCard, String cardNumber, SQLiteDatabase db, Context context) {
        // The bank's own row is left out of the clash check, so saving a bank with its unchanged
        // account number passes. Example: bank 3 saved again with its own number finds no other
        // row and is updated.
        Cursor cursor = db.rawQuery("select account_number from bankTable where account_number = ? and bank_id != ?", new String[]{String.valueOf(accountNumber), String.valueOf(bankId)});
        if (cursor.getCount() == 0) {

            ContentValues contentValues = new ContentValues();
            contentValues.put("bank_name", bankName);
            contentValues.put("account_number", accountNumber);
            contentValues.put("account_type", accountType);
            contentValues.put("nick_name", nickName);
            contentValues.put("is_have_card", isCard);
            contentValues.put("card_number", cardNumber);
            // Like the deletes, LIKE with a plain numeric id matches exactly one bank_id.
            db.update("bankTable", contentValues, "bank_id LIKE?", new String[]{bankId});
            settingsPreference.setUpdateBankAccount("1");
        } else {
            settingsPreference.setUpdateBankAccount("0");
        }
        cursor.close();
    }

    /*UPDATE CATEGORY DETAILS*/
    public void updateCategory(String categoryId, String categoryName, SQLiteDatabase db, Context context) {
        // This check does not leave out the row being edited, so saving a category under its
        // current name finds itself and sets the flag to "0" with no write. Transactions keep the
        // category name they were saved with.
        Cursor cursor = db.rawQuery("select category_name from categoryTable where category_name = ?", new String[]{String.valueOf(categoryName)});
        if (cursor.getCount() == 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("category_name", categoryName);
            // Renames the row whose category_id matches exactly; the new name must not be held by
            // any category, including this one.
            db.update("categoryTable", contentValues, "category_id LIKE?", new String[]{categoryId});
            settingsPreference.setUpdateCategory("1");
        } else {
            settingsPreference.setUpdateCategory("0");
        }
        cursor.close();
    }

    /*UPDATE WALLET DETAILS*/
    public void updateWallet(String walletId, String walletName, SQLiteDatabase db, Context context) {
        // As in updateCategory, the row being edited is not excluded, so resubmitting the same
        // wallet name counts as a duplicate.
        Cursor cursor = db.rawQuery("select wallet_name from walletTable where wallet_name = ?", new String[]{String.valueOf(walletName)});
        if (cursor.getCount() == 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("wallet_name", walletName);
            db.update("walletTable", contentValues, "wallet_id LIKE?", new String[]{walletId});
            settingsPreference.setUpdateWallet("1");
        } else {
            // This is the only method here that shows a Toast. Toast.makeText needs a thread with
            // a Looper, normally the UI thread, so this must not run on a plain background thread.
            Toast.makeText(context, "Duplicate Entry", Toast.LENGTH_SHORT).show();
            settingsPreference.setUpdateWallet("0");
        }
        cursor.close();
    }

    /*UPDATE TRANSACTION DETAILS*/
    public void updateTransaction(String transactionId, String amount, String paymentMethodName, String transactionDate, String description, String chqNo, String chqDate, String bankName, String categoryName, String cardNumber, String walletName, String isIncome, String balance, SQLiteDatabase db) {

        // Overwrites every column of the matched row with no clash check and no preference flag.
        // The balance stays as passed, and the balances of later rows are not recomputed.
        ContentValues contentValues = new ContentValues();
        contentValues.put("amount", amount);
        contentValues.put("paymnet_method_name", paymentMethodName);
        contentValues.put("transaction_date", transactionDate);
        contentValues.put("description", description);
        contentValues.put("chqno", chqNo);
        contentValues.put("chqdate", chqDate);
        contentValues.put("selected_bank_name", bankName);
        contentValues.put("selected_category_name", categoryName);
        contentValues.put("selected_card_number", cardNumber);
        contentValues.put("selected_wallet_name", walletName);
        contentValues.put("is_income_expense", isIncome);
        contentValues.put("balance", balance);
        // No row is changed when transactionId matches no existing transaction; nothing reports
        // it.
        db.update("transactionTable", contentValues, "transaction_id LIKE?", new String[]{transactionId});
    }
}
