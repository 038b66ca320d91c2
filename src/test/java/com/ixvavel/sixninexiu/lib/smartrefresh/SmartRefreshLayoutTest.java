/*
 * Runs the layout under Robolectric at a 480 x 800 size with a single child, and drives it with
 * synthetic touch streams. Each test sets listeners that record their calls in the calls list,
 * then performs pulls. It then compares the recorded calls with the expected order or count.
 */
package com.ixvavel.sixninexiu.lib.smartrefresh;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull to refresh and pull up to load more, as the lists of the app use them: the listener the
 * screen set is told, and a list that has no more data stops asking until it is reset.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartRefreshLayoutTest {
    private SmartRefreshLayout layout;
    /**
     * Filled by the listeners; JUnit makes a new instance for each test, so the list always starts
     * empty.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new SmartRefreshLayout(activity);
        // A plain View cannot scroll either way, so the same content serves both the pull-down and
        // the pull-up tests.
        layout.addView(new View(activity));
        activity.setContentView(layout);
        // Measured and laid out by hand so the layout has its 480 x 800 size before any touch
        // arrives.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten even steps; for example, drag(100, 500) moves 40 px a step to 140, 180, and so
            // on up to 500, each 16 ms after the last.
            float y = fromY + (toY - fromY) * i / 10;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 240, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 240, toY, 0));
        // Runs the tasks queued on the main looper before the test asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pullsReachTheListener() {
        layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                calls.add("onRefresh");
                // Finishing at once frees the layout for the next gesture in the same test.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                calls.add("onLoadMore");
                refreshLayout.finishLoadMore();
            }
        });
        drag(100, 500);
        drag(700, 300);
        assertEquals(List.of("onRefresh", "onLoadMore"), calls);
    }

    @Test
    public void anAutoRefreshAndAPullUpReachTheListener() {
        layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                calls.add("refresh");
                refreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                calls.add("more");
                refreshLayout.finishLoadMore();
            }
        });
        // autoRefresh starts a refresh from code; finishRefresh is called here too, whether or not
        // the listener already ended it, and the pull-up after it must still load more.
        layout.autoRefresh();
        layout.finishRefresh();
        drag(700, 300);
        assertEquals(List.of("refresh", "more"), calls);
    }

    @Test
    public void noMoreDataStopsLoadingMoreUntilReset() {
        layout.setOnLoadMoreListener(refreshLayout -> {
            calls.add("more");
            refreshLayout.finishLoadMoreWithNoMoreData();
        });
        drag(700, 300);
        // The second pull comes after finishLoadMoreWithNoMoreData, so it must not reach the
        // listener.
        drag(700, 300);
        assertEquals(1, calls.size());
        layout.resetNoMoreData();
        drag(700, 300);
        assertEquals(2, calls.size());
        // switched off, the pull does nothing
        layout.resetNoMoreData();
        layout.setEnableLoadMore(false);
        drag(700, 300);
        assertEquals(2, calls.size());
    }

    /** A slow pull, a pixel a move, still refreshes. */
    @Test
    public void aSlowPullRefreshes() {
        layout.setOnRefreshListener((OnRefreshListener) refreshLayout -> calls.add("refresh"));
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 100, 0));
        // Makes 300 moves of one pixel each, 1 ms apart, for a 300 px pull in all; unlike drag(),
        // no looper idle follows before the assert.
        for (int y = 101; y <= 400; y++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 240, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 240, 400, 0));
        assertEquals(List.of("refresh"), calls);
    }
}
