/*
 * Shows wallets in a RecyclerView so one can be picked, marking the row whose id equals the one
 * given at construction and drawing a round letter icon per row. A tap sends that wallet's id and
 * name back to the hosting SelectWalletActivity as an OK result and finishes it. Edit and delete
 * icons from wallet_row_item_layout are hidden on every row. setFilter replaces the rows with a
 * copy of another wallet list.
 */
package com.lorverio.expenserecord.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverio.expenserecord.Activity.SelectWalletActivity;
import com.lorverio.expenserecord.Model.Wallet;
import com.lorverio.expenserecord.R;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;

public class SelectWalletAdapter extends RecyclerView.Adapter<SelectWalletAdapter.ViewHolder> {
    ArrayList<Wallet> listWallet;
    /**
     * Id of the wallet to mark; when no row has it, every row keeps the normal color.
     */
    String WalletID;
    WalletAdapter.SetOnEditButtonClickListener onEditButtonClickListener;
    WalletAdapter.SetOnDeleteButtonClickListener onDeleteButtonClickListener;
    private Context mContext;

    public SelectWalletAdapter(ArrayList<Wallet> listWallet, String WalletID) {
        this.listWallet = listWallet;
        this.WalletID = WalletID;
    }

    @Override
    public SelectWalletAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept so the click handler can cast it to SelectWalletActivity, which must therefore host
        // the RecyclerView.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.wallet_row_item_layout, parent, false);
        return new SelectWalletAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectWalletAdapter.ViewHolder holder, int position) {
        final Wallet wallet = listWallet.get(position);

        // Both action icons from the shared row layout are hidden on every bind, since selecting
        // uses only the row tap.
        holder.iVEditButton.setVisibility(View.GONE);
        holder.iVDeleteButton.setVisibility(View.GONE);
        // Each wallet needs a non-null id because equals is called on it; the marked row gets
        // #3b5998 and all others #000000, reset on each bind for reused holders.
        if (wallet.getWalletId().equals(WalletID)){
            holder.WalletName.setTextColor(Color.parseColor("#3b5998"));
        }else{
            holder.WalletName.setTextColor(Color.parseColor("#000000"));
        }
        holder.WalletName.setText(wallet.getWalletName());
        // The icon color is drawn again on every bind, so the same wallet can show a different
        // color after it is rebound.
        int color = ColorGenerator.MATERIAL.getRandomColor();

        // The first character of the wallet name becomes the icon letter; substring(0, 1) needs a
        // non-empty name.
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(wallet.getWalletName().substring(0, 1), color);
        holder.iVWallet.setImageDrawable(drawable);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                // "WalletID" and "WalletName" are the extra keys placed in the result Intent for
                // the calling activity.
                returnIntent.putExtra("WalletID", wallet.getWalletId());
                returnIntent.putExtra("WalletName", wallet.getWalletName());
                ((SelectWalletActivity)mContext).setResult(Activity.RESULT_OK, returnIntent);
                ((SelectWalletActivity)mContext).finish();


            }
        });

    }

    @Override
    public int getItemCount() {
        return listWallet.size();
    }

    /**
     * Holds the name view, the icon and the two hidden buttons, looked up once when the row is
     * inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView WalletName;
        ImageView iVWallet;
        ImageView iVEditButton;
        ImageView iVDeleteButton;

        public ViewHolder(View itemView) {
            super(itemView);

            WalletName = itemView.findViewById(R.id.tv_wallet_name);
            iVWallet = itemView.findViewById(R.id.civ_wallet_image);
            iVDeleteButton = itemView.findViewById(R.id.iv_delete);
            iVEditButton = itemView.findViewById(R.id.iv_edit);
        }
    }

    /**
     * Copies the argument into a fresh ArrayList and calls notifyDataSetChanged so every row is
     * bound again; a null argument cannot be passed.
     */
    public void setFilter(ArrayList<Wallet> list) {
        listWallet = new ArrayList<>();
        listWallet.addAll(list);
        notifyDataSetChanged();
    }
}
