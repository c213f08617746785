/*
 * Binds a list of expense transactions to rows of expense_row_item_layout in a RecyclerView, each
 * showing a 1-based row number, date, amount, payment method and category. onCreateViewHolder
 * inflates a row and builds the SettingsPreference that onBindViewHolder later reads for the date
 * style and the currency symbol. RecyclerView always creates a holder before it binds one, so that
 * preference object exists by the time it is read. setFilter replaces the rows with a copy of a
 * new list and redraws them all.
 */
package com.lorverio.expenserecord.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class ExpenseAdapter extends RecyclerView.Adapter<ExpenseAdapter.ViewHolder> {
    int idCount = 1;
    /**
     * Until setFilter runs, this is the caller's own list object from the constructor, so edits
     * the caller makes to it appear after a notify call.
     */
    ArrayList<Transaction> listExpense;
    SetOnEditButtonClickListener onEditButtonClickListener;
    SetOnDeleteButtonClickListener onDeleteButtonClickListener;
    private Context mContext;
    private String strTransactionID;
    SettingsPreference settingsPreference;

    public ExpenseAdapter(ArrayList<Transaction> listExpense) {
        this.listExpense = listExpense;
    }

    public SetOnEditButtonClickListener getOnEditButtonClickListener() {
        return onEditButtonClickListener;

    }

    public void setOnEditButtonClickListener(SetOnEditButtonClickListener onEditButtonClickListener) {
        this.onEditButtonClickListener = onEditButtonClickListener;
    }

    public SetOnDeleteButtonClickListener getOnDeleteButtonClickListener() {
        return onDeleteButtonClickListener;
    }

    public void setOnDeleteButtonClickListener(SetOnDeleteButtonClickListener onDeleteButtonClickListener) {
        this.onDeleteButtonClickListener = onDeleteButtonClickListener;
    }

    public String getStrTransactionID() {
        return strTransactionID;
    }

    public void setStrTransactionID(String strTransactionID) {
        this.strTransactionID = strTransactionID;
    }

    @Override
    public ExpenseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taken from the parent on every holder creation, so the inflater and the preferences use
        // the RecyclerView's context.
        mContext = parent.getContext();
        settingsPreference = new SettingsPreference(mContext);

        // Passing false for attachToRoot lets RecyclerView add the row itself while the parent's
        // layout params are still applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.expense_row_item_layout, parent, false);
        return new ExpenseAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is in the range 0 to getItemCount() minus one, so the get stays within the
        // current list.
        final Transaction transaction = listExpense.get(position);
        // The label is the row position plus one and a period, for example "1.".
        holder.Id.setText(String.valueOf(position + 1) + ".");
        // Setting "1" shows the stored date string unchanged, "2" reorders it, and any other value
        // sets no date text; matches compares the whole string as a pattern, so only exactly "1"
        // or "2" is taken.
        if (settingsPreference.getDate().matches("1")) {
            holder.Date.setText(transaction.getTransaction_date());
        }else if (settingsPreference.getDate().matches("2")){
            Log.d("Test","Yes");
            // With these pattern letters the first two fields come out swapped: "05/03/2024"
            // parses as dd=5, mm=3 and prints through the output pattern as "03/05/2024".
            SimpleDateFormat input = new SimpleDateFormat("dd/mm/yyyy");
            Date date = null;
            try {
                date = input.parse(transaction.getTransaction_date());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat output = new SimpleDateFormat("mm/dd/yyyy");
            String formattedTime = output.format(date);
            holder.Date.setText(formattedTime);
        }

        // The symbol is prefixed, with one space, only when it is non-null and non-empty; symbol
        // "$" with amount "12.50" shows "$ 12.50", otherwise the bare amount string is shown.
        if (settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty()
                && !settingsPreference.getCurrencySymbol().equals("")){
            holder.Amount.setText(settingsPreference.getCurrencySymbol()+" "+transaction.getAmount());
        }else {
            holder.Amount.setText(transaction.getAmount());
        }
        holder.PaymnetMethod.setText(transaction.getPayment_method());
        holder.Category.setText(transaction.getSelected_category_name());

    }

    @Override
    public int getItemCount() {
        return listExpense.size();
    }

    /**
     * Finds the five row TextViews once per inflated row, so each later bind reuses them without
     * searching the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Id;
        TextView Date;
        TextView Amount;
        TextView PaymnetMethod;
        TextView Category;

        public ViewHolder(View itemView) {
            super(itemView);

            Id = itemView.findViewById(R.id.tv_expense_id);
            Date = itemView.findViewById(R.id.tv_expense_date);
            Amount = itemView.findViewById(R.id.tv_expense_amount);
            PaymnetMethod = itemView.findViewById(R.id.tv_payment_method);
            Category = itemView.findViewById(R.id.tv_category_name);
        }
    }

    /**
     * Callback contract that receives the row's transaction together with its adapter position.
     */
    public interface SetOnEditButtonClickListener {
        void onEditButtonClicked(Transaction transaction, int position);
    }

    public interface SetOnDeleteButtonClickListener {
        void onDeleteButtonClicked(Transaction transaction, int position);
    }

    /**
     * Copies the argument into a fresh ArrayList, so later changes to the passed list do not alter
     * the rows, then notifyDataSetChanged rebinds every visible row; the argument must be non-null
     * because addAll reads it.
     */
    public void setFilter(ArrayList<Transaction> list){
        listExpense = new ArrayList<>();
        listExpense.addAll(list);
        notifyDataSetChanged();
    }

}
