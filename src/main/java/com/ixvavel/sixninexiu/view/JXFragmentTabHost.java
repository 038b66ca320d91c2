package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

/**
 * The tab host of the main screen's five tabs.
 */
public class JXFragmentTabHost extends FragmentTabHost {
    /**
     * As with any FragmentTabHost, setup must run before tabs are added.
     */
    public JXFragmentTabHost(Context context) {
        super(context);
    }

    public JXFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
