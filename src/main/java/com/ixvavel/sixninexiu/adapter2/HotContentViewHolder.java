/*
 * Looks up the phrase TextView once when the holder is built and, on each bind, writes the list
 * entry at the given position into it.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;

import java.util.List;

/**
 * One quick phrase of the live-room input bar.
 */
public class HotContentViewHolder extends ClickViewHolder {
    private final TextView contentText;

    public HotContentViewHolder(View itemView) {
        super(itemView);
        contentText = itemView.findViewById(R.id.tv_hot_content);
    }

    /**
     * The position must index into contents, or get throws.
     */
    public void bindData(List<String> contents, int position) {
        contentText.setText(contents.get(position));
    }
}
