/*
 * Shows the live room's private-chat panel inside a ViewStub. The first show inflates the stub and
 * gives its container a fresh id. Each show slides the panel in and replaces the fragment in that
 * container. hide slides the panel out, and when the animation ends it removes the fragment and
 * sets the panel to GONE. release removes the fragment and drops every reference, after which show
 * returns without doing anything.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.fragment.chat.ConversationListFragment;
import com.ixvavel.sixninexiu.fragment.chat.FriendChatFragment;

/**
 * The live room's private-chat panel (the upper float stub): type 1 shows a chat with the
 * ChatInfo in the arguments, type 2 the list of conversations. It slides in from the bottom, or
 * from the side in landscape.
 */
public class ShareHelper implements View.OnClickListener {

    public static final int TYPE_CHAT = 1;
    public static final int TYPE_CONVERSATIONS = 2;

    private Context context;
    private ViewStub viewStub;
    private ChatHost host;
    private FragmentManager fragmentManager;
    private View panelView;
    /**
     * Stays 0 until the first show, and removeFragment skips its work while it is 0.
     */
    private int containerId;
    /**
     * Chooses the slide axis: X in landscape, Y otherwise. It must be set before show or hide to
     * take effect.
     */
    private boolean landscape;

    public ShareHelper(Context context, ViewStub viewStub, ChatHost host, FragmentManager fragmentManager) {
        this.context = context;
        this.viewStub = viewStub;
        this.host = host;
        this.fragmentManager = fragmentManager;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * Any type other than TYPE_CHAT opens the conversation list.
     */
    public void show(int type, Bundle args) {
        if (context == null || fragmentManager == null) {
            return;
        }
        if (panelView == null) {
            viewStub.setLayoutResource(R.layout.mb_live_content_float_layout);
            panelView = viewStub.inflate();
            // A tap on the panel outside the fragment's own views reaches this listener and hides
            // the panel.
            panelView.setOnClickListener(this);
            // The float layout's container id is shared with the other float panel: this one
            // gets an id of its own so that the two panels' fragments never meet.
            View container = panelView.findViewById(R.id.fl_content_float);
            containerId = View.generateViewId();
            container.setId(containerId);
        }
        // The cast needs the constructor's context to be an Activity.
        KeyboardUtils.hideSoftInput((Activity) context);
        panelView.setVisibility(View.VISIBLE);
        slide(panelView, distance(), 0, false);
        Fragment fragment = type == TYPE_CHAT ? new FriendChatFragment() : new ConversationListFragment();
        // A Bundle passed by the caller is changed in place: it gains the "type" key unless it
        // already has one.
        Bundle arguments = args != null ? args : new Bundle();
        if (!arguments.containsKey("type")) {
            arguments.putInt("type", type);
        }
        fragment.setArguments(arguments);
        fragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public void hide() {
        if (panelView != null && panelView.getVisibility() == View.VISIBLE) {
            slide(panelView, 0, distance(), true);
        }
    }

    public void release() {
        removeFragment();
        panelView = null;
        viewStub = null;
        context = null;
        host = null;
        fragmentManager = null;
    }

    @Override
    public void onClick(View v) {
        hide();
    }

    /**
     * The screen's long side plus 10dp, so the panel starts fully off screen on either axis, in
     * portrait or landscape.
     */
    private float distance() {
        return NineShowApplication.getScreenLongSide(context) + CommonUtils.dpToPx(context, 10.0F);
    }

    private void removeFragment() {
        if (fragmentManager == null || containerId == 0) {
            return;
        }
        Fragment current = fragmentManager.findFragmentById(containerId);
        if (current != null) {
            fragmentManager.beginTransaction().remove(current).commitAllowingStateLoss();
        }
    }

    private void slide(final View view, float from, float to, final boolean hideAtEnd) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, landscape ? "translationX" : "translationY", from, to);
        animator.setDuration(350);
        // Only the slide-out removes the fragment and hides the view, and it does so once the
        // animation has ended.
        if (hideAtEnd) {
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    removeFragment();
                    view.setVisibility(View.GONE);
                }
            });
        }
        animator.start();
    }
}
