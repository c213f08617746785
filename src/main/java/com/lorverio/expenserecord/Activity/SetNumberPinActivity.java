package com.lorverio.expenserecord.Activity;

import android.support.v7.app.AppCompatActivity;

public class SetNumberPinActivity extends AppCompatActivity {
}
