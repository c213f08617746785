/*
 * Turns a list of Transaction objects into report rows. Each row shows a running number, a date
 * formatted according to a setting, the category name, and the amount placed in either the income
 * or the expense column. onCreateViewHolder captures the parent's context and builds the
 * SettingsPreference that onBindViewHolder reads, so binding depends on at least one holder having
 * been created first. setFilter swaps in a copy of a new list and redraws every row.
 */
package com.lorverio.expenserecord.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorverio.expenserecord.Model.Transaction;
import com.lorverio.expenserecord.R;
import com.lorverio.expenserecord.SettingsPreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WalletWiseReportsAdapter extends RecyclerView.Adapter<WalletWiseReportsAdapter.ViewHolder> {
    /**
     * Starts at 1. The shown number is the row's position plus one, not this counter.
     */
    public int idCount=1;
    private Context mContext;
    ArrayList<Transaction> listTransaction;

    SettingsPreference settingsPreference;
    private String strTransactionID;

    public String getStrTransactionID() {
        return strTransactionID;
    }

    public void setStrTransactionID(String strTransactionID) {
        this.strTransactionID = strTransactionID;
    }

    public WalletWiseReportsAdapter(ArrayList<Transaction> listTransaction) {
        this.listTransaction = listTransaction;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // A new SettingsPreference is built each time a holder is created, and each one overwrites
        // the field; binding always reads the most recent one.
        settingsPreference=new SettingsPreference(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.wallet_wise_reports_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Transaction transaction = listTransaction.get(position);

        // Numbering comes from the adapter position, so the first row reads "1." and rows are
        // renumbered whenever the list is replaced.
        holder.tvTransactionID.setText(String.valueOf(position + 1)+".");

        // String.matches tests the whole string against the pattern, so "1" and "2" act as exact
        // comparisons here. Setting "1" shows the stored date text unchanged. Any other value sets
        // no date text at all.
        if (settingsPreference.getDate().matches("1")) {
            holder.tvTransactionDate.setText(transaction.getTransaction_date());
        } else if (settingsPreference.getDate().matches("2")) {
            String date = transaction.getTransaction_date();
            // The stored text is parsed with one pattern and written back with the other, which
            // swaps its first two slash-separated fields: "05/03/2020" is shown as "03/05/2020". A
            // ParseException is only printed, and d stays null when format is reached.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/mm/yyyy");
            Date d = null;
            try {
                d = simpleDateFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String outputPattern = "mm/dd/yyyy";
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
            String formattedDate = outputFormat.format(d);
            holder.tvTransactionDate.setText(formattedDate);
        }

        holder.tvCategoryName.setText(transaction.getSelected_category_name());

        // Flag "1" puts a green amount in the income column and a black " - " in the expense
        // column. Flag "0" does the reverse with a red amount. Any other flag changes neither
        // column.
        if (transaction.getIs_income_expense().matches("1")) {
            // A symbol is used only when it is non-null and non-empty, and it is joined to the
            // amount with a space: symbol "$" and amount "120" give "$ 120". Otherwise the bare
            // amount is shown.
            if (settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals("")) {
                holder.tvIncomeAmount.setText(settingsPreference.getCurrencySymbol()+" "+transaction.getAmount());

                holder.tvIncomeAmount.setTextColor(Color.parseColor("#2aaa45"));
            } else {
                holder.tvIncomeAmount.setText(transaction.getAmount());
                holder.tvIncomeAmount.setTextColor(Color.parseColor("#2aaa45"));
            }
            // Both columns are written on every bind because holders are reused; without this, a
            // row recycled from an expense would keep its old red amount.
            holder.tvExpenseAmount.setText(" - ");
            holder.tvExpenseAmount.setTextColor(Color.parseColor("#000000"));

        } else if (transaction.getIs_income_expense().matches("0")) {
            if (settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals("")) {
                holder.tvExpenseAmount.setText(settingsPreference.getCurrencySymbol()+" "+transaction.getAmount());
                holder.tvExpenseAmount.setTextColor(Color.parseColor("#F44336"));
            } else {
                holder.tvExpenseAmount.setText(transaction.getAmount());
                holder.tvExpenseAmount.setTextColor(Color.parseColor("#F44336"));
            }
            holder.tvIncomeAmount.setText(" - ");
            holder.tvIncomeAmount.setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * Looks up the five row text views once, when the row is inflated, so each bind only sets text
     * and colour.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTransactionID, tvTransactionDate, tvCategoryName, tvIncomeAmount,tvExpenseAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTransactionID = itemView.findViewById(R.id.tv_transaction_id);
            tvTransactionDate = itemView.findViewById(R.id.tv_transaction_date);
            tvCategoryName = itemView.findViewById(R.id.tv_category_name);
            tvIncomeAmount = itemView.findViewById(R.id.tv_income_amount);
            tvExpenseAmount = itemView.findViewById(R.id.tv_expense_amount);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows whichever list setFilter last installed.
        return listTransaction.size();
    }

    /**
     * Copies the given items into a fresh list, so later changes to the caller's list do not reach
     * the adapter until setFilter is called again. A null argument throws from addAll.
     * notifyDataSetChanged rebinds every visible row.
     */
    public void setFilter(ArrayList<Transaction> arrayList) {
        listTransaction = new ArrayList<>();
        listTransaction.addAll(arrayList);
        notifyDataSetChanged();
    }

}
