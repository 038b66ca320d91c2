/*
 * Lists a person's badges as cards that all use one layout, showing no more than the first three.
 * Each holder is a BadgeCoverViewHolder given the whole list plus its position.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.BadgeCoverViewHolder;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;

import java.util.List;

public class PersonalBadgeAdapter3 extends BaseListAdapter<PersonalInfoBean.BadgeListBean> {

    @Override
    public ClickViewHolder createViewHolder(View view, int viewType) {
        return new BadgeCoverViewHolder(view);
    }


    @Override
    public int getItemCount() {
        List<PersonalInfoBean.BadgeListBean> items = this.dataList;
        if (items == null) {
            return 0;
        }
        // Example: five badges give 3, two give 2; a null list gives 0 above.
        return items.size() > 3 ? 3 : this.dataList.size();
    }


    @Override
    public void bindHolder(ClickViewHolder holder, int position) {
        ((BadgeCoverViewHolder) holder).bindBadgeCover(dataList, position);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_personal_badge_card;
    }
}
