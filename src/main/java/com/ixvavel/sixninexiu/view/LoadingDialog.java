package com.ixvavel.sixninexiu.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup holding the given view, shown below an anchor; it closes on an outside tap unless
 * setCancelable(false).
 */
public class LoadingDialog extends PopupWindow {

    public LoadingDialog(View contentView) {
        // The popup is focusable from the start, so it takes the back key.
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public void showAt(View anchor, int xOffset, int yOffset) {
        showAsDropDown(anchor, xOffset, yOffset);
    }

    public void setCancelable(boolean cancelable) {
        // When not focusable, the back key reaches the window below. update() applies the change
        // to a popup already showing.
        setOutsideTouchable(cancelable);
        setFocusable(cancelable);
        update();
    }
}
