package com.lorverio.expenserecord.Activity;

import android.support.v7.app.AppCompatActivity;

public class SetRemainderActivity extends AppCompatActivity {
}
