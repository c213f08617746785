/*
 * Walks the user through choosing a number PIN with two presses of one button, with firstPin
 * holding the first entry between presses. Only a confirmed match writes to SettingsPreference, so
 * a mismatch or an empty entry leaves the stored lock as it was. The success dialog then restarts
 * the calling screen in a cleared task, chosen by isFrom.
 */
package com.lorverio.expenserecord.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverio.expenserecord.R;
import com.lorverio.expenserecord.SettingsPreference;

/**
 * Sets the number PIN lock. The user enters a PIN and enters it again to confirm. On a match the
 * PIN is stored with status "3" and the pop-up flag "1", and the success dialog returns to Home
 * or Settings as the "isFrom" extra says. A mismatch starts over.
 */
public class SetNumberPinActivity extends AppCompatActivity {
    TextView tvPinMessage;
    EditText etPin;
    Button btnPinContinue;
    SettingsPreference settingsPreference;
    /**
     * Starts as "" so the comparison in the dialog works without the extra; any value other than
     * "Settings" returns to Home.
     */
    String isFrom = "";
    /** The first entry, waiting for its confirmation; null while none is entered. */
    String firstPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_number_pin);
        settingsPreference = new SettingsPreference(this);
        if (getIntent().hasExtra("isFrom")) {
            isFrom = getIntent().getStringExtra("isFrom");
        }
        tvPinMessage = findViewById(R.id.tvPinMessage);
        etPin = findViewById(R.id.etPin);
        btnPinContinue = findViewById(R.id.btnPinContinue);
        btnPinContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String entered = etPin.getText().toString();
                // The field is emptied before the checks, so every press, the confirming one too,
                // starts from a blank field.
                etPin.setText("");
                // An empty entry leaves firstPin as it was, so it neither starts nor cancels a
                // confirmation.
                if (entered.isEmpty()) {
                    Toast.makeText(SetNumberPinActivity.this, "Please enter a PIN", Toast.LENGTH_SHORT).show();
                } else if (firstPin == null) {
                    firstPin = entered;
                    tvPinMessage.setText("Enter the PIN again to confirm");
                } else if (firstPin.equals(entered)) {
                    // Disabled so further presses cannot store the PIN again while the dialog is
                    // up.
                    btnPinContinue.setEnabled(false);
                    settingsPreference.setPin(entered);
                    // Status "3" is what makes SplashActivity ask for this PIN at the next start.
                    settingsPreference.setAppAuthenticationMethodsStatus("3");
                    settingsPreference.setAppAuthenticationPopUp("1");
                    ShowSuccessDialog("Application's authentication method is selected as Number PIN Lock successfully! . You can change it any time from settings menu.");
                } else {
                    // Dropping the first entry means the next entry starts a new pair; e.g. 1234
                    // then 1243 fails, and 1243 must then be entered twice.
                    firstPin = null;
                    tvPinMessage.setText("Enter a number PIN");
                    Toast.makeText(SetNumberPinActivity.this, "PINs did not match. Enter your PIN again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Its button returns to the screen that opened this one, restarted so it reads the choice. */
    private void ShowSuccessDialog(String msg) {
        final Dialog Success = new Dialog(this);
        Success.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Success.setContentView(R.layout.custom_pop_up_success);
        TextView msg_success = Success.findViewById(R.id.msg_success);
        Button btn_success = Success.findViewById(R.id.btn_success);
        msg_success.setText(msg);
        btn_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Success.cancel();
                Intent intent = new Intent(SetNumberPinActivity.this, isFrom.equals("Settings") ? SettingsActivity.class : HomeActivity.class);
                // Clearing the task creates the target anew, so it reads the new status, and
                // leaves no set-up screen behind it on back.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
        Success.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither back nor a touch outside closes it, so its button is the only way on.
        Success.setCancelable(false);
        Success.setCanceledOnTouchOutside(false);
        Success.show();
        // Set after show() so the window takes the full screen width and only the height its
        // content needs.
        Success.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }
}
