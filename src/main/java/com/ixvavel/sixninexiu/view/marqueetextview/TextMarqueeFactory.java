/*
 * Builds each marquee item as a one-line, vertically centred TextView in dark gray; text that is
 * too long is cut with an ellipsis at the end.
 */
package com.ixvavel.sixninexiu.view.marqueetextview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One line of text per notice.
 */
public class TextMarqueeFactory extends MarqueeFactory<TextView, String> {
    public TextMarqueeFactory(Context context) {
        super(context);
    }

    @Override
    protected TextView generateMarqueeItemView(String data) {
        TextView view = new TextView(context);
        view.setText(data);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextColor(Color.parseColor("#333333"));
        return view;
    }
}
