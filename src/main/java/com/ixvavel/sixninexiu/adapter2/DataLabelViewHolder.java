/*
 * Holds the views of one list row, found once by id in the constructor, for an adapter that passes
 * its backing list and a row position to bindData.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.DataLableEntity;

import java.util.List;

public class DataLabelViewHolder extends ClickViewHolder {
    private Context context;
    private TextView numText;
    private ImageView headImage;
    private TextView nameText;
    private TextView attentionText;
    private TextView integralNumText;

    public DataLabelViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.numText = itemView.findViewById(R.id.tv_num);
        this.headImage = itemView.findViewById(R.id.iv_head);
        this.attentionText = itemView.findViewById(R.id.tv_attention);
        this.nameText = itemView.findViewById(R.id.tv_name);
        this.integralNumText = itemView.findViewById(R.id.tv_integral_num);
    }

    /**
     * Looks up the entry at position; list.get throws IndexOutOfBoundsException when position is
     * outside the list.
     */
    public void bindData(List<DataLableEntity> list, int position) {
        DataLableEntity data = list.get(position);
    }
}
