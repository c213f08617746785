/*
 * Shows the transactions of one category for either a single date or a date range, taken from the
 * launching Intent, and lets the user export them. onCreate reads the filter, converts the dates
 * into the form the queries use (SingleDateForm or MultipleDateForm), then runs a loader that
 * fills listTransaction through DatabaseHandler, refreshes the RecyclerView adapter and writes
 * income, expense and net totals into TextViews. The two floating buttons set isFromPDF and go
 * through getPermission, which either exports at once or defers to onRequestPermissionsResult.
 * GenerateXls writes an .xlsx workbook with Apache POI and GeneratePdf writes a PDF with iText;
 * both write a timestamped file under FileUtils.getAppPath and open it with an ACTION_VIEW intent.
 * The PDF reuses the on-screen title and total texts, so it reflects whatever the last loader put
 * in those views.
 */
package com.lorverio.expenserecord.Activity;

import android.Manifest;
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

import com.lorverio.expenserecord.Adapter.CategoryWiseReportsAdapter;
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
import java.text.DateFormat;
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
 * The fields carry state between onCreate, the loaders, the click handler, the permission callback
 * and the two export methods: listTransaction and the totals TextViews are filled first and read
 * later by GeneratePdf and GenerateXls.
 */
public class CategoryWiseReportsViewPDFActivity extends AppCompatActivity implements View.OnClickListener {
    Transaction transaction;
    /**
     * Built in the constructor over listTransaction; the loaders change that list and then call
     * notifyDataSetChanged, so the adapter must keep working on this same list field.
     */
    CategoryWiseReportsAdapter categoryWiseReportsAdapter;
    DatabaseHandler databaseHandler;
    /**
     * The database and cursor fields are reassigned by each loader and closed before the loader
     * returns, so they hold nothing usable between calls.
     */
    SQLiteDatabase sqLiteDatabase;
    Cursor cursor;
    SettingsPreference settingsPreference;

    Button btnGeneratePDF;
    TextView tvTotalIncome,tvTotalExpense,tvTotalAmount,tvReportTitle;

    RecyclerView rvTransaction;
    LinearLayout llTransactions,llTransactionWiseReportsPDF,llNoSingleDateTransaction;

    FloatingActionButton fabGeneratePdf,fabGenerateXls;

    /**
     * Request code passed to requestPermissions and checked again in onRequestPermissionsResult;
     * the two must match or the result is ignored.
     */
    private static final int PERMISSION_REQUEST = 100;

    /**
     * Raw values from the Intent; isSingleOrMultiple starts as an empty string so it is non-null
     * even when the extra is missing.
     */
    String isSingleOrMultiple="", CategoryName,SingleDate,MultipleDaysStartDate,MultipleDaysEndDate;
    /**
     * Dates in the form the DatabaseHandler queries receive. They stay null until SingleDateForm
     * or MultipleDateForm sets them, and remain null when the date preference is neither "1" nor
     * "2", when the input is blank, or when parsing fails.
     */
    String SingleDatabaseDate,MultipleStartDatabaseDate,MultipleEndDatabaseDate;
    /**
     * Single list shared by the adapter, GenerateXls and GeneratePdf; it is cleared and refilled
     * by whichever loader runs.
     */
    ArrayList<com.lorverio.expenserecord.Model.Transaction> listTransaction = new ArrayList<Transaction>();
    ScrollView scrollView;

    private Bitmap bitmap;
    /**
     * Remembers which export button was pressed. It is needed because a permission request returns
     * later through onRequestPermissionsResult, which reads this flag to decide between createPdf
     * and createXls.
     */
    boolean isFromPDF = false;

    /**
     * Field initializers run before this body, so listTransaction already exists when the adapter
     * is created over it.
     */
    public CategoryWiseReportsViewPDFActivity(){

        categoryWiseReportsAdapter=new CategoryWiseReportsAdapter(listTransaction);
    }

