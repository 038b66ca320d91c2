/*
 * Help popup built on BasePopup that shows the popwindow_dress_help layout and closes when the
 * user touches outside it. It binds no views or listeners of its own. The private constructor
 * records the context and calls createPopup.
 */
package com.ixvavel.sixninexiu.view.contenttalent;

import android.content.Context;
import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

public class DressHelpPopup extends BasePopup<DressHelpPopup> implements View.OnClickListener {
    private Context context;

    /**
     * This is the only way to get an instance from outside, since the constructor is private.
     */
    public static com.ixvavel.sixninexiu.view.contenttalent.DressHelpPopup create(Context context) {
        return new com.ixvavel.sixninexiu.view.contenttalent.DressHelpPopup(context);
    }

    @Override
    protected void configure() {
        this.setContentView(R.layout.popwindow_dress_help);
        this.setDismissOnOutsideTouch(true);
    }

    @Override
    protected void bindViews(View view, com.ixvavel.sixninexiu.view.contenttalent.DressHelpPopup popup) {
    }


    @Override
    protected void bindListeners() {
        super.bindListeners();
    }

    @Override
    public void onClick(View view) {
        if (!CommonUtils.isShortInterval()) {
            switch (view.getId()) {}
        }
    }

    private DressHelpPopup(Context context) {
        this.context = context;
        this.createPopup(context);
    }
}
