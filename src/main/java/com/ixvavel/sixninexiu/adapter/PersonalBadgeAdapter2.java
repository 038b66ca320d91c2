/*
 * Shows a list of personal badges using one layout and one holder type, and hands each row to
 * BadgeViewHolder together with the whole list and the row's position.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.BadgeViewHolder;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;

public class PersonalBadgeAdapter2 extends BaseListAdapter<PersonalInfoBean.BadgeListBean> {
    @Override
    public ClickViewHolder createViewHolder(View view, int viewType) {
        return new BadgeViewHolder(view);
    }

    @Override
    public void bindHolder(ClickViewHolder holder, int position) {
        // The cast holds because createViewHolder only builds BadgeViewHolder.
        BadgeViewHolder badgeViewHolder = (BadgeViewHolder)holder;
        badgeViewHolder.bindBadge(dataList,position);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_personal_badge_anchor;
    }
}
