/*
 * Looks up the word TextView once when the holder is built and, on each bind, copies the list
 * entry at the given position into it.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;

import java.util.List;

/**
 * One hot search word of the search popup.
 */
public class HotItemHolder extends ClickViewHolder {
    private final TextView wordText;

    public HotItemHolder(View itemView) {
        super(itemView);
        wordText = itemView.findViewById(R.id.tv_hot_word);
    }

    /**
     * The position must index into words, or get throws.
     */
    public void bindItem(List<String> words, int position) {
        wordText.setText(words.get(position));
    }
}
