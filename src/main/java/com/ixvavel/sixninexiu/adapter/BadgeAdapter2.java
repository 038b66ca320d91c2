/*
 * Gives BaseListAdapter two row kinds for a TaskBadge list. Position 0 uses the top layout with a
 * RankBadgeViewHolder, and every other position uses the item layout with a TaskBadgeViewHolder.
 * Each holder receives the whole dataList plus its position and binds itself.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.adapter2.RankBadgeViewHolder;
import com.ixvavel.sixninexiu.adapter2.TaskBadgeViewHolder;
import com.ixvavel.sixninexiu.bean.TaskBadge;

public class BadgeAdapter2 extends BaseListAdapter<TaskBadge> {
    private final int TYPE_TOP = 1;
    private final int TYPE_ITEM = 2;
    /**
     * Only stored here; rows pick up the new value the next time they are bound.
     */
    private boolean editable;

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public ClickViewHolder createViewHolder(View view, int viewType) {
        ClickViewHolder holder;
        if (viewType == TYPE_TOP) {
            holder = new RankBadgeViewHolder(view);
        } else {
            holder = new TaskBadgeViewHolder(view);
        }
        return holder;
    }

    @Override
    public void bindHolder(ClickViewHolder holder, int position) {
        // Holders are told apart by class rather than view type; any other holder class is left
        // unbound.
        if (holder instanceof RankBadgeViewHolder) {
            ((RankBadgeViewHolder) holder).bindRank(dataList, position);
        } else if (holder instanceof TaskBadgeViewHolder) {
            ((TaskBadgeViewHolder) holder).bindTaskBadge(dataList, position, editable);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the top row, whatever the list holds.
        return position == 0 ? TYPE_TOP : TYPE_ITEM;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == TYPE_TOP ? R.layout.item_for_personal_badge_top : R.layout.item_for_personal_badge_item;
    }
}
