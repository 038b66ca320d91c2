package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixvavel.sixninexiu.bean.RoomInfo;

/**
 * The panel of a PK with a punishment (state 1003): the two-anchor panel of PkTenHandler, and the
 * receiver of the punishment the anchor picks in PkResultHelper's select dialog.
 */
public class PunishCallback extends PkTenHandler {

    /** A user of the PK contribution list was tapped. */
    public interface UserClickListener {
        /**
         * The uid of the tapped user.
         */
        void onUserClick(String uid);
    }

    private final Activity activity;

    public PunishCallback(Activity activity, View pkView, Fragment fragment, RoomInfo roomInfo, View pkSideView,
                          PkResultHelper resultHelper) {
        super(activity, pkView, fragment, roomInfo, pkSideView, resultHelper);
        this.activity = activity;
    }

    /** The anchor picked a punishment: the select dialog closes and the choice is shown. */
    public void onPunishSelected(String punishment, AlertDialog dialog) {
        // The dialog may be null or already closed. Only a showing one is dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // A null punishment, or an activity that was not given, shows no toast.
        if (activity != null && punishment != null) {
            ToastUtils.showToast(activity, "已选择惩罚：" + punishment);
        }
    }
}
