/*
 * Asks the user to enable push notifications in a centered, non-cancelable dialog. Its root, icons
 * and margins are sized from the screen width, which is read once in the constructor. Disagree
 * only dismisses; agree opens the notification settings through NotificationSettingsHelper and
 * then dismisses. initView sizes the views and fills the button fields that initEvents wires, so
 * it must run first.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.pushcore.NotificationSettingsHelper;
import com.ixvavel.sixninexiu.view.ViewUtilsKt;
import com.ixvavel.sixninexiu.view.shape.RoundLinearLayout;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public class PushNotifyDialog extends BaseDialog implements View.OnClickListener {

    private TextView disagreeBtn, agreeBtn;
    private Context mContext;
    private int screenWidth = 0;

    public PushNotifyDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        // Falls back to the application context when null is passed, so the width lookup below has
        // a context to read from.
        if (mContext == null) {
            mContext = NineShowApplication.appContext;
        }
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    // 按屏幕宽度的比例计算边距
    @NotNull
    private Function1<? super LinearLayout, Integer> getSetmargin(int size, double ratio) {
        return (parent) -> (int) (size * ratio);
    }

    @Override
    protected void getWindows(Window window) {
        super.getWindows(window);
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    protected void initDatas() {
        super.initDatas();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        disagreeBtn.setOnClickListener(this);
        agreeBtn.setOnClickListener(this);
        setCancelable(false);
    }

    @Override
    protected void initView() {
        super.initView();
        // The root's width is 75% of the screen, and the second value is that width times 1.07. At
        // 1080 px this gives 810, then 866.
        ViewUtilsKt.setFittedWidth((RelativeLayout) findViewById(R.id.rl_root), () -> (int) (screenWidth * 0.75), (width) -> (int) (width * 1.07));


        // Each icon gets 13.3% of the screen width (143 at 1080 px), and the second value equals
        // that width.
        ViewUtilsKt.setFittedWidth((ImageView) findViewById(R.id.iv_left_icon), () -> (int) (screenWidth * 0.133), (width) -> width * 1);
        ViewUtilsKt.setFittedWidth((ImageView) findViewById(R.id.iv_center_icon), () -> (int) (screenWidth * 0.133), (width) -> width * 1);
        ViewUtilsKt.setFittedWidth((ImageView) findViewById(R.id.iv_right_icon), () -> (int) (screenWidth * 0.133), (width) -> width * 1);

        LinearLayout imageView2 = findViewById(R.id.ly_head);
        // The same header gets two margins, chosen by the arguments 1 and 0, with ratios of 0.0416
        // and 0.336 of the screen width.
        ViewUtilsKt.setMargin(imageView2, 1, getSetmargin(screenWidth, 0.0416));
        ViewUtilsKt.setMargin(imageView2, 0, getSetmargin(screenWidth, 0.336));

        ViewUtilsKt.setMargin((RoundLinearLayout) findViewById(R.id.ly_center), 1, getSetmargin(screenWidth, 0.0416));
        disagreeBtn = findViewById(R.id.dialog_btn_disagree);
        agreeBtn = findViewById(R.id.dialog_btn_agree);

    }

    @Override
    protected float setDialogWith() {
        return 0.75f;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_push_notice_authority;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_btn_disagree:
                dismiss();
                break;
            case R.id.dialog_btn_agree:

                if (mContext != null) {
                    NotificationSettingsHelper.openSettings(mContext);
                }
                dismiss();
                break;
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
