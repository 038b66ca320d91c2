/*
 * A pull-to-refresh container that moves its content by a shared pixel offset, with a text header
 * shown above it and a text footer below it. Touches pass through dispatchTouchEvent, which
 * decides when the gesture becomes a drag and changes the offset. On release, onRelease picks
 * refresh, load more or return to rest, and animateTo moves the offset to that position. The state
 * field and the offset are read by layout, text updates and touch handling alike. A refresh or
 * load stays open until the app calls refreshComplete or loadMoreComplete.
 */
package com.ixvavel.sixninexiu.lib.commonpulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvavel.sixninexiu.lib.commonpulltorefresh.loadmore.OnLoadMoreListener;

/**
 * Pull-to-refresh container: its first child is the content. Pulling the content down past the
 * header's height starts a refresh (PtrHandler.onRefreshBegin); pulling it up at the bottom past
 * the footer's height loads more (OnLoadMoreListener.loadMore). The header and footer are plain
 * text rows that tell the state.
 */
public class PtrFrameLayout extends ViewGroup {
    /**
     * States of one gesture or job: IDLE at rest, DRAGGING while the finger moves the offset,
     * REFRESHING or LOADING while held open for the app.
     */
    protected static final int IDLE = 0;
    protected static final int DRAGGING = 1;
    protected static final int REFRESHING = 2;
    protected static final int LOADING = 3;

    /** Drag distance per finger distance. */
    private static final float RESISTANCE = 0.5f;

    protected final TextView headerView;
    protected final TextView footerView;
    protected View contentView;

    private PtrHandler ptrHandler;
    private OnLoadMoreListener loadMoreListener;

