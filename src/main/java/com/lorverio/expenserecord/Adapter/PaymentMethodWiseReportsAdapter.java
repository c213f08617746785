/*
 * Shows transactions of both kinds in one RecyclerView report, with a row number, date, category
 * and separate income and expense amount columns. Each row's is_income_expense flag picks the
 * column that gets the amount; the other column gets a dash. The SettingsPreference built in
 * onCreateViewHolder supplies the date style and the currency symbol during binding. setFilter
 * replaces the rows with a copy of another list.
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

public class PaymentMethodWiseReportsAdapter extends RecyclerView.Adapter<PaymentMethodWiseReportsAdapter.ViewHolder> {
    /**
     * Row labels come from the row's position plus one, not from this counter.
     */
    public int idCount = 1;
    /**
     * The constructor's list object is used directly until setFilter swaps in a copy.
     */
    ArrayList<Transaction> listTransaction;
    private Context mContext;
    private String strTransactionID;
    SettingsPreference settingsPreference;

    public PaymentMethodWiseReportsAdapter(ArrayList<Transaction> listTransaction) {
        this.listTransaction = listTransaction;
    }

    public String getStrTransactionID() {
        return strTransactionID;
    }

    public void setStrTransactionID(String strTransactionID) {
        this.strTransactionID = strTransactionID;
    }

    @Override
    public PaymentMethodWiseReportsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context, which the preferences and the inflater below both use.
        mContext = parent.getContext();
        settingsPreference = new SettingsPreference(mContext);
        // Inflating with attachToRoot false leaves attaching the row to RecyclerView while keeping
        // the parent's layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.payment_method_wise_reports_layout, parent, false);

        return new PaymentMethodWiseReportsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PaymentMethodWiseReportsAdapter.ViewHolder holder, int position) {
        // The position is always within the current listTransaction, whose size getItemCount
        // reports.
        final Transaction transaction = listTransaction.get(position);
        holder.tvTransactionID.setText(String.valueOf(position + 1) + ".");
        // Exactly "1" keeps the stored date text and exactly "2" reorders it; any other setting
        // writes nothing to the date view.
        if (settingsPreference.getDate().matches("1")) {
            holder.tvTransactionDate.setText(transaction.getTransaction_date());
        } else if (settingsPreference.getDate().matches("2")) {
            // The input and output patterns together swap the first two fields of the date,
            // turning "05/03/2024" into "03/05/2024".
            SimpleDateFormat input = new SimpleDateFormat("dd/mm/yyyy");
            Date date = null;
            try {
                date = input.parse(transaction.getTransaction_date());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat output = new SimpleDateFormat("mm/dd/yyyy");
            String formattedDate = output.format(date);
            holder.tvTransactionDate.setText(formattedDate);
        }
        holder.tvCategoryName.setText(transaction.getSelected_category_name());
        // Flag "1" puts the amount in the income column and flag "0" in the expense column; any
        // other value changes neither amount view.
        if (transaction.getIs_income_expense().matches("1")) {

            // The symbol and amount are joined with a space, so symbol "$" and amount "7" show "$
            // 7"; without a symbol only "7" is shown, and the income color is applied either way.
            if (settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals("")) {
                holder.tvIncomeAmount.setText(settingsPreference.getCurrencySymbol() + " " + transaction.getAmount());
                holder.tvIncomeAmount.setTextColor(Color.parseColor("#2aaa45"));
            } else {
                holder.tvIncomeAmount.setText(transaction.getAmount());
                holder.tvIncomeAmount.setTextColor(Color.parseColor("#2aaa45"));
            }
            // The other column is set to a dash in black on every bind because RecyclerView reuses
            // holders, so a row that earlier showed an expense would otherwise keep that text and
            // color.
            holder.tvExpenseAmount.setText(" - ");
            holder.tvExpenseAmount.setTextColor(Color.parseColor("#000000"));
        } else if (transaction.getIs_income_expense().matches("0")) {
            if (settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals("")) {
                holder.tvExpenseAmount.setText(settingsPreference.getCurrencySymbol() + " " + transaction.getAmount());
                holder.tvExpenseAmount.setTextColor(Color.parseColor("#F44336"));
            } else {
                holder.tvExpenseAmount.setText(transaction.getAmount());
                holder.tvExpenseAmount.setTextColor(Color.parseColor("#F44336"));
            }

            // Resetting the income column here keeps a reused holder from showing a stale income
            // amount beside this expense.
            holder.tvIncomeAmount.setText(" - ");
            holder.tvIncomeAmount.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public int getItemCount() {
        return listTransaction.size();
    }

    /**
     * Looks up the five report TextViews once per inflated row for reuse across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTransactionID;
        TextView tvTransactionDate;
        TextView tvCategoryName;
        TextView tvIncomeAmount;
        TextView tvExpenseAmount;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTransactionID = itemView.findViewById(R.id.tv_transaction_id);
            tvTransactionDate = itemView.findViewById(R.id.tv_transaction_date);
            tvCategoryName = itemView.findViewById(R.id.tv_category_name);
            tvIncomeAmount = itemView.findViewById(R.id.tv_income_amount);
            tvExpenseAmount = itemView.findViewById(R.id.tv_expense_amount);
        }
    }

    /**
     * Copies the argument into a new ArrayList, so later edits to the passed list leave the report
     * unchanged, then rebinds all rows through notifyDataSetChanged; the argument must be
     * non-null.
     */
    public void setFilter(ArrayList<Transaction> list) {
        listTransaction = new ArrayList<>();
        listTransaction.addAll(list);
        notifyDataSetChanged();
    }
}
