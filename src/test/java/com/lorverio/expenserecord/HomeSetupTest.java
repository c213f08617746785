/*
 * Robolectric tests for Home: the first-run questions (currency chooser, balance display, date
 * format, lock choice), the balance card colour chosen by the sign of income minus expense, the
 * home cards, the drawer actions and About. The static helpers are package-visible and are reused
 * by other test classes. chosen and transaction set up preferences and rows, build/next/started
 * follow Intents, and dialogWith/tap/confirm find and press views inside the dialogs an activity
 * shows. Each first-run question has its own popup flag in SettingsPreference; Home asks only
 * those whose flag is not yet "1".
 */
package com.lorverio.expenserecord;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorverio.expenserecord.Activity.AboutUsActivity;
import com.lorverio.expenserecord.Activity.BankActivity;
import com.lorverio.expenserecord.Activity.CategoryActivity;
import com.lorverio.expenserecord.Activity.CurrencyChooserActivity;
import com.lorverio.expenserecord.Activity.ExpenseActivity;
import com.lorverio.expenserecord.Activity.FeedbackActivity;
import com.lorverio.expenserecord.Activity.HomeActivity;
import com.lorverio.expenserecord.Activity.IncomeActivity;
import com.lorverio.expenserecord.Activity.ReportsTypeActivity;
import com.lorverio.expenserecord.Activity.SetNumberPinActivity;
import com.lorverio.expenserecord.Activity.SetPatternActivity;
import com.lorverio.expenserecord.Activity.SetRemainderActivity;
import com.lorverio.expenserecord.Activity.SettingsActivity;
import com.lorverio.expenserecord.Activity.SplashActivity;
import com.lorverio.expenserecord.Activity.TransactionActivity;
import com.lorverio.expenserecord.Activity.WalletActivity;
import com.lorverio.expenserecord.DatabaseUtils.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Home, its first-run set-up, its balance and drawer, and About. */
@RunWith(RobolectricTestRunner.class)
public class HomeSetupTest {

    /**
     * Returns a new SettingsPreference over the application context each time. The values live in
     * the preferences, not in the object.
     */
    static SettingsPreference prefs() {
        return new SettingsPreference(RuntimeEnvironment.getApplication());
    }

    /** The set-up as a user leaves it: every choice made, the given balance display. */
    static void chosen(String balance) {
        // Every popup flag is set to "1", so Home asks nothing. Currency, date format "1" and lock
        // status "4" are the values the first-run test below ends with.
        SettingsPreference p = prefs();
        p.setCurrencyPopup("1");
        p.setCurrencySymbol("€");
        p.setCurrencyName("Euro");
        p.setCurrency("EUR");
        p.setBalancePopup("1");
        p.setBalance(balance);
        p.setDatePopup("1");
        p.setDate("1");
        p.setAppAuthenticationPopUp("1");
        p.setAppAuthenticationMethodsStatus("4");
    }

