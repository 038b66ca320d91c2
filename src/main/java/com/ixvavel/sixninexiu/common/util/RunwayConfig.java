package com.ixvavel.sixninexiu.common.util;

/**
 * What the live room offers to the views laid over it (the runway, the sofa seats): it can lock
 * its paging while a dialog of theirs is open, and take over a touch they intercept.
 */
public interface RunwayConfig {
    void onInterceptTouch();

    /**
     * True while an overlay's dialog is open; the paging stays locked until false is passed.
     */
    void setFragmentLocked(boolean locked);
}