    protected int state = IDLE;
    /**
     * Pixels the content is shifted down from its rest position. A positive value shows the header
     * and a negative value shows the footer.
     */
    private int offset;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled;
    private boolean autoLoadMore;
    private boolean noMoreData;
    private boolean pullToRefresh;
    private boolean overScrollDrag;
    private float lastY;
    private float downY;
    /**
     * Fractional part of the scaled finger movement that has not yet been applied, carried into
     * the next move so slow drags are not lost to int truncation.
     */
    private float dragRemainder;
    private final int touchSlop;
    private ValueAnimator animator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The touch slop is the distance a finger must travel from the down point before a move
        // may start a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = makeStateView(context);
        footerView = makeStateView(context);
        addView(headerView);
        addView(footerView);
        // The header and footer are added first. The constructor's own addView calls skip them, so
        // the first other child added becomes the content.
        updateTexts();
    }

    private TextView makeStateView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Fixed row height of 56dp, converted to pixels, for example 168 px at density 3.
        // onMeasure later applies this as an exact height.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                context.getResources().getDisplayMetrics());
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    /**
     * Fallback for inflated layouts: it takes the first child that is neither header nor footer,
     * and does nothing if the content is already known.
     */
    private void findContent() {
        if (contentView != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                contentView = child;
                return;
            }
        }
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        // The single-view and params overloads of addView in ViewGroup end here, so every child
        // added passes through this check.
        if (child != headerView && child != footerView && contentView == null && headerView != null) {
            contentView = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets only this view's own size. The loop then gives each child an exact
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView || child == footerView) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child.getLayoutParams().height, MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int h = child.getMeasuredHeight();
            if (child == headerView) {
                // The header sits just above the top edge and slides into view as the offset
                // grows. The header and footer ignore padding, while the content keeps it.
                child.layout(0, offset - h, width, offset);
            } else if (child == footerView) {
                child.layout(0, height + offset, width, height + offset + h);
            } else {
                child.layout(getPaddingLeft(), getPaddingTop() + offset, getPaddingLeft() + child.getMeasuredWidth(),
                        getPaddingTop() + offset + child.getMeasuredHeight());
            }
        }
    }

    // ---- the pull ----

    private boolean canPullDown() {
        // Besides the enabled flags and busy states, a handler, when set, decides alone whether
        // the content is at its top. Without one, the view's own upward scroll check is used.
        if (!refreshEnabled && !overScrollDrag || state == REFRESHING || state == LOADING || contentView == null) {
            return false;
        }
        if (ptrHandler != null) {
            return ptrHandler.checkCanDoRefresh(this, contentView, headerView);
        }
        return !contentView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        if (state == REFRESHING || state == LOADING || contentView == null) {
            return false;
        }
        // Pulling up needs the content to be at its bottom and either load more enabled with more
        // data left, or overscroll drag on.
        return (loadMoreEnabled && !noMoreData || overScrollDrag) && !contentView.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running animation. If the offset is still non-zero, the
                // touch catches the moving header or footer as a drag, and the down event is not
                // passed to the content.
                stopAnimation();
                downY = lastY = ev.getY();
                dragRemainder = 0;
                if (state == IDLE && offset != 0) {
                    state = DRAGGING;
                }
                if (state == DRAGGING) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                float dy = y - lastY;
                lastY = y;
                if (state != DRAGGING) {
                    if (Math.abs(y - downY) < touchSlop) {
                        break;
                    }
                    // The direction of this single step, not of the total movement, chooses which
                    // edge may start the drag.
                    if (dy > 0 && canPullDown() || dy < 0 && canPullUp()) {
                        state = DRAGGING;
                        // Once this view takes the drag, the children get a cancel so the content
                        // stops its own scrolling or press.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else {
                        break;
                    }
                }
                // Example: dy 3 gives move 1.5, so the offset grows by 1 and 0.5 carries over. The
                // next dy 3 gives 2.0 and carries 0. Casting truncates toward zero, so dy -3 gives
                // -1 and carries -0.5.
                float move = dy * RESISTANCE + dragRemainder;
                int newOffset = offset + (int) move;
                dragRemainder = move - (int) move;
                // A drag cannot cross zero in one step. For example, offset 5 with a step of -8
                // stops at 0 instead of -3, so the header never turns directly into the footer.
                if (offset > 0 && newOffset < 0 || offset < 0 && newOffset > 0) {
                    newOffset = 0;
                }
                setOffset(newOffset);
                // In pull-to-refresh mode the refresh starts mid-drag once the header is fully
                // shown. The height must be positive because it is 0 until the first layout.
                if (pullToRefresh && offset >= headerView.getHeight() && refreshEnabled && headerView.getHeight() > 0) {
                    startRefresh();
                    return true;
                }
                if (offset == 0 && dy != 0) {
                    // back at rest: hand the gesture to the content again
                    state = IDLE;
                    // A fake down event is sent so the content restarts its own gesture from here
                    // and the same finger can keep scrolling it.
                    MotionEvent down = MotionEvent.obtain(ev);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    super.dispatchTouchEvent(down);
                    down.recycle();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == DRAGGING) {
                    onRelease();
                    return true;
                }
                // Auto load starts on lifting the finger at the bottom, but only if the content
                // can scroll up, meaning it is longer than the view.
                if (autoLoadMore && loadMoreEnabled && !noMoreData && state == IDLE
                        && !contentView.canScrollVertically(1) && contentView.canScrollVertically(-1)) {
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onRelease() {
        int headerHeight = headerView.getHeight();
        int footerHeight = footerView.getHeight();
        // The measured heights are used here. For example, with a 168 px header, a release at
        // offset 170 starts a refresh, while a release at 100 animates back to 0.
        if (offset >= headerHeight && refreshEnabled && headerHeight > 0) {
            startRefresh();
        } else if (offset <= -footerHeight && loadMoreEnabled && !noMoreData && footerHeight > 0) {
            startLoadMore();
        } else {
            state = IDLE;
            animateTo(0);
        }
    }

    private void setOffset(int value) {
        offset = value;
        updateTexts();
        // The offset is read only in onLayout, so each change needs a new layout to move the
        // children.
        requestLayout();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void animateTo(int target) {
        stopAnimation();
        // If the offset is already at the target, no layout is needed, but the state may have
        // changed, so the texts still refresh.
        if (offset == target) {
            updateTexts();
            return;
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(250);
        // Each animation frame goes through setOffset, so the texts and layout follow the
        // animation.
        animator.addUpdateListener(a -> setOffset((Integer) a.getAnimatedValue()));
        animator.start();
    }

    private void updateTexts() {
        // The layout params height is compared instead of getHeight, so the texts are right even
        // before the first layout.
        int headerHeight = headerView.getLayoutParams().height;
        if (state == REFRESHING) {
            headerView.setText("正在刷新...");
        } else {
            headerView.setText(offset >= headerHeight ? "释放立即刷新" : "下拉刷新");
        }
        if (noMoreData) {
            footerView.setText("没有更多数据了");
        } else if (state == LOADING) {
            footerView.setText("正在加载...");
        } else {
            footerView.setText(-offset >= footerView.getLayoutParams().height ? "释放立即加载" : "上拉加载更多");
        }
    }

    // ---- starting and finishing ----

    protected void startRefresh() {
        state = REFRESHING;
        // A refresh reloads from the start, so the no-more-data flag is cleared before the footer
        // text is computed.
        noMoreData = false;
        // Holding the offset at the header height keeps the header visible while the handler
        // works.
        animateTo(headerView.getLayoutParams().height);
        onRefreshStarted();
    }

    protected void startLoadMore() {
        state = LOADING;
        animateTo(-footerView.getLayoutParams().height);
        onLoadMoreStarted();
    }

    /** Tells the listeners that a refresh began. */
    protected void onRefreshStarted() {
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    /** Tells the listeners that loading more began. */
    protected void onLoadMoreStarted() {
        if (loadMoreListener != null) {
            loadMoreListener.loadMore();
        }
    }

    protected void finishRefreshing() {
        // The job is accepted as finished from IDLE as well, so a completion call after the state
        // has already reset still returns the offset to 0. While dragging, the call is ignored.
        if (state == REFRESHING || state == IDLE) {
            state = IDLE;
            animateTo(0);
        }
    }

    protected void finishLoading(boolean hasMore) {
        // The flag is stored even while dragging, in which case only the footer text changes and
        // the finger keeps control.
        noMoreData = !hasMore;
        if (state == LOADING || state == IDLE) {
            state = IDLE;
            animateTo(0);
        } else {
            updateTexts();
        }
    }

    protected void setNoMoreData(boolean value) {
        noMoreData = value;
        updateTexts();
    }

    protected void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    protected void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    protected void setOverScrollDrag(boolean enabled) {
        overScrollDrag = enabled;
    }

    // ---- the calls of the app ----

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnabled = enable;
    }

    public void setAutoLoadMoreEnable(boolean enable) {
        autoLoadMore = enable;
    }

    /** True: the refresh starts as soon as the pull passes the header; false: on release. */
    public void setPullToRefresh(boolean value) {
        pullToRefresh = value;
    }

    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    public void refreshComplete() {
        finishRefreshing();
    }

    public void loadMoreComplete(boolean hasMore) {
        finishLoading(hasMore);
    }

    public void autoRefresh() {
        // The refresh starts even with no touch and when refresh is disabled, and it opens the
        // header by animation.
        if (state != REFRESHING) {
            startRefresh();
        }
    }
}
