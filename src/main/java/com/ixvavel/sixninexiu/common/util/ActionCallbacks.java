package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.ConnectVoiceInfo;
import com.ixvavel.sixninexiu.bean.MicBean;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.VoiceData;
import com.ixvavel.sixninexiu.bean.VoiceTokenResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mic seats of a voice room (room types 18 and 19): who sits on which seat, the gift value
 * each seat has gathered, and the listeners that the room fragment registers for seat taps, seat
 * changes and seat actions. The seats follow the room's link-mic messages.
 */
public class ActionCallbacks {

    /** A one-shot action (a picture cancelled, a panel closed). */
    public interface ActionCallback {
        void onAction();
    }

    public interface OnMicItemClickListener {
        <T> void onMicItemClick(T t, int index);
    }

    public interface OnMicUsersChangedListener {
        <T> void onMicUsersChanged(ArrayList<MicBean> dataList, int micNum, boolean muted);
    }

    public interface OnMicActionListener {
        <T> void onMicItemClick(T t, int index);

        <T> void onUserClick(T t);

        <T> void onSendGift(MoreVoiceUserInfo moreVoiceUserInfo);
    }

    /** A seat view that shows a speaking level. */
    public interface FloatValueCallback {
        void setFloatValue(String name, float value);
    }

    /** The current user's own mic switch. */
    public static class MicController {
        private int micStatus;

        public void setMicStatus(int status) {
            micStatus = status;
        }
    }

    private final Activity activity;
    private final View micAreaView;
    private final View micContainer;
    private final View bottomView;
    private final RoomInfo roomInfo;
    private final List<MoreVoiceUserInfo> seats = new ArrayList<>();
    private final Map<Long, Long> seatValues = new HashMap<>();
    private final MicController micController = new MicController();
    private ChatHost host;
    private OnMicItemClickListener onMicItemClickListener;
    private OnMicUsersChangedListener onMicUsersChangedListener;
    private OnMicActionListener onMicActionListener;
    private FloatValueCallback firstCallback;
    private FloatValueCallback secondCallback;
    private VoiceData audioData;
    private VoiceTokenResult vipInfo;
    private int roomType;
    private String roomId;
    private boolean panelOpen;
    private boolean paused;

    public ActionCallbacks(Activity activity, View micAreaView, View micContainer, View bottomView, RoomInfo roomInfo, boolean isAnchor) {
        this.activity = activity;
        this.micAreaView = micAreaView;
        this.micContainer = micContainer;
        this.bottomView = bottomView;
        this.roomInfo = roomInfo;
        this.roomId = roomInfo == null ? null : String.valueOf(roomInfo.getRid());
    }

    public void setHost(ChatHost host) {
        this.host = host;
    }

    public void setOnMicItemClickListener(OnMicItemClickListener listener) {
        this.onMicItemClickListener = listener;
    }

    public void setOnMicUsersChangedListener(OnMicUsersChangedListener listener) {
        this.onMicUsersChangedListener = listener;
    }

    public void setOnMicActionListener(OnMicActionListener listener) {
        this.onMicActionListener = listener;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setAudioData(VoiceData audioData) {
        this.audioData = audioData;
        refresh();
    }

    public List<MoreVoiceUserInfo> getMicUsers() {
        List<MoreVoiceUserInfo> users = new ArrayList<>();
        for (MoreVoiceUserInfo seat : seats) {
            if (seat != null && !TextUtils.isEmpty(seat.userId)) {
                users.add(seat);
            }
        }
        return users;
    }

    /** The current user's seat, or null when the user sits on none. */
    public MoreVoiceUserInfo getSelfSeat() {
        if (NineShowApplication.currentUser == null) {
            return null;
        }
        String self = String.valueOf(NineShowApplication.currentUser.getUid());
        for (MoreVoiceUserInfo seat : seats) {
            if (seat != null && self.equals(seat.userId)) {
                return seat;
            }
        }
        return null;
    }

    public MicController getMicController() {
        return micController;
    }

    public FloatValueCallback getFirstCallback() {
        return firstCallback;
    }

    public FloatValueCallback getSecondCallback() {
        return secondCallback;
    }

    /** Empties every seat (the room's mics were reset). */
    public void resetMicSeats() {
        seats.clear();
        seatValues.clear();
        refresh();
    }

    public void clearSeats() {
        resetMicSeats();
    }

    public void updateVipInfo(VoiceTokenResult vipInfo, int hasSelfSeat) {
        this.vipInfo = vipInfo;
    }

    /** A seat's gift value: the value given replaces the one the seat had. */
    public void updateSeatValue(long uid, long value) {
        seatValues.put(uid, value);
    }

    /** A link-mic message: type 1 takes a seat, type 2 and 3 leave it. */
    public void updateLianMai(ChatMessage message) {
        ConnectVoiceInfo info = message == null ? null : message.getVoiceLianMaiInfo();
        if (info == null) {
            return;
        }
        String uid = String.valueOf(info.srcuid);
        if (info.type == 1) {
            if (findSeat(uid) == null) {
                MoreVoiceUserInfo seat = new MoreVoiceUserInfo();
                seat.userId = uid;
                seat.userName = message.getNickname();
                seats.add(seat);
            }
        } else if (info.type == 2 || info.type == 3) {
            MoreVoiceUserInfo seat = findSeat(uid);
            if (seat != null) {
                seats.remove(seat);
                seatValues.remove(info.srcuid);
            }
        }
        refresh();
    }

    /** A chat message from a seated user marks the seat as speaking. */
    public void handleMessage(ChatMessage message) {
        updateUserMicSvg(message);
    }

    public void updateUserMicSvg(ChatMessage message) {
        if (message == null) {
            return;
        }
        MoreVoiceUserInfo seat = findSeat(String.valueOf(message.getUid()));
        if (seat != null) {
            seat.isSvga = true;
        }
    }

    public void refreshFollowState(String roomId, String uid, int isLianMaiUser) {
        refresh();
    }

    public void refresh(String roomId, boolean force) {
        if (!TextUtils.isEmpty(roomId)) {
            this.roomId = roomId;
        }
        refresh();
    }

    /** Shows the seat area while the room has seats and is not paused. */
    public void refresh() {
        boolean visible = !paused && (roomType == 18 || roomType == 19);
        if (micAreaView != null) {
            micAreaView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (micContainer != null) {
            micContainer.setVisibility(visible && panelOpen ? View.VISIBLE : View.GONE);
        }
    }

    public void openPanel() {
        panelOpen = true;
        refresh();
    }

    public void closePanel() {
        panelOpen = false;
        refresh();
    }

    public void pause() {
        paused = true;
        refresh();
    }

    public void onDestroyView() {
        firstCallback = null;
        secondCallback = null;
    }

    public void onDestroy() {
        seats.clear();
        seatValues.clear();
        host = null;
        onMicItemClickListener = null;
        onMicUsersChangedListener = null;
        onMicActionListener = null;
    }

    private MoreVoiceUserInfo findSeat(String uid) {
        for (MoreVoiceUserInfo seat : seats) {
            if (seat != null && uid.equals(seat.userId)) {
                return seat;
            }
        }
        return null;
    }
}
