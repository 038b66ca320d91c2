/*
 * Shows SLOT_COUNT guest slots, each drawn from a static list of MoreVoiceUserInfo. The
 * constructor refills that list with empty entries, and setGuest swaps a slot and redraws. getView
 * stores the slot's user and holder in fields that bindGuest then reads, so bindGuest must be
 * called right after they are set. setKeqiangIconState toggles an icon on the holder that was
 * bound most recently.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;

import java.util.ArrayList;
import java.util.List;

/**
 * 嘉宾适配器
 */
public class GuestGridAdapter extends BaseAdapter {

    private static final int SLOT_COUNT = 1;
    private Context context;
    private MoreVoiceUserInfo currentGuest;
    /**
     * Holds the holder from the latest getView call. bindGuest and setKeqiangIconState act on this
     * one holder, not on a chosen position.
     */
    private GuestViewHolder viewHolder;
    /**
     * Static, so every instance shares it: creating a new adapter clears the guests that any other
     * instance shows.
     */
    private static final List<MoreVoiceUserInfo> guests = new ArrayList<>(SLOT_COUNT);

    public GuestGridAdapter(Context context) {
        this.context = context;
        resetGuests();
    }

    /**
     * Fills each slot with a fresh user whose userId is null.
     */
    private void resetGuests() {
        guests.clear();
        for (int i = 0; i < SLOT_COUNT; i++) {
            MoreVoiceUserInfo info = new MoreVoiceUserInfo();
            info.userId = null;
            guests.add(info);
        }

    }

    /**
     * 设置嘉宾
     */
    public void setGuest(MoreVoiceUserInfo user, int index) {
        // index must be below SLOT_COUNT, or set throws IndexOutOfBoundsException. The user
        // replaces that slot in the shared list.
        guests.set(index, user);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return SLOT_COUNT;
    }

    @Override
    public Object getItem(int position) {
        // Positions beyond the list get a fresh MoreVoiceUserInfo built with 0 instead of
        // throwing.
        if (position < guests.size()) {
            return guests.get(position);
        }
        return new MoreVoiceUserInfo(0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Picks the slot's user with the same fallback as getItem, then caches it and the holder
        // in fields before bindGuest reads them.
        if (position < guests.size()) {
            currentGuest = guests.get(position);
        } else {
            currentGuest = new MoreVoiceUserInfo(0);
        }
        if (convertView == null) {
            convertView = View.inflate(
                    context, R.layout.live_more_voice_guest_item,
                    null);
            viewHolder = new GuestViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GuestViewHolder) convertView.getTag();
        }
        bindGuest();
        return convertView;
    }

    /**
     * 绑定嘉宾
     */
    private void bindGuest() {
        ViewGroup.LayoutParams layoutParams = viewHolder.rootView.getLayoutParams();
        // Each slot is a quarter of the screen's short side wide, so 1080 px gives 270 px. The
        // width is reapplied on every bind.
        layoutParams.width = NineShowApplication.getScreenShortSide(context) / 4;
        viewHolder.rootView.setLayoutParams(layoutParams);
        // A stealth value of 1 replaces the real name with the mystery label.
        if (currentGuest.getIsStealth() == 1) {
            viewHolder.nameView.setText("神秘人");
        } else {
            viewHolder.nameView.setText(currentGuest.userName);
        }
        viewHolder.nameView.setSelected(true);
        // A non-empty head image shows the avatar container: stealth 0 loads the real avatar, and
        // any other value shows the mystery head. Without a head image, the container and avatar
        // are hidden and the empty-seat icon appears.
        if (!TextUtils.isEmpty(currentGuest.headImage)) {
            viewHolder.headRoot.setVisibility(View.VISIBLE);
            viewHolder.emptyIcon.setVisibility(View.GONE);
            viewHolder.userIcon.setVisibility(View.VISIBLE);
            if (currentGuest.getIsStealth() == 0) {
                ImageLoader.loadAvatar(context, currentGuest.headImage, viewHolder.userIcon);
            } else {
                viewHolder.userIcon.setImageResource(R.drawable.sendgift_mystery_head_icon);
            }
        } else {
            viewHolder.headRoot.setVisibility(View.GONE);
            viewHolder.emptyIcon.setImageResource(R.drawable.adapter_voice_guest_emtry_icon);
            viewHolder.emptyIcon.setVisibility(View.VISIBLE);
            viewHolder.userIcon.setVisibility(View.GONE);
        }
    }


    /**
     * A value of 1 shows the icon and any other value hides it. The change applies only to the
     * last bound holder. bindGuest never touches this icon, so the change survives the redraw.
     * Nothing happens until some view has been bound.
     */
    public void setKeqiangIconState(int easeMobId) {
        if (viewHolder != null && viewHolder.keqiangIcon != null) {
            if (easeMobId == 1) {
                viewHolder.keqiangIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.keqiangIcon.setVisibility(View.GONE);
            }
            notifyDataSetChanged();
        }
    }

    private class GuestViewHolder {

        // 整个grid部分
        View rootView;
        // 名字
        TextView nameView;
        // 用户Icon
        CircleImageFrameView userIcon;
        // 空位图标
        ImageView emptyIcon;
        /**
         * 头像容器
         */
        ConstraintLayout headRoot;
        /**
         * 禁言icon
         */
        ImageView notVoiceIcon;
        // 刻墙icon
        ImageView keqiangIcon;

        GuestViewHolder(View view) {
            rootView = view.findViewById(R.id.rl_root);
            nameView = (TextView) view.findViewById(R.id.tv_bom_name);
            userIcon = (CircleImageFrameView) view.findViewById(R.id.user_icon);
            emptyIcon = (ImageView) view.findViewById(R.id.user_empty_icon);
            notVoiceIcon = (ImageView) view.findViewById(R.id.user_not_voice_icon);
            headRoot = view.findViewById(R.id.cl_head_root);
            keqiangIcon = view.findViewById(R.id.iv_user_keqiang);
        }
    }
}
