/*
 * Shows every stored transaction in a list under a running balance header, reading both from
 * DatabaseHandler when the screen is created. onCreate builds the views, calls getBalance and then
 * getRVData, and wires taps and long presses on list rows. A tap opens a details dialog filled
 * from a fresh database query, and a long press offers delete or edit. A submitted search replaces
 * listShown with a filtered copy of listTransaction, and collapsing the search view restores it,
 * so row positions index whatever the adapter shows. Adding, editing and deleting each end by
 * finishing this activity and starting another one, so the list is rebuilt from the database
 * rather than patched in place.
 */
package com.lorverio.expenserecord.Activity;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorverio.expenserecord.Adapter.TransactionAdapter;
import com.lorverio.expenserecord.DatabaseUtils.DatabaseHandler;
import com.lorverio.expenserecord.Model.Transaction;
import com.lorverio.expenserecord.R;
import com.lorverio.expenserecord.RecyclerTouchListener;
import com.lorverio.expenserecord.SettingsPreference;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ru.bullyboo.text_animation.TextCounter;

/**
 * Serves as its own search query listener and as the click listener for the empty-state add
 * button; onCreateOptionsMenu and onCreate register it for each.
 */
public class TransactionActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, View.OnClickListener {


    TextView tVAmount;
    LinearLayout ll_transaction, ll_transaction_recyclerview, ll_no_transaction;
    Transaction transaction;
    /**
     * Every row loaded by getRVData, in cursor order. It is the adapter's starting list and the
     * source each search filters from.
     */
    ArrayList<Transaction> listTransaction = new ArrayList<>();
    /**
     * Built on listTransaction when the field is initialized, so rows that getRVData adds later
     * appear once notifyDataSetChanged runs. Search passes it other lists through setFilter.
     */
    TransactionAdapter transactionAdapter = new TransactionAdapter(listTransaction);
    /**
     * The rows the list shows: listTransaction, or the last search result. Taps and long presses
     * index this list.
     */
    ArrayList<Transaction> listShown = listTransaction;
    /**
     * Each method that queries creates a new DatabaseHandler, stores it here with its database and
     * cursor, and closes it when done. These fields only ever hold the most recent query.
     */
    DatabaseHandler databaseHandler;
    SQLiteDatabase sqLiteDatabase;
    RecyclerView rvTransaction;
    Cursor cursor;
    /**
     * Each dialog is rebuilt every time it opens. The field keeps the latest instance so the inner
     * listeners can cancel it.
     */
    Dialog EditDialog, DeleteDialog, Failure, Success, ChooserDialog, TransactionDetails, ChooseOptionDialog;
    Button NoTransactionAddTransaction;
    Toolbar toolbar;
    SettingsPreference settingsPreference;


    /**
     * Scratch copies of one transaction's columns. The long-press handlers fill them and the edit
     * confirmation reads them to build its intent. An IsIncomeExpense of "1" marks income and any
     * other value marks expense.
     */
    String IsIncomeExpense, PaymentMethod, Amount, TransactionDate, Description, TransactionID, ChqNo, ChqDate, SelectedBankName,
            SelectedWalletName, SelectedCardNumber, SelectedCategoryName, Balance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Transactions");
        setTitle("");

        // The back arrow behaves like the system back button.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // getBalance, startCountAnimation and the details dialog read the currency symbol, date
        // format and balance setting from here, so it must exist before getBalance runs below.
        settingsPreference = new SettingsPreference(this);

        tVAmount = findViewById(R.id.tv_amount);
        ll_transaction = findViewById(R.id.ll_balance);
        ll_transaction_recyclerview = findViewById(R.id.ll_transaction_recyclerview);
        ll_no_transaction = findViewById(R.id.ll_no_transaction);
        NoTransactionAddTransaction = findViewById(R.id.btn_no_transaction_add_transaction);
        // This activity's onClick recognizes the button by its id.
        NoTransactionAddTransaction.setOnClickListener(this);


