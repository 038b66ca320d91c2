/*
 * Binds a list of PermissionInfo items into rows showing each permission's name, description and
 * icon, using the shared BaseRecyclerAdapter. A divider is drawn under every row but the last.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.PermissionInfo;
import com.ixvavel.sixninexiu.common.recycler.BaseRecyclerAdapter;
import com.ixvavel.sixninexiu.common.recycler.RecyclerViewHolder;

import java.util.List;

/**
 *  权限提示列表适配器
 */
public class PermissionPromptAdapter extends BaseRecyclerAdapter<PermissionInfo> {



    public PermissionPromptAdapter(List<PermissionInfo> items, Context context) {
        super(items, context);
    }


    @Override
    protected void bindItem(RecyclerViewHolder holder, int position, PermissionInfo item) {
        TextView name = (TextView) holder.findView(R.id.tv_permission_name);
        ImageView icon = (ImageView) holder.findView(R.id.iv_permission_icon);
        TextView desc = (TextView) holder.findView(R.id.iv_permission_desc);
        View line = holder.findView(R.id.v_line);
        // INVISIBLE hides the last divider but keeps its space; recycled rows set it back to
        // VISIBLE.
        if (position == getItemCount() - 1){
            line.setVisibility(View.INVISIBLE);
        }else{
            line.setVisibility(View.VISIBLE);
        }
        name.setText(item.getName());
        desc.setText(item.getDesc());
        icon.setImageResource(item.getIconId());
    }

    /**
     * Every position uses the same row layout.
     */
    @Override
    protected int getLayoutId(int position) {
        return R.layout.item_permission_prompt;
    }
}
