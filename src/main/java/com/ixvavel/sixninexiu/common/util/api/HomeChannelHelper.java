/*
 * Serves the home page's channel views from one lazily created shared instance. getTagTitle and
 * convertTagToId translate a channel tag into a display title and into the id value sent
 * elsewhere. requestChannelTag fetches one page of a channel with a signed GET and reports through
 * ChannelTagCallback. loadBanner fills a banner header with ads and wires their clicks and
 * page-change statistics. The only mutable state is currentBannerPage, which every banner loaded
 * through the instance shares.
 */
package com.ixvavel.sixninexiu.common.util.api;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AdvertiseMent;
import com.ixvavel.sixninexiu.bean.SingleTypeResultInfo;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.NetworkUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.thirdfunc.jump.JumpHelper;
import com.ixvavel.sixninexiu.view.RoundAngleFrameLayout;
import com.ixvavel.sixninexiu.view.banner.BGABanner;

import java.util.List;

public class HomeChannelHelper {

    private static HomeChannelHelper instance = null;

    /**
     * res is non-null only for a usable response, and hasNetwork is false only when the request
     * failed and no network was available.
     */
    public interface ChannelTagCallback {
        void onResult(SingleTypeResultInfo res, boolean hasNetwork);
    }

    /**
     * Last page index seen by onPageSelected. It starts at 0, so a first selection of page 0 logs
     * no event.
     */
    private int currentBannerPage;

    private HomeChannelHelper() {}

