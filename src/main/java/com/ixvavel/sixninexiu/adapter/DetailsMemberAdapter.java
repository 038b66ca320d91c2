/*
 * Shows up to six string entries from the inherited dataList as member heads, inflating
 * layout_for_details_member for every row and handing binding to HeadViewHolder.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.adapter2.HeadViewHolder;

public class DetailsMemberAdapter extends BaseListAdapter<String> {

    @Override
    public ClickViewHolder createViewHolder(View itemView, int viewType) {
        return new HeadViewHolder(itemView);
    }

    /**
     * Caps the row count at six: a null list gives 0, a list of 8 gives 6 and a list of 3 gives 3,
     * so later entries are never shown.
     */
    @Override
    public int getItemCount(){
        if (dataList == null){
            return 0;
        }
        if (dataList.size()>6){
            return 6;
        }
        return dataList.size();
    }

    @Override
    public void bindHolder(ClickViewHolder holder, int position) {
        // The cast holds because createViewHolder returns only HeadViewHolder instances.
        HeadViewHolder memberViewHolder = (HeadViewHolder) holder;
        memberViewHolder.bindHead(dataList,position);
    }


    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_for_details_member;
    }
}
