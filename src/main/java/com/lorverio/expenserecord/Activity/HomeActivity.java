/*
 * Home screen of an expense tracker. It shows the current balance, opens the income, expense,
 * bank, category, wallet and transaction screens from six cards, and sends drawer items to other
 * screens or to share and rate actions. First-run set-up is driven by string flags in
 * SettingsPreference: a currency flag of "0" replaces this screen with the currency chooser, and
 * balance-display, date-format and app-lock flags of "0" open dialogs that store the choice and
 * set the flag to "1". Date, balance and fingerprint choices end in a success dialog whose button
 * calls getBalance to redraw the balance. onCreate runs the flag checks once, and onResume repeats
 * them on later resumes, skipping any dialog that is still showing.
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
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverio.expenserecord.DatabaseUtils.DatabaseHandler;
import com.lorverio.expenserecord.R;
import com.lorverio.expenserecord.SettingsPreference;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import ru.bullyboo.text_animation.TextCounter;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Created in onCreate before any dialog or getBalance call, since every flag check and the
     * currency prefix read through it.
     */
    SettingsPreference settingsPreference;

    FingerprintManager fingerprintManager;
    KeyguardManager keyguardManager;

    /**
     * Each dialog field is reassigned to a new Dialog every time its show method runs. onResume
     * reads balanceDisplay, dateFormat and AuthTypeChooserDialog to avoid stacking a second copy
     * on one already showing.
     */
    Dialog balanceDisplay;
    Dialog CurrencyChooserDialog;
    Dialog dateFormat;
    Dialog AuthTypeChooserDialog;
    Dialog ProVersionComingSoonDialog;
    Dialog Success;
    Dialog ProVersionDialog;

    LinearLayout ll_green_balance;
    LinearLayout ll_red_balance;
    LinearLayout ll_blue_balance;

    TextView tVGreenAmount;
    TextView tVRedAmount;
    TextView tvBlueAmount;

    CardView cVIncome;
    CardView cVExpense;
    CardView cVBank;
    CardView cVCategory;
    CardView cVWallet;
    CardView cVTransaction;

    DatabaseHandler databaseHandler;

    /**
     * False after onCreate, and set true by the first onResume. This lets only later resumes
     * repeat the set-up checks that onCreate has just done.
     */
    boolean shouldExecuteOnResume;

    int versionCode =6;
    /**
     * Built once from versionCode when the instance is created, so changing versionCode later does
     * not update this string.
     */
    String VersionCode = String.valueOf(versionCode);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Expense Record");
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        settingsPreference = new SettingsPreference(this);

        ll_green_balance = findViewById(R.id.ll_green_balance);
        ll_red_balance = findViewById(R.id.ll_red_balance);
        ll_blue_balance = findViewById(R.id.ll_blue_balance);

        tVGreenAmount = findViewById(R.id.tv_green_amount);
        tVRedAmount = findViewById(R.id.tv_red_amount);
        tvBlueAmount = findViewById(R.id.tv_blue_amount);

        cVIncome = findViewById(R.id.cV_income);
        cVExpense = findViewById(R.id.cV_expense);
        cVBank = findViewById(R.id.cV_bank);
        cVCategory = findViewById(R.id.cV_category);
        cVWallet = findViewById(R.id.cV_wallet);
        cVTransaction = findViewById(R.id.cV_transaction);

        cVIncome.setOnClickListener(this);
        cVExpense.setOnClickListener(this);
        cVBank.setOnClickListener(this);
        cVCategory.setOnClickListener(this);
        cVWallet.setOnClickListener(this);
        cVTransaction.setOnClickListener(this);

        // Reset here so the onResume that directly follows onCreate only flips the flag and does
        // not open the same dialogs a second time.
        shouldExecuteOnResume = false;

        Log.d("popup", settingsPreference.getCurrencyPopUp());
        // matches("0") tests the whole string, so only a flag exactly equal to "0" counts as
        // pending.
        if (settingsPreference.getCurrencyPopUp().matches("0")) {
            // This finishes the activity and starts the currency chooser in a cleared task.
            // finish() only marks the activity for closing, so onCreate returns here and the
            // checks below open no dialog on this instance; the chooser leads to a new Home.
            showCurrencyChooser();
            getBalance();
            return;
        }

        // The three dialog checks below are not exclusive. When several flags are "0", all the
        // dialogs open at once, and the later ones are shown on top of the earlier ones: the lock
        // chooser above the date chooser above the balance chooser.
        if (settingsPreference.getBalancePopUp().matches("0")) {
            showBalanceDisplayChooser();
            getBalance();
        }

        if (settingsPreference.getDatePopUp().matches("0")) {
            showDateFormatChooser();
            getBalance();
        }
        if (settingsPreference.getAppAuthPopUp().matches("0")) {
            ShowAuthTypeChooserPopUp();
        }
        // Runs even when no flag is pending, so a normal start always fills the balance rows if
        // the display setting is "1".
        getBalance();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }


    /**
     * Asks for the date format. dd/mm/yyyy stores "1" and mm/dd/yyyy stores "2", and both set the
     * date pop-up flag to "1" so neither onCreate nor onResume shows this dialog again.
     */
    private void showDateFormatChooser() {
        dateFormat = new Dialog(this);
        dateFormat.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dateFormat.setContentView(R.layout.date_format_choosr_layout);

        ImageView ivDdMmYyyy = dateFormat.findViewById(R.id.iv_dd_mm_yyyy);
        ImageView ivMmDdYyyy = dateFormat.findViewById(R.id.iv_mm_dd_yyyy);

        ImageView ivClose = dateFormat.findViewById(R.id.iv_close);

        // The close icon is hidden and, with the non-cancellable settings below, the only way out
        // of the dialog is to pick a format.
        ivClose.setVisibility(View.GONE);

        ivDdMmYyyy.setEnabled(true);
        ivMmDdYyyy.setEnabled(true);

        ivDdMmYyyy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the preferences are written and the success
                // dialog is opened, so the two dialogs never overlap.
                dateFormat.cancel();
                settingsPreference.setDate("1");
                settingsPreference.setDatePopup("1");
                ShowSuccessDialog("Date format is selected as dd/mm/yyyy successfully! . You can change it any time from settings menu.");
            }
        });

        ivMmDdYyyy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateFormat.cancel();
                settingsPreference.setDate("2");
                settingsPreference.setDatePopup("1");
                ShowSuccessDialog("Date format is selected as mm/dd/yyyy successfully! . You can change it any time from settings menu.");
            }
        });

        dateFormat.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside touches are both blocked. Together with the hidden close icon, this
        // makes the choice mandatory.
        dateFormat.setCancelable(false);
        dateFormat.setCanceledOnTouchOutside(false);
        dateFormat.show();
        // After show(), the window is stretched to the full screen width while its height follows
        // the content.
        dateFormat.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Computes income minus expense and shows it only when the balance display setting is "1".
     * With any other value, nothing here changes the rows, and they keep whatever visibility they
     * already had. A new DatabaseHandler is built on every call.
     */
    private void getBalance() {
        databaseHandler = new DatabaseHandler(this);
        String totalIncome = databaseHandler.getTotalIncome();
        String totalExpense = databaseHandler.getTotalExpense();
        // A null total counts as zero. A non-numeric string makes parseDouble throw
        // NumberFormatException. Example: income "1500.75" and expense "2000" give -499.25.
        double balanceAmount = (totalIncome == null ? 0.00 : Double.parseDouble(totalIncome)) - (totalExpense == null ? 0.00 : Double.parseDouble(totalExpense));

        // Always two decimals with a point, e.g. 1234.5 becomes "1234.50", whatever the locale, as
        // the counters read the text back as a number.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // The pattern already fixes two fraction digits. Rounding uses DecimalFormat's default
        // HALF_EVEN, so 0.125 becomes "0.12".
        df.setMaximumFractionDigits(2);
        String strBalance = df.format(balanceAmount);

        // The value "1" is what the Home choice in showBalanceDisplayChooser stores. The
        // Transaction choice stores "2" and skips this block.
        if (settingsPreference.getBalance().matches("1")) {
            // Exactly one of the three rows is left visible. A positive balance shows the green
            // row, exactly zero shows the blue row, and anything below zero shows the red row. For
            // example, -499.25 reaches the final else branch.
            if (balanceAmount > 0.00) {
                tVGreenAmount.setTextColor(Color.parseColor("#2aaa45"));
                ll_green_balance.setVisibility(View.VISIBLE);
                ll_red_balance.setVisibility(View.GONE);
                ll_blue_balance.setVisibility(View.GONE);
                Log.d("inside if", "yes");
            } else if (balanceAmount == 0) {
                tvBlueAmount.setTextColor(Color.parseColor("#3b5998"));
                ll_green_balance.setVisibility(View.GONE);
                ll_red_balance.setVisibility(View.GONE);
                ll_blue_balance.setVisibility(View.VISIBLE);
                Log.d("inside else if", "yes");
            }
            else {
                tVRedAmount.setTextColor(Color.parseColor("#F44336"));
                ll_green_balance.setVisibility(View.GONE);
                ll_red_balance.setVisibility(View.VISIBLE);
                ll_blue_balance.setVisibility(View.GONE);
                Log.d("inside else", "yes");
            }
            // All three counters animate the same value, although only the row made visible above
            // can be seen.
            startCountGreenAnimation(strBalance);
            startCountRedAnimation(strBalance);
            startCountBlueAnimation(strBalance);
        }
    }

    /**
     * Asks where the balance is displayed. Home stores "1", which makes getBalance draw the rows
     * on this screen, and Transaction stores "2". Both set the balance pop-up flag to "1".
     */
    private void showBalanceDisplayChooser() {
        balanceDisplay = new Dialog(this);
        balanceDisplay.requestWindowFeature(Window.FEATURE_NO_TITLE);
        balanceDisplay.setContentView(R.layout.choose_balance_display);

        ImageView ivHome = balanceDisplay.findViewById(R.id.iv_home);
        ImageView ivTransaction = balanceDisplay.findViewById(R.id.iv_transaction);

        ImageView ivClose = balanceDisplay.findViewById(R.id.iv_close);

        ivClose.setVisibility(View.GONE);

        ivHome.setEnabled(true);
        ivTransaction.setEnabled(true);

        ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                balanceDisplay.cancel();
                settingsPreference.setBalance("1");
                // Once the flag is "1", the check in onResume stops reopening this dialog.
                settingsPreference.setBalancePopup("1");
                ShowSuccessDialog("Balance display is selected as Home successfully! . You can change it any time from settings menu.");
            }
        });

        ivTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                balanceDisplay.cancel();
                settingsPreference.setBalance("2");
                settingsPreference.setBalancePopup("1");
                ShowSuccessDialog("Balance display is selected as Transaction successfully! . You can change it any time from settings menu.");
            }
        });

        balanceDisplay.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancellable and with no close icon, so the user must choose one of the two options.
        balanceDisplay.setCancelable(false);
        balanceDisplay.setCanceledOnTouchOutside(false);
        balanceDisplay.show();
        balanceDisplay.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The flags clear the whole task, so this screen does not stay behind the chooser. finish()
     * comes before startActivity, but both only take effect after the current callback returns.
     */
    private void showCurrencyChooser() {
        Intent intent = new Intent(HomeActivity.this, CurrencyChooserActivity.class);
        // The "Home" extra lets the chooser know which screen opened it.
        intent.putExtra("isFrom", "Home");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(intent);
    }

    /**
     * Shows a confirmation with the given text. Its only button closes it and calls getBalance, so
     * a balance or currency change made just before is drawn at once.
     */
    private void ShowSuccessDialog(String message) {
        Success = new Dialog(HomeActivity.this);
        Success.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.Success.setContentView(R.layout.custom_pop_up_success);


        TextView msgSuccess = Success.findViewById(R.id.msg_success);
        Button btnSuccess = Success.findViewById(R.id.btn_success);

        msgSuccess.setText(message);
        btnSuccess.setEnabled(true);
        btnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Success.cancel();
                // This refresh is how the Home balance choice first makes a row appear, because
                // getBalance draws only when the setting is "1".
                getBalance();
            }
        });
        Success.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Non-cancellable, so getBalance runs only through the button.
        Success.setCancelable(false);
        Success.setCanceledOnTouchOutside(false);
        Success.show();
        Success.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Counts tVGreenAmount up from 0 to the formatted balance over 2000 ms at 24 frames per
     * second, rounded to two decimals. The text is prefixed with the stored currency symbol and a
     * space.
     */
    private void startCountGreenAnimation(String str_bal_amount) {
        TextCounter
                .newBuilder()
                .setTextView(tVGreenAmount)
                .setPrefix(settingsPreference.getCurrencySymbol() + " ")
                .setType(6)
                .from(0.00)
                .to(str_bal_amount)
                .setRound(2)
                .setFPS(24)
                .setDuration(2000)
                .build()
                .start();
    }

    /**
     * Same counter as the green one, but it drives tVRedAmount, the row shown for a negative
     * balance.
     */
    private void startCountRedAnimation(String str_bal_amount) {
        TextCounter
                .newBuilder()
                .setTextView(tVRedAmount)
                .setPrefix(settingsPreference.getCurrencySymbol() + " ")
                .setType(6)
                .from(0.00)
                .to(str_bal_amount)
                .setRound(2)
                .setFPS(24)
                .setDuration(2000)
                .build()
                .start();
    }

    /**
     * Same counter again for tvBlueAmount, the row shown when the balance is exactly zero.
     */
    private void startCountBlueAnimation(String str_bal_amount) {
        TextCounter
                .newBuilder()
                .setTextView(tvBlueAmount)
                .setPrefix(settingsPreference.getCurrencySymbol() + " ")
                .setType(6)
                .from(0.00)
                .to(str_bal_amount)
                .setRound(2)
                .setFPS(24)
                .setDuration(2000)
                .build()
                .start();
    }

    /**
     * If the drawer is open, back closes it and stays on this screen. Otherwise back takes the
     * default path and leaves the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Each branch below handles one drawer item. An id that matches none of them only closes
        // the drawer.
        int id = item.getItemId();

        if (id == R.id.nav_reminder) {
            Intent intent = new Intent(HomeActivity.this, SetRemainderActivity.class);
            startActivity(intent);
        }else if(id == R.id.nav_feedback){
            Intent intent = new Intent(HomeActivity.this,FeedbackActivity.class);
            startActivity(intent);
        }
        else if(id == R.id.nav_pro_version){
            // Opens a dialog on this screen, so the drawer is closed behind it.
            DisplayProVersionComingSoonPopUp();
        }
        else if (id == R.id.nav_home) {
            // already on the home screen
        } else if (id == R.id.nav_reports) {
            Intent intent = new Intent(HomeActivity.this,ReportsTypeActivity.class);
            // Reports and charts clear the task and finish Home, so back from them does not return
            // here. Settings, reminder, feedback and about are stacked on top instead.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_charts) {
            Intent intent = new Intent(HomeActivity.this,ChartsTypeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_settings) {
            Intent intent = new Intent(HomeActivity.this,SettingsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_share) {
           shareApp();
        } else if (id == R.id.nav_rate) {
            rateUS();
        } else if (id == R.id.nav_about) {
            Intent intent = new Intent(HomeActivity.this,AboutUsActivity.class);
            startActivity(intent);

        }

        // The drawer is closed after every item, including Home and items that only open a dialog.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as the selected one in the drawer.
        return true;
    }


    /**
     * Unlike the set-up dialogs, this one keeps the default cancellable behaviour and has a
     * working close icon. Its button closes it and starts a plain-text mail draft with a fixed
     * recipient and subject.
     */
    private void DisplayProVersionComingSoonPopUp() {
        ProVersionComingSoonDialog = new Dialog(HomeActivity.this);
        ProVersionComingSoonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProVersionComingSoonDialog.setContentView(R.layout.pro_version_coming_soon_pop_up_layout);
        ImageView ivClose = ProVersionComingSoonDialog.findViewById(R.id.iV_close);
        Button btnShareAnIdea = ProVersionComingSoonDialog.findViewById(R.id.btnShareAnIdea);

        btnShareAnIdea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProVersionComingSoonDialog.cancel();
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                String[] mailto = {"feedback@mail.example"};
                emailIntent.putExtra(Intent.EXTRA_EMAIL, mailto);

                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Expense Tracker App for Android (v1.5)");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                // setPackage limits the send intent to that single app package instead of offering
                // a chooser.
                emailIntent.setPackage("com.google.android.gm");
                startActivity(emailIntent);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProVersionComingSoonDialog.cancel();
            }
        });

        ProVersionComingSoonDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ProVersionComingSoonDialog.show();
        ProVersionComingSoonDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Dispatches the six home cards registered in onCreate, each to its own screen. These screens
     * are stacked on top of Home, so back returns here, and onResume then refreshes the balance.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cV_income:
                startActivity(new Intent(HomeActivity.this, IncomeActivity.class));
                break;
            case R.id.cV_expense:
                startActivity(new Intent(HomeActivity.this, ExpenseActivity.class));
                break;
            case R.id.cV_bank:
                startActivity(new Intent(HomeActivity.this, BankActivity.class));
                break;
            case R.id.cV_category:
                startActivity(new Intent(HomeActivity.this, CategoryActivity.class));
                break;
            case R.id.cV_wallet:
                startActivity(new Intent(HomeActivity.this, WalletActivity.class));
                break;
            case R.id.cV_transaction:
                startActivity(new Intent(HomeActivity.this, TransactionActivity.class));
                break;
        }

    }


    /**
     * On API 23 and above, this returns true only if CALL_PHONE is already granted. Otherwise it
     * asks the user and returns false at once, because the answer arrives later through the
     * permission result callback with request code 1. Below API 23, it always returns true.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {

                Log.v("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    /**
     * Places a direct call only when CALL_PHONE is granted, and does nothing at all otherwise, so
     * a caller must get the permission first.
     */
    private void call_action() {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:5550100000"));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(callIntent);
    }

    /**
     * Only logs the lifecycle step. No state is changed here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d("lifecycle", "onStart invoked");
    }

    /**
     * Later resumes (for example, returning from the pattern or PIN screens) re-check every
     * pending set-up flag and open the dialog of each one that is not showing already.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // the first resume right after onCreate is skipped, later ones re-check the pop-ups
        if (shouldExecuteOnResume) {
            Log.d("lifecycle", "onStart invoked");

            // The currency check comes first, as in onCreate, because the chooser replaces this
            // screen.
            if (settingsPreference.getCurrencyPopUp().matches("0")) {
                showCurrencyChooser();
                // A balance setting of "0", which neither balance choice writes, hides all three
                // rows. Any other value redraws them.
                if (settingsPreference.getBalance().matches("0")) {
                    Log.d("TAG1", "I am here");
                    ll_green_balance.setVisibility(View.GONE);
                    ll_red_balance.setVisibility(View.GONE);
                    ll_blue_balance.setVisibility(View.GONE);
                } else {
                    getBalance();
                }
                // This instance is finishing, so no set-up dialog is opened on it.
                return;
            }

            // The isShowing guard stops a second dialog opening over the one onCreate or an
            // earlier resume left on screen.
            if (settingsPreference.getBalancePopUp().matches("0") && (balanceDisplay == null || !balanceDisplay.isShowing())) {
                showBalanceDisplayChooser();
                if (settingsPreference.getBalance().matches("0")) {
                    Log.d("TAG1", "I am here");
                    ll_green_balance.setVisibility(View.GONE);
                    ll_red_balance.setVisibility(View.GONE);
                    ll_blue_balance.setVisibility(View.GONE);
                } else {
                    getBalance();
                }
            }

            if (settingsPreference.getDatePopUp().matches("0") && (dateFormat == null || !dateFormat.isShowing())) {
                showDateFormatChooser();
            }
            // Because the pattern and PIN choices leave this flag at "0" here, coming back from
            // those screens reopens the chooser unless the flag has been updated meanwhile.
            if (settingsPreference.getAppAuthPopUp().matches("0") && (AuthTypeChooserDialog == null || !AuthTypeChooserDialog.isShowing())) {
                ShowAuthTypeChooserPopUp();
            }
            // Runs on every later resume, so an entry added on another screen appears in the
            // balance when the user returns.
            getBalance();

        } else {
            // The first resume only arms the flag, because onCreate has just made the same checks.
            shouldExecuteOnResume = true;
            Log.d("In side all elese", "yes");
        }
    }


    /**
     * Offers four lock methods. Fingerprint keeps the dialog open until the device checks pass.
     * Pattern and PIN close it and open their set-up screens with the "Home" extra, without
     * touching the flags here. No-lock closes it and asks for confirmation.
     */
    private void ShowAuthTypeChooserPopUp() {
        AuthTypeChooserDialog = new Dialog(this);
        AuthTypeChooserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        AuthTypeChooserDialog.setContentView(R.layout.app_auth_type_chooser_pop_up_layout);
        ImageView ivClose = AuthTypeChooserDialog.findViewById(R.id.iv_close);
        LinearLayout llFingerprintLock = AuthTypeChooserDialog.findViewById(R.id.llFingerprintLock);
        LinearLayout llPatternLock = AuthTypeChooserDialog.findViewById(R.id.llPatternLock);
        LinearLayout llNumberPinLock = AuthTypeChooserDialog.findViewById(R.id.llNumberPinLock);
        LinearLayout llNoSecurityRequired = AuthTypeChooserDialog.findViewById(R.id.llNoSecurityRequired);

        ivClose.setVisibility(View.GONE);

        llFingerprintLock.setEnabled(true);
        llPatternLock.setEnabled(true);
        llNumberPinLock.setEnabled(true);
        llNoSecurityRequired.setEnabled(true);

        // The dialog is not cancelled here: checkDeviceSupportsFingerprintAuth cancels it only on
        // success, so a failed check leaves the user on the chooser with a toast.
        llFingerprintLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDeviceSupportsFingerprintAuth();
            }
        });
        llPatternLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthTypeChooserDialog.cancel();
                Intent intent = new Intent(HomeActivity.this, SetPatternActivity.class);
                intent.putExtra("isFrom", "Home");
                startActivity(intent);
            }
        });


        llNumberPinLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthTypeChooserDialog.cancel();
                Intent intent = new Intent(HomeActivity.this, SetNumberPinActivity.class);
                intent.putExtra("isFrom", "Home");
                startActivity(intent);
            }
        });

        // The chooser is cancelled before the warning opens. "No" in the warning builds a fresh
        // chooser rather than reshowing this one.
        llNoSecurityRequired.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthTypeChooserDialog.cancel();
                ShowWarningDialog();
            }
        });
        AuthTypeChooserDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AuthTypeChooserDialog.setCancelable(false);
        AuthTypeChooserDialog.setCanceledOnTouchOutside(false);
        AuthTypeChooserDialog.show();
        AuthTypeChooserDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Confirms the no-lock choice. "Yes" stores method "4" and clears the pop-up flag. "No"
     * reopens the chooser. The dialog is cancellable, so dismissing it with back or its close icon
     * stores nothing, and the chooser comes back on the next resume.
     */
    private void ShowWarningDialog() {

        final Dialog warning = new Dialog(HomeActivity.this);
        warning.requestWindowFeature(Window.FEATURE_NO_TITLE);
        warning.setContentView(R.layout.app_auth_none_warning_layout);

        Button btnYes = warning.findViewById(R.id.btnyes);
        Button btnNo = warning.findViewById(R.id.btnno);

        ImageView ivClose = warning.findViewById(R.id.iV_close);

        btnYes.setEnabled(true);
        btnNo.setEnabled(true);
        ivClose.setEnabled(true);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warning.cancel();
                settingsPreference.setAppAuthenticationPopUp("1");
                settingsPreference.setAppAuthenticationMethodsStatus("4");
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warning.cancel();
                // This reassigns AuthTypeChooserDialog to a new dialog, which the isShowing guard
                // in onResume then sees.
                ShowAuthTypeChooserPopUp();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warning.cancel();
            }
        });
        warning.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        warning.show();
        warning.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Runs four checks in order: hardware, USE_FINGERPRINT permission, a secure lock screen, then
     * at least one enrolled fingerprint. The first one that fails shows its toast and stops. Below
     * API 23, nothing happens and the chooser stays open.
     */
    private void checkDeviceSupportsFingerprintAuth() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);

            // The null check comes first, so a missing service is handled before any method is
            // called on it.
            if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                Toast.makeText(HomeActivity.this, "Fingerprint Scanner not detected in Device!", Toast.LENGTH_SHORT).show();
            }

            else if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(HomeActivity.this, "Permission not granted to use Fingerprint Scanner", Toast.LENGTH_SHORT).show();
            }

            else if (!keyguardManager.isKeyguardSecure()) {
                //Lock Screen Security not Enabled in Settings
                Toast.makeText(HomeActivity.this, "Add Lock to your Phone in Settings", Toast.LENGTH_SHORT).show();
            } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                Toast.makeText(HomeActivity.this, "You should add atleast 1 Fingerprint to use this Feature", Toast.LENGTH_SHORT).show();
            }

            else {
                // Only reached when all four checks pass. It stores method "1", clears the lock
                // pop-up flag and confirms with the success dialog.
                AuthTypeChooserDialog.cancel();
                settingsPreference.setAppAuthenticationPopUp("1");
                settingsPreference.setAppAuthenticationMethodsStatus("1");
                ShowSuccessDialog("Application's authentication method is selected as Fingerprint Lock successfully! . You can change it any time from settings menu.");
            }
        }
    }

    public void rateUS() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market: scheme needs an app that handles it; if none is installed, startActivity
        // throws ActivityNotFoundException, which is caught below.
        intent.setData(Uri.parse("market://details?id=" + this.getPackageName()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application available to rate the app", Toast.LENGTH_LONG).show();
        }
    }


    private void shareApp(){
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/*");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Download Expense Record app using this link" + " https://play.google.com/store/apps/details?id=" + this.getPackageName());
        // createChooser makes the system show the app picker every time, rather than a remembered
        // default.
        startActivity(Intent.createChooser(sharingIntent,"Share Using"));
    }
}
