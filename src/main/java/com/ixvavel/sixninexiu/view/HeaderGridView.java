package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The badge grid.
 */
public class HeaderGridView extends GridView {
    /**
     * This adds no behaviour beyond GridView; both constructors only pass through.
     */
    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
