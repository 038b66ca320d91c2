/*
 * A main-thread Handler drives the rotation: the next runnable advances the position modulo the
 * item count and reposts itself after each INTERVAL. setAdapter shows item 0, and attaching to a
 * window restarts the cycle. Detaching cancels the posts, as does setting a new adapter, and each
 * of these paths removes pending posts before posting, so only one chain runs. Each item view is
 * built fresh by the adapter and replaces the previous one.
 */
package com.ixvavel.sixninexiu.view.verticalbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows the items of its adapter one at a time, moving to the next every few seconds (the last
 * wraps to the first). A tap on the shown item goes to the {@link OnBannerItemClickListener}.
 */
public class VerticalBannerView extends FrameLayout {

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Milliseconds between items; this is also the delay before the first change.
     */
    private static final long INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter<?> adapter;
    private OnBannerItemClickListener listener;
    /**
     * The index of the item on screen, from which the next runnable advances.
     */
    private int position;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 1) {
                // With 3 items the order runs 0, 1, 2, 0. With one item or none, the chain stops
                // here without reposting.
                show((position + 1) % adapter.getCount());
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public VerticalBannerView(Context context) {
        super(context);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseBannerAdapter<?> adapter) {
        this.adapter = adapter;
        handler.removeCallbacks(next);
        removeAllViews();
        if (adapter != null && adapter.getCount() > 0) {
            show(0);
            if (isAttachedToWindow()) {
                handler.postDelayed(next, INTERVAL);
            }
        }
    }

    public void setOnBulletinItemClickListener(OnBannerItemClickListener listener) {
        this.listener = listener;
    }

    private void show(final int position) {
        this.position = position;
        removeAllViews();
        View item = adapter.getView(position);
        // The listener captures the parameter rather than the field, so each view reports the
        // index it was built for.
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        addView(item);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cancels first, so an attach that follows a post already made by setAdapter does not
        // start a second chain.
        handler.removeCallbacks(next);
        if (adapter != null && adapter.getCount() > 1) {
            handler.postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain so the handler does not keep changing the banner while it is off screen.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
