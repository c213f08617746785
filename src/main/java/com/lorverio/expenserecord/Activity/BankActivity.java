/*
 * Shows the saved bank accounts in a RecyclerView and lets the user add, edit or delete them.
 * onCreate builds the adapter over listBank, and getRVData fills that list once from
 * DatabaseHandler, then switches between the list and an empty-state panel. A toolbar search
 * narrows the adapter to matching banks on submit, and collapsing the search puts the full list
 * back. Edit and delete each ask for confirmation first. Edit hands the row's values to
 * EditBankActivity, while delete asks the handler to remove the row and then restarts this
 * activity so the list is reloaded.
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
import android.widget.TextView;

import com.lorverio.expenserecord.Adapter.BankAdapter;
import com.lorverio.expenserecord.DatabaseUtils.DatabaseHandler;
import com.lorverio.expenserecord.Model.Bank;
import com.lorverio.expenserecord.R;

import java.util.ArrayList;

public class BankActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, BankAdapter.SetOnEditButtonClickListener, BankAdapter.SetOnDeleteButtonClickListener, View.OnClickListener {

    RecyclerView rvBank;
    BankAdapter bankAdapter;
    Toolbar toolbar;
    DatabaseHandler databaseHandler;
    SQLiteDatabase sqLiteDatabase;
    Cursor cursor;
    /**
     * Holds every bank loaded from the database. The adapter is built on it and search results are
     * computed from it, so filtering never drops rows from this list.
     */
    ArrayList<Bank> listBank = new ArrayList<>();
    Bank bank;
    /**
     * These fields carry the chosen row's values from onEditButtonClicked into the dialog's yes
     * listener, which builds the intent from them.
     */
    String BankID, BankName, AccountNumber, AccountType, NickName, isHaveCard, CardNumber;
    Dialog DeleteDialog, EditDialog, Success, Failure;
    Button NoBankAddBank;
    LinearLayout ll_no_bank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Bank");
        this.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The adapter wraps listBank before any rows exist; getRVData fills the list and then
        // calls notifyDataSetChanged.
        bankAdapter = new BankAdapter(listBank);
        ll_no_bank = findViewById(R.id.ll_no_bank);
        NoBankAddBank = findViewById(R.id.btn_no_bank_add_bank);
        NoBankAddBank.setOnClickListener(this);
        rvBank = findViewById(R.id.rv_bank);
        LinearLayoutManager rvBankManager = new LinearLayoutManager(this);
        rvBank.setLayoutManager(rvBankManager);
        getRVData();
    }

    /**
     * Appends to listBank without clearing it, so it is meant to run once per activity instance.
     * Later changes are shown by restarting the activity rather than by calling this again.
     */
    private void getRVData() {
        databaseHandler = new DatabaseHandler(BankActivity.this);
        sqLiteDatabase = databaseHandler.getReadableDatabase();
        cursor = databaseHandler.getBank(sqLiteDatabase);
        if (cursor.moveToFirst()) {
            do {
                // Columns are read by position, so the order 0 to 6 (id, name, account number,
                // account type, nick name, card flag, card number) has to match the columns
                // getBank returns. The integer id becomes a String for Bank.
                int bankID = cursor.getInt(0);
                String bankName = cursor.getString(1);
                String bankAccountNumber = cursor.getString(2);
                String bankAccountType = cursor.getString(3);
                String nickName = cursor.getString(4);
                String isHaveCard = cursor.getString(5);
                String cardNumber = cursor.getString(6);
                Bank bank = new Bank(String.valueOf(bankID), bankName, bankAccountNumber, bankAccountType, nickName, isHaveCard, cardNumber);
                listBank.add(bank);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before its handler, and both are closed before the adapter is
        // touched, so no database stays open while the list is on screen.
        cursor.close();
        databaseHandler.close();
        bankAdapter.notifyDataSetChanged();
        bankAdapter.setOnEditButtonClickListener(this);
        bankAdapter.setOnDeleteButtonClickListener(this);
        rvBank.setAdapter(bankAdapter);
        // With zero rows the RecyclerView is hidden and ll_no_bank, with its add button, is shown
        // instead.
        if (listBank.size() > 0) {
            rvBank.setVisibility(View.VISIBLE);
            ll_no_bank.setVisibility(View.GONE);
        } else {
            rvBank.setVisibility(View.GONE);
            ll_no_bank.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search)
                .getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Finds the search view's close button by the appcompat library's own id so a white icon
        // can replace it.
        ImageView closeButton = searchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close_white_24dp);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView sv = (SearchView) MenuItemCompat.getActionView(item);
        sv.setOnQueryTextListener(this);
        // Collapsing the search action resets the adapter to the full listBank, undoing any filter
        // from onQueryTextSubmit; expanding is allowed with no change.
        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                bankAdapter.setFilter(listBank);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Add finishes this activity before opening AddBankActivity, whose success dialog later
        // starts a new BankActivity. The call still falls through to super for every item.
        if (item.getItemId() == R.id.action_add) {
            Intent i = new Intent(BankActivity.this, AddBankActivity.class);
            BankActivity.this.finish();
            BankActivity.this.startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        ArrayList<Bank> bankArrayList = filter(listBank, query);
        bankAdapter.setFilter(bankArrayList);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Returning false leaves typing to the SearchView's default handling, so the list is
        // narrowed only when a query is submitted.
        return false;
    }

    /**
     * Builds one lower-cased string from the id, name, account number, account type, nick name and
     * card number, and keeps a bank if the lower-cased query appears anywhere in it. For example,
     * nick name "Salary" matches the query "sal". The fields are joined without a separator, so a
     * query can also match across two of them: name "ABC" followed by number "12" gives "abc12",
     * which matches "c1". The card flag is not searched.
     */
    private ArrayList<Bank> filter(ArrayList<Bank> models, String query) {
        query = query.toLowerCase();
        final ArrayList<Bank> filteredModelList = new ArrayList<>();
        for (Bank model : models) {
            final String searchText = model.getBankId().toLowerCase() + model.getBankName().toLowerCase() + model.getBankAccountNumber().toLowerCase() + model.getBankAccountType().toLowerCase() + model.getNickName().toLowerCase() + model.getCardNumber().toLowerCase();
            if (searchText.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public void onEditButtonClicked(Bank bank, int position) {
        // The values are taken from the tapped row's bank, which stays right after a search.
        Bank bank_edit = bank;
        BankID = bank_edit.getBankId();
        BankName = bank_edit.getBankName();
        AccountNumber = bank_edit.getBankAccountNumber();
        AccountType = bank_edit.getBankAccountType();
        NickName = bank_edit.getNickName();
        isHaveCard = bank_edit.getIsHavingCard();
        CardNumber = bank_edit.getCardNumber();
        // Unlike the success dialog, this one keeps the default cancelable behaviour, so back or
        // an outside touch dismisses it just as the no button does.
        EditDialog = new Dialog(BankActivity.this);
        EditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        EditDialog.setContentView(R.layout.custom_pop_up_edit_confirmation);
        Button yesButton = EditDialog.findViewById(R.id.edit_yes);
        Button noButton = EditDialog.findViewById(R.id.edit_no);
        TextView titleMessage = EditDialog.findViewById(R.id.edit_title);
        TextView yesMessage = EditDialog.findViewById(R.id.edit_msg);
        titleMessage.setText("Update Bank");
        yesMessage.setText("Are you sure want to update this bank details?");
        yesButton.setEnabled(true);
        noButton.setEnabled(true);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditDialog.cancel();
                // Each extra key is a plain string, and a reader of this intent has to use the
                // same names. This activity finishes first, so leaving the edit screen does not
                // land back on this list instance.
                Intent i = new Intent(BankActivity.this, EditBankActivity.class);
                i.putExtra("BankID", BankID);
                i.putExtra("BankName", BankName);
                i.putExtra("AccountNumber", AccountNumber);
                i.putExtra("AccountType", AccountType);
                i.putExtra("NickName", NickName);
                i.putExtra("isHaveCard", isHaveCard);
                i.putExtra("CardNumber", CardNumber);
                BankActivity.this.finish();
                BankActivity.this.startActivity(i);
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditDialog.cancel();
            }
        });
        EditDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        EditDialog.show();
        EditDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDeleteButtonClicked(Bank bank, final int position) {
        DeleteDialog = new Dialog(BankActivity.this);
        DeleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DeleteDialog.setContentView(R.layout.custom_pop_up_delete_confirmation);
        Button yesButton = DeleteDialog.findViewById(R.id.delete_yes);
        Button noButton = DeleteDialog.findViewById(R.id.delete_no);
        TextView titleMessage = DeleteDialog.findViewById(R.id.delete_title);
        TextView yesMessage = DeleteDialog.findViewById(R.id.delete_msg);
        titleMessage.setText("Delete Bank");
        yesMessage.setText("Are you sure want to delete this bank details?");
        yesButton.setEnabled(true);
        noButton.setEnabled(true);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteDialog.cancel();
                // A fresh handler and writable database serve the delete and are closed before the
                // success dialog appears.
                databaseHandler = new DatabaseHandler(BankActivity.this);
                sqLiteDatabase = databaseHandler.getWritableDatabase();
                // The tapped row's bank leaves listBank before the database delete. The adapter is
                // not notified here.
                listBank.remove(bank);
                databaseHandler.deleteBankDetails(bank, sqLiteDatabase, BankActivity.this);
                databaseHandler.close();
                ShowSuccessDialog();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteDialog.cancel();
            }
        });
        DeleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DeleteDialog.show();
        DeleteDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Used only after a delete, hence the fixed message. Its OK button finishes and restarts
     * BankActivity, and the new instance's getRVData reloads listBank from the database, which is
     * how the deleted row leaves the screen. The dialog cannot be cancelled, so that reload is the
     * only way forward.
     */
    private void ShowSuccessDialog() {
        Success = new Dialog(BankActivity.this);
        Success.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Success.setContentView(R.layout.custom_pop_up_success);
        TextView Message = Success.findViewById(R.id.msg_success);
        Button OkButton = Success.findViewById(R.id.btn_success);
        Message.setText("Bank details are deleted successfully!");
        OkButton.setEnabled(true);
        OkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Success.cancel();
                Intent i = new Intent(BankActivity.this, BankActivity.class);
                BankActivity.this.finish();
                BankActivity.this.startActivity(i);
            }
        });
        Success.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Success.setCancelable(false);
        Success.setCanceledOnTouchOutside(false);
        Success.show();
        Success.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The empty-state button does the same as the toolbar add action: it finishes this
            // list and opens AddBankActivity.
            case R.id.btn_no_bank_add_bank:
                Intent i = new Intent(BankActivity.this, AddBankActivity.class);
                BankActivity.this.finish();
                BankActivity.this.startActivity(i);
                break;
        }
    }
}
