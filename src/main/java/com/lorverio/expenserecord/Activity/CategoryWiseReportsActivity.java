/*
 * Lets the user pick one category and either a single day or a start and end date, then checks
 * whether any transactions match before opening a PDF report screen. The category comes back from
 * SelectCategoryActivity through onActivityResult, which reveals the radio buttons. The radio
 * listeners set isSingleOrMultiple and show the matching date panel. The date pickers write text
 * in the user's preferred order. On submit, the chosen date text is validated, then copied or
 * reformatted into the database date fields, then used to query the database. Only a non-empty
 * result opens the report activity, which receives the category name and the displayed date text.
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

public class CategoryWiseReportsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise the category picker's reply.
     */
    private final static int CHOOSE_CATEGORY_REQUEST = 1;
    LinearLayout llRadioButtons, llSingleDay, llMultipleDays;
    Toolbar toolbar;
    /**
     * Filter mode: "Single", "Multiple", or "" before any radio button is checked. The submit
     * handler treats "" as no filter chosen.
     */
    String isSingleOrMultiple = "";
    TextInputEditText etCategory, etSingleDayDate, etMultipleDaysStartDate, etMultipleDaysEndDate;
    Button btnSubmit;
    RadioButton rbSingleDay, rbMultipleDays;
    TextView tvTotalIncome, tvTotalExpense, tvTotalAmount;
    /**
     * Date strings passed to the database query, produced from the edit text by SingleDateForm and
     * MultipleDateForm. They keep their last value if a later conversion fails or is skipped.
     */
    String SingleDatabaseDate, MultipleStartDatabaseDate, MultipleEndDatabaseDate;
    /**
     * Trimmed edit-text values read on submit, plus the category chosen in SelectCategoryActivity.
     * CategoryName, not CategoryID, is what the queries filter on.
     */
    String SingleDate, MultipleDaysStartDate, MultipleDaysEndDate, CategoryID, CategoryName;
    SettingsPreference settingsPreference;
    /**
     * Reused on every query; cleared first, so its size reflects only the latest query.
     */
    ArrayList<Transaction> listTransaction = new ArrayList<>();
    Button btnViewPDF;
    Cursor cursor;
    DatabaseHandler databaseHandler;
    SQLiteDatabase sqLiteDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_wise_reports);

        llRadioButtons = findViewById(R.id.llRadioButtons);
        etCategory = findViewById(R.id.et_category);
        tvTotalIncome = findViewById(R.id.tvTotalIncome);
        tvTotalExpense = findViewById(R.id.tvTotalExpense);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);

        settingsPreference = new SettingsPreference(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Category Wise Reports");
        // Clears the activity title so the action bar does not show it over the toolbar title set
        // just above.
        this.setTitle("");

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

        // The fields are not focusable, so tapping them never opens the keyboard; the click goes
        // to onClick, which opens the category picker or a date dialog.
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

        // The two radio buttons are kept exclusive by hand: checking one calls setChecked(false)
        // on the other, which fires that button's listener and runs its else branch. For example,
        // checking Single Day while Multiple Days is checked first makes the multiple listener
        // hide llMultipleDays and set "Single", then this branch sets "Single" again and shows
        // llSingleDay.
        rbSingleDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (rbSingleDay.isChecked()) {
                    rbMultipleDays.setChecked(false);

                    isSingleOrMultiple = "Single";
                    llSingleDay.setVisibility(View.VISIBLE);
                    btnSubmit.setVisibility(View.VISIBLE);

                } else {
                    // Reached only when this button is unchecked, which happens when Multiple Days
                    // is checked. The multiple listener then overwrites the mode with "Multiple"
                    // and shows its own panel.
                    llSingleDay.setVisibility(View.GONE);
                    isSingleOrMultiple = "Multiple";
                    btnSubmit.setVisibility(View.VISIBLE);

                }
            }
        });

        rbMultipleDays.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (rbMultipleDays.isChecked()) {
                    rbSingleDay.setChecked(false);

                    llMultipleDays.setVisibility(View.VISIBLE);
                    isSingleOrMultiple = "Multiple";
                    btnSubmit.setVisibility(View.VISIBLE);

                } else {
                    // Mirror of the single-day case: this runs when Single Day gets checked, and
                    // that listener then sets the mode and panel for a single date.
                    llMultipleDays.setVisibility(View.GONE);
                    isSingleOrMultiple = "Single";
                    btnSubmit.setVisibility(View.VISIBLE);

                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_category:
                // Sends the current CategoryID along, which is null until a category has been
                // chosen once. The reply arrives in onActivityResult under
                // CHOOSE_CATEGORY_REQUEST.
                Intent intent = new Intent(this, SelectCategoryActivity.class);
                intent.putExtra("CategoryID", CategoryID);
                startActivityForResult(intent, CHOOSE_CATEGORY_REQUEST);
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

                // isSingleOrMultiple starts as "", so submitting before choosing a radio button
                // lands in the toast below.
                if (isSingleOrMultiple != null && !isSingleOrMultiple.equals("") && !isSingleOrMultiple.isEmpty()) {

                    if (isSingleOrMultiple.equals("Single")) {
                        SingleDate = etSingleDayDate.getText().toString().trim();

                        // Order matters: SingleDateForm fills SingleDatabaseDate, which
                        // getSingleDateData then passes to the query.
                        if (checkSingleDate()) {
                            Log.d("isValid", "true");
                            SingleDateForm();
                            getSingleDateData();
                        }
                    } else if (isSingleOrMultiple.equals("Multiple")) {
                        MultipleDaysStartDate = etMultipleDaysStartDate.getText().toString().trim();
                        MultipleDaysEndDate = etMultipleDaysEndDate.getText().toString().trim();

                        // Short-circuit: if the start date is empty, checkEndDate is not called,
                        // so only the start field shows an error until it is filled.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CHOOSE_CATEGORY_REQUEST) {
            if (resultCode == RESULT_OK) {
                // The result fills both the category fields and the visible text before
                // validation. An empty or null ID or name still leaves them stored but hides the
                // radio buttons, so no date filter can be chosen.
                CategoryID = data.getStringExtra("CategoryID");
                CategoryName = data.getStringExtra("CategoryName");
                etCategory.setText(CategoryName);

                if (CategoryID != null && !CategoryID.isEmpty() && !CategoryID.equals("")) {
                    if (CategoryName != null && !CategoryName.isEmpty() && !CategoryName.equals("")) {
                        llRadioButtons.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(this, "Please Select Valid Category!", Toast.LENGTH_SHORT).show();
                        llRadioButtons.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(this, "Please Select Valid Category!", Toast.LENGTH_SHORT).show();
                    llRadioButtons.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Queries transactions for CategoryName between the two database dates, building one
     * Transaction per row. Columns 0 to 12 are read in order: column 0 as an int turned into a
     * string, and the rest as strings, so the query's column order must match the Transaction
     * constructor's parameter order.
     */
    private void getMultipleDateData() {
        listTransaction.clear();

        // A new handler and readable database are opened on each submit and closed below, once the
        // cursor has been read.
        databaseHandler = new DatabaseHandler(this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();

        cursor = databaseHandler.getMultipleDateWiseCategoryTransaction(sqLiteDatabase, CategoryName, MultipleStartDatabaseDate, MultipleEndDatabaseDate);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Transaction transaction = new Transaction(String.valueOf(cursor.getInt(0)), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5),
                        cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9),
                        cursor.getString(10), cursor.getString(11), cursor.getString(12));

                // Adding Transaction to List
                listTransaction.add(transaction);
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();

        // The list is only counted here; the report activity gets the category and the displayed
        // date text and does not receive these objects.
        Log.d("Single List Size", String.valueOf(listTransaction.size()));

        if (listTransaction.size() > 0) {
            Intent intent = new Intent(this, CategoryWiseReportsViewPDFActivity.class);
            intent.putExtra("isSingleOrMultiple", "Multiple");
            intent.putExtra("CategoryName", CategoryName);
            intent.putExtra("MultipleStartDate", etMultipleDaysStartDate.getText().toString().trim());
            intent.putExtra("MultipleEndDate", etMultipleDaysEndDate.getText().toString().trim());
            // The flags clear the task, and finish removes this screen, so the report activity
            // becomes the only one on the stack. The dates sent are the edit-text values in the
            // user's display format, not the database dates.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        } else {
            // With no rows the user stays here and can change the dates or category.
            Toast.makeText(this, "No transactions found for selected date range!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as getMultipleDateData, but for one database date; it opens the report with mode
     * "Single" and the single displayed date.
     */
    private void getSingleDateData() {
        listTransaction.clear();

        databaseHandler = new DatabaseHandler(this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();

        cursor = databaseHandler.getSingleDateWiseCategoryTransaction(sqLiteDatabase, CategoryName, SingleDatabaseDate);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Transaction transaction = new Transaction(String.valueOf(cursor.getInt(0)), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5),
                        cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9),
                        cursor.getString(10), cursor.getString(11), cursor.getString(12));

                // Adding Transaction to List
                listTransaction.add(transaction);
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();

        Log.d("Single List Size", String.valueOf(listTransaction.size()));

        if (listTransaction.size() > 0) {
            Intent intent = new Intent(this, CategoryWiseReportsViewPDFActivity.class);
            intent.putExtra("isSingleOrMultiple", "Single");
            intent.putExtra("CategoryName", CategoryName);
            intent.putExtra("SingleDate", etSingleDayDate.getText().toString().trim());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        } else {
            Toast.makeText(this, "No transactions found for selected date!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * SingleDate has already been set from the trimmed field on submit; a non-empty value clears
     * the error and re-reads the same text. An empty value shows an inline error, resets the field
     * to "" and returns false, which stops the submit.
     */
    private boolean checkSingleDate() {
        boolean isValid;
        if (SingleDate != null && !SingleDate.equals("") && !SingleDate.isEmpty()) {
            etSingleDayDate.setError(null);
            SingleDate = etSingleDayDate.getText().toString().trim();
            isValid = true;
        } else {
            etSingleDayDate.setError("Please Select Date!");
            SingleDate = "";
            isValid = false;
        }
        return isValid;
    }

    /**
     * Same check as checkSingleDate for the start field, storing the trimmed text in
     * MultipleDaysStartDate or "" when empty.
     */
    private boolean checkStartDate() {
        boolean isValid;
        if (MultipleDaysStartDate != null && !MultipleDaysStartDate.equals("") && !MultipleDaysStartDate.isEmpty()) {
            etMultipleDaysStartDate.setError(null);
            MultipleDaysStartDate = etMultipleDaysStartDate.getText().toString().trim();
            isValid = true;
        } else {
            etMultipleDaysStartDate.setError("Please Select Start Date!");
            MultipleDaysStartDate = "";
            isValid = false;
        }
        return isValid;
    }

    /**
     * Same check for the end field. It runs only when checkStartDate returned true.
     */
    private boolean checkEndDate() {
        boolean isValid;
        if (MultipleDaysEndDate != null && !MultipleDaysEndDate.equals("") && !MultipleDaysEndDate.isEmpty()) {
            etMultipleDaysEndDate.setError(null);
            MultipleDaysEndDate = etMultipleDaysEndDate.getText().toString().trim();
            isValid = true;
        } else {
            etMultipleDaysEndDate.setError("Please Select End Date!");
            MultipleDaysEndDate = "";
            isValid = false;
        }
        return isValid;
    }

    private void OpenDatePickerForMultipleDaysEndDate() {
        // The dialog opens on today's date; Calendar.MONTH is zero-based, and DatePickerDialog
        // takes it as such.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {

                // onDateSet also reports a zero-based month, so 1 is added. For example, day 5
                // with month index 2 becomes month 3, and both are zero-padded to "05" and "03".
                month = month + 1;
                String mon;
                String day1;
                if (month < 10)
                    mon = "0" + month;
                else
                    mon = String.valueOf(month);

                if (day < 10)
                    day1 = "0" + day;
                else
                    day1 = String.valueOf(day);

                // Preference "1" writes day/month/year, as in "05/03/yyyy"; "2" writes
                // month/day/year, as in "03/05/yyyy". Any other value leaves the field unchanged.
                // matches takes a regex, which for these plain digits works like an equality test.
                if (settingsPreference.getDate().matches("1")) {
                    etMultipleDaysEndDate.setText(day1 + "/" + mon + "/" + year);
                } else if (settingsPreference.getDate().matches("2")) {
                    etMultipleDaysEndDate.setText(mon + "/" + day1 + "/" + year);
                }
            }
        }
                , year, month, day);
        dialog.show();
    }

    /**
     * Same as the end-date picker, but writes into the start-date field.
     */
    private void OpenDatePickerForMultipleDaysStartDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {

                month = month + 1;
                String mon;
                String day1;
                if (month < 10)
                    mon = "0" + month;
                else
                    mon = String.valueOf(month);

                if (day < 10)
                    day1 = "0" + day;
                else
                    day1 = String.valueOf(day);

                if (settingsPreference.getDate().matches("1")) {
                    etMultipleDaysStartDate.setText(day1 + "/" + mon + "/" + year);
                } else if (settingsPreference.getDate().matches("2")) {
                    etMultipleDaysStartDate.setText(mon + "/" + day1 + "/" + year);
                }
            }
        }
                , year, month, day);
        dialog.show();
    }

    /**
     * Same padding and ordering as the multi-day pickers, writing into the single-date field.
     */
    private void OpenDatePickerForSingleDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {

                month = month + 1;
                String mon;
                String day1;
                if (month < 10)
                    mon = "0" + month;
                else
                    mon = String.valueOf(month);

                if (day < 10)
                    day1 = "0" + day;
                else
                    day1 = String.valueOf(day);

                if (settingsPreference.getDate().matches("1")) {
                    etSingleDayDate.setText(day1 + "/" + mon + "/" + year);
                } else if (settingsPreference.getDate().matches("2")) {
                    etSingleDayDate.setText(mon + "/" + day1 + "/" + year);
                }
            }
        }
                , year, month, day);
        dialog.show();
    }

    /**
     * Fills SingleDatabaseDate for the query. With preference "1" the displayed text is used as
     * is. With "2" the text is parsed with sdfSource and formatted again with sdfDestination.
     */
    private void SingleDateForm() {
        if (settingsPreference.getDate().matches("1")) {

            SingleDatabaseDate = etSingleDayDate.getText().toString().trim();

        } else if (settingsPreference.getDate().matches("2")) {

            SimpleDateFormat sdfSource = new SimpleDateFormat("mm/dd/yyyy");

            try {
                // Empty text skips the conversion. A ParseException is only printed, so in either
                // case SingleDatabaseDate keeps whatever it held before, which is null on first
                // use.
                if (etSingleDayDate.getText().toString().trim().length() > 0) {
                    Date date = sdfSource.parse(etSingleDayDate.getText().toString().trim());
                    SimpleDateFormat sdfDestination = new SimpleDateFormat("dd/mm/yyyy");
                    SingleDatabaseDate = sdfDestination.format(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the start and end database dates the same way SingleDateForm fills the single one. The
     * two conversions have separate try blocks, so a failure on the start date does not stop the
     * end date from being converted.
     */
    private void MultipleDateForm() {
        if (settingsPreference.getDate().matches("1")) {

            MultipleStartDatabaseDate = etMultipleDaysStartDate.getText().toString().trim();
            MultipleEndDatabaseDate = etMultipleDaysEndDate.getText().toString().trim();

        } else if (settingsPreference.getDate().matches("2")) {
            SimpleDateFormat sdfSource = new SimpleDateFormat("mm/dd/yyyy");

            try {
                if (etMultipleDaysStartDate.getText().toString().trim().length() > 0) {
                    Date date = sdfSource.parse(etMultipleDaysStartDate.getText().toString().trim());
                    SimpleDateFormat sdfDestination = new SimpleDateFormat("dd/mm/yyyy");
                    MultipleStartDatabaseDate = sdfDestination.format(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat sdfSource2 = new SimpleDateFormat("mm/dd/yyyy");
            try {
                if (etMultipleDaysEndDate.getText().toString().trim().length() > 0) {
                    Date date = sdfSource2.parse(etMultipleDaysEndDate.getText().toString().trim());
                    SimpleDateFormat sdfDestination = new SimpleDateFormat("dd/mm/yyyy");
                    MultipleEndDatabaseDate = sdfDestination.format(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back, including the toolbar arrow, always returns to ReportsTypeActivity in a cleared task
     * rather than popping the stack. finish runs before startActivity, and this screen is
     * discarded either way.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ReportsTypeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(intent);
    }
}
