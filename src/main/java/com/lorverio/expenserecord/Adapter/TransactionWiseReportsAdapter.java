/*
 * Fills a numbered transaction report, one transaction_wise_reports_layout row per list element,
 * with separate income and expense columns. onCreateViewHolder inflates the row and creates the
 * SettingsPreference that onBindViewHolder reads for the date style and the currency symbol. Each
 * bind writes a running number, the date, the category, and the amount in the column for the
 * transaction's type, and puts a black " - " in the other column. setFilter replaces the list with
 * a copy and rebinds every row.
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

public class TransactionWiseReportsAdapter extends RecyclerView.Adapter<TransactionWiseReportsAdapter.ViewHolder> {

    public int idCount = 1;
    /**
     * Holds the caller's own list until setFilter swaps in a copy.
     */
    ArrayList<Transaction> listTransaction;
    /**
     * Built in onCreateViewHolder, which RecyclerView always calls for a holder before its first
     * bind.
     */
    SettingsPreference settingsPreference;
    private String strTransactionID;
    private Context mContext;

    public TransactionWiseReportsAdapter(ArrayList<Transaction> listTransaction) {
        this.listTransaction = listTransaction;
    }

    public String getStrTransactionID() {
        return strTransactionID;
    }

    public void setStrTransactionID(String strTransactionID) {
        this.strTransactionID = strTransactionID;
    }

    @Override
    public TransactionWiseReportsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        settingsPreference = new SettingsPreference(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.transaction_wise_reports_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TransactionWiseReportsAdapter.ViewHolder holder, int position) {

        // The row number printed below comes from the adapter position, not from the transaction.
        // Position 0 shows "1." and position 4 shows "5.", so numbering starts again at 1 after
        // setFilter.
        final Transaction transaction = listTransaction.get(position);

        // Set Transaction ID
        holder.tvTransactionID.setText(String.valueOf(position + 1) + ".");

        // Set Transaction Date According to Setting
        if (settingsPreference.getDate().matches("1")) {
            // Setting "1" keeps the stored date text, and "2" parses it with the first pattern and
            // reformats it with the second. Any other value leaves the date view as the recycled
            // row last had it.
            holder.tvTransactionDate.setText(transaction.getTransaction_date());
        } else if (settingsPreference.getDate().matches("2")) {
            SimpleDateFormat storedFormat = new SimpleDateFormat("dd/mm/yyyy");
            Date date = null;
            try {
                date = storedFormat.parse(transaction.getTransaction_date());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat displayFormat = new SimpleDateFormat("mm/dd/yyyy");
            String transformedDate = displayFormat.format(date);
            holder.tvTransactionDate.setText(transformedDate);
        }

        // Set Category
        holder.tvCategoryName.setText(transaction.getSelected_category_name());

        // Set Income OR Expense Amount
        if (transaction.getIs_income_expense().matches("1")) {
            // Income ("1") goes to the income column in green, with the symbol and a space in
            // front when one is set, e.g. "$ 40".
            if (settingsPreference.getCurrencySymbol() == null || settingsPreference.getCurrencySymbol().isEmpty() || settingsPreference.getCurrencySymbol().equals("")) {
                holder.tvIncomeAmount.setText(transaction.getAmount());
                holder.tvIncomeAmount.setTextColor(Color.parseColor("#2aaa45"));
            } else {
                holder.tvIncomeAmount.setText(settingsPreference.getCurrencySymbol() + " " + transaction.getAmount());
                holder.tvIncomeAmount.setTextColor(Color.parseColor("#2aaa45"));
            }
            // The other column is reset to a black " - " on each bind, which also clears an amount
            // left by a recycled row of the other type.
            holder.tvExpenseAmount.setText(" - ");
            holder.tvExpenseAmount.setTextColor(Color.parseColor("#000000"));

        } else if (transaction.getIs_income_expense().matches("0")) {
            // Expense ("0") mirrors the income case, in red in the expense column. Any other type
            // value changes neither column.
            if (settingsPreference.getCurrencySymbol() == null || settingsPreference.getCurrencySymbol().isEmpty() || settingsPreference.getCurrencySymbol().equals("")) {
                holder.tvExpenseAmount.setText(transaction.getAmount());
                holder.tvExpenseAmount.setTextColor(Color.parseColor("#F44336"));
            } else {
                holder.tvExpenseAmount.setText(settingsPreference.getCurrencySymbol() + " " + transaction.getAmount());
                holder.tvExpenseAmount.setTextColor(Color.parseColor("#F44336"));
            }
            holder.tvIncomeAmount.setText(" - ");
            holder.tvIncomeAmount.setTextColor(Color.parseColor("#000000"));

        }

    }

    @Override
    public int getItemCount() {
        return listTransaction.size();
    }

    // Set Filter to listTransaction
    public void setFilter(ArrayList<Transaction> newList) {
        // A private copy keeps later edits to newList out of the adapter; the full notify rebinds
        // every visible row.
        listTransaction = new ArrayList<>();
        listTransaction.addAll(newList);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * These five text views are found once in the constructor and reused on every bind of this
         * row.
         */
        TextView tvTransactionID, tvTransactionDate, tvCategoryName, tvIncomeAmount, tvExpenseAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTransactionID = itemView.findViewById(R.id.tv_transaction_id);
            tvTransactionDate = itemView.findViewById(R.id.tv_transaction_date);
            tvCategoryName = itemView.findViewById(R.id.tv_category_name);
            tvIncomeAmount = itemView.findViewById(R.id.tv_income_amount);
            tvExpenseAmount = itemView.findViewById(R.id.tv_expense_amount);
        }
    }
}
