/*
 * Drives the income, expense and transaction screens under Robolectric the way a user would,
 * through clicks, typed text, date pickers, spinner choices, toolbar searches and touch events on
 * list rows. It then checks the pop-up messages, field errors, list contents, totals and the rows
 * stored through DatabaseHandler. Every test starts from the preferences set in setUp, and some
 * switch the date order or balance setting before starting a screen. Tests seed categories,
 * wallets or transactions straight into the database where the screen under test only reads them.
 * Screens are chained by taking the intent each one starts with next() and launching the following
 * activity from it, and dialog() always hands back the most recently shown dialog, so each step
 * reads the pop-up the previous click opened.
 */
package com.lorverio.expenserecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorverio.expenserecord.Activity.AddExpenseActivity;
import com.lorverio.expenserecord.Activity.AddIncomeActivity;
import com.lorverio.expenserecord.Activity.CategoryWiseReportsActivity;
import com.lorverio.expenserecord.Activity.EditExpenseActivity;
import com.lorverio.expenserecord.Activity.EditIncomeActivity;
import com.lorverio.expenserecord.Activity.ExpenseActivity;
import com.lorverio.expenserecord.Activity.HomeActivity;
import com.lorverio.expenserecord.Activity.IncomeActivity;
import com.lorverio.expenserecord.Activity.SelectCategoryActivity;
import com.lorverio.expenserecord.Activity.SelectWalletActivity;
import com.lorverio.expenserecord.Activity.TransactionActivity;
import com.lorverio.expenserecord.Activity.WalletWiseReportsActivity;
import com.lorverio.expenserecord.DatabaseUtils.DatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Income, expenses and the transaction list, run through their screens. */
@RunWith(RobolectricTestRunner.class)
public class TransactionsTest {

