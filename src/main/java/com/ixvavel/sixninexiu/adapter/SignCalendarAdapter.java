/*
 * Draws a fixed seven-cell sign-in strip from a list of SignCellInfo. Each cell shows its day
 * label, award icon, award name and count, with highlight and status icon chosen by sign state,
 * and the last cell is resized wider. The BetListener given at construction is passed into every
 * SignDayViewHolder created.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.SignAdapter.SignDayViewHolder;
import com.ixvavel.sixninexiu.bean.SignCellInfo;
import com.ixvavel.sixninexiu.common.r.BetListener;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

import java.util.List;

public class SignCalendarAdapter extends RecyclerView.Adapter<SignDayViewHolder> {

    private Context context;
    private List<SignCellInfo> signCells;
    private boolean loaded = false;
    private BetListener callback;

    public SignCalendarAdapter(Context context, List<SignCellInfo> signCells, BetListener callback) {
        this.context = context;
        this.signCells = signCells;
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull SignDayViewHolder holder, int position) {
        //设置内容
        if (signCells.size() > 0) {
            // When the list is non-empty it needs at least seven cells, because getItemCount is
            // fixed at 7; an empty list leaves every cell as inflated.
            SignCellInfo cell = signCells.get(position);
            // Sizing runs on every bind because a recycled holder may have been the wide last cell
            // or a narrow one.
            adjustCellWidth(position, holder);
            holder.signDayText.setText(cell.getSignDayId());
            holder.awardIcon.setImageResource(cell.getAwardResId());
            holder.awardText.setText(cell.getSignAwardName());
            holder.awardValueText.setText(cell.getSignAwardCount() + "");
            // The count is shown only for award type 0 and hidden for any other type.
            if (cell.getSignAwardType() == 0) {
                holder.awardValueText.setVisibility(View.VISIBLE);
            } else {
                holder.awardValueText.setVisibility(View.GONE);
            }
            // State 2 shows the selection background and the icon backing; every other state hides
            // both.
            if (cell.getSignState() == 2) {
                holder.selectBg.setVisibility(View.VISIBLE);
                holder.awardIconBg.setVisibility(View.VISIBLE);
            } else {
                holder.selectBg.setVisibility(View.GONE);
                holder.awardIconBg.setVisibility(View.GONE);
            }
            // States 1 and -1 share the over-sign icon, 0 shows the buy-day icon, and any other
            // state hides the button; e.g. state 2 gets the highlight but no button.
            if (cell.getSignState() == 1 || cell.getSignState() == -1) {
                holder.signResultButton.setVisibility(View.VISIBLE);
                holder.signResultButton.setImageResource(R.drawable.ic_sign_over_sign);
            } else if (cell.getSignState() == 0) {
                holder.signResultButton.setVisibility(View.VISIBLE);
                holder.signResultButton.setImageResource(R.drawable.ic_sign_buy_day);
            } else {
                holder.signResultButton.setVisibility(View.GONE);
            }
        }
    }

    @androidx.annotation.NonNull
    @Override
    public SignDayViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sign_day_cell, parent, false);
        return new SignDayViewHolder(view, callback);
    }

    @Override
    public int getItemCount() {
        // Always seven cells, whatever the list size.
        return 7;
    }

    // The seventh day cell is twice as wide as the others
    private void adjustCellWidth(int position, SignDayViewHolder holder) {
        // Position 6 gets a 138dp cell and 128dp content with the day label 12dp from the start;
        // the other positions get 69dp and 58dp with the label centered.
        if (position == 6) {
            ViewGroup.LayoutParams params = holder.cellLayout.getLayoutParams();
            params.width = CommonUtils.dpToPx(context, 138.0F);
            holder.cellLayout.setLayoutParams(params);
            ViewGroup.LayoutParams params1 = holder.contentView.getLayoutParams();
            params1.width = CommonUtils.dpToPx(context, 128.0F);
            holder.contentView.setLayoutParams(params1);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.signDayText.getLayoutParams();
            params2.addRule(20);
            params2.leftMargin = CommonUtils.dpToPx(context, 12.0F);
            holder.signDayText.setLayoutParams(params2);
        } else {
            ViewGroup.LayoutParams params = holder.cellLayout.getLayoutParams();
            params.width = CommonUtils.dpToPx(context, 69.0F);
            holder.cellLayout.setLayoutParams(params);
            ViewGroup.LayoutParams params1 = holder.contentView.getLayoutParams();
            params1.width = CommonUtils.dpToPx(context, 58.0F);
            holder.contentView.setLayoutParams(params1);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.signDayText.getLayoutParams();
            // The margin is reset to 0 so a holder reused from the last cell does not keep its
            // 12dp offset.
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params2.leftMargin = CommonUtils.dpToPx(context, 0.0F);
            holder.signDayText.setLayoutParams(params2);
        }
    }
}
