/*
 * Handles the server reply to lifting a chat ban: on status 200 it marks the dialog's current user
 * as allowed to speak and relabels the button to 禁言, so the next tap bans again.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;

class BanSpeakOffCallback implements ResultCallbacks.IntCallbackAlt {

    final PersonalDialogCallback callback;

    BanSpeakOffCallback(PersonalDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void getData(int result) {
        // Any other status leaves both the user flag and the label unchanged.
        if (result != 200) {
            return;
        }

        callback.owner.mCurrentUser.setIsBanSpeak(0);
        callback.dialog.mTvForbidden.setText("禁言");
    }
}
