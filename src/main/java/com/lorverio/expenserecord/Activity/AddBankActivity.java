/*
 * Collects a new bank account from a form and saves it through DatabaseHandler. onCreate binds the
 * fields and wires a switch that shows or hides the card-number section and keeps the is_have_card
 * flag in step with it. Tapping the add button runs the check methods as a chain. Only when every
 * check passes are the trimmed values read, the bank name upper-cased and addBank called. The
 * outcome is then read back from SettingsPreference: success shows a dialog that opens
 * BankActivity, and failure shows one that reopens this form empty.
 */
package com.lorverio.expenserecord.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lorverio.expenserecord.DatabaseUtils.DatabaseHandler;
import com.lorverio.expenserecord.R;
import com.lorverio.expenserecord.SettingsPreference;

public class AddBankActivity extends AppCompatActivity implements View.OnClickListener {

    TextInputEditText eTBankName, eTAccountNumber, eTAccountType, eTNickName, eTCardNumber;
    TextInputLayout BankNameLayout, AccountNumberLayout, AccountTypeLayout, NickNameLayout, CardNumberLayout;
    Toolbar toolbar;
    Button ButtonAddBank;
    /**
     * is_have_card starts at "0" because the switch listener runs only on a change; if the user
     * never touches the switch, addBank receives "0".
     */
    String bank_name, account_number, account_type, nick_name, is_have_card = "0", card_number;
    Switch isHaveCard;
    LinearLayout ll_card_layout;
    DatabaseHandler databaseHandler;
    SQLiteDatabase sqLiteDatabase;
    SettingsPreference settingsPreference;

