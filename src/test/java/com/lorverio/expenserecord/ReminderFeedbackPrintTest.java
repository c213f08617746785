/*
 * Drives the reminder, feedback, print test and transaction details screens under Robolectric and
 * checks what each hands to the system. The reminder tests reach the form from home's drawer, fill
 * it through the helpers, then read the alarm queued in the shadow alarm manager and fire its
 * pending broadcast to inspect the posted notification. The feedback test walks the field-by-field
 * validation, the success dialog and the outgoing send Intent. The print test relies on
 * RecordingPrintManager, installed through @Config, whose static job list setUpDone empties before
 * every test. All helpers share the one application context that the activities use too.
 */
package com.lorverio.expenserecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.lorverio.expenserecord.Activity.FeedbackActivity;
import com.lorverio.expenserecord.Activity.HomeActivity;
import com.lorverio.expenserecord.Activity.SetRemainderActivity;
import com.lorverio.expenserecord.Activity.TestActivity;
import com.lorverio.expenserecord.Activity.TransactionDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Reminder notification, feedback, print test and transaction details. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReminderFeedbackPrintTest.RecordingPrintManager.class)
public class ReminderFeedbackPrintTest {

    /** Robolectric has no PrintManager shadow of its own: this one records each print call. */
    @Implements(PrintManager.class)
    public static class RecordingPrintManager {
        /**
         * Static, so the test reads it without reaching the shadow instance. It outlives a single
         * test, which is why setUpDone clears it.
         */
        static final List<String> jobs = new ArrayList<>();

