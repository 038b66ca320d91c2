/*
 * Turns a list of data items into one view each, through the subclass's generateMarqueeItemView,
 * and keeps those views for the MarqueeView it is attached to; setData rebuilds the whole list and
 * makes that view show it again.
 */
package com.ixvavel.sixninexiu.view.marqueetextview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes one view per data item for a MarqueeView.
 */
public abstract class MarqueeFactory<T extends View, E> {
    protected final Context context;
    private final List<T> views = new ArrayList<>();
    private MarqueeView marqueeView;

    public MarqueeFactory(Context context) {
        this.context = context;
    }

    protected abstract T generateMarqueeItemView(E data);

    /**
     * A null list leaves no views, so the attached view then shows nothing.
     */
    public void setData(List<E> data) {
        views.clear();
        if (data != null) {
            for (E item : data) {
                views.add(generateMarqueeItemView(item));
            }
        }
        if (marqueeView != null) {
            marqueeView.refresh();
        }
    }

    List<T> getMarqueeViews() {
        return views;
    }

    void attachTo(MarqueeView view) {
        marqueeView = view;
    }
}
