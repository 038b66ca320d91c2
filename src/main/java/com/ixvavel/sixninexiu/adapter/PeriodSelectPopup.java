/*
 * Each row is one TextView bound to a TimePeriod. Status 0 decides four things at once: isEnabled
 * for the list, the view's enabled state, its opacity, and whether a click listener is set. A tap
 * on a free period passes its time and list position to the CallBack.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.CallBack;
import com.ixvavel.sixninexiu.bean.TimePeriod;

import java.util.List;

/**
 * The list of the top card's time periods, shown in a drop-down. A period with status 0 is free:
 * a tap on it reports its time and index to the callback. Other periods are taken, shown grey and
 * can't be picked.
 */
public class PeriodSelectPopup extends BaseAdapter {

    private final Context context;
    private final List<TimePeriod> periods;
    /**
     * May be null; a tap on a free period then does nothing.
     */
    private final CallBack callback;

    public PeriodSelectPopup(Context context, List<TimePeriod> periods, CallBack callback) {
        this.context = context;
        this.periods = periods;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return periods == null ? 0 : periods.size();
    }

    @Override
    public TimePeriod getItem(int position) {
        return periods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false stops the list from treating taken periods as clickable items.
        return periods.get(position).getStatus() == 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused, and only the name view is looked up on each bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_superaccount_dialog_list_item, parent, false);
        }
        TextView nameView = convertView.findViewById(R.id.tv_name);
        final TimePeriod period = periods.get(position);
        final boolean free = period.getStatus() == 0;
        nameView.setText(period.getTime());
        nameView.setEnabled(free);
        // 0.4 alpha greys out a taken period.
        nameView.setAlpha(free ? 1f : 0.4f);
        // A taken period gets a null listener, so a reused row that showed a free period loses its
        // old tap.
        nameView.setOnClickListener(free ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The position was captured when the row was bound, so it is the index of the
                    // period shown.
                    callback.doClick(period.getTime(), position);
                }
            }
        } : null);
        return convertView;
    }
}
