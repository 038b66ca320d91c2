/*
 * Shows subscribed anchors as square image cells in a RecyclerView, using item type 1. convert
 * adds every bound holder to holders, logs the item and, for type 1, calls bindAnchor. bindAnchor
 * sets the name, hides the count, registers the parent as a click target, sizes the image to half
 * the screen width and loads the rounded head image.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.SubscribeAnchorInfo;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SubscribeLiveAdapter extends BaseMultiItemQuickAdapter<SubscribeAnchorInfo, SubscribeLiveAdapter.ApplicationHolder> {
    private List<ApplicationHolder> holders = new ArrayList<ApplicationHolder>();
    public SubscribeLiveAdapter(List<SubscribeAnchorInfo> data) {
        super(data);
        addItemType(1, R.layout.live_attention_list_child_item);
    }
    @Override
    public void onBindViewHolder(SubscribeLiveAdapter.ApplicationHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    protected void convert(ApplicationHolder helper, SubscribeAnchorInfo item) {
        holders.add(helper);
        if(helper.getItemViewType() == 1 ){
            LogUtil.debug(item.toString());
            bindAnchor(helper,item);
        }
    }
    /**
     * Returns half of the screen width minus 15dp, using integer division. For example, if dpToPx
     * returns 45 on a 1080 px wide screen, the result is (1080 - 45) / 2 = 517. mContext must be
     * an Activity for the cast to succeed.
     */
    private int calcItemWidth(){
        int mItemImageHeight  = (  (Activity)mContext).getWindowManager().getDefaultDisplay().getWidth() -CommonUtils.dpToPx(mContext,15.0F);
        mItemImageHeight =  mItemImageHeight/2;
        return  mItemImageHeight;
    }
    private void bindAnchor(SubscribeLiveAdapter.ApplicationHolder helper, SubscribeAnchorInfo item){
        // A null or empty nickname is bound as an empty string, so a recycled row drops the old
        // name.
        helper.setText(R.id.anchor_name, !TextUtils.isEmpty(item.getNickname())?item.getNickname():"")
                .setVisible(R.id.anchor_count,false).addOnClickListener(R.id.parent);
        // The icon's layout params must be FrameLayout params for this cast; the width and height
        // get the same value, so the cell is square.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) helper.iconView.getLayoutParams();
        params.height = calcItemWidth();
        params.width = calcItemWidth();
        helper.iconView.setLayoutParams(params);
        // Loads with 5 as the corner argument and anthor_moren as the placeholder; there is no tag
        // check, so every bind starts a load.
        ImageLoader.loadImageRoundedCornersCenter(mContext,item.getHeadimage(),helper.iconView,R.drawable.anthor_moren,5);
    }

    public class ApplicationHolder extends BaseViewHolder {
        public ImageView iconView;
        public ApplicationHolder(View view) {
            super(view);
            iconView = (ImageView)view.findViewById(R.id.icon);
        }
    }
}
