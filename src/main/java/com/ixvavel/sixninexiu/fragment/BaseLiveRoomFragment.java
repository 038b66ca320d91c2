/*
 * Fills the room's "roomId" and "roomType" arguments from the anchor before the room's own
 * creation, and after the view exists fetches the room once and passes the returned RoomInfo to
 * the room and, when needed, to the player. Each bottom-bar control becomes a broadcast with a
 * Bundle: player actions go out on "act_mb_play_control" under the key "act", PK-player actions on
 * "act_mb_pk_play_control" under "pk_act", and sound on/off on "act_mb_play_state". The
 * broadcast-sending methods read and update the inherited isFullScreen flag, and several of them
 * skip repeated values.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.ResponseCallback;
import com.ixvavel.sixninexiu.common.util.LiveGiftManager;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.PanelHost;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.storage.EffectSettingManager;

/**
 * The video live room that MBLiveRoomActivity hosts (MBLiveRoomFragment): the room of
 * LiveRoomFragment2, which it enters from the anchor the activity was started with, plus the video
 * controls that the room calls on its bottom bar. The video itself is played by the activity; the
 * controls reach it through its "act_mb_play_control" broadcasts.
 */
public abstract class BaseLiveRoomFragment extends LiveRoomFragment2 {

    /**
     * Set together with the static audioMode by switchVideoAudio; this field belongs to this room,
     * while the static one follows the room created or switched most recently.
     */
    public boolean audioOnlyMode;
    /** Whether the room on screen plays audio only, for callers without the room at hand. */
    private static boolean audioMode;
    public boolean showAllMessages = true;
    /**
     * Starts at 0, so switchLine(0) on a fresh room sends nothing.
     */
    public int currentLineIndex;
    public int luckTime;
    public boolean isDualVideoMode;

