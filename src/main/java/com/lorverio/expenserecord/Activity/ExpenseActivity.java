/*
 * Builds a screen of expense rows read from the local SQLite database through DatabaseHandler and
 * shown in a RecyclerView via ExpenseAdapter. onCreate calls getRVData to fill listExpense and
 * then shows either the list with an animated total or an empty-state layout. It then wires taps
 * to displayExpenseDetails and long presses to a chooser that leads to a delete or edit
 * confirmation. A search submit runs filter over listExpense and swaps both listShown and the
 * adapter contents, and collapsing the search restores the full list. The add and edit paths
 * finish this activity before starting the next screen, and the delete path ends by restarting
 * ExpenseActivity itself so the list is rebuilt from the database.
 */
package com.lorverio.expenserecord.Activity;

import android.app.Dialog;
import android.app.SearchManager;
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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorverio.expenserecord.Adapter.ExpenseAdapter;
import com.lorverio.expenserecord.DatabaseUtils.DatabaseHandler;
import com.lorverio.expenserecord.Model.Transaction;
import com.lorverio.expenserecord.R;
import com.lorverio.expenserecord.RecyclerTouchListener;
import com.lorverio.expenserecord.SettingsPreference;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import ru.bullyboo.text_animation.TextCounter;

/**
 * Lists expense transactions whose is_income_expense is "0", shows their total as an animated
 * counter, filters them from the toolbar search, opens a details dialog on tap and an edit/delete
 * chooser on long press.
 */
public class ExpenseActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, ExpenseAdapter.SetOnEditButtonClickListener, ExpenseAdapter.SetOnDeleteButtonClickListener, View.OnClickListener {
    Toolbar toolbar;
    RecyclerView rvExpense;
    ExpenseAdapter expenseAdapter;
    DatabaseHandler databaseHandler;
    /**
     * databaseHandler, sqLiteDatabase and cursor are reassigned by every method that touches the
     * database, so each holds only the most recent handler, connection or query result.
     */
    SQLiteDatabase sqLiteDatabase;
    Cursor cursor;
    Transaction transaction;
    /**
     * Only getRVData adds to this list, and it appends rather than replaces, so the list has to be
     * cleared before any reload.
     */
    ArrayList<Transaction> listExpense = new ArrayList<Transaction>();
    /**
     * The rows the list shows: listExpense, or the last search result. Taps and long presses index
     * this list.
     */
    ArrayList<Transaction> listShown = listExpense;
    /**
     * The dialogs are kept in fields so the anonymous click listeners built inside them can cancel
     * the dialog that holds them.
     */
    Dialog ChooserDialog, DeleteDialog, Success, Failure, ExpenseDetails, EditDialog;
    SettingsPreference settingsPreference;
    TextView tvTotalExpense;
    LinearLayout ll_expense, ll_no_expense;
    Button NoExpenseAddExpense;
    /**
     * These hold a snapshot of the long-pressed row. The Edit chooser option writes them and the
     * edit confirmation's Yes handler reads them later to build intent extras. A plain tap also
     * sets TransactionID.
     */
    String TransactionID, Amount, PaymentMethod, TransactionDate, Description, ChqNo, ChqDate, SelectedBankName, SelectedCategoryName, SelectedCardNumber, SelectedWalletName, Balance;

