/*
 * Shows a ranking with a header at position 0 and list rows below it. setData supplies the
 * header's own beans list and a mode. Every other position shows a dataList entry shifted by one,
 * and the mode is passed to both holder kinds.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.adapter2.RankViewHolder;
import com.ixvavel.sixninexiu.adapter2.RankingItemHolder;
import com.ixvavel.sixninexiu.bean.AnchorBean;

import java.util.List;

public class DiscoveryRankingAdapter extends BaseListAdapter<AnchorBean> {
    private final int TYPE_TOP = 3;
    private final int TYPE_LIST = 4;
    private List<AnchorBean> beans;
    private int mode;

    /**
     * Only stores the values; rows show them when next bound.
     */
    public void setData(List<AnchorBean> beans, int mode) {
        this.beans = beans;
        this.mode = mode;
    }

    public List<AnchorBean> getBeans() {
        return beans;
    }

    @Override
    public int getItemCount() {
        // With neither list the count is 0, and with only beans it is 1, the header alone.
        // Otherwise it is dataList.size() + 1. In that last case the header is counted even when
        // beans is null, and it is then bound with null.
        if (beans == null && dataList == null) {
            return 0;
        } else if (beans != null && dataList == null) {
            return 1;
        } else {
            return dataList.size() + 1;
        }
    }

    @Override
    public ClickViewHolder createViewHolder(View view, int viewType) {
        ClickViewHolder holder = null;
        if (viewType == TYPE_TOP) {
            holder = new RankViewHolder(view);
        } else {
            holder = new RankingItemHolder(view);
        }
        return holder;
    }


    @Override
    public void bindHolder(ClickViewHolder holder, int position) {
        if (holder instanceof RankViewHolder) {
            ((RankViewHolder) holder).bindData(beans, mode);
        } else if (holder instanceof RankingItemHolder) {
            ((RankingItemHolder) holder).bindItem(dataList, mode, position - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_TOP : TYPE_LIST;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == TYPE_TOP ? R.layout.item_for_discovery_ranking_top : R.layout.item_for_discovery_ranking_list;
    }
}
