/*
 * Receives taps on a FlowTagLayout's tags, with the tag's adapter position.
 */
package com.ixvavel.sixninexiu.lib.view.FlowTagLayout;

import android.view.View;

public interface FlowTagClickListener {
    void onTagClick(FlowTagLayout parent, View view, int position);
}
