package com.lorverio.expenserecord.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.lorverio.expenserecord.Adapter.CategoryWisePieChartPageAdapter;
import com.lorverio.expenserecord.R;

/**
 * Pie chart screen opened by ChartsFilterActivity. Two tabs page between the income and expense
 * charts of CategoryWisePieChartPageAdapter.
 */
public class CategoryWisePieChartActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    CategoryWisePieChartPageAdapter categoryWisePieChartPageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_wise_pie_chart);

        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("Income"));
        tabLayout.addTab(tabLayout.newTab().setText("Expense"));

        viewPager = findViewById(R.id.viewPager);
        // One page per tab; the adapter has pages for positions 0 and 1 only.
        categoryWisePieChartPageAdapter = new CategoryWisePieChartPageAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), CategoryWisePieChartActivity.this);
        viewPager.setAdapter(categoryWisePieChartPageAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    /**
     * The filter screen started this one in a cleared task, so back opens it again for the pie
     * chart (ChartType "1"), as the filter screen's own back reopens the chart type screen.
     */
    @Override
    public void onBackPressed() {
        Intent intentFilter = new Intent(CategoryWisePieChartActivity.this, ChartsFilterActivity.class);
        intentFilter.putExtra("ChartType", "1");
        intentFilter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(intentFilter);
    }
}
