/*
 * On a successful IM message query, removes the entry at `position` from the returned messages and
 * from the owner's `notifications`, then has the owner rebuild its list; errors are ignored.
 */
package com.ixvavel.sixninexiu.fragment;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

class DeleteRemindCallback implements TIMValueCallBack<List<TIMMessage>> {

    final MessageRemindFragment owner;
    final Integer position;

    DeleteRemindCallback(MessageRemindFragment owner, Integer position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onError(int code, String desc) {
    }

    @Override
    public void onSuccess(List<TIMMessage> response) {
        // Each list is bounds-checked on its own, so a position past the end of either list skips
        // that removal instead of throwing.
        if(response.size() > this.position) {
            TIMMessage msg = response.get(this.position);
            msg.remove();
        }
        if(this.owner.notifications.size() > this.position) {
            // intValue() selects List.remove(int index); passing the Integer would call
            // remove(Object) and look for an equal element instead.
            owner.notifications.remove(this.position.intValue());
        }
        owner.setupList();
    }
}
