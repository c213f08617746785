/*
 * Lists the income transactions from the local SQLite database in a RecyclerView, animates their
 * total, and lets the user search, inspect, edit or delete them. getRVData runs once from
 * onCreate: it reads every transaction, keeps only those flagged as income in listIncome, binds
 * the adapter, and either shows the animated total or an empty-state layout. listShown records
 * which list the visible rows come from, so taps and long presses resolve to the right
 * Transaction; it switches to the search result on submit and back to listIncome when the search
 * view collapses. A tap opens a details dialog that re-queries the row by id, and a long press
 * opens a chooser that leads to delete or edit confirmations. Deleting, editing, adding and the
 * success dialog each finish this activity and start another one, or a fresh copy of itself, so
 * the list is reloaded only when onCreate runs again.
 */
package com.lorverio.expenserecord.Activity;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorverio.expenserecord.Adapter.IncomeAdapter;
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

public class IncomeActivity extends AppCompatActivity implements SearchView.OnQueryTextListener , IncomeAdapter.SetOnEditButtonClickListener , IncomeAdapter.SetOnDeleteButtonClickListener , View.OnClickListener {

    Toolbar toolbar;
    RecyclerView rvIncome;
    LinearLayout ll_income,ll_no_income;
    SettingsPreference settingsPreference;

    /**
     * Shared by every database read in this class; each read creates a new handler, opens a
     * database from it and closes the handler when done, so none of these stays open between
     * calls.
     */
    DatabaseHandler databaseHandler;
    SQLiteDatabase sqLiteDatabase;
    Cursor cursor;

    Transaction transaction;

    /**
     * Every income row in cursor order; the adapter is built around this list and the search
     * filter always starts from it, not from the last result.
     */
    ArrayList<Transaction> listIncome = new ArrayList<>();
    IncomeAdapter incomeAdapter = new IncomeAdapter(listIncome);
    /**
     * The rows the list shows: listIncome, or the last search result. Taps and long presses index
     * this list.
     */
    ArrayList<Transaction> listShown = listIncome;

    TextView tvTotalIncome;

    /**
     * Copied from one Transaction by the Edit handler and read back by the confirmation's Yes
     * handler to fill the Intent extras; the tap handler also writes TransactionID before opening
     * the details dialog.
     */
    String TransactionID,Amount,PaymentMethod,TransactionDate,Description,ChqNo,ChqDate,SelectedBankName,
                  SelectedCategoryName,SelectedCardNumber,SelectedWalletName,Balance;

    Button NoIncomeAddIncome;

    /**
     * Each holds the most recent dialog of its kind so the nested listeners can cancel the dialog
     * that opened them.
     */
    Dialog ChooserDialog,DeleteDialog,EditDialog,IncomeDetails;
    Dialog Success,Failure;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Income");
        setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        settingsPreference = new SettingsPreference(this);

        tvTotalIncome = findViewById(R.id.tvTotalIncome);

        ll_income = findViewById(R.id.ll_income);
        ll_no_income = findViewById(R.id.ll_no_income);
        NoIncomeAddIncome = findViewById(R.id.btn_no_income_add_income);
        NoIncomeAddIncome.setOnClickListener(this);

        rvIncome = findViewById(R.id.rv_income);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvIncome.setLayoutManager(linearLayoutManager);


        // Fills listIncome and sets the adapter before the touch listener is attached, so the
        // first tap already has rows to index.
        getRVData();

