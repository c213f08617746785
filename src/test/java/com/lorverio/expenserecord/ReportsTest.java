/*
 * Runs the four report flows end to end under Robolectric: records go in through the add income
 * and add expense screens, a report form is reached from home's drawer and the report types menu,
 * a category or wallet is picked on a select screen, dates are submitted and the resulting report
 * screen is built. Robolectric starts no activity on its own, so every hop pairs next, which reads
 * the next started Intent, with start, which builds the named activity from it. The checks cover
 * listed rows, totals, PDF and sheet files read back with iText and Apache POI, storage
 * permissions, back navigation, and closing of cursors and databases. setUp fixes the shared
 * prefs, which a test may change midway.
 */
package com.lorverio.expenserecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.lorverio.expenserecord.Activity.AddExpenseActivity;
import com.lorverio.expenserecord.Activity.AddIncomeActivity;
import com.lorverio.expenserecord.Activity.HomeActivity;
import com.lorverio.expenserecord.Activity.ReportsTypeActivity;
import com.lorverio.expenserecord.Adapter.TransactionWiseReportsViewPDFAdapter;
import com.lorverio.expenserecord.DatabaseUtils.DatabaseHandler;
import com.lorverio.expenserecord.Model.Transaction;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reports by category, payment method, wallet and transaction: listing, PDF and sheet export, and
 * the way back. Records are entered on the add income and add expense screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * Positions in the payment method spinner. The payment method report labels position 3 rows
     * "Wallet", and add picks a wallet only when one is named.
     */
    private static final int CASH = 0, WALLET = 3;
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SettingsPreference prefs = new SettingsPreference(ctx);

    @Before
    public void setUp() {
        prefs.setCurrencyPopup("1");
        prefs.setBalancePopup("1");
        prefs.setDatePopup("1");
        prefs.setAppAuthenticationPopUp("1");
        // The symbol prefixes amounts on screen ("$ 45.25") while the code follows them in PDF and
        // sheet ("45.25 USD"); date setting "1" makes every typed date day-first.
        prefs.setBalance("1");
        prefs.setDate("1");
        prefs.setCurrencySymbol("$");
        prefs.setCurrency("USD");
    }

    // ---- jobs -------------------------------------------------------------------------------

    @Test
    public void eachReportListsTheRecordsFoundWithTheirTotals() {
        // Four records: Salary income and Food expense paid in cash on one day, Gift income and
        // Food expense from Paytm the next.
        enterRecords();

        Activity category = report(R.id.cVCategoryWise);
        pick(category, R.id.et_category, R.id.rv_category, "Food");
        // A range includes both ends, so both Food expenses are listed.
        Activity view = start(submit(category, "01/03/2024", "31/03/2024"));
        assertEquals("Category Wise Report - From 01/03/2024 To 31/03/2024 (Food)", text(view, R.id.tvReportTitle));
        assertEquals(Arrays.asList("1.|05/03/2024| - |$ 45.25", "2.|06/03/2024| - |$ 20.00"), rows(view));
        // No Food income gives 0.00; expense is 45.25 + 20.00 = 65.25; amount is 0 - 65.25 =
        // -65.25.
        assertTotals(view, "$ 0.00", "$ 65.25", "$ -65.25");

        Activity payment = report(R.id.cVPaymentMethodWise);
        ((Spinner) payment.findViewById(R.id.spPaymentMethod)).setSelection(WALLET);
        // Lets the spinner's selection listener run before the form is submitted.
        ShadowLooper.idleMainLooper();
        view = start(submit(payment, "06/03/2024", null));
        assertEquals("Payment Method Wise Report - 06/03/2024 (Wallet)", text(view, R.id.tvReportTitle));
        // Each row shows "-" on the side it does not touch.
        assertEquals(Arrays.asList("1.|06/03/2024|Gift|$ 80.00| - ", "2.|06/03/2024|Food| - |$ 20.00"), rows(view));
        // 80.00 - 20.00 = 60.00.
        assertTotals(view, "$ 80.00", "$ 20.00", "$ 60.00");

        Activity wallet = report(R.id.cVWalletWise);
        pick(wallet, R.id.et_wallet, R.id.rv_wallet, "Paytm");
        view = start(submit(wallet, "01/03/2024", "31/03/2024"));
        assertEquals("Wallet Wise Report - From 01/03/2024 To 31/03/2024 (Paytm)", text(view, R.id.tvReportTitle));
        assertEquals(2, rows(view).size());
        assertTotals(view, "$ 80.00", "$ 20.00", "$ 60.00");

        view = start(submit(report(R.id.cVTransactionWise), "05/03/2024", null));
        assertEquals("Transaction Wise Report - 05/03/2024", text(view, R.id.tvReportTitle));
        assertEquals(Arrays.asList("1.|05/03/2024|Salary|$ 120.00| - ", "2.|05/03/2024|Food| - |$ 45.25"), rows(view));
        // 120.00 - 45.25 = 74.75.
        assertTotals(view, "$ 120.00", "$ 45.25", "$ 74.75");
    }

    @Test
    public void eachReportIsWrittenAsPdfAndSheetIntoTheAppFolderAndHandedToAViewer() throws Exception {
        enterRecords();
        // Granted up front, so each export writes its file at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        Activity category = report(R.id.cVCategoryWise);
        pick(category, R.id.et_category, R.id.rv_category, "Food");
        Activity view = start(submit(category, "01/03/2024", "31/03/2024"));
        // The PDF text is compared with all whitespace collapsed to single spaces by pdf.
        assertContains(pdf(view, "Category_Wise_Report_"), "Category Wise Report - From 01/03/2024 To 31/03/2024 (Food) "
                + "Sr. Date Income Expense No. 1 05/03/2024 - 45.25 USD 2 06/03/2024 - 20.00 USD "
                + "Total Income 0.00 USD Total Expense 65.25 USD Total Amount -65.25 USD");
        // Each line starts with "|" because the first cell of every row reads as empty.
        assertEquals(Arrays.asList("|Date|Category|Income|Expense|Description", "|05/03/2024|Food|-|45.25 USD|-",
                "|06/03/2024|Food|-|20.00 USD|-"), sheet(view, "Category_Wise_Report_"));

        Activity payment = report(R.id.cVPaymentMethodWise);
        // No method is picked, so the spinner's starting position gives the rows the sheet labels
        // Cash.
        view = start(submit(payment, "05/03/2024", null));
        assertContains(pdf(view, "Payment_Method_Wise_Report_"), "1 05/03/2024 120.00 USD - Salary "
                + "2 05/03/2024 - 45.25 USD Food Total Income 120.00 USD Total Expense 45.25 USD Total Amount 74.75 USD");
        assertEquals(Arrays.asList("|Date|Payment Method|Income|Expense|Description", "|05/03/2024|Cash|120.00 USD|-|-",
                "|05/03/2024|Cash|-|45.25 USD|-"), sheet(view, "Payment_Method_Wise_Report_"));

        Activity wallet = report(R.id.cVWalletWise);
        pick(wallet, R.id.et_wallet, R.id.rv_wallet, "Paytm");
        view = start(submit(wallet, "06/03/2024", null));
        assertContains(pdf(view, "Wallet_Wise_Report_"), "Wallet Wise Report - 06/03/2024 (Paytm) "
                + "Sr. Date & Income Expense No. Category 1 06/03/2024 80.00 USD - Gift 2 06/03/2024 - 20.00 USD Food "
                + "Total Income 80.00 USD Total Expense 20.00 USD Total Amount 60.00 USD");
        assertEquals(Arrays.asList("|Date|Wallet Name|Income|Expense|Description", "|06/03/2024|Paytm|80.00 USD|-|-",
                "|06/03/2024|Paytm|-|20.00 USD|-"), sheet(view, "Wallet_Wise_Report_"));

        view = start(submit(report(R.id.cVTransactionWise), "01/03/2024", "31/03/2024"));
        // Whole month: income 120.00 + 80.00 = 200.00, expense 45.25 + 20.00 = 65.25, amount
        // 200.00 - 65.25 = 134.75.
        assertContains(pdf(view, "Transaction_Wise_Report_"), "4 06/03/2024 - 20.00 USD Food "
                + "Total Income 200.00 USD Total Expense 65.25 USD Total Amount 134.75 USD");
        List<String> cells = sheet(view, "Transaction_Wise_Report_");
        // A header line plus one line per record.
        assertEquals(5, cells.size());
        assertEquals("|05/03/2024|Salary|120.00 USD|-|-", cells.get(1));
        assertEquals("|06/03/2024|Gift|80.00 USD|-|-", cells.get(3));
        // Four PDFs and four sheets; if two exports shared a name one would overwrite the other
        // and the count would drop.
        assertEquals(8, new File(FileUtils.getAppPath(ctx)).list().length);
    }

    @Test
    public void backLeadsFromEachReportToItsFormThenToTheTypeMenuThenHome() {
        enterRecords();
        Activity category = report(R.id.cVCategoryWise);
        pick(category, R.id.et_category, R.id.rv_category, "Salary");
        // Forms are built before any is submitted; the wallet form is picked afterwards because it
        // needs a wallet chosen.
        Activity[] forms = {category, report(R.id.cVPaymentMethodWise), report(R.id.cVWalletWise), report(R.id.cVTransactionWise)};
        pick(forms[2], R.id.et_wallet, R.id.rv_wallet, "Paytm");
        // Days on which each form finds records: Salary and the default cash method on the first
        // day, Paytm on the second.
        String[] days = {"05/03/2024", "05/03/2024", "06/03/2024", "05/03/2024"};
        for (int i = 0; i < forms.length; i++) {
            String formName = forms[i].getClass().getName();
            Activity view = start(submit(forms[i], days[i], null));
            // Submitting closes the form, so back from the report has to start it again.
            assertTrue(forms[i].isFinishing());
            view.onBackPressed();
            assertTrue(view.isFinishing());
            // The form comes back as a newly started screen of the same class.
            Activity form = start(next(view));
            assertEquals(formName, form.getClass().getName());
            // The toolbar's back arrow leads to the report types menu, not home.
            toolbarBack(form);
            assertTrue(form.isFinishing());
            assertEquals(ReportsTypeActivity.class, start(next(form)).getClass());
        }
        // Card 0 stops at the report types menu.
        Activity menu = report(0);
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        // Back from the menu starts home rather than just closing.
        assertEquals(HomeActivity.class.getName(), next(menu).getComponent().getClassName());
    }

    // ---- rules ------------------------------------------------------------------------------

    @Test
    public void aSingleDateMatchesThatDayARangeBothEndsAndNothingFoundStaysWithAToast() {
        enterRecords();
        Activity form = report(R.id.cVCategoryWise);
        // The date choices stay hidden until a category is picked, and tap and type would fail on
        // hidden views.
        assertEquals(View.GONE, form.findViewById(R.id.llRadioButtons).getVisibility());
        pick(form, R.id.et_category, R.id.rv_category, "Food");
        assertEquals(View.VISIBLE, form.findViewById(R.id.llRadioButtons).getVisibility());
        // A single date matches only that day: one of the two Food expenses.
        assertEquals(Arrays.asList("1.|06/03/2024| - |$ 20.00"), rows(start(submit(form, "06/03/2024", null))));

        form = report(R.id.cVCategoryWise);
        pick(form, R.id.et_category, R.id.rv_category, "Food");
        assertEquals(2, rows(start(submit(form, "05/03/2024", "06/03/2024"))).size());

        form = report(R.id.cVTransactionWise);
        // Submitting before choosing single day or range only shows a toast.
        tap(form, R.id.btnSubmit);
        assertEquals("Please Select Filter Type", ShadowToast.getTextOfLatestToast());
        // submit returns null because nothing was started.
        assertNull(submit(form, "07/03/2024", null));
        assertEquals("No transactions found for selected date!", ShadowToast.getTextOfLatestToast());
        assertNull(submit(form, "07/03/2024", "09/03/2024"));
        assertEquals("No transactions found for selected date range!", ShadowToast.getTextOfLatestToast());
        // The form stays open after each failed search.
        assertFalse(form.isFinishing());
        // Back to a single day: the single-day field shows again and the range hides.
        assertNull(submit(form, "", null));
        assertEquals(View.VISIBLE, form.findViewById(R.id.llSingleDay).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.llMultipleDays).getVisibility());
        assertEquals("Please Select Date!", ((EditText) form.findViewById(R.id.et_single_day_date)).getError().toString());
        // With a range, an empty start date marks the start field even though the end is filled.
        assertNull(submit(form, "", "09/03/2024"));
        assertEquals("Please Select Start Date!", ((EditText) form.findViewById(R.id.et_multiple_days_start_date)).getError().toString());

        // Month-first setting: the typed dates are turned day-first for the query and back for the list.
        prefs.setDate("2");
        // Read month-first, this is the day of the Paytm records, and the list shows dates in the
        // same month-first form.
        Activity view = start(submit(report(R.id.cVTransactionWise), "03/06/2024", null));
        assertEquals("Transaction Wise Report - 03/06/2024", text(view, R.id.tvReportTitle));
        assertEquals(Arrays.asList("1.|03/06/2024|Gift|$ 80.00| - ", "2.|03/06/2024|Food| - |$ 20.00"), rows(view));
    }

    @Test
    public void totalsCountMissingSidesAsZeroAndThePdfDropsAWholeCurrencySymbol() throws Exception {
        // The symbol shows on screen and the code in the PDF.
        prefs.setCurrencySymbol("Af");
        prefs.setCurrency("AFN");
        add(true, "80", "06/03/2024", "Gift", WALLET, "Paytm");
        // Both records are income, so the expense side is never set and counts as zero.
        add(true, "19.5", "07/03/2024", "Gift", WALLET, "Paytm");
        Activity form = report(R.id.cVWalletWise);
        pick(form, R.id.et_wallet, R.id.rv_wallet, "Paytm");
        Activity view = start(submit(form, "06/03/2024", "07/03/2024"));
        // 80 + 19.5 = 99.50 with two decimals; 99.50 - 0 = 99.50.
        assertTotals(view, "Af 99.50", "Af 0.00", "Af 99.50");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        assertContains(pdf(view, "Wallet_Wise_Report_"), "Total Income 99.50 AFN Total Expense 0.00 AFN Total Amount 99.50 AFN");
    }

    /** A report reopened after its records were deleted has blank totals, and its PDF is still written. */
    @Test
    public void aReportReopenedWithItsRecordsGoneStillWritesItsPdf() throws Exception {
        enterRecords();
        // Intents are captured while records still exist, so each report opens from a valid
        // request.
        Intent[] reports = oneDayReports();
        String[] prefixes = {"Category_Wise_Report_", "Payment_Method_Wise_Report_", "Wallet_Wise_Report_", "Transaction_Wise_Report_"};
        // Empties the table, so every reopened report finds no rows.
        new DatabaseHandler(ctx).getWritableDatabase().delete("transactionTable", null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        for (int i = 0; i < reports.length; i++) {
            Activity view = start(reports[i]);
            assertEquals(0, rows(view).size());
            // With no records the totals are blank and each line keeps only the currency code.
            assertContains(pdf(view, prefixes[i]), "Total Income USD Total Expense USD Total Amount USD");
        }
    }

    @Test
    public void exportWaitsForTheStoragePermissionAndWritesNothingWhenDenied() {
        enterRecords();
        Activity view = start(submit(report(R.id.cVTransactionWise), "05/03/2024", null));
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Without a grant, the tap asks for both storage permissions under request code 100.
        view.findViewById(R.id.fabGeneratePdf).performClick();
        assertEquals(Arrays.asList(storage), Arrays.asList(shadowOf(view).getLastRequestedPermission().requestedPermissions));
        assertEquals(100, shadowOf(view).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity; reading it here leaves
        // only what follows.
        next(view);
        int denied = PackageManager.PERMISSION_DENIED;
        // Denied both: a toast appears, no viewer is started and the app folder stays empty.
        view.onRequestPermissionsResult(100, storage, new int[]{denied, denied});
        assertEquals("Permission denied by the user!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(view).getNextStartedActivity());
        assertEquals(0, new File(FileUtils.getAppPath(ctx)).list().length);

        // The sheet button asks again; this time both are granted.
        view.findViewById(R.id.fabGenerateXls).performClick();
        next(view);
        int granted = PackageManager.PERMISSION_GRANTED;
        view.onRequestPermissionsResult(100, storage, new int[]{granted, granted});
        // A grant writes the sheet and starts its viewer.
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", next(view).getType());
        assertTrue(new File(FileUtils.getAppPath(ctx)).list()[0].endsWith(".xlsx"));
    }

    /** A permission dialog that is cancelled hands back empty arrays; each report takes it as denied. */
    @Test
    public void aCancelledPermissionDialogCountsAsDenied() {
        enterRecords();
        Intent[] reports = oneDayReports();
        for (Intent report : reports) {
            Activity view = start(report);
            view.findViewById(R.id.fabGeneratePdf).performClick();
            next(view);
            // Clears earlier toasts so the assertion sees only this result's toast.
            ShadowToast.reset();
            // Empty arrays, as a cancelled permission dialog delivers.
            view.onRequestPermissionsResult(100, new String[0], new int[0]);
            assertEquals("Permission denied by the user!", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(view).getNextStartedActivity());
        }
        // None of the four reports wrote a file.
        assertEquals(0, new File(FileUtils.getAppPath(ctx)).list().length);
    }

    /** Each form, found or not, and each report close the cursor and database they read. */
    @Test
    public void eachFormAndReportClosesTheCursorAndDatabaseItRead() {
        enterRecords();
        String[] days = {"05/03/2024", "05/03/2024", "06/03/2024", "05/03/2024"};
        // Runs once with single dates and once with ranges, so both query paths are checked.
        for (boolean range : new boolean[]{false, true}) {
            Activity category = report(R.id.cVCategoryWise);
            pick(category, R.id.et_category, R.id.rv_category, "Food");
            Activity wallet = report(R.id.cVWalletWise);
            pick(wallet, R.id.et_wallet, R.id.rv_wallet, "Paytm");
            Activity[] forms = {category, report(R.id.cVPaymentMethodWise), wallet, report(R.id.cVTransactionWise)};
            for (int i = 0; i < forms.length; i++) {
                // A day with no records: the form stays and must still have closed what it read.
                assertNull(submit(forms[i], "07/03/2024", range ? "09/03/2024" : null));
                assertClosed(forms[i]);
                // A day with records: both the form and the report it started are checked.
                Activity view = start(submit(forms[i], days[i], range ? "06/03/2024" : null));
                assertClosed(forms[i]);
                assertClosed(view);
            }
        }
    }

    /** A report list scrolled down and back still reads 1.. from the top. */
    @Test
    public void reportRowsKeepTheirNumbersWhenScrolled() {
        DatabaseHandler handler = new DatabaseHandler(ctx);
        // Twenty one-day expenses, more rows than the 400-pixel list below shows at once.
        for (int day = 1; day <= 20; day++) {
            String date = String.format("%02d/03/2024", day);
            handler.addTransaction("5", "Cash", date, "", "", "", "", "Food", "", "", "0", "-5", handler.getWritableDatabase());
        }
        Activity view = start(submit(report(R.id.cVTransactionWise), "01/03/2024", "20/03/2024"));
        RecyclerView list = view.findViewById(R.id.rVTransactions);
        // A short list means rows scrolled off are recycled, so the numbers must come from
        // position, not stay with a reused row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 400);
        // Scrolls well past the end, so the last child is row 20.
        list.scrollBy(0, 5000);
        String last = allText(list.getChildAt(list.getChildCount() - 1));
        assertTrue(last, last.startsWith("20.|20/03/2024"));
        // Scrolling back rebinds the top rows, which must read 1 and 2 again.
        list.scrollBy(0, -5000);
        assertTrue(allText(list.getChildAt(0)).startsWith("1.|01/03/2024"));
        assertTrue(allText(list.getChildAt(1)).startsWith("2.|02/03/2024"));
    }

    /** The transaction report's PDF-view adapter also numbers rows by position, after a filter too. */
    @Test
    @SuppressWarnings("unchecked")
    public void thePdfViewAdapterNumbersRowsByPosition() {
        enterRecords();
        Activity view = start(submit(report(R.id.cVTransactionWise), "01/03/2024", "31/03/2024"));
        // The report's own record list, read by reflection; the cast is unchecked.
        ArrayList<Transaction> records = (ArrayList<Transaction>) ReflectionHelpers.getField(view, "listTransaction");
        TransactionWiseReportsViewPDFAdapter adapter = new TransactionWiseReportsViewPDFAdapter(records);
        ((RecyclerView) view.findViewById(R.id.rVTransactions)).setAdapter(adapter);
        assertEquals("1.|05/03/2024|Salary|$ 120.00| - ", rows(view).get(0));
        // Keeps the third and fourth records, Gift and Food on the second day, which must be
        // renumbered from 1.
        adapter.setFilter(new ArrayList<>(records.subList(2, 4)));
        assertEquals(Arrays.asList("1.|06/03/2024|Gift|$ 80.00| - ", "2.|06/03/2024|Food| - |$ 20.00"), rows(view));
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** The four reports of one day with records: Food, payment method and transactions on 05/03, Paytm on 06/03. */
    private Intent[] oneDayReports() {
        // Picks happen before submitting, since each form's search uses the chosen category or
        // wallet.
        Activity category = report(R.id.cVCategoryWise);
        pick(category, R.id.et_category, R.id.rv_category, "Food");
        Activity wallet = report(R.id.cVWalletWise);
        pick(wallet, R.id.et_wallet, R.id.rv_wallet, "Paytm");
        // Each submit returns the started report Intent; a day without records would return null.
        return new Intent[]{submit(category, "05/03/2024", null), submit(report(R.id.cVPaymentMethodWise), "05/03/2024", null),
                submit(wallet, "06/03/2024", null), submit(report(R.id.cVTransactionWise), "05/03/2024", null)};
    }

    /** Income and expense, by cash on 05/03/2024 and from wallet Paytm on 06/03/2024. */
    private void enterRecords() {
        // Entry order sets the order of rows within a day in the reports.
        add(true, "120", "05/03/2024", "Salary", CASH, null);
        add(false, "45.25", "05/03/2024", "Food", CASH, null);
        add(true, "80", "06/03/2024", "Gift", WALLET, "Paytm");
        add(false, "20", "06/03/2024", "Food", WALLET, "Paytm");
    }

    private void add(boolean income, String amount, String date, String category, int method, String wallet) {
        // Same steps for both screens, switching only the screen and field ids by the income flag.
        Class<? extends Activity> screen = income ? AddIncomeActivity.class : AddExpenseActivity.class;
        Activity a = Robolectric.buildActivity(screen, new Intent(ctx, screen)).setup().get();
        choose(a, R.id.sp_category, R.id.add_category_button, R.id.et_category_name, R.id.btn_add_category, category);
        ((Spinner) a.findViewById(R.id.sp_payment_method)).setSelection(method);
        ShadowLooper.idleMainLooper();
        if (wallet != null) {
            choose(a, R.id.sp_Wallet, R.id.add_wallet_button, R.id.et_wallet_name, R.id.btn_add_wallet, wallet);
        }
        ((EditText) a.findViewById(income ? R.id.et_add_income_amount : R.id.et_add_expense_amount)).setText(amount);
        ((EditText) a.findViewById(income ? R.id.et_add_income_date : R.id.et_add_expense_date)).setText(date);
        a.findViewById(income ? R.id.btn_add_income : R.id.btn_add_expense).performClick();
        ShadowLooper.idleMainLooper();
        // The success dialog's message proves the record was saved.
        assertEquals((income ? "Income" : "Expense") + " is added successfully!", text(ShadowDialog.getLatestDialog(), R.id.msg_success));
    }

    /** Selects name in the spinner, adding it first through the screen's add pop-up. */
    private void choose(Activity a, int spinnerId, int addId, int nameId, int saveId, String name) {
        Spinner spinner = a.findViewById(spinnerId);
        // Adds the name only when the spinner lacks it, so later records reuse it instead of
        // adding it twice.
        if (indexOf(spinner, name) < 0) {
            a.findViewById(addId).performClick();
            Dialog form = ShadowDialog.getLatestDialog();
            ((EditText) form.findViewById(nameId)).setText(name);
            form.findViewById(saveId).performClick();
            ShadowLooper.idleMainLooper();
            // Dismisses the success dialog that follows a saved name.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_success).performClick();
        }
        // Looked up again because the add pop-up just changed the spinner's list.
        spinner.setSelection(indexOf(spinner, name));
        ShadowLooper.idleMainLooper();
    }

    private int indexOf(Spinner spinner, String name) {
        // Compares each adapter item with equals, so it finds the name only when items are
        // Strings; otherwise it returns -1.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).equals(name)) return i;
        }
        return -1;
    }

    /** Home's drawer opens the report types; the card (if any) opens its report form. */
    private Activity report(int card) {
        // An explicit Intent, so the screen's getIntent is not empty.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(ctx, HomeActivity.class)).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Runs the drawer's selection handler as a tap would.
        drawer.getMenu().performIdentifierAction(R.id.nav_reports, 0);
        assertTrue(home.isFinishing());
        Activity menu = start(next(home));
        // 0 returns the report types menu itself.
        if (card == 0) return menu;
        tap(menu, card);
        assertTrue(menu.isFinishing());
        return start(next(menu));
    }

    /** Taps the field, picks the row named name on the select screen and hands its result back. */
    private void pick(Activity form, int fieldId, int listId, String name) {
        tap(form, fieldId);
        Intent request = next(form);
        Activity select = start(request);
        RecyclerView list = select.findViewById(listId);
        list.measure(0, 0);
        // Tall enough for every row to be bound as a child; rows outside the layout would be
        // skipped.
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicks each row whose text contains the name.
            if (allText(list.getChildAt(i)).contains(name)) list.getChildAt(i).performClick();
        }
        assertTrue(select.isFinishing());
        // Delivers the select screen's result to the form as its activity result.
        shadowOf(form).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(name, text(form, fieldId));
    }

    /** Chooses single day (to == null) or range, types the dates and submits; returns the next screen's Intent. */
    private Intent submit(Activity form, String from, String to) {
        // The radio button must come first: type asserts the date fields are shown, and they
        // appear only after it.
        tap(form, to == null ? R.id.rbSingleDay : R.id.rbMultipleDays);
        if (to == null) {
            type(form, R.id.et_single_day_date, from);
        } else {
            type(form, R.id.et_multiple_days_start_date, from);
            type(form, R.id.et_multiple_days_end_date, to);
        }
        tap(form, R.id.btnSubmit);
        // Null when the form started nothing, as on a failed search.
        return shadowOf(form).getNextStartedActivity();
    }

    /** The user can only reach views that are on screen. */
    private void tap(Activity a, int id) {
        // isShown requires the view and all its ancestors to be visible.
        assertTrue(a.findViewById(id).isShown());
        a.findViewById(id).performClick();
    }

    private void type(Activity a, int id, String text) {
        assertTrue(a.findViewById(id).isShown());
        ((EditText) a.findViewById(id)).setText(text);
    }

    private Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) {
        try {
            // Builds whatever screen the Intent names, so callers need not know the target class.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test instead of being thrown as checked.
            throw new AssertionError(e);
        }
    }

    private void toolbarBack(Activity a) {
        ViewGroup toolbar = a.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Clicks every ImageButton directly in the toolbar, where the back arrow sits.
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    private List<String> rows(Activity view) {
        RecyclerView list = view.findViewById(R.id.rVTransactions);
        list.measure(0, 0);
        // Without measure and layout Robolectric builds no row views; 5000 pixels fits every row
        // these tests list.
        list.layout(0, 0, 1000, 5000);
        List<String> rows = new ArrayList<>();
        // Only rows laid out as children are read, so a shorter list would cut off rows.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(allText(list.getChildAt(i)));
        return rows;
    }

    private String allText(View row) {
        StringBuilder sb = new StringBuilder();
        ViewGroup group = (ViewGroup) row;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                // Joins the text of direct TextView children with "|"; nested views and non-text
                // views are skipped.
                sb.append(sb.length() > 0 ? "|" : "").append(((TextView) group.getChildAt(i)).getText());
            }
        }
        return sb.toString();
    }

    private void assertContains(String text, String part) {
        assertTrue(text, text.contains(part));
    }

    /** The screen's cursor and database fields, read by reflection, are closed. */
    private void assertClosed(Activity a) {
        // Reads the fields named cursor and sqLiteDatabase by reflection, so renaming them breaks
        // this check.
        assertTrue(a.getClass().getSimpleName(), ((android.database.Cursor) ReflectionHelpers.getField(a, "cursor")).isClosed());
        assertFalse(a.getClass().getSimpleName(), ((android.database.sqlite.SQLiteDatabase) ReflectionHelpers.getField(a, "sqLiteDatabase")).isOpen());
    }

    private void assertTotals(Activity view, String income, String expense, String amount) {
        assertEquals(Arrays.asList(income, expense, amount), Arrays.asList(text(view, R.id.tvTotalIncome),
                text(view, R.id.tvTotalExpense), text(view, R.id.tvTotalAmount)));
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Taps the PDF button and reads back the text of the file the viewer Intent points at, on one line. */
    private String pdf(Activity view, String prefix) throws Exception {
        tap(view, R.id.fabGeneratePdf);
        File file = viewed(view, "application/pdf", prefix, ".pdf");
        PdfReader reader = new PdfReader(file.getPath());
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        // Collapses line breaks and runs of spaces, so phrases split across PDF lines compare as
        // one string.
        return text.replaceAll("\\s+", " ");
    }

    /** Taps the sheet button and reads back the cells of the file, one row per line. */
    private List<String> sheet(Activity view, String prefix) throws Exception {
        tap(view, R.id.fabGenerateXls);
        File file = viewed(view, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", prefix, ".xlsx");
        List<String> lines = new ArrayList<>();
        // Try-with-resources closes the workbook even when a read fails.
        try (Workbook book = WorkbookFactory.create(file)) {
            for (Row row : book.getSheetAt(0)) {
                StringBuilder sb = new StringBuilder();
                // getLastCellNum is one past the last cell, so the loop covers every column and
                // missing cells read as empty.
                for (int c = 0; c < row.getLastCellNum(); c++) {
                    Cell cell = row.getCell(c);
                    // Reads each cell as a string, so amounts with their currency code compare as
                    // text.
                    sb.append(c > 0 ? "|" : "").append(cell == null ? "" : cell.getStringCellValue());
                }
                lines.add(sb.toString());
            }
        }
        return lines;
    }

    private File viewed(Activity view, String type, String prefix, String suffix) {
        Intent viewer = next(view);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(type, viewer.getType());
        File file = new File(viewer.getData().getPath());
        // getAppPath ends with the separator, so the parent gets one added before comparing.
        assertEquals(FileUtils.getAppPath(ctx), file.getParent() + File.separator);
        // The prefix names the report kind; the suffix matches the viewer type.
        assertTrue(file.getName(), file.getName().startsWith(prefix) && file.getName().endsWith(suffix));
        return file;
    }
}
