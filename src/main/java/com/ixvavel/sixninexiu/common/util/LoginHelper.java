/*
 * Routes PK data for one live room to the panel object that draws it. Data comes from the room-PK
 * request made in the constructor, or from callers through postPkData and showPk. handlePkMessage
 * first sends broadcasts derived from the data, then picks a panel class by the data's type code.
 * It reuses the current panel while the type group is unchanged and replaces it otherwise. That
 * panel, held in pkPanel, is shared state: most public methods forward to it and do nothing while
 * none exists. End-of-PK chat messages and result dialogs go to one PkResultHelper built in the
 * constructor.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.PKData;
import com.ixvavel.sixninexiu.bean.PKResponse;
import com.ixvavel.sixninexiu.bean.PKResult;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserRewardBean;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.r.PkPanelListener;
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment;
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment2;

import cz.msebera.android.httpclient.Header;

public class LoginHelper {

    /**
     * Replaced by handlePkMessage whenever the type group changes; the replaced object gets no
     * further calls from here.
     */
    private PkPanelListener pkPanel;
    private Activity activity;
    private RoomInfo roomInfo;
    private View pkContainer;
    private View pkView;
    /**
     * Records which panel class pkPanel holds, as a PKEnumUtils STATE_ value; the starting 0
     * matches none of them.
     */
    private int currentType = 0;
    private View pkSideView;
    private Fragment fragment;
    private PkResultHelper pkDataDispatcher;
    public boolean pkStarted = false;
    public int pkCount = 0;
    /** A dan the signed-in user rose to in this room, flagged by danUpgraded, for the chat bar. */
    public int newDan;
    public boolean danUpgraded;
    /**
     * Set on the first showPkPanel call that finds a panel and never cleared here, so onPKEnd
     * fires through showPkPanel at most once per instance.
     */
    private Boolean isPanelShown = false;
    private GiftEffectManager callback;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, and it
     * acts only on MSG_DELAYED_PK by re-entering showPkPanel.
     */
    @SuppressLint("HandlerLeak")
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PKEnumUtils.MSG_DELAYED_PK) {
                showPkPanel();
            }
        }
    };

    public LoginHelper(Activity activity, View pkView, View pkContainer,
                       Fragment fragment, RoomInfo roomInfo, View pkLayout, GiftEffectManager callback) {
        this.callback = callback;
        this.activity = activity;
        this.roomInfo = roomInfo;
        this.pkContainer = pkContainer;
        this.pkView = pkView;
        this.pkSideView = pkLayout;
        this.fragment = fragment;
        if (pkContainer != null) {
            pkContainer.setVisibility(View.INVISIBLE);
        }
        // roomInfo must be non-null, since loadPkData reads its rid at once.
        loadPkData();
        pkDataDispatcher = new PkResultHelper(activity, roomInfo);
    }

    public void sendPkBroadcast(PKData pkData) {
        LogUtil.debugWithTag("OOther", "Is_sticker = " + pkData.getIs_sticker() + "Is_pk = " + pkData.getIs_pk());
        // pkData must be non-null. The three checks are independent, but the first and last
        // exclude each other through is_pk, so one PKData sends at most two of the broadcasts.
        if (pkData.getIs_sticker() == 1 && pkData.getIs_pk() == 0) {
            BroadcastManager.getInstance().sendBroadcast("pk_immortal_water_visible");
        }
        if (pkData.getSticker_data() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("status", pkData.getSticker_data().getStatus());
            bundle.putString("endtime", pkData.getSticker_data().getEndTime());
            bundle.putString("stickerid", pkData.getSticker_data().getStickerId());
            LogUtil.errorWithTag("pk", "pkInitBroadcast + " + pkData.getSticker_data().getStatus());
            BroadcastManager.getInstance().sendBroadcast("ar_special_effects", bundle);
        }
        if (pkData.getIs_pk() == 1) {
            BroadcastManager.getInstance().sendBroadcast("cut_screen_type");
        }

    }


    public void postPkData(PKData pkData) {
        // The Handler only supplies a Message, which is never queued, so handlePkMessage runs
        // synchronously on the caller's thread. Building a Handler this way needs a Looper on that
        // thread.
        Message msg = new Handler().obtainMessage();
        msg.obj = pkData;
        msg.what = 1;
        handlePkMessage(msg);
    }

    public void hidePkContainer() {
        if (pkContainer != null) {
            pkContainer.setVisibility(View.INVISIBLE);
        }
    }


    public void pausePk() {
        if (pkPanel != null) {
            pkPanel.onPKPause();
        }
    }

    public void showPkPanel() {
        if (pkPanel != null) {
            if (!isPanelShown) {
                pkPanel.onPKEnd();
            }
            isPanelShown = true;
        } else if (activity == null || !activity.isFinishing()) {
            delayHandler.sendEmptyMessageDelayed(PKEnumUtils.MSG_DELAYED_PK, 3000);
        }
    }


    public Boolean isPkShowing() {
        if (pkPanel != null) {
            return pkPanel.isPKRunning();
        }
        return false;
    }


    /**
     * Only forwards to the result helper's showPunishmentDialog; nothing in this class is reset.
     */
    public void resetPkState() {
        pkDataDispatcher.showPunishmentDialog();
    }

    public void dispatchChatMessage(ChatMessage chatMsg, int isVIP) {
        pkDataDispatcher.showPkEndResult(chatMsg, isVIP);
    }

    public void dispatchPkText(String pkText) {
        pkDataDispatcher.refreshAnchorByRid(pkText);
    }


    /**
     * For LiveRoomFragment2, isVIP is 1 only when the signed-in user's non-empty rid matches, as a
     * string, a rid in the PK result list. For example, rids 101 and 205 with user rid "205" give
     * 1, while no signed-in user or an empty list gives 0. LiveRoomFragment always passes 1, and
     * any other fragment dispatches nothing. The parameter shadows the fragment field.
     */
    public void onChatMessage(ChatMessage chatMessage, Fragment fragment) {
        if (fragment instanceof LiveRoomFragment2) {
            int isVIP = 0;
            for (int i = 0; i < chatMessage.getPkresult().getPkresult().size(); i++) {
                if (NineShowApplication.currentUser != null) {
                    if (!(TextUtils.isEmpty(NineShowApplication.currentUser.getRid()))
                            && TextUtils.equals("" + chatMessage.getPkresult().getPkresult().get(i).getRid(), NineShowApplication.currentUser.getRid())) {
                        isVIP = 1;
                        break;
                    }
                }
            }
            dispatchChatMessage(chatMessage, isVIP);
        } else if (fragment instanceof LiveRoomFragment) {
            dispatchChatMessage(chatMessage, 1);
        }

    }

    public void resumePk() {
        if (pkPanel != null) {
            pkPanel.onPKResume();
        }
    }


    /**
     * Signed GET of the room's current PK data by rid. onFailure does nothing, so a failed request
     * leaves PK state as it was.
     */
    public void loadPkData() {
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomInfo.getRid());
        HttpClient.getInstance().getSigned("https://api.liveshow.example/live/roompk/getPkingData", params, new BaseJsonHttpResponseHandler<PKResponse>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String rawJsonResponse, PKResponse response) {
                Message message = new Handler().obtainMessage();
                // A null response includes the case where parseResponse met malformed JSON and
                // returned null.
                if (response == null) {
                    return;
                }
                PKData data = response.getData();
                // For an active PK (is_pk not 0), the room fragment gets the live type first, then
                // data listing fewer than two users is dropped. For example, is_pk 1 with one user
                // sets the type but builds no panel. Data with is_pk 0, or with no user list, goes
                // on.
                if (data != null && data.is_pk != 0) {
                    if (fragment != null && fragment instanceof LiveRoomFragment2) {
                        ((LiveRoomFragment2) fragment).setLiveType(data.is_pk);
                    }
                    if ((data.getUser() != null && data.getUser().size() < 2))
                        return;
                }
                // data may still be null here; handlePkMessage returns on a null obj.
                message.obj = data;
                Log.e("RRRRRR", "pk type = " + (data == null ? null : data.getType()));
                LogUtil.error("打印PK进房数据" + rawJsonResponse);
                message.what = 1;
                handlePkMessage(message);
            }

            @Override
            protected PKResponse parseResponse(String rawJsonData,
                                               boolean isFailure) throws Throwable {
                LogUtil.error("打印PK初始化数据" + rawJsonData);
                Gson gson = new GsonBuilder().create();
                PKResponse response = null;
                try {
                    response = gson.fromJson(rawJsonData, PKResponse.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return response;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, String rawJsonData,
                                  PKResponse errorResponse) {

            }
        });
    }

    public void updatePkState(int statusValue) {
        if (pkPanel != null) {
            pkPanel.onPKTimeUpdate(statusValue);
        }
    }

    /**
     * Also replaces pkSideView, which only panels built after this call receive; a reused panel
     * keeps the view it was given.
     */
    public void showPk(PKData pkData, View pkLayout) {
        pkSideView = pkLayout;
        Message message = new Handler().obtainMessage();
        message.obj = pkData;
        message.what = 1;
        handlePkMessage(message);
    }


    public void updatePkResult(PKResult pkResult) {
        if (pkPanel != null) {
            pkPanel.onPKResult(pkResult);
        }
    }

    public void updateReward(String list, String nickName, UserRewardBean rewardBean) {
        if (pkPanel != null) {
            pkPanel.onRewardReceived(list, nickName, rewardBean);
        }
    }

    public void refreshPk() {
        if (pkPanel != null) {
            pkPanel.onPKStart();
        }
    }

    // 按PK类型切换对应的PK面板并分发消息
    private void handlePkMessage(Message message) {
        if (message.obj == null) {
            return;
        }
        PKData pkData = (PKData) message.obj;
        sendPkBroadcast(pkData);

        // Types 9 and 10 use PkTenHandler on pkView, and types 31 and 32 use PunishCallback. Type
        // 3 uses PkPanelController on pkContainer and is skipped when that is null; any other
        // type, such as 6, only gets the broadcasts. Example: type 3 builds a PkPanelController,
        // then type 9 builds a PkTenHandler as currentType moves from 1004 to 1001, and a further
        // type 10 reuses it.
        if (pkData.getType() == PKEnumUtils.TYPE_10 || pkData.getType() == PKEnumUtils.TYPE_9
                ) {
            if (pkPanel == null || currentType != PKEnumUtils.STATE_1001) {
                pkPanel = new PkTenHandler(activity, pkView, fragment, roomInfo, pkSideView, pkDataDispatcher);
            }
            currentType = PKEnumUtils.STATE_1001;
            pkPanel.onPKMessage(message);
            // Only the 9/10 and 31/32 branches send the video-control broadcast; type 3 does not.
            sendVideoControl(pkData);

        } else if (pkData.getType() == PKEnumUtils.TYPE_3) {
            if (pkContainer != null) {
                if (pkPanel == null || currentType != PKEnumUtils.STATE_1004) {
                    pkPanel = new PkPanelController(activity, fragment, pkContainer, roomInfo, pkSideView, pkDataDispatcher);
                }
                currentType = PKEnumUtils.STATE_1004;
                pkPanel.onPKMessage(message);
            }
        } else if (pkData.getType() == PKEnumUtils.TYPE_31 || pkData.getType() == PKEnumUtils.TYPE_32) {

            if (pkPanel == null || currentType != PKEnumUtils.STATE_1003) {
                pkPanel = new PunishCallback(activity, pkView, fragment, roomInfo, pkSideView, pkDataDispatcher);
            }
            currentType = PKEnumUtils.STATE_1003;
            pkPanel.onPKMessage(message);
            sendVideoControl(pkData);
        }
    }

    public void setPkVisible(boolean pkStatus) {
        if (pkPanel != null) {
            pkPanel.onPKStateChanged(pkStatus);
        }
    }

    public void sendVideoControl(PKData data) {
        // Broadcasts the room, stream and os of the first listed user whose uid differs from the
        // signed-in user's, then stops. For users 7 (self) and 9, user 9's values go out once.
        // Nothing is sent when there is no signed-in user, the list is empty, or the list holds
        // only the user's own entry.
        if (data.getUser() != null && data.getUser().size() > 0 && NineShowApplication.currentUser != null) {
            for (int i = 0; i < data.getUser().size(); i++) {
                if (NineShowApplication.currentUser.getUid() != data.getUser().get(i).getUid()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("roomid", data.getUser().get(i).getRoomId());
                    bundle.putString("streamid", data.getUser().get(i).getStreamId());
                    bundle.putString("os", data.getUser().get(i).getOs());
                    BroadcastManager.getInstance().sendBroadcast("pk_video_screen_control", bundle);
                    Log.e("RRRRRR", "i =" + i + " uid=" + data.getUser().get(i).getUid() + "streamid =" + data.getUser().get(i).getStreamId());
                    break;
                }
            }
        }
    }
}
