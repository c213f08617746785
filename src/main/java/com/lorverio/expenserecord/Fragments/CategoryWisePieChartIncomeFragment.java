/*
 * Inflates the income pie chart layout and fills its hellocharts PieChartView with four fixed
 * slices, each tinted with a colour picked at random from a palette of green shades.
 * setListColorData must run before setPieChartData, because colours are drawn from listColorCodes
 * and nextInt throws on an empty palette. Both lists are cleared before being refilled, so
 * repeated onCreateView calls rebuild them instead of adding to them.
 */
package com.lorverio.expenserecord.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorverio.expenserecord.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class CategoryWisePieChartIncomeFragment extends Fragment {
    Context mContext;
    View view;
    PieChartView CategoryWisePieChart;
    /**
     * Slice list kept across view creations and emptied at the start of setPieChartData.
     */
    List<SliceValue> pieData = new ArrayList<>();
    ArrayList<String> listColorCodes = new ArrayList<>();

    public static CategoryWisePieChartIncomeFragment getInstance() {
        CategoryWisePieChartIncomeFragment categoryWisePieChartIncomeFragment = new CategoryWisePieChartIncomeFragment();
        return categoryWisePieChartIncomeFragment;
    }

    public CategoryWisePieChartIncomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_category_wise_pie_chart_income, container, false);

        CategoryWisePieChart = view.findViewById(R.id.CategoryWisePieChart);

        // Must come before setPieChartData so the palette is filled when colours are picked.
        setListColorData();

        setPieChartData();

        return view;
    }

    /**
     * Fills the palette with fourteen shades, so random indices run from 0 to 13.
     */
    private void setListColorData() {

        listColorCodes.clear();
        listColorCodes.add("#AED581");
        listColorCodes.add("#81C784");
        listColorCodes.add("#9CCC65");
        listColorCodes.add("#66BB6A");
        listColorCodes.add("#8BC34A");
        listColorCodes.add("#4CAF50");
        listColorCodes.add("#7CB342");
        listColorCodes.add("#43A047");
        listColorCodes.add("#689F38");
        listColorCodes.add("#388E3C");
        listColorCodes.add("#558B2F");
        listColorCodes.add("#2E7D32");
        listColorCodes.add("#33691E");
        listColorCodes.add("#1B5E20");

    }

    private void setPieChartData() {

        // Each slice picks its colour independently, so two slices can get the same shade.
        Random random=new Random();
        pieData.clear();
        // Slice values 15, 25, 10 and 60 add up to 110, so the 60 slice covers 60/110, about 54.5%
        // of the circle. All four slices carry the same label text.
        pieData.add(new SliceValue(15, Color.parseColor(listColorCodes.get(random.nextInt(listColorCodes.size())))).setLabel("Q1: $10"));
        pieData.add(new SliceValue(25, Color.parseColor(listColorCodes.get(random.nextInt(listColorCodes.size())))).setLabel("Q1: $10"));
        pieData.add(new SliceValue(10, Color.parseColor(listColorCodes.get(random.nextInt(listColorCodes.size())))).setLabel("Q1: $10"));
        pieData.add(new SliceValue(60, Color.parseColor(listColorCodes.get(random.nextInt(listColorCodes.size())))).setLabel("Q1: $10"));

        PieChartData pieChartData = new PieChartData(pieData);
        // Shows each slice's label on the chart at text size 14.
        pieChartData.setHasLabels(true).setValueLabelTextSize(14);
        // Draws a hole in the middle of the pie with a black title of font size 16.
        pieChartData.setHasCenterCircle(true).setCenterText1("Category Wise Income").setCenterText1FontSize(16).setCenterText1Color(Color.parseColor("#000000"));
        // Hands the finished data to the view, replacing whatever it showed before.
        CategoryWisePieChart.setPieChartData(pieChartData);
    }


    /**
     * Keeps a caller-supplied context in mContext, separate from the fragment's attached context.
     */
    public void setContext(Context context) {
        mContext = context;
    }
}
