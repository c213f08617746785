/*
 * Records one income entry: an amount, date, category, description and a payment method of cash,
 * cheque, card or wallet. It writes the entry through DatabaseHandler.addTransaction together with
 * a new balance, which is the stored total plus the entered amount. onCreate binds the views and
 * fills the four lookup spinners from the database, and the payment-method spinner shows or hides
 * the bank, cheque, card-bank and wallet sections. The submit handler then picks its validation
 * chain from that visibility pattern. When a lookup list is empty, the matching check opens a
 * pop-up leading to an add form, and a successful save there reloads that spinner. Dates are
 * written and validated in the order set by the date setting, "1" for day first or "2" for month
 * first.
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
 * One onClick handles the add-income button, the four add buttons and both date fields, and
 * dispatches on the view id. Most form state sits in fields shared by onClick, the dialogs and the
 * check methods.
 */
public class AddIncomeActivity extends AppCompatActivity implements View.OnClickListener{
    Toolbar toolbar;
    /**
     * Each lookup spinner is paired with a No-spinner holding one add prompt. setEmptyView makes
     * exactly one of the pair visible, depending on whether the database list is empty, and
     * checkCategory, CheckBank, CheckCardBank and checkWallet test that visibility.
     */
    Spinner CategorySpinner,NoCategorySpinner,PaymnetMethodSpinner,BankSpinner,NoBankSpinner,CardBankSpinner,NoCardBankSpinner,WalletSpinner,NoWalletSpinner;
    /**
     * The TextInputLayout fields are looked up here, but validation errors are set on the inner
     * TextInputEditText fields instead.
     */
    TextInputLayout Amount, Date,Description,ChequeNumber,ChequeDate;
    TextInputLayout BankNameLayout,AccountNumberLayout,AccountTypeLayout,NickNameLayout,CardNumberLayout;
    /**
     * The bank-form fields are rebound every time a bank or card-bank dialog opens. checkBankName
     * and the other bank validators therefore read the widgets of the dialog opened most recently.
     */
    TextInputEditText eTBankName,eTAccountNumber,eTAccountType,eTNickName,eTCardNumber,walletname,categotyname,eTAmount,eTDate,eTChequeNumber,eTChequeDate,eTDescription;
    ImageView add_category_button,add_bank_button,add_card_bank_button,add_wallet_button;
    /**
     * ll_card_layout belongs to the add-bank dialog and is rebound with it; the other sections
     * belong to the activity layout. The visibility of ll_bank, ll_cheque, ll_card_bank and
     * ll_wallet encodes the chosen payment method for the submit handler.
     */
    LinearLayout ll_bank,ll_card_layout,ll_cheque,ll_card_bank,ll_wallet,ll_category;
    /**
     * is_have_card is set to "0" each time a bank form opens, so a bank saved without touching the
     * switch is stored as having no card.
     */
    String selected_payment_method,selected_bank,bank_name,account_number,account_type,nick_name,selected_category,selected_card_bank,selected_wallet,WalletName,CategoryName,is_have_card="0";
    /**
     * IncomeDate and ChqDate are filled by dateform just before each insert. card_number is read
     * from whichever bank dialog was saved last.
     */
    String card_number,IncomeDate,ChqDate;
    Switch isHaveCard;
    Button AddIncome,ButtonAddBank;
    /**
     * Every show method builds a new Dialog and assigns it to these fields. The listeners inside
     * read the field, so they act on the dialog most recently created.
     */
    Dialog AddCategoryDialog,AddBank,AddCardBank,AddWalletDialog,NoCategory,NoBank,NoCardBank,NoWallet,Success,Failure;
    SettingsPreference settingsPreference;
    /**
     * Set from today's date just before each date picker opens, and used only as the picker's
     * starting day.
     */
    int mYear,mMonth,mDay;
    /**
     * The "0" default is replaced in onCreate by the intent extra; getStringExtra returns null
     * when the extra is absent. The value chooses which list screen opens after a successful save.
     */
    String is_from_transaction="0";
    DatabaseHandler databaseHandler;
    SQLiteDatabase sqLiteDatabase;
    Double amt, amount;
    String bal,balance;
    Cursor cursor;
    DatePickerDialog datePickerDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_income);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is set on the toolbar, and setTitle("") clears the activity title so that only
        // the toolbar text is shown.
        toolbar.setTitle("Add Income");
        setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        settingsPreference=new SettingsPreference(this);
        // Read before any listener can fire, because ShowSuccessForInsertIncomeDialog tests this
        // value when the user confirms a save.
        is_from_transaction=getIntent().getStringExtra("is_from_transaction");

        Amount =findViewById(R.id.add_income_amount_layout);
        Date=findViewById(R.id.add_income_date_layout);
        ChequeNumber=findViewById(R.id.add_income_cheque_number_layout);
        ChequeDate=findViewById(R.id.add_income_cheque_date_layout);
        Description=findViewById(R.id.add_income_description_layout);

        eTAmount=findViewById(R.id.et_add_income_amount);
        eTDate=findViewById(R.id.et_add_income_date);
        eTChequeNumber=findViewById(R.id.et_add_income_cheque_number);
        eTChequeDate=findViewById(R.id.et_add_income_cheque_date);
        eTDescription=findViewById(R.id.et_add_income_description);

        CategorySpinner=findViewById(R.id.sp_category);
        NoCategorySpinner=findViewById(R.id.sp_no_category);
        PaymnetMethodSpinner=findViewById(R.id.sp_payment_method);
        BankSpinner=findViewById(R.id.sp_Bank);
        CardBankSpinner=findViewById(R.id.sp_card_bank);
        NoBankSpinner=findViewById(R.id.sp_no_bank);
        NoCardBankSpinner=findViewById(R.id.sp_no_card_bank);
        WalletSpinner=findViewById(R.id.sp_Wallet);
        NoWalletSpinner=findViewById(R.id.sp_no_wallet);

        ll_category=findViewById(R.id.ll_category);
        ll_bank=findViewById(R.id.ll_bank);
        ll_wallet=findViewById(R.id.ll_wallet);
        ll_cheque=findViewById(R.id.ll_cheque);
        ll_card_bank=findViewById(R.id.ll_card_bank);

        add_category_button=findViewById(R.id.add_category_button);
        add_bank_button=findViewById(R.id.add_bank_button);
        add_card_bank_button=findViewById(R.id.add_card_bank_button);
        add_wallet_button=findViewById(R.id.add_wallet_button);

        AddIncome=findViewById(R.id.btn_add_income);
        // The date fields take clicks instead of typing, so their handlers hide the keyboard and
        // open a picker.
        AddIncome.setOnClickListener(this);
        add_category_button.setOnClickListener(this);
        add_bank_button.setOnClickListener(this);
        add_card_bank_button.setOnClickListener(this);
        add_wallet_button.setOnClickListener(this);
        eTDate.setOnClickListener(this);
        eTChequeDate.setOnClickListener(this);

        // Prefills today's date in the format of the date setting: "1" gives dd/MM/yyyy and "2"
        // gives MM/dd/yyyy. With any other setting the field keeps its layout text, and
        // CheckIncomeDate will reject it.
        if(settingsPreference.getDate().matches("1"))
        {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String currentDate = sdf.format(new Date());
            eTDate.setText(currentDate);

        }else if (settingsPreference.getDate().matches("2")){

            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
            String currentDate = sdf.format(new Date());
            eTDate.setText(currentDate);

        }

        // These one-item adapters only supply the prompt text shown while a lookup list is empty.
        // They are never read as selections.
        String[] no_category = new String[]{"Add New Category"};
        ArrayAdapter<String> no_category_adapter = new ArrayAdapter<String>(this
                , android.R.layout.simple_spinner_item, no_category);
        no_category_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        NoCategorySpinner.setAdapter(no_category_adapter);

        String[] no_bank = new String[]{"Add New Bank"};
        ArrayAdapter<String> no_bank_adapter = new ArrayAdapter<String>(this
                , android.R.layout.simple_spinner_item, no_bank);
        no_bank_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        NoBankSpinner.setAdapter(no_bank_adapter);

        String[] no_card_bank = new String[]{"Add New Bank"};
        ArrayAdapter<String> no_card_bank_adapter = new ArrayAdapter<String>(this
                , android.R.layout.simple_spinner_item, no_card_bank);
        no_card_bank_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        NoCardBankSpinner.setAdapter(no_card_bank_adapter);

        String[] no_wallet = new String[]{"Add New Wallet"};
        ArrayAdapter<String> no_wallet_adapter = new ArrayAdapter<String>(this
                , android.R.layout.simple_spinner_item, no_wallet);
        no_wallet_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        NoWalletSpinner.setAdapter(no_wallet_adapter);

        // The order of this array sets the positions tested in onItemSelected, so adding or
        // reordering methods means changing those branches and the submit handler's visibility
        // tests too.
        String[] payment_method = new String[]{"Cash","Cheque","Card","Wallet"};
        ArrayAdapter<String> payment_method_adapter = new ArrayAdapter<String>(this
                , android.R.layout.simple_spinner_item, payment_method);
        payment_method_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        PaymnetMethodSpinner.setAdapter(payment_method_adapter);
        PaymnetMethodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // selected_payment_method is stored as the display text and passed unchanged to
                // addTransaction.
                selected_payment_method = parent.getItemAtPosition(position).toString();

                // Positions follow the array order: 0 Cash, 1 Cheque, 2 Card, 3 Wallet. Each
                // case sets all four sections, so the combination the submit handler tests is
                // fully determined by the chosen method.
                if(position==0){

                    ll_bank.setVisibility(View.GONE);
                    ll_wallet.setVisibility(View.GONE);
                    ll_cheque.setVisibility(View.GONE);
                    ll_card_bank.setVisibility(View.GONE);

                }else if(position == 1){

                    ll_wallet.setVisibility(View.GONE);
                    ll_bank.setVisibility(View.VISIBLE);
                    ll_cheque.setVisibility(View.VISIBLE);
                    ll_card_bank.setVisibility(View.GONE);

                }else if(position == 2){

                    ll_wallet.setVisibility(View.GONE);
                    ll_cheque.setVisibility(View.GONE);
                    ll_bank.setVisibility(View.GONE);
                    ll_card_bank.setVisibility(View.VISIBLE);

                }else if(position == 3){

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

        // The spinners are loaded after all buttons are wired. Each load also attaches the
        // empty-view pairing that the check methods rely on.
        loadCategorySpinnerData();
        loadBankSpinnerData();
        loadCardSpinnerData();
        loadWalletSpinnerData();

    }

    /**
     * Rebuilds the wallet spinner from DatabaseHandler.getWalletName each time it is called. It
     * runs once in onCreate and again after a successful wallet save, so the new wallet appears
     * without restarting the screen.
     */
    private void loadWalletSpinnerData() {
        // database handler
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());

        // Spinner Drop down elements
        List<String> lables = db.getWalletName();

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lables);
        Log.d("TAG", String.valueOf(lables));

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        WalletSpinner.setAdapter(dataAdapter);

        WalletSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // selected_wallet keeps the last item the spinner reported. It is sent with every
                // transaction, whichever payment method is chosen.
                selected_wallet = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                Toast.makeText(parent.getContext(), "Please Select the category ", Toast.LENGTH_LONG).show();
                Log.d("TAG", "This is nothing selected listener");
            }

        });

        // AdapterView shows the empty view and hides the spinner when the adapter has no items,
        // and does the reverse otherwise. checkWallet tests NoWalletSpinner's visibility to tell
        // whether any wallet exists.
        WalletSpinner.setEmptyView(NoWalletSpinner);

    }

    /**
     * Rebuilds the card-bank spinner from getCardBankName. It is reloaded only after a save from a
     * card-bank form, and not after a plain bank form.
     */
    private void loadCardSpinnerData() {
        // database handler
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());

        // Spinner Drop down elements
        List<String> lables = db.getCardBankName();

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lables);
        Log.d("TAG", String.valueOf(lables));

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        CardBankSpinner.setAdapter(dataAdapter);

        CardBankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Holds the last card bank reported by the spinner and is passed to addTransaction
                // for every payment method.
                selected_card_bank = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                Toast.makeText(parent.getContext(), "Please Select the category ", Toast.LENGTH_LONG).show();
                Log.d("TAG", "This is nothing selected listener");
            }

        });

        // The empty-view pairing lets CheckCardBank detect an empty card-bank list from
        // NoCardBankSpinner's visibility.
        CardBankSpinner.setEmptyView(NoCardBankSpinner);

    }

    /**
     * Rebuilds the bank spinner from getBankName. It runs on create and after a bank form saves
     * with a success result.
     */
    private void loadBankSpinnerData() {
        // database handler
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());

        // Spinner Drop down elements
        List<String> lables = db.getBankName();

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lables);
        Log.d("TAG", String.valueOf(lables));

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        BankSpinner.setAdapter(dataAdapter);

        BankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // selected_bank is sent with every transaction, but CheckBank requires a bank only
                // in the cheque branch.
                selected_bank = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(parent.getContext(), "Please Select the category ", Toast.LENGTH_LONG).show();
                Log.d("TAG", "This is nothing selected listener");
            }

        });

        // NoBankSpinner becomes visible exactly when getBankName returned an empty list, and
        // CheckBank relies on that.
        BankSpinner.setEmptyView(NoBankSpinner);


    }

    /**
     * Rebuilds the category spinner from getCategoryName. It is reloaded after a category is added
     * and after every successful income insert.
     */
    private void loadCategorySpinnerData() {
        // database handler
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());

        // Spinner Drop down elements
        List<String> lables = db.getCategoryName();

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lables);
        Log.d("TAG", String.valueOf(lables));

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        CategorySpinner.setAdapter(dataAdapter);

        CategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                selected_category = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                Toast.makeText(parent.getContext(), "Please Select the category ", Toast.LENGTH_LONG).show();
                Log.d("TAG", "This is nothing selected listener");
            }

        });

        // checkCategory accepts the form only while this empty view is hidden and CategorySpinner
        // is visible, which is the state for a non-empty list.
        CategorySpinner.setEmptyView(NoCategorySpinner);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.add_category_button:


                // A new dialog is built on every click, so text typed into an earlier dialog is
                // not kept.
                AddCategoryDialog = new Dialog(this);
                AddCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AddCategoryDialog.setContentView(R.layout.custom_pop_up_add_category_layout);

                TextInputLayout categoryname=AddCategoryDialog.findViewById(R.id.category_name_layout);
                categotyname=AddCategoryDialog.findViewById(R.id.et_category_name);
                final Button AddingCategory=AddCategoryDialog.findViewById(R.id.btn_add_category);
                AddingCategory.setEnabled(true);

                AddingCategory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CategoryName=categotyname.getText().toString().trim();
                        // Upper-cases only the first character and keeps the rest as typed, so
                        // "food bills" becomes "Food bills". The empty check guards charAt(0) from
                        // failing on an empty name.
                        final String ModifiedCategoryName = CategoryName.isEmpty() ? "" : CategoryName.toUpperCase().charAt(0) + CategoryName.substring(1, CategoryName.length());

                        // matches("") is true only for an empty trimmed name; the dialog then
                        // stays open with the error shown.
                        if( CategoryName.matches("")) {
                            categotyname.setError("Please Enter Category name");
                        }
                        else
                        {
                            // The dialog is dismissed before the insert, so a duplicate result is
                            // reported in a separate failure dialog rather than inside the form.
                            AddCategoryDialog.cancel();

                            databaseHandler=new DatabaseHandler(AddIncomeActivity.this);
                            sqLiteDatabase=databaseHandler.getWritableDatabase();
                            databaseHandler.addCategory(ModifiedCategoryName,sqLiteDatabase,AddIncomeActivity.this);
                            databaseHandler.close();
                            // The insert outcome is read from the preference right after
                            // addCategory. "1" shows success and reloads the spinner, and any
                            // other value shows the duplicate-entry dialog.
                            if(settingsPreference.getAddCategory().matches("1"))
                            {
                                ShowSuccessDialog("Category is added successfully!");
                                loadCategorySpinnerData();
                            }else
                            {
                                ShowFailureDialogCategory();
                            }


                        }
                    }
                });

                // A transparent window background lets the layout's own shape show. The size is
                // set after show, giving full width and content height.
                AddCategoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                AddCategoryDialog.show();
                AddCategoryDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);

                break;

            case R.id.add_bank_button:

                // Opens the general bank form, where a card is optional through the switch.
                AddBank = new Dialog(this);
                AddBank.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AddBank.setContentView(R.layout.add_bank_pop_up);

                BankNameLayout= AddBank.findViewById(R.id.add_bank_name_layout);
                AccountNumberLayout=AddBank.findViewById(R.id.add_bank_account_number_layout);
                AccountTypeLayout=AddBank.findViewById(R.id.add_bank_account_type_layout);
                NickNameLayout=AddBank.findViewById(R.id.add_bank_account_nick_name_layout);
                CardNumberLayout=AddBank.findViewById(R.id.add_bank_card_number_layout);
                eTBankName=AddBank.findViewById(R.id.et_add_bank_name);
                eTAccountNumber=AddBank.findViewById(R.id.et_add_bank_account_number);
                eTAccountType=AddBank.findViewById(R.id.et_add_bank_account_type);
                eTNickName=AddBank.findViewById(R.id.et_add_bank_account_nick_name);
                eTCardNumber=AddBank.findViewById(R.id.et_add_bank_card_number);

                isHaveCard=AddBank.findViewById(R.id.switch_is_have_card);
                // Reset on every open so a switch left on in an earlier dialog does not carry over
                // into this one.
                is_have_card="0";
                ll_card_layout=AddBank.findViewById(R.id.ll_card_number);
                ButtonAddBank=AddBank.findViewById(R.id.btn_add_bank);

                // The switch controls both the stored flag and the card-number row.
                // checkCardNumber asks for a number only while that row is visible.
                isHaveCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                        if (isHaveCard.isChecked())
                        {
                            is_have_card="1";
                            ll_card_layout.setVisibility(View.VISIBLE);

                        } else {
                            is_have_card="0";
                            ll_card_layout.setVisibility(View.GONE);
                        }
                    }
                });

                ButtonAddBank.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // && stops at the first failing check, so only that field gets an error
                        // per tap. The later account checks repeat ones that already passed and
                        // add no new condition.
                        if(checkBankName()&&checkAccountNumber()&&checkAccountType()&&checkAccountType()&&checkAccountNumber()&&checkNickName()&&checkCardNumber())
                        {
                            bank_name=eTBankName.getText().toString().trim();
                            // The bank name is stored fully upper-cased, so "city bank" is saved
                            // as "CITY BANK".
                            final String ModifiedBankName = bank_name.toUpperCase();
                            account_number=eTAccountNumber.getText().toString().trim();
                            account_type=eTAccountType.getText().toString().trim();
                            nick_name=eTNickName.getText().toString().trim();
                            card_number=eTCardNumber.getText().toString().trim();

                            databaseHandler=new DatabaseHandler(AddIncomeActivity.this);
                            sqLiteDatabase=databaseHandler.getWritableDatabase();
                            // The card number is passed even when the switch is off; it is then
                            // whatever the hidden field holds, usually empty.
                            databaseHandler.addBank(ModifiedBankName,account_number,account_type,nick_name,is_have_card,card_number,sqLiteDatabase,AddIncomeActivity.this);

                            Log.d("Bank Name",bank_name);
                            Log.d("Account Number",account_number);
                            Log.d("Account Type",account_type);
                            Log.d("Nick Name",nick_name);
                            Log.d("Is have Card",is_have_card);
                            databaseHandler.close();
                            AddBank.cancel();

                            // As with categories, the preference read after addBank chooses
                            // between the success dialog with a bank-spinner reload and the
                            // duplicate dialog.
                            if(settingsPreference.getAddBankAccount().matches("1"))
                            {
                                ShowSuccessDialog("Bank Details are added successfully!");
                                loadBankSpinnerData();
                            }else
                            {
                                ShowFailureDialogBank();
                            }
                        }
                    }
                });

                AddBank.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                AddBank.show();
                AddBank.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);

                break;

            case R.id.add_card_bank_button:

                // The card-bank form uses the same field ids as the bank form but has no switch.
                // It does not rebind ll_card_layout, and its save uses checkCardNumberCardBank
                // instead.
                AddCardBank = new Dialog(this);
                AddCardBank.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AddCardBank.setContentView(R.layout.add_card_bank_pop_up);

                BankNameLayout= AddCardBank.findViewById(R.id.add_bank_name_layout);
                AccountNumberLayout=AddCardBank.findViewById(R.id.add_bank_account_number_layout);
                AccountTypeLayout=AddCardBank.findViewById(R.id.add_bank_account_type_layout);
                NickNameLayout=AddCardBank.findViewById(R.id.add_bank_account_nick_name_layout);
                CardNumberLayout=AddCardBank.findViewById(R.id.add_bank_card_number_layout);
                eTBankName=AddCardBank.findViewById(R.id.et_add_bank_name);
                eTAccountNumber=AddCardBank.findViewById(R.id.et_add_bank_account_number);
                eTAccountType=AddCardBank.findViewById(R.id.et_add_bank_account_type);
                eTNickName=AddCardBank.findViewById(R.id.et_add_bank_account_nick_name);
                eTCardNumber=AddCardBank.findViewById(R.id.et_add_bank_card_number);
                ButtonAddBank=AddCardBank.findViewById(R.id.btn_add_bank);
                ButtonAddBank.setEnabled(true);

                ButtonAddBank.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Unlike the bank form, the last check always requires a card number,
                        // because this form exists to record a bank with a card.
                        if(checkBankName()&&checkAccountNumber()&&checkAccountType()&&checkAccountType()&&checkAccountNumber()&&checkNickName()&&checkCardNumberCardBank())
                        {
                            bank_name=eTBankName.getText().toString().trim();
                            final String ModifiedBankName = bank_name.toUpperCase();
                            account_number=eTAccountNumber.getText().toString().trim();
                            account_type=eTAccountType.getText().toString().trim();
                            nick_name=eTNickName.getText().toString().trim();
                            card_number=eTCardNumber.getText().toString().trim();

                            databaseHandler=new DatabaseHandler(AddIncomeActivity.this);
                            sqLiteDatabase=databaseHandler.getWritableDatabase();
                            // The has-card flag is the literal "1" here, not is_have_card, since
                            // every bank from this form has a card.
                            databaseHandler.addBank(ModifiedBankName,account_number,account_type,nick_name,"1",card_number,sqLiteDatabase,AddIncomeActivity.this);

                            Log.d("Bank Name",bank_name);
                            Log.d("Account Number",account_number);
                            Log.d("Account Type",account_type);
                            Log.d("Nick Name",nick_name);
                            Log.d("Is have Card","1");
                            databaseHandler.close();
                            AddCardBank.cancel();

                            if(settingsPreference.getAddBankAccount().matches("1"))
                            {
                                ShowSuccessDialog("Bank Details are added successfully!");
                                // Only the card-bank spinner is reloaded. A bank saved here
                                // reaches the plain bank spinner the next time that spinner loads.
                                loadCardSpinnerData();
                            }else
                            {
                                ShowFailureDialogBank();
                            }


                        }
                    }
                });

                AddCardBank.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                AddCardBank.show();
                AddCardBank.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);

                break;

            case R.id.add_wallet_button:

                // Same flow as the category dialog: capitalise the first letter, reject an empty
                // name, insert, then read the preference for the outcome.
                AddWalletDialog=new Dialog(this);
                AddWalletDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AddWalletDialog.setContentView(R.layout.custom_pop_up_add_wallet_details);

                TextInputLayout walletnames=AddWalletDialog.findViewById(R.id.wallet_name_layout);
                walletname=AddWalletDialog.findViewById(R.id.et_wallet_name);
                Button ButtonAddWallet=AddWalletDialog.findViewById(R.id.btn_add_wallet);
                ButtonAddWallet.setEnabled(true);

                ButtonAddWallet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        WalletName=walletname.getText().toString().trim();
                        // For example "cash box" becomes "Cash box"; an empty name yields "" and
                        // is rejected by the check below.
                        final String ModifiedWalletName = WalletName.isEmpty() ? "" : WalletName.toUpperCase().charAt(0) + WalletName.substring(1, WalletName.length());

                        if( WalletName.matches("")) {
                            walletname.setError("Please Enter Wallet name");
                        }
                        else
                        {
                            AddWalletDialog.cancel();

                            databaseHandler=new DatabaseHandler(AddIncomeActivity.this);
                            sqLiteDatabase=databaseHandler.getWritableDatabase();
                            databaseHandler.addWallet(ModifiedWalletName,sqLiteDatabase,AddIncomeActivity.this);
                            databaseHandler.close();
                            if(settingsPreference.getAddWallet().matches("1"))
                            {
                                ShowSuccessDialog("Wallet is added successfully!");
                                // Reloading swaps in a fresh adapter, so NoWalletSpinner hides
                                // once the first wallet exists.
                                loadWalletSpinnerData();
                            }else
                            {
                                ShowFailureDialogWallet();
                            }
                        }
                    }
                });

                AddWalletDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                AddWalletDialog.show();
                AddWalletDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);

                break;

            case R.id.btn_add_income:

                // Stays null unless getTotalBalance returns without throwing. The catch is there
                // because that call declares ParseException.
                String currentBalance = null;

                databaseHandler=new DatabaseHandler(AddIncomeActivity.this);
                sqLiteDatabase=databaseHandler.getReadableDatabase();

                try {

                    // getTotalBalance returns the total as text. It is re-formatted below into a
                    // plain two-decimal string that Double.parseDouble can read.
                    String my_balance=databaseHandler.getTotalBalance(sqLiteDatabase);

                    if(my_balance.matches("0.00"))
                    {
                        Double total = Double.parseDouble(my_balance);
                        // Locale.US symbols force '.' as the decimal separator. A comma-decimal
                        // locale would otherwise produce text that Double.parseDouble later
                        // rejects.
                        DecimalFormat formatter = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                        formatter.setMaximumFractionDigits(2);
                        currentBalance=formatter.format(total);
                    }
                    else {
                        Double total = Double.parseDouble(my_balance);
                        DecimalFormat formatter = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                        formatter.setMaximumFractionDigits(2);
                        currentBalance=formatter.format(total);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The handler is closed before the insert branches, and each branch opens its own
                // writable handler.
                databaseHandler.close();

                Log.d("Balance",currentBalance);

                // amount and new balance stay "0.00" when no amount was entered
                String formattedAmount = "0.00";
                String formattedBalance="0.00";
                // Amount and balance are formatted only when an amount was typed. If it is empty,
                // checkAmount in each branch reports it and nothing is inserted.
                if (!eTAmount.getText().toString().trim().matches("")) {
                    double amount;
                    try {
                        amount = Double.parseDouble(eTAmount.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        eTAmount.setError("Please Enter Valid Amount");
                        // break leaves the whole switch, so text that is not a number stops the
                        // save before any branch runs.
                        break;
                    }
                    DecimalFormat formatter = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                    formatter.setMaximumFractionDigits(2);
                    // Two fixed decimals: an amount of 300 becomes "300.00" and 12.5 becomes
                    // "12.50".
                    formattedAmount = formatter.format(amount);
                    double add=Double.parseDouble(currentBalance)+Double.parseDouble(eTAmount.getText().toString().trim());
                    DecimalFormat formatterAdd = new DecimalFormat("########.00");
                    formatterAdd.setMaximumFractionDigits(2);
                    // The new balance is the stored total plus the typed amount, formatted the
                    // same way. A total of "1250.50" with 300 typed gives "1550.50".
                    formattedBalance = formatter.format(add);
                }

                // All four sections hidden is the Cash state set by the payment-method listener,
                // so no bank, cheque, card or wallet check applies.
                if(ll_cheque.getVisibility()==View.GONE&&ll_bank.getVisibility()==View.GONE&&ll_wallet.getVisibility()==View.GONE&&ll_card_bank.getVisibility()==View.GONE)
                {
                    // Checks run left to right and stop at the first failure. A pop-up from
                    // checkCategory ends this tap, and the user must press add again after adding
                    // a category.
                    if(checkAmount()&&checkCategory()&&CheckDate())
                    {
                        databaseHandler=new DatabaseHandler(AddIncomeActivity.this);
                        sqLiteDatabase=databaseHandler.getWritableDatabase();
                        // dateform must run before addTransaction, because IncomeDate and ChqDate
                        // are only filled there.
                        dateform();
                        // Every selection field is passed whatever the method. Fields of hidden
                        // sections carry whatever they last held, and the literal "1" sits in the
                        // same position in all four branches.
                        databaseHandler.addTransaction(formattedAmount,selected_payment_method,IncomeDate,eTDescription.getText().toString().trim(),
                                eTChequeNumber.getText().toString().trim(),ChqDate,selected_bank,selected_category,selected_card_bank,
                                selected_wallet,"1",formattedBalance,sqLiteDatabase);

                        Log.d("Amount",formattedAmount);
                        Log.d("Payment Method",selected_payment_method);
                        Log.d("Date",eTDate.getText().toString().trim());
                        Log.d("Description",eTDescription.getText().toString().trim());
                        Log.d("Cheque Number",eTChequeNumber.getText().toString().trim());
                        Log.d("Cheque Date",eTChequeDate.getText().toString().trim());
                        Log.d("Category",selected_category);
                        Log.d("Balance",formattedBalance);

                        databaseHandler.close();
                        ShowSuccessForInsertIncomeDialog("Income is added successfully!");
                        // Reloading the category spinner here refreshes its adapter just before
                        // the success dialog leads away from the screen.
                        loadCategorySpinnerData();
                    }
                }
                else if(ll_cheque.getVisibility()==View.VISIBLE&&ll_bank.getVisibility()==View.VISIBLE&&ll_wallet.getVisibility()==View.GONE&&ll_card_bank.getVisibility()==View.GONE)
                {
                    // CheckChequeNumber and CheckChequeDate return true only while ll_cheque is
                    // visible, which holds in this branch.
                    if(checkAmount()&&checkCategory()&&CheckDate()&&CheckChequeNumber()&&CheckChequeDate()&&CheckBank())
                    {
                        databaseHandler=new DatabaseHandler(AddIncomeActivity.this);
                        sqLiteDatabase=databaseHandler.getWritableDatabase();
                        dateform();
                        databaseHandler.addTransaction(formattedAmount,selected_payment_method,IncomeDate,eTDescription.getText().toString().trim(),
                                eTChequeNumber.getText().toString().trim(),ChqDate,selected_bank,selected_category,selected_card_bank,
                                selected_wallet,"1",formattedBalance,sqLiteDatabase);

                        Log.d("Amount",formattedAmount);
                        Log.d("Payment Method",selected_payment_method);
                        Log.d("Date",eTDate.getText().toString().trim());
                        Log.d("Description",eTDescription.getText().toString().trim());
                        Log.d("Cheque Number",eTChequeNumber.getText().toString().trim());
                        Log.d("Cheque Date",eTChequeDate.getText().toString().trim());
                        Log.d("Selected Bank",selected_bank);
                        Log.d("Category",selected_category);
                        Log.d("Balance",formattedBalance);


                        databaseHandler.close();
                        ShowSuccessForInsertIncomeDialog("Income is added successfully!");
                        loadCategorySpinnerData();

                    }
                }
                else if(ll_cheque.getVisibility()==View.GONE&&ll_bank.getVisibility()==View.GONE&&ll_wallet.getVisibility()==View.GONE&&ll_card_bank.getVisibility()==View.VISIBLE)
                {
                    if(checkAmount()&&checkCategory()&&CheckDate()&&CheckCardBank())
                    {
                        databaseHandler=new DatabaseHandler(AddIncomeActivity.this);
                        sqLiteDatabase=databaseHandler.getWritableDatabase();
                        dateform();
                        databaseHandler.addTransaction(formattedAmount,selected_payment_method,IncomeDate,eTDescription.getText().toString().trim(),
                                eTChequeNumber.getText().toString().trim(),ChqDate,selected_bank,selected_category,selected_card_bank,
                                selected_wallet,"1",formattedBalance,sqLiteDatabase);

                        databaseHandler.close();
                        ShowSuccessForInsertIncomeDialog("Income is added successfully!");
                        loadCategorySpinnerData();

                    }
                }
                else if(ll_cheque.getVisibility()==View.GONE&&ll_bank.getVisibility()==View.GONE&&ll_wallet.getVisibility()==View.VISIBLE&&ll_card_bank.getVisibility()==View.GONE)
                {
                    if(checkAmount()&&checkCategory()&&CheckDate()&&checkWallet())
                    {
                        databaseHandler=new DatabaseHandler(AddIncomeActivity.this);
                        sqLiteDatabase=databaseHandler.getWritableDatabase();
                        dateform();
                        databaseHandler.addTransaction(formattedAmount,selected_payment_method,IncomeDate,eTDescription.getText().toString().trim(),
                                eTChequeNumber.getText().toString().trim(),ChqDate,selected_bank,selected_category,selected_card_bank,
                                selected_wallet,"1",formattedBalance,sqLiteDatabase);

                        databaseHandler.close();
                        ShowSuccessForInsertIncomeDialog("Income is added successfully!");
                        loadCategorySpinnerData();

                    }
                }

                break;

            case R.id.et_add_income_date:

                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(eTDate.getWindowToken(), 0);

                // The picker always starts at today, not at the date already in the field.
                final Calendar c = Calendar.getInstance();

                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(this, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        String mon,dd;
                        // DatePicker months are 0-based, so one is added before formatting; month
                        // index 2 becomes 3.
                        monthOfYear=monthOfYear+1;
                        // Pads to two digits: day 5 and month 3 give dd "05" and mon "03", so
                        // setting "1" writes "05/03/" followed by the year.
                        if(monthOfYear<10)
                        {
                            mon = "0" + monthOfYear;
                        }else
                        {
                            mon=String.valueOf(monthOfYear);
                        }
                        if(dayOfMonth<10)
                        {
                            dd = "0" + dayOfMonth;
                        }else
                        {
                            dd=String.valueOf(dayOfMonth);
                        }

                        // The text follows the date setting, matching what CheckIncomeDate and
                        // dateform expect. With any other setting the field is left unchanged.
                        if(settingsPreference.getDate().matches("1"))
                        {
                            eTDate.setText(dd+"/"+mon+"/"+year);
                        }else if(settingsPreference.getDate().matches("2"))
                        {
                            eTDate.setText(mon+"/"+dd+"/"+year);
                        }
                    }
                }, mYear, mMonth, mDay);

                datePickerDialog.show();

                break;

            case R.id.et_add_income_cheque_date:

                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(eTChequeDate.getWindowToken(), 0);

                final Calendar cb = Calendar.getInstance();

                mYear = cb.get(Calendar.YEAR);
                mMonth = cb.get(Calendar.MONTH);
                mDay = cb.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(this,R.style.datepicker, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        String mon,dd;
                        // The same 0-based month correction and zero padding as the income-date
                        // picker.
                        monthOfYear=monthOfYear+1;
                        if(monthOfYear<10)
                        {
                            mon = "0" + monthOfYear;
                        }else
                        {
                            mon=String.valueOf(monthOfYear);
                        }
                        if(dayOfMonth<10)
                        {
                            dd = "0" + dayOfMonth;
                        }else
                        {
                            dd=String.valueOf(dayOfMonth);
                        }

                        // Written in the same order as the income date, so CheckChequeDate
                        // validates both fields with the same validator choice.
                        if(settingsPreference.getDate().matches("1"))
                        {
                            eTChequeDate.setText(dd+"/"+mon+"/"+year);
                        }else if(settingsPreference.getDate().matches("2"))
                        {
                            eTChequeDate.setText(mon+"/"+dd+"/"+year);
                        }

                    }
                }, mYear, mMonth, mDay);

                datePickerDialog.show();

                break;
        }
    }

    /**
     * Fills IncomeDate and ChqDate for addTransaction. With setting "1" the typed text is copied
     * as is. With setting "2" non-empty text is parsed with inputFormatDate and re-formatted with
     * outputFormatter. Empty text or a ParseException leaves the field at its previous value,
     * which is null before the first successful fill.
     */
    private void dateform()
    {
        if(settingsPreference.getDate().matches("1"))
        {
            IncomeDate = eTDate.getText().toString().trim();
            ChqDate = eTChequeDate.getText().toString().trim();

        } else if (settingsPreference.getDate().matches("2")) {

            SimpleDateFormat inputFormatDate = new SimpleDateFormat("mm/dd/yyyy");
            try {
                // The length test skips parsing an empty field, so an empty cheque date never
                // reaches parse.
                if(eTDate.getText().toString().trim().length()>0) {
                    Date convertedDate = inputFormatDate.parse(eTDate.getText().toString().trim());
                    SimpleDateFormat outputFormatter = new SimpleDateFormat("dd/mm/yyyy");
                    IncomeDate=outputFormatter.format(convertedDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }


            SimpleDateFormat inputFormatDates = new SimpleDateFormat("mm/dd/yyyy");
            try {
                // In the Cash, Card and Wallet branches the cheque field is usually empty, so
                // ChqDate keeps its earlier value.
                if(eTChequeDate.getText().toString().trim().length()>0) {
                    Date convertedDate = inputFormatDates.parse(eTChequeDate.getText().toString().trim());
                    SimpleDateFormat outputFormatter = new SimpleDateFormat("dd/mm/yyyy");
                    ChqDate=outputFormatter.format(convertedDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires a non-empty trimmed description and puts an error on the field otherwise.
     */
    private boolean checkDescription() {
        if (eTDescription.getText().toString().trim().length()>0) {
            return true;
        }
        else
        {
            eTDescription.setError("Please Enter Description");
            return false;
        }
    }

    /**
     * Returns true when the wallet list is non-empty, which is when its empty view is hidden.
     * Otherwise it shows a pop-up and returns false at once without waiting for the user, so the
     * current submit ends and must be repeated after a wallet is added.
     */
    private boolean checkWallet() {
        if(NoWalletSpinner.getVisibility()==View.GONE)
        {
            return true;
        }
        else
        {
            NoWallet=new Dialog(AddIncomeActivity.this);
            NoWallet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            NoWallet.setContentView(R.layout.no_wallet_pop_up);
            ImageView close=NoWallet.findViewById(R.id.iv_close);
            Button AddWallet=NoWallet.findViewById(R.id.btn_no_wallet_add_wallet);
            AddWallet.setEnabled(true);
            close.setEnabled(true);

            AddWallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The prompt closes before the add-wallet form opens, so only one dialog is on
                    // screen.
                    NoWallet.cancel();

                    AddWalletDialog=new Dialog(AddIncomeActivity.this);
                    AddWalletDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    AddWalletDialog.setContentView(R.layout.custom_pop_up_add_wallet_details);

                    TextInputLayout walletnames=AddWalletDialog.findViewById(R.id.wallet_name_layout);
                    walletname=AddWalletDialog.findViewById(R.id.et_wallet_name);
                    Button ButtonAddWallet=AddWalletDialog.findViewById(R.id.btn_add_wallet);
                    ButtonAddWallet.setEnabled(true);

                    // Mirrors the toolbar add-wallet flow: reject an empty name, insert, then
                    // report success and reload the spinner or show the duplicate dialog.
                    ButtonAddWallet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            WalletName=walletname.getText().toString().trim();
                            final String ModifiedWalletName = WalletName.isEmpty() ? "" : WalletName.toUpperCase().charAt(0) + WalletName.substring(1, WalletName.length());

                            if( WalletName.matches("")) {
                                walletname.setError("Please Enter Wallet name");
                            }
                            else
                            {
                                AddWalletDialog.cancel();

                                databaseHandler=new DatabaseHandler(AddIncomeActivity.this);
                                sqLiteDatabase=databaseHandler.getWritableDatabase();
                                databaseHandler.addWallet(ModifiedWalletName,sqLiteDatabase,AddIncomeActivity.this);
                                databaseHandler.close();
                                if(settingsPreference.getAddWallet().matches("1"))
                                {
                                    ShowSuccessDialog("Wallet is added successfully!");
                                    loadWalletSpinnerData();
                                }else
                                {
                                    ShowFailureDialogWallet();
                                }

                            }
                        }
                    });

                    AddWalletDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    AddWalletDialog.show();
                    AddWalletDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);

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
            // Returned while the pop-up is still showing; the submit branch sees false and skips
            // the insert.
            return false;
        }
    }

    /**
     * Passes when at least one card bank exists. Otherwise it opens a prompt whose button leads to
     * the card-bank form, and returns false straight away.
     */
    private boolean CheckCardBank() {
        if(NoCardBankSpinner.getVisibility()==View.GONE)
        {
            return true;
        }
        else
        {
            NoCardBank=new Dialog(AddIncomeActivity.this);
            NoCardBank.requestWindowFeature(Window.FEATURE_NO_TITLE);
            NoCardBank.setContentView(R.layout.no_card_bank_pop_up_layout);
            ImageView close=NoCardBank.findViewById(R.id.iv_close);
            Button AddBank=NoCardBank.findViewById(R.id.btn_no_bank_add_bank);
            AddBank.setEnabled(true);
            close.setEnabled(true);

            AddBank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Closing the prompt first prevents it from staying under the card-bank form.
                    NoCardBank.cancel();

                    AddCardBank = new Dialog(AddIncomeActivity.this);
                    AddCardBank.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    AddCardBank.setContentView(R.layout.add_card_bank_pop_up);

                    BankNameLayout= AddCardBank.findViewById(R.id.add_bank_name_layout);
                    AccountNumberLayout=AddCardBank.findViewById(R.id.add_bank_account_number_layout);
                    AccountTypeLayout=AddCardBank.findViewById(R.id.add_bank_account_type_layout);
                    NickNameLayout=AddCardBank.findViewById(R.id.add_bank_account_nick_name_layout);
                    CardNumberLayout=AddCardBank.findViewById(R.id.add_bank_card_number_layout);
                    eTBankName=AddCardBank.findViewById(R.id.et_add_bank_name);
                    eTAccountNumber=AddCardBank.findViewById(R.id.et_add_bank_account_number);
                    eTAccountType=AddCardBank.findViewById(R.id.et_add_bank_account_type);
                    eTNickName=AddCardBank.findViewById(R.id.et_add_bank_account_nick_name);
                    eTCardNumber=AddCardBank.findViewById(R.id.et_add_bank_card_number);
                    ButtonAddBank=AddCardBank.findViewById(R.id.btn_add_bank);
                    ButtonAddBank.setEnabled(true);

                    ButtonAddBank.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The same validation as the toolbar card-bank form, including a
                            // required card number.
                            if(checkBankName()&&checkAccountNumber()&&checkAccountType()&&checkAccountType()&&checkAccountNumber()&&checkNickName()&&checkCardNumberCardBank())
                            {
                                bank_name=eTBankName.getText().toString().trim();
                                final String ModifiedBankName = bank_name.toUpperCase();
                                account_number=eTAccountNumber.getText().toString().trim();
                                account_type=eTAccountType.getText().toString().trim();
                                nick_name=eTNickName.getText().toString().trim();
                                card_number=eTCardNumber.getText().toString().trim();

                                databaseHandler=new DatabaseHandler(AddIncomeActivity.this);
                                sqLiteDatabase=databaseHandler.getWritableDatabase();
                                // Saves the has-card flag as "1", because a bank added from the
                                // card flow must have a card.
                                databaseHandler.addBank(ModifiedBankName,account_number,account_type,nick_name,"1",card_number,sqLiteDatabase,AddIncomeActivity.this);

                                Log.d("Bank Name",bank_name);
                                Log.d("Account Number",account_number);
                                Log.d("Account Type",account_type);
                                Log.d("Nick Name",nick_name);
                                Log.d("Is have Card","1");
                                databaseHandler.close();
                                AddCardBank.cancel();

                                if(settingsPreference.getAddBankAccount().matches("1"))
                                {
                                    ShowSuccessDialog("Bank Details are added successfully!");
                                    loadCardSpinnerData();
                                }else
                                {
                                    ShowFailureDialogBank();
                                }
                            }
                        }
                    });

                    AddCardBank.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    AddCardBank.show();
                    AddCardBank.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);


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
            return false;
        }
    }

    /**
     * Passes when the bank list is non-empty. Otherwise it opens a prompt leading to the general
     * bank form, with the card switch, and returns false without waiting.
     */
    private boolean CheckBank() {
        if(NoBankSpinner.getVisibility()==View.GONE)
        {
            return true;
        }
        else
        {
            NoBank=new Dialog(AddIncomeActivity.this);
            NoBank.requestWindowFeature(Window.FEATURE_NO_TITLE);
            NoBank.setContentView(R.layout.no_bank_pop_up_layout);
            ImageView close=NoBank.findViewById(R.id.iv_close);
            Button AddBankButton=NoBank.findViewById(R.id.btn_no_bank_add_bank);
            AddBankButton.setEnabled(true);
            close.setEnabled(true);

            AddBankButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    NoBank.cancel();

                    AddBank = new Dialog(AddIncomeActivity.this);
                    AddBank.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    AddBank.setContentView(R.layout.add_bank_pop_up);

                    BankNameLayout= AddBank.findViewById(R.id.add_bank_name_layout);
                    AccountNumberLayout=AddBank.findViewById(R.id.add_bank_account_number_layout);
                    AccountTypeLayout=AddBank.findViewById(R.id.add_bank_account_type_layout);
                    NickNameLayout=AddBank.findViewById(R.id.add_bank_account_nick_name_layout);
                    CardNumberLayout=AddBank.findViewById(R.id.add_bank_card_number_layout);
                    eTBankName=AddBank.findViewById(R.id.et_add_bank_name);
                    eTAccountNumber=AddBank.findViewById(R.id.et_add_bank_account_number);
                    eTAccountType=AddBank.findViewById(R.id.et_add_bank_account_type);
                    eTNickName=AddBank.findViewById(R.id.et_add_bank_account_nick_name);
                    eTCardNumber=AddBank.findViewById(R.id.et_add_bank_card_number);

                    isHaveCard=AddBank.findViewById(R.id.switch_is_have_card);
                    // Reset so this new form starts with no card, matching the switch's starting
                    // state.
                    is_have_card="0";
                    ll_card_layout=AddBank.findViewById(R.id.ll_card_number);
                    ButtonAddBank=AddBank.findViewById(R.id.btn_add_bank);

                    isHaveCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                            if (isHaveCard.isChecked())
                            {
                                is_have_card="1";
                                ll_card_layout.setVisibility(View.VISIBLE);

                            } else {
                                is_have_card="0";
                                ll_card_layout.setVisibility(View.GONE);
                            }
                        }
                    });

                    ButtonAddBank.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // checkCardNumber reads ll_card_layout, just rebound to this dialog's
                            // card row, so a card number is required only if the switch was turned
                            // on.
                            if(checkBankName()&&checkAccountNumber()&&checkAccountType()&&checkAccountType()&&checkAccountNumber()&&checkNickName()&&checkCardNumber())
                            {
                                bank_name=eTBankName.getText().toString().trim();
                                final String ModifiedBankName = bank_name.toUpperCase();
                                account_number=eTAccountNumber.getText().toString().trim();
                                account_type=eTAccountType.getText().toString().trim();
                                nick_name=eTNickName.getText().toString().trim();
                                card_number=eTCardNumber.getText().toString().trim();

                                databaseHandler=new DatabaseHandler(AddIncomeActivity.this);
                                sqLiteDatabase=databaseHandler.getWritableDatabase();
                                databaseHandler.addBank(ModifiedBankName,account_number,account_type,nick_name,is_have_card,card_number,sqLiteDatabase,AddIncomeActivity.this);

                                Log.d("Bank Name",bank_name);
                                Log.d("Account Number",account_number);
                                Log.d("Account Type",account_type);
                                Log.d("Nick Name",nick_name);
                                Log.d("Is have Card",is_have_card);
                                databaseHandler.close();
                                AddBank.cancel();
                                if(settingsPreference.getAddBankAccount().matches("1"))
                                {
                                    ShowSuccessDialog("Bank Details are added successfully!");
                                    // A successful save reloads the bank spinner, which hides
                                    // NoBankSpinner and lets CheckBank pass on the next submit.
                                    loadBankSpinnerData();
                                }else
                                {
                                    ShowFailureDialogBank();
                                }
                            }
                        }
                    });

                    AddBank.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    AddBank.show();
                    AddBank.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);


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
            return false;
        }
    }

    /**
     * Called only from the cheque branch, where ll_cheque is visible. It then requires a non-empty
     * number; with the section hidden it returns false.
     */
    private boolean CheckChequeNumber() {
        if(ll_cheque.getVisibility()==View.VISIBLE) {
            if (eTChequeNumber.getText().toString().trim().length() > 0) {
                return true;
            } else {
                eTChequeNumber.setError("Please Enter Cheque Number");
                return false;
            }
        }
        return false;
    }

    /**
     * An empty field gets the "enter" error here. Non-empty text goes to the overloaded
     * CheckChequeDate, which sets the "valid date" error itself when it fails.
     */
    private boolean CheckChequeDate() {
        if(ll_cheque.getVisibility()==View.VISIBLE) {
            if (eTChequeDate.getText().toString().trim().length() > 0) {

                if (CheckChequeDate(eTChequeDate.getText().toString().trim())) {
                    return true;
                }
            } else {
                eTChequeDate.setError("Please Enter Cheque Date");
            }
            return false;
        }
        return false;
    }

    /**
     * Same two-step check as the cheque date. An empty field is reported here, and malformed text
     * is reported by CheckIncomeDate.
     */
    private boolean CheckDate() {
        if (eTDate.getText().toString().trim().length() > 0) {

            if (CheckIncomeDate(eTDate.getText().toString().trim())) {
                return true;
            }
        } else {
            eTDate.setError("Please Enter Date");
        }
        return false;

    }

    /**
     * Needs both conditions: the empty view hidden and the category spinner shown, which is the
     * state for a non-empty list. Otherwise it shows the add-category prompt and returns false.
     */
    private boolean checkCategory() {
        if(NoCategorySpinner.getVisibility()==View.GONE&&CategorySpinner.getVisibility()==View.VISIBLE)
        {
            return true;
        }
        else
        {
            NoCategory=new Dialog(AddIncomeActivity.this);
            NoCategory.requestWindowFeature(Window.FEATURE_NO_TITLE);
            NoCategory.setContentView(R.layout.no_category_pop_up);
            ImageView close=NoCategory.findViewById(R.id.iv_close);
            Button AddCategory=NoCategory.findViewById(R.id.btn_no_category_add_category);
            AddCategory.setEnabled(true);
            close.setEnabled(true);

            AddCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The prompt closes before the category form opens, and a successful save in
                    // that form reloads the spinner.
                    NoCategory.cancel();

                    AddCategoryDialog = new Dialog(AddIncomeActivity.this);
                    AddCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    AddCategoryDialog.setContentView(R.layout.custom_pop_up_add_category_layout);

                    TextInputLayout categoryname=AddCategoryDialog.findViewById(R.id.category_name_layout);
                    categotyname=AddCategoryDialog.findViewById(R.id.et_category_name);
                    final Button AddingCategory=AddCategoryDialog.findViewById(R.id.btn_add_category);
                    AddingCategory.setEnabled(true);

                    AddingCategory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            CategoryName=categotyname.getText().toString().trim();
                            final String ModifiedCategoryName = CategoryName.isEmpty() ? "" : CategoryName.toUpperCase().charAt(0) + CategoryName.substring(1, CategoryName.length());

                            if( CategoryName.matches("")) {
                                categotyname.setError("Please Enter Category name");
                            }
                            else
                            {
                                AddCategoryDialog.cancel();

                                databaseHandler=new DatabaseHandler(AddIncomeActivity.this);
                                sqLiteDatabase=databaseHandler.getWritableDatabase();
                                databaseHandler.addCategory(ModifiedCategoryName,sqLiteDatabase,AddIncomeActivity.this);
                                databaseHandler.close();
                                if(settingsPreference.getAddCategory().matches("1"))
                                {
                                    ShowSuccessDialog("Category is added successfully!");
                                    loadCategorySpinnerData();
                                }else
                                {
                                    ShowFailureDialogCategory();
                                }
                            }
                        }
                    });

                    AddCategoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    AddCategoryDialog.show();
                    AddCategoryDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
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
            return false;
        }
    }

    /**
     * Checks presence only. Whether the text is numeric is settled earlier in the submit case,
     * where a NumberFormatException ends the save.
     */
    private boolean checkAmount() {
        if (eTAmount.getText().toString().trim().length()>0) {
            return true;
        }
        else
        {
            eTAmount.setError("Please Enter Amount");
            return false;
        }
    }

    /**
     * A TextWatcher that re-formats an EditText as the user types, adding grouping separators and
     * keeping the caret near where it was. onTextChanged records the fractional state and
     * afterTextChanged applies the new text.
     */
    public class NumberTextWatcher implements TextWatcher {

        private final DecimalFormat df;
        private final DecimalFormat dfnd;
        private final EditText et;
        private boolean hasFractionalPart;
        private int trailingZeroCount;

        /**
         * df uses the caller's pattern and always shows the decimal separator. dfnd, "#,###.00",
         * is used when no separator has been typed, so "1234" is shown as "1,234.00".
         */
        public NumberTextWatcher(EditText editText, String pattren) {
            df = new DecimalFormat(pattren);
            df.setDecimalSeparatorAlwaysShown(true);
            dfnd = new DecimalFormat("#,###.00");
            this.et = editText;
            hasFractionalPart = false;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The watcher removes itself before calling setText and adds itself back at the end,
            // so its own edits do not trigger it again.
            et.removeTextChangedListener(this);

            if (editable != null && !editable.toString().isEmpty()) {
                try{
                    int inilen, endlen;
                    inilen = et.getText().length();

                    // Removes grouping separators and "$" before parsing, so "1,234" is read as
                    // 1234.
                    String v = editable.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "").replace("$", "");
                    Number n = df.parse(v);
                    int cp = et.getSelectionStart();
                    // If a decimal separator was typed, the zeros counted after it are appended
                    // again. This keeps the zeros the user typed, which a pattern with optional
                    // fraction digits would drop.
                    if (hasFractionalPart) {
                        StringBuilder trailingZeros = new StringBuilder();
                        while (trailingZeroCount-- > 0)
                            trailingZeros.append('0');
                        et.setText(df.format(n) + trailingZeros.toString());
                    } else {
                        et.setText(dfnd.format(n));
                    }
                    et.setText(et.getText().toString());
                    endlen = et.getText().length();
                    // The caret moves by the change in length. Typing "1234" gives inilen 4 and
                    // endlen 8, so cp 4 becomes 8.
                    int sel = (cp + (endlen - inilen));
                    if (sel > 0 && sel < et.getText().length()) {
                        et.setSelection(sel);
                    } else if (trailingZeroCount > -1) {
                        et.setSelection(et.getText().length() - 3);
                    } else {
                        et.setSelection(et.getText().length());
                    }
                } catch (NumberFormatException | ParseException nfe) {
                    // Text that cannot be parsed stays as typed, and the listener is still
                    // re-attached below.
                    nfe.printStackTrace();
                }
            }
            et.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Finds the locale's decimal separator in the new text. Zeros after it are counted,
            // and a non-zero digit resets the count, so "12.500" counts 2 and "12.050" counts 1.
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
     * message is the text shown. The dialog cannot be dismissed by back or an outside
     * tap, so OK is the only way out, and OK replaces this screen with the list chosen by
     * is_from_transaction.
     */
    private void ShowSuccessForInsertIncomeDialog(String message) {
        // Called only after an insert. Unlike ShowSuccessDialog, its OK button leaves this screen.
        Success = new Dialog(AddIncomeActivity.this);
        Success.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Success.setContentView(R.layout.custom_pop_up_success);
        TextView Succes=Success.findViewById(R.id.msg_success);
        Button ok=Success.findViewById(R.id.btn_success);
        Succes.setText(message);
        ok.setEnabled(true);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Success.cancel();

                // "1" goes to TransactionActivity and any other value to IncomeActivity. In both
                // cases finish() takes this form off the back stack.
                if(is_from_transaction.matches("1"))
                {
                    Intent intent=new Intent(AddIncomeActivity.this,TransactionActivity.class);
                    finish();
                    startActivity(intent);

                }else
                {
                    Intent intent=new Intent(AddIncomeActivity.this,IncomeActivity.class);
                    finish();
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
     * A non-cancellable confirmation whose OK only closes it, leaving the form open, for example
     * after a category, bank or wallet is added.
     */
    private void ShowSuccessDialog(String message) {
        Success = new Dialog(AddIncomeActivity.this);
        Success.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Success.setContentView(R.layout.custom_pop_up_success);
        TextView Succes=Success.findViewById(R.id.msg_success);
        Button ok=Success.findViewById(R.id.btn_success);
        Succes.setText(message);
        ok.setEnabled(true);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Used by card-bank forms, where a card number is always required and there is no card-row
     * visibility check.
     */
    private boolean checkCardNumberCardBank() {
        if (eTCardNumber.getText().toString().trim().length()>0) {
            return true;
        }
        else
        {
            eTCardNumber.setError("Please Enter Card Number");
            return false;
        }
    }

    /**
     * Used by general bank forms. A card number is needed only while ll_card_layout, the
     * switch-controlled row, is visible; with the switch off this passes.
     */
    private boolean checkCardNumber() {
        if(ll_card_layout.getVisibility()==View.VISIBLE) {
            if (eTCardNumber.getText().toString().trim().length() > 0) {
                return true;
            } else {
                eTCardNumber.setError("Please Enter Card Number");
                return false;
            }
        }
        return true;
    }

    /**
     * Each bank-field check sets its error on the field it reads, which belongs to the bank dialog
     * opened most recently.
     */
    private boolean checkNickName() {
        if (eTNickName.getText().toString().trim().length()>0) {
            return true;
        }
        else
        {
            eTNickName.setError("Please Enter Nick Name");
            return false;
        }
    }

    private boolean checkAccountType() {
        if (eTAccountType.getText().toString().trim().length()>0) {
            return true;
        }
        else
        {
            eTAccountType.setError("Please Enter A/c Type");
            return false;
        }
    }

    /**
     * Presence only: any non-empty trimmed text passes, digits or not.
     */
    private boolean checkAccountNumber() {
        if (eTAccountNumber.getText().toString().trim().length()>0) {
            return true;
        }
        else
        {
            eTAccountNumber.setError("Please Enter A/c Number");
            return false;
        }
    }

    /**
     * The bank name is upper-cased only after this check passes, so whitespace-only input is
     * refused before it is changed.
     */
    private boolean checkBankName() {
        if (eTBankName.getText().toString().trim().length()>0) {
            return true;
        }
        else
        {
            eTBankName.setError("Please Enter Your Bank Name");
            return false;
        }

    }

    /**
     * Chooses DateValidatorDDMMYYYY for setting "1" and DateValidatorMMDDYYYY for "2". With any
     * other setting Valid stays false, so every date is rejected. On failure it marks eTDate.
     */
    public boolean CheckIncomeDate(String date)
    {

        boolean Valid=false;

        if(settingsPreference.getDate().matches("1"))
        {
            DateValidatorDDMMYYYY validator=new DateValidatorDDMMYYYY();
            Valid=validator.validate(date);

        }else if (settingsPreference.getDate().matches("2"))
        {
            DateValidatorMMDDYYYY validator=new DateValidatorMMDDYYYY();
            Valid=validator.validate(date);
        }

        Log.d("Date Valid ", String.valueOf(Valid));
        Log.d("Value",String.valueOf(Valid));

        if(Valid)
        {
            return true;
        }
        else
        {
            eTDate.setError("Please Enter Valid Date");
            return false;
        }


    }

    /**
     * The same validator choice as CheckIncomeDate, but the error goes on the cheque-date field.
     * Both dates therefore follow one format setting.
     */
    public boolean CheckChequeDate(String date)
    {

        boolean Valid=false;

        if(settingsPreference.getDate().matches("1"))
        {
            DateValidatorDDMMYYYY validator=new DateValidatorDDMMYYYY();
            Valid=validator.validate(date);

        }else if (settingsPreference.getDate().matches("2"))
        {
            DateValidatorMMDDYYYY validator=new DateValidatorMMDDYYYY();
            Valid=validator.validate(date);
        }

        if(Valid)
        {
            return true;
        }
        else
        {
            eTChequeDate.setError("Please Enter Valid Date");
            return false;
        }


    }

    /**
     * Shown when the wallet preference is not "1" after an insert. It cannot be dismissed by back
     * or an outside tap, so OK is the only way to close it.
     */
    private void ShowFailureDialogWallet() {

        Failure = new Dialog(AddIncomeActivity.this);
        Failure.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Failure.setContentView(R.layout.duplicate_entry_pop_up);
        TextView Err=Failure.findViewById(R.id.message);
        Button ok=Failure.findViewById(R.id.btnDuplicateEntryOk);
        Err.setText("The wallet you have entered is already exists ! Please try to enter different wallet.");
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
     * Bank and card-bank forms both use this one duplicate message, since both save through
     * addBank and read the same preference.
     */
    private void ShowFailureDialogBank() {

        Failure = new Dialog(AddIncomeActivity.this);
        Failure.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Failure.setContentView(R.layout.duplicate_entry_pop_up);
        TextView Err=Failure.findViewById(R.id.message);
        Button ok=Failure.findViewById(R.id.btnDuplicateEntryOk);
        Err.setText("The bank account you have entered is already exists ! Please try to enter different bank account.");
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
     * Shown for a non-"1" category result. The category form is already closed at this point, so
     * the user must reopen it to try another name.
     */
    private void ShowFailureDialogCategory() {

        Failure = new Dialog(AddIncomeActivity.this);
        Failure.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Failure.setContentView(R.layout.duplicate_entry_pop_up);
        TextView Err=Failure.findViewById(R.id.message);
        Button ok=Failure.findViewById(R.id.btnDuplicateEntryOk);
        Err.setText("The category you have entered is already exists ! Please try to enter different category.");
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
}
