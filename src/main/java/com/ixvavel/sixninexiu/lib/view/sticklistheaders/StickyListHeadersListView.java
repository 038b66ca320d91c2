/*
 * Hosts a ListView whose adapter wraps each row in a vertical LinearLayout, putting the section
 * header above rows that start a section and an empty View above the rest. One pinned header view
 * sits over the list. On every scroll, and after adapter changes, updatePinned shows the header
 * for the first visible row's section and slides it up as the next section's first row approaches.
 * The caller's scroll listener is called after that update.
 */
package com.ixvavel.sixninexiu.lib.view.sticklistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A list in sections: the first row of each section carries the section's header above it, and
 * the header of the section at the top of the list stays pinned there while it scrolls.
 */
public class StickyListHeadersListView extends FrameLayout {
    private final ListView list;
    private StickyListHeadersAdapter adapter;
    private View pinned;
    /**
     * Header id the pinned view was last built for; Long.MIN_VALUE forces a rebuild on the next
     * update.
     */
    private long pinnedId = Long.MIN_VALUE;
    private AbsListView.OnScrollListener scrollListener;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new ListView(context);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // This listener occupies the inner list's only listener slot, so callers register through
        // setOnScrollListener and are forwarded to from here.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                updatePinned(first);
                if (scrollListener != null) {
                    scrollListener.onScroll(view, first, visible, total);
                }
            }
        });
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        this.adapter = adapter;
        list.setAdapter(adapter == null ? null : new SectionAdapter(adapter));
        // Resets the id so the pinned header is rebuilt from the new adapter even when its header
        // ids match the old ones.
        pinnedId = Long.MIN_VALUE;
        updatePinned(list.getFirstVisiblePosition());
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    private boolean startsSection(int position) {
        // A row starts a section when its header id differs from the previous row's; position 0
        // always starts one.
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    private void updatePinned(int first) {
        // With no adapter, no rows, or a first position past the end (for example, a stale index
        // after the data shrinks), the header is hidden instead of being built for a missing row.
        if (adapter == null || adapter.getCount() == 0 || first >= adapter.getCount()) {
            if (pinned != null) {
                pinned.setVisibility(GONE);
            }
            return;
        }
        long id = adapter.getHeaderId(first);
        if (id != pinnedId || pinned == null) {
            // The current pinned view is passed as convertView so the adapter can rebind it; only
            // a different returned view replaces it in the frame.
            View view = adapter.getHeaderView(first, pinned, this);
            if (view != pinned) {
                if (pinned != null) {
                    removeView(pinned);
                }
                pinned = view;
                // Added after the list, so it is drawn above it.
                addView(pinned, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            pinnedId = id;
        }
        pinned.setVisibility(VISIBLE);
        // pushed up by the next section's header
        pinned.setTranslationY(0);
        View firstRow = list.getChildAt(0);
        // When the row after the first visible one starts a new section and the first row ends
        // above the header's bottom, the header moves up by the gap; for example, a 48-tall header
        // with the row bottom at 30 gets translation -18.
        if (first + 1 < adapter.getCount() && startsSection(first + 1) && firstRow != null
                && firstRow.getBottom() < pinned.getHeight()) {
            pinned.setTranslationY(firstRow.getBottom() - pinned.getHeight());
        }
    }

    /** Wraps each row with its section header when it starts a section. */
    private class SectionAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter inner;

        SectionAdapter(StickyListHeadersAdapter inner) {
            this.inner = inner;
            // Passes changes from the wrapped adapter on to the ListView, and forces the pinned
            // header to be rebuilt.
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                    pinnedId = Long.MIN_VALUE;
                    // Posted so it runs after this notification returns, once the list has had its
                    // chance to relayout with the new data.
                    post(() -> updatePinned(list.getFirstVisiblePosition()));
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            // Every type uses the same wrapper class, so the inner types still decide which
            // recycled wrapper, and so which inner row, comes back.
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout wrapper;
            View oldRow = null;
            // A recycled wrapper is recognised by its tag pointing at this adapter; its second
            // child is the old row, handed back to the inner adapter for reuse.
            if (convertView instanceof LinearLayout && convertView.getTag() == this) {
                wrapper = (LinearLayout) convertView;
                oldRow = wrapper.getChildAt(1);
            } else {
                wrapper = new LinearLayout(parent.getContext());
                wrapper.setOrientation(LinearLayout.VERTICAL);
                wrapper.setTag(this);
            }
            // Both children are removed and re-added, and the header is always built fresh with a
            // null convertView.
            wrapper.removeAllViews();
            // Rows that do not start a section get an empty View in slot 0, which keeps the row
            // itself at index 1 for reuse.
            View header = startsSection(position) ? inner.getHeaderView(position, null, wrapper) : new View(parent.getContext());
            wrapper.addView(header);
            wrapper.addView(inner.getView(position, oldRow, wrapper));
            return wrapper;
        }
    }
}
