/*
 * Receives fingerprint authentication callbacks and shows each outcome on the views of the hosting
 * activity, which must be a SplashActivity because update() and the timer cast the context to it.
 * startAuth() starts listening, and each callback records ErrCode and then calls update(), which
 * picks the screen state from ErrCode and the success flag. A lockout error starts a 30-second
 * countdown; when it ends, ErrCode is cleared and the activity shows its lock layout again. Other
 * failures show the error for 800 ms and then return to the touch prompt, while success shows a
 * checked CheckView and hands navigation to the activity.
 */
package com.lorverio.expenserecord;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverio.expenserecord.Activity.SplashActivity;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    private Context context;
    /**
     * Last error code from the framework, or 0 for any other outcome; update() and the delayed
     * runnable both read it, so its value when they run decides whether the lockout screen stays.
     */
    int ErrCode = 0;
    /** The listening authentication and the lock-out wait; stopAuth() ends both. */
    private CancellationSignal cancellationSignal;
    /**
     * Null until the first lockout; startTimer() creates a new one each time it is called.
     */
    private CountDownTimer timer;

    public FingerprintHandler(Context mContext) {
        ErrCode = 0;
        context = mContext;
    }

    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {

        // Created per call and kept in a field, so stopAuth() can cancel this authentication.
        cancellationSignal = new CancellationSignal();

        // No cancellation check is made here: a later startAuth() replaces the field, so
        // stopAuth() only reaches the newest signal.
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    /** Called when the splash screen is destroyed: the sensor stops listening, the wait ends. */
    public void stopAuth() {
        if (cancellationSignal != null) cancellationSignal.cancel();
        if (timer != null) timer.cancel();
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Stored before update() so the lockout check there sees this error's code.
        ErrCode = errMsgId;
        update("" + errString, false);
    }

    @Override
    public void onAuthenticationFailed() {
        // Cleared so that a lockout code left from an earlier error does not send this retry down
        // the lockout branch.
        ErrCode = 0;
        update("Fingerprint not recognized. Try again", false);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        ErrCode = 0;
        update("Fingerprint not recognized. Try again", false);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        ErrCode = 0;
        update("You can now access the app.", true);
    }

    /**
     * Views are looked up on every call, so the context must be an Activity whose current layout
     * contains all four ids.
     */
    private void update(String message, boolean success) {

        final TextView paraLabel = ((Activity) context).findViewById(R.id.paraLabel);
        final ImageView iVFingerprint = ((Activity) context).findViewById(R.id.iVFingerprint);
        final ImageView iVError = ((Activity) context).findViewById(R.id.iVError);
        final CheckView chkViewFingerPrintLock = ((Activity) context).findViewById(R.id.chkViewFingerPrintLock);

        if (!success) {

            // 7 and 9: sensor locked out after too many attempts
            if (ErrCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT || ErrCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                // The 30-second countdown matches the wait stated in the message below.
                startTimer();
                paraLabel.setText("Too many attempts. Try again after 30 seconds.\nIf the fingerprint sensor isn't working, disable it in the phone's settings.");
                iVError.setVisibility(View.VISIBLE);
                iVFingerprint.setVisibility(View.GONE);
                chkViewFingerPrintLock.setVisibility(View.GONE);
                paraLabel.setTextColor(Color.parseColor("#ffff4444"));
            } else {

                paraLabel.setText(message);
                iVError.setVisibility(View.VISIBLE);
                iVFingerprint.setVisibility(View.GONE);
                chkViewFingerPrintLock.setVisibility(View.GONE);
                paraLabel.setTextColor(Color.parseColor("#ffff4444"));

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // ErrCode is read when the runnable runs, 800 ms later; if a lockout
                        // arrived in the meantime, the empty branch leaves the lockout screen in
                        // place.
                        if (ErrCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT || ErrCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                        } else {
                            iVError.setVisibility(View.GONE);
                            iVFingerprint.setVisibility(View.VISIBLE);
                            chkViewFingerPrintLock.setVisibility(View.GONE);
                            paraLabel.setText("Touch the fingerprint sensor");
                            paraLabel.setTextColor(Color.parseColor("#666666"));
                        }
                    }
                }, 800);
            }


        } else {

            // Success hides the label, the error and the fingerprint icons, and shows only the
            // checked CheckView.
            paraLabel.setVisibility(View.GONE);
            iVError.setVisibility(View.GONE);
            iVFingerprint.setVisibility(View.GONE);
            chkViewFingerPrintLock.setVisibility(View.VISIBLE);
            chkViewFingerPrintLock.check();

            ((SplashActivity) context).NavigateToWelcomeScreenWithLessTime();

        }

    }

    private void startTimer() {
        // Runs for 30000 ms with 1000 ms ticks; onTick does nothing, so only onFinish matters.
        timer = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // Cleared so that any delayed runnable still pending after the lockout restores
                // the prompt normally.
                ErrCode = 0;
                ((SplashActivity) context).ShowFingerPrintLockLayout();
            }

        }.start();
    }
}
