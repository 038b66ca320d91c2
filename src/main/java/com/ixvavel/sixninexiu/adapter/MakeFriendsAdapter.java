/*
 * Feeds a RecyclerView with a mixed list of rows, where each AnchorInfo's own type value picks one
 * of four layouts: a rank header with two featured anchors, a section title, an anchor grid cell,
 * or an auto-rotating ad banner. The host passes rows through setData, which copies them, and
 * banner ads through setBanners, which keeps the given list; both rebind every row because grid
 * padding and the header's bottom spacing depend on whether banners exist. Grid cells and header
 * icons share one cached poster height and resolve anchor tags with the same precedence:
 * special-room badge first, then a main tag as image or coloured text, with the sub tag handled on
 * its own. Anchor taps enter rooms, rank-strip taps require login, and banner taps dispatch by
 * focus type, one of which looks the room up over the network first.
 */
package com.ixvavel.sixninexiu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.anchorlist.AnchorListActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AdvertiseMent;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.SubLabelsAnchor;
import com.ixvavel.sixninexiu.bean.TodayHost;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.ListUtils;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.ResponseCallback;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.RankListUtils;
import com.ixvavel.sixninexiu.common.util.api.PermissionHelper;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;
import com.ixvavel.sixninexiu.thirdfunc.jump.JumpHelper;
import com.ixvavel.sixninexiu.view.mzbanner.MZBannerViewVoice;
import com.ixvavel.sixninexiu.view.mzbanner.holder.BannerHolderCreator;
import com.ixvavel.sixninexiu.view.mzbanner.holder.BannerHolder;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are shown in list order, and each row's own type field selects its layout, so the caller
 * must set types that match the four constants below when building the list.
 */
