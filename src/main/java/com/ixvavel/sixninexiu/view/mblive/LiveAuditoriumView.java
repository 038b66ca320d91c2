/*
 * Builds a row of three hidden avatar slots followed by a count label; setUserList fills the slots
 * from the start of the list and puts the list's full size in the label. A self-rescheduling task,
 * started when the view is attached and removed when it is detached, calls the listener every 30
 * seconds.
 */
package com.ixvavel.sixninexiu.view.mblive;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.List;

/**
 * The live room's audience strip: the avatars of the first viewers and the viewer count. While it
 * is on screen it asks its listener to reload the list at a fixed interval.
 */
public class LiveAuditoriumView extends LinearLayout {
    private static final int MAX_AVATARS = 3;
    private static final long REFRESH_INTERVAL_MS = 30_000L;

    private final ImageView[] avatars = new ImageView[MAX_AVATARS];
    private final TextView countText;
    private OnAuditoriumRefreshListener refreshListener;

    /**
     * Reposts itself every time, so polling goes on while the view is hidden or has no listener;
     * those cases only skip the onRefresh call.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (refreshListener != null && getVisibility() == VISIBLE) {
                refreshListener.onRefresh();
            }
            postDelayed(this, REFRESH_INTERVAL_MS);
        }
    };

    public LiveAuditoriumView(Context context) {
        this(context, null);
    }

    public LiveAuditoriumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 28 dp converted to pixels for this screen's density, the side of each square avatar.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
                getResources().getDisplayMetrics());
        for (int i = 0; i < MAX_AVATARS; i++) {
            ImageView avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            avatar.setVisibility(GONE);
            addView(avatar, new LayoutParams(size, size));
            avatars[i] = avatar;
        }
        countText = new TextView(context);
        countText.setTextColor(0xFFFFFFFF);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(countText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the first viewers' avatars and the number of viewers.
     */
    public void setUserList(List<UserBase> users) {
        // The label shows the whole list size, not just the avatars: for 5 users three slots show
        // and the label reads 5. A null entry hides its slot but still counts.
        int count = users == null ? 0 : users.size();
        for (int i = 0; i < MAX_AVATARS; i++) {
            if (i < count && users.get(i) != null) {
                avatars[i].setVisibility(VISIBLE);
                ImageLoader.loadCircleImage(getContext(), users.get(i).getHeadimage(), avatars[i]);
            } else {
                avatars[i].setVisibility(GONE);
            }
        }
        countText.setText(String.valueOf(count));
    }

    public void setRefreshAuditoriumListenter(OnAuditoriumRefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing any pending run first keeps just one task queued if the view is attached again;
        // the first reload comes 30 seconds after attaching, not at once.
        removeCallbacks(refreshTask);
        postDelayed(refreshTask, REFRESH_INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so a detached view posts no more reloads.
        removeCallbacks(refreshTask);
        super.onDetachedFromWindow();
    }

    public interface OnAuditoriumRefreshListener {
        void onRefresh();
    }
}
