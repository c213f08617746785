/*
 * Shows three cards for picking a chart type and opens the filter screen with the type passed as a
 * code: "1" for the pie card, "2" for the bar card and "3" for the line card. ChartsFilterActivity
 * reads the code from the "ChartType" extra. Each launch clears the task and finishes this screen,
 * so back from the filter screen depends on that screen starting this one again. Back from here
 * goes to HomeActivity in the same way.
 */
package com.lorverio.expenserecord.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lorverio.expenserecord.R;

public class ChartsTypeActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    CardView cVPieChart, cVBarChart, cVLineChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charts_type);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Choose Chart Type");
        setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cVPieChart = findViewById(R.id.cVPieChart);
        cVBarChart = findViewById(R.id.cVBarChart);
        cVLineChart = findViewById(R.id.cVLineChart);
        cVPieChart.setOnClickListener(this);
        cVBarChart.setOnClickListener(this);
        cVLineChart.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the three cards registered in onCreate send clicks here.
        switch (view.getId()) {
            case R.id.cVPieChart:
                Intent intentPieChart = new Intent(ChartsTypeActivity.this, ChartsFilterActivity.class);
                // The code is a string that the filter screen compares with equals, so it must
                // stay "1" as text.
                intentPieChart.putExtra("ChartType", "1");
                intentPieChart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentPieChart);
                finish();
                break;
            case R.id.cVBarChart:
                Intent intentBarChart = new Intent(ChartsTypeActivity.this, ChartsFilterActivity.class);
                intentBarChart.putExtra("ChartType", "2");
                intentBarChart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentBarChart);
                finish();
                break;
            case R.id.cVLineChart:
                Intent intentLineChart = new Intent(ChartsTypeActivity.this, ChartsFilterActivity.class);
                intentLineChart.putExtra("ChartType", "3");
                intentLineChart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentLineChart);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intentHome = new Intent(ChartsTypeActivity.this, HomeActivity.class);
        intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(intentHome);
    }
}
