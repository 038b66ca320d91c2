/*
 * Lists filter items as icon and name, marking the one at selectedPosition with colored bold text
 * and a check icon. Taps do not change the selection here: the caller's click listener gets the
 * bound position from the item view's tag, calls setSelectedPosition and has to refresh the
 * adapter itself.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.FilterItem;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {

    private List<FilterItem> items;
    /**
     * Starts at 0, so the first item shows as selected until changed; there is no range check, and
     * a value outside the list marks nothing.
     */
    private int selectedPosition = 0;

    private View.OnClickListener itemClickListener;
    private Context context;

    /**
     * The raw List is stored unchecked; its elements have to be FilterItem for the cast in
     * onBindViewHolder.
     */
    public FilterAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        FilterItem item = items.get(position);
        h.nameText.setText(item.name);
        ImageLoader.loadResourceImage(this.context, item.drawableID, h.icon);
        h.checkIcon.setVisibility(View.GONE);
        h.itemView.setSelected(selectedPosition == position);

        // Both branches set color, check icon and typeface, since a recycled holder keeps the
        // previous row's styling.
        if (selectedPosition == position) {
            h.nameText.setTextColor(context.getResources().getColor(R.color.mb_live_sounds_red));
            h.checkIcon.setVisibility(View.VISIBLE);
            h.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            h.nameText.setTextColor(context.getResources().getColor(R.color.livehall_tab_text_unselected));
            h.checkIcon.setVisibility(View.GONE);
            h.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // The tag and listener are set only when a listener exists; the tag holds the bound
        // position so one shared listener can tell rows apart.
        if (itemClickListener != null) {
            h.itemView.setTag(position);
            h.itemView.setOnClickListener(itemClickListener);
            h.itemView.setSelected(selectedPosition == position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params declared on the item root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.st_filter_item, null);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View root;
        ImageView icon;
        TextView nameText;
        ImageView checkIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            icon = (ImageView) root.findViewById(R.id.filter_icon);
            nameText = (TextView) root.findViewById(R.id.filter_name);
            checkIcon = (ImageView) root.findViewById(R.id.filter_selected);
        }
    }

    /**
     * Does not notify; call notifyDataSetChanged, or item-change notifications for the old and new
     * positions, afterwards.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
