package com.ixvavel.sixninexiu.view.decoration.listener;

import android.view.View;

/**
 * Names the group of each list position and makes the header view shown for a group.
 */
public interface GroupInfoProvider {
    /**
     * Called per list position; the name returned tells which group the position belongs to.
     */
    String getGroupName(int position);

    View getGroupView(int position);
}
