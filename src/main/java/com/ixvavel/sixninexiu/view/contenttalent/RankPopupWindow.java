/*
 * Rank period dropdown built directly on PopupWindow. createPopup inflates rank_fg_pagelist once,
 * and initViews binds the rows and sets this class as their click handler. showNearView picks the
 * visible rows from mode, measures the content, places it below the anchor, and dims the activity
 * window to alpha 0.8. Any dismissal restores alpha 1.0 through the dismiss listener. A row click
 * dismisses the popup and then reports a type and title to the listener; the week sub-tabs reuse
 * types 0 and 1, so only the title separates them from the day and week tabs.
 */
package com.ixvavel.sixninexiu.view.contenttalent;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixvavel.sixninexiu.R;

public class RankPopupWindow implements View.OnClickListener {
    private PopupWindow popupWindow;
    private Context context;

    private LinearLayout dayLayout;
    private View dayLine;
    private LinearLayout weekLayout;
    private View weekLine;
    private LinearLayout monthLayout;
    private View monthLine;
    private LinearLayout sumupLayout;

    /**
     * Sub-tabs shown only in week mode; lastWeekLine is the divider toggled with the last-week
     * row.
     */
    private LinearLayout thisWeekLayout;
    private View lastWeekLine;
    private LinearLayout lastWeekLayout;

    private OnRankChangeListener listener;

    /**
     * Not initialised, so it holds 0. These statics are non-final, so reassigning one would change
     * mode handling for every instance.
     */
    private static int TAB_DAILY;
    private static int TAB_WEEKLY = 1;
    /**
     * updateTabVisibility compares mode only with these two values; any other mode, including 0
     * and 1, shows the full tab set.
     */
    private static int TAB_WEEK_SUBTABS = 2;
    private static int TAB_MONTH_SUBTABS = 3;

    private void setClickListeners() {
        dayLayout.setOnClickListener(this);
        weekLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        sumupLayout.setOnClickListener(this);
        thisWeekLayout.setOnClickListener(this);
        this.lastWeekLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Every case dismisses first and then notifies the listener if one is set; an id that is
        // not listed does nothing.
        switch (view.getId()) {
            case R.id.ll_day:
                dismiss();
                if (this.listener != null) {
                    this.listener.onTabSelected(0, "日榜");
                }
                break;
            case R.id.ll_month:
                dismiss();
                if (this.listener != null) {
                    this.listener.onTabSelected(2, "月榜");
                }
                break;
            case R.id.rank_sumup:
                dismiss();
                if (this.listener != null) {
                    this.listener.onTabSelected(3, "总榜");
                }
                break;
            case R.id.rank_week:
                dismiss();
                if (this.listener != null) {
                    this.listener.onTabSelected(1, "周榜");
                }
                break;
            // The week sub-tabs send 0 and 1, the same types as the day and week tabs, so the
            // listener needs the title to tell them apart.
            case R.id.rank_week1:
                dismiss();
                if (this.listener != null) {
                    this.listener.onTabSelected(0, "本周");
                }
                break;
            case R.id.rank_week2:
                dismiss();
                if (this.listener != null) {
                    this.listener.onTabSelected(1, "上周");
                }
                break;
        }

    }

