/*
 * Fragment that only inflates the expense pie chart layout and returns it. It adds no chart data,
 * unlike the income fragment.
 */
package com.lorverio.expenserecord.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorverio.expenserecord.R;

public class CategoryWisePieChartExpenseFragment extends Fragment {
    Context mContext;
    View view;
    /**
     * Returns a new instance with no arguments bundle; callers pass a context separately through
     * setContext.
     */
    public static CategoryWisePieChartExpenseFragment getInstance() {
        CategoryWisePieChartExpenseFragment categoryWisePieChartExpenseFragment = new CategoryWisePieChartExpenseFragment();
        return categoryWisePieChartExpenseFragment;
    }

    public CategoryWisePieChartExpenseFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_category_wise_pie_chart_expense, container, false);

        return view;
    }

    /**
     * Keeps a caller-supplied context in mContext, separate from the context the fragment gets
     * when it is attached.
     */
    public void setContext(Context context) {
        mContext = context;
    }

}
