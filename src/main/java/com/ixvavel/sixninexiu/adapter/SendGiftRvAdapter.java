/*
 * Shows gift recipients as avatar cells in a RecyclerView, one for each MoreVoiceUserInfo. convert
 * colours the avatar border by the item's checked flag and reloads the avatar only when its URL
 * differs from the one tagged on the view. It then fills the seat text from the mic number.
 */
package com.ixvavel.sixninexiu.adapter;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;

import java.util.ArrayList;
import java.util.List;

public class SendGiftRvAdapter extends BaseQuickAdapter<MoreVoiceUserInfo, BaseViewHolder> {

    private List<MoreVoiceUserInfo> userList;

    /**
     * userList keeps the same list reference that is handed to the base adapter.
     */
    public SendGiftRvAdapter(int layoutResId, @androidx.annotation.Nullable ArrayList<MoreVoiceUserInfo> data) {
        super(layoutResId, data);
        userList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, MoreVoiceUserInfo item) {
        CircleImageFrameView headView = helper.getView(R.id.gift_head_img);
        if (item.isChecked()) {
            headView.setBorderColor(ContextCompat.getColor(mContext, R.color.color_gift_ff4656));
        } else {
            headView.setBorderColor(ContextCompat.getColor(mContext, R.color.color_gift_151922));
        }
        // The head image URL is cached as the view's tag, so rebinding with the same URL skips
        // loading. A stealth item also writes its URL to the tag, so a change in stealth alone
        // does not redraw the avatar.
        if (headView.getTag() == null || !headView.getTag().equals(item.getHeadimage())) {
            if (item.getIsStealth() == 1) {
                headView.setImageResource(R.drawable.mystery_head_icon);
            } else {
                ImageLoader.loadAvatar(mContext, item.getHeadimage(), headView);
            }
            headView.setTag(item.getHeadimage());
        }
        // A null or empty mic number shows "空" and "0" shows "主"; any other value, e.g. "5", is
        // shown as it is.
        if (TextUtils.isEmpty(item.getMicNum())) {
            helper.setText(R.id.dst_serial, "空");
        } else {
            if (item.getMicNum().equals("0")) {
                helper.setText(R.id.dst_serial, "主");
            } else {
                helper.setText(R.id.dst_serial, "" + item.getMicNum());
            }
        }
    }
}
