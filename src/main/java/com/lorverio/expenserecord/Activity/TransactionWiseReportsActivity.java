/*
 * Lets the user pick either one day or a start and end day, formats the picked dates by a
 * date-format setting, queries matching transactions and, if any exist, opens the PDF report
 * screen for them. The radio-button listeners set isSingleOrMultiple and show the matching date
 * panel. onClick sends date-field taps to three date pickers and the Submit tap to validation.
 * Submit runs in a fixed order: read the field text, validate it, convert it into the
 * *DatabaseDate fields, then query; the query methods read only those converted fields. Back
 * navigation, from the toolbar or the system, replaces the task with the report-type screen.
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

public class TransactionWiseReportsActivity extends AppCompatActivity implements View.OnClickListener {

    RadioButton rbSingleDay, rbMultipleDays;
    LinearLayout llSingleDay, llMultipleDays;

    /**
     * Empty until a radio button is picked, then "Single" or "Multiple". onClick uses it to choose
     * which fields to validate and query. An empty value makes Submit show a prompt instead.
     */
    String isSingleOrMultiple = "";

    TextInputEditText etSingleDayDate, etMultipleDaysStartDate, etMultipleDaysEndDate;
    Button btnSubmit, btnViewPDF;

    /**
     * Raw trimmed text of the date fields, read on Submit and checked for emptiness by the check
     * methods.
     */
    String SingleDate;
    String MultipleDaysStartDate;
    String MultipleDaysEndDate;

    TextView tvTotalIncome, tvTotalExpense, tvTotalAmount;
    Cursor cursor;

    /**
     * Dates as handed to the DatabaseHandler queries, filled by SingleDateForm and
     * MultipleDateForm. Each keeps its last value if a later conversion is skipped or fails to
     * parse.
     */
    String SingleDatabaseDate;
    String MultipleStartDatabaseDate;
    String MultipleEndDatabaseDate;

    Toolbar toolbar;
    SQLiteDatabase sqLiteDatabase;
    DatabaseHandler databaseHandler;
    SettingsPreference settingsPreference;

    /**
     * Rows from the last query. The list is cleared before each query and used here only to decide
     * whether any transaction matched.
     */
    ArrayList<Transaction> listTransaction = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_wise_reports);

        tvTotalIncome = findViewById(R.id.tvTotalIncome);
        tvTotalExpense = findViewById(R.id.tvTotalExpense);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);

        settingsPreference = new SettingsPreference(TransactionWiseReportsActivity.this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Transactions Wise Reports");
        setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toolbar arrow reuses the overridden onBackPressed, so both back routes go to
                // the report-type screen.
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

        // The date fields are made non-focusable so a tap reaches onClick and opens a date picker
        // instead of a keyboard. This keeps their text limited to what the pickers write.
        etSingleDayDate.setFocusable(false);
        etSingleDayDate.setFocusableInTouchMode(false);

        etMultipleDaysStartDate.setFocusable(false);
        etMultipleDaysStartDate.setFocusableInTouchMode(false);

        etMultipleDaysEndDate.setFocusable(false);
        etMultipleDaysEndDate.setFocusableInTouchMode(false);

        etSingleDayDate.setOnClickListener(this);
        etMultipleDaysStartDate.setOnClickListener(this);
        etMultipleDaysEndDate.setOnClickListener(this);

        rbSingleDay = findViewById(R.id.rbSingleDay);
        rbMultipleDays = findViewById(R.id.rbMultipleDays);

        btnSubmit = findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(this);

        // The two radio buttons are kept exclusive by hand: each listener unchecks the other,
        // which fires the other listener's else branch. Checking single, for example, unchecks
        // multiple; its listener hides the multiple panel and sets "Single". Control then returns
        // here and sets "Single" again, so both writes agree.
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
    public void onClick(View v) {
        // One handler serves the three date fields and Submit, told apart by view id.
        switch (v.getId()) {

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

                // An empty mode means neither radio button has been checked yet.
                if (isSingleOrMultiple == null || isSingleOrMultiple.equals("") || isSingleOrMultiple.isEmpty()) {

                    Toast.makeText(TransactionWiseReportsActivity.this, "Please Select Filter Type", Toast.LENGTH_SHORT).show();
                } else if (isSingleOrMultiple.equals("Single")) {

                    SingleDate = etSingleDayDate.getText().toString().trim();

                    // Conversion and the query run only after validation passes. getSingleDateData
                    // reads SingleDatabaseDate, so SingleDateForm must run before it.
                    if (checkSingleDate()) {

                        Log.d("isValid", "true");

                        SingleDateForm();

                        getSingleDateData();
                    }

                } else if (isSingleOrMultiple.equals("Multiple")) {

                    MultipleDaysStartDate = etMultipleDaysStartDate.getText().toString().trim();
                    MultipleDaysEndDate = etMultipleDaysEndDate.getText().toString().trim();

                    // The && short-circuits: when the start date is empty, its error is set and
                    // checkEndDate is not called. An empty end date then gets its error only on a
                    // later Submit.
                    if (checkStartDate() && checkEndDate()) {

                        Log.d("isValid", "true");

                        // Conversion fills both Multiple*DatabaseDate fields that
                        // getMultipleDateData passes to the range query.
                        MultipleDateForm();

                        getMultipleDateData();
                    }

                } else {

                    Toast.makeText(TransactionWiseReportsActivity.this, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Runs the range query for the converted start and end dates and copies each row into a
     * Transaction. It opens the PDF screen only if at least one row came back; otherwise it stays
     * here and shows a toast.
     */
    private void getMultipleDateData() {

        listTransaction.clear();

        databaseHandler = new DatabaseHandler(TransactionWiseReportsActivity.this);
        // A new handler and readable database are opened for each Submit and closed below once the
        // cursor has been read.
        sqLiteDatabase = databaseHandler.getReadableDatabase();
        cursor = databaseHandler.getMultipleDateWiseTransaction(sqLiteDatabase, MultipleStartDatabaseDate, MultipleEndDatabaseDate);


        // moveToFirst returns false on an empty result, which skips the loop and leaves the list
        // empty.
        if (cursor.moveToFirst()) {
            do {

                // Columns are read by position 0 to 12, so this mapping depends on the column
                // order of the handler's query. The integer id is turned into a String for the
                // Transaction constructor.
                int transaction_id = cursor.getInt(0);
                String transaction_amount = cursor.getString(1);
                String transaction_payment_method = cursor.getString(2);
                String transaction_date = cursor.getString(3);
                String transaction_description = cursor.getString(4);
                String transaction_chqno = cursor.getString(5);
                String transaction_chqdate = cursor.getString(6);
                String transaction_bank = cursor.getString(7);
                String transaction_category = cursor.getString(8);
                String transaction_card_number = cursor.getString(9);
                String transaction_wallet = cursor.getString(10);
                String transaction_is_income_expense = cursor.getString(11);
                String transaction_balance = cursor.getString(12);

                Transaction model = new Transaction(String.valueOf(transaction_id), transaction_amount, transaction_payment_method, transaction_date, transaction_description, transaction_chqno, transaction_chqdate, transaction_bank, transaction_category, transaction_card_number, transaction_wallet, transaction_is_income_expense, transaction_balance);
                listTransaction.add(model);

            } while (cursor.moveToNext());
        }
        // The cursor is closed before the database it reads from.
        cursor.close();
        sqLiteDatabase.close();

        Log.d("Single List Size", String.valueOf(listTransaction.size()));

        if (listTransaction.size() > 0) {

            Intent intent = new Intent(TransactionWiseReportsActivity.this, TransactionWiseReportsViewPDFActivity.class);
            intent.putExtra("isSingleOrMultiple", "Multiple");
            // The extras carry the text as shown in the fields, in the user's chosen format, not
            // the converted database dates.
            intent.putExtra("MultipleStartDate", etMultipleDaysStartDate.getText().toString().trim());
            intent.putExtra("MultipleEndDate", etMultipleDaysEndDate.getText().toString().trim());
            // These flags start the PDF screen in a fresh task with the current stack cleared, and
            // finish() also drops this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        } else {

            Toast.makeText(TransactionWiseReportsActivity.this, "No transactions found for selected date range!", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Same steps as getMultipleDateData, but it runs the one-day query on SingleDatabaseDate and
     * passes a single date extra to the PDF screen.
     */
    private void getSingleDateData() {

        listTransaction.clear();

        databaseHandler = new DatabaseHandler(TransactionWiseReportsActivity.this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();
        cursor = databaseHandler.getSingleDateWiseTransaction(sqLiteDatabase, SingleDatabaseDate);


        // An empty result skips the loop, so the size check below shows the no-transactions toast.
        if (cursor.moveToFirst()) {
            do {

                int transaction_id = cursor.getInt(0);
                String transaction_amount = cursor.getString(1);
                String transaction_payment_method = cursor.getString(2);
                String transaction_date = cursor.getString(3);
                String transaction_description = cursor.getString(4);
                String transaction_chqno = cursor.getString(5);
                String transaction_chqdate = cursor.getString(6);
                String transaction_bank = cursor.getString(7);
                String transaction_category = cursor.getString(8);
                String transaction_card_number = cursor.getString(9);
                String transaction_wallet = cursor.getString(10);
                String transaction_is_income_expense = cursor.getString(11);
                String transaction_balance = cursor.getString(12);

                Transaction model = new Transaction(String.valueOf(transaction_id), transaction_amount, transaction_payment_method, transaction_date, transaction_description, transaction_chqno, transaction_chqdate, transaction_bank, transaction_category, transaction_card_number, transaction_wallet, transaction_is_income_expense, transaction_balance);
                listTransaction.add(model);

            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();

        Log.d("Single List Size", String.valueOf(listTransaction.size()));

        if (listTransaction.size() > 0) {
            Intent intent = new Intent(TransactionWiseReportsActivity.this, TransactionWiseReportsViewPDFActivity.class);
            intent.putExtra("isSingleOrMultiple", "Single");
            intent.putExtra("SingleDate", etSingleDayDate.getText().toString().trim());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(TransactionWiseReportsActivity.this, "No transactions found for selected date!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns false and marks the field with an error when SingleDate is null or empty. Otherwise
     * it clears the error and re-reads the field into SingleDate. Only emptiness is checked, not
     * the form of the date.
     */
    private boolean checkSingleDate() {

        boolean isValid;

        if ((SingleDate == null) || SingleDate.equals("") || SingleDate.isEmpty()) {

            etSingleDayDate.setError("Please Select Date!");
            SingleDate = "";
            isValid = false;
        } else {
            etSingleDayDate.setError(null);
            SingleDate = etSingleDayDate.getText().toString().trim();
            isValid = true;
        }

        return isValid;
    }

    /**
     * Same emptiness check as checkSingleDate, applied to the start-date text and its field.
     */
    private boolean checkStartDate() {

        boolean isValid;

        if ((MultipleDaysStartDate == null) || MultipleDaysStartDate.equals("") || MultipleDaysStartDate.isEmpty()) {

            etMultipleDaysStartDate.setError("Please Select Start Date!");
            MultipleDaysStartDate = "";
            isValid = false;
        } else {
            etMultipleDaysStartDate.setError(null);
            MultipleDaysStartDate = etMultipleDaysStartDate.getText().toString().trim();
            isValid = true;
        }
        return isValid;
    }


    /**
     * Same emptiness check, applied to the end-date text and its field.
     */
    private boolean checkEndDate() {

        boolean isValid;

        if ((MultipleDaysEndDate == null) || MultipleDaysEndDate.equals("") || MultipleDaysEndDate.isEmpty()) {

            etMultipleDaysEndDate.setError("Please Select End Date!");
            MultipleDaysEndDate = "";
            isValid = false;
        } else {
            etMultipleDaysEndDate.setError(null);
            MultipleDaysEndDate = etMultipleDaysEndDate.getText().toString().trim();
            isValid = true;
        }

        return isValid;
    }

    /**
     * Opens a picker preset to today and writes the picked end date into its field, in the layout
     * chosen by the date setting.
     */
    private void OpenDatePickerForMultipleDaysEndDate() {

        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker = new DatePickerDialog(TransactionWiseReportsActivity.this, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datepicker, int year, int month, int day) {

                // The picker's month is zero-based, so 1 is added. Month and day are then
                // zero-padded to two digits: month index 2 and day 5 give "03" and "05".
                int monthOfYear = month + 1;
                String DayOfMonth, MonthOfYear;

                if (monthOfYear < 10) {
                    MonthOfYear = "0" + monthOfYear;
                } else {
                    MonthOfYear = String.valueOf(monthOfYear);
                }

                if (day < 10) {
                    DayOfMonth = "0" + day;
                } else {
                    DayOfMonth = String.valueOf(day);
                }

                // matches takes a regular expression and must match the whole setting. Only
                // exactly "1" gives day/month/year, and only "2" gives month/day/year: with the
                // values above, "05/03/" or "03/05/" followed by the year. Any other setting
                // leaves the field unchanged.
                if (settingsPreference.getDate().matches("1")) {

                    etMultipleDaysEndDate.setText(DayOfMonth + "/" + MonthOfYear + "/" + year);
                } else if (settingsPreference.getDate().matches("2")) {

                    etMultipleDaysEndDate.setText(MonthOfYear + "/" + DayOfMonth + "/" + year);
                }


            }
        }, mYear, mMonth, mDay);
        mDatePicker.show();
    }

    /**
     * Same picker and formatting as the end-date picker, writing into the start-date field.
     */
    private void OpenDatePickerForMultipleDaysStartDate() {

        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker = new DatePickerDialog(TransactionWiseReportsActivity.this, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datepicker, int year, int month, int day) {

                int monthOfYear = month + 1;
                String DayOfMonth, MonthOfYear;

                if (monthOfYear < 10) {
                    MonthOfYear = "0" + monthOfYear;
                } else {
                    MonthOfYear = String.valueOf(monthOfYear);
                }

                if (day < 10) {
                    DayOfMonth = "0" + day;
                } else {
                    DayOfMonth = String.valueOf(day);
                }

                if (settingsPreference.getDate().matches("1")) {

                    etMultipleDaysStartDate.setText(DayOfMonth + "/" + MonthOfYear + "/" + year);
                } else if (settingsPreference.getDate().matches("2")) {
                    etMultipleDaysStartDate.setText(MonthOfYear + "/" + DayOfMonth + "/" + year);
                }



            }
        }, mYear, mMonth, mDay);
        mDatePicker.show();
    }

    /**
     * Same picker and formatting, writing into the single-day field.
     */
    private void OpenDatePickerForSingleDate() {

        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker = new DatePickerDialog(TransactionWiseReportsActivity.this, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datepicker, int year, int month, int day) {

                int monthOfYear = month + 1;
                String DayOfMonth, MonthOfYear;

                if (monthOfYear < 10) {
                    MonthOfYear = "0" + monthOfYear;
                } else {
                    MonthOfYear = String.valueOf(monthOfYear);
                }

                if (day < 10) {
                    DayOfMonth = "0" + day;
                } else {
                    DayOfMonth = String.valueOf(day);
                }

                if (settingsPreference.getDate().matches("1")) {

                    etSingleDayDate.setText(DayOfMonth + "/" + MonthOfYear + "/" + year);
                } else if (settingsPreference.getDate().matches("2")) {

                    etSingleDayDate.setText(MonthOfYear + "/" + DayOfMonth + "/" + year);
                }


            }
        }, mYear, mMonth, mDay);
        mDatePicker.show();
    }

    /**
     * With setting "1", the field text is used as the database date unchanged. With "2", the text
     * is parsed with the mm/dd/yyyy pattern and written back out with dd/mm/yyyy. Empty text or a
     * parse failure leaves SingleDatabaseDate at its previous value, and the failure is only
     * printed.
     */
    private void SingleDateForm() {

        if (settingsPreference.getDate().matches("1")) {

            SingleDatabaseDate = etSingleDayDate.getText().toString().trim();
        } else if (settingsPreference.getDate().matches("2")) {

            SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("mm/dd/yyyy");
            try {
                if (etSingleDayDate.getText().toString().trim().length() > 0) {
                    Date date = DATE_FORMAT.parse(etSingleDayDate.getText().toString().trim());
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd/mm/yyyy");
                    SingleDatabaseDate = outputFormat.format(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts the start and end dates the same way as SingleDateForm. Separate try blocks mean a
     * parse failure on one date still lets the other be converted.
     */
    private void MultipleDateForm() {

        if (settingsPreference.getDate().matches("1")) {

            MultipleStartDatabaseDate = etMultipleDaysStartDate.getText().toString().trim();
            MultipleEndDatabaseDate = etMultipleDaysEndDate.getText().toString().trim();
        } else if (settingsPreference.getDate().matches("2")) {

            SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("mm/dd/yyyy");
            try {
                if (etMultipleDaysStartDate.getText().toString().trim().length() > 0) {
                    Date date = DATE_FORMAT.parse(etMultipleDaysStartDate.getText().toString().trim());
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd/mm/yyyy");
                    MultipleStartDatabaseDate = outputFormat.format(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat DATE_FORMAT1 = new SimpleDateFormat("mm/dd/yyyy");
            try {
                if (etMultipleDaysEndDate.getText().toString().trim().length() > 0) {
                    Date date = DATE_FORMAT1.parse(etMultipleDaysEndDate.getText().toString().trim());
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd/mm/yyyy");
                    MultipleEndDatabaseDate = outputFormat.format(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back goes to the report-type screen in a new task with the stack cleared, instead of
     * returning to the screen below.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(TransactionWiseReportsActivity.this, ReportsTypeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(intent);
    }
}
