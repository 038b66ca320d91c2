/*
 * Feeds a RecyclerView list of AnchorInfo items that mixes a banner row with live-anchor cards.
 * BaseMultiItemQuickAdapter picks the layout registered in the constructor for each item's type,
 * and convert sends type 0 to the banner setup and type 1 to the card binder. Banner clicks either
 * open a room through enterRoom or open a link or ad page, depending on the item's focus type. Two
 * adapter-level fields persist across binds: a cached icon height and the last selected banner
 * page. Both are shared by every row.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AdvertiseMent;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.SubLabelsAnchor;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.ResponseCallback;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.thirdfunc.jump.JumpHelper;
import com.ixvavel.sixninexiu.view.banner.BGABanner;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class LiveTypePagerAdapter extends BaseMultiItemQuickAdapter<AnchorInfo, LiveTypePagerAdapter.ApplicationHolder> {

    /**
     * Holds the icon height applied most recently. Android uses -1 and -2 for MATCH_PARENT and
     * WRAP_CONTENT, and -10 is neither, so the first bind always computes a real height.
     */
    private int imageHeight = -10;
    /**
     * Last banner page reported to statistics. It is shared by every banner this adapter binds.
     */
    private int currentPage = 0;

    @Override
    public void onBindViewHolder(final LiveTypePagerAdapter.ApplicationHolder holder, int positions) {
        super.onBindViewHolder(holder, positions);
    }

    /**
     * Looks up the views of both item layouts once per holder. The banner type reads only
     * bannerView, and the live type reads the remaining fields.
     */
    public class ApplicationHolder extends BaseViewHolder {
        public ImageView iconView;
        public RoundTextView leftNameView;
        public ImageView roomTagView;
        public RoundTextView schoolNameView;
        private ImageView leftSublabelView;
        BGABanner bannerView;
        RecyclerView childRecycler;
        RelativeLayout parentLayout;
        TextView leftTagView;

        public ApplicationHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.icon);
            leftNameView = (RoundTextView) view.findViewById(R.id.tv_left_name);
            roomTagView = (ImageView) view.findViewById(R.id.iv_room_Tag);
            schoolNameView = (RoundTextView) view.findViewById(R.id.tv_school_name);
            leftSublabelView = (ImageView) view.findViewById(R.id.iv_left_sublabels);
            this.bannerView = view.findViewById(R.id.bg_banner);
            this.childRecycler = view.findViewById(R.id.rl_child_item);
            parentLayout = view.findViewById(R.id.parent);
            leftTagView = view.findViewById(R.id.recommend_anthor_leftTag);
        }
    }


    /**
     * Item type 0 maps to the banner layout and type 1 to the anchor card layout. convert switches
     * on these same numbers.
     */
    public LiveTypePagerAdapter(List<AnchorInfo> data) {
        super(data);
        addItemType(0, R.layout.item_banner_layout);
        addItemType(1, R.layout.fragement_discovery_child_family_adapter_item);
    }

    /**
     * Fills a card in a fixed order: the count and name first, then the special-room tag, the sub
     * label, the main room tag, and finally the icon. The main-tag step reads the visibility that
     * the special-room step left on leftTagView.
     */
    private void bindLiveItem(LiveTypePagerAdapter.ApplicationHolder holder, AnchorInfo item) {
        holder.setText(R.id.anchor_count, CommonUtils.formatWanCount(item.getUsercount()))
                .setText(R.id.anchor_name, !TextUtils.isEmpty(item.getNickname()) ? item.getNickname() : "")
                .addOnClickListener(R.id.parent);

        // Hiding the special tag first clears any state a recycled holder carries from another
        // room.
        holder.leftTagView.setVisibility(View.GONE);
        // Only rooms whose id is exactly "666" or "999" get this drawable tag. The main room tag
        // views are hidden so that nothing overlaps it.
        if (TextUtils.equals("666", item.getRid())) {
            holder.leftTagView.setBackgroundResource(R.drawable.fragment_live_666_icon);
            holder.roomTagView.setVisibility(View.GONE);
            holder.leftNameView.setVisibility(View.GONE);
            holder.leftTagView.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("999", item.getRid())) {
            holder.leftTagView.setBackgroundResource(R.drawable.fragment_live_999_icon);
            holder.roomTagView.setVisibility(View.GONE);
            holder.leftNameView.setVisibility(View.GONE);
            holder.leftTagView.setVisibility(View.VISIBLE);
        }

        // 左侧副标签
        SubLabelsAnchor subLabelsAnchor = item.getSubTag();
        // When both image and text are empty, both views are hidden so a recycled row shows
        // neither.
        if (subLabelsAnchor != null) { // 左侧副标签
            // The image URL takes priority over the text. When both are set, only the image view
            // is shown.
            String text = subLabelsAnchor.getName();
            String imageUrl = subLabelsAnchor.getTagImg();
            if (!TextUtils.isEmpty(imageUrl)) {
                holder.leftSublabelView.setVisibility(View.VISIBLE);
                holder.schoolNameView.setVisibility(View.GONE);
                ImageLoader.loadImageNoCache(mContext,imageUrl,holder.leftSublabelView);
            } else if(!TextUtils.isEmpty(text)) {
                holder.schoolNameView.setText(text);
                try {
                    // The label background comes from the item's color string, so a color that
                    // fails to parse leaves the previous background in place.
                    holder.schoolNameView.getDelegate().setBackgroundColor(Color.parseColor(subLabelsAnchor.getColor()));
                } catch (RuntimeException e) {
                    // Keep the current background when the color can't be parsed.
                }
                holder.leftSublabelView.setVisibility(View.GONE);
                holder.schoolNameView.setVisibility(View.VISIBLE);
            } else {
                holder.schoolNameView.setVisibility(View.GONE);
                holder.leftSublabelView.setVisibility(View.GONE);
            }
        } else {
            holder.schoolNameView.setVisibility(View.GONE);
            holder.leftSublabelView.setVisibility(View.GONE);
        }

        // 房间标签
        SubLabelsAnchor labelsAnchor = item.getMainTag();
        // A visible special-room tag suppresses the main tag entirely. With no main tag, both of
        // its views are hidden.
        if (holder.leftTagView.getVisibility() != View.VISIBLE && labelsAnchor != null) {
            String text = labelsAnchor.getName();
            String imageUrl = labelsAnchor.getTagImg();
            // As with the sub label, an image URL wins over text.
            if (!TextUtils.isEmpty(imageUrl)) {
                holder.roomTagView.setVisibility(View.VISIBLE);
                holder.leftNameView.setVisibility(View.GONE);
                ImageLoader.loadImageNoCache(mContext,imageUrl,holder.roomTagView);
            } else if(!TextUtils.isEmpty(text)){
                holder.leftNameView.setText(text);
                try {
                    holder.leftNameView.getDelegate().setBackgroundColor(Color.parseColor(labelsAnchor.getColor()));
                } catch (RuntimeException e) {
                    // Keep the current background when the color can't be parsed.
                }
                holder.roomTagView.setVisibility(View.GONE);
                holder.leftNameView.setVisibility(View.VISIBLE);
            } else {
                holder.roomTagView.setVisibility(View.GONE);
                holder.leftNameView.setVisibility(View.GONE);
            }
        } else {
            holder.roomTagView.setVisibility(View.GONE);
            holder.leftNameView.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams params = holder.iconView.getLayoutParams();
        // The height is computed and reassigned only when the view's height differs from the
        // cached value. A recycled icon already at that height skips the extra layout pass.
        if (params.height != imageHeight) {
            imageHeight = CommonUtils.getItemWidth(mContext);
            params.height = imageHeight;
            holder.iconView.setLayoutParams(params);
        }
         ImageLoader.loadImageRoundedCornersCenter(mContext,item.getPhonehallposter(),holder.iconView,R.drawable.anthor_moren_item,8);
    }

    @Override
    protected void convert(LiveTypePagerAdapter.ApplicationHolder holder, AnchorInfo item) {
        // The view type comes from the item, so an AnchorInfo whose type is neither 0 nor 1 binds
        // nothing.
        switch (holder.getItemViewType()) {
            case 0:
                // An empty or null ad list hides the banner container and its divider instead of
                // showing an empty banner.
                if (item.advertiseInfo != null && item.advertiseInfo.size() > 0) {
                    holder.setVisible(R.id.ll_parent, true);
                    holder.setVisible(R.id.line10, true);
                    setupBanner(holder, item.advertiseInfo);
                } else {
                    holder.setVisible(R.id.ll_parent, false);
                    holder.setVisible(R.id.line10, false);
                }
                break;
            case 1:
                bindLiveItem(holder, item);
                break;
        }
    }

    /**
     * Replaces the backing list reference itself, with no copy, and then redraws every row.
     */
    public void updateData(ArrayList<AnchorInfo> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    private void setupBanner(LiveTypePagerAdapter.ApplicationHolder holder, final List<AdvertiseInfo> advertises) {
        ViewGroup.LayoutParams vgparames = holder.bannerView.getLayoutParams();
        // The banner height is recomputed from the screen width on every bind. See
        // getBannerHeight.
        vgparames.height = getBannerHeight();
        holder.bannerView.setLayoutParams(vgparames);
        BGABanner.Adapter bannerAdapter = new BGABanner.Adapter<View, AdvertiseInfo>() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, AdvertiseInfo model, int position) {
                if (model != null && mContext != null) {
                    ImageView imageView = itemView.findViewById(R.id.iv_show);
                    ImageLoader.loadImage(mContext, model.getFocus_pic_url(), imageView);
                }
            }
        };


        // The first ad's loop time overrides the 2000 default when that ad is non-null. The value
        // is used as is, even if it is 0.
        int loopTime = 2000;
        if (advertises.size() > 0) {
            if (advertises.get(0) != null) {
                loopTime = advertises.get(0).getLoop_time();
            }
            // Auto-play is enabled only when there are at least two ads. A single ad stays still.
            holder.bannerView.setAutoPlayAble(advertises.size() > 1);
        }
        holder.bannerView.setAutoPlayInterval(loopTime);

        holder.bannerView.setAdapter(bannerAdapter);
        holder.bannerView.setData(R.layout.layout_for_banner_round, advertises, null);
        holder.bannerView.setDelegate(new BGABanner.Delegate<View, AdvertiseInfo>() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, AdvertiseInfo model, int position) {
                // The click is ignored when CommonUtils.isShortInterval() returns true. The
                // position indexes the same list that was handed to setData.
                if (!CommonUtils.isShortInterval() && advertises != null) {
                    AdvertiseInfo advertiseInfo = advertises.get(position);
                    if (advertiseInfo != null) {
                        // Focus type 5 does nothing at all and reports no statistics. Type 1
                        // enters a room, 3 opens the link URL, and 4 builds an AdvertiseMent for
                        // JumpHelper. Every other type opens AdvertiseActivity with the ad's URL,
                        // title and description.
                        if (advertiseInfo.getFocus_type() != 5) {
                            if (advertiseInfo.getFocus_type() == 1) {
                                // A type-1 ad with room id 0 opens nothing, but it still reaches
                                // the statistics calls below.
                                if (advertiseInfo.getFocus_rid() != 0) {
                                    enterRoom(advertiseInfo.getFocus_rid() + "");
                                }
                            } else {
                                if (advertiseInfo.getFocus_type() == 3) {
                                    //可跳转其他连接的广告
                                    JumpHelper.openUrl(mContext,advertiseInfo.getFocus_link_url());
                                } else if (advertiseInfo.getFocus_type() == 4) {
                                    AdvertiseMent ment = new AdvertiseMent();
                                    ment.setDownload_url(advertiseInfo.getDownload_url());
                                    ment.setPackage_name(advertiseInfo.getPackage_name());
                                    ment.setOpen_name(advertiseInfo.getOpen_name());
                                    ment.setLink_url(advertiseInfo.getFocus_link_url());
                                    ment.setTitle(advertiseInfo.getFocus_title());
                                    JumpHelper.openAdvertise(mContext, ment);
                                } else {
                                    Intent intent = new Intent(mContext, AdvertiseActivity.class);
                                    intent.putExtra("url", advertiseInfo.getFocus_link_url());
                                    intent.putExtra("title", advertiseInfo.getFocus_title());
                                    intent.putExtra("desc", advertiseInfo.getFocus_desc());
                                    mContext.startActivity(intent);
                                }
                            }
                            // Both statistics calls run for every focus type except 5, after the
                            // navigation has been started.
                            UmengStatistics.onEvent("91101");
                            UmengStatistics.submitAdClick(2, advertiseInfo.getId(), 1);
                        }
                    }
                }
            }
        });

        holder.bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // An event is counted only when the page index actually changes, so a repeated
                // selection of the same page is not counted twice.
                if (currentPage != position) {
                    currentPage = position;
                    UmengStatistics.onEvent("91121");
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 获取banner高度
     */
    private int getBannerHeight() {
        // The banner fills the screen's short side minus a 14dp margin, at a 361:110 aspect. For
        // example, with a short side of 1080px and a margin of 42px at density 3, the width is
        // 1038 and the height is 1038*110/361 = 316 after integer division.
        int margin = CommonUtils.dpToPx(mContext, 14);
        int screenWidth = NineShowApplication.getScreenShortSide(mContext) - margin;
        int height = screenWidth * 110 / 361;
        return height;
    }

    /**
     * Asks the server for the room's details before opening it, so the room type comes from the
     * response. The room id, the device id and, when a user is logged in, the token are posted.
     */
    public void enterRoom(final String roomId) {
        LogUtil.error("---enterRoom--");
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);
        params.put("imei", NineShowApplication.deviceId);
        if (null != NineShowApplication.currentUser) {
            params.put("token", NineShowApplication.currentUser.getToken());
        }
        String url = "https://api.liveroom.example/v2/room_live/enterRoom";
        HttpClient2.getInstance().post(url, params, new ResponseCallback<EnterRoomResultInfo>() {

            @Override
            public void onSuccess(int statusCode, String response, EnterRoomResultInfo t) {
                // The callback may arrive after the adapter has lost its context, and then nothing
                // is opened.
                if (mContext == null) {
                    return;
                }
                // On code 200 the room id and type from the response are used. If the response has
                // no data, nothing is opened.
                if (t != null && t.getCode() == 200) {
                    RoomInfo roomInfo = t.getData();
                    if (roomInfo != null) {
                        CommonUtils.enterRoomWithInfo(mContext, roomInfo.getRoomType(), roomInfo.getRid() + "", 0, "");
                    }
                } else {
                    // When the response is null or its code is not 200, the room is opened with
                    // type 0 and the requested id.
                    CommonUtils.enterRoomWithInfo(mContext, 0, roomId + "", 0, "");
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                if (mContext == null) {
                    return;
                }
                // A network failure falls back the same way: room type 0 with the requested id.
                CommonUtils.enterRoomWithInfo(mContext, 0, roomId + "", 0, "");
            }
        });
    }

    private int getHalfItemWidth() {
        return (((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() - CommonUtils.dpToPx(mContext, 15)) / 2;
    }
}