    /**
     * Builds the instance on first use under the class lock. The second check inside the lock
     * keeps two threads that both passed the outer check from building two.
     */
    public static HomeChannelHelper getInstance() {
        if (instance == null) {
            synchronized (HomeChannelHelper.class) {
                if (instance == null) {
                    instance = new HomeChannelHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Maps the ten known tag codes to their channel titles and any other code to the fallback
     * title. A null tag throws NullPointerException, as any switch on a String does.
     */
    public String getTagTitle(String tag) {
        String channelTitle;
        switch (tag) {
            case "1": channelTitle = "畅聊"; break;
            case "2": channelTitle = "舞蹈"; break;
            case "3": channelTitle = "歌唱"; break;
            case "4": channelTitle = "游戏"; break;
            case "5": channelTitle = "天籁"; break;
            case "15": channelTitle = "乐器"; break;
            case "16": channelTitle = "pk"; break;
            case "17": channelTitle = "新人"; break;
            case "18": channelTitle = "电台"; break;
            case "19": channelTitle = "手机直播"; break;
            default: channelTitle = "首页更多"; break;
        }
        return channelTitle;
    }

    /**
     * Reassigns the tag and returns it, so unknown tags come back unchanged. For example "1" gives
     * "23", "5" and "18" both give "5", and "19" and "20" both give "20". A null tag throws
     * NullPointerException.
     */
    public String convertTagToId(String tag) {
        switch (tag) {
            case "1": tag = "23"; break;
            case "2": tag = "19"; break;
            case "3": tag = "18"; break;
            case "4": tag = "21"; break;
            case "5": tag = "5"; break;
            case "15": tag = "15"; break;
            case "16": tag = "16"; break;
            case "17": tag = "22"; break;
            case "18": tag = "5"; break;
            case "19":  tag = "20";     break;
            case "7": tag = "27";   break;
            case "20": tag = "20"; break;
            default: break;
        }
        return tag;
    }

    /**
     * Returns at once; callback is invoked later from whichever response handler runs, so it must
     * not be null.
     */
    public void requestChannelTag(String tag, int page, ChannelTagCallback callback) {
        HttpClient client = HttpClient.getInstance();
        client.setTimeout(10000);
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("tag", tag);
        params.put("page", page);
        client.getSigned("https://api.live-show.example/channel/main/channelTag", params, new JsonHttpResponseHandler<SingleTypeResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String message, SingleTypeResultInfo res) {
                // A response counts as usable only with a non-null body, non-null data and code
                // 200. Anything else is passed on as null while still reporting the network as
                // present.
                if (res != null && res.getData() != null && res.getCode() == 200) {
                    callback.onResult(res, true);
                }else{
                    callback.onResult(null, true);
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                // Failures split by connectivity. With a network the caller just gets null;
                // without one the user also sees a no-network toast and hasNetwork is false.
                boolean hasNetwork = NetworkUtils.isNetworkAvailable();
                if (hasNetwork) {
                    callback.onResult(null, true);
                } else {
                    ToastUtils.show(NineShowApplication.instance.getResources().getString(R.string.request_no_network));
                    callback.onResult(null, false);
                }
            }
        });
    }

    /**
     * Expects bannerHeaderView to contain ra_layout and bg_banner. With a null context, or null or
     * empty bannerData, it only hides ra_layout.
     */
    public void loadBanner(Context context, View bannerHeaderView, List<AdvertiseInfo> bannerData) {
        RoundAngleFrameLayout raLayout = bannerHeaderView.findViewById(R.id.ra_layout);
        BGABanner bannerView = bannerHeaderView.findViewById(R.id.bg_banner);
        // 加载广告
        BGABanner.Adapter<View, AdvertiseInfo> bannerAdapter = (BGABanner.Adapter<View, AdvertiseInfo>) (banner, itemView, model, position) -> {
            // Each banner item gets its focus picture loaded into iv_show; a null model leaves the
            // item as inflated.
            if (model != null) {
                ImageView ivShow = itemView.findViewById(R.id.iv_show);
                ImageLoader.loadImage(context, model.getFocus_pic_url(), ivShow);
            }
        };
        if (context != null && bannerData != null && bannerData.size() > 0) {
            raLayout.setVisibility(View.VISIBLE);
            // Auto play is enabled only with two or more ads, so a single ad stays still.
            bannerView.setAutoPlayAble(bannerData.size() > 1);
            bannerView.setAdapter(bannerAdapter);
            bannerView.setData(R.layout.layout_for_banner, bannerData, null);
            bannerView.setDelegate((banner, itemView, model, position) -> {
                // Drops a click that comes too soon after the previous one, as judged by
                // CommonUtils.isShortInterval.
                if (CommonUtils.isShortInterval())
                    return;
                // Takes the position modulo the list size before indexing, e.g. position 7 with 3
                // ads selects index 1, so a position beyond the list still maps onto an ad.
                int index = position % bannerData.size();
                AdvertiseInfo bannerInfo = bannerData.get(index);
                if (bannerInfo != null) {
                    // 3为网页，4为应用市场下载
                    if (bannerInfo.getFocus_type() == 3) {
                        JumpHelper.openUrl(context, bannerInfo.getFocus_link_url());
                    } else if (bannerInfo.getFocus_type() == 4) {
                        // Type 4 copies the download fields, link and title into an AdvertiseMent
                        // for JumpHelper.openAdvertise.
                        AdvertiseMent advertiseMent = new AdvertiseMent();
                        advertiseMent.setDownload_url(bannerInfo.getDownload_url());
                        advertiseMent.setPackage_name(bannerInfo.getPackage_name());
                        advertiseMent.setOpen_name(bannerInfo.getOpen_name());
                        advertiseMent.setLink_url(bannerInfo.getFocus_link_url());
                        advertiseMent.setTitle(bannerInfo.getFocus_title());
                        JumpHelper.openAdvertise(context, advertiseMent);
                    } else {
                        // Any other type opens AdvertiseActivity with the link, title and
                        // description as the url, title and desc extras.
                        Intent intent = new Intent(context, AdvertiseActivity.class);
                        intent.putExtra("url", bannerInfo.getFocus_link_url());
                        intent.putExtra("title", bannerInfo.getFocus_title());
                        intent.putExtra("desc", bannerInfo.getFocus_desc());
                        context.startActivity(intent);
                    }
                    // Both statistics calls run after every non-null ad click, whatever its type.
                    UmengStatistics.onEvent("91101");
                    UmengStatistics.submitAdClick(2, bannerInfo.getId(), 1);
                }
            });

            // banner轮播的统计
            bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Counts a page change only when the index differs from the last one stored in
                    // the shared field.
                    if (currentBannerPage != i) {
                        currentBannerPage = i;
                        UmengStatistics.onEvent("91121");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        } else {
            raLayout.setVisibility(View.GONE);
        }
    }
}
