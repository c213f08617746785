/*
 * Shows the transactions of one day or of a date range, with income, expense and net totals, and
 * exports them as a PDF or an XLSX file that it then opens in an external viewer. onCreate reads
 * the filter from the launching intent and converts the chosen date or dates into the form the
 * database queries take. It then loads rows into the shared listTransaction and fills the three
 * total views. A tap on either export button records the wanted format in isFromPDF and checks
 * storage permission; then, at once or after the permission callback, it builds a timestamped file
 * name and writes the file. The PDF export reads its totals back from the on-screen text views, so
 * the data load has to run before an export.
 */
package com.lorverio.expenserecord.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverio.expenserecord.Adapter.TransactionWiseReportsAdapter;
import com.lorverio.expenserecord.DatabaseUtils.DatabaseHandler;
import com.lorverio.expenserecord.FileUtils;
import com.lorverio.expenserecord.LogUtils;
import com.lorverio.expenserecord.Model.Transaction;
import com.lorverio.expenserecord.R;
import com.lorverio.expenserecord.SettingsPreference;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Activity behind the report screen. It is its own click listener for the two export buttons, and
 * all report state lives in instance fields shared between loading and exporting.
 */
@SuppressWarnings("ALL")
public class TransactionWiseReportsViewPDFActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout llTransactionWiseReportsPDF;

    /**
     * Filter mode from the intent extra. Only "Single" and "Multiple" lead to a data load, and it
     * stays "" when the extra is absent.
     */
    String isSingleOrMultiple = "";
    FloatingActionButton fabGeneratePdf, fabGenerateXls;
    ScrollView scrollView;

    TextView tvTotalIncome, tvTotalExpense, tvTotalAmount,tvReportTitle;
    /**
     * Absolute paths of the last written PDF and XLSX, set by GeneratePdf and GenerateXls before
     * they write.
     */
    String absolutePath,xlsAbsolutePath;

    SettingsPreference settingsPreference;

    LinearLayout llTransactions;
    private Bitmap bitmap;
    /**
     * Full paths of the last PDF and XLSX, built from the app directory and the timestamped file
     * name.
     */
    String path,xlsPath;


    Button btnGeneratePDF;

    /**
     * Request code that ties the storage permission request to its result in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST = 100;

    /**
     * Dates as received from the intent. They are also used verbatim in the report title.
     */
    String SingleDate, MultipleDaysStartDate, MultipleDaysEndDate;
    /**
     * Dates in the form passed to the DatabaseHandler queries, filled by SingleDateForm and
     * MultipleDateForm. They stay null if the date setting is neither "1" nor "2", the input is
     * blank or parsing fails.
     */
    String SingleDatabaseDate, MultipleStartDatabaseDate, MultipleEndDatabaseDate;

    SQLiteDatabase sqLiteDatabase;
    Cursor cursor;
    LinearLayout llNoSingleDateTransaction;
    DatabaseHandler databaseHandler;

    Transaction transaction;
    /**
     * Rows of the current report. The two data methods fill it, and the adapter and both exporters
     * read it, so an export always reflects the last load.
     */
    ArrayList<Transaction> listTransaction = new ArrayList<Transaction>();
    /**
     * Built once over listTransaction, so reloading the list and calling notifyDataSetChanged
     * refreshes this same adapter.
     */
    TransactionWiseReportsAdapter transactionWiseReportsAdapter = new TransactionWiseReportsAdapter(listTransaction);
    RecyclerView rvTransaction;

    /**
     * Chosen export format. It is kept in a field because the permission result arrives in a
     * separate callback that must still know whether to build the PDF or the XLSX.
     */
    boolean isFromPDF = false;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_wise_reports_view_pdf);

        getSupportActionBar().hide();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        scrollView = findViewById(R.id.scrollView);

        llTransactionWiseReportsPDF = findViewById(R.id.llTransactionWiseReportsPDF);

        fabGeneratePdf = findViewById(R.id.fabGeneratePdf);
        fabGenerateXls= findViewById(R.id.fabGenerateXls);

        fabGeneratePdf.setOnClickListener(this);
        fabGenerateXls.setOnClickListener(this);

        tvTotalIncome = findViewById(R.id.tvTotalIncome);
        tvTotalExpense = findViewById(R.id.tvTotalExpense);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);
        tvReportTitle = findViewById(R.id.tvReportTitle);


        settingsPreference = new SettingsPreference(TransactionWiseReportsViewPDFActivity.this);
        rvTransaction = findViewById(R.id.rVTransactions);
        LinearLayoutManager linearLayoutManagerVertical = new LinearLayoutManager(TransactionWiseReportsViewPDFActivity.this);
        rvTransaction.setLayoutManager(linearLayoutManagerVertical);

        final Intent intent = getIntent();

        // Without the extra nothing is loaded and no message appears, and the total views keep
        // whatever the layout defines.
        if (intent.hasExtra("isSingleOrMultiple")) {
            isSingleOrMultiple = intent.getStringExtra("isSingleOrMultiple");

            // The equals("") and isEmpty() checks test the same condition; a null or empty mode
            // shows the "Please Select Filter Type" toast.
            if (isSingleOrMultiple != null && !isSingleOrMultiple.equals("") && !isSingleOrMultiple.isEmpty()) {

                if (isSingleOrMultiple.equals("Single")) {
                    SingleDate = intent.getStringExtra("SingleDate");

                    Log.d("isValid", "true");
                    // SingleDateForm must run first because getSingleDateData queries with
                    // SingleDatabaseDate, which only the form method sets.
                    SingleDateForm();
                    getSingleDateData();
                    // The title shows the date as the user passed it, not the converted database
                    // form.
                    tvReportTitle.setText("Transaction Wise Report - " + SingleDate);

                } else if (isSingleOrMultiple.equals("Multiple")) {
                    MultipleDaysStartDate = intent.getStringExtra("MultipleStartDate");
                    MultipleDaysEndDate = intent.getStringExtra("MultipleEndDate");

                    Log.d("isValid", "true");
                    // Same order for a range: MultipleDateForm fills both database dates before
                    // getMultipleDateData queries with them.
                    MultipleDateForm();
                    getMultipleDateData();

                   tvReportTitle.setText("Transaction Wise Report - From " + MultipleDaysStartDate + " To " + MultipleDaysEndDate);
                }

                else {
                    // Any mode other than "Single" or "Multiple" loads nothing and shows a generic
                    // error toast.
                    Toast.makeText(this, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            else {
                Toast.makeText(this, "Please Select Filter Type", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Loads every transaction between the two converted dates into listTransaction and rebinds the
     * list. It then fills the total views from separate income and expense sums, recomputing the
     * totals only when at least one row came back.
     */
    private void getMultipleDateData() {

        // Clearing first makes a repeated load replace the rows instead of appending to them; the
        // adapter's idCount is reset to 1 alongside.
        listTransaction.clear();
        transactionWiseReportsAdapter.idCount = 1;

        String transaction_id, amount, payment_method, transaction_date, description, chqno, chqdate, selected_bank_name, selected_category_name, selected_card_number, selected_wallet_name, is_income_expense, balance;

        databaseHandler = new DatabaseHandler(TransactionWiseReportsViewPDFActivity.this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();
        // Cursor columns are read by position below, so the column order 0 to 12 of this query
        // must match the Transaction constructor arguments: id, amount, payment method, date,
        // description, chqno, chqdate, bank, category, card, wallet, income/expense flag, balance.
        cursor = databaseHandler.getMultipleDateWiseTransaction(sqLiteDatabase, MultipleStartDatabaseDate, MultipleEndDatabaseDate);

        if (cursor.moveToFirst()) {
            do {
                // Only the id is read as an int and turned into text. Every other column is read
                // as a string, so a NULL column arrives as null in the Transaction.
                transaction_id = String.valueOf(cursor.getInt(0));
                amount = cursor.getString(1);
                payment_method = cursor.getString(2);
                transaction_date = cursor.getString(3);
                description = cursor.getString(4);
                chqno = cursor.getString(5);
                chqdate = cursor.getString(6);
                selected_bank_name = cursor.getString(7);
                selected_category_name = cursor.getString(8);
                selected_card_number = cursor.getString(9);
                selected_wallet_name = cursor.getString(10);
                is_income_expense = cursor.getString(11);
                balance = cursor.getString(12);

                Transaction transaction = new Transaction(transaction_id, amount, payment_method, transaction_date, description, chqno, chqdate, selected_bank_name, selected_category_name, selected_card_number, selected_wallet_name, is_income_expense, balance);
                listTransaction.add(transaction);

            } while (cursor.moveToNext());
        }
        // Cursor and database are closed before the adapter is refreshed, so nothing later may
        // read from this cursor.
        cursor.close();
        sqLiteDatabase.close();

        // Setting the adapter again after notifyDataSetChanged makes sure the RecyclerView is
        // bound on the first load too.
        transactionWiseReportsAdapter.notifyDataSetChanged();
        rvTransaction.setAdapter(transactionWiseReportsAdapter);

        Log.d("Single List Size", String.valueOf(listTransaction.size()));

        // With no rows the total views are left untouched, keeping the previous or layout text,
        // and the PDF export reads those texts as they are.
        if (listTransaction.size() > 0) {

            double getTotalIncome, getTotalExpense, getTotalAmount;

            databaseHandler = new DatabaseHandler(TransactionWiseReportsViewPDFActivity.this);
            // The sums come back as text and are null when nothing matches; null is treated as 0
            // below.
            String TotalIncome = databaseHandler.getMultipleTotalIncome(MultipleStartDatabaseDate, MultipleEndDatabaseDate);

            String TotalExpense = databaseHandler.getMultipleTotalExpense(MultipleStartDatabaseDate, MultipleEndDatabaseDate);

            // Each sum is formatted with two decimals and prefixed with the currency symbol and a
            // space when a symbol is set. For example, income "1300.5" with symbol "$" becomes "$
            // 1300.50".
            if (TotalIncome == null) {
                getTotalIncome = 0;

                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                decimalFormat.setMaximumFractionDigits(2);
                String NewTotalIncome = decimalFormat.format(getTotalIncome);

                if (settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalIncome.setText(settingsPreference.getCurrencySymbol() + " " + NewTotalIncome);
                } else {
                    tvTotalIncome.setText(NewTotalIncome);
                }
            } else {
                // A non-numeric sum string makes parseDouble throw NumberFormatException, which
                // nothing in this method catches.
                getTotalIncome = Double.parseDouble(TotalIncome);

                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                decimalFormat.setMaximumFractionDigits(2);
                String NewTotalIncome = decimalFormat.format(getTotalIncome);

                if (settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalIncome.setText(settingsPreference.getCurrencySymbol() + " " + NewTotalIncome);
                } else {
                    tvTotalIncome.setText(NewTotalIncome);
                }
            }

            if (TotalExpense == null) {
                getTotalExpense = 0;

                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                decimalFormat.setMaximumFractionDigits(2);
                String NewTotalExpense = decimalFormat.format(getTotalExpense);

                if (settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalExpense.setText(settingsPreference.getCurrencySymbol() + " " + NewTotalExpense);
                } else {
                    tvTotalExpense.setText(NewTotalExpense);
                }
            } else {
                getTotalExpense = Double.parseDouble(TotalExpense);

                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                decimalFormat.setMaximumFractionDigits(2);
                String NewTotalExpense = decimalFormat.format(getTotalExpense);

                if (settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalExpense.setText(settingsPreference.getCurrencySymbol() + " " + NewTotalExpense);
                } else {
                    tvTotalExpense.setText(NewTotalExpense);
                }
            }

            // Net balance, e.g. income 1500 and expense 200.25 give 1299.75. A larger expense
            // gives a negative value that DecimalFormat prints with its minus sign, such as
            // "-120.00".
            getTotalAmount = getTotalIncome - getTotalExpense;

            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            decimalFormat.setMaximumFractionDigits(2);
            String NewTotalAmount = decimalFormat.format(getTotalAmount);

            // All three sign branches set the same text and differ only in the log message, so the
            // sign is carried by the formatted number itself.
            if (getTotalAmount > 0) {
                if (settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalAmount.setText(settingsPreference.getCurrencySymbol() + " " + NewTotalAmount);
                } else {
                    tvTotalAmount.setText(NewTotalAmount);
                }
                Log.d("inside if", "yes");

            } else if (getTotalAmount == 0) {
                if (settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalAmount.setText(settingsPreference.getCurrencySymbol() + " " + NewTotalAmount);
                } else {
                    tvTotalAmount.setText(NewTotalAmount);
                }
                Log.d("inside else if", "yes");

            } else {
                if (settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalAmount.setText(settingsPreference.getCurrencySymbol() + " " + NewTotalAmount);
                } else {
                    tvTotalAmount.setText(NewTotalAmount);
                }
                Log.d("inside else", "yes");
            }

        }

    }

    /**
     * Same steps as getMultipleDateData for one day: it queries with SingleDatabaseDate, rebuilds
     * the list, then fills the totals from the single-date sums.
     */
    private void getSingleDateData() {

        listTransaction.clear();
        transactionWiseReportsAdapter.idCount = 1;

        String transaction_id, amount, payment_method, transaction_date, description, chqno, chqdate, selected_bank_name, selected_category_name, selected_card_number, selected_wallet_name, is_income_expense, balance;
        databaseHandler = new DatabaseHandler(TransactionWiseReportsViewPDFActivity.this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();
        // As with the range query, columns are read by position, so the query's column order must
        // match the indices below.
        cursor = databaseHandler.getSingleDateWiseTransaction(sqLiteDatabase, SingleDatabaseDate);

        if (cursor.moveToFirst()) {
            do {
                transaction_id = String.valueOf(cursor.getInt(0));
                amount = cursor.getString(1);
                payment_method = cursor.getString(2);
                transaction_date = cursor.getString(3);
                description = cursor.getString(4);
                chqno = cursor.getString(5);
                chqdate = cursor.getString(6);
                selected_bank_name = cursor.getString(7);
                selected_category_name = cursor.getString(8);
                selected_card_number = cursor.getString(9);
                selected_wallet_name = cursor.getString(10);
                is_income_expense = cursor.getString(11);
                balance = cursor.getString(12);

                Transaction transaction = new Transaction(transaction_id, amount, payment_method, transaction_date, description, chqno, chqdate, selected_bank_name, selected_category_name, selected_card_number, selected_wallet_name, is_income_expense, balance);
                listTransaction.add(transaction);

            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();

        transactionWiseReportsAdapter.notifyDataSetChanged();
        rvTransaction.setAdapter(transactionWiseReportsAdapter);

        Log.d("Single List Size", String.valueOf(listTransaction.size()));

        // No rows leaves the totals as they were. When rows exist, each total is formatted with
        // two decimals and the optional symbol prefix.
        if (listTransaction.size() > 0) {

            double getTotalIncome, getTotalExpense, getTotalAmount;

            databaseHandler = new DatabaseHandler(TransactionWiseReportsViewPDFActivity.this);
            // Null sums count as 0, which formats as "0.00".
            String TotalIncome = databaseHandler.getSingleDateTotalIncome(SingleDatabaseDate);

            String TotalExpense = databaseHandler.getSingleTotalExpense(SingleDatabaseDate);

            if (TotalIncome == null) {
                getTotalIncome = 0;

                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                decimalFormat.setMaximumFractionDigits(2);
                String NewTotalIncome = decimalFormat.format(getTotalIncome);

                if (settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalIncome.setText(settingsPreference.getCurrencySymbol() + " " + NewTotalIncome);
                } else {
                    tvTotalIncome.setText(NewTotalIncome);
                }
            } else {
                getTotalIncome = Double.parseDouble(TotalIncome);

                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                decimalFormat.setMaximumFractionDigits(2);
                String NewTotalIncome = decimalFormat.format(getTotalIncome);

                if (settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalIncome.setText(settingsPreference.getCurrencySymbol() + " " + NewTotalIncome);
                } else {
                    tvTotalIncome.setText(NewTotalIncome);
                }
            }

            if (TotalExpense == null) {
                getTotalExpense = 0;

                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                decimalFormat.setMaximumFractionDigits(2);
                String NewTotalExpense = decimalFormat.format(getTotalExpense);

                if (settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalExpense.setText(settingsPreference.getCurrencySymbol() + " " + NewTotalExpense);
                } else {
                    tvTotalExpense.setText(NewTotalExpense);
                }
            } else {
                getTotalExpense = Double.parseDouble(TotalExpense);

                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                decimalFormat.setMaximumFractionDigits(2);
                String NewTotalExpense = decimalFormat.format(getTotalExpense);

                if (settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalExpense.setText(settingsPreference.getCurrencySymbol() + " " + NewTotalExpense);
                } else {
                    tvTotalExpense.setText(NewTotalExpense);
                }
            }

            // Example: income 0 and expense 75.5 give -75.5, shown as "-75.50", with the symbol
            // prefixed when one is set.
            getTotalAmount = getTotalIncome - getTotalExpense;

            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            decimalFormat.setMaximumFractionDigits(2);
            String NewTotalAmount = decimalFormat.format(getTotalAmount);

            if (getTotalAmount > 0) {
                if (settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalAmount.setText(settingsPreference.getCurrencySymbol() + " " + NewTotalAmount);
                } else {
                    tvTotalAmount.setText(NewTotalAmount);
                }
                Log.d("inside if", "yes");

            } else if (getTotalAmount == 0) {
                if (settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalAmount.setText(settingsPreference.getCurrencySymbol() + " " + NewTotalAmount);
                } else {
                    tvTotalAmount.setText(NewTotalAmount);
                }
                Log.d("inside else if", "yes");

            } else {
                if (settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalAmount.setText(settingsPreference.getCurrencySymbol() + " " + NewTotalAmount);
                } else {
                    tvTotalAmount.setText(NewTotalAmount);
                }
                Log.d("inside else", "yes");
            }

        }
    }

    /**
     * Converts SingleDate into SingleDatabaseDate according to the date setting. "1" passes the
     * date through unchanged; "2" parses it with the first pattern and reformats it with the
     * second.
     */
    private void SingleDateForm() {

        // matches() is a whole-string regex match, which for these plain digits behaves like
        // equals. Any other setting value leaves SingleDatabaseDate unset.
        if (settingsPreference.getDate().matches("1")) {
            SingleDatabaseDate = SingleDate;

        } else if (settingsPreference.getDate().matches("2")) {
            SimpleDateFormat myFormat = new SimpleDateFormat("mm/dd/yyyy");
            try {
                // A blank date is skipped, so SingleDatabaseDate keeps its earlier value (null on
                // first use). A ParseException is only printed and has the same effect.
                if (SingleDate.trim().length() > 0) {
                    Date myDate = myFormat.parse(SingleDate.trim());
                    SimpleDateFormat format = new SimpleDateFormat("dd/mm/yyyy");
                    SingleDatabaseDate = format.format(myDate);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Range version of SingleDateForm. Setting "1" passes both dates through after trimming them,
     * unlike the single-date path, which does not trim.
     */
    private void MultipleDateForm() {

        if (settingsPreference.getDate().matches("1")) {
            MultipleStartDatabaseDate = MultipleDaysStartDate.trim();
            MultipleEndDatabaseDate = MultipleDaysEndDate.trim();

        } else if (settingsPreference.getDate().matches("2")) {
            SimpleDateFormat myFormat = new SimpleDateFormat("mm/dd/yyyy");
            try {
                if (MultipleDaysStartDate.trim().length() > 0) {
                    Date myDate = myFormat.parse(MultipleDaysStartDate.trim());
                    SimpleDateFormat format = new SimpleDateFormat("dd/mm/yyyy");
                    MultipleStartDatabaseDate = format.format(myDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The end date gets its own parser and its own try, so a start date that fails to
            // parse does not stop the end date from being converted.
            SimpleDateFormat myFormat1 = new SimpleDateFormat("mm/dd/yyyy");
            try {
                if (MultipleDaysEndDate.trim().length() > 0) {
                    Date myDate1 = myFormat1.parse(MultipleDaysEndDate.trim());
                    SimpleDateFormat format = new SimpleDateFormat("dd/mm/yyyy");
                    MultipleEndDatabaseDate = format.format(myDate1);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons only record the format and go through getPermission, which either writes
        // the file at once or leaves it to the permission result.
        switch (v.getId()) {
            case R.id.fabGeneratePdf:
                try {
                    // Must be set before getPermission, since the format is read again in
                    // onRequestPermissionsResult after the asynchronous request.
                    isFromPDF=true;
                    getPermission();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;


            case R.id.fabGenerateXls:
                try {
                    isFromPDF=false;
                    getPermission();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Writes the requested file directly on releases before API 23 or when storage access is
     * already granted. Otherwise it asks for both storage permissions and leaves the writing to
     * onRequestPermissionsResult.
     */
    private void getPermission() throws IOException {
        //storage permissions must be requested at runtime from API 23 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request is made only when both permissions are missing; if either one is already
            // granted, the export proceeds directly.
            if (ContextCompat.checkSelfPermission(TransactionWiseReportsViewPDFActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(TransactionWiseReportsViewPDFActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //if permission not granted then fire request for permission
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST);

            } else {
                if (isFromPDF){
                    createPdf();
                }
                else {
                    createXls();
                }
            }
        } else {
            if (isFromPDF){
                createPdf();
            }
            else {
                createXls();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST) {
            // Export runs only when both results are present and granted. Any denial, or a result
            // array with fewer than two entries, shows the denial toast and writes nothing.
            if (grantResults.length > 1 && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {

                if (isFromPDF) {
                    createPdf();
                }
                else {
                    // createXls declares IOException, so it is caught here because this callback
                    // cannot throw it; the PDF path handles its own errors inside GeneratePdf.
                    try {
                        createXls();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(this, "Permission denied by the user!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void createXls () throws IOException {
        // Builds the XLSX file name from the current local time, so the name carries the timestamp
        // with its spaces and colons between "Transaction_Wise_Report_" and ".xlsx".
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String DATE = sdf.format(calendar.getTime());
        Log.d("Date", "DATE : " + DATE);

        String xlsFile = "Transaction_Wise_Report_" + DATE + ".xlsx";
        // The app path from FileUtils is joined without adding a separator, so it has to end with
        // one for the file to land inside that directory.
        xlsPath = FileUtils.getAppPath(TransactionWiseReportsViewPDFActivity.this) + xlsFile;

        GenerateXls(xlsPath, xlsFile);

    }
    /**
     * Same naming as createXls with a ".pdf" suffix. The path field and the argument passed to
     * GeneratePdf are built from the same timestamp and parts, so both name the same file.
     */
    private void createPdf() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String DATE = sdf.format(calendar.getTime());
        Log.d("Date", "DATE : " + DATE);

        String pdfFile = "Transaction_Wise_Report_" + DATE + ".pdf";
        path = FileUtils.getAppPath(TransactionWiseReportsViewPDFActivity.this) + pdfFile;

        GeneratePdf(FileUtils.getAppPath(TransactionWiseReportsViewPDFActivity.this) +"Transaction_Wise_Report_" + DATE +".pdf");

    }

    /**
     * Writes the report as a single-sheet workbook: a styled header row, then one row per
     * transaction with date, category, income, expense and description. It then opens the result
     * in an XLSX viewer.
     */
    private void GenerateXls(String xlsPath, String xlsFile) throws IOException {
        final File file = new File(xlsPath);

        // An existing file is only logged; the FileOutputStream below overwrites it.
        if (file.exists()) {
            Log.d("File Already Exist", "File Already Exist");
        }

        xlsAbsolutePath=file.getAbsolutePath();

        // Column 0 has an empty header and is never filled in data rows. Data starts at column 1
        // to line up with these headers.
        String[] headers = {"", "Date", "Category", "Income", "Expense", "Description"};

        Workbook workbook = new XSSFWorkbook();//creating a workbook
        workbook.getCreationHelper();

        Sheet sheet = workbook.createSheet("Transaction Wise Report");//create a sheet

        Font headerFont = workbook.createFont();//to change the style and color the font
        headerFont.setBold(true);
        headerFont.setFontHeightInPoints((short) 12);
        headerFont.setColor(IndexedColors.ROYAL_BLUE.getIndex());

        CellStyle headerCellStyle = workbook.createCellStyle();//create the instance of the class
        headerCellStyle.setFont(headerFont);//set the font object in CellStyle object

        // Create a Row
        Row headerRow = sheet.createRow(0);//create the row(used for columns) to the sheet

        // Creating cells for the row to insert data
        for (int i = 0; i < headers.length; i++) {
            Cell cell = headerRow.createCell(i);
            cell.setCellValue(headers[i]);
            cell.setCellStyle(headerCellStyle);
        }

        // With an empty list no file is written and no viewer starts, and no message tells the
        // user so.
        if (listTransaction.size() > 0) {

            int rowNum = 1;

            for (Transaction transaction : listTransaction) {
                // Row 0 holds the headers, so data rows start at 1 and increase by one per
                // transaction.
                Row row = sheet.createRow(rowNum++);
                row.createCell(1).setCellValue(transaction.getTransaction_date());
                row.createCell(2).setCellValue(transaction.getSelected_category_name());

                Font font =workbook.createFont();
                font.setColor(IndexedColors.GREEN.getIndex());

                CellStyle cellStyle=workbook.createCellStyle();
                cellStyle.setFont(font);

                // Flag "1" puts the amount in the Income column and flag "0" in the Expense
                // column, with "-" in the other one; any other flag leaves "-" in both, and a null
                // flag makes equals throw NullPointerException. The amount is written as text,
                // e.g. "250" with currency "USD" becomes "250 USD".
                if (transaction.getIs_income_expense().equals("1")){
                    if (settingsPreference.getCurrency() != null && !settingsPreference.getCurrency().isEmpty() && !settingsPreference.getCurrency().equals("")) {
                        row.createCell(3).setCellValue(transaction.getAmount() + " " + settingsPreference.getCurrency());
                    } else{
                        row.createCell(3).setCellValue(transaction.getAmount());
                    }
                }

                else {
                    row.createCell(3).setCellValue("-");
                }

                Font font1 =workbook.createFont();
                font1.setColor(IndexedColors.RED.getIndex());

                CellStyle cellStyle1=workbook.createCellStyle();
                cellStyle1.setFont(font1);

                if (transaction.getIs_income_expense().equals("0")){
                    if (settingsPreference.getCurrency() != null && !settingsPreference.getCurrency().isEmpty() && !settingsPreference.getCurrency().equals("")) {
                        row.createCell(4).setCellValue(transaction.getAmount() + " " + settingsPreference.getCurrency());
                    } else{
                       row.createCell(4).setCellValue(transaction.getAmount());
                    }
                }

                else {
                    row.createCell(4).setCellValue("-");
                }

                // A null or empty description is written as "-", so column 5 is never left blank.
                if (transaction.getDescription()!=null && !transaction.getDescription().equals("") && !transaction.getDescription().isEmpty()){
                    row.createCell(5).setCellValue(transaction.getDescription());
                }

                else {
                    row.createCell(5).setCellValue("-");
                }

            }//end for

            // Narrow the empty first column
            for (int i = 0; i < headers.length; i++) {
                sheet.setColumnWidth(0, 10 );
            }

            // Write the output to a file
            FileOutputStream fileOut = new FileOutputStream(file);
            // The workbook is written in full before the stream and the workbook are closed. An
            // IOException from write or close propagates to createXls and its callers.
            workbook.write(fileOut);
            fileOut.close();

            // Closing the workbook
            workbook.close();

            // The file is checked again after writing. The viewer intent carries the XLSX MIME
            // type, and a missing viewer is reported by a toast instead of ending the activity.
            final File fileXls = new File(xlsPath);
            if (fileXls.exists()) {
                Intent target = new Intent(Intent.ACTION_VIEW);
                target.setDataAndType(Uri.fromFile(fileXls), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                try {
                    startActivity(target);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TransactionWiseReportsViewPDFActivity.this, "No Application available to view xls", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(TransactionWiseReportsViewPDFActivity.this, "File Does Not Exist!", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Builds the PDF with iText: header image, centred title, a four-column transaction table and
     * a totals table. It then closes the document and opens it in a PDF viewer. Errors from fonts,
     * the file or the document are logged, not shown.
     */
    public void GeneratePdf(String pdfPath) {
        final File file = new File(pdfPath);

        if (file.exists()) {
            Log.d("File Already Exist", "File Already Exist");
        }

        absolutePath=file.getAbsolutePath();

        try {
            // new Document() uses iText's default page size, A4, so the setPageSize call below
            // keeps that same size.
            Document document = new Document();
            // The writer must be attached before open() so that everything added afterwards
            // streams into the file at pdfPath.
            PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("Expense Record");
            document.addCreator("Ledgerline Apps");

            BaseColor colorAccent = new BaseColor(0, 153, 204, 255);
            float fntSize;

            // Fonts are loaded by this asset path and embedded in the PDF (last argument true). A
            // missing font file throws and ends the method in the IOException catch.
            BaseFont font_muli_extrabold = BaseFont.createFont("assets/font/muli_extrabold.ttf", "UTF-8", true);
            LineSeparator l1 = new LineSeparator();
            l1.setLineColor(new BaseColor(0, 0, 0, 40));

            //Inserting Image in PDF
            try {
                // The header asset is decoded to a bitmap and re-encoded as PNG bytes because
                // iText's Image takes raw image bytes, not an Android Bitmap. The quality value
                // 100 has no effect for lossless PNG.
                AssetManager assetManager = getAssets();
                InputStream istr = assetManager.open("pdf_header.png");
                Bitmap bitmap = BitmapFactory.decodeStream(istr);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                Image image = Image.getInstance(stream.toByteArray());
                document.add(image);

            } catch (IOException e) {
                // An IOException while reading the header asset returns at once, so no title or
                // table is added and no viewer is started.
                return;
            }

            document.add(new Paragraph("\n\n"));

            fntSize = 26.0f;
            com.itextpdf.text.Font titleFont = new com.itextpdf.text.Font(font_muli_extrabold, fntSize, com.itextpdf.text.Font.NORMAL, BaseColor.BLACK);
            // The title is taken from tvReportTitle, so it matches the on-screen heading set in
            // onCreate.
            Chunk titleChunk = new Chunk(tvReportTitle.getText().toString().trim(), titleFont);

            Paragraph titlePara = new Paragraph(titleChunk);
            titlePara.setAlignment(Element.ALIGN_CENTER);
            document.add(titlePara);

            //LineSeparator for heading
            LineSeparator ls = new LineSeparator();
            // Alpha 0 makes the separator invisible, so these empty paragraph and line pairs only
            // add vertical space before the table.
            ls.setLineColor(new BaseColor(0, 0, 0, 0));
            document.add(new Paragraph(""));
            document.add(new Chunk(ls));
            document.add(new Paragraph(""));

            Paragraph paragraph = new Paragraph();
            PdfPTable table = new PdfPTable(2);
            table.setWidthPercentage(120);

            LineSeparator ls1 = new LineSeparator();
            ls1.setLineColor(new BaseColor(0, 0, 0, 0));
            document.add(new Paragraph(""));
            document.add(new Chunk(ls1));
            document.add(new Paragraph(""));

            document.add(new Paragraph(""));
            document.add(new Chunk(ls1));
            document.add(new Paragraph(""));

            document.add(new Paragraph(""));
            document.add(new Chunk(ls1));
            document.add(new Paragraph(""));

            document.add(new Paragraph(""));
            document.add(new Chunk(ls1));
            document.add(new Paragraph(""));

            document.add(new Paragraph(""));
            document.add(new Chunk(ls1));
            document.add(new Paragraph(""));

            fntSize = 20.0f;

            // Relative column widths 4:6:8:8 out of 26, so Sr. No. gets about 15% of the table
            // width and each amount column about 31%.
            PdfPTable table3 = new PdfPTable(new float[]{4, 6, 8, 8});
            table3.setWidthPercentage(100);
            table3.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            table3.getDefaultCell().setUseAscender(true);
            table3.getDefaultCell().setUseDescender(true);

            BaseFont font_muli_semibold = BaseFont.createFont("assets/font/muli_semibold.ttf", "UTF-8", true);
            com.itextpdf.text.Font txt1 = new com.itextpdf.text.Font(font_muli_semibold, fntSize, com.itextpdf.text.Font.NORMAL, BaseColor.WHITE);
            Chunk cellChunk1 = new Chunk("Sr. No.", txt1);
            Paragraph Cellpara1 = new Paragraph(cellChunk1);
            Cellpara1.setAlignment(Element.ALIGN_CENTER);

            com.itextpdf.text.Font txt2 = new com.itextpdf.text.Font(font_muli_semibold, fntSize, com.itextpdf.text.Font.NORMAL, BaseColor.WHITE);
            Chunk cellChunk2 = new Chunk("Date & Category", txt2);
            Paragraph Cellpara2 = new Paragraph(cellChunk2);
            Cellpara2.setAlignment(Element.ALIGN_CENTER);

            com.itextpdf.text.Font txt3 = new com.itextpdf.text.Font(font_muli_semibold, fntSize, com.itextpdf.text.Font.NORMAL, BaseColor.WHITE);
            Chunk cellChunk3 = new Chunk("Income", txt3);
            Paragraph Cellpara3 = new Paragraph(cellChunk3);
            Cellpara3.setAlignment(Element.ALIGN_CENTER);

            com.itextpdf.text.Font txt4 = new com.itextpdf.text.Font(font_muli_semibold, fntSize, com.itextpdf.text.Font.NORMAL, BaseColor.WHITE);
            Chunk cellChunk4 = new Chunk("Expense", txt4);
            Paragraph Cellpara4 = new Paragraph(cellChunk4);
            Cellpara4.setAlignment(Element.ALIGN_CENTER);

            // Header cells share a fixed 50pt height, a solid background and no border; the white
            // text from txt1 to txt4 relies on that background to be readable.
            PdfPCell cell1 = new PdfPCell(Cellpara1);
            table3.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            cell1.setFixedHeight(50f);
            cell1.setBackgroundColor(new BaseColor(59, 89, 152));
            cell1.setBorder(Rectangle.NO_BORDER);
            table3.addCell(cell1);

            PdfPCell cell2 = new PdfPCell(Cellpara2);
            table3.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2.setFixedHeight(50f);
            cell2.setBackgroundColor(new BaseColor(59, 89, 152));
            cell2.setBorder(Rectangle.NO_BORDER);
            table3.addCell(cell2);

            PdfPCell cell3 = new PdfPCell(Cellpara3);
            table3.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell3.setFixedHeight(50f);
            cell3.setBackgroundColor(new BaseColor(59, 89, 152));
            cell3.setBorder(Rectangle.NO_BORDER);
            table3.addCell(cell3);

            PdfPCell cell4 = new PdfPCell(Cellpara4);
            table3.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell4.setFixedHeight(50f);
            cell4.setBackgroundColor(new BaseColor(59, 89, 152));
            cell4.setBorder(Rectangle.NO_BORDER);
            table3.addCell(cell4);

            BaseFont font_muli = BaseFont.createFont("assets/font/muli.ttf", "UTF-8", true);

            // Each transaction adds exactly four cells in column order, which keeps the rows
            // aligned with the four header columns. An empty list leaves only the header row.
            if (listTransaction.size() > 0) {
                for (int i = 0; i < listTransaction.size(); i++) {
                    Transaction transaction = listTransaction.get(i);

                    com.itextpdf.text.Font txt_cell = new com.itextpdf.text.Font(font_muli, fntSize, com.itextpdf.text.Font.NORMAL, BaseColor.BLACK);
                    // The serial number is the list position plus one, so the first row shows "1".
                    Chunk cellChunk = new Chunk((String.valueOf(i + 1)), txt_cell);
                    Paragraph Cellpara = new Paragraph(cellChunk);
                    Cellpara.setAlignment(Element.ALIGN_CENTER);

                    PdfPCell srNoCell = new PdfPCell(Cellpara);
                    table3.setHorizontalAlignment(Element.ALIGN_CENTER);
                    srNoCell.setFixedHeight(50f);
                    table3.addCell(srNoCell);


                    com.itextpdf.text.Font txt_cell2 = new com.itextpdf.text.Font(font_muli, fntSize, com.itextpdf.text.Font.NORMAL, BaseColor.BLACK);
                    // Date and category share one cell, separated by a line break.
                    cellChunk2 = new Chunk(transaction.getTransaction_date() + "\n" + transaction.getSelected_category_name(), txt_cell2);

                    Cellpara2 = new Paragraph(cellChunk2);
                    Cellpara2.setAlignment(Element.ALIGN_CENTER);

                    PdfPCell dateCategoryCell = new PdfPCell(Cellpara2);
                    table3.setHorizontalAlignment(Element.ALIGN_CENTER);
                    dateCategoryCell.setFixedHeight(50f);
                    table3.addCell(dateCategoryCell);

                    com.itextpdf.text.Font txt_cell3 = new com.itextpdf.text.Font(font_muli, fntSize, com.itextpdf.text.Font.NORMAL, new BaseColor(42, 170, 69));
                    com.itextpdf.text.Font txt_cell4 = new com.itextpdf.text.Font(font_muli, fntSize, com.itextpdf.text.Font.NORMAL, new BaseColor(244, 67, 54));
                    // Income amounts go in the third column in txt_cell3's colour and expenses in
                    // the fourth in txt_cell4's colour, with " - " in the opposite column. A flag
                    // other than "1" or "0" shows " - " in both.
                    if (transaction.getIs_income_expense().equals("1")) {
                        if (settingsPreference.getCurrency() != null && !settingsPreference.getCurrency().isEmpty() && !settingsPreference.getCurrency().equals("")) {
                            cellChunk2 = new Chunk(transaction.getAmount() + " " + settingsPreference.getCurrency(), txt_cell3);
                            Log.d("Symbol", (settingsPreference.getCurrency()));
                        } else{
                            cellChunk2 = new Chunk(transaction.getAmount(), txt_cell3);
                            Log.d("Symbol", (settingsPreference.getCurrency()));
                        }
                    }
                    else{
                        cellChunk2 = new Chunk(" - ", txt_cell3);
                    }

                    Cellpara2 = new Paragraph(cellChunk2);
                    Cellpara2.setAlignment(Element.ALIGN_CENTER);

                    PdfPCell amountCell = new PdfPCell(Cellpara2);
                    table3.setHorizontalAlignment(Element.ALIGN_CENTER);
                    amountCell.setFixedHeight(50f);
                    table3.addCell(amountCell);

                    if (transaction.getIs_income_expense().equals("0")) {
                        if (settingsPreference.getCurrency() != null && !settingsPreference.getCurrency().isEmpty() && !settingsPreference.getCurrency().equals("")) {
                            cellChunk2 = new Chunk(transaction.getAmount() + " " + settingsPreference.getCurrency(), txt_cell4);
                        } else{
                            cellChunk2 = new Chunk(transaction.getAmount(), txt_cell4);
                        }

                    }
                    else{
                        cellChunk2 = new Chunk(" - ", txt_cell4);
                    }

                    Cellpara2 = new Paragraph(cellChunk2);
                    Cellpara2.setAlignment(Element.ALIGN_CENTER);

                    amountCell = new PdfPCell(Cellpara2);
                    table3.setHorizontalAlignment(Element.ALIGN_CENTER);
                    amountCell.setFixedHeight(50f);
                    table3.addCell(amountCell);
                }
            }
            // The table is added only after all rows are in, so iText lays it out in one pass and
            // may split it across pages.
            document.add(table3);

            BaseFont font_muli_extrabold_totals = BaseFont.createFont("assets/font/muli_extrabold.ttf", "UTF-8", true);
            // Totals table with three label/value rows in a 10:16 width ratio. Its values come
            // from the on-screen total views rather than from a fresh query.
            PdfPTable table6 = new PdfPTable(new float[]{10, 16});
            table6.setWidthPercentage(100);
            table6.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            table6.getDefaultCell().setUseAscender(true);
            table6.getDefaultCell().setUseDescender(true);

            com.itextpdf.text.Font txt8 = new com.itextpdf.text.Font(font_muli_extrabold_totals, fntSize, com.itextpdf.text.Font.NORMAL, new BaseColor(42, 170, 69));
            Chunk cellChunk8 = new Chunk("Total Income", txt8);
            Paragraph Cellpara8 = new Paragraph(cellChunk8);
            Cellpara8.setAlignment(Element.ALIGN_CENTER);

            com.itextpdf.text.Font txt9 = new com.itextpdf.text.Font(font_muli_extrabold_totals, fntSize, com.itextpdf.text.Font.NORMAL, new BaseColor(42, 170, 69));
            // Drops the currency symbol and space of the displayed total and appends the currency
            // setting, e.g. "$ 1300.50" becomes "1300.50 USD". This depends on the exact text
            // format set by the *Data methods; a blank total stays blank.
            Chunk cellChunk9 = new Chunk(tvTotalIncome.getText().toString().trim().replace(settingsPreference.getCurrencySymbol() + " ", "") + " " + settingsPreference.getCurrency(), txt9);
            Paragraph Cellpara9 = new Paragraph(cellChunk9);
            Cellpara9.setAlignment(Element.ALIGN_CENTER);

            PdfPCell cell8 = new PdfPCell(Cellpara8);
            table6.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell8.setFixedHeight(35f);
            table6.addCell(cell8);

            PdfPCell cell9 = new PdfPCell(Cellpara9);
            table6.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell9.setFixedHeight(35f);
            table6.addCell(cell9);

            com.itextpdf.text.Font txt10 = new com.itextpdf.text.Font(font_muli_extrabold_totals, fntSize, com.itextpdf.text.Font.NORMAL, new BaseColor(244, 67, 54));
            Chunk cellChunk10 = new Chunk("Total Expense", txt10);
            Paragraph Cellpara10 = new Paragraph(cellChunk10);
            Cellpara10.setAlignment(Element.ALIGN_CENTER);

            com.itextpdf.text.Font txt11 = new com.itextpdf.text.Font(font_muli_extrabold_totals, fntSize, com.itextpdf.text.Font.NORMAL, new BaseColor(244, 67, 54));
            // Same text conversion as for income: the symbol prefix is stripped and the currency
            // setting appended.
            Chunk cellChunk11 = new Chunk(tvTotalExpense.getText().toString().trim().replace(settingsPreference.getCurrencySymbol() + " ", "") + " " + settingsPreference.getCurrency(), txt11);
            Paragraph Cellpara11 = new Paragraph(cellChunk11);
            Cellpara11.setAlignment(Element.ALIGN_CENTER);

            PdfPCell cell10 = new PdfPCell(Cellpara10);
            table6.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell10.setFixedHeight(35f);
            table6.addCell(cell10);

            PdfPCell cell11 = new PdfPCell(Cellpara11);
            table6.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell11.setFixedHeight(35f);
            table6.addCell(cell11);

            com.itextpdf.text.Font txt12 = new com.itextpdf.text.Font(font_muli_extrabold_totals, fntSize, com.itextpdf.text.Font.NORMAL, new BaseColor(59, 89, 152));
            Chunk cellChunk12 = new Chunk("Total Amount", txt12);
            Paragraph Cellpara12 = new Paragraph(cellChunk12);
            Cellpara12.setAlignment(Element.ALIGN_CENTER);

            com.itextpdf.text.Font txt13 = new com.itextpdf.text.Font(font_muli_extrabold_totals, fntSize, com.itextpdf.text.Font.NORMAL, new BaseColor(59, 89, 152));
            // The net total is converted the same way, so a negative balance keeps its minus sign;
            // e.g. "$ -120.00" becomes "-120.00" followed by the currency setting.
            Chunk cellChunk13 = new Chunk(tvTotalAmount.getText().toString().trim().replace(settingsPreference.getCurrencySymbol() + " ", "") + " " + settingsPreference.getCurrency(), txt13);
            Paragraph Cellpara13 = new Paragraph(cellChunk13);
            Cellpara13.setAlignment(Element.ALIGN_CENTER);

            PdfPCell cell12 = new PdfPCell(Cellpara12);
            table6.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell12.setFixedHeight(35f);
            table6.addCell(cell12);

            PdfPCell cell13 = new PdfPCell(Cellpara13);
            table6.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell13.setFixedHeight(35f);
            table6.addCell(cell13);

            document.add(table6);

            //Closing document pdf writer
            document.close();

            // The existence check and viewer launch come after close(), which writes out the
            // remaining content and ends the PDF file.
            final File pdfFile = new File(pdfPath);
            if (pdfFile.exists()) {
                Intent target = new Intent(Intent.ACTION_VIEW);
                target.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
                target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                try {
                    startActivity(target);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TransactionWiseReportsViewPDFActivity.this, "No Application available to view pdf", Toast.LENGTH_LONG).show();
                }
            }

        } catch (IOException | DocumentException e) {
            // IOException and DocumentException are only logged through LogUtils. The user sees no
            // message, and any partly written file stays in place.
            LogUtils.LOGE("createPdf: Error " + e.getLocalizedMessage());
        } catch (ActivityNotFoundException e) {
            Toast.makeText(TransactionWiseReportsViewPDFActivity.this, "No application found to open this file.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not return through the activity stack. It starts
        // TransactionWiseReportsActivity as a new task with the old task cleared, so the filter
        // screen opens fresh with no earlier report screens under it.
        Intent intent = new Intent(TransactionWiseReportsViewPDFActivity.this, TransactionWiseReportsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // This screen is finished first; the intent is already built, so starting it afterwards
        // still opens the filter screen.
        finish();
        startActivity(intent);
    }
}
