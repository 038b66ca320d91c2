/*
 * Shows at most two badges from the inherited dataList, inflating layout_personal_badge for every
 * row and passing binding to BadgeCoverViewHolder with the whole list and the row position.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.BadgeCoverViewHolder;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;

public class PersonalBadgeAdapter extends BaseListAdapter<PersonalInfoBean.BadgeListBean> {

    @Override
    public ClickViewHolder createViewHolder(View itemView, int viewType) {
        return new BadgeCoverViewHolder(itemView);
    }

    /**
     * Caps the row count at two: a null list gives 0, a list of 5 gives 2 and a list of 1 gives 1,
     * so later badges are never bound.
     */
    @Override
    public int getItemCount(){
        if (dataList == null){
            return 0;
        }
        if (dataList.size()>2){
            return 2;
        }
        return dataList.size();
    }

    @Override
    public void bindHolder(ClickViewHolder holder, int position) {
        // The cast holds because createViewHolder returns only BadgeCoverViewHolder instances.
        BadgeCoverViewHolder coverViewHolder = (BadgeCoverViewHolder) holder;
        coverViewHolder.bindBadgeCover(dataList,position);
    }


    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_personal_badge;
    }
}
