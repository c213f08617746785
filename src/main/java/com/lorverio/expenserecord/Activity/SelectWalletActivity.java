/*
 * Loads every wallet row from the database into a RecyclerView list, showing an empty-state layout
 * when there are none. onCreate reads an optional "WalletID" extra and builds the adapter from the
 * shared listWallet and that id before getRVData fills the list, notifies and attaches the
 * adapter. Toolbar search filters only on submit, always from the full listWallet, and collapsing
 * the search view gives the adapter the full listWallet again.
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

import com.lorverio.expenserecord.Adapter.SelectWalletAdapter;
import com.lorverio.expenserecord.DatabaseUtils.DatabaseHandler;
import com.lorverio.expenserecord.Model.DialogManager;
import com.lorverio.expenserecord.Model.Wallet;
import com.lorverio.expenserecord.R;
import com.lorverio.expenserecord.SettingsPreference;

import java.util.ArrayList;

public class SelectWalletActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    SettingsPreference settingsPreference;

    Dialog Success, Failure, AddWalletDialog;
    Toolbar toolbar;
    DatabaseHandler databaseHandler;
    Dialog EditWallet, DeleteDialog, EditDialog;
    /**
     * WalletID is null unless the launching intent carries a "WalletID" extra; the adapter
     * receives it either way.
     */
    String WalletName, WalletID;
    Button NoWalletAddWallet;
    LinearLayout ll_no_wallet;
    RecyclerView rvWallet;
    SelectWalletAdapter walletAdapter;
    Wallet wallet;
    /**
     * The full wallet list from the database; searches read from it and never change it, which
     * lets collapse restore it directly.
     */
    ArrayList<Wallet> listWallet = new ArrayList<>();
    SQLiteDatabase sqLiteDatabase;
    Cursor cursor;
    String wallet_name;
    TextInputEditText walletname;
    DialogManager dialogManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_wallet);

        settingsPreference = new SettingsPreference(SelectWalletActivity.this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Select Wallet");
        setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent i = getIntent();
        // Without this extra the adapter is built with a null wallet id.
        if (i.hasExtra("WalletID")) {
            WalletID = i.getStringExtra("WalletID");
        }

        ll_no_wallet = findViewById(R.id.ll_no_wallet);
        NoWalletAddWallet = findViewById(R.id.btn_no_wallet_add_wallet);
        // The add button inside the empty-state layout stays hidden on this screen.
        NoWalletAddWallet.setVisibility(View.GONE);

        // Must precede getRVData, which calls notifyDataSetChanged and setAdapter on this adapter.
        walletAdapter = new SelectWalletAdapter(listWallet, WalletID);
        rvWallet = findViewById(R.id.rv_wallet);
        LinearLayoutManager layoutManagerWallet = new LinearLayoutManager(SelectWalletActivity.this);
        rvWallet.setLayoutManager(layoutManagerWallet);
        getRVData();
    }

    /**
     * Reads the wallet cursor row by row into listWallet, closes the cursor and handler, attaches
     * the adapter, then switches between list and empty layout. Existing entries are not cleared
     * first.
     */
    private void getRVData() {
        databaseHandler = new DatabaseHandler(SelectWalletActivity.this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();
        cursor = databaseHandler.getWallet(sqLiteDatabase);
        // An empty cursor makes moveToFirst return false, so no rows are added.
        if (cursor.moveToFirst()) {
            do {
                // The int id in column 0 is kept as a string, e.g. 12 becomes "12"; column 1 holds
                // the wallet name.
                int col_wallet_id = cursor.getInt(0);
                String col_wallet_name = cursor.getString(1);
                Wallet wallet = new Wallet(String.valueOf(col_wallet_id), col_wallet_name);
                listWallet.add(wallet);
            } while (cursor.moveToNext());
        }
        // The cursor can be closed now because each row was copied into a Wallet object.
        cursor.close();
        databaseHandler.close();
        walletAdapter.notifyDataSetChanged();
        rvWallet.setAdapter(walletAdapter);

        // Zero wallets hides the RecyclerView and shows ll_no_wallet; any wallets do the opposite.
        if (listWallet.size() > 0) {
            rvWallet.setVisibility(View.VISIBLE);
            ll_no_wallet.setVisibility(View.GONE);
        } else {
            rvWallet.setVisibility(View.GONE);
            ll_no_wallet.setVisibility(View.VISIBLE);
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
        // Fetches the search item's action view again through the compat helper and registers this
        // activity for its query callbacks.
        SearchView searchView1 = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView1.setOnQueryTextListener(this);

        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;  // Return true to expand action view
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // On collapse the adapter gets the complete listWallet back, replacing whatever a
                // submitted search left.
                walletAdapter.setFilter(listWallet);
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

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Each submit filters the full listWallet, so a new query does not narrow the previous
        // result.
        ArrayList<Wallet> filteredModelList = filter(listWallet, s);
        walletAdapter.setFilter(filteredModelList);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Returning false lets the SearchView handle typing itself; the list is filtered only on
        // submit.
        return false;
    }

    /**
     * Keeps each wallet whose lower-cased id followed by lower-cased name contains the lower-cased
     * query. Id "2" with name "Cash" gives "2cash", so "CASH", "2c" and "2" all match.
     */
    private ArrayList<Wallet> filter(ArrayList<Wallet> models, String query) {
        final String lowerCaseQuery = query.toLowerCase();

        final ArrayList<Wallet> filteredModelList = new ArrayList<>();
        for (Wallet model : models) {
            final String text = model.getWalletId().toLowerCase() + model.getWalletName().toLowerCase();
            if (text.contains(lowerCaseQuery)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }
}
