/*
 * Three-choice menu for the ten, twenty and thirty rows of popwindow_mb_live_time. A click,
 * ignored while CommonUtils.isShortInterval is true, dismisses the popup and then reports 1, 2 or
 * 3 to the inherited optionClickListener for ten, twenty and thirty. Nothing is reported when no
 * listener is set.
 */
package com.ixvavel.sixninexiu.view.contenttalent;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

public class LiveTimePopup extends BasePopup<LiveTimePopup> implements View.OnClickListener {

    @Override
    protected void configure() {
        this.setContentView(R.layout.popwindow_mb_live_time);
        this.setDismissOnOutsideTouch(true);
    }

    @Override
    protected void bindViews(View view, LiveTimePopup popup) {
        this.tenLayout = (LinearLayout) this.findView(R.id.ll_ten);
        this.twentyLayout = (LinearLayout) this.findView(R.id.ll_twenty);
        this.thirtyLayout = (LinearLayout) this.findView(R.id.ll_thirty);
    }


    @Override
    protected void bindListeners() {
        super.bindListeners();
        this.tenLayout.setOnClickListener(this);
        this.twentyLayout.setOnClickListener(this);
        this.thirtyLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (!CommonUtils.isShortInterval()) {
            // Codes follow the row and not the case order: ll_thirty sends 3 even though it is
            // checked before ll_twenty.
            switch (view.getId()) {
                case R.id.ll_ten:
                    this.dismiss();
                    if (this.optionClickListener != null) {
                        this.optionClickListener.onClickType(1);
                    }
                    break;
                case R.id.ll_thirty:
                    this.dismiss();
                    if (this.optionClickListener != null) {
                        this.optionClickListener.onClickType(3);
                    }
                    break;
                case R.id.ll_twenty:
                    this.dismiss();
                    if (this.optionClickListener != null) {
                        this.optionClickListener.onClickType(2);
                    }
            }
        }

    }

    /**
     * Private, so create is the only way to build one; the context is stored before createPopup
     * runs.
     */
    private LiveTimePopup(Context context) {
        this.context = context;
        this.createPopup(context);
    }

    public static LiveTimePopup create(Context context) {
        return new LiveTimePopup(context);
    }

    private LinearLayout tenLayout;
    private Context context;
    private LinearLayout twentyLayout;
    private LinearLayout thirtyLayout;
}