    /**
     * Starts true, so the first switchPlayState sends "is_play" false.
     */
    private boolean soundOn = true;
    /**
     * Starts at -1 so that the first setRoomType2 with a real type, say 0, broadcasts; later calls
     * with 0 are dropped.
     */
    private int roomType2 = -1;
    /**
     * Set by startPk and updatePkView, and cleared by closePkVideo or updatePkView(null).
     */
    private PKAnchorInfo pkAnchor;
    /**
     * Created lazily by getLiveChatHelper.
     */
    private EffectSettingManager effectSettings;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The activity starts the room with the anchor ("mb_anchor"); the room reads "roomId" and
        // "roomType".
        Bundle args = getArguments();
        // Arguments can be absent, so an empty Bundle is attached; the keys filled below then
        // reach both super.onCreate and onViewCreated.
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        // An explicit "roomId" wins, and the anchor only fills a missing one; with neither
        // present, enterRoom later gets null and returns without a request.
        if (!args.containsKey("roomId")) {
            AnchorInfo anchor = (AnchorInfo) args.getSerializable("mb_anchor");
            if (anchor != null) {
                args.putString("roomId", anchor.getRid());
                args.putInt("roomType", anchor.getRoomType());
            }
        }
        // Runs after the arguments are filled, so "roomId" and "roomType" are already in place
        // when LiveRoomFragment2's onCreate runs.
        super.onCreate(savedInstanceState);
        // Cleared for each new room, so an audio-only choice made in the previous room does not
        // carry over to isAudioMode.
        audioMode = false;
        // Only an MBLiveRoomFragment is installed as its own bottom bar.
        if (this instanceof MBLiveRoomFragment) {
            setBottomBar((MBLiveRoomFragment) this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on each view creation, so a recreated view fetches the room again.
        enterRoom(getArguments() == null ? null : getArguments().getString("roomId"));
    }

    /** Fetches the room and hands it to the room's views. */
    private void enterRoom(final String rid) {
        // With no rid the room never gets a RoomInfo and no stream is started.
        if (TextUtils.isEmpty(rid)) {
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        params.put("imei", NineShowApplication.deviceId);
        // Guests send only rid and imei; the token is added only when a user is logged in.
        if (NineShowApplication.currentUser != null) {
            params.put("token", NineShowApplication.currentUser.getToken());
        }
        HttpClient2.getInstance().request("https://api.liveshow.example/v2/room_live/enterRoom", params, new ResponseCallback<EnterRoomResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String responseString, EnterRoomResultInfo resultInfo) {
                // The reply can arrive after the fragment is detached; any code other than 200 is
                // dropped silently, unlike a failure, which shows a toast.
                if (!isAdded() || resultInfo == null || resultInfo.getCode() != 200) {
                    return;
                }
                RoomInfo info = resultInfo.getData();
                if (info != null) {
                    // The room gets its info before the player is asked to start.
                    setRoomInfo(info);
                    startVideo(info);
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString) {
                // The toast is shown only while the fragment is still attached.
                if (isAdded()) {
                    ToastUtils.showToast("进入直播间失败，请重试");
                }
            }
        });
    }

    /**
     * A room opened by its rid (the anchor the activity got carries no stream, as from a banner, a
     * list of follows or a PK's switch): the activity plays the stream of the room's RoomInfo.
     */
    private void startVideo(RoomInfo info) {
        AnchorInfo anchor = getArguments() == null ? null : (AnchorInfo) getArguments().getSerializable("mb_anchor");
        // An anchor that has both a domain and a flow already gave the activity its stream; if
        // either one is missing, the room's stream is used.
        if (anchor != null && !TextUtils.isEmpty(anchor.getVideo_domain()) && !TextUtils.isEmpty(anchor.getVideo_flow())) {
            return;
        }
        if (TextUtils.isEmpty(info.getVideo_domain())) {
            return;
        }
        Bundle data = new Bundle();
        // Domain plus flow, or domain plus rid when the flow is empty: domain "d/", empty flow and
        // rid 123 give "d/123".
        data.putString("url", info.getVideo_domain() + (TextUtils.isEmpty(info.getVideo_flow()) ? String.valueOf(info.getRid()) : info.getVideo_flow()));
        sendPlayControl(MBLiveRoomActivity.MBLIVE_PLAYER_START, data);
    }

    private void sendPlayControl(int act, Bundle data) {
        // The caller's Bundle is changed in place; "act" selects the player action.
        data.putInt("act", act);
        BroadcastManager.getInstance().sendBroadcast("act_mb_play_control", data);
    }

    private void sendPkControl(int act, Bundle data) {
        data.putInt("pk_act", act);
        BroadcastManager.getInstance().sendBroadcast("act_mb_pk_play_control", data);
    }

    // ---- the controls the room calls on its bottom bar

    @Override
    public void switchPlayState() {
        // Each call flips the state: true, false, true, and so on, starting from true.
        soundOn = !soundOn;
        Bundle data = new Bundle();
        data.putBoolean("is_play", soundOn);
        BroadcastManager.getInstance().sendBroadcast("act_mb_play_state", data);
    }

    /** Switches the video between half and full screen; force switches without the animation. */
    public void animatePlayControl(boolean fullScreen, ImageView button, boolean force) {
        // The flag is stored as the opposite of the state passed in: passing true sets half
        // screen. A forced switch sends "hasAnima" false.
        isFullScreen = !fullScreen;
        Bundle data = new Bundle();
        data.putBoolean("flag", isFullScreen);
        data.putBoolean("hasAnima", !force);
        sendPlayControl(MBLiveRoomActivity.MBLIVE_PLAYER_SWITCH_VIEW, data);
    }

    public boolean isDualVideoMode() {
        return isDualVideoMode;
    }

    /**
     * Reads the same field as isDualVideoMode.
     */
    public boolean isDoubleVideo() {
        return isDualVideoMode;
    }

    public boolean isShowAllMessages() {
        return showAllMessages;
    }

    public void setRoomType2(int roomType) {
        // A repeated room type sends no reset.
        if (roomType2 == roomType) {
            return;
        }
        roomType2 = roomType;
        Bundle data = new Bundle();
        data.putInt("roomType", roomType);
        sendPlayControl(MBLiveRoomActivity.MBLIVE_PLAYER_RESET_ROOM_TYPE, data);
    }

    public void startPk(PKAnchorInfo anchor, String url) {
        // The anchor is kept even when there is no url, and then no start is sent.
        pkAnchor = anchor;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("url", url);
        sendPkControl(MBLiveRoomActivity.MBLIVE_PK_PLAYER_START_PLAY, data);
    }

    public void updatePkView(PKAnchorInfo anchor) {
        pkAnchor = anchor;
        // A null anchor hides the PK player; any other anchor shows it.
        sendPkControl(anchor == null ? MBLiveRoomActivity.MBLIVE_PK_PLAYER_HIDE : MBLiveRoomActivity.MBLIVE_PK_PLAYER_SHOW, new Bundle());
    }

    public void updatePkInfo(PKAnchorInfo anchor) {
        updatePkView(anchor);
    }

    public void closePkVideo(View view) {
        pkAnchor = null;
        sendPkControl(MBLiveRoomActivity.MBLIVE_PK_PLAYER_START_STOP, new Bundle());
    }

    public void setPkPlayerClosed(boolean needRestart) {
        // The PK player is always hidden; with needRestart the main player is also reset, keeping
        // the current full-screen state.
        sendPkControl(MBLiveRoomActivity.MBLIVE_PK_PLAYER_HIDE, new Bundle());
        if (needRestart) {
            Bundle data = new Bundle();
            data.putBoolean("isFull", isFullScreen);
            sendPlayControl(MBLiveRoomActivity.MBLIVE_PLAYER_RESET, data);
        }
    }

    @Override
    public void setPkVideoMuted(boolean mute) {
        // The room's own mute handling runs first, then the PK player is told whether to close its
        // voice.
        super.setPkVideoMuted(mute);
        Bundle data = new Bundle();
        data.putBoolean("isClosed", mute);
        sendPkControl(MBLiveRoomActivity.MBLIVE_PK_PLAYER_CHANGE_VOICE, data);
    }

    /** Plays the voice stream of the room whose anchor is on this room's mic. */
    public void playVoiceStream(String rid, String lineDown, String url, String lineUp) {
        // A url is preferred over lineDown; if both are empty, nothing is sent. The voice stream
        // plays through the same main player as the video.
        String stream = !TextUtils.isEmpty(url) ? url : lineDown;
        if (TextUtils.isEmpty(stream)) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("url", stream);
        sendPlayControl(MBLiveRoomActivity.MBLIVE_PLAYER_START, data);
    }

    public void stopVoiceStream() {
        Bundle data = new Bundle();
        // "destroy" false ends playback without destroying the player.
        data.putBoolean("destroy", false);
        sendPlayControl(MBLiveRoomActivity.MBLIVE_PLAYER_END, data);
    }

    /** While a voice stream plays, the full-screen button has nothing to switch. */
    public void updateMicButton(boolean fullScreen, ImageView button, boolean voice) {
        if (button != null) {
            // While a voice stream plays the button is gone; otherwise it is visible.
            button.setVisibility(voice ? View.GONE : View.VISIBLE);
        }
    }

    public void updateGiftIcon(boolean show) {
        View view = getView();
        // getView is null before the view exists and after it is destroyed; the icon is then left
        // alone.
        View giftIcon = view == null ? null : view.findViewById(R.id.iv_mb_liveroom_gift);
        if (giftIcon != null) {
            giftIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showChatGuide(int keyboardHeight) {
        // getString needs an attached context.
        if (getActivity() != null) {
            ToastUtils.showToast(getString(R.string.live_chat_guide));
        }
    }

    public EffectSettingManager getLiveChatHelper() {
        // Built on the application context, so it can outlive the fragment.
        if (effectSettings == null) {
            effectSettings = new EffectSettingManager(NineShowApplication.appContext);
        }
        return effectSettings;
    }

    /** Goes to another room (a voice room the anchor moved to). */
    public void switchToRoom(String rid) {
        if (TextUtils.isEmpty(rid) || getActivity() == null) {
            return;
        }
        RoomInfo info = getRoomInfo();
        // Uses the current room's type, or 0 before the room info has loaded.
        CommonUtils.enterRoomWithInfo(getActivity(), info == null ? 0 : info.getRoomType(), rid, 0, "");
    }

    // ---- the choices of MBLiveMoreDialog

    public void switchLine(int line) {
        // Choosing the line already in use sends no reset.
        if (line == currentLineIndex) {
            return;
        }
        currentLineIndex = line;
        Bundle data = new Bundle();
        data.putBoolean("isFull", isFullScreen);
        // "isVideoLine" marks this reset as a change of line.
        data.putBoolean("isVideoLine", true);
        sendPlayControl(MBLiveRoomActivity.MBLIVE_PLAYER_RESET, data);
    }

    /** Audio only keeps the stream playing without its picture. */
    public void switchVideoAudio(boolean audioOnly) {
        audioOnlyMode = audioOnly;
        audioMode = audioOnly;
        Bundle data = new Bundle();
        // Audio only pauses the picture with "withOutStop" so the sound keeps playing; going back
        // to video resets the player at the current screen size.
        if (audioOnly) {
            data.putBoolean("withOutStop", true);
            sendPlayControl(MBLiveRoomActivity.MBLIVE_PLAYER_PUASE, data);
        } else {
            data.putBoolean("isFull", isFullScreen);
            sendPlayControl(MBLiveRoomActivity.MBLIVE_PLAYER_RESET, data);
        }
    }

    public static boolean isAudioMode() {
        return audioMode;
    }

    // ---- the panel hooks MBLiveRoomFragment answers

    public abstract boolean canShowPanel();

    public abstract void onVisibilityChanged(boolean visible);

    public abstract boolean isPanelVisible();

    public abstract void refreshPanels();

    public abstract int getPanelCount();

    public abstract void onLayoutChanged();

    public abstract void onPanelOpened();

    public abstract void onPanelClosed();

    public abstract void onPanelReset();

    public abstract boolean isFloatingEnabled();

    public abstract void onTabSelected(int tab);

    public abstract void onUserUpdated(UserBase user);

    public abstract void onDestroyPanel();

    public abstract void onFullScreenChanged(boolean isFullScreen);

    public abstract void onRelease();

    public abstract PanelHost getPanelHost();

    public abstract LiveHostFragment getHostFragment();

    public abstract void onPageChanged(int page);

    public abstract void onRefreshState(boolean state);

    public abstract LiveGiftManager getChatHelper();

    public abstract ViewPager getViewPager();
}
