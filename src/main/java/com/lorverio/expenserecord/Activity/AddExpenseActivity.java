/*
 * Runs the screen for recording one expense: it fills category, bank, card-bank and wallet
 * spinners from DatabaseHandler lists, shows the sections that match the chosen payment method,
 * validates the inputs and saves a transaction together with the balance left after subtracting
 * the amount. Spinner listeners copy each choice into the selected_* fields, and the save path in
 * onClick reads those fields along with the text inputs, so the last value each listener recorded
 * is what gets stored. When one of the four lists is empty, its check method opens a prompt that
 * leads to an add dialog; that dialog writes through DatabaseHandler, reads the outcome back from
 * SettingsPreference and reloads the spinner. The date setting in SettingsPreference ("1" for day
 * first, "2" for month first) decides how dates are pre-filled, picked, validated and converted
 * before storage. NumberTextWatcher is a separate helper that regroups a typed amount while
 * keeping trailing zeros and the caret position.
 */
package com.lorverio.expenserecord.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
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
 * One click listener serves the save button, the four add buttons and both date fields, and
 * onClick dispatches on the view id. Many fields hold views of whichever dialog was built last, so
 * the bank check methods and the add handlers always act on the inputs of the newest dialog.
 */
public class AddExpenseActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    /**
     * Each list spinner has a companion No* spinner that holds a single "Add New …" item.
     * setEmptyView pairs them so the companion appears only while the list is empty, and the check
     * methods test the companion's visibility to learn whether the list has entries.
     */
    Spinner CategorySpinner,PaymnetMethodSpinner,BankSpinner,CardBankSpinner,WalletSpinner,NoBankSpinner,NoCardBankSpinner,NoCategorySpinner,
            NoWalletSpinner;
    Button AddExpense,ButtonAddBank;
    /**
     * The bank-related layout and edit-text fields are rebound every time an add-bank or
     * add-card-bank dialog is built, so they only ever refer to the latest such dialog.
     */
    TextInputLayout Amount,Date,ChequeNumber,ChequeDate,Description,CardNumberLayout,BankNameLayout,AccountNumberLayout,AccountTypeLayout,NickNameLayout;
    TextInputEditText eTAmount,eTDate,eTChequeNumber,eTChequeDate,eTDescription,categotyname,walletname,eTBankName,eTAccountNumber,
            eTAccountType,eTNickName,eTCardNumber;
    ImageView add_bank_button,add_category_button,add_card_bank_button,add_wallet_button;

    DatePickerDialog datePickerDialog;
    SettingsPreference settingsPreference;
    LinearLayout ll_category,ll_card_layout,ll_bank,ll_card_bank,ll_wallet,ll_cheque;
    /**
     * These hold today's date. They are refreshed each time a date picker opens and used as the
     * picker's starting value, and the month is 0-based as Calendar returns it.
     */
    int mYear,mMonth, mDay;
    /**
     * The selected_* fields hold the last item each spinner listener reported, and all of them go
     * to addTransaction whatever the payment method. IncomeDate and ChqDate are filled by dateform
     * just before a save.
     */
    String selected_category, selected_payment_method= null,selected_bank=null,selected_wallet=null,CategoryName,WalletName,
            selected_card_bank,IncomeDate,ChqDate,balance,bal;
    /**
     * Success and Failure are reused by every result dialog, so each field points at the most
     * recent dialog, which is the one its OK handler cancels.
     */
    Dialog AddCategoryDialog,AddWalletDialog,AddBank,AddCardBank,NoCategory,NoWallet,NoBank,NoCardBank,Success,Failure;
    /**
     * A new handler is created for each database action and closed after it, and this field is
     * overwritten each time.
     */
    DatabaseHandler databaseHandler;
    SQLiteDatabase sqLiteDatabase;
    Cursor cursor;
    Double amount,amt;
    Switch isHaveCard;
    /**
     * is_have_card holds "0" or "1" and follows the add-bank switch. is_from_transaction is
     * overwritten in onCreate by the launching intent's extra.
     */
    String nick_name,bank_name,account_number,card_number,account_type,is_have_card="0",is_from_transaction="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.activity_add_expense);

        // This is created first because the date pre-fill below and every add handler read
        // preferences through it.
        settingsPreference=new SettingsPreference(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Add Expense");
        setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The caller's extra replaces the "0" default. ShowSuccessForInsertExpenseDialog compares
        // it with "1" to choose the next screen.
        is_from_transaction=getIntent().getStringExtra("is_from_transaction");

        Amount= findViewById(R.id.add_expense_amount_layout);
        Date= findViewById(R.id.add_expense_date_layout);
        ChequeNumber= findViewById(R.id.add_expense_cheque_number_layout);
        ChequeDate= findViewById(R.id.add_expense_cheque_date_layout);
        Description= findViewById(R.id.add_expense_description_layout);

        eTAmount= findViewById(R.id.et_add_expense_amount);
        eTDate= findViewById(R.id.et_add_expense_date);
        eTChequeNumber= findViewById(R.id.et_add_expense_cheque_number);
        eTChequeDate= findViewById(R.id.et_add_expense_cheque_date);
        eTDescription= findViewById(R.id.et_add_expense_description);

        CategorySpinner= findViewById(R.id.sp_category);
        NoCategorySpinner= findViewById(R.id.sp_no_category);
        PaymnetMethodSpinner= findViewById(R.id.sp_payment_method);
        BankSpinner= findViewById(R.id.sp_Bank);
        CardBankSpinner= findViewById(R.id.sp_card_bank);
        NoBankSpinner= findViewById(R.id.sp_no_bank);
        NoCardBankSpinner= findViewById(R.id.sp_no_card_bank);
        WalletSpinner= findViewById(R.id.sp_Wallet);
        NoWalletSpinner= findViewById(R.id.sp_no_wallet);

        ll_category= findViewById(R.id.ll_category);
        ll_bank= findViewById(R.id.ll_bank);
        ll_wallet= findViewById(R.id.ll_wallet);
        ll_cheque= findViewById(R.id.ll_cheque);
        ll_card_bank= findViewById(R.id.ll_card_bank);


        add_category_button= findViewById(R.id.add_category_button);
        add_bank_button= findViewById(R.id.add_bank_button);
        add_card_bank_button= findViewById(R.id.add_card_bank_button);
        add_wallet_button= findViewById(R.id.add_wallet_button);
        AddExpense= findViewById(R.id.btn_add_expense);
        AddExpense.setOnClickListener(this);
        add_category_button.setOnClickListener(this);
        add_bank_button.setOnClickListener(this);
        add_card_bank_button.setOnClickListener(this);
        add_wallet_button.setOnClickListener(this);
        eTDate.setOnClickListener(this);
        eTChequeDate.setOnClickListener(this);
        // The date field is pre-filled with today: setting "1" writes day first and "2" writes
        // month first, while any other value leaves the field as the layout provides it. matches
        // compares the whole string, so the stored value must be exactly "1" or "2".
        if(settingsPreference.getDate().matches("1"))
        {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String currentDate = sdf.format(new Date());
            eTDate.setText(currentDate);

        }
        else if(settingsPreference.getDate().matches("2"))
        {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
            String currentDate = sdf.format(new Date());
            eTDate.setText(currentDate);
        }

        // These single-item adapters feed the placeholder spinners, which are shown only as empty
        // views. No listener is attached to them, so choosing their item does nothing by itself.
        String[] no_category = { "Add New Category" };
        ArrayAdapter<String> no_category_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, no_category);
        no_category_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        NoCategorySpinner.setAdapter(no_category_adapter);

        String[] no_bank = { "Add New Bank" };
        ArrayAdapter<String> no_bank_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, no_bank);
        no_bank_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        NoBankSpinner.setAdapter(no_bank_adapter);

        String[] no_card_bank = { "Add New Bank" };
        ArrayAdapter<String> no_card_bank_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, no_card_bank);
        no_card_bank_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        NoCardBankSpinner.setAdapter(no_card_bank_adapter);


        String[] no_wallet = { "Add New Wallet" };
        ArrayAdapter<String> no_wallet_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, no_wallet);
        no_wallet_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        NoWalletSpinner.setAdapter(no_wallet_adapter);

        // The array order fixes the positions the listener below tests: 0 is Cash, 1 Cheque, 2
        // Card and 3 Wallet. onClick later infers the method from which sections are visible, so
        // this list, the listener and the save branches must stay in step.
        String[] payment_method = {"Cash", "Cheque","Card","Wallet"};
        ArrayAdapter<String> payment_method_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, payment_method);
        payment_method_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        PaymnetMethodSpinner.setAdapter(payment_method_adapter);
        PaymnetMethodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {

                // The item text, for example "Cheque", is kept and later passed to addTransaction
                // as the payment method.
                selected_payment_method = adapter.getItemAtPosition(position).toString();
                // Cash hides all four sections, which is the state the first save branch in
                // onClick tests for.
                if (position==0){
                    ll_bank.setVisibility(View.GONE);
                    ll_wallet.setVisibility(View.GONE);
                    ll_cheque.setVisibility(View.GONE);
                    ll_card_bank.setVisibility(View.GONE);
                }

                else if (position==1){
                    // Cheque shows both the bank list and the cheque fields. The matching save
                    // branch also requires a cheque number, a valid cheque date and a non-empty
                    // bank list.
                    ll_wallet.setVisibility(View.GONE);
                    ll_bank.setVisibility(View.VISIBLE);
                    ll_cheque.setVisibility(View.VISIBLE);
                    ll_card_bank.setVisibility(View.GONE);

                }
                else if (position==2){
                    // Card shows only the card-bank list, which makes CheckCardBank part of the
                    // save checks.
                    ll_wallet.setVisibility(View.GONE);
                    ll_cheque.setVisibility(View.GONE);
                    ll_bank.setVisibility(View.GONE);
                    ll_card_bank.setVisibility(View.VISIBLE);

                }
                else if (position==3){
                    // Wallet shows only the wallet list, which makes checkWallet part of the save
                    // checks.
                    ll_bank.setVisibility(View.GONE);
                    ll_cheque.setVisibility(View.GONE);
                    ll_wallet.setVisibility(View.VISIBLE);
                    ll_card_bank.setVisibility(View.GONE);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {


            }


        });

        // The four lists are loaded after the payment listener is set. Each loader attaches its
        // own selection listener and empty-view companion.
        loadCategorySpinnerData();
        loadBankSpinnerData();
        loadCardSpinnerData();
        loadWalletSpinnerData();
    }



    /**
     * Reads the wallet names, binds them to WalletSpinner and records the chosen name in
     * selected_wallet. The add-wallet handlers call it again after a successful insert, replacing
     * the adapter and listener so that the new name appears.
     */
    private void loadWalletSpinnerData() {
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        List<String> labels = db.getWalletName();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labels);

        Log.d("TAG", String.valueOf(labels));
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        WalletSpinner.setAdapter(dataAdapter);
        WalletSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {

                selected_wallet = adapter.getItemAtPosition(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // This runs when the spinner reports no selection, for example after its adapter
                // loses the selected item. All four loaders share the same message text.
                Toast.makeText(parent.getContext(), "Please Select the category ", Toast.LENGTH_LONG).show();
                Log.d("TAG", "This is nothing selected listener");
            }
        });
        // With an empty list, the AdapterView hides WalletSpinner and shows NoWalletSpinner
        // instead, and checkWallet relies on that swap.
        WalletSpinner.setEmptyView(NoWalletSpinner);
    }

    /**
     * Uses the same pattern for banks that hold a card, read through getCardBankName. The choice
     * goes to selected_card_bank, and NoCardBankSpinner stands in while the list is empty.
     */
    private void loadCardSpinnerData() {
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        List<String> labels = db.getCardBankName();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labels);

        Log.d("TAG", String.valueOf(labels));
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        CardBankSpinner.setAdapter(dataAdapter);
        CardBankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {

                selected_card_bank = adapter.getItemAtPosition(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(parent.getContext(), "Please Select the category ", Toast.LENGTH_LONG).show();
                Log.d("TAG", "This is nothing selected listener");
            }
        });
        CardBankSpinner.setEmptyView(NoCardBankSpinner);
    }

    /**
     * Uses the same pattern for bank accounts from getBankName, feeding selected_bank, with
     * NoBankSpinner as the empty view that CheckBank tests.
     */
    private void loadBankSpinnerData() {
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        List<String> labels = db.getBankName();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labels);

        Log.d("TAG", String.valueOf(labels));
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        BankSpinner.setAdapter(dataAdapter);
        BankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {

                selected_bank = adapter.getItemAtPosition(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(parent.getContext(), "Please Select the category ", Toast.LENGTH_LONG).show();
                Log.d("TAG", "This is nothing selected listener");
            }
        });
        BankSpinner.setEmptyView(NoBankSpinner);
    }

    /**
     * Uses the same pattern for categories. checkCategory also requires CategorySpinner itself to
     * be visible, not only its placeholder to be hidden.
     */
    private void loadCategorySpinnerData() {
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        List<String> labels = db.getCategoryName();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labels);

        Log.d("TAG", String.valueOf(labels));
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        CategorySpinner.setAdapter(dataAdapter);
        CategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {

                selected_category = adapter.getItemAtPosition(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(parent.getContext(), "Please Select the category ", Toast.LENGTH_LONG).show();
                Log.d("TAG", "This is nothing selected listener");
            }
        });
        CategorySpinner.setEmptyView(NoCategorySpinner);

    }

    // Brings the entered dates into day-first order before they are stored
    private void dateform() {
        // With setting "1", both texts are copied unchanged, including empty ones, so ChqDate
        // becomes "" when no cheque date was entered.
        if(settingsPreference.getDate().matches("1"))
        {
            IncomeDate=eTDate.getText().toString().trim();
            ChqDate=eTChequeDate.getText().toString().trim();
        }
        else if(settingsPreference.getDate().matches("2"))
        {
            // With setting "2", each non-empty field is parsed and re-formatted. An empty field or
            // a ParseException leaves IncomeDate or ChqDate at its previous value, which is null
            // until a save assigns it, and any other setting leaves both untouched.
            SimpleDateFormat sdf = new SimpleDateFormat("mm/dd/yyyy");
            Date convertedDate = null;
            try {
                if(eTDate.getText().toString().trim().length()>0) {
                    convertedDate = sdf.parse(eTDate.getText().toString().trim());
                    sdf = new SimpleDateFormat("dd/mm/yyyy");
                    String outputdate = sdf.format(convertedDate);
                    IncomeDate = outputdate;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat sdf1 = new SimpleDateFormat("mm/dd/yyyy");
            Date convertedDate1 = null;
            try {
                if(eTChequeDate.getText().toString().trim().length()>0) {
                    convertedDate1 = sdf1.parse(eTChequeDate.getText().toString().trim());
                    sdf1 = new SimpleDateFormat("dd/mm/yyyy");
                    String outputdate = sdf1.format(convertedDate1);
                    ChqDate = outputdate;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case builds its dialogs fresh on every press, so state such as the typed name or
        // the card switch never carries over from an earlier dialog.
        switch (v.getId()){
            case R.id.add_category_button:
                // The dialog is built anew and categotyname is rebound, so the nested handler
                // reads the input field of this dialog.
                AddCategoryDialog = new Dialog(this);
                AddCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AddCategoryDialog.setContentView(R.layout.custom_pop_up_add_category_layout);
                TextInputLayout categryname = AddCategoryDialog.findViewById(R.id.category_name_layout);
                categotyname = AddCategoryDialog.findViewById(R.id.et_category_name);
                Button AddCategory= AddCategoryDialog.findViewById(R.id.btn_add_category);
                AddCategory.setEnabled(true);
                AddCategory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CategoryName=categotyname.getText().toString().trim();
                        // A name that is empty or only spaces trims to "", so the dialog stays
                        // open and shows an error.
                        if (CategoryName.matches("")){
                            categotyname.setError("Please Enter Category name");
                        }
                        else {
                            // Only the first character is upper-cased: "groceries" becomes
                            // "Groceries", while "eATING" stays "EATING". The name has at least
                            // one character here, so charAt(0) and substring(1) are in range.
                            String name = CategoryName.toUpperCase().charAt(0) + CategoryName.substring(1,CategoryName.length());
                            // The dialog closes before the write, so the result dialog that
                            // follows is the only thing left on screen.
                            AddCategoryDialog.cancel();
                            databaseHandler = new DatabaseHandler(AddExpenseActivity.this);
                            sqLiteDatabase = databaseHandler.getWritableDatabase();
                            databaseHandler.addCategory(name,sqLiteDatabase,AddExpenseActivity.this);
                            databaseHandler.close();
                            // addCategory returns nothing, so the outcome is read from the
                            // getAddCategory preference instead, with "1" meaning the row was
                            // stored. Only success reloads the spinner, and the reload hides
                            // NoCategorySpinner once the list has an entry.
                            if (settingsPreference.getAddCategory().matches("1")) {
                                ShowSuccessDialog("Category is added successfully!");
                                loadCategorySpinnerData();
                            }
                            else
                                ShowFailureDialogCategory();
                        }
                    }
                });

                // The background drawable is cleared before show, and setLayout runs after show,
                // once the window exists, to stretch the dialog to full screen width.
                AddCategoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                AddCategoryDialog.show();
                AddCategoryDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                break;

            // Mirrors the category dialog: it trims the name, rejects an empty one, upper-cases
            // the first character, writes through addWallet and checks getAddWallet for "1" before
            // reloading the wallet list.
            case R.id.add_wallet_button:
                AddWalletDialog= new Dialog(this);
                AddWalletDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AddWalletDialog.setContentView(R.layout.custom_pop_up_add_wallet_details);
                TextInputLayout wallet_layout= AddWalletDialog.findViewById(R.id.wallet_name_layout);
                walletname = AddWalletDialog.findViewById(R.id.et_wallet_name);
                Button btnAddWallet= AddWalletDialog.findViewById(R.id.btn_add_wallet);
                btnAddWallet.setEnabled(true);
                btnAddWallet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WalletName=walletname.getText().toString().trim();
                        if (WalletName.matches("")){
                            walletname.setError("Please Enter Wallet name");
                        }
                        else {
                            String name = WalletName.toUpperCase().charAt(0) + WalletName.substring(1,WalletName.length());
                            AddWalletDialog.cancel();
                            databaseHandler = new DatabaseHandler(AddExpenseActivity.this);
                            sqLiteDatabase = databaseHandler.getWritableDatabase();
                            databaseHandler.addWallet(name,sqLiteDatabase,AddExpenseActivity.this);
                            databaseHandler.close();
                            if (settingsPreference.getAddWallet().matches("1")) {
                                ShowSuccessDialog("Wallet is added successfully!");
                                loadWalletSpinnerData();
                            }
                            else
                                ShowFailureDialogWallet();
                        }
                    }
                });

                AddWalletDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                AddWalletDialog.show();
                AddWalletDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                break;

            // Builds the bank-account dialog and points the shared bank fields at its views, which
            // the check methods and the handler below then read.
            case R.id.add_bank_button:
                AddBank= new Dialog(this);
                AddBank.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AddBank.setContentView(R.layout.add_bank_pop_up);


                BankNameLayout= AddBank.findViewById(R.id.add_bank_name_layout);
                AccountNumberLayout= AddBank.findViewById(R.id.add_bank_account_number_layout);
                AccountTypeLayout= AddBank.findViewById(R.id.add_bank_account_type_layout);
                NickNameLayout= AddBank.findViewById(R.id.add_bank_account_nick_name_layout);
                CardNumberLayout= AddBank.findViewById(R.id.add_bank_card_number_layout);


                eTBankName = AddBank.findViewById(R.id.et_add_bank_name);
                eTAccountNumber = AddBank.findViewById(R.id.et_add_bank_account_number);
                eTAccountType = AddBank.findViewById(R.id.et_add_bank_account_type);
                eTNickName = AddBank.findViewById(R.id.et_add_bank_account_nick_name);
                eTCardNumber = AddBank.findViewById(R.id.et_add_bank_card_number);
                isHaveCard= AddBank.findViewById(R.id.switch_is_have_card);
                // The flag is reset each time this dialog opens, so a card flag left from an
                // earlier dialog is not stored with a new account.
                is_have_card="0";
                ll_card_layout= AddBank.findViewById(R.id.ll_card_number);
                ButtonAddBank= AddBank.findViewById(R.id.btn_add_bank);
                // Turning the switch on shows the card-number row and sets the flag to "1".
                // checkCardNumber asks for a number only while that row is visible, and turning
                // the switch off hides the row again.
                isHaveCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (isHaveCard.isChecked()){
                            is_have_card="1";
                            ll_card_layout.setVisibility(View.VISIBLE);
                        }
                        else {
                            is_have_card = "0";
                            ll_card_layout.setVisibility(View.GONE);
                        }
                    }
                });

                ButtonAddBank.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The && chain stops at the first failing check, so only that field gets
                        // an error; for example, with an empty bank name none of the other fields
                        // are checked or marked.
                        if (checkBankName() && checkAccountNumber() && checkAccountType() && checkAccountType() &&
                        checkAccountNumber() && checkNickName() && checkCardNumber()) {

                            bank_name=eTBankName.getText().toString().trim();
                            // The whole bank name is stored in upper case, so "city bank" becomes
                            // "CITY BANK". The logs show the text as typed.
                            String ModifiedBankName = bank_name.toUpperCase();
                            account_number=eTAccountNumber.getText().toString().trim();
                            account_type=eTAccountType.getText().toString().trim();
                            nick_name=eTNickName.getText().toString().trim();
                            card_number=eTCardNumber.getText().toString().trim();


                            databaseHandler =new DatabaseHandler(AddExpenseActivity.this);
                            sqLiteDatabase = databaseHandler.getWritableDatabase();
                            // is_have_card is a field that is set to "0" when the form opens and is
                            // changed only by the switch listener above.
                            databaseHandler.addBank(ModifiedBankName,account_number,account_type,nick_name,is_have_card,card_number,sqLiteDatabase,AddExpenseActivity.this);
                            Log.d("Bank Name",bank_name);
                            Log.d("Account Number",account_number);
                            Log.d("Account Type",account_type);
                            Log.d("Nick Name",nick_name);
                            Log.d("Is have Card",is_have_card);

                            databaseHandler.close();
                            // The dialog closes after the write. A getAddBankAccount value of "1"
                            // leads to the success dialog and a BankSpinner reload, and any other
                            // value leads to the duplicate-entry dialog.
                            AddBank.cancel();
                            if (settingsPreference.getAddBankAccount().matches("1")) {
                                ShowSuccessDialog("Bank Details are added successfully!");
                                loadBankSpinnerData();
                            }
                            else
                                ShowFailureDialogBank();
                        }
                    }
                });
                AddBank.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                AddBank.show();
                AddBank.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                break;

            // The card-bank dialog has no switch: it always stores the card flag as "1" and
            // validates with checkCardNumberCardBank, so a card number is always required. On
            // success it reloads CardBankSpinner instead of BankSpinner.
            case R.id.add_card_bank_button:
                AddCardBank= new Dialog(this);
                AddCardBank.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AddCardBank.setContentView(R.layout.add_card_bank_pop_up);


                BankNameLayout= AddCardBank.findViewById(R.id.add_bank_name_layout);
                AccountNumberLayout= AddCardBank.findViewById(R.id.add_bank_account_number_layout);
                AccountTypeLayout= AddCardBank.findViewById(R.id.add_bank_account_type_layout);
                NickNameLayout= AddCardBank.findViewById(R.id.add_bank_account_nick_name_layout);
                CardNumberLayout= AddCardBank.findViewById(R.id.add_bank_card_number_layout);


                eTBankName = AddCardBank.findViewById(R.id.et_add_bank_name);
                eTAccountNumber = AddCardBank.findViewById(R.id.et_add_bank_account_number);
                eTAccountType = AddCardBank.findViewById(R.id.et_add_bank_account_type);
                eTNickName = AddCardBank.findViewById(R.id.et_add_bank_account_nick_name);
                eTCardNumber = AddCardBank.findViewById(R.id.et_add_bank_card_number);
                ButtonAddBank= AddCardBank.findViewById(R.id.btn_add_bank);
                ButtonAddBank.setEnabled(true);

                ButtonAddBank.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (checkBankName() && checkAccountNumber() && checkAccountType() && checkAccountType() &&
                                checkAccountNumber() && checkNickName() && checkCardNumberCardBank()) {

                            bank_name=eTBankName.getText().toString().trim();
                            String ModifiedBankName = bank_name.toUpperCase();
                            account_number=eTAccountNumber.getText().toString().trim();
                            account_type=eTAccountType.getText().toString().trim();
                            nick_name=eTNickName.getText().toString().trim();
                            card_number=eTCardNumber.getText().toString().trim();


                            databaseHandler =new DatabaseHandler(AddExpenseActivity.this);
                            sqLiteDatabase = databaseHandler.getWritableDatabase();
                            databaseHandler.addBank(ModifiedBankName,account_number,account_type,nick_name,"1",card_number,sqLiteDatabase,AddExpenseActivity.this);
                            Log.d("Bank Name",bank_name);
                            Log.d("Account Number",account_number);
                            Log.d("Account Type",account_type);
                            Log.d("Nick Name",nick_name);
                            Log.d("Is have Card","1");

                            databaseHandler.close();
                            AddCardBank.cancel();
                            if (settingsPreference.getAddBankAccount().matches("1")) {
                                ShowSuccessDialog("Bank Details are added successfully!");
                                loadCardSpinnerData();
                            }
                            else
                                ShowFailureDialogBank();
                        }
                    }
                });
                AddCardBank.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                AddCardBank.show();
                AddCardBank.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                break;


            // Saves the expense. It reads the current total, derives the amount and new-balance
            // strings, and then picks one of four save branches from which payment sections are
            // visible.
            case R.id.btn_add_expense:

                databaseHandler = new DatabaseHandler(AddExpenseActivity.this);
                // A readable handle is used only for the balance lookup, and it is closed before
                // any write.
                sqLiteDatabase = databaseHandler.getReadableDatabase();

                String currentBalance;
                try {
                    // getTotalBalance returns text, and both branches parse it and re-format it to
                    // two decimals with US symbols, so "1234.5" becomes "1234.50". The US symbols
                    // keep a dot as the decimal separator, which parseDouble needs when it reads
                    // the value back below.
                    balance=databaseHandler.getTotalBalance(sqLiteDatabase);
                    if(balance.matches("0.00"))
                    {
                        Double total=Double.parseDouble(balance);
                        DecimalFormat mDecimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                        mDecimalFormat.setMaximumFractionDigits(2);
                        currentBalance = mDecimalFormat.format(total);
                    }
                    else
                    {
                        Double total=Double.parseDouble(balance);
                        DecimalFormat mDecimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                        mDecimalFormat.setMaximumFractionDigits(2);
                        currentBalance = mDecimalFormat.format(total);
                    }


                } catch (ParseException e) {
                    e.printStackTrace();
                    currentBalance = null;
                }
                databaseHandler.close();
                Log.d("Balance",currentBalance);

                // formattedAmount and formattedBalance stay null while the amount field is empty.
                // Every save branch below starts with checkAmount, so neither value reaches
                // addTransaction as null.
                String formattedBalance=null,formattedAmount=null;
                if (!(eTAmount.getText().toString().trim().matches(""))) {
                    // The amount must be plain text that parseDouble accepts, such as "120.5";
                    // other text, such as ".", gets an error and nothing is saved.
                    double amount;
                    try {
                        amount = Double.parseDouble(eTAmount.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        eTAmount.setError("Please Enter Valid Amount");
                        break;
                    }
                    // The amount is formatted with "0.00", US symbols and DecimalFormat's default
                    // half-even rounding: "120.5" gives "120.50", and 2.125 gives "2.12".
                    DecimalFormat mDecimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                    mDecimalFormat.setMaximumFractionDigits(2);
                    formattedAmount = mDecimalFormat.format(amount);
                    // The new balance is the current total minus the typed amount, formatted the
                    // same way. With "500.00" and 120.5 it is "379.50", and a larger amount gives
                    // a negative result, such as "-70.50" from "50.00".
                    double newBalance = Double.parseDouble(currentBalance) - Double.parseDouble(eTAmount.getText().toString().trim());
                    DecimalFormat mDecimalFormat1 = new DecimalFormat("########.00");
                    mDecimalFormat1.setMaximumFractionDigits(2);
                    formattedBalance = mDecimalFormat.format(newBalance);
                }
                // The branch is chosen by section visibility rather than by
                // selected_payment_method. A state that fits none of the four combinations saves
                // nothing and shows no message.
                if(ll_cheque.getVisibility() == (View.GONE) && ll_bank.getVisibility() == (View.GONE) && ll_wallet.getVisibility() == (View.GONE) && ll_card_bank.getVisibility() == (View.GONE)){
                    // The Cash branch needs only an amount, a non-empty category list and a valid
                    // date.
                    if (checkAmount() && checkCategory() && CheckDate()) {

                        databaseHandler=new DatabaseHandler(AddExpenseActivity.this);
                        sqLiteDatabase=databaseHandler.getWritableDatabase();
                        // dateform has to run here, after validation and before addTransaction,
                        // because it sets IncomeDate and ChqDate from the text currently in the
                        // fields.
                        dateform();
                        // Every branch passes all the selected_* values and the cheque text, so
                        // any bank, card bank or wallet a listener has recorded is stored with the
                        // row whatever the method.
                        databaseHandler.addTransaction(formattedAmount, selected_payment_method, IncomeDate,
                                eTDescription.getText().toString().trim(), eTChequeNumber.getText().toString().trim(), ChqDate, selected_bank, selected_category, selected_card_bank, selected_wallet, "0",formattedBalance, sqLiteDatabase);
                        Log.d("Amount",formattedAmount);
                        Log.d("Payment Method",selected_payment_method);
                        Log.d("Date",eTDate.getText().toString().trim());
                        Log.d("Description",eTDescription.getText().toString().trim());
                        Log.d("Cheque Number",eTChequeNumber.getText().toString().trim());
                        Log.d("Cheque Date",eTChequeDate.getText().toString().trim());
                        Log.d("Category", selected_category);
                        Log.d("Balance",formattedBalance);
                        databaseHandler.close();
                        // The success dialog's OK button closes this screen, and the reload that
                        // follows refreshes the category spinner underneath it in the meantime.
                        ShowSuccessForInsertExpenseDialog("Expense is added successfully!");
                        loadCategorySpinnerData();

                    }
                }
                else if (ll_cheque.getVisibility() == (View.VISIBLE) && ll_bank.getVisibility() == (View.VISIBLE) && ll_wallet.getVisibility() == (View.GONE) && ll_card_bank.getVisibility() == (View.GONE)){
                    // In the Cheque branch, CheckChequeNumber and CheckChequeDate pass only while
                    // the cheque section is visible, which it is here, and CheckBank comes last,
                    // so its prompt appears only when everything else is valid.
                    if (checkAmount() && checkCategory() && CheckDate() && CheckChequeNumber() && CheckChequeDate() && CheckBank()) {

                        databaseHandler=new DatabaseHandler(AddExpenseActivity.this);
                        sqLiteDatabase=databaseHandler.getWritableDatabase();
                        dateform();
                        databaseHandler.addTransaction(formattedAmount, selected_payment_method, IncomeDate,
                                eTDescription.getText().toString().trim(), eTChequeNumber.getText().toString().trim(), ChqDate, selected_bank, selected_category, selected_card_bank, selected_wallet, "0",formattedBalance, sqLiteDatabase);

                        Log.d("Amount",formattedAmount);
                        Log.d("Payment Method",selected_payment_method);
                        Log.d("Date",eTDate.getText().toString().trim());
                        Log.d("Description",eTDescription.getText().toString().trim());
                        Log.d("Cheque Number",eTChequeNumber.getText().toString().trim());
                        Log.d("Cheque Date",eTChequeDate.getText().toString().trim());
                        Log.d("Selected Bank", selected_bank);
                        Log.d("Category", selected_category);
                        Log.d("Balance",formattedBalance);

                        databaseHandler.close();
                        ShowSuccessForInsertExpenseDialog("Expense is added successfully!");
                        loadCategorySpinnerData();

                    }
                }
                else if (ll_cheque.getVisibility() == (View.GONE) && ll_bank.getVisibility() == (View.GONE) && ll_wallet.getVisibility() == (View.GONE) && ll_card_bank.getVisibility() == (View.VISIBLE)){
                    // The Card branch also requires a non-empty card-bank list through
                    // CheckCardBank, which opens its own prompt when the list is empty.
                    if (checkAmount() && checkCategory() && CheckDate() && CheckCardBank()) {

                        databaseHandler=new DatabaseHandler(AddExpenseActivity.this);
                        sqLiteDatabase=databaseHandler.getWritableDatabase();
                        dateform();
                        databaseHandler.addTransaction(formattedAmount, selected_payment_method, IncomeDate,
                                eTDescription.getText().toString().trim(), eTChequeNumber.getText().toString().trim(), ChqDate, selected_bank, selected_category, selected_card_bank, selected_wallet, "0",formattedBalance, sqLiteDatabase);

                        databaseHandler.close();

                        Log.d("Amount",formattedAmount);
                        Log.d("Payment Method",selected_payment_method);
                        Log.d("Date",eTDate.getText().toString().trim());
                        Log.d("Description",eTDescription.getText().toString().trim());
                        Log.d("Card", selected_card_bank);
                        Log.d("Category", selected_category);
                        Log.d("Balance",formattedBalance);

                        ShowSuccessForInsertExpenseDialog("Expense is added successfully!");
                        loadCategorySpinnerData();

                    }
                }
                else if (ll_cheque.getVisibility() == (View.GONE) && ll_bank.getVisibility() == (View.GONE) && ll_wallet.getVisibility() == (View.VISIBLE) && ll_card_bank.getVisibility() == (View.GONE)){
                    // The Wallet branch also requires a non-empty wallet list through checkWallet.
                    // Unlike the other branches, it writes no debug logs.
                    if (checkAmount() && checkCategory() && CheckDate() && checkWallet()) {

                        databaseHandler=new DatabaseHandler(AddExpenseActivity.this);
                        sqLiteDatabase=databaseHandler.getWritableDatabase();
                        dateform();
                        databaseHandler.addTransaction(formattedAmount, selected_payment_method, IncomeDate,
                                eTDescription.getText().toString().trim(), eTChequeNumber.getText().toString().trim(), ChqDate, selected_bank, selected_category, selected_card_bank, selected_wallet, "0",formattedBalance, sqLiteDatabase);
                        databaseHandler.close();
                        ShowSuccessForInsertExpenseDialog("Expense is added successfully!");
                        loadCategorySpinnerData();

                    }
                }
                break;

            case R.id.et_add_expense_date:
                // The keyboard is hidden so that tapping the date field opens only the picker and
                // not the on-screen keyboard as well.
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(eTDate.getWindowToken(), 0);
                Calendar calendar = Calendar.getInstance();
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(this,R.style.datepicker, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String  month="",day="";
                        // DatePicker months are 0-based, so 1 is added, and the day and month are
                        // zero-padded to two digits. Day 5 with monthOfYear 2 gives "05/03/" plus
                        // the year under setting "1" and "03/05/" plus the year under "2", the
                        // same layouts CheckIncomeDate validates.
                        monthOfYear+=1;
                        if (monthOfYear <10)
                            month ="0"+monthOfYear;
                        else
                            month = String.valueOf(monthOfYear);
                        if (dayOfMonth <10)
                            day ="0"+dayOfMonth;
                        else
                            day = String.valueOf(dayOfMonth);
                        if(settingsPreference.getDate().matches("1"))
                        {
                            eTDate.setText(day + "/" + month + "/" + year);
                        }
                        else if(settingsPreference.getDate().matches("2"))
                        {
                            eTDate.setText(month + "/" + day + "/" + year);
                        }
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
                break;

            // This is the same picker for the cheque date, and its result goes to eTChequeDate in
            // the format the current setting selects.
            case R.id.et_add_expense_cheque_date:
                imm = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(eTChequeDate.getWindowToken(), 0);
                calendar = Calendar.getInstance();
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(this,R.style.datepicker, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String  month="",day="";
                        monthOfYear+=1;
                        if (monthOfYear <10)
                            month ="0"+monthOfYear;
                        else
                            month = String.valueOf(monthOfYear);
                        if (dayOfMonth <10)
                            day ="0"+dayOfMonth;
                        else
                            day = String.valueOf(dayOfMonth);
                        if(settingsPreference.getDate().matches("1"))
                        {
                            eTChequeDate.setText(day + "/" + month + "/" + year);
                        }
                        else if(settingsPreference.getDate().matches("2"))
                        {
                            eTChequeDate.setText(month + "/" + day + "/" + year);
                        }
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
                break;
            default: break;
        }
    }

    /**
     * Shows the duplicate-entry dialog for wallets. Back and outside taps are disabled, so only
     * its OK button closes it.
     */
    private void ShowFailureDialogWallet() {
        Failure= new Dialog(AddExpenseActivity.this);
        Failure.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Failure.setContentView(R.layout.duplicate_entry_pop_up);
        TextView message= Failure.findViewById(R.id.message);
        Button ok = Failure.findViewById(R.id.btnDuplicateEntryOk);
        message.setText("The wallet you have entered is already exists ! Please try to enter different wallet.");
        ok.setEnabled(true);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Failure.cancel();
            }
        });
        Failure.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Failure.setCancelable(false);
        Failure.setCanceledOnTouchOutside(false);
        Failure.show();
        Failure.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * This is the duplicate-entry dialog for bank accounts, shown by both the add-bank and the
     * add-card-bank handlers.
     */
    private void ShowFailureDialogBank() {
        Failure= new Dialog(AddExpenseActivity.this);
        Failure.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Failure.setContentView(R.layout.duplicate_entry_pop_up);
        TextView message= Failure.findViewById(R.id.message);
        Button ok = Failure.findViewById(R.id.btnDuplicateEntryOk);
        message.setText("The bank account you have entered is already exists ! Please try to enter different bank account.");
        ok.setEnabled(true);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Failure.cancel();
            }
        });
        Failure.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Failure.setCancelable(false);
        Failure.setCanceledOnTouchOutside(false);
        Failure.show();
        Failure.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    /**
     * This is the duplicate-entry dialog for categories, and it closes only through OK like the
     * other two.
     */
    private void ShowFailureDialogCategory() {
        Failure= new Dialog(AddExpenseActivity.this);
        Failure.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Failure.setContentView(R.layout.duplicate_entry_pop_up);
        TextView message= Failure.findViewById(R.id.message);
        Button ok = Failure.findViewById(R.id.btnDuplicateEntryOk);
        message.setText("The category you have entered is already exists ! Please try to enter different category.");
        ok.setEnabled(true);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Failure.cancel();
            }
        });
        Failure.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Failure.setCancelable(false);
        Failure.setCanceledOnTouchOutside(false);
        Failure.show();
        Failure.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Passes when the trimmed description has text, and otherwise marks the field with an error.
     */
    private boolean checkDescription() {
        if (eTDescription.getText().toString().trim().length() > 0) {
            return true;
        } else {
            eTDescription.setError("Please Enter Description");
        }
        return false;
    }

    /**
     * Passes only while NoWalletSpinner is hidden, which setEmptyView arranges when the wallet
     * list has entries. Otherwise it shows a prompt and returns false at once, and the save is not
     * resumed after the user adds a wallet, so Save must be pressed again.
     */
    private boolean checkWallet() {
        if (NoWalletSpinner.getVisibility() == (View.GONE)) {
            return true;

        } else{
            NoWallet = new Dialog(this);
            NoWallet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            NoWallet.setContentView(R.layout.no_wallet_pop_up);
            ImageView close = NoWallet.findViewById(R.id.iv_close);
            Button btnnowalletaddwallet = NoWallet.findViewById(R.id.btn_no_wallet_add_wallet);
            btnnowalletaddwallet.setEnabled(true);
            close.setEnabled(true);
            btnnowalletaddwallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The prompt closes before the add-wallet dialog opens, and that dialog
                    // follows the same rules as the one in onClick.
                    NoWallet.cancel();

                    AddWalletDialog = new Dialog(AddExpenseActivity.this);
                    AddWalletDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    AddWalletDialog.setContentView(R.layout.custom_pop_up_add_wallet_details);
                    TextInputLayout wallet_layout = AddWalletDialog.findViewById(R.id.wallet_name_layout);
                    walletname = AddWalletDialog.findViewById(R.id.et_wallet_name);
                    Button btnAddWallet = AddWalletDialog.findViewById(R.id.btn_add_wallet);
                    btnAddWallet.setEnabled(true);
                    btnAddWallet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WalletName = walletname.getText().toString().trim();
                            if (WalletName.matches("")) {
                                walletname.setError("Please Enter Wallet name");
                            } else {
                                String name = WalletName.toUpperCase().charAt(0) + WalletName.substring(1, WalletName.length());
                                AddWalletDialog.cancel();
                                databaseHandler = new DatabaseHandler(AddExpenseActivity.this);
                                sqLiteDatabase = databaseHandler.getWritableDatabase();
                                databaseHandler.addWallet(name, sqLiteDatabase, AddExpenseActivity.this);
                                databaseHandler.close();
                                if (settingsPreference.getAddWallet().matches("1")) {
                                    ShowSuccessDialog("Wallet is added successfully!");
                                    loadWalletSpinnerData();
                                } else
                                    ShowFailureDialogWallet();
                            }
                        }
                    });

                    AddWalletDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    AddWalletDialog.show();
                    AddWalletDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoWallet.cancel();
                }
            });
            NoWallet.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            NoWallet.show();
            NoWallet.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        }
        return false;

    }
    /**
     * Passes only while NoCardBankSpinner is hidden. Otherwise it returns false after showing a
     * prompt whose button opens the card-bank dialog.
     */
    private boolean CheckCardBank() {
        if (NoCardBankSpinner.getVisibility() == (View.GONE)) {
            return true;

        } else{
            NoCardBank = new Dialog(this);
            NoCardBank.requestWindowFeature(Window.FEATURE_NO_TITLE);
            NoCardBank.setContentView(R.layout.no_card_bank_pop_up_layout);
            ImageView close = NoCardBank.findViewById(R.id.iv_close);
            Button btnnocardbankaddbank = NoCardBank.findViewById(R.id.btn_no_bank_add_bank);
            btnnocardbankaddbank.setEnabled(true);
            close.setEnabled(true);
            btnnocardbankaddbank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoCardBank.cancel();

                    // Builds the same card-bank dialog as onClick and rebinds the shared bank
                    // fields to its views.
                    AddCardBank= new Dialog(AddExpenseActivity.this);
                    AddCardBank.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    AddCardBank.setContentView(R.layout.add_card_bank_pop_up);


                    BankNameLayout= AddCardBank.findViewById(R.id.add_bank_name_layout);
                    AccountNumberLayout= AddCardBank.findViewById(R.id.add_bank_account_number_layout);
                    AccountTypeLayout= AddCardBank.findViewById(R.id.add_bank_account_type_layout);
                    NickNameLayout= AddCardBank.findViewById(R.id.add_bank_account_nick_name_layout);
                    CardNumberLayout= AddCardBank.findViewById(R.id.add_bank_card_number_layout);


                    eTBankName = AddCardBank.findViewById(R.id.et_add_bank_name);
                    eTAccountNumber = AddCardBank.findViewById(R.id.et_add_bank_account_number);
                    eTAccountType = AddCardBank.findViewById(R.id.et_add_bank_account_type);
                    eTNickName = AddCardBank.findViewById(R.id.et_add_bank_account_nick_name);
                    eTCardNumber = AddCardBank.findViewById(R.id.et_add_bank_card_number);
                    ButtonAddBank= AddCardBank.findViewById(R.id.btn_add_bank);
                    ButtonAddBank.setEnabled(true);

                    ButtonAddBank.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (checkBankName() && checkAccountNumber() && checkAccountType() && checkAccountType() &&
                                    checkAccountNumber() && checkNickName() && checkCardNumberCardBank()) {

                                bank_name=eTBankName.getText().toString().trim();
                                String ModifiedBankName = bank_name.toUpperCase();
                                account_number=eTAccountNumber.getText().toString().trim();
                                account_type=eTAccountType.getText().toString().trim();
                                nick_name=eTNickName.getText().toString().trim();
                                card_number=eTCardNumber.getText().toString().trim();


                                databaseHandler =new DatabaseHandler(AddExpenseActivity.this);
                                sqLiteDatabase = databaseHandler.getWritableDatabase();
                                databaseHandler.addBank(ModifiedBankName,account_number,account_type,nick_name,"1",card_number,sqLiteDatabase,AddExpenseActivity.this);
                                Log.d("Bank Name",bank_name);
                                Log.d("Account Number",account_number);
                                Log.d("Account Type",account_type);
                                Log.d("Nick Name",nick_name);
                                Log.d("Is have Card","1");

                                databaseHandler.close();
                                AddCardBank.cancel();
                                if (settingsPreference.getAddBankAccount().matches("1")) {
                                    ShowSuccessDialog("Bank Details are added successfully!");
                                    loadCardSpinnerData();
                                }
                                else
                                    ShowFailureDialogBank();
                            }
                        }
                    });
                    AddCardBank.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    AddCardBank.show();
                    AddCardBank.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoCardBank.cancel();
                }
            });
            NoCardBank.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            NoCardBank.show();
            NoCardBank.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        }
        return false;

    }

    /**
     * Passes only while NoBankSpinner is hidden, meaning the bank list has entries. Otherwise it
     * returns false after showing a prompt that can open the add-bank dialog.
     */
    private boolean CheckBank() {
        if (NoBankSpinner.getVisibility() == (View.GONE)) {
            return true;

        } else{
            NoBank = new Dialog(this);
            NoBank.requestWindowFeature(Window.FEATURE_NO_TITLE);
            NoBank.setContentView(R.layout.no_bank_pop_up_layout);
            ImageView close = NoBank.findViewById(R.id.iv_close);
            Button btnnobankaddbank = NoBank.findViewById(R.id.btn_no_bank_add_bank);
            btnnobankaddbank.setEnabled(true);
            close.setEnabled(true);
            btnnobankaddbank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoBank.cancel();

                    // This is the same add-bank dialog as in onClick, including the switch and the
                    // reset of is_have_card to "0".
                    AddBank= new Dialog(AddExpenseActivity.this);
                    AddBank.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    AddBank.setContentView(R.layout.add_bank_pop_up);


                    BankNameLayout= AddBank.findViewById(R.id.add_bank_name_layout);
                    AccountNumberLayout= AddBank.findViewById(R.id.add_bank_account_number_layout);
                    AccountTypeLayout= AddBank.findViewById(R.id.add_bank_account_type_layout);
                    NickNameLayout= AddBank.findViewById(R.id.add_bank_account_nick_name_layout);
                    CardNumberLayout= AddBank.findViewById(R.id.add_bank_card_number_layout);


                    eTBankName = AddBank.findViewById(R.id.et_add_bank_name);
                    eTAccountNumber = AddBank.findViewById(R.id.et_add_bank_account_number);
                    eTAccountType = AddBank.findViewById(R.id.et_add_bank_account_type);
                    eTNickName = AddBank.findViewById(R.id.et_add_bank_account_nick_name);
                    eTCardNumber = AddBank.findViewById(R.id.et_add_bank_card_number);
                    isHaveCard= AddBank.findViewById(R.id.switch_is_have_card);
                    is_have_card="0";
                    ll_card_layout= AddBank.findViewById(R.id.ll_card_number);
                    ButtonAddBank= AddBank.findViewById(R.id.btn_add_bank);
                    isHaveCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (isHaveCard.isChecked()){
                                is_have_card="1";
                                ll_card_layout.setVisibility(View.VISIBLE);
                            }
                            else {
                                is_have_card = "0";
                                ll_card_layout.setVisibility(View.GONE);
                            }
                        }
                    });

                    ButtonAddBank.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (checkBankName() && checkAccountNumber() && checkAccountType() && checkAccountType() &&
                                    checkAccountNumber() && checkNickName() && checkCardNumber()) {

                                bank_name=eTBankName.getText().toString().trim();
                                String ModifiedBankName = bank_name.toUpperCase();
                                account_number=eTAccountNumber.getText().toString().trim();
                                account_type=eTAccountType.getText().toString().trim();
                                nick_name=eTNickName.getText().toString().trim();
                                card_number=eTCardNumber.getText().toString().trim();


                                databaseHandler =new DatabaseHandler(AddExpenseActivity.this);
                                sqLiteDatabase = databaseHandler.getWritableDatabase();
                                databaseHandler.addBank(ModifiedBankName,account_number,account_type,nick_name,is_have_card,card_number,sqLiteDatabase,AddExpenseActivity.this);
                                Log.d("Bank Name",bank_name);
                                Log.d("Account Number",account_number);
                                Log.d("Account Type",account_type);
                                Log.d("Nick Name",nick_name);
                                Log.d("Is have Card",is_have_card);

                                databaseHandler.close();
                                AddBank.cancel();
                                if (settingsPreference.getAddBankAccount().matches("1")) {
                                    ShowSuccessDialog("Bank Details are added successfully!");
                                    loadBankSpinnerData();
                                }
                                else
                                    ShowFailureDialogBank();
                            }
                        }
                    });
                    AddBank.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    AddBank.show();
                    AddBank.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoBank.cancel();
                }
            });
            NoBank.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            NoBank.show();
            NoBank.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        }
        return false;

    }

    /**
     * Returns false, not true, when the cheque section is hidden. It is called only from the
     * branch where that section is visible.
     */
    private boolean CheckChequeNumber() {
        if (ll_cheque.getVisibility() == (View.VISIBLE)) {
            if (eTChequeNumber.getText().toString().trim().length() > 0) {
                return true;
            } else {
                eTChequeNumber.setError("Please Enter Cheque Number");
            }
        }
        return false;
    }

    /**
     * An empty field gets a "Please Enter" error. A non-empty one goes to the String overload,
     * which sets its own error when the date is invalid.
     */
    private boolean CheckChequeDate() {
        if (ll_cheque.getVisibility() == (View.VISIBLE)) {
            if (eTChequeDate.getText().toString().trim().length() > 0) {
                if(CheckChequeDate(eTChequeDate.getText().toString().trim()))
                    return true;
            } else {
                eTChequeDate.setError("Please Enter Cheque Date");
            }
        }
        return false;
    }

    /**
     * An empty date gets one error, and a non-empty one is passed to CheckIncomeDate, which sets
     * the invalid-date error itself.
     */
    private boolean CheckDate() {
        if (eTDate.getText().toString().trim().length() > 0) {
            if(CheckIncomeDate(eTDate.getText().toString().trim()))
                return true;
        } else {
            eTDate.setError("Please Enter Date");
        }
        return false;
    }

    /**
     * Requires both that the placeholder is hidden and that the category spinner is visible, the
     * pair that setEmptyView produces for a non-empty list. Otherwise it offers the add-category
     * dialog.
     */
    private boolean checkCategory() {

        if (NoCategorySpinner.getVisibility() == (View.GONE) && CategorySpinner.getVisibility() == (View.VISIBLE)) {
            return true;

        } else{
            NoCategory = new Dialog(this);
            NoCategory.requestWindowFeature(Window.FEATURE_NO_TITLE);
            NoCategory.setContentView(R.layout.no_category_pop_up);
            ImageView close = NoCategory.findViewById(R.id.iv_close);
            Button btnnocategoryaddcategory = NoCategory.findViewById(R.id.btn_no_category_add_category);
            btnnocategoryaddcategory.setEnabled(true);
            close.setEnabled(true);
            btnnocategoryaddcategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoCategory.cancel();

                    AddCategoryDialog = new Dialog(AddExpenseActivity.this);
                    AddCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    AddCategoryDialog.setContentView(R.layout.custom_pop_up_add_category_layout);
                    TextInputLayout categryname = AddCategoryDialog.findViewById(R.id.category_name_layout);
                    categotyname = AddCategoryDialog.findViewById(R.id.et_category_name);
                    Button AddCategory= AddCategoryDialog.findViewById(R.id.btn_add_category);
                    AddCategory.setEnabled(true);
                    AddCategory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CategoryName=categotyname.getText().toString().trim();
                            if (CategoryName.matches("")){
                                categotyname.setError("Please Enter Category name");
                            }
                            else {
                                String name = CategoryName.toUpperCase().charAt(0) + CategoryName.substring(1,CategoryName.length());
                                AddCategoryDialog.cancel();
                                databaseHandler = new DatabaseHandler(AddExpenseActivity.this);
                                sqLiteDatabase = databaseHandler.getWritableDatabase();
                                databaseHandler.addCategory(name,sqLiteDatabase,AddExpenseActivity.this);
                                databaseHandler.close();
                                if (settingsPreference.getAddCategory().matches("1")) {
                                    ShowSuccessDialog("Category is added successfully!");
                                    loadCategorySpinnerData();
                                }
                                else
                                    ShowFailureDialogCategory();
                            }
                        }
                    });

                    AddCategoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    AddCategoryDialog.show();
                    AddCategoryDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoCategory.cancel();
                }
            });
            NoCategory.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            NoCategory.show();
            NoCategory.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        }
        return false;

    }

    /**
     * Checks only that there is text. Whether the text parses as a number is settled in onClick
     * before this check runs.
     */
    private boolean checkAmount() {
        if (eTAmount.getText().toString().trim().length() > 0) {
            return true;
        } else {
            eTAmount.setError("Please Enter Amount");
        }
        return false;
    }


    /**
     * Shows the final dialog after a save. It cannot be dismissed except by OK, which chooses the
     * next screen from is_from_transaction.
     */
    private void ShowSuccessForInsertExpenseDialog(String success) {
        Success = new Dialog(AddExpenseActivity.this);
        Success.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Success.setContentView(R.layout.custom_pop_up_success);

        TextView tv = Success.findViewById(R.id.msg_success);
        Button Ok = Success.findViewById(R.id.btn_success);
        tv.setText(success);
        Ok.setEnabled(true);
        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Success.cancel();
                if (is_from_transaction.matches("1")) {
                    Intent intent = new Intent(AddExpenseActivity.this, TransactionActivity.class);
                    // finish only schedules this activity to close, so the startActivity call
                    // after it still runs, and the form does not remain behind the new screen.
                    AddExpenseActivity.this.finish();
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(AddExpenseActivity.this, ExpenseActivity.class);
                    AddExpenseActivity.this.finish();
                    startActivity(intent);
                }
            }
        });
        Success.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Success.setCancelable(false);
        Success.setCanceledOnTouchOutside(false);
        Success.show();
        Success.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Shows the result dialog for additions. OK just closes it and leaves the expense form as it
     * was.
     */
    private void ShowSuccessDialog(String success) {
        Success = new Dialog(AddExpenseActivity.this);
        Success.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Success.setContentView(R.layout.custom_pop_up_success);
        TextView tv = Success.findViewById(R.id.msg_success);
        Button Ok = Success.findViewById(R.id.btn_success);
        tv.setText(success);
        Ok.setEnabled(true);
        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Success.cancel();
            }
        });
        Success.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Success.setCancelable(false);
        Success.setCanceledOnTouchOutside(false);
        Success.show();
        Success.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Requires a card number in every case and is used by the card-bank dialogs.
     */
    private boolean checkCardNumberCardBank() {
        if (eTCardNumber.getText().toString().trim().length() > 0) {
            return true;
        } else {
            eTCardNumber.setError("Please Enter Card Number");
        }
        return false;    }

    /**
     * Requires a card number only while the card row of the add-bank dialog is visible, and passes
     * at once when the row is hidden.
     */
    private boolean checkCardNumber() {
        if (ll_card_layout.getVisibility() == (View.VISIBLE)) {
            if (eTCardNumber.getText().toString().trim().length() > 0) {
                return true;
            } else {
                eTCardNumber.setError("Please Enter Card Number");
            }
        }
        else
            return true;

        return false;
    }

    /**
     * This check and the three after it each pass on non-empty trimmed text and otherwise mark
     * their field. They read the shared eT* fields, so they apply to the most recently built bank
     * dialog.
     */
    private boolean checkNickName() {
        if (eTNickName.getText().toString().trim().length() > 0) {
            return true;
        } else {
            eTNickName.setError("Please Enter Nick Name");
        }
        return false;
    }

    private boolean checkAccountType() {
        if (eTAccountType.getText().toString().trim().length() > 0) {
            return true;
        } else {
            eTAccountType.setError("Please Enter A/c Type");
        }
        return false;
    }

    private boolean checkAccountNumber() {
        if (eTAccountNumber.getText().toString().trim().length() > 0) {
            return true;
        } else {
            eTAccountNumber.setError("Please Enter A/c Number");
        }
        return false;
    }

    private boolean checkBankName() {
        if (eTBankName.getText().toString().trim().length() > 0) {
            return true;
        } else {
            eTBankName.setError("Please Enter Your Bank Name");
        }
        return false;
    }

    /**
     * Validates with the validator for the current date setting and logs the result. With a
     * setting other than "1" or "2", no validator runs, so every date is rejected.
     */
    public boolean CheckIncomeDate(String date) {
        boolean isValid = false;

        if (settingsPreference.getDate().matches("1")) {
            DateValidatorDDMMYYYY validator = new DateValidatorDDMMYYYY();
            isValid = validator.validate(date);
        }
        else if (settingsPreference.getDate().matches("2")) {
            DateValidatorMMDDYYYY validator = new DateValidatorMMDDYYYY();
            isValid = validator.validate(date);
        }
        Log.d("Value", String.valueOf(isValid));
        if (isValid) {
            return true;
        } else {
            eTDate.setError("Please Enter Valid Date");
        }
        return false;

    }

    /**
     * Applies the same rule to the cheque date and puts the error on eTChequeDate instead.
     */
    public boolean CheckChequeDate(String date) {
        boolean isValid = false;

        if (settingsPreference.getDate().matches("1")) {
            DateValidatorDDMMYYYY validator = new DateValidatorDDMMYYYY();
            isValid = validator.validate(date);
        }
        else if (settingsPreference.getDate().matches("2")) {
            DateValidatorMMDDYYYY validator = new DateValidatorMMDDYYYY();
            isValid = validator.validate(date);
        }
        if (isValid) {
            return true;
        } else {
            eTChequeDate.setError("Please Enter Valid Date");
        }
        return false;

    }

    // Reformats an amount field with grouping separators while keeping typed trailing zeros
    public class NumberTextWatcher implements TextWatcher {
        /**
         * df uses the caller's pattern for text that has a fractional part, and dfnd formats whole
         * numbers with two forced decimals.
         */
        private final DecimalFormat df;
        private final DecimalFormat dfnd;
        private final EditText et;
        /**
         * These are set by onTextChanged, which runs before afterTextChanged for each edit, and
         * afterTextChanged reads them.
         */
        private boolean hasFractionalPart;
        private int trailingZeroCount;
        public NumberTextWatcher(EditText et, String pattern) {
            df = new DecimalFormat(pattern);
            // With the separator always shown, a partly typed "12." formats as "12." and is not
            // cut back to "12" before the next digit.
            df.setDecimalSeparatorAlwaysShown(true);
            dfnd = new DecimalFormat("#,###.00");
            this.et = et;
            hasFractionalPart = false;
        }
        @Override
        public void afterTextChanged(Editable s) {
            // The watcher is removed first because the setText calls below would otherwise
            // re-enter this method. It is added back on every exit path, including the early
            // return and the catch.
            et.removeTextChangedListener(this);
            if (s == null || s.toString().isEmpty()) {
                et.addTextChangedListener(this);
                return;
            }
            try {
                int inilen, endlen;
                inilen = et.getText().length();
                // Grouping separators and "$" are stripped so that df can parse the raw number;
                // for example, "1,234.5" parses to 1234.5 where the comma is the grouping
                // separator.
                String v = s.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                v=v.replace("$","");
                Number n = df.parse(v);
                int cp = et.getSelectionStart();
                // DecimalFormat drops trailing fractional zeros, so the count from onTextChanged
                // is appended again. Typed "12.50" formats as "12.5", and one "0" is added back to
                // make "12.50".
                if (hasFractionalPart) {
                    StringBuilder trailingZeros = new StringBuilder();
                    // The loop leaves trailingZeroCount at -1, and the caret logic below relies on
                    // that value.
                    while (trailingZeroCount-- > 0)
                        trailingZeros.append('0');
                    et.setText(df.format(n) + trailingZeros.toString());
                } else {
                    // Whole numbers get two fixed decimals: "1234" becomes "1,234.00" with comma
                    // grouping.
                    et.setText(dfnd.format(n));
                }
                et.setText(et.getText().toString());
                endlen = et.getText().length();
                // The caret moves by however much the text grew or shrank. Typing "1234" with the
                // caret at 4 gives "1,234.00", so sel is 8, equal to the length, and the count is
                // still 0, so the caret goes to length minus 3, just before ".00". After the
                // fractional branch the count is -1, so the caret goes to the end.
                int sel = (cp + (endlen - inilen));
                if (sel > 0 && sel < et.getText().length())
                {
                    et.setSelection(sel);
                }
                else if (trailingZeroCount > -1) {
                    et.setSelection(et.getText().length() - 3);
                } else {
                    et.setSelection(et.getText().length());
                }
            } catch (NumberFormatException | ParseException nfe) {
                nfe.printStackTrace();
            }
            et.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts only the run of zeros at the end of the fraction, because a non-zero digit
            // resets the count: "1.0500" gives 2, and "1.05" gives 0.
            int index = s.toString().indexOf(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()));
            trailingZeroCount = 0;
            if (index > -1) {
                for (index++;index<s.length();index++) {
                    if (s.charAt(index) == '0')
                        trailingZeroCount++;
                    else {
                        trailingZeroCount = 0;
                    }
                }
                hasFractionalPart = true;
            } else {
                // Without a decimal separator, afterTextChanged takes the dfnd path and adds
                // ".00".
                hasFractionalPart = false;
            }
        }
    }
}
