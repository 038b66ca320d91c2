/*
 * Finds each child's column from the layout manager and splits the spacing between its left and
 * right offsets so every column gives up the same width. Items past the first spanCount positions
 * also get the spacing above them.
 */
package com.ixvavel.sixninexiu.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Even gaps of the given size between the cells of a grid (none at the outer edges).
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int spanCount = 1;
        int column;
        int position = parent.getChildAdapterPosition(view);
        if (lm instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) lm).getSpanCount();
            column = position % spanCount;
        } else if (lm instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) lm).getSpanCount();
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        } else {
            // Any other layout manager counts as one column: no side offsets, and spacing above
            // every item but the first.
            column = 0;
        }
        // Spacing 12 over 3 columns gives left/right of 0/8, 4/4 and 8/0: each item loses 8 and
        // each gap between cells is 12.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // This compares adapter positions, so in a staggered grid it marks the first spanCount
        // items, not a drawn row.
        outRect.top = position >= spanCount ? spacing : 0;
    }
}
