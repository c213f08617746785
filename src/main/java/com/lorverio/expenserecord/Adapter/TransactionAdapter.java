/*
 * Binds a list of Transaction records into RecyclerView rows, one transaction_row_item_layout row
 * per element. onCreateViewHolder inflates the row and creates the SettingsPreference that each
 * later bind reads. onBindViewHolder then fills the date in the chosen style, the amount with an
 * optional currency symbol, the category, one of four payment-method panels, and an income or
 * expense icon with a matching amount color. setFilter swaps in a copy of a new list and has the
 * RecyclerView rebind every row.
 */
package com.lorverio.expenserecord.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorverio.expenserecord.Model.Transaction;
import com.lorverio.expenserecord.R;
import com.lorverio.expenserecord.SettingsPreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {
    int idCount = 1;
    /**
     * Backing list for the rows; the constructor keeps the caller's list object itself, while
     * setFilter replaces it with a private copy.
     */
    ArrayList<Transaction> listTransaction;
    /**
     * Created in onCreateViewHolder, so it is set before onBindViewHolder runs, because
     * RecyclerView creates a holder before it binds one.
     */
    SettingsPreference settingsPreference;
    private String strTransactionID;
    private Context mContext;

    public TransactionAdapter(ArrayList<Transaction> listTransaction) {
        this.listTransaction = listTransaction;
    }

    public String getStrTransactionID() {
        return strTransactionID;
    }

    public void setStrTransactionID(String strTransactionID) {
        this.strTransactionID = strTransactionID;
    }

    @Override
    public TransactionAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        settingsPreference = new SettingsPreference(mContext);
        // Passing the parent with attachToRoot false gives the row the parent's layout params, but
        // leaves adding the row to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.transaction_row_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final TransactionAdapter.ViewHolder holder, final int position) {
        final Transaction transaction = listTransaction.get(position);

        // Date setting "1" shows the stored text unchanged, and "2" parses it with the first
        // pattern and writes it with the second. String.matches needs the whole value to fit the
        // pattern, so "12" counts as neither. For any other value the date view keeps the text it
        // had from this holder's last bind.
        if (settingsPreference.getDate().matches("1")) {
            holder.Date.setText(transaction.getTransaction_date());
        } else if (settingsPreference.getDate().matches("2")) {
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd/mm/yyyy");
            Date date = null;
            try {
                date = displayFormat.parse(transaction.getTransaction_date());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat date_format = new SimpleDateFormat("mm/dd/yyyy");
            String transformedDate = date_format.format(date);
            holder.Date.setText(transformedDate);
        }

        // A null or empty symbol shows the bare amount; otherwise the symbol and a space come
        // first, e.g. symbol "$" and amount "12.50" give "$ 12.50".
        if (settingsPreference.getCurrencySymbol() == null || settingsPreference.getCurrencySymbol().isEmpty() || settingsPreference.getCurrencySymbol().equals("")) {
            holder.Amount.setText(transaction.getAmount());
        } else {
            holder.Amount.setText(settingsPreference.getCurrencySymbol() + " " + transaction.getAmount());
        }

        holder.Category.setText(transaction.getSelected_category_name());

        // Exactly one of the four panels is made visible for a known method. Any other value
        // leaves the panels as this recycled holder last had them.
        if (transaction.getPayment_method().matches("Cash")) {
            holder.ll_cash.setVisibility(View.VISIBLE);
            holder.ll_cheque.setVisibility(View.GONE);
            holder.ll_card.setVisibility(View.GONE);
            holder.ll_wallet.setVisibility(View.GONE);
        } else if (transaction.getPayment_method().matches("Cheque")) {
            holder.ll_cash.setVisibility(View.GONE);
            holder.ll_cheque.setVisibility(View.VISIBLE);
            holder.ll_card.setVisibility(View.GONE);
            holder.ll_wallet.setVisibility(View.GONE);
        } else if (transaction.getPayment_method().matches("Card")) {
            holder.ll_cash.setVisibility(View.GONE);
            holder.ll_cheque.setVisibility(View.GONE);
            holder.ll_card.setVisibility(View.VISIBLE);
            holder.ll_wallet.setVisibility(View.GONE);
        } else if (transaction.getPayment_method().matches("Wallet")) {
            holder.ll_cash.setVisibility(View.GONE);
            holder.ll_cheque.setVisibility(View.GONE);
            holder.ll_card.setVisibility(View.GONE);
            holder.ll_wallet.setVisibility(View.VISIBLE);
        }

        // "1" marks income, with the income icon and green amount text; "0" marks expense, with
        // the expense icon and red text.
        if (transaction.getIs_income_expense().matches("1")) {
            holder.iVIncome.setVisibility(View.VISIBLE);
            holder.iVExpense.setVisibility(View.GONE);
            holder.Amount.setTextColor(Color.parseColor("#2aaa45"));
        } else if (transaction.getIs_income_expense().matches("0")) {
            holder.iVIncome.setVisibility(View.GONE);
            holder.iVExpense.setVisibility(View.VISIBLE);
            holder.Amount.setTextColor(Color.parseColor("#F44336"));
        }
    }

    @Override
    public int getItemCount() {
        return listTransaction.size();
    }

    // Set Filter to listTransaction
    public void setFilter(ArrayList<Transaction> newList) {
        // Copying into a fresh list means later changes to the caller's list do not reach the
        // adapter. notifyDataSetChanged rebinds all rows because no per-item change is known.
        listTransaction = new ArrayList<>();
        listTransaction.addAll(newList);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's child views once per inflated row, so binds reuse them instead of
     * searching the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Id, Date, Amount, Category, PaymnetMethod;
        ImageView iVIncome, iVExpense;
        LinearLayout ll_cash, ll_cheque, ll_card, ll_wallet;

        public ViewHolder(View itemView) {
            super(itemView);
            Date = itemView.findViewById(R.id.tv_date);
            Amount = itemView.findViewById(R.id.tv_amount);
            Category = itemView.findViewById(R.id.tv_category);
            iVIncome = itemView.findViewById(R.id.iV_income);
            iVExpense = itemView.findViewById(R.id.iV_expense);
            ll_cash = itemView.findViewById(R.id.ll_cash);
            ll_cheque = itemView.findViewById(R.id.ll_cheque);
            ll_card = itemView.findViewById(R.id.ll_card);
            ll_wallet = itemView.findViewById(R.id.ll_wallet);
        }
    }
}
