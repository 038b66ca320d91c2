package com.ixvavel.sixninexiu.lib.view.sticklistheaders;

public interface StickyListHeadersAdapter extends android.widget.ListAdapter {
}
