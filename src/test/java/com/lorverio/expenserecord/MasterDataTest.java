/*
 * Drives the category, wallet and bank-account screens end to end under Robolectric, checking what
 * the lists show, what the pop-ups say, which preference flags are set and which rows land in
 * SQLite. After a successful change, a screen under test starts a new copy of itself or of its
 * list screen; next() builds that copy from the recorded intent, so each test keeps replacing its
 * screen reference. The helpers idle the main looper before reading views and after clicks, so
 * posted work such as list binding or dialog handlers has run. table() reads a whole table back as
 * pipe-joined strings, so stored values can be compared exactly.
 */
package com.lorverio.expenserecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.lorverio.expenserecord.Activity.AddBankActivity;
import com.lorverio.expenserecord.Activity.BankActivity;
import com.lorverio.expenserecord.Activity.CategoryActivity;
import com.lorverio.expenserecord.Activity.CategoryWiseReportsActivity;
import com.lorverio.expenserecord.Activity.EditBankActivity;
import com.lorverio.expenserecord.Activity.HomeActivity;
import com.lorverio.expenserecord.Activity.SelectCategoryActivity;
import com.lorverio.expenserecord.Activity.SelectWalletActivity;
import com.lorverio.expenserecord.Activity.WalletActivity;
import com.lorverio.expenserecord.Activity.WalletWiseReportsActivity;
import com.lorverio.expenserecord.DatabaseUtils.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Categories, wallets and bank accounts, run from Home's cards and from the pickers. */
@RunWith(RobolectricTestRunner.class)
public class MasterDataTest {

    /**
     * Reads the same preferences the screens write. fromHome writes to it to get past Home's
     * start-up pop-ups, and the tests read the add and update flags, which are "1" after a save
     * and "0" after a refused one.
     */
    private final SettingsPreference prefs = new SettingsPreference(RuntimeEnvironment.getApplication());

    @Test
    public void categoriesAreListedAddedEditedSearchedAndDeleted() {
        // The database starts empty, so the empty-state layout is shown instead of the list.
        Activity screen = fromHome(R.id.cV_category, CategoryActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_no_category).getVisibility());
        // Typed lower-case, but the list below reads "Travel", so names are capitalised when
        // saved.
        screen = addByName(screen, R.id.action_add, R.id.et_category_name, R.id.btn_add_category, "travel");
        screen = addByName(screen, R.id.action_add, R.id.et_category_name, R.id.btn_add_category, "fuel");
        assertEquals(Arrays.asList("Travel", "Fuel"), rows(screen, R.id.rv_category, R.id.tv_category_name));
        // The row's tile shows the first letter of the stored name: "Travel" gives "T".
        assertEquals("T", tile(row(screen, R.id.rv_category, 0), R.id.civ_category_image));

        // "fu" leaves only Fuel, so row 0 of the filtered list is Fuel, not Travel.
        search(screen, "fu");
        row(screen, R.id.rv_category, 0).findViewById(R.id.iv_edit).performClick();
        // Editing first asks for confirmation; only edit_yes opens the edit pop-up, which is
        // prefilled with the current name.
        assertEquals("Update Category", text(dialog(), R.id.edit_title));
        click(dialog(), R.id.edit_yes);
        assertEquals("Fuel", text(dialog(), R.id.et_edit_category_name));
        // Saved as "Petrol", following the same capitalisation as adding.
        type(dialog(), R.id.et_edit_category_name, "petrol");
        click(dialog(), R.id.btn_edit_category);
        assertEquals("Category is updated successfully!", text(dialog(), R.id.msg_success));
        click(dialog(), R.id.btn_success);
        // Closing the success pop-up restarts the category screen, so the list is read from the
        // new instance.
        screen = next(screen);
        // Ids stay 1 and 2, so an update rewrites the row in place.
        assertEquals(Arrays.asList("1|Travel", "2|Petrol"), table("categoryTable"));

