package com.ixvavel.sixninexiu.lib.view.widget;

public class HorizontalListView extends android.widget.AdapterView<android.widget.ListAdapter> {
}