    static void transaction(String amount, String isIncome) {
        DatabaseHandler handler = new DatabaseHandler(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = handler.getWritableDatabase();
        // Every row gets the same date and the Food category. The amount is passed twice, and
        // isIncome is "1" for income or "0" for expense.
        handler.addTransaction(amount, "Cash", "01/02/2024", "", "", "", "", "Food", "", "", isIncome, amount, db);
        // Closes the handle so a screen built afterwards opens the database freshly.
        db.close();
    }

    static <T extends Activity> T build(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen the last Intent of {@code from} opens, built from that Intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Fails with a NullPointerException if nothing was started. Each call takes the next
        // started Intent, so repeated calls walk through the starts in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return build(cls, intent);
    }

    static Intent started(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The latest dialog of {@code owner} still showing that holds the view {@code id}. */
    static Dialog dialogWith(Activity owner, int id) {
        // Shown dialogs include ones already dismissed and ones from other activities in the same
        // test. The list is walked newest first, and each dialog is filtered on showing, owner and
        // containing the view.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            // The dialog's context wraps its owning activity, so the base context identifies the
            // owner. A dialog whose context is not a ContextWrapper would fail the cast.
            if (d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == owner
                    && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    /** Taps {@code id} in the owner's dialog that holds it; returns that dialog. */
    static Dialog tap(Activity owner, int id) {
        Dialog d = dialogWith(owner, id);
        assertNotNull("no dialog with " + id, d);
        d.findViewById(id).performClick();
        // Lets work posted by the click run, such as a follow-up dialog or a preference write.
        ShadowLooper.idleMainLooper();
        return d;
    }

    /** Reads the success pop-up's message and confirms it. */
    static String confirm(Activity owner) {
        // The message must be read before the tap, because the button dismisses the dialog.
        Dialog d = dialogWith(owner, R.id.btn_success);
        assertNotNull(d);
        String msg = ((TextView) d.findViewById(R.id.msg_success)).getText().toString();
        tap(owner, R.id.btn_success);
        assertFalse(d.isShowing());
        return msg;
    }

    static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        // The RecyclerView has no size in a test, so it is measured at 480 by 4000 pixels and laid
        // out. Rows beyond that height would have no holder and this would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    static void search(Activity chooser, String text) {
        ((EditText) chooser.findViewById(R.id.searchCurrency)).setText(text);
        // The search filters the list; idling lets any posted result reach the adapter before it
        // is counted.
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void toolbarBack(Activity a) {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // The toolbar's navigation button is an ImageButton child, so every ImageButton in the
        // toolbar is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstRunChoosesCurrencyThenBalanceDateAndLockAndNoneComesBack() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lorverio.expenserecord");
        // The launch Intent goes through Splash, and the Home it starts is built from that Intent.
        HomeActivity home = next(build(SplashActivity.class, launch), HomeActivity.class);
        assertTrue(home.isFinishing());
        // With no currency chosen, Home opens the chooser at once and shows no dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        Intent toChooser = started(home, CurrencyChooserActivity.class);
        // isFrom "Home" tells the chooser to return to Home after a choice.
        assertEquals("Home", toChooser.getStringExtra("isFrom"));
        CurrencyChooserActivity chooser = build(CurrencyChooserActivity.class, toChooser);

        search(chooser, "euro");
        RecyclerView rv = chooser.findViewById(R.id.rvCurrencyChooser);
        // Searching "euro" narrows the list to a single row.
        assertEquals(1, rv.getAdapter().getItemCount());
        row(rv, 0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Currency is selected as € successfully! . You can change it any time from settings menu.",
                confirm(chooser));
        SettingsPreference p = prefs();
        assertEquals("Euro", p.getCurrencyName());
        assertEquals("€", p.getCurrencySymbol());
        assertEquals("EUR", p.getCurrency());
        assertEquals("1", p.getCurrencyPopUp());
        assertTrue(chooser.isFinishing());

        // The chooser restarts Home, and with the currency flag now set Home starts nothing more.
        home = next(chooser, HomeActivity.class);
        assertNull(shadowOf(home).getNextStartedActivity());
        // The remaining questions come one after another as dialogs: balance display, then date
        // format, then the lock. Each success pop-up must be confirmed before the next question.
        tap(home, R.id.iv_home);
        assertEquals("Balance display is selected as Home successfully! . You can change it any time from settings menu.",
                confirm(home));
        tap(home, R.id.iv_dd_mm_yyyy);
        assertEquals("Date format is selected as dd/mm/yyyy successfully! . You can change it any time from settings menu.",
                confirm(home));
        // Choosing no lock asks for confirmation; tapping yes closes that warning.
        tap(home, R.id.llNoSecurityRequired);
        Dialog warning = tap(home, R.id.btnyes);
        assertFalse(warning.isShowing());
        assertEquals("1", p.getBalance());
        assertEquals("1", p.getDate());
        assertEquals("4", p.getAppAuthenticationMethodsStatus());
        // The three popup flags, joined in order as balance, date and lock, are each "1".
        assertEquals("111", p.getBalancePopUp() + p.getDatePopUp() + p.getAppAuthPopUp());

        int dialogs = ShadowDialog.getShownDialogs().size();
        // A new Home, paused and resumed, must show no new dialog and start nothing once every
        // question is answered.
        ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class).setup();
        again.pause().resume();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(again.get()).getNextStartedActivity());
    }

    @Test
    public void eachSetUpQuestionFollowsItsOwnFlagAndOnlyNoSecurityEndsTheLockQuestion() {
        SettingsPreference p = prefs();
        // Currency and balance are marked answered, so only the date and lock questions are still
        // due.
        p.setCurrencyPopup("1");
        p.setBalancePopup("1");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(dialogWith(home, R.id.iv_home));
        assertNotNull(dialogWith(home, R.id.iv_dd_mm_yyyy));
        int shown = ShadowDialog.getShownDialogs().size();
        // Resuming again does not stack a second date dialog.
        controller.pause().resume();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // Choosing a pattern lock hands off to its screen. The lock flag stays "0", so the
        // question is asked again later.
        tap(home, R.id.llPatternLock);
        assertEquals("Home", started(home, SetPatternActivity.class).getStringExtra("isFrom"));
        assertEquals("0", p.getAppAuthPopUp());
        // After the resume the date question, still unanswered, is showing again.
        controller.pause().resume();
        assertNotNull(dialogWith(home, R.id.iv_dd_mm_yyyy));
        tap(home, R.id.llNumberPinLock);
        assertEquals("Home", started(home, SetNumberPinActivity.class).getStringExtra("isFrom"));

        controller.pause().resume();
        tap(home, R.id.llNoSecurityRequired);
        // Answering no keeps the lock question open and stores an empty status.
        tap(home, R.id.btnno);
        assertEquals("", p.getAppAuthenticationMethodsStatus());
        tap(home, R.id.llNoSecurityRequired);
        // The close icon dismisses the lock dialog without answering it.
        assertFalse(tap(home, R.id.iV_close).isShowing());
        controller.pause().resume();
        tap(home, R.id.llNoSecurityRequired);
        tap(home, R.id.btnyes);
        // Only yes after no security stores status "4" and sets the lock flag to "1".
        assertEquals("4", p.getAppAuthenticationMethodsStatus());
        assertEquals("1", p.getAppAuthPopUp());
        // The date question was never answered, so its flag stays "0" even though the lock
        // question is done.
        assertEquals("0", p.getDatePopUp());
        assertNull(dialogWith(home, R.id.llPatternLock));
    }

    @Test
    public void homeShowsTheBalanceInRedAndItsCardsAndBackCloseTheDrawerFirst() {
        chosen("1");
        // Income 150.5 minus expense 200 gives -49.5, shown with two decimals as -49.50 in the red
        // card.
        transaction("150.5", "1");
        transaction("200", "0");
        HomeActivity home = build(HomeActivity.class, null);
        // Idles three seconds of main-looper time so delayed work has run before the balance views
        // are read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_red_balance).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_green_balance).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_blue_balance).getVisibility());
        TextView red = home.findViewById(R.id.tv_red_amount);
        assertEquals("€ -49.50", red.getText().toString());
        assertEquals(Color.parseColor("#F44336"), red.getCurrentTextColor());

        // Card i and screen i are paired by index, and each click is checked against the next
        // started Intent.
        int[] cards = {R.id.cV_income, R.id.cV_expense, R.id.cV_bank, R.id.cV_category, R.id.cV_wallet, R.id.cV_transaction};
        Class<?>[] screens = {IncomeActivity.class, ExpenseActivity.class, BankActivity.class, CategoryActivity.class,
                WalletActivity.class, TransactionActivity.class};
        for (int i = 0; i < cards.length; i++) {
            home.findViewById(cards[i]).performClick();
            started(home, screens[i]);
        }

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is fully open before Back.
        drawer.openDrawer(GravityCompat.START, false);
        // The first Back only starts closing the drawer and leaves Home running.
        home.onBackPressed();
        // Twenty steps of 50 ms give one simulated second for the drawer to finish sliding.
        for (int i = 0; i < 20; i++) { // the close slides as frames are drawn
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());
        // With the drawer closed, Back finishes Home.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void balanceIsGreenAboveZeroBlueAtZeroAndNotOnHomeForTransactionDisplay() {
        chosen("1");
        // Income 100 and no expense: a positive balance shows only the green card, as 100.00.
        transaction("100", "1");
        HomeActivity home = build(HomeActivity.class, null);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_green_balance).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_red_balance).getVisibility());
        TextView green = home.findViewById(R.id.tv_green_amount);
        assertEquals("€ 100.00", green.getText().toString());
        assertEquals(Color.parseColor("#2aaa45"), green.getCurrentTextColor());

