package com.ixvavel.sixninexiu.adapter.dynamic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.r.BetListener;

/**
 * One bet of the cupid game: its coin, its gift and its text; a tap tells the listener which bet
 * it was.
 */
public class BetItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Views are looked up once here; bind code fills them for whichever bet the recycled holder
     * shows.
     */
    public final ImageView goldIcon;
    public final ImageView giftIcon;
    public final TextView descText;

    public BetItemViewHolder(View itemView, final BetListener listener) {
        super(itemView);
        goldIcon = itemView.findViewById(R.id.iv_bet_gold);
        giftIcon = itemView.findViewById(R.id.iv_bet_gift);
        descText = itemView.findViewById(R.id.tv_bet_desc);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // While the item is being removed or not yet laid out, the position is
                // NO_POSITION; such taps, and any tap with no listener, are dropped.
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(position, v);
                }
            }
        });
    }
}
