/*
 * Rows are bound in list order from AnchorVideoHot entries. The place shown comes from the row's
 * position, not from any field, so the order of the given list decides the places. Each row's
 * views are found once and kept in a Holder tag.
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
import com.ixvavel.sixninexiu.bean.AnchorVideoHot;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.List;

/**
 * The heat ranking of one video: place, head, nickname and the heat each user gave.
 * The list is kept as given.
 */
public class HotRankAdapter extends BaseAdapter {

    private final Context context;
    /**
     * May be null, which makes the list empty.
     */
    private final List<AnchorVideoHot> rankList;

    public HotRankAdapter(Context context, List<AnchorVideoHot> rankList) {
        this.context = context;
        this.rankList = rankList;
    }

    @Override
    public int getCount() {
        return rankList == null ? 0 : rankList.size();
    }

    @Override
    public AnchorVideoHot getItem(int position) {
        return rankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_hot_rank, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        AnchorVideoHot item = getItem(position);
        // The place is position + 1, so position 0 shows "1". It is passed as a string, because
        // setText with an int would be looked up as a string resource id.
        holder.rank.setText(String.valueOf(position + 1));
        // A missing nickname shows as blank, not as "null".
        holder.name.setText(item.getNickname() == null ? "" : item.getNickname());
        holder.hot.setText(String.valueOf(item.getHotnum()));
        ImageLoader.loadImage(context, item.getHeadimage(), holder.head);
        return convertView;
    }

    /**
     * Holds the row's four views so that reuse skips the lookups.
     */
    private static final class Holder {
        final TextView rank;
        final ImageView head;
        final TextView name;
        final TextView hot;

        Holder(View view) {
            rank = view.findViewById(R.id.tv_rank);
            head = view.findViewById(R.id.iv_head);
            name = view.findViewById(R.id.tv_name);
            hot = view.findViewById(R.id.tv_hot);
        }
    }
}
