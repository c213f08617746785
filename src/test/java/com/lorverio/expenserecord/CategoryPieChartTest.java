/*
 * Robolectric tests that drive the chart screens through their real views: Home's drawer opens the
 * chart type screen, a card opens the filter, and the filter validates its inputs, queries the
 * database and opens the category pie chart. The @Before method writes three transaction rows (two
 * Salary incomes, one Food expense), and the date choices in each test are set against those rows
 * to hit the match and no-match cases. Helpers build the filter, feed it a category result and set
 * dates through the real date dialog. The pie chart test also checks the income and expense tabs
 * and the back navigation.
 */
package com.lorverio.expenserecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.lorverio.expenserecord.Activity.CategoryWisePieChartActivity;
import com.lorverio.expenserecord.Activity.ChartsFilterActivity;
import com.lorverio.expenserecord.Activity.ChartsTypeActivity;
import com.lorverio.expenserecord.Activity.HomeActivity;
import com.lorverio.expenserecord.Activity.SelectCategoryActivity;
import com.lorverio.expenserecord.DatabaseUtils.DatabaseHandler;
import com.lorverio.expenserecord.Fragments.CategoryWisePieChartExpenseFragment;
import com.lorverio.expenserecord.Fragments.CategoryWisePieChartIncomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

/** Chart type, chart filter and the category pie chart screen. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPieChartTest {

    /**
     * Runs before every test, so each test starts from these three rows.
     */
    @Before
    public void transactions() {
        // Entered straight through DatabaseHandler.addTransaction (the add screens are another branch's).
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // One writable handle is passed to every addTransaction call and closed once after the
        // last insert.
        SQLiteDatabase w = db.getWritableDatabase();
        // The eleventh argument is the income flag: "1" for the two Salary rows, "0" for the Food
        // row. The Salary rows fall on the fifth and twelfth days of the month and the Food row on
        // the fifth, which is what the single-day and range cases below rely on.
        db.addTransaction("500", "Cash", "05/03/2024", "March pay", "", "", "", "Salary", "", "Pocket", "1", "500", w);
        db.addTransaction("120", "Cash", "12/03/2024", "Bonus", "", "", "", "Salary", "", "Pocket", "1", "620", w);
        db.addTransaction("40", "Cash", "05/03/2024", "Lunch", "", "", "", "Food", "", "Pocket", "0", "580", w);
        // Closing the handle here keeps the screens under test from finding it still open.
        w.close();
    }

    /**
     * Stores the date display format the filter uses when it writes picked dates: "1" shows day
     * first and "2" shows month first.
     */
    private static void dateFormat(String format) {
        new SettingsPreference(RuntimeEnvironment.getApplication()).setDate(format);
    }

    /** Home's drawer, Charts, then the pie chart card, with the set-up made and the given date format. */
    private static ChartsFilterActivity pieFilter(String format) {
        // chosen marks every first-run question as answered, so Home starts no set-up screen or
        // dialog that would get in the way of the drawer action.
        HomeSetupTest.chosen("1");
        // This must follow chosen, because chosen writes format "1" and would overwrite the format
        // asked for.
        dateFormat(format);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_charts, 0);
        // Home finishes itself when it opens Charts, so only the next started Intent is left to
        // follow.
        assertTrue(home.isFinishing());
        Intent charts = shadowOf(home).getNextStartedActivity();
        assertEquals(ChartsTypeActivity.class.getName(), charts.getComponent().getClassName());
        ChartsTypeActivity type = Robolectric.buildActivity(ChartsTypeActivity.class, charts).setup().get();
        // The pie card is the first of the three cards and sends ChartType "1" to the filter.
        type.findViewById(R.id.cVPieChart).performClick();
        // The filter is built from the Intent the type screen started, so it receives the
        // ChartType extra.
        return Robolectric.buildActivity(ChartsFilterActivity.class, shadowOf(type).getNextStartedActivity()).setup().get();
    }

    /** Taps the category field and hands back what SelectCategoryActivity would return. */
    private static void chooseCategory(ChartsFilterActivity filter, String id, String name) {
        // Tapping the field starts the category picker for a result. The picker is never built;
        // its result is handed back directly below.
        filter.findViewById(R.id.et_category).performClick();
        Intent pick = shadowOf(filter).getNextStartedActivity();
        assertEquals(SelectCategoryActivity.class.getName(), pick.getComponent().getClassName());
        // The extras carry the keys the filter reads. An empty id stands for an invalid pick in
        // the validation test.
        Intent result = new Intent().putExtra("CategoryID", id).putExtra("CategoryName", name);
        // receiveResult delivers the result through the filter's onActivityResult, as a real
        // return from the picker would.
        shadowOf(filter).receiveResult(pick, Activity.RESULT_OK, result);
    }

    /**
     * DatePicker months are zero-based, so month 2 is the third month.
     */
    private static void pickDate(Activity activity, int field, int year, int month, int day) {
        activity.findViewById(field).performClick();
        // The tap on the field must have shown a DatePickerDialog. Otherwise the cast fails or the
        // latest dialog is an older one.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.getDatePicker().updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets any work posted by the positive button run before the field text is read.
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextInputEditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the field has no error set, which the validation test checks for the field
     * not yet reached.
     */
    private static CharSequence error(Activity activity, int id) {
        return ((TextInputEditText) activity.findViewById(id)).getError();
    }

    @Test
    public void eachChartCardOpensTheFilterWithItsTypeAndBackGoesToTheTypeScreenThenHome() {
        // Built without an Intent, since only the cards' outgoing Intents are inspected here.
        ChartsTypeActivity type = Robolectric.buildActivity(ChartsTypeActivity.class).setup().get();
        int[] cards = {R.id.cVPieChart, R.id.cVBarChart, R.id.cVLineChart};
        for (int i = 0; i < cards.length; i++) {
            type.findViewById(cards[i]).performClick();
            Intent filter = shadowOf(type).getNextStartedActivity();
            assertEquals(ChartsFilterActivity.class.getName(), filter.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), filter.getStringExtra("ChartType"));
        }
        // The type screen finishes when a card opens the filter.
        assertTrue(type.isFinishing());

        ChartsFilterActivity filter = pieFilter("1");
        // Back from the filter returns to the type screen instead of just popping, and finishes
        // the filter.
        filter.onBackPressed();
        assertTrue(filter.isFinishing());
        assertEquals(ChartsTypeActivity.class.getName(), shadowOf(filter).getNextStartedActivity().getComponent().getClassName());

        ChartsTypeActivity again = Robolectric.buildActivity(ChartsTypeActivity.class).setup().get();
        // Back from the type screen restarts Home.
        again.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSingleDayWithTransactionsOpensThePieChartWhoseIncomePageDrawsItsSlices() {
        ChartsFilterActivity filter = pieFilter("1");
        chooseCategory(filter, "1", "Salary");
        assertEquals("Salary", text(filter, R.id.et_category));
        // The radio buttons appear only after a valid category is chosen.
        assertEquals(View.VISIBLE, filter.findViewById(R.id.llRadioButtons).getVisibility());

        ((RadioButton) filter.findViewById(R.id.rbSingleDay)).setChecked(true);
        assertEquals(View.VISIBLE, filter.findViewById(R.id.llSingleDay).getVisibility());
        // Month index 2, day 5: with format "1" the field reads day first, matching how the rows
        // were stored.
        pickDate(filter, R.id.et_single_day_date, 2024, 2, 5);
        assertEquals("05/03/2024", text(filter, R.id.et_single_day_date));
        // Two Salary rows fall on the fifth (the 500 income and, in the same category, the Food
        // row is excluded), so the query matches and the chart opens.
        filter.findViewById(R.id.btnSubmit).performClick();

        Intent chart = shadowOf(filter).getNextStartedActivity();
        assertEquals(CategoryWisePieChartActivity.class.getName(), chart.getComponent().getClassName());
        // The chart screen tells single-day from range queries through this extra, with the values
        // "Single" and "Multiple".
        assertEquals("Single", chart.getStringExtra("isSingleOrMultiple"));
        assertEquals("Salary", chart.getStringExtra("CategoryName"));
        assertEquals("05/03/2024", chart.getStringExtra("SingleDate"));
        // The filter finishes after opening the chart, so back from the chart restarts it (checked
        // at the end).
        assertTrue(filter.isFinishing());

        CategoryWisePieChartActivity pie = Robolectric.buildActivity(CategoryWisePieChartActivity.class, chart).setup().get();
        // Lets the ViewPager's fragment transactions run so the income page view exists before it
        // is searched.
        ShadowLooper.idleMainLooper();
        TabLayout tabs = pie.findViewById(R.id.tabLayout);
        ViewPager pager = pie.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Income", tabs.getTabAt(0).getText());
        assertEquals("Expense", tabs.getTabAt(1).getText());
        // The first attached fragment is the income page, which the pager shows first.
        assertTrue(pie.getSupportFragmentManager().getFragments().get(0) instanceof CategoryWisePieChartIncomeFragment);

        // The pager holds only the current and adjacent pages, so this lookup finds the income
        // chart while the income tab is selected.
        PieChartView chartView = pager.findViewById(R.id.CategoryWisePieChart);
        PieChartData data = chartView.getPieChartData();
        List<SliceValue> slices = data.getValues();
        assertEquals(4, slices.size());
        // The expected slice values are checked in order with a small float tolerance.
        float[] values = {15, 25, 10, 60};
        for (int i = 0; i < 4; i++) {
            assertEquals(values[i], slices.get(i).getValue(), 0.001f);
        }
        assertEquals("Category Wise Income", data.getCenterText1());

        // Selecting the tab moves the pager, and idling lets the expense fragment create its view.
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        boolean expenseShown = false;
        // More than one fragment can be attached, so the loop succeeds if any expense fragment has
        // a view.
        for (Object f : pie.getSupportFragmentManager().getFragments()) {
            expenseShown |= f instanceof CategoryWisePieChartExpenseFragment && ((CategoryWisePieChartExpenseFragment) f).getView() != null;
        }
        assertTrue(expenseShown);

        // The income page's view made again (detached, then attached) still draws four slices.
        CategoryWisePieChartIncomeFragment income = (CategoryWisePieChartIncomeFragment) pie.getSupportFragmentManager().getFragments().get(0);
        // commitNow runs each transaction at once, so the view is destroyed and rebuilt before the
        // count is read.
        pie.getSupportFragmentManager().beginTransaction().detach(income).commitNow();
        pie.getSupportFragmentManager().beginTransaction().attach(income).commitNow();
        assertEquals(4, ((PieChartView) income.getView().findViewById(R.id.CategoryWisePieChart)).getPieChartData().getValues().size());

        pie.onBackPressed();
        Intent back = shadowOf(pie).getNextStartedActivity();
        assertEquals(ChartsFilterActivity.class.getName(), back.getComponent().getClassName());
        // The chart screen hands ChartType back so the filter reopens for the pie chart.
        assertEquals("1", back.getStringExtra("ChartType"));
    }

    @Test
    public void aRangeSaysSoWhenEmptyAndStaysThenOpensTheChartWhenRowsMatch() {
        ChartsFilterActivity filter = pieFilter("1");
        // The only Food row is on the fifth, which the first range (sixth to twentieth) leaves
        // out.
        chooseCategory(filter, "2", "Food");
        ((RadioButton) filter.findViewById(R.id.rbMultipleDays)).setChecked(true);
        assertEquals(View.VISIBLE, filter.findViewById(R.id.llMultipleDays).getVisibility());
        pickDate(filter, R.id.et_multiple_days_start_date, 2024, 2, 6);
        pickDate(filter, R.id.et_multiple_days_end_date, 2024, 2, 20);
        filter.findViewById(R.id.btnSubmit).performClick();
        // An empty range shows a toast and leaves the filter in place without starting anything.
        assertEquals("No transactions found for selected date range!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(filter).getNextStartedActivity());

        // Moving the start to the first day brings the Food row on the fifth into range. The end
        // date picked earlier is kept.
        pickDate(filter, R.id.et_multiple_days_start_date, 2024, 2, 1);
        filter.findViewById(R.id.btnSubmit).performClick();
        Intent chart = shadowOf(filter).getNextStartedActivity();
        assertEquals(CategoryWisePieChartActivity.class.getName(), chart.getComponent().getClassName());
        // A range query sends both ends as strings in the display format instead of the single
        // date.
        assertEquals("Multiple", chart.getStringExtra("isSingleOrMultiple"));
        assertEquals("Food", chart.getStringExtra("CategoryName"));
        assertEquals("01/03/2024", chart.getStringExtra("MultipleStartDate"));
        assertEquals("20/03/2024", chart.getStringExtra("MultipleEndDate"));
    }

    @Test
    public void theFilterChecksTypeCategoryAndDatesBeforeItQueries() {
        ChartsFilterActivity filter = pieFilter("1");
        // With no category chosen the type radio is unset, and this check comes before any other.
        filter.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Select Filter Type", ShadowToast.getTextOfLatestToast());

        // An empty id is rejected with a toast, and the radio group stays hidden, so no filter
        // type can be chosen.
        chooseCategory(filter, "", "");
        assertEquals("Please Select Valid Category!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, filter.findViewById(R.id.llRadioButtons).getVisibility());

        chooseCategory(filter, "1", "Salary");
        ((RadioButton) filter.findViewById(R.id.rbSingleDay)).setChecked(true);
        filter.findViewById(R.id.btnSubmit).performClick();
        // The missing single date is reported as an error on the field, not as a toast.
        assertEquals("Please Select Date!", error(filter, R.id.et_single_day_date));

        ((RadioButton) filter.findViewById(R.id.rbMultipleDays)).setChecked(true);
        // Switching to a range hides the single-day fields.
        assertEquals(View.GONE, filter.findViewById(R.id.llSingleDay).getVisibility());
        filter.findViewById(R.id.btnSubmit).performClick();
        // Validation stops at the first missing date: the start field gets an error and the end
        // field stays untouched.
        assertEquals("Please Select Start Date!", error(filter, R.id.et_multiple_days_start_date));
        assertNull(error(filter, R.id.et_multiple_days_end_date));
        pickDate(filter, R.id.et_multiple_days_start_date, 2024, 2, 1);
        filter.findViewById(R.id.btnSubmit).performClick();
        // Picking a start date clears its error on the next Submit, and the check moves on to the
        // end date.
        assertNull(error(filter, R.id.et_multiple_days_start_date));
        assertEquals("Please Select End Date!", error(filter, R.id.et_multiple_days_end_date));

        ((RadioButton) filter.findViewById(R.id.rbSingleDay)).setChecked(true);
        // The Salary rows are on the fifth and twelfth, so the sixth has none and the query comes
        // back empty.
        pickDate(filter, R.id.et_single_day_date, 2024, 2, 6);
        filter.findViewById(R.id.btnSubmit).performClick();
        assertEquals("No transactions found for selected date!", ShadowToast.getTextOfLatestToast());
        // An empty single-day result shows its own toast and starts nothing.
        assertNull(shadowOf(filter).getNextStartedActivity());
    }

    /** Each Submit closes the cursor and database it read, whether rows matched or not. */
    @Test
    public void eachSubmitClosesTheCursorAndDatabaseItRead() {
        ChartsFilterActivity filter = pieFilter("1");
        chooseCategory(filter, "2", "Food");
        ((RadioButton) filter.findViewById(R.id.rbSingleDay)).setChecked(true);
        // Food on the sixth: no rows, so this Submit takes the empty path.
        pickDate(filter, R.id.et_single_day_date, 2024, 2, 6);
        filter.findViewById(R.id.btnSubmit).performClick();
        assertClosed(filter);
        ((RadioButton) filter.findViewById(R.id.rbMultipleDays)).setChecked(true);
        // A range from the sixth to the twentieth also misses the Food row on the fifth.
        pickDate(filter, R.id.et_multiple_days_start_date, 2024, 2, 6);
        pickDate(filter, R.id.et_multiple_days_end_date, 2024, 2, 20);
        filter.findViewById(R.id.btnSubmit).performClick();
        assertClosed(filter);
        // Starting on the first includes the fifth, so this Submit matches and opens the chart.
        pickDate(filter, R.id.et_multiple_days_start_date, 2024, 2, 1);
        filter.findViewById(R.id.btnSubmit).performClick();
        // The filter has finished, which shows this Submit took the matching path.
        assertTrue(filter.isFinishing());
        assertClosed(filter);
    }

    /**
     * Reads the filter's private fields "cursor" and "sqLiteDatabase" by reflection, so renaming
     * either field breaks this helper. It checks the objects from the last Submit.
     */
    private static void assertClosed(ChartsFilterActivity filter) {
        assertTrue(((android.database.Cursor) ReflectionHelpers.getField(filter, "cursor")).isClosed());
        assertFalse(((SQLiteDatabase) ReflectionHelpers.getField(filter, "sqLiteDatabase")).isOpen());
    }

    @Test
    public void monthFirstDatesAreTurnedDayFirstForTheQueryAndAMissingTypeGoesNowhere() {
        // Format "2" writes picked dates month first.
        ChartsFilterActivity filter = pieFilter("2");
        chooseCategory(filter, "1", "Salary");
        ((RadioButton) filter.findViewById(R.id.rbSingleDay)).setChecked(true);
        pickDate(filter, R.id.et_single_day_date, 2024, 2, 5);
        // Month index 2, day 5 reads month first here.
        assertEquals("03/05/2024", text(filter, R.id.et_single_day_date));
        // The query still matches the Salary rows on the fifth, which are stored day first, so the
        // filter must reorder the text before querying.
        filter.findViewById(R.id.btnSubmit).performClick();
        Intent chart = shadowOf(filter).getNextStartedActivity();
        assertEquals(CategoryWisePieChartActivity.class.getName(), chart.getComponent().getClassName());
        // The Intent keeps the date in display order; only the query uses the reordered form.
        assertEquals("03/05/2024", chart.getStringExtra("SingleDate"));

        // Put back to day-first so the untyped filter below runs with the stored format of the
        // other cases.
        dateFormat("1");
        // Built without an Intent, so no ChartType extra reaches the filter.
        ChartsFilterActivity untyped = Robolectric.buildActivity(ChartsFilterActivity.class).setup().get();
        chooseCategory(untyped, "1", "Salary");
        ((RadioButton) untyped.findViewById(R.id.rbSingleDay)).setChecked(true);
        pickDate(untyped, R.id.et_single_day_date, 2024, 2, 5);
        untyped.findViewById(R.id.btnSubmit).performClick();
        // All inputs are valid, yet without a chart type the filter only shows this toast and
        // opens no chart.
        assertEquals("Something Went Wrong!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(untyped).getNextStartedActivity());
    }
}
