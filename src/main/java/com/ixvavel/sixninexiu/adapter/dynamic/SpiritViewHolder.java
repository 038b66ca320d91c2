package com.ixvavel.sixninexiu.adapter.dynamic;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;

/**
 * A cell holding one picture, R.id.iv_spirit_icon (the item view itself in the cupid layouts).
 */
public class SpiritViewHolder extends RecyclerView.ViewHolder {

    public final ImageView spiritIcon;

    public SpiritViewHolder(@NonNull View itemView) {
        super(itemView);
        // findViewById also matches the view it is called on, so a layout whose root has this id
        // works too.
        spiritIcon = itemView.findViewById(R.id.iv_spirit_icon);
    }
}