    /**
     * Builds the view references, then picks the single-date or date-range path from the Intent
     * extras; each path converts dates, loads data and sets the title, in that order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_wise_reports_view_pdf);

        getSupportActionBar().hide();

        // Reset the VM policy so file:// URIs can be handed to viewer apps
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        scrollView= findViewById(R.id.scrollView);

        llTransactionWiseReportsPDF= findViewById(R.id.llTransactionWiseReportsPDF);

        fabGeneratePdf= findViewById(R.id.fabGeneratePdf);
        // Both floating buttons share this activity as listener; onClick tells them apart by view
        // id.
        fabGeneratePdf.setOnClickListener(this);

        fabGenerateXls= findViewById(R.id.fabGenerateXls);
        fabGenerateXls.setOnClickListener(this);

        tvTotalIncome= findViewById(R.id.tvTotalIncome);
        tvTotalExpense= findViewById(R.id.tvTotalExpense);
        tvTotalAmount= findViewById(R.id.tvTotalAmount);
        tvReportTitle= findViewById(R.id.tvReportTitle);

        settingsPreference=new SettingsPreference(this);

        rvTransaction = findViewById(R.id.rVTransactions);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // A layout manager must be set before the RecyclerView can show the adapter's rows.
        rvTransaction.setLayoutManager(linearLayoutManager);

        Intent intent=getIntent();
        // Without the extra nothing is loaded and no message is shown; the list stays empty and
        // the totals keep their layout text.
        if(intent.hasExtra("isSingleOrMultiple")) {
            isSingleOrMultiple = intent.getStringExtra("isSingleOrMultiple");

            // The null check guards the equals calls below; the equals("") and isEmpty tests
            // reject the same value.
            if (isSingleOrMultiple != null && !isSingleOrMultiple.equals("") && !isSingleOrMultiple.isEmpty()) {
                if (isSingleOrMultiple.equals("Single")) {

                    CategoryName=intent.getStringExtra("CategoryName");

                    SingleDate = intent.getStringExtra("SingleDate");
                    Log.d("isValid","true");

                    // Must run before getSingleDateData, which passes SingleDatabaseDate to the
                    // query; reversing them would query with a null date.
                    SingleDateForm();
                    getSingleDateData();
                    // Text such as "Category Wise Report - <date> (Food)". GeneratePdf copies this
                    // exact text as the PDF heading.
                    tvReportTitle.setText("Category Wise Report - "+SingleDate+" ("+CategoryName+")");
                } else if (isSingleOrMultiple.equals("Multiple")) {

                    CategoryName=intent.getStringExtra("CategoryName");

                    MultipleDaysStartDate = intent.getStringExtra("MultipleStartDate");
                    MultipleDaysEndDate = intent.getStringExtra("MultipleEndDate");
                    Log.d("isValid","true");

                    // Same order as the single-date branch: the start and end database dates have
                    // to exist before getMultipleDateData queries with them.
                    MultipleDateForm();
                    getMultipleDateData();
                    tvReportTitle.setText("Category Wise Report - From "+MultipleDaysStartDate+" To "+MultipleDaysEndDate+" ("+CategoryName+")");
                } else {
                    // Any other filter value only shows a toast; no data is loaded and the title
                    // stays as laid out.
                    Toast.makeText(this, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Please Select Filter Type", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the category's transactions between the two database dates into listTransaction,
     * refreshes the list, and when at least one row exists fills the three totals. Depends on
     * MultipleDateForm having run and on settingsPreference for the currency symbol.
     */
    private void getMultipleDateData() {

        // Clearing first keeps a reload from appending to old rows; idCount is reset to 1 so the
        // adapter's numbering starts again from one.
        listTransaction.clear();
        categoryWiseReportsAdapter.idCount=1;

        databaseHandler=new DatabaseHandler(this);
        // Opened here and closed right after the cursor is read, before the totals queries below
        // open their own handler.
        sqLiteDatabase=databaseHandler.getReadableDatabase();

        // The loop reads thirteen columns by position, so the query's column order must stay as 0
        // id, 1 amount, through 12 balance.
        cursor=databaseHandler.getMultipleDateWiseCategoryTransaction(sqLiteDatabase,CategoryName,MultipleStartDatabaseDate,MultipleEndDatabaseDate);
        // moveToFirst returns false on an empty result, which skips the loop and leaves the list
        // empty.
        if (cursor.moveToFirst()) {
            do {
                // The id column is read as an int and turned into text because Transaction takes
                // all values as strings.
                int idCnt=cursor.getInt(0);
                String id = String.valueOf(idCnt);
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

                // Arguments follow the same order as the columns read above; swapping any two
                // would store values in the wrong Transaction fields.
                Transaction transaction = new Transaction(id, amount, payment_method, transaction_date, description, chqno, chqdate, selected_bank_name, selected_category_name, selected_card_number, selected_wallet_name, is_income_expense, balance);
                listTransaction.add(transaction);

            } while (cursor.moveToNext());
        }
        // The cursor is closed before its database; reading it after the database closes would
        // fail.
        cursor.close();
        sqLiteDatabase.close();

        // notifyDataSetChanged tells the adapter its list changed; setAdapter then attaches it on
        // first load, and reattaching on later loads also redraws.
        categoryWiseReportsAdapter.notifyDataSetChanged();
        rvTransaction.setAdapter(categoryWiseReportsAdapter);
        // The tag reads "Single List Size" on this range path as well.
        Log.d("Single List Size",String.valueOf(listTransaction.size()));

        // Totals are only written when rows exist; with an empty list the three TextViews keep
        // their layout text, and GeneratePdf will print that text.
        if(listTransaction.size()>0){
            databaseHandler=new DatabaseHandler(this);
            // Both totals arrive as strings; a null value is treated below as zero.
            String total_income = databaseHandler.getMultipleDateCategoryTotalIncome(MultipleStartDatabaseDate,MultipleEndDatabaseDate,CategoryName);
            String total_expense = databaseHandler.getMultipleDateCategoryTotalExpense(MultipleStartDatabaseDate,MultipleEndDatabaseDate,CategoryName);

            // Zero defaults make a null total display as "0.00" and let the net amount below still
            // be computed.
            double income = 0.00, expense = 0.00,amount=0.00;

            if (total_income == null){

                // The "0.00" pattern always shows two decimals, so 12.5 becomes "12.50" and 0
                // becomes "0.00"; the maximum fraction digits setting agrees with the pattern.
                DecimalFormat df = new DecimalFormat("0.00");
                df.setMaximumFractionDigits(2);

                String income_str = df.format(income);

                // The symbol and one space are prefixed only when the symbol is set, e.g. "$
                // 12.50". GeneratePdf later cuts the symbol off this text.
                if(settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals(""))
                    tvTotalIncome.setText(settingsPreference.getCurrencySymbol()+" "+income_str);
                else
                    tvTotalIncome.setText(income_str);

            }else{
                // parseDouble throws NumberFormatException on text that is not a number, and
                // nothing here catches it.
                income = Double.parseDouble(total_income);

                DecimalFormat df = new DecimalFormat("0.00");
                df.setMaximumFractionDigits(2);

                String income_str = df.format(income);

                // Same prefix rule as the null branch: symbol plus one space only when a symbol is
                // set.
                if(settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals(""))
                    tvTotalIncome.setText(settingsPreference.getCurrencySymbol()+" "+income_str);
                else
                    tvTotalIncome.setText(income_str);
            }

            // A null expense total is shown as "0.00" with the same currency prefix rule.
            if (total_expense == null){

                DecimalFormat df = new DecimalFormat("0.00");
                df.setMaximumFractionDigits(2);

                String expense_str = df.format(expense);

                if(settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals(""))
                    tvTotalExpense.setText(settingsPreference.getCurrencySymbol()+" "+expense_str);
                else
                    tvTotalExpense.setText(expense_str);

            }else{
                // Parsed so the net amount below can be computed; text that is not a number throws
                // here as well.
                expense = Double.parseDouble(total_expense);

                DecimalFormat df = new DecimalFormat("0.00");
                df.setMaximumFractionDigits(2);

                String expense_str = df.format(expense);

                if(settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals(""))
                    tvTotalExpense.setText(settingsPreference.getCurrencySymbol()+" "+expense_str);
                else
                    tvTotalExpense.setText(expense_str);
            }

            // Net result of the range: income 150.00 and expense 200.25 give -50.25, shown as
            // "-50.25", or "$ -50.25" when the symbol is "$".
            amount = (income - expense);

            DecimalFormat df = new DecimalFormat("0.00");
            df.setMaximumFractionDigits(2);

            String amount_str = df.format(amount);

            // All three branches set the same text; positive, zero and negative nets differ only
            // in the log line written.
            if (amount > 0){
                if(settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals(""))
                    tvTotalAmount.setText(settingsPreference.getCurrencySymbol()+" "+amount_str);
                else
                    tvTotalAmount.setText(amount_str);
                Log.d("inside if","yes");
            }else if(amount == 0.0){
                if(settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals(""))
                    tvTotalAmount.setText(settingsPreference.getCurrencySymbol()+" "+amount_str);
                else
                    tvTotalAmount.setText(amount_str);
                Log.d("inside else if","yes");

            }else{
                if(settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals(""))
                    tvTotalAmount.setText(settingsPreference.getCurrencySymbol()+" "+amount_str);
                else
                    tvTotalAmount.setText(amount_str);
                Log.d("inside else","yes");
            }

        }

    }

