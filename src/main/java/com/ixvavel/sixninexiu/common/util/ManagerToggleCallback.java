/*
 * Handles the server reply to the manager toggle by flipping the current user's manager level and
 * the dialog's button label once the server returns 200.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;

class ManagerToggleCallback implements ResultCallbacks.IntCallbackAlt {

    final PersonalDialogCallback callback;

    ManagerToggleCallback(PersonalDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void getData(int result) {
        if (result != 200) {
            return;
        }

        // Any level other than 0 counts as manager and is reset to 0; for example, level 0 gives
        // level 1, so the user is set to 1 and the label becomes 取消管理.
        int level = callback.owner.mCurrentUser.getManagerLevel() == 0 ? 1 : 2;
        if (level == 1) {
            callback.owner.mCurrentUser.setManagerLevel(1);
            callback.dialog.mTvManage.setText("取消管理");
        } else {
            callback.owner.mCurrentUser.setManagerLevel(0);
            callback.dialog.mTvManage.setText("设为管理");
        }
    }
}
