package com.ixvavel.sixninexiu.view.dialog;

/**
 * Told which button of a dialog was tapped; the type codes are each dialog's own.
 */
public interface OnDialogClickListener {
    /**
     * type is each dialog's own code, e.g. 1 cancel and 2 confirm in PersonalLabelDialog.
     */
    void onClickType(int type);
}
