/*
 * Binds each UserBase manager into a reused row and passes removal on to the listener as the
 * manager's uid and nickname. The adapter never changes its list itself, so a removal shows only
 * after the listener's owner edits the list and refreshes the adapter. Views are found once per
 * inflated row and kept in a ViewHolder tag.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.List;

/**
 * The anchor's room managers, one row each with a button that asks to remove the manager.
 */
public class GuardListAdapter2 extends BaseAdapter {

    public interface OnGuardRemoveListener {
        /**
         * The uid arrives as a string, built from the user's uid value.
         */
        void onRemoveGuardRequested(String uid, String uNickname);
    }

    private final Context context;
    private final List<UserBase> managers;
    /**
     * May be null; a tap on remove then does nothing.
     */
    private final OnGuardRemoveListener listener;

    public GuardListAdapter2(Context context, List<UserBase> managers, OnGuardRemoveListener listener) {
        this.context = context;
        this.managers = managers;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return managers == null ? 0 : managers.size();
    }

    @Override
    public Object getItem(int position) {
        return managers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching it applies the parent's layout
            // params, and the ListView attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.ns_guard_manager_item, parent, false);
            holder = new ViewHolder();
            holder.avatar = convertView.findViewById(R.id.iv_head);
            holder.name = convertView.findViewById(R.id.tv_name);
            holder.level = convertView.findViewById(R.id.iv_level);
            holder.remove = convertView.findViewById(R.id.tv_remove);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserBase manager = managers.get(position);
        holder.name.setText(manager.getNickname());
        ImageLoader.loadAvatar(context, manager.getHeadimage(), holder.avatar);
        // The wealth level and uid are turned into strings by joining them to an empty string.
        CommonUtils.setUserLevelIcon("" + manager.getWealthlevel(), holder.level, "" + manager.getUid(), context);
        // A new listener is set on every bind and captures this row's manager, so a reused row
        // reports the manager it now shows.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRemoveGuardRequested("" + manager.getUid(), manager.getNickname());
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        ImageView level;
        TextView remove;
    }
}
