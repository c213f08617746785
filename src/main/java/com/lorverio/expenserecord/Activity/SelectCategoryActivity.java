/*
 * Loads every category row from the database into a list and shows it in a RecyclerView, with an
 * empty-state layout when there are none. onCreate reads an optional "CategoryID" extra and builds
 * the adapter from the shared listCategory and that id, then getRVData fills the list from a
 * cursor and attaches the adapter. The toolbar search works on submit only: onQueryTextSubmit
 * hands the adapter a filtered copy of listCategory, and collapsing the search view hands back the
 * full listCategory. The adapter must exist before getRVData runs, because that method notifies
 * and attaches it.
 */
package com.lorverio.expenserecord.Activity;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorverio.expenserecord.Adapter.SelectCategoryAdapter;
import com.lorverio.expenserecord.DatabaseUtils.DatabaseHandler;
import com.lorverio.expenserecord.Model.Category;
import com.lorverio.expenserecord.R;
import com.lorverio.expenserecord.SettingsPreference;

import java.util.ArrayList;

public class SelectCategoryActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    SettingsPreference settingsPreference;

    Dialog Success, Failure, AddCategoryDialog;
    Toolbar toolbar;
    DatabaseHandler databaseHandler;
    Dialog EditCategory, DeleteDialog, EditDialog;
    /**
     * CategoryID stays null when the launching intent carries no "CategoryID" extra, and it is
     * passed to the adapter either way.
     */
    String CategoryName, CategoryID;
    Button NoCategoryAddCategory;
    LinearLayout ll_no_category;
    RecyclerView rvCategory;
    SelectCategoryAdapter categoryAdapter;
    Category category;
    /**
     * Filled once by getRVData and never filtered in place, so both search and collapse can
     * rebuild the adapter's view from it.
     */
    ArrayList<Category> listCategory = new ArrayList<>();
    SQLiteDatabase sqLiteDatabase;
    Cursor cursor;
    String category_name;
    TextInputEditText categotyname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_category);

        settingsPreference = new SettingsPreference(SelectCategoryActivity.this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Select Category");
        setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The extra is optional; without it the adapter is constructed with a null id.
        Intent i = getIntent();
        if (i.hasExtra("CategoryID")) {
            CategoryID = i.getStringExtra("CategoryID");
        }

        ll_no_category = findViewById(R.id.ll_no_category);
        NoCategoryAddCategory = findViewById(R.id.btn_no_category_add_category);
        // The empty-state add button is hidden on this screen, so the empty layout shows without
        // it.
        NoCategoryAddCategory.setVisibility(View.GONE);

        // Created here, before getRVData, because getRVData calls notifyDataSetChanged and
        // setAdapter on this instance.
        categoryAdapter = new SelectCategoryAdapter(listCategory, CategoryID);
        rvCategory = findViewById(R.id.rv_category);
        LinearLayoutManager layoutManagerCategory = new LinearLayoutManager(SelectCategoryActivity.this);
        rvCategory.setLayoutManager(layoutManagerCategory);
        getRVData();
    }

    /**
     * Opens a readable database, copies each category row into listCategory, closes the cursor and
     * handler, then attaches the adapter and picks list or empty layout. Rows are appended without
     * clearing the list.
     */
    private void getRVData() {
        databaseHandler = new DatabaseHandler(SelectCategoryActivity.this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();
        cursor = databaseHandler.getCategory(sqLiteDatabase);
        // moveToFirst returns false for an empty cursor, so the loop is skipped and the list stays
        // empty.
        if (cursor.moveToFirst()) {
            do {
                // Column 0 is read as an int id and stored as a string, so id 7 becomes "7";
                // column 1 is the name.
                int col_cat_id = cursor.getInt(0);
                String col_cat_name = cursor.getString(1);
                Category category = new Category(String.valueOf(col_cat_id), col_cat_name);
                listCategory.add(category);
            } while (cursor.moveToNext());
        }
        // Closing here is possible because every row has already been copied into Category
        // objects.
        cursor.close();
        databaseHandler.close();
        categoryAdapter.notifyDataSetChanged();
        rvCategory.setAdapter(categoryAdapter);

        // With zero rows the RecyclerView is hidden and ll_no_category shown; with one or more,
        // the reverse.
        if (listCategory.size() > 0) {
            rvCategory.setVisibility(View.VISIBLE);
            ll_no_category.setVisibility(View.GONE);
        } else {
            rvCategory.setVisibility(View.GONE);
            ll_no_category.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.select_toolbar_menu, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close_white_24dp);

        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        // The same menu item's action view is fetched again through the compat helper, and this
        // activity becomes its query listener.
        SearchView searchView1 = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView1.setOnQueryTextListener(this);

        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;  // Return true to expand action view
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Collapsing the search hands the adapter the unfiltered listCategory, undoing any
                // filter applied by a submit.
                categoryAdapter.setFilter(listCategory);
                return true;  // Return true to collapse action view
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true when the trimmed text is non-empty; otherwise it puts an error on the field and
     * returns false, so "   " fails.
     */
    private boolean checkCategoryName() {
        if (categotyname.getText().toString().trim().length() > 0) {
            return true;
        } else {
            categotyname.setError("Please Enter Category");
            return false;
        }
    }

    /**
     * Filtering happens only when the query is submitted, and always starts from the full
     * listCategory, not from the previous result.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        ArrayList<Category> filteredModelList = filter(listCategory, s);
        categoryAdapter.setFilter(filteredModelList);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Returning false leaves text changes to the SearchView, so the list does not change while
        // typing.
        return false;
    }

    /**
     * Builds a new list holding each model whose lower-cased id and name, joined together, contain
     * the lower-cased query. For id "3" and name "Food" the text is "3food", so "FOO" matches, and
     * so does "3f" since the match can span the join.
     */
    private ArrayList<Category> filter(ArrayList<Category> models, String query) {
        final String lowerCaseQuery = query.toLowerCase();

        final ArrayList<Category> filteredModelList = new ArrayList<>();
        for (Category model : models) {
            final String text = model.getCategoryId().toLowerCase() + model.getCategoryName().toLowerCase();
            if (text.contains(lowerCaseQuery)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }
}
