/*
 * Shows four report types as cards and opens the matching report screen when one is tapped. Each
 * card and the back action start their target with flags that clear the task, and then finish this
 * menu, so it is not left underneath. Back leads to HomeActivity.
 */
package com.lorverio.expenserecord.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lorverio.expenserecord.R;

public class ReportsTypeActivity extends AppCompatActivity implements View.OnClickListener{
    
    Toolbar toolbar;

    /**
     * Each card's id is matched in onClick to choose which report screen opens.
     */
    CardView cVTransactionWise,cVCategoryWise,cVPaymentMethodWise,cVWalletWise;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports_type);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Choose Reports Type");
        setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The toolbar's back arrow goes through onBackPressed, so it leads to the same place as
        // the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        cVTransactionWise = findViewById(R.id.cVTransactionWise);
        cVCategoryWise = findViewById(R.id.cVCategoryWise);
        cVPaymentMethodWise = findViewById(R.id.cVPaymentMethodWise);
        cVWalletWise = findViewById(R.id.cVWalletWise);

        cVTransactionWise.setOnClickListener(this);
        cVCategoryWise.setOnClickListener(this);
        cVPaymentMethodWise.setOnClickListener(this);
        cVWalletWise.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Each case starts one report activity in a cleared task and finishes this menu; a click
        // from any other view does nothing.
        switch (view.getId()){
            case R.id.cVCategoryWise:
                Intent CategoryIntent = new Intent(ReportsTypeActivity.this,CategoryWiseReportsActivity.class);
                CategoryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(CategoryIntent);
                finish();
                break;
            case R.id.cVPaymentMethodWise:
                Intent PaymentIntent = new Intent(ReportsTypeActivity.this,PaymentMethodWiseReportsActivity.class);
                PaymentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(PaymentIntent);
                finish();
                break;
            case R.id.cVTransactionWise:
                Intent TransactionIntent = new Intent(ReportsTypeActivity.this,TransactionWiseReportsActivity.class);
                TransactionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(TransactionIntent);
                finish();
                break;
            case R.id.cVWalletWise:
                Intent WalletIntent = new Intent(ReportsTypeActivity.this,WalletWiseReportsActivity.class);
                WalletIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(WalletIntent);
                finish();
                break;
        }

    }

    /**
     * Leaves the menu for HomeActivity. With the clear-task flags, the new screen starts in an
     * emptied task rather than on top of this one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ReportsTypeActivity.this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(intent);
    }
}
