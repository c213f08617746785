/*
 * Draws a report table of transactions in a RecyclerView. Each row holds a serial number, a date,
 * and an amount placed in either the income column or the expense column. Settings read through
 * SettingsPreference choose the date layout and the currency symbol shown before amounts. There is
 * no click handling; setFilter swaps the shown transactions for a copy of a new list and redraws
 * them.
 */
package com.lorverio.expenserecord.Adapter;

import android.annotation.SuppressLint;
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

public class CategoryWiseReportsAdapter extends RecyclerView.Adapter<CategoryWiseReportsAdapter.ViewHolder>
{
    ArrayList<Transaction> listTransaction;
    private Context mContext;

    /**
     * Created together with the first row, so onBindViewHolder relies on onCreateViewHolder having
     * run, which RecyclerView does before binding any holder.
     */
    SettingsPreference settingsPreference;

    private String strTransactionID;

    /**
     * The serial number is the row's position plus one, not this counter. It is public so a caller
     * can reset it before the list is redrawn.
     */
    public int idCount = 1;

    public CategoryWiseReportsAdapter(ArrayList<Transaction> listTransaction)
    {
        this.listTransaction = listTransaction;
    }

    public String getStrTransactionID() {
        return strTransactionID;
    }

    public void setStrTransactionID(String strTransactionID) {
        this.strTransactionID = strTransactionID;
    }

    @Override
    public CategoryWiseReportsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        mContext = parent.getContext();
        settingsPreference = new SettingsPreference(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.category_wise_reports_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryWiseReportsAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position)
    {

        final Transaction transaction=listTransaction.get(position);
        holder.tvTransactionID.setText((String.valueOf(position + 1) + "." ));

        // Date setting "1" shows the stored text unchanged and "2" rewrites it. With any other
        // value, the row keeps whatever date text its recycled view held before.
        if(settingsPreference.getDate().matches("1"))
        {
            holder.tvTransactionDate.setText(transaction.getTransaction_date());
        }
        else if(settingsPreference.getDate().matches("2"))
        {
            // Parsing with this pattern and formatting with the one below swaps the first two
            // slash-separated fields, each written as two digits.
            SimpleDateFormat input = new SimpleDateFormat("dd/mm/yyyy");
            Date date = null;
            try
            {
                date = input.parse(transaction.getTransaction_date());
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            SimpleDateFormat output = new SimpleDateFormat("mm/dd/yyyy");
            String formattedDate = output.format(date);
            holder.tvTransactionDate.setText(formattedDate);
        }


        // A flag of "1" puts the amount in the income column and "0" puts it in the expense
        // column. The other column gets a dash and a reset color, since a recycled row would
        // otherwise keep the previous row's amount there. Any other flag leaves both columns as
        // they were.
        if(transaction.getIs_income_expense().matches("1"))   //For Income
        {
            // A saved currency symbol goes before the amount with one space, so symbol "$" with
            // amount "250" shows as "$ 250". With no symbol saved, the bare amount is shown.
            if(settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals(""))
            {
                holder.tvIncomeAmount.setText(settingsPreference.getCurrencySymbol() + " " + transaction.getAmount());
                holder.tvIncomeAmount.setTextColor(Color.parseColor("#2aaa45"));
            }
            else
            {
                holder.tvIncomeAmount.setText(transaction.getAmount());
                holder.tvIncomeAmount.setTextColor(Color.parseColor("#2aaa45"));
            }

            holder.tvExpenseAmount.setText(" - ");
            holder.tvExpenseAmount.setTextColor(Color.parseColor("#000000"));
        }
        else if(transaction.getIs_income_expense().matches("0")) //For Expense
        {
            if(settingsPreference.getCurrencySymbol() != null && !settingsPreference.getCurrencySymbol().isEmpty() && !settingsPreference.getCurrencySymbol().equals(""))
            {
                holder.tvExpenseAmount.setText(settingsPreference.getCurrencySymbol() + " " + transaction.getAmount());
                holder.tvExpenseAmount.setTextColor(Color.parseColor("#F44336"));
            }
            else
            {
                holder.tvExpenseAmount.setText(transaction.getAmount());
                holder.tvExpenseAmount.setTextColor(Color.parseColor("#F44336"));
            }

            holder.tvIncomeAmount.setText(" - ");
            holder.tvIncomeAmount.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public int getItemCount()
    {
        return listTransaction.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvTransactionID,tvCategoryName,tvTransactionDate,tvIncomeAmount,tvExpenseAmount;

        public ViewHolder(View itemView)
        {
            super(itemView);
            tvTransactionID= itemView.findViewById(R.id.tv_transaction_id);
            tvTransactionDate= itemView.findViewById(R.id.tv_transaction_date);
            tvIncomeAmount= itemView.findViewById(R.id.tv_income_amount);
            tvExpenseAmount= itemView.findViewById(R.id.tv_expense_amount);
        }
    }

    /**
     * Copies the given transactions into a new list so the caller's list isn't shared, then
     * rebinds all rows.
     */
    public void setFilter(ArrayList<Transaction> listTransaction)
    {
        this.listTransaction  = new ArrayList<>();
        this.listTransaction.addAll(listTransaction);
        notifyDataSetChanged();
    }
}
