package com.ixvavel.sixninexiu.view.m0;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The host's mic-link panel of a live room: one line per user on a mic seat, with the mic number
 * and whether the user is muted. The room keeps it current from the link messages it receives.
 */
public class BannerAdapter extends PopupWindow {

    private final Context context;
    private final String roomId;
    /**
     * Keyed by uid. The LinkedHashMap lists seats in the order users first took them; updating a
     * seat keeps its place.
     */
    private final Map<Long, Seat> seats = new LinkedHashMap<>();
    private LinearLayout seatList;
    private TextView statusText;
    private TextView timeText;

    private static class Seat {
        String micNum;
        boolean muted;
    }

    public BannerAdapter(Context context, String roomId) {
        super(context);
        this.context = context;
        this.roomId = roomId;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Builds the panel from the seats known so far.
     */
    public void init() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xCC000000);
        // 12 dp in pixels, for example 36 px at density 3.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 12);
        content.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setText("连麦管理 · 房间" + roomId);
        content.addView(title);
        statusText = new TextView(context);
        statusText.setTextColor(Color.LTGRAY);
        content.addView(statusText);
        timeText = new TextView(context);
        timeText.setTextColor(Color.LTGRAY);
        content.addView(timeText);
        seatList = new LinearLayout(context);
        seatList.setOrientation(LinearLayout.VERTICAL);
        content.addView(seatList);
        setContentView(content);
        // Updates that came before init only changed the map, so this shows everything collected
        // so far.
        refresh();
    }

    public void hidePopup() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * A user took a mic seat (state 1) or left it (any other state).
     */
    public void updateSeat(long uid, int state, String micNum) {
        // A repeated state 1 for the same uid keeps the seat's place and mute flag and only
        // replaces its mic number.
        if (state == 1) {
            Seat seat = seats.get(uid);
            if (seat == null) {
                seat = new Seat();
                seats.put(uid, seat);
            }
            seat.micNum = micNum;
        } else {
            seats.remove(uid);
        }
        refresh();
    }

    public void updateSeatMicNum(long uid, int micNum) {
        // A uid with no seat is ignored, so this never creates a seat.
        Seat seat = seats.get(uid);
        if (seat != null) {
            seat.micNum = String.valueOf(micNum);
            refresh();
        }
    }

    /**
     * mute 1 silences the seat, 0 lets it speak again.
     */
    public void updateSeatMute(long uid, int mute) {
        Seat seat = seats.get(uid);
        if (seat != null) {
            seat.muted = mute == 1;
            refresh();
        }
    }

    public void clearSeats() {
        seats.clear();
        refresh();
    }

    /**
     * The voice stream broke: the seats stay, and the panel says that the link is being set up
     * again.
     */
    public void retryConnect() {
        // The views are null before init. The next refresh overwrites this text.
        if (statusText != null) {
            statusText.setText("语音流异常，正在重新连接…");
        }
    }

    /** Shows how long the room has been live, from its elapsed time in seconds, as "已开播 mm:ss". */
    public void updateTime(long seconds) {
        if (timeText == null) {
            return;
        }
        // Negative input shows 00:00. Minutes don't roll into hours: 3725 s shows as 62:05.
        long s = Math.max(0, seconds);
        timeText.setText(String.format(java.util.Locale.CHINA, "已开播 %02d:%02d", s / 60, s % 60));
    }

    private void refresh() {
        // There are no views to fill before init.
        if (seatList == null) {
            return;
        }
        seatList.removeAllViews();
        statusText.setText(seats.isEmpty() ? "暂无用户连麦" : "连麦中：" + seats.size() + "人");
        for (Map.Entry<Long, Seat> entry : seats.entrySet()) {
            TextView line = new TextView(context);
            line.setTextColor(Color.WHITE);
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setText(entry.getKey() + "  " + entry.getValue().micNum + "号麦"
                    + (entry.getValue().muted ? "  已静音" : ""));
            seatList.addView(line);
        }
    }
}
