/*
 * Shows wallets as RecyclerView rows, each with the name, a round letter badge, and edit and
 * delete icons. A tap on an icon calls the listener that the host set through the matching setter,
 * passing the wallet and its position. The wallet's id is then stored in strWalletID, where the
 * host can read it with getStrWalletID. setFilter replaces the list with a copy and rebinds all
 * rows.
 */
package com.lorverio.expenserecord.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverio.expenserecord.Model.Wallet;
import com.lorverio.expenserecord.R;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;

public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.ViewHolder> {
    /**
     * The caller's list until setFilter replaces it with a private copy.
     */
    ArrayList<Wallet> listWallet;
    SetOnEditButtonClickListener onEditButtonClickListener;
    SetOnDeleteButtonClickListener onDeleteButtonClickListener;
    private Context mContext;
    /**
     * Holds the id of the wallet whose edit or delete icon was tapped last.
     */
    private String strWalletID;

    public WalletAdapter(ArrayList<Wallet> listWallet) {
        this.listWallet = listWallet;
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

    public String getStrWalletID() {
        return strWalletID;
    }

    public void setStrWalletID(String strWalletID) {
        this.strWalletID = strWalletID;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.wallet_row_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Wallet wallet = listWallet.get(position);

        holder.WalletName.setText(wallet.getWalletName());

        // Wallet TextDrawable
        ColorGenerator generator = ColorGenerator.MATERIAL;
        // A new random Material color is picked on each bind, so a row's badge color can change
        // when the row is bound again.
        int color = generator.getRandomColor();
        // The badge shows the name's first character, so each wallet name must have at least one
        // character, since substring(0, 1) throws on an empty string.
        TextDrawable textDrawable = TextDrawable.builder().buildRound(wallet.getWalletName().substring(0, 1), color);
        holder.iVWallet.setImageDrawable(textDrawable);

        // Edit Wallet
        holder.iVEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit listener must be set before the first tap, because it is called without
                // a null check. It runs before strWalletID is updated, so inside the callback
                // getStrWalletID still returns the previous tap's id.
                getOnEditButtonClickListener().onEditButtonClicked(listWallet.get(position), position);
                setStrWalletID(wallet.getWalletId());
            }
        });

        // Delete Wallet
        holder.iVDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as edit: the delete listener runs first and must already be set, then
                // strWalletID takes this wallet's id.
                getOnDeleteButtonClickListener().onDeleteButtonClicked(listWallet.get(position), position);
                setStrWalletID(wallet.getWalletId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return listWallet.size();
    }

    // Set Filter to listWallet
    public void setFilter(ArrayList<Wallet> newList) {
        // A fresh copy keeps later changes to newList out of the adapter, and notifyDataSetChanged
        // rebinds all rows.
        listWallet = new ArrayList<>();
        listWallet.addAll(newList);
        notifyDataSetChanged();
    }

    /**
     * The host implements this to handle an edit tap; it gets the tapped wallet and the position
     * captured when the row was bound.
     */
    public interface SetOnEditButtonClickListener {
        void onEditButtonClicked(Wallet wallet, int position);
    }

    /**
     * The host implements this to handle a delete tap, with the same wallet and position arguments
     * as the edit callback.
     */
    public interface SetOnDeleteButtonClickListener {
        void onDeleteButtonClicked(Wallet wallet, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView WalletName;
        ImageView iVDeleteButton, iVEditButton, iVWallet;

        public ViewHolder(View itemView) {
            super(itemView);
            WalletName = itemView.findViewById(R.id.tv_wallet_name);
            iVWallet = itemView.findViewById(R.id.civ_wallet_image);
            iVDeleteButton = itemView.findViewById(R.id.iv_delete);
            iVEditButton = itemView.findViewById(R.id.iv_edit);
        }
    }
}
