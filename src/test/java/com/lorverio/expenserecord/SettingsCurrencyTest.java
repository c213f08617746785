/*
 * Robolectric tests that drive the currency chooser and the Settings screen through the shared
 * helpers imported from HomeSetupTest, then check the stored preferences and database rows after
 * each action. The helpers pass work along a chain. `build` creates a screen from an intent, `tap`
 * and `confirm` handle its dialogs, and `next` or `started` follow the intent a screen fires to
 * the screen after it. The state each test needs is prepared through `chosen`, and sometimes
 * `seedMasterData`, before the first screen is built. The two local helpers, `shown` and `rows`,
 * sum up what a screen shows and what the tables hold.
 */
package com.lorverio.expenserecord;

import static com.lorverio.expenserecord.HomeSetupTest.build;
import static com.lorverio.expenserecord.HomeSetupTest.chosen;
import static com.lorverio.expenserecord.HomeSetupTest.confirm;
import static com.lorverio.expenserecord.HomeSetupTest.next;
import static com.lorverio.expenserecord.HomeSetupTest.prefs;
import static com.lorverio.expenserecord.HomeSetupTest.row;
import static com.lorverio.expenserecord.HomeSetupTest.search;
import static com.lorverio.expenserecord.HomeSetupTest.started;
import static com.lorverio.expenserecord.HomeSetupTest.tap;
import static com.lorverio.expenserecord.HomeSetupTest.text;
import static com.lorverio.expenserecord.HomeSetupTest.toolbarBack;
import static com.lorverio.expenserecord.HomeSetupTest.transaction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorverio.expenserecord.Activity.CurrencyChooserActivity;
import com.lorverio.expenserecord.Activity.HomeActivity;
import com.lorverio.expenserecord.Activity.SetPatternActivity;
import com.lorverio.expenserecord.Activity.SettingsActivity;
import com.lorverio.expenserecord.Activity.SplashActivity;
import com.lorverio.expenserecord.DatabaseUtils.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The currency chooser and the Settings screen, reset included. */
@RunWith(RobolectricTestRunner.class)
public class SettingsCurrencyTest {

    /**
     * Android's findViewById gives null for an id missing from the layout, so that case fails here
     * with a NullPointerException rather than returning a value.
     */
    static int visible(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** The ids among {@code ids} that are shown, as a string of their indexes. */
    static String shown(Activity a, int... ids) {
        // For example, `ids` (ll_home, ll_trnsaction) with only the second row visible gives "1",
        // and with neither visible gives "". Each index is one digit only while fewer than ten ids
        // are passed.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            if (visible(a, ids[i]) == View.VISIBLE) s.append(i);
        }
        return s.toString();
    }

    /**
     * The order fixes the digits `shown` reports: 0 fingerprint, 1 pattern, 2 pin, 3 no lock. So
     * "3" means only the no-lock row is visible.
     */
    static final int[] LOCKS = {R.id.ll_fingerprint_lock, R.id.ll_pattern_lock, R.id.ll_pin_lock, R.id.ll_no_lock};

