/*
 * Binds a list of HomeTagInfo.DataBean entries, each shown as an icon with a name. Two view types
 * are registered, but convert fills only type 0. Type 1 rows show their layout as inflated.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.HomeTagInfo;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.List;

public class MoreChildAdapter extends BaseMultiItemQuickAdapter<HomeTagInfo.DataBean, MoreChildAdapter.ApplicationHolder> {

    private Context context;

    @Override
    public void onBindViewHolder(ApplicationHolder holder, int positions) {
        super.onBindViewHolder(holder, positions);
    }

    public class ApplicationHolder extends BaseViewHolder {
        public ImageView iconView;
        public TextView nameView;

        public ApplicationHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.iv_child);
            nameView = (TextView) view.findViewById(R.id.tv_child);
        }
    }

    public MoreChildAdapter(Context context, List<HomeTagInfo.DataBean> data) {
        super(data);
        this.context = context;
        // Type 0 uses the child item layout and type 1 the other registered layout. Only type 0
        // appears in the switch in convert.
        addItemType(0, R.layout.adapter_child_adapter_item);
        addItemType(1, R.layout.adapter_child_adapter_fool_item);
    }

    private void bindChildItem(MoreChildAdapter.ApplicationHolder holder, HomeTagInfo.DataBean item) {
        LogUtil.debug(item.toString());
        // The name is concatenated with "" and then passed through formatWanCount before it is
        // shown. Clicks on the parent view go to the child-click listener.
        holder.setText(R.id.tv_child, CommonUtils.formatWanCount(item.getName() + ""))
                .addOnClickListener(R.id.parent);
        // The image loads with the context passed to the constructor rather than the adapter's own
        // mContext.
        ImageLoader.loadImageCacheAll(context,item.getPic(),holder.iconView);
    }

    @Override
    protected void convert(MoreChildAdapter.ApplicationHolder holder, HomeTagInfo.DataBean item) {
        switch (holder.getItemViewType()) {
            case 0:
                bindChildItem(holder, item);
                break;
        }
    }

}
