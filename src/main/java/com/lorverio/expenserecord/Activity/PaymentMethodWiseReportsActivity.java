/*
 * Lets the user pick a payment method from a fixed four-entry spinner and either one date or a
 * start and end date, then loads the matching transactions and, if any exist, opens the PDF report
 * screen for them. Date fields are filled only through date pickers, in day-first or month-first
 * order depending on the date setting read from SettingsPreference. On submit, onClick validates
 * the inputs. A *DateForm method then turns the displayed dates into the strings passed to
 * DatabaseHandler, and a get*Data method runs the query, fills listTransaction and navigates. The
 * mode value set by the radio buttons decides which of the two paths runs.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverio.expenserecord.DatabaseUtils.DatabaseHandler;
import com.lorverio.expenserecord.Model.Transaction;
import com.lorverio.expenserecord.R;
import com.lorverio.expenserecord.SettingsPreference;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PaymentMethodWiseReportsActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;

    RadioButton rbSingleDay, rbMultipleDays;
    LinearLayout llSingleDay, llMultipleDays;

    TextInputEditText etCategory, etSingleDayDate, etMultipleDaysStartDate, etMultipleDaysEndDate;

    /**
     * isSingleOrMultiple starts as "", so submit is refused until a radio button sets it to
     * "Single" or "Multiple". The *Date strings hold text as shown in the fields, while the
     * *DatabaseDate strings hold the form passed to the database query.
     */
    String isSingleOrMultiple = "", PaymentMethodName, SingleDate, SingleDatabaseDate;
    String MultipleDaysStartDate, MultipleDaysEndDate, MultipleStartDatabaseDate, MultipleEndDatabaseDate;
    Button btnSubmit, btnViewPDF;

    DatabaseHandler databaseHandler;
    SQLiteDatabase sqLiteDatabase;
    /**
     * Reassigned on each submit, and opened and closed within getSingleDateData or
     * getMultipleDateData.
     */
    Cursor cursor;

    /**
     * Cleared at the start of each query so rows from an earlier submit are not counted; only its
     * size is used here, to decide whether to open the report.
     */
    ArrayList<Transaction> listTransaction = new ArrayList<>();
    Spinner spPaymentMethod;

    TextView tvTotalIncome, tvTotalExpense, tvTotalAmount;

    /**
     * Its getDate value picks the date order. "1" shows and queries day/month/year text as is, and
     * "2" shows month-first text and converts it before querying. Any other value leaves date
     * fields and database dates unset.
     */
    SettingsPreference settingsPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method_wise_reports);

        spPaymentMethod = findViewById(R.id.spPaymentMethod);
        // These labels are passed verbatim as the payment method name to the database queries and
        // to the report screen, so they must match the stored values.
        String[] choice = {"Cash", "Cheque", "Card", "Wallet"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, choice);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPaymentMethod.setAdapter(adapter);
        spPaymentMethod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Remembered for submit; onNothingSelected leaves the previous value in place.
                PaymentMethodName = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        tvTotalIncome = findViewById(R.id.tvTotalIncome);
        tvTotalExpense = findViewById(R.id.tvTotalExpense);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);

        settingsPreference = new SettingsPreference(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Payment Method Wise Reports");
        setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The toolbar's back arrow goes through onBackPressed, so it leads to the same place as
        // the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // With focus turned off the keyboard does not open, so these fields get text only from the
        // date picker dialogs opened by the click listeners below.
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

        // Each radio listener unchecks the other button and shows its own date panel, so only one
        // mode is active at a time. Unchecking hides that panel and records the opposite mode.
        // Both branches of both listeners show the submit button.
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

        // Submit checks the payment method first, then the mode, then the dates for that mode.
        // Each failure shows a toast or a field error and stops without querying.
        switch (view.getId()) {
            case R.id.btnSubmit:
                // PaymentMethodName stays null until the spinner reports a selection, so this
                // stops a submit made before that callback.
                if (PaymentMethodName == null || PaymentMethodName.isEmpty() || PaymentMethodName.equals("")) {
                    Toast.makeText(this, "Please Select Payment Method", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("Single Or Multiple", isSingleOrMultiple);
                    if (isSingleOrMultiple == null || isSingleOrMultiple.equals("") || isSingleOrMultiple.isEmpty()) {
                        Toast.makeText(this, "Please Select Filter Type", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isSingleOrMultiple.equals("Single")) {
                            SingleDate = etSingleDayDate.getText().toString().trim();
                            if (checkSingleDate()) {
                                Log.d("isValid", "true");
                                // Sets SingleDatabaseDate, which getSingleDateData reads, so these
                                // two calls must stay in this order.
                                SingleDateForm();
                                getSingleDateData();
                            }
                        } else if (isSingleOrMultiple.equals("Multiple")) {
                            MultipleDaysStartDate = etMultipleDaysStartDate.getText().toString().trim();
                            MultipleDaysEndDate = etMultipleDaysEndDate.getText().toString().trim();

                            // The && short-circuits, so when the start date is empty the end field
                            // is not checked and shows no error until a start date is picked.
                            if (checkStartDate() && checkEndDate()) {
                                Log.d("isValid", "true");
                                // Must run before getMultipleDateData, which reads the
                                // database-format dates set here.
                                MultipleDateForm();
                                getMultipleDateData();
                            }
                        } else {
                            // Reached only if the mode holds a value other than the two set by the
                            // radio buttons.
                            Toast.makeText(this, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.et_multiple_days_end_date:
                OpenDatePickerForMultipleDaysEndDate();
                break;
            case R.id.et_multiple_days_start_date:
                OpenDatePickerForMultipleDaysStartDate();
                break;
            case R.id.et_single_day_date:
                OpenDatePickerForSingleDate();
                break;
        }

    }

    /**
     * Queries transactions for the chosen payment method between the two database-format dates and
     * builds one Transaction per row. The report opens only when at least one row comes back;
     * otherwise a toast is shown and this screen stays.
     */
    private void getMultipleDateData() {
        listTransaction.clear();
        databaseHandler = new DatabaseHandler(PaymentMethodWiseReportsActivity.this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();
        cursor = databaseHandler.getMultipleDateWisePaymentMethodTransaction(sqLiteDatabase,PaymentMethodName,MultipleStartDatabaseDate,MultipleEndDatabaseDate);

        // Column positions 0 to 12 must match the column order of the cursor returned by
        // DatabaseHandler. The id is read as an int and turned into a string for the Transaction
        // constructor.
        if (cursor.moveToFirst()) {
            do {
                int _id = cursor.getInt(0);
                String amount = cursor.getString(1);
                String paymentMethod = cursor.getString(2);
                String transactionDate = cursor.getString(3);
                String description = cursor.getString(4);
                String chqNo = cursor.getString(5);
                String chqDate = cursor.getString(6);
                String bankName = cursor.getString(7);
                String categoryName = cursor.getString(8);
                String cardNumber = cursor.getString(9);
                String walletName = cursor.getString(10);
                String isIncomeExpense = cursor.getString(11);
                String balance = cursor.getString(12);
                Transaction transaction = new Transaction(String.valueOf(_id), amount, paymentMethod, transactionDate,
                        description, chqNo, chqDate, bankName, categoryName, cardNumber, walletName, isIncomeExpense, balance);
                listTransaction.add(transaction);
            } while (cursor.moveToNext());
        }
        // Both are closed before navigating, since the rows are already copied into
        // listTransaction.
        cursor.close();
        sqLiteDatabase.close();

        Log.d("Single List Size", String.valueOf(listTransaction.size()));

        if (listTransaction.size() > 0) {
            Intent intent = new Intent(PaymentMethodWiseReportsActivity.this, PaymentMethodWiseReportsViewPDFActivity.class);
            intent.putExtra("isSingleOrMultiple", "Multiple");
            intent.putExtra("PaymentMethodName", PaymentMethodName);
            // The report screen receives the dates as displayed in the fields, not the
            // database-format values used for the query.
            intent.putExtra("MultipleStartDate", etMultipleDaysStartDate.getText().toString().trim());
            intent.putExtra("MultipleEndDate", etMultipleDaysEndDate.getText().toString().trim());
            // These flags start the report in a cleared task, and finish removes this screen, so
            // it is not left underneath the report.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, "No transactions found for selected date range!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as getMultipleDateData, but for one database-format date, and only the displayed
     * single date is passed to the report.
     */
    private void getSingleDateData() {
        listTransaction.clear();
        // Get Data For Single Date
        databaseHandler = new DatabaseHandler(PaymentMethodWiseReportsActivity.this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();
        cursor = databaseHandler.getSingleDateWisePaymentMethodTransaction(sqLiteDatabase,PaymentMethodName,SingleDatabaseDate);

        if (cursor.moveToFirst()) {
            do {
                int _id = cursor.getInt(0);
                String amount = cursor.getString(1);
                String paymentMethod = cursor.getString(2);
                String transactionDate = cursor.getString(3);
                String description = cursor.getString(4);
                String chqNo = cursor.getString(5);
                String chqDate = cursor.getString(6);
                String bankName = cursor.getString(7);
                String categoryName = cursor.getString(8);
                String cardNumber = cursor.getString(9);
                String walletName = cursor.getString(10);
                String isIncomeExpense = cursor.getString(11);
                String balance = cursor.getString(12);
                Transaction transaction = new Transaction(String.valueOf(_id), amount, paymentMethod, transactionDate,
                        description, chqNo, chqDate, bankName, categoryName, cardNumber, walletName, isIncomeExpense, balance);
                listTransaction.add(transaction);
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();

        Log.d("Single List Size", String.valueOf(listTransaction.size()));

        if (listTransaction.size() > 0) {
            Intent intent = new Intent(PaymentMethodWiseReportsActivity.this, PaymentMethodWiseReportsViewPDFActivity.class);
            intent.putExtra("isSingleOrMultiple", "Single");
            intent.putExtra("PaymentMethodName", PaymentMethodName);
            intent.putExtra("SingleDate", etSingleDayDate.getText().toString().trim());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, "No transactions found for selected date!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rechecks the text read in onClick. An empty value shows an error on the field, resets
     * SingleDate to "" and returns false. Otherwise it clears the error, rereads the field and
     * returns true.
     */
    private boolean checkSingleDate() {
        boolean valid;
        if (SingleDate == null || SingleDate.equals("") || SingleDate.isEmpty()) {
            etSingleDayDate.setError("Please Select Date!");
            SingleDate = "";
            valid = false;
        } else {
            etSingleDayDate.setError(null);
            SingleDate = etSingleDayDate.getText().toString().trim();
            valid = true;
        }

        return valid;
    }

    /**
     * Same rule as checkSingleDate, applied to the start field.
     */
    private boolean checkStartDate() {
        boolean valid;
        if (MultipleDaysStartDate == null || MultipleDaysStartDate.equals("") || MultipleDaysStartDate.isEmpty()) {
            etMultipleDaysStartDate.setError("Please Select Start Date!");
            MultipleDaysStartDate = "";
            valid = false;
        } else {
            etMultipleDaysStartDate.setError(null);
            MultipleDaysStartDate = etMultipleDaysStartDate.getText().toString().trim();
            valid = true;
        }

        return valid;
    }

    /**
     * Same rule as checkSingleDate, applied to the end field.
     */
    private boolean checkEndDate() {
        boolean valid;
        if (MultipleDaysEndDate == null || MultipleDaysEndDate.equals("") || MultipleDaysEndDate.isEmpty()) {
            etMultipleDaysEndDate.setError("Please Select End Date!");
            MultipleDaysEndDate = "";
            valid = false;
        } else {
            etMultipleDaysEndDate.setError(null);
            MultipleDaysEndDate = etMultipleDaysEndDate.getText().toString().trim();
            valid = true;
        }

        return valid;
    }

    /**
     * Opens a picker set to today's date and writes the chosen date into the end field, in the
     * order set by the date setting.
     */
    private void OpenDatePickerForMultipleDaysEndDate() {

        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(PaymentMethodWiseReportsActivity.this,
                R.style.datepicker,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int date) {
                        // DatePicker months count from 0, so one is added; day and month are then
                        // padded to two digits. For example, day 5 of month index 2 becomes "05"
                        // and "03". That gives "05/03/" plus the year under setting "1", and
                        // "03/05/" plus the year under setting "2".
                        month = month + 1;
                        String dateFinal;
                        String monthFinal;
                        if (month < 10) {
                            monthFinal = "0" + month;
                        } else {
                            monthFinal = String.valueOf(month);
                        }

                        if (date < 10) {
                            dateFinal = "0" + date;
                        } else {
                            dateFinal = String.valueOf(date);
                        }
                        // With a date setting other than "1" or "2", the field is left unchanged.
                        if (settingsPreference.getDate().matches("1")) {
                            etMultipleDaysEndDate.setText(dateFinal + "/" + monthFinal + "/" + year);
                        } else if (settingsPreference.getDate().matches("2")) {
                            etMultipleDaysEndDate.setText(monthFinal + "/" + dateFinal + "/" + year);
                        }
                    }
                }, y, m, d);
        dialog.show();
    }

    /**
     * Same as the end-date picker, but writes to the start field.
     */
    private void OpenDatePickerForMultipleDaysStartDate() {

        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(PaymentMethodWiseReportsActivity.this,
                R.style.datepicker,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int date) {
                        month = month + 1;
                        String dateFinal;
                        String monthFinal;
                        if (month < 10) {
                            monthFinal = "0" + month;
                        } else {
                            monthFinal = String.valueOf(month);
                        }

                        if (date < 10) {
                            dateFinal = "0" + date;
                        } else {
                            dateFinal = String.valueOf(date);
                        }
                        if (settingsPreference.getDate().matches("1")) {
                            etMultipleDaysStartDate.setText(dateFinal + "/" + monthFinal + "/" + year);
                        } else if (settingsPreference.getDate().matches("2")) {
                            etMultipleDaysStartDate.setText(monthFinal + "/" + dateFinal + "/" + year);
                        }
                    }
                }, y, m, d);
        dialog.show();
    }

    /**
     * Same as the end-date picker, but writes to the single-date field.
     */
    private void OpenDatePickerForSingleDate() {

        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(PaymentMethodWiseReportsActivity.this,
                R.style.datepicker,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int date) {
                        month = month + 1;
                        String dateFinal;
                        String monthFinal;
                        if (month < 10) {
                            monthFinal = "0" + month;
                        } else {
                            monthFinal = String.valueOf(month);
                        }

                        if (date < 10) {
                            dateFinal = "0" + date;
                        } else {
                            dateFinal = String.valueOf(date);
                        }
                        if (settingsPreference.getDate().matches("1")) {
                            etSingleDayDate.setText(dateFinal + "/" + monthFinal + "/" + year);
                        } else if (settingsPreference.getDate().matches("2")) {
                            etSingleDayDate.setText(monthFinal + "/" + dateFinal + "/" + year);
                        }
                    }
                }, y, m, d);
        dialog.show();
    }

    /**
     * Under setting "1" the displayed text is used as the database date unchanged. Under setting
     * "2" the text is parsed with the first pattern and reformatted with the second. If the field
     * is empty or parsing throws, SingleDatabaseDate keeps whatever it held before, which is null
     * until the first successful conversion.
     */
    private void SingleDateForm() {
        if (settingsPreference.getDate().matches("1")) {
            SingleDatabaseDate = etSingleDayDate.getText().toString().trim();
        } else if (settingsPreference.getDate().matches("2")) {
            String pattern = "mm/dd/yyyy";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            try {
                if (etSingleDayDate.getText().toString().trim().length() > 0) {
                    Date date2 = simpleDateFormat.parse(etSingleDayDate.getText().toString().trim());

                    Format formatter = new SimpleDateFormat("dd/mm/yyyy");
                    SingleDatabaseDate = formatter.format(date2);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies the SingleDateForm rules to the start and end fields independently. Each has its own
     * try block, so a parse failure on one does not stop conversion of the other.
     */
    private void MultipleDateForm() {
        if (settingsPreference.getDate().matches("1")) {
            MultipleStartDatabaseDate = etMultipleDaysStartDate.getText().toString().trim();
            MultipleEndDatabaseDate = etMultipleDaysEndDate.getText().toString().trim();
        } else if (settingsPreference.getDate().matches("2")) {
            // Start Date
            String pattern = "mm/dd/yyyy";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            try {
                if (etMultipleDaysStartDate.getText().toString().trim().length() > 0) {
                    Date date2 = simpleDateFormat.parse(etMultipleDaysStartDate.getText().toString().trim());

                    Format formatter = new SimpleDateFormat("dd/mm/yyyy");
                    MultipleStartDatabaseDate = formatter.format(date2);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // End Date
            String pattern2 = "mm/dd/yyyy";
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(pattern2);
            try {
                if (etMultipleDaysEndDate.getText().toString().trim().length() > 0) {
                    Date dateParse = simpleDateFormat2.parse(etMultipleDaysEndDate.getText().toString().trim());

                    Format formatter2 = new SimpleDateFormat("dd/mm/yyyy");
                    MultipleEndDatabaseDate = formatter2.format(dateParse);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns to the report type menu: this screen finishes and the menu starts in a cleared task,
     * so back does not reopen this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(PaymentMethodWiseReportsActivity.this, ReportsTypeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(intent);
    }
}
