/*
 * Opens a private chat with the user shown in the personal dialog; the chat action posts it 600 ms
 * after hiding the audience panel. For anchor or mic entries (anchorOrUser 4 or 6) it builds a
 * UserBase from the captured room info, and otherwise it uses the manager's current user. In room
 * type 0 the target is added to the host's chat list and recent contacts; in other room types it
 * becomes the host's chat target and sets the chat title. Each run with a non-null host ends with
 * the footer-hiding broadcast.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;

class DelayedActionRunnable implements Runnable {

    final PersonalDialogCallback callback;

    DelayedActionRunnable(PersonalDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Without a host there is nowhere to open the chat, so even the closing broadcast is
        // skipped.
        if (callback.host == null) {
            return;
        }

        if (callback.anchorOrUser == 4 || callback.anchorOrUser == 6) {
            if (null != callback.roomInfo) {
                // Room type 0 keeps a chat list: the user is inserted, recorded as recent and the
                // list refreshed before the title is set.
                if (callback.roomType == 0) {
                    UserBase userBean;
                    // In room type 8, the guest room, the mic user's uid and nickname are used,
                    // as in the else branch below.
                    if (callback.roomInfo.getRoomType() == 8) {
                        userBean = new UserBase(Long.valueOf(callback.roomInfo.getVoiceMicInfo().getMicUid()), callback.roomInfo.getVoiceMicInfo().getMicNickname());
                        userBean.setNickname(callback.roomInfo.getVoiceMicInfo().getMicNickname());
                    } else {
                        userBean = new UserBase(Long.valueOf(callback.roomInfo.getArtistuid()), callback.roomInfo.getNickname());
                    }
                    // Head image and wealth level come from the room info in both cases, even when
                    // the mic user's identity was used above.
                    userBean.setHeadimage120(callback.roomInfo.getHeadimage());
                    userBean.setWealthlevel(CommonUtils.getWealthLevel(Long.valueOf(callback.roomInfo.getWealth())));
                    userBean.setUnRead(0);
                    userBean.setOs(0);
                    // anchorInfo is checked for null, as in the non-zero room type branch.
                    if (null != callback.anchorInfo) {
                        userBean.setDan(callback.anchorInfo.getDan());
                        userBean.setGrade(callback.anchorInfo.getGrade());
                    }
                    callback.host.addChatUser(userBean);
                    callback.host.getChatPermission().recordRecentUser(userBean);
                    callback.host.refreshChatList();
                    //嘉宾房
                    if (callback.roomInfo.getRoomType() == 8) {
                        callback.host.setChatTitle(callback.roomInfo.getVoiceMicInfo().getMicNickname());
                    } else {
                        callback.host.setChatTitle(callback.roomInfo.getNickname());
                    }
                } else {
                    //嘉宾房
                    UserBase userBean;
                    if (callback.roomInfo.getRoomType() == 8) {
                        userBean = new UserBase(Long.valueOf(callback.roomInfo.getVoiceMicInfo().getMicUid()), callback.roomInfo.getVoiceMicInfo().getMicNickname());
                    } else {
                        userBean = new UserBase(Long.valueOf(callback.roomInfo.getArtistuid()), callback.roomInfo.getNickname());
                    }
                    // In other room types the host switches straight to this user as chat target;
                    // the anchor fields below are filled only when anchorInfo was captured, with
                    // identity "2" and manager level 2 fixed.
                    userBean.setOs(0);
                    if (null != callback.anchorInfo) {
                        userBean.setDan(callback.anchorInfo.getDan());
                        userBean.setGrade(callback.anchorInfo.getGrade());
                        userBean.setIdentity("2");
                        userBean.setManagerLevel(2);
                        userBean.setStar(0);
                        userBean.setWealth(userBean.getWealth());
                        userBean.setTaskBadge(callback.anchorInfo.getTaskBadge());
                        userBean.setAccountid(callback.anchorInfo.getAccountid());
                        userBean.setSrcLoveLevel(0);
                        userBean.setSrcLoveTitle("");
                        userBean.setCredit(callback.anchorInfo.getCredit() + "");
                    }
                    callback.host.setChatTarget(userBean);
                    if (callback.roomInfo.getRoomType() == 8) {
                        callback.host.setChatTitle(callback.roomInfo.getVoiceMicInfo().getMicNickname());
                    } else {
                        callback.host.setChatTitle(callback.roomInfo.getNickname());
                    }
                }
            } else if (callback.owner.mCurrentUser != null) {
                callback.owner.mCurrentUser.setUnRead(0);
                callback.host.addChatUser(callback.owner.mCurrentUser);
                callback.host.getChatPermission().recordRecentUser(callback.owner.mCurrentUser);
                callback.host.refreshChatList();
            }
        } else if (null != callback.owner.mCurrentUser) {
            // For plain users, room type 0 updates recent contacts, and any other room type sets
            // the chat target and uses the nickname as title.
            if (callback.roomType == 0) {
                //更新插入最近联系人
                callback.owner.mCurrentUser.setUnRead(0);
                callback.host.addChatUser(callback.owner.mCurrentUser);
                callback.host.getChatPermission().recordRecentUser(callback.owner.mCurrentUser);
                callback.host.refreshChatList();
            } else {
                callback.host.setChatTarget(callback.owner.mCurrentUser);
                callback.host.setChatTitle(callback.owner.mCurrentUser.getNickname());
            }
        }

        // Sent whenever the host is non-null, even if no branch above found a user to chat with.
        BroadcastManager.getInstance().sendBroadcast("action_hide_footer_and_show_clickbg", 1048581, null);
    }
}
