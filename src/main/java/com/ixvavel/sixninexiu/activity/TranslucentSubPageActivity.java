package com.ixvavel.sixninexiu.activity;

import com.ixvavel.sixninexiu.R;

/**
 * {@link SubPageActivity} on a translucent window: hosts the fragment named by the
 * "CLASSFRAMENT" extra over the screen below. Its content root is a FrameLayout, to which inline
 * players add their own container.
 */
public class TranslucentSubPageActivity extends BaseActivity {

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_translucent_sub_page);
    }

    @Override
    protected void initViews() {
        // The same rules as SubPageActivity apply: nothing is shown when the extra is missing or
        // the container is already filled.
        SubPageActivity.showFragment(this, R.id.fl_translucent_content);
    }
}