    /**
     * Application context from Robolectric; every intent and DatabaseHandler here is built on it,
     * so screens and helpers read and write the same database within a test.
     */
    private Context app;
    /**
     * Screens read these settings when they start, so a test that changes the date or balance
     * setting does it before starting the screen it wants affected.
     */
    private SettingsPreference prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new SettingsPreference(app);
        // As the first-run set-up stores them: every chooser answered, day-first dates, balance
        // shown on the transaction list.
        prefs.setCurrencyPopup("1");
        prefs.setBalancePopup("1");
        prefs.setDatePopup("1");
        prefs.setAppAuthenticationPopUp("1");
        // Date setting "1" shows dates day-first; tests switch to "2" for month-first, while the
        // stored rows keep day-first dates under both, as the row checks below show.
        prefs.setDate("1");
        // Balance "2" shows ll_balance on the transaction list; "1" hides it there and the Home
        // screen shows the balance instead, as the balance and locale tests check.
        prefs.setBalance("2");
        prefs.setCurrencySymbol("$");
    }

    // ---- jobs ----

    @Test
    public void addIncomeFromTheHomeIncomeCardAddsItsCategoryOnTheWay() {
        // Built without start(), so the looper is not idled here; the card click only records the
        // intent, which next() hands on.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.cV_income).performClick();
        // Nothing is stored yet, so the income list shows its empty-state layout, whose button
        // leads to the add screen.
        IncomeActivity income = start(IncomeActivity.class, next(home));
        assertEquals(View.VISIBLE, income.findViewById(R.id.ll_no_income).getVisibility());
        income.findViewById(R.id.btn_no_income_add_income).performClick();
        Intent toAdd = next(income);
        // "0" marks an add started from the income list; the transaction list sends "1", and after
        // saving the add screen returns to the list that value names.
        assertEquals("0", toAdd.getStringExtra("is_from_transaction"));

        AddIncomeActivity add = start(AddIncomeActivity.class, toAdd);
        type(add, R.id.et_add_income_amount, "1500");
        // The picker month is zero-based, so (2024, 2, 5) is 5 March 2024, written day-first as
        // 05/03/2024 under date setting "1".
        pick(add, R.id.et_add_income_date, 2024, 2, 5);
        assertEquals("05/03/2024", text(add, R.id.et_add_income_date));
        type(add, R.id.et_add_income_description, "March pay");
        // With no category stored, this save opens the no-category pop-up and writes nothing; the
        // record is stored only by the second save, once the category exists.
        add.findViewById(R.id.btn_add_income).performClick();
        // No category yet: the pop-up offers to add one.
        dialog().findViewById(R.id.btn_no_category_add_category).performClick();
        // dialog() now returns the category form the previous click opened, so these steps must
        // stay in this order.
        type(dialog(), R.id.et_category_name, "salary");
        dialog().findViewById(R.id.btn_add_category).performClick();
        assertEquals("Category is added successfully!", text(dialog(), R.id.msg_success));
        ok();
        add.findViewById(R.id.btn_add_income).performClick();
        assertEquals("Income is added successfully!", text(dialog(), R.id.msg_success));
        ok();

        // After the success button the add screen starts the list it was opened from.
        Intent back = next(add);
        assertEquals(IncomeActivity.class.getName(), back.getComponent().getClassName());
        // Columns 1, 2, 3, 4, 8, 11 and 12 hold amount, payment method, day-first date,
        // description, category, kind (1 for income) and balance; the typed "salary" comes back as
        // "Salary" and 1500 as 1500.00.
        assertEquals("1500.00|Cash|05/03/2024|March pay|Salary|1|1500.00", row(0, 1, 2, 3, 4, 8, 11, 12));
        income = start(IncomeActivity.class, back);
        assertEquals(1, list(income, R.id.rv_income).getAdapter().getItemCount());
        assertEquals("$ 1500.00", counted(income, R.id.tvTotalIncome));
    }

    @Test
    public void addExpenseFromTheExpenseListStoresAMonthFirstDateDayFirst() {
        // Month-first display: the picked 5 March reads 03/05/2024 on screen, while the row still
        // stores 05/03/2024.
        prefs.setDate("2");
        masterData();
        ExpenseActivity expense = start(ExpenseActivity.class, new Intent(app, ExpenseActivity.class));
        // The toolbar add item opens the add screen; since masterData stored Food, the save below
        // needs no category pop-up.
        menu(expense, R.id.action_add);
        AddExpenseActivity add = start(AddExpenseActivity.class, next(expense));
        type(add, R.id.et_add_expense_amount, "120.5");
        pick(add, R.id.et_add_expense_date, 2024, 2, 5);
        assertEquals("03/05/2024", text(add, R.id.et_add_expense_date));
        add.findViewById(R.id.btn_add_expense).performClick();
        assertEquals("Expense is added successfully!", text(dialog(), R.id.msg_success));
        ok();

        Intent back = next(add);
        assertEquals(ExpenseActivity.class.getName(), back.getComponent().getClassName());
        // "120.5" is kept with two decimals, kind 0 marks an expense, and the balance goes below
        // zero: 0 - 120.50 = -120.50.
        assertEquals("120.50|Cash|05/03/2024|Food|0|-120.50", row(0, 1, 2, 3, 8, 11, 12));
        expense = start(ExpenseActivity.class, back);
        RecyclerView rv = list(expense, R.id.rv_expense);
        assertEquals("03/05/2024", text(rv.getChildAt(0), R.id.tv_expense_date));
        assertEquals("$ 120.50", counted(expense, R.id.tvTotalExpense));
    }

    @Test
    public void incomeListShowsItsTotalDetailsChooserAndSearch() {
        prefs.setDate("2");
        // Dates go in day-first as stored; the third row is kind "0", so the income list shows two
        // rows totalling 100.00 + 250.50 = 350.50.
        insert("100.00", "Cash", "05/03/2024", null, null, "1");
        insert("250.50", "Cheque", "06/03/2024", "C12", "07/03/2024", "1");
        insert("40.00", "Cash", "06/03/2024", null, null, "0");
        IncomeActivity income = start(IncomeActivity.class, new Intent(app, IncomeActivity.class));
        RecyclerView rv = list(income, R.id.rv_income);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("$ 350.50", counted(income, R.id.tvTotalIncome));
        assertEquals("03/05/2024", text(rv.getChildAt(0), R.id.tv_income_date));

        // A tap on the second row opens its details pop-up; the cheque date stored as 07/03/2024
        // shows month-first as 03/07/2024.
        touch(rv, 1, false);
        assertEquals("$ 250.50", text(dialog(), R.id.tv_amount));
        assertEquals("03/07/2024", text(dialog(), R.id.tv_cheque_date));
        // A long press opens the action pop-up with edit and delete icons instead of the details.
        touch(rv, 0, true);
        assertTrue(dialog().findViewById(R.id.iv_delete).isShown());
        dialog().findViewById(R.id.iv_close).performClick();

        // The first row has no cheque date; the search still runs and narrows to the cheque.
        search(income, "cheque");
        // After the search, position 0 is the cheque row, so the tap below opens the 250.50 record
        // and not the first row of the full list.
        assertEquals(1, rv.getAdapter().getItemCount());
        touch(rv, 0, false);
        assertEquals("$ 250.50", text(dialog(), R.id.tv_amount));
    }

    @Test
    public void editExpenseFromItsListTakesTheRecordInAndStoresTheChange() {
        prefs.setDate("2");
        masterData();
        // Expense ids 1 and 2; the search below leaves only the Card row, id 2, at position 0.
        insert("10.00", "Cash", "05/03/2024", null, null, "0");
        insert("40.00", "Card", "06/03/2024", null, null, "0");
        ExpenseActivity expense = start(ExpenseActivity.class, new Intent(app, ExpenseActivity.class));
        search(expense, "card");
        touch(list(expense, R.id.rv_expense), 0, true);
        dialog().findViewById(R.id.iv_edit).performClick();
        assertEquals("Update Expense", text(dialog(), R.id.edit_title));
        // Confirming the edit starts EditExpenseActivity with the record's values as extras, read
        // back from the fields below.
        dialog().findViewById(R.id.edit_yes).performClick();

        EditExpenseActivity edit = start(EditExpenseActivity.class, next(expense));
        assertEquals("40.00", text(edit, R.id.et_edit_expense_amount));
        assertEquals("03/06/2024", text(edit, R.id.et_edit_expense_date));
        assertEquals("Card", ((Spinner) edit.findViewById(R.id.sp_payment_method)).getSelectedItem());
        // The card-bank section shows because the record's payment method is Card.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_card_bank).getVisibility());
        type(edit, R.id.et_edit_expense_amount, "45.5");
        // Spinner position 0 is Cash; positions 1, 2 and 3 are Cheque, Card and Wallet, as the
        // stored rows of the payment-method test show.
        select(edit, R.id.sp_payment_method, 0);
        // Typed month-first as 13 January, so it is stored day-first as 13/01/2024.
        type(edit, R.id.et_edit_expense_date, "01/13/2024");
        edit.findViewById(R.id.btn_edit_expense).performClick();
        assertEquals("Expense details are updated successfully!", text(dialog(), R.id.msg_success));
        ok();

        assertEquals(ExpenseActivity.class.getName(), next(edit).getComponent().getClassName());
        // Row index 1 is id 2, updated in place: new amount, method Cash, the day-first date, and
        // kind still 0.
        assertEquals("2|45.50|Cash|13/01/2024|Food|0", row(1, 0, 1, 2, 3, 8, 11));
    }

    @Test
    public void transactionListShowsBothKindsTheBalanceAndAddsEitherKind() {
        prefs.setDate("2");
        masterData();
        insert("100.00", "Cash", "05/03/2024", null, null, "1");
        // A cheque expense with number C1, so its list row shows the cheque section.
        insert("40.00", "Cheque", "06/03/2024", "C1", "06/03/2024", "0");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.cV_transaction).performClick();
        TransactionActivity transactions = start(TransactionActivity.class, next(home));
        RecyclerView rv = list(transactions, R.id.rv_transaction);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Row 1 is the expense: it shows the expense icon and, being a cheque, its cheque layout.
        assertEquals(View.VISIBLE, rv.getChildAt(1).findViewById(R.id.iV_expense).getVisibility());
        assertEquals(View.VISIBLE, rv.getChildAt(1).findViewById(R.id.ll_cheque).getVisibility());
        assertEquals(View.VISIBLE, transactions.findViewById(R.id.ll_balance).getVisibility());
        // Balance 100.00 - 40.00 = 60.00, visible here because the balance setting is "2".
        assertEquals("$ 60.00", counted(transactions, R.id.tv_amount));

        touch(rv, 0, false);
        assertEquals("Income Details", text(dialog(), R.id.tv_title));
        assertEquals("03/05/2024", text(dialog(), R.id.tv_date));
        // "cheque" matches the payment method, so position 0 is now the expense and its details
        // pop-up carries the cheque number.
        search(transactions, "cheque");
        assertEquals(1, rv.getAdapter().getItemCount());
        touch(rv, 0, false);
        assertEquals("Expense Details", text(dialog(), R.id.tv_title));
        assertEquals("C1", text(dialog(), R.id.tv_cheque_number));

        // The add item opens a chooser pop-up with an income icon and an expense icon.
        menu(transactions, R.id.action_add);
        dialog().findViewById(R.id.iV_income).performClick();
        Intent toAdd = next(transactions);
        assertEquals(AddIncomeActivity.class.getName(), toAdd.getComponent().getClassName());
        assertEquals("1", toAdd.getStringExtra("is_from_transaction"));
        AddIncomeActivity add = start(AddIncomeActivity.class, toAdd);
        type(add, R.id.et_add_income_amount, "15");
        // Typed month-first for 3 July instead of using the picker.
        type(add, R.id.et_add_income_date, "03/07/2024");
        add.findViewById(R.id.btn_add_income).performClick();
        ok();
        // "1" sends the saved add back to TransactionActivity, which is restarted from that
        // intent.
        transactions = start(TransactionActivity.class, next(add));
        assertEquals(3, list(transactions, R.id.rv_transaction).getAdapter().getItemCount());
        // 60.00 + 15.00 = 75.00.
        assertEquals("$ 75.00", counted(transactions, R.id.tv_amount));

        // performClick runs the empty-state button's listener even with rows on the list, and it
        // opens the same chooser, here taken to the expense screen.
        transactions.findViewById(R.id.btn_no_transaction_add_transaction).performClick();
        dialog().findViewById(R.id.iV_expense).performClick();
        Intent toExpense = next(transactions);
        assertEquals(AddExpenseActivity.class.getName(), toExpense.getComponent().getClassName());
        assertEquals("1", toExpense.getStringExtra("is_from_transaction"));
    }

    @Test
    public void deleteAfterConfirmationTakesTheRecordOffTheListsAndTotals() {
        // Income id 1 and expenses ids 2 and 3; insert stores each amount as its balance; the
        // expense total is 30.00 + 20.00 = 50.00.
        insert("100.00", "Cash", "05/03/2024", null, "", "1");
        insert("30.00", "Cash", "06/03/2024", null, "", "0");
        insert("20.00", "Cash", "07/03/2024", null, "", "0");
        ExpenseActivity expense = start(ExpenseActivity.class, new Intent(app, ExpenseActivity.class));
        RecyclerView rv = list(expense, R.id.rv_expense);
        assertEquals("$ 50.00", counted(expense, R.id.tvTotalExpense));
        // Position 0 of the expense list is id 2, the 30.00 expense.
        touch(rv, 0, true);
        dialog().findViewById(R.id.iv_delete).performClick();
        assertEquals("Delete Expense", text(dialog(), R.id.delete_title));
        dialog().findViewById(R.id.delete_yes).performClick();
        assertEquals("Expense details are deleted successfully!", text(dialog(), R.id.msg_success));
        // The list and total already show the deletion while the success pop-up is still open: one
        // row, 20.00.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("$ 20.00", counted(expense, R.id.tvTotalExpense));
        ok();
        expense = start(ExpenseActivity.class, next(expense));
        assertEquals(1, list(expense, R.id.rv_expense).getAdapter().getItemCount());
        // Ids 1 and 3 remain, in that order.
        assertEquals("1|3", column(0));

        // The transaction list's first row is income id 1, so its delete confirmation is titled
        // for income.
        TransactionActivity transactions = start(TransactionActivity.class, new Intent(app, TransactionActivity.class));
        touch(list(transactions, R.id.rv_transaction), 0, true);
        dialog().findViewById(R.id.iv_delete).performClick();
        assertEquals("Delete Income", text(dialog(), R.id.delete_title));
        dialog().findViewById(R.id.delete_yes).performClick();
        assertEquals("Income details are deleted successfully!", text(dialog(), R.id.msg_success));
        ok();
        transactions = start(TransactionActivity.class, next(transactions));
        assertEquals(1, list(transactions, R.id.rv_transaction).getAdapter().getItemCount());
        // Only the 20.00 expense is left, so the shown balance is 0 - 20.00 = -20.00, even though
        // that row's stored balance column holds 20.00.
        assertEquals("$ -20.00", counted(transactions, R.id.tv_amount));
        assertEquals("3", column(0));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void amountAndDateAreCheckedInBothDateFormats() {
        masterData();
        Intent intent = new Intent(app, AddIncomeActivity.class).putExtra("is_from_transaction", "0");
        AddIncomeActivity add = start(AddIncomeActivity.class, intent);
        // With the amount empty the amount error is set, and the date is not checked yet.
        add.findViewById(R.id.btn_add_income).performClick();
        assertEquals("Please Enter Amount", error(add, R.id.et_add_income_amount));
        type(add, R.id.et_add_income_amount, "10");
        // Cleared because the add screen fills in a date by itself; the balance test saves with
        // only an amount typed.
        type(add, R.id.et_add_income_date, "");
        add.findViewById(R.id.btn_add_income).performClick();
        assertEquals("Please Enter Date", error(add, R.id.et_add_income_date));
        // Each is refused under day-first: 31 February does not exist, 02/29 would put the month
        // at 29, and a year-first pattern does not fit.
        for (String refused : new String[]{"31/02/2024", "02/29/2024", "2024-03-05"}) {
            type(add, R.id.et_add_income_date, refused);
            add.findViewById(R.id.btn_add_income).performClick();
            // The refused text is the failure message, so a failing run names the date that got
            // through.
            assertEquals(refused, "Please Enter Valid Date", error(add, R.id.et_add_income_date));
        }
        assertEquals(0, rows().size());

        // Under month-first, 29/02/2024 reads as month 29 and is refused, while 02/29/2024 is 29
        // February of leap year 2024, accepted and stored day-first.
        prefs.setDate("2");
        // A new screen is started so it reads the changed date setting.
        add = start(AddIncomeActivity.class, intent);
        type(add, R.id.et_add_income_amount, "10");
        type(add, R.id.et_add_income_date, "29/02/2024");
        add.findViewById(R.id.btn_add_income).performClick();
        assertEquals("Please Enter Valid Date", error(add, R.id.et_add_income_date));
        type(add, R.id.et_add_income_date, "02/29/2024");
        add.findViewById(R.id.btn_add_income).performClick();
        assertEquals("Income is added successfully!", text(dialog(), R.id.msg_success));
        assertEquals("10.00|29/02/2024", row(0, 1, 3));

        // The edit screen runs the same checks.
        Intent editIntent = new Intent(app, EditIncomeActivity.class).putExtra("TransactionID", "1")
                .putExtra("Amount", "10.00").putExtra("PaymentMethod", "Cash").putExtra("TransactionDate", "29/02/2024")
                .putExtra("SelectedCategoryName", "Food").putExtra("Balance", "10.00").putExtra("is_from_transaction", "0");
        EditIncomeActivity edit = start(EditIncomeActivity.class, editIntent);
        // The stored day-first date from the extras is shown month-first.
        assertEquals("02/29/2024", text(edit, R.id.et_edit_income_date));
        // Refused under month-first, where the first number, 29, is the month.
        type(edit, R.id.et_edit_income_date, "29/02/2025");
        edit.findViewById(R.id.btn_edit_income).performClick();
        assertEquals("Please Enter Valid Date", error(edit, R.id.et_edit_income_date));
        type(edit, R.id.et_edit_income_amount, "");
        edit.findViewById(R.id.btn_edit_income).performClick();
        assertEquals("Please Enter Amount", error(edit, R.id.et_edit_income_amount));
        // Neither refused save changed the stored row.
        assertEquals("10.00|29/02/2024", row(0, 1, 3));
    }

    @Test
    public void eachPaymentMethodAsksForItsChequeBankCardOrWallet() {
        prefs.setDate("2");
        // Only a category is stored, with no bank or wallet, so each of the cheque, card and
        // wallet saves below meets its own add pop-up.
        DatabaseHandler handler = new DatabaseHandler(app);
        handler.addCategory("Food", handler.getWritableDatabase(), app);
        Intent intent = new Intent(app, AddExpenseActivity.class).putExtra("is_from_transaction", "0");

        AddExpenseActivity add = start(AddExpenseActivity.class, intent);
        type(add, R.id.et_add_expense_amount, "30");
        type(add, R.id.et_add_expense_date, "03/05/2024");
        select(add, R.id.sp_payment_method, 1);
        add.findViewById(R.id.btn_add_expense).performClick();
        // Cheque, position 1, is checked for its number first.
        assertEquals("Please Enter Cheque Number", error(add, R.id.et_add_expense_cheque_number));
        type(add, R.id.et_add_expense_cheque_number, "C9");
        // Under month-first, 20/04/2024 reads as month 20 and is refused.
        type(add, R.id.et_add_expense_cheque_date, "20/04/2024");
        add.findViewById(R.id.btn_add_expense).performClick();
        assertEquals("Please Enter Valid Date", error(add, R.id.et_add_expense_cheque_date));
        // Zero-based month 3 is April, so the picker writes 04/20/2024 and the date is accepted.
        pick(add, R.id.et_add_expense_cheque_date, 2024, 3, 20);
        assertEquals("04/20/2024", text(add, R.id.et_add_expense_cheque_date));
        add.findViewById(R.id.btn_add_expense).performClick();
        // No bank yet: the pop-up leads to the bank form (its card number hidden until switched on).
        dialog().findViewById(R.id.btn_no_bank_add_bank).performClick();
        // No card number is given, so this bank is expected to store is_have_card "0", checked at
        // the end.
        bankForm("abc bank", "111", null);
        assertEquals("Bank Details are added successfully!", text(dialog(), R.id.msg_success));
        ok();
        // Now the bank exists, the save goes through; the name is stored uppercased as ABC BANK.
        add.findViewById(R.id.btn_add_expense).performClick();
        assertEquals("Expense is added successfully!", text(dialog(), R.id.msg_success));

        add = start(AddExpenseActivity.class, intent);
        type(add, R.id.et_add_expense_amount, "20");
        type(add, R.id.et_add_expense_date, "03/06/2024");
        select(add, R.id.sp_payment_method, 2);
        add.findViewById(R.id.btn_add_expense).performClick();
        // ABC BANK has no card, so the card-bank pop-up shows.
        dialog().findViewById(R.id.btn_no_bank_add_bank).performClick();
        // With a card number, this bank is expected to store is_have_card "1".
        bankForm("card bank", "222", "4111");
        ok();
        add.findViewById(R.id.btn_add_expense).performClick();
        assertEquals("Expense is added successfully!", text(dialog(), R.id.msg_success));

        add = start(AddExpenseActivity.class, intent);
        type(add, R.id.et_add_expense_amount, "10");
        type(add, R.id.et_add_expense_date, "03/07/2024");
        select(add, R.id.sp_payment_method, 3);
        add.findViewById(R.id.btn_add_expense).performClick();
        dialog().findViewById(R.id.btn_no_wallet_add_wallet).performClick();
        // Typed lowercase, stored as "Paytm", as the last row check shows.
        type(dialog(), R.id.et_wallet_name, "paytm");
        dialog().findViewById(R.id.btn_add_wallet).performClick();
        assertEquals("Wallet is added successfully!", text(dialog(), R.id.msg_success));
        ok();
        add.findViewById(R.id.btn_add_expense).performClick();
        assertEquals("Expense is added successfully!", text(dialog(), R.id.msg_success));

        // Columns 5, 6 and 7 hold the cheque number, cheque date and bank, 9 holds the card's
        // bank, and 10 holds the wallet.
        assertEquals("Cheque|05/03/2024|C9|20/04/2024|ABC BANK", row(0, 2, 3, 5, 6, 7));
        assertEquals("Card|06/03/2024|CARD BANK", row(1, 2, 3, 9));
        assertEquals("Wallet|07/03/2024|Paytm", row(2, 2, 3, 10));
        assertEquals("1", bankColumn("CARD BANK"));
        assertEquals("0", bankColumn("ABC BANK"));
    }

    @Test
    public void totalsCountEachKindAndTheBalanceKeepsItsSign() {
        Intent intent = new Intent(app, AddIncomeActivity.class).putExtra("is_from_transaction", "0");
        masterData();
        AddIncomeActivity income = start(AddIncomeActivity.class, intent);
        type(income, R.id.et_add_income_amount, "100");
        // Saved with only an amount typed: the screen's own date and Cash, with the stored Food
        // category, are enough.
        income.findViewById(R.id.btn_add_income).performClick();
        AddExpenseActivity expense = start(AddExpenseActivity.class,
                new Intent(app, AddExpenseActivity.class).putExtra("is_from_transaction", "0"));
        type(expense, R.id.et_add_expense_amount, "250.5");
        expense.findViewById(R.id.btn_add_expense).performClick();
        // Each row stores the running balance after it.
        assertEquals("100.00", row(0, 12));
        // The expense row's balance is 100.00 - 250.50 = -150.50.
        assertEquals("-150.50", row(1, 12));

        assertEquals("$ 100.00", counted(start(IncomeActivity.class, new Intent(app, IncomeActivity.class)), R.id.tvTotalIncome));
        assertEquals("$ 250.50", counted(start(ExpenseActivity.class, new Intent(app, ExpenseActivity.class)), R.id.tvTotalExpense));
        TransactionActivity transactions = start(TransactionActivity.class, new Intent(app, TransactionActivity.class));
        assertEquals("$ -150.50", counted(transactions, R.id.tv_amount));
        TextView balance = transactions.findViewById(R.id.tv_amount);
        // A negative balance is drawn in this colour; the zero balance below expects a different
        // one.
        assertEquals(Color.parseColor("#F44336"), balance.getCurrentTextColor());

        // An inserted 150.50 income brings the balance to -150.50 + 150.50 = 0.00.
        insert("150.50", "Cash", "06/03/2024", null, "", "1");
        transactions = start(TransactionActivity.class, new Intent(app, TransactionActivity.class));
        assertEquals("$ 0.00", counted(transactions, R.id.tv_amount));
        balance = transactions.findViewById(R.id.tv_amount);
        assertEquals(Color.parseColor("#3b5998"), balance.getCurrentTextColor());

        // Balance shown on Home only ("1"): the transaction list keeps it hidden.
        prefs.setBalance("1");
        // Restarted so the screen reads the new balance setting.
        transactions = start(TransactionActivity.class, new Intent(app, TransactionActivity.class));
        assertEquals(View.GONE, transactions.findViewById(R.id.ll_balance).getVisibility());
    }

    @Test
    public void editFromTheTransactionListKeepsTheRecordsKind() {
        masterData();
        insert("100.00", "Cash", "05/03/2024", null, "", "1");
        TransactionActivity transactions = start(TransactionActivity.class, new Intent(app, TransactionActivity.class));
        touch(list(transactions, R.id.rv_transaction), 0, true);
        dialog().findViewById(R.id.iv_edit).performClick();
        assertEquals("Update Income", text(dialog(), R.id.edit_title));
        dialog().findViewById(R.id.edit_yes).performClick();
        Intent toEdit = next(transactions);
        assertEquals(EditIncomeActivity.class.getName(), toEdit.getComponent().getClassName());
        // "1" sends the edit screen back to the transaction list after saving, as next(edit) below
        // shows.
        assertEquals("1", toEdit.getStringExtra("is_from_transaction"));

        EditIncomeActivity edit = start(EditIncomeActivity.class, toEdit);
        type(edit, R.id.et_edit_income_amount, "250");
        // Wallet, position 3; Paytm, stored by masterData, ends up as the record's wallet.
        select(edit, R.id.sp_payment_method, 3);
        edit.findViewById(R.id.btn_edit_income).performClick();
        assertEquals("Income details are updated successfully!", text(dialog(), R.id.msg_success));
        ok();
        assertEquals(TransactionActivity.class.getName(), next(edit).getComponent().getClassName());
        // Amount, method and wallet change while kind stays 1 and column 12 keeps the 100.00
        // written by insert.
        assertEquals("250.00|Wallet|Paytm|1|100.00", row(0, 1, 2, 10, 11, 12));
    }

    /** Issue 14: card and wallet records are date-checked too, on add and edit, in both formats. */
    @Test
    public void cardAndWalletRecordsAreRefusedABadOrEmptyDate() {
        masterData();
        AddIncomeActivity income = start(AddIncomeActivity.class,
                new Intent(app, AddIncomeActivity.class).putExtra("is_from_transaction", "0"));
        // Day-first: 31 April does not exist. Method 2 is Card and 3 is Wallet, so both kinds are
        // checked on each screen.
        refused(income, R.id.et_add_income_amount, R.id.et_add_income_date, R.id.btn_add_income, 2, "31/04/2025", "Please Enter Valid Date");
        // An empty date gives the missing-date message, not the invalid-date one.
        refused(income, R.id.et_add_income_amount, R.id.et_add_income_date, R.id.btn_add_income, 3, "", "Please Enter Date");
        AddExpenseActivity expense = start(AddExpenseActivity.class,
                new Intent(app, AddExpenseActivity.class).putExtra("is_from_transaction", "0"));
        refused(expense, R.id.et_add_expense_amount, R.id.et_add_expense_date, R.id.btn_add_expense, 3, "31/04/2025", "Please Enter Valid Date");
        refused(expense, R.id.et_add_expense_amount, R.id.et_add_expense_date, R.id.btn_add_expense, 2, "", "Please Enter Date");
        assertEquals(0, rows().size());

        prefs.setDate("2");
        // Wallet expense id 1, the record both edit screens open below.
        insert("40.00", "Wallet", "06/03/2024", null, "", "0");
        // One set of extras, copied into a fresh intent for each edit screen, so both screens open
        // the same stored record.
        Intent record = new Intent().putExtra("TransactionID", "1").putExtra("Amount", "40.00")
                .putExtra("PaymentMethod", "Wallet").putExtra("TransactionDate", "06/03/2024").putExtra("SelectedWalletName", "Paytm")
                .putExtra("SelectedCategoryName", "Food").putExtra("Balance", "40.00").putExtra("is_from_transaction", "0");
        EditExpenseActivity editExpense = start(EditExpenseActivity.class, new Intent(record).setClass(app, EditExpenseActivity.class));
        refused(editExpense, R.id.et_edit_expense_amount, R.id.et_edit_expense_date, R.id.btn_edit_expense, 3, "", "Please Enter Date");
        // Month-first: 13/01/2024 reads as month 13 and is refused.
        refused(editExpense, R.id.et_edit_expense_amount, R.id.et_edit_expense_date, R.id.btn_edit_expense, 2, "13/01/2024", "Please Enter Valid Date");
        EditIncomeActivity editIncome = start(EditIncomeActivity.class, new Intent(record).setClass(app, EditIncomeActivity.class));
        refused(editIncome, R.id.et_edit_income_amount, R.id.et_edit_income_date, R.id.btn_edit_income, 2, "", "Please Enter Date");
        // Month-first 02/30/2024 is 30 February, which does not exist.
        refused(editIncome, R.id.et_edit_income_amount, R.id.et_edit_income_date, R.id.btn_edit_income, 3, "02/30/2024", "Please Enter Valid Date");
        // None of the refused edits reached the stored row.
        assertEquals("40.00|Wallet|06/03/2024", row(0, 1, 2, 3));
    }

    /** Issue 14: rows are numbered 1..n whatever was shown before. */
    @Test
    public void incomeRowsAreNumberedFromOneAfterASearchAndItsEnd() {
        insert("100.00", "Cash", "05/03/2024", null, "", "1");
        insert("250.50", "Cheque", "06/03/2024", "C12", "07/03/2024", "1");
        insert("70.00", "Cash", "07/03/2024", null, "", "1");
        IncomeActivity income = start(IncomeActivity.class, new Intent(app, IncomeActivity.class));
        RecyclerView rv = list(income, R.id.rv_income);
        // Row numbers are read from tv_income_id; the first row shows "1.".
        assertEquals("1.|2.|3.", numbers(rv));
        MenuItem searchItem = ((Toolbar) income.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // Expanded first so that collapsing it below ends the search.
        searchItem.expandActionView();
        search(income, "cheque");
        // The single match is numbered 1., not 2. as in the full list.
        assertEquals("1.", numbers(rv));
        searchItem.collapseActionView();
        // Runs the work the collapse posted, so the full list is back before counting.
        ShadowLooper.idleMainLooper();
        assertEquals("1.|2.|3.", numbers(rv));
    }

    /** Issue 19: a search leaves taps, edits and deletes on the row shown, on all three lists. */
    @Test
    public void afterASearchEditAndDeleteActOnTheRowShown() {
        // Incomes ids 1 and 2 (the cheque) and expenses ids 3 and 4 (the card).
        insert("100.00", "Cash", "05/03/2024", null, "", "1");
        insert("250.50", "Cheque", "06/03/2024", "C12", "07/03/2024", "1");
        insert("10.00", "Cash", "07/03/2024", null, "", "0");
        insert("40.00", "Card", "08/03/2024", null, "", "0");
        IncomeActivity income = start(IncomeActivity.class, new Intent(app, IncomeActivity.class));
        search(income, "cheque");
        // The shown row is id 2, so id 2 goes, not id 1 from position 0 of the full list.
        deleteFirst(list(income, R.id.rv_income));
        assertEquals("1|3|4", column(0));
        ExpenseActivity expense = start(ExpenseActivity.class, new Intent(app, ExpenseActivity.class));
        search(expense, "card");
        // The shown row is the card expense, id 4.
        deleteFirst(list(expense, R.id.rv_expense));
        assertEquals("1|3", column(0));

        TransactionActivity transactions = start(TransactionActivity.class, new Intent(app, TransactionActivity.class));
        // With day-first display this matches only expense id 3's date; id 2, whose cheque date is
        // also 07/03/2024, was deleted above.
        search(transactions, "07/03");
        RecyclerView rv = list(transactions, R.id.rv_transaction);
        touch(rv, 0, true);
        dialog().findViewById(R.id.iv_edit).performClick();
        dialog().findViewById(R.id.edit_yes).performClick();
        Intent toEdit = next(transactions);
        assertEquals(EditExpenseActivity.class.getName(), toEdit.getComponent().getClassName());
        assertEquals("3", toEdit.getStringExtra("TransactionID"));
        // The same list is still filtered, so this deletes id 3, the row the edit just carried.
        deleteFirst(rv);
        assertEquals("1", column(0));
    }

    /** Issue 19: amounts are kept with a decimal point whatever the locale; a lone point is refused. */
    @Test
    public void aCommaLocaleKeepsPointAmountsAndALonePointIsRefused() {
        masterData();
        Locale before = Locale.getDefault();
        // The default locale is JVM-wide; this one writes decimals with a comma, and the finally
        // block restores the old default for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            AddIncomeActivity income = start(AddIncomeActivity.class,
                    new Intent(app, AddIncomeActivity.class).putExtra("is_from_transaction", "0"));
            // A lone "." is refused with its own message before anything is stored.
            lonePointRefused(income, R.id.et_add_income_amount, R.id.btn_add_income);
            type(income, R.id.et_add_income_amount, "1500");
            income.findViewById(R.id.btn_add_income).performClick();
            AddExpenseActivity expense = start(AddExpenseActivity.class,
                    new Intent(app, AddExpenseActivity.class).putExtra("is_from_transaction", "0"));
            lonePointRefused(expense, R.id.et_add_expense_amount, R.id.btn_add_expense);
            type(expense, R.id.et_add_expense_amount, "20.5");
            expense.findViewById(R.id.btn_add_expense).performClick();
            // 1500.00 income leaves balance 1500.00; the 20.50 expense leaves 1500.00 - 20.50 =
            // 1479.50, both written with a point.
            assertEquals("1500.00|1500.00", row(0, 1, 12));
            assertEquals("20.50|1479.50", row(1, 1, 12));
            assertEquals("$ 1500.00", counted(start(IncomeActivity.class, new Intent(app, IncomeActivity.class)), R.id.tvTotalIncome));
            assertEquals("$ 20.50", counted(start(ExpenseActivity.class, new Intent(app, ExpenseActivity.class)), R.id.tvTotalExpense));
            assertEquals("$ 1479.50", counted(start(TransactionActivity.class, new Intent(app, TransactionActivity.class)), R.id.tv_amount));
            // Setting "1" moves the balance to Home, where the same point-decimal figure is
            // expected.
            prefs.setBalance("1");
            assertEquals("$ 1479.50", counted(start(HomeActivity.class, new Intent(app, HomeActivity.class)), R.id.tv_green_amount));

            // Extras for id 2, the expense; the income edit below reuses them and so rewrites the
            // same row.
            Intent record = new Intent().putExtra("TransactionID", "2").putExtra("Amount", "20.50").putExtra("PaymentMethod", "Cash")
                    .putExtra("TransactionDate", "06/03/2024").putExtra("SelectedCategoryName", "Food").putExtra("Balance", "1479.50")
                    .putExtra("is_from_transaction", "0");
            EditExpenseActivity editExpense = start(EditExpenseActivity.class, new Intent(record).setClass(app, EditExpenseActivity.class));
            lonePointRefused(editExpense, R.id.et_edit_expense_amount, R.id.btn_edit_expense);
            type(editExpense, R.id.et_edit_expense_amount, "30");
            editExpense.findViewById(R.id.btn_edit_expense).performClick();
            assertEquals("30.00", row(1, 1));
            // Opening the income edit screen on id 2 changes that row's amount to 35.00.
            EditIncomeActivity editIncome = start(EditIncomeActivity.class, new Intent(record).setClass(app, EditIncomeActivity.class));
            lonePointRefused(editIncome, R.id.et_edit_income_amount, R.id.btn_edit_income);
            type(editIncome, R.id.et_edit_income_amount, "35");
            editIncome.findViewById(R.id.btn_edit_income).performClick();
            assertEquals("35.00", row(1, 1));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Issue 19: a bank form saved with its card switch off stores no card, whatever an earlier form said. */
    @Test
    @SuppressWarnings("unchecked")
    public void aBankAddedWithTheSwitchOffHasNoCardAfterAnEarlierFormHadItOn() {
        masterData();
        Intent record = new Intent().putExtra("TransactionID", "1").putExtra("Amount", "40.00").putExtra("PaymentMethod", "Cash")
                .putExtra("TransactionDate", "06/03/2024").putExtra("SelectedCategoryName", "Food").putExtra("Balance", "40.00")
                .putExtra("is_from_transaction", "0");
        // All four screens offer a bank choice once Cheque is selected.
        Class<?>[] screens = {AddIncomeActivity.class, AddExpenseActivity.class, EditIncomeActivity.class, EditExpenseActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // The edit screens preselect the record's bank once it is listed.
            Activity screen = start((Class<Activity>) screens[i],
                    new Intent(record).setClass(app, screens[i]).putExtra("SelectedBankName", "BANK " + i));
            select(screen, R.id.sp_payment_method, 1);
            screen.findViewById(R.id.add_bank_button).performClick();
            // The first form gets its card switch turned on and is then cancelled unsaved.
            dialog().findViewById(R.id.switch_is_have_card).performClick();
            dialog().cancel();
            screen.findViewById(R.id.add_bank_button).performClick();
            // The second form's switch is left untouched and no card number is typed.
            bankForm("bank " + i, "10" + i, null);
            // The bank is stored uppercased and must have is_have_card "0"; the screen name is the
            // failure message.
            assertEquals(screens[i].getSimpleName(), "0", bankColumn("BANK " + i));
        }
    }

    /** Issue 19: the lists, pickers, details pop-ups and add screens close the cursor and database they read. */
    @Test
    public void listsPickersDetailsAndAddScreensCloseWhatTheyRead() {
        masterData();
        // The category picker is reached through the category report's field, the wallet picker
        // through the wallet report's.
        Activity reports = start(CategoryWiseReportsActivity.class, new Intent(app, CategoryWiseReportsActivity.class));
        reports.findViewById(R.id.et_category).performClick();
        assertTrue(closed(start(SelectCategoryActivity.class, next(reports)), "cursor"));
        reports = start(WalletWiseReportsActivity.class, new Intent(app, WalletWiseReportsActivity.class));
        reports.findViewById(R.id.et_wallet).performClick();
        assertTrue(closed(start(SelectWalletActivity.class, next(reports)), "cursor"));
        AddIncomeActivity addIncome = start(AddIncomeActivity.class,
                new Intent(app, AddIncomeActivity.class).putExtra("is_from_transaction", "0"));
        addIncome.findViewById(R.id.btn_add_income).performClick();
        // A save refused for its empty amount must still leave the screen's sqLiteDatabase field
        // closed.
        assertTrue(closed(addIncome, "sqLiteDatabase"));
        AddExpenseActivity addExpense = start(AddExpenseActivity.class,
                new Intent(app, AddExpenseActivity.class).putExtra("is_from_transaction", "0"));
        addExpense.findViewById(R.id.btn_add_expense).performClick();
        assertTrue(closed(addExpense, "sqLiteDatabase"));

        insert("100.00", "Cash", "05/03/2024", null, "", "1");
        insert("40.00", "Cash", "06/03/2024", null, "", "0");
        Activity[] lists = {start(IncomeActivity.class, new Intent(app, IncomeActivity.class)),
                start(ExpenseActivity.class, new Intent(app, ExpenseActivity.class)),
                start(TransactionActivity.class, new Intent(app, TransactionActivity.class))};
        int[] rvs = {R.id.rv_income, R.id.rv_expense, R.id.rv_transaction};
        for (int i = 0; i < lists.length; i++) {
            String name = lists[i].getClass().getSimpleName();
            // Checked once the list has loaded, and again after a tap has opened the details
            // pop-up.
            assertTrue(name, closed(lists[i], "cursor") && closed(lists[i], "sqLiteDatabase"));
            touch(list(lists[i], rvs[i]), 0, false);
            assertTrue(name, dialog().isShowing());
            assertTrue(name, closed(lists[i], "cursor") && closed(lists[i], "sqLiteDatabase"));
        }
    }

    // ---- helpers ----

    /** Whether the screen's cursor, or its database, held in this field is closed. */
    private static boolean closed(Activity screen, String field) {
        // ReflectionHelpers reads the private field by name; a null value is no Cursor, so the
        // cast path throws NullPointerException and the test fails.
        Object value = ReflectionHelpers.getField(screen, field);
        return value instanceof Cursor ? ((Cursor) value).isClosed() : !((SQLiteDatabase) value).isOpen();
    }

    /** Long-presses the first row shown and deletes it after the confirmation. */
    private static void deleteFirst(RecyclerView rv) {
        touch(rv, 0, true);
        dialog().findViewById(R.id.iv_delete).performClick();
        dialog().findViewById(R.id.delete_yes).performClick();
        ok();
    }

    /**
     * Types a valid amount so only the date can fail, picks the payment method by spinner
     * position, types the date and saves; the expected error is on the date field.
     */
    private static void refused(Activity screen, int amount, int date, int save, int method, String typed, String error) {
        type(screen, amount, "10");
        select(screen, R.id.sp_payment_method, method);
        type(screen, date, typed);
        screen.findViewById(save).performClick();
        assertEquals(error, error(screen, date));
    }

    /**
     * Types only ".", saves, and expects the amount field's error; the date and other fields are
     * left as the screen has them.
     */
    private static void lonePointRefused(Activity screen, int amount, int save) {
        type(screen, amount, ".");
        screen.findViewById(save).performClick();
        assertEquals("Please Enter Valid Amount", error(screen, amount));
    }

    private static String numbers(RecyclerView rv) {
        // Runs pending list updates before the children are counted.
        ShadowLooper.idleMainLooper();
        rv.measure(0, 0);
        // Measured and laid out in a 1000 by 5000 area so the RecyclerView has a child view for
        // every row; getChildAt sees only laid-out rows.
        rv.layout(0, 0, 1000, 5000);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            sb.append(i == 0 ? "" : "|").append(text(rv.getChildAt(i), R.id.tv_income_id));
        }
        return sb.toString();
    }


    /**
     * Stores category Food and wallet Paytm, so saves with a category, or with the Wallet method,
     * need no add pop-up.
     */
    private void masterData() {
        DatabaseHandler handler = new DatabaseHandler(app);
        SQLiteDatabase db = handler.getWritableDatabase();
        handler.addCategory("Food", db, app);
        handler.addWallet("Paytm", db, app);
    }

    private void insert(String amount, String method, String date, String chqNo, String chqDate, String kind) {
        DatabaseHandler handler = new DatabaseHandler(app);
        // Fills columns 1 to 12 in order: amount, method, date, empty description, cheque number
        // and date, no bank, Food, no card bank or wallet, kind, and the amount again as balance,
        // so inserted balances are not running totals.
        handler.addTransaction(amount, method, date, "", chqNo, chqDate, null, "Food", null, null, kind, amount,
                handler.getWritableDatabase());
    }

    private List<String[]> rows() {
        DatabaseHandler handler = new DatabaseHandler(app);
        // Rows come in getTransaction's order; the tests expect insertion order, so index 0 is id
        // 1 when nothing was deleted.
        Cursor cursor = handler.getTransaction(handler.getReadableDatabase());
        List<String[]> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Columns 0 to 12: id first, then the twelve values insert passes.
            String[] row = new String[13];
            for (int i = 0; i < 13; i++) row[i] = cursor.getString(i);
            rows.add(row);
        }
        cursor.close();
        return rows;
    }

    /**
     * Joins the chosen columns of one row with "|", e.g. row(1, 0, 1) gives "2|45.50"; each column
     * re-reads every row, and a null value appears as the text "null".
     */
    private String row(int index, int... columns) {
        StringBuilder sb = new StringBuilder();
        for (int c : columns) sb.append(sb.length() == 0 ? "" : "|").append(rows().get(index)[c]);
        return sb.toString();
    }

    /**
     * Joins one column of every row, e.g. the ids "1|3" after id 2 is deleted.
     */
    private String column(int c) {
        StringBuilder sb = new StringBuilder();
        for (String[] r : rows()) sb.append(sb.length() == 0 ? "" : "|").append(r[c]);
        return sb.toString();
    }

    /**
     * The name must match as stored, uppercased, and the bank must exist, since the first row is
     * read unchecked.
     */
    private String bankColumn(String bank) {
        Cursor cursor = new DatabaseHandler(app).getReadableDatabase()
                .rawQuery("select is_have_card from bankTable where bank_name = ?", new String[]{bank});
        cursor.moveToFirst();
        String value = cursor.getString(0);
        cursor.close();
        return value;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume before the looper is idled.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Intent next(Activity activity) {
        // Removes and returns the earliest intent not yet taken, so a second call gives the
        // following one, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Dialog dialog() {
        // Whichever dialog was shown last, including one already dismissed, so it must be read
        // before another click opens a new one.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Idles after the success button so the screen's follow-up, such as starting the list it
     * returns to, has run.
     */
    private static void ok() {
        dialog().findViewById(R.id.btn_success).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Fills the latest dialog's bank form and saves it; nickname repeats the name, the account
     * type is fixed, and the card field is typed only when a card is given.
     */
    private static void bankForm(String name, String account, String card) {
        Dialog form = dialog();
        type(form, R.id.et_add_bank_name, name);
        type(form, R.id.et_add_bank_account_number, account);
        type(form, R.id.et_add_bank_account_type, "Savings");
        type(form, R.id.et_add_bank_account_nick_name, name);
        if (card != null) type(form, R.id.et_add_bank_card_number, card);
        form.findViewById(R.id.btn_add_bank).performClick();
    }

    /**
     * setText on the field as found under an Activity, Dialog or View root.
     */
    private static void type(Object root, int id, String value) {
        ((EditText) find(root, id)).setText(value);
    }

    private static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    /**
     * Returns null when the field has no error set.
     */
    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Anything that is neither an Activity nor a Dialog is cast to View, so another root type
     * throws ClassCastException.
     */
    private static View find(Object root, int id) {
        if (root instanceof Activity) return ((Activity) root).findViewById(id);
        if (root instanceof Dialog) return ((Dialog) root).findViewById(id);
        return ((View) root).findViewById(id);
    }

    /**
     * Sets the spinner position, then idles so work the selection posts, such as showing the bank,
     * card or wallet fields, has run.
     */
    private static void select(Activity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks the field to open its DatePickerDialog, sets the date with a zero-based month and
     * presses OK, which writes the date into the field in the current date order.
     */
    private static void pick(Activity activity, int field, int year, int month, int day) {
        activity.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView list(Activity activity, int id) {
        // Idles first so the list's adapter and children reflect the latest data.
        ShadowLooper.idleMainLooper();
        return activity.findViewById(id);
    }

    private static String counted(Activity activity, int id) {
        // Advances the looper three seconds so updates posted that far ahead have set the text.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return text(activity, id);
    }

    /**
     * performIdentifierAction runs the item as if chosen from the toolbar menu.
     */
    private static void menu(Activity activity, int item) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Submits the query through the toolbar's SearchView, then idles so the filtered list is
     * bound.
     */
    private static void search(Activity activity, String query) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, true);
        ShadowLooper.idleMainLooper();
    }

    /** A tap, or a press held past the long-press timeout, on the row shown at this position. */
    private static void touch(RecyclerView rv, int position, boolean longPress) {
        ShadowLooper.idleMainLooper();
        View row = rv.getChildAt(position);
        // The row's left and top are relative to the RecyclerView, which is where its touch events
        // are addressed, so the touch lands 5 pixels inside the row.
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The up event shares the down event's start time, so the two form one gesture; a tap's up
        // comes right after the down.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis() + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Idles so the pop-up the gesture opens is showing before dialog() is read.
        ShadowLooper.idleMainLooper();
    }
}