        // The search narrows the list, and the delete acts on the row tapped in the narrowed list.
        search(screen, "pet");
        assertEquals(Arrays.asList("Petrol"), rows(screen, R.id.rv_category, R.id.tv_category_name));
        row(screen, R.id.rv_category, 0).findViewById(R.id.iv_delete).performClick();
        assertEquals("Delete Category", text(dialog(), R.id.delete_title));
        click(dialog(), R.id.delete_yes);
        assertEquals("Category is deleted successfully", text(dialog(), R.id.msg_success));
        click(dialog(), R.id.btn_success);
        // Only Travel is left, and it keeps id 1.
        assertEquals(Arrays.asList("Travel"), rows(next(screen), R.id.rv_category, R.id.tv_category_name));
        assertEquals(Arrays.asList("1|Travel"), table("categoryTable"));
    }

    @Test
    public void walletsAreListedAddedEditedSearchedAndDeleted() {
        Activity screen = fromHome(R.id.cV_wallet, WalletActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_no_wallet).getVisibility());
        // With no wallets, the empty-state button opens the add pop-up; the second add goes
        // through the toolbar item. addByName picks the path by the opener id.
        screen = addByName(screen, R.id.btn_no_wallet_add_wallet, R.id.et_wallet_name, R.id.btn_add_wallet, "cash");
        screen = addByName(screen, R.id.action_add, R.id.et_wallet_name, R.id.btn_add_wallet, "card");
        assertEquals(Arrays.asList("Cash", "Card"), rows(screen, R.id.rv_wallet, R.id.tv_wallet_name));
        // Row 1 is Card, so its tile shows "C".
        assertEquals("C", tile(row(screen, R.id.rv_wallet, 1), R.id.civ_wallet_image));

        // "rd" sits in the middle of "Card", so the search matches anywhere in the name, not only
        // at the start.
        search(screen, "rd");
        assertEquals(Arrays.asList("Card"), rows(screen, R.id.rv_wallet, R.id.tv_wallet_name));
        row(screen, R.id.rv_wallet, 0).findViewById(R.id.iv_edit).performClick();
        assertEquals("Update Wallet", text(dialog(), R.id.edit_title));
        click(dialog(), R.id.edit_yes);
        assertEquals("Card", text(dialog(), R.id.et_edit_wallet_name));
        // Saved as "Credit card": only the first letter is raised.
        type(dialog(), R.id.et_edit_wallet_name, "credit card");
        click(dialog(), R.id.btn_edit_wallet);
        assertEquals("Wallet is updated successfully!", text(dialog(), R.id.msg_success));
        click(dialog(), R.id.btn_success);
        screen = next(screen);
        assertEquals(Arrays.asList("1|Cash", "2|Credit card"), table("walletTable"));

        // After the restart the search is applied again on the new screen before the delete.
        search(screen, "credit");
        row(screen, R.id.rv_wallet, 0).findViewById(R.id.iv_delete).performClick();
        assertEquals("Delete Wallet", text(dialog(), R.id.delete_title));
        click(dialog(), R.id.delete_yes);
        assertEquals("Wallet is deleted successfully", text(dialog(), R.id.msg_success));
        click(dialog(), R.id.btn_success);
        assertEquals(Arrays.asList("Cash"), rows(next(screen), R.id.rv_wallet, R.id.tv_wallet_name));
        assertEquals(Arrays.asList("1|Cash"), table("walletTable"));
    }

    @Test
    public void namesAreRefusedWhenEmptyOrAlreadyStoredAndTheFlagsSaySo() {
        Activity screen = fromHome(R.id.cV_category, CategoryActivity.class);
        screen.findViewById(R.id.btn_no_category_add_category).performClick();
        Dialog add = dialog();
        // A name of spaces only counts as empty: the field gets an error, the pop-up stays open
        // and nothing is stored.
        type(add, R.id.et_category_name, "   ");
        click(add, R.id.btn_add_category);
        assertEquals("Please Enter Category name", ((EditText) add.findViewById(R.id.et_category_name)).getError());
        assertTrue(add.isShowing());
        assertEquals(0, table("categoryTable").size());
        // The same pop-up is reused after the error, so the second attempt goes through it.
        type(add, R.id.et_category_name, "Food");
        click(add, R.id.btn_add_category);
        // A successful add sets the add flag to "1".
        assertEquals("1", prefs.getAddCategory());
        click(dialog(), R.id.btn_success);
        screen = next(screen);
        screen = addByName(screen, R.id.action_add, R.id.et_category_name, R.id.btn_add_category, "Rent");
        menu(screen, R.id.action_add);
        // "food" against a stored "Food" is refused, so the duplicate check ignores case; the flag
        // drops to "0" and the duplicate pop-up appears.
        type(dialog(), R.id.et_category_name, "food");
        click(dialog(), R.id.btn_add_category);
        assertEquals("0", prefs.getAddCategory());
        assertEquals("The category you have entered is already exists ! Please try to enter different category.", text(dialog(), R.id.message));
        click(dialog(), R.id.btnDuplicateEntryOk);
        // Row 1 is Rent; renaming it to "food" is refused the same way and sets the update flag to
        // "0".
        row(screen, R.id.rv_category, 1).findViewById(R.id.iv_edit).performClick();
        click(dialog(), R.id.edit_yes);
        type(dialog(), R.id.et_edit_category_name, "food");
        click(dialog(), R.id.btn_edit_category);
        assertEquals("0", prefs.getUpdateCategory());
        assertTrue(text(dialog(), R.id.message).startsWith("The category you have entered is already exists"));
        // Neither refused name reached the table.
        assertEquals(Arrays.asList("1|Food", "2|Rent"), table("categoryTable"));

        screen = fromHome(R.id.cV_wallet, WalletActivity.class);
        menu(screen, R.id.action_add);
        add = dialog();
        // Saving with the field untouched gives the empty-name error.
        click(add, R.id.btn_add_wallet);
        assertEquals("Please Enter Wallet name", ((EditText) add.findViewById(R.id.et_wallet_name)).getError());
        type(add, R.id.et_wallet_name, "bank");
        click(add, R.id.btn_add_wallet);
        assertEquals("1", prefs.getAddWallet());
        click(dialog(), R.id.btn_success);
        // next() rebuilds the reloaded wallet screen before the second add.
        screen = addByName(next(screen), R.id.action_add, R.id.et_wallet_name, R.id.btn_add_wallet, "purse");
        menu(screen, R.id.action_add);
        type(dialog(), R.id.et_wallet_name, "bank");
        click(dialog(), R.id.btn_add_wallet);
        assertEquals("0", prefs.getAddWallet());
        assertEquals("The wallet you have entered is already exists ! Please try to enter different wallet.", text(dialog(), R.id.message));
        click(dialog(), R.id.btnDuplicateEntryOk);
        // Row 1 is Purse; renaming it to "bank" is refused.
        row(screen, R.id.rv_wallet, 1).findViewById(R.id.iv_edit).performClick();
        click(dialog(), R.id.edit_yes);
        type(dialog(), R.id.et_edit_wallet_name, "bank");
        click(dialog(), R.id.btn_edit_wallet);
        assertEquals("0", prefs.getUpdateWallet());
        // For the wallet rename, the test checks the toast text rather than the pop-up message.
        assertEquals("Duplicate Entry", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("1|Bank", "2|Purse"), table("walletTable"));
    }

    @Test
    public void bankAccountsAreListedAddedEditedSearchedAndDeleted() {
        Activity screen = fromHome(R.id.cV_bank, BankActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_no_bank).getVisibility());
        screen.findViewById(R.id.btn_no_bank_add_bank).performClick();
        // Adding a bank opens a separate form activity, not a pop-up.
        Activity form = next(screen, AddBankActivity.class);
        fillBank(form, "state bank", "1234", "Savings", "Main");
        click(form, R.id.btn_add_bank);
        assertEquals("Bank Details are added successfully!", text(dialog(), R.id.msg_success));
        click(dialog(), R.id.btn_success);
        // After success, the form starts the bank list.
        screen = next(form, BankActivity.class);
        menu(screen, R.id.action_add);
        form = next(screen, AddBankActivity.class);
        fillBank(form, "hdfc", "5678", "Current", "Biz");
        // Turning the card switch on shows the card-number field, which starts hidden.
        click(form, R.id.switch_is_have_card);
        type(form, R.id.et_add_bank_card_number, "4111");
        click(form, R.id.btn_add_bank);
        click(dialog(), R.id.btn_success);
        screen = next(form, BankActivity.class);
        // Bank names are stored upper-case: "state bank" becomes "STATE BANK".
        assertEquals(Arrays.asList("STATE BANK", "HDFC"), rows(screen, R.id.rv_bank, R.id.tv_bank_name));
        // A bank without a card shows "-" in the list, while its stored card column is empty.
        assertEquals(Arrays.asList("-", "4111"), rows(screen, R.id.rv_bank, R.id.tv_card_number));
        assertEquals("H", tile(row(screen, R.id.rv_bank, 1), R.id.civ_bank_image));
        // Columns are id, name, account number, type, nick name, card flag and card number; the
        // trailing empty column shows an empty string was stored.
        assertEquals(Arrays.asList("1|STATE BANK|1234|Savings|Main|0|", "2|HDFC|5678|Current|Biz|1|4111"), table("bankTable"));

        // "biz" matches only HDFC's nick name "Biz", so the search also covers nick names.
        search(screen, "biz");
        assertEquals(Arrays.asList("HDFC"), rows(screen, R.id.rv_bank, R.id.tv_bank_name));
        row(screen, R.id.rv_bank, 0).findViewById(R.id.iv_edit).performClick();
        assertEquals("Update Bank", text(dialog(), R.id.edit_title));
        click(dialog(), R.id.edit_yes);
        form = next(screen, EditBankActivity.class);
        assertEquals("HDFC", text(form, R.id.et_edit_bank_name));
        // The card section is visible because the edited account has a card.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_card_number).getVisibility());
        type(form, R.id.et_edit_bank_account_nick_name, "Office");
        type(form, R.id.et_edit_bank_card_number, "5500");
        click(form, R.id.btn_edit_bank);
        assertEquals("Bank details are updated successfully!", text(dialog(), R.id.msg_success));
        click(dialog(), R.id.btn_success);
        screen = next(form, BankActivity.class);
        // The nick names confirm the edit was saved on the HDFC row.
        assertEquals(Arrays.asList("Main", "Office"), rows(screen, R.id.rv_bank, R.id.tv_nick_name));

        // Searching the new nick name finds HDFC again for the delete.
        search(screen, "office");
        row(screen, R.id.rv_bank, 0).findViewById(R.id.iv_delete).performClick();
        assertEquals("Delete Bank", text(dialog(), R.id.delete_title));
        click(dialog(), R.id.delete_yes);
        assertEquals("Bank details are deleted successfully!", text(dialog(), R.id.msg_success));
        click(dialog(), R.id.btn_success);
        assertEquals(Arrays.asList("STATE BANK"), rows(next(screen, BankActivity.class), R.id.rv_bank, R.id.tv_bank_name));
        // STATE BANK remains with its original id and values.
        assertEquals(Arrays.asList("1|STATE BANK|1234|Savings|Main|0|"), table("bankTable"));
    }

    @Test
    public void bankFormsRefuseEmptyFieldsAndAStoredAccountNumber() {
        // Built directly, without an intent from the list screen.
        Activity form = Robolectric.buildActivity(AddBankActivity.class).setup().get();
        assertEquals(View.GONE, form.findViewById(R.id.ll_card_number).getVisibility());
        int[] fields = {R.id.et_add_bank_name, R.id.et_add_bank_account_number, R.id.et_add_bank_account_type, R.id.et_add_bank_account_nick_name};
        String[] values = {"sbi", "111", "Savings", "Home"};
        String[] errors = {"Please Enter Your Bank Name", "Please Enter A/c Number", "Please Enter A/c Type", "Please Enter Nick Name"};
        // Each click fails on the first field that is still empty, in order. The first click flags
        // the name; once the name is typed, the next flags the account number, and so on through
        // the nick name.
        for (int i = 0; i < fields.length; i++) {
            click(form, R.id.btn_add_bank);
            assertEquals(errors[i], ((EditText) form.findViewById(fields[i])).getError());
            type(form, fields[i], values[i]);
        }
        // With the switch on and no card number, saving is refused with no pop-up and no row.
        click(form, R.id.switch_is_have_card);
        click(form, R.id.btn_add_bank);
        assertEquals("Please Enter Card Number", ((EditText) form.findViewById(R.id.et_add_bank_card_number)).getError());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, table("bankTable").size());
        // Turning the switch off again drops the card requirement, so the save goes through with
        // flag 0 and an empty card number.
        click(form, R.id.switch_is_have_card);
        click(form, R.id.btn_add_bank);
        assertEquals("1", prefs.getAddBankAccount());
        assertEquals(Arrays.asList("1|SBI|111|Savings|Home|0|"), table("bankTable"));

        form = Robolectric.buildActivity(AddBankActivity.class).setup().get();
        // Same account number "111" under a different name is refused, so uniqueness is by account
        // number.
        fillBank(form, "axis", "111", "Current", "Shop");
        click(form, R.id.btn_add_bank);
        assertEquals("0", prefs.getAddBankAccount());
        assertTrue(text(dialog(), R.id.message).startsWith("The bank account you have entered is already exists"));
        click(dialog(), R.id.btnDuplicateEntryOk);
        // After OK on the duplicate pop-up, the form restarts itself with empty fields.
        assertEquals("", text(next(form, AddBankActivity.class), R.id.et_add_bank_name));
        form = Robolectric.buildActivity(AddBankActivity.class).setup().get();
        fillBank(form, "axis", "222", "Current", "Shop");
        // This AXIS row gets id 2, which is the BankID the edit intent below carries.
        click(form, R.id.btn_add_bank);

        // Editing axis: another bank's number is refused, its own number is kept.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditBankActivity.class)
                .putExtra("BankID", "2").putExtra("BankName", "AXIS").putExtra("AccountNumber", "222")
                .putExtra("AccountType", "Current").putExtra("NickName", "Shop").putExtra("isHaveCard", "0").putExtra("CardNumber", "");
        // The edit form is prefilled from the intent extras.
        form = Robolectric.buildActivity(EditBankActivity.class, edit).setup().get();
        type(form, R.id.et_edit_bank_account_number, "111");
        click(form, R.id.btn_edit_bank);
        assertEquals("0", prefs.getUpdateBankAccount());
        assertTrue(text(dialog(), R.id.message).startsWith("The bank account you have entered is already exists"));
        click(dialog(), R.id.btnDuplicateEntryOk);
        // Putting back the account's own number is accepted; only the emptied type blocks the
        // save.
        type(form, R.id.et_edit_bank_account_number, "222");
        type(form, R.id.et_edit_bank_account_type, "");
        click(form, R.id.btn_edit_bank);
        assertEquals("Please Enter A/c Type", ((EditText) form.findViewById(R.id.et_edit_bank_account_type)).getError());
        type(form, R.id.et_edit_bank_account_type, "Salary");
        click(form, R.id.btn_edit_bank);
        assertEquals("1", prefs.getUpdateBankAccount());
        // The own number 222 passed the duplicate check and the type was updated in place.
        assertEquals(Arrays.asList("1|SBI|111|Savings|Home|0|", "2|AXIS|222|Salary|Shop|0|"), table("bankTable"));
    }

    /** Each list screen closes its cursor and its database once the rows are read. */
    @Test
    public void listScreensCloseTheirCursorAndDatabaseOnceTheRowsAreRead() {
        // Seeds one row per table straight through DatabaseHandler, then closes it so each screen
        // opens its own connection.
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addCategory("Food", db.getWritableDatabase(), RuntimeEnvironment.getApplication());
        db.addWallet("Cash", db.getWritableDatabase(), RuntimeEnvironment.getApplication());
        db.addBank("SBI", "111", "Savings", "Home", "0", "", db.getWritableDatabase(), RuntimeEnvironment.getApplication());
        db.close();
        int[] cards = {R.id.cV_category, R.id.cV_wallet, R.id.cV_bank};
        int[][] names = {{R.id.rv_category, R.id.tv_category_name}, {R.id.rv_wallet, R.id.tv_wallet_name}, {R.id.rv_bank, R.id.tv_bank_name}};
        List<Class<? extends Activity>> screens = Arrays.asList(CategoryActivity.class, WalletActivity.class, BankActivity.class);
        for (int i = 0; i < cards.length; i++) {
            Activity screen = fromHome(cards[i], screens.get(i));
            // Picks the i-th expected name for the i-th screen.
            assertEquals(Arrays.asList(new String[]{"Food", "Cash", "SBI"}[i]), rows(screen, names[i][0], names[i][1]));
            // The private fields "cursor" and "sqLiteDatabase" are read by reflection, so renaming
            // them in the activities breaks this test.
            assertTrue(((Cursor) ReflectionHelpers.getField(screen, "cursor")).isClosed());
            assertFalse(((SQLiteDatabase) ReflectionHelpers.getField(screen, "sqLiteDatabase")).isOpen());
        }
    }

    @Test
    public void pickersHandTheChosenNameBackToTheScreenThatAsked() {
        // Two categories and two wallets, so each pick returns id 2 rather than the first row.
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addCategory("Food", db.getWritableDatabase(), RuntimeEnvironment.getApplication());
        db.addCategory("Rent", db.getWritableDatabase(), RuntimeEnvironment.getApplication());
        db.addWallet("Cash", db.getWritableDatabase(), RuntimeEnvironment.getApplication());
        db.addWallet("Purse", db.getWritableDatabase(), RuntimeEnvironment.getApplication());
        db.close();

        Activity reports = Robolectric.buildActivity(CategoryWiseReportsActivity.class).setup().get();
        reports.findViewById(R.id.et_category).performClick();
        // The reports screen starts the picker for a result, not as a plain activity.
        ShadowActivity.IntentForResult asked = shadowOf(reports).getNextStartedActivityForResult();
        assertEquals(SelectCategoryActivity.class.getName(), asked.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(SelectCategoryActivity.class, asked.intent).setup().get();
        assertEquals(Arrays.asList("Food", "Rent"), rows(picker, R.id.rv_category, R.id.tv_category_name));
        assertEquals("F", tile(row(picker, R.id.rv_category, 0), R.id.civ_category_image));
        search(picker, "re");
        assertEquals(Arrays.asList("Rent"), rows(picker, R.id.rv_category, R.id.tv_category_name));
        // Tapping row 0 of the filtered list returns Rent's id "2", so the id comes from the shown
        // item, not its position.
        row(picker, R.id.rv_category, 0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("2", shadowOf(picker).getResultIntent().getStringExtra("CategoryID"));
        // receiveResult hands the picker's result intent to the reports screen, which then shows
        // the name for the returned id.
        shadowOf(reports).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("Rent", text(reports, R.id.et_category));

        reports = Robolectric.buildActivity(WalletWiseReportsActivity.class).setup().get();
        reports.findViewById(R.id.et_wallet).performClick();
        asked = shadowOf(reports).getNextStartedActivityForResult();
        picker = Robolectric.buildActivity(SelectWalletActivity.class, asked.intent).setup().get();
        assertEquals(Arrays.asList("Cash", "Purse"), rows(picker, R.id.rv_wallet, R.id.tv_wallet_name));
        assertEquals("P", tile(row(picker, R.id.rv_wallet, 1), R.id.civ_wallet_image));
        // Row 1 is Purse, returned as WalletID "2".
        row(picker, R.id.rv_wallet, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("2", shadowOf(picker).getResultIntent().getStringExtra("WalletID"));
        shadowOf(reports).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("Purse", text(reports, R.id.et_wallet));
    }

    /** Opened again with a pick, the picker marks that category alone, after a search too. */
    @Test
    public void theCategoryPickerMarksOnlyThePickedCategory() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addCategory("Food", db.getWritableDatabase(), RuntimeEnvironment.getApplication());
        db.addCategory("Rent", db.getWritableDatabase(), RuntimeEnvironment.getApplication());
        db.close();
        Activity reports = Robolectric.buildActivity(CategoryWiseReportsActivity.class).setup().get();
        reports.findViewById(R.id.et_category).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(reports).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(SelectCategoryActivity.class, asked.intent).setup().get();
        // First pick: Food, row 0, returned to the reports screen.
        row(picker, R.id.rv_category, 0).performClick();
        shadowOf(reports).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        reports.findViewById(R.id.et_category).performClick();
        // The second request comes from the reports screen after the pick, so the picker opens
        // with Food already chosen.
        picker = Robolectric.buildActivity(SelectCategoryActivity.class,
                shadowOf(reports).getNextStartedActivityForResult().intent).setup().get();
        // The picked name uses the marked colour, and every other name is black.
        int marked = Color.parseColor("#3b5998"), plain = Color.BLACK;
        assertEquals(marked, nameColor(row(picker, R.id.rv_category, 0)));
        assertEquals(plain, nameColor(row(picker, R.id.rv_category, 1)));
        search(picker, "re");
        assertEquals(Arrays.asList("Rent"), rows(picker, R.id.rv_category, R.id.tv_category_name));
        // After the "re" search, Rent sits at position 0 and stays plain, so marking follows the
        // item, not the position.
        assertEquals(plain, nameColor(row(picker, R.id.rv_category, 0)));
        search(picker, "fo");
        // After "fo", Food is at position 0 and is marked again.
        assertEquals(marked, nameColor(row(picker, R.id.rv_category, 0)));
    }

    /**
     * Only category rows have this text view, so it is used for the category picker alone.
     */
    private static int nameColor(View row) {
        return ((TextView) row.findViewById(R.id.tv_category_name)).getCurrentTextColor();
    }

    // ---- driving the screens ----

    private Activity fromHome(int card, Class<? extends Activity> expected) {
        // With these four pop-up flags set to "1", Home's first started activity must be the one
        // the card opens, or next() fails on the class check.
        prefs.setCurrencyPopup("1");
        prefs.setBalancePopup("1");
        prefs.setDatePopup("1");
        prefs.setAppAuthenticationPopUp("1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(card).performClick();
        return next(home, expected);
    }

    /**
     * For screens that reload by starting their own class.
     */
    private static Activity next(Activity from) {
        return next(from, from.getClass());
    }

    private static Activity next(Activity from, Class<? extends Activity> expected) {
        // Idles first so that a startActivity posted by a click or dialog handler has already run.
        ShadowLooper.idleMainLooper();
        Intent i = shadowOf(from).getNextStartedActivity();
        // A wrong target fails here, before the wrong activity is built.
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(expected, i).setup().get();
    }

    /** Adds a name through the list screen's add pop-up and returns the reloaded list screen. */
    private static Activity addByName(Activity screen, int opener, int field, int button, String name) {
        // Toolbar items are fired through the menu; any other opener is a plain view clicked by
        // id.
        if (opener == R.id.action_add) {
            menu(screen, opener);
        } else {
            screen.findViewById(opener).performClick();
        }
        type(dialog(), field, name);
        click(dialog(), button);
        // endsWith matches both the category and the wallet success messages.
        assertTrue(text(dialog(), R.id.msg_success).endsWith("is added successfully!"));
        click(dialog(), R.id.btn_success);
        // The list screen restarts itself after success, and the new instance is returned.
        return next(screen);
    }

    private static void fillBank(Activity form, String name, String number, String type, String nick) {
        type(form, R.id.et_add_bank_name, name);
        type(form, R.id.et_add_bank_account_number, number);
        type(form, R.id.et_add_bank_account_type, type);
        type(form, R.id.et_add_bank_account_nick_name, nick);
    }

    private static void menu(Activity a, int id) {
        ShadowLooper.idleMainLooper();
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
    }

    private static void search(Activity a, String query) {
        ShadowLooper.idleMainLooper();
        MenuItem item = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // The search view is expanded first; setQuery with submit true also submits the query.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, true);
        ShadowLooper.idleMainLooper();
    }

    private static Dialog dialog() {
        // Always the most recent dialog, so after a click that closes one pop-up and opens
        // another, callers call this again rather than reuse an old reference.
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Object in, int id) {
        // Idles after the click so handlers' posted work, such as showing the next pop-up, has
        // run.
        find(in, id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void type(Object in, int id, String value) {
        ((EditText) find(in, id)).setText(value);
    }

    private static String text(Object in, int id) {
        return ((TextView) find(in, id)).getText().toString();
    }

    private static View find(Object in, int id) {
        // Anything other than a Dialog is cast to Activity.
        return in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((Activity) in).findViewById(id);
    }

    private static View row(Activity a, int list, int index) {
        ShadowLooper.idleMainLooper();
        // getChildAt indexes the attached rows, so the index is the on-screen position in the
        // current, possibly filtered, list; out of range gives null.
        return ((RecyclerView) a.findViewById(list)).getChildAt(index);
    }

    private static List<String> rows(Activity a, int list, int textId) {
        ShadowLooper.idleMainLooper();
        RecyclerView rv = a.findViewById(list);
        // Fails if the empty-state layout is showing instead of the list.
        assertEquals(View.VISIBLE, rv.getVisibility());
        List<String> out = new ArrayList<>();
        // Reads only attached children, which covers the short lists these tests build.
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** The letter a row's TextDrawable tile draws. */
    private static String tile(View row, int imageId) {
        Drawable tile = ((ImageView) row.findViewById(imageId)).getDrawable();
        assertTrue(tile instanceof TextDrawable);
        final StringBuilder drawn = new StringBuilder();
        // The tile gets a size, and the anonymous canvas records only drawText calls, so the
        // returned string is the letter drawn.
        tile.setBounds(0, 0, 48, 48);
        tile.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }
        });
        return drawn.toString();
    }

    private static List<String> table(String name) {
        // A new handler on the application context reads the same database the screens write.
        DatabaseHandler handler = new DatabaseHandler(RuntimeEnvironment.getApplication());
        Cursor c = handler.getReadableDatabase().rawQuery("select * from " + name, null);
        List<String> out = new ArrayList<>();
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) {
                // StringBuilder appends a null column as "null", so an empty trailing column means
                // an empty string was stored.
                row.append(i == 0 ? "" : "|").append(c.getString(i));
            }
            out.add(row.toString());
        }
        // The cursor and handler are closed so later reads and screens start from a closed
        // connection.
        c.close();
        handler.close();
        return out;
    }
}
