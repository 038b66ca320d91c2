/*
 * Holds a list of audience users keyed by uid; a null list becomes an empty one. addUser and
 * removeUser change that list in place and notify only when it actually changed. getView reuses
 * convertView and shows the nickname and the 120-size avatar through Glide. Because the caller's
 * list is kept, not copied, the caller sees these changes too.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.ChatHost;

import java.util.ArrayList;

/**
 * The rows of a live room's audience list: avatar and nickname. Users who leave are taken out,
 * users who speak and are not listed yet are added.
 */
public class AudienceAdapter extends BaseAdapter {
    private final ChatHost host;
    private final ArrayList<UserBase> users;

    public AudienceAdapter(ChatHost host, ArrayList<UserBase> users) {
        this.host = host;
        this.users = users == null ? new ArrayList<UserBase>() : users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public UserBase getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The uid doubles as the row id.
        return users.get(position).getUid();
    }

    /**
     * Removes only the first row with that uid. An unknown uid changes nothing and sends no
     * notify.
     */
    public void removeUser(long uid) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getUid() == uid) {
                users.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    public void addUser(ChatMessage message) {
        // Messages without a positive uid are ignored. A uid already listed is left as it is, so a
        // speaker is added at most once. New users go to the end, with nickname and avatar taken
        // from the message.
        if (message == null || message.getUid() <= 0) {
            return;
        }
        for (UserBase user : users) {
            if (user.getUid() == message.getUid()) {
                return;
            }
        }
        UserBase user = new UserBase(message.getUid(), message.getNickname());
        user.setAvatarUrl120(message.getAvatarUrl120());
        users.add(user);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_audience, parent, false);
        }
        UserBase user = users.get(position);
        ImageView avatar = convertView.findViewById(R.id.iv_audience_avatar);
        TextView name = convertView.findViewById(R.id.tv_audience_name);
        name.setText(user.getNickname());
        // Glide loads into the recycled ImageView, with the placeholder shown while the image
        // loads.
        Glide.with(parent.getContext()).load(user.getAvatarUrl120()).placeholder(R.drawable.ns_live_audience_user_manager).into(avatar);
        return convertView;
    }
}
