package com.ixvavel.sixninexiu.common.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Small view animations: tabs that grow when selected, fades between views, a search bar that
 * opens, and a background that keeps turning.
 */
public class CountdownAnimUtil {

    private static final long DURATION = 200;
    private static final float SELECTED_SCALE = 1.1f;

    /**
     * One tab shared by all callers: onTabSelected and onTabUnselected act on the last one
     * attached.
     */
    private static View currentTab;

    private CountdownAnimUtil() {
    }

    private static void scaleTo(View view, float scale) {
        if (view != null) {
            // Each call replaces the scale the view's animator is still running.
            view.animate().scaleX(scale).scaleY(scale).setDuration(DURATION).start();
        }
    }

    public static void animateSelected(View view) {
        scaleTo(view, SELECTED_SCALE);
    }

    public static void animateUnselected(View view) {
        scaleTo(view, 1f);
    }

    /** The tab that onTabSelected / onTabUnselected act on. */
    public static void attachTab(View tab) {
        currentTab = tab;
    }

    /** Stops what the tab is still animating. */
    public static void prepareTab(View tab) {
        if (tab != null) {
            tab.animate().cancel();
        }
    }

    public static void onTabSelected() {
        animateSelected(currentTab);
    }

    public static void onTabUnselected() {
        animateUnselected(currentTab);
    }

    public static void showView(View view) {
        if (view == null) {
            return;
        }
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        // The view's animator keeps its last listener; clearing it stops hideView's end action
        // running for this fade-in.
        view.animate().alpha(1f).setDuration(DURATION).setListener(null).start();
    }

    public static void hideView(final View view) {
        if (view == null) {
            return;
        }
        view.animate().alpha(0f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha goes back to 1, so a later plain setVisibility(VISIBLE) shows the view
                // fully.
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        }).start();
    }

    /** Fades from one view to the other in the given time. */
    public static void switchView(final View from, View to, long duration) {
        // Unlike showView and hideView, both views must be non-null.
        from.animate().alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                from.setVisibility(View.GONE);
                from.setAlpha(1f);
            }
        }).start();
        to.setAlpha(0f);
        to.setVisibility(View.VISIBLE);
        to.animate().alpha(1f).setDuration(duration).setListener(null).start();
    }

    /** Replaces the search bar's placeholder with the input and opens the keyboard on it. */
    public static void showSearchBar(Activity activity, View topLayout, View placeholder, final EditText input) {
        hideView(placeholder);
        showView(input);
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
        // The top layout stops taking taps once the input is open.
        topLayout.setClickable(false);
    }

    /** Turns the view round once every period, without end. */
    public static void startAnim(View view, long period) {
        // Nothing keeps this animator, so calling again puts a second rotation on the same view,
        // and nothing here can stop it.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        rotation.setDuration(period);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        rotation.start();
    }
}
