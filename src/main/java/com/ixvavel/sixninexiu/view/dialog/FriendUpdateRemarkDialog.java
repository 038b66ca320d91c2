/*
 * Builds the remark editor entirely in code: a title, a single-line input capped at 12 characters,
 * and a row holding cancel and confirm. Both buttons close the dialog, and the listener is read
 * only when confirm is tapped, so it may be set at any point before then.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Edits the remark (the name shown for a friend): "确定" hands the trimmed text to the listener
 * and closes, "取消" just closes.
 */
public class FriendUpdateRemarkDialog extends Dialog {
    private final EditText input;
    private OnUpdateRemarkListener listener;

    public FriendUpdateRemarkDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are written in dp and turned into pixels with the screen density: 20 dp at density
        // 3 gives 60 px of padding.
        int pad = (int) (20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(12 * density);
        root.setBackground(bg);
        TextView title = new TextView(context);
        title.setText("修改备注");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        input = new EditText(context);
        input.setHint("请输入备注名");
        input.setSingleLine(true);
        // The filter limits both typing and pasting, so the text sent on confirm is never longer
        // than 12 characters, even before trimming.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        root.addView(input);
        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, pad / 2, 0, 0);
        cancel.setOnClickListener(v -> dismiss());
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setTextColor(Color.parseColor("#FF5A8C"));
        confirm.setGravity(Gravity.CENTER);
        confirm.setPadding(0, pad / 2, 0, 0);
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                // An input of only spaces reaches the listener as an empty string, which the
                // listener must handle itself.
                listener.onUpdateRemark(input.getText().toString().trim());
            }
            // Dismisses even when no listener is set.
            dismiss();
        });
        // Zero width with weight 1 splits the row into two equal halves for the buttons.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        if (getWindow() != null) {
            // A transparent window background lets the rounded white panel show instead of the
            // default dialog frame.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public void setOnUpdateRemarkListenter(OnUpdateRemarkListener listener) {
        this.listener = listener;
    }

    public interface OnUpdateRemarkListener {
        void onUpdateRemark(String remark);
    }
}
