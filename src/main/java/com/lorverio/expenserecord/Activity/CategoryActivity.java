/*
 * Shows the stored expense categories in a list and lets the user add, rename, delete and search
 * them. Rows are read from the database into listCategory once, in onCreate; the adapter is built
 * on that same list, and either the list or an empty-state panel is shown. Add and rename go
 * through dialogs that write through DatabaseHandler, then read a flag from SettingsPreference to
 * choose a success dialog or a duplicate-entry dialog. Delete removes the row from the list and
 * from the database. Confirming the success dialog finishes and restarts the activity, which
 * reloads the list from the database.
 */
package com.lorverio.expenserecord.Activity;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorverio.expenserecord.Adapter.CategoryAdapter;
import com.lorverio.expenserecord.DatabaseUtils.DatabaseHandler;
import com.lorverio.expenserecord.Model.Category;
import com.lorverio.expenserecord.R;
import com.lorverio.expenserecord.SettingsPreference;

import java.util.ArrayList;

/**
 * The activity registers itself as the search, row edit, row delete and button listener, so all of
 * those callbacks land in the methods below.
 */
public class CategoryActivity extends AppCompatActivity implements SearchView.OnQueryTextListener,CategoryAdapter.SetOnEditButtonClickListener,CategoryAdapter.SetOnDeleteButtonClickListener,View.OnClickListener {
    Toolbar toolbar;
    /**
     * The adapter on the next line is built on this same list instance, so adding to it and
     * calling notifyDataSetChanged refreshes the rows. Filtering passes a new list to setFilter,
     * and collapsing the search passes this one back, so this list always keeps every loaded
     * category.
     */
    ArrayList<Category> listCategory = new ArrayList<>();
    RecyclerView rvCategory;
    CategoryAdapter categoryAdapter = new CategoryAdapter(listCategory);
    LinearLayout ll_no_category;
    Button NoCategoryAddCategory;
    /**
     * Each dialog field is reassigned whenever its dialog is built. The click listeners reach the
     * current dialog through these fields, for example to cancel it.
     */
    Dialog AddCategoryDialog,EditDialog,DeleteDialog,Success,EditCategory,Failure;
    Category category;
    /**
     * Shared by the add and edit dialogs. It points at the input of whichever dialog opened last,
     * and the button listeners read the text from it.
     */
    TextInputEditText categotyname;
    /**
     * CategoryName holds the trimmed input of the last add or edit submit. category_name holds the
     * current name of the row being edited and is used to pre-fill the edit field.
     */
    String CategoryName,category_name;
    Cursor cursor;
    DatabaseHandler databaseHandler;
    SQLiteDatabase sqLiteDatabase;
    SettingsPreference settingsPreference;
    /**
     * Sets up the toolbar with a back arrow that calls onBackPressed and wires the empty-state
     * button to onClick before loading the list. getRVData must run after the RecyclerView and the
     * empty panel are found, because it toggles both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        settingsPreference = new SettingsPreference(this);
        toolbar= findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Category");
        setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ll_no_category = findViewById(R.id.ll_no_category);
        NoCategoryAddCategory = findViewById(R.id.btn_no_category_add_category);
        NoCategoryAddCategory.setOnClickListener(this);
        rvCategory = findViewById(R.id.rv_category);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvCategory.setLayoutManager(linearLayoutManager);
        getRVData();
    }

    /**
     * Copies every row that getCategory returns, in its order, reading column 0 as an integer id
     * and column 1 as the name. For example, a row (3, "Food") becomes Category("3", "Food"). Rows
     * are appended without clearing listCategory, so a second call would list each category twice.
     */
    private void getRVData() {
        databaseHandler = new DatabaseHandler(this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();
        cursor = databaseHandler.getCategory(sqLiteDatabase);

        // moveToFirst returns false on an empty cursor, so with zero rows the do-while body never
        // runs.
        if(cursor.moveToFirst())
        {
            do{
                int categoryId = cursor.getInt(0);
                String categoryname = cursor.getString(1);
                Category category = new Category(String.valueOf(categoryId),categoryname);
                listCategory.add(category);
            }while (cursor.moveToNext());
        }
        // The cursor and the handler are closed only after all rows have been copied into Category
        // objects, so the list no longer depends on them.
        cursor.close();
        databaseHandler.close();
        categoryAdapter.notifyDataSetChanged();
        categoryAdapter.setOnEditButtonClickListener(this);
        categoryAdapter.setOnDeleteButtonClickListener(this);
        rvCategory.setAdapter(categoryAdapter);
        // With zero rows the RecyclerView is hidden and the empty-state panel with its own add
        // button is shown. Otherwise the list is shown and the panel is hidden.
        if(listCategory.size()>0)
        {
            rvCategory.setVisibility(View.VISIBLE);
            ll_no_category.setVisibility(View.GONE);
        }
        else {
            rvCategory.setVisibility(View.GONE);
            ll_no_category.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the search action with the system searchable info and a white close icon. Queries go
     * to this activity. Collapsing the search item hands the full listCategory back to the
     * adapter, which undoes any filter applied by onQueryTextSubmit. Returning true from both
     * expand and collapse lets the action view open and close.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close_white_24dp);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView sv = (SearchView) MenuItemCompat.getActionView(item);
        sv.setOnQueryTextListener(this);
        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                categoryAdapter.setFilter(listCategory);
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });
        return true;
    }

    /**
     * Only action_add is handled here, and it opens the add dialog. The result of super is still
     * returned for every item, including action_add.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_add)
        {
            AddCategoryDialog = new Dialog(CategoryActivity.this);
            AddCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            AddCategoryDialog.setContentView(R.layout.custom_pop_up_add_category_layout);
            TextInputLayout category_name_layout = AddCategoryDialog.findViewById(R.id.category_name_layout);
            categotyname = AddCategoryDialog.findViewById(R.id.et_category_name);
            Button addCategory = AddCategoryDialog.findViewById(R.id.btn_add_category);
            addCategory.setEnabled(true);
            addCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CategoryName = categotyname.getText().toString().trim();
                    // Input that is empty or only whitespace trims to "", which matches the empty
                    // regex. The field then shows an error and the dialog stays open.
                    if (CategoryName.matches("")) {
                        categotyname.setError("Please Enter Category name");
                    } else {
                        // store the name with its first letter upper-cased
                        String upperCategoryName = CategoryName.toUpperCase().charAt(0) + CategoryName.substring(1, CategoryName.length());
                        AddCategoryDialog.cancel();

                        databaseHandler = new DatabaseHandler(CategoryActivity.this);
                        sqLiteDatabase = databaseHandler.getWritableDatabase();
                        // upperCategoryName upper-cases only the first character, so "rent"
                        // becomes "R" + "ent" = "Rent". The empty check above guarantees that
                        // charAt(0) has a character to read.
                        databaseHandler.addCategory(upperCategoryName, sqLiteDatabase,CategoryActivity.this);
                        databaseHandler.close();
                        // The outcome is read from SettingsPreference after addCategory returns. A
                        // value of "1" shows the success dialog, and any other value shows the
                        // duplicate-entry dialog. The list is not touched here, because the
                        // restart from the success dialog reloads it.
                        if(settingsPreference.getAddCategory().matches("1"))
                        {
                            ShowSuccessDialog("Category is added successfully!");
                        }
                        else
                        {
                            ShowFailureDialog();
                        }

                    }
                }
            });
            AddCategoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            AddCategoryDialog.show();
            AddCategoryDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true when the trimmed input is non-empty. Otherwise it marks the field with an error
     * and returns false. It reads whichever field categotyname last pointed at.
     */
    private boolean checkCategoryName() {
        if(categotyname.getText().toString().trim().length()>0)
        {
            return true;
        }
        else
        {
            categotyname.setError("Please Enter Category");
            return false;
        }
    }

    /**
     * Filtering runs only on submit. A filtered copy of listCategory goes to the adapter, and
     * listCategory itself stays whole.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        ArrayList<Category> filteredList = filter(listCategory, query);
        categoryAdapter.setFilter(filteredList);
        return true;
    }

    /**
     * Returning false leaves typed text to the SearchView's default handling, so the list does not
     * change while the user types.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }
    /**
     * Tests the lower-cased query against the id and the name joined with nothing between them. A
     * match can come from either field, or from text that spans both: id "3" with name "Food"
     * gives "3food", which contains both "3f" and "oo". An empty query is contained in every
     * string, so it keeps all models, in their original order.
     */
    private ArrayList<Category> filter(ArrayList<Category> models, String query) {
        query = query.toLowerCase();
        final ArrayList<Category> filteredModelList = new ArrayList<>();
        for (Category model : models) {
            final String text = model.getCategoryId().toLowerCase()+model.getCategoryName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Shows a message dialog that back presses and outside touches cannot dismiss, so its button
     * is the only way out. The button finishes this activity and starts a new instance, which
     * rebuilds listCategory from the database. This restart is how added, renamed and deleted
     * categories show up in the list.
     */
    private void ShowSuccessDialog(String message) {
        Success = new Dialog(CategoryActivity.this);
        Success.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Success.setContentView(R.layout.custom_pop_up_success);
        TextView msg_success = Success.findViewById(R.id.msg_success);
        Button btn_success = Success.findViewById(R.id.btn_success);
        msg_success.setText(message);
        btn_success.setEnabled(true);
        btn_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Success.cancel();
                Intent intent = new Intent(CategoryActivity.this,CategoryActivity.class);
                finish();
                startActivity(intent);
            }
        });
        Success.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Success.setCancelable(false);
        Success.setCanceledOnTouchOutside(false);
        Success.show();
        Success.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Asks for confirmation first. On yes, it opens a second dialog pre-filled with the row's
     * current name, and the submit there renames the category behind the tapped row.
     */
    @Override
    public void onEditButtonClicked(Category category, final int position) {
        category_name=category.getCategoryName();

        EditDialog = new Dialog(CategoryActivity.this);
        EditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        EditDialog.setContentView(R.layout.custom_pop_up_edit_confirmation);
        Button edit_yes = EditDialog.findViewById(R.id.edit_yes);
        Button edit_no = EditDialog.findViewById(R.id.edit_no);
        TextView edit_title = EditDialog.findViewById(R.id.edit_title);
        TextView edit_msg = EditDialog.findViewById(R.id.edit_msg);
        edit_title.setText("Update Category");
        edit_msg.setText("Are you sure want to update this category?");
        edit_yes.setEnabled(true);
        edit_no.setEnabled(true);
        edit_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog closes before the edit form opens, so only one of them
                // is on screen at a time.
                EditDialog.cancel();
                EditCategory = new Dialog(CategoryActivity.this);
                EditCategory.requestWindowFeature(Window.FEATURE_NO_TITLE);
                EditCategory.setContentView(R.layout.custom_pop_up_edit_category);
                TextInputLayout category_name_layout = EditCategory.findViewById(R.id.category_name_layout);
                // categotyname now points at the edit field. The add dialog's field is not read
                // again until an add dialog is opened.
                categotyname = EditCategory.findViewById(R.id.et_edit_category_name);
                Button EditCategory_btn = EditCategory.findViewById(R.id.btn_edit_category);
                EditCategory_btn.setEnabled(true);
                // Because the field is pre-filled, submitting without changes writes the same name
                // back, with its first letter upper-cased.
                categotyname.setText(category_name);
                EditCategory_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CategoryName = categotyname.getText().toString().trim();
                        // This is the same empty check as in the add dialog. A blank entry keeps
                        // the edit form open with an error.
                        if (CategoryName.matches("")) {
                            categotyname.setError("Please Enter Category name");
                        } else {
                            EditCategory.cancel();
                            databaseHandler = new DatabaseHandler(CategoryActivity.this);
                            sqLiteDatabase = databaseHandler.getWritableDatabase();
                            // The id comes from the tapped row's category, which stays right
                            // while the search has narrowed the list.
                            String categoryId = category.getCategoryId();
                            String upperCategoryName = CategoryName.toUpperCase().charAt(0) + CategoryName.substring(1, CategoryName.length());
                            databaseHandler.updateCategory(categoryId, upperCategoryName, sqLiteDatabase,CategoryActivity.this);
                            databaseHandler.close();
                            EditCategory.cancel();
                            // The outcome is read from getUpdateCategory after the update. A value
                            // of "1" shows success and later restarts the activity. Any other
                            // value shows the duplicate-entry dialog and leaves the current list
                            // as it was.
                            if (settingsPreference.getUpdateCategory().matches("1")) {
                                ShowSuccessDialog("Category is updated successfully!");
                            }
                            else
                            {
                                ShowFailureDialog();
                            }
                        }
                    }

                });
                EditCategory.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                EditCategory.show();
                EditCategory.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        edit_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditDialog.cancel();
            }
        });
        EditDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        EditDialog.show();
        EditDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Asks for confirmation. On yes, the row leaves both the list and the database, with no flag
     * check, and the success dialog is always shown.
     */
    @Override
    public void onDeleteButtonClicked(Category category, final int position) {
        DeleteDialog = new Dialog(CategoryActivity.this);
        DeleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DeleteDialog.setContentView(R.layout.custom_pop_up_delete_confirmation);
        Button delete_yes = DeleteDialog.findViewById(R.id.delete_yes);
        Button delete_no = DeleteDialog.findViewById(R.id.delete_no);
        TextView delete_title = DeleteDialog.findViewById(R.id.delete_title);
        TextView delete_msg = DeleteDialog.findViewById(R.id.delete_msg);
        delete_title.setText("Delete Category");
        delete_msg.setText("Are you sure want to delete this category?");
        delete_yes.setEnabled(true);
        delete_no.setEnabled(true);
        delete_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteDialog.cancel();
                databaseHandler = new DatabaseHandler(CategoryActivity.this);
                sqLiteDatabase = databaseHandler.getWritableDatabase();
                // The tapped row's category is dropped from listCategory and deleted, also while
                // the search has narrowed the list. The list is one shorter before
                // notifyDataSetChanged().
                listCategory.remove(category);
                // The whole Category object is handed to deleteCategoryDetails, not just its id.
                databaseHandler.deleteCategoryDetails(category, sqLiteDatabase,CategoryActivity.this);
                databaseHandler.close();
                categoryAdapter.notifyDataSetChanged();
                ShowSuccessDialog("Category is deleted successfully");

            }
        });
        delete_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteDialog.cancel();
            }
        });
        DeleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DeleteDialog.show();
        DeleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Handles the empty-state add button. It builds the same add dialog as the toolbar action, but
     * this path stores the trimmed name as typed, so "rent" is saved as "rent", not "Rent".
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.btn_no_category_add_category)
        {
            AddCategoryDialog = new Dialog(CategoryActivity.this);
            AddCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            AddCategoryDialog.setContentView(R.layout.custom_pop_up_add_category_layout);
            TextInputLayout category_name_layout = AddCategoryDialog.findViewById(R.id.category_name_layout);
            categotyname = AddCategoryDialog.findViewById(R.id.et_category_name);
            Button addCategory = AddCategoryDialog.findViewById(R.id.btn_add_category);
            addCategory.setEnabled(true);
            addCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CategoryName = categotyname.getText().toString().trim();
                    if (CategoryName.matches("")) {
                        categotyname.setError("Please Enter Category name");
                    } else {
                        AddCategoryDialog.cancel();

                        databaseHandler = new DatabaseHandler(CategoryActivity.this);
                        sqLiteDatabase = databaseHandler.getWritableDatabase();
                        databaseHandler.addCategory(CategoryName, sqLiteDatabase,CategoryActivity.this);
                        databaseHandler.close();
                        // The outcome is chosen the same way as on the toolbar path: "1" shows
                        // success, and any other value shows the duplicate-entry dialog.
                        if(settingsPreference.getAddCategory().matches("1"))
                        {
                            ShowSuccessDialog("Category is added successfully!");
                        }
                        else
                        {
                            ShowFailureDialog();
                        }

                    }
                }
            });
            AddCategoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            AddCategoryDialog.show();
            AddCategoryDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shows the duplicate-entry message. Unlike the success dialog, its OK button only closes it,
     * so the activity and its list stay as they are. Back presses and outside touches do not
     * dismiss it.
     */
    private void ShowFailureDialog() {
        Failure = new Dialog(CategoryActivity.this);
        Failure.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Failure.setContentView(R.layout.duplicate_entry_pop_up);
        TextView message = Failure.findViewById(R.id.message);
        Button btnDuplicateEntryOk = Failure.findViewById(R.id.btnDuplicateEntryOk);
        message.setText("The category you have entered is already exists ! Please try to enter different category.");
        btnDuplicateEntryOk.setEnabled(true);
        btnDuplicateEntryOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Failure.cancel();
            }
        });
        Failure.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Failure.setCancelable(false);
        Failure.setCanceledOnTouchOutside(false);
        Failure.show();
        Failure.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
