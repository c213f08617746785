/*
 * Shows the About screen: a toolbar titled "About" whose back arrow acts as the system back key,
 * then the app name from the string resources and the version number kept in CurrencySymbol.
 */
package com.lorverio.expenserecord.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lorverio.expenserecord.CurrencySymbol;
import com.lorverio.expenserecord.R;

/**
 * Shows the app's name and its version, e.g. "v 1.5".
 */
public class AboutUsActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView tvAppName, tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("About");
        setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow goes through onBackPressed, so it leaves this screen the same way the
                // back key does.
                onBackPressed();
            }
        });

        tvAppName = findViewById(R.id.tv_app_name);
        tvVersion = findViewById(R.id.tv_version);
        tvAppName.setText(getString(R.string.app_name));
        // The version is concatenated as it stands, with only the "v " prefix added in front.
        tvVersion.setText("v " + CurrencySymbol.KEY_VERSION_NUMBER);
    }
}
