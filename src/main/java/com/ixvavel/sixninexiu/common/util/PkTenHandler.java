package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.PKData;
import com.ixvavel.sixninexiu.bean.PKResult;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserRewardBean;
import com.ixvavel.sixninexiu.common.r.PkPanelListener;
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment2;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel of a two-anchor PK (types 10 and 9): both anchors with their scores, a bar that
 * splits by score, and the time left, counted down each second between server updates.
 */
public class PkTenHandler implements PkPanelListener {
    private static final int MSG_TICK = 1;

    private final Activity activity;
    private final Fragment fragment;
    private final RoomInfo roomInfo;
    private final PkResultHelper resultHelper;
    private View panel;
    private ImageView leftHead;
    private ImageView rightHead;
    private TextView leftName;
    private TextView rightName;
    private TextView leftScore;
    private TextView rightScore;
    private View leftBar;
    private View rightBar;
    private TextView timeText;
    private final List<PKAnchorInfo> anchors = new ArrayList<>();
    private int remainingSeconds;
    private boolean running;

    @SuppressLint("HandlerLeak")
    private final Handler tickHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TICK) {
                tick();
            }
        }
    };

    public PkTenHandler(Activity activity, View pkView, Fragment fragment, RoomInfo roomInfo, View pkSideView,
                        PkResultHelper resultHelper) {
        this.activity = activity;
        this.fragment = fragment;
        this.roomInfo = roomInfo;
        this.resultHelper = resultHelper;
        if (pkView instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) pkView;
            panel = LayoutInflater.from(activity).inflate(R.layout.ns_pk_ten_panel, container, false);
            container.addView(panel);
            leftHead = panel.findViewById(R.id.iv_pk_ten_left_head);
            rightHead = panel.findViewById(R.id.iv_pk_ten_right_head);
            leftName = panel.findViewById(R.id.tv_pk_ten_left_name);
            rightName = panel.findViewById(R.id.tv_pk_ten_right_name);
            leftScore = panel.findViewById(R.id.tv_pk_ten_left_score);
            rightScore = panel.findViewById(R.id.tv_pk_ten_right_score);
            leftBar = panel.findViewById(R.id.v_pk_ten_left_bar);
            rightBar = panel.findViewById(R.id.v_pk_ten_right_bar);
            timeText = panel.findViewById(R.id.tv_pk_ten_time);
            panel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPKStart() {
        if (panel != null && !anchors.isEmpty()) {
            panel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPKTimeUpdate(int currentTime) {
        remainingSeconds = currentTime;
        showTime();
        tickHandler.removeMessages(MSG_TICK);
        if (remainingSeconds > 0) {
            tickHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
        }
    }

    @Override
    public void onPKMessage(Message msgInfo) {
        if (msgInfo != null && msgInfo.obj instanceof PKData) {
            onPKData((PKData) msgInfo.obj);
        }
    }

    @Override
    public void onPKData(PKData roomPKInfo) {
        if (roomPKInfo == null || roomPKInfo.getIs_pk() == 0 || roomPKInfo.getUser() == null) {
            onPKReset();
            return;
        }
        anchors.clear();
        anchors.addAll(roomPKInfo.getUser());
        running = true;
        bindAnchors();
        onPKStart();
        onPKTimeUpdate(roomPKInfo.getRemaintime());
    }

    @Override
    public void onPKResult(PKResult pkResult) {
        // The result itself comes as a chat message and is shown by the result helper; the clock
        // stops here.
        tickHandler.removeMessages(MSG_TICK);
    }

    /** A gift to one of the anchors: anchorUid's score becomes prize. */
    @Override
    public void onRewardReceived(String anchorUid, String prize, UserRewardBean rewardInfo) {
        for (PKAnchorInfo anchor : anchors) {
            if (TextUtils.equals(anchorUid, "" + anchor.getUid())) {
                anchor.setTotalprice(prize);
                bindAnchors();
                return;
            }
        }
    }

    @Override
    public void onPKStateChanged(boolean isStart) {
        // This panel has no follow button to hide or show.
    }

    @Override
    public boolean isPKRunning() {
        return running;
    }

    @Override
    public void onPKEnd() {
        running = false;
        tickHandler.removeMessages(MSG_TICK);
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
        if (fragment instanceof LiveRoomFragment2) {
            ((LiveRoomFragment2) fragment).showPkView(null);
        }
    }

    @Override
    public void onPKPause() {
        tickHandler.removeMessages(MSG_TICK);
    }

    @Override
    public void onPKResume() {
        if (running && remainingSeconds > 0) {
            onPKTimeUpdate(remainingSeconds);
        }
    }

    @Override
    public void onPKReset() {
        running = false;
        anchors.clear();
        remainingSeconds = 0;
        tickHandler.removeMessages(MSG_TICK);
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
    }

    private void tick() {
        remainingSeconds--;
        showTime();
        if (remainingSeconds > 0) {
            tickHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
        }
    }

    private void showTime() {
        if (timeText != null) {
            timeText.setText(activity.getString(R.string.pk_ten_time_left, CommonUtils.formatDuration3(Math.max(remainingSeconds, 0))));
        }
    }

    private void bindAnchors() {
        if (panel == null || anchors.size() < 2) {
            return;
        }
        // The room's own anchor is shown on the left.
        PKAnchorInfo left = anchors.get(0);
        PKAnchorInfo right = anchors.get(1);
        if (roomInfo != null && right.getRid() == roomInfo.getRid()) {
            left = anchors.get(1);
            right = anchors.get(0);
        }
        leftName.setText(left.getNickname());
        rightName.setText(right.getNickname());
        leftScore.setText(left.getTotalprice());
        rightScore.setText(right.getTotalprice());
        ImageLoader.loadAvatar(activity, left.getHeadimage(), leftHead);
        ImageLoader.loadAvatar(activity, right.getHeadimage(), rightHead);
        long leftValue = parse(left.getTotalprice());
        long rightValue = parse(right.getTotalprice());
        // Equal scores, 0 to 0 included, split the bar in half.
        float leftWeight = leftValue + rightValue == 0 ? 1 : leftValue;
        float rightWeight = leftValue + rightValue == 0 ? 1 : rightValue;
        ((LinearLayout.LayoutParams) leftBar.getLayoutParams()).weight = leftWeight;
        ((LinearLayout.LayoutParams) rightBar.getLayoutParams()).weight = rightWeight;
        leftBar.requestLayout();
    }

    private static long parse(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