    /**
     * Same steps as getMultipleDateData but for one date: fill listTransaction from the category
     * query, refresh the list, and when rows exist write the income, expense and net totals.
     * SingleDateForm must have set SingleDatabaseDate first.
     */
    private void getSingleDateData() {

        // Clearing and resetting idCount keep a reload from stacking rows or continuing the old
        // numbering.
        listTransaction.clear();
        categoryWiseReportsAdapter.idCount=1;

        databaseHandler=new DatabaseHandler(this);
        sqLiteDatabase=databaseHandler.getReadableDatabase();

        // Column positions read below must match this query's result, from 0 id up to 12 balance.
        cursor=databaseHandler.getSingleDateWiseCategoryTransaction(sqLiteDatabase,CategoryName,SingleDatabaseDate);
        if (cursor.moveToFirst()) {
            do {
                int idCnt=cursor.getInt(0);
                String id = String.valueOf(idCnt);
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

                Transaction transaction = new Transaction(id, amount, payment_method, transaction_date, description, chqno, chqdate, selected_bank_name, selected_category_name, selected_card_number, selected_wallet_name, is_income_expense, balance);
                listTransaction.add(transaction);

            } while (cursor.moveToNext());
        }
        // Cursor first, then the database, so no read happens on a closed database.
        cursor.close();
        sqLiteDatabase.close();

        categoryWiseReportsAdapter.notifyDataSetChanged();
        rvTransaction.setAdapter(categoryWiseReportsAdapter);
        Log.d("Single List Size",String.valueOf(listTransaction.size()));

        // With no rows the totals keep their previous or layout text, which GeneratePdf prints as
        // is.
        if(listTransaction.size()>0) {
            databaseHandler=new DatabaseHandler(this);
            // Both totals are looked up for the same date and category as the list; null means
            // zero below.
            String total_income = databaseHandler.getSingleDateCategoryTotalIncome(SingleDatabaseDate,CategoryName);
            String total_expense = databaseHandler.getSingleDateCategoryTotalExpense(SingleDatabaseDate,CategoryName);

            double income = 0.00, expense = 0.00,amount=0.00;

            if (total_income == null){

                DecimalFormat df = new DecimalFormat("0.00");
                df.setMaximumFractionDigits(2);

                String income_str = df.format(income);

                if(settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals(""))
                    tvTotalIncome.setText(settingsPreference.getCurrencySymbol()+" "+income_str);
                else
                    tvTotalIncome.setText(income_str);

            }else{
                // NumberFormatException from parseDouble is not caught here.
                income = Double.parseDouble(total_income);

                DecimalFormat df = new DecimalFormat("0.00");
                df.setMaximumFractionDigits(2);

                String income_str = df.format(income);

                if(settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals(""))
                    tvTotalIncome.setText(settingsPreference.getCurrencySymbol()+" "+income_str);
                else
                    tvTotalIncome.setText(income_str);
            }

            if (total_expense == null){

                DecimalFormat df = new DecimalFormat("0.00");
                df.setMaximumFractionDigits(2);

                String expense_str = df.format(expense);

                if(settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals(""))
                    tvTotalExpense.setText(settingsPreference.getCurrencySymbol()+" "+expense_str);
                else
                    tvTotalExpense.setText(expense_str);

            }else{
                // Parsed into expense so the net below is income minus expense.
                expense = Double.parseDouble(total_expense);

                DecimalFormat df = new DecimalFormat("0.00");
                df.setMaximumFractionDigits(2);

                String expense_str = df.format(expense);

                if(settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals(""))
                    tvTotalExpense.setText(settingsPreference.getCurrencySymbol()+" "+expense_str);
                else
                    tvTotalExpense.setText(expense_str);
            }

            // For example income 80.00 and expense 80.00 give 0.00, which takes the zero branch
            // and shows "0.00", prefixed with the symbol when one is set.
            amount = (income - expense);

            DecimalFormat df = new DecimalFormat("0.00");
            df.setMaximumFractionDigits(2);

            String amount_str = df.format(amount);

            // Every branch writes the same formatted text; only the log tag differs.
            if (amount > 0){
                if(settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals(""))
                    tvTotalAmount.setText(settingsPreference.getCurrencySymbol()+" "+amount_str);
                else
                    tvTotalAmount.setText(amount_str);
                Log.d("inside if","yes");
            }else if(amount == 0.0){
                if(settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals(""))
                    tvTotalAmount.setText(settingsPreference.getCurrencySymbol()+" "+amount_str);
                else
                    tvTotalAmount.setText(amount_str);
                Log.d("inside else if","yes");

            }else{
                if(settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals(""))
                    tvTotalAmount.setText(settingsPreference.getCurrencySymbol()+" "+amount_str);
                else
                    tvTotalAmount.setText(amount_str);
                Log.d("inside else","yes");
            }
        }

    }

