/*
 * Holds the caller's data list and context. getCount reads the list, and inflateView gives
 * subclasses a short way to build the item views that getView returns.
 */
package com.ixvavel.sixninexiu.view.verticalbanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/**
 * The items of a {@link VerticalBannerView}: a subclass builds the view of each position.
 */
public abstract class BaseBannerAdapter<T> {

    protected final List<T> dataList;
    private final Context context;

    public BaseBannerAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public int getCount() {
        // A null list counts as zero items, so setAdapter shows nothing.
        return dataList == null ? 0 : dataList.size();
    }

    public abstract View getView(int position);

    protected View inflateView(int layoutId) {
        // Inflates with no parent, so the layout root's own layout params are dropped and the
        // banner's addView supplies defaults.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
