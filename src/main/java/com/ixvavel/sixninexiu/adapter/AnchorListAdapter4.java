/*
 * Feeds an expandable list of live anchors grouped into recommended, broadcast, new and hot
 * sections plus one banner group, and shows each group's anchors two per row. Both constructors
 * copy titles and the fixed ids 0 to 4 into the parallel groupNames and groupIdList lists.
 * initGroups then trims each anchor list to an even length and drops groups with fewer than two
 * anchors, so group positions and group ids can differ afterwards. Rows and headers find their
 * data by id through getListForType and getAnchorAt, while the banner group (id 3) renders
 * bannerList, which setBanners replaces. Taps on anchor cells and banner ads open rooms, links or
 * ad screens and report statistics events.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AdvertiseMent;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.SubLabelsAnchor;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.ResponseCallback;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.LoginChecker;
import com.ixvavel.sixninexiu.constants.TabTitles;
import com.ixvavel.sixninexiu.thirdfunc.jump.JumpHelper;
import com.ixvavel.sixninexiu.view.banner.BGABanner;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchor lists are stored as the caller passed them, not copied, and trimming changes them in
 * place. getChild and getGroup return null, so every view is bound straight from these lists by
 * group id.
 */
public class AnchorListAdapter4 extends BaseExpandableListAdapter {

    /**
     * TYPE_NORMAL and TYPE_ITEM share the value 0, so the TYPE_ITEM that getGroupType returns is
     * matched against TYPE_NORMAL in getChildView and getGroupView. TYPE_BANNER is the second of
     * the two types that getGroupTypeCount declares.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_BANNER = 1;
    private static final int TYPE_PAIR = 2;
    private static final int TYPE_ITEM = 0;

    /**
     * Default titles, indexed in step with groupIds; index 3 is the untitled banner group.
     * getGroupView picks each header's icon and action text by comparing the shown name with
     * entries 0, 1, 2 and 4.
     */
    private String[] groupTitles = new String[]{"精选", "电台", "新人", "", "热门"};
    /**
     * Fixed group ids: 0 recommended, 1 broadcast, 2 new, 3 banner, 4 hot. getListForType,
     * countForType and getViewTypeFor switch on these ids, never on positions.
     */
    private int[] groupIds = new int[]{0, 1, 2, 3, 4};
    private Context context;
    private List<AnchorInfo> recommendAnchors;
    /**
     * Optional list set by setTopAnchors and placed first when a left-cell tap rebuilds
     * playableAnchors; it stays null until set.
     */
    private ArrayList<AnchorInfo> topAnchors;
    private List<AnchorInfo> broadcastAnchors;
    private List<AnchorInfo> newAnchors;
    private List<AnchorInfo> hotAnchors;
    /**
     * Last banner page recorded by onPageSelected, so selecting the same page again does not send
     * the page event a second time.
     */
    private int selectedBannerPos = 0;
    private List<AdvertiseInfo> bannerList = new ArrayList<>();
    /**
     * Cached cover height. The constructors start it at -10, a value no layout height takes, so
     * the first bindAnchor call always measures and applies CommonUtils.getItemWidth.
     */
    private int coverHeight;
    private View[] views;
    private OnRefreshClickListener refreshListener = null;

    /**
     * Names of the groups still shown, in display order. A group position indexes this list and
     * groupIdList together, so trimGroup removes from both.
     */
    private List<String> groupNames = new ArrayList<>();

    private List<Integer> groupIdList = new ArrayList<>();

    /**
     * Filled on each left-cell tap with topAnchors followed by the recommended, broadcast, new and
     * hot lists, the same order countForType assumes.
     */
    ArrayList<AnchorInfo> playableAnchors = new ArrayList<>();

    /**
     * groupTitles should hold exactly five titles in the order of groupIds. The loop reads
     * groupIds at every index, and later code reads indexes 0, 1, 2 and 4 of the stored array. The
     * loop reads the parameter, which shadows the field, and the field is replaced before
     * initGroups so trimming removes names that match the caller's titles.
     */
    public AnchorListAdapter4(Context context, List<AnchorInfo> recommendAnchors,
                              List<AnchorInfo> broadcastAnchors, List<AnchorInfo> newAnchors,
                              List<AnchorInfo> hotAnchors, String[] groupTitles) {
        coverHeight = -10;
        for (int i = 0; i < groupTitles.length; ++i) {
            groupNames.add(groupTitles[i]);
            groupIdList.add(groupIds[i]);
        }
        this.context = context;
        this.recommendAnchors = recommendAnchors;
        this.newAnchors = newAnchors;
        this.hotAnchors = hotAnchors;
        this.broadcastAnchors = broadcastAnchors;
        this.groupTitles = groupTitles;
        initGroups();
    }

