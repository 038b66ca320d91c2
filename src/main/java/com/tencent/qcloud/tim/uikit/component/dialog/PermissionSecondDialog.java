/*
 * Shows an agree/disagree prompt from the dialog_splashpermission layout as a BaseDialog and
 * passes each tap to one optional listener as true or false. initView binds the two text views and
 * initEvents attaches click handlers to them, so initView must run first or the handlers hit null
 * fields. Neither handler dismisses the dialog, so closing it is left to the listener.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.R;

public class PermissionSecondDialog extends BaseDialog {

    private TextView tv_argee;
    private TextView tv_disargee;

    /**
     * May stay null, in which case taps are ignored.
     */
    private OnPermissionDialogClickListener clickListener;

    public interface OnPermissionDialogClickListener {
        void permissionDialogClick(boolean isClick);
    }

    public PermissionSecondDialog(@NonNull Context context) {
        super(context);
    }

    public static PermissionSecondDialog create(Context context) {
        return new PermissionSecondDialog(context);
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_splashpermission;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tv_argee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read on each tap rather than captured, so setClickListener can set
                // or replace the listener after the dialog is shown.
                if (clickListener != null)
                    clickListener.permissionDialogClick(true);
            }
        });
        tv_disargee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.permissionDialogClick(false);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        tv_argee = (TextView) findViewById(R.id.splashpermission_tv_argee);
        tv_disargee = (TextView) findViewById(R.id.splashpermission_tv_disargee);

    }

    public void setClickListener(OnPermissionDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Answers false to the base class's background-dismiss and key hooks, and asks for a width of
     * 0.8 by the base class's own scale.
     */
    @Override
    protected boolean setOnBackgroundDismiss() {
        return false;
    }

    @Override
    protected boolean setOnKeyDown() {
        return false;
    }

    @Override
    protected float setDialogWith() {
        return (float) 0.8;
    }
}
