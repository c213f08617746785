/*
 * Supplies a tab pager with two pie chart pages, income at position 0 and expense at position 1.
 * Each page is handed the stored context before it is returned. The page count is the tabCount the
 * caller passes in.
 */
package com.lorverio.expenserecord.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorverio.expenserecord.Fragments.CategoryWisePieChartExpenseFragment;
import com.lorverio.expenserecord.Fragments.CategoryWisePieChartIncomeFragment;

public class CategoryWisePieChartPageAdapter extends FragmentStatePagerAdapter
{
    int tabCount;
    Context mContext;

    public CategoryWisePieChartPageAdapter(FragmentManager fm,int tabCount,Context mContext)
    {
        super(fm);
        this.tabCount = tabCount;
        this.mContext = mContext;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Only positions 0 and 1 build a page, and every other position returns null, so the
        // tabCount given must stay within 2.
        switch (position)
        {
            case 0:
                CategoryWisePieChartIncomeFragment categoryWisePieChartIncomeFragment = CategoryWisePieChartIncomeFragment.getInstance();
                categoryWisePieChartIncomeFragment.setContext(mContext);
                return categoryWisePieChartIncomeFragment;
            case 1:
                CategoryWisePieChartExpenseFragment categoryWisePieChartExpenseFragment = CategoryWisePieChartExpenseFragment.getInstance();
                categoryWisePieChartExpenseFragment.setContext(mContext);
                return categoryWisePieChartExpenseFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount()
    {
        return tabCount;
    }
}
