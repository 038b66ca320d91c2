/*
 * Adapts a list of tags for a flow tag layout, keeping its own item list that callers fill through
 * replaceItems or appendItems. Each row inflates the tag layout anew and shows text only for
 * String items. isChecked reports even positions as checked, so with five tags, positions 0, 2 and
 * 4 are checked.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.lib.view.FlowTagLayout.TagStateProvider;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter<T> extends BaseAdapter implements TagStateProvider {
    private final Context context;
    private final List<T> items;

    public TagAdapter(Context context) {
        this.context = context;
        // The list is owned here; addAll copies the callers' elements in rather than keeping their
        // lists.
        this.items = new ArrayList<>();
    }

    /**
     * Clearing first lets the single notifyDataSetChanged in appendItems cover the whole swap. A
     * null argument throws from addAll after the list has already been cleared.
     */
    public void replaceItems(List<T> items) {
        this.items.clear();
        appendItems(items);
    }

    public void appendItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public boolean isChecked(int position) {
        return position % 2 == 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a new tag view.
        View view = LayoutInflater.from(context).inflate(R.layout.tag_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_tag);
        T item = items.get(position);
        // Items of any other type leave the tag text at its layout default.
        if (item instanceof String) {
            textView.setText((String) item);
        }
        return view;
    }

    /**
     * Unlike replaceItems and appendItems, this does not call notifyDataSetChanged, so the
     * attached view shows the change only after a later notify.
     */
    public void clear() {
        if (items != null) {
            items.clear();
        }
    }
}
