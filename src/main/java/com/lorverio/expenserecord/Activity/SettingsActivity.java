/*
 * Shows and edits the app's settings: currency, where the balance is displayed, date format, app
 * lock method, and resetting app data. onCreate reads string codes from SettingsPreference and
 * uses them to decide which summary rows are visible. onClick and the chooser methods open dialogs
 * whose choices write new codes back. Most changes end in ShowSuccessDialog or ShowWarningDialog,
 * whose buttons relaunch this activity so onCreate re-reads the stored values and the rows
 * refresh. Dialogs are kept in fields that are reassigned each time one opens, and their listeners
 * cancel through those fields.
 */
package com.lorverio.expenserecord.Activity;

import android.Manifest;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverio.expenserecord.DatabaseUtils.DatabaseHandler;
import com.lorverio.expenserecord.PreferenceManager;
import com.lorverio.expenserecord.R;
import com.lorverio.expenserecord.SettingsPreference;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each dialog field holds the most recently built instance. The anonymous listeners cancel
     * through the field, so a click acts on whichever dialog of that kind was opened last.
     */
    Dialog balanceDisplay, CurrencyChooserDialog, dateFormat, warning, Success, AuthTypeChooserDialog;
    TextView tvCurrencySymbol, tvCurrency, version_number;
    LinearLayout ll_currency_details, ll_home, ll_trnsaction, ll_version, ll_date_format, ll_currency;
    LinearLayout ll_balance_display, ll_reset_app_data, ll_app_version;
    LinearLayout ll_download_emi_app, ll_date_dd_mm_yyyy, ll_date_mm_dd_yyyy;
    SettingsPreference settingsPreference;
    DatabaseHandler databaseHandler;
    LinearLayout ll_app_authentication, ll_fingerprint_lock, ll_pattern_lock, ll_pin_lock, ll_no_lock;
    LinearLayout ll_dollar, ll_rupee;
    /**
     * Bound to the same view id as ll_currency_details, so both fields point at one view.
     */
    LinearLayout llCurrencyDetails;
    /**
     * These two managers are filled only when the fingerprint option is chosen on API level M or
     * higher.
     */
    KeyguardManager keyguardManager;
    FingerprintManager fingerprintManager;
    Toolbar toolbar;
    PreferenceManager preferenceManager;

    /**
     * Binds views, wires the toolbar and the tappable rows, then maps each stored preference code
     * onto visible rows. Each section shows at most one of its option rows, and a code it does not
     * recognise hides them or falls back to the no-lock row.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ll_currency_details = findViewById(R.id.ll_currency_details);
        ll_app_authentication = findViewById(R.id.ll_app_authentication);
        ll_fingerprint_lock = findViewById(R.id.ll_fingerprint_lock);
        ll_pattern_lock = findViewById(R.id.ll_pattern_lock);
        ll_pin_lock = findViewById(R.id.ll_pin_lock);
        ll_no_lock = findViewById(R.id.ll_no_lock);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Settings");
        setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The toolbar's back arrow goes through onBackPressed, so it also lands on the home screen
        // with a fresh task.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Created before any of the preference reads below, which all go through this instance.
        settingsPreference = new SettingsPreference(this);
        tvCurrencySymbol = findViewById(R.id.tvCurrencySymbol);
        tvCurrency = findViewById(R.id.tvCurrency);
        llCurrencyDetails = findViewById(R.id.ll_currency_details);
        ll_home = findViewById(R.id.ll_home);
        ll_trnsaction = findViewById(R.id.ll_trnsaction);
        ll_version = findViewById(R.id.ll_version);
        ll_date_format = findViewById(R.id.ll_date_format);
        ll_currency = findViewById(R.id.ll_currency);
        ll_balance_display = findViewById(R.id.ll_balance_display);
        ll_reset_app_data = findViewById(R.id.ll_reset_app_data);
        ll_app_version = findViewById(R.id.ll_app_version);
        ll_download_emi_app = findViewById(R.id.ll_download_emi_app);
        ll_date_dd_mm_yyyy = findViewById(R.id.ll_date_dd_mm_yyyy);
        ll_date_mm_dd_yyyy = findViewById(R.id.ll_date_mm_dd_yyyy);
        version_number = findViewById(R.id.version_number);
        // Only these six rows react to taps. The other rows are display-only summaries whose
        // visibility is set below.
        ll_currency.setOnClickListener(this);
        ll_balance_display.setOnClickListener(this);
        ll_reset_app_data.setOnClickListener(this);
        ll_download_emi_app.setOnClickListener(this);
        ll_date_format.setOnClickListener(this);
        ll_app_authentication.setOnClickListener(this);
        // An auth popup flag of "0" forces the no-lock row, whatever method code is stored.
        if (settingsPreference.getAppAuthPopUp().equals("0")) {
            ll_fingerprint_lock.setVisibility(View.GONE);
            ll_pattern_lock.setVisibility(View.GONE);
            ll_pin_lock.setVisibility(View.GONE);
            ll_no_lock.setVisibility(View.VISIBLE);
        } else {
            // Method codes map to rows: "1" fingerprint, "2" pattern, "3" PIN. A code of "4", any
            // other value, null or an empty string all show the no-lock row. For example, a stored
            // "3" leaves only ll_pin_lock visible.
            if (settingsPreference.getAppAuthenticationMethodsStatus() != null && !settingsPreference.getAppAuthenticationMethodsStatus().isEmpty() && !settingsPreference.getAppAuthenticationMethodsStatus().equals("")) {
                if (settingsPreference.getAppAuthenticationMethodsStatus().equals("1")) {
                    ll_fingerprint_lock.setVisibility(View.VISIBLE);
                    ll_pattern_lock.setVisibility(View.GONE);
                    ll_pin_lock.setVisibility(View.GONE);
                    ll_no_lock.setVisibility(View.GONE);
                } else if (settingsPreference.getAppAuthenticationMethodsStatus().equals("2")) {
                    ll_fingerprint_lock.setVisibility(View.GONE);
                    ll_pattern_lock.setVisibility(View.VISIBLE);
                    ll_pin_lock.setVisibility(View.GONE);
                    ll_no_lock.setVisibility(View.GONE);
                } else if (settingsPreference.getAppAuthenticationMethodsStatus().equals("3")) {
                    ll_fingerprint_lock.setVisibility(View.GONE);
                    ll_pattern_lock.setVisibility(View.GONE);
                    ll_pin_lock.setVisibility(View.VISIBLE);
                    ll_no_lock.setVisibility(View.GONE);
                } else if (settingsPreference.getAppAuthenticationMethodsStatus().equals("4")) {
                    ll_fingerprint_lock.setVisibility(View.GONE);
                    ll_pattern_lock.setVisibility(View.GONE);
                    ll_pin_lock.setVisibility(View.GONE);
                    ll_no_lock.setVisibility(View.VISIBLE);
                } else {
                    ll_fingerprint_lock.setVisibility(View.GONE);
                    ll_pattern_lock.setVisibility(View.GONE);
                    ll_pin_lock.setVisibility(View.GONE);
                    ll_no_lock.setVisibility(View.VISIBLE);
                }
            } else {
                ll_fingerprint_lock.setVisibility(View.GONE);
                ll_pattern_lock.setVisibility(View.GONE);
                ll_pin_lock.setVisibility(View.GONE);
                ll_no_lock.setVisibility(View.VISIBLE);

            }
        }

        //get currency saved details and show them
        if (settingsPreference.getCurrencySymbol().equals("0") || settingsPreference.getCurrency().equals("0")) {
            ll_currency_details.setVisibility(View.GONE);
        } else {
            tvCurrencySymbol.setText(settingsPreference.getCurrencySymbol());
            tvCurrency.setText(settingsPreference.getCurrency());
            ll_currency_details.setVisibility(View.VISIBLE);
        }
        //get set balance display preference
        if (settingsPreference.getBalance().matches("1")) {
            ll_home.setVisibility(View.VISIBLE);
            ll_trnsaction.setVisibility(View.GONE);
        } else if (settingsPreference.getBalance().matches("2")) {
            ll_home.setVisibility(View.GONE);
            ll_trnsaction.setVisibility(View.VISIBLE);
        } else {
            ll_home.setVisibility(View.GONE);
            ll_trnsaction.setVisibility(View.GONE);
        }
        //get set date preference
        if (settingsPreference.getDate().matches("1")) {
            ll_date_dd_mm_yyyy.setVisibility(View.VISIBLE);
            ll_date_mm_dd_yyyy.setVisibility(View.GONE);
        } else if (settingsPreference.getDate().matches("2")) {
            ll_date_dd_mm_yyyy.setVisibility(View.GONE);
            ll_date_mm_dd_yyyy.setVisibility(View.VISIBLE);
        } else {
            ll_date_dd_mm_yyyy.setVisibility(View.GONE);
            ll_date_mm_dd_yyyy.setVisibility(View.GONE);
        }
        // The label is a fixed literal, not read from the package information.
        version_number.setText("v 1.5");
    }

    /**
     * Dispatches taps on the rows registered in onCreate. An id with no case falls through the
     * switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_currency:
                // Currency selection moves to a separate activity. The flags clear the whole task
                // so the chooser starts as its only activity, and this screen finishes instead of
                // waiting for a result.
                Intent intent = new Intent(this, CurrencyChooserActivity.class);
                intent.putExtra("isFrom", "Settings");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                finish();
                startActivity(intent);
                break;
            case R.id.ll_app_authentication:
                ShowAuthTypeChooserPopUp();
                break;
            case R.id.ll_download_emi_app:
                // Opens the store listing through a market: URI. On a device with no app for that
                // scheme, startActivity throws ActivityNotFoundException, which is caught here and
                // reported with a toast.
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("market://details?id=com.example.emireminder"));
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No Application available to download the app", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_date_format:
                // Each tap builds a fresh dialog and replaces the field, so listeners always
                // cancel the one currently shown.
                dateFormat = new Dialog(this);
                dateFormat.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dateFormat.setContentView(R.layout.date_format_choosr_layout);
                ImageView iv_dd_mm_yyyy, iv_mm_dd_yyyy, iv_close_dialog;
                iv_dd_mm_yyyy = dateFormat.findViewById(R.id.iv_dd_mm_yyyy);
                iv_mm_dd_yyyy = dateFormat.findViewById(R.id.iv_mm_dd_yyyy);
                iv_close_dialog = dateFormat.findViewById(R.id.iv_close);
                iv_dd_mm_yyyy.setEnabled(true);
                iv_mm_dd_yyyy.setEnabled(true);
                iv_close_dialog.setEnabled(true);
                iv_dd_mm_yyyy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each format choice stores its date code ("1" or "2") and sets the date
                        // popup flag to "1". It then hands off to the success dialog, whose button
                        // reloads this screen so the date summary row updates.
                        dateFormat.cancel();
                        settingsPreference.setDate("1");
                        settingsPreference.setDatePopup("1");
                        ShowSuccessDialog("Date format is selected as dd/mm/yyyy successfully! . You can change it any time from settings menu.");
                    }
                });
                iv_mm_dd_yyyy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dateFormat.cancel();
                        settingsPreference.setDate("2");
                        settingsPreference.setDatePopup("1");
                        ShowSuccessDialog("Date format is selected as mm/dd/yyyy successfully! . You can change it any time from settings menu.");
                    }
                });
                iv_close_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dateFormat.cancel();
                    }
                });
                dateFormat.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Back presses and outside touches are disabled, so only the two format images or
                // the close icon can dismiss this dialog.
                dateFormat.setCancelable(false);
                dateFormat.setCanceledOnTouchOutside(false);
                dateFormat.show();
                // Sized after show() so the full-width, content-height layout applies to the
                // displayed window. The transparent background lets the layout's own drawing form
                // the visible edges.
                dateFormat.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                break;
            case R.id.ll_reset_app_data:
                // Confirmation before the reset. Unlike the date dialog, it keeps the Dialog
                // default of being cancelable by a back press or an outside touch.
                warning = new Dialog(this);
                warning.requestWindowFeature(Window.FEATURE_NO_TITLE);
                warning.setContentView(R.layout.warning_pop_up);
                Button btnyes, btnno;
                ImageView iV_close;
                btnyes = warning.findViewById(R.id.btnyes);
                btnno = warning.findViewById(R.id.btnno);
                iV_close = warning.findViewById(R.id.iV_close);
                btnyes.setEnabled(true);
                btnno.setEnabled(true);
                iV_close.setEnabled(true);
                btnyes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A confirmed reset clears the database through DatabaseHandler and clears
                        // the stored settings, then shows the success dialog. Its relaunch of this
                        // screen makes onCreate read the cleared preferences.
                        warning.cancel();
                        databaseHandler = new DatabaseHandler(SettingsActivity.this);
                        preferenceManager = new PreferenceManager(SettingsActivity.this);
                        databaseHandler.resetDatabase();
                        settingsPreference.clearSettings();
                        ShowSuccessDialog("You have reset the app data successfully!");
                    }
                });
                btnno.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        warning.cancel();
                    }
                });
                iV_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        warning.cancel();
                    }
                });
                warning.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                warning.show();
                warning.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                break;
            case R.id.ll_balance_display:
                // Follows the date dialog pattern: "1" for Home, "2" for Transaction, popup flag
                // set to "1", then the success dialog. This dialog is left cancelable.
                balanceDisplay = new Dialog(this);
                balanceDisplay.requestWindowFeature(Window.FEATURE_NO_TITLE);
                balanceDisplay.setContentView(R.layout.choose_balance_display);
                ImageView iv_home, iv_transaction, iv_close;
                iv_home = balanceDisplay.findViewById(R.id.iv_home);
                iv_transaction = balanceDisplay.findViewById(R.id.iv_transaction);
                iv_close = balanceDisplay.findViewById(R.id.iv_close);
                iv_home.setEnabled(true);
                iv_transaction.setEnabled(true);
                iv_close.setEnabled(true);
                iv_home.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        balanceDisplay.cancel();
                        settingsPreference.setBalance("1");
                        settingsPreference.setBalancePopup("1");
                        ShowSuccessDialog("Balance display is selected as Home successfully!");
                    }
                });
                iv_transaction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        balanceDisplay.cancel();
                        settingsPreference.setBalance("2");
                        settingsPreference.setBalancePopup("1");
                        ShowSuccessDialog("Balance display is selected as Transaction successfully!");
                    }
                });
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        balanceDisplay.cancel();
                    }
                });
                balanceDisplay.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                balanceDisplay.show();
                balanceDisplay.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                break;
        }
    }

    /**
     * Shows msg in a non-cancelable dialog whose single button is the only way out. Pressing it
     * finishes this activity and starts a new instance, which re-runs onCreate so every summary
     * row reflects what was just saved. No task-clearing flags are set here, so the new instance
     * goes on top of whatever was below this one.
     */
    private void ShowSuccessDialog(String msg) {
        Success = new Dialog(this);
        Success.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Success.setContentView(R.layout.custom_pop_up_success);
        TextView msg_success = Success.findViewById(R.id.msg_success);
        Button btn_success = Success.findViewById(R.id.btn_success);
        msg_success.setText(msg);
        btn_success.setEnabled(true);
        btn_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Success.cancel();
                Intent i = new Intent(SettingsActivity.this, SettingsActivity.class);
                finish();
                startActivity(i);
            }
        });
        Success.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Success.setCancelable(false);
        Success.setCanceledOnTouchOutside(false);
        Success.show();
        Success.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Back never returns to an earlier screen. It starts HomeActivity with the task cleared and
     * finishes this one, and super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SettingsActivity.this,HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Lets the user pick a lock method. The close icon is hidden and the dialog cannot be
     * canceled, so it stays open until an option closes it. Pattern, PIN and no-lock close it at
     * once. Fingerprint closes it only when the device passes every check, so after a failed check
     * the user can pick again.
     */
    private void ShowAuthTypeChooserPopUp() {
        AuthTypeChooserDialog = new Dialog(this);
        AuthTypeChooserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        AuthTypeChooserDialog.setContentView(R.layout.app_auth_type_chooser_pop_up_layout);
        ImageView iv_close;
        LinearLayout llFingerprintLock, llPatternLock, llNumberPinLock, llNoSecurityRequired;
        iv_close = AuthTypeChooserDialog.findViewById(R.id.iv_close);
        llFingerprintLock = AuthTypeChooserDialog.findViewById(R.id.llFingerprintLock);
        llPatternLock = AuthTypeChooserDialog.findViewById(R.id.llPatternLock);
        llNumberPinLock = AuthTypeChooserDialog.findViewById(R.id.llNumberPinLock);
        llNoSecurityRequired = AuthTypeChooserDialog.findViewById(R.id.llNoSecurityRequired);
        iv_close.setVisibility(View.GONE);
        llFingerprintLock.setEnabled(true);
        llPatternLock.setEnabled(true);
        llNumberPinLock.setEnabled(true);
        llNoSecurityRequired.setEnabled(true);
        llFingerprintLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDeviceSupportsFingerprintAuth();
            }
        });
        llPatternLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pattern and PIN setup happen in their own activities. They are started on top of
                // this one without finishing it, and carry the isFrom extra set to Settings.
                AuthTypeChooserDialog.cancel();
                Intent i = new Intent(SettingsActivity.this, SetPatternActivity.class);
                i.putExtra("isFrom", "Settings");
                startActivity(i);
            }
        });
        llNumberPinLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthTypeChooserDialog.cancel();
                Intent i = new Intent(SettingsActivity.this, SetNumberPinActivity.class);
                i.putExtra("isFrom", "Settings");
                startActivity(i);
            }
        });
        llNoSecurityRequired.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing no lock goes through a confirmation dialog first and does not save
                // anything here.
                AuthTypeChooserDialog.cancel();
                ShowWarningDialog();
            }
        });
        AuthTypeChooserDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AuthTypeChooserDialog.setCancelable(false);
        AuthTypeChooserDialog.setCanceledOnTouchOutside(false);
        AuthTypeChooserDialog.show();
        AuthTypeChooserDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Runs only on API level M or higher; below that the tap does nothing and the chooser stays
     * open. The checks run in order: hardware present, USE_FINGERPRINT permission granted, secure
     * lock screen, at least one enrolled fingerprint. The first failure shows a toast and stops.
     * The null test comes first, so no later call is made on a null fingerprintManager.
     */
    private void checkDeviceSupportsFingerprintAuth() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                Toast.makeText(this, "Fingerprint Scanner not detected in Device!", Toast.LENGTH_SHORT).show();
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission not granted to use Fingerprint Scanner", Toast.LENGTH_SHORT).show();
            } else if (!keyguardManager.isKeyguardSecure()) {
                Toast.makeText(this, "Add Lock to your Phone in Settings", Toast.LENGTH_SHORT).show();
            } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                Toast.makeText(this, "You should add atleast 1 Fingerprint to use this Feature", Toast.LENGTH_SHORT).show();
            } else {
                // On success the popup flag and the method code are both set to "1". After the
                // success dialog reloads the screen, onCreate maps that code to the fingerprint
                // row.
                AuthTypeChooserDialog.cancel();
                settingsPreference.setAppAuthenticationPopUp("1");
                settingsPreference.setAppAuthenticationMethodsStatus("1");
                ShowSuccessDialog("Application's authentication method is selected as Fingerprint Lock successfully! . You can change it any time from settings menu.");
            }
        }
    }

    /**
     * Confirms turning the lock off. This warning is a local variable, separate from the
     * reset-confirmation field of the same name, and the listeners below capture it.
     */
    private void ShowWarningDialog() {
        Dialog warning = new Dialog(this);
        warning.requestWindowFeature(Window.FEATURE_NO_TITLE);
        warning.setContentView(R.layout.app_auth_none_warning_layout);
        Button btnyes, btnno;
        ImageView iV_close;
        btnyes = warning.findViewById(R.id.btnyes);
        btnno = warning.findViewById(R.id.btnno);
        iV_close = warning.findViewById(R.id.iV_close);
        btnyes.setEnabled(true);
        btnno.setEnabled(true);
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes stores popup "1" and method "4" (no lock), then restarts this screen with
                // the task cleared so the new instance is the only activity in the task. No
                // success dialog is shown on this path.
                warning.cancel();
                settingsPreference.setAppAuthenticationPopUp("1");
                settingsPreference.setAppAuthenticationMethodsStatus("4");
                Intent i = new Intent(SettingsActivity.this, SettingsActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
        });
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warning.cancel();
                // No reopens the method chooser, which is the dialog this warning replaced.
                ShowAuthTypeChooserPopUp();
            }
        });
        iV_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon only dismisses this dialog. The chooser was already canceled, so
                // no dialog remains and the stored method is unchanged.
                warning.cancel();
            }
        });
        warning.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        warning.show();
        warning.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }
}
