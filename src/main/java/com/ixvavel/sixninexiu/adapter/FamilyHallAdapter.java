/*
 * Builds a list whose row 0 is an advertisement header and whose remaining rows are family items
 * from the base class's dataList. setData stores the ads, family hall info and flag used only by
 * the header holder. The view type picks both the layout and the holder class, so header and item
 * rows never share a recycled view.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.adapter2.FamilyHallHolder;
import com.ixvavel.sixninexiu.adapter2.FamilyItemHolder;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.FamilyHallInfo;

import java.util.List;

public class FamilyHallAdapter extends BaseListAdapter<FamilyHallInfo> {

    private List<AdvertiseInfo> advertises;

    /**
     * Passed unchanged to the header holder's bind.
     */
    private boolean flag;

    private FamilyHallInfo familyHall;

    private final int VIEW_TYPE_AD = 1;
    private final int VIEW_TYPE_ITEM = 2;

    public void setData(List<AdvertiseInfo> advertises, FamilyHallInfo familyHallInfo, boolean flag) {
        this.advertises = advertises;
        this.familyHall = familyHallInfo;
        this.flag = flag;
    }

    @Override
    public int getItemCount() {
        // Counts: both null gives 0, ads without items gives the header alone, otherwise items
        // plus header, e.g. 5 items gives 6; items with null ads still count the header row.
        if (advertises == null && dataList == null) {
            return 0;
        }
        if (advertises != null && dataList == null) {
            return 1;
        }
        return dataList.size() + 1;
    }

    @Override
    public ClickViewHolder createViewHolder(View convertView, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_AD:
                return new FamilyHallHolder(convertView);
            case VIEW_TYPE_ITEM:
            default:
                return new FamilyItemHolder(convertView);
        }
    }

    @Override
    public void bindHolder(ClickViewHolder holder, int position) {
        // The header binds the whole ad set and hall info whatever the position.
        if (holder instanceof FamilyHallHolder) {
            ((FamilyHallHolder) holder).bind(advertises, familyHall, flag);
            return;
        }
        if (holder instanceof FamilyItemHolder) {
            // the first row is the advertisement header
            ((FamilyItemHolder) holder).bind(dataList, position - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_AD;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    protected int getLayoutId(int viewType) {
        if (viewType == VIEW_TYPE_AD) {
            return R.layout.item_for_discovery_family_ad;
        } else {
            return R.layout.item_for_discovery_family_item;
        }
    }
}
