/*
 * An Android screen for editing one stored bank account. It reads the account's current values
 * from Intent extras and fills the form with them. A switch shows or hides the card-number section
 * and keeps the "0"/"1" card flag in step. When the user taps update, each field is validated, the
 * values are written with DatabaseHandler.updateBank, and a stored preference flag then decides
 * whether a success dialog (which returns to BankActivity) or a failure dialog is shown.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lorverio.expenserecord.DatabaseUtils.DatabaseHandler;
import com.lorverio.expenserecord.R;
import com.lorverio.expenserecord.SettingsPreference;

public class EditBankActivity extends AppCompatActivity implements View.OnClickListener {

    Dialog Success;
    String BankName, AccountNumber, AccountType, NickName, isHaveCard, CardNumber;
    Toolbar toolbar;
    TextInputLayout BankNameLayout, AccountNumberLayout, AccountTypeLayout, NickNameLayout, CardNumberLayout;
    TextInputEditText eTBankName, eTAccountNumber, eTAccountType, eTNickName, eTCardNumber;
    Switch ISHaveCard;
    /**
     * Card flag passed to updateBank as "1" or "0". onCreate sets it from the incoming extra, and
     * the switch listener rewrites it on every toggle.
     */
    String is_have_card = "0";
    Button ButtonUpdateBank;
    Dialog Failure;
    String card_number, nick_name, account_type, account_number, bank_name,BankID;
    DatabaseHandler databaseHandler;
    SQLiteDatabase sqLiteDatabase;
    LinearLayout ll_card_layout;
    SettingsPreference settingsPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_bank);
        settingsPreference = new SettingsPreference(this);
        // BankID identifies the row that onClick updates. The other extras only seed the form, and
        // the isHaveCard extra must be present because onCreate calls matches on it.
        BankID = getIntent().getStringExtra("BankID");
        BankName = getIntent().getStringExtra("BankName");
        AccountNumber = getIntent().getStringExtra("AccountNumber");
        AccountType = getIntent().getStringExtra("AccountType");
        NickName = getIntent().getStringExtra("NickName");
        isHaveCard = getIntent().getStringExtra("isHaveCard");
        CardNumber = getIntent().getStringExtra("CardNumber");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Update Bank");
        setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        BankNameLayout = findViewById(R.id.edit_bank_name_layout);
        AccountNumberLayout = findViewById(R.id.edit_bank_account_number_layout);
        AccountTypeLayout = findViewById(R.id.edit_bank_account_type_layout);
        NickNameLayout = findViewById(R.id.edit_bank_account_nick_name_layout);
        CardNumberLayout = findViewById(R.id.edit_bank_card_number_layout);
        eTBankName = findViewById(R.id.et_edit_bank_name);
        eTAccountNumber = findViewById(R.id.et_edit_bank_account_number);
        eTAccountType = findViewById(R.id.et_edit_bank_account_type);
        eTNickName = findViewById(R.id.et_edit_bank_account_nick_name);
        eTCardNumber = findViewById(R.id.et_edit_bank_card_number);
        ISHaveCard = findViewById(R.id.switch_is_have_card);
        ll_card_layout = findViewById(R.id.ll_card_number);
        ButtonUpdateBank = findViewById(R.id.btn_edit_bank);
        ButtonUpdateBank.setOnClickListener(this);
        eTBankName.setText(BankName);
        eTAccountNumber.setText(AccountNumber);
        eTAccountType.setText(AccountType);
        eTNickName.setText(NickName);
        eTCardNumber.setText(CardNumber);

        // matches("1") needs the whole string to equal "1". An extra of "1" checks the switch and
        // shows the card section, while "0" or any other value hides it. The switch is set before
        // its listener is attached below, so this branch assigns the flag itself.
        if (isHaveCard.matches("1")) {
            is_have_card = "1";
            ISHaveCard.setChecked(true);
            ll_card_layout.setVisibility(View.VISIBLE);
        } else {
            is_have_card = "0";
            ll_card_layout.setVisibility(View.GONE);
            ISHaveCard.setChecked(false);
        }

        // Hiding the card section also turns off card-number validation, because checkCardNumber
        // tests this layout's visibility.
        ISHaveCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (ISHaveCard.isChecked()) {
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
        switch (view.getId()) {
            case R.id.btn_edit_bank:
                // The && chain stops at the first failing check, so only the first empty field
                // gets an error message on a given tap. Nothing is read or saved unless every
                // check passes.
                if (checkBankName() && checkAccountNumber() && checkAccountType() && checkAccountType() && checkAccountNumber()
                        && checkNickName() && checkCardNumber()) {
                    bank_name = eTBankName.getText().toString().trim();
                    account_number = eTAccountNumber.getText().toString().trim();
                    account_type = eTAccountType.getText().toString().trim();
                    nick_name = eTNickName.getText().toString().trim();
                    // The card field is read even when the switch is off. Its text is passed to
                    // updateBank together with the "0" flag.
                    card_number = eTCardNumber.getText().toString().trim();

                    /* Bank Table */
                    databaseHandler = new DatabaseHandler(EditBankActivity.this);
                    sqLiteDatabase = databaseHandler.getWritableDatabase();
                    databaseHandler.close();

                    databaseHandler = new DatabaseHandler(EditBankActivity.this);
                    sqLiteDatabase = databaseHandler.getWritableDatabase();
                    // updateBank receives this writable database and the context. The handler is
                    // closed as soon as the call returns.
                    databaseHandler.updateBank(BankID, bank_name, account_number, account_type, nick_name, is_have_card, card_number, sqLiteDatabase, EditBankActivity.this);
                    databaseHandler.close();

                    Log.d("Bank Name", bank_name);
                    Log.d("Account Number", account_number);
                    Log.d("Account Type", account_type);
                    Log.d("Nick Name", nick_name);
                    Log.d("Is have Card", is_have_card);

                    // The outcome is not returned by updateBank but read from SettingsPreference
                    // after the call. A value of "1" shows the success dialog, and any other value
                    // shows the failure dialog.
                    if(settingsPreference.getUpdateBankAccount().matches("1")) {
                        ShowSuccessDialog();
                    }else {
                        ShowFailureDialog();
                    }
                }
                break;
        }
    }

    /**
     * Builds a title-less, non-cancelable dialog, so its OK button is the only way to close it.
     */
    private void ShowSuccessDialog() {
        Success = new Dialog(EditBankActivity.this);
        Success.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Success.setContentView(R.layout.custom_pop_up_success);
        TextView message = Success.findViewById(R.id.msg_success);
        Button ok = Success.findViewById(R.id.btn_success);
        message.setText("Bank details are updated successfully!");
        ok.setEnabled(true);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Success.cancel();
                // finish() removes the edit screen before BankActivity starts, so pressing back
                // from the list does not return to this form.
                Intent intent = new Intent(EditBankActivity.this, BankActivity.class);
                finish();
                startActivity(intent);
            }
        });
        // A transparent window background lets only the custom layout draw, without the default
        // dialog frame.
        Success.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Success.setCancelable(false);
        Success.setCanceledOnTouchOutside(false);
        Success.show();
        // Stretches the shown dialog to full screen width, with its height wrapping the content.
        Success.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private boolean checkCardNumber() {

        // The card section's visibility stands in for the switch state. When the section is
        // hidden, the card field always passes.
        if (ll_card_layout.getVisibility() == View.VISIBLE) {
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
     * Trimming makes whitespace-only input count as empty. In that case the error is shown on the
     * field itself and false is returned.
     */
    private boolean checkNickName() {
        if (eTNickName.getText().toString().trim().length() > 0) {
            return true;
        } else {
            eTNickName.setError("Please Enter Nick Name");
            return false;
        }
    }

    /**
     * Same trim-and-length rule as the other checks, applied to the account type field.
     */
    private boolean checkAccountType() {
        if (eTAccountType.getText().toString().trim().length() > 0) {
            return true;
        } else {
            eTAccountType.setError("Please Enter A/c Type");
            return false;
        }
    }

    /**
     * Any non-blank text passes. The account number's digits or format are not checked here.
     */
    private boolean checkAccountNumber() {
        if (eTAccountNumber.getText().toString().trim().length() > 0) {
            return true;
        } else {
            eTAccountNumber.setError("Please Enter A/c Number");
            return false;
        }
    }

    /**
     * Runs first in onClick's chain, so an empty bank name hides errors for every later field
     * until it is filled in.
     */
    private boolean checkBankName() {
        if (eTBankName.getText().toString().trim().length() > 0) {
            return true;
        } else {
            eTBankName.setError("Please Enter Your Bank Name");
            return false;
        }
    }

    /**
     * Shown when the preference flag is not "1". The dialog's message reports the account as
     * already existing.
     */
    private void ShowFailureDialog() {
        Failure = new Dialog(this);
        Failure.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Failure.setContentView(R.layout.duplicate_entry_pop_up);
        TextView message = Failure.findViewById(R.id.message);
        Button ok = Failure.findViewById(R.id.btnDuplicateEntryOk);
        message.setText("The bank account you have entered is already exists ! Please try to enter different bank account.");
        ok.setEnabled(true);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog. The activity stays open with the user's input
                // in place, so it can be corrected and submitted again.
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
