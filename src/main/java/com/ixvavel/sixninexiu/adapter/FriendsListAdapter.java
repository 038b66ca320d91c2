/*
 * Binds a list of UserListBean rows into UserListViewHolder items inflated from one friends-list
 * layout, passing each row's position and a badge flag to the holder.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.adapter2.UserListViewHolder;
import com.ixvavel.sixninexiu.bean.UserListBean;

import java.util.List;

public class FriendsListAdapter extends BaseListAdapter<UserListBean> {

    /**
     * Stays false when the one-argument constructor is used; only the two-argument constructor
     * sets it, and bindHolder forwards it to every row.
     */
    private boolean showBadge;
    public FriendsListAdapter(List<UserListBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public ClickViewHolder createViewHolder(View itemView, int viewType) {
        return new UserListViewHolder(itemView);
    }

    /**
     * The cast in bindHolder holds because createViewHolder always returns a UserListViewHolder.
     */
    @Override
    public void bindHolder(ClickViewHolder holder, int position) {
        ((UserListViewHolder) holder).bindData(dataList, position,showBadge);
    }

    public FriendsListAdapter(List<UserListBean> dataList, boolean showBadge) {
        this.dataList = dataList;
        this.showBadge = showBadge;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_for_friends_list;
    }



}
