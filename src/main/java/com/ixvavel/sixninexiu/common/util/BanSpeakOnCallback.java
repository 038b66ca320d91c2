/*
 * Handles the server reply to imposing a chat ban: on status 200 it marks the dialog's current
 * user as banned and relabels the button to 恢复发言, so the next tap lifts it.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;

class BanSpeakOnCallback implements ResultCallbacks.IntCallbackAlt {

    final PersonalDialogCallback callback;

    BanSpeakOnCallback(PersonalDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void getData(int result) {
        if (result != 200) {
            return;
        }

        callback.owner.mCurrentUser.setIsBanSpeak(1);
        callback.dialog.mTvForbidden.setText("恢复发言");
    }
}
