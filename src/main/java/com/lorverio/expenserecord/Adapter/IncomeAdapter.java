/*
 * Binds income transactions to rows of income_row_item_layout in a RecyclerView, filling a 1-based
 * row number, date, amount, payment method and category. A SettingsPreference made in
 * onCreateViewHolder supplies the date style and the currency symbol that each onBindViewHolder
 * call reads. The displayed list starts as the list passed to the constructor, and setFilter later
 * swaps in a copy of another list and redraws all rows.
 */
package com.lorverio.expenserecord.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverio.expenserecord.Model.Transaction;
import com.lorverio.expenserecord.R;
import com.lorverio.expenserecord.SettingsPreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class IncomeAdapter extends RecyclerView.Adapter<IncomeAdapter.ViewHolder> {
    int idCount = 1;
    /**
     * Holds the constructor's list object itself until setFilter replaces it with a private copy.
     */
    ArrayList<Transaction> listIncome;
    SetOnEditButtonClickListener onEditButtonClickListener;
    SetOnDeleteButtonClickListener onDeleteButtonClickListener;
    private Context mContext;
    private String strTransactionID;
    SettingsPreference settingsPreference;

    public IncomeAdapter(ArrayList<Transaction> listIncome) {
        this.listIncome = listIncome;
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
    public IncomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is stored here and used for inflation and for the preferences
        // created on the next line.
        mContext = parent.getContext();
        settingsPreference = new SettingsPreference(mContext);

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so its layout params apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.income_row_item_layout, parent, false);

        return new IncomeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final IncomeAdapter.ViewHolder holder, final int position) {
        // The transaction shown is whichever one currently sits at this position in listIncome.
        final Transaction transaction = listIncome.get(position);
        // The label is the row position plus one and a period, for example "1.".
        holder.Id.setText(String.valueOf(position + 1)+".");
        // Only the exact strings "1" and "2" select a date style: "1" copies the stored text, "2"
        // reorders it, and any other setting writes no date.
        if (settingsPreference.getDate().matches("1")) {
            holder.Date.setText(transaction.getTransaction_date());
        }else if (settingsPreference.getDate().matches("2")){
            // Parsing with this pattern and printing with the output pattern swaps the first two
            // fields, so "05/03/2024" is shown as "03/05/2024".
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
        // When a symbol is set it goes before the amount with a space between, as "€ 40" for
        // symbol "€" and amount "40"; a null or empty symbol leaves only the amount.
        if (settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals("")){
            holder.Amount.setText(settingsPreference.getCurrencySymbol()+" "+transaction.getAmount());
        }else {
            holder.Amount.setText(transaction.getAmount());
        }
        holder.PaymnetMethod.setText(transaction.getPayment_method());
        holder.Category.setText(transaction.getSelected_category_name());
    }

    @Override
    public int getItemCount() {
        // Sizes the current list, which after setFilter is the copy rather than the constructor's
        // list.
        return listIncome.size();
    }

    /**
     * Caches the row's views at inflation so binding only sets text on them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Id;
        TextView Date;
        TextView Amount;
        TextView PaymnetMethod;
        TextView Category;
        ImageView iVEditButton;
        ImageView iVDeleteButton;

        public ViewHolder(View itemView) {
            super(itemView);

            // These ids come from income_row_item_layout; each lookup runs once per inflated row,
            // not once per bind.
            Id = itemView.findViewById(R.id.tv_income_id);
            Date = itemView.findViewById(R.id.tv_income_date);
            Amount = itemView.findViewById(R.id.tv_income_amount);
            PaymnetMethod = itemView.findViewById(R.id.tv_payment_method);
            Category = itemView.findViewById(R.id.tv_category_name);
        }
    }

    /**
     * Callback contract that receives the row's transaction and its position in the list.
     */
    public interface SetOnEditButtonClickListener {
        void onEditButtonClicked(Transaction transaction, int position);
    }

    public interface SetOnDeleteButtonClickListener {
        void onDeleteButtonClicked(Transaction transaction, int position);
    }
    /**
     * Replaces the rows with a shallow copy of the argument, so the argument can change afterwards
     * without affecting the display, then notifyDataSetChanged redraws everything; a null argument
     * is not accepted by addAll.
     */
    public void setFilter(ArrayList<Transaction> list){
        listIncome = new ArrayList<>();
        listIncome.addAll(list);
        notifyDataSetChanged();
    }
}