        /**
         * Replaces PrintManager.print for every activity in this class, so no real print flow
         * runs.
         */
        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            // Only the job name is kept; the adapter and attributes are dropped because the print
            // test checks nothing but the name.
            jobs.add(printJobName);
            // No PrintJob object is built, so callers receive null.
            return null;
        }
    }

    /**
     * The same application object the built activities read preferences and system services from,
     * so alarms and notifications seen here are theirs.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUpDone() {
        // Stores "1" in each pop-up setting before every test; the second reminder test shows the
        // date setting "1" gives day-first dates and "2" month-first.
        SettingsPreference settings = new SettingsPreference(context);
        settings.setCurrencyPopup("1");
        settings.setBalancePopup("1");
        settings.setDatePopup("1");
        settings.setAppAuthenticationPopUp("1");
        settings.setDate("1");
        // Without this, a job left by an earlier test would break the print test's size check of
        // one.
        RecordingPrintManager.jobs.clear();
    }

    /**
     * Builds a fresh home screen, fires the drawer item's selection handler directly and returns
     * the Intent it started, or null if it started none. The target is not built; callers build it
     * from the returned Intent.
     */
    private static Intent fromDrawer(int item) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(item));
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Casts to TextInputEditText, so an id of any other view type fails with ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextInputEditText) activity.findViewById(id)).setText(text);
    }

    private static CharSequence error(Activity activity, int id) {
        return ((TextInputEditText) activity.findViewById(id)).getError();
    }

    private static String text(Activity activity, int id) {
        return ((TextInputEditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * Month is zero-based as DatePicker expects, so 0 is January and shows as "01". The date
     * dialog must be confirmed before the time field is tapped, because each step reads only the
     * latest dialog.
     */
    private static void pickDateAndTime(Activity activity, int year, int month, int day, int hour, int minute) {
        activity.findViewById(R.id.et_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.getDatePicker().updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.findViewById(R.id.et_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the picker callbacks posted, so the fields hold their text before callers read
        // them.
        ShadowLooper.idleMainLooper();
    }

    private ShadowAlarmManager alarms() {
        // Shadow of the app's alarm manager; it keeps every alarm set during the test so both the
        // next and the full list can be read.
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void aReminderFromHomeSetsAnAlarmThatPostsItsNotificationOpeningHome() throws Exception {
        Intent intent = fromDrawer(R.id.nav_reminder);
        assertEquals(SetRemainderActivity.class.getName(), intent.getComponent().getClassName());
        SetRemainderActivity reminder = Robolectric.buildActivity(SetRemainderActivity.class, intent).setup().get();
        type(reminder, R.id.et_title, "Pay rent");
        type(reminder, R.id.et_message, "Rent of 900 due today");
        // Hour 9 and minute 30 show zero-padded as "09:30", as the next assertions expect.
        pickDateAndTime(reminder, 2030, 0, 15, 9, 30);
        assertEquals("15/01/2030", text(reminder, R.id.et_date));
        assertEquals("09:30", text(reminder, R.id.et_time));
        reminder.findViewById(R.id.btnSetReminder).performClick();
        assertEquals("Reminder Set Successfully!", ShadowToast.getTextOfLatestToast());
        // Setting a reminder closes its screen.
        assertTrue(reminder.isFinishing());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // Built in the default time zone with seconds and milliseconds zeroed, so the trigger time
        // must land exactly on the chosen minute.
        Calendar when = Calendar.getInstance();
        when.set(2030, 0, 15, 9, 30, 0);
        when.set(Calendar.MILLISECOND, 0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(when.getTimeInMillis(), alarm.triggerAtTime);
        // The Intent wrapped in the PendingIntent, whose extras carry the reminder text to the
        // receiver.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertTrue(shadowOf(alarm.operation).isBroadcast());
        assertEquals(AlarmReceiver.class.getName(), broadcast.getComponent().getClassName());
        assertEquals("Pay rent", broadcast.getStringExtra("title"));
        assertEquals("Rent of 900 due today", broadcast.getStringExtra("message"));

        // The alarm goes off: its broadcast reaches the AlarmReceiver the manifest registers.
        alarm.operation.send();
        // Lets the receiver's work finish before notifications are counted.
        ShadowLooper.idleMainLooper();
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification, so firing the alarm posts nothing extra.
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Pay rent", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Rent of 900 due today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("channel-01", notification.getChannelId());
        // Tapping the notification must open the home screen as an activity, not send a broadcast.
        PendingIntent open = notification.contentIntent;
        assertTrue(shadowOf(open).isActivity());
        assertEquals(HomeActivity.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aReminderNeedsEveryFieldAndEachOneKeepsItsOwnAlarm() {
        // Built without an Intent, so validation is reached without the drawer.
        SetRemainderActivity reminder = Robolectric.buildActivity(SetRemainderActivity.class).setup().get();
        // Validation stops at the first empty field: the title gets its error while the message
        // keeps none.
        reminder.findViewById(R.id.btnSetReminder).performClick();
        assertEquals("Please Enter Title", error(reminder, R.id.et_title));
        assertNull(error(reminder, R.id.et_message));
        type(reminder, R.id.et_title, "Gym");
        reminder.findViewById(R.id.btnSetReminder).performClick();
        assertEquals("Please Enter Message", error(reminder, R.id.et_message));
        type(reminder, R.id.et_message, "Leg day");
        reminder.findViewById(R.id.btnSetReminder).performClick();
        assertEquals("Please Select Date", error(reminder, R.id.et_date));
        assertNull(error(reminder, R.id.et_time));
        // Switching the date setting to month-first before picking changes how the chosen day is
        // written into the field.
        new SettingsPreference(context).setDate("2");
        reminder.findViewById(R.id.et_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.getDatePicker().updateDate(2030, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("01/15/2030", text(reminder, R.id.et_date));
        reminder.findViewById(R.id.btnSetReminder).performClick();
        assertEquals("Please Select Time", error(reminder, R.id.et_time));
        // No alarm is queued while any field is missing.
        assertEquals(0, alarms().getScheduledAlarms().size());

        // The time dialog is confirmed with whatever time it opened on; only a non-empty field
        // matters here.
        reminder.findViewById(R.id.et_time).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The first complete reminder, which queues the first alarm.
        reminder.findViewById(R.id.btnSetReminder).performClick();
        SetRemainderActivity second = Robolectric.buildActivity(SetRemainderActivity.class).setup().get();
        type(second, R.id.et_title, "Bills");
        type(second, R.id.et_message, "Phone bill");
        pickDateAndTime(second, 2031, 5, 1, 8, 0);
        // A clock tick apart, so the second reminder gets a request code of its own.
        ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
        second.findViewById(R.id.btnSetReminder).performClick();
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        // Two alarms means the second reminder did not replace the first; the test expects them in
        // the order they were set.
        assertEquals(2, scheduled.size());
        assertEquals("Leg day", shadowOf(scheduled.get(0).operation).getSavedIntent().getStringExtra("message"));
        assertEquals("Phone bill", shadowOf(scheduled.get(1).operation).getSavedIntent().getStringExtra("message"));
    }

    @Test
    public void feedbackFromHomeNeedsNameContactAndMessageThenMailsThemWithTheRating() {
        Intent intent = fromDrawer(R.id.nav_feedback);
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        // One submit view reused for each validation round.
        View submit = feedback.findViewById(R.id.btnFeedback);

        // Blank spaces count as an empty name and get the same error.
        type(feedback, R.id.et_name, "   ");
        submit.performClick();
        assertEquals("Please enter name", error(feedback, R.id.et_name));
        assertNull(error(feedback, R.id.et_contact));
        type(feedback, R.id.et_name, "Asha Rao");
        submit.performClick();
        assertEquals("Please enter contact number", error(feedback, R.id.et_contact));
        assertNull(error(feedback, R.id.et_message));
        type(feedback, R.id.et_contact, "9876543210");
        submit.performClick();
        assertEquals("Please enter message", error(feedback, R.id.et_message));
        // No dialog appears while any field is invalid.
        assertNull(ShadowDialog.getLatestDialog());

        type(feedback, R.id.et_message, "Charts are handy");
        ((RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(4);
        submit.performClick();
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing());
        // Closing the success dialog also finishes the screen, and only then is the mail Intent
        // the next started activity.
        success.findViewById(R.id.btnWelcome).performClick();
        assertFalse(success.isShowing());
        assertTrue(feedback.isFinishing());

        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertEquals("com.google.android.gm", mail.getPackage());
        assertEquals("info@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Expense Tracker App for Android (v6)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // Only the prefix is compared: fields come in a fixed order separated by blank lines, and
        // device details follow whose text varies.
        assertTrue(body, body.startsWith("Person Name : Asha Rao\n\nPerson Contact Number : 9876543210\n\n"
                + "Message : Charts are handy\n\nRating : 4.0\n\nDevice Information : "));
    }

    @Test
    public void thePrintTestShowsItsButtonOnceThePageLoadsAndPrintsUnderItsJobName() {
        Intent start = new Intent().setComponent(new ComponentName(context, TestActivity.class));
        // A non-null result means the manifest declares the screen.
        assertNotNull(context.getPackageManager().resolveActivity(start, 0));
        TestActivity test = Robolectric.buildActivity(TestActivity.class, start).setup().get();
        WebView page = test.findViewById(R.id.myWebView);
        View print = test.findViewById(R.id.fab);
        // The print button stays hidden until the page has loaded.
        assertEquals(View.GONE, print.getVisibility());
        // Loaded with its encoding named, so no '#' of the style sheet is read as a URL fragment.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("#customers"));

        // Robolectric's WebView loads nothing, so the test calls the registered client's
        // onPageFinished itself to show the button.
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        assertEquals(View.VISIBLE, print.getVisibility());
        print.performClick();
        // The tap reaches the shadow's print method once.
        assertEquals(1, RecordingPrintManager.jobs.size());
        assertEquals("Expense Record Print Test", RecordingPrintManager.jobs.get(0));
    }

    @Test
    public void transactionDetailsOpensWithItsLayout() {
        Intent start = new Intent().setComponent(new ComponentName(context, TransactionDetailsActivity.class));
        // A non-null result means the manifest declares the screen.
        assertNotNull(context.getPackageManager().resolveActivity(start, 0));
        TransactionDetailsActivity details = Robolectric.buildActivity(TransactionDetailsActivity.class, start).setup().get();
        ViewGroup content = details.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof LinearLayout);
        // The content root holds one LinearLayout with no children of its own.
        assertEquals(0, ((LinearLayout) content.getChildAt(0)).getChildCount());
    }
}