    /**
     * Same setup as the constructor above, but it keeps the default titles.
     */
    public AnchorListAdapter4(Context context, List<AnchorInfo> recommendAnchors,
                              List<AnchorInfo> broadcastAnchors, List<AnchorInfo> newAnchors,
                              List<AnchorInfo> hotAnchors) {
        coverHeight = -10;
        for (int i = 0; i < groupTitles.length; ++i) {
            groupNames.add(groupTitles[i]);
            groupIdList.add(groupIds[i]);
        }
        this.context = context;
        this.recommendAnchors = recommendAnchors;
        this.newAnchors = newAnchors;
        this.hotAnchors = hotAnchors;
        this.broadcastAnchors = broadcastAnchors;
        initGroups();
    }

    /**
     * Builds one row of two anchor cells for a normal group: anchor childPos*2 on the left and
     * childPos*2+1 on the right. The banner group has no children, because getChildrenCount
     * returns 0 for it, and its branch only hides the view passed in.
     */
    @Override
    public View getChildView(int groupPos, final int childPos, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        LogUtil.error("position == --------"+groupPos);
        View view = convertView;
        int type = getGroupType(groupPos);
        if (type == TYPE_NORMAL) {
            final ChildViewHolder viewHolder;
            // Sub-views of each cell are looked up only when the row is inflated. initHolderViews
            // skips the lookup when that cell's anchor is null, which leaves those holder fields
            // unset.
            if (convertView == null) {
                viewHolder = new ChildViewHolder();
                view = View.inflate(context, R.layout.fragement_discovery_child_family_adapter_2_item, null);
                initHolderViews(viewHolder.leftHolder, view.findViewById(R.id.item_left), getAnchorAt(groupPos, childPos, 0));
                initHolderViews(viewHolder.rightHolder, view.findViewById(R.id.item_right), getAnchorAt(groupPos, childPos, 2));
                viewHolder.tipText = (TextView) view.findViewById(R.id.tv_see_recomend_more);
                view.setTag(R.id.tab_tag, viewHolder);
            } else {
                viewHolder = (ChildViewHolder) view.getTag(R.id.tab_tag);

            }
            view.setVisibility(View.VISIBLE);

            // Listeners are attached on every call, not only at inflate time, because they capture
            // this call's groupPos and childPos, and a recycled view may now show a different row.
            view.findViewById(R.id.item_left).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Ignores rapid repeated taps, then requires login. checkLogin gets the
                    // context cast to Activity, so the adapter has to be built with an Activity
                    // context.
                    if (CommonUtils.isShortInterval())
                        return;
                    if (!LoginChecker.checkLogin((Activity) context))
                        return;
                    if (getAnchorAt(groupPos, childPos, 0) == null)
                        return;
                    // Only the left cell rebuilds this combined list before entering the room; the
                    // right-cell handler goes straight to enterRoom.
                    playableAnchors.clear();
                    if (topAnchors != null)
                        playableAnchors.addAll(topAnchors);
                    playableAnchors.addAll(recommendAnchors);
                    playableAnchors.addAll(broadcastAnchors);
                    playableAnchors.addAll(newAnchors);
                    playableAnchors.addAll(hotAnchors);
                    AnchorInfo anchorInfo = getAnchorAt(groupPos, childPos, 0);
                    // Every cell tap is tagged as coming from the hot tab, whichever group the
                    // cell sits in.
                    anchorInfo.setEnterFrom(TabTitles.hotTab);
                    CommonUtils.enterRoom(context, anchorInfo);
                    reportGroupClick(groupPos);
                }
            });

            view.findViewById(R.id.item_right).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (CommonUtils.isShortInterval())
                        return;
                    if (!LoginChecker.checkLogin((Activity) context))
                        return;
                    if (getAnchorAt(groupPos, childPos, 2) == null)
                        return;
                    AnchorInfo anchorInfo = getAnchorAt(groupPos, childPos, 2);
                    anchorInfo.setEnterFrom(TabTitles.hotTab);
                    CommonUtils.enterRoom(context, anchorInfo);
                    reportGroupClick(groupPos);
                }

            });

            // A null anchor here makes bindAnchor hide that cell while keeping its space in the
            // row.
            bindAnchor(groupPos, getAnchorAt(groupPos, childPos, 0), viewHolder.leftHolder);
            bindAnchor(groupPos, getAnchorAt(groupPos, childPos, 2), viewHolder.rightHolder);
        } else {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPos) {
        // Each row holds two anchors, so the count is half the list size, rounded down: a list of
        // 6 gives 3 rows. The banner id maps to a null list and so has no rows.
        List<AnchorInfo> list = getListForType(groupIdList.get(groupPos));
        return list == null ? 0 : (list.size() / 2);
    }

    @Override
    public Object getChild(int groupPos, int childPos) {
        return null;
    }

    @Override
    public long getChildId(int groupPos, int childPos) {
        return 0;
    }


    @Override
    public int getGroupCount() {
        LogUtil.errorWithTag("getGroupCount","size  = "+groupNames.size());
        return groupNames.size();
    }

    @Override
    public long getGroupId(int groupPos) {
        // Returns the fixed id, not the position. For example, once the new group (id 2) is
        // trimmed away, position 2 reports id 3, the banner.
        return groupIdList.get(groupPos);
    }

    @Override
    public int getGroupType(int groupPos) {
        LogUtil.error("pos == " + groupPos);
        LogUtil.error("pos == recommendAudioData" + broadcastAnchors.size());
        // The banner is found by its fixed group id (3), since positions shift after trimGroup
        // removes groups.
        if (groupIdList.get(groupPos) == 3) {
            return TYPE_BANNER;
        }
        return TYPE_ITEM;

    }

    @Override
    public View getGroupView(int groupPos, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder viewHolder = null;
        // Normal headers reuse the GroupViewHolder of a recycled view. The list only passes back a
        // view of the matching type because getGroupType and getGroupTypeCount describe both
        // layouts.
        if (getGroupType(groupPos) == TYPE_NORMAL) {
            if (convertView == null) {
                viewHolder = new GroupViewHolder();
                convertView = View.inflate(context, R.layout.fragment_livehall_mainpage_list_groupitem, null);
                viewHolder.titleText = (TextView) convertView.findViewById(R.id.group_title);
                viewHolder.actionText = (TextView) convertView.findViewById(R.id.group_enter);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.group_icon);
                viewHolder.topLine = convertView.findViewById(R.id.vv_group_top_line);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GroupViewHolder) convertView.getTag();
            }

            String groupName = groupNames.get(groupPos);
            viewHolder.titleText.setText(groupName);
            Drawable drawable = null;
            // Only the recommended group gets the "换一批" action with a refresh icon; broadcast, new
            // and hot show "查看全部" with an arrow. A name matching none of these keeps the icon and
            // text the recycled view last had.
            if (TextUtils.equals(groupName, groupTitles[0])) {
                viewHolder.icon.setImageResource(R.drawable.hot_hall_recomend);
                viewHolder.actionText.setText("换一批");
                drawable = context.getResources().getDrawable(
                        R.drawable.ic_hall_recomend_refresh);
            } else if (TextUtils.equals(groupName, groupTitles[1])) {
                viewHolder.icon.setImageResource(R.drawable.ic_hall_broadcasting_station);
                viewHolder.actionText.setText("查看全部");
                drawable = context.getResources().getDrawable(
                        R.drawable.ic_group_arrow);
            }else if (TextUtils.equals(groupName, groupTitles[2])) {
                viewHolder.icon.setImageResource(R.drawable.hot_hall_best_news_icon);
                viewHolder.actionText.setText("查看全部");
                drawable = context.getResources().getDrawable(
                        R.drawable.ic_group_arrow);
            }else if (TextUtils.equals(groupName, groupTitles[4])) {
                viewHolder.icon.setImageResource(R.drawable.hot_hall_hot_icon);
                viewHolder.actionText.setText("查看全部");
                drawable = context.getResources().getDrawable(
                        R.drawable.ic_group_arrow);
            }
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its intrinsic size first.
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                viewHolder.actionText.setCompoundDrawables(null, null, drawable, null);
            }
        } else if (getGroupType(groupPos) == TYPE_BANNER) {
            BannerViewHolder bannerHolder;
            if (convertView == null) {
                bannerHolder = new BannerViewHolder();
                convertView = View.inflate(context, R.layout.item_banner_layout, null);
                bannerHolder.banner = (BGABanner) convertView.findViewById(R.id.bg_banner);
                ViewGroup.LayoutParams layoutParams = bannerHolder.banner.getLayoutParams();
                // Banner height comes from the screen size through getBannerHeight and is set only
                // when the banner is inflated.
                layoutParams.height = getBannerHeight();
                bannerHolder.banner.setLayoutParams(layoutParams);
                BGABanner.Adapter<View, AdvertiseInfo> myBannerAddpter = new BGABanner.Adapter<View, AdvertiseInfo>() {
                    @Override
                    public void fillBannerItem(BGABanner banner, View itemView, AdvertiseInfo model, int position) {
                        if (model != null && context != null) {
                            ImageView image = (ImageView) itemView.findViewById(R.id.iv_show);
                            ImageLoader.loadImage(context, model.getFocus_pic_url(), image);
                        }
                    }
                };
                // The auto-play interval is the first ad's loop time, or 2000 when the list is
                // empty or starts with null. Auto-play is turned on only for two or more ads. The
                // interval, auto-play flag, adapter and listeners are all set only here, when the
                // banner view is first inflated.
                int bannerLoop = 2000;
                if (bannerList.size() > 0) {
                    if (bannerList.get(0) != null)
                        bannerLoop = bannerList.get(0).getLoop_time();
                    bannerHolder.banner.setAutoPlayAble(!(bannerList.size() <= 1));
                }
                bannerHolder.banner.setAutoPlayInterval(bannerLoop);
                bannerHolder.banner.setAdapter(myBannerAddpter);
                // The banner data is set here at inflate time and set again when a banner view is
                // recycled.
                bannerHolder.banner.setData(R.layout.layout_for_banner_round, bannerList, null);
                bannerHolder.banner.setDelegate(new BGABanner.Delegate<View, AdvertiseInfo>() {
                    @Override
                    public void onBannerItemClick(BGABanner banner, View itemView, AdvertiseInfo model, int position) {
                        if (CommonUtils.isShortInterval())
                            return;
                        AdvertiseInfo advertiseInfo = bannerList.get(position);
                        // Clicks resolve the ad from bannerList by position. Focus type 5 does
                        // nothing; 1 enters the room given by a nonzero room id; 3 opens the link;
                        // 4 opens an ad built from the download, package, open-name, link and
                        // title fields; any other type starts AdvertiseActivity with url, title
                        // and desc extras.
                        if (advertiseInfo == null || advertiseInfo.getFocus_type() == 5) {
                            return;
                        }
                        if (advertiseInfo.getFocus_type() == 1) { //处理直播间
                            if (advertiseInfo.getFocus_rid() != 0) {
                                enterRoom(advertiseInfo.getFocus_rid() + "");
                            }
                        } else if (advertiseInfo.getFocus_type() == 3) {
                            JumpHelper.openUrl(context, advertiseInfo.getFocus_link_url());
                        } else if (advertiseInfo.getFocus_type() == 4) {
                            AdvertiseMent advertiseMent = new AdvertiseMent();
                            advertiseMent.setDownload_url(advertiseInfo.getDownload_url());
                            advertiseMent.setPackage_name(advertiseInfo.getPackage_name());
                            advertiseMent.setOpen_name(advertiseInfo.getOpen_name());
                            advertiseMent.setLink_url(advertiseInfo.getFocus_link_url());
                            advertiseMent.setTitle(advertiseInfo.getFocus_title());
                            JumpHelper.openAdvertise(context, advertiseMent);
                        } else {
                            Intent intent = new Intent(context, AdvertiseActivity.class);
                            intent.putExtra("url", advertiseInfo.getFocus_link_url());
                            intent.putExtra("title", advertiseInfo.getFocus_title());
                            intent.putExtra("desc", advertiseInfo.getFocus_desc());
                            context.startActivity(intent);
                        }
                        // Each handled click then sends two events. submitAdClick gets 1 here,
                        // while page changes below send the same ad id with 0.
                        UmengStatistics.onEvent("91101");
                        UmengStatistics.submitAdClick(2, advertiseInfo.getId(), 1);
                    }
                });
                bannerHolder.banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int pos) {
                        // The page event fires only when the selected page differs from the one
                        // last recorded.
                        if (selectedBannerPos != pos) {
                            selectedBannerPos = pos;
                            UmengStatistics.onEvent("91121");
                        }
                        if (bannerList != null && bannerList.size() > 0) {
                            // The page index is reduced modulo the ad count before the lookup:
                            // page 7 with 3 ads reports ad 1.
                            int dataPos = (pos) % bannerList.size();
                            if (dataPos < bannerList.size()) {
                                UmengStatistics.submitAdClick(2, bannerList.get(dataPos).getId(), 0);
                            }
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

                convertView.setTag(bannerHolder);
            } else {
                bannerHolder = (BannerViewHolder) convertView.getTag();
                bannerHolder.banner.setData(R.layout.layout_for_banner_round, bannerList, null);
            }
        }
        return convertView;
    }

    /**
     * Holds the two cells of one row. tipText is looked up at inflate time but not bound in this
     * adapter.
     */
    private final class ChildViewHolder {
        public AnchorViewHolder leftHolder = new AnchorViewHolder();
        public AnchorViewHolder rightHolder = new AnchorViewHolder();
        public TextView tipText;
    }

    /**
     * Views of one anchor cell. Apart from itemView, these fields stay null if the cell had no
     * anchor when its row was inflated.
     */
    private class AnchorViewHolder {
        public View itemView;
        public ImageView coverImage;
        public TextView nameText;
        public TextView countText;
        public RoundTextView leftTag;
        public ImageView roomTag;
        public RoundTextView schoolTag;
        private ImageView subLabelImage;
        public TextView leftTagText;
    }

    private final class GroupViewHolder {
        public TextView titleText;
        public ImageView icon;
        public TextView actionText;
        public View topLine;
    }

    private final class BannerViewHolder {
        public BGABanner banner;
    }

    /**
     * Reports by group position, not id, so which event a group sends depends on which groups were
     * trimmed. Position 3 is the banner only when groups 0 to 2 all remain. Positions 2 and 4 send
     * only 91135, which every tap sends.
     */
    private void reportGroupClick(int groupPos) {
        LogUtil.error("gp pos == --------"+groupPos);
        switch (groupPos) {
            case 0:
                UmengStatistics.onEvent("91132");
                break;
            case 1:
                UmengStatistics.onEvent("91133");
                break;
            case 2:
                break;
            case 3:
                UmengStatistics.onEvent("91134");
                break;
            case 4:
                break;
            default:
                break;
        }
        UmengStatistics.onEvent("91135");
    }

    /**
     * The banner id 3 is never trimmed, so the banner group stays even when every anchor list is
     * empty. Trimming runs once, at construction.
     */
    private void initGroups() {
        trimGroup(recommendAnchors, groupTitles[0], groupIds[0]);
        trimGroup(broadcastAnchors, groupTitles[1], groupIds[1]);
        trimGroup(newAnchors, groupTitles[2], groupIds[2]);
        trimGroup(hotAnchors, groupTitles[4], groupIds[4]);
    }

    public void setTopAnchors(ArrayList<AnchorInfo> topAnchors) {
        this.topAnchors = topAnchors;
    }

    /**
     * Asks the server for the room behind a banner's room id, sending the device id and, when a
     * user is logged in, the token. A 200 result with data opens the room with the returned type
     * and id. Any other result, or a failed request, opens the given id with type 0. A 200 result
     * without data opens nothing.
     */
    public void enterRoom(String rid) {
        LogUtil.error("---enterRoom--");
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        params.put("imei", NineShowApplication.deviceId);
        UserBase userbase = NineShowApplication.currentUser;
        if (null != userbase) {
            params.put("token", userbase.getToken());
        }
        HttpClient2.getInstance().post("https://api.service.example/v2/room_live/enterRoom", params, new ResponseCallback<EnterRoomResultInfo>() {
            @Override
            public void onSuccess(int code, String message, EnterRoomResultInfo result) {
                if (context == null) return;
                if (result != null && result.getCode() == 200) {
                    RoomInfo info = result.getData();
                    if (info != null) {
                        CommonUtils.enterRoomWithInfo(context, info.getRoomType(), info.getRid() + "", 0, "");
                    }
                } else {
                    CommonUtils.enterRoomWithInfo(context, 0, rid + "", 0, "");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (context == null) return;
                CommonUtils.enterRoomWithInfo(context, 0, rid + "", 0, "");
            }
        });
    }

    public void setOnRefreshListener(OnRefreshClickListener onRefreshListener) {
        this.refreshListener = onRefreshListener;
    }

    public interface OnRefreshClickListener {
        void onRefresh();
    }

    /**
     * Maps a fixed group id to its anchor list. The banner id 3 and unknown ids have no list,
     * which getChildrenCount treats as zero rows and getAnchorAt treats as no anchor.
     */
    private List<AnchorInfo> getListForType(int groupId) {
        switch (groupId) {
            case 0:
                return recommendAnchors;
            case 1:
                return broadcastAnchors;
            case 2:
                return newAnchors;
            case 3:
                return null;
            case 4:
                return hotAnchors;
            default:
                return null;
        }
    }

    /**
     * Adds childPos to the number of anchors in the groups before this one, in playableAnchors
     * order. Example: with 6 recommended, 4 broadcast and 2 new anchors, hot-group row 1 gives 12
     * + 1 = 13. columnPos does not enter the result.
     */
    private int getFlatPosition(int groupPos, int childPos, int columnPos) {
        int groupId = groupIdList.get(groupPos);
        return countForType(groupId) + childPos;
    }

    /**
     * Start offset of a group by id: broadcast starts after the recommended anchors, new after
     * both, and hot after all three. The recommended, banner and unknown ids give 0.
     */
    private int countForType(int type) {
        switch (type) {
            case 1:
                return recommendAnchors.size();
            case 2:
                return recommendAnchors.size() + broadcastAnchors.size();
            case 3:
                return 0;
            case 4:
                return broadcastAnchors.size() + recommendAnchors.size() + newAnchors.size();
            default:
                return 0;
        }
    }

    /**
     * A list with two or more anchors is cut to an even length so every row is full; for example,
     * 7 becomes 6. A null, empty or one-anchor list is cleared, and its group leaves both
     * groupNames and groupIdList.
     */
    private void trimGroup(List<AnchorInfo> list, String groupName, int groupId) {
        if (list != null && list.size() > 1) {
            int size = list.size();
            // 如果个数为奇数，去掉最后一个
            if (size % 2 == 1) {
                list.remove(size - 1);
            }
        } else {
            if (null != list)
                list.clear();
            groupNames.remove(groupName);
            // The cast to Integer makes List.remove match the id by value instead of treating it
            // as an index.
            groupIdList.remove((Integer) groupId);

        }
    }

    /**
     * Counts of 10000 or more become tens of thousands with one truncated decimal and 万. For
     * 123456 the whole part is 12 and 3456/1000 gives 3, so the result is "12.3万"; 120500 gives
     * "12万" because a zero decimal is dropped. Smaller numbers come back unchanged, and so does
     * text that does not parse as an int, null included.
     */
    private String formatCount(String usercount) {
        String count = usercount;
        try {
            int result = Integer.parseInt(count);
            if (result >= 10000) {
                int right = result % 10000;
                right = right / 1000;
                StringBuffer buffer = new StringBuffer();
                buffer.append(result / 10000);
                if (right > 0) {
                    buffer.append(".").append(right);
                }
                count = buffer.append("万").toString();
            }
        } catch (Exception e) {
        }
        return count;
    }

    /**
     * 获取item的view type类型
     */
    public int getViewTypeFor(int groupPosition) {
        int groupId = groupIdList.get(groupPosition);
        switch (groupId) {
            case 0:
                return 0;

            case 1:
                return 1;

            case 2:
                return 2;

            case 3:
                return 3;

            case 4:
                return 4;

        }

        return -1;
    }

    /**
     * Keeps the cell's root view in the holder and, only when there is an anchor, looks up and
     * stores its sub-views.
     */
    private void initHolderViews(AnchorViewHolder holder, View view, AnchorInfo anchorInfo) {
        holder.itemView = view;
        if (anchorInfo == null) {
            return;
        }

        holder.coverImage = (ImageView) view.findViewById(R.id.icon);
        holder.nameText = (TextView) view.findViewById(R.id.anchor_name);
        holder.countText = (TextView) view.findViewById(R.id.anchor_count);
        holder.leftTag = (RoundTextView) view.findViewById(R.id.tv_left_name);
        holder.roomTag = (ImageView) view.findViewById(R.id.iv_room_Tag);
        holder.schoolTag = (RoundTextView) view.findViewById(R.id.tv_school_name);
        holder.subLabelImage = (ImageView) view.findViewById(R.id.iv_left_sublabels);
        holder.leftTagText = (TextView)view.findViewById(R.id.recommend_anthor_leftTag);
    }

    /**
     * 获取分组中第childPos行、第columnPos列的主播
     */
    private AnchorInfo getAnchorAt(int groupPos, int childPos, int columnPos) {
        int groupId = groupIdList.get(groupPos);
        List<AnchorInfo> anchorList = getListForType(groupId);
        switch (columnPos) {
            case 0:    // 左边
                if (anchorList != null && anchorList.size() > childPos * 2) {
                    return anchorList.get(childPos * 2);
                }

                break;

            case 2:    // 右边
                if (anchorList != null && anchorList.size() > childPos * 2 + 1) {
                    return anchorList.get(childPos * 2 + 1);
                }

                break;

            default:
                break;
        }

        return null;
    }

    /**
     * A null anchor makes the cell INVISIBLE rather than GONE, so it keeps its width and the other
     * cell stays in place.
     */
    private void bindAnchor(int groupPos, AnchorInfo anchorInfo, AnchorViewHolder holder) {
        if (anchorInfo == null) {
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }
        holder.countText.setText(formatCount(anchorInfo.getUsercount()));
        holder.nameText.setText(anchorInfo.getNickname());
        // leftTagText is hidden first and shown only for rooms with id "666" or "999", each with
        // its own badge. Its visibility then decides below whether the main tag is shown at all.
        holder.leftTagText.setVisibility(View.GONE);
        if(TextUtils.equals("666",anchorInfo.getRid())){
            holder.leftTagText.setBackgroundResource(R.drawable.fragment_live_666_icon);
            holder.roomTag.setVisibility(View.GONE);
            holder.leftTag.setVisibility(View.GONE);
            holder.leftTagText.setVisibility(View.VISIBLE);
        }else if (TextUtils.equals("999",anchorInfo.getRid())){
            holder.leftTagText.setBackgroundResource(R.drawable.fragment_live_999_icon);
            holder.roomTag.setVisibility(View.GONE);
            holder.leftTag.setVisibility(View.GONE);
            holder.leftTagText.setVisibility(View.VISIBLE);
        }

        // The sub-tag shows its image when it has one; otherwise it shows its text label with a
        // background taken from the tag's color string.
        SubLabelsAnchor subLabels = anchorInfo.getSubTag();
        if (subLabels != null) {
            String labelName = subLabels.getName();
            String imgUrl = subLabels.getTagImg();
            if (!TextUtils.isEmpty(imgUrl)) {
                holder.subLabelImage.setVisibility(View.VISIBLE);
                holder.schoolTag.setVisibility(View.GONE);
                ImageLoader.loadImageNoCache(context, imgUrl, holder.subLabelImage);
            } else if (!TextUtils.isEmpty(labelName)) {
                holder.schoolTag.setText(labelName);
                try {
                    holder.schoolTag.getDelegate().setBackgroundColor(Color.parseColor(subLabels.getColor()));
                } catch (RuntimeException e) {
                    // Keep the current background when the color can't be parsed.
                }
                holder.subLabelImage.setVisibility(View.GONE);
                holder.schoolTag.setVisibility(View.VISIBLE);
            }
        } else {
            holder.schoolTag.setVisibility(View.GONE);
            holder.subLabelImage.setVisibility(View.GONE);
        }
        SubLabelsAnchor mainLabels = anchorInfo.getMainTag();

        // A visible special badge hides both main-tag views. Otherwise the main tag shows its
        // image first, then its text label, and with neither both views are hidden.
        if (holder.leftTagText.getVisibility() == View.VISIBLE) {
            holder.roomTag.setVisibility(View.GONE);
            holder.leftTag.setVisibility(View.GONE);
        } else {
            if (mainLabels != null) {
                String leftName = mainLabels.getName();
                String imgUrl = mainLabels.getTagImg();
                if (!TextUtils.isEmpty(imgUrl)) {
                    holder.roomTag.setVisibility(View.VISIBLE);
                    holder.leftTag.setVisibility(View.GONE);
                    ImageLoader.loadImageNoCache(context, imgUrl, holder.roomTag);
                } else if (!TextUtils.isEmpty(leftName)) {
                    holder.leftTag.setText(leftName);
                    try {
                        holder.leftTag.getDelegate().setBackgroundColor(Color.parseColor(mainLabels.getColor()));
                    } catch (RuntimeException e) {
                        // Keep the current background when the color can't be parsed.
                    }
                    holder.roomTag.setVisibility(View.GONE);
                    holder.leftTag.setVisibility(View.VISIBLE);
                } else {
                    holder.roomTag.setVisibility(View.GONE);
                    holder.leftTag.setVisibility(View.GONE);
                }
            } else {
                holder.roomTag.setVisibility(View.GONE);
                holder.leftTag.setVisibility(View.GONE);
            }
        }
        // The cover height is reapplied only when the current layout height differs from the
        // cached value, so every cell ends up as tall as CommonUtils.getItemWidth.
        ViewGroup.LayoutParams params = holder.coverImage.getLayoutParams();
        if (params.height != coverHeight) {
            coverHeight = CommonUtils.getItemWidth(context);
            params.height = coverHeight;
            holder.coverImage.setLayoutParams(params);
        }
        // The image view's tag remembers the poster URL last loaded, so binding the same anchor
        // again does not start another load.
        if (holder.coverImage.getTag() == null || !holder.coverImage.getTag().equals(anchorInfo.getPhonehallposter())) {
            ImageLoader.loadCircleImage(context, anchorInfo.getPhonehallposter(), holder.coverImage, R.drawable.anthor_moren_item);
            holder.coverImage.setTag(anchorInfo.getPhonehallposter());
        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Replaces the banner data only when the new list differs and has a different size, so a new
     * list with the same number of ads is ignored. The caller's list is stored itself, not copied,
     * and isNotify decides whether the list redraws now.
     */
    public void setBanners(List<AdvertiseInfo> adList, boolean isNotify) {
        if (!bannerList.equals(adList) && bannerList.size() != adList.size()) {
            bannerList = adList;
            if (isNotify) {
                notifyDataSetChanged();
            }
            LogUtil.error("--------执行--------");
        }
    }

    @Override
    public boolean isChildSelectable(int groupPos, int childPos) {
        // Rows are not selectable; taps are handled by the listeners attached to each cell.
        return false;
    }

    /**
     * Banner height is 103/361 of the screen's short side minus 14 dp. Example: if the short side
     * is 1080 px and 14 dp is 42 px, then 1038 * 103 / 361 = 296 px after integer division.
     */
    private int getBannerHeight() {
        int margin = CommonUtils.dpToPx(context, 14.0F);
        int length = NineShowApplication.getScreenShortSide(context) - margin;
        return (length * 103) / 361;
    }

    @Override
    public Object getGroup(int groupPos) {
        return null;
    }

    @Override
    public int getGroupTypeCount() {
        // Two header layouts, normal and banner, matching the values getGroupType returns.
        return 2;
    }

    /**
     * Shows the refresh icon only on a normal header whose id is 0 (recommended), and only when
     * showIcon is set. Tapping it calls the listener given to setOnRefreshListener, if one is set;
     * every other group hides the icon.
     */
    private void bindRefreshButton(View iconView, int groupPos, boolean showIcon) {
        int type = getGroupType(groupPos);
        if (type != TYPE_NORMAL || getGroupId(groupPos) != 0) {
            iconView.setVisibility(View.GONE);
            return;
        }
        if (showIcon) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            });
        } else {
            iconView.setVisibility(View.GONE);
        }
    }
}
