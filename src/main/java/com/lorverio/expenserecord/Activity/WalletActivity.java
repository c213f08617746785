/*
 * Shows the stored wallets in a searchable list and lets the user add, rename and delete them
 * through pop-up dialogs. onCreate sets up the toolbar and list, then getRVData loads every row
 * from DatabaseHandler into listWallet, which the adapter displays directly. Each add, rename or
 * delete opens a fresh DatabaseHandler, writes, and closes it. A success dialog then finishes the
 * activity and starts it again, so the list is rebuilt from the database instead of being patched
 * in place. Searching only narrows what the adapter shows; listWallet itself keeps the full loaded
 * set.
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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorverio.expenserecord.Adapter.WalletAdapter;
import com.lorverio.expenserecord.DatabaseUtils.DatabaseHandler;
import com.lorverio.expenserecord.Model.DialogManager;
import com.lorverio.expenserecord.Model.Wallet;
import com.lorverio.expenserecord.R;
import com.lorverio.expenserecord.SettingsPreference;

import java.util.ArrayList;

public class WalletActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, WalletAdapter.SetOnEditButtonClickListener, WalletAdapter.SetOnDeleteButtonClickListener, View.OnClickListener {

    Toolbar toolbar;
    Dialog Success,Failure;
    RecyclerView rvWallet;
    Cursor cursor;
    DatabaseHandler databaseHandler;
    SQLiteDatabase sqLiteDatabase;
    Wallet wallet;
    /**
     * Holds every wallet read from the database. The adapter is built on this same list instance,
     * and search results are passed to it separately through setFilter.
     */
    ArrayList<Wallet> listWallet = new ArrayList<>();
    Dialog AddWalletDialog,EditWallet,EditDialog,DeleteDialog;
    DialogManager dialogManager;
    /**
     * Shared by the add and edit dialogs; whichever dialog was opened last owns it, and its click
     * handler reads the text from here.
     */
    TextInputEditText walletname;
    /**
     * WalletName holds the trimmed text the user entered. wallet_name holds the current name of
     * the wallet being edited, which is used to prefill the edit form.
     */
    String WalletName, wallet_name;
    Button NoWalletAddWallet;
    LinearLayout ll_no_wallet;
    /**
     * Created with the field initializer, before onCreate runs, so it wraps listWallet while the
     * list is still empty; getRVData fills the list later and then notifies the adapter.
     */
    WalletAdapter walletAdapter = new WalletAdapter(listWallet);
    SettingsPreference settingsPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        settingsPreference=new SettingsPreference(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Wallet");
        setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ll_no_wallet=findViewById(R.id.ll_no_wallet);
        NoWalletAddWallet=findViewById(R.id.btn_no_wallet_add_wallet);
        NoWalletAddWallet.setOnClickListener(this);

        rvWallet = findViewById(R.id.rv_wallet);

        LinearLayoutManager layoutManager = new LinearLayoutManager(WalletActivity.this);
        rvWallet.setLayoutManager(layoutManager);

        // Loading runs after the layout manager is set, so the adapter attached inside getRVData
        // can lay out its rows at once.
        getRVData();
    }

    //get data from database and set the data to the RecyclerView
    private void getRVData() {
        // Opens its own handler for the read and closes it again at the end of the method; the
        // other database calls in this class use the same open-use-close pattern.
        databaseHandler = new DatabaseHandler(WalletActivity.this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();
        cursor = databaseHandler.getWallet(sqLiteDatabase);


        // Column 0 is read as an int id and column 1 as the name, and the id is kept as a String
        // in Wallet. On an empty cursor moveToFirst returns false, nothing is added, and the
        // placeholder layout is shown below.
        if (cursor.moveToFirst()) {
            do {
                int _id = cursor.getInt(0);
                String wallet_name = cursor.getString(1);
                Wallet wallet = new Wallet(String.valueOf(_id), wallet_name);
                listWallet.add(wallet);
            } while (cursor.moveToNext());
        }
        cursor.close();
        databaseHandler.close();
        // The listeners are set on the adapter before it is attached, so the edit and delete
        // buttons of every bound row report back to this activity.
        walletAdapter.notifyDataSetChanged();
        walletAdapter.setOnEditButtonClickListener(this);
        walletAdapter.setOnDeleteButtonClickListener(this);
        rvWallet.setAdapter(walletAdapter);

        // Either the list or the no-wallet layout is visible, never both. The placeholder's own
        // button opens the same add dialog as the toolbar action.
        if (listWallet.size() > 0) {
            rvWallet.setVisibility(View.VISIBLE);
            ll_no_wallet.setVisibility(View.GONE);
        }else {
            rvWallet.setVisibility(View.GONE);
            ll_no_wallet.setVisibility(View.VISIBLE);
        }
    }


    //Set Search Menu Item and close button for search
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);

        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Both lookups return the same action view of the search item. The first is used to attach
        // the searchable info and replace the close icon, and the second to register this activity
        // as the query listener.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close_white_24dp);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        mSearchView.setOnQueryTextListener(this);

        MenuItemCompat.setOnActionExpandListener(searchItem,new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search item hands the full listWallet back to the adapter,
                // undoing any filter applied on submit.
                walletAdapter.setFilter(listWallet);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Only the add action is handled here. Every other item falls through to the superclass,
        // and so does the add item after its dialog is shown.
        if (id == R.id.action_add) {
            AddWalletDialog = new Dialog(WalletActivity.this);
            AddWalletDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            AddWalletDialog.setContentView(R.layout.custom_pop_up_add_wallet_details);
            TextInputLayout walletnameLayout = AddWalletDialog.findViewById(R.id.wallet_name_layout);
            walletname = AddWalletDialog.findViewById(R.id.et_wallet_name);
            Button addWallet = AddWalletDialog.findViewById(R.id.btn_add_wallet);
            addWallet.setEnabled(true);
            addWallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WalletName = walletname.getText().toString().trim();

                    // matches("") is true only for an empty string. Because the text is trimmed
                    // first, input made only of spaces also counts as empty; the error is shown
                    // and the dialog stays open.
                    if (WalletName.matches("")) {
                        walletname.setError("Please Enter Wallet name");
                    } else {
                        // Upper-cases only the first character and keeps the rest as typed, e.g. "
                        // cash" trims to "cash" and becomes "C" + "ash" = "Cash", while "cASH"
                        // becomes "CASH".
                        String upperWalletName = WalletName.toUpperCase().charAt(0) + WalletName.substring(1, WalletName.length());
                        AddWalletDialog.cancel();
                        databaseHandler = new DatabaseHandler(WalletActivity.this);
                        sqLiteDatabase = databaseHandler.getWritableDatabase();
                        databaseHandler.addWallet(upperWalletName, sqLiteDatabase,WalletActivity.this);
                        databaseHandler.close();
                        // The outcome is read from the settings preference after addWallet
                        // returns. Only the exact string "1" leads to the success dialog; any
                        // other value shows the duplicate-entry dialog.
                        if(settingsPreference.getAddWallet().matches("1")) {
                            ShowSuccessDialog("Wallet is added successfully!");
                        }else {
                            ShowFailureDialog();
                        }
                    }
                }
            });
            // The transparent background lets the layout's own shape show. The width is set to
            // MATCH_PARENT after show(), when the window has been created.
            AddWalletDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            AddWalletDialog.show();
            AddWalletDialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Shows the given message in a dialog that back presses and outside touches can't dismiss, so
     * the user has to press its button. That button closes the dialog, finishes this activity and
     * starts a new WalletActivity, whose onCreate reloads the list from the database.
     */
    private void ShowSuccessDialog(String message) {
        Success = new Dialog(WalletActivity.this);
        Success.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Success.setContentView(R.layout.custom_pop_up_success);
        TextView msg = Success.findViewById(R.id.msg_success);
        Button btnsuccess = Success.findViewById(R.id.btn_success);
        msg.setText(message);
        btnsuccess.setEnabled(true);
        btnsuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Success.cancel();
                Intent i = new Intent(WalletActivity.this, WalletActivity.class);
                finish();
                startActivity(i);
            }
        });
        Success.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Success.setCancelable(false);
        Success.setCanceledOnTouchOutside(false);
        Success.show();
        Success.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering runs only on submit, over the full listWallet, so each search starts again
        // from the complete set rather than from the previous result.
        ArrayList<Wallet> newlist = filter(listWallet, query);
        walletAdapter.setFilter(newlist);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves typed text to the default handling; the list is not filtered
        // while the user types.
        return false;
    }

    /**
     * Keeps a wallet when its lower-cased id followed by its lower-cased name contains the
     * lower-cased query. For id "3" and name "Cash" the text checked is "3cash", so "cas", "3" and
     * "3c" all match. An empty query matches every wallet.
     */
    private ArrayList<Wallet> filter(ArrayList<Wallet> listWallet, String newText) {
        String text = newText.toLowerCase();
        ArrayList<Wallet> newList = new ArrayList<>();
        for (Wallet wallet : listWallet) {
            if ((wallet.getWalletId().toLowerCase() + wallet.getWalletName().toLowerCase()).contains(text)) {
                newList.add(wallet);
            }
        }
        return newList;
    }

    //Update wallet from RecyclerView
    @Override
    public void onEditButtonClicked(final Wallet wallet, final int position) {
        // The name is stored before the confirmation step so the edit form opened later can be
        // prefilled with it.
        wallet_name = wallet.getWalletName();

        EditDialog = new Dialog(WalletActivity.this);
        EditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        EditDialog.setContentView(R.layout.custom_pop_up_edit_confirmation);
        Button yes = EditDialog.findViewById(R.id.edit_yes);
        Button no = EditDialog.findViewById(R.id.edit_no);
        TextView title = EditDialog.findViewById(R.id.edit_title);
        TextView msg = EditDialog.findViewById(R.id.edit_msg);
        title.setText("Update Wallet");
        msg.setText("Are you sure want to update this wallet?");
        yes.setEnabled(true);
        no.setEnabled(true);

        // Renaming takes two steps: this confirmation dialog, then an edit form with the current
        // name filled in. Pressing no only closes the confirmation and leaves the wallet
        // unchanged.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditDialog.cancel();
                EditWallet = new Dialog(WalletActivity.this);
                EditWallet.requestWindowFeature(Window.FEATURE_NO_TITLE);
                EditWallet.setContentView(R.layout.custom_pop_up_edit_wallet);
                TextInputLayout walletnameLayout = EditWallet.findViewById(R.id.wallet_name_layout);
                walletname = EditWallet.findViewById(R.id.et_edit_wallet_name);
                Button editwallet = EditWallet.findViewById(R.id.btn_edit_wallet);
                editwallet.setEnabled(true);
                walletname.setText(wallet_name);
                editwallet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WalletName = walletname.getText().toString().trim();
                        // Uses the same empty-input rule as the add dialog: trimmed text that is
                        // empty shows an error and keeps the form open.
                        if (WalletName.matches("")) {
                            walletname.setError("Please Enter Wallet Name");
                        } else {

                            EditWallet.cancel();
                            databaseHandler = new DatabaseHandler(WalletActivity.this);
                            sqLiteDatabase = databaseHandler.getWritableDatabase();
                            String _id = wallet.getWalletId();
                            // Uses the same first-letter capitalisation as the add flow, so "home"
                            // is stored as "Home".
                            String upperWalletName = WalletName.toUpperCase().charAt(0) + WalletName.substring(1, WalletName.length());
                            // The update is keyed by the tapped wallet's id, not by the edited
                            // name.
                            databaseHandler.updateWallet(_id, upperWalletName, sqLiteDatabase,WalletActivity.this);
                            databaseHandler.close();
                            EditWallet.cancel();
                            // As with adding, the preference value read after the call decides the
                            // outcome. Only "1" shows the success dialog, which restarts the
                            // activity; any other value shows the duplicate-entry dialog and keeps
                            // the current list.
                            if(settingsPreference.getUpdateWallet().matches("1")) {
                                ShowSuccessDialog("Wallet is updated successfully!");
                            }else {
                                ShowFailureDialog();
                            }
                        }
                    }
                });
                EditWallet.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                EditWallet.show();
                EditWallet.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditDialog.cancel();
            }
        });
        EditDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        EditDialog.show();
        EditDialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    //Delete wallet from RecyclerView
    @Override
    public void onDeleteButtonClicked(final Wallet wallet, final int position) {
        // Asks for confirmation first. Pressing yes removes the wallet and always ends in the
        // success dialog, whose button restarts the activity and rebuilds the list from the
        // database.
        DeleteDialog = new Dialog(WalletActivity.this);
        DeleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DeleteDialog.setContentView(R.layout.custom_pop_up_delete_confirmation);
        Button yes = DeleteDialog.findViewById(R.id.delete_yes);
        Button no = DeleteDialog.findViewById(R.id.delete_no);
        TextView title = DeleteDialog.findViewById(R.id.delete_title);
        TextView msg = DeleteDialog.findViewById(R.id.delete_msg);
        title.setText("Delete Wallet");
        msg.setText("Are you sure want to delete this wallet?");
        yes.setEnabled(true);
        no.setEnabled(true);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteDialog.cancel();
                databaseHandler = new DatabaseHandler(WalletActivity.this);
                sqLiteDatabase = databaseHandler.getWritableDatabase();
                // The tapped wallet is removed from listWallet and passed to the delete call, so
                // the list and the database drop the same entry, also after a search.
                listWallet.remove(wallet);
                databaseHandler.deleteWalletDetails(wallet,sqLiteDatabase,WalletActivity.this);
                databaseHandler.close();
                // Refreshes the rows now so the removed wallet disappears behind the success
                // dialog before the activity restarts.
                walletAdapter.notifyDataSetChanged();
                ShowSuccessDialog("Wallet is deleted successfully");
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteDialog.cancel();
            }
        });
        DeleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DeleteDialog.show();
        DeleteDialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // Handles the placeholder's add button with the same dialog, validation, capitalisation
        // and outcome check as the toolbar's add action.
        if (v.getId() == R.id.btn_no_wallet_add_wallet) {
            AddWalletDialog = new Dialog(WalletActivity.this);
            AddWalletDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            AddWalletDialog.setContentView(R.layout.custom_pop_up_add_wallet_details);
            TextInputLayout walletnameLayout = AddWalletDialog.findViewById(R.id.wallet_name_layout);
            walletname = AddWalletDialog.findViewById(R.id.et_wallet_name);
            Button addWallet = AddWalletDialog.findViewById(R.id.btn_add_wallet);
            addWallet.setEnabled(true);
            addWallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WalletName = walletname.getText().toString().trim();

                    if (WalletName.matches("")) {
                        walletname.setError("Please Enter Wallet name");
                    } else {
                        String upperWalletName = WalletName.toUpperCase().charAt(0) + WalletName.substring(1, WalletName.length());
                        AddWalletDialog.cancel();
                        databaseHandler = new DatabaseHandler(WalletActivity.this);
                        sqLiteDatabase = databaseHandler.getWritableDatabase();
                        databaseHandler.addWallet(upperWalletName, sqLiteDatabase,WalletActivity.this);
                        databaseHandler.close();
                        if(settingsPreference.getAddWallet().matches("1")) {
                            ShowSuccessDialog("Wallet is added successfully!");
                        }else {
                            ShowFailureDialog();
                        }
                    }
                }
            });
            AddWalletDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            AddWalletDialog.show();
            AddWalletDialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        }
    }

    /**
     * Shows the duplicate-entry message in a dialog that back presses and outside touches can't
     * dismiss. Unlike the success dialog, its button only closes it, so the activity is not
     * restarted and the list stays as it was.
     */
    private void ShowFailureDialog() {
        Failure = new Dialog(WalletActivity.this);
        Failure.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Failure.setContentView(R.layout.duplicate_entry_pop_up);
        TextView msg = Failure.findViewById(R.id.message);
        Button btnfailure = Failure.findViewById(R.id.btnDuplicateEntryOk);
        msg.setText("The wallet you have entered is already exists ! Please try to enter different wallet.");
        btnfailure.setEnabled(true);
        btnfailure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Failure.cancel();
            }
        });
        Failure.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Failure.setCancelable(false);
        Failure.setCanceledOnTouchOutside(false);
        Failure.show();
        Failure.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }
}
