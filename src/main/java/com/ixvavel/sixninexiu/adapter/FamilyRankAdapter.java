/*
 * Binds family-rank rows for BaseListAdapter: every row uses the single family-rank layout, and
 * binding hands the whole dataList plus the position to FamilyRankHolder, which fills the row.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.adapter2.FamilyRankHolder;
import com.ixvavel.sixninexiu.bean.Family;

public class FamilyRankAdapter extends BaseListAdapter<Family> {

    @Override
    public ClickViewHolder createViewHolder(View rootView, int viewType) {
        return new FamilyRankHolder(rootView);
    }
    @Override
    public void bindHolder(ClickViewHolder holder, int position) {
        ((FamilyRankHolder) holder).bind(dataList,position);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_for_family_rank;
    }
}
