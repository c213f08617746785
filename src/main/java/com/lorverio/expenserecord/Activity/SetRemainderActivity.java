package com.lorverio.expenserecord.Activity;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lorverio.expenserecord.AlarmReceiver;
import com.lorverio.expenserecord.R;
import com.lorverio.expenserecord.SettingsPreference;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Reminder screen opened from Home's drawer. The user enters a title and a message and picks a
 * date and a time; Set schedules an alarm whose broadcast reaches AlarmReceiver with the extras
 * "title" and "message", which it shows as a notification.
 */
public class SetRemainderActivity extends AppCompatActivity implements View.OnClickListener {

    TextInputEditText eTTitle, eTMessage, eTDate, eTTime;
    Button btnSetReminder;
    SettingsPreference settingsPreference;
    /**
     * The picked date and time. The fields only show them.
     */
    Calendar reminderCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_remainder);
        settingsPreference = new SettingsPreference(SetRemainderActivity.this);

        eTTitle = findViewById(R.id.et_title);
        eTMessage = findViewById(R.id.et_message);
        eTDate = findViewById(R.id.et_date);
        eTTime = findViewById(R.id.et_time);
        btnSetReminder = findViewById(R.id.btnSetReminder);

        // Date and time come from the pickers only, as on the other screens.
        eTDate.setFocusable(false);
        eTDate.setFocusableInTouchMode(false);
        eTTime.setFocusable(false);
        eTTime.setFocusableInTouchMode(false);

        eTDate.setOnClickListener(this);
        eTTime.setOnClickListener(this);
        btnSetReminder.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_date:
                OpenDatePicker();
                break;
            case R.id.et_time:
                OpenTimePicker();
                break;
            case R.id.btnSetReminder:
                String Title = eTTitle.getText().toString().trim();
                String Message = eTMessage.getText().toString().trim();
                // Only the first empty field gets an error.
                if (Title.matches("")) {
                    eTTitle.setError("Please Enter Title");
                } else if (Message.matches("")) {
                    eTMessage.setError("Please Enter Message");
                } else if (eTDate.getText().toString().trim().matches("")) {
                    eTDate.setError("Please Select Date");
                } else if (eTTime.getText().toString().trim().matches("")) {
                    eTTime.setError("Please Select Time");
                } else {
                    setReminder(Title, Message);
                }
                break;
        }
    }

    private void setReminder(String title, String message) {
        Intent intent = new Intent(SetRemainderActivity.this, AlarmReceiver.class);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        // A request code of its own for each reminder, so a new one does not replace an earlier
        // one still waiting, or its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(SetRemainderActivity.this, (int) System.currentTimeMillis(), intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, reminderCalendar.getTimeInMillis(), pendingIntent);
        Toast.makeText(this, "Reminder Set Successfully!", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Shows the picked date day first, or month first with the date setting "2".
     */
    private void OpenDatePicker() {
        DatePickerDialog dialog = new DatePickerDialog(this, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                reminderCalendar.set(year, month, dayOfMonth);
                String pattern = settingsPreference.getDate().matches("2") ? "MM/dd/yyyy" : "dd/MM/yyyy";
                eTDate.setText(new SimpleDateFormat(pattern).format(reminderCalendar.getTime()));
                eTDate.setError(null);
            }
        }, reminderCalendar.get(Calendar.YEAR), reminderCalendar.get(Calendar.MONTH), reminderCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private void OpenTimePicker() {
        TimePickerDialog dialog = new TimePickerDialog(this, R.style.datepicker, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                reminderCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                reminderCalendar.set(Calendar.MINUTE, minute);
                reminderCalendar.set(Calendar.SECOND, 0);
                reminderCalendar.set(Calendar.MILLISECOND, 0);
                eTTime.setText(new SimpleDateFormat("HH:mm").format(reminderCalendar.getTime()));
                eTTime.setError(null);
            }
        }, reminderCalendar.get(Calendar.HOUR_OF_DAY), reminderCalendar.get(Calendar.MINUTE), true);
        dialog.show();
    }
}
