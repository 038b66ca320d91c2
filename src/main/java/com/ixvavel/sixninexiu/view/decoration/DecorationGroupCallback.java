package com.ixvavel.sixninexiu.view.decoration;

/**
 * Holds the group callbacks of GroupDecoration under the names some lists use.
 */
public final class DecorationGroupCallback {
    private DecorationGroupCallback() {
    }

    /** The same as listener.GroupInfoProvider. */
    public interface GroupInfoProvider extends com.ixvavel.sixninexiu.view.decoration.listener.GroupInfoProvider {
    }
}
