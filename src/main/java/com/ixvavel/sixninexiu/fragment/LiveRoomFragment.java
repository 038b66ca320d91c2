/*
 * Runs the anchor's start flow in front of the room and then the live itself, switched by the
 * living flag. Before the live, onCreateView wraps the room view in a FrameLayout with the start
 * panel on top, and onViewCreated holds back the room setup. Activity results, permission results
 * and keys go to the panel during this phase. onStartLive posts the start request with the panel's
 * form; on success, enterOwnRoom starts publishing, hides the panel and runs the held-back room
 * setup. From then on keys go to the room, and onDestroy stops publishing and posts the stop
 * request.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.BeautyPanelController;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LiveStartPanel;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.thirdfunc.agora.AgoraManager;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * The anchor's own room, as MBPlayLiveRoomActivity shows it for the RoomInfo it was started with
 * ("roominfo"): the start panel (LiveStartPanel) lies over the room until the live starts; then
 * the anchor's stream goes to the voice/RTC engine and the anchor enters the room. Leaving the
 * room stops the live.
 */
public class LiveRoomFragment extends MBLiveRoomFragment implements LiveStartPanel.LiveNavigator {

    /**
     * The start and stop requests both send the room id held in rid.
     */
    private static final String START_URL = "https://api.liveshow.example/live/roomlive/startLive";
    private static final String STOP_URL = "https://api.liveshow.example/live/roomlive/stopLive";

    private LiveStartPanel startPanel;
    /**
     * The panel's root view, which also holds the beauty panel's ViewStub. It stays null when the
     * view was created while already living.
     */
    private View panelView;
    private BeautyPanelController beautyPanel;
    /**
     * The room id as a string. It is set in onCreate before the base class reads the arguments.
     */
    private String rid;
    /** The start's play type: 6 for a video live, 19 for a voice live, 18 while starting is paused. */
    private int playType = 6;
    /**
     * False during the start flow, and true from a successful start until stopLive. Key, result
     * and lifecycle callbacks branch on it.
     */
    private boolean living;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The arguments are rewritten before super.onCreate, so the base room sees roomId and
        // roomType taken from the RoomInfo.
        Bundle args = getArguments();
        if (args != null && args.getSerializable("roominfo") instanceof RoomInfo) {
            RoomInfo info = (RoomInfo) args.getSerializable("roominfo");
            // A start before the room exists carries rid 0: the anchor's own room is meant.
            rid = info.getRid() != 0 || NineShowApplication.currentUser == null
                    ? String.valueOf(info.getRid()) : NineShowApplication.currentUser.getRid();
            // The share data carries the play type. Without it, playType keeps 6, the video live.
            if (info.getShare() != null) {
                playType = info.getShare().getPlayType();
            }
            args.putString("roomId", rid);
            args.putInt("roomType", info.getRoomType());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // While living, the plain room view is returned. Otherwise it is wrapped so that the start
        // panel can lie over it.
        View room = super.onCreateView(inflater, container, savedInstanceState);
        if (living) {
            return room;
        }
        FrameLayout root = new FrameLayout(inflater.getContext());
        // The room view is first detached from any parent, because addView throws for a view that
        // already has one.
        if (room.getParent() instanceof ViewGroup) {
            ((ViewGroup) room.getParent()).removeView(room);
        }
        root.addView(room);
        panelView = inflater.inflate(R.layout.mb_live_start_panel, root, false);
        root.addView(panelView);
        startPanel = new LiveStartPanel(panelView, getActivity(), this, playType);
        // The panel's room-type choice overwrites playType, so the start request sends the type
        // chosen last.
        startPanel.setRoomTypeListener(type -> playType = type);
        startPanel.setReadyListener(() -> {
            if (beautyPanel != null && beautyPanel.isShown()) {
                beautyPanel.hidePanel();
            }
        });
        return root;
    }