    /**
     * Chooses SingleDatabaseDate from the date preference: "1" uses the picked date unchanged, "2"
     * parses it with the input pattern and formats it with the output pattern. matches is a full
     * regex match, so the value must be exactly "1" or "2"; any other value leaves the field
     * unset.
     */
    private void SingleDateForm() {

        if(settingsPreference.getDate().matches("1")){
            SingleDatabaseDate = SingleDate;
        } else if(settingsPreference.getDate().matches("2")){
            DateFormat inputFormatter1 = new SimpleDateFormat("mm/dd/yyyy");
            Date date1 = null;
            try {
                // A blank date skips the conversion and leaves SingleDatabaseDate as it was.
                if(SingleDate.trim().length() > 0) {
                    date1 = inputFormatter1.parse(SingleDate.trim());
                    DateFormat outputFormatter1 = new SimpleDateFormat("dd/mm/yyyy");
                    String outputText1 = outputFormatter1.format(date1);
                    SingleDatabaseDate = outputText1;
                }
            } catch (ParseException e) {
                // A parse failure is only printed; SingleDatabaseDate keeps its earlier value,
                // null on first load.
                e.printStackTrace();
            }
        }

    }

    /**
     * Sets the start and end database dates from the date preference, with the same "1" and "2"
     * rules as SingleDateForm. Under "2" each date has its own parse and try block, so one can be
     * converted while the other stays unset.
     */
    private void MultipleDateForm() {

        if(settingsPreference.getDate().matches("1")){
            // Trimmed here, unlike the single-date path, which passes SingleDate without trimming.
            MultipleStartDatabaseDate = MultipleDaysStartDate.trim();
            MultipleEndDatabaseDate = MultipleDaysEndDate.trim();
        } else if(settingsPreference.getDate().matches("2")){
            DateFormat inputFormatter1 = new SimpleDateFormat("mm/dd/yyyy");
            Date date1 = null;
            try {
                if(MultipleDaysStartDate.trim().length() > 0) {
                    date1 = inputFormatter1.parse(MultipleDaysStartDate.trim());
                    DateFormat outputFormatter1 = new SimpleDateFormat("dd/mm/yyyy");
                    String outputText1 = outputFormatter1.format(date1);
                    MultipleStartDatabaseDate = outputText1;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // A separate formatter and try block mean a failure on the start date does not stop
            // the end date from being converted.
            DateFormat inputFormatter2 = new SimpleDateFormat("mm/dd/yyyy");
            Date date2 = null;
            try {
                if(MultipleDaysEndDate.trim().length() > 0) {
                    date2 = inputFormatter2.parse(MultipleDaysEndDate.trim());
                    DateFormat outputFormatter2 = new SimpleDateFormat("dd/mm/yyyy");
                    String outputText2 = outputFormatter2.format(date2);
                    MultipleEndDatabaseDate = outputText2;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Sets isFromPDF before asking for permission because the export may run later in
     * onRequestPermissionsResult, which reads the flag to pick the format.
     */
    @Override
    public void onClick(View view) {

        // Clicks from any other view fall through the switch and do nothing.
        switch (view.getId()){
            case R.id.fabGeneratePdf:
                isFromPDF = true;
                try {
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
     * Runs the export chosen by isFromPDF once storage access is in place. From Android M on, a
     * request is made only when both storage permissions are missing; otherwise the export runs
     * now. Before M the permissions come with installation, so the export runs directly.
     */
    private void getPermission() throws IOException {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(CategoryWiseReportsViewPDFActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(CategoryWiseReportsViewPDFActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED))
            {
                // Asynchronous: this returns at once and the result arrives in
                // onRequestPermissionsResult under PERMISSION_REQUEST, which then starts the
                // export.
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST);
            } else {
                if (isFromPDF) {
                    createPdf();
                }else{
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
     * Names the workbook with a seconds-level timestamp, so exports in different seconds get
     * different files; two in the same second share a name and the later write replaces the
     * earlier file.
     */
    private void createXls() throws IOException {

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        Log.d("Date", "DATE : " + formattedDate);

        String fileName = "Category_Wise_Report_" + formattedDate + ".xlsx";
        // Kept in the xlsPath field as well as passed on; GenerateXls writes to exactly this path.
        xlsPath = FileUtils.getAppPath(this) + fileName;

        GenerateXls(xlsPath,fileName);

    }

    /**
     * Runs the deferred export only when both requested permissions come back granted, in the
     * order asked (write, then read).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == PERMISSION_REQUEST) {
            // The length check prevents reading missing entries when the result array is shorter,
            // for example when a request is cancelled.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (isFromPDF) {
                    createPdf();
                }else{
                    try {
                        createXls();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // Any denial ends here: no file is written and only the toast is shown.
                Toast.makeText(this, "Permission denied by the user!", Toast.LENGTH_SHORT).show();

            }
        }

    }

    /**
     * Set by GeneratePdf and GenerateXls to the absolute path of the file each one is writing.
     */
    String absolutePath,xlsAbsolutePath;
    String xlsPath;
    /**
     * Builds one sheet: a bold header row, then one row per transaction with date, category,
     * income or expense and description, writes it to storagePath and opens it with a viewer.
     * Writing and opening happen only when listTransaction has rows; with an empty list nothing is
     * saved and no message appears.
     */
    private void GenerateXls(String storagePath,String fileName) throws IOException {

        File file = new File(storagePath);

        // An existing file is only logged; the FileOutputStream below replaces its contents.
        if (file.exists()) {
            Log.d("File Already Exist", "File Already Exist");
        }

        xlsAbsolutePath = file.getAbsolutePath();

        // Column 0 has an empty title and is never filled in the data rows, so data starts in
        // column 1.
        String[] columnTitles = {"", "Date", "Category", "Income", "Expense", "Description"};
        Workbook workbook = new XSSFWorkbook();
        workbook.getCreationHelper();
        Sheet sheet = workbook.createSheet("Category Wise Report");

        // Bold 12-point font in an indexed colour, shared by every header cell through
        // headerCellStyle.
        Font headerFont = workbook.createFont();
        headerFont.setBold(true);
        headerFont.setFontHeightInPoints((short) 12);
        headerFont.setColor(IndexedColors.ROYAL_BLUE.getIndex());

        // Create a CellStyle with the font
        CellStyle headerCellStyle = workbook.createCellStyle();
        headerCellStyle.setFont(headerFont);

        // Create a Row
        Row headerRow = sheet.createRow(0);


        // Create cells
        for (int i = 0; i < columnTitles.length; i++) {
            Cell cell = headerRow.createCell(i);
            cell.setCellValue(columnTitles[i]);
            cell.setCellStyle(headerCellStyle);
        }

        if(listTransaction.size()>0) {

            // Create a row for each transaction
            int rowNum = 1;
            for(Transaction transaction : listTransaction) {
                // rowNum starts at 1 so data begins directly under the header in row 0; the
                // post-increment moves each transaction to the next row.
                Row row = sheet.createRow(rowNum++);

                row.createCell(1)
                        .setCellValue(transaction.getTransaction_date());

                row.createCell(2)
                        .setCellValue(transaction.getSelected_category_name());

                Font font1 = workbook.createFont();
                font1.setColor(IndexedColors.GREEN.getIndex());
                //Create font or font style
                CellStyle style1 = workbook.createCellStyle();
                style1.setFont(font1);

                // An is_income_expense of "1" puts the amount in the Income column, followed by a
                // space and the currency text when one is set, e.g. "250 INR"; the amount is
                // stored as text, not as a number. Other values show "-".
                if(transaction.getIs_income_expense().equals("1")){
                    if(settingsPreference.getCurrency() != null && !settingsPreference.getCurrency().isEmpty() && !settingsPreference.getCurrency().equals(""))
                        row.createCell(3).setCellValue(transaction.getAmount()+" "+settingsPreference.getCurrency());
                    else
                        row.createCell(3).setCellValue(transaction.getAmount());
                }else{
                    row.createCell(3).setCellValue("-");
                }

                Font font2 = workbook.createFont();
                font2.setColor(IndexedColors.RED.getIndex());
                //Create font or font style
                CellStyle style2 = workbook.createCellStyle();
                style2.setFont(font2);

                // "0" puts the amount in the Expense column with the same currency rule; a flag
                // that is neither "0" nor "1" leaves "-" in both columns.
                if(transaction.getIs_income_expense().equals("0")){
                    if(settingsPreference.getCurrency() != null && !settingsPreference.getCurrency().isEmpty() && !settingsPreference.getCurrency().equals(""))
                        row.createCell(4).setCellValue(transaction.getAmount()+" "+settingsPreference.getCurrency());
                    else
                        row.createCell(4).setCellValue(transaction.getAmount());
                }else{
                    row.createCell(4).setCellValue("-");
                }

                // Null or empty descriptions are written as "-" so the column is never blank.
                if(transaction.getDescription() != null && !transaction.getDescription().equals("") && !transaction.getDescription().isEmpty()){
                    row.createCell(5)
                            .setCellValue(transaction.getDescription());
                }else{
                    row.createCell(5)
                            .setCellValue("-");
                }

            }
            for (int i = 0; i < columnTitles.length; i++) {
                sheet.setColumnWidth(0, 10);
            }

            // The workbook is written to the file, the stream is closed, then the workbook, so the
            // file is complete before the viewer opens it.
            FileOutputStream fileOut = new FileOutputStream(file);
            workbook.write(fileOut);
            fileOut.close();
            // Closing the workbook
            workbook.close();

            // A fresh File for the same path confirms the write produced a file before trying to
            // open it.
            File xlsFile = new File(storagePath);

            if (xlsFile.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);

                // The xlsx MIME type lets the system offer apps that read spreadsheets.
                intent.setDataAndType(Uri.fromFile(xlsFile), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                // CLEAR_TOP brings an existing instance of the viewer activity forward and clears
                // the ones above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Without a spreadsheet app the file is still saved; only this toast reports
                    // that it cannot be opened.
                    Toast.makeText(this, "No Application available to view xls", Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(this, "File Does Not Exist!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Builds the PDF path from a seconds-level timestamp, stores it in the path field and passes
     * the same string to GeneratePdf; both use one formattedDate, so they name the same file.
     */
    private void createPdf() {

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        Log.d("Date", "DATE : " + formattedDate);

        path = FileUtils.getAppPath(CategoryWiseReportsViewPDFActivity.this) + "Category_Wise_Report_" + formattedDate + ".pdf";

        GeneratePdf(FileUtils.getAppPath(CategoryWiseReportsViewPDFActivity.this) + "Category_Wise_Report_" + formattedDate + ".pdf");

    }


    /**
     * Last PDF path built by createPdf.
     */
    String path;
    /**
     * Lays out the PDF in a fixed order: header image, report title, spacing, transaction table,
     * totals table, then closes the document and opens it with a viewer. Totals come from the
     * TextViews the loaders filled, with the currency symbol replaced by the currency text. IO and
     * document errors are logged, and an ActivityNotFoundException is shown as a toast.
     */
    public void GeneratePdf(String storagePath) {

        File file = new File(storagePath);

        if (file.exists()) {
            Log.d("File Already Exist", "File Already Exist");
        }

        // Records the full path of the file being written in absolutePath.
        absolutePath = file.getAbsolutePath();

        try {
            Document document = new Document();
            // The writer is bound to the document before open so every element added later is
            // streamed into the file.
            PdfWriter.getInstance(document, new FileOutputStream(storagePath));
            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("Expense Record");
            document.addCreator("Sample Labs");

            BaseColor titleColor = new BaseColor(0, 153, 204, 255);
            // Loads a font from the app package and embeds it (third argument true), so viewers
            // show it without having it installed.
            BaseFont font = BaseFont.createFont("assets/font/muli_extrabold.ttf", "UTF-8", true);

            LineSeparator lineSeparator = new LineSeparator();
            lineSeparator.setLineColor(new BaseColor(0, 0, 0, 40));

            // The asset is decoded to an Android Bitmap and re-encoded as PNG bytes because
            // iText's Image.getInstance takes bytes, not a Bitmap.
            try {
                AssetManager assetManager = getAssets();
                InputStream istr = assetManager.open("pdf_header.png");
                Bitmap bitmap = BitmapFactory.decodeStream(istr);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Image myImg = Image.getInstance(stream.toByteArray());

                document.add(myImg);

            } catch (IOException e) {
                // If the header asset cannot be opened, the method returns here and no table,
                // totals or viewer step follows.
                return;
            }



            // Two line breaks add space between the header image and the title.
            document.add(new Paragraph("\n\n"));
            //Report Title
            com.itextpdf.text.Font reportTitleFont = new com.itextpdf.text.Font(font, 26, com.itextpdf.text.Font.NORMAL, BaseColor.BLACK);

            // Uses the on-screen title, so the PDF heading always matches what onCreate set, for
            // example "Category Wise Report - From <start> To <end> (Food)".
            Chunk title = new Chunk(tvReportTitle.getText().toString().trim(), reportTitleFont);
            Paragraph p1 = new Paragraph(title);
            p1.setAlignment(Paragraph.ALIGN_CENTER);
            document.add(p1);

            lineSeparator = new LineSeparator();
            // Alpha 0 makes this separator invisible; it only adds vertical space.
            lineSeparator.setLineColor(new BaseColor(0, 0, 0, 0));

            document.add(new Paragraph(""));
            document.add(new Chunk(lineSeparator));
            document.add(new Paragraph(""));

            Paragraph pa1 = new Paragraph();

            PdfPTable table1 = new PdfPTable(2);
            table1.setWidthPercentage(120);

            lineSeparator = new LineSeparator();
            lineSeparator.setLineColor(new BaseColor(0, 0, 0, 0));

            // The repeated empty paragraphs and invisible separators stack blank space between the
            // title and the transaction table.
            document.add(new Paragraph(""));
            document.add(new Chunk(lineSeparator));
            document.add(new Paragraph(""));
            document.add(new Paragraph(""));
            document.add(new Chunk(lineSeparator));
            document.add(new Paragraph(""));
            document.add(new Paragraph(""));
            document.add(new Chunk(lineSeparator));
            document.add(new Paragraph(""));
            document.add(new Paragraph(""));
            document.add(new Chunk(lineSeparator));
            document.add(new Paragraph(""));
            document.add(new Paragraph(""));
            document.add(new Chunk(lineSeparator));
            document.add(new Paragraph(""));

            // Four columns in relative widths 4:6:8:8, out of 26 parts: Sr. No. gets about 15% of
            // the width, Date about 23%, and Income and Expense about 31% each.
            PdfPTable table = new PdfPTable(new float[] { 4, 6, 8, 8});
            table.setWidthPercentage(100);
            table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            table.getDefaultCell().setUseAscender(true);
            table.getDefaultCell().setUseDescender(true);

            // Semibold face for the white header labels, which sit on the filled header cells
            // below.
            font = BaseFont.createFont("assets/font/muli_semibold.ttf", "UTF-8", true);
            com.itextpdf.text.Font headerfont = new com.itextpdf.text.Font(font, 20, com.itextpdf.text.Font.NORMAL, BaseColor.WHITE);
            Chunk chunk2 = new Chunk("Sr. No.", headerfont);
            Paragraph p2 = new Paragraph(chunk2);
            p2.setAlignment(Paragraph.ALIGN_CENTER);

            com.itextpdf.text.Font headerfont1 = new com.itextpdf.text.Font(font, 20, com.itextpdf.text.Font.NORMAL, BaseColor.WHITE);
            Chunk chunk3 = new Chunk("Date", headerfont1);
            Paragraph p3 = new Paragraph(chunk3);
            p3.setAlignment(Paragraph.ALIGN_CENTER);

            com.itextpdf.text.Font headerfont2 = new com.itextpdf.text.Font(font, 20, com.itextpdf.text.Font.NORMAL, BaseColor.WHITE);
            Chunk chunk4 = new Chunk("Income", headerfont2);
            Paragraph p4 = new Paragraph(chunk4);
            p4.setAlignment(Paragraph.ALIGN_CENTER);

            com.itextpdf.text.Font headerfont3 = new com.itextpdf.text.Font(font, 20, com.itextpdf.text.Font.NORMAL, BaseColor.WHITE);
            Chunk chunk5 = new Chunk("Expense", headerfont3);
            Paragraph p5 = new Paragraph(chunk5);
            p5.setAlignment(Paragraph.ALIGN_CENTER);

            // Header cells share a fixed 50-point height, one RGB fill and no border; each addCell
            // fills the next of the four columns in order.
            PdfPCell cell1 = new PdfPCell(p2);
            table.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            cell1.setFixedHeight(50);
            cell1.setBackgroundColor(new BaseColor(59, 89, 152));
            cell1.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell1);

            PdfPCell cell2 = new PdfPCell(p3);
            table.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2.setFixedHeight(50);
            cell2.setBackgroundColor(new BaseColor(59, 89, 152));
            cell2.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell2);

            PdfPCell cell3 = new PdfPCell(p4);
            table.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell3.setFixedHeight(50);
            cell3.setBackgroundColor(new BaseColor(59, 89, 152));
            cell3.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell3);

            PdfPCell cell4 = new PdfPCell(p5);
            table.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell4.setFixedHeight(50);
            cell4.setBackgroundColor(new BaseColor(59, 89, 152));
            cell4.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell4);

            // Regular face for the data rows, replacing the semibold one used by the header.
            font = BaseFont.createFont("assets/font/muli.ttf", "UTF-8", true);

            if (listTransaction.size() > 0) {

                for(int i =0; i<listTransaction.size();i++){

                    com.lorverio.expenserecord.Model.Transaction transaction = listTransaction.get(i);

                    com.itextpdf.text.Font dataFont1 = new com.itextpdf.text.Font(font, 20, com.itextpdf.text.Font.NORMAL, BaseColor.BLACK);
                    // Serial number i+1 starts at 1 and follows list order, independent of the
                    // database id.
                    Chunk chunk1 = new Chunk(String.valueOf(i+1), dataFont1);
                    Paragraph p6 = new Paragraph(chunk1);
                    p6.setAlignment(Paragraph.ALIGN_CENTER);

                    PdfPCell cell5 = new PdfPCell(p6);
                    table.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell5.setFixedHeight(50);
                    table.addCell(cell5);

                    com.itextpdf.text.Font dataFont2 = new com.itextpdf.text.Font(font, 20, com.itextpdf.text.Font.NORMAL, BaseColor.BLACK);
                    Chunk chunk6 = new Chunk(transaction.getTransaction_date(), dataFont2);
                    Paragraph p7 = new Paragraph(chunk6);
                    p7.setAlignment(Paragraph.ALIGN_CENTER);

                    PdfPCell cell6 = new PdfPCell(p7);
                    table.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell6.setFixedHeight(50);
                    table.addCell(cell6);

                    // Two fonts of the same size that differ only in RGB colour: one for the
                    // Income column, one for the Expense column.
                    com.itextpdf.text.Font dataFont3 = new com.itextpdf.text.Font(font, 20, com.itextpdf.text.Font.NORMAL, new BaseColor(42, 170, 69));
                    com.itextpdf.text.Font dataFont4 = new com.itextpdf.text.Font(font, 20, com.itextpdf.text.Font.NORMAL, new BaseColor(244,67,54));

                    Chunk chunk7;
                    // Same rule as the workbook: a "1" flag shows the amount in Income, with a
                    // space and the currency text when set; any other value shows " - ".
                    if(transaction.getIs_income_expense().equals("1")){
                        if(settingsPreference.getCurrency() != null && !settingsPreference.getCurrency().isEmpty() && !settingsPreference.getCurrency().equals(""))
                            chunk7 = new Chunk(transaction.getAmount()+" "+settingsPreference.getCurrency(), dataFont3);
                        else
                            chunk7 = new Chunk(transaction.getAmount(), dataFont3);

                        Log.d("Symbol",settingsPreference.getCurrency());
                    }else{
                        chunk7 = new Chunk(" - ", dataFont3);
                    }
                    Paragraph p8 = new Paragraph(chunk7);
                    p8.setAlignment(Paragraph.ALIGN_CENTER);

                    PdfPCell cell7 = new PdfPCell(p8);
                    table.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell7.setFixedHeight(50);
                    table.addCell(cell7);

                    Chunk chunk8;
                    // A "0" flag shows the amount in Expense; any other value shows " - ", so each
                    // row has one amount and one dash.
                    if(transaction.getIs_income_expense().equals("0")){
                        if(settingsPreference.getCurrency() != null && !settingsPreference.getCurrency().isEmpty() && !settingsPreference.getCurrency().equals(""))
                            chunk8 = new Chunk(transaction.getAmount()+" "+settingsPreference.getCurrency(), dataFont4);
                        else
                            chunk8 = new Chunk(transaction.getAmount(), dataFont4);
                    }else{
                        chunk8 = new Chunk(" - ", dataFont4);
                    }
                    Paragraph p9 = new Paragraph(chunk8);
                    p9.setAlignment(Paragraph.ALIGN_CENTER);

                    PdfPCell cell8 = new PdfPCell(p9);
                    table.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell8.setFixedHeight(50);
                    table.addCell(cell8);

                }
            }

            // The table is added after all rows; with an empty list it holds only the header row.
            document.add(table);


            // Extra bold face for the totals table.
            font = BaseFont.createFont("assets/font/muli_extrabold.ttf", "UTF-8", true);

            // Two columns in ratio 10:16, so each label takes about 38% of the width and its value
            // about 62%.
            PdfPTable table2 = new PdfPTable(new float[] { 10, 16});
            table2.setWidthPercentage(100);
            table2.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            table2.getDefaultCell().setUseAscender(true);
            table2.getDefaultCell().setUseDescender(true);

            com.itextpdf.text.Font totalIncomeFont = new com.itextpdf.text.Font(font, 20, com.itextpdf.text.Font.NORMAL, new BaseColor(42, 170, 69));

            Chunk totalIncomeChunk = new Chunk("Total Income", totalIncomeFont);
            Paragraph p10 = new Paragraph(totalIncomeChunk);
            p10.setAlignment(Paragraph.ALIGN_CENTER);

            com.itextpdf.text.Font totalIncomeFont1 = new com.itextpdf.text.Font(font, 20, com.itextpdf.text.Font.NORMAL, new BaseColor(42, 170, 69));

            // Drops the currency symbol and its space from the trimmed on-screen total and appends
            // the getCurrency value after a space. With a symbol set, "$ 120.00" becomes "120.00"
            // followed by a space and the currency; a blank total stays blank.
            Chunk totalIncomeChunk1 = new Chunk(tvTotalIncome.getText().toString().trim().replace(settingsPreference.getCurrencySymbol()+" ", "")+" "+settingsPreference.getCurrency(), totalIncomeFont1);
            // The converted income text sits in the right-hand cell beside the "Total Income"
            // label.
            Paragraph p11 = new Paragraph(totalIncomeChunk1);
            p11.setAlignment(Paragraph.ALIGN_CENTER);

            PdfPCell incomeCell1 = new PdfPCell(p10);
            table2.setHorizontalAlignment(Element.ALIGN_CENTER);
            incomeCell1.setFixedHeight(35);
            table2.addCell(incomeCell1);

            PdfPCell incomeCell2 = new PdfPCell(p11);
            table2.setHorizontalAlignment(Element.ALIGN_CENTER);
            incomeCell2.setFixedHeight(35);
            table2.addCell(incomeCell2);


            com.itextpdf.text.Font totalExpenseFont = new com.itextpdf.text.Font(font, 20, com.itextpdf.text.Font.NORMAL, new BaseColor(244,67,54));

            Chunk totalExpenseChunk = new Chunk("Total Expense", totalExpenseFont);
            Paragraph p12 = new Paragraph(totalExpenseChunk);
            p12.setAlignment(Paragraph.ALIGN_CENTER);

            com.itextpdf.text.Font totalExpenseFont1 = new com.itextpdf.text.Font(font, 20, com.itextpdf.text.Font.NORMAL, new BaseColor(244,67,54));

            // Same conversion as the income line, for the expense total: "$ 40.00" becomes "40.00"
            // followed by a space and the currency.
            Chunk totalExpenseChunk1 = new Chunk(tvTotalExpense.getText().toString().trim().replace(settingsPreference.getCurrencySymbol()+" ", "")+" "+settingsPreference.getCurrency(), totalExpenseFont1);
            Paragraph p13 = new Paragraph(totalExpenseChunk1);
            p13.setAlignment(Paragraph.ALIGN_CENTER);

            PdfPCell expenseCell1 = new PdfPCell(p12);
            table2.setHorizontalAlignment(Element.ALIGN_CENTER);
            expenseCell1.setFixedHeight(35);
            table2.addCell(expenseCell1);

            PdfPCell expenseCell2 = new PdfPCell(p13);
            table2.setHorizontalAlignment(Element.ALIGN_CENTER);
            expenseCell2.setFixedHeight(35);
            table2.addCell(expenseCell2);


            com.itextpdf.text.Font totalAmtFont = new com.itextpdf.text.Font(font, 20, com.itextpdf.text.Font.NORMAL, new BaseColor(59, 89, 152));

            Chunk totalAmtChunk = new Chunk("Total Amount", totalAmtFont);
            Paragraph p14 = new Paragraph(totalAmtChunk);
            p14.setAlignment(Paragraph.ALIGN_CENTER);

            com.itextpdf.text.Font totalAmtFont1 = new com.itextpdf.text.Font(font, 20, com.itextpdf.text.Font.NORMAL, new BaseColor(59, 89, 152));

            // A negative net works the same way: "$ -50.25" becomes "-50.25" followed by a space
            // and the currency.
            Chunk totalAmtChunk1 = new Chunk(tvTotalAmount.getText().toString().trim().replace(settingsPreference.getCurrencySymbol()+" ", "")+" "+settingsPreference.getCurrency(), totalAmtFont1);

            Paragraph p15 = new Paragraph(totalAmtChunk1);
            p15.setAlignment(Paragraph.ALIGN_CENTER);

            PdfPCell amtCell1 = new PdfPCell(p14);
            table2.setHorizontalAlignment(Element.ALIGN_CENTER);
            amtCell1.setFixedHeight(35);
            table2.addCell(amtCell1);

            PdfPCell amtCell2 = new PdfPCell(p15);
            table2.setHorizontalAlignment(Element.ALIGN_CENTER);
            amtCell2.setFixedHeight(35);
            table2.addCell(amtCell2);


            // Added after the transaction table so the totals follow the last row.
            document.add(table2);

            // Closing finishes and flushes the file; the viewer must not open it before this
            // point.
            document.close();

            File pdfFile = new File(storagePath);

            // If the file is missing no viewer opens and no message appears.
            if (pdfFile.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No Application available to view pdf", Toast.LENGTH_LONG).show();
                }
            }

        } catch (IOException e) {
            // IO failures, such as font loading or file creation, are only logged; the user sees
            // nothing.
            LogUtils.LOGE("createPdf: Error " + e.getLocalizedMessage());
        } catch (ActivityNotFoundException e) {
            // The inner catch already handles a missing PDF viewer; this one covers the same
            // exception thrown from elsewhere in the try block.
            Toast.makeText(this, "No application found to open this file.", Toast.LENGTH_SHORT).show();
        } catch (DocumentException e) {
            LogUtils.LOGE("createPdf: Error " + e.getLocalizedMessage());
        }

    }

    /**
     * Returns to CategoryWiseReportsActivity in a new task, clearing the existing one, instead of
     * popping back through the stack.
     */
    @Override
    public void onBackPressed() {

        Intent returnIntent = new Intent(CategoryWiseReportsViewPDFActivity.this, CategoryWiseReportsActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task before the report screen
        // starts, so back from there will not return to this view.
        returnIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(returnIntent);
    }

}
