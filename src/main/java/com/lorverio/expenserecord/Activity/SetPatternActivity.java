package com.lorverio.expenserecord.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverio.expenserecord.R;
import com.lorverio.expenserecord.SettingsPreference;

import java.util.List;

import me.zhanghai.android.patternlock.PatternView;

/**
 * Sets the pattern lock. The user draws a pattern on the 3x3 grid and draws it again to confirm.
 * On a match the pattern is stored with status "2" and the pop-up flag "1", and the success
 * dialog returns to Home or Settings as the "isFrom" extra says. A mismatch starts over.
 */
public class SetPatternActivity extends AppCompatActivity {
    PatternView patternView;
    TextView tvPatternMessage;
    SettingsPreference settingsPreference;
    String isFrom = "";
    /** The first drawing, waiting for its confirmation; null while none is drawn. */
    String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pattern);
        settingsPreference = new SettingsPreference(this);
        if (getIntent().hasExtra("isFrom")) {
            isFrom = getIntent().getStringExtra("isFrom");
        }
        tvPatternMessage = findViewById(R.id.tvPatternMessage);
        patternView = findViewById(R.id.patternView);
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
                String drawn = patternToString(pattern);
                patternView.clearPattern();
                if (firstPattern == null) {
                    firstPattern = drawn;
                    tvPatternMessage.setText("Draw the pattern again to confirm");
                } else if (firstPattern.equals(drawn)) {
                    patternView.setInputEnabled(false);
                    settingsPreference.setPattern(drawn);
                    settingsPreference.setAppAuthenticationMethodsStatus("2");
                    settingsPreference.setAppAuthenticationPopUp("1");
                    ShowSuccessDialog("Application's authentication method is selected as Pattern Lock successfully! . You can change it any time from settings menu.");
                } else {
                    firstPattern = null;
                    tvPatternMessage.setText("Draw an unlock pattern");
                    Toast.makeText(SetPatternActivity.this, "Patterns did not match. Draw your pattern again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** The dots in the order drawn, numbered 1 to 9 row by row, e.g. "14789" for an L. */
    static String patternToString(List<PatternView.Cell> pattern) {
        StringBuilder dots = new StringBuilder();
        for (PatternView.Cell cell : pattern) {
            dots.append(cell.getRow() * 3 + cell.getColumn() + 1);
        }
        return dots.toString();
    }

    /** Its button returns to the screen that opened this one, restarted so it reads the choice. */
    private void ShowSuccessDialog(String msg) {
        final Dialog Success = new Dialog(this);
        Success.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Success.setContentView(R.layout.custom_pop_up_success);
        TextView msg_success = Success.findViewById(R.id.msg_success);
        Button btn_success = Success.findViewById(R.id.btn_success);
        msg_success.setText(msg);
        btn_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Success.cancel();
                Intent intent = new Intent(SetPatternActivity.this, isFrom.equals("Settings") ? SettingsActivity.class : HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
        Success.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Success.setCancelable(false);
        Success.setCanceledOnTouchOutside(false);
        Success.show();
        Success.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }
}
