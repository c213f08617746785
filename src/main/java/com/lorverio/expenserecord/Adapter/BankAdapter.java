/*
 * Shows bank accounts in a RecyclerView, one row per Bank with its name, a round initial badge,
 * account number, type, nickname and card number. Taps on a row's edit and delete icons go to
 * listeners the host sets through the setters. The tapped bank's id is then kept in strBankID for
 * the host to read back. setFilter swaps in a copy of a new list and redraws every row, so a
 * filtered result replaces what is shown.
 */
package com.lorverio.expenserecord.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverio.expenserecord.Model.Bank;
import com.lorverio.expenserecord.R;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;

public class BankAdapter extends RecyclerView.Adapter<BankAdapter.ViewHolder>
{
    /**
     * Rows are read from this list by position. setFilter replaces it with a copy, so later edits
     * to the list passed to the constructor no longer reach the adapter.
     */
    ArrayList<Bank> listBank;
    private Context mContext;
    SetOnEditButtonClickListener onEditButtonClickListener;
    SetOnDeleteButtonClickListener onDeleteButtonClickListener;
    /**
     * Id of the bank whose edit or delete icon was tapped last; null before any tap.
     */
    private String strBankID;

    public BankAdapter(ArrayList<Bank> listBank)
    {
        this.listBank = listBank;
    }

    public interface SetOnEditButtonClickListener
    {
        void onEditButtonClicked(Bank bank, int position);
    }

    public SetOnEditButtonClickListener getOnEditButtonClickListener() {
        return onEditButtonClickListener;
    }

    public void setOnEditButtonClickListener(SetOnEditButtonClickListener onEditButtonClickListener) {
        this.onEditButtonClickListener = onEditButtonClickListener;
    }

    public interface SetOnDeleteButtonClickListener
    {
        void onDeleteButtonClicked(Bank bank, int position);
    }

    public SetOnDeleteButtonClickListener getOnDeleteButtonClickListener() {
        return onDeleteButtonClickListener;
    }

    public void setOnDeleteButtonClickListener(SetOnDeleteButtonClickListener onDeleteButtonClickListener) {
        this.onDeleteButtonClickListener = onDeleteButtonClickListener;
    }

    public String getStrBankID() {
        return strBankID;
    }

    public void setStrBankID(String strBankID) {
        this.strBankID = strBankID;
    }

    @Override
    public BankAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The context is only captured here, so it stays null until the first row has been
        // created.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.bank_row_item_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BankAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        final Bank bank=listBank.get(position);
        holder.BankName.setText(bank.getBankName());

        // A new random color is drawn on every bind, so a row's badge can change color when the
        // row is scrolled away and bound again.
        int color = ColorGenerator.MATERIAL.getRandomColor();
        // The badge shows the first character of the name, so a bank name must hold at least one
        // character or substring throws.
        TextDrawable textDrawable = TextDrawable.builder().buildRound(bank.getBankName().substring(0,1), color);
        holder.iVBank.setImageDrawable(textDrawable);

        holder.AccountNumber.setText(bank.getBankAccountNumber());
        holder.AccountType.setText(bank.getBankAccountType());
        holder.NickName.setText(bank.getNickName());

        if(bank.getIsHavingCard() != null)
        {
            // The stored flag is used as the regex and matched against "1". A flag of "1" shows
            // the card number, while a null flag or any value that doesn't match shows a dash.
            if("1".matches(bank.getIsHavingCard()))
            {
                holder.CardNumber.setText(bank.getCardNumber());
            }
            else
            {
                holder.CardNumber.setText("-");
            }
        }
        else
        {
            holder.CardNumber.setText("-");
        }

        holder.iVEditButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The edit listener must be set before the icon is tapped, because the getter's
                // result is called directly. The id is stored only after the callback returns, so
                // inside the callback getStrBankID still holds the previous tap's id.
                getOnEditButtonClickListener().onEditButtonClicked(listBank.get(position),position);
                setStrBankID(bank.getBankId());
            }
        });

        holder.iVDeleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This handler uses the same order: the delete listener must be set, and the
                // stored id changes only after the callback returns.
                getOnDeleteButtonClickListener().onDeleteButtonClicked(listBank.get(position),position);
                setStrBankID(bank.getBankId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return listBank.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView iVBank,iVEditButton,iVDeleteButton;
        TextView BankName,AccountNumber,AccountType,NickName,CardNumber;

        public ViewHolder(View itemView)
        {
            super(itemView);
            BankName= itemView.findViewById(R.id.tv_bank_name);
            AccountNumber= itemView.findViewById(R.id.tv_account_number);
            AccountType= itemView.findViewById(R.id.tv_account_type);
            NickName= itemView.findViewById(R.id.tv_nick_name);
            CardNumber= itemView.findViewById(R.id.tv_card_number);
            iVBank= itemView.findViewById(R.id.civ_bank_image);
            iVDeleteButton= itemView.findViewById(R.id.iv_delete);
            iVEditButton= itemView.findViewById(R.id.iv_edit);
        }
    }

    /**
     * Copies newList instead of keeping it, so the caller may reuse or clear its own list.
     * notifyDataSetChanged then rebinds every row against the copy.
     */
    public void setFilter(ArrayList<Bank> newList)
    {
        listBank = new ArrayList<>();
        listBank.addAll(newList);
        notifyDataSetChanged();
    }
}