public class MakeFriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These values are what AnchorInfo.getType() must return; onCreateViewHolder treats any value
     * other than 0, 1 or 2 as a banner row.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_LIST = 1;
    public static final int TYPE_GRID = 2;
    public static final int TYPE_BANNER = 3;
    
    private Context context;
    private LayoutInflater inflater;
    /**
     * Adapter-owned copy of the rows; setData clears and refills it, so later changes to the
     * caller's list do not shift positions here until setData is called again.
     */
    private ArrayList<AnchorInfo> anchors= new ArrayList<>();

    /**
     * Unlike the rows, setBanners stores the passed list reference itself, so the banner row and
     * the padding checks read whatever that list holds at bind time.
     */
    private List<AdvertiseInfo> banners = new ArrayList<AdvertiseInfo>(); 
    
    /**
     * Last page index reported by the banner's page listener; shared by every banner holder and
     * used only so the page-change statistic fires once per real page change.
     */
    private int currentBannerPosition;
    /**
     * Cached poster height in pixels, shared by grid cells and both header icons; the starting
     * value of -10 cannot equal a laid-out height, so the first bind always computes it through
     * CommonUtils.getItemWidth.
     */
    private int imageHeight = -10;

    /**
     * The context is used for inflating, navigation and the login helper, so it is expected to be
     * an Activity for the rank-entry click path that casts it.
     */
    public MakeFriendsAdapter(Context context) {
        this.currentBannerPosition = 0;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initialize();
    }

    private void initialize() {
    }

    /**
     * Returns the raw row for a position; positions outside 0 to getItemCount()-1 throw
     * IndexOutOfBoundsException from the list.
     */
    public AnchorInfo getItem(int position) {
        return anchors.get(position);
    }

    /**
     * Maps each view type to its layout and holder class; the final else covers TYPE_BANNER and
     * any unrecognised type, so an unexpected type still gets a banner holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            HeaderViewHolder headerViewHolder = new HeaderViewHolder(inflater.inflate(R.layout.layout_make_friends_header, parent, false));
            return headerViewHolder;
        } else if (viewType == TYPE_LIST) {
            return new TitleViewHolder(inflater.inflate(R.layout.layout_make_friends_list, parent, false));
        } else if (viewType == TYPE_GRID) {
            return new AnchorGridViewHolder(inflater.inflate(R.layout.layout_make_friends_gird, parent, false));
        } else { //TYPE_BANNER
            return new BannerViewHolder(inflater.inflate(R.layout.item_banner_layout_1, parent, false));
        }
    }

    /**
     * Dispatches on the holder's class, which onCreateViewHolder derived from the row's type, so
     * each branch only sees the row kind it was built for. A null row returns before any binding
     * and leaves a recycled holder showing its previous content.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnchorInfo data = anchors.get(position);
        if (holder == null || data == null) {
            return;
        }
        // The today-host data is bound only when present, but the rank-entry click listener and
        // the channel-specific title are set on every bind so a recycled header always gets them.
        if (holder instanceof HeaderViewHolder) {
            TodayHost todayHost = data.getTodayHost();
            if (todayHost != null) {
                bindHeader(todayHost, (HeaderViewHolder) holder);
            }

            ((HeaderViewHolder) holder).rankLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // checkLogin has already started the login screen when it returns false, so
                    // the click just ends here.
                    if (!checkLogin(context)) {
                        return;
                    }
                    // Second guard on the cached user object: with no user cached, the login
                    // helper is shown instead of opening the rank list, and the cast to Activity
                    // requires the adapter's context to be one.
                    if (NineShowApplication.currentUser == null) {
                        if (context != null) {
                            CommonUtils.initLoginHelper((Activity) context, "请先登录");
                            return;
                        }
                    }
                    UmengStatistics.onEvent("999002");
                    final Intent intent = new Intent(context, AnchorListActivity.class);
                    context.startActivity(intent);
                }
            });

            // Only when the app channel equals this one value is the title text replaced; every
            // other channel keeps the layout's own title.
            if(TextUtils.equals("A_sc_huawei", NineShowApplication.appChannel)){
                ((HeaderViewHolder) holder).rankTitle.setText("精选交友");
            }
        } else if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).titleView.setText(!TextUtils.isEmpty(data.getNickname()) ? data.getNickname() : "");
            // A title beginning with the hot prefix gets the hot icon; other titles keep whatever
            // icon the layout or an earlier bind left in place.
            if (!TextUtils.isEmpty(data.getNickname()) && data.getNickname().startsWith("热门")) {
                ((TitleViewHolder) holder).icon.setImageResource(R.drawable.hot_hall_hot_icon);
            }

        } else if (holder instanceof AnchorGridViewHolder) {
            LogUtil.errorWithTag("MakeFriendsFragment", "position=" + position);
            // ListUtils decides whether this row lies after the hot section; that answer, together
            // with whether any banners exist, decides which parity gets the wider 7dp padding in
            // the first or third slot.
            boolean isAfterHot = ListUtils.isPositionAfterHot(anchors, 1, data);
            if(isAfterHot){
                if (!ListUtils.isEmpty(banners)) {
                    // After the hot section with banners present, odd positions put 7dp in the
                    // first padding slot and even ones in the third; for example position 5 gets
                    // 7, 3.5, 3.5, 3.5 dp and position 6 gets 3.5, 3.5, 7, 3.5 dp.
                    if (position%2 != 0) {
                        CommonUtils.setViewPadding(((AnchorGridViewHolder)holder).itemLayout, -1, -2,
                                CommonUtils.dpToPx(context, 7f), CommonUtils.dpToPx(context, 3.5f), CommonUtils.dpToPx(context, 3.5f), CommonUtils.dpToPx(context, 3.5f));
                    }else{
                        CommonUtils.setViewPadding(((AnchorGridViewHolder)holder).itemLayout, -1, -2,
                                CommonUtils.dpToPx(context, 3.5f), CommonUtils.dpToPx(context, 3.5f), CommonUtils.dpToPx(context, 7f), CommonUtils.dpToPx(context, 3.5f));
                    }
                }else{
                    // After the hot section with no banners, the parity mapping is reversed:
                    // position 5 gets 3.5, 3.5, 7, 3.5 dp and position 6 gets 7, 3.5, 3.5, 3.5 dp.
                    if (position%2 != 0) {
                        CommonUtils.setViewPadding(((AnchorGridViewHolder)holder).itemLayout, -1, -2,
                                CommonUtils.dpToPx(context, 3.5f), CommonUtils.dpToPx(context, 3.5f), CommonUtils.dpToPx(context, 7f), CommonUtils.dpToPx(context, 3.5f));
                    }else{
                        CommonUtils.setViewPadding(((AnchorGridViewHolder)holder).itemLayout, -1, -2,
                                CommonUtils.dpToPx(context, 7f), CommonUtils.dpToPx(context, 3.5f), CommonUtils.dpToPx(context, 3.5f), CommonUtils.dpToPx(context, 3.5f));
                    }
                }
            }else{
                // Before the hot section the mapping matches the banners-present case above: odd
                // positions such as 3 get 7dp first, even positions such as 4 get 7dp third.
                if (position%2 != 0) {
                    CommonUtils.setViewPadding(((AnchorGridViewHolder)holder).itemLayout, -1, -2,
                            CommonUtils.dpToPx(context, 7f), CommonUtils.dpToPx(context, 3.5f), CommonUtils.dpToPx(context, 3.5f), CommonUtils.dpToPx(context, 3.5f));
                }else{
                    CommonUtils.setViewPadding(((AnchorGridViewHolder)holder).itemLayout, -1, -2,
                            CommonUtils.dpToPx(context, 3.5f), CommonUtils.dpToPx(context, 3.5f), CommonUtils.dpToPx(context, 7f), CommonUtils.dpToPx(context, 3.5f));
                }
            }
            // Every parity branch sets padding before binding, so a recycled cell never keeps the
            // spacing of the position it showed before.
            bindAnchorGridItem(data, (AnchorGridViewHolder) holder);

        } else if (holder instanceof BannerViewHolder) {
            // Banner height is recomputed on every bind from the screen's short side, overriding
            // any height the layout file gives the banner view.
            ViewGroup.LayoutParams params = ((BannerViewHolder) holder).banner.getLayoutParams();
            params.height = computeBannerHeight();
            ((BannerViewHolder) holder).banner.setLayoutParams(params);
            ((BannerViewHolder) holder).banner.setIndicatorRes(R.drawable.bg_banner_dot_normal, R.drawable.bg_banner_dot_selected);
            //设置指示器位置（左、中、右）
            ((BannerViewHolder) holder).banner.setIndicatorVisible(true);
            ((BannerViewHolder) holder).banner.setIndicatorAlign(MZBannerViewVoice.IndicatorAlign.RIGHT);

            // Rotation delay defaults to 2000 ms; when a first banner exists its loop time
            // replaces the default as-is, with no range check here.
            int interval = 2000;
            if (banners.size() > 0 && banners.get(0) != null) {
                interval = banners.get(0).getLoop_time();
            }
            ((BannerViewHolder) holder).banner.setDelayedTime(interval);
            ((BannerViewHolder) holder).banner.setPages(banners,//数据源
                    new BannerHolderCreator<BannerImageHolder>() {
                        @Override
                        public BannerImageHolder createViewHolder() {
                            return new BannerImageHolder();
                        }
                    });
            //广告轮播事件监听
            ((BannerViewHolder) holder).banner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
                }

                // Page numbers are reduced modulo the banner count before looking up the ad; for
                // example with 3 banners, page 7 maps to banner index 1.
                @Override
                public void onPageSelected(int pagePosition) {
                    // currentBannerPosition is shared across the adapter, so this statistic
                    // compares against the last page seen by any banner holder.
                    if (currentBannerPosition != pagePosition) {
                        currentBannerPosition = pagePosition;
                        UmengStatistics.onEvent("91121");
                    }

                    if (banners != null && banners.size() > 0) {
                        int index = pagePosition % banners.size();
                        if (index < banners.size()) {
                            // Reports the shown banner's id with flag 0, whereas a tap on the same
                            // banner in BannerImageHolder reports it with flag 1.
                            UmengStatistics.submitAdClick(2, banners.get(index).getId(), 0);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts every row, including header, title and banner rows, so positions here are raw
        // list indexes rather than anchor-only indexes.
        return anchors.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own type field is returned unchanged, so the same value drives both holder
        // creation and the instanceof dispatch in onBindViewHolder.
        return anchors.get(position).getType();
    }

    /**
     * Copies the given rows into the adapter's list and rebinds every row; passing null throws
     * from addAll after the old rows are already cleared.
     */
    public void setData(ArrayList<AnchorInfo> anchors) {
        this.anchors.clear();
        this.anchors.addAll(anchors);
        notifyDataSetChanged();
    }

    /**
     * Keeps a 361:103 aspect ratio over the short screen side minus 20dp; for example a 1080px
     * short side at 3x density gives (1080 - 60) * 103 / 361 = 291px after integer division.
     */
    private int computeBannerHeight() {
        int padding = CommonUtils.dpToPx(context, 20f);
        return ((NineShowApplication.getScreenShortSide(context) - padding) * 103) / 361;
    }

    /**
     * Holds the horizontal rank strip plus two featured anchor cells, each with poster, name,
     * viewer count, a recommend badge, a main tag shown as image or text label, and a sub tag
     * shown as image or text label.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rankLayout;
        private TextView rankTitle;
        private RecyclerView headerList;

        private RelativeLayout leftContainer;
        private ImageView leftIcon;
        private TextView leftName;
        private TextView leftCount;
        private ImageView leftTagImage;
        private RoundTextView leftLabel;
        private RoundTextView leftSchoolLabel;//学校标签
        private ImageView leftSubLabelImage;
        private TextView leftRecommendTag;//左侧推荐标签

        private RelativeLayout rightContainer;
        private ImageView rightIcon;
        private TextView rightName;
        private TextView rightCount;
        private RoundTextView rightLabel;
        private ImageView rightTagImage;
        private RoundTextView rightSchoolLabel;
        private ImageView rightSubLabelImage;
        private TextView rightRecommendTag;//右侧推荐标签
        private RelativeLayout containerLayout;
        /**
         * Both are used by bindHeader's posted runnable, which sizes this placeholder from the
         * container's measured height.
         */
        private ImageView placeholderBottom;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            rankLayout = (LinearLayout) itemView.findViewById(R.id.ll_phb);
            rankTitle = (TextView) itemView.findViewById(R.id.ll_tv_titlename);
            headerList = (RecyclerView) itemView.findViewById(R.id.rv_header);

            leftContainer = (RelativeLayout) itemView.findViewById(R.id.rl_left);
            leftIcon = (ImageView) itemView.findViewById(R.id.icon_left);
            leftName = (TextView) itemView.findViewById(R.id.anchor_name_left);
            leftCount = (TextView) itemView.findViewById(R.id.anchor_count_left);
            leftLabel = (RoundTextView) itemView.findViewById(R.id.tv_lable_name_left_left);
            leftTagImage = (ImageView) itemView.findViewById(R.id.iv_room_Tag_left_left);

            leftSchoolLabel = itemView.findViewById(R.id.tv_school_name_left_right);
            leftSubLabelImage = itemView.findViewById(R.id.iv_left_sublabels_right);
            leftRecommendTag = itemView.findViewById(R.id.recommend_anthor_leftTag_left);

            rightContainer = (RelativeLayout) itemView.findViewById(R.id.rl_right);
            rightIcon = (ImageView) itemView.findViewById(R.id.icon_right);
            rightName = (TextView) itemView.findViewById(R.id.anchor_name_right);
            rightCount = (TextView) itemView.findViewById(R.id.anchor_count_right);
            rightLabel = (RoundTextView) itemView.findViewById(R.id.tv_lable_name_right);
            rightTagImage = (ImageView) itemView.findViewById(R.id.iv_room_Tag_right);

            rightSchoolLabel = itemView.findViewById(R.id.tv_school_name_right);
            rightSubLabelImage = itemView.findViewById(R.id.iv_right_sublabels_right);
            rightRecommendTag = itemView.findViewById(R.id.recommend_anthor_leftTag_right);
            rightRecommendTag = itemView.findViewById(R.id.recommend_anthor_leftTag_right);
            containerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_makefriend_container);
            placeholderBottom = (ImageView) itemView.findViewById(R.id.iv_placeholder_bottom);
        }
    }

    /**
     * Section title row: title text plus an icon that is only swapped for hot titles.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView titleView;

        public TitleViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            titleView = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    /**
     * One anchor cell in the grid: leftTag shows the special-room badge, leftTagImage and
     * leftLabel show the main tag, and leftSubLabelImage and schoolLabel show the sub tag.
     */
    private class AnchorGridViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private ImageView icon;
        private TextView nameView;
        private TextView countView;
        private TextView leftTag;
        private ImageView leftTagImage;
        public RoundTextView leftLabel;
        private RoundTextView schoolLabel;//学校标签
        private ImageView leftSubLabelImage;

        public AnchorGridViewHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rl_item);
            icon = (ImageView) view.findViewById(R.id.icon);
            nameView = (TextView) view.findViewById(R.id.anchor_name);
            countView = (TextView) view.findViewById(R.id.anchor_count);
            leftLabel = (RoundTextView) view.findViewById(R.id.tv_left_name);
            leftTagImage = (ImageView) view.findViewById(R.id.iv_room_Tag);
            schoolLabel = view.findViewById(R.id.tv_school_name);
            leftSubLabelImage = view.findViewById(R.id.iv_left_sublabels);
            leftTag = view.findViewById(R.id.recommend_anthor_leftTag);
        }
    }

    /**
     * Static so the banner view can build pages without an adapter instance; createView must run
     * before bindData, because bindData uses the bannerImage field that createView assigns.
     */
    public static class BannerImageHolder implements BannerHolder<AdvertiseInfo> {
        private ImageView bannerImage;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来加载
            View view = LayoutInflater.from(context).inflate(R.layout.layout_for_banner_round, null);
            bannerImage = (ImageView) view.findViewById(R.id.iv_show);
            return view;
        }

        /**
         * Loads the banner picture and installs a tap handler that dispatches on focus type: 1
         * enters a room by id, 3 opens the link URL, 4 hands download details to JumpHelper, 5
         * does nothing, and any other value opens AdvertiseActivity with url, title and
         * description extras.
         */
        @Override
        public void bindData(final Context context, int position, final AdvertiseInfo advertise) {
            //数据绑定
            ImageLoader.loadImage(context, advertise.getFocus_pic_url(), bannerImage);
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are dropped before any navigation or statistics run.
                    if (CommonUtils.isShortInterval()) {
                        return;
                    }
                    // Focus type 5 banners are not tappable at all: no navigation and no click
                    // statistics.
                    if (advertise == null || advertise == null || advertise.getFocus_type() == 5) {
                        return;
                    }
                    if (advertise.getFocus_type() == 1) {
                        // A room id of 0 means there is no room to open, yet the click statistics
                        // below still fire for it.
                        if (advertise.getFocus_rid() != 0L) {
                            enterRoom(context, advertise.getFocus_rid() + "");
                        }
                    } else if (advertise.getFocus_type() == 3) {
                        JumpHelper.openUrl(context, advertise.getFocus_link_url());
                    } else if (advertise.getFocus_type() == 4) {
                        // Type 4 copies the download URL, package name, open name, link and title
                        // into an AdvertiseMent so JumpHelper.openAdvertise can handle it.
                        AdvertiseMent advertiseMent = new AdvertiseMent();
                        advertiseMent.setDownload_url(advertise.getDownload_url());
                        advertiseMent.setPackage_name(advertise.getPackage_name());
                        advertiseMent.setOpen_name(advertise.getOpen_name());
                        advertiseMent.setLink_url(advertise.getFocus_link_url());
                        advertiseMent.setTitle(advertise.getFocus_title());
                        JumpHelper.openAdvertise(context, advertiseMent);
                    } else {
                        Intent intent = new Intent(context, AdvertiseActivity.class);
                        intent.putExtra("url", advertise.getFocus_link_url());
                        intent.putExtra("title", advertise.getFocus_title());
                        intent.putExtra("desc", advertise.getFocus_desc());
                        context.startActivity(intent);
                    }
                    // Both statistics run after every handled focus type other than 5, reporting
                    // the banner id with flag 1.
                    UmengStatistics.onEvent("91101");
                    UmengStatistics.submitAdClick(2, advertise.getId(), 1);
                }
            });
        }

        /**
         * Looks up the room by id and opens it with the returned room type and id; a non-200 code,
         * a null body or a network failure still opens the room using type 0 and the original id.
         * The token is only sent when a user is cached, and the device id is sent every time.
         */
        public void enterRoom(final Context context, String rid) {
            LogUtil.error("---enterRoom--");
            NSRequestParams params = new NSRequestParams();
            params.put("rid", rid);
            params.put("imei", NineShowApplication.deviceId);
            UserBase user = NineShowApplication.currentUser;
            if (user != null) {
                params.put("token", user.getToken());
            }
            final String url = "https://api.liveshow.example/v2/room_live/enterRoom";
            HttpClient2.getInstance().request(url, params, new ResponseCallback<EnterRoomResultInfo>() {
                @Override
                public void onSuccess(int statusCode, String message, EnterRoomResultInfo data) {
                    if (context == null) {
                        return;
                    }
                    // Falls back to room type 0 with the requested id, so a bad response still
                    // takes the user into the room.
                    if (data == null || data.getCode() != 200) {
                        CommonUtils.enterRoomWithInfo(context, 0, "" + rid, 0, "");
                        return;
                    }
                    RoomInfo roomInfo = data.getData();
                    // A 200 response that carries no room data opens nothing.
                    if (roomInfo != null) {
                        CommonUtils.enterRoomWithInfo(context, roomInfo.getRoomType(), "" + roomInfo.getRid(), 0, "");
                    }
                }

                @Override
                public void onFailure(int statusCode, String message) {
                    if (context == null) {
                        return;
                    }
                    CommonUtils.enterRoomWithInfo(context, 0, "" + rid, 0, "");
                }
            });
        }

    }

    public List<AdvertiseInfo> getBanners() {
        return banners;
    }

    /**
     * Stores the list itself rather than a copy and rebinds every row, because grid padding and
     * the header's placeholder height both depend on whether banners exist.
     */
    public void setBanners(List<AdvertiseInfo> banners) {
        this.banners = banners;
        this.notifyDataSetChanged();
    }

    /**
     * Wraps the rotating banner view; one instance serves the banner row.
     */
    private class BannerViewHolder extends RecyclerView.ViewHolder {
        public MZBannerViewVoice banner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            banner = (MZBannerViewVoice) itemView.findViewById(R.id.bg_banner);
        }
    }

    /**
     * Fills one grid cell. A room id of 666 or 999 shows the recommend badge and suppresses the
     * main tag; otherwise the main tag appears as an image if it has one, else as a text label
     * tinted with its colour. The sub tag is resolved on its own in the same image-then-text
     * order.
     */
    private void bindAnchorGridItem(final AnchorInfo anchor, AnchorGridViewHolder holder) {
        // A null anchor hides the cell but keeps its space in the grid.
        if (anchor == null) {
            holder.itemLayout.setVisibility(View.INVISIBLE);
            return;
        }
        holder.itemLayout.setVisibility(View.VISIBLE);
        holder.countView.setText(RankListUtils.formatCount(anchor.getUsercount()));
        holder.nameView.setText(!TextUtils.isEmpty(anchor.getNickname()) ? anchor.getNickname() : "");
        // The badge is reset first so a recycled cell from a 666 or 999 room loses it before the
        // checks below decide again.
        holder.leftTag.setVisibility(View.GONE);
        if(TextUtils.equals("666", anchor.getRid())){
            holder.leftTag.setBackgroundResource(R.drawable.fragment_live_666_icon);
            holder.leftTagImage.setVisibility(View.GONE);
            holder.leftLabel.setVisibility(View.GONE);
            holder.leftTag.setVisibility(View.VISIBLE);
        }else if(TextUtils.equals("999", anchor.getRid())){
            holder.leftTag.setBackgroundResource(R.drawable.fragment_live_999_icon);
            holder.leftTagImage.setVisibility(View.GONE);
            holder.leftLabel.setVisibility(View.GONE);
            holder.leftTag.setVisibility(View.VISIBLE);
        }

        SubLabelsAnchor subTag = anchor.getSubTag();
        // A sub tag that has neither image nor name leaves both sub tag views as they were.
        if(subTag != null){
            String labelName = subTag.getName();
            String subTagImg = subTag.getTagImg();
            if(!TextUtils.isEmpty(subTagImg)){
                holder.leftSubLabelImage.setVisibility(View.VISIBLE);
                holder.schoolLabel.setVisibility(View.GONE);
                ImageLoader.loadImageNoCache(context, subTagImg,holder.leftSubLabelImage);
            }else if(!TextUtils.isEmpty(labelName)) {
                holder.schoolLabel.setText(labelName);
                try {
                    holder.schoolLabel.getDelegate().setBackgroundColor(Color.parseColor(subTag.getColor()));
                } catch (RuntimeException e) {
                    // Keep the current background when the color can't be parsed.
                }
                holder.leftSubLabelImage.setVisibility(View.GONE);
                holder.schoolLabel.setVisibility(View.VISIBLE);
            }
        }else{
            holder.schoolLabel.setVisibility(View.GONE);
            holder.leftSubLabelImage.setVisibility(View.GONE);
        }
        SubLabelsAnchor mainTag = anchor.getMainTag();
        // Reading the badge's visibility only works because it was reset to GONE above and set
        // VISIBLE solely for 666 or 999 rooms; the badge step must stay before this check to keep
        // that precedence.
        if (holder.leftTag.getVisibility() != View.VISIBLE && mainTag != null) {
            String labelName = mainTag.getName();
            String imageUrl = mainTag.getTagImg();
            if (!TextUtils.isEmpty(imageUrl)) {
                holder.leftTagImage.setVisibility(View.VISIBLE);
                holder.leftLabel.setVisibility(View.GONE);
                ImageLoader.loadImageNoCache(context, imageUrl, holder.leftTagImage);
            } else if (!TextUtils.isEmpty(labelName)) {
                holder.leftLabel.setText(labelName);
                try {
                    holder.leftLabel.getDelegate().setBackgroundColor(android.graphics.Color.parseColor(mainTag.getColor()));
                } catch (RuntimeException e) {
                    // Keep the current background when the color can't be parsed.
                }
                holder.leftTagImage.setVisibility(View.GONE);
                holder.leftLabel.setVisibility(View.VISIBLE);
            } else {
                holder.leftTagImage.setVisibility(View.GONE);
                holder.leftLabel.setVisibility(View.GONE);
            }
        }else{
            holder.leftTagImage.setVisibility(View.GONE);
            holder.leftLabel.setVisibility(View.GONE);
        }

        // Resizes only when this icon's height differs from the cache; for example the first bind
        // compares against -10, computes the item width and applies it, and later recycled cells
        // already at that height skip the layout change.
        ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
        if (params.height != imageHeight) {
            imageHeight = CommonUtils.getItemWidth(context);
            params.height = imageHeight;
            holder.icon.setLayoutParams(params);
        }

        // The poster URL is kept as the view's tag, so a rebind with the same URL skips the load;
        // a missing or different tag loads the new poster with the default placeholder.
        if (holder.icon.getTag() == null || !holder.icon.getTag().equals(anchor.getPhonehallposter())) {
            ImageLoader.loadImageWithPlaceholder(context, anchor.getPhonehallposter(), holder.icon, R.drawable.anthor_moren_item);
            holder.icon.setTag(anchor.getPhonehallposter());
        }

        // The listener captures this anchor, so each rebind replaces it with the current row's
        // anchor.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.enterRoom(context, anchor);
            }

        });
    }

    /**
     * Binds the rank strip, then the left and right featured anchors with the same tag rules as
     * grid cells, and finally sizes the bottom placeholder once the container has been laid out.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindHeader(final TodayHost todayHost, final HeaderViewHolder holder) {
        // The strip is rebuilt only when the host list is non-empty; with an empty or null list a
        // recycled header keeps its previous strip adapter.
        if (todayHost.getTodayHostList() != null && todayHost.getTodayHostList().size() > 0) {
            ArrayList<AnchorInfo> anchors = todayHost.getTodayHostList();
            // Horizontal and reversed, so in a left-to-right layout the first host sits at the
            // right edge.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true);
            layoutManager.setStackFromEnd(true);
            holder.headerList.setLayoutManager(layoutManager);
            RankHeaderAdapter adapter = new RankHeaderAdapter(context, anchors);
            holder.headerList.setAdapter(adapter);
            // Touches on the strip are passed to rankLayout's own touch handling, so tapping the
            // strip can fire the rank-entry click set in onBindViewHolder; that handler's return
            // value decides whether the touch is consumed.
            holder.headerList.setOnTouchListener((v, event) -> holder.rankLayout.onTouchEvent(event));
        }


        final AnchorInfo anchorInfoLeft = todayHost.getAnchorInfoLeft();
        // A missing left anchor hides its cell while keeping the header's two-column spacing.
        if (anchorInfoLeft == null) {
            holder.leftContainer.setVisibility(View.INVISIBLE);
        } else {
            holder.leftContainer.setVisibility(View.VISIBLE);
            final AnchorInfo leftAnchor = todayHost.getAnchorInfoLeft();

            holder.leftCount.setText(RankListUtils.formatCount(leftAnchor.getUsercount()));
            holder.leftName.setText(!TextUtils.isEmpty(leftAnchor.getNickname()) ? leftAnchor.getNickname() : "");
            // Reset before the special-room checks so a recycled header does not keep a previous
            // badge.
            holder.leftRecommendTag.setVisibility(View.GONE);
            if(TextUtils.equals("666", leftAnchor.getRid())){
                holder.leftRecommendTag.setBackgroundResource(R.drawable.fragment_live_666_icon);
                holder.leftTagImage.setVisibility(View.GONE);
                holder.leftLabel.setVisibility(View.GONE);
                holder.leftRecommendTag.setVisibility(View.VISIBLE);
            }else if(TextUtils.equals("999", leftAnchor.getRid())){
                holder.leftRecommendTag.setBackgroundResource(R.drawable.fragment_live_999_icon);
                holder.leftLabel.setVisibility(View.GONE);
                holder.leftRecommendTag.setVisibility(View.VISIBLE);
            }
            SubLabelsAnchor subTag = leftAnchor.getSubTag();
            if(subTag != null){
                String labelName = subTag.getName();
                String subTagImg = subTag.getTagImg();
                if(!TextUtils.isEmpty(subTagImg)){
                    holder.leftSubLabelImage.setVisibility(View.VISIBLE);
                    holder.leftSchoolLabel.setVisibility(View.GONE);
                    ImageLoader.loadImageNoCache(context, subTagImg,holder.leftSubLabelImage);
                }else if(!TextUtils.isEmpty(labelName)) {
                    holder.leftSchoolLabel.setText(labelName);
                    try {
                        holder.leftSchoolLabel.getDelegate().setBackgroundColor(Color.parseColor(subTag.getColor()));
                    } catch (RuntimeException e) {
                        // Keep the current background when the color can't be parsed.
                    }
                    holder.leftSubLabelImage.setVisibility(View.GONE);
                    holder.leftSchoolLabel.setVisibility(View.VISIBLE);
                }
            }else{
                holder.leftSchoolLabel.setVisibility(View.GONE);
                holder.leftSubLabelImage.setVisibility(View.GONE);
            }
            SubLabelsAnchor mainTag = leftAnchor.getMainTag();
            // Same precedence as grid cells: the main tag is only shown when the left badge stayed
            // hidden.
            if (holder.leftRecommendTag.getVisibility() != View.VISIBLE && mainTag != null) {
                String labelName = mainTag.getName();
                String imageUrl = mainTag.getTagImg();
                if (!TextUtils.isEmpty(imageUrl)) {
                    holder.leftLabel.setVisibility(View.GONE);
                    holder.leftTagImage.setVisibility(View.VISIBLE);
                    ImageLoader.loadImageNoCache(context, imageUrl, holder.leftTagImage);
                } else if (!TextUtils.isEmpty(labelName)) {
                    holder.leftLabel.setText(labelName);
                    try {
                        holder.leftLabel.getDelegate().setBackgroundColor(Color.parseColor(mainTag.getColor()));
                    } catch (RuntimeException e) {
                        // Keep the current background when the color can't be parsed.
                    }
                    holder.leftTagImage.setVisibility(View.GONE);
                    holder.leftLabel.setVisibility(View.VISIBLE);
                } else {
                    holder.leftTagImage.setVisibility(View.GONE);
                    holder.leftLabel.setVisibility(View.GONE);
                }
            }else{
                holder.leftTagImage.setVisibility(View.GONE);
                holder.leftLabel.setVisibility(View.GONE);
            }

            // Shares imageHeight with grid cells, so one computed size applies to every poster in
            // the list.
            ViewGroup.LayoutParams params = holder.leftIcon.getLayoutParams();
            if (params.height != imageHeight) {
                imageHeight = CommonUtils.getItemWidth(context);
                params.height = imageHeight;
                holder.leftIcon.setLayoutParams(params);
            }
            if (holder.leftIcon.getTag() == null || !holder.leftIcon.getTag().equals(leftAnchor.getPhonehallposter())) {
                ImageLoader.loadImageWithPlaceholder(context, leftAnchor.getPhonehallposter(), holder.leftIcon, R.drawable.anthor_moren_item);
                holder.leftIcon.setTag(leftAnchor.getPhonehallposter());
            }

            holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.enterRoom(context, leftAnchor);
                }
            });
        }

        // The right cell repeats the left cell's rules with its own views.
        if (todayHost.getAnchorInfoRight() == null) {
            holder.rightContainer.setVisibility(View.INVISIBLE);
        } else {
            holder.rightContainer.setVisibility(View.VISIBLE);
            final AnchorInfo rightAnchor = todayHost.getAnchorInfoRight();
            holder.rightCount.setText(RankListUtils.formatCount(rightAnchor.getUsercount()));
            holder.rightName.setText(!TextUtils.isEmpty(rightAnchor.getNickname()) ? rightAnchor.getNickname() : "");
            // Reset before the special-room checks so the right badge reflects only the current
            // anchor.
            holder.rightRecommendTag.setVisibility(View.GONE);
            if(TextUtils.equals("666", rightAnchor.getRid())){
                holder.rightRecommendTag.setBackgroundResource(R.drawable.fragment_live_666_icon);
                holder.rightTagImage.setVisibility(View.GONE);
                holder.rightLabel.setVisibility(View.GONE);
                holder.rightRecommendTag.setVisibility(View.VISIBLE);
            }else if(TextUtils.equals("999", rightAnchor.getRid())){
                holder.rightRecommendTag.setBackgroundResource(R.drawable.fragment_live_999_icon);
                holder.rightTagImage.setVisibility(View.GONE);
                holder.rightLabel.setVisibility(View.GONE);
                holder.rightRecommendTag.setVisibility(View.VISIBLE);
            }
            SubLabelsAnchor subTag = rightAnchor.getSubTag();
            if(subTag != null){
                String labelName = subTag.getName();
                String subTagImg = subTag.getTagImg();
                if(!TextUtils.isEmpty(subTagImg)){
                    holder.rightSubLabelImage.setVisibility(View.VISIBLE);
                    holder.rightSchoolLabel.setVisibility(View.GONE);
                    ImageLoader.loadImageNoCache(context, subTagImg,holder.rightSubLabelImage);
                }else if(!TextUtils.isEmpty(labelName)) {
                    holder.rightSchoolLabel.setText(labelName);
                    try {
                        holder.rightSchoolLabel.getDelegate().setBackgroundColor(Color.parseColor(subTag.getColor()));
                    } catch (RuntimeException e) {
                        // Keep the current background when the color can't be parsed.
                    }
                    holder.rightSubLabelImage.setVisibility(View.GONE);
                    holder.rightSchoolLabel.setVisibility(View.VISIBLE);
                }
            }else{
                holder.rightSchoolLabel.setVisibility(View.GONE);
                holder.rightSubLabelImage.setVisibility(View.GONE);
            }
            SubLabelsAnchor mainTag = rightAnchor.getMainTag();
            // The main tag is only shown when the right badge stayed hidden.
            if (holder.rightRecommendTag.getVisibility() != View.VISIBLE && mainTag != null) {
                String labelName = mainTag.getName();
                String imageUrl = mainTag.getTagImg();
                if (!TextUtils.isEmpty(imageUrl)) {
                    holder.rightTagImage.setVisibility(View.VISIBLE);
                    holder.rightLabel.setVisibility(View.GONE);
                    ImageLoader.loadImageNoCache(context, imageUrl, holder.rightTagImage);
                } else if (!TextUtils.isEmpty(labelName)) {
                    holder.rightLabel.setText(labelName);
                    try {
                        holder.rightLabel.getDelegate().setBackgroundColor(Color.parseColor(mainTag.getColor()));
                    } catch (RuntimeException e) {
                        // Keep the current background when the color can't be parsed.
                    }
                    holder.rightTagImage.setVisibility(View.GONE);
                    holder.rightLabel.setVisibility(View.VISIBLE);
                } else {
                    holder.rightTagImage.setVisibility(View.GONE);
                    holder.rightLabel.setVisibility(View.GONE);
                }
            }else{
                holder.rightTagImage.setVisibility(View.GONE);
                holder.rightLabel.setVisibility(View.GONE);
            }

            ViewGroup.LayoutParams params = holder.rightIcon.getLayoutParams();
            if (params.height != imageHeight) {
                imageHeight = CommonUtils.getItemWidth(context);
                params.height = imageHeight;
                holder.rightIcon.setLayoutParams(params);
            }
            if (holder.rightIcon.getTag() == null || !holder.rightIcon.getTag().equals(rightAnchor.getPhonehallposter())) {
                ImageLoader.loadImageWithPlaceholder(context, rightAnchor.getPhonehallposter(), holder.rightIcon, R.drawable.anthor_moren_item);
                holder.rightIcon.setTag(rightAnchor.getPhonehallposter());
            }

            holder.rightContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.enterRoom(context, rightAnchor);
                }
            });
        }
        // Posted so it runs after the container has been measured and getHeight returns a real
        // value; the placeholder height becomes the container height minus 19dp when banners
        // exist, or minus 130dp when none do. For example a 400px container at 3x density gives
        // 343px with banners and 10px without.
        holder.containerLayout.post(new Runnable() {
            @Override
            public void run() {
                int height = holder.containerLayout.getHeight();
                if(banners != null && banners.size() > 0){
                    ViewGroup.LayoutParams layoutParams = holder.placeholderBottom.getLayoutParams();
                    layoutParams.height = height - com.blankj.utilcode.util.SizeUtils.dp2px(19.0F);
                }else{
                    ViewGroup.LayoutParams layoutParams = holder.placeholderBottom.getLayoutParams();
                    layoutParams.height = height - com.blankj.utilcode.util.SizeUtils.dp2px(130.0F);
                }
            }
        });
    }

    /**
     * Returns whether PermissionHelper reports a logged-in user and, when not, also starts
     * LoginEntryActivity; with a null context the result is forced to false and nothing is
     * started.
     */
    private boolean checkLogin(Context context) {
        boolean isLogin = PermissionHelper.getInstance().isLogin(context);
        if (context != null && !isLogin) {
            Intent intent = new Intent();
            intent.setClass(context, LoginEntryActivity.class);
            context.startActivity(intent);
        } else if (context == null) {
            isLogin = false;
        }
        return isLogin;
    }
}
