/*
 * Makes one child per adapter item whenever the adapter is set or changes, and lays the children
 * side by side, shifted left by offset. Drags and flings from a GestureDetector move offset,
 * clamped between 0 and the amount the content overflows the padded width. A fling runs through a
 * Scroller that computeScroll advances frame by frame. The view intercepts every touch, so taps
 * are matched to a child by x and reported through performItemClick.
 */
package com.ixvavel.sixninexiu.lib.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

/**
 * A list laid out left to right (the room's viewers and seats): it scrolls and flings sideways,
 * and a tap on an item reports it to the OnItemClickListener. While it is dragged, the pager it
 * sits in (setOutViewPager) does not take the swipe.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private ViewPager outPager;
    /**
     * Pixels the content is scrolled left; scrollToOffset keeps it within 0 to maxOffset().
     */
    private int offset;
    /**
     * Total child width, summed in onLayout and read by maxOffset, so it is current only after a
     * layout pass.
     */
    private int contentWidth;
    private final Scroller scroller;
    private final GestureDetector gestures;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling, so the finger takes over at the current
                // offset.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (outPager != null) {
                    // Stops the pager from intercepting while this list is dragged; onTouchEvent
                    // clears the flag on ACTION_UP or ACTION_CANCEL.
                    outPager.requestDisallowInterceptTouchEvent(true);
                }
                // dx is how far the finger moved since the last event and is positive when it
                // moves left, so adding it makes the content follow the finger.
                scrollToOffset(offset + (int) dx);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Velocity is negated because a leftward fling (negative vx) must raise the
                // offset; the Scroller bounds the fling to 0 to maxOffset().
                scroller.fling(offset, 0, (int) -vx, 0, 0, maxOffset(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        // The child index is used as the adapter position, since rebuild adds one
                        // child per item in order; taps in the padding or past the last child
                        // report nothing.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** The pager that must not take this list's sideways drags. */
    public void setOutViewPager(ViewPager pager) {
        outPager = pager;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts scrolled to the left edge, while a data change through the observer
        // keeps the offset.
        offset = 0;
        rebuild();
    }

    private void rebuild() {
        // Saves the current children so rebuild can hand child i back to the adapter as
        // convertView for item i.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        // The in-layout variants avoid a layout request for each child; one requestLayout follows
        // at the end.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, i < old.length ? old[i] : null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    // A child without params gets wrap width and full height.
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        View child = getChildAt(position);
        if (child != null) {
            // The target offset is the child's left edge plus the current offset, clamped; for
            // example, offset 40 and child left 160 give 200.
            scrollToOffset(child.getLeft() + offset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children fill the padded height exactly; a positive lp.width is used as given, and
        // anything else is measured unbounded at the child's own width.
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int ws = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(ws, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Scrolling works by relaying out the children from the left padding minus offset, not by
        // changing scrollX.
        int x = getPaddingLeft() - offset;
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            contentWidth += child.getMeasuredWidth();
        }
    }

    private int maxOffset() {
        // How far the content overflows the padded width: content 900 in a 400 view with 20
        // padding on each side gives 540, and narrower content gives 0.
        return Math.max(0, contentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private void scrollToOffset(int value) {
        offset = Math.max(0, Math.min(maxOffset(), value));
        requestLayout();
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the fling runs, each frame moves to the Scroller's x and asks for another frame;
        // the loop ends when computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            scrollToOffset(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every touch routes it to onTouchEvent here, so children never get touches
        // and item taps come only from onSingleTapUp.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        // Releases the pager on finger up or cancel, so it can take swipes again.
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (outPager != null) {
                outPager.requestDisallowInterceptTouchEvent(false);
            }
        }
        return handled || super.onTouchEvent(event);
    }
}
