package com.ixvavel.sixninexiu.adapter2;

import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.DataLableEntity;

import java.util.List;

/**
 * One tab label of the discovery and ranking pages; the selected label shows selected.
 */
public class DiscoveryLabelViewHolder extends ClickViewHolder {
    private final TextView labelText;

    public DiscoveryLabelViewHolder(View itemView) {
        super(itemView);
        labelText = itemView.findViewById(R.id.tv_label);
    }

    /**
     * A selectedPosition that matches no index, such as -1, leaves every label unselected.
     * position must index labels.
     */
    public void bind(List<DataLableEntity> labels, int position, int selectedPosition) {
        labelText.setText(labels.get(position).getTitle());
        labelText.setSelected(position == selectedPosition);
    }
}
