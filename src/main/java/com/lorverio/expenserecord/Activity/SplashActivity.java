package com.lorverio.expenserecord.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorverio.expenserecord.R;
import com.lorverio.expenserecord.SettingsPreference;

/**
 * The launcher. With no app lock set (method status other than "1", "2" or "3") it opens Home at
 * once, where the first-run set-up begins.
 */
public class SplashActivity extends AppCompatActivity {
    SettingsPreference settingsPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        settingsPreference = new SettingsPreference(this);
        String status = settingsPreference.getAppAuthenticationMethodsStatus();
        if (!status.matches("[123]")) {
            NavigateToWelcomeScreenWithLessTime();
        }
    }

    /** Opens Home and leaves the splash out of the back stack. */
    public void NavigateToWelcomeScreenWithLessTime() {
        startActivity(new Intent(SplashActivity.this, HomeActivity.class));
        finish();
    }

    public void ShowFingerPrintLockLayout() {
    }
}
