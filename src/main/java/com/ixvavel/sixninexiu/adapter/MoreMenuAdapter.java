package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.view.ScaleLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of the live room's "more" menu: an icon over a label per item. Each cell keeps its
 * icon's drawable id as the tag R.id.tag_live_more, which the listener uses as the action key.
 * A tap goes to the OnScaleListener (the cell shrinks while pressed).
 */
public class MoreMenuAdapter extends BaseAdapter {

    private final Context context;
    private final List<Integer> iconIds;
    private final List<String> labels;
    private ScaleLinearLayout.OnScaleListener onScaleListener;

    public MoreMenuAdapter(Context context, List<Integer> iconIds, List<String> labels) {
        this.context = context;
        // Null lists become empty, so the adapter simply has no cells.
        this.iconIds = iconIds != null ? iconIds : new ArrayList<Integer>();
        this.labels = labels != null ? labels : new ArrayList<String>();
    }

    public void setOnScaleListener(ScaleLinearLayout.OnScaleListener listener) {
        this.onScaleListener = listener;
        // The listener is attached only in getView, so visible cells are rebound to pick it up.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The icon list alone sets the cell count; labels only fill text.
        return iconIds.size();
    }

    @Override
    public Integer getItem(int position) {
        return iconIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs the root of item_more_menu to be a ScaleLinearLayout.
        ScaleLinearLayout cell = (ScaleLinearLayout) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_more_menu, parent, false));
        int iconId = iconIds.get(position);
        ((ImageView) cell.findViewById(R.id.iv_icon)).setImageResource(iconId);
        // A label list shorter than the icon list leaves the extra cells without text.
        ((TextView) cell.findViewById(R.id.tv_label)).setText(position < labels.size() ? labels.get(position) : "");
        // Rewritten on every bind, so a recycled cell reports the icon it now shows.
        cell.setTag(R.id.tag_live_more, iconId);
        cell.setOnLayoutClickListener(onScaleListener);
        return cell;
    }
}
