/*
 * Binds one time string into a single text view, showing an empty string for null or empty entries
 * so recycled rows are cleared.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;

import java.util.List;

public class TimeViewHolder extends ClickViewHolder {
    private TextView timeText;
    private Context context;

    public TimeViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        timeText = (TextView) itemView.findViewById(R.id.tv_time);
    }

    public void bindTime(List<String> data, int position){
        String bean = data.get(position);
        timeText.setText(TextUtils.isEmpty(bean)?"":bean);
    }
}
