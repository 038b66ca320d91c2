/*
 * Drives one StateView through loading, error, empty and content in that order, and after each
 * step finds the single visible child with shown() to read the text it carries. The refresh
 * listener is registered before any state is shown, and a click on the error child's ll_total must
 * reach it exactly once.
 */
package com.ixvavel.sixninexiu.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The state shown over a list: loading, then empty or failed with the page's words, a tap on it
 * to try again, and nothing once the content is there.
 */
@RunWith(RobolectricTestRunner.class)
public class StateViewTest {

    /**
     * Returns the only visible child, or null when none is; the assert inside fails as soon as a
     * second visible child turns up, so each state must hide the pages of the others.
     */
    private static View shown(StateView state) {
        View visible = null;
        for (int i = 0; i < state.getChildCount(); i++) {
            if (state.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertEquals(null, visible);
                visible = state.getChildAt(i);
            }
        }
        return visible;
    }

    @Test
    public void aListShowsLoadingThenItsFailureWhichATapRetries() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StateView state = new StateView(activity);
        activity.setContentView(state);
        List<String> retries = new ArrayList<>();
        state.setOnRefreshListener(() -> retries.add("retry"));

        state.showLoading();
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals("加载中…", ((TextView) shown(state).findViewById(R.id.tv_loading)).getText().toString());

        state.showError();
        View error = shown(state);
        assertEquals("服务器开小差了，请稍后再试", ((TextView) error.findViewById(R.id.tv_content)).getText().toString());
        // The click lands on the error child's own row, and the listener set earlier records one
        // "retry" per call, so the list equals a single entry only if the tap calls it once.
        error.findViewById(R.id.ll_total).performClick();
        assertEquals(List.of("retry"), retries);

        state.showEmpty("还没有好友");
        assertEquals("还没有好友", ((TextView) shown(state).findViewById(R.id.tv_content)).getText().toString());

        // Content is not a child page: the whole state view goes GONE, so the check is on the
        // view's own visibility rather than on shown().
        state.showContent();
        assertEquals(View.GONE, state.getVisibility());
    }
}
