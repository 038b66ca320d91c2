package com.ixvavel.sixninexiu.activity;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test helper: Robolectric's own TabHost shadow keeps tab specs in a list and never puts their
 * indicators into the TabWidget, which the main screen reads back. These empty shadows (robolectric.properties) take their
 * place, so Android's own TabHost code runs, as on a phone.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
