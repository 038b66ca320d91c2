/*
 * Binds personal badge items into one layout, creating a BadgeHolder per row and handing it the
 * whole list with the row position so the holder picks its own entry.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.BadgeHolder;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;

public class BadgeAdapter extends BaseListAdapter<PersonalInfoBean.BadgeListBean> {

    @Override
    public ClickViewHolder createViewHolder(View convertView, int viewType) {
        return new BadgeHolder(convertView);
    }

    @Override
    public void bindHolder(ClickViewHolder holder, int position) {
        ((BadgeHolder)holder).bind(dataList, position);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_personal_badge_user;
    }
}
