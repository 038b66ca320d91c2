/*
 * Binds one live-anchor grid cell from an AnchorInfo: nickname, online count, cover, a sub label
 * on the right and a tag at the top left. bind works in a fixed order: it sets the spacer views
 * from position parity, decides the recommend badge from the room id, then binds the sub label,
 * then the main tag. The main-tag branch reads the recommend badge's visibility set earlier in the
 * same call. For both labels an image takes priority over text, and the branches set visibilities
 * explicitly because a reused holder keeps whatever its previous item left.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.SubLabelsAnchor;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.view.RatioImageView;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;

import java.util.List;

/**
 * 直播主播viewHolder
 */
public class AnchorItemHolder extends ClickViewHolder{
    /**
     * Taken from the item view once and handed to every ImageLoader call in bind.
     */
    private Context context;

    private TextView   anchorName;           // 主播名
    private TextView   anchorCount;          // 主播在线人数
    public RoundTextView leftName;            // 左上角标签
    public ImageView     roomTag;             // 标签图片
    public RoundTextView schoolName;          // 主播学校
    private ImageView    leftSublabels;       // 主播学校图片
    private RatioImageView cover;               // 主播封面
    private View         leftView;            // 左边填充view
    private View         rightView;           // 右边填充view
    /**
     * Its visibility also acts as a flag: bind sets it in the room-id check, and the main-tag
     * block reads it later in the same call.
     */
    private TextView recommendTag;    //左上角推荐标签

    /**
     * Looks up each child view once so that bind only sets content; each id must exist in the
     * inflated layout, or its field stays null.
     */
    public AnchorItemHolder(View view) {
        super(view);
        context = view.getContext();
        cover = view.findViewById(R.id.iv_cover);
        anchorName = view.findViewById(R.id.tv_anchor_name);
        anchorCount = view.findViewById(R.id.tv_anchor_count);
        leftName = view.findViewById(R.id.tv_left_name);
        schoolName = view.findViewById(R.id.tv_school_name);
        leftSublabels = view.findViewById(R.id.iv_left_sublabels);
        leftView = view.findViewById(R.id.view_left);
        rightView = view.findViewById(R.id.view_right);
        roomTag = view.findViewById(R.id.iv_room_Tag);
        recommendTag = view.findViewById(R.id.recommend_anthor_leftTag);
    }

    /**
     * position indexes list directly, so it must be in 0..size-1; it also decides which spacer is
     * shown.
     */
    public void bind(List<AnchorInfo> list, int position){
        AnchorInfo info = list.get(position);
        // Even positions show only leftView and odd positions only rightView; e.g. position 3
        // gives 3 % 2 == 1, so rightView is VISIBLE and leftView GONE.
        rightView.setVisibility(position % 2 == 0 ? View.GONE : View.VISIBLE);
        leftView.setVisibility(position % 2 == 1 ? View.GONE : View.VISIBLE);
        // 主播名
        anchorName.setText(!TextUtils.isEmpty(info.getNickname()) ? info.getNickname() : "");
        // 主播在线人数
        String formatWanCount = CommonUtils.formatWanCount(info.getUsercount());
        // An empty formatted result falls back to the literal "0", so the count view is never
        // blank.
        anchorCount.setText(TextUtils.isEmpty(formatWanCount) ? "0" : formatWanCount);

        // Rooms "666" and "999" replace the main tag with a recommend badge. Any other rid hides
        // recommendTag, and the main-tag check below reads that state.
        if(TextUtils.equals("666", info.getRid())){
            // The badge is drawn as the view's background rather than as text, and both main-tag
            // views are hidden so the badge is the only thing shown at top left.
            recommendTag.setBackgroundResource(R.drawable.fragment_live_666_icon);
            roomTag.setVisibility(View.GONE);
            leftName.setVisibility(View.GONE);
            recommendTag.setVisibility(View.VISIBLE);
        }else if((TextUtils.equals("999", info.getRid()))){
            recommendTag.setBackgroundResource(R.drawable.fragment_live_999_icon);
            roomTag.setVisibility(View.GONE);
            leftName.setVisibility(View.GONE);
            recommendTag.setVisibility(View.VISIBLE);
        }else {
            // Hiding it here matters for reused holders: a holder that last showed a 666 or 999
            // room would otherwise keep the badge and suppress the main tag below.
            recommendTag.setVisibility(View.GONE);
        }

        // 右边学校
        SubLabelsAnchor subTag = info.getSubTag();
        if (subTag != null){
            String subName = subTag.getName();
            String subTagImg = subTag.getTagImg();
            // 有图片时优先显示图片
            if (!TextUtils.isEmpty(subTagImg)){
                leftSublabels.setVisibility(View.VISIBLE);
                schoolName.setVisibility(View.GONE);
                ImageLoader.loadImageNoCache(context,subTagImg,leftSublabels);
            }else {
                if (!TextUtils.isEmpty(subName)){
                    schoolName.setText(subName);
                    try {
                        // Color.parseColor accepts strings like "#RRGGBB" or "#AARRGGBB" and
                        // throws on anything else; catching the exception lets binding continue to
                        // the main tag and cover.
                        schoolName.getDelegate().setBackgroundColor(Color.parseColor(subTag.getColor()));
                    } catch (RuntimeException e) {
                        // Keep the current background when the color can't be parsed.
                    }
                    leftSublabels.setVisibility(View.GONE);
                    schoolName.setVisibility(View.VISIBLE);
                }
            }
        }else {
            // With no sub tag both school views are hidden, so nothing from a previous item stays
            // on screen.
            schoolName.setVisibility(View.GONE);
            leftSublabels.setVisibility(View.GONE);
        }
        SubLabelsAnchor mainTag = info.getMainTag();
        // This reads the state set by the room-id check, so that check must stay above this block;
        // a recommended room never shows its main tag.
        if (recommendTag.getVisibility() == View.VISIBLE) {
            roomTag.setVisibility(View.GONE);
            leftName.setVisibility(View.GONE);
        } else {
            if (mainTag != null) {
                String mainTagName = mainTag.getName();
                String mainTagImg = mainTag.getTagImg();
                // 有图片时优先显示图片
                if (!TextUtils.isEmpty(mainTagImg)) {
                    roomTag.setVisibility(View.VISIBLE);
                    leftName.setVisibility(View.GONE);
                    ImageLoader.loadImageNoCache(context, mainTagImg, roomTag);
                } else {
                    if (!TextUtils.isEmpty(mainTagName)) {
                        leftName.setText(mainTagName);
                        // Same parseColor rule as the school label.
                        try {
                            leftName.getDelegate().setBackgroundColor(Color.parseColor(mainTag.getColor()));
                        } catch (RuntimeException e) {
                            // Keep the current background when the color can't be parsed.
                        }
                        roomTag.setVisibility(View.GONE);
                        leftName.setVisibility(View.VISIBLE);
                    } else {
                        // A main tag with neither image nor name hides both views, the same as
                        // having no main tag.
                        roomTag.setVisibility(View.GONE);
                        leftName.setVisibility(View.GONE);
                    }
                }
            } else {
                roomTag.setVisibility(View.GONE);
                leftName.setVisibility(View.GONE);
            }
        }
        // 封面
        ImageLoader.loadAnchorImage(context,info.getPhonehallposter(),cover);
    }

}
