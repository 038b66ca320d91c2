package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.adapter.MicSeatAdapter;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.ConnectVoiceInfo;
import com.ixvavel.sixninexiu.bean.GrapHatInfoBean;
import com.ixvavel.sixninexiu.bean.MicBean;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.VoiceData;
import com.ixvavel.sixninexiu.bean.VoiceTokenResult;
import com.ixvavel.sixninexiu.view.dialog.LiveMoreVoiceGuestDialog;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * The mic seats of a voice room (room types 18 and 19): eight seats, seat 0 the host's, drawn in
 * the room's seat area (micAreaView) as two rows of four (MicSeatAdapter), with the room's topic
 * and its VIP seat above them. The seats come from the server's seat list and follow the room's
 * link-mic messages; a seat tap, a change of who sits where, and the actions on a seated user go to
 * the listeners that the room fragment registers.
 */
public class ActionCallbacks {

    /**
     * SEATS must stay twice ROW: the second row starts at ROW, and drawSeats splits the list at
     * ROW and SEATS.
     */
    private static final int SEATS = 8;
    private static final int ROW = 4;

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

    /** A seat row that shows who is speaking. */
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
    /** The eight seats by mic number; a seat without uid is free. */
    private final ArrayList<MicBean> micBeans = new ArrayList<>();
    private final MicController micController = new MicController();
    private ChatHost host;
    private OnMicItemClickListener onMicItemClickListener;
    private OnMicUsersChangedListener onMicUsersChangedListener;
    private OnMicActionListener onMicActionListener;
    private FloatValueCallback firstCallback;
    private FloatValueCallback secondCallback;
    private MicSeatAdapter firstRow;
    private MicSeatAdapter secondRow;
    private TextView topicText;
    private TextView vipText;
    private VoiceData audioData;
    private VoiceTokenResult vipInfo;
    private GrapHatInfoBean hat;
    private int roomType;
    private String roomId;
    /** The seat the current user held when the seats last changed (-1: none). */
    private int selfSeat = -1;
    private boolean panelOpen;
    private boolean paused;

    public ActionCallbacks(Activity activity, View micAreaView, View micContainer, View bottomView, RoomInfo roomInfo, boolean isAnchor) {
        this.activity = activity;
        this.micAreaView = micAreaView;
        this.micContainer = micContainer;
        this.bottomView = bottomView;
        this.roomInfo = roomInfo;
        // With no RoomInfo there is no room id, and seat loading waits until setRoomId or
        // refresh(roomId, …) supplies one.
        this.roomId = roomInfo == null ? null : String.valueOf(roomInfo.getRid());
        // The seats must exist before the views are built, because buildSeatViews ends in
        // drawSeats, which takes sublists of all eight seats.
        emptySeats();
        buildSeatViews();
    }

    private void emptySeats() {
        micBeans.clear();
        for (int i = 0; i < SEATS; i++) {
            MicBean seat = new MicBean();
            seat.setMicNum(i);
            micBeans.add(seat);
        }
    }

    /** The seat area: the topic, the VIP seat, then the two rows of seats. */
    private void buildSeatViews() {
        // Without views, firstRow stays null, and drawSeats, setHat and showSpeaking return early
        // from then on.
        if (activity == null || !(micAreaView instanceof ViewGroup)) {
            return;
        }
        ViewGroup area = (ViewGroup) micAreaView;
        // Building again replaces the area's views instead of stacking a second set.
        area.removeAllViews();
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        topicText = new TextView(activity);
        topicText.setTextColor(Color.WHITE);
        vipText = new TextView(activity);
        vipText.setTextColor(Color.parseColor("#FFD86B"));
        // the VIP seat's dialog: who holds it, or what it costs, and taking it
        vipText.setOnClickListener(v -> {
            LiveMoreVoiceGuestDialog dialog = new LiveMoreVoiceGuestDialog(activity, roomInfo);
            dialog.show();
            dialog.setInfo(roomInfo, vipInfo);
        });
        column.addView(topicText);
        column.addView(vipText);
        firstRow = new MicSeatAdapter();
        secondRow = new MicSeatAdapter();
        secondRow.setSeatMode(1);
        column.addView(seatRow(firstRow, 0));
        column.addView(seatRow(secondRow, ROW));
        area.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each callback searches only its own row: seats 0-3 for the first, 4-7 for the second.
        firstCallback = (uid, value) -> showSpeaking(firstRow, 0, uid, value);
        secondCallback = (uid, value) -> showSpeaking(secondRow, ROW, uid, value);
        drawSeats();
    }

