/*
 * Supplies a PermissionX rationale dialog that asks only for READ_PHONE_STATE, using the agree and
 * disagree text views of the dialog_splashpermission layout as its positive and negative buttons.
 * onCreate inflates the layout, sizes the window and then binds the buttons, so the button getters
 * return null until onCreate has run.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.permissionx.guolindev.dialog.RationaleDialog;
import com.tencent.qcloud.tim.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class SplashPermissionDialog extends RationaleDialog {


    private TextView tv_argee;
    private TextView tv_disargee;

    public SplashPermissionDialog(@NonNull Context context) {
        super(context);
    }

    public SplashPermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_splashpermission);

        //去除边距
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics metrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (metrics.widthPixels * 0.75f);
            params.alpha = 1.0f;    //对话框本身的透明度
            params.dimAmount = 0.6f; //屏幕其他区域变暗的程度
            window.setAttributes(params);
        }

        // Must come after setContentView, because findViewById searches the content that was just
        // set.
        initView();
    }

    private void initView() {
        tv_argee = findViewById(R.id.splashpermission_tv_argee);
        tv_disargee = findViewById(R.id.splashpermission_tv_disargee);
    }


    @NonNull
    @Override
    public List<String> getPermissionsToRequest() {
        // Builds a fresh list on each call, holding the one phone-state permission.
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        return permissions;
    }

    @NonNull
    @Override
    public View getPositiveButton() {
        return tv_argee;
    }

    @Nullable
    @Override
    public View getNegativeButton() {
        return tv_disargee;
    }
}
