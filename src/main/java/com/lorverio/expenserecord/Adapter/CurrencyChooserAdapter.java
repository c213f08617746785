/*
 * Lets the user pick a currency from a RecyclerView list and saves the choice. Each row shows a
 * currency's symbol, name and code. Tapping a row writes all three into SettingsPreference, sets
 * the currency popup flag to "1", and opens a success dialog. The dialog's button uses isFrom to
 * decide which screen comes next, then finishes the chooser activity. setFilter narrows the shown
 * currencies to a copy of a new list.
 */
package com.lorverio.expenserecord.Adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorverio.expenserecord.Activity.CurrencyChooserActivity;
import com.lorverio.expenserecord.Activity.HomeActivity;
import com.lorverio.expenserecord.Activity.SettingsActivity;
import com.lorverio.expenserecord.Model.Category;
import com.lorverio.expenserecord.Model.CurrencyChooser;
import com.lorverio.expenserecord.R;
import com.lorverio.expenserecord.SettingsPreference;

import java.util.ArrayList;

public class CurrencyChooserAdapter extends RecyclerView.Adapter<CurrencyChooserAdapter.ViewHolder>
{
    ArrayList<CurrencyChooser> listCurrencyChooser;
    private Context mContext;
    /**
     * Names the screen that opened the chooser. "Home" and "Settings" pick the screen restarted
     * after a choice; null, empty or any other value just closes the chooser.
     */
    String isFrom;

    SettingsPreference settingsPreference;

    public CurrencyChooserAdapter(ArrayList<CurrencyChooser> listCurrencyChooser,String isFrom)
    {
        this.listCurrencyChooser = listCurrencyChooser;
        this.isFrom = isFrom;
    }

    @Override
    public CurrencyChooserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // mContext also serves as the dialog's context and is later cast to
        // CurrencyChooserActivity, so this list must be hosted in that activity.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.currency_chooser_list_row_item_layout,parent,false);
        settingsPreference = new SettingsPreference(mContext);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CurrencyChooserAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position)
    {
        final CurrencyChooser currencyChooser = listCurrencyChooser.get(position);

        holder.tvCurrencySymbol.setText(currencyChooser.getCurrencySymbol());
        holder.tvCurrencyName.setText(currencyChooser.getCurrencyName());
        holder.tvCurrency.setText(currencyChooser.getCurrency());

        // The whole row is the tap target; there are no separate icons.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.d("CurrencySymbol",currencyChooser.getCurrencySymbol());
                Log.d("CurrencyName",currencyChooser.getCurrencyName());
                Log.d("Currency",currencyChooser.getCurrency());

                // All three values and the popup flag are saved before the dialog opens, so the
                // choice is kept even though the dialog can only be left through its button.
                settingsPreference.setCurrencySymbol(currencyChooser.getCurrencySymbol());
                settingsPreference.setCurrencyName(currencyChooser.getCurrencyName());
                settingsPreference.setCurrency(currencyChooser.getCurrency());
                settingsPreference.setCurrencyPopup("1");

                ShowSuccessDialog("Currency is selected as " + currencyChooser.getCurrencySymbol() + " successfully! . You can change it any time from settings menu.");
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return listCurrencyChooser.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvCurrencySymbol,tvCurrencyName,tvCurrency;

        public ViewHolder(View itemView)
        {
            super(itemView);

            tvCurrencySymbol= itemView.findViewById(R.id.tv_currency_symbol);
            tvCurrencyName= itemView.findViewById(R.id.tv_currency_name);
            tvCurrency= itemView.findViewById(R.id.tv_currency);
        }
    }

    /**
     * Copies the given list so the caller keeps its own, then rebinds every row.
     */
    public void setFilter(ArrayList<CurrencyChooser> listCurrencyChooser)
    {
        this.listCurrencyChooser  = new ArrayList<>();
        this.listCurrencyChooser.addAll(listCurrencyChooser);
        notifyDataSetChanged();
    }


    public interface SetOnEditButtonClickListener
    {
        void onEditButtonClicked(Category category, int position);
    }

    public interface SetOnDeleteButtonClickListener
    {
        void onDeleteButtonClicked(Category category, int position);
    }


    /**
     * Shows a non-cancelable dialog without a title that holds the given message. Its single
     * button is the only way out, and that button routes by isFrom.
     */
    private void ShowSuccessDialog(String Msg)
    {
        final Dialog Success = new Dialog(mContext);
        Success.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Success.setContentView(R.layout.custom_pop_up_success);
        TextView text = Success.findViewById(R.id.msg_success);
        Button btn = Success.findViewById(R.id.btn_success);
        text.setText(Msg);
        btn.setEnabled(true);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0)
            {
                if(isFrom != null && !isFrom.isEmpty() && !isFrom.equals(""))
                {
                    if(isFrom.equals("Home"))
                    {
                        Success.cancel();
                        Intent nToHome = new Intent(mContext, HomeActivity.class);
                        // These flags start HomeActivity as the root of a fresh task, clearing the
                        // activities already in it, and the chooser is finished as well.
                        nToHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mContext.startActivity(nToHome);
                        ((CurrencyChooserActivity)mContext).finish();
                    }
                    else if(isFrom.equals("Settings"))
                    {
                        Success.cancel();
                        // Same route as the Home branch, but SettingsActivity is restarted
                        // instead.
                        Intent nToSettings = new Intent(mContext, SettingsActivity.class);
                        nToSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mContext.startActivity(nToSettings);
                        ((CurrencyChooserActivity)mContext).finish();
                    }
                    else
                    {
                        // For an unknown source, the dialog closes and only the chooser finishes.
                        Success.cancel();
                        ((CurrencyChooserActivity)mContext).finish();
                    }
                }
                else
                {
                    Success.cancel();
                    ((CurrencyChooserActivity)mContext).finish();
                }
            }
        });

        // With a transparent window background, only the custom layout's own drawing frames the
        // message.
        Success.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Success.setCancelable(false);
        Success.setCanceledOnTouchOutside(false);
        Success.show();
        // Widens the shown dialog to the full available width, with a height that fits its
        // content.
        Success.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
