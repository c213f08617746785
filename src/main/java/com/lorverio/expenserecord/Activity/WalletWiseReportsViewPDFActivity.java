/*
 * Shows one wallet's transactions for a single day or a date range, with income, expense and net
 * totals, and exports the same rows to a PDF or an xlsx file. onCreate reads the intent extras,
 * converts the picked dates into the database form, and then loads the rows into listTransaction,
 * which the list adapter, GenerateXls and GeneratePdf all read. The PDF export also copies the
 * title and the three total TextViews as they are displayed, so it depends on the load having run
 * first. Each export button records its choice in isFromPDF before getPermission runs.
 * getPermission either exports at once or waits for the permission callback to do it. createPdf
 * and createXls build a timestamped file path and hand it to the matching generator, which writes
 * the file and asks another app to open it.
 */
package com.lorverio.expenserecord.Activity;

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

import com.lorverio.expenserecord.Adapter.WalletWiseReportsAdapter;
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
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Screen activity that is also the click listener for both export buttons, so onClick tells them
 * apart by view id.
 */
public class WalletWiseReportsViewPDFActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView rvTransaction;
    TextView tvTotalIncome, tvTotalExpense, tvTotalAmount, tvReportTitle;
    DatabaseHandler databaseHandler;
    SQLiteDatabase sqLiteDatabase;
    Cursor cursor;
    /**
     * The intent's date strings are kept as passed in (SingleDate, MultipleDays*). The
     * *DatabaseDate fields hold those dates after SingleDateForm or MultipleDateForm has converted
     * them, and only the converted fields are sent to the DatabaseHandler queries.
     * isSingleOrMultiple starts empty so it is never null before the intent is read.
     */
    String MultipleDaysStartDate, MultipleDaysEndDate, SingleDate, isSingleOrMultiple = "", WalletName, MultipleStartDatabaseDate, MultipleEndDatabaseDate, SingleDatabaseDate;
    /**
     * The one list the whole screen works from. It is cleared and refilled in place rather than
     * replaced, because the adapter below was built on this exact reference and would otherwise
     * keep showing a stale list.
     */
    ArrayList<Transaction> listTransaction = new ArrayList<>();
    /**
     * Built at field initialisation with listTransaction, so every later change to that list
     * reaches the RecyclerView once notifyDataSetChanged is called.
     */
    WalletWiseReportsAdapter walletWiseReportsAdapter = new WalletWiseReportsAdapter(listTransaction);
    SettingsPreference settingsPreference;
    LinearLayout llTransactionWiseReportsPDF, llTransactions, llNoSingleDateTransaction;

    FloatingActionButton fabGeneratePdf, fabGenerateXls;
    /**
     * Output paths set by createPdf and createXls just before the generators run; each holds the
     * most recent export of its kind.
     */
    String path, xlsPath;
    ScrollView scrollView;
    Transaction transaction;
    /**
     * Absolute forms of the two output files. They are assigned at the start of each generate
     * method, before anything is written.
     */
    String absolutePath, xlsAbsolutePath;
    private Bitmap bitmap;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    private static final int PERMISSION_REQUEST = 100;
    /**
     * Remembers which export button was pressed. The permission dialog returns later through a
     * separate callback, so this field is how that callback knows whether to build a PDF or an
     * xlsx.
     */
    boolean isFromPDF = false;
    Button btnGeneratePDF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_wise_reports_view_pdf);
        // The action bar is hidden, and the report title is shown in tvReportTitle instead.
        // GeneratePdf also reads that title text.
        getSupportActionBar().hide();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        scrollView = findViewById(R.id.scrollView);
        llTransactionWiseReportsPDF = findViewById(R.id.llTransactionWiseReportsPDF);
        fabGeneratePdf = findViewById(R.id.fabGeneratePdf);
        // Both export buttons route through onClick. Only the view id decides which format is
        // produced.
        fabGeneratePdf.setOnClickListener(this);
        fabGenerateXls = findViewById(R.id.fabGenerateXls);
        fabGenerateXls.setOnClickListener(this);

        tvTotalIncome = findViewById(R.id.tvTotalIncome);
        tvTotalExpense = findViewById(R.id.tvTotalExpense);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);
        tvReportTitle = findViewById(R.id.tvReportTitle);
        settingsPreference = new SettingsPreference(this);

        rvTransaction = findViewById(R.id.rVTransactions);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // A vertical linear layout manager is set before the adapter is attached in the load
        // methods.
        rvTransaction.setLayoutManager(linearLayoutManager);

        Intent intent = getIntent();
        // If the extra is missing, nothing is loaded and no message appears, so the list and
        // totals stay as the layout defines them.
        if (intent.hasExtra("isSingleOrMultiple")) {
            isSingleOrMultiple = intent.getStringExtra("isSingleOrMultiple");
            // The equals("") and isEmpty() checks test the same condition. A null or empty filter
            // type falls through to the "Please Select Filter Type" toast.
            if (isSingleOrMultiple != null && !isSingleOrMultiple.equals("") && !isSingleOrMultiple.isEmpty()) {
                // The order matters here. SingleDateForm must fill SingleDatabaseDate before
                // getSingleDateData passes it to the query.
                if (isSingleOrMultiple.equals("Single")) {
                    WalletName = intent.getStringExtra("WalletName");
                    SingleDate = intent.getStringExtra("SingleDate");
                    Log.d("isValid", "true");
                    SingleDateForm();
                    getSingleDateData();
                    // The title is set after loading. GeneratePdf later copies this exact text
                    // into the PDF heading.
                    tvReportTitle.setText("Wallet Wise Report - " + SingleDate + " (" + WalletName + ")");
                } else if (isSingleOrMultiple.equals("Multiple")) {
                    // The range mode reads the same wallet extra plus separate start and end
                    // extras.
                    WalletName = intent.getStringExtra("WalletName");
                    MultipleDaysStartDate = intent.getStringExtra("MultipleStartDate");
                    MultipleDaysEndDate = intent.getStringExtra("MultipleEndDate");
                    Log.d("isValid", "true");
                    // MultipleDateForm must run first, because getMultipleDateData queries with
                    // MultipleStartDatabaseDate and MultipleEndDatabaseDate.
                    MultipleDateForm();
                    getMultipleDateData();
                    tvReportTitle.setText("Wallet Wise Report - From " + MultipleDaysStartDate + " To " + MultipleDaysEndDate + " (" + WalletName + ")");
                } else {
                    // Any filter type other than the two known strings shows a toast and loads
                    // nothing.
                    Toast.makeText(WalletWiseReportsViewPDFActivity.this, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(WalletWiseReportsViewPDFActivity.this, "Please Select Filter Type", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads every transaction for WalletName between the converted start and end dates, then fills
     * the three total TextViews. When the query returns no rows, the totals are left untouched.
     */
    private void getMultipleDateData() {
        listTransaction.clear();
        // Resets the adapter's idCount to 1 before the rows are rebuilt.
        walletWiseReportsAdapter.idCount = 1;
        // Opens a readable database and runs the range query with the wallet name and the two
        // converted dates. If either date was never converted, that argument is null.
        databaseHandler = new DatabaseHandler(WalletWiseReportsViewPDFActivity.this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();
        cursor = databaseHandler.getMultipleDateWiseWalletTransaction(sqLiteDatabase, WalletName, MultipleStartDatabaseDate, MultipleEndDatabaseDate);
        // An empty cursor skips the loop, so the list stays empty after the clear above.
        if (cursor.moveToFirst()) {
            do {
                // The columns are read by position 0 through 12, so the query's column order must
                // match this sequence. Only the id is read as an int, and it is turned back into a
                // String for the Transaction constructor.
                int id = cursor.getInt(0);
                String amount = cursor.getString(1);
                String payment_method = cursor.getString(2);
                String transaction_date = cursor.getString(3);
                String description = cursor.getString(4);
                String chqno = cursor.getString(5);
                String chqdate = cursor.getString(6);
                String selected_bank_name = cursor.getString(7);
                String selected_category_name = cursor.getString(8);
                String selected_card_number = cursor.getString(9);
                String selected_wallet_name = cursor.getString(10);
                String is_income_expense = cursor.getString(11);
                String balance = cursor.getString(12);
                Transaction transaction = new Transaction(String.valueOf(id), amount, payment_method, transaction_date, description, chqno, chqdate, selected_bank_name, selected_category_name, selected_card_number, selected_wallet_name, is_income_expense, balance);
                listTransaction.add(transaction);
            } while (cursor.moveToNext());
        }
        // Both the cursor and the database are closed once all rows are copied. The Transaction
        // objects hold only Strings, so nothing afterwards depends on the cursor.
        cursor.close();
        sqLiteDatabase.close();
        // Notifying and then attaching the adapter makes the RecyclerView show the refilled list.
        walletWiseReportsAdapter.notifyDataSetChanged();
        rvTransaction.setAdapter(walletWiseReportsAdapter);
        Log.d("Single List Size", String.valueOf(listTransaction.size()));
        // Totals are computed only when at least one row came back. With no rows, the TextViews
        // keep whatever text they already had, and the PDF export will copy that text.
        if (listTransaction.size() > 0) {
            databaseHandler = new DatabaseHandler(WalletWiseReportsViewPDFActivity.this);
            // The total queries take no database argument, unlike the row query above. A null
            // result is treated as zero below.
            String TotalIncome = databaseHandler.getMultipleDateWalletTotalIncome(MultipleStartDatabaseDate, MultipleEndDatabaseDate, WalletName);

            String TotalExpense = databaseHandler.getMultipleDateWalletTotalExpense(MultipleStartDatabaseDate, MultipleEndDatabaseDate, WalletName);
            double total_income = 0, total_expense = 0, total;
            // A null income total is shown as 0.00 and leaves total_income at 0 for the net
            // calculation.
            if (TotalIncome == null) {
                double income = 0;
                // The "0.00" pattern always shows exactly two decimals, so 0 becomes "0.00" and
                // 12.3 becomes "12.30". A pattern-only DecimalFormat uses the default locale's
                // decimal symbols.
                DecimalFormat formatter = new DecimalFormat("0.00");
                formatter.setMaximumFractionDigits(2);
                String yourFormattedString = formatter.format(income);
                // The currency symbol, when set, is put in front with one space, so income 1250
                // with symbol S shows "S 1250.00". The PDF export later strips exactly that prefix
                // back off.
                if (settingsPreference.getCurrencySymbol() == null || settingsPreference.getCurrencySymbol().isEmpty() || settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalIncome.setText(yourFormattedString);
                } else {
                    tvTotalIncome.setText(settingsPreference.getCurrencySymbol() + " " + yourFormattedString);
                }
            } else {
                // The stored total is parsed as a double. A non-numeric string throws
                // NumberFormatException, which is not caught in this method.
                double income = Double.parseDouble(TotalIncome);
                DecimalFormat formatter = new DecimalFormat("0.00");
                formatter.setMaximumFractionDigits(2);
                String yourFormattedString = formatter.format(income);
                if (settingsPreference.getCurrencySymbol() == null || settingsPreference.getCurrencySymbol().isEmpty() || settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalIncome.setText(yourFormattedString);
                } else {
                    tvTotalIncome.setText(settingsPreference.getCurrencySymbol() + " " + yourFormattedString);
                }
                total_income = income;
            }

            // The expense total follows the same null-as-zero rule and the same symbol prefix as
            // income.
            if (TotalExpense == null) {
                double expense = 0;
                DecimalFormat formatter = new DecimalFormat("0.00");
                formatter.setMaximumFractionDigits(2);
                String yourFormattedString = formatter.format(expense);

                if (settingsPreference.getCurrencySymbol() == null || settingsPreference.getCurrencySymbol().isEmpty() || settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalExpense.setText(yourFormattedString);
                } else {
                    tvTotalExpense.setText(settingsPreference.getCurrencySymbol() + " " + yourFormattedString);
                }
            } else {
                double expense = Double.parseDouble(TotalExpense);
                DecimalFormat formatter = new DecimalFormat("0.00");
                formatter.setMaximumFractionDigits(2);
                String yourFormattedString = formatter.format(expense);
                if (settingsPreference.getCurrencySymbol() == null || settingsPreference.getCurrencySymbol().isEmpty() || settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalExpense.setText(yourFormattedString);
                } else {
                    tvTotalExpense.setText(settingsPreference.getCurrencySymbol() + " " + yourFormattedString);
                }
                total_expense = expense;
            }
            // The net is income minus expense. For example, income 1000 and expense 1250 give
            // -250, which formats as "-250.00".
            total = total_income - total_expense;
            DecimalFormat formatter = new DecimalFormat("0.00");
            formatter.setMaximumFractionDigits(2);
            String yourFormattedString = formatter.format(total);
            // All three branches set the same text and differ only in their log tag. A negative
            // net shows its minus sign through the formatted number itself.
            if (total > 0) {
                if (settingsPreference.getCurrencySymbol() == null || settingsPreference.getCurrencySymbol().isEmpty() || settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalAmount.setText(yourFormattedString);
                } else {
                    tvTotalAmount.setText(settingsPreference.getCurrencySymbol() + " " + yourFormattedString);
                }
                Log.d("inside if", "yes");
            } else if (total == 0) {
                if (settingsPreference.getCurrencySymbol() == null || settingsPreference.getCurrencySymbol().isEmpty() || settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalAmount.setText(yourFormattedString);
                } else {
                    tvTotalAmount.setText(settingsPreference.getCurrencySymbol() + " " + yourFormattedString);
                }
                Log.d("inside else if", "yes");
            } else {
                if (settingsPreference.getCurrencySymbol() == null || settingsPreference.getCurrencySymbol().isEmpty() || settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalAmount.setText(yourFormattedString);
                } else {
                    tvTotalAmount.setText(settingsPreference.getCurrencySymbol() + " " + yourFormattedString);
                }
                Log.d("inside else", "yes");
            }
        }

    }

    /**
     * Same load-and-total flow as getMultipleDateData, but it queries one converted date,
     * SingleDatabaseDate, instead of a range.
     */
    private void getSingleDateData() {
        listTransaction.clear();
        // As in the range load, idCount restarts at 1 and the list is cleared in place before the
        // query.
        walletWiseReportsAdapter.idCount = 1;
        databaseHandler = new DatabaseHandler(WalletWiseReportsViewPDFActivity.this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();
        // If SingleDateForm left SingleDatabaseDate unset, null is passed here as the date.
        cursor = databaseHandler.getSingleDateWiseWalletTransaction(sqLiteDatabase, WalletName, SingleDatabaseDate);
        if (cursor.moveToFirst()) {
            do {
                // The column positions 0 to 12 must match the single-date query exactly as they
                // match the range query.
                int id = cursor.getInt(0);
                String amount = cursor.getString(1);
                String payment_method = cursor.getString(2);
                String transaction_date = cursor.getString(3);
                String description = cursor.getString(4);
                String chqno = cursor.getString(5);
                String chqdate = cursor.getString(6);
                String selected_bank_name = cursor.getString(7);
                String selected_category_name = cursor.getString(8);
                String selected_card_number = cursor.getString(9);
                String selected_wallet_name = cursor.getString(10);
                String is_income_expense = cursor.getString(11);
                String balance = cursor.getString(12);
                Transaction transaction = new Transaction(String.valueOf(id), amount, payment_method, transaction_date, description, chqno, chqdate, selected_bank_name, selected_category_name, selected_card_number, selected_wallet_name, is_income_expense, balance);
                listTransaction.add(transaction);
            } while (cursor.moveToNext());
        }
        // The cursor and database are closed before the adapter is refreshed and attached.
        cursor.close();
        sqLiteDatabase.close();
        walletWiseReportsAdapter.notifyDataSetChanged();
        rvTransaction.setAdapter(walletWiseReportsAdapter);
        Log.d("Single List Size", String.valueOf(listTransaction.size()));
        // With an empty result, the single-date totals are also left as they were.
        if (listTransaction.size() > 0) {
            databaseHandler = new DatabaseHandler(WalletWiseReportsViewPDFActivity.this);
            // Both single-date total lookups take the date first and the wallet name second, the
            // same order as the range versions.
            String TotalIncome = databaseHandler.getSingleDateWalletTotalIncome(SingleDatabaseDate, WalletName);

            String TotalExpense = databaseHandler.getSingleDateWalletTotalExpense(SingleDatabaseDate, WalletName);
            double total_income = 0, total_expense = 0, total;
            // Null totals become 0.00, and parsed totals feed the net, exactly as in the range
            // method.
            if (TotalIncome == null) {
                double income = 0;
                DecimalFormat formatter = new DecimalFormat("0.00");
                formatter.setMaximumFractionDigits(2);
                String yourFormattedString = formatter.format(income);
                if (settingsPreference.getCurrencySymbol() == null || settingsPreference.getCurrencySymbol().isEmpty() || settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalIncome.setText(yourFormattedString);
                } else {
                    tvTotalIncome.setText(settingsPreference.getCurrencySymbol() + " " + yourFormattedString);
                }
            } else {
                double income = Double.parseDouble(TotalIncome);
                DecimalFormat formatter = new DecimalFormat("0.00");
                formatter.setMaximumFractionDigits(2);
                String yourFormattedString = formatter.format(income);
                if (settingsPreference.getCurrencySymbol() == null || settingsPreference.getCurrencySymbol().isEmpty() || settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalIncome.setText(yourFormattedString);
                } else {
                    tvTotalIncome.setText(settingsPreference.getCurrencySymbol() + " " + yourFormattedString);
                }
                total_income = income;
            }

            if (TotalExpense == null) {
                double expense = 0;
                DecimalFormat formatter = new DecimalFormat("0.00");
                formatter.setMaximumFractionDigits(2);
                String yourFormattedString = formatter.format(expense);

                if (settingsPreference.getCurrencySymbol() == null || settingsPreference.getCurrencySymbol().isEmpty() || settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalExpense.setText(yourFormattedString);
                } else {
                    tvTotalExpense.setText(settingsPreference.getCurrencySymbol() + " " + yourFormattedString);
                }
            } else {
                double expense = Double.parseDouble(TotalExpense);
                DecimalFormat formatter = new DecimalFormat("0.00");
                formatter.setMaximumFractionDigits(2);
                String yourFormattedString = formatter.format(expense);
                if (settingsPreference.getCurrencySymbol() == null || settingsPreference.getCurrencySymbol().isEmpty() || settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalExpense.setText(yourFormattedString);
                } else {
                    tvTotalExpense.setText(settingsPreference.getCurrencySymbol() + " " + yourFormattedString);
                }
                total_expense = expense;
            }
            // A positive, zero or negative net is handled the same way as in the range method.
            total = total_income - total_expense;
            DecimalFormat formatter = new DecimalFormat("0.00");
            formatter.setMaximumFractionDigits(2);
            String yourFormattedString = formatter.format(total);
            if (total > 0) {
                if (settingsPreference.getCurrencySymbol() == null || settingsPreference.getCurrencySymbol().isEmpty() || settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalAmount.setText(yourFormattedString);
                } else {
                    tvTotalAmount.setText(settingsPreference.getCurrencySymbol() + " " + yourFormattedString);
                }
                Log.d("inside if", "yes");
            } else if (total == 0) {
                if (settingsPreference.getCurrencySymbol() == null || settingsPreference.getCurrencySymbol().isEmpty() || settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalAmount.setText(yourFormattedString);
                } else {
                    tvTotalAmount.setText(settingsPreference.getCurrencySymbol() + " " + yourFormattedString);
                }
                Log.d("inside else if", "yes");
            } else {
                if (settingsPreference.getCurrencySymbol() == null || settingsPreference.getCurrencySymbol().isEmpty() || settingsPreference.getCurrencySymbol().equals("")) {
                    tvTotalAmount.setText(yourFormattedString);
                } else {
                    tvTotalAmount.setText(settingsPreference.getCurrencySymbol() + " " + yourFormattedString);
                }
                Log.d("inside else", "yes");
            }
        }
    }

    /**
     * Fills SingleDatabaseDate from SingleDate according to the date-format preference. It must
     * run before getSingleDateData.
     */
    private void SingleDateForm() {
        // matches takes a regex, but "1" and "2" have no special characters, so each matches only
        // that exact string. Any other preference value leaves SingleDatabaseDate unchanged.
        if (settingsPreference.getDate().matches("1")) {
            // In mode "1" the picked string is used as is, without the trim applied in mode "2".
            SingleDatabaseDate = SingleDate;
        } else if (settingsPreference.getDate().matches("2")) {
            // In mode "2" the trimmed text is parsed with this pattern and written back with a
            // pattern whose first two fields are swapped.
            String pattern = "mm/dd/yyyy";
            SimpleDateFormat newDateFormat = new SimpleDateFormat(pattern);
            Date date;
            try {
                // A blank date skips conversion. The catch only prints a ParseException, so in
                // both cases SingleDatabaseDate keeps its earlier value, which is null on first
                // use.
                if (SingleDate.trim().length() > 0) {
                    date = newDateFormat.parse(SingleDate.trim());
                    String pattern2 = "dd/mm/yyyy";
                    SimpleDateFormat newDateFormat2 = new SimpleDateFormat(pattern2);
                    SingleDatabaseDate = newDateFormat2.format(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills both range database dates from the intent values according to the same preference as
     * SingleDateForm. It must run before getMultipleDateData.
     */
    private void MultipleDateForm() {
        if (settingsPreference.getDate().matches("1")) {
            // Mode "1" passes the dates through trimmed and otherwise unchanged.
            MultipleStartDatabaseDate = MultipleDaysStartDate.trim();
            MultipleEndDatabaseDate = MultipleDaysEndDate.trim();
        } else if (settingsPreference.getDate().matches("2")) {
            String pattern = "mm/dd/yyyy";
            SimpleDateFormat newDateFormat = new SimpleDateFormat(pattern);
            Date date;
            try {
                // The start date is converted in its own try block, so a parse failure here does
                // not stop the end date from being converted below.
                if (MultipleDaysStartDate.trim().length() > 0) {
                    date = newDateFormat.parse(MultipleDaysStartDate.trim());
                    String pattern2 = "dd/mm/yyyy";
                    SimpleDateFormat newDateFormat2 = new SimpleDateFormat(pattern2);
                    MultipleStartDatabaseDate = newDateFormat2.format(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String pattern3 = "mm/dd/yyyy";
            SimpleDateFormat newDateFormat3 = new SimpleDateFormat(pattern3);
            Date date2;
            try {
                // The end date uses the same parse and reformat patterns and the same
                // blank-or-failure rule, leaving MultipleEndDatabaseDate unchanged in either case.
                if (MultipleDaysEndDate.trim().length() > 0) {
                    date2 = newDateFormat3.parse(MultipleDaysEndDate.trim());
                    String pattern4 = "dd/mm/yyyy";
                    SimpleDateFormat newDateFormat4 = new SimpleDateFormat(pattern4);
                    MultipleEndDatabaseDate = newDateFormat4.format(date2);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The view id decides the format. Ids other than the two export buttons are ignored.
        switch (view.getId()) {
            case (R.id.fabGeneratePdf):
                // The flag must be set before getPermission, because both the immediate export and
                // a later permission callback read it.
                isFromPDF = true;
                try {
                    // getPermission declares IOException for the xlsx path. Here it is only
                    // printed, so a failed export gives no message on screen.
                    getPermission();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case (R.id.fabGenerateXls):
                // The flag is false here, so a grant that arrives through the permission callback
                // builds the xlsx file.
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
     * Runs the chosen export immediately when storage access is available. Otherwise it asks for
     * it, and the export then happens in onRequestPermissionsResult.
     */
    private void getPermission() throws IOException {
        // Below API 23 storage permissions are granted at install time, so the export runs
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request is made only when both permissions are missing. If either one is already
            // granted, the export proceeds straight away.
            if (ContextCompat.checkSelfPermission(WalletWiseReportsViewPDFActivity.this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(WalletWiseReportsViewPDFActivity.this, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // requestPermissions returns at once. The user's answer arrives asynchronously in
                // onRequestPermissionsResult with this request code.
                requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST) {
            // Both results must be present and granted, in the order they were requested (write
            // first, then read). A cancelled dialog can give an empty array, which takes the
            // denied branch.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // isFromPDF still holds the value set in onClick, because nothing else changes it
                // between the request and this callback.
                if (isFromPDF) {
                    createPdf();
                } else {
                    try {
                        // Only the xlsx path can throw a checked IOException here, and it is
                        // printed rather than shown to the user.
                        createXls();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A denial or a partial grant produces only this toast, and no file is created.
                Toast.makeText(this, "Permission denied by the user!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a timestamped xlsx name under the app path and passes both the full path and the bare
     * name to GenerateXls.
     */
    private void createXls() throws IOException {
        Calendar c = Calendar.getInstance();
        // The timestamp has one-second resolution. Two exports within the same second get the same
        // name, and the later one overwrites the earlier file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(c.getTime()); // gives the current system date
        Log.d("Date", "DATE : " + date);

        String xlsName = "Wallet_Wise_Report_" + date + ".xlsx";
        // The file name is appended directly to getAppPath's result with no separator added, so
        // that result must already end with one.
        xlsPath = FileUtils.getAppPath(WalletWiseReportsViewPDFActivity.this) + xlsName;
        GenerateXls(xlsPath, xlsName);
    }

    /**
     * Builds a timestamped PDF path the same way as createXls and passes it to GeneratePdf.
     */
    private void createPdf() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(c.getTime()); // gives the current system date
        Log.d("Date", "DATE : " + date);

        // The field path and the argument below are built from the same expression, so they name
        // the same file.
        path = FileUtils.getAppPath(WalletWiseReportsViewPDFActivity.this) + "Wallet_Wise_Report_" + date + ".pdf";
        GeneratePdf(FileUtils.getAppPath(WalletWiseReportsViewPDFActivity.this) + "Wallet_Wise_Report_" + date + ".pdf");
    }

    /**
     * Writes listTransaction into a one-sheet xlsx workbook, saves it at xlsPath, and asks another
     * app to open it. fileName is not read in this method.
     */
    private void GenerateXls(String xlsPath, String fileName) throws IOException {
        File file = new File(xlsPath);
        // An existing file is only logged. The FileOutputStream opened later overwrites it.
        if (file.exists()) {
            Log.d("File Already Exist", "File Already Exist");
        }

        xlsAbsolutePath = file.getAbsolutePath();

        // Column 0 has an empty header and no data cell in any row. The data occupies columns 1 to
        // 5 under the remaining headers.
        String[] columnsName = {"", "Date", "Wallet Name", "Income", "Expense", "Description"};
        int ColumnSizeForExcel = 0;

        // Create a workbook and a sheet
        Workbook workbook = new XSSFWorkbook();
        CreationHelper createHelper = workbook.getCreationHelper();
        Sheet sheet = workbook.createSheet("Wallet Wise Report");

        // Row index
        int rowNumber = 0;

        // Create a font style for the headers
        org.apache.poi.ss.usermodel.Font headerFont = workbook.createFont();
        // One bold 12-point blue style is shared by all six header cells.
        headerFont.setBold(true);
        headerFont.setFontHeightInPoints((short) 12);
        headerFont.setColor(IndexedColors.ROYAL_BLUE.getIndex());

        // Create a CellStyle with the font
        CellStyle headerCellStyle = workbook.createCellStyle();
        headerCellStyle.setFont(headerFont);

        // Create a Row
        Row headerRow = sheet.createRow(rowNumber++);

        // Creating cells
        for (int i = 0; i < columnsName.length; i++) {
            Cell cell = headerRow.createCell(i);
            cell.setCellValue(columnsName[i]);
            cell.setCellStyle(headerCellStyle);
        }

        // With an empty list nothing is written, no file is created and no message appears,
        // because the save and the viewer launch are inside this block.
        if (listTransaction.size() > 0) {
            for (Transaction trans : listTransaction) {
                // One sheet row per transaction, in the same order as listTransaction and the
                // on-screen list.
                Row row = sheet.createRow(rowNumber++);
                Cell date = row.createCell(1);
                date.setCellValue(trans.getTransaction_date());
                Cell WalletName = row.createCell(2);
                WalletName.setCellValue(trans.getSelected_wallet_name());

                org.apache.poi.ss.usermodel.Font incomeCellFont = workbook.createFont();
                incomeCellFont.setColor(IndexedColors.GREEN.getIndex());

                CellStyle incomeCellStyle = workbook.createCellStyle();
                incomeCellStyle.setFont(incomeCellFont);

                // A transaction with flag "1" puts its amount in the Income column (3); any other
                // flag puts "-" there. The amount is stored as text, with the currency name after
                // a space when one is set, so "500" with currency C becomes "500 C".
                if (trans.getIs_income_expense().equals("1")) {
                    Cell income = row.createCell(3);
                    if (settingsPreference.getCurrency() != null && !settingsPreference.getCurrency().isEmpty() && !settingsPreference.getCurrency().equals("")) {
                        income.setCellValue(trans.getAmount() + " " + settingsPreference.getCurrency());
                    } else {
                        income.setCellValue(trans.getAmount());
                    }
                } else {
                    Cell income = row.createCell(3);
                    income.setCellValue("-");
                }

                org.apache.poi.ss.usermodel.Font expenseCellFont = workbook.createFont();
                expenseCellFont.setColor(IndexedColors.RED.getIndex());
                CellStyle expenseCellStyle = workbook.createCellStyle();
                expenseCellStyle.setFont(expenseCellFont);
                // Flag "0" fills the Expense column (4) the same way. A flag that is neither "0"
                // nor "1" leaves "-" in both columns.
                if (trans.getIs_income_expense().equals("0")) {
                    Cell expense = row.createCell(4);
                    if (settingsPreference.getCurrency() != null && !settingsPreference.getCurrency().isEmpty() && !settingsPreference.getCurrency().equals("")) {
                        expense.setCellValue(trans.getAmount() + " " + settingsPreference.getCurrency());
                    } else {
                        expense.setCellValue(trans.getAmount());
                    }
                } else {
                    Cell expense = row.createCell(4);
                    expense.setCellValue("-");
                }

                // A null or empty description is written as "-" so the column never has blank
                // cells.
                if (trans.getDescription() != null && !trans.getDescription().equals("") && !trans.getDescription().isEmpty()) {
                    Cell description = row.createCell(5);
                    description.setCellValue(trans.getDescription());
                } else {
                    Cell description = row.createCell(5);
                    description.setCellValue("-");
                }
            }

            for (int i = 0; i < columnsName.length; i++) {
                sheet.setColumnWidth(ColumnSizeForExcel, 10);
            }

            // The stream and the workbook are closed only after a successful write. An IOException
            // from opening or writing propagates to the caller, which prints it.
            FileOutputStream outputStream = new FileOutputStream(file);
            workbook.write(outputStream);
            outputStream.close();
            workbook.close();

            // The file's existence is checked again before the viewer is launched, and a missing
            // file gives a toast instead.
            File xlsDocumentFile = new File(xlsPath);
            if (xlsDocumentFile.exists()) {
                Intent intent = null;
                intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(xlsDocumentFile);
                // The intent carries the standard xlsx MIME type, so only apps that declare that
                // type can receive it.
                intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // If no installed app handles the intent, a toast is shown instead of a crash.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(WalletWiseReportsViewPDFActivity.this, "No Application available to view xls", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "File Does Not Exist!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Lays out an A4 report (header image, title, transaction table, totals table), saves it at
     * path, and opens it in a viewer. It reads listTransaction and the text currently shown in the
     * title and the three total TextViews.
     */
    public void GeneratePdf(String path) {
        File file = new File(path);
        // As with the xlsx export, an existing file is only logged and is then overwritten by the
        // writer below.
        if (file.exists()) {
            Log.d("File Aleady Exist", "File Already Exist");
        }
        absolutePath = file.getAbsolutePath();
        try {
            Document document = new Document();
            // Location to save
            PdfWriter.getInstance(document, new FileOutputStream(path));
            // Open to write
            document.open();
            // Document Settings
            document.setPageSize(PageSize.A4);
            // Creation date, author and creator are written into the PDF metadata and do not
            // appear on the page.
            document.addCreationDate();
            document.addAuthor("Expense Record");
            document.addCreator("Example Labs");
            BaseColor colorAccent = new BaseColor(0, 153, 204, 255);
            // The title font is loaded from its asset path with embedding enabled, so its glyphs
            // travel inside the PDF.
            BaseFont customFont = BaseFont.createFont("assets/font/muli_extrabold.ttf", "UTF-8", true);

            LineSeparator lineSeparatorDefault = new LineSeparator();
            lineSeparatorDefault.setLineColor(new BaseColor(0, 0, 0, 40));

            // The header PNG is decoded to a Bitmap, re-encoded as PNG bytes and handed to iText.
            // The quality argument 100 has no effect for PNG, which is lossless.
            try {
                //Header

                Bitmap bit = BitmapFactory.decodeStream(getAssets().open("pdf_header.png"));

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bit.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();

                Image image = null;
                image = Image.getInstance(byteArray);

                document.add(image);
            } catch (IOException e) {
                // If the header asset cannot be read, the method returns at once, skipping the
                // rest of the layout, document.close() and the viewer launch.
                return;
            }
            // Two blank lines separate the header image from the title.
            document.add(new Paragraph("\n\n"));

            //Title
            Font titleFont = new Font(customFont, 26, Font.NORMAL, BaseColor.BLACK);
            // The heading is copied from tvReportTitle, so it shows the date or range and wallet
            // name that onCreate set.
            Chunk titleChunk = new Chunk(tvReportTitle.getText().toString().trim(), titleFont);
            Paragraph titleParagraph = new Paragraph(titleChunk);
            titleParagraph.setAlignment(Paragraph.ALIGN_CENTER);
            document.add(titleParagraph);
            //Title Line
            LineSeparator lineSeparatorHeader = new LineSeparator();
            // Alpha 0 makes the separator line fully transparent, so this separator and its empty
            // paragraphs only add vertical space under the title.
            lineSeparatorHeader.setLineColor(new BaseColor(0, 0, 0, 0));
            document.add(new Paragraph(""));
            document.add(new Chunk(lineSeparatorHeader));
            document.add(new Paragraph(""));

            //Total Income and Total Expense
            Paragraph TotalParagraph = new Paragraph();
            PdfPTable TotalTable = new PdfPTable(2);
            TotalTable.setWidthPercentage(120.0f);

            //Table Divider
            LineSeparator lineSeparatorOne = new LineSeparator();
            // The same transparent separator is added five times, each between empty paragraphs,
            // purely as spacing before the transaction table.
            lineSeparatorOne.setLineColor(new BaseColor(0, 0, 0, 0));
            document.add(new Paragraph(""));
            document.add(new Chunk(lineSeparatorOne));
            document.add(new Paragraph(""));
            document.add(new Paragraph(""));
            document.add(new Chunk(lineSeparatorOne));
            document.add(new Paragraph(""));
            document.add(new Paragraph(""));
            document.add(new Chunk(lineSeparatorOne));
            document.add(new Paragraph(""));
            document.add(new Paragraph(""));
            document.add(new Chunk(lineSeparatorOne));
            document.add(new Paragraph(""));
            document.add(new Paragraph(""));
            document.add(new Chunk(lineSeparatorOne));
            document.add(new Paragraph(""));


            //Main Table Colmns Width
            float[] colWidth = {4f, 6f, 8f, 8f};
            PdfPTable MainTransHeadTable = new PdfPTable(colWidth);
            MainTransHeadTable.setWidthPercentage(100.0f);
            MainTransHeadTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            MainTransHeadTable.getDefaultCell().setUseAscender(true);
            MainTransHeadTable.getDefaultCell().setUseDescender(true);

            //Body Header
            BaseFont bodyHeaderBaseFont = BaseFont.createFont("assets/font/muli_semibold.ttf", "UTF-8", true);
            Font bodyHeaderFontSrNo = new Font(bodyHeaderBaseFont, 20, Font.NORMAL, BaseColor.WHITE);
            Chunk bodyHeaderChunkSrNo = new Chunk("Sr. No.", bodyHeaderFontSrNo);
            Paragraph bodyHeaderSrNo = new Paragraph(bodyHeaderChunkSrNo);
            bodyHeaderSrNo.setAlignment(Paragraph.ALIGN_CENTER);

            Font bodyHeaderFontTransactions = new Font(bodyHeaderBaseFont, 20, Font.NORMAL, BaseColor.WHITE);
            Chunk bodyHeaderChunkTransactions = new Chunk("Date & Category", bodyHeaderFontTransactions);
            Paragraph bodyHeaderTransactions = new Paragraph(bodyHeaderChunkTransactions);
            bodyHeaderTransactions.setAlignment(Paragraph.ALIGN_CENTER);

            Font bodyHeaderFontIncome = new Font(bodyHeaderBaseFont, 20, Font.NORMAL, BaseColor.WHITE);
            Chunk bodyHeaderChunkIncome = new Chunk("Income", bodyHeaderFontIncome);
            Paragraph bodyHeaderIncome = new Paragraph(bodyHeaderChunkIncome);
            bodyHeaderIncome.setAlignment(Paragraph.ALIGN_CENTER);

            Font bodyHeaderFontExpense = new Font(bodyHeaderBaseFont, 20, Font.NORMAL, BaseColor.WHITE);
            Chunk bodyHeaderChunkExpense = new Chunk("Expense", bodyHeaderFontExpense);
            Paragraph bodyHeaderExpense = new Paragraph(bodyHeaderChunkExpense);
            bodyHeaderExpense.setAlignment(Paragraph.ALIGN_CENTER);

            // Each header cell gets a fixed 50-point height, the same blue background and no
            // border, so the header reads as one solid bar.
            PdfPCell bodyHeaderSrNoCell = new PdfPCell(bodyHeaderSrNo);
            MainTransHeadTable.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            bodyHeaderSrNoCell.setFixedHeight(50);
            bodyHeaderSrNoCell.setBackgroundColor(new BaseColor(59, 89, 152));
            bodyHeaderSrNoCell.setBorder(Rectangle.NO_BORDER);
            MainTransHeadTable.addCell(bodyHeaderSrNoCell);

            PdfPCell bodyHeaderTransactionsCell = new PdfPCell(bodyHeaderTransactions);
            MainTransHeadTable.setHorizontalAlignment(Element.ALIGN_CENTER);
            bodyHeaderTransactionsCell.setFixedHeight(50);
            bodyHeaderTransactionsCell.setBackgroundColor(new BaseColor(59, 89, 152));
            bodyHeaderTransactionsCell.setBorder(Rectangle.NO_BORDER);
            MainTransHeadTable.addCell(bodyHeaderTransactionsCell);

            PdfPCell bodyHeaderIncomeCell = new PdfPCell(bodyHeaderIncome);
            MainTransHeadTable.setHorizontalAlignment(Element.ALIGN_CENTER);
            bodyHeaderIncomeCell.setFixedHeight(50);
            bodyHeaderIncomeCell.setBackgroundColor(new BaseColor(59, 89, 152));
            bodyHeaderIncomeCell.setBorder(Rectangle.NO_BORDER);
            MainTransHeadTable.addCell(bodyHeaderIncomeCell);

            PdfPCell bodyHeaderExpenseCell = new PdfPCell(bodyHeaderExpense);
            MainTransHeadTable.setHorizontalAlignment(Element.ALIGN_CENTER);
            bodyHeaderExpenseCell.setFixedHeight(50);
            bodyHeaderExpenseCell.setBackgroundColor(new BaseColor(59, 89, 152));
            bodyHeaderExpenseCell.setBorder(Rectangle.NO_BORDER);
            MainTransHeadTable.addCell(bodyHeaderExpenseCell);


            //Body Table
            BaseFont bodyBaseFont = BaseFont.createFont("assets/font/muli.ttf", "UTF-8", true);

            // Each transaction adds four cells, which fill exactly one row of the four-column
            // table.
            if (listTransaction.size() > 0) {
                for (int i = 0; i < listTransaction.size(); i++) {
                    Transaction trans = listTransaction.get(i);

                    Font bodyFontSrNo = new Font(bodyBaseFont, 20, Font.NORMAL, BaseColor.BLACK);
                    // The serial number is the list position plus one, so it runs 1, 2, 3 in list
                    // order.
                    Chunk bodyChunkSrNo = new Chunk(String.valueOf(i + 1), bodyFontSrNo);
                    Paragraph bodySrNo = new Paragraph(bodyChunkSrNo);
                    bodySrNo.setAlignment(Paragraph.ALIGN_CENTER);

                    PdfPCell bodySrNoCell = new PdfPCell(bodySrNo);
                    MainTransHeadTable.setHorizontalAlignment(Element.ALIGN_CENTER);
                    bodySrNoCell.setFixedHeight(50);
                    MainTransHeadTable.addCell(bodySrNoCell);

                    Font bodyFontTransactions = new Font(bodyBaseFont, 20, Font.NORMAL, BaseColor.BLACK);
                    // The date and the category share one cell on two lines. Because the cell has
                    // a fixed height, longer content does not make the row taller.
                    Chunk bodyChunkTransactions = new Chunk(trans.getTransaction_date() + "\n" + trans.getSelected_category_name(), bodyFontTransactions);
                    Paragraph bodyTransactions = new Paragraph(bodyChunkTransactions);
                    bodyTransactions.setAlignment(Paragraph.ALIGN_CENTER);

                    PdfPCell bodyTransactionsCell = new PdfPCell(bodyTransactions);
                    MainTransHeadTable.setHorizontalAlignment(Element.ALIGN_CENTER);
                    bodyTransactionsCell.setFixedHeight(50);
                    MainTransHeadTable.addCell(bodyTransactionsCell);

                    // Amounts are shown in green for income and red for expense, using the same
                    // RGB values as the totals table below.
                    Font bodyFontIncome = new Font(bodyBaseFont, 20, Font.NORMAL, new BaseColor(42, 170, 69));
                    Font bodyFontExpense = new Font(bodyBaseFont, 20, Font.NORMAL, new BaseColor(244, 67, 54));
                    Chunk bodyChunkIncome, bodyChunkExpense;
                    // The same flag rule as the xlsx export applies: "1" shows the amount in
                    // Income, and anything else shows " - ". The currency name, when set, is
                    // appended after a space.
                    if (trans.getIs_income_expense().equals("1")) {
                        if (settingsPreference.getCurrency() != null && !settingsPreference.getCurrency().isEmpty() && !settingsPreference.getCurrency().equals("")) {
                            bodyChunkIncome = new Chunk(trans.getAmount() + " " + settingsPreference.getCurrency(), bodyFontIncome);
                            Log.d("Symbol", settingsPreference.getCurrency());
                        } else {
                            bodyChunkIncome = new Chunk(trans.getAmount(), bodyFontIncome);
                            Log.d("Symbol", settingsPreference.getCurrency());
                        }
                    } else {
                        bodyChunkIncome = new Chunk(" - ", bodyFontIncome);
                    }

                    Paragraph bodyIncome = new Paragraph(bodyChunkIncome);
                    bodyIncome.setAlignment(Paragraph.ALIGN_CENTER);

                    PdfPCell bodyIncomeCell = new PdfPCell(bodyIncome);
                    MainTransHeadTable.setHorizontalAlignment(Element.ALIGN_CENTER);
                    bodyIncomeCell.setFixedHeight(50);
                    MainTransHeadTable.addCell(bodyIncomeCell);

                    // Flag "0" fills the Expense cell; any other flag shows " - " in red.
                    if (trans.getIs_income_expense().equals("0")) {
                        if (settingsPreference.getCurrency() != null && !settingsPreference.getCurrency().isEmpty() && !settingsPreference.getCurrency().equals("")) {
                            bodyChunkExpense = new Chunk(trans.getAmount() + " " + settingsPreference.getCurrency(), bodyFontExpense);
                        } else {
                            bodyChunkExpense = new Chunk(trans.getAmount(), bodyFontExpense);
                        }
                    } else {
                        bodyChunkExpense = new Chunk(" - ", bodyFontExpense);
                    }

                    Paragraph bodyExpense = new Paragraph(bodyChunkExpense);
                    bodyExpense.setAlignment(Paragraph.ALIGN_CENTER);

                    PdfPCell bodyExpenseCell = new PdfPCell(bodyExpense);
                    MainTransHeadTable.setHorizontalAlignment(Element.ALIGN_CENTER);
                    bodyExpenseCell.setFixedHeight(50);
                    MainTransHeadTable.addCell(bodyExpenseCell);

                }
            }

            // The table is added once, after all rows are built. An empty list produces just the
            // header bar.
            document.add(MainTransHeadTable);

            //Income, Expense and Total table
            BaseFont incomeExpenseTotalFont = BaseFont.createFont("assets/font/muli_extrabold.ttf", "UTF-8", true);
            // Two columns in a 10:16 ratio, about 38% for the label and 62% for the value.
            float[] IncomeExpenseTotalColWidth = {10f, 16f};
            PdfPTable IncomeExpenseTotalTable = new PdfPTable(IncomeExpenseTotalColWidth);
            IncomeExpenseTotalTable.setWidthPercentage(100.0f);
            IncomeExpenseTotalTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            IncomeExpenseTotalTable.getDefaultCell().setUseAscender(true);
            IncomeExpenseTotalTable.getDefaultCell().setUseDescender(true);

            Font totalIncomeNameFont = new Font(incomeExpenseTotalFont, 20, Font.NORMAL, new BaseColor(42, 170, 69));
            Chunk totalIncomeNameChunk = new Chunk("Total Income", totalIncomeNameFont);
            Paragraph TotalIncomeNameParagraph = new Paragraph(totalIncomeNameChunk);
            TotalIncomeNameParagraph.setAlignment(Paragraph.ALIGN_CENTER);

            Font totalIncomeNumberFont = new Font(incomeExpenseTotalFont, 20, Font.NORMAL, new BaseColor(42, 170, 69));
            // The getCurrencySymbol() prefix and its space are dropped from the on-screen total
            // and getCurrency() is appended after the number. For example, "S 1250.00" becomes
            // "1250.00 " followed by getCurrency(); a blank total stays blank.
            Chunk totalIncomeNumberChunk = new Chunk(tvTotalIncome.getText().toString().trim().replace(settingsPreference.getCurrencySymbol() + " ", "") + " " + settingsPreference.getCurrency(), totalIncomeNumberFont);
            Paragraph TotalIncomeNumberParagraph = new Paragraph(totalIncomeNumberChunk);
            TotalIncomeNumberParagraph.setAlignment(Paragraph.ALIGN_CENTER);

            // Each label and value pair fills one row of the two-column totals table, with a fixed
            // 35-point cell height.
            PdfPCell TotalIncomeNameCell = new PdfPCell(TotalIncomeNameParagraph);
            IncomeExpenseTotalTable.setHorizontalAlignment(Element.ALIGN_CENTER);
            TotalIncomeNameCell.setFixedHeight(35);
            IncomeExpenseTotalTable.addCell(TotalIncomeNameCell);

            PdfPCell TotalIncomeNumberCell = new PdfPCell(TotalIncomeNumberParagraph);
            IncomeExpenseTotalTable.setHorizontalAlignment(Element.ALIGN_CENTER);
            TotalIncomeNumberCell.setFixedHeight(35);
            IncomeExpenseTotalTable.addCell(TotalIncomeNumberCell);

            // The expense row uses the same red as the expense amounts in the transaction table.
            Font totalExpenseNameFont = new Font(incomeExpenseTotalFont, 20, Font.NORMAL, new BaseColor(244, 67, 54));
            Chunk totalExpenseNameChunk = new Chunk("Total Expense", totalExpenseNameFont);
            Paragraph TotalExpenseNameParagraph = new Paragraph(totalExpenseNameChunk);
            TotalExpenseNameParagraph.setAlignment(Paragraph.ALIGN_CENTER);

            Font totalExpenseNumberFont = new Font(incomeExpenseTotalFont, 20, Font.NORMAL, new BaseColor(244, 67, 54));
            // The expense total uses the same symbol drop and appended getCurrency() as the income
            // cell above.
            Chunk totalExpenseNumberChunk = new Chunk(tvTotalExpense.getText().toString().trim().replace(settingsPreference.getCurrencySymbol() + " ", "") + " " + settingsPreference.getCurrency(), totalExpenseNumberFont);
            Paragraph TotalExpenseNumberParagraph = new Paragraph(totalExpenseNumberChunk);
            TotalExpenseNumberParagraph.setAlignment(Paragraph.ALIGN_CENTER);

            PdfPCell TotalExpenseNameCell = new PdfPCell(TotalExpenseNameParagraph);
            IncomeExpenseTotalTable.setHorizontalAlignment(Element.ALIGN_CENTER);
            TotalExpenseNameCell.setFixedHeight(35);
            IncomeExpenseTotalTable.addCell(TotalExpenseNameCell);

            PdfPCell TotalExpenseNumberCell = new PdfPCell(TotalExpenseNumberParagraph);
            IncomeExpenseTotalTable.setHorizontalAlignment(Element.ALIGN_CENTER);
            TotalExpenseNumberCell.setFixedHeight(35);
            IncomeExpenseTotalTable.addCell(TotalExpenseNumberCell);

            // The net row uses the same blue as the transaction table header.
            Font totalAmountNameFont = new Font(incomeExpenseTotalFont, 20, Font.NORMAL, new BaseColor(59, 89, 152));
            Chunk totalAmountNameChunk = new Chunk("Total Amount", totalAmountNameFont);
            Paragraph TotalAmountNameParagraph = new Paragraph(totalAmountNameChunk);
            TotalAmountNameParagraph.setAlignment(Paragraph.ALIGN_CENTER);

            Font totalAmountNumberFont = new Font(incomeExpenseTotalFont, 20, Font.NORMAL, new BaseColor(59, 89, 152));
            // The net total uses the same rule. For a negative net such as "S -250.00", the result
            // is "-250.00 " plus getCurrency().
            Chunk totalAmountNumberChunk = new Chunk(tvTotalAmount.getText().toString().trim().replace(settingsPreference.getCurrencySymbol() + " ", "") + " " + settingsPreference.getCurrency(), totalAmountNumberFont);
            Paragraph TotalAmountNumberParagraph = new Paragraph(totalAmountNumberChunk);
            TotalAmountNumberParagraph.setAlignment(Paragraph.ALIGN_CENTER);

            PdfPCell TotalAmountNameCell = new PdfPCell(TotalAmountNameParagraph);
            IncomeExpenseTotalTable.setHorizontalAlignment(Element.ALIGN_CENTER);
            TotalAmountNameCell.setFixedHeight(35);
            IncomeExpenseTotalTable.addCell(TotalAmountNameCell);

            PdfPCell TotalAmountNumberCell = new PdfPCell(TotalAmountNumberParagraph);
            IncomeExpenseTotalTable.setHorizontalAlignment(Element.ALIGN_CENTER);
            TotalAmountNumberCell.setFixedHeight(35);
            IncomeExpenseTotalTable.addCell(TotalAmountNumberCell);

            // The totals table follows directly after the transaction table.
            document.add(IncomeExpenseTotalTable);

            // Close to save
            document.close();

            // The viewer is launched only if the file exists after the document is closed.
            File pdfDocumentFile = new File(path);
            if (pdfDocumentFile.exists()) {
                Intent browserIntent = null;
                browserIntent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(pdfDocumentFile);
                browserIntent.setDataAndType(uri, "application/pdf");
                // The PDF viewer is started the same way as the xlsx viewer, with a file URI and
                // CLEAR_TOP.
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(WalletWiseReportsViewPDFActivity.this, "No Application available to view pdf", Toast.LENGTH_LONG).show();
                }
            }
        } catch (DocumentException | IOException e) {
            // Layout or file errors are only logged through LogUtils. The user sees no message,
            // and no viewer is opened.
            LogUtils.LOGE("createPdf: Error " + e.getLocalizedMessage());
        } catch (ActivityNotFoundException e) {
            Toast.makeText(WalletWiseReportsViewPDFActivity.this, "No application found to open this file.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(WalletWiseReportsViewPDFActivity.this, WalletWiseReportsActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the existing task, so WalletWiseReportsActivity
        // becomes the root of a new one.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // finish() is called before startActivity. The launch still happens, because finishing
        // only marks this activity to close.
        finish();
        startActivity(i);
    }
}
