/*
 * Lists anchors under a single advertisement banner row. Position 0 is always the banner, so
 * getItemViewType, getLayoutId and createViewHolder choose the banner layout and holder there, and
 * every anchor row is shifted down by one. setAdvertises only stores the list and does not refresh
 * the adapter itself.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.AdBannerViewHolder;
import com.ixvavel.sixninexiu.adapter2.AnchorItemHolder;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AnchorInfo;

import java.util.List;

public class DiscoveryEmergingAdapter extends BaseListAdapter<AnchorInfo> {

    private final int TYPE_AD = 1;//广告

    private final int TYPE_ITEM = 2;//item类型


    private List<AdvertiseInfo> advertises;

    @Override
    public ClickViewHolder createViewHolder(View view, int viewType) {
        if(viewType == TYPE_AD){
            return new AdBannerViewHolder(view);
        }else{
            return new AnchorItemHolder(view);
        }
    }

    public void setAdvertises(List<AdvertiseInfo> advertises) {
        this.advertises = advertises;
    }

    /**
     * Counts the banner row plus the anchors. No data gives 0 and adverts alone give 1. Any anchor
     * list gives size + 1 even when advertises is null, in which case the banner binds a null
     * list.
     */
    @Override
    public int getItemCount() {
        if(advertises == null && dataList == null){
            return 0;
        }else if(advertises != null && dataList == null){
            return 1;
        }else{
            return dataList.size()+1;
        }
    }

    @Override
    public void bindHolder(ClickViewHolder holder, int position) {
        // Anchor rows pass position - 1, so list position 1 binds anchor index 0.
        if(holder instanceof AdBannerViewHolder){
            ((AdBannerViewHolder)holder).bindBanner(advertises);
        }else if(holder instanceof AnchorItemHolder){
            ((AnchorItemHolder) holder).bind(dataList,position-1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_AD : TYPE_ITEM;
    }

    @Override
    protected int getLayoutId(int viewType) {
        if(viewType == TYPE_AD){
            return R.layout.item_for_discovery_emerging_ad;
        }else{
            return R.layout.item_for_discovery_emerging_item;
        }
    }
}
