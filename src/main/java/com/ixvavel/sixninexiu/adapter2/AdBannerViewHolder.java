/*
 * Fills a rounded banner with advertisement images and sends each tap to one of three destinations
 * by focus type, reporting clicks and page changes as statistics events. bindBanner builds an item
 * adapter and hands the list to the banner, then installs a click delegate and a page listener,
 * all of which close over the same list. A null list hides the whole container instead.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AdvertiseMent;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.pager.SimplePageChangeListener;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.thirdfunc.jump.JumpHelper;
import com.ixvavel.sixninexiu.view.RoundAngleFrameLayout;
import com.ixvavel.sixninexiu.view.banner.BGABanner;

import java.util.List;

public class AdBannerViewHolder extends ClickViewHolder {
    private BGABanner banner;
    private RoundAngleFrameLayout bannerContainer;
    private Context context;

    /**
     * Last page reported. It starts at 0 and is shared by every bind on this holder, so only a
     * move to a different page sends an event.
     */
    private int currentPage;

    public AdBannerViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        banner = (BGABanner) itemView.findViewById(R.id.bg_banner);
        bannerContainer = (RoundAngleFrameLayout) itemView.findViewById(R.id.ra_layout);
    }

    public void bindBanner(final List<AdvertiseInfo> banners){
        // Only null hides the banner. An empty list still shows the container, with autoplay off
        // because its size is not above 1.
        if (banners != null) {
            bannerContainer.setVisibility(View.VISIBLE);
            BGABanner.Adapter<View,AdvertiseInfo> adapter = new BGABanner.Adapter<View,AdvertiseInfo>(){
                @Override
                public void fillBannerItem(BGABanner bgaBanner, View view, AdvertiseInfo model, int i) {
                    if (model != null) {
                        ImageView image = (ImageView) view.findViewById(R.id.iv_show);
                        ImageLoader.loadImage(context, model.getFocus_pic_url(), image);
                    }
                }
            };

            // Autoplay runs only when there is more than one item, so a single ad stays still.
            banner.setAutoPlayAble(banners.size()>1);
            banner.setAdapter(adapter);
            banner.setData(R.layout.layout_for_banner, banners, null);
            banner.setDelegate(new BGABanner.Delegate<View, AdvertiseInfo>() {
                @Override
                public void onBannerItemClick(BGABanner bgaBanner, View view, AdvertiseInfo model, int i) {
                    // Taps that come within the helper's short interval are dropped, so a quick
                    // double tap opens one destination.
                    if (CommonUtils.isShortInterval())
                        return;
                    // The index is wrapped by the list size, so a banner position past the end
                    // maps back onto the list; for example, position 5 with 3 ads picks index 2.
                    AdvertiseInfo mAdvertiseInfo = banners.get(i % banners.size());

                    if(null == mAdvertiseInfo) return;
                    // Type 3 opens the link URL. Type 4 copies the download and package details
                    // into an advertisement object for the jump helper. Any other type opens the
                    // advertisement screen with url, title and desc extras.
                    if (mAdvertiseInfo.getFocus_type() == 3) {
                        JumpHelper.openUrl(context, mAdvertiseInfo.getFocus_link_url());
                    }else if (mAdvertiseInfo.getFocus_type() == 4) {
                        AdvertiseMent ment = new AdvertiseMent();
                        ment.setDownload_url(mAdvertiseInfo.getDownload_url());
                        ment.setPackage_name(mAdvertiseInfo.getPackage_name());
                        ment.setOpen_name(mAdvertiseInfo.getOpen_name());
                        ment.setLink_url(mAdvertiseInfo.getFocus_link_url());
                        ment.setTitle(mAdvertiseInfo.getFocus_title());
                        JumpHelper.openAdvertise(context, ment);
                    } else {
                        Intent intent = new Intent(context, AdvertiseActivity.class);
                        intent.putExtra("url", mAdvertiseInfo.getFocus_link_url());
                        intent.putExtra("title", mAdvertiseInfo.getFocus_title());
                        intent.putExtra("desc", mAdvertiseInfo.getFocus_desc());
                        context.startActivity(intent);
                    }
                    // Both statistics calls run after whichever branch was taken, so each tap that
                    // gets past the interval check is counted once.
                    UmengStatistics.onEvent("91101");
                    UmengStatistics.submitAdClick(2, mAdvertiseInfo.getId(), 1);
                }
            });
            banner.setOnPageChangeListener(new SimplePageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if(currentPage != position) {
                        currentPage = position;
                        UmengStatistics.onEvent("91121");
                    }
                }

            });
        }else {
            bannerContainer.setVisibility(View.GONE);
        }
    }
}