    Dialog Success, Failure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);
        // Kept for the whole activity because onClick reads the add-bank result from it after
        // addBank returns.
        settingsPreference = new SettingsPreference(AddBankActivity.this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Add Bank");
        this.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        BankNameLayout = findViewById(R.id.add_bank_name_layout);
        AccountNumberLayout = findViewById(R.id.add_bank_account_number_layout);
        AccountTypeLayout = findViewById(R.id.add_bank_account_type_layout);
        NickNameLayout = findViewById(R.id.add_bank_account_nick_name_layout);
        CardNumberLayout = findViewById(R.id.add_bank_card_number_layout);
        eTBankName = findViewById(R.id.et_add_bank_name);
        eTAccountNumber = findViewById(R.id.et_add_bank_account_number);
        eTAccountType = findViewById(R.id.et_add_bank_account_type);
        eTNickName = findViewById(R.id.et_add_bank_account_nick_name);
        eTCardNumber = findViewById(R.id.et_add_bank_card_number);
        isHaveCard = findViewById(R.id.switch_is_have_card);
        ll_card_layout = findViewById(R.id.ll_card_number);
        ButtonAddBank = findViewById(R.id.btn_add_bank);
        ButtonAddBank.setOnClickListener(this);
        // The listener sets the flag and also toggles ll_card_layout, and checkCardNumber reads
        // that visibility, so a card number is required exactly while the switch is on.
        isHaveCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (isHaveCard.isChecked()) {
                    is_have_card = "1";
                    ll_card_layout.setVisibility(View.VISIBLE);
                } else {
                    is_have_card = "0";
                    ll_card_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The checks are nested, so each runs only after the ones before it pass, and at most one
        // field gets an error per tap. For example, with a bank name but an empty account number,
        // only the account number field is marked and nothing is saved.
        switch (view.getId()) {
            case R.id.btn_add_bank:
                if (checkBankName()) {
                    if (checkAccountNumber()) {
                        if (checkAccountType()) {
                            if (checkAccountType()) {
                                if (checkAccountNumber()) {
                                    if (checkNickName()) {
                                        if (checkCardNumber()) {
                                            // Values are read again from the fields here, trimmed,
                                            // rather than taken from the checks. The card field is
                                            // read whatever the switch state; is_have_card is
                                            // passed alongside it as the flag.
                                            bank_name = eTBankName.getText().toString().trim();
                                            // toUpperCase uses the default locale; "hdfc" becomes
                                            // "HDFC", so the stored name is upper-case whatever
                                            // was typed.
                                            String upperBankName = bank_name.toUpperCase();
                                            account_number = eTAccountNumber.getText().toString().trim();
                                            account_type = eTAccountType.getText().toString().trim();
                                            nick_name = eTNickName.getText().toString().trim();
                                            card_number = eTCardNumber.getText().toString().trim();
                                            // A new handler and writable database are opened for
                                            // each save, and the handler is closed right after the
                                            // insert, so nothing stays open while a dialog is
                                            // shown.
                                            databaseHandler = new DatabaseHandler(AddBankActivity.this);
                                            sqLiteDatabase = databaseHandler.getWritableDatabase();
                                            databaseHandler.addBank(upperBankName, account_number, account_type, nick_name, is_have_card, card_number, sqLiteDatabase, AddBankActivity.this);
                                            Log.d("Bank Name", upperBankName);
                                            Log.d("Account Number", account_number);
                                            Log.d("Account Type", account_type);
                                            Log.d("Nick Name", nick_name);
                                            Log.d("Is have Card", is_have_card);
                                            databaseHandler.close();
                                            // The dialog choice depends on the value stored in
                                            // SettingsPreference, not on anything addBank returns.
                                            // Because matches tests the whole string, only the
                                            // exact value "1" counts as success.
                                            if (settingsPreference.getAddBankAccount().matches("1")) {
                                                ShowSuccessDialog();
                                            } else {
                                                ShowFailureDialog();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    private void ShowFailureDialog() {
        // The failure dialog cannot be dismissed by back or by an outside touch, so its OK button
        // is the only way out. That button finishes this activity and starts a new one, leaving an
        // empty form.
        Failure = new Dialog(AddBankActivity.this);
        Failure.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Failure.setContentView(R.layout.duplicate_entry_pop_up);
        TextView ErrorMessage = Failure.findViewById(R.id.message);
        Button OKButton = Failure.findViewById(R.id.btnDuplicateEntryOk);
        ErrorMessage.setText("The bank account you have entered is already exists ! Please try to enter different bank account.");
        OKButton.setEnabled(true);
        OKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Failure.cancel();
                Intent i = new Intent(AddBankActivity.this, AddBankActivity.class);
                AddBankActivity.this.finish();
                AddBankActivity.this.startActivity(i);
            }
        });
        Failure.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Failure.setCancelable(false);
        Failure.setCanceledOnTouchOutside(false);
        Failure.show();
        // Applied after show(), this stretches the dialog to the full screen width while its
        // height wraps the content. The transparent window background removes the default dialog
        // frame behind the content.
        Failure.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private void ShowSuccessDialog() {
        // Uses the same non-cancelable setup as the failure dialog, but OK opens BankActivity and
        // finishes this activity, so going back from the list does not return to the filled form.
        Success = new Dialog(AddBankActivity.this);
        Success.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Success.setContentView(R.layout.custom_pop_up_success);
        TextView Message = Success.findViewById(R.id.msg_success);
        Button OkButton = Success.findViewById(R.id.btn_success);
        Message.setText("Bank Details are added successfully!");
        OkButton.setEnabled(true);
        OkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Success.cancel();
                Intent i = new Intent(AddBankActivity.this, BankActivity.class);
                AddBankActivity.this.finish();
                AddBankActivity.this.startActivity(i);
            }
        });
        Success.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Success.setCancelable(false);
        Success.setCanceledOnTouchOutside(false);
        Success.show();
        Success.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Each check trims first, so a field holding only spaces counts as empty. For example, "   "
     * trims to "" with length 0, gets an error message, and the method returns false.
     */
    private boolean checkBankName() {
        String BankName = eTBankName.getText().toString().trim();
        boolean check = true;
        if (BankName.length() <= 0) {
            check = false;
            eTBankName.setError("Please Enter Your Bank Name");
        }
        return check;
    }


    private boolean checkAccountNumber() {
        String AccountNumber = eTAccountNumber.getText().toString().trim();
        boolean check = true;
        if (AccountNumber.length() <= 0) {
            check = false;
            eTAccountNumber.setError("Please Enter A/c Number");
        }
        return check;
    }

    private boolean checkAccountType() {
        String AccountType = eTAccountType.getText().toString().trim();
        boolean check = true;
        if (AccountType.length() <= 0) {
            check = false;
            eTAccountType.setError("Please Enter A/c Type");
        }
        return check;
    }

    private boolean checkNickName() {
        String NickName = eTNickName.getText().toString().trim();
        boolean check = true;
        if (NickName.length() <= 0) {
            check = false;
            eTNickName.setError("Please Enter Nick Name");
        }
        return check;
    }

    /**
     * Enforced only while ll_card_layout is VISIBLE. With the switch off the layout is GONE, and
     * the card field passes whatever it holds, empty or not.
     */
    private boolean checkCardNumber() {
        String CardNumber = eTCardNumber.getText().toString().trim();
        boolean check = true;
        if (ll_card_layout.getVisibility() == View.VISIBLE) {
            if (CardNumber.length() <= 0) {
                check = false;
                eTCardNumber.setError("Please Enter Card Number");
            }
        }
        return check;
    }
}
