/*
 * A RecyclerView with only the two standard constructors and no behaviour of its own; grouping
 * comes from the decoration added to it.
 */
package com.ixvavel.sixninexiu.view.decoration;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView of the grouped friend lists (see GroupDecoration).
 */
public class DecorationRecyclerView extends RecyclerView {
    public DecorationRecyclerView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from a layout file.
     */
    public DecorationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
