/*
 * showMessage fills two queues in step, one of texts and one of their messages, and they play one
 * at a time. runNext takes the head of both and slides the text in from the parent's right edge
 * until it has passed off the left. When that animation ends, runNext calls itself for the next
 * pair. With both queues empty, it clears current, hides the strip and calls the dismiss listener.
 */
package com.ixvavel.sixninexiu.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.RunwayConfig;

import java.util.LinkedList;

/**
 * The runway over the live room: each message runs once across the strip from right to left,
 * the next one follows, and when none is left the strip hides and tells its dismiss listener.
 */
public class TextViewRunway extends AppCompatTextView {
    /** Pixels per second that a message moves. */
    private static final float SPEED = 200f;
    /**
     * Lower bound in ms on one message's run, whatever its length.
     */
    private static final long MIN_DURATION = 3000L;

    public interface OnDismissListener {
        void onDismiss();
    }

    private final LinkedList<CharSequence> texts = new LinkedList<>();
    private final LinkedList<ChatMessage> messages = new LinkedList<>();
    /**
     * The message now running; null while nothing runs.
     */
    private ChatMessage current;
    private ObjectAnimator animator;
    private OnDismissListener dismissListener;
    private RunwayConfig config;
    private ChatHost chatHost;
    private Context hostContext;

    public TextViewRunway(Context context) {
        super(context);
        setSingleLine(true);
    }

    public TextViewRunway(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void init(Context context, RunwayConfig config) {
        this.hostContext = context;
        this.config = config;
    }

    /** columnCount lines of text per message; 1 keeps it to a single line. */
    public void init(Context context, RunwayConfig config, int columnCount) {
        init(context, config);
        if (columnCount > 1) {
            setSingleLine(false);
            setMaxLines(columnCount);
        }
    }

    public void setChatHost(Context context, ChatHost chatHost) {
        this.hostContext = context;
        this.chatHost = chatHost;
    }

    public void setDismissListenner(OnDismissListener listener) {
        this.dismissListener = listener;
    }


    public void showMessage(CharSequence text, ChatMessage message) {
        // A null text is dropped together with its message, so the queues stay paired.
        if (text == null) {
            return;
        }
        texts.add(text);
        messages.add(message);
        // Starts the chain only when idle; otherwise the running animation's end picks up the new
        // entry.
        if (current == null && (animator == null || !animator.isRunning())) {
            runNext();
        }
    }

    private void runNext() {
        if (texts.isEmpty()) {
            current = null;
            setVisibility(View.GONE);
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            return;
        }
        CharSequence text = texts.poll();
        current = messages.poll();
        setVisibility(View.VISIBLE);
        setText(text);
        View parent = (View) getParent();
        // Before the parent has a width, the screen width is the start point.
        float from = parent != null && parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
        float textWidth = getPaint().measureText(text.toString());
        float to = -textWidth;
        // The distance runs from the start point to minus the text width, at 200 px per second:
        // parent 1080 and text 520 give 1600 px, 8000 ms; parent 300 and text 100 give 400 px,
        // 2000 ms, raised to 3000.
        long duration = Math.max(MIN_DURATION, (long) ((from - to) * 1000 / SPEED));
        animator = ObjectAnimator.ofFloat(this, "translationX", from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Each animator drives one step; runNext then builds a fresh one.
                animation.removeListener(this);
                runNext();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the queues before cancelling matters: cancel still fires onAnimationEnd, which
        // then finds nothing, hides the strip and notifies the dismiss listener.
        texts.clear();
        messages.clear();
        current = null;
        if (animator != null) {
            animator.cancel();
        }
    }
}
