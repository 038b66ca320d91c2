/*
 * Drives a RecyclerView with two item types: type 0 shows one round head image, and type 1 shows a
 * live-room card with viewer count, name, an optional room tag and a square poster. convert
 * dispatches on the view type, and bindLiveItem does the type 1 work, sizing the poster from the
 * screen width and reloading it only when the poster URL changes. ApplicationHolder looks up the
 * views of both layouts, so any field whose id is missing from the inflated layout stays null.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;
import com.ixvavel.sixninexiu.view.CustomViewPager;

import java.util.List;

public class VoiceLiveStartAdapter extends BaseMultiItemQuickAdapter<AnchorInfo, VoiceLiveStartAdapter.ApplicationHolder> {
    public VoiceLiveStartAdapter(List<AnchorInfo> data) {
        super(data);
        this.addItemType(0, R.layout.fragement_voice_live_start_layout);
        this.addItemType(1, R.layout.fragement_discovery_child_family_adapter_item);
    }

    @Override
    public void onBindViewHolder(VoiceLiveStartAdapter.ApplicationHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    protected void convert(VoiceLiveStartAdapter.ApplicationHolder helper, AnchorInfo item) {
        switch (helper.getItemViewType()) {
            case 0:
                // A null URL skips loading, so a recycled head view keeps its earlier image.
                if (item.getHeadimage() != null) {
                    NineShowApplication.loadImage(mContext, helper.headView, item.getHeadimage());
                }
                break;
            case 1:
                bindLiveItem(helper, item);
                break;
        }
    }

    private void bindLiveItem(VoiceLiveStartAdapter.ApplicationHolder helper, AnchorInfo item) {
        // The viewer count goes through formatWanCount before display, and a null or empty
        // nickname becomes an empty string.
        helper.setText(R.id.anchor_count, CommonUtils.formatWanCount(item.getUsercount())).setText(R.id.anchor_name, !TextUtils.isEmpty(item.getNickname()) ? item.getNickname() : "").addOnClickListener(R.id.parent);
        // The left tag is hidden first and shown only for rid "666" or "999", each with its own
        // background; for other rooms roomTagView is left as it was.
        helper.leftTagView.setVisibility(View.GONE);
        if (TextUtils.equals("666", item.getRid())) {
            helper.leftTagView.setBackgroundResource(R.drawable.fragment_live_666_icon);
            helper.roomTagView.setVisibility(View.GONE);
            helper.leftTagView.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("999", item.getRid())) {
            helper.leftTagView.setBackgroundResource(R.drawable.fragment_live_999_icon);
            helper.roomTagView.setVisibility(View.GONE);
            helper.leftTagView.setVisibility(View.VISIBLE);
        }
        // The icon's layout params must be FrameLayout params; both sides get the same half width,
        // so the poster is square.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) helper.iconView.getLayoutParams();
        params.height = calcItemWidth();
        params.width = calcItemWidth();
        helper.iconView.setLayoutParams(params);
        // The last loaded poster URL is kept as the icon's tag. A null poster URL is loaded on
        // every bind, because the tag then stays null.
        if (helper.iconView.getTag() == null || !helper.iconView.getTag().equals(item.getPhonehallposter())) {
            ImageLoader.loadImageRoundedCornersCenter(mContext, item.getPhonehallposter(), helper.iconView, R.drawable.anthor_moren_item, 8);
            helper.iconView.setTag(item.getPhonehallposter());
        }
    }

    /**
     * Computes (screen width - 15dp in px) / 2; integer division drops an odd pixel, e.g. 1035 / 2
     * = 517. mContext must be an Activity for the cast.
     */
    private int calcItemWidth() {
        int mItemImageHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() - CommonUtils.dpToPx(mContext, 15.0F);
        mItemImageHeight = mItemImageHeight / 2;
        return mItemImageHeight;
    }

    /**
     * One holder class serves both layouts.
     */
    public class ApplicationHolder extends BaseViewHolder {
        public ImageView iconView;
        public TextView leftTagView;
        public ImageView roomTagView;
        CustomViewPager bannerPager;
        public CircleImageFrameView headView;
        public LinearLayout planLayout;

        public ApplicationHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.icon);
            roomTagView = view.findViewById(R.id.iv_room_Tag);
            planLayout = view.findViewById(R.id.ll_plan);
            bannerPager = (CustomViewPager) view.findViewById(R.id.vp_banner);
            leftTagView = view.findViewById(R.id.recommend_anthor_leftTag);
            headView = (CircleImageFrameView) view.findViewById(R.id.civ_video_head);
        }
    }
}
