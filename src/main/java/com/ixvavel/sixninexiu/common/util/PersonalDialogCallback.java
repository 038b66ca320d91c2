/*
 * Dispatches the button actions of the personal info dialog, using the room, anchor and host
 * values captured when the dialog opened and the manager's live current user. Action 3 opens a
 * chat after a delay, 4 adds the target as gift recipient, 5 toggles manager status, 6 offers a
 * kick, 7 toggles a chat ban and 8 closes the chat view. Server replies for 5 and 7 come back
 * through the separate callback classes, which read this object's owner and dialog fields.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;

import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.view.dialog.PersonalInforDialog;

class PersonalDialogCallback implements PersonalInforDialog.OnPersonalActionListener {

    /**
     * Fields are package-visible so DelayedActionRunnable and the reply callbacks can reach the
     * dialog, host and owner.
     */
    final Activity activity;
    final PersonalInforDialog dialog;
    final PersonalActionManager owner;
    final String roomId;
    final AnchorInfo anchorInfo;
    final int roomType;
    final RoomInfo roomInfo;
    final int anchorOrUser;
    final ChatHost host;

    PersonalDialogCallback(PersonalActionManager owner, ChatHost host, int anchorOrUser, RoomInfo roomInfo, int roomType, AnchorInfo anchorInfo, String roomId, PersonalInforDialog dialog,
                           Activity activity) {
        this.owner = owner;
        this.host = host;
        this.anchorOrUser = anchorOrUser;
        this.roomInfo = roomInfo;
        this.roomType = roomType;
        this.anchorInfo = anchorInfo;
        this.roomId = roomId;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onPersonalAction(final PersonalInfoBean infoBean, final int actionType) {
        if (infoBean == null) {
            return;
        }
        if (actionType == 3) {
            owner.hideAudienceView();
            BroadcastManager.getInstance().sendBroadcast("action_gift_switch_chat");
            // The 600 ms delay lets the panel-hiding and chat-switch broadcasts go out before
            // DelayedActionRunnable fills the chat; the run is cancelled if the live room closes
            // first.
            owner.mHandler.postDelayed(new DelayedActionRunnable(this), 600);
        } else if (actionType == 4) {
            owner.hideAudienceView();
            if (host != null) {
                // The gift target depends on where the dialog was opened: 4 uses the room's
                // anchor, 6 the mic user, and anything else the current user. The host view
                // refreshes only if canSendGiftTo allows that uid.
                if (anchorOrUser == 4) {
                    if (roomInfo != null) {
                        UserBase userBean = new UserBase(roomInfo.getArtistuid(), roomInfo.getNickname());
                        host.addChatUser(userBean);
                        if (owner.canSendGiftTo(userBean.getUid())) {
                            owner.refreshDelayed();
                        }
                    }
                } else if (anchorOrUser == 6) {
                    if (roomInfo != null && roomInfo.getVoiceMicInfo() != null) {
                        UserBase userBean = new UserBase(roomInfo.getVoiceMicInfo().getMicUid(), roomInfo.getVoiceMicInfo().getMicNickname());
                        host.addChatUser(userBean);
                        if (owner.canSendGiftTo(userBean.getUid())) {
                            owner.refreshDelayed();
                        }
                    }
                } else {
                    if (owner.mCurrentUser != null) {
                        host.addChatUser(owner.mCurrentUser);
                        if (owner.canSendGiftTo(owner.mCurrentUser.getUid())) {
                            owner.refreshDelayed();
                        }
                    }
                }
            }
        } else if (actionType == 5) {
            if (owner.mCurrentUser != null) {
                //设为管理
                RemoteApi.getInstance().setRoomManager(owner.mCurrentUser, roomId, new ManagerToggleCallback(this));
            }
        } else if (actionType == 6) {//踢出房间
            if (owner.mCurrentUser != null) {
                owner.showKickDialog(activity, owner.mCurrentUser, roomId);
            }
        } else if (actionType == 7) {
            if (owner.mCurrentUser != null) {
                //禁言
                if (owner.mCurrentUser.getIsBanSpeak() == 1) {
                    // A banned user (isBanSpeak 1) is sent mode 2 to lift the ban, and anyone else
                    // mode 1 to impose it; the label changes only after a 200 reply.
                    RemoteApi.getInstance().manageRoomUser("https://api.liveshow.example/userright/banspeak", 2, owner.mCurrentUser, roomId, new BanSpeakOffCallback(this));
                } else {
                    RemoteApi.getInstance().manageRoomUser("https://api.liveshow.example/userright/banspeak", 1, owner.mCurrentUser, roomId, new BanSpeakOnCallback(this));
                }
            }
        } else if (actionType == 8) {
            // host may be null here, as in action 4.
            if (host != null) {
                host.closeChatView();
            }
        }
    }
}
