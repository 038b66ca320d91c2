/*
 * Built in createPopup, which runs the subclass hooks in a set order: configure must set the
 * layout id and options, then the layout is inflated into a focusable wrap-content PopupWindow,
 * then bindViews, bindListeners and refreshTextColors run on it. The self-typed parameter T lets
 * the setters chain while returning the subclass type. show and dismiss do nothing until
 * createPopup has run.
 */
package com.ixvavel.sixninexiu.view.contenttalent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A small popup shown under an anchor view. A subclass names its layout and options in
 * configure(), finds its views in bindViews() and sets its listeners in bindListeners(); the
 * choices it offers go to the OptionClickListener as type codes.
 */
public abstract class BasePopup<T extends BasePopup<T>> {

    public interface OptionClickListener {
        void onClickType(int type);
    }

    /**
     * Protected so subclasses can report the chosen type codes.
     */
    protected OptionClickListener optionClickListener;
    private PopupWindow popupWindow;
    private View contentView;
    private View anchorView;
    private int layoutId;
    private boolean dismissOnOutsideTouch;

    protected abstract void configure();

    protected abstract void bindViews(View view, T popup);

    protected void bindListeners() {
    }

    /** Shows the current choice; called once the views are bound. */
    protected void refreshTextColors() {
    }

    @SuppressWarnings("unchecked")
    private T self() {
        // The unchecked cast holds as long as each subclass passes its own type as T.
        return (T) this;
    }

    protected void createPopup(Context context) {
        // Must run first, because the layout id and outside-touch flag are read on the next lines.
        configure();
        contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(dismissOnOutsideTouch);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bindViews(contentView, self());
        bindListeners();
        refreshTextColors();
    }

    protected T setContentView(int layoutId) {
        this.layoutId = layoutId;
        return self();
    }

    protected T setDismissOnOutsideTouch(boolean dismiss) {
        this.dismissOnOutsideTouch = dismiss;
        return self();
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findView(int id) {
        // Valid only after createPopup has inflated the content; before that contentView is null.
        return (V) contentView.findViewById(id);
    }

    public T setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return self();
    }

    public T setOnOptionClickListener(OptionClickListener listener) {
        this.optionClickListener = listener;
        return self();
    }

    public void show() {
        // Does nothing before createPopup or without an anchor, and never shows a popup that is
        // already showing.
        if (popupWindow != null && anchorView != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchorView);
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
