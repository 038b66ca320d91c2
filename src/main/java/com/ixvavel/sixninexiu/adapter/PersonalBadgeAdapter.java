package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.BadgeCoverViewHolder;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;

/**
 * Shows at most two badges.
 */
public class PersonalBadgeAdapter extends BaseListAdapter<PersonalInfoBean.BadgeListBean> {

    @Override
    public ClickViewHolder createViewHolder(View itemView, int viewType) {
        return new BadgeCoverViewHolder(itemView);
    }

    @Override
    public int getItemCount(){
        // A null list counts as empty.
        if (items == null){
            return 0;
        }
        if (items.size()>2){
            return 2;
        }
        return items.size();
    }

    @Override
    public void bindViewHolder(ClickViewHolder holder, int position) {
        BadgeCoverViewHolder coverViewHolder = (BadgeCoverViewHolder) holder;
        coverViewHolder.bindBadgeCover(items,position);
    }


    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_personal_badge;
    }
}
