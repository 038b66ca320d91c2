/*
 * Chat-mode menu with three options whose text colours mark the option matching type, which is
 * fixed at construction. refreshTextColors darkens one option and greys the other two. A click,
 * ignored while CommonUtils.isShortInterval is true, dismisses the popup and then reports a code
 * through the inherited optionClickListener: tv_public sends 1, tv_fly 2 and tv_broad 3.
 */
package com.ixvavel.sixninexiu.view.contenttalent;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

public class LiveChatPopup extends BasePopup<LiveChatPopup> implements View.OnClickListener {

    @Override
    protected void configure() {
        this.setContentView(R.layout.popwindow_mb_live_chat);
        this.setDismissOnOutsideTouch(true);
    }

    @Override
    protected void refreshTextColors() {
        super.refreshTextColors();
        // type 1 darkens tv_fly, type 2 darkens tv_broad, and any other value, such as 0 or 3,
        // darkens tv_public. The click codes instead send 2 for tv_fly and 3 for tv_broad.
        if (this.type == 1) {
            this.publicText.setTextColor(ContextCompat.getColor(this.context, R.color.mb_live_float_tab_default));
            this.flyText.setTextColor(ContextCompat.getColor(this.context, R.color.zodiac_history_black));
            this.broadText.setTextColor(ContextCompat.getColor(this.context, R.color.mb_live_float_tab_default));
        } else if (this.type == 2) {
            this.publicText.setTextColor(ContextCompat.getColor(this.context, R.color.mb_live_float_tab_default));
            this.flyText.setTextColor(ContextCompat.getColor(this.context, R.color.mb_live_float_tab_default));
            this.broadText.setTextColor(ContextCompat.getColor(this.context, R.color.zodiac_history_black));
        } else {
            this.publicText.setTextColor(ContextCompat.getColor(this.context, R.color.zodiac_history_black));
            this.flyText.setTextColor(ContextCompat.getColor(this.context, R.color.mb_live_float_tab_default));
            this.broadText.setTextColor(ContextCompat.getColor(this.context, R.color.mb_live_float_tab_default));
        }

    }

    @Override
    protected void bindViews(View view, LiveChatPopup popup) {
        // bindListeners dereferences these three fields, so they must be set before it runs.
        this.publicText = (TextView) this.findView(R.id.tv_public);
        this.flyText = (TextView) this.findView(R.id.tv_fly);
        this.broadText = (TextView) this.findView(R.id.tv_broad);
    }


    @Override
    protected void bindListeners() {
        super.bindListeners();
        this.publicText.setOnClickListener(this);
        this.flyText.setOnClickListener(this);
        this.broadText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A click that arrives while isShortInterval returns true is dropped.
        if (!CommonUtils.isShortInterval()) {
            switch (view.getId()) {
                case R.id.tv_broad:
                    // The popup is dismissed before the callback, so the handler runs after this
                    // menu has been asked to close; with no listener, the click only dismisses.
                    this.dismiss();
                    if (this.optionClickListener != null) {
                        this.optionClickListener.onClickType(3);
                    }
                    break;
                case R.id.tv_fly:
                    this.dismiss();
                    if (this.optionClickListener != null) {
                        this.optionClickListener.onClickType(2);
                    }
                    break;
                case R.id.tv_public:
                    this.dismiss();
                    if (this.optionClickListener != null) {
                        this.optionClickListener.onClickType(1);
                    }
            }
        }

    }

    /**
     * type and context are assigned before createPopup, so they are already set if that call
     * reaches the overridden hooks.
     */
    private LiveChatPopup(Context context, int type) {
        this.context = context;
        this.type = type;
        this.createPopup(context);
    }

    public static LiveChatPopup create(Context context, int type) {
        return new LiveChatPopup(context, type);
    }

    /**
     * Set only in the constructor; it picks which option refreshTextColors darkens.
     */
    private int type;
    private Context context;
    private TextView publicText;
    private TextView flyText;
    private TextView broadText;
}
