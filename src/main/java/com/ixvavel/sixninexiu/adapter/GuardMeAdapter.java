/*
 * Lists the users who guard the current user in a classic adapter that reuses rows through a tag
 * holder. Each row shows the nickname, avatar and wealth level icon. It also shows a guard icon
 * chosen from the guard id and level, and a badge text when one is present. getItem returns null
 * and getItemId returns 0, so the data is reached only through getView.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.MyGuardInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.List;

public class GuardMeAdapter extends BaseAdapter {


    private Context context;

    private List<MyGuardInfo.DataBean> list;

    public GuardMeAdapter(Context context,List<MyGuardInfo.DataBean> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, because its size is the row count.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuardViewHolder holder = null;
        final MyGuardInfo.DataBean bean = list.get(position);
        // A new row is inflated and its views looked up once; a recycled row takes its holder back
        // from the tag.
        if (convertView == null) {
            holder = new GuardViewHolder();
            convertView = View.inflate(context, R.layout.ns_guard_me_item, null);
            holder.guardLevelIcon = (ImageView) convertView.findViewById(R.id.iv_guard_level);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.ns_guard_me_avatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.iv_level);
            holder.badgeText = (TextView) convertView.findViewById(R.id.tv_badge);
            convertView.setTag(holder);
        } else {
            holder = (GuardViewHolder) convertView.getTag();
        }
        holder.nameText.setText(bean.getNickname());
        ImageLoader.loadAvatar(context, bean.getHeadimage(), holder.avatarView);
        CommonUtils.setHostLevelIcon("" + bean.getWealthlevel(), holder.levelIcon);

        // The guard id arrives as a string and is parsed to an int; a non-numeric id throws
        // NumberFormatException. A returned 0 means there is no icon, and the view is then hidden.
        int guardLevelIcon = CommonUtils.getGuardLevelIcon(Integer.parseInt(bean.getGid()), bean.getLevel());
        if (guardLevelIcon != 0){
            holder.guardLevelIcon.setImageResource(guardLevelIcon);
            holder.guardLevelIcon.setVisibility(View.VISIBLE);
        } else {
            holder.guardLevelIcon.setVisibility(View.GONE);
        }
        // A null or empty badge hides the badge view, so a recycled row does not show the previous
        // row's text.
        if (!TextUtils.isEmpty(bean.getFbadge())){
            holder.badgeText.setVisibility(View.VISIBLE);
            holder.badgeText.setText(bean.getFbadge());
        }else {
            holder.badgeText.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class GuardViewHolder {
        public ImageView guardLevelIcon;
        public ImageView avatarView;
        public TextView nameText;
        public ImageView levelIcon;
        public TextView badgeText;
    }
}