        rvTransaction = findViewById(R.id.rv_transaction);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvTransaction.setLayoutManager(linearLayoutManager);

        // The balance header is filled first, then the list. Each call opens and closes its own
        // database handle.
        getBalance();
        getRVData();

        // Row touches are handled on the RecyclerView itself. The listener reports a position that
        // both handlers use to index listShown.
        rvTransaction.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), rvTransaction, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // position is an index into the rows shown.
                Transaction transaction = listShown.get(position);
                // Only the id is passed on. displayTransactionDetails reloads every column from
                // the database instead of using the cached row.
                TransactionID = transaction.getTransaction_Id();
                displayTransactionDetails(TransactionID);


            }

            @Override
            public void onLongClick(View view, final int position) {


                // A new chooser with delete, edit and close icons is built on each long press. The
                // position captured here is reused by both the delete and the edit path, so each
                // acts on the row that was long-pressed.
                ChooserDialog = new Dialog(TransactionActivity.this);
                ChooserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ChooserDialog.setContentView(R.layout.choose_option_pop_up);
                ImageView Delete = ChooserDialog.findViewById(R.id.iv_delete);
                ImageView Edit = ChooserDialog.findViewById(R.id.iv_edit);
                ImageView Close = ChooserDialog.findViewById(R.id.iv_close);


                Delete.setEnabled(true);
                Edit.setEnabled(true);
                Close.setEnabled(true);

                Transaction transaction = listShown.get(position);
                // The flag is read now so the delete confirmation and the success message can pick
                // income or expense wording. The edit path reads it again from the row.
                IsIncomeExpense = transaction.getIs_income_expense();

                Delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ChooserDialog.cancel();

                        DeleteDialog = new Dialog(TransactionActivity.this);
                        DeleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        DeleteDialog.setContentView(R.layout.custom_pop_up_delete_confirmation);

                        Button Dyes = DeleteDialog.findViewById(R.id.delete_yes);
                        Button Dno = DeleteDialog.findViewById(R.id.delete_no);
                        TextView dtitle = DeleteDialog.findViewById(R.id.delete_title);
                        TextView dmsg = DeleteDialog.findViewById(R.id.delete_msg);


                        // matches("1") needs the whole string to be exactly 1, so a value such as
                        // " 1" or "10" takes the expense branch.
                        if (IsIncomeExpense.matches("1")) {


                            dtitle.setText("Delete Income");
                            dmsg.setText("Are you sure want to delete this income details?");


                        } else {

                            dtitle.setText("Delete Expense");
                            dmsg.setText("Are you sure want to delete this expense details?");

                        }


                        Dyes.setEnabled(true);
                        Dno.setEnabled(true);


                        Dyes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                // The confirmation closes before the database work, so the success
                                // dialog that follows is the only one on screen.
                                DeleteDialog.cancel();

                                databaseHandler = new DatabaseHandler(TransactionActivity.this);
                                sqLiteDatabase = databaseHandler.getWritableDatabase();

                                // remove(position) drops the row from the shown list and returns
                                // it, so the deleted object is exactly the one displayed at that
                                // position. During a search only the filtered list loses the row;
                                // listTransaction keeps it until the success dialog restarts the
                                // activity.
                                databaseHandler.deleteTransaction(listShown.remove(position), sqLiteDatabase, TransactionActivity.this);
                                databaseHandler.close();
                                // IsIncomeExpense still holds the value read at long-press time,
                                // so the message matches the deleted row.
                                ShowSuccessDialog(IsIncomeExpense);

                            }
                        });

                        Dno.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DeleteDialog.cancel();
                            }
                        });


                        // The transparent window background lets the layout's own shape show
                        // through, and after show() the window is widened to the screen width.
                        // Every dialog in this class uses this same pattern.
                        DeleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        DeleteDialog.show();
                        DeleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


                    }
                });

                Edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        ChooserDialog.cancel();


                        // The row is fetched again by the same position and every column is copied
                        // into the activity fields, because the Yes listener below reads them
                        // after this handler has returned.
                        Transaction transaction = listShown.get(position);
                        TransactionID = transaction.getTransaction_Id();
                        Amount = transaction.getAmount();
                        PaymentMethod = transaction.getPayment_method();
                        TransactionDate = transaction.getTransaction_date();
                        Description = transaction.getDescription();
                        ChqNo = transaction.getChqno();
                        ChqDate = transaction.getChqdate();
                        SelectedBankName = transaction.getSelected_bank_name();
                        SelectedCategoryName = transaction.getSelected_category_name();
                        SelectedCardNumber = transaction.getSelected_card_number();
                        SelectedWalletName = transaction.getSelected_wallet_name();
                        Balance = transaction.getBalance();
                        IsIncomeExpense = transaction.getIs_income_expense();

                        EditDialog = new Dialog(TransactionActivity.this);
                        EditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        EditDialog.setContentView(R.layout.custom_pop_up_edit_confirmation);

                        Button Yes = EditDialog.findViewById(R.id.edit_yes);
                        Button No = EditDialog.findViewById(R.id.edit_no);
                        TextView title = EditDialog.findViewById(R.id.edit_title);
                        TextView msg = EditDialog.findViewById(R.id.edit_msg);

                        if (IsIncomeExpense.matches("1")) {

                            title.setText("Update Income");
                            msg.setText("Are you sure want to update this income details?");

                        } else {

                            title.setText("Update Expense");
                            msg.setText("Are you sure want to update this expense details?");

                        }


                        Yes.setEnabled(true);
                        No.setEnabled(true);

                        Yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                EditDialog.cancel();

                                // Income rows go to EditIncomeActivity and all others to
                                // EditExpenseActivity. Both intents carry the same twelve row
                                // extras under the same keys, plus is_from_transaction.
                                if (IsIncomeExpense.matches("1")) {

                                    Intent intent = new Intent(TransactionActivity.this, EditIncomeActivity.class);

                                    intent.putExtra("TransactionID", TransactionID);
                                    intent.putExtra("Amount", Amount);
                                    intent.putExtra("PaymentMethod", PaymentMethod);
                                    intent.putExtra("TransactionDate", TransactionDate);
                                    intent.putExtra("Description", Description);
                                    intent.putExtra("ChqNo", ChqNo);
                                    intent.putExtra("ChqDate", ChqDate);
                                    intent.putExtra("SelectedBankName", SelectedBankName);
                                    intent.putExtra("SelectedCategoryName", SelectedCategoryName);
                                    intent.putExtra("SelectedCardNumber", SelectedCardNumber);
                                    intent.putExtra("SelectedWalletName", SelectedWalletName);
                                    intent.putExtra("Balance", Balance);

                                    // Every intent this class sends to an add or edit screen sets
                                    // is_from_transaction to "1".
                                    intent.putExtra("is_from_transaction", "1");

                                    // finish() runs before startActivity, so this screen leaves
                                    // the back stack. Coming back to the list means starting it
                                    // again, which reloads from the database.
                                    finish();
                                    startActivity(intent);


                                } else {


                                    Intent intent = new Intent(TransactionActivity.this, EditExpenseActivity.class);

                                    intent.putExtra("TransactionID", TransactionID);
                                    intent.putExtra("Amount", Amount);
                                    intent.putExtra("PaymentMethod", PaymentMethod);
                                    intent.putExtra("TransactionDate", TransactionDate);
                                    intent.putExtra("Description", Description);
                                    intent.putExtra("ChqNo", ChqNo);
                                    intent.putExtra("ChqDate", ChqDate);
                                    intent.putExtra("SelectedBankName", SelectedBankName);
                                    intent.putExtra("SelectedCategoryName", SelectedCategoryName);
                                    intent.putExtra("SelectedCardNumber", SelectedCardNumber);
                                    intent.putExtra("SelectedWalletName", SelectedWalletName);
                                    intent.putExtra("Balance", Balance);

                                    intent.putExtra("is_from_transaction", "1");

                                    finish();
                                    startActivity(intent);
                                }

                            }
                        });

                        No.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditDialog.cancel();
                            }
                        });

                        EditDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        EditDialog.show();
                        EditDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


                    }
                });

                Close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ChooserDialog.cancel();

                    }
                });

                ChooserDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ChooserDialog.show();
                ChooserDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            }
        }));

    }

    /**
     * Builds and shows a details dialog for one transaction id, querying getTransactionDetails
     * rather than using the list row. The amount gets the currency prefix when one is set, and the
     * color, title and icon follow the income flag. Dates are shown according to the date setting,
     * and the payment method decides which of the bank, cheque and wallet rows are visible.
     */
    private void displayTransactionDetails(final String TransactionID) {

        TransactionDetails = new Dialog(this);
        TransactionDetails.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TransactionDetails.setContentView(R.layout.transaction_details_pop_up);


        ImageView iV_close = TransactionDetails.findViewById(R.id.iV_close);
        iV_close.setEnabled(true);
        iV_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransactionDetails.cancel();
            }
        });

        TextView tV_title, tV_detail_amount, tV_payment_method, tV_date, tV_category, tV_bank_name, tV_cheque_number, tV_cheque_date, tV_wallet_name, tV_description;
        LinearLayout ll_payment_method, ll_date, ll_category, ll_bank_name, ll_cheque_number, ll_cheque_date, ll_wallet, ll_description;
        ImageView ivIncome, iVExpense;

        tV_title = TransactionDetails.findViewById(R.id.tv_title);

        tV_detail_amount = TransactionDetails.findViewById(R.id.tv_amount);
        tV_payment_method = TransactionDetails.findViewById(R.id.tv_payment_method);
        tV_date = TransactionDetails.findViewById(R.id.tv_date);
        tV_category = TransactionDetails.findViewById(R.id.tv_category);
        tV_bank_name = TransactionDetails.findViewById(R.id.tv_bank_name);
        tV_cheque_number = TransactionDetails.findViewById(R.id.tv_cheque_number);
        tV_cheque_date = TransactionDetails.findViewById(R.id.tv_cheque_date);
        tV_wallet_name = TransactionDetails.findViewById(R.id.tv_wallet_name);
        tV_description = TransactionDetails.findViewById(R.id.tv_description);

        ll_payment_method = TransactionDetails.findViewById(R.id.ll_payment_method);
        ll_date = TransactionDetails.findViewById(R.id.ll_date);
        ll_category = TransactionDetails.findViewById(R.id.ll_category);
        ll_bank_name = TransactionDetails.findViewById(R.id.ll_bank_name);
        ll_cheque_number = TransactionDetails.findViewById(R.id.ll_cheque_number);
        ll_cheque_date = TransactionDetails.findViewById(R.id.ll_cheque_date);
        ll_wallet = TransactionDetails.findViewById(R.id.ll_wallet);
        ll_description = TransactionDetails.findViewById(R.id.ll_description);

        ivIncome = TransactionDetails.findViewById(R.id.iV_income);
        iVExpense = TransactionDetails.findViewById(R.id.iV_expense);

        databaseHandler = new DatabaseHandler(this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();

        // The cursor and database are closed after the dialog is filled, even when no row matched.
        // An unknown id therefore still shows the dialog, with the layout's default texts.
        cursor = databaseHandler.getTransactionDetails(TransactionID, sqLiteDatabase);
        // In this cursor column 11 is read as the income/expense flag and column 12 is skipped. In
        // getTransaction's cursor too, 11 is the flag and 12 is the balance.
        if (cursor.moveToFirst()) {
            String Amount, PaymentMethod, Date, Description, ChqNo, ChqDate, BankName, Category, CardNumber, WalletName, IsIncomeExpense;
            // Only the values of the last row are shown
            do {

                cursor.getInt(0);
                Amount = cursor.getString(1);
                Log.d("Amount", Amount);
                PaymentMethod = cursor.getString(2);
                Date = cursor.getString(3);
                Description = cursor.getString(4);
                ChqNo = cursor.getString(5);
                ChqDate = cursor.getString(6);
                BankName = cursor.getString(7);
                Category = cursor.getString(8);
                CardNumber = cursor.getString(9);
                WalletName = cursor.getString(10);
                IsIncomeExpense = cursor.getString(11);
                cursor.getString(12);

            } while (cursor.moveToNext());


            // The symbol and a space are prefixed only when the setting is non-null and non-empty;
            // otherwise the raw amount string is shown. For example, symbol "$" and amount "250"
            // give "$ 250".
            if (settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals("")) {

                tV_detail_amount.setText(settingsPreference.getCurrencySymbol() + " " + Amount);

            } else {

                tV_detail_amount.setText(Amount);
            }


            // Any flag other than "1" counts as expense and gets the expense color, title and
            // icon, with the income icon hidden.
            if (IsIncomeExpense.matches("1")) {

                tV_detail_amount.setTextColor(Color.parseColor("#2aaa45"));

                tV_title.setText("Income Details");

                ivIncome.setVisibility(View.VISIBLE);
                iVExpense.setVisibility(View.GONE);

            } else {

                tV_detail_amount.setTextColor(Color.parseColor("#F44336"));

                tV_title.setText("Expense Details");

                ivIncome.setVisibility(View.GONE);
                iVExpense.setVisibility(View.VISIBLE);

            }


            tV_payment_method.setText(PaymentMethod);

            // Date setting "1" shows the stored text unchanged. Setting "2" passes it through the
            // two SimpleDateFormat patterns below. Any other setting leaves the field as laid out.
            if (settingsPreference.getDate().matches("1")) {

                tV_date.setText(Date);

            } else if (settingsPreference.getDate().matches("2")) {

                SimpleDateFormat defaultDate = new SimpleDateFormat("dd/mm/yyyy");
                Date newDate = null;
                try {
                    newDate = defaultDate.parse(Date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat format = new SimpleDateFormat("mm/dd/yyyy");
                tV_date.setText(format.format(newDate));

            }


            tV_category.setText(Category);


            // The payment method picks the extra rows. Cash shows none; Cheque shows bank, number
            // and date; Card reuses the bank row for the card number; Wallet shows only the wallet
            // row. An unmatched method leaves the layout's visibility as it is.
            if (PaymentMethod.matches("Cash")) {

                ll_bank_name.setVisibility(View.GONE);
                ll_cheque_number.setVisibility(View.GONE);
                ll_cheque_date.setVisibility(View.GONE);
                ll_wallet.setVisibility(View.GONE);


            } else if (PaymentMethod.matches("Cheque")) {

                ll_bank_name.setVisibility(View.VISIBLE);
                ll_cheque_number.setVisibility(View.VISIBLE);
                ll_cheque_date.setVisibility(View.VISIBLE);
                ll_wallet.setVisibility(View.GONE);

                tV_bank_name.setText(BankName);
                tV_cheque_number.setText(ChqNo);


                // The cheque date follows the same date setting as the transaction date above.
                if (settingsPreference.getDate().matches("1")) {

                    tV_cheque_date.setText(ChqDate);

                } else if (settingsPreference.getDate().matches("2")) {

                    SimpleDateFormat defaultDate = new SimpleDateFormat("dd/mm/yyyy");
                    Date newDate = null;
                    try {
                        newDate = defaultDate.parse(ChqDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat format = new SimpleDateFormat("mm/dd/yyyy");
                    tV_cheque_date.setText(format.format(newDate));

                }


            } else if (PaymentMethod.matches("Card")) {

                ll_bank_name.setVisibility(View.VISIBLE);
                ll_cheque_number.setVisibility(View.GONE);
                ll_cheque_date.setVisibility(View.GONE);
                ll_wallet.setVisibility(View.GONE);

                // The card number is written into the bank-name field, since that is the only
                // extra row shown for cards.
                tV_bank_name.setText(CardNumber);

            } else if (PaymentMethod.matches("Wallet")) {

                ll_wallet.setVisibility(View.VISIBLE);
                ll_bank_name.setVisibility(View.GONE);
                ll_cheque_number.setVisibility(View.GONE);
                ll_cheque_date.setVisibility(View.GONE);

                tV_wallet_name.setText(WalletName);
            }

            // A null or empty description shows a dash placeholder so the row is not left blank.
            if (Description != null && !Description.isEmpty() && !Description.equals("")) {

                tV_description.setText(Description);

            } else {

                tV_description.setText(" - ");
            }

        }
        cursor.close();
        databaseHandler.close();
        TransactionDetails.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TransactionDetails.show();
        TransactionDetails.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


    }

    /**
     * Reads every row from getTransaction into listTransaction, building one Transaction per row
     * with the integer id turned into a String. It then attaches the adapter and toggles the
     * empty-state view. Rows are appended, so a second call without clearing the list would
     * duplicate them; only onCreate calls it, once.
     */
    private void getRVData() {

        databaseHandler = new DatabaseHandler(this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();

        cursor = databaseHandler.getTransaction(sqLiteDatabase);
        if (cursor.moveToFirst()) {
            do {


                int Id = cursor.getInt(0);
                String Amount = cursor.getString(1);
                String PaymentMethod = cursor.getString(2);
                String Date = cursor.getString(3);
                String Description = cursor.getString(4);
                String ChqNo = cursor.getString(5);
                String ChqDate = cursor.getString(6);
                String BankName = cursor.getString(7);
                String Category = cursor.getString(8);
                String CardNumber = cursor.getString(9);
                String WalletName = cursor.getString(10);
                String IsIncomeExpense = cursor.getString(11);
                String Balance = cursor.getString(12);


                // The constructor arguments follow the cursor's columns 0 to 12 in order. Since
                // nearly all are strings, reordering either side would mix fields up without any
                // error.
                Transaction transaction = new Transaction(String.valueOf(Id), Amount, PaymentMethod, Date, Description,
                        ChqNo, ChqDate, BankName, Category, CardNumber, WalletName, IsIncomeExpense, Balance);
                listTransaction.add(transaction);

            } while (cursor.moveToNext());
        }
        cursor.close();
        databaseHandler.close();
        // The adapter already references listTransaction, so the loaded rows show as soon as it is
        // attached to the RecyclerView.
        transactionAdapter.notifyDataSetChanged();
        rvTransaction.setAdapter(transactionAdapter);


        // A non-empty list hides the empty-state view; an empty list shows it, together with its
        // add button.
        if (listTransaction.size() > 0) {

            ll_no_transaction.setVisibility(View.GONE);
            ll_transaction_recyclerview.setVisibility(View.VISIBLE);


        } else {

            ll_no_transaction.setVisibility(View.VISIBLE);
            ll_transaction_recyclerview.setVisibility(View.VISIBLE);


        }

    }


    /**
     * Inflates the toolbar menu and connects the search view to the system search configuration
     * and to this activity's query listener. It also restores the full list when the search view
     * collapses.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.toolbar_menu, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        // search_close_btn is the id of the support SearchView's clear button; only its icon is
        // replaced.
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close_white_24dp);

        // The same action_search item is looked up again. Both lookups return the same action
        // view, so the listener is set on the view the user types into.
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchView search = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        search.setOnQueryTextListener(this);


        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing resets listShown together with the adapter, so tap positions again
                // index the full list.
                listShown = listTransaction;
                transactionAdapter.setFilter(listTransaction);
                return true; // Return true to collapse action view
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true; // Return true to expand action view
            }
        });

        return true;
    }

    /**
     * Only action_add is handled here, by opening the income-or-expense chooser. Every item, that
     * one included, still goes on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        if (item.getItemId() == R.id.action_add) {


            ChooseOptionDialog = new Dialog(TransactionActivity.this);
            ChooseOptionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ChooseOptionDialog.setContentView(R.layout.choose_transaction_type);

            ImageView iV_income = ChooseOptionDialog.findViewById(R.id.iV_income);
            ImageView iV_expense = ChooseOptionDialog.findViewById(R.id.iV_expense);
            ImageView iV_close = ChooseOptionDialog.findViewById(R.id.iv_close);

            iV_income.setEnabled(true);
            iV_expense.setEnabled(true);
            iV_close.setEnabled(true);


            iV_income.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ChooseOptionDialog.cancel();

                    // Choosing a type finishes this screen and opens the matching add screen.
                    Intent intent = new Intent(TransactionActivity.this, AddIncomeActivity.class);

                    intent.putExtra("is_from_transaction", "1");

                    TransactionActivity.this.finish();
                    startActivity(intent);

                }
            });

            iV_expense.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ChooseOptionDialog.cancel();

                    Intent intent = new Intent(TransactionActivity.this, AddExpenseActivity.class);

                    intent.putExtra("is_from_transaction", "1");

                    TransactionActivity.this.finish();
                    startActivity(intent);
                }
            });

            iV_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChooseOptionDialog.cancel();
                }
            });

            ChooseOptionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ChooseOptionDialog.show();
            ChooseOptionDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returning false leaves typing to the SearchView's default handling. Filtering happens only
     * when a query is submitted.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Each search filters the full list, not the previous result, so searches do not narrow
        // each other. For example, the query "cash" keeps the rows whose payment method contains
        // "Cash" in any case.
        ArrayList<Transaction> newList = filter(listTransaction, query);
        listShown = newList;
        transactionAdapter.setFilter(newList);
        return true;
    }

    /**
     * Case-insensitive substring match over id, date, cheque date, payment method and category. A
     * missing cheque date counts as empty; a null in any other of these fields throws from
     * toLowerCase().
     */
    private ArrayList<Transaction> filter(ArrayList<Transaction> models, String query) {


        // The query is lowercased once here and each field per row below, so the match ignores
        // case.
        query = query.toLowerCase();


        final ArrayList<Transaction> filteredModelList = new ArrayList<>();
        for (Transaction model : models) {
            final String Id = model.getTransaction_Id().toLowerCase();
            final String Date = model.getTransaction_date().toLowerCase();
            final String chqDate = model.getChqdate() == null ? "" : model.getChqdate().toLowerCase();
            final String PaymentMethod = model.getPayment_method().toLowerCase();
            final String Category = model.getSelected_category_name().toLowerCase();


            // The fields are joined with no separator, so a query can match across a boundary. For
            // example, id "12" followed by date "05/03/2020" gives "1205/03/2020", which contains
            // "205".
            final String all = Id + Date + chqDate + PaymentMethod + Category;

            if (all.contains(query)) {

                filteredModelList.add(model);
            }

        }
        return filteredModelList;
    }

    /**
     * Handles the empty-state add button with the same income-or-expense chooser as the toolbar's
     * add action, built the same way.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_no_transaction_add_transaction) {


            ChooseOptionDialog = new Dialog(TransactionActivity.this);
            ChooseOptionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ChooseOptionDialog.setContentView(R.layout.choose_transaction_type);

            ImageView iV_income = ChooseOptionDialog.findViewById(R.id.iV_income);
            ImageView iV_expense = ChooseOptionDialog.findViewById(R.id.iV_expense);
            ImageView iV_close = ChooseOptionDialog.findViewById(R.id.iv_close);

            iV_income.setEnabled(true);
            iV_expense.setEnabled(true);
            iV_close.setEnabled(true);


            iV_income.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ChooseOptionDialog.cancel();
                    Intent intent = new Intent(TransactionActivity.this, AddIncomeActivity.class);

                    intent.putExtra("is_from_transaction", "1");
                    finish();
                    startActivity(intent);

                }
            });

            iV_expense.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ChooseOptionDialog.cancel();
                    Intent intent = new Intent(TransactionActivity.this, AddExpenseActivity.class);

                    intent.putExtra("is_from_transaction", "1");
                    finish();
                    startActivity(intent);
                }
            });

            iV_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChooseOptionDialog.cancel();
                }
            });

            ChooseOptionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ChooseOptionDialog.show();
            ChooseOptionDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        }
    }


    /**
     * Shows a confirmation after a delete that cannot be dismissed by back or by an outside touch.
     * Its button is the only way out, and it restarts this activity, so the list and the balance
     * are reloaded from the database.
     */
    private void ShowSuccessDialog(String IsIncomeExpense) {

        Success = new Dialog(this);
        Success.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Success.setContentView(R.layout.custom_pop_up_success);

        TextView success_msg = Success.findViewById(R.id.msg_success);
        Button btn_success = Success.findViewById(R.id.btn_success);

        if (IsIncomeExpense.matches("1")) {
            success_msg.setText("Income details are deleted successfully!");

        } else {
            success_msg.setText("Expense details are deleted successfully!");
        }

        btn_success.setEnabled(true);

        btn_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Success.cancel();
                Intent intent = new Intent(TransactionActivity.this, TransactionActivity.class);
                // The finished instance is replaced by a fresh one, whose onCreate runs getBalance
                // and getRVData again.
                finish();
                startActivity(intent);
            }
        });
        Success.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Success.setCancelable(false);
        Success.setCanceledOnTouchOutside(false);
        Success.show();
        Success.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


    }

    /**
     * Animates tVAmount from 0 to the given balance text, with the currency symbol and a space as
     * prefix. The value is rounded to 2 digits and the animation runs for 2000 ms at 24 frames per
     * second. The balance arrives as the text formatted by getBalance.
     */
    private void startCountAnimation(String balance) {
        TextCounter.newBuilder()
                .setTextView(tVAmount)
                .setPrefix(settingsPreference.getCurrencySymbol() + " ")
                .setType(6)
                .from(0.0)
                .to(balance)
                .setRound(2)
                .setFPS(24)
                .setDuration(2000L)
                .build()
                .start();
    }

    /**
     * Computes the balance as total income minus total expense, counting a null total as 0; for
     * example, income "1500" and expense "400.5" give 1099.5. Only when the balance setting is "2"
     * does it color the amount by sign, show the header and start the count animation. Otherwise
     * the header keeps its layout visibility.
     */
    private void getBalance() {

        databaseHandler = new DatabaseHandler(this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();

        String totalIncome = databaseHandler.getTotalIncome();
        String totalExpense = databaseHandler.getTotalExpense();
        double balance = 0, income, expense;

        // Only null is defaulted to 0. A total that is not a number makes Double.valueOf throw
        // NumberFormatException.
        income = (totalIncome == null) ? 0 : Double.valueOf(totalIncome);
        expense = (totalExpense == null) ? 0 : Double.valueOf(totalExpense);

        balance = (income - expense);

        if (settingsPreference.getBalance().matches("2")) {

            // Positive, zero and negative balances each get their own color, and all three make
            // the header visible.
            if (balance > 0) {

                tVAmount.setTextColor(Color.parseColor("#2aaa45"));
                ll_transaction.setVisibility(View.VISIBLE);

            } else if (balance == 0) {

                tVAmount.setTextColor(Color.parseColor("#3b5998"));
                ll_transaction.setVisibility(View.VISIBLE);

            } else {

                tVAmount.setTextColor(Color.parseColor("#F44336"));
                ll_transaction.setVisibility(View.VISIBLE);

            }


            // Locale.US symbols keep the decimal separator a dot whatever the device locale, and
            // the pattern fixes two decimals. For example, 1099.5 becomes "1099.50" and -20
            // becomes "-20.00".
            DecimalFormat formatter = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            formatter.setMaximumFractionDigits(2);

            startCountAnimation(formatter.format(balance));
        }

    }

}
