/*
 * Lets the user change a stored income entry. onCreate fills the form from the extras of the
 * launching intent. It then loads the category, bank, card and wallet lists from DatabaseHandler
 * into spinners, and pairs each one with a one-item placeholder spinner that the framework shows
 * when the list is empty. The payment-method spinner decides which of the bank, cheque, card and
 * wallet sections are visible, and onClick reads that visibility later to choose which checks run
 * before updateTransaction is called. Dates are shown in the order set by
 * SettingsPreference.getDate, and dateform turns them back into day-first text just before the
 * write. Add dialogs insert categories, banks and wallets and reload the matching spinner; the
 * update success dialog closes this screen and opens a list screen.
 */
package com.lorverio.expenserecord.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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
import android.view.ViewGroup;
import android.view.Window;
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
 * The activity is its own click listener, so the save button, the four add buttons and both date
 * fields all go through the one switch in onClick. Most state lives in fields rather than locals
 * because the nested dialog listeners read it and overwrite it long after the method that created
 * them has returned.
 */
public class EditIncomeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * getDate returning "1" means dates are shown day first and "2" means month first, as the date
     * picker callbacks show. The getAdd* flags are read right after each insert to choose between
     * the success dialog and the duplicate-entry dialog.
     */
    SettingsPreference settingsPreference;
    /**
     * The default "0" is replaced in onCreate by the intent extra. The success dialog compares
     * this value with "1" to choose between TransactionActivity and IncomeActivity.
     */
    String is_from_transaction=  "0";
    /**
     * This field and the ones up to SelectedWalletName hold the stored values of the entry, copied
     * from intent extras in onCreate. An extra that was not sent leaves its field null.
     */
    String TransactionID;
    String Amount;
    String PaymentMethod;
    String TransactionDate;
    String Description;
    String ChqNo;
    String ChqDate;
    String SelectedBankName;
    String SelectedCategoryName;
    String SelectedCardNumber;
    String SelectedWalletName;
    Toolbar toolbar;
    /**
     * Each data spinner has a No* partner holding a single "Add New …" item. That partner is
     * registered as the empty view, so its visibility tells the check methods whether the real
     * list has any rows.
     */
    Spinner PaymnetMethodSpinner, CategorySpinner, BankSpinner, CardBankSpinner,NoCategorySpinner,NoBankSpinner,NoCardBankSpinner,WalletSpinner,NoWalletSpinner;
    /**
     * Visibility of these sections is the hidden state shared by the payment-method listener and
     * the save branch in onClick. The listener writes it and onClick reads it to choose the
     * validation set.
     */
    LinearLayout ll_category, ll_bank, ll_cheque, ll_card_bank,ll_wallet;
    TextInputLayout Date, ammount ,ChequeNumber, ChequeDate, description;
    TextInputEditText eTAmount, eTDate, eTDescription, eTChequeNumber, eTChequeDate;
    /**
     * These are written only by the spinner selection listeners. Until a listener has fired, the
     * value stays null and is passed to updateTransaction that way.
     */
    String selected_payment_method,selected_category,selected_bank,selected_card_bank,selected_wallet;
    Button EditIncome;
    ImageView add_category_button, add_bank_button, add_card_bank_button, add_wallet_button;
    /**
     * A new Dialog object is built on every use and stored here, so each field refers to the most
     * recent instance. The click handlers inside a dialog cancel it through this field.
     */
    Dialog AddBank, AddCategoryDialog, Success,Failure,NoWallet,NoBank,AddCardBank,NoCardBank,AddWalletDialog,NoCategory;
    /**
     * dateform fills this from eTDate in day-first form. It stays at its earlier value if the
     * field is empty or cannot be parsed.
     */
    String IncomeDate;
    /**
     * The two-decimal text built from eTAmount in the save branch, for example "12.50". It is the
     * amount actually written, not the raw field text.
     */
    String amt;
    TextInputEditText categotyname, walletname;
    String CategoryName;
    String WalletName;
    /**
     * These are rebound every time an add-bank or add-card-bank dialog opens. checkBankName and
     * the other field checks read them, so they always look at the dialog opened last.
     */
    TextInputEditText  eTBankName, eTAccountNumber, eTAccountType, eTNickName, eTCardNumber;
    TextInputLayout BankNameLayout,AccountNumberLayout,AccountTypeLayout,NickNameLayout,CardNumberLayout;
    String account_number;
    String account_type;
    String bank_name;
    String nick_name;
    String card_number;
    Switch isHaveCard;
    /**
     * The "0"/"1" card flag passed to addBank by the plain add-bank dialog. The card-bank dialogs
     * pass a literal "1" instead.
     */
    String is_have_card = "0";
    LinearLayout ll_card_layout;
    Button ButtonAddBank;
    /**
     * Each database action reassigns a new handler and its writable database here, then closes the
     * handler once the call is done.
     */
    DatabaseHandler databaseHandler;
    SQLiteDatabase sqLiteDatabase;
    Cursor cursor;
    String bal,balance;
    Double amount;
    /**
     * The balance text from the intent. It is passed unchanged as an argument to every
     * updateTransaction call.
     */
    String Balance;
    /**
     * These fields are refilled with today's date each time a picker opens, so the picker starts
     * at today and not at the date already in the field.
     */
    int mYear, mMonth, mDay;
    DatePickerDialog datePickerDialog;
    String chequeDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_income);
        settingsPreference = new SettingsPreference(this);
        // Every extra is read as a String. Amount, description and cheque number go straight into
        // their fields, and the two dates are reordered below to match the date setting.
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
        // The title is set on the toolbar, and the activity title is blanked so the action bar
        // does not draw a second title.
        toolbar.setTitle("Update Income");
        this.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ammount = findViewById(R.id.edit_income_amount_layout);
        Date = findViewById(R.id.edit_income_date_layout);
        ChequeNumber = findViewById(R.id.edit_income_cheque_number_layout);
        ChequeDate = findViewById(R.id.edit_income_cheque_date_layout);
        description = findViewById(R.id.edit_income_description_layout);

        eTAmount = findViewById(R.id.et_edit_income_amount);
        eTDate = findViewById(R.id.et_edit_income_date);
        eTChequeNumber = findViewById(R.id.et_edit_income_cheque_number);
        eTChequeDate = findViewById(R.id.et_edit_income_cheque_date);
        eTDescription = findViewById(R.id.et_edit_income_description);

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
        // All of these register the activity itself, so their clicks are told apart by view id in
        // onClick.
        EditIncome = findViewById(R.id.btn_edit_income);
        EditIncome.setOnClickListener(this);
        add_category_button.setOnClickListener(this);
        add_bank_button.setOnClickListener(this);
        add_card_bank_button.setOnClickListener(this);
        add_wallet_button.setOnClickListener(this);
        eTDate.setOnClickListener(this);
        eTChequeDate.setOnClickListener(this);

        // Dates are stored day first: under setting "1" the stored text is shown unchanged, and
        // under setting "2" it is reordered to month first.
        eTAmount.setText(Amount);
        if (settingsPreference.getDate().matches("1")) {
            eTDate.setText(TransactionDate);
        } else if (settingsPreference.getDate().matches("2")) {
            // Parsing with this pattern and formatting with the next one swaps the first two
            // numeric fields. For example, "25/03/YYYY" becomes "03/25/YYYY" with the year text
            // kept. Text that does not parse leaves eTDate empty and only prints the stack trace.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/mm/yyyy");
            Date Tdate = null;
            try {
                Tdate = sdf.parse(TransactionDate);
                SimpleDateFormat sdf1 = new SimpleDateFormat("mm/dd/yyyy");
                String formatedDate = sdf1.format(Tdate);
                eTDate.setText(formatedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        eTChequeNumber.setText(ChqNo);
        if (settingsPreference.getDate().matches("1")) {
            // Under setting "1" the cheque date goes in as sent, which can be null for entries
            // that have no cheque.
            eTChequeDate.setText(ChqDate);
        } else if (settingsPreference.getDate().matches("2")) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/mm/yyyy");
            Date Tdate = null;
            try {
                // The null guard matters here, because an income without a cheque date would
                // otherwise reach sdf.parse.
                if (ChqDate!=null) {
                    Tdate = sdf.parse(ChqDate);
                    SimpleDateFormat sdf1 = new SimpleDateFormat("mm/dd/yyyy");
                    String formatedDate = sdf1.format(Tdate);
                    eTChequeDate.setText(formatedDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        eTDescription.setText(Description);


        // This one-item list, like the three that follow it, belongs to a placeholder spinner that
        // only appears when its real spinner has no rows.
        String[] no_category = {
                "Add New Category",
        };
        ArrayAdapter<String> no_category_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, no_category);
        // Specify the layout to use when the list of choices appears
        no_category_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        NoCategorySpinner.setAdapter(no_category_adapter);

        String[] no_bank = {
                "Add New Bank",
        };
        ArrayAdapter<String> no_bank_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, no_bank);
        // Specify the layout to use when the list of choices appears
        no_bank_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        NoBankSpinner.setAdapter(no_bank_adapter);

        String[] no_card_bank = {
                "Add New Bank",
        };
        ArrayAdapter<String> no_card_bank_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, no_card_bank);
        // Specify the layout to use when the list of choices appears
        no_card_bank_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        NoCardBankSpinner.setAdapter(no_card_bank_adapter);


        String[] no_wallet = {
                "Add New Wallet",
        };
        ArrayAdapter<String> no_wallet_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, no_wallet);
        // Specify the layout to use when the list of choices appears
        no_wallet_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        NoWalletSpinner.setAdapter(no_wallet_adapter);

        // Besides setting the list order, these strings are the values stored as the payment
        // method. getPosition below must find the stored text here exactly, matching case and
        // spelling.
        String[] payment_method = {
                "Cash",
                "Cheque",
                "Card",
                "Wallet"
        };

        // Creating adapter for spinner
        ArrayAdapter<String> payment_method_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, payment_method);
        // Specify the layout to use when the list of choices appears
        payment_method_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        PaymnetMethodSpinner.setAdapter(payment_method_adapter);
        // ArrayAdapter.getPosition returns -1 when PaymentMethod (for example null) is not among
        // the four strings.
        int spinnerPosition = payment_method_adapter.getPosition(PaymentMethod);
        PaymnetMethodSpinner.setSelection(spinnerPosition);
        // The spinner reports its initial selection to this listener when it first lays out, so
        // the sections for the stored payment method appear without user action. Positions 0 to 3
        // must keep the order of payment_method: Cash, Cheque, Card, Wallet.
        PaymnetMethodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The item text, such as "Cheque", becomes the payment method written by
                // updateTransaction.
                selected_payment_method = adapterView.getItemAtPosition(i).toString();
                // Show only the sections needed by the chosen payment method
                if (i == 0) {
                    ll_bank.setVisibility(View.GONE);
                    ll_wallet.setVisibility(View.GONE);
                    ll_cheque.setVisibility(View.GONE);
                    ll_card_bank.setVisibility(View.GONE);
                } else if (i == 1) {
                    // Cheque uses both the bank list and the cheque number and date fields, which
                    // is why the cheque save branch in onClick requires both sections to be
                    // visible.
                    ll_wallet.setVisibility(View.GONE);
                    ll_bank.setVisibility(View.VISIBLE);
                    ll_cheque.setVisibility(View.VISIBLE);
                    ll_card_bank.setVisibility(View.GONE);
                } else if (i == 2) {
                    ll_wallet.setVisibility(View.GONE);
                    ll_cheque.setVisibility(View.GONE);
                    ll_bank.setVisibility(View.GONE);
                    // Card shows only its own bank list, whose rows come from getCardBankName
                    // instead of getBankName.
                    ll_card_bank.setVisibility(View.VISIBLE);
                } else if (i == 3) {
                    ll_bank.setVisibility(View.GONE);
                    ll_cheque.setVisibility(View.GONE);
                    ll_wallet.setVisibility(View.VISIBLE);
                    ll_card_bank.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // All four loaders run after the payment-method adapter is set up. Each opens its own
        // DatabaseHandler and presets its selection from the matching intent extra.
        loadCategorySpinnerData();
        loadBankSpinnerData();
        loadCardSpinnerData();
        loadWalletSpinnerData();
    }

    /**
     * Rebuilds the wallet adapter from getWalletName each time it is called, including after a
     * wallet is added. Because the preset selection is looked up again from SelectedWalletName, a
     * reload returns the spinner to the name passed in the intent when that name is in the list.
     */
    private void loadWalletSpinnerData() {
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());

        // Spinner Drop down elements
        List<String> lables = db.getWalletName();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lables);

        Log.d("TAG", String.valueOf(lables));

        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        WalletSpinner.setAdapter(dataAdapter);
        // -1 means the intent's wallet name is not in the database list, for example when no
        // wallet was sent with the entry.
        int spinnerPosition = dataAdapter.getPosition(SelectedWalletName);
        WalletSpinner.setSelection(spinnerPosition);
        WalletSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps the chosen wallet name. The save branch passes it to updateTransaction
                // whatever the payment method is.
                selected_wallet = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(adapterView.getContext(), "Please Select the category ", Toast.LENGTH_LONG).show();
                Log.d("TAG", "This is nothing selected listener");
            }
        });
        // With an empty adapter, AdapterView hides WalletSpinner and shows NoWalletSpinner.
        // checkWallet depends on that switch of visibility.
        WalletSpinner.setEmptyView(NoWalletSpinner);
    }

    /**
     * Works the same way as the wallet loader, but reads getCardBankName and presets the selection
     * from SelectedCardNumber, so the list entries are matched against the card value sent in the
     * intent.
     */
    private void loadCardSpinnerData() {
        DatabaseHandler databaseHandler = new DatabaseHandler(getApplicationContext());

        // Spinner Drop down elements
        List<String> lables = databaseHandler.getCardBankName();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lables);

        Log.d("TAG", String.valueOf(lables));

        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        CardBankSpinner.setAdapter(dataAdapter);
        int spinnerPosition = dataAdapter.getPosition(SelectedCardNumber);
        CardBankSpinner.setSelection(spinnerPosition);
        CardBankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // This value is written as the card field of the transaction, and CheckCardBank
                // requires the list to be non-empty before a card save.
                selected_card_bank = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(adapterView.getContext(), "Please Select the category ", Toast.LENGTH_LONG).show();
                Log.d("TAG", "This is nothing selected listener");
            }
        });
        // The empty-view swap here is what CheckCardBank tests through NoCardBankSpinner's
        // visibility.
        CardBankSpinner.setEmptyView(NoCardBankSpinner);
    }

    /**
     * Loads the banks used by the cheque section from getBankName and presets the selection from
     * SelectedBankName. It runs again after either add-bank dialog succeeds.
     */
    private void loadBankSpinnerData() {
        // database handler
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());

        // Spinner Drop down elements
        List<String> lables = db.getBankName();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lables);

        Log.d("TAG", String.valueOf(lables));

        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        BankSpinner.setAdapter(dataAdapter);
        int spinnerPosition = dataAdapter.getPosition(SelectedBankName);
        BankSpinner.setSelection(spinnerPosition);
        BankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The bank name selected here is passed as the bank argument to updateTransaction.
                // CheckBank only confirms that at least one bank exists.
                selected_bank = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(adapterView.getContext(), "Please Select the category ", Toast.LENGTH_LONG).show();
                Log.d("TAG", "This is nothing selected listener");
            }
        });
        // An empty bank list hides BankSpinner and shows NoBankSpinner, and CheckBank reads
        // exactly that state.
        BankSpinner.setEmptyView(NoBankSpinner);
    }

    /**
     * Loads the category names and presets the selection from SelectedCategoryName. It is also
     * called after each successful save and after a category is added.
     */
    private void loadCategorySpinnerData() {

        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        List<String> lables = db.getCategoryName();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lables);

        Log.d("TAG", String.valueOf(lables));

        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        CategorySpinner.setAdapter(dataAdapter);
        int spinnerPosition = dataAdapter.getPosition(SelectedCategoryName);
        CategorySpinner.setSelection(spinnerPosition);
        CategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected category is required by every save branch, and checkCategory
                // verifies that this list is non-empty.
                selected_category = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(adapterView.getContext(), "Please Select the category ", Toast.LENGTH_LONG).show();
                Log.d("TAG", "This is nothing selected listener");
            }
        });
        // checkCategory tests both this placeholder being GONE and CategorySpinner being VISIBLE,
        // and the empty-view switch sets both.
        CategorySpinner.setEmptyView(NoCategorySpinner);
    }

    /**
     * Turns the displayed income and cheque dates into the day-first text kept in IncomeDate and
     * chequeDate. It is called in each save branch only after the date checks pass, so the field
     * text has already been validated for the current setting.
     */
    private void dateform() {
        if (settingsPreference.getDate().matches("1")) {
            // Under setting "1" the text is already day first and is copied as it is. An empty
            // cheque field gives an empty chequeDate.
            IncomeDate = eTDate.getText().toString().trim();
            chequeDate = eTChequeDate.getText().toString().trim();
        } else if (settingsPreference.getDate().matches("2")) {
            SimpleDateFormat sdf = new SimpleDateFormat("mm/dd/yyyy");
            Date Tdate = null;
            try {
                // Under setting "2" an empty field is skipped, so the target field keeps its
                // earlier value, which is null if nothing set it before.
                if (eTDate.getText().toString().trim().length()>0) {
                    // The reverse of the swap in onCreate: "03/25/YYYY" parses and is formatted
                    // back as "25/03/YYYY".
                    Tdate = sdf.parse(eTDate.getText().toString().trim());
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd/mm/yyyy");
                    IncomeDate = sdf1.format(Tdate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The cheque date is handled separately, so a bad or empty cheque date does not stop
            // the income date from converting.
            SimpleDateFormat sdf2 = new SimpleDateFormat("mm/dd/yyyy");
            Date Tdate1 = null;
            try {
                if (eTChequeDate.getText().toString().trim().length()>0) {
                    Tdate1 = sdf2.parse(eTChequeDate.getText().toString().trim());

                    SimpleDateFormat sdf3 = new SimpleDateFormat("dd/mm/yyyy");
                    chequeDate = sdf3.format(Tdate1);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // One switch serves the four add buttons, the save button and both date fields, all of
        // which registered the activity as their listener in onCreate.
        switch (view.getId()) {
            case R.id.add_bank_button:
                 // Builds the add-bank dialog and rebinds the shared bank-form fields to its
                 // views, so the check* helpers read this dialog's inputs.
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
                // Reset before the listener is attached so that a card flag left by an earlier
                // dialog does not carry over into this one.
                is_have_card = "0";
                ll_card_layout = AddBank.findViewById(R.id.ll_card_number);
                ButtonAddBank = AddBank.findViewById(R.id.btn_add_bank);


                // Toggling the switch shows or hides the card-number row. checkCardNumber only
                // demands a card number while that row is visible.
                isHaveCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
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
                    public void onClick(View view) {
                        // The && chain short-circuits, so only the first empty field gets its
                        // error and nothing is written until every required field is filled.
                        if (checkBankName() && checkAccountNumber() && checkAccountType() && checkAccountType() && checkAccountNumber() && checkNickName() && checkCardNumber()) {
                            bank_name = eTBankName.getText().toString().trim();
                            // The bank name is stored upper-cased, for example "my bank" becomes
                            // "MY BANK". Account number, type, nickname and card number are stored
                            // as trimmed.
                            String ModifiedBankName = bank_name.toUpperCase();
                            account_number = eTAccountNumber.getText().toString().trim();
                            account_type = eTAccountType.getText().toString().trim();
                            nick_name = eTNickName.getText().toString().trim();
                            card_number = eTCardNumber.getText().toString().trim();

                            databaseHandler = new DatabaseHandler(EditIncomeActivity.this);
                            sqLiteDatabase = databaseHandler.getWritableDatabase();
                            // The context is passed along with the writable database. The result
                            // is not returned here; it is read afterwards through
                            // getAddBankAccount.
                            databaseHandler.addBank(ModifiedBankName, account_number, account_type, nick_name, is_have_card, card_number, sqLiteDatabase,EditIncomeActivity.this);

                            Log.d("Bank Name", bank_name);
                            Log.d("Account Number", account_number);
                            Log.d("Account Type", account_type);
                            Log.d("Nick Name", nick_name);
                            Log.d("Is have Card", is_have_card);
                            databaseHandler.close();
                            // The form dialog is cancelled before the result dialog appears, so
                            // the two are never on screen together.
                            AddBank.cancel();
                            // "1" shows the success dialog and reloads the bank list so the new
                            // bank can be picked. Any other value shows the already-exists dialog
                            // and leaves the list as it is.
                            if (settingsPreference.getAddBankAccount().matches("1")) {
                                ShowSuccessDialog("Bank Details are added successfully!");
                                loadBankSpinnerData();
                            } else {
                                ShowFailureDialogBank();
                            }
                        }
                    }
                });

                // The transparent background lets the layout's own shape show, and the width is
                // set after show() so the window spans the screen.
                AddBank.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                AddBank.show();
                AddBank.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                break;

            // Opens the card-bank form. Unlike the plain bank form it has no card switch: the card
            // flag is always "1" and a card number is always required.
            case R.id.add_card_bank_button:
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
                    public void onClick(View view) {
                        // checkCardNumberCardBank is used here instead of checkCardNumber because
                        // there is no card-number row that could be hidden.
                        if (checkBankName() && checkAccountNumber() && checkAccountType() && checkAccountType() && checkAccountNumber() && checkNickName() && checkCardNumberCardBank()) {
                            bank_name = eTBankName.getText().toString().trim();
                            String ModifiedBankName = bank_name.toUpperCase();
                            account_number = eTAccountNumber.getText().toString().trim();
                            account_type = eTAccountType.getText().toString().trim();
                            nick_name = eTNickName.getText().toString().trim();
                            card_number = eTCardNumber.getText().toString().trim();

                            databaseHandler = new DatabaseHandler(EditIncomeActivity.this);
                            sqLiteDatabase = databaseHandler.getWritableDatabase();
                            databaseHandler.addBank(ModifiedBankName, account_number, account_type, nick_name, "1", card_number, sqLiteDatabase,EditIncomeActivity.this);

                            Log.d("Bank Name", bank_name);
                            Log.d("Account Number", account_number);
                            Log.d("Account Type", account_type);
                            Log.d("Nick Name", nick_name);
                            Log.d("Is have Card", "1");
                            databaseHandler.close();
                            AddCardBank.cancel();
                            if (settingsPreference.getAddBankAccount().matches("1")) {
                                ShowSuccessDialog("Bank Details are added successfully!");
                                // A successful insert reloads the card list, which CheckCardBank
                                // and the card save branch read.
                                loadCardSpinnerData();
                            } else {
                                ShowFailureDialogBank();
                            }
                        }
                    }
                });

                AddCardBank.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                AddCardBank.show();
                AddCardBank.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                break;

            // Opens the add-category form. The new category is inserted and the category spinner
            // is reloaded.
            case R.id.add_category_button:
                AddCategoryDialog = new Dialog(this);
                AddCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AddCategoryDialog.setContentView(R.layout.custom_pop_up_add_category_layout);
                TextInputLayout AddCategoryName = AddCategoryDialog.findViewById(R.id.category_name_layout);
                categotyname = AddCategoryDialog.findViewById(R.id.et_category_name);
                Button ButtonAddCategory = AddCategoryDialog.findViewById(R.id.btn_add_category);

                ButtonAddCategory.setEnabled(true);
                ButtonAddCategory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CategoryName = categotyname.getText().toString().trim();
                        // An empty trimmed name shows an inline error and keeps the dialog open.
                        // This guard also stops charAt(0) below from running on an empty string.
                        if (CategoryName.matches("")) {
                            categotyname.setError("Please Enter Category name");
                        } else {
                            // Only the first character is upper-cased and the rest stays as typed,
                            // for example "salary" becomes "Salary".
                            String ModifiedCategoryName = CategoryName.toUpperCase().charAt(0) + CategoryName.substring(1, CategoryName.length());
                            AddCategoryDialog.cancel();
                            databaseHandler = new DatabaseHandler(EditIncomeActivity.this);
                            sqLiteDatabase = databaseHandler.getWritableDatabase();
                            databaseHandler.addCategory(ModifiedCategoryName, sqLiteDatabase,EditIncomeActivity.this);
                            databaseHandler.close();
                            // getAddCategory is read after the insert; "1" means success and
                            // anything else shows the duplicate-category dialog.
                            if (settingsPreference.getAddCategory().matches("1")) {
                                ShowSuccessDialog("Category is added successfully!");
                                loadCategorySpinnerData();
                            } else {
                                ShowFailureDialogCategory();
                            }

                        }
                    }
                });

                AddCategoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                AddCategoryDialog.show();
                AddCategoryDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                break;

            // Opens the add-wallet form. In this path the wallet name is stored exactly as typed
            // after trimming, with no capital letter forced.
            case R.id.add_wallet_button:
                AddWalletDialog = new Dialog(this);
                AddWalletDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AddWalletDialog.setContentView(R.layout.custom_pop_up_add_wallet_details);
                TextInputLayout AddWalletName = AddWalletDialog.findViewById(R.id.wallet_name_layout);
                walletname = AddWalletDialog.findViewById(R.id.et_wallet_name);
                Button ButtonAddWallet = AddWalletDialog.findViewById(R.id.btn_add_wallet);

                ButtonAddWallet.setEnabled(true);
                ButtonAddWallet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WalletName = walletname.getText().toString().trim();
                        if (WalletName.matches("")) {
                            walletname.setError("Please Enter Wallet name");
                        } else {
                            AddWalletDialog.cancel();
                            databaseHandler = new DatabaseHandler(EditIncomeActivity.this);
                            sqLiteDatabase = databaseHandler.getWritableDatabase();
                            databaseHandler.addWallet(WalletName, sqLiteDatabase,EditIncomeActivity.this);
                            databaseHandler.close();
                            // As with banks and categories, the flag read after addWallet chooses
                            // between success with a reload and the duplicate-wallet dialog.
                            if (settingsPreference.getAddWallet().matches("1")) {
                                ShowSuccessDialog("Wallet is added successfully!");
                                loadWalletSpinnerData();
                            } else {
                                ShowFailureDialogWallet();
                            }
                        }
                    }
                });

                AddWalletDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                AddWalletDialog.show();
                AddWalletDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                break;

            // Saving first normalises the amount and then picks a validation set from the
            // visibility of the four payment sections.
            case R.id.btn_edit_income:
                // An empty amount skips formatting here and is reported by checkAmount in the
                // branch below.
                if (!eTAmount.getText().toString().trim().matches("")) {

                    String value = eTAmount.getText().toString().trim();
                    double d;
                    try {
                        // Double.parseDouble also accepts forms such as "1e3". Text that it
                        // rejects puts an error on the field, and break leaves the whole switch
                        // without saving.
                        d = Double.parseDouble(value);
                    } catch (NumberFormatException e) {
                        eTAmount.setError("Please Enter Valid Amount");
                        break;
                    }
                    // Locale.US keeps the dot as decimal separator on every device. Examples:
                    // "12.5" becomes "12.50", "3" becomes "3.00", "1.234" becomes "1.23".
                    DecimalFormat decim = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                    decim.setMaximumFractionDigits(2);
                    amt = decim.format(d);
                }

                // All four sections hidden is the Cash layout from the payment-method listener, so
                // only amount, category and date are checked.
                if (ll_cheque.getVisibility() == View.GONE && ll_bank.getVisibility() == View.GONE && ll_wallet.getVisibility() == View.GONE && ll_card_bank.getVisibility() == View.GONE) {

                        if (checkAmount() && checkCategory() && CheckDate()) {
                            databaseHandler = new DatabaseHandler(this);
                            sqLiteDatabase = databaseHandler.getWritableDatabase();
                            // dateform runs after CheckDate has accepted the text, so the
                            // conversion reads a date that matches the current setting.
                            dateform();
                            // Every branch passes every selection field, so the bank, card and
                            // wallet values are whatever those spinners last reported, or null,
                            // whichever method was chosen.
                            databaseHandler.updateTransaction(TransactionID,amt,selected_payment_method,IncomeDate,eTDescription.getText().toString().trim(),eTChequeNumber.getText().toString().trim(),chequeDate,selected_bank,selected_category,selected_card_bank,selected_wallet,"1",Balance,sqLiteDatabase);
                            Log.d("Amount", amt);
                            Log.d("Payment Method", selected_payment_method);
                            Log.d("Date", eTDate.getText().toString().trim());
                            Log.d("Description", eTDescription.getText().toString().trim());
                            Log.d("Cheque Number", eTChequeNumber.getText().toString().trim());
                            Log.d("Cheque Date", eTChequeDate.getText().toString().trim());
                            Log.d("Category", selected_category);
                            Log.d("Balance", Balance);
                            databaseHandler.close();
                            // The success dialog cannot be dismissed except by its button, which
                            // closes this screen. The category reload behind it has no effect the
                            // user can see.
                            ShowSuccessForUpdateIncomeDialog("Income details are updated successfully!");
                            loadCategorySpinnerData();
                        }



                } else if (ll_cheque.getVisibility() == View.VISIBLE && ll_bank.getVisibility() == View.VISIBLE && ll_wallet.getVisibility() == View.GONE && ll_card_bank.getVisibility() == View.GONE) {

                        // Cheque needs bank and cheque sections visible and also checks cheque
                        // number, cheque date and that a bank exists. The chain stops at the first
                        // failure, so at most one error or dialog appears.
                        if (checkAmount() && checkCategory() && CheckDate() && CheckChequeNumber() && CheckChequeDate() && CheckBank()) {
                            databaseHandler = new DatabaseHandler(this);
                            sqLiteDatabase = databaseHandler.getWritableDatabase();
                            dateform();
                            databaseHandler.updateTransaction(TransactionID,amt,selected_payment_method,IncomeDate,eTDescription.getText().toString().trim(),eTChequeNumber.getText().toString().trim(),chequeDate,selected_bank,selected_category,selected_card_bank,selected_wallet,"1",Balance,sqLiteDatabase);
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
                            ShowSuccessForUpdateIncomeDialog("Income details are updated successfully!");
                            loadCategorySpinnerData();

                        }


                }else if (ll_cheque.getVisibility() == View.GONE && ll_bank.getVisibility() == View.GONE && ll_wallet.getVisibility() == View.GONE && ll_card_bank.getVisibility() == View.VISIBLE) {

                        // For card, the checks are amount, category, date and the existence of a
                        // card bank.
                        if (checkAmount() && checkCategory() && CheckDate() && CheckCardBank()) {
                            databaseHandler = new DatabaseHandler(this);
                            sqLiteDatabase = databaseHandler.getWritableDatabase();
                            dateform();
                            // This is the same write as the other branches; apart from the checks
                            // above, only the logging differs.
                            databaseHandler.updateTransaction(TransactionID,amt,selected_payment_method,IncomeDate,eTDescription.getText().toString().trim(),eTChequeNumber.getText().toString().trim(),chequeDate,selected_bank,selected_category,selected_card_bank,selected_wallet,"1",Balance,sqLiteDatabase);
                            databaseHandler.close();
                            Log.d("Amount", amt);
                            Log.d("Payment Method", selected_payment_method);
                            Log.d("Date", eTDate.getText().toString().trim());
                            Log.d("Description", eTDescription.getText().toString().trim());
                            Log.d("Card", selected_card_bank);
                            Log.d("Category", selected_category);
                            Log.d("Balance", Balance);
                            ShowSuccessForUpdateIncomeDialog("Income details are updated successfully!");
                            loadCategorySpinnerData();

                        }


                } else if (ll_cheque.getVisibility() == View.GONE && ll_bank.getVisibility() == View.GONE && ll_wallet.getVisibility() == View.VISIBLE && ll_card_bank.getVisibility() == View.GONE) {

                        // For wallet, the checks are amount, category, date and the existence of a
                        // wallet.
                        if (checkAmount() && checkCategory() && CheckDate() && checkWallet()) {
                            databaseHandler = new DatabaseHandler(this);
                            sqLiteDatabase = databaseHandler.getWritableDatabase();
                            dateform();
                            // The wallet branch writes and shows the success dialog without
                            // logging the values.
                            databaseHandler.updateTransaction(TransactionID,amt,selected_payment_method,IncomeDate,eTDescription.getText().toString().trim(),eTChequeNumber.getText().toString().trim(),chequeDate,selected_bank,selected_category,selected_card_bank,selected_wallet,"1",Balance,sqLiteDatabase);
                            databaseHandler.close();
                            ShowSuccessForUpdateIncomeDialog("Income details are updated successfully!");
                            loadCategorySpinnerData();

                        }



                }
                // A visibility pattern that matches none of the four branches saves nothing and
                // shows nothing.
                break;

            // Tapping the date field hides the soft keyboard first, so only the picker is used to
            // fill the field.
            case R.id.et_edit_income_date:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(eTDate.getWindowToken(), 0);
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(this,R.style.datepicker,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Display Selected date in Edittext
                                int new_month = monthOfYear + 1;
                                // The picker's month is zero-based, so one is added before zero
                                // padding. Month index 2 with day 5 gives "03" and "05".
                                String month = (new_month < 10) ? "0" + new_month : String.valueOf(new_month);

                                String day = (dayOfMonth < 10) ? "0" + dayOfMonth : String.valueOf(dayOfMonth);

                                // The order follows the setting: "1" gives "05/03/YYYY" and "2"
                                // gives "03/05/YYYY". Any other setting value leaves the field
                                // unchanged.
                                if (settingsPreference.getDate().matches("1")) {
                                    eTDate.setText(day + "/" + month + "/" + year);
                                } else if (settingsPreference.getDate().matches("2")) {
                                    eTDate.setText(month + "/" + day + "/" + year);
                                }
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();

                break;
            // Same as the income date picker, but it writes into the cheque date field, which
            // CheckChequeDate later validates.
            case R.id.et_edit_income_cheque_date:
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(eTChequeDate.getWindowToken(), 0);
                final Calendar c1 = Calendar.getInstance();
                mYear = c1.get(Calendar.YEAR);
                mMonth = c1.get(Calendar.MONTH);
                mDay = c1.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(this, R.style.datepicker,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Display Selected date in Edittext
                                int new_month = monthOfYear + 1;
                                String month = (new_month < 10) ? "0" + new_month : String.valueOf(new_month);

                                String day = (dayOfMonth < 10) ? "0" + dayOfMonth : String.valueOf(dayOfMonth);

                                if (settingsPreference.getDate().matches("1")) {
                                    eTChequeDate.setText(day + "/" + month + "/" + year);
                                } else if (settingsPreference.getDate().matches("2")) {
                                    eTChequeDate.setText(month + "/" + day + "/" + year);
                                }


                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
                break;

        }

    }

    /**
     * Returns true for a non-blank description and otherwise sets an error on the field.
     */
    private boolean checkDescription() {
        boolean status = false;
        if (eTDescription.getText().toString().trim().length() > 0) {
            status = true;
        } else {
            eTDescription.setError("Please Enter Description");            }

        return status;

    }
    /**
     * Returns true when wallets exist, which the framework signals by hiding the placeholder.
     * Otherwise it opens the no-wallet dialog and returns false at once without waiting, so the
     * user has to press save again after adding a wallet.
     */
    private boolean checkWallet() {
        boolean status = false;
        if (NoWalletSpinner.getVisibility() == View.GONE) {
            status = true;
        } else {
            NoWallet = new Dialog(this);
            NoWallet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            NoWallet.setContentView(R.layout.no_wallet_pop_up);
            ImageView CancelNoWalletDialog = NoWallet.findViewById(R.id.iv_close);
            Button AddNoWallet = NoWallet.findViewById(R.id.btn_no_wallet_add_wallet);

            AddNoWallet.setEnabled(true);
            CancelNoWalletDialog.setEnabled(true);
            AddNoWallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoWallet.cancel();

                    // The add-wallet form opened from here repeats the one in onClick, except that
                    // the name's first letter is capitalised before the insert.
                    AddWalletDialog = new Dialog(EditIncomeActivity.this);
                    AddWalletDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    AddWalletDialog.setContentView(R.layout.custom_pop_up_add_wallet_details);
                    TextInputLayout AddWalletName = AddWalletDialog.findViewById(R.id.wallet_name_layout);
                    walletname = AddWalletDialog.findViewById(R.id.et_wallet_name);
                    Button ButtonAddWallet = AddWalletDialog.findViewById(R.id.btn_add_wallet);

                    ButtonAddWallet.setEnabled(true);
                    ButtonAddWallet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WalletName = walletname.getText().toString().trim();
                            if (WalletName.matches("")) {
                                walletname.setError("Please Enter Wallet name");
                            } else {
                                // For example "pocket" becomes "Pocket". The empty check above
                                // keeps charAt(0) from running on an empty string.
                                String ModifiedWalletName = WalletName.toUpperCase().charAt(0) + WalletName.substring(1, WalletName.length());
                                AddWalletDialog.cancel();
                                databaseHandler = new DatabaseHandler(EditIncomeActivity.this);
                                sqLiteDatabase = databaseHandler.getWritableDatabase();
                                databaseHandler.addWallet(ModifiedWalletName, sqLiteDatabase,EditIncomeActivity.this);
                                databaseHandler.close();
                                if (settingsPreference.getAddWallet().matches("1")) {
                                    ShowSuccessDialog("Wallet is added successfully!");
                                    // After a successful insert the reload hides NoWalletSpinner,
                                    // so the next save attempt passes checkWallet.
                                    loadWalletSpinnerData();
                                } else {
                                    ShowFailureDialogWallet();
                                }
                            }
                        }
                    });

                    AddWalletDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    AddWalletDialog.show();
                    AddWalletDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


                }
            });
            CancelNoWalletDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoWallet.cancel();
                }
            });
            NoWallet.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            NoWallet.show();
            NoWallet.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        }
        return status;
    }

    /**
     * Returns true when the card-bank list is non-empty. Otherwise it offers the add-card-bank
     * form and returns false straight away.
     */
    private boolean CheckCardBank() {
        boolean status = false;
        if (NoCardBankSpinner.getVisibility() == View.GONE) {
            status = true;
        } else {
            NoCardBank = new Dialog(this);
            NoCardBank.requestWindowFeature(Window.FEATURE_NO_TITLE);
            NoCardBank.setContentView(R.layout.no_card_bank_pop_up_layout);
            ImageView CancelNoBankDialog = NoCardBank.findViewById(R.id.iv_close);
            Button AddNoBank = NoCardBank.findViewById(R.id.btn_no_bank_add_bank);
            AddNoBank.setEnabled(true);
            CancelNoBankDialog.setEnabled(true);
            AddNoBank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoCardBank.cancel();
                    // This form behaves like the card-bank case in onClick and writes into the
                    // same shared form fields and card flag "1".
                    AddCardBank = new Dialog(EditIncomeActivity.this);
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
                        public void onClick(View view) {
                            if (checkBankName() && checkAccountNumber() && checkAccountType() && checkAccountType() && checkAccountNumber() && checkNickName() && checkCardNumberCardBank()) {
                                bank_name = eTBankName.getText().toString().trim();
                                String ModifiedBankName = bank_name.toUpperCase();
                                account_number = eTAccountNumber.getText().toString().trim();
                                account_type = eTAccountType.getText().toString().trim();
                                nick_name = eTNickName.getText().toString().trim();
                                card_number = eTCardNumber.getText().toString().trim();

                                databaseHandler = new DatabaseHandler(EditIncomeActivity.this);
                                sqLiteDatabase = databaseHandler.getWritableDatabase();
                                databaseHandler.addBank(ModifiedBankName, account_number, account_type, nick_name, "1", card_number, sqLiteDatabase,EditIncomeActivity.this);

                                // Unlike the other add-bank paths, this log prints the upper-cased
                                // name that was actually inserted.
                                Log.d("Bank Name", ModifiedBankName);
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
                    AddCardBank.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    AddCardBank.show();
                    AddCardBank.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


                }
            });
            CancelNoBankDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoCardBank.cancel();
                }
            });
            NoCardBank.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            NoCardBank.show();
            NoCardBank.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        }
        return status;
    }



    /**
     * Gate for the cheque branch. It passes when the bank list has rows; otherwise it opens the
     * no-bank dialog, which leads to the plain add-bank form, and returns false.
     */
    private boolean CheckBank() {
        boolean status = false;
        if (NoBankSpinner.getVisibility() == View.GONE) {
            status = true;
        } else {
            NoBank = new Dialog(this);
            NoBank.requestWindowFeature(Window.FEATURE_NO_TITLE);
            NoBank.setContentView(R.layout.no_bank_pop_up_layout);
            ImageView CancelNoBankDialog = NoBank.findViewById(R.id.iv_close);
            Button AddNoBank = NoBank.findViewById(R.id.btn_no_bank_add_bank);
            AddNoBank.setEnabled(true);
            CancelNoBankDialog.setEnabled(true);
            AddNoBank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoBank.cancel();
                    AddBank = new Dialog(EditIncomeActivity.this);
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
                    // Reset for the same reason as in onClick: a new add-bank dialog starts with
                    // no card until the switch is turned on.
                    is_have_card = "0";
                    ll_card_layout = AddBank.findViewById(R.id.ll_card_number);
                    ButtonAddBank = AddBank.findViewById(R.id.btn_add_bank);


                    isHaveCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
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
                        public void onClick(View view) {
                            // Same check chain as the add-bank form in onClick; the card number is
                            // only required while the switch shows its row.
                            if (checkBankName() && checkAccountNumber() && checkAccountType() && checkAccountType() && checkAccountNumber() && checkNickName() && checkCardNumber()) {
                                bank_name = eTBankName.getText().toString().trim();
                                String ModifiedBankName = bank_name.toUpperCase();
                                account_number = eTAccountNumber.getText().toString().trim();
                                account_type = eTAccountType.getText().toString().trim();
                                nick_name = eTNickName.getText().toString().trim();
                                card_number = eTCardNumber.getText().toString().trim();

                                databaseHandler = new DatabaseHandler(EditIncomeActivity.this);
                                sqLiteDatabase = databaseHandler.getWritableDatabase();
                                databaseHandler.addBank(ModifiedBankName, account_number, account_type, nick_name, is_have_card, card_number, sqLiteDatabase,EditIncomeActivity.this);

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
                    AddBank.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    AddBank.show();
                    AddBank.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


                }
            });
            CancelNoBankDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoBank.cancel();
                }
            });
            NoBank.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            NoBank.show();
            NoBank.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        }
        return status;
    }

    /**
     * Returns false whenever the cheque section is hidden, so it only means something in the
     * cheque save branch that calls it.
     */
    private boolean CheckChequeNumber() {
        boolean status = false;
        if(ll_cheque.getVisibility()==View.VISIBLE){
            if (eTChequeNumber.getText().toString().trim().length() > 0) {
                status = true;
            } else {
                eTChequeNumber.setError("Please Enter Cheque Number");
            }
        }

        return status;
    }

    /**
     * A non-blank cheque date is passed on to the format check that matches the date setting. A
     * blank one gets its own error message here.
     */
    private boolean CheckChequeDate() {
        boolean status = false;
        if(ll_cheque.getVisibility()==View.VISIBLE){
            if (eTChequeDate.getText().toString().trim().length() > 0) {

                status=CheckChequeDate(eTChequeDate.getText().toString().trim());

            } else {
                eTChequeDate.setError("Please Enter Cheque Date");
            }
        }


        return status;
    }

    /**
     * A blank income date is reported here, and a non-blank one is checked by CheckIncomeDate
     * against the current setting.
     */
    private boolean CheckDate() {
        boolean status = false;
        if (eTDate.getText().toString().trim().length() > 0) {

            status=CheckIncomeDate(eTDate.getText().toString().trim());

        } else {
            eTDate.setError("Please Enter Date");
        }

        return status;
    }
    private boolean checkCategory() {
        boolean status = false;
        // Both conditions come from the empty-view switch. The dialog opened otherwise gives a
        // path to add a first category, and the method returns false before anything is entered.
        if (NoCategorySpinner.getVisibility() == View.GONE && CategorySpinner.getVisibility() == View.VISIBLE) {
            status = true;
        } else {
            NoCategory = new Dialog(this);
            NoCategory.requestWindowFeature(Window.FEATURE_NO_TITLE);
            NoCategory.setContentView(R.layout.no_category_pop_up);
            ImageView CancelNoCategoryDialog = NoCategory.findViewById(R.id.iv_close);
            Button AddNoCategory = NoCategory.findViewById(R.id.btn_no_category_add_category);
            AddNoCategory.setEnabled(true);
            CancelNoCategoryDialog.setEnabled(true);
            AddNoCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoCategory.cancel();
                    AddCategoryDialog = new Dialog(EditIncomeActivity.this);
                    AddCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    AddCategoryDialog.setContentView(R.layout.custom_pop_up_add_category_layout);
                    TextInputLayout AddCategoryName = AddCategoryDialog.findViewById(R.id.category_name_layout);
                    categotyname = AddCategoryDialog.findViewById(R.id.et_category_name);
                    Button ButtonAddCategory = AddCategoryDialog.findViewById(R.id.btn_add_category);

                    ButtonAddCategory.setEnabled(true);
                    ButtonAddCategory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CategoryName = categotyname.getText().toString().trim();
                            if (CategoryName.matches("")) {
                                categotyname.setError("Please Enter Category name");
                            } else {
                                // Same capitalisation as the onClick form; the rest of the name is
                                // kept as typed.
                                String ModifiedCategoryName = CategoryName.toUpperCase().charAt(0) + CategoryName.substring(1, CategoryName.length());
                                AddCategoryDialog.cancel();
                                databaseHandler = new DatabaseHandler(EditIncomeActivity.this);
                                sqLiteDatabase = databaseHandler.getWritableDatabase();
                                databaseHandler.addCategory(ModifiedCategoryName, sqLiteDatabase,EditIncomeActivity.this);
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
                    AddCategoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    AddCategoryDialog.show();
                    AddCategoryDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                }
            });
            CancelNoCategoryDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoCategory.cancel();
                }
            });
            NoCategory.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            NoCategory.show();
            NoCategory.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
        return status;
    }

    /**
     * Checks only that the field is not blank. Whether it parses as a number is decided earlier in
     * onClick.
     */
    private boolean checkAmount() {
        boolean status = false;
        if (eTAmount.getText().toString().trim().length() > 0) {
            status = true;
        } else {
            eTAmount.setError("Please Enter Amount");
        }

        return status;
    }

    /**
     * The single way out of this dialog is its button, because back and outside touches are
     * disabled. The button then finishes this activity and opens the list screen chosen by
     * is_from_transaction.
     */
    private void ShowSuccessForUpdateIncomeDialog(String message) {
        //Creating dialog box
        Success = new Dialog(this);
        Success.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Success.setContentView(R.layout.custom_pop_up_success);
        TextView Message = Success.findViewById(R.id.msg_success);
        Button Btn_success = Success.findViewById(R.id.btn_success);
        Message.setText(message);

        Btn_success.setEnabled(true);
        Btn_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Success.cancel();

                // "1" returns to TransactionActivity and any other value returns to
                // IncomeActivity. Both are started with a fresh intent and no extras.
                if (is_from_transaction.matches("1")){
                    final Intent intent = new Intent(EditIncomeActivity.this,TransactionActivity.class);
                    finish();
                    startActivity(intent);
                }else{
                    final Intent intent = new Intent(EditIncomeActivity.this,IncomeActivity.class);
                    finish();
                    startActivity(intent);
                }
            }
        });
        Success.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Success.setCancelable(false);
        Success.setCanceledOnTouchOutside(false);
        Success.show();
        Success.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Used after adding a category, bank or wallet. It only shows the message and closes itself,
     * so the edit form stays open with the reloaded list.
     */
    private void ShowSuccessDialog(String message) {
        //Creating dialog box
        Success = new Dialog(this);
        Success.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Success.setContentView(R.layout.custom_pop_up_success);
        TextView Message = Success.findViewById(R.id.msg_success);
        Button Btn_success = Success.findViewById(R.id.btn_success);
        Message.setText(message);

        Btn_success.setEnabled(true);
        Btn_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Success.cancel();
            }
        });
        Success.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Success.setCancelable(false);
        Success.setCanceledOnTouchOutside(false);
        Success.show();
        Success.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Used by the card-bank forms, where a card number is always required.
     */
    private boolean checkCardNumberCardBank() {
        boolean status = false;
        if (eTCardNumber.getText().toString().trim().length() > 0) {
            status = true;
        } else {
            eTCardNumber.setError("Please Enter Card Number");
        }
        return status;
    }

    /**
     * Starts as true, so a hidden card row passes. Only a visible row with blank text fails and
     * gets an error.
     */
    private boolean checkCardNumber() {
        boolean isCheck = true;
        if (ll_card_layout.getVisibility() == View.VISIBLE) {
            if (eTCardNumber.getText().toString().trim().length() > 0) {
                isCheck = true;
            } else {
                eTCardNumber.setError("Please Enter Card Number");
                isCheck = false;
            }
        }
        return isCheck;
    }

    /**
     * This check and the account-type, account-number and bank-name checks below all follow one
     * pattern: a trimmed non-empty field returns true, and an empty one sets an error and returns
     * false.
     */
    private boolean checkNickName() {
        boolean status = false;
        if (eTNickName.getText().toString().trim().length() > 0) {
            status = true;
        } else {
            eTNickName.setError("Please Enter Nick Name");
        }
        return status;
    }

    private boolean checkAccountType() {
        boolean status = false;
        if (eTAccountType.getText().toString().trim().length() > 0) {
            status = true;
        } else {
            eTAccountType.setError("Please Enter A/c Type");
        }
        return status;
    }

    private boolean checkAccountNumber() {
        boolean status = false;
        if (eTAccountNumber.getText().toString().trim().length() > 0) {
            status = true;
        } else {
            eTAccountNumber.setError("Please Enter A/c Number");
        }
        return status;
    }

    private boolean checkBankName() {
        boolean status = false;
        if (eTBankName.getText().toString().trim().length() > 0) {
            status = true;
        } else {
            eTBankName.setError("Please Enter Your Bank Name");
        }
        return status;
    }

    /**
     * The validator is chosen by the date setting. If the setting is neither "1" nor "2", value
     * stays false and every date is rejected with the error shown on eTDate.
     */
    public boolean CheckIncomeDate(String incomeDate) {
        boolean value = false;
        if (settingsPreference.getDate().matches("1")) {
            DateValidatorDDMMYYYY dateValidatorDDMMYYYY = new DateValidatorDDMMYYYY();
            value = dateValidatorDDMMYYYY.validate(incomeDate);
        } else if (settingsPreference.getDate().matches("2")) {
            DateValidatorMMDDYYYY dateValidatorMMDDYYYY = new DateValidatorMMDDYYYY();
            value = dateValidatorMMDDYYYY.validate(incomeDate);
        }
        boolean status = false;
        Log.d("Value", String.valueOf(value));
        if (value==true) {
            status = true;
        } else {
            eTDate.setError("Please Enter Valid Date");
        }
        return status;

    }

    /**
     * Mirrors CheckIncomeDate for the cheque field, using the same validator choice and putting
     * the error on eTChequeDate.
     */
    public boolean CheckChequeDate(String cheque_date) {
        boolean value = false;
        if (settingsPreference.getDate().matches("1")) {
            DateValidatorDDMMYYYY dateValidatorDDMMYYYY = new DateValidatorDDMMYYYY();
            value = dateValidatorDDMMYYYY.validate(cheque_date);
        } else if (settingsPreference.getDate().matches("2")) {
            DateValidatorMMDDYYYY dateValidatorMMDDYYYY = new DateValidatorMMDDYYYY();
            value = dateValidatorMMDDYYYY.validate(cheque_date);
        }
        boolean status = false;
        if (value==true) {
            status = true;
        } else {
            eTChequeDate.setError("Please Enter Valid Date");
        }
        return status;

    }

    /**
     * Shown when getAddWallet is not "1" after an insert. Like the other two failure dialogs, it
     * can only be closed with its OK button.
     */
    private void ShowFailureDialogWallet() {
        //Creating dialog box
        Failure = new Dialog(this);
        Failure.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Failure.setContentView(R.layout.duplicate_entry_pop_up);
        TextView Message = Failure.findViewById(R.id.message);
        Button Btn_failure = Failure.findViewById(R.id.btnDuplicateEntryOk);
        Message.setText("The wallet you have entered is already exists ! Please try to enter different wallet.");

        Btn_failure.setEnabled(true);
        Btn_failure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Failure.cancel();
            }
        });
        Failure.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Failure.setCancelable(false);
        Failure.setCanceledOnTouchOutside(false);
        Failure.show();
        Failure.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Shown by all three add-bank forms when getAddBankAccount is not "1" after the insert.
     */
    private void ShowFailureDialogBank() {
        //Creating dialog box
        Failure = new Dialog(this);
        Failure.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Failure.setContentView(R.layout.duplicate_entry_pop_up);
        TextView Message = Failure.findViewById(R.id.message);
        Button Btn_failure = Failure.findViewById(R.id.btnDuplicateEntryOk);
        Message.setText("The bank account you have entered is already exists ! Please try to enter different bank account.");

        Btn_failure.setEnabled(true);
        Btn_failure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Failure.cancel();
            }
        });
        Failure.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Failure.setCancelable(false);
        Failure.setCanceledOnTouchOutside(false);
        Failure.show();
        Failure.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Shown by both add-category forms when getAddCategory is not "1" after the insert.
     */
    private void ShowFailureDialogCategory() {
        //Creating dialog box
        Failure = new Dialog(this);
        Failure.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Failure.setContentView(R.layout.duplicate_entry_pop_up);
        TextView Message = Failure.findViewById(R.id.message);
        Button Btn_failure = Failure.findViewById(R.id.btnDuplicateEntryOk);
        Message.setText("The category you have entered is already exists ! Please try to enter different category.");

        Btn_failure.setEnabled(true);
        Btn_failure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Failure.cancel();
            }
        });
        Failure.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Failure.setCancelable(false);
        Failure.setCanceledOnTouchOutside(false);
        Failure.show();
        Failure.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * A TextWatcher that regroups the digits of an EditText as the user types. onTextChanged
     * records whether a decimal separator is present and how many zeros end the fraction, and
     * afterTextChanged uses that to reformat and place the cursor.
     */
    public class NumberTextWatcher implements TextWatcher {
        /**
         * df uses the caller's pattern and always shows the decimal separator. It formats input
         * that has a fractional part, while dfnd's "#,###.00" formats whole input.
         */
        private final DecimalFormat df;
        private final DecimalFormat dfnd;
        private final EditText et;
        private boolean hasFractionalPart;
        /**
         * Set by onTextChanged and counted down by the loop in afterTextChanged, where it ends at
         * -1. A value above -1 later means the whole-number format was used.
         */
        private int trailingZeroCount;

        /**
         * The caller supplies the pattern for fractional input, and parsing always goes through
         * that pattern's format symbols.
         */
        public NumberTextWatcher(EditText editText, String fallbackDotPattern) {
            this.df = new DecimalFormat(fallbackDotPattern);
            this.df.setDecimalSeparatorAlwaysShown(true);
            this.dfnd = new DecimalFormat("#,###.00");
            this.et = editText;
            this.hasFractionalPart = false;
        }

        public void afterTextChanged(Editable s) {
            // The listener is removed while the text is replaced and added back at the end,
            // because each setText would otherwise call afterTextChanged again.
            this.et.removeTextChangedListener(this);
            if (!(s == null || s.toString().isEmpty())) {
                try {
                    int inilen = this.et.getText().length();
                    // Grouping separators and "$" are removed before parsing, so "1,234" parses as
                    // 1234 wherever the grouping separator is a comma.
                    String v = s.toString().replace(String.valueOf(this.df.getDecimalFormatSymbols().getGroupingSeparator()), "").replace("$", "");
                    Number n = this.df.parse(v);
                    int cp = this.et.getSelectionStart();
                    // Zeros the user typed after the separator would be dropped by formatting, so
                    // they are added back, as many as onTextChanged counted.
                    if (this.hasFractionalPart) {
                        StringBuilder trailingZeros = new StringBuilder();
                        // The post-decrement appends exactly trailingZeroCount zeros: with 2 it
                        // appends two, then stops when the old value reaches 0, leaving the count
                        // at -1.
                        while (true) {
                            int i = this.trailingZeroCount;
                            this.trailingZeroCount = i - 1;
                            if (i <= 0) {
                                break;
                            }
                            trailingZeros.append('0');
                        }
                        this.et.setText(this.df.format(n) + trailingZeros.toString());
                    } else {
                        // Whole input always gets two decimals, for example "1234" becomes
                        // "1,234.00".
                        this.et.setText(this.dfnd.format(n));
                    }
                    this.et.setText(this.et.getText().toString());
                    int endlen = this.et.getText().length();
                    // The cursor moves by the change in length. Typing "1234" with the cursor at 4
                    // gives 4 + (8 - 4) = 8.
                    int sel = cp + (endlen - inilen);
                    // A position at or past the end, as in that example, falls back here. For
                    // whole input the cursor goes before ".00" (8 - 3 = 5, after "1,234"); after
                    // the zero loop, the count of -1 puts it at the end.
                    if (sel <= 0 || sel >= this.et.getText().length()) {
                        if (this.trailingZeroCount > -1) {
                            this.et.setSelection(this.et.getText().length() - 3);
                        } else {
                            this.et.setSelection(this.et.getText().length());
                        }
                    } else {
                        this.et.setSelection(sel);
                    }
                } catch (NumberFormatException e) {
                    // A parse failure leaves the text as typed. The listener is still added back
                    // below because the catch blocks do not return.
                    e.printStackTrace();
                } catch (ParseException e2) {
                    e2.printStackTrace();
                }
            }
            this.et.addTextChangedListener(this);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Runs before afterTextChanged for each edit and finds the decimal separator of df's
         * symbols.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int index = s.toString().indexOf(String.valueOf(this.df.getDecimalFormatSymbols().getDecimalSeparator()));
            this.trailingZeroCount = 0;
            if (index > -1) {
                // A non-zero digit resets the count, so only the final run of zeros is counted:
                // "12.500" gives 2 and "12.050" gives 1.
                for (int i = index + 1; i < s.length(); i++) {
                    if (s.charAt(i) == '0') {
                        this.trailingZeroCount++;
                    } else {
                        this.trailingZeroCount = 0;
                    }
                }
                this.hasFractionalPart = true;
                return;
            }
            // With no separator, afterTextChanged takes the dfnd branch and trailingZeroCount
            // stays 0.
            this.hasFractionalPart = false;
        }
    }

}
