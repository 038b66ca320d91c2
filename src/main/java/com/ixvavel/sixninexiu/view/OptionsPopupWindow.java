package com.ixvavel.sixninexiu.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A menu popup holding the given view, shown below an anchor and closed on an outside tap.
 */
public class OptionsPopupWindow extends PopupWindow {

    public OptionsPopupWindow(View contentView) {
        // The popup is focusable, so the back key and outside taps close it. The transparent
        // background leaves only the content view visible.
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void showAt(View anchor) {
        showAsDropDown(anchor);
    }

    public void close() {
        dismiss();
    }
}
