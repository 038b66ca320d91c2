/*
 * Dialog callback that on confirm starts blacklist removal with the listener's position and its
 * adapter's list and handler; cancel does nothing.
 */
package com.ixvavel.sixninexiu.adapter;

import com.ixvavel.sixninexiu.common.util.CommonUtils;

class RemoveConfirmCallback implements CommonUtils.ConfirmCallback {
     final RemoveClickListener listener;
     RemoveConfirmCallback(RemoveClickListener listener){
              this.listener  = listener;
    }
    @Override
    public void confirm(String result) {
        BlackListAdapter.removeFromBlacklist(listener.position,listener.adapter.blackItems,listener.adapter.handler);
    }

    @Override
    public void cancle() {

    }
}
