/*
 * One runnable counts secondsLeft down once a second on the view's handler, showing mm:ss each
 * tick and the collect text at zero. updateTask always removes a pending tick before reading the
 * task. At most one countdown is queued, since each run reposts only itself and updateTask posts
 * once. release and a room change also stop it.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.bean.LiveTaskBean;

import java.util.Locale;

/**
 * The live-room task button: while the watch task runs it counts down the seconds left (tm);
 * once the task is done (status 1) it says the reward can be collected.
 */
public class LiveTaskCollerView extends FrameLayout {
    private final TextView label;
    private String roomId;
    private int secondsLeft;
    /**
     * With 65 s left a run shows 01:04 and reposts. The run that finds zero sets the collect text
     * and stops reposting.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft > 0) {
                secondsLeft--;
                showTime();
                postDelayed(this, 1000);
            } else {
                label.setText("领取");
            }
        }
    };

    public LiveTaskCollerView(Context context) {
        this(context, null);
    }

    public LiveTaskCollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        label.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(label, lp);
        label.setText("任务");
    }

    /** The room whose task this button shows; a new room starts with no task shown. */
    public void setRoomId(String roomId) {
        // Only a change from one known room to another resets; the first id, or the same id again,
        // keeps the current countdown.
        if (this.roomId != null && !this.roomId.equals(roomId)) {
            release();
            label.setText("任务");
        }
        this.roomId = roomId;
    }

    public void updateTask(LiveTaskBean task) {
        removeCallbacks(tick);
        // A missing task or data leaves the countdown stopped and the label unchanged.
        if (task == null || task.getData() == null) {
            return;
        }
        if (task.getData().getStatus() == 1) {
            secondsLeft = 0;
            label.setText("领取");
        } else {
            // A negative tm counts as zero: 00:00 shows and no tick is posted.
            secondsLeft = Math.max(0, task.getData().getTm());
            showTime();
            if (secondsLeft > 0) {
                postDelayed(tick, 1000);
            }
        }
    }

    private void showTime() {
        // 125 s shows 02:05; Locale.US keeps ASCII digits.
        label.setText(String.format(Locale.US, "%02d:%02d", secondsLeft / 60, secondsLeft % 60));
    }

    public void release() {
        // Stops the countdown but leaves the label text as it is.
        removeCallbacks(tick);
        secondsLeft = 0;
    }
}