    /**
     * Counts the rows of `table` through a fresh handler. The name is pasted into the SQL, so
     * callers pass only the literal table names used in these tests.
     */
    static int rows(String table) {
        SQLiteDatabase db = new DatabaseHandler(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor c = db.rawQuery("select count(*) from " + table, null);
        // A cursor starts before its first row, so it must be moved first. `count(*)` always
        // yields exactly one row, so an empty table reads as 0 rather than failing.
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /**
     * Adds one bank, one category and one wallet, then a transaction through the shared helper.
     * This gives the reset tests filled tables to empty and gives the reset's "no" path a wallet
     * row to keep.
     */
    static void seedMasterData() {
        DatabaseHandler handler = new DatabaseHandler(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = handler.getWritableDatabase();
        handler.addBank("City Bank", "1234", "Savings", "Main", "1", "4111", db, RuntimeEnvironment.getApplication());
        handler.addCategory("Food", db, RuntimeEnvironment.getApplication());
        handler.addWallet("Purse", db, RuntimeEnvironment.getApplication());
        // The writable handle is closed before the shared helper runs.
        db.close();
        transaction("42", "0");
    }

    @Test
    public void chooserFromSettingsListsSearchesStoresAndReturnsToSettings() {
        chosen("1");
        SettingsActivity settings = build(SettingsActivity.class, null);
        // The currency row finishes Settings and starts the chooser. The started intent is reused
        // below, so the chooser sees the same "isFrom" extra.
        settings.findViewById(R.id.ll_currency).performClick();
        assertTrue(settings.isFinishing());
        Intent toChooser = shadowOf(settings).getNextStartedActivity();
        assertEquals("Settings", toChooser.getStringExtra("isFrom"));
        CurrencyChooserActivity chooser = build(CurrencyChooserActivity.class, toChooser);

        RecyclerView rv = chooser.findViewById(R.id.rvCurrencyChooser);
        // 151 is the full, unfiltered list, and its order puts UAE Dirham first.
        assertEquals(151, rv.getAdapter().getItemCount());
        assertEquals("UAE Dirham", ((TextView) row(rv, 0).itemView.findViewById(R.id.tv_currency_name)).getText().toString());
        // "Rupee" narrows the list to 6 rows with Indian Rupee first. Its row shows the name, the
        // symbol and the code in three separate views.
        search(chooser, "Rupee");
        assertEquals(6, rv.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = row(rv, 0);
        assertEquals("Indian Rupee", ((TextView) first.itemView.findViewById(R.id.tv_currency_name)).getText().toString());
        assertEquals("₹", ((TextView) first.itemView.findViewById(R.id.tv_currency_symbol)).getText().toString());
        assertEquals("INR", ((TextView) first.itemView.findViewById(R.id.tv_currency)).getText().toString());
        first.itemView.performClick();
        // Lets work that the click posted to the main looper run before the confirmation text and
        // the preference are read.
        ShadowLooper.idleMainLooper();
        assertEquals("Currency is selected as ₹ successfully! . You can change it any time from settings menu.", confirm(chooser));
        assertEquals("Indian Rupee", prefs().getCurrencyName());
        assertTrue(chooser.isFinishing());

        // The chooser was opened from Settings, so choosing leads back to a new Settings screen
        // that now reads ₹ and INR.
        settings = next(chooser, SettingsActivity.class);
        assertEquals("₹", text(settings, R.id.tvCurrencySymbol));
        assertEquals("INR", text(settings, R.id.tvCurrency));
    }

    @Test
    public void searchMatchesNameOrCodeAnyCaseAndEmptyResultHidesTheList() {
        CurrencyChooserActivity chooser = build(CurrencyChooserActivity.class,
                new Intent().putExtra("isFrom", "Home"));
        RecyclerView rv = chooser.findViewById(R.id.rvCurrencyChooser);
        // "dOl" finds 23 rows despite the mixed case, so matching ignores case. The next three
        // searches match on codes ("krw", "xof") or names ("nakfa", "moroccan").
        search(chooser, "dOl");
        assertEquals(23, rv.getAdapter().getItemCount());
        search(chooser, "krw");
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("South Korean Won", ((TextView) row(rv, 0).itemView.findViewById(R.id.tv_currency_name)).getText().toString());
        search(chooser, "xof");
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("CFA Franc BCEAO", ((TextView) row(rv, 0).itemView.findViewById(R.id.tv_currency_name)).getText().toString());
        search(chooser, "nakfa");
        assertEquals(1, rv.getAdapter().getItemCount());
        search(chooser, "moroccan");
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("MAD", ((TextView) row(rv, 0).itemView.findViewById(R.id.tv_currency)).getText().toString());
        search(chooser, "zzz");
        // A query with no match hides the list rather than leaving it empty. An empty query shows
        // it again with all 151 rows.
        assertEquals(View.GONE, rv.getVisibility());
        search(chooser, "");
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(151, rv.getAdapter().getItemCount());

        // back is refused from Home, leads to Settings from Settings, and is plain otherwise
        chooser.onBackPressed();
        // Opened from Home, back neither finishes the chooser nor starts another screen.
        assertFalse(chooser.isFinishing());
        assertNull(shadowOf(chooser).getNextStartedActivity());
        CurrencyChooserActivity fromSettings = build(CurrencyChooserActivity.class,
                new Intent().putExtra("isFrom", "Settings"));
        toolbarBack(fromSettings);
        started(fromSettings, SettingsActivity.class);
        assertTrue(fromSettings.isFinishing());
        // A null intent carries no "isFrom", which is the plain case: back just finishes.
        CurrencyChooserActivity plain = build(CurrencyChooserActivity.class, null);
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
        assertNull(shadowOf(plain).getNextStartedActivity());
    }

    @Test
    public void settingsShowsAndChangesEachChoiceAndResetEmptiesDataAndSetUp() {
        // The first asserts record what Settings shows after `chosen("1")`. The currency is EUR,
        // the first balance option and the first date format are shown, and only the no-lock row
        // is visible.
        chosen("1");
        seedMasterData();
        SettingsActivity settings = build(SettingsActivity.class, null);
        assertEquals(View.VISIBLE, visible(settings, R.id.ll_currency_details));
        assertEquals("€", text(settings, R.id.tvCurrencySymbol));
        assertEquals("EUR", text(settings, R.id.tvCurrency));
        assertEquals("0", shown(settings, R.id.ll_home, R.id.ll_trnsaction));
        assertEquals("0", shown(settings, R.id.ll_date_dd_mm_yyyy, R.id.ll_date_mm_dd_yyyy));
        assertEquals("3", shown(settings, LOCKS));
        assertEquals("v 1.5", text(settings, R.id.version_number));

        // Each choice row opens a dialog. Tapping an option confirms it, and `next` rebuilds
        // Settings so the stored choice can be checked on a new screen.
        settings.findViewById(R.id.ll_balance_display).performClick();
        tap(settings, R.id.iv_transaction);
        assertEquals("Balance display is selected as Transaction successfully!", confirm(settings));
        settings = next(settings, SettingsActivity.class);
        assertEquals("1", shown(settings, R.id.ll_home, R.id.ll_trnsaction));

        settings.findViewById(R.id.ll_date_format).performClick();
        tap(settings, R.id.iv_mm_dd_yyyy);
        assertEquals("Date format is selected as mm/dd/yyyy successfully! . You can change it any time from settings menu.",
                confirm(settings));
        settings = next(settings, SettingsActivity.class);
        assertEquals("1", shown(settings, R.id.ll_date_dd_mm_yyyy, R.id.ll_date_mm_dd_yyyy));
        // The mm/dd/yyyy choice is stored as "2".
        assertEquals("2", prefs().getDate());

        settings.findViewById(R.id.ll_app_authentication).performClick();
        tap(settings, R.id.llNoSecurityRequired);
        // `tap` returns the dialog it acted on. Closing it after picking no security leaves it
        // dismissed.
        assertFalse(tap(settings, R.id.iV_close).isShowing());
        settings.findViewById(R.id.ll_app_authentication).performClick();
        tap(settings, R.id.llPatternLock);
        assertEquals("Settings", started(settings, SetPatternActivity.class).getStringExtra("isFrom"));

        settings.findViewById(R.id.ll_download_emi_app).performClick();
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.emireminder", market.getDataString());
        // With activity checking on, Robolectric refuses a start that no app can handle. The
        // second click therefore takes the no-handler path and shows the toast. Checking is
        // switched off again right after, so later starts in this test are not refused.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app handles market:
        settings.findViewById(R.id.ll_download_emi_app).performClick();
        assertEquals("No Application available to download the app", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        settings.findViewById(R.id.ll_reset_app_data).performClick();
        tap(settings, R.id.btnyes);
        // All four seeded tables are empty as soon as "yes" is tapped, before the confirmation is
        // dismissed.
        for (String table : new String[]{"bankTable", "categoryTable", "walletTable", "transactionTable"}) {
            assertEquals(table, 0, rows(table));
        }
        assertEquals("You have reset the app data successfully!", confirm(settings));
        settings = next(settings, SettingsActivity.class);
        // After the reset, Settings hides the currency details, shows neither balance nor date
        // choice, and falls back to the no-lock row.
        assertEquals(View.GONE, visible(settings, R.id.ll_currency_details));
        assertEquals("", shown(settings, R.id.ll_home, R.id.ll_trnsaction));
        assertEquals("", shown(settings, R.id.ll_date_dd_mm_yyyy, R.id.ll_date_mm_dd_yyyy));
        assertEquals("3", shown(settings, LOCKS));

        toolbarBack(settings);
        HomeActivity home = next(settings, HomeActivity.class);
        // After the reset, Home sends the user to the chooser with "isFrom" set to "Home", the
        // case where back is refused.
        assertEquals("Home", started(home, CurrencyChooserActivity.class).getStringExtra("isFrom"));
    }

    @Test
    public void resetRemovesTheLockAndTheSetUpKeepsTheFlagsAndNoChangesNothing() {
        chosen("2");
        seedMasterData();
        SettingsPreference p = prefs();
        // Status "2" shows the pattern row, index 1 in LOCKS.
        p.setAppAuthenticationMethodsStatus("2");
        p.setPattern("1478");
        p.setPin("2580");
        p.setUpdateWallet("1");
        SettingsActivity settings = build(SettingsActivity.class, null);
        assertEquals("1", shown(settings, LOCKS));

        settings.findViewById(R.id.ll_reset_app_data).performClick();
        // "No" leaves both the tables and the preferences as they were.
        tap(settings, R.id.btnno);
        assertEquals(1, rows("walletTable"));
        assertEquals("EUR", p.getCurrency());

        settings.findViewById(R.id.ll_reset_app_data).performClick();
        tap(settings, R.id.btnyes);
        assertEquals(0, rows("walletTable"));
        // kept: the add/update flags; gone: the set-up choices and the lock, its status included
        assertEquals("111", p.getAddBankAccount() + p.getAddCategory() + p.getAddWallet());
        assertEquals("1", p.getUpdateWallet());
        // Status, pattern and pin are each emptied, so together they read "".
        assertEquals("", p.getAppAuthenticationMethodsStatus() + p.getPattern() + p.getPin());
        // Seven values, each reset to "0": four pop-up flags, then balance, date and currency.
        assertEquals("0000000", p.getCurrencyPopUp() + p.getBalancePopUp() + p.getDatePopUp() + p.getAppAuthPopUp()
                + p.getBalance() + p.getDate() + p.getCurrency());
        assertEquals("0", p.getCurrencySymbol());
        // Dismisses the reset message so that `next` can follow its intent back to Settings.
        confirm(settings);
        settings = next(settings, SettingsActivity.class);
        assertEquals("3", shown(settings, LOCKS));

        // the emptied tables take rows again
        transaction("5", "1");
        assertEquals(1, rows("transactionTable"));
    }

    /** After a reset, whichever lock was set, the launcher opens Home, which asks again. */
    @Test
    public void afterAResetTheLauncherOpensHomeWithoutALockPrompt() {
        // The launch intent is resolved once from the package manager and reused for every lock
        // status.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Statuses "1" to "3" each set a lock with a pattern and a pin. Each one is then reset and
        // checked through a full launch.
        for (String status : new String[]{"1", "2", "3"}) {
            chosen("1");
            SettingsPreference p = prefs();
            p.setAppAuthenticationMethodsStatus(status);
            p.setPattern("14789");
            p.setPin("4321");
            SettingsActivity settings = build(SettingsActivity.class, null);
            settings.findViewById(R.id.ll_reset_app_data).performClick();
            tap(settings, R.id.btnyes);
            confirm(settings);
            assertEquals("3", shown(next(settings, SettingsActivity.class), LOCKS));

            // None of the three unlock views is shown, so the launch skips the lock prompt
            // entirely.
            SplashActivity splash = build(SplashActivity.class, launch);
            assertEquals(View.GONE, visible(splash, R.id.patternView));
            assertEquals(View.GONE, visible(splash, R.id.llPinUnlock));
            assertEquals(View.GONE, visible(splash, R.id.iVFingerprint));
            // Home sends the emptied set-up to the currency chooser first; the Home it leads to asks.
            HomeActivity home = next(splash, HomeActivity.class);
            // The intent that Home starts carries its own "isFrom", so the chooser built from it
            // behaves as if opened from Home.
            CurrencyChooserActivity chooser = build(CurrencyChooserActivity.class, started(home, CurrencyChooserActivity.class));
            search(chooser, "euro");
            row((RecyclerView) chooser.findViewById(R.id.rvCurrencyChooser), 0).itemView.performClick();
            ShadowLooper.idleMainLooper();
            confirm(chooser);
            // Once a currency is chosen, the Home that follows shows a dialog containing the
            // pattern-lock option, asking for a lock again.
            assertTrue(HomeSetupTest.dialogWith(next(chooser, HomeActivity.class), R.id.llPatternLock).isShowing());
        }
    }
}
