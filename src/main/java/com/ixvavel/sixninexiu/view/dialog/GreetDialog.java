/*
 * Builds, in code, a fixed notice saying the given user's avatar passed real-person verification,
 * with one button that closes it. The nickname is the only field read from the bean.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.bean.PersonalInfoBean;

/**
 * Opened from the verified mark beside a user's avatar: says that this user's avatar is a
 * verified real photo.
 */
public class GreetDialog extends Dialog {

    public GreetDialog(Context context, PersonalInfoBean info) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(12 * density);
        root.setBackground(bg);
        TextView title = new TextView(context);
        title.setText("头像认证");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        TextView message = new TextView(context);
        // A null bean or an empty nickname falls back to a generic "this user" wording, so the
        // dialog also works without profile data.
        String name = info == null || TextUtils.isEmpty(info.getNickname()) ? "该用户" : info.getNickname();
        message.setText(name + "的头像已通过真人认证");
        // Half the outer padding above and below separates the message from the title and the
        // button.
        message.setPadding(0, pad / 2, 0, pad / 2);
        message.setGravity(Gravity.CENTER);
        root.addView(message);
        TextView ok = new TextView(context);
        ok.setText("知道了");
        ok.setTextColor(Color.parseColor("#FF5A8C"));
        ok.setGravity(Gravity.CENTER);
        ok.setOnClickListener(v -> dismiss());
        root.addView(ok);
        setContentView(root);
        // Clearing the window background keeps the 12 dp rounded corners of the white panel
        // visible.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Only constructs the dialog; the caller decides when to show it.
     */
    public static GreetDialog create(Context context, PersonalInfoBean info) {
        return new GreetDialog(context, info);
    }
}
