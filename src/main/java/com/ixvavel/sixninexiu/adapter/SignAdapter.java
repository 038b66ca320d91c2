/*
 * The outer class only holds the nested SignDayViewHolder. The holder finds the day cell's views
 * once and passes taps to a BetListener. It sets no text, images or visibility itself.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.r.BetListener;

/**
 * The sign-in calendar's views.
 */
public class SignAdapter {

    /**
     * One day cell of the sign-in calendar (R.layout.sign_day_cell); a tap goes to the listener
     * with the cell's position.
     */
    public static class SignDayViewHolder extends RecyclerView.ViewHolder {
        /**
         * Public and final, so the code that binds the cell writes these views directly without
         * more lookups.
         */
        public final ViewGroup cellLayout;
        public final View contentView;
        public final TextView signDayText;
        public final ImageView awardIcon;
        public final View awardIconBg;
        public final TextView awardText;
        public final TextView awardValueText;
        public final View selectBg;
        public final ImageView signResultButton;

        public SignDayViewHolder(View itemView, final BetListener listener) {
            super(itemView);
            cellLayout = itemView.findViewById(R.id.rl_sign_cell);
            contentView = itemView.findViewById(R.id.rl_sign_content);
            signDayText = itemView.findViewById(R.id.tv_sign_day);
            awardIcon = itemView.findViewById(R.id.iv_award_icon);
            awardIconBg = itemView.findViewById(R.id.iv_award_icon_bg);
            awardText = itemView.findViewById(R.id.tv_award_name);
            awardValueText = itemView.findViewById(R.id.tv_award_count);
            selectBg = itemView.findViewById(R.id.iv_select_bg);
            signResultButton = itemView.findViewById(R.id.iv_sign_result);
            // The position is read when the tap happens, not when the holder is built, so a reused
            // holder reports the cell it shows now.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // The tapped cell view is passed along with the position.
                    listener.onItemClick(getAdapterPosition(), itemView);
                }
            });
        }
    }
}
