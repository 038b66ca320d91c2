/*
 * Shows the dialog_firstpermission layout as a dialog that reports agree or disagree to a
 * listener. It returns false from both setOnKeyDown and setOnBackgroundDismiss and uses 0.8 for
 * setDialogWith. The click handlers only forward the choice and never call dismiss().
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.R;

public class PermissionFirstDialog extends BaseDialog {
    private TextView tv_argee;
    private ImageView tv_disargee;
    /**
     * Typed with PermissionSecondDialog's listener interface, which is what setClickListener
     * accepts.
     */
    private PermissionSecondDialog.OnPermissionDialogClickListener clickListener;
    public interface OnPermissionDialogClickListener {
        void permissionDialogClick(boolean isAgree);
    }
    public void setClickListener(PermissionSecondDialog.OnPermissionDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }
    /**
     * Constructs the dialog without showing it.
     */
    public static PermissionFirstDialog create(Context context) {
        PermissionFirstDialog currencyDialog = new PermissionFirstDialog(context);
        return currencyDialog;
    }


    public PermissionFirstDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected boolean setOnKeyDown() {
        return false;
    }

    @Override
    protected boolean setOnBackgroundDismiss() {
        return false;
    }

    @Override
    protected float setDialogWith() {
        return 0.8f;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_firstpermission;
    }

    /**
     * Assigns the two clickable views; initEvents dereferences them, so it needs this to have run
     * first.
     */
    @Override
    protected void initView() {
        tv_argee = findViewById(R.id.firstpermission_tv_onestart);
        tv_disargee = findViewById(R.id.firstpermission_iv_close);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Sends true for the agree text and false for the close image; with no listener set, taps
        // do nothing.
        tv_argee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener!=null){
                    clickListener.permissionDialogClick(true);
                }
            }
        });
        tv_disargee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener!=null){
                    clickListener.permissionDialogClick(false);
                }
            }
        });
    }
}
