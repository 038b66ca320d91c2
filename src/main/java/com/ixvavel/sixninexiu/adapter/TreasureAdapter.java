/*
 * Shows each treasure's preview image and formatted name in a cell. getView inflates a cell or
 * reuses one, stores that cell's holder in the shared holder field, and then calls bindItem.
 * bindItem reads that field rather than taking the holder as a parameter, so it must run right
 * after the field is set for the same cell.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.FindCanGetTreasureInfo;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TreasureAdapter extends BaseAdapter {
    /**
     * The empty initial list is replaced by the constructor argument, which may be null; getCount
     * then returns 0.
     */
    private List<FindCanGetTreasureInfo.TreasuresBean> treasures = new ArrayList<>();
    /**
     * Holds the holder of the cell being bound during the current getView call, and is overwritten
     * on each call.
     */
    private TreasureHolder holder;
    private Context context;


    public TreasureAdapter(List<FindCanGetTreasureInfo.TreasuresBean> treasures, Context context) {
        this.treasures = treasures;
        this.context = context;

    }

    private void bindItem(final int position) {
        FindCanGetTreasureInfo.TreasuresBean treasureBean;
        // A position at or past the list end binds an empty TreasuresBean rather than throwing.
        if (position < treasures.size()) {
            treasureBean = treasures.get(position);
        } else {
            treasureBean = new FindCanGetTreasureInfo.TreasuresBean();
        }
        LogUtil.debugWithTag("MoreVioiceBaseAdapter----", treasureBean.toString());
        // The name is concatenated into a string before formatting, so a null name becomes the
        // text "null".
        holder.name.setText(CommonUtils.formatWanCount("" + treasureBean.getName()));
        ImageLoader.loadAnchorImage(context, treasureBean.getPreviewUrl(), holder.icon);
    }


    @Override
    public int getCount() {
        return treasures != null ? treasures.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return treasures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the application context, not the adapter's context.
            convertView = View.inflate(NineShowApplication.appContext, R.layout.adapter_phiz_adapter_item, null);
            holder = new TreasureHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TreasureHolder) convertView.getTag();
        }

        // Must follow the holder assignment above, since bindItem writes into whatever holder the
        // field currently holds.
        bindItem(position);
        return convertView;
    }

    private class TreasureHolder {
        public ImageView icon;
        public TextView name;

        TreasureHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_child);
            name = (TextView) view.findViewById(R.id.tv_child);
        }
    }

}