    public void createPopup(Context context) {
        // Repeat calls return early and keep the first context and views.
        if (this.popupWindow != null) {
            return;
        }

        this.context = context;
        View popupView = LayoutInflater.from(context).inflate(R.layout.rank_fg_pagelist, null, false);
        // Views and click handlers are bound before the PopupWindow is created, so they are in
        // place from the first show.
        this.initViews(popupView);
        // -2 is WRAP_CONTENT for both sides; true makes the window focusable.
        this.popupWindow = new PopupWindow(popupView, -2, -2, true);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity on any dismissal, which undoes the 0.8 set by
                // showNearView.
                setBackgroundAlpha(1.0F);
            }
        });
    }

    private void initViews(View view) {
        this.dayLayout = view.findViewById(R.id.ll_day);
        this.dayLine = view.findViewById(R.id.ll_day_v);
        this.weekLayout = view.findViewById(R.id.rank_week);
        this.weekLine = view.findViewById(R.id.rank_week_v);
        this.monthLayout = view.findViewById(R.id.ll_month);
        this.monthLine = view.findViewById(R.id.ll_month_v);
        this.sumupLayout = view.findViewById(R.id.rank_sumup);

        this.thisWeekLayout = view.findViewById(R.id.rank_week1);
        this.lastWeekLine = view.findViewById(R.id.rank_week2_v);
        this.lastWeekLayout = view.findViewById(R.id.rank_week2);

        this.setClickListeners();
    }

    private void updateTabVisibility(int mode) {
        // Mode 2 shows only the this-week and last-week rows. Mode 3 shows month and sum-up with
        // the month divider. Any other value shows day, week, month and sum-up with their dividers
        // and hides the sub-tabs.
        if (mode == TAB_WEEK_SUBTABS) {
            this.dayLayout.setVisibility(View.GONE);
            this.dayLine.setVisibility(View.GONE);
            this.weekLayout.setVisibility(View.GONE);
            this.weekLine.setVisibility(View.GONE);
            this.monthLayout.setVisibility(View.GONE);
            this.monthLine.setVisibility(View.GONE);
            this.sumupLayout.setVisibility(View.GONE);
            this.thisWeekLayout.setVisibility(View.VISIBLE);
            this.lastWeekLayout.setVisibility(View.VISIBLE);
            this.lastWeekLine.setVisibility(View.VISIBLE);
        } else if (mode == TAB_MONTH_SUBTABS) {
            this.dayLayout.setVisibility(View.GONE);
            this.dayLine.setVisibility(View.GONE);
            this.weekLayout.setVisibility(View.GONE);
            this.weekLine.setVisibility(View.GONE);
            this.monthLayout.setVisibility(View.VISIBLE);
            this.monthLine.setVisibility(View.VISIBLE);
            this.sumupLayout.setVisibility(View.VISIBLE);
            this.thisWeekLayout.setVisibility(View.GONE);
            this.lastWeekLayout.setVisibility(View.GONE);
            this.lastWeekLine.setVisibility(View.GONE);
        } else {
            this.dayLayout.setVisibility(View.VISIBLE);
            this.dayLine.setVisibility(View.VISIBLE);
            this.weekLayout.setVisibility(View.VISIBLE);
            this.weekLine.setVisibility(View.VISIBLE);
            this.monthLayout.setVisibility(View.VISIBLE);
            this.monthLine.setVisibility(View.VISIBLE);
            this.sumupLayout.setVisibility(View.VISIBLE);
            this.thisWeekLayout.setVisibility(View.GONE);
            this.lastWeekLayout.setVisibility(View.GONE);
            lastWeekLine.setVisibility(View.GONE);
        }

    }

    public void showNearView(View anchor, int mode) {
        // Visibility is set before measuring, so rows set to GONE are left out of the measured
        // width used for x.
        this.updateTabVisibility(mode);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorX = location[0];
        int anchorY = location[1];
        View contentView = this.popupWindow.getContentView();
        contentView.measure(0, 0);
        int measuredWidth = contentView.getMeasuredWidth();
        int measuredHeight = contentView.getMeasuredHeight();
        // The right edge lands 22dp past the anchor's centre. For example, anchorX 900,
        // measuredWidth 300, anchor width 100 and density 2 give 900 - 300 + 50 + 44 = 694, so the
        // popup spans 694 to 994 with the anchor centre at 950.
        float popupX = (float) (anchorX - measuredWidth + anchor.getWidth() / 2) + (float) this.dipToPx(contentView.getContext(), 22.0F);
        // The top sits 1.5dp below the anchor's bottom; at density 2 that is 1.5 × 2 + 0.5 = 3.5,
        // truncated to 3px.
        float popupY = (float) (anchorY + anchor.getHeight()) + (float) this.dipToPx(contentView.getContext(), 1.5F);
        // With NO_GRAVITY, x and y are offsets from the top-left, the same frame that
        // getLocationOnScreen uses.
        this.popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, (int) popupX, (int) popupY);
        // An alpha below 1 also makes applyWindowAlpha add the dim flag.
        this.setBackgroundAlpha(0.8F);
    }

    private void setBackgroundAlpha(float alpha) {
        // The content view's context must be an Activity, otherwise this cast throws
        // ClassCastException.
        Activity activity = (Activity) this.popupWindow.getContentView().getContext();
        this.applyWindowAlpha(activity, alpha);
    }

    private void applyWindowAlpha(Activity activity, float alpha) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = alpha;
        // flag 2 dims the content behind the window
        if (alpha == 1.0F) {
            activity.getWindow().clearFlags(2);
        } else {
            activity.getWindow().addFlags(2);
        }

        // Alpha takes effect only once the attributes are written back here.
        window.setAttributes(attributes);
    }

    private int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 22dp at density 3 gives 66.5,
        // which becomes 66.
        return (int) (dip * density + 0.5F);
    }

    public void dismiss() {
        // popupWindow is null until createPopup runs, so this needs createPopup first.
        this.popupWindow.dismiss();
    }

    public void setOnRankChangeListener(OnRankChangeListener listener) {
        this.listener = listener;
    }

    public interface OnRankChangeListener {
        /**
         * type is 0 to 3 for the main tabs and 0 or 1 for the week sub-tabs; title is the fixed
         * label string of the clicked row.
         */
        void onTabSelected(int type, String title);
    }
}
