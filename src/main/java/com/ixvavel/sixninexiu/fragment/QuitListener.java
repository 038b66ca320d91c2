/*
 * Handles the quit option in an anchor's popup: shows a remind dialog warning that leaving clears
 * the true-love value for good, attaches QuitConfirmListener to it, and closes the popup.
 */
package com.ixvavel.sixninexiu.fragment;

import android.view.View;

import com.ixvavel.sixninexiu.bean.TrueLoveAnchor;
import com.ixvavel.sixninexiu.view.OptionsPopupWindow;
import com.ixvavel.sixninexiu.view.dialog.RemindDialog;

class QuitListener implements View.OnClickListener {
    /**
     * Fields are package-visible because QuitConfirmListener reads fragment and anchor from here.
     */
    final OptionsPopupWindow dialog;
    final TrueLoveAnchor.DataBean.ListBean anchor;
    final TrueLoveFragment fragment;
    QuitListener(TrueLoveFragment fragment, TrueLoveAnchor.DataBean.ListBean anchor, OptionsPopupWindow dialog) {
        this.fragment = fragment;
        this.anchor = anchor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        RemindDialog.create(fragment.getContext())
                .setTitleText("退出真爱团将清空真爱值且无法恢复，您是否确认退出‘" + anchor.getNickname() + "’的真爱团?")
                .setText("取消", "确定")
                .setOnClickCallback(new QuitConfirmListener(this));
        dialog.close();
    }
}