        // An expense of 100 brings the balance to 0, which shows the blue card. A new Home is
        // built to read the new total.
        transaction("100", "0");
        home = build(HomeActivity.class, null);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_blue_balance).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_green_balance).getVisibility());
        assertEquals("€ 0.00", text(home, R.id.tv_blue_amount));

        // Balance display "2" leaves all three balance cards hidden on Home.
        prefs().setBalance("2");
        home = build(HomeActivity.class, null);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        for (int id : new int[]{R.id.ll_green_balance, R.id.ll_red_balance, R.id.ll_blue_balance}) {
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        }
    }

    @Test
    public void drawerOpensItsScreensProVersionShareRateAndAbout() {
        chosen("1");
        HomeActivity home = build(HomeActivity.class, null);
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Each menu action starts its screen, checked in turn against the next started Intent.
        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        started(home, SettingsActivity.class);
        nav.getMenu().performIdentifierAction(R.id.nav_reminder, 0);
        started(home, SetRemainderActivity.class);
        nav.getMenu().performIdentifierAction(R.id.nav_feedback, 0);
        started(home, FeedbackActivity.class);

        nav.getMenu().performIdentifierAction(R.id.nav_pro_version, 0);
        // The first pro-version dialog is closed by its icon; a second one is opened for the share
        // button.
        Dialog pro = tap(home, R.id.iV_close);
        assertFalse(pro.isShowing());
        nav.getMenu().performIdentifierAction(R.id.nav_pro_version, 0);
        tap(home, R.id.btnShareAnIdea);
        // Share an idea sends an ACTION_SEND mail Intent whose subject carries the app version.
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Expense Tracker App for Android (v1.5)", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // Share wraps its ACTION_SEND Intent in a chooser, so the text is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Download Expense Record app using this link https://play.google.com/store/apps/details?id=com.lorverio.expenserecord",
                share.getStringExtra(Intent.EXTRA_TEXT));
        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.lorverio.expenserecord", rate.getDataString());
        // With activity checking on, Robolectric throws ActivityNotFoundException for an Intent
        // nothing resolves. The app catches it and shows the toast; the check is turned off again
        // so later starts are only recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app handles market:
        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        assertEquals("No Application available to rate the app", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        nav.getMenu().performIdentifierAction(R.id.nav_about, 0);
        AboutUsActivity about = next(home, AboutUsActivity.class);
        assertEquals("Expense Record", text(about, R.id.tv_app_name));
        // The version text is built from CurrencySymbol.KEY_VERSION_NUMBER, and the next assert
        // pins that constant to 1.5.
        assertEquals("v " + CurrencySymbol.KEY_VERSION_NUMBER, text(about, R.id.tv_version));
        assertEquals("v 1.5", text(about, R.id.tv_version));
        // The toolbar's navigation button finishes About.
        toolbarBack(about);
        assertTrue(about.isFinishing());

        // Reports is opened last because this menu action also finishes Home.
        nav.getMenu().performIdentifierAction(R.id.nav_reports, 0);
        started(home, ReportsTypeActivity.class);
        assertTrue(home.isFinishing());
    }
}