    /**
     * The adapter is created here, before onCreate, and given listExpense. getRVData later fills
     * that list and calls notifyDataSetChanged on this same adapter rather than building a new
     * one.
     */
    public ExpenseActivity() {
        expenseAdapter = new ExpenseAdapter(listExpense);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Expense");
        setTitle("");

        settingsPreference = new SettingsPreference(ExpenseActivity.this);
        tvTotalExpense = findViewById(R.id.tvTotalExpense);
        ll_expense = findViewById(R.id.ll_expense);
        ll_no_expense = findViewById(R.id.ll_no_expense);
        NoExpenseAddExpense = findViewById(R.id.btn_no_expense_add_expense);
        // The empty-state button routes to this activity's own onClick, which opens the add
        // screen.
        NoExpenseAddExpense.setOnClickListener(this);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rvExpense = findViewById(R.id.rv_expense);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvExpense.setLayoutManager(layoutManager);
        // getRVData fills listExpense, attaches the adapter and chooses between the list layout
        // and the empty-state layout.
        getRVData();

        // Both callbacks below receive a row position from RecyclerTouchListener and read it from
        // listShown, so they stay aligned with whatever list the adapter currently shows.
        rvExpense.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), rvExpense, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The tapped position is used as an index into the rows shown.
                Transaction transaction = listShown.get(position);
                TransactionID = transaction.getTransaction_Id();
                // The details dialog reloads the row from the database by id instead of reusing
                // the fields of the in-memory Transaction.
                displayExpenseDetails(TransactionID);
            }

            @Override
            public void onLongClick(View view, final int position) {
                // A long press opens a three-option chooser. The position is final so the nested
                // delete and edit listeners can still read it after the chooser has been
                // cancelled.
                ChooserDialog = new Dialog(ExpenseActivity.this);
                ChooserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ChooserDialog.setContentView(R.layout.choose_option_pop_up);

                ImageView ivDelete = ChooserDialog.findViewById(R.id.iv_delete);
                ImageView ivEdit = ChooserDialog.findViewById(R.id.iv_edit);
                ImageView ivClose = ChooserDialog.findViewById(R.id.iv_close);
                ivDelete.setEnabled(true);
                ivEdit.setEnabled(true);
                ivClose.setEnabled(true);
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chooser is cancelled first, then a separate delete confirmation
                        // dialog is built and shown.
                        ChooserDialog.cancel();
                        DeleteDialog = new Dialog(ExpenseActivity.this);
                        DeleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        DeleteDialog.setContentView(R.layout.custom_pop_up_delete_confirmation);

                        Button Yes = DeleteDialog.findViewById(R.id.delete_yes);
                        Button No = DeleteDialog.findViewById(R.id.delete_no);
                        TextView DeleteTitle = DeleteDialog.findViewById(R.id.delete_title);
                        TextView DeleteMsg = DeleteDialog.findViewById(R.id.delete_msg);
                        DeleteTitle.setText("Delete Expense");
                        DeleteMsg.setText("Are you sure want to delete this expense details?");

                        Yes.setEnabled(true);
                        No.setEnabled(true);
                        Yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DeleteDialog.cancel();
                                // A new handler and a writable connection are opened just for this
                                // delete and closed right after it.
                                databaseHandler = new DatabaseHandler(ExpenseActivity.this);
                                sqLiteDatabase = databaseHandler.getWritableDatabase();
                                // remove(position) takes the row out of listShown and returns
                                // it, and that same Transaction is what gets deleted from the
                                // database.
                                databaseHandler.deleteTransaction(listShown.remove(position), sqLiteDatabase, ExpenseActivity.this);
                                databaseHandler.close();
                                // The success dialog is shown, then listExpense is cleared and
                                // refilled from the database. Clearing matters because getRVData
                                // appends every matching row, so without it each remaining expense
                                // would be listed twice.
                                ShowSuccessDialog();
                                listExpense.clear();
                                getRVData();
                            }
                        });
                        No.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DeleteDialog.cancel();
                            }
                        });
                        // The transparent window background leaves only the inflated layout
                        // visible, and the window is widened to match its parent after show().
                        DeleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        DeleteDialog.show();
                        DeleteDialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    }
                });

                ivEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every field of the chosen row is copied into the activity fields so the
                        // confirmation's Yes handler can pass them on as extras.
                        ChooserDialog.cancel();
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

                        EditDialog = new Dialog(ExpenseActivity.this);
                        EditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        EditDialog.setContentView(R.layout.custom_pop_up_edit_confirmation);

                        Button Yes = EditDialog.findViewById(R.id.edit_yes);
                        Button No = EditDialog.findViewById(R.id.edit_no);
                        TextView EditTitle = EditDialog.findViewById(R.id.edit_title);
                        TextView EditMsg = EditDialog.findViewById(R.id.edit_msg);
                        EditTitle.setText("Update Expense");
                        EditMsg.setText("Are you sure want to update this expense details?");

                        Yes.setEnabled(true);
                        No.setEnabled(true);
                        Yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EditDialog.cancel();
                                // EditExpenseActivity receives the row's values as string extras
                                // under these keys, plus is_from_transaction set to "0".
                                Intent EditActivity = new Intent(ExpenseActivity.this, EditExpenseActivity.class);
                                EditActivity.putExtra("TransactionID", TransactionID);
                                EditActivity.putExtra("Amount", Amount);
                                EditActivity.putExtra("PaymentMethod", PaymentMethod);
                                EditActivity.putExtra("TransactionDate", TransactionDate);
                                EditActivity.putExtra("Description", Description);
                                EditActivity.putExtra("ChqNo", ChqNo);
                                EditActivity.putExtra("ChqDate", ChqDate);
                                EditActivity.putExtra("SelectedBankName", SelectedBankName);
                                EditActivity.putExtra("SelectedCategoryName", SelectedCategoryName);
                                EditActivity.putExtra("SelectedCardNumber", SelectedCardNumber);
                                EditActivity.putExtra("SelectedWalletName", SelectedWalletName);
                                EditActivity.putExtra("Balance", Balance);
                                EditActivity.putExtra("is_from_transaction", "0");
                                // Calling finish() first does not cancel the startActivity below.
                                // It only means this list screen is not kept beneath the edit
                                // screen.
                                finish();
                                startActivity(EditActivity);
                            }
                        });
                        No.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EditDialog.cancel();
                            }
                        });
                        EditDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        EditDialog.show();
                        EditDialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    }
                });

                // Close only dismisses the chooser and leaves the list unchanged.
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChooserDialog.cancel();
                    }
                });

                ChooserDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ChooserDialog.show();
                ChooserDialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
        }));
    }

    /**
     * Fills a details dialog for one transaction id, queried through getTransactionDetails,
     * reading cursor columns 0 to 12 in the same order getRVData uses. If the query returns no
     * row, the dialog still shows with the layout's own text.
     */
    private void displayExpenseDetails(String Id) {
        ExpenseDetails = new Dialog(this);
        ExpenseDetails.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ExpenseDetails.setContentView(R.layout.expense_details_layout);
        ImageView ivClose = ExpenseDetails.findViewById(R.id.iV_close);
        ivClose.setEnabled(true);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExpenseDetails.cancel();
            }
        });

        TextView tvAmount, tvPaymentMethod, tvDate, tvCategory, tvBankName, tvChequeNumber, tvChequeDate, tvWalletName, tvDescription;
        LinearLayout llPaymentMethod, llDate, llCategory, llBankName, llChequeNumber, llChequeDate, llWallet, llDescription;

        tvAmount = ExpenseDetails.findViewById(R.id.tv_amount);
        tvPaymentMethod = ExpenseDetails.findViewById(R.id.tv_payment_method);
        tvDate = ExpenseDetails.findViewById(R.id.tv_date);
        tvCategory = ExpenseDetails.findViewById(R.id.tv_category);
        tvBankName = ExpenseDetails.findViewById(R.id.tv_bank_name);
        tvChequeNumber = ExpenseDetails.findViewById(R.id.tv_cheque_number);
        tvChequeDate = ExpenseDetails.findViewById(R.id.tv_cheque_date);
        tvWalletName = ExpenseDetails.findViewById(R.id.tv_wallet_name);
        tvDescription = ExpenseDetails.findViewById(R.id.tv_description);

        llPaymentMethod = ExpenseDetails.findViewById(R.id.ll_payment_method);
        llDate = ExpenseDetails.findViewById(R.id.ll_date);
        llCategory = ExpenseDetails.findViewById(R.id.ll_category);
        llBankName = ExpenseDetails.findViewById(R.id.ll_bank_name);
        llChequeNumber = ExpenseDetails.findViewById(R.id.ll_cheque_number);
        llChequeDate = ExpenseDetails.findViewById(R.id.ll_cheque_date);
        llWallet = ExpenseDetails.findViewById(R.id.ll_wallet);
        llDescription = ExpenseDetails.findViewById(R.id.ll_description);

        // A readable connection is opened for this single query, and both the cursor and the
        // handler are closed before the dialog is shown.
        databaseHandler = new DatabaseHandler(this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();
        cursor = databaseHandler.getTransactionDetails(Id, sqLiteDatabase);
        if (cursor.moveToFirst()) {
            // Each row found writes into the same views, so if the query returned more than one
            // row, the last row's values are what remain on screen.
            do {
                int id = cursor.getInt(0);
                String amount = cursor.getString(1);
                Log.d("Amount", amount);
                String paymentMethod = cursor.getString(2);
                String date = cursor.getString(3);
                String description = cursor.getString(4);
                String chqno = cursor.getString(5);
                String chqdate = cursor.getString(6);
                String bank_name = cursor.getString(7);
                String category_name = cursor.getString(8);
                String card_number = cursor.getString(9);
                String wallet_name = cursor.getString(10);
                String is_income_expense = cursor.getString(11);
                String balance = cursor.getString(12);

                // The currency symbol and a space are prefixed only when the preference is
                // non-null and non-empty. For example, symbol "$" and amount "250" give "$ 250";
                // otherwise the raw amount is shown.
                if (settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals("")) {
                    tvAmount.setText(settingsPreference.getCurrencySymbol() + " " + amount);
                } else {
                    tvAmount.setText(amount);
                }
                tvPaymentMethod.setText(paymentMethod);
                // Date setting "1" shows the stored string as is, and "2" parses it with one
                // SimpleDateFormat pattern and reprints it with another. Any other value leaves
                // the date view as inflated.
                if (settingsPreference.getDate().matches("1")) {
                    tvDate.setText(date);
                } else if (settingsPreference.getDate().matches("2")) {
                    Log.d("Test", "Yes");
                    SimpleDateFormat format1 = new SimpleDateFormat("dd/mm/yyyy");
                    java.util.Date dt1 = null;
                    try {
                        dt1 = format1.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    DateFormat format2 = new SimpleDateFormat("mm/dd/yyyy");
                    String Date = format2.format(dt1);
                    tvDate.setText(Date);
                }
                tvCategory.setText(category_name);
                // matches() with these plain words succeeds only when the whole string equals the
                // method name, and the method decides which optional rows are visible. A method
                // outside these four leaves those rows as the layout declares them.
                if (paymentMethod.matches("Cash")) {
                    llBankName.setVisibility(View.GONE);
                    llChequeNumber.setVisibility(View.GONE);
                    llChequeDate.setVisibility(View.GONE);
                    llWallet.setVisibility(View.GONE);
                } else if (paymentMethod.matches("Cheque")) {
                    llBankName.setVisibility(View.VISIBLE);
                    llChequeNumber.setVisibility(View.VISIBLE);
                    llChequeDate.setVisibility(View.VISIBLE);
                    llWallet.setVisibility(View.GONE);
                    tvBankName.setText(bank_name);
                    tvChequeNumber.setText(chqno);
                    if (settingsPreference.getDate().matches("1")) {
                        tvChequeDate.setText(chqdate);
                    } else if (settingsPreference.getDate().matches("2")) {
                        SimpleDateFormat format1 = new SimpleDateFormat("dd/mm/yyyy");
                        java.util.Date dt1 = null;
                        try {
                            dt1 = format1.parse(chqdate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        DateFormat format2 = new SimpleDateFormat("mm/dd/yyyy");
                        String Date = format2.format(dt1);
                        tvChequeDate.setText(Date);
                    }
                } else if (paymentMethod.matches("Card")) {
                    llBankName.setVisibility(View.VISIBLE);
                    llChequeNumber.setVisibility(View.GONE);
                    llChequeDate.setVisibility(View.GONE);
                    llWallet.setVisibility(View.GONE);
                    // For Card, the card number goes into the bank-name row, which is the only
                    // optional row left visible.
                    tvBankName.setText(card_number);
                } else if (paymentMethod.matches("Wallet")) {
                    llWallet.setVisibility(View.VISIBLE);
                    llBankName.setVisibility(View.GONE);
                    llChequeNumber.setVisibility(View.GONE);
                    llChequeDate.setVisibility(View.GONE);
                    tvWalletName.setText(wallet_name);
                }
                // A null or empty description is shown as " - " so the row never appears blank.
                if (description != null && !description.isEmpty() && !description.equals("")) {
                    tvDescription.setText(description);
                } else {
                    tvDescription.setText(" - ");
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        databaseHandler.close();
        ExpenseDetails.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ExpenseDetails.show();
        ExpenseDetails.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Reads every transaction, keeping those with is_income_expense "0" in listExpense, then shows
     * either the list with its total or the empty-state layout.
     */
    private void getRVData() {
        databaseHandler = new DatabaseHandler(this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();
        // getTransaction returns transactions of every kind, and expenses are picked out row by
        // row below.
        cursor = databaseHandler.getTransaction(sqLiteDatabase);

        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(0);
                String amount = cursor.getString(1);
                String paymentMethod = cursor.getString(2);
                String date = cursor.getString(3);
                String description = cursor.getString(4);
                String chqno = cursor.getString(5);
                String chqdate = cursor.getString(6);
                String bank_name = cursor.getString(7);
                String category_name = cursor.getString(8);
                String card_number = cursor.getString(9);
                String wallet_name = cursor.getString(10);
                String is_income_expense = cursor.getString(11);
                String balance = cursor.getString(12);

                // Each row becomes a Transaction with the integer id turned into a String, passed
                // in the same column order it was read.
                Transaction transaction = new Transaction(String.valueOf(id), amount, paymentMethod, date, description, chqno, chqdate, bank_name, category_name, card_number, wallet_name, is_income_expense, balance);

                // A row is kept only when is_income_expense is exactly "0".
                if (is_income_expense.matches("0")) {
                    listExpense.add(transaction);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        databaseHandler.close();
        // notifyDataSetChanged runs after listExpense is filled, then the same adapter is set on
        // rvExpense with this activity registered as its edit and delete listener.
        expenseAdapter.notifyDataSetChanged();
        expenseAdapter.setOnEditButtonClickListener(this);
        expenseAdapter.setOnDeleteButtonClickListener(this);
        rvExpense.setAdapter(expenseAdapter);
        // The total is computed and animated only when at least one expense row exists. Otherwise
        // the empty-state layout replaces the list and the total view is not touched.
        if (listExpense.size() > 0) {
            ll_expense.setVisibility(View.VISIBLE);
            ll_no_expense.setVisibility(View.GONE);
            databaseHandler = new DatabaseHandler(ExpenseActivity.this);
            // The total comes from a fresh DatabaseHandler, and a null result is counted as 0.
            String Total = databaseHandler.getTotalExpense();
            double d;
            if (Total == null) {
                d = 0;
            } else {
                d = Double.parseDouble(Total);
            }
            // The "0.00" pattern with US symbols always gives a period separator, exactly two
            // decimals and no grouping, whatever the device locale. For example, 1234.5 becomes
            // "1234.50", 7 becomes "7.00" and 3.456 becomes "3.46".
            DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            format.setMaximumFractionDigits(2);
            String Amount = format.format(d);
            // TextCounter animates tvTotalExpense from 0.0 up to that formatted string over 2000
            // ms at 24 frames per second, rounded to 2 decimals, with the currency symbol and a
            // space as prefix.
            TextCounter.newBuilder()
                    .setTextView(tvTotalExpense)
                    .setPrefix(settingsPreference.getCurrencySymbol() + " ")
                    .setType(6)
                    .from(0.0)
                    .to(Amount)
                    .setRound(2)
                    .setFPS(24)
                    .setDuration(2000)
                    .build()
                    .start();
        } else {
            ll_expense.setVisibility(View.GONE);
            ll_no_expense.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the toolbar menu, connects the search action's SearchView to this activity's
     * searchable info and query listener, and restores the full list when the search view
     * collapses.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // The SearchView's own close button is given a white close icon.
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close_white_24dp);

        MenuItem MenuSearch = menu.findItem(R.id.action_search);
        // This is the same action view fetched above, read again through MenuItemCompat so the
        // query listener can be attached.
        SearchView searchView1 = (SearchView) MenuItemCompat.getActionView(MenuSearch);
        searchView1.setOnQueryTextListener(this);
        MenuItemCompat.setOnActionExpandListener(MenuSearch, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing resets both listShown and the adapter to listExpense, so tap and
                // long-press positions index the full list again.
                listShown = listExpense;
                expenseAdapter.setFilter(listExpense);
                return true;
            }
        });
        return true;
    }

    /**
     * Only action_add is handled here, and every item still falls through to the superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_add) {
            Intent AddExpense = new Intent(this, AddExpenseActivity.class);
            // The add screen gets is_from_transaction "0", the same flag sent by the empty-state
            // button, and this screen is finished so it is not kept beneath it.
            AddExpense.putExtra("is_from_transaction", "0");
            finish();
            startActivity(AddExpense);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering runs only on submit. The result becomes listShown before the adapter shows it,
        // so tap positions refer to the filtered rows.
        ArrayList<Transaction> filteredModelList = filter(listExpense, query);
        listShown = filteredModelList;
        expenseAdapter.setFilter(filteredModelList);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves typing to the SearchView's default handling, so the list does not
        // change until a query is submitted.
        return false;
    }

    /**
     * Returns the rows whose id, date, cheque date, payment method or category contain the query,
     * ignoring case, in listExpense order. The parameter shadows the field of the same name.
     */
    private ArrayList<Transaction> filter(ArrayList<Transaction> listExpense, String query) {
        query = query.toLowerCase();
        final ArrayList<Transaction> filteredModelList = new ArrayList<>();
        for (Transaction Model : listExpense) {
            final String Id = Model.getTransaction_Id().toLowerCase();
            final String Date = Model.getTransaction_date().toLowerCase();
            final String ChqDate = Model.getChqdate() == null ? "" : Model.getChqdate().toLowerCase();
            final String Method = Model.getPayment_method().toLowerCase();
            final String Category = Model.getSelected_category_name().toLowerCase();
            // The fields are joined with no separator, so a match can span two of them: id "12"
            // followed by a date starting with "3" forms "123…", which matches the query "23". An
            // empty query matches every row, and a null cheque date contributes nothing.
            String Details = Id + Date + ChqDate + Method + Category;
            if (Details.contains(query)) {
                filteredModelList.add(Model);
            }
        }
        return filteredModelList;
    }

    /**
     * Shows a success message that cannot be dismissed with back or by touching outside. Its OK
     * button is the only way out, and it finishes and restarts this activity, which rebuilds the
     * list from the database.
     */
    private void ShowSuccessDialog() {
        Success = new Dialog(this);
        Success.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Success.setContentView(R.layout.custom_pop_up_success);
        TextView Msg = Success.findViewById(R.id.msg_success);
        Button Ok = Success.findViewById(R.id.btn_success);
        Msg.setText("Expense details are deleted successfully!");
        Ok.setEnabled(true);
        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Success.cancel();
                Intent intent = new Intent(ExpenseActivity.this, ExpenseActivity.class);
                finish();
                startActivity(intent);
            }
        });
        Success.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Both flags are cleared so the restart in the OK handler is the only way the dialog goes
        // away.
        Success.setCancelable(false);
        Success.setCanceledOnTouchOutside(false);
        Success.show();
        Success.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onEditButtonClicked(Transaction model, int position) {

    }

    @Override
    public void onDeleteButtonClicked(Transaction model, int position) {

    }

    /**
     * Handles only the empty-state add button; clicks from any other view id do nothing here.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_no_expense_add_expense) {
            Intent AddExpense = new Intent(this, AddExpenseActivity.class);
            AddExpense.putExtra("is_from_transaction", "0");
            finish();
            startActivity(AddExpense);
        }
    }
}
