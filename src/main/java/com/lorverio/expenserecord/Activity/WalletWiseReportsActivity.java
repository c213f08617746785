/*
 * Lets the user pick a wallet and then either one date or a start and end date, checks that the
 * needed dates are filled in, and looks up that wallet's transactions before opening the PDF
 * report screen. The wallet comes back through onActivityResult and reveals the filter radio
 * buttons. The radio listeners set isSingleOrMultiple and show the matching date panel, and the
 * date pickers write text into the fields in the order the date-format setting chooses. On submit,
 * onClick validates, converts the shown dates into the database form, queries, and opens
 * WalletWiseReportsViewPDFActivity only when at least one row matched.
 */
package com.lorverio.expenserecord.Activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverio.expenserecord.DatabaseUtils.DatabaseHandler;
import com.lorverio.expenserecord.Model.Transaction;
import com.lorverio.expenserecord.R;
import com.lorverio.expenserecord.SettingsPreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * One onClick method serves the wallet field, the three date fields and the submit button, and it
 * tells them apart by view id.
 */
public class WalletWiseReportsActivity extends AppCompatActivity implements View.OnClickListener {

    TextView tvTotalAmount, tvTotalIncome, tvTotalExpense;
    TextInputEditText etSingleDayDate, etMultipleDaysStartDate, etMultipleDaysEndDate, etWallet;
    RadioButton rbSingleDay, rbMultipleDays;
    LinearLayout llSingleDay, llMultipleDays, llRadioButtons;
    Button btnSubmit;
    Button btnViewPDF;
    /**
     * Holds "Single" or "Multiple" once a radio button has been toggled. It starts blank, so
     * pressing submit before choosing a filter shows the "Please Select Filter Type" toast.
     */
    String isSingleOrMultiple = "";
    SQLiteDatabase sqLiteDatabase;
    DatabaseHandler databaseHandler;
    Cursor cursor;
    /**
     * Refilled on every query. Its size decides whether the report screen opens, but the list
     * itself is not put into the intent.
     */
    ArrayList<Transaction> listTransaction = new ArrayList<>();
    /**
     * SingleDate is the text shown in the field. SingleDatabaseDate is the same day in the form
     * passed to the database query, set by SingleDateForm.
     */
    String SingleDate, SingleDatabaseDate;
    String MultipleDaysStartDate, MultipleDaysEndDate, MultipleStartDatabaseDate, MultipleEndDatabaseDate;
    SettingsPreference settingsPreference;
    Toolbar toolbar;
    private static final int CHOOSE_WALLET_REQUEST = 1;
    /**
     * Both values come from SelectWalletActivity. The name is what the queries filter on, and the
     * ID is sent back when the picker is reopened.
     */
    String WalletID;
    String WalletName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_wise_reports);

        llRadioButtons = findViewById(R.id.llRadioButtons);
        etWallet = findViewById(R.id.et_wallet);
        tvTotalIncome = findViewById(R.id.tvTotalIncome);
        tvTotalExpense = findViewById(R.id.tvTotalExpense);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);
        settingsPreference = new SettingsPreference(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Wallet Wise Reports");
        setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The toolbar arrow goes through the overridden onBackPressed, so it returns to
        // ReportsTypeActivity instead of just popping this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rbSingleDay = findViewById(R.id.rbSingleDay);
        rbMultipleDays = findViewById(R.id.rbMultipleDays);
        llSingleDay = findViewById(R.id.llSingleDay);
        llMultipleDays = findViewById(R.id.llMultipleDays);
        etSingleDayDate = findViewById(R.id.et_single_day_date);
        etMultipleDaysStartDate = findViewById(R.id.et_multiple_days_start_date);
        etMultipleDaysEndDate = findViewById(R.id.et_multiple_days_end_date);

        // With focus turned off, a tap raises a click instead of the keyboard, so these fields can
        // only be filled by the wallet picker or a date picker.
        etWallet.setFocusable(false);
        etWallet.setFocusableInTouchMode(false);

        etSingleDayDate.setFocusable(false);
        etSingleDayDate.setFocusableInTouchMode(false);

        etMultipleDaysStartDate.setFocusable(false);
        etMultipleDaysStartDate.setFocusableInTouchMode(false);

        etMultipleDaysEndDate.setFocusable(false);
        etMultipleDaysEndDate.setFocusableInTouchMode(false);

        etWallet.setOnClickListener(this);
        etSingleDayDate.setOnClickListener(this);
        etMultipleDaysStartDate.setOnClickListener(this);
        etMultipleDaysEndDate.setOnClickListener(this);

        rbSingleDay = findViewById(R.id.rbSingleDay);
        rbMultipleDays = findViewById(R.id.rbMultipleDays);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        // The two radio buttons uncheck each other by hand. Checking Single calls
        // rbMultipleDays.setChecked(false), whose listener runs its else branch, hides the
        // multiple-day panel and sets "Single". This listener then sets "Single" again and shows
        // its own panel.
        rbSingleDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (rbSingleDay.isChecked()) {
                    rbMultipleDays.setChecked(false);
                    isSingleOrMultiple = "Single";
                    llSingleDay.setVisibility(View.VISIBLE);
                    btnSubmit.setVisibility(View.VISIBLE);
                } else {
                    llSingleDay.setVisibility(View.GONE);
                    isSingleOrMultiple = "Multiple";
                    btnSubmit.setVisibility(View.VISIBLE);
                }
            }
        });

        // This mirrors the single-day listener. Unchecking rbSingleDay runs that listener's else
        // branch, which hides the single-day panel and sets "Multiple" before this branch sets it
        // too.
        rbMultipleDays.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (rbMultipleDays.isChecked()) {
                    rbSingleDay.setChecked(false);
                    llMultipleDays.setVisibility(View.VISIBLE);
                    isSingleOrMultiple = "Multiple";
                    btnSubmit.setVisibility(View.VISIBLE);
                } else {
                    llMultipleDays.setVisibility(View.GONE);
                    isSingleOrMultiple = "Single";
                    btnSubmit.setVisibility(View.VISIBLE);

                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_wallet:
                // The current WalletID is sent so the picker can know the present choice. Before
                // any wallet is picked, the extra is null.
                Intent intent = new Intent(this, SelectWalletActivity.class);
                intent.putExtra("WalletID", WalletID);
                startActivityForResult(intent, CHOOSE_WALLET_REQUEST);
                break;

            case R.id.et_single_day_date:
                OpenDatePickerForSingleDate();
                break;

            case R.id.et_multiple_days_start_date:
                OpenDatePickerForMultipleDaysStartDate();
                break;

            case R.id.et_multiple_days_end_date:
                OpenDatePickerForMultipleDaysEndDate();
                break;

            case R.id.btnSubmit:

                Log.d("Single Or Multiple", isSingleOrMultiple);
                // A blank or null value means no radio button has been toggled yet. Any value
                // other than "Single" or "Multiple" falls to the generic error toast.
                if (isSingleOrMultiple != null && !isSingleOrMultiple.equals("")
                        && !isSingleOrMultiple.isEmpty()) {
                    // Validation must succeed before SingleDateForm converts the date, and the
                    // conversion must run before the query reads SingleDatabaseDate.
                    if (isSingleOrMultiple.equals("Single")) {
                        SingleDate = etSingleDayDate.getText().toString().trim();
                        boolean isValid = checkSingleDate();
                        if (isValid) {
                            Log.d("isValid", "true");
                            SingleDateForm();
                            getSingleDateData();
                        }
                    } else if (isSingleOrMultiple.equals("Multiple")) {
                        MultipleDaysStartDate = etMultipleDaysStartDate.getText().toString().trim();
                        MultipleDaysEndDate = etMultipleDaysEndDate.getText().toString().trim();
                        // The && stops at a blank start date, so the end field gets no error mark
                        // until the start date is filled in.
                        if (checkStartDate() && checkEndDate()) {
                            Log.d("isValid", "true");
                            MultipleDateForm();
                            getMultipleDateData();

                        }
                    } else {
                        Toast.makeText(this, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Please Select Filter Type", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case CHOOSE_WALLET_REQUEST:
                // Results are read only on RESULT_OK. A cancelled picker leaves the earlier wallet
                // and the visibility of the radio buttons unchanged.
                if (resultCode == RESULT_OK) {
                    WalletID = intent.getStringExtra("WalletID");
                    WalletName = intent.getStringExtra("WalletName");
                    etWallet.setText(WalletName);

                    // The radio buttons appear only when both the ID and the name came back
                    // non-blank. Otherwise the buttons are hidden again, even though the field
                    // already shows whatever name was returned.
                    if (WalletID != null && !WalletID.isEmpty() && !WalletID.equals("")
                            && WalletName != null && !WalletName.isEmpty() && !WalletName.equals("")) {
                        llRadioButtons.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(this, "Please Select Valid Wallet!", Toast.LENGTH_SHORT).show();
                        llRadioButtons.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Opens a fresh readable database, reads every row for the wallet between the two converted
     * dates, and then closes the cursor and the database. It opens the report screen only when the
     * list is non-empty.
     */
    private void getMultipleDateData() {
        listTransaction.clear();
        databaseHandler = new DatabaseHandler(this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();
        // The query filters by WalletName, not WalletID, and uses the database-form dates that
        // MultipleDateForm set just before.
        cursor = databaseHandler.getMultipleDateWiseWalletTransaction(sqLiteDatabase,
                WalletName, MultipleStartDatabaseDate, MultipleEndDatabaseDate);
        if (cursor.moveToFirst()) {
            do {
                // Column 0 is read as an int and turned into a String. Columns 1 to 12 are passed
                // as strings, so the column order of the query must match the constructor's
                // parameter order.
                Transaction transaction = new Transaction(
                        String.valueOf(cursor.getInt(0)),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8),
                        cursor.getString(9),
                        cursor.getString(10),
                        cursor.getString(11),
                        cursor.getString(12)
                );

                listTransaction.add(transaction);
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        Log.d("Single List Size", String.valueOf(listTransaction.size()));
        // An empty result keeps the user on this screen with a toast, and the chosen dates stay in
        // place for another try.
        if (listTransaction.size() > 0) {
            Intent intent = new Intent(WalletWiseReportsActivity.this, WalletWiseReportsViewPDFActivity.class);
            intent.putExtra("isSingleOrMultiple", "Multiple");
            intent.putExtra("WalletName", WalletName);
            // The report screen gets the dates as the user sees them, in the preference's format,
            // not the converted database dates.
            intent.putExtra("MultipleStartDate", etMultipleDaysStartDate.getText().toString().trim());
            intent.putExtra("MultipleEndDate", etMultipleDaysEndDate.getText().toString().trim());
            // These flags start the report screen as the root of a fresh task, and finish()
            // removes this screen as well.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, "No transactions found for selected date range!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This works the same way as getMultipleDateData but uses one converted date. Its intent
     * carries "SingleDate" in place of the start and end extras.
     */
    private void getSingleDateData() {
        listTransaction.clear();
        databaseHandler = new DatabaseHandler(this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();
        cursor = databaseHandler.getSingleDateWiseWalletTransaction(sqLiteDatabase,
                WalletName, SingleDatabaseDate);
        if (cursor.moveToFirst()) {
            do {
                Transaction transaction = new Transaction(
                        String.valueOf(cursor.getInt(0)),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8),
                        cursor.getString(9),
                        cursor.getString(10),
                        cursor.getString(11),
                        cursor.getString(12)
                );

                listTransaction.add(transaction);
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        Log.d("Single List Size", String.valueOf(listTransaction.size()));
        if (listTransaction.size() > 0) {
            Intent intent = new Intent(WalletWiseReportsActivity.this, WalletWiseReportsViewPDFActivity.class);
            intent.putExtra("isSingleOrMultiple", "Single");
            intent.putExtra("WalletName", WalletName);
            intent.putExtra("SingleDate", etSingleDayDate.getText().toString().trim());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, "No transactions found for selected date!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This is called right after SingleDate is read from the field. Blank text puts an error on
     * the field and returns false. Otherwise the error is cleared and the field text is read
     * again.
     */
    private boolean checkSingleDate() {
        boolean isSingleDateValid;
        if (SingleDate != null && !SingleDate.equals("") && !SingleDate.isEmpty()) {
            etSingleDayDate.setError(null);
            SingleDate = etSingleDayDate.getText().toString().trim();
            isSingleDateValid = true;
        } else {
            etSingleDayDate.setError("Please Select Date!");
            SingleDate = "";
            isSingleDateValid = false;
        }
        return isSingleDateValid;
    }

    /**
     * This follows the pattern of checkSingleDate for the start field. It sets or clears that
     * field's error and returns whether text was present.
     */
    private boolean checkStartDate() {
        boolean isStartDateValid;
        if (MultipleDaysStartDate != null && !MultipleDaysStartDate.equals("") && !MultipleDaysStartDate.isEmpty()) {
            etMultipleDaysStartDate.setError(null);
            MultipleDaysStartDate = etMultipleDaysStartDate.getText().toString().trim();
            isStartDateValid = true;
        } else {
            etMultipleDaysStartDate.setError("Please Select Start Date!");
            MultipleDaysStartDate = "";
            isStartDateValid = false;
        }
        return isStartDateValid;
    }

    /**
     * This is the end-date counterpart of checkStartDate. It is reached only after the start date
     * has passed.
     */
    private boolean checkEndDate() {
        boolean isEndDateValid;
        if (MultipleDaysEndDate != null && !MultipleDaysEndDate.equals("") && !MultipleDaysEndDate.isEmpty()) {
            etMultipleDaysEndDate.setError(null);
            MultipleDaysEndDate = etMultipleDaysEndDate.getText().toString().trim();
            isEndDateValid = true;
        } else {
            etMultipleDaysEndDate.setError("Please Select End Date!");
            MultipleDaysEndDate = "";
            isEndDateValid = false;
        }
        return isEndDateValid;
    }


    /**
     * The dialog opens on today's date. The chosen date is written as two-digit day and month plus
     * the year, ordered by the date-format setting.
     */
    private void OpenDatePickerForMultipleDaysEndDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(WalletWiseReportsActivity.this, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String Month = "";
                String Day = "";

                // DatePicker months are zero-based, so the index is raised to 1–12 before padding.
                // Month index 2 becomes "03", and day 5 becomes "05".
                ++month;

                if (month < 10) {
                    Month = "0" + month;
                } else {
                    Month = String.valueOf(month);
                }

                if (dayOfMonth < 10) {
                    Day = "0" + dayOfMonth;
                } else {
                    Day = String.valueOf(dayOfMonth);
                }
                // A setting of "1" writes day first ("05/03/year"), and "2" writes month first
                // ("03/05/year"). With any other setting the field is left unchanged.
                if (settingsPreference.getDate().matches("1")) {
                    etMultipleDaysEndDate.setText(Day + "/" + Month + "/" + year);
                } else if (settingsPreference.getDate().matches("2")) {
                    etMultipleDaysEndDate.setText(Month + "/" + Day + "/" + year);
                }
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * This matches the end-date picker but writes into the start-date field.
     */
    private void OpenDatePickerForMultipleDaysStartDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(WalletWiseReportsActivity.this, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String Month = "";
                String Day = "";

                ++month;

                if (month < 10) {
                    Month = "0" + month;
                } else {
                    Month = String.valueOf(month);
                }

                if (dayOfMonth < 10) {
                    Day = "0" + dayOfMonth;
                } else {
                    Day = String.valueOf(dayOfMonth);
                }
                if (settingsPreference.getDate().matches("1")) {
                    etMultipleDaysStartDate.setText(Day + "/" + Month + "/" + year);
                } else if (settingsPreference.getDate().matches("2")) {
                    etMultipleDaysStartDate.setText(Month + "/" + Day + "/" + year);
                }
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * This is the same picker logic again, writing into the single-day field. Its text is later
     * read by checkSingleDate and SingleDateForm.
     */
    private void OpenDatePickerForSingleDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(WalletWiseReportsActivity.this, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String Month = "";
                String Day = "";

                ++month;

                if (month < 10) {
                    Month = "0" + month;
                } else {
                    Month = String.valueOf(month);
                }

                if (dayOfMonth < 10) {
                    Day = "0" + dayOfMonth;
                } else {
                    Day = String.valueOf(dayOfMonth);
                }
                if (settingsPreference.getDate().matches("1")) {
                    etSingleDayDate.setText(Day + "/" + Month + "/" + year);
                } else if (settingsPreference.getDate().matches("2")) {
                    etSingleDayDate.setText(Month + "/" + Day + "/" + year);
                }
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    // The database stores dates day-first; month-first input is converted before querying.
    private void SingleDateForm() {
        // With setting "1", the shown text is already in the stored order and is used as is. With
        // a setting other than "1" or "2", SingleDatabaseDate keeps its earlier value.
        if (settingsPreference.getDate().matches("1")) {
            SingleDatabaseDate = etSingleDayDate.getText().toString().trim();
        } else if (settingsPreference.getDate().matches("2")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("mm/dd/yyyy");
            try {
                Date date = null;
                if (etSingleDayDate.getText().toString().trim().length() > 0) {
                    date = dateFormat.parse(etSingleDayDate.getText().toString().trim());
                    dateFormat = new SimpleDateFormat("dd/mm/yyyy");
                    SingleDatabaseDate = dateFormat.format(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This converts both range fields the way SingleDateForm converts one. Each date is parsed in
     * its own try block, so a failure on the start date does not stop the end date from being
     * converted.
     */
    private void MultipleDateForm() {
        if (settingsPreference.getDate().matches("1")) {
            MultipleStartDatabaseDate = etMultipleDaysStartDate.getText().toString().trim();
            MultipleEndDatabaseDate = etMultipleDaysEndDate.getText().toString().trim();
        } else if (settingsPreference.getDate().matches("2")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("mm/dd/yyyy");
            try {
                Date date = null;
                if (etMultipleDaysStartDate.getText().toString().trim().length() > 0) {
                    date = dateFormat.parse(etMultipleDaysStartDate.getText().toString().trim());
                    dateFormat = new SimpleDateFormat("dd/mm/yyyy");
                    MultipleStartDatabaseDate = dateFormat.format(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // dateFormat was switched to the output pattern above, so it is reset to the input
            // pattern before parsing the end date.
            dateFormat = new SimpleDateFormat("mm/dd/yyyy");
            try {
                Date date = null;
                if (etMultipleDaysEndDate.getText().toString().trim().length() > 0) {
                    date = dateFormat.parse(etMultipleDaysEndDate.getText().toString().trim());
                    dateFormat = new SimpleDateFormat("dd/mm/yyyy");
                    MultipleEndDatabaseDate = dateFormat.format(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This clears the task and starts ReportsTypeActivity as its new root, so back never returns
     * to an earlier screen in this task.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ReportsTypeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(intent);
    }
}
