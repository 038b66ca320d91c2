/*
 * Binds the seat list of a multi-user voice room into a RecyclerView through
 * BaseMultiItemQuickAdapter, using the single item type 0. For each MoreVoiceUserInfo, convert
 * loads the avatar and level icon, or the mystery placeholders for a stealth user, then derives a
 * coloured seat label from isIdentity, connectStatus and micNum. It also switches the mic icon,
 * the sound icon and the live-status text by connectStatus. Taps on the two status icons are
 * registered as child clicks on the adapter, and ApplicationHolder looks up each row's child views
 * once so convert can set them directly.
 */
package com.ixvavel.sixninexiu.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;

import java.util.List;

public class MoreVoiceAnchorAdapter extends BaseMultiItemQuickAdapter<MoreVoiceUserInfo, MoreVoiceAnchorAdapter.ApplicationHolder> {
    /**
     * Registers the one layout used by every row; type 0 is also the only type convert handles.
     */
    public MoreVoiceAnchorAdapter(List<MoreVoiceUserInfo> data) {
        super(data);
        this.addItemType(0, R.layout.popup_more_voice_anchor_item);

    }
    /**
     * Replaces the backing list reference itself, not its contents, and redraws all rows.
     */
    public void replaceData(List<MoreVoiceUserInfo> data){
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(MoreVoiceAnchorAdapter.ApplicationHolder helper, MoreVoiceUserInfo item) {
        switch (helper.getItemViewType()) {
            case 0:
                String headImage = item.headImage;
                // The last bound avatar URL is kept as a tag on the row's parent layout, so this
                // block runs only when the URL changes. The level icon is also set inside this
                // block, so it is refreshed only then.
                if(!TextUtils.equals(headImage,(CharSequence)helper.parentLayout.getTag(R.id.glide_tag))){
                    //加载头像图片
                    if (item.getIsStealth() == 0) {
                        ImageLoader.loadCircleImage(mContext, headImage, helper.headImageView, R.drawable.icon_head_default);
                        String ulevel = "" + item.uLevel;
                        CommonUtils.setUserLevelIcon(ulevel, helper.levelIcon, item.getUid(), mContext);
                    } else {
                        helper.levelIcon.setImageResource(R.drawable.mystery_level_icon);
                        helper.headImageView.setImageResource(R.drawable.sendgift_mystery_head_icon);
                    }
                    helper.parentLayout.setTag(R.id.glide_tag,headImage);
                }
                //加载麦序
                String strMicNum = "";
                if (item.isIdentity == 0){
                    helper.micLabel.setTextColor(Color.parseColor("#ff3d55"));
                    strMicNum = "主持人";
                }else {
                    if (item.getConnectStatus() == 0) {
                        helper.micLabel.setTextColor(Color.parseColor("#11c371"));
                        strMicNum = "申请中";
                    } else if (item.getConnectStatus() == 2) {
                        helper.micLabel.setTextColor(Color.parseColor("#11c371"));
                        strMicNum = "接通中";
                    } else {
                        // A null or "0" mic number leaves the label empty and keeps whatever text
                        // colour the recycled view had.
                        if (item.getMicNum() != null && !item.getMicNum().equals("0")){
                            strMicNum = item.getMicNum() + "号麦";
                            helper.micLabel.setTextColor(Color.parseColor("#ff3d55"));
                        }
                    }
                }
                helper.micLabel.setText(strMicNum);

                // The mic status icon is made visible here and then set again below for each
                // connectStatus; both status icons become child-click targets.
                helper.setText(R.id.tv_name, item.userName)
                        .setVisible(R.id.iv_lian_mai_status_icon_bg, true)
                        .addOnClickListener(R.id.iv_lian_mai_status_icon_bg)
                        .addOnClickListener(R.id.iv_sound_status_icon_bg);
                // connectStatus 1 shows the close icon plus a sound icon chosen by isVoice, where
                // 0 uses the open image. Status 2 shows only the live-status text, and any other
                // value shows the answer icon with the sound icon hidden.
                if (item.getConnectStatus() == 1) {
                    helper.micStatusIcon.setImageResource(R.drawable.popu_voice_close_bg);
                    helper.liveStatusText.setVisibility(View.GONE);
                    helper.micStatusIcon.setVisibility(View.VISIBLE);
                    helper.soundStatusIcon.setVisibility(View.VISIBLE);
                    if (item.isVoice == 0) {
                        helper.soundStatusIcon.setImageResource(R.drawable.popu_voice_open_bg);
                    } else {
                        helper.soundStatusIcon.setImageResource(R.drawable.popu_voice_not_bg);
                    }
                } else {
                    if (item.getConnectStatus() == 2) {
                        helper.liveStatusText.setVisibility(View.VISIBLE);
                        helper.micStatusIcon.setVisibility(View.GONE);
                        helper.soundStatusIcon.setVisibility(View.GONE);
                    } else {
                        helper.micStatusIcon.setVisibility(View.VISIBLE);
                        helper.soundStatusIcon.setVisibility(View.GONE);
                        helper.liveStatusText.setVisibility(View.GONE);
                        helper.micStatusIcon.setImageResource(R.drawable.popu_voice_answer);
                    }
                }
        }
    }

    /**
     * Looks up the row's child views by id once for each created holder.
     */
    public class ApplicationHolder extends BaseViewHolder {
        ConstraintLayout parentLayout;
        CircleImageFrameView headImageView;
        TextView micLabel;
        ImageView micStatusIcon;
        ImageView soundStatusIcon;
        ImageView levelIcon;
        TextView liveStatusText;
        public ApplicationHolder(View view) {
            super(view);
            parentLayout = view.findViewById(R.id.parent);
            headImageView = view.findViewById(R.id.civ_iamge_head);
            micLabel = view.findViewById(R.id.tv_lable);
            liveStatusText = view.findViewById(R.id.tv_lian_mai_status);
            micStatusIcon = view.findViewById(R.id.iv_lian_mai_status_icon_bg);
            soundStatusIcon = view.findViewById(R.id.iv_sound_status_icon_bg);
            levelIcon = view.findViewById(R.id.iv_level_icon);
        }
    }

}
