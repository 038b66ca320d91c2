package com.ixvavel.sixninexiu.lib.commonpulltorefresh;

import android.view.View;

/**
 * Decides whether the content may be pulled down, and is told when a refresh begins.
 */
public interface PtrHandler {
    /**
     * Return true to let the frame start a pull with this content and header.
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
