/*
 * Binds a followed-anchors list that mixes four row types. The list has anchor cards with a count
 * (type 0) and without one (type 2), a row showing a recommended count with up to three
 * subscribed-anchor avatars (type 1), and a group title row (type 3). convert switches on the
 * holder's view type, and both card types go through bindAnchorItem with a flag that only controls
 * the count's visibility. Card tag logic runs in order: special room tag, sub label, then main
 * room tag, and the main tag step checks what the special tag step left visible.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.SubLabelsAnchor;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class MoreAttentionAdapter extends BaseMultiItemQuickAdapter<AnchorInfo, MoreAttentionAdapter.ApplicationHolder> {

    @Override
    public void onBindViewHolder(ApplicationHolder holder, int positions) {
        super.onBindViewHolder(holder, positions);
    }

    /**
     * Caches the views of every row layout. Each row type reads only the fields its own layout
     * provides.
     */
    public class ApplicationHolder extends BaseViewHolder {
        public ImageView iconView;
        public RoundTextView leftNameView;
        public ImageView roomTagView;
        public RoundTextView schoolNameView;
        private ImageView leftSublabelView;
        public TextView leftTagView;

        public CircleImageFrameView poster1;
        public CircleImageFrameView poster2;
        public CircleImageFrameView poster3;

        public ApplicationHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.icon);
            leftNameView = (RoundTextView) view.findViewById(R.id.tv_left_name);
            roomTagView = (ImageView) view.findViewById(R.id.iv_room_Tag);
            schoolNameView = (RoundTextView) view.findViewById(R.id.tv_school_name);
            leftSublabelView = (ImageView) view.findViewById(R.id.iv_left_sublabels);
            // The numbering is reversed on purpose: field poster1 holds view
            // recommend_anthor_poster_3, and field poster3 holds recommend_anthor_poster_1.
            poster1 = (CircleImageFrameView)view.findViewById(R.id.recommend_anthor_poster_3);
            poster2 = (CircleImageFrameView)view.findViewById(R.id.recommend_anthor_poster_2);
            poster3 = (CircleImageFrameView)view.findViewById(R.id.recommend_anthor_poster_1);
            leftTagView = view.findViewById(R.id.recommend_anthor_leftTag);
        }
    }

    public MoreAttentionAdapter(List<AnchorInfo> data) {
        super(data);
        // Types 0 and 2 share one layout. Only bindAnchorItem's flag tells them apart.
        addItemType(0, R.layout.live_attention_list_child_item);
        addItemType(1, R.layout.adapter_livehall_no_attention_item);
        addItemType(3, R.layout.ns_livehall_attention_list_groupitem);
        addItemType(2, R.layout.live_attention_list_child_item);
    }

    @Override
    protected void convert(MoreAttentionAdapter.ApplicationHolder holder, AnchorInfo item) {
        switch (holder.getItemViewType()) {
            case 0:
                bindAnchorItem(holder, item, 0);
                break;
            case 1:
                // The item's count is formatted into the recommend_anthor_name string resource.
                // Clicks on context_layout go to the adapter's child-click listener.
                holder.setText(R.id.recommend_anthor_name, String.format(mContext.getResources().getString(R.string.recommend_anthor_name), item.count)).addOnClickListener(R.id.context_layout);
                bindSubscribeAvatars(holder,item);
                break;
            case 2:
                bindAnchorItem(holder, item, 2);
                break;
            case 3:
                // The group row shows a fixed title and ignores the item's data.
                holder.setText(R.id.group_title,"猜你喜欢");
                break;
        }
    }

    /**
     * With no logged-in user, the whole avatar row is hidden. Otherwise each of the three slots
     * shows the avatar at the same index in subscribeAnchorInfoList.
     */
    private void bindSubscribeAvatars(ApplicationHolder holder,AnchorInfo item) {
        if (NineShowApplication.currentUser == null) {
            holder.setVisible(R.id.context_layout,false);
        } else {
            holder.setVisible(R.id.context_layout,true);
            List<CircleImageFrameView> itemViews = new ArrayList<>();
            // Adding poster3 first undoes the reversed field naming. List index i therefore drives
            // view recommend_anthor_poster_(i+1). For example, with two subscribed anchors,
            // poster_1 and poster_2 show avatars and poster_3 is hidden.
            itemViews.add(holder.poster3);
            itemViews.add(holder.poster2);
            itemViews.add(holder.poster1);
            for(int i=0;i< itemViews.size();i++) {
                // A slot is hidden when the list is null or shorter than the slot index, or when
                // that anchor's head image is null.
                if (item.subscribeAnchorInfoList != null && item.subscribeAnchorInfoList.size() > 0 && item.subscribeAnchorInfoList.size() > i) {
                    if (item.subscribeAnchorInfoList.get(i).getHeadimage() != null) {
                        ImageLoader.loadAvatar(mContext, item.subscribeAnchorInfoList.get(i).getHeadimage(), (ImageView) itemViews.get(i));
                        ((CircleImageFrameView)itemViews.get(i)).setVisibility(View.VISIBLE);
                    } else {
                        ((CircleImageFrameView)itemViews.get(i)).setVisibility(View.GONE);
                    }
                }else {
                    ((CircleImageFrameView)itemViews.get(i)).setVisibility(View.GONE);
                }
            }

        }
    }

    private void bindAnchorItem(MoreAttentionAdapter.ApplicationHolder holder, AnchorInfo item,int type) {
        // Type 2 cards hide the viewer count. The text is still set, so switching the flag back
        // shows a current value.
        if (type == 2){
            holder.setVisible(R.id.anchor_count,false);
        }else {
            holder.setVisible(R.id.anchor_count,true);
        }
        holder.setText(R.id.anchor_count, CommonUtils.formatWanCount(item.getUsercount()))
                .setText(R.id.anchor_name, !TextUtils.isEmpty(item.getNickname()) ? item.getNickname() : "")
                .addOnClickListener(R.id.parent);
        // Clearing the special tag first keeps a recycled holder from showing another room's tag.
        // Only room ids "666" and "999" set it again.
        holder.leftTagView.setVisibility(View.GONE);
        if (TextUtils.equals("666", item.getRid())) {
            holder.leftTagView.setBackgroundResource(R.drawable.fragment_live_666_icon);
            holder.roomTagView.setVisibility(View.GONE);
            holder.leftNameView.setVisibility(View.GONE);
            holder.leftTagView.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("999", item.getRid())) {
            holder.leftTagView.setBackgroundResource(R.drawable.fragment_live_999_icon);
            holder.roomTagView.setVisibility(View.GONE);
            holder.leftNameView.setVisibility(View.GONE);
            holder.leftTagView.setVisibility(View.VISIBLE);
        }

        // 左侧副标签
        SubLabelsAnchor subLabelsAnchor = item.getSubTag();
        // An image URL wins over the text for the sub label.
        if (subLabelsAnchor != null) {
            String text = subLabelsAnchor.getName();
            String imageUrl = subLabelsAnchor.getTagImg();
            if (!TextUtils.isEmpty(imageUrl)) {
                holder.leftSublabelView.setVisibility(View.VISIBLE);
                holder.schoolNameView.setVisibility(View.GONE);
                ImageLoader.loadImageNoCache(mContext,imageUrl,holder.leftSublabelView);
            } else if(!TextUtils.isEmpty(text)) {
                holder.schoolNameView.setText(text);
                try {
                    // An unparsable color string leaves the label's previous background unchanged.
                    holder.schoolNameView.getDelegate().setBackgroundColor(Color.parseColor(subLabelsAnchor.getColor()));
                } catch (RuntimeException e) {
                    // Keep the current background when the color can't be parsed.
                }
                holder.leftSublabelView.setVisibility(View.GONE);
                holder.schoolNameView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.schoolNameView.setVisibility(View.GONE);
            holder.leftSublabelView.setVisibility(View.GONE);
        }

        // 房间标签
        SubLabelsAnchor labelsAnchor = item.getMainTag();
        // The main room tag shows only when no special tag is visible. Again an image beats the
        // text, and with neither, both views are hidden.
        if (holder.leftTagView.getVisibility() != View.VISIBLE && labelsAnchor != null) {
            String text = labelsAnchor.getName();
            String imageUrl = labelsAnchor.getTagImg();
            if (!TextUtils.isEmpty(imageUrl)) {
                holder.roomTagView.setVisibility(View.VISIBLE);
                holder.leftNameView.setVisibility(View.GONE);
                ImageLoader.loadImageNoCache(mContext,imageUrl,holder.roomTagView);
            } else if(!TextUtils.isEmpty(text)){
                holder.leftNameView.setText(text);
                try {
                    holder.leftNameView.getDelegate().setBackgroundColor(Color.parseColor(labelsAnchor.getColor()));
                } catch (RuntimeException e) {
                    // Keep the current background when the color can't be parsed.
                }
                holder.roomTagView.setVisibility(View.GONE);
                holder.leftNameView.setVisibility(View.VISIBLE);
            } else {
                holder.roomTagView.setVisibility(View.GONE);
                holder.leftNameView.setVisibility(View.GONE);
            }
        } else {
            holder.roomTagView.setVisibility(View.GONE);
            holder.leftNameView.setVisibility(View.GONE);
        }


        // The icon is made square at half the usable screen width on every bind. The cast assumes
        // the icon's parent is a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.iconView.getLayoutParams();
        lp.height = getHalfItemWidth();
        lp.width = getHalfItemWidth();
        holder.iconView.setLayoutParams(lp);
        ImageLoader.loadImageRoundedCornersCenter(mContext,item.getPhonehallposter(),holder.iconView,R.drawable.anthor_moren_item,8);
    }
    private int getHalfItemWidth() {
        // For example, a 1080px display with 15dp = 45px gives (1080 - 45) / 2 = 517 after integer
        // division. mContext must be an Activity for this cast.
        return (((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() - CommonUtils.dpToPx(mContext, 15)) / 2;
    }
}
