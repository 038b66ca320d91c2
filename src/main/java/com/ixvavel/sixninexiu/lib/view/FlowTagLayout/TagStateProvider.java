package com.ixvavel.sixninexiu.lib.view.FlowTagLayout;

/**
 * An adapter of a {@link FlowTagLayout} that marks some tags as checked (shown selected).
 */
public interface TagStateProvider {
    boolean isChecked(int position);
}
