/*
 * Shows a list of users to pick friends from, with each row using item_select_friend and binding
 * through UserListViewHolder; the row count comes from the base class because getItemCount is not
 * overridden.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.adapter2.UserListViewHolder;
import com.ixvavel.sixninexiu.bean.UserListBean;

import java.util.List;

/**
 * 选择 好友 adapter
 */
public class SelectFriendAdapter extends BaseListAdapter<UserListBean>{

    public SelectFriendAdapter(List<UserListBean> userInfoList) {
        // Assigns the caller's list to the inherited dataList by reference rather than copying it.
        this.dataList = userInfoList;
    }

    @Override
    public ClickViewHolder createViewHolder(View itemView, int viewType) {
        return new UserListViewHolder(itemView);
    }

    @Override
    public void bindHolder(ClickViewHolder holder, int position) {
        UserListViewHolder feemViewHolder = (UserListViewHolder) holder;
        // Passes the whole list and the position, with the third argument set to false for every
        // row.
        feemViewHolder.bindData(dataList, position, false);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_select_friend;
    }

}
