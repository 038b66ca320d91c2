/*
 * Supplies the list adapter for activity items: every row uses one layout, is wrapped in an
 * ActivityViewHolder, and binds from the shared data list.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.ActivityViewHolder;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.bean.ActivityInfo;

public class ActivityInfoAdapter extends BaseListAdapter<ActivityInfo> {

	    @Override
	    protected int getLayoutId(int viewType) {
	        return R.layout.layout_for_activities_item;
	    }

	    @Override
	    public ClickViewHolder createViewHolder(View view, int viewType) {
	        return new ActivityViewHolder(view);
	    }

	    /**
	     * The cast holds because createViewHolder always returns an ActivityViewHolder; the holder
	     * gets the whole list and picks its own item by position.
	     */
	    @Override
	    public void bindHolder(ClickViewHolder holder, int position) {
	        ((ActivityViewHolder) holder).bindActivity(dataList, position);
	    }
	}
