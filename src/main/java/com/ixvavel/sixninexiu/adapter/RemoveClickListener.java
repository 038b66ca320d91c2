/*
 * Row click handler that opens a confirm dialog; on confirmation RemoveConfirmCallback removes the
 * item at the position this listener captured when the row was bound.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.common.util.CommonUtils;

class RemoveClickListener implements View.OnClickListener {
    final BlackListAdapter adapter;
    final int position;
    RemoveClickListener(BlackListAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        CommonUtils.showConfirmDialogWithFlag(adapter.context, "确定移出黑名单？",  1,false,new RemoveConfirmCallback(this));
    }
}
