/*
 * Runs after the local C2C messages with the chat partner have been deleted: on success it also
 * removes that conversation for the fragment's uid, broadcasts a friend-list refresh and closes
 * the host activity if it is still attached.
 */
package com.ixvavel.sixninexiu.fragment.chat;

import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

class DeleteConversationCallback implements TIMCallBack {

    final FriendActionHandler handler;

    DeleteConversationCallback(FriendActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onSuccess() {
        TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, handler.fragment.uid);
        BroadcastManager.getInstance().sendBroadcast("action_im_refresh_friends");
        if (handler.fragment.getActivity() != null) {
            handler.fragment.getActivity().finish();
        }
    }
}
