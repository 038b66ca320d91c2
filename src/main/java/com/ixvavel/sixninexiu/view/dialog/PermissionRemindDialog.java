/*
 * Rationale dialog for the PermissionX library, which reads the permission list and the positive
 * and negative button views from the overrides at the end. create() shows the dialog at once; the
 * first show runs onCreate synchronously, so the views are bound before any chained setter runs.
 * The setters return this so calls can be chained. mOnKeyDown decides whether the back key closes
 * the dialog.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;
import com.permissionx.guolindev.dialog.RationaleDialog;

import java.util.List;

public class PermissionRemindDialog extends RationaleDialog implements View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvCancel;
    private TextView mTvConfirm;

    private Context mContext;
    private float mDialogWith = 0.75f;
    /**
     * True by default, meaning back press closes the dialog. Two of the setters below turn it off.
     */
    private boolean mOnKeyDown = true;

    private List<String> permissions;

    private PermissionRemindDialog(@NonNull Context context, List<String> permissions) {
        super(context);
        this.mContext = context;
        this.permissions = permissions;
    }

    /**
     * Shows the dialog before returning. Setters called on the result therefore see the bound
     * TextViews rather than null.
     */
    public static PermissionRemindDialog create(Context context, List<String> permissions) {
        PermissionRemindDialog dialog = new PermissionRemindDialog(context, permissions);
        dialog.show();
        return dialog;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_currency);
        Window window = getWindow();
        if (window != null) {
            // A color value of 0 gives a fully transparent window background, leaving only the
            // layout's own shapes visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
            DisplayMetrics dm = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is 75% of the display width, so a 1080-pixel-wide screen gives 810. The
            // background behind is dimmed by 0.6.
            params.width = (int) (dm.widthPixels * 0.75f);
            params.alpha = 1.0f;
            params.dimAmount = 0.6f;
            window.setAttributes(params);
        }
        initView();
    }

    /**
     * Blocks only outside-touch dismissal; back press still closes the dialog.
     */
    public PermissionRemindDialog setOnBgDismiss() {
        setCanceledOnTouchOutside(false);
        return this;
    }

    /**
     * Blocks both back press and outside-touch dismissal, leaving the two buttons as the only way
     * out.
     */
    public PermissionRemindDialog setOnDismiss() {
        mOnKeyDown = false;
        setCanceledOnTouchOutside(false);
        return this;
    }

    /**
     * Blocks only back press; outside touches still dismiss.
     */
    public PermissionRemindDialog setOnKeyDownDismiss() {
        mOnKeyDown = false;
        return this;
    }

    @Override
    public void onBackPressed() {
        if (mOnKeyDown) {
            super.onBackPressed();
        }
    }

    /**
     * Sets both button labels. A null or empty string clears the label rather than leaving the
     * layout text.
     */
    public PermissionRemindDialog setText(String cancel, String confiem) {
        setText(mTvCancel, cancel);
        setText(mTvConfirm, confiem);
        return this;
    }

    /**
     * Applies fixed drawables: red for cancel and white for confirm.
     */
    public PermissionRemindDialog setTextBgColor() {
        setTextBackground(mTvCancel, R.drawable.red_bt_03);
        setTextBackground(mTvConfirm, R.drawable.white_bt_01);
        return this;
    }

    /**
     * Arguments are color resource ids, resolved through the context, not ARGB values.
     */
    public PermissionRemindDialog setTextColor(int cancel, int confirm) {
        setTextColor(mTvCancel, cancel);
        setTextColor(mTvConfirm, confirm);
        return this;
    }

    /**
     * Arguments go to Color.parseColor, which throws IllegalArgumentException for an unrecognized
     * string such as "red1".
     */
    public PermissionRemindDialog setTextColor(String cancel, String confirm) {
        setTextColor(mTvCancel, cancel);
        setTextColor(mTvConfirm, confirm);
        return this;
    }

    public PermissionRemindDialog setTitleColor(int color) {
        setTextColor(mTvTitle, color);
        return this;
    }

    public PermissionRemindDialog setTitleColor(String color) {
        setTextColor(mTvTitle, color);
        return this;
    }

    public PermissionRemindDialog setTitleText(String title) {
        setText(mTvTitle, title);
        return this;
    }

    public PermissionRemindDialog setCancelText(String cancel) {
        setText(mTvCancel, cancel);
        return this;
    }

    public PermissionRemindDialog setCurrencyText(String content) {
        setText(mTvConfirm, content);
        return this;
    }


    private void initView() {
        this.mTvTitle = this.findViewById(R.id.tv_title);
        this.mTvCancel = this.findViewById(R.id.tv_cancel);
        this.mTvConfirm = this.findViewById(R.id.tv_confirm);
    }

    /**
     * A null view is skipped silently, which happens if a setter runs before onCreate binds the
     * views.
     */
    private void setText(TextView tv, String text) {
        if (tv == null) {
            return;
        }
        tv.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    private void setTextColor(TextView tv, String color) {
        if (mContext != null && tv != null) {
            tv.setTextColor(Color.parseColor(color));
        }
    }

    private void setTextColor(TextView tv, int color) {
        if (mContext != null && tv != null) {
            tv.setTextColor(ContextCompat.getColor(mContext, color));
        }
    }

    private void setTextBackground(TextView tv, int drawableId) {
        if (mContext != null && tv != null) {
            tv.setBackground(ContextCompat.getDrawable(mContext, drawableId));
        }
    }

    @Override
    @NonNull
    public List<String> getPermissionsToRequest() {
        // Returns the list given to create(), which PermissionX requests when the positive button
        // is tapped.
        return permissions;
    }

    @Override
    @NonNull
    public View getPositiveButton() {
        // PermissionX attaches its own click handling to this view and to the negative one, so
        // this class's onClick is not involved.
        return mTvConfirm;
    }

    @Override
    @Nullable
    public View getNegativeButton() {
        return mTvCancel;
    }

    @Override
    public void onClick(View v) {
    }
}
