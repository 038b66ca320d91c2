/*
 * Reacts to a row's toggle in GuardAdapter2 using the adapter, holder and item captured at bind
 * time. Turning the toggle on posts the status at once. Turning it off first asks for confirmation
 * and hands the answer to GuardToggleConfirmListener.
 */
package com.ixvavel.sixninexiu.adapter;

import com.ixvavel.sixninexiu.bean.GuardItem;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.view.MyToggleButton;

class GuardToggleListener
    implements MyToggleButton.OnToggleStateChangeListener
{

    @Override
    public void onToggleStateChanged(boolean flag)
    {
        if (flag)
        {
            adapter.setGuardCarStatus(holder.giftToggle.getStatus(), item, holder.giftToggle);
        } else
        {
            CommonUtils.showSimpleConfirmDialog(
                    adapter.context,
                    "是否关闭专属进场特效",
                    1,
                    new GuardToggleConfirmListener(this));
        }
    }

    /**
     * These fields are package-private so that GuardToggleConfirmListener can reach the adapter,
     * holder and item.
     */
    final GuardAdapter2 adapter;
    final com.ixvavel.sixninexiu.adapter.GuardAdapter2.GuardViewHolder holder;
    final GuardItem item;

    GuardToggleListener(GuardAdapter2 guardadapter, com.ixvavel.sixninexiu.adapter.GuardAdapter2.GuardViewHolder guardviewholder, GuardItem guardItem)
    {
        adapter = guardadapter;
        holder = guardviewholder;
        item = guardItem;
    }
}
