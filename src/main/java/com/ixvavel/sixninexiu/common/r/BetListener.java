/*
 * Callback reporting a click with an integer position and the clicked view.
 */
package com.ixvavel.sixninexiu.common.r;

import android.view.View;

public interface BetListener {
    void onItemClick(int numberPos, View itemView);
}
