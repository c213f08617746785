/*
 * Runs the app-lock screens under Robolectric: a lock is chosen in Home's first-run dialog or in
 * Settings, set up on its own screen, checked in the preferences, and then required by
 * SplashActivity at the next launch. Helpers drive the real views with clicks, text and touch
 * events, idle the main looper so posted work runs, and set the shadow fingerprint manager and
 * keyguard to the device each case needs. Started activities are read one by one from each
 * screen's shadow, and a fingerprint prompt counts as listening while the shadow holds a pending
 * callback.
 */
package com.lorverio.expenserecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorverio.expenserecord.Activity.HomeActivity;
import com.lorverio.expenserecord.Activity.SetNumberPinActivity;
import com.lorverio.expenserecord.Activity.SetPatternActivity;
import com.lorverio.expenserecord.Activity.SettingsActivity;
import com.lorverio.expenserecord.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import me.zhanghai.android.patternlock.PatternView;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the test application, so a test can preset what the screens read and check what
     * they store.
     */
    private final SettingsPreference prefs = new SettingsPreference(app);

    /** The earlier first-run choices are made, so Home opens with the lock chooser alone. */
    private HomeActivity homeWithLockChooser() {
        prefs.setCurrencyPopup("1");
        prefs.setBalancePopup("1");
        prefs.setDatePopup("1");
        // With no lock set the splash opens Home at once, so its started intent is the one Home is
        // built from.
        Intent home = shadowOf(launch()).getNextStartedActivity();
        // setup() runs Home through create, start and resume, which brings up the lock chooser
        // dialog.
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    private SplashActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling runs what the click posted, such as a dialog being shown, before the test checks
        // it.
        ShadowLooper.idleMainLooper();
    }

    /** Drags a finger over the dots, numbered 1 to 9 row by row, and lifts it. */
    private static void draw(PatternView grid, int... dots) {
        // Side of one of the 3x3 cells, from the grid's width less its side padding.
        float cell = (grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Dot 8, for example, is column (8-1)%3 = 1 and row (8-1)/3 = 2, so it is touched at
            // 1.5 and 2.5 cells in from the padding.
            float x = grid.getPaddingLeft() + ((dots[i] - 1) % 3 + 0.5f) * cell;
            float y = grid.getPaddingTop() + ((dots[i] - 1) / 3 + 0.5f) * cell;
            // The first dot is the finger going down and every later one a move, each a
            // millisecond after the last.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == dots.length - 1) {
                // Lifting at the last dot ends the drawing, which is when the grid reports the
                // whole pattern.
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static void enterPin(Activity screen, String pin, int button) {
        ((EditText) screen.findViewById(R.id.etPin)).setText(pin);
        screen.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void assertStarted(Class<?> expected, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Each call takes the next started intent off the shadow's record, so a second call sees
        // the one after it.
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    /**
     * Sets the four things the fingerprint choice depends on: a sensor, the USE_FINGERPRINT
     * permission, a secure lock screen and the number of enrolled prints.
     */
    private void device(boolean hardware, boolean permission, boolean secure, int prints) {
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(hardware);
        sensor.setDefaultFingerprints(prints);
        ((ShadowKeyguardManager) Shadow.extract(app.getSystemService(KeyguardManager.class))).setIsKeyguardSecure(secure);
        if (permission) {
            shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.USE_FINGERPRINT);
        }
    }

    private static FingerprintManager.AuthenticationCallback listeningCallback() {
        // The shadow keeps the callback of the authenticate call that is listening; the tests
        // treat null as no prompt listening.
        return ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback");
    }

    @Test
    public void patternSetFromHomeIsStoredAndUnlocksTheNextStart() {
        HomeActivity home = homeWithLockChooser();
        click(ShadowDialog.getLatestDialog(), R.id.llPatternLock);
        // Choosing the pattern opens its set-up screen, told it came from Home.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("Home", intent.getStringExtra("isFrom"));
        SetPatternActivity set = Robolectric.buildActivity(SetPatternActivity.class, intent).setup().get();
        PatternView grid = set.findViewById(R.id.patternView);

        // An L down the left side and along the bottom, stored as "14789".
        draw(grid, 1, 4, 7, 8, 9);
        assertEquals("Draw the pattern again to confirm", text(set, R.id.tvPatternMessage));
        draw(grid, 1, 4, 7, 8, 9);
        assertEquals("14789", prefs.getPattern());
        assertEquals("2", prefs.getAppAuthenticationMethodsStatus());
        assertEquals("1", prefs.getAppAuthPopUp());
        click(ShadowDialog.getLatestDialog(), R.id.btn_success);
        // Because isFrom is "Home", the success button returns to Home.
        assertStarted(HomeActivity.class, set);

        // A new launch now finds status "2" and asks for the pattern instead of opening Home.
        SplashActivity splash = launch();
        assertEquals("Draw your pattern to unlock", text(splash, R.id.paraLabel));
        draw(splash.findViewById(R.id.patternView), 1, 4, 7, 8, 9);
        assertStarted(HomeActivity.class, splash);
    }

    @Test
    public void pinSetFromSettingsIsShownThereAndUnlocksTheNextStart() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // With no lock stored, Settings shows its no-lock row.
        assertTrue(shown(settings, R.id.ll_no_lock));
        settings.findViewById(R.id.ll_app_authentication).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.llNumberPinLock);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals("Settings", intent.getStringExtra("isFrom"));
        SetNumberPinActivity set = Robolectric.buildActivity(SetNumberPinActivity.class, intent).setup().get();

        enterPin(set, "4321", R.id.btnPinContinue);
        assertEquals("Enter the PIN again to confirm", text(set, R.id.tvPinMessage));
        enterPin(set, "4321", R.id.btnPinContinue);
        assertEquals("4321", prefs.getPin());
        assertEquals("3", prefs.getAppAuthenticationMethodsStatus());
        assertEquals("1", prefs.getAppAuthPopUp());
        click(ShadowDialog.getLatestDialog(), R.id.btn_success);
        Intent back = shadowOf(set).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), back.getComponent().getClassName());
        // Settings rebuilt from the returned intent must show the PIN row and hide the other
        // three.
        settings = Robolectric.buildActivity(SettingsActivity.class, back).setup().get();
        assertTrue(shown(settings, R.id.ll_pin_lock));
        assertTrue(!shown(settings, R.id.ll_no_lock) && !shown(settings, R.id.ll_pattern_lock)
                && !shown(settings, R.id.ll_fingerprint_lock));

        SplashActivity splash = launch();
        assertEquals("Enter your PIN to unlock", text(splash, R.id.paraLabel));
        enterPin(splash, "4321", R.id.btnPinUnlock);
        assertStarted(HomeActivity.class, splash);
    }

    @Test
    public void fingerprintChosenInHomeUnlocksTheNextStartWithARecognisedPrint() {
        // A device that passes every check, with one enrolled print.
        device(true, true, true, 1);
        homeWithLockChooser();
        click(ShadowDialog.getLatestDialog(), R.id.llFingerprintLock);
        // Fingerprint has no set-up screen: the click itself stores status "1" and shows the
        // success dialog.
        assertEquals("1", prefs.getAppAuthenticationMethodsStatus());
        assertEquals("1", prefs.getAppAuthPopUp());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_success)).getText().toString().contains("Fingerprint Lock"));

        SplashActivity splash = launch();
        assertTrue(shown(splash, R.id.iVFingerprint));
        assertEquals("Touch the fingerprint sensor", text(splash, R.id.paraLabel));
        ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(FingerprintManager.class))).authenticationSucceeds();
        ShadowLooper.idleMainLooper();
        // On success the tick replaces the label and sensor icon before Home is started.
        assertTrue(shown(splash, R.id.chkViewFingerPrintLock));
        assertTrue(!shown(splash, R.id.paraLabel) && !shown(splash, R.id.iVFingerprint));
        assertStarted(HomeActivity.class, splash);
    }

    @Test
    public void settingsRefusesFingerprintUntilEveryCheckPassesThenShowsItsRow() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.ll_app_authentication).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        String[] refusals = {"Fingerprint Scanner not detected in Device!",
                "Permission not granted to use Fingerprint Scanner",
                "Add Lock to your Phone in Settings",
                "You should add atleast 1 Fingerprint to use this Feature"};
        // passing counts the checks that pass, in the order sensor, permission, secure lock,
        // enrolled prints; each round expects the refusal of the first failing one, e.g. passing =
        // 2 gives "Add Lock to your Phone in Settings", and the chooser stays open.
        for (int passing = 0; passing < 4; passing++) {
            device(passing > 0, passing > 1, passing > 2, 0);
            click(chooser, R.id.llFingerprintLock);
            assertEquals(refusals[passing], ShadowToast.getTextOfLatestToast());
            assertTrue(chooser.isShowing());
        }
        // No refusal stores a lock, so the status keeps its empty default.
        assertEquals("", prefs.getAppAuthenticationMethodsStatus());

        device(true, true, true, 1);
        click(chooser, R.id.llFingerprintLock);
        assertEquals("1", prefs.getAppAuthenticationMethodsStatus());
        click(ShadowDialog.getLatestDialog(), R.id.btn_success);
        Intent again = shadowOf(settings).getNextStartedActivity();
        settings = Robolectric.buildActivity(SettingsActivity.class, again).setup().get();
        assertTrue(shown(settings, R.id.ll_fingerprint_lock) && !shown(settings, R.id.ll_no_lock));
    }

    /** A device with no fingerprint service at all is told so, in Settings and in Home. */
    @Test
    public void withoutAFingerprintServiceTheChooserSaysNoScannerIsDetected() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((ShadowContextImpl) Shadow.extract(settings.getBaseContext())).removeSystemService(Context.FINGERPRINT_SERVICE);
        settings.findViewById(R.id.ll_app_authentication).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        click(chooser, R.id.llFingerprintLock);
        assertEquals("Fingerprint Scanner not detected in Device!", ShadowToast.getTextOfLatestToast());
        assertTrue(chooser.isShowing());

        HomeActivity home = homeWithLockChooser();
        ((ShadowContextImpl) Shadow.extract(home.getBaseContext())).removeSystemService(Context.FINGERPRINT_SERVICE);
        chooser = ShadowDialog.getLatestDialog();
        click(chooser, R.id.llFingerprintLock);
        assertEquals("Fingerprint Scanner not detected in Device!", ShadowToast.getTextOfLatestToast());
        assertTrue(chooser.isShowing());
        // Neither refused click stores a lock.
        assertEquals("", prefs.getAppAuthenticationMethodsStatus());
    }

    /** A splash left while it listens, or while it waits out a lock-out, stops both. */
    @Test
    public void leavingTheSplashStopsTheFingerprintPromptAndItsLockOutWait() {
        device(true, true, true, 1);
        prefs.setAppAuthenticationMethodsStatus("1");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Status "1" makes the splash start listening as soon as it is created.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        assertNotNull(listeningCallback());
        // Destroying the splash must cancel the prompt, leaving no pending callback.
        splash.pause().stop().destroy();
        assertNull(listeningCallback());

        splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        // A lock-out error starts the 30-second wait, and the screen is destroyed inside it.
        listeningCallback().onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "Too many attempts.");
        splash.pause().stop().destroy();
        // Running past the end of the wait must not start a new prompt for the destroyed screen.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertNull(listeningCallback());
    }

    @Test
    public void mismatchedPatternOrPinIsRefusedAndAskedAgain() {
        SetPatternActivity pattern = Robolectric.buildActivity(SetPatternActivity.class,
                new Intent(app, SetPatternActivity.class).putExtra("isFrom", "Settings")).setup().get();
        PatternView grid = pattern.findViewById(R.id.patternView);
        draw(grid, 1, 2, 3, 5);
        // 1,2,3,5 then 1,2,3,6 differ at the last dot, so nothing is stored.
        draw(grid, 1, 2, 3, 6);
        assertEquals("Patterns did not match. Draw your pattern again", ShadowToast.getTextOfLatestToast());
        assertEquals("Draw an unlock pattern", text(pattern, R.id.tvPatternMessage));
        assertEquals("", prefs.getPattern());
        assertEquals("", prefs.getAppAuthenticationMethodsStatus());
        // After the mismatch both drawings are needed again before "1236" is stored.
        draw(grid, 1, 2, 3, 6);
        draw(grid, 1, 2, 3, 6);
        assertEquals("1236", prefs.getPattern());
        click(ShadowDialog.getLatestDialog(), R.id.btn_success);
        assertStarted(SettingsActivity.class, pattern);

        SetNumberPinActivity pin = Robolectric.buildActivity(SetNumberPinActivity.class,
                new Intent(app, SetNumberPinActivity.class).putExtra("isFrom", "Home")).setup().get();
        // An empty PIN is refused and does not count as the first entry.
        enterPin(pin, "", R.id.btnPinContinue);
        assertEquals("Please enter a PIN", ShadowToast.getTextOfLatestToast());
        enterPin(pin, "1234", R.id.btnPinContinue);
        enterPin(pin, "1243", R.id.btnPinContinue);
        assertEquals("PINs did not match. Enter your PIN again", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter a number PIN", text(pin, R.id.tvPinMessage));
        assertEquals("", prefs.getPin());
        // The status is still "2" from the pattern set earlier in this test, as the mismatch
        // stores nothing.
        assertEquals("2", prefs.getAppAuthenticationMethodsStatus());
        enterPin(pin, "1243", R.id.btnPinContinue);
        enterPin(pin, "1243", R.id.btnPinContinue);
        assertEquals("1243", prefs.getPin());
        assertEquals("3", prefs.getAppAuthenticationMethodsStatus());
    }

    @Test
    public void wrongPatternOrPinAtStartKeepsTheAppLocked() {
        prefs.setPattern("14789");
        prefs.setPin("4321");
        prefs.setAppAuthenticationMethodsStatus("2");
        SplashActivity splash = launch();
        // Dots 1,2,3 give "123", not the stored "14789".
        draw(splash.findViewById(R.id.patternView), 1, 2, 3);
        assertEquals("Wrong pattern. Try again", ShadowToast.getTextOfLatestToast());
        // A wrong pattern starts nothing, so the app stays locked.
        assertNull(shadowOf(splash).getNextStartedActivity());
        draw(splash.findViewById(R.id.patternView), 1, 4, 7, 8, 9);
        assertStarted(HomeActivity.class, splash);

        // The PIN stored at the start of this test is the one asked for once status is "3".
        prefs.setAppAuthenticationMethodsStatus("3");
        splash = launch();
        assertTrue(shown(splash, R.id.etPin) && !shown(splash, R.id.patternView));
        enterPin(splash, "1234", R.id.btnPinUnlock);
        assertEquals("Wrong PIN. Try again", ShadowToast.getTextOfLatestToast());
        // A wrong PIN also empties the field for the next try.
        assertEquals("", text(splash, R.id.etPin));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void fingerprintFailureAndLockOutShowTheErrorThenThePromptAgain() {
        device(true, true, true, 1);
        prefs.setAppAuthenticationMethodsStatus("1");
        SplashActivity splash = launch();
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));

        sensor.authenticationFails();
        // A failed touch shows the error label and icon in place of the prompt.
        assertEquals("Fingerprint not recognized. Try again", text(splash, R.id.paraLabel));
        assertTrue(shown(splash, R.id.iVError) && !shown(splash, R.id.iVFingerprint));
        // Within 800 ms the prompt comes back on its own.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        assertEquals("Touch the fingerprint sensor", text(splash, R.id.paraLabel));
        assertTrue(shown(splash, R.id.iVFingerprint) && !shown(splash, R.id.iVError));

        listeningCallback().onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "Too many attempts.");
        assertTrue(text(splash, R.id.paraLabel).startsWith("Too many attempts. Try again after 30 seconds."));
        assertTrue(shown(splash, R.id.iVError));
        // Clearing the callback by hand means the success below can only reach a prompt started
        // again after the wait.
        ReflectionHelpers.setStaticField(ShadowFingerprintManager.class, "pendingCallback", null);
        // At 29 seconds the lock-out message is still up.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertTrue(text(splash, R.id.paraLabel).startsWith("Too many attempts."));
        // The 30th second ends the wait, and SplashActivity shows the prompt and listens again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Touch the fingerprint sensor", text(splash, R.id.paraLabel));
        assertTrue(shown(splash, R.id.iVFingerprint) && !shown(splash, R.id.iVError));
        // Nothing was started during the failure or the lock-out.
        assertNull(shadowOf(splash).getNextStartedActivity());
        sensor.authenticationSucceeds();
        assertStarted(HomeActivity.class, splash);
    }
}
