/*
 * Collects a name, contact number, message and star rating, checks that the three text fields are
 * filled in, then shows a confirmation dialog whose only button builds a plain-text send intent
 * and closes this screen. The device name, OS string and timestamp are captured once in onCreate
 * and stored in fields. They are read later by the dialog's click listener, so the timestamp in
 * the message marks when the screen opened, not when feedback was sent. The typed values are
 * copied into final locals at submit time for the same listener.
 */
package com.lorverio.expenserecord.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;

import com.lorverio.expenserecord.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {

    TextInputEditText eTName, eTContactNumber,eTMessage;
    Button btnSubmit;
    RatingBar ratingbar;
    int versionCode = 6;
    String versionName = "1.5";
    /**
     * Derived at field initialisation from versionCode, so 6 becomes "6" and the mail subject ends
     * in "(v6)".
     */
    String VersionCode = String.valueOf(versionCode);
    String DeviceInfo,AndroidOsInfo,CurrentDateTime;
    android.support.v7.widget.Toolbar toolbar;
    Dialog FeedbackDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Feedback");
        setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ratingbar = findViewById(R.id.ratingBar);

        // These three run only here, so reopening the screen is the only way to refresh them.
        DeviceInfo = getDeviceName();
        AndroidOsInfo = getAndroidVersion();
        CurrentDateTime = getcurrentDateTime();

        eTName = findViewById(R.id.et_name);
        eTContactNumber = findViewById(R.id.et_contact);
        eTMessage = findViewById(R.id.et_message);
        btnSubmit = findViewById(R.id.btnFeedback);
        // Only the submit button is registered with this activity as listener, which is why
        // onClick switches on that single id.
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        switch (id){
            case R.id.btnFeedback:

                // Declared final so the anonymous dialog listener below can still read them after
                // this method returns.
                final String Name = eTName.getText().toString().trim();
                final String ContactNo = eTContactNumber.getText().toString().trim();
                final String Message = eTMessage.getText().toString().trim();

                // matches("") on trimmed text is true only for an empty string, so whitespace-only
                // input also counts as missing. The else-if chain flags just the first empty field
                // per tap, in the order name, contact, message.
                if(eTName.getText().toString().trim().matches("")){
                    eTName.setError("Please enter name");
                }

                else if(eTContactNumber.getText().toString().trim().matches("")){
                    eTContactNumber.setError("Please enter contact number");
                }

                else if(eTMessage.getText().toString().trim().matches("")){
                    eTMessage.setError("Please enter message");
                }
                else {

                    // A new dialog is built on every valid tap and replaces the field's previous
                    // reference.
                    FeedbackDialog = new Dialog(this);

                    FeedbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    FeedbackDialog.setContentView(R.layout.feedback_success);

                    Button btnWelcome = FeedbackDialog.findViewById(R.id.btnWelcome);
                    btnWelcome.setEnabled(true);
                    btnWelcome.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Cancels the dialog first, then reads the rating at the moment of
                            // this tap rather than at submit time.
                            FeedbackDialog.cancel();

                            // getRating returns a float, so four stars give "4.0" and three and a
                            // half give "3.5".
                            String rating = String.valueOf(ratingbar.getRating());
                            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                            emailIntent.setType("text/plain");

                            // set the recipient
                            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] {"info@mail.example"});

                            // set the subject
                            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Expense Tracker App for Android ("+"v"+VersionCode+")");

                            // Each labelled value is separated by a blank line, ending with the
                            // timestamp captured in onCreate.
                            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                                    "Person Name : " + Name + "\n" + "\n" +
                                            "Person Contact Number : " + ContactNo + "\n" + "\n" +
                                            "Message : " + Message + "\n" + "\n" +
                                            "Rating : " + rating + "\n" + "\n" +
                                            "Device Information : " + DeviceInfo + "\n" + "\n" +
                                            "Android Os/Sdk/Version information : " + AndroidOsInfo + "\n" + "\n" +
                                            "Date & Time : " + CurrentDateTime);

                            // sending this email intent to Gmail
                            emailIntent.setPackage("com.google.android.gm");

                            finish();
                            // launching email activity
                            startActivity(emailIntent);

                        }
                    });

                    // With back-press and outside touches disabled, the button is the only way to
                    // leave the dialog.
                    FeedbackDialog.setCancelable(false);
                    FeedbackDialog.setCanceledOnTouchOutside(false);
                    // A transparent window background lets the rounded or styled shape of the
                    // dialog layout show without the default frame.
                    FeedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    FeedbackDialog.show();
                    // Applied after show() so the window exists; width fills the screen and height
                    // wraps the content.
                    FeedbackDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                break;
        }
    }

    /**
     * If the model already begins with the manufacturer (ignoring case) only the model is used,
     * avoiding a repeat. For example, manufacturer "maker" with model "Z9" gives "Maker Z9", while
     * model "maker Z9" gives just "Maker Z9".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Returns "" for null or empty input and upper-cases only the first character, leaving the
     * rest untouched.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Maps SDK_INT to a release name, with maintenance releases sharing their base name. Any level
     * not listed gives "Unknown Os". The result joins name, level and release string, e.g. level
     * 24 with release "7.0" gives "Nougat/24/7.0".
     */
    public String getAndroidVersion() {
        String AndroidVersion = Build.VERSION.RELEASE;
        int AndroidVersionCode = Build.VERSION.SDK_INT;

        String os = null;

        switch(AndroidVersionCode) {
            case Build.VERSION_CODES.HONEYCOMB:
                os = "Honeycomb";
                break;
            case Build.VERSION_CODES.HONEYCOMB_MR1:
                os = "Honeycomb";
                break;
            case Build.VERSION_CODES.HONEYCOMB_MR2:
                os = "Honeycomb";
                break;
            case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
                os = "Ice Cream Sandwich";
                break;
            case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
                os = "Ice Cream Sandwich";
                break;
            case Build.VERSION_CODES.JELLY_BEAN:
                os = "Jelly Bean";
                break;
            case Build.VERSION_CODES.JELLY_BEAN_MR1:
                os = "Jelly Bean";
                break;
            case Build.VERSION_CODES.JELLY_BEAN_MR2:
                os = "Jelly Bean";
                break;
            case Build.VERSION_CODES.KITKAT:
                os = "KitKat";
                break;
            case Build.VERSION_CODES.LOLLIPOP:
                os = "Lollipop";
                break;
            case Build.VERSION_CODES.LOLLIPOP_MR1:
                os = "Lollipop";
                break;
            case Build.VERSION_CODES.M:
                os = "Marshmallow";
                break;
            case Build.VERSION_CODES.N:
                os = "Nougat";
                break;
            case Build.VERSION_CODES.N_MR1:
                os = "Nougat";
                break;
            default:
                os = "Unknown Os";
                break;
        }

        return os+"/" + AndroidVersionCode + "/" + AndroidVersion;
    }

    /**
     * Builds a new formatter on each call in the default locale and time zone. The pattern gives
     * day-month-year, then a 12-hour clock (hh) followed by the AM/PM marker (a).
     */
    public static String getcurrentDateTime(){
        SimpleDateFormat formatter;
        Date date = new Date();
        formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
        return formatter.format(date);
    }
}
