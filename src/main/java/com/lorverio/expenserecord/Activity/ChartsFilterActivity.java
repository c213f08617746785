/*
 * Collects a category and either one date or a date range, checks that transactions exist for that
 * choice, and then opens the pie chart screen with the same choice. The flow runs in order:
 * tapping the category field opens SelectCategoryActivity, a valid result reveals the
 * single-or-multiple radio row, a radio choice reveals its date panel, and date fields are filled
 * from picker dialogs. The submit button then validates the dates, converts them to the day-first
 * form the query takes, and loads matching rows. Fields carry state between these callbacks:
 * ChartType from the launching intent, the category, the mode string, and the raw and converted
 * dates. Back, from the key or the toolbar arrow, returns to ChartsTypeActivity.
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
 * Acts as the click listener for the category field, the three date fields and the submit button,
 * and onClick tells them apart by view id.
 */
public class ChartsFilterActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    SettingsPreference settingsPreference;
    LinearLayout llRadioButtons, llSingleDay, llMultipleDays;
    /**
     * isSingleOrMultiple starts empty and is set to "Single" or "Multiple" only by the radio
     * listeners, and submit refuses to run while it is empty. The fields ending in DatabaseDate
     * hold the day-first strings built by SingleDateForm and MultipleDateForm. The other date
     * fields hold the text as shown.
     */
    String isSingleOrMultiple = "", SingleDate, SingleDatabaseDate, MultipleStartDatabaseDate, MultipleDaysStartDate, MultipleEndDatabaseDate, MultipleDaysEndDate, CategoryID, CategoryName, ChartType;
    DatabaseHandler databaseHandler;
    SQLiteDatabase sqLiteDatabase;
    RadioButton rbSingleDay, rbMultipleDays;
    TextInputEditText etCategory, etSingleDayDate, etMultipleDaysStartDate, etMultipleDaysEndDate;
    Button btnSubmit, btnViewPDF;
    Cursor cursor;
    /**
     * Refilled on each submit; the loaders clear it first so rows from an earlier query are not
     * counted again.
     */
    ArrayList<Transaction> listTransaction = new ArrayList<>();
    /**
     * Request code that ties the result in onActivityResult to the category picker started from
     * onClick.
     */
    private static final int CHOOSE_CATEGORY_REQUEST = 1;
    TextView tvTotalIncome, tvTotalExpense, tvTotalAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charts_filter);
        Intent intent = getIntent();
        // Left empty when launched without the extra; the data loaders then show an error toast
        // instead of opening a chart.
        if (intent.hasExtra("ChartType")) {
            ChartType = intent.getStringExtra("ChartType");
        } else {
            ChartType = "";
        }
        llRadioButtons = findViewById(R.id.llRadioButtons);
        etCategory = findViewById(R.id.et_category);
        tvTotalIncome = findViewById(R.id.tvTotalIncome);
        tvTotalExpense = findViewById(R.id.tvTotalExpense);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);
        settingsPreference = new SettingsPreference(ChartsFilterActivity.this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Filter Charts");
        setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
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

        // These four fields are made non-focusable so no keyboard opens; a tap still reaches
        // onClick, which opens the category picker or a date dialog in place of typed input.
        etCategory.setFocusable(false);
        etCategory.setFocusableInTouchMode(false);

        etSingleDayDate.setFocusable(false);
        etSingleDayDate.setFocusableInTouchMode(false);

        etMultipleDaysStartDate.setFocusable(false);
        etMultipleDaysStartDate.setFocusableInTouchMode(false);

        etMultipleDaysEndDate.setFocusable(false);
        etMultipleDaysEndDate.setFocusableInTouchMode(false);

        etCategory.setOnClickListener(this);
        etSingleDayDate.setOnClickListener(this);
        etMultipleDaysStartDate.setOnClickListener(this);
        etMultipleDaysEndDate.setOnClickListener(this);

        rbSingleDay = findViewById(R.id.rbSingleDay);
        rbMultipleDays = findViewById(R.id.rbMultipleDays);

        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        // Keeps the two radio buttons mutually exclusive by hand. Checking single unchecks
        // multiple, whose listener hides the range panel and sets the mode to "Single"; this
        // listener then sets "Single" again, so the final mode matches the checked button. The
        // else branch runs when the other listener unchecks this button.
        rbSingleDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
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

        // Mirror of the single-day listener: rbSingleDay.setChecked(false) first runs that
        // listener's else branch, which hides the single panel and sets "Multiple", and this
        // listener then also ends at "Multiple".
        rbMultipleDays.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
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
            case R.id.et_multiple_days_end_date:
                OpenDatePickerForMultipleDaysEndDate();
                break;
            case R.id.et_multiple_days_start_date:
                OpenDatePickerForMultipleDaysStartDate();
                break;
            case R.id.et_single_day_date:
                OpenDatePickerForSingleDate();
                break;
            case R.id.btnSubmit:
                Log.d("Single Or Multiple", isSingleOrMultiple);
                // The mode stays empty until a radio button has been chosen, so this guards
                // against submitting before a filter type is picked.
                if (isSingleOrMultiple != null && !isSingleOrMultiple.equals("") && !isSingleOrMultiple.isEmpty()) {
                    if (isSingleOrMultiple.equals("Single")) {
                        // The text is stored in the field first because checkSingleDate tests
                        // SingleDate, not the view.
                        SingleDate = etSingleDayDate.getText().toString().trim();
                        boolean isValid = checkSingleDate();
                        if (isValid == true) {
                            Log.d("isValid", "true");
                            // SingleDateForm must run before getSingleDateData, which queries with
                            // the SingleDatabaseDate it sets.
                            SingleDateForm();
                            getSingleDateData();
                        }
                    } else if (isSingleOrMultiple.equals("Multiple")) {
                        MultipleDaysStartDate = etMultipleDaysStartDate.getText().toString().trim();
                        MultipleDaysEndDate = etMultipleDaysEndDate.getText().toString().trim();
                        // The end date is only checked once the start date is valid
                        boolean isStartValid = checkStartDate();
                        boolean isEndValid = isStartValid && checkEndDate();
                        if (isStartValid == true && isEndValid == true) {
                            Log.d("isValid", "true");
                            // MultipleDateForm must run first because getMultipleDateData queries
                            // with the two database dates it sets.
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
            case R.id.et_category:
                Intent intentCategory = new Intent(ChartsFilterActivity.this, SelectCategoryActivity.class);
                // The current CategoryID is passed along; it is null until a category has been
                // returned once.
                intentCategory.putExtra("CategoryID", CategoryID);
                startActivityForResult(intentCategory, CHOOSE_CATEGORY_REQUEST);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent RetData) {
        super.onActivityResult(requestCode, resultCode, RetData);
        // Results for other request codes and cancelled picks are ignored, leaving the category
        // and the radio row as they were.
        if (requestCode == CHOOSE_CATEGORY_REQUEST && resultCode == RESULT_OK) {
            CategoryID = RetData.getStringExtra("CategoryID");
            CategoryName = RetData.getStringExtra("CategoryName");
            // The field shows the returned name even when the check below rejects it.
            etCategory.setText(CategoryName);
            if (CategoryID != null && !CategoryID.isEmpty() && !CategoryID.equals("") && CategoryName != null
                    && !CategoryName.isEmpty() && !CategoryName.equals("")) {
                // A non-empty id and name reveal the single/multiple radio row; otherwise the row
                // is hidden again and a toast asks for a valid category.
                llRadioButtons.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, "Please Select Valid Category!", Toast.LENGTH_SHORT).show();
                llRadioButtons.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs the range query for CategoryName between the two day-first dates, copies each row into
     * a Transaction, and opens the chart screen only when at least one row came back. Columns are
     * read by position 0 to 12, so their order must match the columns the query returns and the
     * parameter order of the Transaction constructor.
     */
    private void getMultipleDateData() {
        // Cleared so a repeated submit does not add to the rows of the previous query.
        listTransaction.clear();
        databaseHandler = new DatabaseHandler(ChartsFilterActivity.this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();
        // The query filters by category name, not by CategoryID.
        cursor = databaseHandler.getMultipleDateWiseCategoryTransaction(sqLiteDatabase, CategoryName, MultipleStartDatabaseDate, MultipleEndDatabaseDate);
        // moveToFirst returns false on an empty result, so the loop body never runs and the list
        // stays empty.
        if (cursor.moveToFirst()) {
            do {
                int transactionId = cursor.getInt(0);
                String transactionAmount = cursor.getString(1);
                String transactionPaymentMethod = cursor.getString(2);
                String transactionDate = cursor.getString(3);
                String transactionDescription = cursor.getString(4);
                String transactionChqNo = cursor.getString(5);
                String transactionChqDate = cursor.getString(6);
                String transactionBankName = cursor.getString(7);
                String transactionCategoryName = cursor.getString(8);
                String transactionCardNumber = cursor.getString(9);
                String transactionWalletName = cursor.getString(10);
                String transactionIsIncomeExpense = cursor.getString(11);
                String transactionBalance = cursor.getString(12);
                Transaction transactionBean = new Transaction(String.valueOf(transactionId), transactionAmount, transactionPaymentMethod,
                        transactionDate, transactionDescription, transactionChqNo,
                        transactionChqDate, transactionBankName, transactionCategoryName, transactionCardNumber,
                        transactionWalletName, transactionIsIncomeExpense, transactionBalance);
                listTransaction.add(transactionBean);
            } while (cursor.moveToNext());
        }
        // Both are closed before any navigation; by now the list holds the values read from each
        // row.
        cursor.close();
        sqLiteDatabase.close();
        Log.d("Single List Size", String.valueOf(listTransaction.size()));
        if (listTransaction.size() > 0) {
            if (ChartType != null && !ChartType.isEmpty() && !ChartType.equals("")) {
                if (ChartType.equals("1")) {
                    Intent intentPieChart = new Intent(ChartsFilterActivity.this, CategoryWisePieChartActivity.class);
                    intentPieChart.putExtra("isSingleOrMultiple", "Multiple");
                    intentPieChart.putExtra("CategoryName", CategoryName);
                    // The chart screen gets the dates as shown in the fields, in the user's
                    // preferred order, not the day-first database form.
                    intentPieChart.putExtra("MultipleStartDate", etMultipleDaysStartDate.getText().toString().trim());
                    intentPieChart.putExtra("MultipleEndDate", etMultipleDaysEndDate.getText().toString().trim());
                    // These flags clear the task so the chart screen becomes its root, and
                    // finish() drops this screen as well.
                    intentPieChart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intentPieChart);
                    finish();
                } else if (ChartType.equals("2")) {

                } else if (ChartType.equals("3")) {

                }
            } else {
                Toast.makeText(this, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "No transactions found for selected date range!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same steps as getMultipleDateData for one day: one database date, the single-day query, and
     * the "Single" extras for the chart screen.
     */
    private void getSingleDateData() {
        listTransaction.clear();
        databaseHandler = new DatabaseHandler(ChartsFilterActivity.this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();
        cursor = databaseHandler.getSingleDateWiseCategoryTransaction(sqLiteDatabase, CategoryName, SingleDatabaseDate);
        if (cursor.moveToFirst()) {
            do {
                int transactionId = cursor.getInt(0);
                String transactionAmount = cursor.getString(1);
                String transactionPaymentMethod = cursor.getString(2);
                String transactionDate = cursor.getString(3);
                String transactionDescription = cursor.getString(4);
                String transactionChqNo = cursor.getString(5);
                String transactionChqDate = cursor.getString(6);
                String transactionBankName = cursor.getString(7);
                String transactionCategoryName = cursor.getString(8);
                String transactionCardNumber = cursor.getString(9);
                String transactionWalletName = cursor.getString(10);
                String transactionIsIncomeExpense = cursor.getString(11);
                String transactionBalance = cursor.getString(12);
                Transaction transactionBean = new Transaction(String.valueOf(transactionId), transactionAmount, transactionPaymentMethod,
                        transactionDate, transactionDescription, transactionChqNo,
                        transactionChqDate, transactionBankName, transactionCategoryName, transactionCardNumber,
                        transactionWalletName, transactionIsIncomeExpense, transactionBalance);
                listTransaction.add(transactionBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        Log.d("Single List Size", String.valueOf(listTransaction.size()));
        if (listTransaction.size() > 0) {
            if (ChartType != null && !ChartType.isEmpty() && !ChartType.equals("")) {
                if (ChartType.equals("1")) {
                    Intent intentPieChart = new Intent(ChartsFilterActivity.this, CategoryWisePieChartActivity.class);
                    intentPieChart.putExtra("isSingleOrMultiple", "Single");
                    intentPieChart.putExtra("CategoryName", CategoryName);
                    // The displayed date is passed here, not SingleDatabaseDate.
                    intentPieChart.putExtra("SingleDate", etSingleDayDate.getText().toString().trim());
                    intentPieChart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intentPieChart);
                    finish();
                } else if (ChartType.equals("2")) {

                } else if (ChartType.equals("3")) {

                }
            } else {
                Toast.makeText(this, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "No transactions found for selected date!", Toast.LENGTH_SHORT).show();
        }
    }

    /*To check single date is selected or not */
    private boolean checkSingleDate() {
        boolean isValid = false;
        // Sets or clears the field's error icon as a side effect; on failure the stored date is
        // set to empty, and on success it is read again from the field.
        if (SingleDate == null || SingleDate.equals("") || SingleDate.isEmpty()) {
            etSingleDayDate.setError("Please Select Date!");
            SingleDate = "";
        } else {
            isValid = true;
            etSingleDayDate.setError(null);
            SingleDate = etSingleDayDate.getText().toString().trim();
        }
        return isValid;
    }

    /*To check start date is selected or not */
    private boolean checkStartDate() {
        boolean isValid = false;
        // Same rule as checkSingleDate, applied to the start date field and its error icon.
        if (MultipleDaysStartDate == null || MultipleDaysStartDate.equals("") || MultipleDaysStartDate.isEmpty()) {
            etMultipleDaysStartDate.setError("Please Select Start Date!");
            MultipleDaysStartDate = "";
        } else {
            isValid = true;
            etMultipleDaysStartDate.setError(null);
            MultipleDaysStartDate = etMultipleDaysStartDate.getText().toString().trim();
        }
        return isValid;
    }

    /*To check end date is selected or not */
    private boolean checkEndDate() {
        boolean isValid = false;
        // Same rule again for the end date; submit calls this only after the start date has
        // passed.
        if (MultipleDaysEndDate == null || MultipleDaysEndDate.equals("") || MultipleDaysEndDate.isEmpty()) {
            etMultipleDaysEndDate.setError("Please Select End Date!");
            MultipleDaysEndDate = "";
        } else {
            isValid = true;
            etMultipleDaysEndDate.setError(null);
            MultipleDaysEndDate = etMultipleDaysEndDate.getText().toString().trim();
        }
        return isValid;
    }

    /**
     * Opens a date dialog starting on today's date and writes the chosen day into the end date
     * field, in the order the date preference names.
     */
    private void OpenDatePickerForMultipleDaysEndDate() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(this, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // DatePicker months count from 0, so one is added, and both parts are zero-padded
                // to two digits. For example day 5 with month index 2 becomes "05" and "03", so
                // preference "1" writes 05/03/ followed by the year and preference "2" writes
                // 03/05/ followed by the year.
                month = month + 1;
                String months;
                if (month < 10) {
                    months = "0" + month;
                } else {
                    months = String.valueOf(month);
                }
                String days;
                if (dayOfMonth < 10) {
                    days = "0" + dayOfMonth;
                } else {
                    days = String.valueOf(dayOfMonth);
                }
                // Any preference value other than "1" or "2" leaves the field unchanged.
                if (settingsPreference.getDate().matches("1")) {
                    etMultipleDaysEndDate.setText(days + "/" + months + "/" + year);
                } else if (settingsPreference.getDate().matches("2")) {
                    etMultipleDaysEndDate.setText(months + "/" + days + "/" + year);
                }
            }
        }, year, month, day);
        dialog.show();
    }

    /**
     * Same as the end-date picker, but fills the start date field.
     */
    private void OpenDatePickerForMultipleDaysStartDate() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(this, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                month = month + 1;
                String months;
                if (month < 10) {
                    months = "0" + month;
                } else {
                    months = String.valueOf(month);
                }
                String days;
                if (dayOfMonth < 10) {
                    days = "0" + dayOfMonth;
                } else {
                    days = String.valueOf(dayOfMonth);
                }
                if (settingsPreference.getDate().matches("1")) {
                    etMultipleDaysStartDate.setText(days + "/" + months + "/" + year);
                } else if (settingsPreference.getDate().matches("2")) {
                    etMultipleDaysStartDate.setText(months + "/" + days + "/" + year);
                }
            }
        }, year, month, day);
        dialog.show();
    }

    /**
     * Same as the range pickers, but fills the single-day field.
     */
    private void OpenDatePickerForSingleDate() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(this, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                month = month + 1;
                String months;
                if (month < 10) {
                    months = "0" + month;
                } else {
                    months = String.valueOf(month);
                }
                String days;
                if (dayOfMonth < 10) {
                    days = "0" + dayOfMonth;
                } else {
                    days = String.valueOf(dayOfMonth);
                }
                if (settingsPreference.getDate().matches("1")) {
                    etSingleDayDate.setText(days + "/" + months + "/" + year);
                } else if (settingsPreference.getDate().matches("2")) {
                    etSingleDayDate.setText(months + "/" + days + "/" + year);
                }
            }
        }, year, month, day);
        dialog.show();
    }

    /*Converts the shown date to the day-first form used for the database query */
    private void SingleDateForm() {
        SimpleDateFormat outputFormat, inputFormat;
        // With preference "1" the shown text is already day-first and is copied as it is.
        if (settingsPreference.getDate().matches("1")) {
            SingleDatabaseDate = etSingleDayDate.getText().toString().trim();
        } else if (settingsPreference.getDate().matches("2")) {
            // With preference "2" the text is parsed and formatted again; if parsing fails, the
            // stack trace is printed and SingleDatabaseDate keeps its earlier value, which is null
            // before the first success.
            inputFormat = new SimpleDateFormat("mm/dd/yyyy");
            try {
                // checkSingleDate has already required a non-empty date, so this test is a second
                // guard before parsing.
                if (etSingleDayDate.getText().toString().trim().length() > 0) {
                    Date date = inputFormat.parse(etSingleDayDate.getText().toString().trim());
                    outputFormat = new SimpleDateFormat("dd/mm/yyyy");
                    SingleDatabaseDate = outputFormat.format(date);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /*Converts the shown start and end dates to the day-first form used for the database query */
    private void MultipleDateForm() {
        SimpleDateFormat outputFormat, inputFormat;
        // With preference "1" both fields are copied as they are, because they are already
        // day-first.
        if (settingsPreference.getDate().matches("1")) {
            MultipleStartDatabaseDate = etMultipleDaysStartDate.getText().toString().trim();
            MultipleEndDatabaseDate = etMultipleDaysEndDate.getText().toString().trim();
        } else if (settingsPreference.getDate().matches("2")) {
            // Each end of the range has its own try block, so a parse failure on the start date
            // still lets the end date be converted.
            inputFormat = new SimpleDateFormat("mm/dd/yyyy");
            try {
                if (etMultipleDaysStartDate.getText().toString().trim().length() > 0) {
                    Date date = inputFormat.parse(etMultipleDaysStartDate.getText().toString().trim());
                    outputFormat = new SimpleDateFormat("dd/mm/yyyy");
                    MultipleStartDatabaseDate = outputFormat.format(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            inputFormat = new SimpleDateFormat("mm/dd/yyyy");
            try {
                if (etMultipleDaysEndDate.getText().toString().trim().length() > 0) {
                    Date date = inputFormat.parse(etMultipleDaysEndDate.getText().toString().trim());
                    outputFormat = new SimpleDateFormat("dd/mm/yyyy");
                    MultipleEndDatabaseDate = outputFormat.format(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always rebuilds the chart-type screen in a cleared task rather than popping the
        // back stack; super.onBackPressed is not called.
        Intent intentCharts = new Intent(ChartsFilterActivity.this, ChartsTypeActivity.class);
        intentCharts.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // finish() only marks this screen for removal, so the startActivity call after it still
        // runs.
        finish();
        startActivity(intentCharts);
    }
}