        rvIncome.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), rvIncome, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // The position indexes the rows shown, which hold only rows whose isIncome is "1",
                // in cursor order.
                Transaction transaction = listShown.get(position);
                TransactionID = transaction.getTransaction_Id();
                displayIncomeDetails(TransactionID);
            }

            @Override
            public void onLongClick(View view, final int position) {

                ChooserDialog = new Dialog(IncomeActivity.this);
                ChooserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ChooserDialog.setContentView(R.layout.choose_option_pop_up);
                ImageView Delete = ChooserDialog.findViewById(R.id.iv_delete);
                ImageView Edit = ChooserDialog.findViewById(R.id.iv_edit);
                ImageView Close = ChooserDialog.findViewById(R.id.iv_close);
                Delete.setEnabled(true);
                Edit.setEnabled(true);
                Close.setEnabled(true);

                Delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chooser is cancelled before the confirmation is built, so only one
                        // dialog is on screen at a time.
                        ChooserDialog.cancel();

                        DeleteDialog = new Dialog(IncomeActivity.this);
                        DeleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        DeleteDialog.setContentView(R.layout.custom_pop_up_delete_confirmation);
                        Button Yes,No;
                        TextView Title,Message;
                        Yes = DeleteDialog.findViewById(R.id.delete_yes);
                        No = DeleteDialog.findViewById(R.id.delete_no);
                        Title = DeleteDialog.findViewById(R.id.delete_title);
                        Message = DeleteDialog.findViewById(R.id.delete_msg);
                        Title.setText("Delete Income");
                        Message.setText("Are you sure want to delete this income details?");
                        Yes.setEnabled(true);
                        No.setEnabled(true);
                        Yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DeleteDialog.cancel();
                                // A writable database is opened here because this is the only path
                                // in the class that changes data; the handler is closed straight
                                // after the delete.
                                databaseHandler = new DatabaseHandler(IncomeActivity.this);
                                sqLiteDatabase = databaseHandler.getWritableDatabase();
                                // The row is removed from listShown first, and the removed
                                // Transaction is what gets deleted. The visible list is not
                                // refreshed here; the success dialog restarts the activity to
                                // reload it.
                                databaseHandler.deleteTransaction(listShown.remove(position),sqLiteDatabase,IncomeActivity.this);
                                databaseHandler.close();
                                // The success dialog cannot be dismissed by back or outside
                                // touches, so the activity is always restarted after a delete.
                                ShowSuccessDialog();
                            }
                        });
                        No.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DeleteDialog.cancel();
                            }
                        });
                        DeleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        DeleteDialog.show();
                        DeleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                });

                Edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ChooserDialog.cancel();

                        // The row is looked up again from listShown when Edit is pressed, using
                        // the long-pressed position, and all its fields are stored on the activity
                        // for the Yes handler below.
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


                        EditDialog = new Dialog(IncomeActivity.this);
                        EditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        EditDialog.setContentView(R.layout.custom_pop_up_edit_confirmation);
                        Button Yes,No;
                        TextView Title,Message;
                        Yes = EditDialog.findViewById(R.id.edit_yes);
                        No = EditDialog.findViewById(R.id.edit_no);
                        Title = EditDialog.findViewById(R.id.edit_title);
                        Message = EditDialog.findViewById(R.id.edit_msg);
                        Title.setText("Update Income");
                        Message.setText("Are you sure want to update this income details?");
                        Yes.setEnabled(true);
                        No.setEnabled(true);
                        Yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditDialog.cancel();

                                // Every field of the row is passed as a String extra under a fixed
                                // key, so the editing screen can fill its form without a database
                                // read.
                                Intent intent = new Intent(IncomeActivity.this,EditIncomeActivity.class);
                                intent.putExtra("TransactionID",TransactionID);
                                intent.putExtra("Amount", Amount);
                                intent.putExtra("PaymentMethod",PaymentMethod);
                                intent.putExtra("TransactionDate",TransactionDate);
                                intent.putExtra("Description",Description);
                                intent.putExtra("ChqNo",ChqNo);
                                intent.putExtra("ChqDate", ChqDate);
                                intent.putExtra("SelectedBankName", SelectedBankName);
                                intent.putExtra("SelectedCategoryName", SelectedCategoryName);
                                intent.putExtra("SelectedCardNumber", SelectedCardNumber);
                                intent.putExtra("SelectedWalletName", SelectedWalletName);
                                intent.putExtra("Balance", Balance);
                                // The same flag value is sent by every Intent this class builds
                                // toward the add and edit screens.
                                intent.putExtra("is_from_transaction" , "0");
                                // This activity is finished before the edit screen starts, so
                                // returning from it goes through a new instance that reloads the
                                // list.
                                finish();
                                startActivity(intent);
                            }
                        });
                        No.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditDialog.cancel();
                            }
                        });
                        EditDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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

                // The transparent window background lets the layout draw its own shape, and the
                // full-width, wrap-content size is set once the dialog is showing.
                ChooserDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                ChooserDialog.show();
                ChooserDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }));

    }

    /**
     * Builds a read-only dialog for one transaction by querying the database with its id, then
     * hides or shows detail rows according to the payment method. If the query returns no row, the
     * dialog still opens with the layout's own texts. The cursor is read with the same column
     * order as getRVData: id, amount, payment method, date, description, cheque number, cheque
     * date, bank name, category, card number, wallet name, income flag and balance.
     */
    private void displayIncomeDetails(String transactionID) {

        IncomeDetails = new Dialog(IncomeActivity.this);
        IncomeDetails.requestWindowFeature(Window.FEATURE_NO_TITLE);
        IncomeDetails.setContentView(R.layout.income_details_pop_up);

        ImageView Close = IncomeDetails.findViewById(R.id.iV_close);
        Close.setEnabled(true);
        Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncomeDetails.cancel();
            }
        });

        TextView Amount = IncomeDetails.findViewById(R.id.tv_amount);
        TextView PaymentMethod = IncomeDetails.findViewById(R.id.tv_payment_method);
        TextView Date = IncomeDetails.findViewById(R.id.tv_date);
        TextView Category = IncomeDetails.findViewById(R.id.tv_category);
        TextView BankName = IncomeDetails.findViewById(R.id.tv_bank_name);
        TextView ChqNumber = IncomeDetails.findViewById(R.id.tv_cheque_number);
        TextView ChqDate = IncomeDetails.findViewById(R.id.tv_cheque_date);
        TextView Wallet = IncomeDetails.findViewById(R.id.tv_wallet_name);
        TextView Description = IncomeDetails.findViewById(R.id.tv_description);

        LinearLayout ll_PaymentMethod = IncomeDetails.findViewById(R.id.ll_payment_method);
        LinearLayout ll_date = IncomeDetails.findViewById(R.id.ll_date);
        LinearLayout ll_category = IncomeDetails.findViewById(R.id.ll_category);
        LinearLayout ll_bank_name = IncomeDetails.findViewById(R.id.ll_bank_name);
        LinearLayout ll_cheque_no = IncomeDetails.findViewById(R.id.ll_cheque_number);
        LinearLayout ll_cheque_date = IncomeDetails.findViewById(R.id.ll_cheque_date);
        LinearLayout ll_wallet = IncomeDetails.findViewById(R.id.ll_wallet);
        LinearLayout ll_description = IncomeDetails.findViewById(R.id.ll_description);

        databaseHandler = new DatabaseHandler(IncomeActivity.this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();
        cursor = databaseHandler.getTransactionDetails(transactionID,sqLiteDatabase);
        if (cursor.moveToFirst())
        {
            String amount, paymentMethod, date, description, chqno, chqdate, bankname, category, cardNumber, walletName;
            // The dialog shows the values of the last row read
            do
            {
                cursor.getInt(0);
                amount = cursor.getString(1);
                paymentMethod = cursor.getString(2);
                date = cursor.getString(3);
                description = cursor.getString(4);
                chqno = cursor.getString(5);
                chqdate = cursor.getString(6);
                bankname = cursor.getString(7);
                category = cursor.getString(8);
                cardNumber = cursor.getString(9);
                walletName = cursor.getString(10);
                cursor.getString(11);
                cursor.getString(12);
            }
            while (cursor.moveToNext());

            // The currency symbol is prefixed with a space only when the setting holds a non-empty
            // value; otherwise the bare amount is shown.
            if (settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals(""))
            {
                Amount.setText(settingsPreference.getCurrencySymbol()+" "+amount);
            }
            else
            {
                Amount.setText(amount);
            }
            PaymentMethod.setText(paymentMethod);
            // String.matches needs the whole string to match, and "1" has no regex metacharacters,
            // so this is an exact comparison; a date setting other than "1" or "2" leaves the date
            // view with the layout's text.
            if (settingsPreference.getDate().matches("1"))
            {
                Date.setText(date);
            }
            else if (settingsPreference.getDate().matches("2"))
            {
                // The stored string is parsed with one pattern and printed with another that swaps
                // the first two fields; for example "05/03/2020" is read with 05 in the first
                // field and 03 in the second and comes out as "03/05/2020".
                SimpleDateFormat sdf = new SimpleDateFormat("dd/mm/yyyy");
                Date date1 = null;
                try {
                    date1 = sdf.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm/dd/yyyy");
                String reformattedStr = simpleDateFormat.format(date1);
                Date.setText(reformattedStr);
            }

            Category.setText(category);

            // Each payment method sets the visibility of every optional row it deals with, because
            // the layout defaults are unknown here; a method outside these four leaves all of them
            // as inflated.
            if (paymentMethod.matches("Cash"))
            {
                ll_bank_name.setVisibility(View.GONE);
                ll_cheque_no.setVisibility(View.GONE);
                ll_cheque_date.setVisibility(View.GONE);
                ll_wallet.setVisibility(View.GONE);
            }
            else if (paymentMethod.matches("Cheque"))
            {
                ll_bank_name.setVisibility(View.VISIBLE);
                ll_cheque_no.setVisibility(View.VISIBLE);
                ll_cheque_date.setVisibility(View.VISIBLE);
                ll_wallet.setVisibility(View.GONE);
                BankName.setText(bankname);
                ChqNumber.setText(chqno);
                if (settingsPreference.getDate().matches("1"))
                {
                    ChqDate.setText(chqdate);
                }
                else if (settingsPreference.getDate().matches("2"))
                {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/mm/yyyy");
                    Date date1 = null;
                    try {
                        date1 = sdf.parse(chqdate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm/dd/yyyy");
                    String reformattedStr = simpleDateFormat.format(date1);
                    ChqDate.setText(reformattedStr);
                }
            }
            else if (paymentMethod.matches("Card"))
            {
                ll_bank_name.setVisibility(View.VISIBLE);
                ll_cheque_no.setVisibility(View.GONE);
                ll_cheque_date.setVisibility(View.GONE);
                ll_wallet.setVisibility(View.GONE);
                // For card payments the card number is shown in the bank-name row, which is the
                // only optional row left visible.
                BankName.setText(cardNumber);
            }
            else if (paymentMethod.matches("Wallet"))
            {
                ll_wallet.setVisibility(View.VISIBLE);
                ll_bank_name.setVisibility(View.GONE);
                ll_cheque_no.setVisibility(View.GONE);
                ll_cheque_date.setVisibility(View.GONE);
                Wallet.setText(walletName);
            }

            // An empty or missing description is shown as " - " so the row never appears blank.
            if (description == null || description.isEmpty() || description.equals("")) {
                Description.setText(" - ");
            } else {
                Description.setText(description);
            }
        }
        // Both the cursor and the handler are closed before the dialog is shown, so the dialog
        // holds only the copied strings.
        cursor.close();
        databaseHandler.close();

        IncomeDetails.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        IncomeDetails.show();
        IncomeDetails.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Builds listIncome from every stored transaction, binds the adapter, and chooses between the
     * list layout with an animated total and the empty-state layout. It appends to listIncome
     * without clearing it, and the only caller is onCreate.
     */
    private void getRVData()
    {

        databaseHandler = new DatabaseHandler(this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();
        cursor = databaseHandler.getTransaction(sqLiteDatabase);
        // moveToFirst returns false on an empty table, so the loop body never runs and the
        // empty-state branch below is taken.
        if (cursor.moveToFirst())
        {
            do {
                int id = cursor.getInt(0);
                String amount = cursor.getString(1);
                String paymentMethod = cursor.getString(2);
                String date = cursor.getString(3);
                String description = cursor.getString(4);
                String chqno = cursor.getString(5);
                String chqdate = cursor.getString(6);
                String bankname  = cursor.getString(7);
                String category = cursor.getString(8);
                Log.d("t_category" , category);
                String cardNumber = cursor.getString(9);
                String walletName = cursor.getString(10);
                String isIncome = cursor.getString(11);
                String balance = cursor.getString(12);

                // The integer id is turned into a String because Transaction stores every field as
                // text.
                Transaction transaction = new Transaction(String.valueOf(id),amount,paymentMethod,date,description,chqno,chqdate,bankname,category,cardNumber,walletName,isIncome,balance);

                // Only rows whose flag is exactly "1" are kept; all other transactions are
                // skipped.
                if (isIncome.matches("1"))
                {
                    listIncome.add(transaction);
                }
            }
            while (cursor.moveToNext());

        }
        cursor.close();
        databaseHandler.close();

        // The adapter listeners are registered before the adapter is attached to the RecyclerView.
        incomeAdapter.notifyDataSetChanged();
        incomeAdapter.setOnEditButtonClickListener(this);
        incomeAdapter.setOnDeleteButtonClickListener(this);

        rvIncome.setAdapter(incomeAdapter);

        // The total comes from a separate database query, not from summing listIncome, so it is
        // shown only when at least one income row was loaded.
        if (listIncome.size() > 0)
        {
            ll_income.setVisibility(View.VISIBLE);
            ll_no_income.setVisibility(View.GONE);

            databaseHandler = new DatabaseHandler(IncomeActivity.this);
            // A null result is read as zero below; any other string must parse as a double.
            String TransactionAmount = databaseHandler.getTotalIncome();


            double value;
            if (TransactionAmount == null) {
                value = 0;
            }
            else
            {
                value = Double.parseDouble(TransactionAmount);
            }

            // Locale.US symbols make the decimal separator a dot on every device, and the "0.00"
            // pattern has no grouping, so 1234.5 becomes "1234.50".
            DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            format.setMaximumFractionDigits(2);
            String amt = format.format(value);

            // Counts the text view up from 0.0 to the formatted total over 2000 ms at 24 frames
            // per second, with two decimals and the currency symbol plus a space as prefix.
            TextCounter.newBuilder()
                    .setTextView(tvTotalIncome)
                    .setPrefix(settingsPreference.getCurrencySymbol() + " ")
                    .setType(6)
                    .from(0.0)
                    .to(amt)
                    .setRound(2)
                    .setFPS(24)
                    .setDuration(2000L)
                    .build()
                    .start();
        }
        else
        {
            // With no income rows the list layout is hidden and the empty-state layout offers its
            // own add button, handled in onClick.
            ll_income.setVisibility(View.GONE);
            ll_no_income.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toolbar_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE );
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.
                getSearchableInfo(getComponentName()));
        ImageView closeIcon = searchView.findViewById(R.id.search_close_btn);
        closeIcon.setImageResource(R.drawable.ic_close_white_24dp);

        MenuItem item = menu.findItem(R.id.action_search);

        // This gets the same action view as searchView above, through the compatibility helper.
        SearchView searchview = (SearchView) MenuItemCompat.getActionView(item);

        searchview.setOnQueryTextListener(this);

        // Both callbacks return true so the search action is allowed to expand and collapse.
        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {

                // Collapsing the search restores the full list both for the adapter and for the
                // position lookups, keeping the two in step.
                listShown = listIncome;
                incomeAdapter.setFilter(listIncome);
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_add)
        {
                Intent intent = new Intent(IncomeActivity.this,AddIncomeActivity.class);
                intent.putExtra("is_from_transaction" , "0");
                finish();
                startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        ArrayList<Transaction> arrayList = filter(listIncome,query);
        listShown = arrayList;
        incomeAdapter.setFilter(arrayList);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public void onEditButtonClicked(Transaction transaction, int position) {
    }

    @Override
    public void onDeleteButtonClicked(Transaction transaction, int position) {
    }

    /**
     * Returns a new list of the rows whose combined text contains the lower-cased query; the
     * parameter shadows the field, and callers pass the full income list. An empty query is
     * contained in every string, so it returns every row.
     */
    private ArrayList<Transaction> filter(ArrayList<Transaction> listIncome, String query) {
        query = query.toLowerCase();
        ArrayList<Transaction> arrayList = new ArrayList<>();

        for (Transaction transaction : listIncome) {

            // The id, date, cheque date (empty when null), payment method and category are joined
            // with no separator, so a query can match across field edges; for id "7", date
            // "01/02/2021", method "Cash" and category "Salary" the text is
            // "701/02/2021cashsalary", which both "cash" and "701" match.
            String text = transaction.getTransaction_Id().toLowerCase() + transaction.getTransaction_date().toLowerCase() + (transaction.getChqdate() == null ? "" : transaction.getChqdate().toLowerCase())
                    + transaction.getPayment_method().toLowerCase() + transaction.getSelected_category_name().toLowerCase();
            if (text.contains(query)) {
                arrayList.add(transaction);
            }
        }
        return arrayList;
    }

    /**
     * Shows a dialog reporting a deleted income row; its button is the only way out and reloads
     * the list by restarting this activity.
     */
    private void ShowSuccessDialog() {

        Success = new Dialog(IncomeActivity.this);
        Success.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Success.setContentView(R.layout.custom_pop_up_success);
        TextView Msg_Success;
        Button Btn_Success;
        Msg_Success = Success.findViewById(R.id.msg_success);
        Btn_Success = Success.findViewById(R.id.btn_success);
        Msg_Success.setText("Income details are deleted successfully!");
        Btn_Success.setEnabled(true);
        Btn_Success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Success.cancel();

                // Finishing and starting a new instance runs onCreate and getRVData again, which
                // is how the deleted row disappears from the list and the total.
                Intent intent = new Intent(IncomeActivity.this,IncomeActivity.class);
                finish();
                startActivity(intent);

            }
        });
        Success.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Both the back key and outside touches are disabled, so the restart below cannot be
        // skipped.
        Success.setCancelable(false);
        Success.setCanceledOnTouchOutside(false);
        Success.show();
        Success.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_no_income_add_income)
        {
                Intent intent = new Intent(IncomeActivity.this,AddIncomeActivity.class);
                intent.putExtra("is_from_transaction" , "0");
                finish();
                startActivity(intent);
        }
    }
}
