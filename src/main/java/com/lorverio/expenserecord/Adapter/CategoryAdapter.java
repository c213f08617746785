/*
 * Lists categories in a RecyclerView, each row showing the name beside a round badge of its first
 * letter, plus edit and delete icons. Icon taps go to listeners the host registers through the
 * setters. The tapped category's id is then stored in strCategoryID for the host to read.
 * setFilter replaces the shown list with a copy of a new one and redraws all rows.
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

import com.lorverio.expenserecord.Model.Category;
import com.lorverio.expenserecord.R;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder>
{
    /**
     * Rows are read from this list by position; setFilter points it at a new copy, so the
     * constructor's list stops being used.
     */
    ArrayList<Category> listCategory;
    private Context mContext;
    SetOnEditButtonClickListener onEditButtonClickListener;
    SetOnDeleteButtonClickListener onDeleteButtonClickListener;
    /**
     * Id of the category whose icon was tapped last; null before any tap.
     */
    private String strCategoryID;

    public CategoryAdapter(ArrayList<Category> listCategory)
    {
        this.listCategory = listCategory;
    }

    public interface SetOnEditButtonClickListener
    {
        void onEditButtonClicked(Category category, int position);
    }

    public SetOnEditButtonClickListener getOnEditButtonClickListener() {
        return onEditButtonClickListener;
    }

    public void setOnEditButtonClickListener(SetOnEditButtonClickListener onEditButtonClickListener) {
        this.onEditButtonClickListener = onEditButtonClickListener;
    }

    public interface SetOnDeleteButtonClickListener
    {
        void onDeleteButtonClicked(Category category, int position);
    }

    public SetOnDeleteButtonClickListener getOnDeleteButtonClickListener() {
        return onDeleteButtonClickListener;
    }

    public void setOnDeleteButtonClickListener(SetOnDeleteButtonClickListener onDeleteButtonClickListener) {
        this.onDeleteButtonClickListener = onDeleteButtonClickListener;
    }

    public String getStrCategoryID() {
        return strCategoryID;
    }

    public void setStrCategoryID(String strCategoryID) {
        this.strCategoryID = strCategoryID;
    }

    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The context is only captured here, so it is null until the first row is created.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.category_row_item_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position)
    {
        final Category category=listCategory.get(position);
        holder.CategoryName.setText(category.getCategoryName());

        // A fresh random badge color is drawn on each bind, so a row that is bound again may
        // change color.
        int color = ColorGenerator.MATERIAL.getRandomColor();
        // substring(0,1) needs a category name of at least one character, or it throws.
        TextDrawable textDrawable = TextDrawable.builder().buildRound(category.getCategoryName().substring(0,1), color);
        holder.iVCategoryImage.setImageDrawable(textDrawable);

        holder.iVEditButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The edit listener must be set before a tap. The id is saved after the callback,
                // so inside the callback getStrCategoryID still returns the previous tap's id.
                getOnEditButtonClickListener().onEditButtonClicked(listCategory.get(position),position);
                setStrCategoryID(category.getCategoryId());
            }
        });

        holder.iVDeleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This handler uses the same order as the edit one: the delete listener must be
                // set, and the stored id changes only after it returns.
                getOnDeleteButtonClickListener().onDeleteButtonClicked(listCategory.get(position),position);
                setStrCategoryID(category.getCategoryId());
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return listCategory.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView iVCategoryImage,iVEditButton,iVDeleteButton;
        TextView CategoryName;

        public ViewHolder(View itemView)
        {
            super(itemView);
            CategoryName= itemView.findViewById(R.id.tv_category_name);
            iVCategoryImage= itemView.findViewById(R.id.civ_category_image);
            iVDeleteButton= itemView.findViewById(R.id.iv_delete);
            iVEditButton= itemView.findViewById(R.id.iv_edit);
        }
    }

    /**
     * Copies the given list so the caller keeps sole use of its own. notifyDataSetChanged then
     * rebinds every row.
     */
    public void setFilter(ArrayList<Category> newList)
    {
        listCategory  = new ArrayList<>();
        listCategory.addAll(newList);
        notifyDataSetChanged();
    }
}
