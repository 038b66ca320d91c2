/*
 * Base holder for the list rows in this package. bindClickListener attaches a click listener to
 * any given view and returns the holder so calls can be chained.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ClickViewHolder extends RecyclerView.ViewHolder {

    public ClickViewHolder(View itemView) {
        super(itemView);
    }

    public ClickViewHolder bindClickListener(View layout, View.OnClickListener listener){
        layout.setOnClickListener(listener);
        return this;
    }
}
