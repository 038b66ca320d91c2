/*
 * Shows family search results in one layout, each row a FamilyHallViewHolder given the whole data
 * list and its position so it binds its own entry.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.adapter2.FamilyHallViewHolder;
import com.ixvavel.sixninexiu.bean.FamilyHallInfo;

public class FamilySearchAdapter extends BaseListAdapter<FamilyHallInfo> {

    @Override
    public ClickViewHolder createViewHolder(View convertView, int viewType) {
        return new FamilyHallViewHolder(convertView);
    }

    @Override
    public void bindHolder(ClickViewHolder holder, int position) {
        ((FamilyHallViewHolder)holder).bindData(dataList, position);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_for_family_search;
    }
}
