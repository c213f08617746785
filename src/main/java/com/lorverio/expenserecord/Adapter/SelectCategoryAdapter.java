/*
 * Lists categories in a RecyclerView for picking one, marks the row whose id equals the id given
 * at construction, and gives each row a round one-letter icon. Tapping a row returns that
 * category's id and name to the hosting SelectCategoryActivity as an OK result and closes it. The
 * edit and delete icons that category_row_item_layout contains are hidden here. setFilter swaps in
 * a copy of another category list.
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

import com.lorverio.expenserecord.Activity.SelectCategoryActivity;
import com.lorverio.expenserecord.Model.Category;
import com.lorverio.expenserecord.R;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;

public class SelectCategoryAdapter extends RecyclerView.Adapter<SelectCategoryAdapter.ViewHolder> {
    ArrayList<Category> listCategory;
    private Context mContext;
    /**
     * Id of the category to mark; it can be one that no row has, in which case every row keeps the
     * normal color.
     */
    private String CategoryID;
    
    public SelectCategoryAdapter(ArrayList<Category> listCategory, String CategoryID) {
        this.listCategory = listCategory;
        this.CategoryID = CategoryID;
    }

    @Override
    public SelectCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This context is later cast to SelectCategoryActivity, so the RecyclerView has to live in
        // that activity.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.category_row_item_layout, parent, false);
        return new SelectCategoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectCategoryAdapter.ViewHolder holder, int position) {
        final Category category = listCategory.get(position);

        // The row layout carries edit and delete icons; picking rows only needs a tap, so both are
        // set to GONE on every bind.
        holder.iVDeleteButton.setVisibility(View.GONE);
        holder.iVEditButton.setVisibility(View.GONE);

        // The matching row gets the marked color, every other row the normal one.
        if (category.getCategoryId().equals(CategoryID)){
            holder.CategoryName.setTextColor(Color.parseColor("#3b5998"));
        }else{
            holder.CategoryName.setTextColor(Color.parseColor("#000000"));
        }
        holder.CategoryName.setText(category.getCategoryName());

        // A new random color is drawn on every bind, so a row's icon color can change when it is
        // scrolled away and bound again.
        int color = ColorGenerator.MATERIAL.getRandomColor();
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(category.getCategoryName().substring(0, 1), color);
        holder.iVCategoryImage.setImageDrawable(drawable);

        // The listener captures this row's category, so a rebound holder gets a new listener for
        // its new item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                // The extras "CategoryID" and "CategoryName" are the keys the calling activity
                // reads back from the result Intent.
                returnIntent.putExtra("CategoryID",category.getCategoryId());
                returnIntent.putExtra("CategoryName",category.getCategoryName());
                ((SelectCategoryActivity)mContext).setResult(Activity.RESULT_OK,returnIntent);
                ((SelectCategoryActivity)mContext).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return listCategory.size();
    }

    /**
     * Holds the name view, the icon and the two hidden buttons, found once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView CategoryName;
        ImageView iVCategoryImage;
        ImageView iVEditButton;
        ImageView iVDeleteButton;

        public ViewHolder(View itemView) {
            super(itemView);

            CategoryName = itemView.findViewById(R.id.tv_category_name);
            iVCategoryImage = itemView.findViewById(R.id.civ_category_image);
            iVDeleteButton = itemView.findViewById(R.id.iv_delete);
            iVEditButton = itemView.findViewById(R.id.iv_edit);
        }
    }
    /**
     * Replaces the rows with a shallow copy of the argument and redraws every visible row; the
     * argument must be non-null.
     */
    public void setFilter(ArrayList<Category> list){
        listCategory = new ArrayList<>();
        listCategory.addAll(list);
        notifyDataSetChanged();
    }
}
