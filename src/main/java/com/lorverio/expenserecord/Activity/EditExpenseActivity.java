/*
 * Lets the user edit one stored expense. onCreate reads the expense's values from intent extras,
 * fills the form, binds the payment-method spinner and loads the category, bank, card-bank and
 * wallet lists through DatabaseHandler. Choosing a payment method shows or hides four layout
 * blocks. onClick later reads those visibilities to decide which checks run before
 * updateTransaction writes the record. Dates are shown and typed in the order set by
 * SettingsPreference.getDate() ("1" or "2"), and dateform puts them back in stored order before
 * saving. Inline dialogs add a category, bank, card bank or wallet; each reads its outcome from a
 * SettingsPreference flag and then reloads the matching spinner.
 */
package com.lorverio.expenserecord.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverio.expenserecord.DatabaseUtils.DatabaseHandler;
import com.lorverio.expenserecord.DateValidatorDDMMYYYY;
import com.lorverio.expenserecord.DateValidatorMMDDYYYY;
import com.lorverio.expenserecord.R;
import com.lorverio.expenserecord.SettingsPreference;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements View.OnClickListener so a single onClick switch, keyed by view id, handles the save
 * button, the four add buttons and both date fields.
 */
public class EditExpenseActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    /**
     * Values taken from the launching intent, plus IncomeDate and chequeDate, which dateform
     * fills. The default "0" of is_from_transaction is replaced in onCreate by the extra, and the
     * save-success dialog uses it to pick the next screen.
     */
    String TransactionID, Amount, PaymentMethod, TransactionDate, Description, ChqNo, ChqDate, SelectedBankName, SelectedWalletName, SelectedCategoryName, SelectedCardNumber, IncomeDate, chequeDate, Balance, is_from_transaction = "0";

    /**
     * Each list spinner has a "No" twin holding one "Add New …" item. setEmptyView makes the twin
     * appear while the real list is empty, and the check methods test the twin's visibility to
     * decide whether a list has entries.
     */
    Spinner PaymnetMethodSpinner, CategorySpinner, BankSpinner, NoBankSpinner, NoWalletSpinner, WalletSpinner, CardBankSpinner, NoCardBankSpinner;
    Spinner NoCategorySpinner;

    TextInputEditText eTAmount, eTDate, eTChequeNumber, eTChequeDate, eTDescription;
    TextInputLayout ammount, Date, ChequeNumber, ChequeDate, description;

    Button EditExpense;

    LinearLayout ll_bank, ll_wallet, ll_cheque, ll_category, ll_card_bank;

    ImageView add_category_button, add_bank_button, add_wallet_button, add_card_bank_button;

    /**
     * Dialogs are kept in fields so the anonymous click listeners inside them can cancel the
     * dialog that opened them.
     */
    Dialog AddCategoryDialog, AddBank, AddWalletDialog, NoBank, NoCategory, NoWallet, Success, AddCardBank, NoCardBank, Failure;

    /**
     * Set only by the spinner listeners and passed straight to updateTransaction. A spinner whose
     * listener has not fired leaves its value null.
     */
    String selected_payment_method, selected_category, selected_bank, selected_wallet, selected_card_bank;

    String balance;

    /**
     * Created anew for each write and closed after it. The update path and every add dialog reuse
     * these two fields.
     */
    DatabaseHandler databaseHandler;

    SQLiteDatabase sqLiteDatabase;

    /**
     * Holds today's date, captured when a date picker opens. The picker starts there, not at the
     * date already in the field.
     */
    int mYear;
    int mMonth;
    int mDay;

    Cursor cursor;
    DatePickerDialog datePickerDialog;

    /**
     * Amount text rounded to two decimals in onClick. It is reassigned only when the amount field
     * parses as a number.
     */
    String amt;

    TextInputEditText categotyname;

    String CategoryName;
    String WalletName;

    TextInputEditText walletname;
    Double amount;

    /**
     * Bound again each time an add-bank or add-card-bank dialog is built, so the shared check
     * methods read the fields of whichever dialog was opened most recently.
     */
    TextInputLayout BankNameLayout, AccountNumberLayout, AccountTypeLayout, NickNameLayout;
    TextInputLayout CardNumberLayout;

    TextInputEditText eTBankName, eTAccountNumber, eTAccountType, eTNickName, eTCardNumber;

    /**
     * is_have_card holds "1" or "0" as text for addBank. It is reset to "0" whenever the add-bank
     * dialog is built, so an earlier switch state does not carry over.
     */
    String bank_name, account_number, account_type, nick_name, is_have_card = "0", card_number;

    Switch isHaveCard;

    LinearLayout ll_card_layout;

    Button ButtonAddBank;
    String bal;

    /**
     * Supplies the date-order setting and the result flags that are read after each insert.
     */
    SettingsPreference settingsPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_expense);

        settingsPreference = new SettingsPreference(this);

        // Each extra is read as a String; an extra missing from the intent comes back null.
        is_from_transaction = getIntent().getStringExtra("is_from_transaction");
        TransactionID = getIntent().getStringExtra("TransactionID");
        Amount = getIntent().getStringExtra("Amount");
        PaymentMethod = getIntent().getStringExtra("PaymentMethod");
        TransactionDate = getIntent().getStringExtra("TransactionDate");
        Description = getIntent().getStringExtra("Description");
        ChqNo = getIntent().getStringExtra("ChqNo");
        ChqDate = getIntent().getStringExtra("ChqDate");
        SelectedBankName = getIntent().getStringExtra("SelectedBankName");
        SelectedCategoryName = getIntent().getStringExtra("SelectedCategoryName");
        SelectedCardNumber = getIntent().getStringExtra("SelectedCardNumber");
        SelectedWalletName = getIntent().getStringExtra("SelectedWalletName");
        Balance = getIntent().getStringExtra("Balance");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Update Expense");
        setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        // The toolbar's back arrow does the same as the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ammount = findViewById(R.id.edit_expense_amount_layout);
        Date = findViewById(R.id.edit_expense_date_layout);
        ChequeNumber = findViewById(R.id.edit_expense_cheque_number_layout);
        ChequeDate = findViewById(R.id.edit_expense_cheque_date_layout);
        description = findViewById(R.id.edit_expense_description_layout);

        eTAmount = findViewById(R.id.et_edit_expense_amount);
        eTDate = findViewById(R.id.et_edit_expense_date);
        eTChequeNumber = findViewById(R.id.et_edit_expense_cheque_number);
        eTChequeDate = findViewById(R.id.et_edit_expense_cheque_date);
        eTDescription = findViewById(R.id.et_edit_expense_description);

        CategorySpinner = findViewById(R.id.sp_category);
        NoCategorySpinner = findViewById(R.id.sp_no_category);

        PaymnetMethodSpinner = findViewById(R.id.sp_payment_method);

        BankSpinner = findViewById(R.id.sp_Bank);
        CardBankSpinner = findViewById(R.id.sp_card_bank);
        NoBankSpinner = findViewById(R.id.sp_no_bank);
        NoCardBankSpinner = findViewById(R.id.sp_no_card_bank);

        WalletSpinner = findViewById(R.id.sp_Wallet);
        NoWalletSpinner = findViewById(R.id.sp_no_wallet);

        ll_category = findViewById(R.id.ll_category);

        ll_bank = findViewById(R.id.ll_bank);
        ll_wallet = findViewById(R.id.ll_wallet);

        ll_cheque = findViewById(R.id.ll_cheque);
        ll_card_bank = findViewById(R.id.ll_card_bank);

        add_category_button = findViewById(R.id.add_category_button);
        add_bank_button = findViewById(R.id.add_bank_button);
        add_card_bank_button = findViewById(R.id.add_card_bank_button);
        add_wallet_button = findViewById(R.id.add_wallet_button);

        EditExpense = findViewById(R.id.btn_edit_expense);

        EditExpense.setOnClickListener(this);
        add_category_button.setOnClickListener(this);
        add_bank_button.setOnClickListener(this);
        add_card_bank_button.setOnClickListener(this);
        add_wallet_button.setOnClickListener(this);
        eTDate.setOnClickListener(this);
        eTChequeDate.setOnClickListener(this);

        eTAmount.setText(Amount);
        // Setting "1" shows the stored date text unchanged. Setting "2" parses it with the pattern
        // dd/mm/yyyy and formats it with mm/dd/yyyy, so the first two fields change places: stored
        // A/B/year is shown as B/A/year. Any other setting leaves the field empty.
        if (settingsPreference.getDate().matches("1")) {
            eTDate.setText(TransactionDate);
        } else if (settingsPreference.getDate().matches("2")) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/mm/yyyy");
            Date date = null;
            try {
                date = sdf.parse(TransactionDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat sdfnewformat = new SimpleDateFormat("mm/dd/yyyy");
            String finalstring = sdfnewformat.format(date);
            eTDate.setText(finalstring);
        }

        eTChequeNumber.setText(ChqNo);
        // Same display conversion for the cheque date, guarded against a null ChqDate. A parse
        // failure is caught before setText, so the field stays empty in that case.
        if (settingsPreference.getDate().matches("1")) {
            eTChequeDate.setText(ChqDate);
        } else if (settingsPreference.getDate().matches("2")) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/mm/yyyy");
            Date date = null;
            try {
                if (ChqDate != null) {
                    date = sdf.parse(ChqDate);
                    SimpleDateFormat sdfnewformat = new SimpleDateFormat("mm/dd/yyyy");
                    String finalstring = sdfnewformat.format(date);
                    eTChequeDate.setText(finalstring);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }


        }

        eTDescription.setText(Description);

        // Single-item adapters for the placeholder spinners that stand in while a real list is
        // empty.
        String no_category[] = {"Add New Category"};
        ArrayAdapter no_category_adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, no_category);
        no_category_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        NoCategorySpinner.setAdapter(no_category_adapter);

        String[] no_bank = {"Add New Bank"};
        ArrayAdapter no_bank_adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, no_bank);
        no_bank_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        NoBankSpinner.setAdapter(no_bank_adapter);

        String[] no_card_bank = {"Add New Bank"};
        ArrayAdapter no_card_bank_adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, no_card_bank);
        no_card_bank_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        NoCardBankSpinner.setAdapter(no_card_bank_adapter);

        String[] no_wallet = {"Add New Wallet"};
        ArrayAdapter no_wallet_adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, no_wallet);
        no_wallet_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        NoWalletSpinner.setAdapter(no_wallet_adapter);

        // The order matters. The listener below maps positions 0–3 (Cash, Cheque, Card, Wallet) to
        // layout blocks, and onClick infers the payment method from which blocks are visible.
        String[] payment_method = {"Cash", "Cheque", "Card", "Wallet"};
        ArrayAdapter payment_method_adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, payment_method);
        payment_method_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        PaymnetMethodSpinner.setAdapter(payment_method_adapter);
        // Preselects the stored method. ArrayAdapter.getPosition returns -1 when the stored text
        // is not one of the four entries.
        int spinnerPosition = payment_method_adapter.getPosition(PaymentMethod);
        PaymnetMethodSpinner.setSelection(spinnerPosition);
        PaymnetMethodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the item text itself, which is what updateTransaction receives as the
                // payment method.
                selected_payment_method = parent.getItemAtPosition(position).toString();

                // Cash: every extra block is hidden, so onClick takes its first branch and checks
                // only the amount, category and date.
                if (position == 0) {
                    ll_bank.setVisibility(View.GONE);
                    ll_wallet.setVisibility(View.GONE);
                    ll_cheque.setVisibility(View.GONE);
                    ll_card_bank.setVisibility(View.GONE);
                } else if (position == 1) {
                    ll_wallet.setVisibility(View.GONE);

                    ll_bank.setVisibility(View.VISIBLE);
                    ll_cheque.setVisibility(View.VISIBLE);

                    ll_card_bank.setVisibility(View.GONE);

                } else if (position == 2) {
                    ll_wallet.setVisibility(View.GONE);
                    ll_cheque.setVisibility(View.GONE);

                    ll_bank.setVisibility(View.GONE);

                    ll_card_bank.setVisibility(View.VISIBLE);

                } else if (position == 3) {
                    ll_bank.setVisibility(View.GONE);
                    ll_cheque.setVisibility(View.GONE);
                    ll_wallet.setVisibility(View.VISIBLE);
                    ll_card_bank.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The lists load after the form is filled, and each loader preselects the matching name
        // read from the intent above.
        loadCategorySpinnerData();

        loadBankSpinnerData();

        loadCardSpinnerData();

        loadWalletSpinnerData();

    }

    /**
     * Rebinds WalletSpinner to the current wallet names, preselects SelectedWalletName and
     * registers the empty view. It runs at start and again after a wallet is added, and the
     * preselection still uses the name from the intent, not the one just added.
     */
    private void loadWalletSpinnerData() {

        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        List<String> wallet = db.getWalletName();

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, wallet);
        Log.d("TAG", String.valueOf(wallet));
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        WalletSpinner.setAdapter(dataAdapter);

        // getPosition returns -1 when the intent's wallet name is absent from the list, for
        // example when the expense had no wallet.
        int spinnerPosition = dataAdapter.getPosition(SelectedWalletName);
        WalletSpinner.setSelection(spinnerPosition);

        WalletSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // selected_wallet is filled only through this listener, so it reflects the last
                // item the spinner reported.
                selected_wallet = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(parent.getContext(), "Please Select the category ", Toast.LENGTH_LONG).show();
                Log.d("TAG", "This is nothing selected listener");
            }
        });
        // With an empty list the spinner hides and NoWalletSpinner shows; checkWallet relies on
        // that visibility.
        WalletSpinner.setEmptyView(NoWalletSpinner);
    }

    /**
     * Same pattern for banks that have cards. The preselected entry is found by comparing list
     * entries with SelectedCardNumber, so an entry matches only if it equals that extra's text.
     */
    private void loadCardSpinnerData() {

        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        List<String> cardbank = db.getCardBankName();

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cardbank);

        Log.d("TAG", String.valueOf(cardbank));
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        CardBankSpinner.setAdapter(dataAdapter);
        int spinnerPosition = dataAdapter.getPosition(SelectedCardNumber);
        CardBankSpinner.setSelection(spinnerPosition);

        CardBankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected_card_bank = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(parent.getContext(), "Please Select the category ", Toast.LENGTH_LONG).show();
                Log.d("TAG", "This is nothing selected listener");
            }
        });
        // An empty card-bank list brings up NoCardBankSpinner, which CheckCardBank tests.
        CardBankSpinner.setEmptyView(NoCardBankSpinner);
    }

    /**
     * Bank list used on the cheque path. It is rebuilt at start and after a successful add from a
     * bank dialog.
     */
    private void loadBankSpinnerData() {

        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        List<String> bank = db.getBankName();

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bank);

        Log.d("TAG", String.valueOf(bank));
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        BankSpinner.setAdapter(dataAdapter);

        // Preselects the stored bank name; a name that is not in the list yields position -1.
        int spinnerPosition = dataAdapter.getPosition(SelectedBankName);
        BankSpinner.setSelection(spinnerPosition);

        BankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected_bank = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(parent.getContext(), "Please Select the category ", Toast.LENGTH_LONG).show();
                Log.d("TAG", "This is nothing selected listener");
            }
        });
        // An empty bank list makes NoBankSpinner visible, which makes CheckBank fail and offer the
        // add-bank dialog.
        BankSpinner.setEmptyView(NoBankSpinner);
    }

    /**
     * Category list, required on every payment path. It is rebuilt at start, after each save and
     * after a category is added.
     */
    private void loadCategorySpinnerData() {

        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        List<String> category = db.getCategoryName();

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, category);
        Log.d("TAG", String.valueOf(category));

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        CategorySpinner.setAdapter(dataAdapter);
        // Preselects the expense's category by equal text; an unknown name yields -1.
        int spinnerPosition = dataAdapter.getPosition(SelectedCategoryName);
        CategorySpinner.setSelection(spinnerPosition);
        CategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected_category = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(parent.getContext(), "Please Select the category ", Toast.LENGTH_LONG).show();
                Log.d("TAG", "This is nothing selected listener");
            }
        });
        // checkCategory passes only while this spinner is visible and its placeholder is hidden,
        // which holds when the category list is non-empty.
        CategorySpinner.setEmptyView(NoCategorySpinner);
    }

    /**
     * Turns the on-screen dates back into stored order for updateTransaction. Under setting "1"
     * the trimmed text is used directly. It must run after the date checks and before the update
     * call, because that call reads IncomeDate and chequeDate.
     */
    private void dateform() {
        if (settingsPreference.getDate().matches("1")) {
            IncomeDate = eTDate.getText().toString().trim();
            chequeDate = eTChequeDate.getText().toString().trim();
        } else if (settingsPreference.getDate().matches("2")) {
            // Undoes onCreate's display conversion. Text A/B/year parsed with mm/dd/yyyy and
            // formatted with dd/mm/yyyy is written back as B/A/year.
            SimpleDateFormat sdf = new SimpleDateFormat("mm/dd/yyyy");
            Date date = null;
            try {
                if (eTDate.getText().toString().trim().length() > 0) {

                    date = sdf.parse(eTDate.getText().toString().trim());
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat sdfnewformat = new SimpleDateFormat("dd/mm/yyyy");
            IncomeDate = sdfnewformat.format(date);


            SimpleDateFormat sdf1 = new SimpleDateFormat("mm/dd/yyyy");
            Date date1 = null;
            try {
                // The cheque date is converted only when one was entered. An empty field leaves
                // chequeDate with whatever an earlier call stored, or null.
                if (eTChequeDate.getText().toString().trim().length() > 0) {

                    date1 = sdf1.parse(eTChequeDate.getText().toString().trim());
                    SimpleDateFormat sdfnewformat1 = new SimpleDateFormat("dd/mm/yyyy");
                    chequeDate = sdfnewformat1.format(date1);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit_expense:

                // An empty amount skips this block and is left to checkAmount. Non-numeric text
                // sets an error, and the break leaves the whole save case without running any
                // other check.
                if (!eTAmount.getText().toString().trim().matches("")) {
                    double amount;
                    try {
                        amount = Double.parseDouble(eTAmount.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        eTAmount.setError("Please Enter Valid Amount");
                        break;
                    }
                    // US symbols fix '.' as the decimal separator whatever the device locale. The
                    // pattern 0.00 gives exactly two places without grouping: 12.5 becomes 12.50,
                    // 1234 becomes 1234.00, and 3.456 rounds to 3.46.
                    DecimalFormat d = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                    d.setMaximumFractionDigits(2);
                    amt = d.format(amount);
                }
                // The four visibility patterns tested here are the ones the payment-method
                // listener sets. Any other combination matches no branch and saves nothing.
                if (ll_cheque.getVisibility() == View.GONE && ll_bank.getVisibility() == View.GONE && ll_wallet.getVisibility() == View.GONE && ll_card_bank.getVisibility() == View.GONE) {
                    // && short-circuits, so the first failing check shows its error or dialog and
                    // the later checks do not run.
                    if (checkAmount() && checkCategory() && CheckDate()) {
                        databaseHandler = new DatabaseHandler(this);
                        sqLiteDatabase = databaseHandler.getWritableDatabase();
                        // dateform runs only after CheckDate has passed, so the date text is
                        // non-empty and valid for the chosen order when it is parsed.
                        dateform();

                        // Every branch sends all fields, including the selections of hidden
                        // spinners, so values belonging to other payment methods are passed along
                        // as they stand.
                        databaseHandler.updateTransaction(TransactionID,
                                amt,
                                selected_payment_method,
                                IncomeDate,
                                eTDescription.getText().toString().trim(),
                                eTChequeNumber.getText().toString().trim(),
                                chequeDate,
                                selected_bank,
                                selected_category,
                                selected_card_bank,
                                selected_wallet,
                                "0",
                                Balance,
                                sqLiteDatabase);
                        Log.d("Amount", amt);
                        Log.d("Payment Method", selected_payment_method);
                        Log.d("Date", eTDate.getText().toString().trim());
                        Log.d("Description", eTDescription.getText().toString().trim());
                        Log.d("Cheque Number", eTChequeNumber.getText().toString().trim());
                        Log.d("Cheque Date", eTChequeDate.getText().toString().trim());
                        Log.d("Category", selected_category);
                        Log.d("Balance", Balance);

                        // The handler is closed before the success dialog opens; the dialog's
                        // button then leaves this screen.
                        databaseHandler.close();
                        ShowSuccessForUpdateExpenseDialog("Expense details are updated successfully!");

                        loadCategorySpinnerData();
                    }
                } else if (ll_cheque.getVisibility() == View.VISIBLE && ll_bank.getVisibility() == View.VISIBLE && ll_wallet.getVisibility() == View.GONE && ll_card_bank.getVisibility() == View.GONE) {
                    // The cheque path adds checks for cheque number, cheque date and bank.
                    // CheckChequeNumber and CheckChequeDate return false whenever the cheque block
                    // is hidden, but on this branch it is visible.
                    if (checkAmount() && checkCategory() && CheckDate() && CheckChequeNumber() && CheckChequeDate() && CheckBank()) {
                        databaseHandler = new DatabaseHandler(this);


                        sqLiteDatabase = databaseHandler.getWritableDatabase();
                        dateform();

                        databaseHandler.updateTransaction(TransactionID,
                                amt,
                                selected_payment_method,
                                IncomeDate,
                                eTDescription.getText().toString().trim(),
                                eTChequeNumber.getText().toString().trim(),
                                chequeDate,
                                selected_bank,
                                selected_category,
                                selected_card_bank,
                                selected_wallet,
                                "0",
                                Balance,
                                sqLiteDatabase);

                        Log.d("Amount", amt);
                        Log.d("Payment Method", selected_payment_method);
                        Log.d("Date", eTDate.getText().toString().trim());
                        Log.d("Description", eTDescription.getText().toString().trim());
                        Log.d("Cheque Number", eTChequeNumber.getText().toString().trim());
                        Log.d("Cheque Date", eTChequeDate.getText().toString().trim());
                        Log.d("Selected Bank", selected_bank);
                        Log.d("Category", selected_category);
                        Log.d("Balance", Balance);

                        databaseHandler.close();
                        ShowSuccessForUpdateExpenseDialog("Expense details are updated successfully!");

                        loadCategorySpinnerData();
                    }
                } else if (ll_cheque.getVisibility() == View.GONE && ll_bank.getVisibility() == View.GONE && ll_wallet.getVisibility() == View.GONE && ll_card_bank.getVisibility() == View.VISIBLE) {
                    // On the card path the only extra check is that at least one card bank exists.
                    if (checkAmount() && checkCategory() && CheckDate() && CheckCardBank()) {
                        databaseHandler = new DatabaseHandler(this);
                        sqLiteDatabase = databaseHandler.getWritableDatabase();
                        dateform();

                        databaseHandler.updateTransaction(TransactionID,
                                amt,
                                selected_payment_method,
                                IncomeDate,
                                eTDescription.getText().toString().trim(),
                                eTChequeNumber.getText().toString().trim(),
                                chequeDate,
                                selected_bank,
                                selected_category,
                                selected_card_bank,
                                selected_wallet,
                                "0",
                                Balance,
                                sqLiteDatabase);

                        // Here the handler is closed before logging, which reads only fields and
                        // view text, so the order does not affect the saved row.
                        databaseHandler.close();

                        Log.d("Amount", amt);
                        Log.d("Payment Method", selected_payment_method);
                        Log.d("Date", eTDate.getText().toString().trim());
                        Log.d("Description", eTDescription.getText().toString().trim());
                        Log.d("Card", selected_card_bank);
                        Log.d("Category", selected_category);
                        Log.d("Balance", Balance);

                        ShowSuccessForUpdateExpenseDialog("Expense details are updated successfully!");

                        loadCategorySpinnerData();

                    }

                } else if (ll_cheque.getVisibility() == View.GONE && ll_bank.getVisibility() == View.GONE && ll_wallet.getVisibility() == View.VISIBLE && ll_card_bank.getVisibility() == View.GONE) {
                    // The wallet path adds checkWallet and, unlike the other branches, writes no
                    // log lines.
                    if (checkAmount() && checkCategory() && CheckDate() && checkWallet()) {

                        databaseHandler = new DatabaseHandler(this);
                        sqLiteDatabase = databaseHandler.getWritableDatabase();
                        dateform();

                        databaseHandler.updateTransaction(TransactionID,
                                amt,
                                selected_payment_method,
                                IncomeDate,
                                eTDescription.getText().toString().trim(),
                                eTChequeNumber.getText().toString().trim(),
                                chequeDate,
                                selected_bank,
                                selected_category,
                                selected_card_bank,
                                selected_wallet,
                                "0",
                                Balance,
                                sqLiteDatabase);

                        databaseHandler.close();
                        ShowSuccessForUpdateExpenseDialog("Expense details are updated successfully!");

                        loadCategorySpinnerData();
                    }

                }
                break;

            case R.id.add_category_button:

                // Builds a fresh add-category dialog on each tap. categotyname is a field so the
                // inner listener can read the dialog's text box.
                AddCategoryDialog = new Dialog(this);
                AddCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AddCategoryDialog.setContentView(R.layout.custom_pop_up_add_category_layout);
                TextInputLayout txCategoryname = AddCategoryDialog.findViewById(R.id.category_name_layout);
                categotyname = AddCategoryDialog.findViewById(R.id.et_category_name);
                final Button addCategoryfinal = AddCategoryDialog.findViewById(R.id.btn_add_category);
                addCategoryfinal.setEnabled(true);
                addCategoryfinal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CategoryName = categotyname.getText().toString().trim();
                        // matches("") is true only for an empty string. The text is already
                        // trimmed, so input of only spaces is rejected too.
                        if (CategoryName.matches("")) {
                            categotyname.setError("Please Enter Category name");
                        } else {
                            // Upper-cases only the first character and keeps the rest as typed,
                            // e.g. food becomes Food and fOOD becomes FOOD.
                            String categoryname = CategoryName.toUpperCase().charAt(0) + CategoryName.substring(1, CategoryName.length());
                            // The dialog closes before the insert, so a duplicate name is reported
                            // in a separate failure dialog, not on this form.
                            AddCategoryDialog.cancel();
                            databaseHandler = new DatabaseHandler(EditExpenseActivity.this);
                            sqLiteDatabase = databaseHandler.getWritableDatabase();

                            databaseHandler.addCategory(categoryname, sqLiteDatabase, EditExpenseActivity.this);
                            databaseHandler.close();

                            // The outcome of addCategory is read from the preference flag. Any
                            // value other than "1" brings up the already-exists dialog, and the
                            // spinner is not reloaded.
                            if (settingsPreference.getAddCategory().matches("1")) {
                                ShowSuccessDialog("Category is added successfully!");
                                loadCategorySpinnerData();
                            } else {
                                ShowFailureDialogCategory();
                            }

                        }
                    }
                });
                // The transparent window background leaves only the layout's own content visible,
                // and the window is then stretched to full width with wrapped height.
                AddCategoryDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                AddCategoryDialog.show();

                AddCategoryDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                break;

            case R.id.add_wallet_button:
                // Wallet dialog. Names are saved exactly as typed, without the first-letter
                // capitalization used for categories.
                AddWalletDialog = new Dialog(this);
                AddWalletDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AddWalletDialog.setContentView(R.layout.custom_pop_up_add_wallet_details);
                TextInputLayout txWalletname = AddWalletDialog.findViewById(R.id.wallet_name_layout);
                walletname = AddWalletDialog.findViewById(R.id.et_wallet_name);
                final Button addWalletfinal = AddWalletDialog.findViewById(R.id.btn_add_wallet);
                addWalletfinal.setEnabled(true);
                addWalletfinal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WalletName = walletname.getText().toString().trim();

                        if (WalletName.matches("")) {
                            walletname.setError("Please Enter Wallet name");
                        } else {
                            AddWalletDialog.cancel();
                            databaseHandler = new DatabaseHandler(EditExpenseActivity.this);
                            sqLiteDatabase = databaseHandler.getWritableDatabase();
                            databaseHandler.addWallet(WalletName, sqLiteDatabase, EditExpenseActivity.this);
                            databaseHandler.close();

                            // On success only the wallet spinner is reloaded; a value other than
                            // "1" brings up the duplicate-wallet dialog.
                            if (settingsPreference.getAddWallet().matches("1")) {
                                ShowSuccessDialog("Wallet is added successfully!");
                                loadWalletSpinnerData();
                            } else {
                                ShowFailureDialogWallet();
                            }
                        }
                    }
                });
                AddWalletDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                AddWalletDialog.show();
                AddWalletDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                break;

            case R.id.et_edit_expense_date:
                // Hides the soft keyboard, because this field is filled through the date picker.
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(eTDate.getWindowToken(), 0);
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                // The callback runs only when the user confirms a date; cancelling the picker
                // leaves the field as it was.
                datePickerDialog = new DatePickerDialog(this, R.style.datepicker,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String day = "";
                                String month = "";
                                // DatePicker months are zero-based, so 1 is added. Month and day
                                // are then zero-padded to two digits, e.g. month index 2 and day 5
                                // give 03 and 05.
                                int new_month = monthOfYear + 1;

                                if (new_month < 10) {
                                    month = "0" + new_month;
                                } else {
                                    month = String.valueOf(new_month);
                                }

                                if (dayOfMonth < 10) {
                                    day = "0" + dayOfMonth;
                                } else {
                                    day = String.valueOf(dayOfMonth);
                                }

                                // With those values, setting "1" writes 05/03/ followed by the
                                // year and setting "2" writes 03/05/ followed by the year. Any
                                // other setting leaves the field unchanged.
                                if (settingsPreference.getDate().matches("1")) {
                                    eTDate.setText(day + "/" + month + "/" + year);
                                } else if (settingsPreference.getDate().matches("2")) {
                                    eTDate.setText(month + "/" + day + "/" + year);
                                }
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
                break;

            case R.id.et_edit_expense_cheque_date:
                // Same picker flow for the cheque date. It also opens on today's date rather than
                // on the date in the field.
                InputMethodManager imm1 = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(eTChequeDate.getWindowToken(), 0);
                // Get Current Date
                final Calendar c1 = Calendar.getInstance();
                mYear = c1.get(Calendar.YEAR);
                mMonth = c1.get(Calendar.MONTH);
                mDay = c1.get(Calendar.DAY_OF_MONTH);


                datePickerDialog = new DatePickerDialog(this, R.style.datepicker,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String day = "";
                                String month = "";
                                int new_month = monthOfYear + 1;

                                if (new_month < 10) {
                                    month = "0" + new_month;
                                } else {
                                    month = String.valueOf(new_month);
                                }

                                if (dayOfMonth < 10) {
                                    day = "0" + dayOfMonth;
                                } else {
                                    day = String.valueOf(dayOfMonth);
                                }

                                if (settingsPreference.getDate().matches("1")) {
                                    eTChequeDate.setText(day + "/" + month + "/" + year);
                                } else if (settingsPreference.getDate().matches("2")) {
                                    eTChequeDate.setText(month + "/" + day + "/" + year);
                                }
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
                break;

            case R.id.add_bank_button:
                // Binds the shared bank-form fields to this dialog's views. checkBankName and the
                // other form checks read those fields, so they validate whichever dialog was built
                // last.
                AddBank = new Dialog(this);
                AddBank.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AddBank.setContentView(R.layout.add_bank_pop_up);
                BankNameLayout = AddBank.findViewById(R.id.add_bank_name_layout);
                AccountNumberLayout = AddBank.findViewById(R.id.add_bank_account_number_layout);
                AccountTypeLayout = AddBank.findViewById(R.id.add_bank_account_type_layout);
                NickNameLayout = AddBank.findViewById(R.id.add_bank_account_nick_name_layout);
                CardNumberLayout = AddBank.findViewById(R.id.add_bank_card_number_layout);
                eTBankName = AddBank.findViewById(R.id.et_add_bank_name);
                eTAccountNumber = AddBank.findViewById(R.id.et_add_bank_account_number);
                eTAccountType = AddBank.findViewById(R.id.et_add_bank_account_type);
                eTNickName = AddBank.findViewById(R.id.et_add_bank_account_nick_name);
                eTCardNumber = AddBank.findViewById(R.id.et_add_bank_card_number);

                isHaveCard = AddBank.findViewById(R.id.switch_is_have_card);
                is_have_card = "0";
                ll_card_layout = AddBank.findViewById(R.id.ll_card_number);

                ButtonAddBank = AddBank.findViewById(R.id.btn_add_bank);

                // Toggling the switch records is_have_card and shows or hides the card-number row.
                // checkCardNumber uses that row's visibility to decide whether a card number is
                // required.
                isHaveCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isHaveCard.isChecked()) {
                            is_have_card = "1";
                            ll_card_layout.setVisibility(View.VISIBLE);

                        } else {
                            is_have_card = "0";
                            ll_card_layout.setVisibility(View.GONE);
                        }
                    }
                });

                ButtonAddBank.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checks run left to right with short-circuit, so only the first empty
                        // field gets its error.
                        if (checkBankName() && checkAccountNumber() && checkAccountType() && checkAccountType() && checkAccountNumber() && checkNickName() && checkCardNumber()) {
                            bank_name = eTBankName.getText().toString().trim();
                            // Bank names are stored in upper case, e.g. my bank becomes MY BANK,
                            // while the logged bank_name keeps the typed case.
                            String bankname = bank_name.toUpperCase();
                            account_number = eTAccountNumber.getText().toString().trim();
                            account_type = eTAccountType.getText().toString().trim();
                            nick_name = eTNickName.getText().toString().trim();
                            card_number = eTCardNumber.getText().toString().trim();

                            databaseHandler = new DatabaseHandler(EditExpenseActivity.this);
                            sqLiteDatabase = databaseHandler.getWritableDatabase();

                            // card_number is read even when the switch is off, so whatever the
                            // hidden field holds is passed to addBank along with is_have_card.
                            databaseHandler.addBank(bankname, account_number, account_type, nick_name, is_have_card, card_number, sqLiteDatabase, EditExpenseActivity.this);

                            Log.d("Bank Name", bank_name);
                            Log.d("Account Number", account_number);
                            Log.d("Account Type", account_type);
                            Log.d("Nick Name", nick_name);
                            Log.d("Is have Card", is_have_card);
                            databaseHandler.close();
                            // This dialog stays open until validation passes and the insert has
                            // run. Failed checks keep it up with the field errors shown.
                            AddBank.cancel();
                            // The outcome again comes from a preference flag. On success only the
                            // bank spinner is reloaded, not the card-bank spinner.
                            if (settingsPreference.getAddBankAccount().matches("1")) {
                                ShowSuccessDialog("Bank Details are added successfully!");
                                loadBankSpinnerData();
                            } else {
                                ShowFailureDialogBank();
                            }
                        }
                    }
                });
                AddBank.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                AddBank.show();
                AddBank.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                break;

            case R.id.add_card_bank_button:
                // Card-bank variant. It uses the same form ids but has no switch, always requires
                // a card number and passes "1" as the has-card flag.
                AddCardBank = new Dialog(this);
                AddCardBank.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AddCardBank.setContentView(R.layout.add_card_bank_pop_up);
                BankNameLayout = AddCardBank.findViewById(R.id.add_bank_name_layout);
                AccountNumberLayout = AddCardBank.findViewById(R.id.add_bank_account_number_layout);
                AccountTypeLayout = AddCardBank.findViewById(R.id.add_bank_account_type_layout);
                NickNameLayout = AddCardBank.findViewById(R.id.add_bank_account_nick_name_layout);
                CardNumberLayout = AddCardBank.findViewById(R.id.add_bank_card_number_layout);
                eTBankName = AddCardBank.findViewById(R.id.et_add_bank_name);
                eTAccountNumber = AddCardBank.findViewById(R.id.et_add_bank_account_number);
                eTAccountType = AddCardBank.findViewById(R.id.et_add_bank_account_type);
                eTNickName = AddCardBank.findViewById(R.id.et_add_bank_account_nick_name);
                eTCardNumber = AddCardBank.findViewById(R.id.et_add_bank_card_number);
                ButtonAddBank = AddCardBank.findViewById(R.id.btn_add_bank);

                ButtonAddBank.setEnabled(true);
                ButtonAddBank.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkBankName() && checkAccountNumber() && checkAccountType() && checkAccountType() && checkAccountNumber() && checkNickName() && checkCardNumberCardBank()) {
                            bank_name = eTBankName.getText().toString().trim();
                            String bankname = bank_name.toUpperCase();
                            account_number = eTAccountNumber.getText().toString().trim();
                            account_type = eTAccountType.getText().toString().trim();
                            nick_name = eTNickName.getText().toString().trim();
                            card_number = eTCardNumber.getText().toString().trim();

                            databaseHandler = new DatabaseHandler(EditExpenseActivity.this);
                            sqLiteDatabase = databaseHandler.getWritableDatabase();

                            databaseHandler.addBank(bankname, account_number, account_type, nick_name, "1", card_number, sqLiteDatabase, EditExpenseActivity.this);

                            Log.d("Bank Name", bank_name);
                            Log.d("Account Number", account_number);
                            Log.d("Account Type", account_type);
                            Log.d("Nick Name", nick_name);
                            Log.d("Is have Card", "1");
                            databaseHandler.close();
                            AddCardBank.cancel();
                            if (settingsPreference.getAddBankAccount().matches("1")) {
                                ShowSuccessDialog("Bank Details are added successfully!");
                                // On success the card-bank spinner is reloaded, so the new entry
                                // can be chosen on the card path.
                                loadCardSpinnerData();
                            } else {
                                ShowFailureDialogBank();
                            }
                        }
                    }
                });
                AddCardBank.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                AddCardBank.show();
                AddCardBank.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                break;
        }
    }

    /**
     * Success dialog for the save. It cannot be dismissed with back or an outside tap, so its
     * button is the only way out.
     */
    private void ShowSuccessForUpdateExpenseDialog(String msg) {
        Success = new Dialog(this);
        Success.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Success.setContentView(R.layout.custom_pop_up_success);
        TextView success = Success.findViewById(R.id.msg_success);
        Button btnsuccess = Success.findViewById(R.id.btn_success);
        success.setText(msg);
        btnsuccess.setEnabled(true);
        btnsuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Success.cancel();

                // Goes to TransactionActivity when the extra was "1" and to ExpenseActivity
                // otherwise. finish() ends this screen, so back from the next screen does not
                // reopen the edit form.
                if (is_from_transaction.matches("1")) {
                    Intent intent = new Intent(EditExpenseActivity.this, TransactionActivity.class);
                    finish();
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(EditExpenseActivity.this, ExpenseActivity.class);
                    finish();
                    startActivity(intent);
                }
            }
        });
        Success.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Success.setCancelable(false);

        Success.setCanceledOnTouchOutside(false);
        Success.show();
        Success.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * General success dialog shown after adding a category, bank or wallet. Its button only closes
     * it, and the edit form stays open.
     */
    private void ShowSuccessDialog(String msg) {
        Success = new Dialog(this);
        Success.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Success.setContentView(R.layout.custom_pop_up_success);
        TextView success = Success.findViewById(R.id.msg_success);
        Button btnsuccess = Success.findViewById(R.id.btn_success);
        success.setText(msg);
        btnsuccess.setEnabled(true);
        btnsuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Success.cancel();
            }
        });
        Success.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Success.setCancelable(false);

        Success.setCanceledOnTouchOutside(false);
        Success.show();
        Success.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Empty text gets "Please Enter Date". Non-empty text goes to CheckIncomeDate, which sets its
     * own error when the format check fails.
     */
    private boolean CheckDate() {
        if (eTDate.getText().toString().trim().length() > 0) {
            if (CheckIncomeDate(eTDate.getText().toString().trim())) {
                return true;
            }
        } else {
            eTDate.setError("Please Enter Date");
            return false;
        }
        return false;
    }

    /**
     * Checks only that the field is not empty; whether the text is a number is checked earlier in
     * onClick.
     */
    private boolean checkAmount() {
        if (eTAmount.getText().toString().trim().length() > 0) {
            return true;

        } else {
            eTAmount.setError("Please Enter Amount");
            return false;
        }

    }

    /**
     * If the category list is empty, it opens a dialog offering to create a category and returns
     * false at once. The save stops, and the user must tap save again after adding one.
     */
    private boolean checkCategory() {
        if (NoCategorySpinner.getVisibility() == View.GONE && CategorySpinner.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            NoCategory = new Dialog(this);
            NoCategory.requestWindowFeature(Window.FEATURE_NO_TITLE);
            NoCategory.setContentView(R.layout.no_category_pop_up);
            final ImageView close = NoCategory.findViewById(R.id.iv_close);
            final Button addcategory = NoCategory.findViewById(R.id.btn_no_category_add_category);
            addcategory.setEnabled(true);
            close.setEnabled(true);
            addcategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoCategory.cancel();
                    // The nested add-category flow repeats the one in onClick, including the
                    // capitalization, the preference-flag check and the spinner reload.
                    AddCategoryDialog = new Dialog(EditExpenseActivity.this);
                    AddCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    AddCategoryDialog.setContentView(R.layout.custom_pop_up_add_category_layout);
                    TextInputLayout txCategoryname = AddCategoryDialog.findViewById(R.id.category_name_layout);
                    categotyname = AddCategoryDialog.findViewById(R.id.et_category_name);
                    final Button addCategoryfinal = AddCategoryDialog.findViewById(R.id.btn_add_category);
                    addCategoryfinal.setEnabled(true);
                    addCategoryfinal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CategoryName = categotyname.getText().toString().trim();
                            if (CategoryName.matches("")) {
                                categotyname.setError("Please Enter Category name");
                            } else {
                                // Same first-letter capitalization as the direct add-category
                                // dialog, so both routes store names the same way.
                                String categoryname = CategoryName.toUpperCase().charAt(0) + CategoryName.substring(1, CategoryName.length());
                                AddCategoryDialog.cancel();
                                databaseHandler = new DatabaseHandler(EditExpenseActivity.this);
                                sqLiteDatabase = databaseHandler.getWritableDatabase();

                                databaseHandler.addCategory(categoryname, sqLiteDatabase, EditExpenseActivity.this);
                                databaseHandler.close();

                                if (settingsPreference.getAddCategory().matches("1")) {
                                    ShowSuccessDialog("Category is added successfully!");
                                    loadCategorySpinnerData();
                                } else {
                                    ShowFailureDialogCategory();
                                }

                            }

                        }
                    });
                    AddCategoryDialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    AddCategoryDialog.show();

                    AddCategoryDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoCategory.cancel();
                }
            });
            NoCategory.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            NoCategory.show();
            NoCategory.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            return false;
        }
    }

    /**
     * Tests only the placeholder's visibility. An empty bank list opens a dialog that can lead
     * into the add-bank form, and the save is dropped for this tap.
     */
    private boolean CheckBank() {
        if (NoBankSpinner.getVisibility() == View.GONE) {
            return true;
        } else {
            NoBank = new Dialog(this);
            NoBank.requestWindowFeature(Window.FEATURE_NO_TITLE);
            NoBank.setContentView(R.layout.no_bank_pop_up_layout);
            final ImageView close = NoBank.findViewById(R.id.iv_close);
            final Button addbank = NoBank.findViewById(R.id.btn_no_bank_add_bank);
            addbank.setEnabled(true);
            close.setEnabled(true);
            addbank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    NoBank.cancel();

                    // Rebuilds the add-bank form and rebinds the shared form fields, so the later
                    // checks read this dialog.
                    AddBank = new Dialog(EditExpenseActivity.this);
                    AddBank.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    AddBank.setContentView(R.layout.add_bank_pop_up);
                    BankNameLayout = AddBank.findViewById(R.id.add_bank_name_layout);
                    AccountNumberLayout = AddBank.findViewById(R.id.add_bank_account_number_layout);
                    AccountTypeLayout = AddBank.findViewById(R.id.add_bank_account_type_layout);
                    NickNameLayout = AddBank.findViewById(R.id.add_bank_account_nick_name_layout);
                    CardNumberLayout = AddBank.findViewById(R.id.add_bank_card_number_layout);
                    eTBankName = AddBank.findViewById(R.id.et_add_bank_name);
                    eTAccountNumber = AddBank.findViewById(R.id.et_add_bank_account_number);
                    eTAccountType = AddBank.findViewById(R.id.et_add_bank_account_type);
                    eTNickName = AddBank.findViewById(R.id.et_add_bank_account_nick_name);
                    eTCardNumber = AddBank.findViewById(R.id.et_add_bank_card_number);

                    isHaveCard = AddBank.findViewById(R.id.switch_is_have_card);
                    // Resets the has-card flag to "0" to match the switch's starting state.
                    is_have_card = "0";
                    ll_card_layout = AddBank.findViewById(R.id.ll_card_number);

                    ButtonAddBank = AddBank.findViewById(R.id.btn_add_bank);

                    isHaveCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isHaveCard.isChecked()) {
                                is_have_card = "1";
                                ll_card_layout.setVisibility(View.VISIBLE);

                            } else {
                                is_have_card = "0";
                                ll_card_layout.setVisibility(View.GONE);
                            }
                        }
                    });

                    // Same validation and insert as the direct add-bank dialog; success reloads
                    // the bank spinner.
                    ButtonAddBank.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkBankName() && checkAccountNumber() && checkAccountType() && checkAccountType() && checkAccountNumber() && checkNickName() && checkCardNumber()) {
                                bank_name = eTBankName.getText().toString().trim();
                                String bankname = bank_name.toUpperCase();
                                account_number = eTAccountNumber.getText().toString().trim();
                                account_type = eTAccountType.getText().toString().trim();
                                nick_name = eTNickName.getText().toString().trim();
                                card_number = eTCardNumber.getText().toString().trim();

                                databaseHandler = new DatabaseHandler(EditExpenseActivity.this);
                                sqLiteDatabase = databaseHandler.getWritableDatabase();

                                databaseHandler.addBank(bankname, account_number, account_type, nick_name, is_have_card, card_number, sqLiteDatabase, EditExpenseActivity.this);

                                Log.d("Bank Name", bank_name);
                                Log.d("Account Number", account_number);
                                Log.d("Account Type", account_type);
                                Log.d("Nick Name", nick_name);
                                Log.d("Is have Card", is_have_card);
                                databaseHandler.close();
                                AddBank.cancel();
                                if (settingsPreference.getAddBankAccount().matches("1")) {
                                    ShowSuccessDialog("Bank Details are added successfully!");
                                    loadBankSpinnerData();
                                } else {
                                    ShowFailureDialogBank();
                                }
                            }
                        }
                    });
                    AddBank.getWindow().setBackgroundDrawable(
                            new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    AddBank.show();
                    AddBank.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoBank.cancel();
                }
            });
            NoBank.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            NoBank.show();
            NoBank.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            return false;
        }
    }

    /**
     * Wallet counterpart of CheckBank. It passes while the wallet list has entries and otherwise
     * offers the add-wallet dialog and returns false.
     */
    private boolean checkWallet() {
        if (NoWalletSpinner.getVisibility() == View.GONE) {
            return true;
        } else {
            NoWallet = new Dialog(this);
            NoWallet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            NoWallet.setContentView(R.layout.no_wallet_pop_up);
            final ImageView close = NoWallet.findViewById(R.id.iv_close);
            final Button addwallet = NoWallet.findViewById(R.id.btn_no_wallet_add_wallet);
            addwallet.setEnabled(true);
            close.setEnabled(true);
            addwallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    NoWallet.cancel();

                    // The nested add-wallet flow repeats onClick's, saving the name as typed and
                    // reloading the wallet spinner when the flag is "1".
                    AddWalletDialog = new Dialog(EditExpenseActivity.this);
                    AddWalletDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    AddWalletDialog.setContentView(R.layout.custom_pop_up_add_wallet_details);
                    TextInputLayout txWalletname = AddWalletDialog.findViewById(R.id.wallet_name_layout);
                    walletname = AddWalletDialog.findViewById(R.id.et_wallet_name);
                    final Button addWalletfinal = AddWalletDialog.findViewById(R.id.btn_add_wallet);
                    addWalletfinal.setEnabled(true);
                    addWalletfinal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WalletName = walletname.getText().toString().trim();

                            if (WalletName.matches("")) {
                                walletname.setError("Please Enter Wallet name");
                            } else {
                                AddWalletDialog.cancel();
                                databaseHandler = new DatabaseHandler(EditExpenseActivity.this);
                                sqLiteDatabase = databaseHandler.getWritableDatabase();
                                databaseHandler.addWallet(WalletName, sqLiteDatabase, EditExpenseActivity.this);
                                databaseHandler.close();

                                if (settingsPreference.getAddWallet().matches("1")) {
                                    ShowSuccessDialog("Wallet is added successfully!");
                                    loadWalletSpinnerData();
                                } else {
                                    ShowFailureDialogWallet();
                                }
                            }
                        }
                    });
                    AddWalletDialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    AddWalletDialog.show();
                    AddWalletDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoWallet.cancel();
                }
            });
            NoWallet.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            NoWallet.show();
            NoWallet.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            return false;
        }
    }

    /**
     * Card-bank counterpart. It passes while the card-bank list has entries and otherwise offers
     * the add-card-bank dialog.
     */
    private boolean CheckCardBank() {
        if (NoCardBankSpinner.getVisibility() == View.GONE) {
            return true;
        } else {
            NoCardBank = new Dialog(this);
            NoCardBank.requestWindowFeature(Window.FEATURE_NO_TITLE);
            NoCardBank.setContentView(R.layout.no_card_bank_pop_up_layout);
            final ImageView close = NoCardBank.findViewById(R.id.iv_close);
            final Button addcardbank = NoCardBank.findViewById(R.id.btn_no_bank_add_bank);
            addcardbank.setEnabled(true);
            close.setEnabled(true);
            addcardbank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoCardBank.cancel();
                    // Rebuilds the card-bank form. Its add button always requires a card number
                    // and passes "1" as the has-card flag.
                    AddCardBank = new Dialog(EditExpenseActivity.this);
                    AddCardBank.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    AddCardBank.setContentView(R.layout.add_card_bank_pop_up);
                    BankNameLayout = AddCardBank.findViewById(R.id.add_bank_name_layout);
                    AccountNumberLayout = AddCardBank.findViewById(R.id.add_bank_account_number_layout);
                    AccountTypeLayout = AddCardBank.findViewById(R.id.add_bank_account_type_layout);
                    NickNameLayout = AddCardBank.findViewById(R.id.add_bank_account_nick_name_layout);
                    CardNumberLayout = AddCardBank.findViewById(R.id.add_bank_card_number_layout);
                    eTBankName = AddCardBank.findViewById(R.id.et_add_bank_name);
                    eTAccountNumber = AddCardBank.findViewById(R.id.et_add_bank_account_number);
                    eTAccountType = AddCardBank.findViewById(R.id.et_add_bank_account_type);
                    eTNickName = AddCardBank.findViewById(R.id.et_add_bank_account_nick_name);
                    eTCardNumber = AddCardBank.findViewById(R.id.et_add_bank_card_number);
                    ButtonAddBank = AddCardBank.findViewById(R.id.btn_add_bank);

                    ButtonAddBank.setEnabled(true);
                    ButtonAddBank.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same chain of checks as the direct card-bank dialog; success reloads
                            // the card-bank spinner.
                            if (checkBankName() && checkAccountNumber() && checkAccountType() && checkAccountType() && checkAccountNumber() && checkNickName() && checkCardNumberCardBank()) {
                                bank_name = eTBankName.getText().toString().trim();
                                String bankname = bank_name.toUpperCase();
                                account_number = eTAccountNumber.getText().toString().trim();
                                account_type = eTAccountType.getText().toString().trim();
                                nick_name = eTNickName.getText().toString().trim();
                                card_number = eTCardNumber.getText().toString().trim();

                                databaseHandler = new DatabaseHandler(EditExpenseActivity.this);
                                sqLiteDatabase = databaseHandler.getWritableDatabase();

                                databaseHandler.addBank(bankname, account_number, account_type, nick_name, "1", card_number, sqLiteDatabase, EditExpenseActivity.this);

                                Log.d("Bank Name", bank_name);
                                Log.d("Account Number", account_number);
                                Log.d("Account Type", account_type);
                                Log.d("Nick Name", nick_name);
                                Log.d("Is have Card", "1");
                                databaseHandler.close();
                                AddCardBank.cancel();
                                if (settingsPreference.getAddBankAccount().matches("1")) {
                                    ShowSuccessDialog("Bank Details are added successfully!");
                                    loadCardSpinnerData();
                                } else {
                                    ShowFailureDialogBank();
                                }
                            }
                        }
                    });
                    AddCardBank.getWindow().setBackgroundDrawable(
                            new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    AddCardBank.show();
                    AddCardBank.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoCardBank.cancel();
                }
            });
            NoCardBank.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            NoCardBank.show();
            NoCardBank.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            return false;
        }
    }

    /**
     * Returns false when the cheque block is hidden, so it can pass only on the cheque branch. The
     * one-argument overload of the same name does the format check and sets that error.
     */
    private boolean CheckChequeDate() {
        if (ll_cheque.getVisibility() == View.VISIBLE) {
            if (eTChequeDate.getText().toString().trim().length() > 0) {
                if (CheckChequeDate(eTChequeDate.getText().toString().trim())) {
                    return true;
                }
            } else {
                eTChequeDate.setError("Please Enter Cheque Date");
                return false;
            }
        }
        return false;
    }

    /**
     * Requires non-empty cheque text while the cheque block is visible and returns false when the
     * block is hidden.
     */
    private boolean CheckChequeNumber() {
        if (ll_cheque.getVisibility() == View.VISIBLE) {
            if (eTChequeNumber.getText().toString().trim().length() > 0) {
                return true;
            } else {
                eTChequeNumber.setError("Please Enter Cheque Number");
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * Rewrites an EditText's number as the user types, adding grouping and keeping the cursor near
     * the spot being edited. onTextChanged measures the fraction first, then afterTextChanged
     * reformats the text.
     */
    public class NumberTextWatcher implements TextWatcher {

        /**
         * df formats text that has a decimal separator, using the caller's pattern with the
         * separator always shown. dfnd formats whole numbers as #,###.00.
         */
        private final DecimalFormat df;
        private final DecimalFormat dfnd;
        private final EditText et;
        private boolean hasFractionalPart;

        /**
         * Zeros at the end of the fractional part, counted in onTextChanged. afterTextChanged
         * appends them back after formatting, and the cursor logic reads the value it is left
         * with.
         */
        private int trailingZeroCount;

        public NumberTextWatcher(EditText et, String pattern) {
            df = new DecimalFormat(pattern);
            df.setDecimalSeparatorAlwaysShown(true);
            dfnd = new DecimalFormat("#,###.00");
            this.et = et;
            hasFractionalPart = false;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The watcher is detached during the rewrite so the setText calls below do not
            // re-enter it. It is attached again at the end even when parsing fails.
            et.removeTextChangedListener(this);

            if (s != null && !s.toString().isEmpty()) {
                try {
                    int inilen, endlen;
                    inilen = et.getText().length();

                    // Removes grouping separators and any $ sign before parsing, e.g. 1,234.5
                    // becomes 1234.5.
                    String v = s.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    v = v.replace("$", "");
                    Number n = df.parse(v);
                    int cp = et.getSelectionStart();
                    // When the text has a fraction, the counted zeros are appended to df's output,
                    // so trailing zeros the user typed are kept after formatting.
                    if (hasFractionalPart) {
                        StringBuilder trailingZeros = new StringBuilder();
                        // The post-decrement loop always ends with trailingZeroCount at -1, which
                        // the cursor logic below takes to mean the fractional branch ran.
                        while (trailingZeroCount-- > 0)
                            trailingZeros.append('0');
                        et.setText(df.format(n) + trailingZeros.toString());
                    } else {
                        // Without a fraction, dfnd adds grouping and .00, e.g. 1234 becomes
                        // 1,234.00.
                        et.setText(dfnd.format(n));
                    }
                    et.setText(et.getText().toString());
                    endlen = et.getText().length();
                    // Moves the cursor by the change in length. For example, typing 1234 (length
                    // 4, cursor 4) becomes 1,234.00 (length 8), giving sel 8, which is not below
                    // the length. trailingZeroCount is still 0, so the cursor lands at 5, just
                    // before .00.
                    int sel = cp + (endlen - inilen);
                    // sel must lie strictly inside the text to be used; at 0 or at the end, the
                    // fallbacks below apply.
                    if (sel > 0 && sel < et.getText().length()) {
                        et.setSelection(sel);
                    } else if (trailingZeroCount > -1) {
                        // Puts the cursor before the last three characters, which in dfnd output
                        // are .00.
                        et.setSelection(et.getText().length() - 3);
                    } else {
                        et.setSelection(et.getText().length());
                    }
                } catch (NumberFormatException | ParseException nfe) {
                    nfe.printStackTrace();
                }

            }

            et.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs before afterTextChanged and records whether there is a decimal separator and
            // how many zeros end the text. For 12.500 the scan after the separator sees 5 (count
            // reset to 0), then two zeros, giving 2.
            int index = s.toString().indexOf(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()));
            trailingZeroCount = 0;
            if (index > -1) {
                for (index++; index < s.length(); index++) {
                    if (s.charAt(index) == '0')
                        trailingZeroCount++;
                    else {
                        trailingZeroCount = 0;
                    }
                }
                hasFractionalPart = true;
            } else {
                hasFractionalPart = false;
            }
        }
    }

    /**
     * Validates the text with the validator for the current order setting, and any setting other
     * than "1" or "2" fails. On failure it marks eTDate itself, so CheckDate adds no second error.
     */
    public boolean CheckIncomeDate(String income_date) {
        boolean value;
        if (settingsPreference.getDate().matches("1")) {
            value = new DateValidatorDDMMYYYY().validate(income_date);
        } else if (settingsPreference.getDate().matches("2")) {
            value = new DateValidatorMMDDYYYY().validate(income_date);
        } else {
            value = false;
        }
        Log.d("Value", String.valueOf(value));
        if (value == true) {
            return true;
        } else {
            eTDate.setError("Please Enter Valid Date");
            return false;
        }
    }

    /**
     * Same order-dependent validation for the cheque date, marking eTChequeDate on failure.
     */
    public boolean CheckChequeDate(String cheque_date) {
        boolean value;
        if (settingsPreference.getDate().matches("1")) {
            value = new DateValidatorDDMMYYYY().validate(cheque_date);
        } else if (settingsPreference.getDate().matches("2")) {
            value = new DateValidatorMMDDYYYY().validate(cheque_date);
        } else {
            value = false;
        }

        if (value == true) {
            return true;
        } else {
            eTChequeDate.setError("Please Enter Valid Date");
            return false;
        }
    }

    /**
     * Each bank-form check returns false and sets an error on its own field when the trimmed text
     * is empty.
     */
    private boolean checkBankName() {
        if (eTBankName.getText().toString().trim().length() > 0) {
            return true;
        } else {
            eTBankName.setError("Please Enter Your Bank Name");
            return false;
        }
    }

    private boolean checkAccountNumber() {
        if (eTAccountNumber.getText().toString().trim().length() > 0) {
            return true;
        } else {
            eTAccountNumber.setError("Please Enter A/c Number");
            return false;
        }
    }

    private boolean checkAccountType() {
        if (eTAccountType.getText().toString().trim().length() > 0) {
            return true;
        } else {
            eTAccountType.setError("Please Enter A/c Type");
            return false;
        }
    }

    private boolean checkNickName() {
        if (eTNickName.getText().toString().trim().length() > 0) {
            return true;
        } else {
            eTNickName.setError("Please Enter Nick Name");
            return false;
        }
    }

    /**
     * A card number is required only when the has-card switch has made its row visible; a hidden
     * row always passes.
     */
    private boolean checkCardNumber() {
        if (ll_card_layout.getVisibility() == View.VISIBLE) {
            if (eTCardNumber.getText().toString().trim().length() > 0) {
                return true;
            } else {
                eTCardNumber.setError("Please Enter Card Number");
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * On the card-bank form the card number is always required, since that form has no switch.
     */
    private boolean checkCardNumberCardBank() {
        if (eTCardNumber.getText().toString().trim().length() > 0) {
            return true;
        } else {
            eTCardNumber.setError("Please Enter Card Number");
            return false;
        }
    }

    /**
     * Shown when the add-category flag is not "1", with a message that treats the result as a
     * duplicate name. The dialog is not cancelable, so OK is the only way to close it.
     */
    private void ShowFailureDialogCategory() {
        Failure = new Dialog(this);
        Failure.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Failure.setContentView(R.layout.duplicate_entry_pop_up);
        TextView msg = Failure.findViewById(R.id.message);
        Button btnOk = Failure.findViewById(R.id.btnDuplicateEntryOk);
        msg.setText("The category you have entered is already exists ! Please try to enter different category.");
        btnOk.setEnabled(true);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Failure.cancel();
            }
        });
        Failure.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Failure.setCancelable(false);

        Failure.setCanceledOnTouchOutside(false);
        Failure.show();
        Failure.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Bank counterpart, shown after either bank form when the add-bank-account flag is not "1".
     */
    private void ShowFailureDialogBank() {
        Failure = new Dialog(this);
        Failure.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Failure.setContentView(R.layout.duplicate_entry_pop_up);
        TextView msg = Failure.findViewById(R.id.message);
        Button btnOk = Failure.findViewById(R.id.btnDuplicateEntryOk);
        msg.setText("The bank account you have entered is already exists ! Please try to enter different bank account.");
        btnOk.setEnabled(true);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Failure.cancel();
            }
        });
        Failure.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Failure.setCancelable(false);

        Failure.setCanceledOnTouchOutside(false);
        Failure.show();
        Failure.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Wallet counterpart, shown when the add-wallet flag is not "1".
     */
    private void ShowFailureDialogWallet() {
        Failure = new Dialog(this);
        Failure.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Failure.setContentView(R.layout.duplicate_entry_pop_up);
        TextView msg = Failure.findViewById(R.id.message);
        Button btnOk = Failure.findViewById(R.id.btnDuplicateEntryOk);
        msg.setText("The wallet you have entered is already exists ! Please try to enter different wallet.");
        btnOk.setEnabled(true);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Failure.cancel();
            }
        });
        Failure.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Failure.setCancelable(false);

        Failure.setCanceledOnTouchOutside(false);
        Failure.show();
        Failure.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Requires a non-empty trimmed description and sets an error on the field otherwise.
     */
    private boolean checkDescription() {
        if (eTDescription.getText().toString().trim().length() > 0) {
            return true;
        } else {
            eTDescription.setError("Please Enter Description");
            return false;
        }
    }
}