    /** The room is entered (BaseLiveRoomFragment) once the live has started, not before. */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Before the live, the base setup is skipped; enterOwnRoom runs it later with the current
        // view.
        if (living) {
            super.onViewCreated(view, savedInstanceState);
        }
    }

    // ---- LiveStartPanel.LiveNavigator

    @Override
    public void onStartLive(Bundle bundle) {
        // Builds the start request from the panel's bundle. Missing strings are sent as "" and
        // missing numbers as 0, so a missing latitude goes out as "0.0".
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        params.put("roomType", playType);
        params.put("slogan", bundle.getString("slogan", ""));
        params.put("tagId", bundle.getInt("tagId"));
        params.put("location", bundle.getString("location", ""));
        params.put("province", bundle.getString("province", ""));
        params.put("latitude", String.valueOf(bundle.getDouble("latitude")));
        params.put("longitude", String.valueOf(bundle.getDouble("longitude")));
        params.put("zegoRoomID", bundle.getString("zegoRoomID", ""));
        params.put("streamID", bundle.getString("streamID", ""));
        if (startPanel != null) {
            // The panel shows loading until one of the two callbacks hides it.
            startPanel.showLoading();
        }
        HttpClient.getInstance().post(START_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                if (startPanel != null) {
                    startPanel.hideLoading();
                }
                EnterRoomResultInfo result = null;
                try {
                    // A body that is not valid JSON leaves result null, which ends in the generic
                    // failure toast.
                    result = new Gson().fromJson(response, EnterRoomResultInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Loading is hidden before this check, but nothing else touches the page once the
                // fragment is no longer added.
                if (!isAdded()) {
                    return;
                }
                if (result == null) {
                    ToastUtils.showToast("开播失败，请重试");
                } else if (result.getCode() != 200) {
                    ToastUtils.showToast(result.getMessage());
                } else {
                    RoomInfo room = result.getData();
                    // The server's stream id wins. An empty or missing one falls back to the
                    // panel's "streamID"; for example, a reply whose data has no streamId
                    // publishes the bundle's stream.
                    String stream = room != null && !TextUtils.isEmpty(room.getStreamId()) ? room.getStreamId() : bundle.getString("streamID");
                    enterOwnRoom(stream);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                if (startPanel != null) {
                    startPanel.hideLoading();
                }
                ToastUtils.showToast("服务器忙");
            }
        });
    }

    /** The stream goes out, the start panel goes away and the anchor enters the room. */
    private void enterOwnRoom(String stream) {
        AgoraManager.getInstance().startPublish(stream);
        // living is set before the panel goes away. Later activity results, permission results and
        // keys then reach the room, and onDestroy knows to stop the live.
        living = true;
        if (beautyPanel != null) {
            beautyPanel.dismissPanel();
        }
        if (panelView != null) {
            panelView.setVisibility(View.GONE);
        }
        CommonUtils.hideSoftInput(getActivity());
        // The room setup held back by onViewCreated runs here, with null saved state.
        super.onViewCreated(getView(), null);
    }

    @Override
    public void onSwitchCamera() {
        AgoraManager.getInstance().switchCamera();
    }

    @Override
    public void onBeautyToggle() {
        // The beauty panel is built on first use from the ViewStub inside the start panel. Its
        // level changes go straight to the engine.
        if (beautyPanel == null) {
            beautyPanel = new BeautyPanelController(getActivity(), (ViewStub) panelView.findViewById(R.id.vs_beauty_panel));
            beautyPanel.setLevelListener(level -> AgoraManager.getInstance().setBeautyLevel(level));
        }
        if (beautyPanel.isShown()) {
            beautyPanel.hidePanel();
        } else {
            beautyPanel.showPanel();
        }
    }

    /** The voice live's own start page has opened: this start is left. */
    @Override
    public void onPrepare() {
        // Closing the activity ends this start flow. living is still false, so onDestroy posts no
        // stop request.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    // ---- what the host activity passes on

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result goes either to the panel or to the room, never to both, depending on the
        // phase.
        if (!living && startPanel != null) {
            startPanel.handleActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Unlike activity results, permission results always reach the base class. During the
        // start flow they also reach the panel.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!living && startPanel != null) {
            startPanel.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!living) {
            // During the start flow only the panel may consume a key. A back press the panel
            // declines is reported as not handled.
            return startPanel != null && startPanel.handleKeyEvent(keyCode, event);
        }
        if (super.onKeyDown(keyCode, event)) {
            return true;
        }
        // A back press the room did not consume ends the page through finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Only a live that actually started is stopped, so leaving from the start panel sends no
        // stop request.
        if (living) {
            stopLive();
        }
        super.onDestroy();
    }

    /** The live ends: the stream stops and the room leaves the live rooms. */
    private void stopLive() {
        living = false;
        AgoraManager.getInstance().stopPublish();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        // The stop request is sent without waiting for its result. Both callbacks are empty, so a
        // failure goes unreported.
        HttpClient.getInstance().post(STOP_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            }
        });
    }

    /** Closing the PK panel in this room returns it to the single video. */
    public void resetLiveState() {
        showPkView(null);
    }
}
