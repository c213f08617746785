/*
 * Shows the transaction-details layout and adds no behavior beyond standard activity setup.
 */
package com.lorverio.expenserecord.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorverio.expenserecord.R;

public class TransactionDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_details);
    }
}
