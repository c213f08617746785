/*
 * Shows the transactions for one payment method, either on a single date or over a date range, and
 * exports them as a PDF (iText) or an XLSX workbook (Apache POI). onCreate reads the filter from
 * the launching Intent, turns the picked dates into query dates with SingleDateForm or
 * MultipleDateForm, and then calls the matching loader, which fills listTransaction from
 * DatabaseHandler and writes the income, expense and net totals into the TextViews. The two
 * floating buttons set isFromPDF and go through getPermission, and sometimes
 * onRequestPermissionsResult, to reach createPdf or createXls. Those build a timestamped file from
 * listTransaction and open it in a viewer app. The PDF totals are read back from the TextViews, so
 * the loader must finish before an export.
 */
package com.lorverio.expenserecord.Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import com.lorverio.expenserecord.Adapter.PaymentMethodWiseReportsAdapter;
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
import com.itextpdf.text.Font;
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
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Serves as the click listener for both export buttons and tells them apart by view id in onClick.
 */
public class PaymentMethodWiseReportsViewPDFActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the "isSingleOrMultiple" Intent extra. Only "Single" and "Multiple" lead to a data
     * load.
     */
    String isSingleOrMultiple = "";
    /**
     * The plain date fields keep the dates as picked and shown in the title. The DatabaseDate
     * fields keep the converted values that are passed to the queries, and they stay null when the
     * conversion is skipped or fails.
     */
    String PaymentMethodName, SingleDatabaseDate, SingleDate, MultipleDaysStartDate, MultipleDaysEndDate, MultipleStartDatabaseDate, MultipleEndDatabaseDate;
    LinearLayout llTransactionWiseReportsPDF, llNoSingleDateTransaction, llTransactions;
    Button btnGeneratePDF;
    TextView tvReportTitle, tvTotalIncome, tvTotalExpense, tvTotalAmount;
    Transaction transaction;
    /**
     * Filled in place by both loaders and read by both exporters. Its order is the row order in
     * the screen list, the PDF table and the sheet.
     */
    ArrayList<Transaction> listTransaction = new ArrayList<>();
    PaymentMethodWiseReportsAdapter paymentMethodWiseReportsAdapter;
    SettingsPreference settingsPreference;
    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult handles only results
     * that carry this same code.
     */
    private static final int PERMISSION_REQUEST = 100;
    FloatingActionButton fabGeneratePdf, fabGenerateXls;
    /**
     * Kept as a field because the permission result comes back in a separate callback, which has
     * to know which export was asked for.
     */
    boolean isFromPDF = false;
    private Bitmap bitmap;
    /**
     * absolutePath and path are set for the PDF, and xlsAbsolutePath and xlsPath for the workbook.
     * Each is overwritten on every export.
     */
    String absolutePath, path, xlsAbsolutePath, xlsPath;
    /**
     * These three are replaced on every load. The cursor and the database are closed again before
     * the loader goes on to the totals.
     */
    SQLiteDatabase sqLiteDatabase;
    DatabaseHandler databaseHandler;
    Cursor cursor;

    ScrollView scrollView;

    RecyclerView rvTransaction;

    /**
     * The adapter is built around listTransaction before onCreate runs, so it already exists when
     * a loader resets its idCount and refreshes it.
     */
    public PaymentMethodWiseReportsViewPDFActivity() {
        paymentMethodWiseReportsAdapter = new PaymentMethodWiseReportsAdapter(listTransaction);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method_wise_reports_view_pdf);
        getSupportActionBar().hide();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        scrollView = findViewById(R.id.scrollView);

        llTransactionWiseReportsPDF = findViewById(R.id.llTransactionWiseReportsPDF);

        fabGeneratePdf = findViewById(R.id.fabGeneratePdf);
        fabGeneratePdf.setOnClickListener(this);

        fabGenerateXls = findViewById(R.id.fabGenerateXls);
        fabGenerateXls.setOnClickListener(this);

        tvTotalIncome = findViewById(R.id.tvTotalIncome);
        tvTotalExpense = findViewById(R.id.tvTotalExpense);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);

        tvReportTitle = findViewById(R.id.tvReportTitle);

        settingsPreference = new SettingsPreference(this);

        rvTransaction = findViewById(R.id.rVTransactions);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvTransaction.setLayoutManager(layoutManager);

        Intent intent = getIntent();
        // If the extra is missing, nothing is loaded and no message is shown. The list stays empty
        // and the totals keep the text from the layout.
        if (intent.hasExtra("isSingleOrMultiple")) {
            isSingleOrMultiple = intent.getStringExtra("isSingleOrMultiple");

            // A null or empty filter value ends in the "Please Select Filter Type" toast.
            if (isSingleOrMultiple != null &&
                    !isSingleOrMultiple.equals("") &&
                    !isSingleOrMultiple.isEmpty()) {

                if (isSingleOrMultiple.equals("Single")) {
                    PaymentMethodName = intent.getStringExtra("PaymentMethodName");
                    SingleDate = intent.getStringExtra("SingleDate");

                    Log.d("isValid", "true");

                    // The converter has to run first: it sets SingleDatabaseDate, which
                    // getSingleDateData passes to the query.
                    SingleDateForm();

                    getSingleDateData();

                    // The title uses the date as picked, not the converted one. GeneratePdf later
                    // reuses this text as the PDF heading.
                    tvReportTitle.setText("Payment Method Wise Report - " + SingleDate + " (" + PaymentMethodName + ")");

                } else if (isSingleOrMultiple.equals("Multiple")) {
                    PaymentMethodName = intent.getStringExtra("PaymentMethodName");
                    MultipleDaysStartDate = intent.getStringExtra("MultipleStartDate");
                    MultipleDaysEndDate = intent.getStringExtra("MultipleEndDate");

                    Log.d("isValid", "true");

                    // The converter has to run before the loader, because the loader queries with
                    // the MultipleStartDatabaseDate and MultipleEndDatabaseDate values that it
                    // sets.
                    MultipleDateForm();

                    getMultipleDateData();

                    tvReportTitle.setText("Payment Method Wise Report - From " + MultipleDaysStartDate + " To " + MultipleDaysEndDate + " (" + PaymentMethodName + ")");

                } else {
                    // Any filter value other than "Single" or "Multiple" loads nothing.
                    Toast.makeText(this, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
                }


            } else {
                Toast.makeText(this, "Please Select Filter Type", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Loads the rows for the payment method between the converted start and end dates, then works
     * out the totals. Income and expense sums come from two separate DatabaseHandler queries
     * rather than from adding up listTransaction. The totals TextViews are written only when at
     * least one row was found.
     */
    private void getMultipleDateData() {

        // Clearing first means that running the loader again replaces the rows instead of adding
        // to them.
        listTransaction.clear();

        // Restarts the adapter's idCount at 1 each time the list is rebuilt.
        paymentMethodWiseReportsAdapter.idCount = 1;

        databaseHandler = new DatabaseHandler(this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();

        // A date stays null here when the date setting is neither "1" nor "2", or when parsing
        // failed.
        cursor = databaseHandler.getMultipleDateWisePaymentMethodTransaction(sqLiteDatabase, PaymentMethodName, MultipleStartDatabaseDate, MultipleEndDatabaseDate);


        // moveToFirst returns false for an empty result, so no rows are added and the list stays
        // empty.
        if (cursor.moveToFirst()) {
            do {

                // The column positions are fixed: id, amount, payment method, transaction date,
                // description, cheque number, cheque date, bank, category, card number, wallet,
                // income/expense flag and balance, in that order. They must match the column order
                // of the query.
                int id = cursor.getInt(0);
                String Amount = cursor.getString(1);
                String PaymentMethod = cursor.getString(2);
                String TransactionDate = cursor.getString(3);
                String Description = cursor.getString(4);
                String ChqNo = cursor.getString(5);
                String ChqDate = cursor.getString(6);
                String BankName = cursor.getString(7);
                String CategoryName = cursor.getString(8);
                String CardNumber = cursor.getString(9);
                String WalletName = cursor.getString(10);
                String isIncomeExpense = cursor.getString(11);
                String Balance = cursor.getString(12);


                // The integer id is turned into a String because every field of Transaction is
                // passed as text.
                Transaction transaction = new Transaction(String.valueOf(id), Amount, PaymentMethod, TransactionDate, Description, ChqNo, ChqDate, BankName, CategoryName, CardNumber, WalletName, isIncomeExpense, Balance);

                // Adding transaction to list
                listTransaction.add(transaction);
            } while (cursor.moveToNext());
        }
        // The cursor and the database are closed before the totals queries. Those queries are
        // called without this SQLiteDatabase.
        cursor.close();
        sqLiteDatabase.close();

        // The adapter is notified and then attached again, so the RecyclerView shows the newly
        // filled list.
        paymentMethodWiseReportsAdapter.notifyDataSetChanged();

        rvTransaction.setAdapter(paymentMethodWiseReportsAdapter);

        Log.d("Single List Size", "" + listTransaction.size());

        // With no rows, the totals TextViews are left exactly as they were.
        if (listTransaction.size() > 0) {

            double IncomeAmount, ExpenseAmount, TotalAmount;

            databaseHandler = new DatabaseHandler(this);
            String TotalIncome = databaseHandler.getMultipleDatePaymentMethodTotalIncome(MultipleStartDatabaseDate, MultipleEndDatabaseDate, PaymentMethodName);
            String TotalExpense = databaseHandler.getMultipleDatePaymentMethodTotalExpense(MultipleStartDatabaseDate, MultipleEndDatabaseDate, PaymentMethodName);

            // A null sum, as returned when nothing matched, counts as 0.00, so the net total below
            // still has a number to work with.
            if (TotalIncome == null) {
                IncomeAmount = 0.00;

                Double d = 0.00;
                // The pattern "0.00" always gives exactly two decimals. For example, 1500 becomes
                // "1500.00" and 12.5 becomes "12.50".
                DecimalFormat df = new DecimalFormat("0.00");
                df.setMaximumFractionDigits(2);
                TotalIncome = df.format(d);


                // The symbol goes in front only when it is non-null and not empty, separated by
                // one space, as in "$ 1500.00". Otherwise the bare number is shown.
                if (settingsPreference.getCurrencySymbol() != null &&
                        !settingsPreference.getCurrencySymbol().isEmpty() &&
                        !settingsPreference.getCurrencySymbol().equals("")) {

                    tvTotalIncome.setText(settingsPreference.getCurrencySymbol() + " " + TotalIncome);

                } else {

                    tvTotalIncome.setText(TotalIncome);

                }

            } else {
                // The total string must be numeric. Double.parseDouble throws
                // NumberFormatException otherwise, and nothing here catches it.
                IncomeAmount = Double.parseDouble(TotalIncome);

                // The value is parsed a second time, only to reformat the displayed text to two
                // decimals.
                Double d = Double.parseDouble(TotalIncome);
                DecimalFormat df = new DecimalFormat("0.00");
                df.setMaximumFractionDigits(2);
                TotalIncome = df.format(d);

                if (settingsPreference.getCurrencySymbol() != null &&
                        !settingsPreference.getCurrencySymbol().isEmpty() &&
                        !settingsPreference.getCurrencySymbol().equals("")) {

                    tvTotalIncome.setText(settingsPreference.getCurrencySymbol() + " " + TotalIncome);

                } else {

                    tvTotalIncome.setText(TotalIncome);

                }

            }


            // The expense sum is handled the same way as income: null becomes 0.00, and any other
            // value is parsed and shown with two decimals.
            if (TotalExpense == null) {
                ExpenseAmount = 0.00;

                Double d = 0.00;
                DecimalFormat df = new DecimalFormat("0.00");
                df.setMaximumFractionDigits(2);
                TotalExpense = df.format(d);

                if (settingsPreference.getCurrencySymbol() != null &&
                        !settingsPreference.getCurrencySymbol().isEmpty() &&
                        !settingsPreference.getCurrencySymbol().equals("")) {

                    tvTotalExpense.setText(settingsPreference.getCurrencySymbol() + " " + TotalExpense);

                } else {

                    tvTotalExpense.setText(TotalExpense);

                }

            } else {
                ExpenseAmount = Double.parseDouble(TotalExpense);

                Double d = Double.parseDouble(TotalExpense);
                DecimalFormat df = new DecimalFormat("0.00");
                df.setMaximumFractionDigits(2);
                TotalExpense = df.format(d);

                if (settingsPreference.getCurrencySymbol() != null &&
                        !settingsPreference.getCurrencySymbol().isEmpty() &&
                        !settingsPreference.getCurrencySymbol().equals("")) {

                    tvTotalExpense.setText(settingsPreference.getCurrencySymbol() + " " + TotalExpense);

                } else {

                    tvTotalExpense.setText(TotalExpense);

                }
            }

            // The net amount is income minus expense. For example, 1500.00 − 400.25 gives 1099.75.
            // If expense is larger, the result is negative and keeps its minus sign when
            // formatted.
            TotalAmount = IncomeAmount - ExpenseAmount;


            Double d = TotalAmount;
            DecimalFormat df = new DecimalFormat("0.00");
            df.setMaximumFractionDigits(2);
            String TotalAmountIE = df.format(d);


            // The positive, zero and negative branches all set the same formatted text. Only their
            // log tag differs, so the sign is shown only through the minus that DecimalFormat
            // adds.
            if (TotalAmount > 0.00) {
                if (settingsPreference.getCurrencySymbol() != null &&
                        !settingsPreference.getCurrencySymbol().isEmpty() &&
                        !settingsPreference.getCurrencySymbol().equals("")) {

                    tvTotalAmount.setText(settingsPreference.getCurrencySymbol() + " " + TotalAmountIE);
                } else {
                    tvTotalAmount.setText(TotalAmountIE);
                }

                Log.d("inside if", "yes");
            } else if (TotalAmount == 0.00) {
                if (settingsPreference.getCurrencySymbol() != null &&
                        !settingsPreference.getCurrencySymbol().isEmpty() &&
                        !settingsPreference.getCurrencySymbol().equals("")) {

                    tvTotalAmount.setText(settingsPreference.getCurrencySymbol() + " " + TotalAmountIE);
                } else {
                    tvTotalAmount.setText(TotalAmountIE);
                }

                Log.d("inside else if", "yes");
            } else {

                if (settingsPreference.getCurrencySymbol() != null &&
                        !settingsPreference.getCurrencySymbol().isEmpty() &&
                        !settingsPreference.getCurrencySymbol().equals("")) {

                    tvTotalAmount.setText(settingsPreference.getCurrencySymbol() + " " + TotalAmountIE);
                } else {
                    tvTotalAmount.setText(TotalAmountIE);
                }

                Log.d("inside else", "yes");
            }

        }

    }

    /**
     * Single-date version of getMultipleDateData. It runs the same row mapping, the same closing
     * order and the same totals logic, but its queries take the one converted SingleDatabaseDate.
     */
    private void getSingleDateData() {
        listTransaction.clear();

        // idCount is restarted at 1 on every rebuild, just as in the range loader.
        paymentMethodWiseReportsAdapter.idCount = 1;

        databaseHandler = new DatabaseHandler(this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();

        // SingleDatabaseDate is null when the date setting is not "1" or "2", or when conversion
        // failed.
        cursor = databaseHandler.getSingleDateWisePaymentMethodTransaction(sqLiteDatabase, PaymentMethodName, SingleDatabaseDate);


        // An empty cursor skips the loop, leaving the list empty, so the totals block below is
        // skipped too.
        if (cursor.moveToFirst()) {
            do {

                // The column indexes 0 to 12 must stay in line with the range loader and with the
                // query's column order.
                int id = cursor.getInt(0);
                String Amount = cursor.getString(1);
                String PaymentMethod = cursor.getString(2);
                String TransactionDate = cursor.getString(3);
                String Description = cursor.getString(4);
                String ChqNo = cursor.getString(5);
                String ChqDate = cursor.getString(6);
                String BankName = cursor.getString(7);
                String CategoryName = cursor.getString(8);
                String CardNumber = cursor.getString(9);
                String WalletName = cursor.getString(10);
                String isIncomeExpense = cursor.getString(11);
                String Balance = cursor.getString(12);


                Transaction transaction = new Transaction(String.valueOf(id), Amount, PaymentMethod, TransactionDate, Description, ChqNo, ChqDate, BankName, CategoryName, CardNumber, WalletName, isIncomeExpense, Balance);

                // Adding transaction to list
                listTransaction.add(transaction);
            } while (cursor.moveToNext());
        }
        // The cursor and the database are closed before the two totals queries run.
        cursor.close();
        sqLiteDatabase.close();

        paymentMethodWiseReportsAdapter.notifyDataSetChanged();

        rvTransaction.setAdapter(paymentMethodWiseReportsAdapter);

        Log.d("Single List Size", "" + listTransaction.size());

        // The totals TextViews change only when at least one row exists.
        if (listTransaction.size() > 0) {

            double IncomeAmount, ExpenseAmount, TotalAmount;

            databaseHandler = new DatabaseHandler(this);
            // Each sum comes from its own query. A null result means nothing matched and is
            // treated as 0.00.
            String TotalIncome = databaseHandler.getSingleDatePaymentMethodTotalIncome(SingleDatabaseDate, PaymentMethodName);
            String TotalExpense = databaseHandler.getSingleDatePaymentMethodTotalExpense(SingleDatabaseDate, PaymentMethodName);

            if (TotalIncome == null) {
                IncomeAmount = 0.00;

                Double d = 0.00;
                DecimalFormat df = new DecimalFormat("0.00");
                df.setMaximumFractionDigits(2);
                TotalIncome = df.format(d);

                if (settingsPreference.getCurrencySymbol() != null &&
                        !settingsPreference.getCurrencySymbol().isEmpty() &&
                        !settingsPreference.getCurrencySymbol().equals("")) {

                    tvTotalIncome.setText(settingsPreference.getCurrencySymbol() + " " + TotalIncome);

                } else {

                    tvTotalIncome.setText(TotalIncome);

                }
            } else {
                // A non-numeric sum string makes Double.parseDouble throw NumberFormatException
                // here.
                IncomeAmount = Double.parseDouble(TotalIncome);

                Double d = Double.parseDouble(TotalIncome);
                DecimalFormat df = new DecimalFormat("0.00");
                df.setMaximumFractionDigits(2);
                TotalIncome = df.format(d);

                if (settingsPreference.getCurrencySymbol() != null &&
                        !settingsPreference.getCurrencySymbol().isEmpty() &&
                        !settingsPreference.getCurrencySymbol().equals("")) {

                    tvTotalIncome.setText(settingsPreference.getCurrencySymbol() + " " + TotalIncome);

                } else {

                    tvTotalIncome.setText(TotalIncome);

                }

            }


            // Expense goes through the same null-to-zero and two-decimal formatting as income.
            if (TotalExpense == null) {
                ExpenseAmount = 0.00;


                Double d = 0.00;
                DecimalFormat df = new DecimalFormat("0.00");
                df.setMaximumFractionDigits(2);
                TotalExpense = df.format(d);

                if (settingsPreference.getCurrencySymbol() != null &&
                        !settingsPreference.getCurrencySymbol().isEmpty() &&
                        !settingsPreference.getCurrencySymbol().equals("")) {

                    tvTotalExpense.setText(settingsPreference.getCurrencySymbol() + " " + TotalExpense);

                } else {

                    tvTotalExpense.setText(TotalExpense);

                }

            } else {
                ExpenseAmount = Double.parseDouble(TotalExpense);

                Double d = Double.parseDouble(TotalExpense);
                DecimalFormat df = new DecimalFormat("0.00");
                df.setMaximumFractionDigits(2);
                TotalExpense = df.format(d);

                if (settingsPreference.getCurrencySymbol() != null &&
                        !settingsPreference.getCurrencySymbol().isEmpty() &&
                        !settingsPreference.getCurrencySymbol().equals("")) {

                    tvTotalExpense.setText(settingsPreference.getCurrencySymbol() + " " + TotalExpense);

                } else {

                    tvTotalExpense.setText(TotalExpense);

                }
            }

            // For example, income 200.00 and expense 350.00 give −150.00, which is shown as
            // "-150.00" with the symbol prefixed when one is set.
            TotalAmount = IncomeAmount - ExpenseAmount;


            Double d = TotalAmount;
            DecimalFormat df = new DecimalFormat("0.00");
            df.setMaximumFractionDigits(2);
            String TotalAmountIE = df.format(d);


            // All three sign branches produce the same text. They differ only in the log message.
            if (TotalAmount > 0.00) {

                if (settingsPreference.getCurrencySymbol() != null &&
                        !settingsPreference.getCurrencySymbol().isEmpty() &&
                        !settingsPreference.getCurrencySymbol().equals("")) {

                    tvTotalAmount.setText(settingsPreference.getCurrencySymbol() + " " + TotalAmountIE);
                } else {
                    tvTotalAmount.setText(TotalAmountIE);
                }

                Log.d("inside if", "yes");
            } else if (TotalAmount == 0.00) {

                if (settingsPreference.getCurrencySymbol() != null &&
                        !settingsPreference.getCurrencySymbol().isEmpty() &&
                        !settingsPreference.getCurrencySymbol().equals("")) {

                    tvTotalAmount.setText(settingsPreference.getCurrencySymbol() + " " + TotalAmountIE);
                } else {
                    tvTotalAmount.setText(TotalAmountIE);
                }

                Log.d("inside else if", "yes");
            } else {

                if (settingsPreference.getCurrencySymbol() != null &&
                        !settingsPreference.getCurrencySymbol().isEmpty() &&
                        !settingsPreference.getCurrencySymbol().equals("")) {

                    tvTotalAmount.setText(settingsPreference.getCurrencySymbol() + " " + TotalAmountIE);
                } else {
                    tvTotalAmount.setText(TotalAmountIE);
                }

                Log.d("inside else", "yes");
            }

        }

    }

    /**
     * Fills SingleDatabaseDate from SingleDate according to the date setting. When it is "1", the
     * date is copied unchanged. When it is "2", the date is parsed with "mm/dd/yyyy" and written
     * back with "dd/mm/yyyy", which swaps the first two fields: "03/15/2020" becomes "15/03/2020".
     * Any other setting, an empty date or a parse failure leaves the field unchanged.
     */
    private void SingleDateForm() {

        // String.matches treats its argument as a regular expression, so only a setting of exactly
        // "1" or exactly "2" is accepted.
        if (settingsPreference.getDate().matches("1")) {

            SingleDatabaseDate = SingleDate;

        } else if (settingsPreference.getDate().matches("2")) {

            SimpleDateFormat dateFormat = new SimpleDateFormat("mm/dd/yyyy");
            try {

                // A blank date is skipped and SingleDatabaseDate keeps its old value, which is
                // null on the first run.
                if (SingleDate.trim().length() > 0) {

                    Date date = dateFormat.parse(SingleDate.trim());

                    SingleDatabaseDate = new SimpleDateFormat("dd/mm/yyyy").format(date);

                }

            } catch (ParseException parseException) {
                parseException.printStackTrace();
            }

        }
    }

    /**
     * Converts both range ends with the same rules as SingleDateForm. With setting "1", the dates
     * are only trimmed. With setting "2", each end is parsed and reformatted on its own, so a
     * failure on one end does not stop conversion of the other.
     */
    private void MultipleDateForm() {
        if (settingsPreference.getDate().matches("1")) {

            MultipleStartDatabaseDate = MultipleDaysStartDate.trim();
            MultipleEndDatabaseDate = MultipleDaysEndDate.trim();

        } else if (settingsPreference.getDate().matches("2")) {

            SimpleDateFormat dateFormat = new SimpleDateFormat("mm/dd/yyyy");
            try {

                // The start and end dates are converted independently. A blank or unparseable
                // start leaves MultipleStartDatabaseDate unchanged while the end is still
                // converted.
                if (MultipleDaysStartDate.trim().length() > 0) {

                    Date date = dateFormat.parse(MultipleDaysStartDate.trim());

                    MultipleStartDatabaseDate = new SimpleDateFormat("dd/mm/yyyy").format(date);

                }

            } catch (ParseException parseException) {
                parseException.printStackTrace();
            }

            SimpleDateFormat dateFormat1 = new SimpleDateFormat("mm/dd/yyyy");
            try {

                if (MultipleDaysEndDate.trim().length() > 0) {

                    Date date = dateFormat1.parse(MultipleDaysEndDate.trim());

                    MultipleEndDatabaseDate = new SimpleDateFormat("dd/mm/yyyy").format(date);

                }

            } catch (ParseException parseException) {
                parseException.printStackTrace();
            }

        }
    }

    /**
     * Both buttons only record which export was asked for and then go through the same permission
     * gate.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.fabGeneratePdf:
                isFromPDF = true;
                try {
                    // IOException can reach this point only from createXls. The PDF path handles
                    // its own I/O errors inside GeneratePdf.
                    getPermission();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.fabGenerateXls:
                isFromPDF = false;
                try {
                    getPermission();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * From Android M onward, permissions are requested only when both storage permissions are
     * currently denied. If either one is already granted, the export runs at once. Below M, the
     * export always runs directly.
     */
    private void getPermission() throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // When permissions are requested, no export happens now. It happens later in
                // onRequestPermissionsResult, once the user answers.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
            } else {
                if (isFromPDF) {
                    createPdf();
                } else {
                    createXls();
                }
            }
        } else {
            if (isFromPDF) {
                createPdf();
            } else {
                createXls();
            }
        }
    }

    /**
     * Runs the export that isFromPDF recorded, but only when both requested permissions come back
     * granted. grantResults follows the order of the request array, so index 0 is write and index
     * 1 is read.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST) {
            // The length check guards the index 1 access when the result array is shorter, for
            // example when the request was cancelled.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (isFromPDF) {
                    createPdf();
                } else {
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

    /**
     * Builds the workbook file name from the current time, in the form
     * "Payment_Method_Wise_Report_yyyy-MM-dd HH:mm:ss.xlsx", and writes it into the app path.
     */
    private void createXls() throws IOException {

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c.getTime());

        Log.d("Date", "DATE : " + formattedDate);

        String fileName = "Payment_Method_Wise_Report_" + formattedDate + ".xlsx";
        // The file name is appended straight to whatever FileUtils.getAppPath returns, so that
        // value has to end with a path separator.
        xlsPath = FileUtils.getAppPath(this) + fileName;
        GenerateXls(xlsPath, fileName);
    }

    /**
     * The PDF counterpart of createXls. The timestamp is taken once, so the stored path field and
     * the path given to GeneratePdf name the same file.
     */
    private void createPdf() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c.getTime());

        Log.d("Date", "DATE : " + formattedDate);

        path = FileUtils.getAppPath(this) + "Payment_Method_Wise_Report_" + formattedDate + ".pdf";
        GeneratePdf(FileUtils.getAppPath(this) + "Payment_Method_Wise_Report_" + formattedDate + ".pdf");
    }

    /**
     * Writes listTransaction to a single-sheet XLSX at xlsFile and opens it in a viewer. Row 0
     * holds the bold royal-blue headers. Data rows start at row 1 and leave column 0 empty. The
     * file is written and opened only when the list has rows, so an empty report produces no file
     * and no message.
     */
    private void GenerateXls(String xlsFile, String xlsfilename) throws IOException {

        File createFile = new File(xlsFile);
        // An existing file is only logged. The FileOutputStream below overwrites it.
        if (createFile.exists()) {
            Log.d("File Already Exist", "File Already Exist");
        }

        xlsAbsolutePath = createFile.getAbsolutePath();

        String[] columnTitles = {"", "Date", "Payment Method", "Income", "Expense", "Description"};
        Workbook workbook = new XSSFWorkbook();
        workbook.getCreationHelper();
        Sheet spreadSheet = workbook.createSheet("Payment Method Wise Report");

        org.apache.poi.ss.usermodel.Font font = workbook.createFont();
        font.setBold(true);
        font.setFontHeightInPoints((short) 12);
        font.setColor(IndexedColors.ROYAL_BLUE.getIndex());

        CellStyle style = workbook.createCellStyle();
        style.setFont(font);

        Row spreadRow = spreadSheet.createRow(0);
        // The style is applied to each header cell. The first title is empty, which matches the
        // blank column 0 in the data rows.
        for (int i = 0; i < columnTitles.length; i++) {
            Cell cell = spreadRow.createCell(i);
            cell.setCellValue(columnTitles[i]);
            cell.setCellStyle(style);
        }

        if (listTransaction.size() > 0) {

            // j starts at 1 so that data never overwrites the header row at index 0.
            int j = 1;
            for (Transaction transaction1 : listTransaction) {

                Row row = spreadSheet.createRow(j++);

                row.createCell(1).setCellValue(transaction1.getTransaction_date()); // Date
                row.createCell(2).setCellValue(transaction1.getPayment_method()); // Payment Method

                //Income
                org.apache.poi.ss.usermodel.Font incomefont = workbook.createFont();
                incomefont.setColor(IndexedColors.GREEN.getIndex());

                CellStyle incomestyle = workbook.createCellStyle();
                incomestyle.setFont(incomefont);

                // Flag "1" puts the amount in the Income column. Any other flag puts "-" there.
                if(transaction1.getIs_income_expense().equals("1")) {
                    if (settingsPreference.getCurrency() != null &&
                            !settingsPreference.getCurrency().isEmpty() &&
                            !settingsPreference.getCurrency().equals("")) {

                        // The currency name is joined to the amount as text, so the cell holds a
                        // string rather than a number. For example, "250 USD".
                        row.createCell(3).setCellValue(transaction1.getAmount() + (" " + settingsPreference.getCurrency()));

                    } else {

                        row.createCell(3).setCellValue(transaction1.getAmount());

                    }
                } else {

                    row.createCell(3).setCellValue("-");

                }

                //Expense
                org.apache.poi.ss.usermodel.Font expensefont = workbook.createFont();
                expensefont.setColor(IndexedColors.RED.getIndex());

                CellStyle expensestyle = workbook.createCellStyle();
                expensestyle.setFont(expensefont);

                // Flag "0" puts the amount in the Expense column. A flag that is neither "1" nor
                // "0" leaves "-" in both amount columns.
                if(transaction1.getIs_income_expense().equals("0")) {
                    if (settingsPreference.getCurrency() != null &&
                            !settingsPreference.getCurrency().isEmpty() &&
                            !settingsPreference.getCurrency().equals("")) {

                        row.createCell(4).setCellValue(transaction1.getAmount() + (" " + settingsPreference.getCurrency()));

                    } else {

                        row.createCell(4).setCellValue(transaction1.getAmount());

                    }
                } else {

                    row.createCell(4).setCellValue("-");

                }

                // An empty or missing description is written as "-", so the Description column is
                // never blank.
                if (transaction1.getDescription() != null &&
                        !transaction1.getDescription().equals("") &&
                        !transaction1.getDescription().isEmpty()) {

                    row.createCell(5).setCellValue(transaction1.getDescription()); // Description

                } else {

                    row.createCell(5).setCellValue("-"); // Description

                }

            }

            for (int i = 0; i < columnTitles.length; i++) {
                spreadSheet.setColumnWidth(0, 10);
            }


            /*before using "workbook.write" FileOutputStream object must be created */
            FileOutputStream fileOutputStream = new FileOutputStream(createFile);

            // The workbook is written completely before the stream and the workbook are closed.
            workbook.write(fileOutputStream);

            fileOutputStream.close();

            workbook.close();

            File file = new File(xlsFile);

            // The file is checked again before opening, and a toast is shown if it is missing.
            if (file.exists()) {
                final Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                try {
                    // If no app can show the spreadsheet, ActivityNotFoundException is caught and
                    // a toast is shown instead.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No Application available to view xls", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "File Does Not Exist!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the PDF at path1 in this order: header image, report title, spacing, a four-column
     * transaction table and a three-row totals table. It then closes the document and opens it in
     * a viewer. iText and font errors are logged rather than rethrown.
     */
    public void GeneratePdf(String path1) {

        File pdfFile = new File(path1);
        if (pdfFile.exists()) {
            Log.d("File Already Exist", "File Already Exist");
        }

        absolutePath = pdfFile.getAbsolutePath();

        try {
            Document document = new Document();
            // The writer has to be attached before document.open(), and open() has to come before
            // any add(). Otherwise iText rejects the content.
            PdfWriter.getInstance(document, new FileOutputStream(path1));
            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("Expense Record");
            document.addCreator("Sample Studio");

            BaseColor colorAccent = new BaseColor(0, 153, 204, 255);

            // The extra-bold font is used for the title. The same file is loaded again later for
            // the totals.
            BaseFont font = BaseFont.createFont("assets/font/muli_extrabold.ttf", "UTF-8", BaseFont.EMBEDDED);
            Chunk c;


            LineSeparator separator = new LineSeparator();
            separator.setLineColor(new BaseColor(0, 0, 0, 40));

            // A missing header image silently aborts the report
            try {
                // The asset is decoded to a Bitmap and compressed back into PNG bytes, because
                // iText's Image.getInstance takes raw image bytes, not an Android Bitmap.
                Bitmap bmp = BitmapFactory.decodeStream(getAssets().open("pdf_header.png"));
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Image image = Image.getInstance(stream.toByteArray());

                document.add(image);
            } catch (IOException e) {
                return;
            }

            document.add(new Paragraph("\n\n"));

            Font titleFont = new Font(font, 26, Font.NORMAL, BaseColor.BLACK);
            Chunk titleChunk = new Chunk(tvReportTitle.getText().toString().trim(), titleFont);
            Paragraph titleParagraph = new Paragraph(titleChunk);
            titleParagraph.setAlignment(PdfPCell.ALIGN_CENTER);
            document.add(titleParagraph);

            LineSeparator separator1 = new LineSeparator();
            // A fully transparent line (alpha 0) draws nothing, so these separators together with
            // the empty paragraphs only add vertical space under the title.
            separator1.setLineColor(new BaseColor(0, 0, 0, 0));
            document.add(new Paragraph(""));
            document.add(new Chunk(separator1));
            document.add(new Paragraph(""));


            Paragraph headerNew = new Paragraph();

            PdfPTable table11 = new PdfPTable(2);
            table11.setWidthPercentage(120);

            LineSeparator separator2 = new LineSeparator();
            separator2.setLineColor(new BaseColor(0, 0, 0, 0));
            document.add(new Paragraph(""));
            document.add(new Chunk(separator2));
            document.add(new Paragraph(""));
            document.add(new Paragraph(""));
            document.add(new Chunk(separator2));
            document.add(new Paragraph(""));
            document.add(new Paragraph(""));
            document.add(new Chunk(separator2));
            document.add(new Paragraph(""));
            document.add(new Paragraph(""));
            document.add(new Chunk(separator2));
            document.add(new Paragraph(""));
            document.add(new Paragraph(""));
            document.add(new Chunk(separator2));
            document.add(new Paragraph(""));

            // The relative widths 4:6:8:8 add up to 26. The Sr. No. column gets 4/26, about 15% of
            // the width, and each amount column gets 8/26, about 31%.
            PdfPTable table7 = new PdfPTable(new float[]{4f, 6f, 8f, 8f});
            table7.setWidthPercentage(100);

            table7.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            table7.getDefaultCell().setUseAscender(true);
            table7.getDefaultCell().setUseDescender(true);


            BaseFont headerBaseFont = BaseFont.createFont("assets/font/muli_semibold.ttf", "UTF-8", BaseFont.EMBEDDED);
            Font headerFont1 = new Font(headerBaseFont, 20, Font.NORMAL, BaseColor.WHITE);
            c = new Chunk("Sr. No.", headerFont1);
            Paragraph headerParagraph1 = new Paragraph(c);
            headerParagraph1.setAlignment(Element.ALIGN_CENTER);

            Font headerFont2 = new Font(headerBaseFont, 20, Font.NORMAL, BaseColor.WHITE);
            c = new Chunk("Date & Category", headerFont2);
            Paragraph headerParagraph2 = new Paragraph(c);
            headerParagraph2.setAlignment(Element.ALIGN_CENTER);

            Font headerFont3 = new Font(headerBaseFont, 20, Font.NORMAL, BaseColor.WHITE);
            c = new Chunk("Income", headerFont3);
            Paragraph headerParagraph3 = new Paragraph(c);
            headerParagraph3.setAlignment(Element.ALIGN_CENTER);

            Font headerFont4 = new Font(headerBaseFont, 20, Font.NORMAL, BaseColor.WHITE);
            c = new Chunk("Expense", headerFont4);
            Paragraph headerParagraph4 = new Paragraph(c);
            headerParagraph4.setAlignment(Element.ALIGN_CENTER);

            // All four header cells share the same dark-blue background, 50-point height and no
            // border, and they are added left to right in column order.
            PdfPCell cell1 = new PdfPCell(headerParagraph1);
            table7.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            cell1.setFixedHeight(50f);
            cell1.setBackgroundColor(new BaseColor(59, 89, 152));
            cell1.setBorder(Rectangle.NO_BORDER);
            table7.addCell(cell1);

            PdfPCell cell2 = new PdfPCell(headerParagraph2);
            table7.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2.setFixedHeight(50f);
            cell2.setBackgroundColor(new BaseColor(59, 89, 152));
            cell2.setBorder(Rectangle.NO_BORDER);
            table7.addCell(cell2);

            PdfPCell cell3 = new PdfPCell(headerParagraph3);
            table7.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell3.setFixedHeight(50f);
            cell3.setBackgroundColor(new BaseColor(59, 89, 152));
            cell3.setBorder(Rectangle.NO_BORDER);
            table7.addCell(cell3);

            PdfPCell cell4 = new PdfPCell(headerParagraph4);
            table7.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell4.setFixedHeight(50f);
            cell4.setBackgroundColor(new BaseColor(59, 89, 152));
            cell4.setBorder(Rectangle.NO_BORDER);
            table7.addCell(cell4);

            BaseFont fontdata = BaseFont.createFont("assets/font/muli.ttf", "UTF-8", BaseFont.EMBEDDED);

            // An empty list leaves only the header row in the table, but the totals table is still
            // added afterwards.
            if (listTransaction.size() > 0) {

                for (int i = 0; i < listTransaction.size(); i++) {

                    Transaction transaction = listTransaction.get(i);

                    Font fontSrNo = new Font(fontdata, 20, Font.NORMAL, BaseColor.BLACK);
                    // The serial number is the 1-based list position, so it follows the order the
                    // query returned.
                    Chunk SrNoData = new Chunk(String.valueOf(i + 1), fontSrNo);
                    Paragraph SrNoDataParagraph = new Paragraph(SrNoData);
                    SrNoDataParagraph.setAlignment(Element.ALIGN_CENTER);

                    PdfPCell sr = new PdfPCell(SrNoDataParagraph);
                    table7.setHorizontalAlignment(Element.ALIGN_CENTER);
                    sr.setFixedHeight(50f);
                    table7.addCell(sr);

                    Font fontDateCategory = new Font(fontdata, 20, Font.NORMAL, BaseColor.BLACK);
                    // The date and the category share one cell, separated by a line break.
                    Chunk DateCategoryData = new Chunk(transaction.getTransaction_date() + "\n" +
                            transaction.getSelected_category_name(), fontDateCategory);
                    Paragraph DateCategoryDataParagraph = new Paragraph(DateCategoryData);
                    DateCategoryDataParagraph.setAlignment(Element.ALIGN_CENTER);

                    PdfPCell dateCategory = new PdfPCell(DateCategoryDataParagraph);
                    table7.setHorizontalAlignment(Element.ALIGN_CENTER);
                    dateCategory.setFixedHeight(50f);
                    table7.addCell(dateCategory);


                    /*Income Column*/

                    Font fontincome = new Font(fontdata, 20, Font.NORMAL, new BaseColor(42, 170, 69));
                    Font fontexpense = new Font(fontdata, 20, Font.NORMAL, new BaseColor(244, 67, 54));

                    Chunk contentchunk11;



                    // The flag rules match the spreadsheet: "1" shows the amount in green under
                    // Income, and anything else shows " - ".
                    if(transaction.getIs_income_expense().equals("1")) {

                        if (settingsPreference.getCurrency() != null &&
                                !settingsPreference.getCurrency().isEmpty() &&
                                !settingsPreference.getCurrency().equals("")) {
                            // The currency name goes after the amount. For example, "250 USD".
                            contentchunk11 = new Chunk(transaction.getAmount() + (" " + settingsPreference.getCurrency()), fontincome);
                            Log.d("Symbol", settingsPreference.getCurrency());

                        } else  {
                            contentchunk11 = new Chunk(transaction.getAmount(), fontincome);
                            Log.d("Symbol", settingsPreference.getCurrency());
                        }

                    } else {

                        contentchunk11 = new Chunk(" - ", fontincome);

                    }




                    Paragraph contentdata = new Paragraph(contentchunk11);
                    contentdata.setAlignment(Element.ALIGN_CENTER);

                    PdfPCell Income = new PdfPCell(contentdata);
                    table7.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    Income.setFixedHeight(50f);
                    table7.addCell(Income);

                    /*Expense Column*/
                    Chunk contentchunk12;

                    // Flag "0" shows the amount in red under Expense. Any other flag leaves " - ",
                    // so each row has exactly one filled amount column when the flag is "1" or
                    // "0".
                    if(transaction.getIs_income_expense().equals("0")) {

                        if (settingsPreference.getCurrency() != null &&
                                !settingsPreference.getCurrency().isEmpty() &&
                                !settingsPreference.getCurrency().equals("")) {
                            contentchunk12 = new Chunk(transaction.getAmount() + (" " + settingsPreference.getCurrency()), fontexpense);

                        } else {
                            contentchunk12 = new Chunk(transaction.getAmount(), fontexpense);

                        }

                    } else {

                        contentchunk12 = new Chunk(" - ", fontexpense);

                    }


                    Paragraph contentdata1 = new Paragraph(contentchunk12);
                    contentdata1.setAlignment(Element.ALIGN_CENTER);


                    PdfPCell Expense = new PdfPCell(contentdata1);
                    table7.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    Expense.setFixedHeight(50f);
                    table7.addCell(Expense);


                }

            }


            // The table is added only after every row has been put into it. Its cells are filled
            // row by row, four at a time.
            document.add(table7);


            {
                //Total
                BaseFont totalFont = BaseFont.createFont("assets/font/muli_extrabold.ttf", "UTF-8", BaseFont.EMBEDDED);

                // Label and value columns with relative widths 10:16, about 38% and 62% of the
                // width. Three label/value pairs fill three rows.
                PdfPTable tableTotal = new PdfPTable(new float[]{10f, 16f});
                tableTotal.setWidthPercentage(100);

                tableTotal.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                tableTotal.getDefaultCell().setUseAscender(true);
                tableTotal.getDefaultCell().setUseDescender(true);

                Font totalIncomeFont = new Font(totalFont, 20, Font.NORMAL, new BaseColor(42, 170, 69));
                Chunk TotalIncomeNameChunk = new Chunk("Total Income", totalIncomeFont);
                Paragraph TotalIncomeNameParagraph = new Paragraph(TotalIncomeNameChunk);
                TotalIncomeNameParagraph.setAlignment(Element.ALIGN_CENTER);

                Font totalIncomeValueFont = new Font(totalFont, 20, Font.NORMAL, new BaseColor(42, 170, 69));
                // The PDF totals are read back from the on-screen TextViews, so this block depends
                // on a loader having set them first. The replace drops the currency symbol and
                // space prefixed to that text, however many characters it has; a blank total stays
                // blank. The currency name is then appended after a space.
                Chunk TotalIncomevalueChunk = new Chunk(tvTotalIncome.getText().toString().trim().replace(settingsPreference.getCurrencySymbol() + " ", "") + (" " + settingsPreference.getCurrency()), totalIncomeValueFont);
                Paragraph TotalIncomevalueParagraph = new Paragraph(TotalIncomevalueChunk);
                TotalIncomevalueParagraph.setAlignment(Element.ALIGN_CENTER);

                PdfPCell tinName = new PdfPCell(TotalIncomeNameParagraph);
                tableTotal.setHorizontalAlignment(Element.ALIGN_CENTER);
                tinName.setFixedHeight(35f);
                tableTotal.addCell(tinName);

                PdfPCell tinValue = new PdfPCell(TotalIncomevalueParagraph);
                tableTotal.setHorizontalAlignment(Element.ALIGN_CENTER);
                tinValue.setFixedHeight(35f);
                tableTotal.addCell(tinValue);


                Font totalExpenseFont = new Font(totalFont, 20, Font.NORMAL, new BaseColor(244, 67, 54));
                Chunk TotalExpenseNameChunk = new Chunk("Total Expense", totalExpenseFont);
                Paragraph TotalExpenseNameParagraph = new Paragraph(TotalExpenseNameChunk);
                TotalExpenseNameParagraph.setAlignment(Element.ALIGN_CENTER);

                Font totalExpenseValueFont = new Font(totalFont, 20, Font.NORMAL, new BaseColor(244, 67, 54));
                // For example, with symbol "$" and currency "USD", the screen text "$ 400.25"
                // becomes "400.25 USD".
                Chunk TotalExpensevalueChunk = new Chunk(tvTotalExpense.getText().toString().trim().replace(settingsPreference.getCurrencySymbol() + " ", "") + (" " + settingsPreference.getCurrency()), totalExpenseValueFont);
                Paragraph TotalExpensevalueParagraph = new Paragraph(TotalExpensevalueChunk);
                TotalExpensevalueParagraph.setAlignment(Element.ALIGN_CENTER);

                PdfPCell texName = new PdfPCell(TotalExpenseNameParagraph);
                tableTotal.setHorizontalAlignment(Element.ALIGN_CENTER);
                texName.setFixedHeight(35f);
                tableTotal.addCell(texName);

                PdfPCell texValue = new PdfPCell(TotalExpensevalueParagraph);
                tableTotal.setHorizontalAlignment(Element.ALIGN_CENTER);
                texValue.setFixedHeight(35f);
                tableTotal.addCell(texValue);


                Font totalAmountFont = new Font(totalFont, 20, Font.NORMAL, new BaseColor(59, 89, 152));
                Chunk TotalAmountNameChunk = new Chunk("Total Amount", totalAmountFont);
                Paragraph TotalAmountNameParagraph = new Paragraph(TotalAmountNameChunk);
                TotalAmountNameParagraph.setAlignment(Element.ALIGN_CENTER);

                Font totalAmountValueFont = new Font(totalFont, 20, Font.NORMAL, new BaseColor(59, 89, 152));
                // When no rows were loaded, the loaders never set this TextView, so the PDF shows
                // whatever text the layout gave it.
                Chunk TotalAmountvalueChunk = new Chunk(tvTotalAmount.getText().toString().trim().replace(settingsPreference.getCurrencySymbol() + " ", "") + (" " + settingsPreference.getCurrency()), totalAmountValueFont);
                Paragraph TotalAmountvalueParagraph = new Paragraph(TotalAmountvalueChunk);
                TotalAmountvalueParagraph.setAlignment(Element.ALIGN_CENTER);

                PdfPCell tamName = new PdfPCell(TotalAmountNameParagraph);
                tableTotal.setHorizontalAlignment(Element.ALIGN_CENTER);
                tamName.setFixedHeight(35f);
                tableTotal.addCell(tamName);

                PdfPCell tamValue = new PdfPCell(TotalAmountvalueParagraph);
                tableTotal.setHorizontalAlignment(Element.ALIGN_CENTER);
                tamValue.setFixedHeight(35f);
                tableTotal.addCell(tamValue);


                document.add(tableTotal);

            }


            // close() finishes writing the file. Only after that does the file exist on disk,
            // ready for the check and the viewer below.
            document.close();


            File f = new File(path1);

            if (f.exists()) {
                final Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No Application available to view pdf", Toast.LENGTH_LONG).show();
                }
            }


        } catch (IOException ioException) {
            // I/O and iText failures, including a missing font asset, end up here and are only
            // logged. No viewer is started in that case.
            LogUtils.LOGE("createPdf: Error " + ioException.getLocalizedMessage());
        } catch (DocumentException documentException) {
            LogUtils.LOGE("createPdf: Error " + documentException.getLocalizedMessage());
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No application found to open this file.",
                    Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Goes back by starting the report filter screen again instead of popping the back stack.
     * NEW_TASK together with CLEAR_TASK clears the existing task, so the new screen becomes its
     * only activity.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, PaymentMethodWiseReportsActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(i);
    }
}
