package com.ixvavel.sixninexiu.view.mzbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * One page of an MZBannerView: creates its view once and binds a page's data to it.
 */
public interface BannerHolder<T> {
    View createView(Context context);

    /**
     * position is the item's index in the data list.
     */
    void bindData(Context context, int position, T data);
}
