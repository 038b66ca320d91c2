/*
 * Confirm callback for the quit dialog: on click type 2 it asks the owning fragment to leave the
 * anchor's true-love group.
 */
package com.ixvavel.sixninexiu.fragment;

import com.ixvavel.sixninexiu.view.dialog.BaseDialog;

class QuitConfirmListener implements BaseDialog.OnDialogClickListener {
    final QuitListener listener;
    QuitConfirmListener(QuitListener listener) {
        this.listener = listener;
    }
    @Override
    public void onClickType(int i) {
        if (i == 2) {
            // 确认
            listener.fragment.quitTrueLove(listener.anchor.getRid());
        }
    }
}
