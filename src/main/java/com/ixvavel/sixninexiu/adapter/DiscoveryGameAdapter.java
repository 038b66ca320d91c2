/*
 * Feeds game Version entries to a scrolling list, with one advertisement banner row fixed at
 * position 0 ahead of them. getItemViewType marks row 0 as the ad type. getLayoutId and
 * createViewHolder turn that type into the ad layout and an AdBannerViewHolder. bindHolder then
 * gives the banner the whole advertises list, while game rows read dataList shifted back by one.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.adapter2.AdBannerViewHolder;
import com.ixvavel.sixninexiu.adapter2.GameViewHolder;
import com.ixvavel.sixninexiu.game.Version;

import java.util.List;

public class DiscoveryGameAdapter extends BaseListAdapter<Version> {

    @Override
    protected int getLayoutId(int type) {
        // Type 1 equals adViewType, so row 0 gets the ad layout and every other row gets the game
        // item layout.
        return type == 1? R.layout.item_for_discovery_game_ad : R.layout.item_for_discovery_game_item;
    }

    private List<AdvertiseInfo> advertises;

    public void setAdvertises(List<AdvertiseInfo> advertises) {
        this.advertises = advertises;
    }


    private final int adViewType = 1;
    private final int itemViewType = 2;

    public DiscoveryGameAdapter() {
    }

    @Override
    public ClickViewHolder createViewHolder(View view, int viewType) {
        if(viewType == adViewType){
            return new AdBannerViewHolder(view);
        }
        return new GameViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if(advertises == null && dataList == null){
            return 0;
        }

        // Ads with no game list yet still produce the single banner row.
        if(advertises != null && dataList == null){
            return 1;
        }

        // Once dataList exists, the banner row is counted even while advertises is still null, so
        // 10 games give 11 rows.
        return dataList.size() + 1;
    }

    @Override
    public void bindHolder(ClickViewHolder holder, int position) {
        // The banner row takes position 0, so the game row at position 3 reads dataList index 2.
        if(holder instanceof AdBannerViewHolder) {
            ((AdBannerViewHolder)holder).bindBanner(advertises);
        }
        else if(holder instanceof GameViewHolder){
            ((GameViewHolder)holder).bindGameItem(dataList, position - 1, false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return adViewType;
        }
        return itemViewType;
    }
}
