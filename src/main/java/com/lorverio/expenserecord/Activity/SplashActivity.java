package com.lorverio.expenserecord.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverio.expenserecord.CheckView;
import com.lorverio.expenserecord.FingerprintHandler;
import com.lorverio.expenserecord.R;
import com.lorverio.expenserecord.SettingsPreference;

import java.util.List;

import me.zhanghai.android.patternlock.PatternView;

/**
 * The launcher. With no app lock set (method status other than "1", "2" or "3") it opens Home at
 * once, where the first-run set-up begins. "1" asks for a fingerprint, "2" for the stored pattern
 * and "3" for the stored PIN; Home opens only when the lock is passed.
 */
public class SplashActivity extends AppCompatActivity {
    SettingsPreference settingsPreference;
    TextView paraLabel;
    ImageView iVFingerprint, iVError;
    CheckView chkViewFingerPrintLock;
    PatternView patternView;
    LinearLayout llPinUnlock;
    EditText etPin;
    Button btnPinUnlock;
    FingerprintManager fingerprintManager;
    FingerprintHandler fingerprintHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        settingsPreference = new SettingsPreference(this);
        paraLabel = findViewById(R.id.paraLabel);
        iVFingerprint = findViewById(R.id.iVFingerprint);
        iVError = findViewById(R.id.iVError);
        chkViewFingerPrintLock = findViewById(R.id.chkViewFingerPrintLock);
        patternView = findViewById(R.id.patternView);
        llPinUnlock = findViewById(R.id.llPinUnlock);
        etPin = findViewById(R.id.etPin);
        btnPinUnlock = findViewById(R.id.btnPinUnlock);
        String status = settingsPreference.getAppAuthenticationMethodsStatus();
        if (status.equals("1") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            fingerprintHandler = new FingerprintHandler(this);
            ShowFingerPrintLockLayout();
        } else if (status.equals("2")) {
            ShowPatternLockLayout();
        } else if (status.equals("3")) {
            ShowPinLockLayout();
        } else {
            NavigateToWelcomeScreenWithLessTime();
        }
    }

    /** A prompt or lock-out wait still running must not outlive this screen. */
    @Override
    protected void onDestroy() {
        if (fingerprintHandler != null) fingerprintHandler.stopAuth();
        super.onDestroy();
    }

    /** Opens Home and leaves the splash out of the back stack. */
    public void NavigateToWelcomeScreenWithLessTime() {
        startActivity(new Intent(SplashActivity.this, HomeActivity.class));
        finish();
    }

    /**
     * Shows the fingerprint prompt and listens for a finger. Also called by FingerprintHandler
     * when the 30-second lock-out ends, as the sensor stops listening after a lock-out.
     */
    public void ShowFingerPrintLockLayout() {
        paraLabel.setVisibility(View.VISIBLE);
        paraLabel.setText("Touch the fingerprint sensor");
        paraLabel.setTextColor(Color.parseColor("#666666"));
        iVFingerprint.setVisibility(View.VISIBLE);
        iVError.setVisibility(View.GONE);
        chkViewFingerPrintLock.setVisibility(View.GONE);
        fingerprintHandler.startAuth(fingerprintManager, null);
    }

    /** Asks for the stored pattern; a wrong one is cleared and asked again. */
    private void ShowPatternLockLayout() {
        paraLabel.setText("Draw your pattern to unlock");
        patternView.setVisibility(View.VISIBLE);
        patternView.setOnPatternListener(new PatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List<PatternView.Cell> pattern) {
            }

            @Override
            public void onPatternDetected(List<PatternView.Cell> pattern) {
                String drawn = SetPatternActivity.patternToString(pattern);
                patternView.clearPattern();
                if (drawn.equals(settingsPreference.getPattern())) {
                    NavigateToWelcomeScreenWithLessTime();
                } else {
                    Toast.makeText(SplashActivity.this, "Wrong pattern. Try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Asks for the stored PIN; a wrong one is cleared and asked again. */
    private void ShowPinLockLayout() {
        paraLabel.setText("Enter your PIN to unlock");
        llPinUnlock.setVisibility(View.VISIBLE);
        btnPinUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etPin.getText().toString().equals(settingsPreference.getPin())) {
                    NavigateToWelcomeScreenWithLessTime();
                } else {
                    etPin.setText("");
                    Toast.makeText(SplashActivity.this, "Wrong PIN. Try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