    private RecyclerView seatRow(MicSeatAdapter adapter, final int first) {
        final RecyclerView row = new RecyclerView(activity);
        row.setLayoutManager(new GridLayoutManager(activity, ROW));
        row.setAdapter(adapter);
        // A row position is 0-3; adding the row's first seat gives the seat index, e.g. position 2
        // of the second row is seat 6.
        adapter.setOnItemClickListener((v, position) -> onSeatClick(first + position));
        row.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // The listener is set again each time a view is attached, because recycled views
                // are rebound to other positions.
                view.setOnLongClickListener(v -> {
                    // A view that is no longer bound has position -1 (NO_POSITION), which is why
                    // the check is needed.
                    int position = row.getChildAdapterPosition(v);
                    MoreVoiceUserInfo user = position < 0 ? null : toUser(micBeans.get(first + position));
                    if (user == null || onMicActionListener == null) {
                        // A long press on a free seat is not consumed, so it falls through to the
                        // normal click handling.
                        return false;
                    }
                    onMicActionListener.onSendGift(user);
                    return true;
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        return row;
    }

    /** A free seat opens its popup; a seated user opens that user's card, or the user's own seat. */
    private void onSeatClick(int index) {
        MicBean seat = micBeans.get(index);
        if (TextUtils.isEmpty(seat.getUid())) {
            if (onMicItemClickListener != null) {
                onMicItemClickListener.onMicItemClick(seat, index);
            }
        } else if (onMicActionListener != null) {
            // On the user's own seat, onMicItemClick gets the user instead of the user's card
            // opening.
            if (CheckUtils.isSelf(seat.getUid())) {
                onMicActionListener.onMicItemClick(toUser(seat), index);
            } else {
                onMicActionListener.onUserClick(toUser(seat));
            }
        }
    }

    private static MoreVoiceUserInfo toUser(MicBean seat) {
        // A free seat maps to null, which callers rely on to skip free seats.
        if (seat == null || TextUtils.isEmpty(seat.getUid())) {
            return null;
        }
        MoreVoiceUserInfo user = new MoreVoiceUserInfo();
        user.userId = seat.getUid();
        user.userName = seat.getNickname();
        user.headImage = seat.getHeadimage();
        user.sex = seat.getSex();
        user.setIsStealth(seat.getIsStealth());
        return user;
    }

    private void showSpeaking(MicSeatAdapter row, int first, String uid, float value) {
        if (row == null) {
            return;
        }
        for (int i = 0; i < ROW; i++) {
            if (!TextUtils.isEmpty(uid) && uid.equals(micBeans.get(first + i).getUid())) {
                // A value above 0 highlights the speaker's seat; 0 or less clears the row. A uid
                // that is not in this row leaves the row unchanged.
                row.setSelectedIndex(value > 0 ? i : -1);
                return;
            }
        }
    }

    private void drawSeats() {
        if (firstRow == null) {
            return;
        }
        // The sublists are copied because a subList is only a view, and micBeans.set would change
        // the adapters' data under them.
        firstRow.setData(new ArrayList<>(micBeans.subList(0, ROW)));
        secondRow.setData(new ArrayList<>(micBeans.subList(ROW, SEATS)));
        String topic = audioData == null ? null : audioData.getTopicContent();
        topicText.setText(TextUtils.isEmpty(topic) ? "" : "话题：" + topic);
        topicText.setVisibility(TextUtils.isEmpty(topic) ? View.GONE : View.VISIBLE);
        VoiceTokenResult.DataBean vip = vipInfo == null ? null : vipInfo.getData();
        if (vip == null) {
            vipText.setVisibility(View.GONE);
        } else {
            vipText.setVisibility(View.VISIBLE);
            // A vipUid of 0 means the VIP seat is free, so its price is shown. Otherwise the
            // holder's nickname is shown, or a fixed label when the holder is stealthed.
            if (vip.getVipUid() == 0) {
                vipText.setText("贵宾位：" + vip.getVipMoney() + "九币抢座");
            } else {
                vipText.setText("贵宾位：" + (vip.getIsStealth() == 1 ? "神秘人" : vip.getNickname()));
            }
        }
    }

    /** The seats changed: they are drawn, and who sits where goes to the room. */
    private void seatsChanged() {
        drawSeats();
        List<String> uids = new ArrayList<>();
        int self = -1;
        for (int i = 0; i < SEATS; i++) {
            String uid = micBeans.get(i).getUid();
            if (!TextUtils.isEmpty(uid)) {
                uids.add(uid);
                // If the user appears on several seats, the last of them counts.
                if (CheckUtils.isSelf(uid)) {
                    self = i;
                }
            }
        }
        ConnectVoiceHelper.setMicUsers(uids);
        // "muted": the current user has just taken a seat, so the voice engine switches to it.
        boolean newlySeated = self != -1 && self != selfSeat;
        selfSeat = self;
        if (onMicUsersChangedListener != null) {
            onMicUsersChangedListener.onMicUsersChanged(new ArrayList<>(micBeans), self, newlySeated);
        }
        // The seat area's visibility is applied again after each change.
        refresh();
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

    /** The room's voice data (its topic): shown over the seats, whose list is then loaded. */
    public void setAudioData(VoiceData audioData) {
        this.audioData = audioData;
        // Drawing first shows the topic at once; the seat list follows once the request answers.
        drawSeats();
        refresh(roomId, true);
    }

    public List<MoreVoiceUserInfo> getMicUsers() {
        List<MoreVoiceUserInfo> users = new ArrayList<>();
        for (MicBean seat : micBeans) {
            MoreVoiceUserInfo user = toUser(seat);
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }

    /** The current user's seat, or null when the user sits on none. */
    public MoreVoiceUserInfo getSelfSeat() {
        for (MicBean seat : micBeans) {
            if (CheckUtils.isSelf(seat.getUid())) {
                return toUser(seat);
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
        emptySeats();
        // The listeners are told with self -1, and the current user is then seated nowhere.
        seatsChanged();
    }

    public void clearSeats() {
        resetMicSeats();
    }

    /** The VIP seat: who holds it, or what it costs while it is free. */
    public void updateVipInfo(VoiceTokenResult vipInfo, int hasSelfSeat) {
        this.vipInfo = vipInfo;
        drawSeats();
    }

    /**
     * A seat's heart value: the value given replaces the one the seat had, and the hat moves to the
     * seat with the highest value on each side (seats 1-4 and 5-8).
     */
    public void updateSeatValue(long uid, long value) {
        // up and down are 1-based seat numbers, with 0 meaning no seat in that half has a value
        // above 0.
        int up = 0;
        int down = 0;
        for (int i = 0; i < SEATS; i++) {
            MicBean seat = micBeans.get(i);
            if (String.valueOf(uid).equals(seat.getUid())) {
                // The value is stored as an int, so only its low 32 bits are kept.
                seat.setGetMoney((int) value);
            }
            // Because the test is strictly greater, a tie keeps the earlier seat. Example:
            // first-row values 0, 5, 5, 2 give up = 2.
            if (seat.getGetMoney() > 0 && i < ROW && (up == 0 || seat.getGetMoney() > micBeans.get(up - 1).getGetMoney())) {
                up = i + 1;
            } else if (seat.getGetMoney() > 0 && i >= ROW && (down == 0 || seat.getGetMoney() > micBeans.get(down - 1).getGetMoney())) {
                down = i + 1;
            }
        }
        // the hats keep their levels; only the seats they stand on move
        setHat("{\"upMaxMicNum\":" + up + ",\"downMaxMicNum\":" + down
                + ",\"upHatLevel\":" + (hat == null ? 0 : hat.getUpHatLevel())
                + ",\"downHatLevel\":" + (hat == null ? 0 : hat.getDownHatLevel()) + "}");
        drawSeats();
    }

    private void setHat(String hatJson) {
        // A null hat keeps the previous one. Before the views exist, no hat is stored, so
        // updateSeatValue reads levels of 0.
        if (firstRow == null || hatJson == null) {
            return;
        }
        hat = new Gson().fromJson(hatJson, GrapHatInfoBean.class);
        firstRow.setHatInfo(hat);
        secondRow.setHatInfo(hat);
    }

    /** A link-mic message: type 1 takes the seat it names, type 2 and 3 leave it. */
    public void updateLianMai(ChatMessage message) {
        ConnectVoiceInfo info = message == null ? null : message.getVoiceLianMaiInfo();
        if (info == null) {
            return;
        }
        String uid = String.valueOf(info.srcuid);
        int old = findSeat(uid);
        if (info.type == 1) {
            // A mic number outside 0-7 falls back to the first free seat, or -1 when all are
            // taken.
            int seat = info.srcMicNum >= 0 && info.srcMicNum < SEATS ? info.srcMicNum : findSeat(null);
            // A seat is taken only when the user sits nowhere and the seat is free; in every other
            // case the message changes no seat.
            if (old == -1 && seat != -1 && TextUtils.isEmpty(micBeans.get(seat).getUid())) {
                MicBean bean = micBeans.get(seat);
                bean.setUid(uid);
                // Without a nickname in the link-mic info, the chat message's nickname is used.
                bean.setNickname(TextUtils.isEmpty(info.srcNickname) ? message.getNickname() : info.srcNickname);
                bean.setWealth(info.srcWealthLevel);
            }
        } else if ((info.type == 2 || info.type == 3) && old != -1) {
            // A fresh MicBean replaces the seat, so nothing of the leaving user stays on it, such
            // as the heart value or wealth.
            MicBean free = new MicBean();
            free.setMicNum(old);
            micBeans.set(old, free);
        }
        // This runs for every link-mic message, even one that changed no seat.
        seatsChanged();
    }

    /** A chat message from a seated user marks the seat as speaking. */
    public void handleMessage(ChatMessage message) {
        updateUserMicSvg(message);
    }

    public void updateUserMicSvg(ChatMessage message) {
        // Only seated users are marked. Both rows are tried, and the row without the uid stays
        // unchanged.
        if (message == null || findSeat(String.valueOf(message.getUid())) == -1) {
            return;
        }
        String uid = String.valueOf(message.getUid());
        showSpeaking(firstRow, 0, uid, 1);
        showSpeaking(secondRow, ROW, uid, 1);
    }

    public void refreshFollowState(String roomId, String uid, int isLianMaiUser) {
        refresh();
    }

    /** Loads the room's seat list from the server and draws it. */
    public void refresh(String roomId, boolean force) {
        // An empty roomId keeps the stored one; with none stored, no request is made.
        if (!TextUtils.isEmpty(roomId)) {
            this.roomId = roomId;
        }
        if (TextUtils.isEmpty(this.roomId)) {
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("rid", this.roomId);
        HttpClient.getInstance().post(ApiConfig.getInstance().getVoiceMicUrl(), params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.optJSONObject("data");
                    // Any other code, or no data object, leaves the seats as they were; a failed
                    // request does the same.
                    if (json.optInt("code") != 200 || data == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    for (int i = 0; i < SEATS; i++) {
                        // The server's keys are 1-based: "mic1" fills seat 0. A missing key gives
                        // a free seat, and micNum always comes from the position.
                        JSONObject seat = data.optJSONObject("mic" + (i + 1));
                        MicBean bean = seat == null ? new MicBean() : gson.fromJson(seat.toString(), MicBean.class);
                        bean.setMicNum(i);
                        micBeans.set(i, bean);
                    }
                    JSONObject hat = data.optJSONObject("gameInfo");
                    setHat(hat == null ? null : hat.toString());
                    seatsChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            }
        });
    }

    /** Shows the seat area while the room has seats and is not paused. */
    public void refresh() {
        // Only room types 18 and 19 have seats.
        boolean visible = !paused && (roomType == 18 || roomType == 19);
        if (micAreaView != null) {
            micAreaView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (micContainer != null) {
            // The mic container needs both the seat area shown and the panel open.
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
        // The seats are emptied without seatsChanged, so no listener is told, and the listeners
        // are then dropped.
        emptySeats();
        host = null;
        onMicItemClickListener = null;
        onMicUsersChangedListener = null;
        onMicActionListener = null;
    }

    /** The seat of this uid (null: the first free seat), or -1. */
    private int findSeat(String uid) {
        for (int i = 0; i < SEATS; i++) {
            // An empty uid on a seat is compared as null, so findSeat(null) finds the first free
            // seat and findSeat("") finds none.
            if (TextUtils.equals(uid, TextUtils.isEmpty(micBeans.get(i).getUid()) ? null : micBeans.get(i).getUid())) {
                return i;
            }
        }
        return -1;
    }
}
