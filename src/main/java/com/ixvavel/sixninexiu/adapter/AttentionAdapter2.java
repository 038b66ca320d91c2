/*
 * Feeds an expandable list with up to two groups of anchors: a followed group and a recommended
 * group, each filled from its own AnchorInfo list. The constructor builds parallel title and type
 * lists, then drops any group whose list is null or empty. Because of that, a group position is
 * turned into a list through groupTypes and getAnchorsByGroup rather than used directly. Each row
 * shows live or offline details and opens a room or a profile on tap. In the followed group a row
 * also offers unfollow; success removes the anchor from followedAnchors and refreshes the list.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.TimeFormatUtil;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.view.SwipeView;

import java.util.ArrayList;
import java.util.List;

public class AttentionAdapter2 extends BaseExpandableListAdapter {
    private Context context;

    /**
     * 已经关注的列表
     */
    private List<AnchorInfo> followedAnchors;

    /**
     * 推荐列表
     */
    private List<AnchorInfo> recommendedAnchors;

    /**
     * Kept parallel to groupIds: index i holds the title and the type of the same group, and the
     * constructor copies them pairwise in this order.
     */
    private String titles[] = new String[]{"已经关注", "推荐关注"};
    private int groupIds[] = new int[]{0, 1};

    /**
     * Titles of the groups actually shown; its size is the group count and its index is the group
     * position.
     */
    private List<String> groupTitles = new ArrayList<>();

    /**
     * Type of each shown group, at the same position as its title: 0 selects followedAnchors and 1
     * selects recommendedAnchors. With both groups shown it holds [0, 1]; with only recommended
     * anchors it holds [1].
     */
    private List<Integer> groupTypes = new ArrayList<>();

    public AttentionAdapter2(Context context, List<AnchorInfo> followedAnchors,
            List<AnchorInfo> recommendedAnchors) {
        /* create group child expandable listview */
        for (int i = 0; i < titles.length; i++) {
            groupTitles.add(titles[i]);
            groupTypes.add(groupIds[i]);
        }
        this.context = context;
        this.followedAnchors = followedAnchors;
        this.recommendedAnchors = recommendedAnchors;
        // Must run after both lists are assigned, since it inspects them. Groups are removed only
        // here, so later changes to the lists neither add nor drop groups.
        removeEmptyGroups();
    }

    /**
     * Holds a row's child views and is stored as the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    class ChildViewHolder {
        SwipeView swipeView;
        LinearLayout contextLayout;
        ImageView levelIcon;
        ImageView loveIcon;
        TextView anchorNameText;
        LinearLayout onlineLayout;
        LinearLayout subscribeLayout;
        TextView subscribeButton;
        TextView startTimeText;
        TextView accountNumText;
        TextView noticeText;
        ImageView avatarImage;
        TextView cancelButton;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        // The position is resolved through groupTypes: when only the recommended group is shown,
        // groupPosition 0 gives type 1 and so reads from recommendedAnchors.
        final AnchorInfo anchor = (AnchorInfo) getAnchorsByGroup(
                groupTypes.get(groupPosition)).get(childPosition);
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = View.inflate(context,
                    R.layout.ns_attentandrecomment_item, null);
            childViewHolder.swipeView = (SwipeView) convertView
                    .findViewById(R.id.swipeView);
            childViewHolder.cancelButton = (TextView) convertView.findViewById(R.id.cacel_attention);
            childViewHolder.contextLayout = (LinearLayout) convertView
                    .findViewById(R.id.context_layout);
            childViewHolder.levelIcon = (ImageView) convertView
                    .findViewById(R.id.anthor_level);
            childViewHolder.loveIcon = (ImageView) convertView
                    .findViewById(R.id.iv_loveAnchor);
            childViewHolder.anchorNameText = (TextView) convertView
                    .findViewById(R.id.anchor_name);
            childViewHolder.onlineLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_online);
            childViewHolder.subscribeLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_subscribe_btn);
            childViewHolder.subscribeButton = (TextView) convertView
                    .findViewById(R.id.ns_live_subscribe_btn);
            childViewHolder.startTimeText = (TextView) convertView
                    .findViewById(R.id.anchor_start_time);
            childViewHolder.accountNumText = (TextView) convertView
                    .findViewById(R.id.anchor_account_num);
            childViewHolder.noticeText = (TextView) convertView
                    .findViewById(R.id.tv_anthor_notice);
            childViewHolder.avatarImage = (ImageView) convertView
                    .findViewById(R.id.ns_live_subscribe_avatar);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // 根据主播的is_love判断是否显示爱心图标
        if (anchor.getIs_love() == 1) {
            // 如果是心就显示
            childViewHolder.loveIcon.setVisibility(View.VISIBLE);

        } else {
            // GONE is set explicitly because a recycled row may still show the icon from the
            // anchor it held before.
            childViewHolder.loveIcon.setVisibility(View.GONE);
        }

        // 根据直播状态，显示在线和离线状态
        if (anchor.getStatus() == 1) {
            // 主播在播状态
            childViewHolder.onlineLayout.setVisibility(View.VISIBLE);
            // The notice and the online block are exclusive: live rows hide the notice and offline
            // rows hide the online block.
            childViewHolder.noticeText.setVisibility(View.GONE);
            childViewHolder.startTimeText.setText("开播"
                    + TimeFormatUtil.formatDuration(anchor.getTimeLength()));
            childViewHolder.accountNumText.setText(anchor.getUsercount());
        } else {
            // 主播离线状态，显示主播简介
            childViewHolder.onlineLayout.setVisibility(View.GONE);
            childViewHolder.noticeText.setVisibility(View.VISIBLE);
            // A null or empty notice falls back to the default description string resource.
            if (!TextUtils.isEmpty(anchor.getPublicnotice())) {
                childViewHolder.noticeText.setText(anchor.getPublicnotice());
            } else {
                childViewHolder.noticeText.setText(context.getResources()
                        .getString(R.string.anthor_describe_moren));
            }
        }

        ImageLoader.loadAvatar(context, anchor.getPhonehallposter(), childViewHolder.avatarImage);
        childViewHolder.anchorNameText.setText(anchor.getNickname());
        CommonUtils.setHostLevelIcon(anchor.getCreditLevel() + "", childViewHolder.levelIcon);
        childViewHolder.swipeView.setCanSwipe(false);
        // The label is the same for every row; whether the control is visible depends on the
        // group, below.
        childViewHolder.subscribeButton.setText("取消关注");

        // The unfollow control shows only in the followed group (type 0). With one group the check
        // is on its type. With two groups, position 0 is always the followed group, because groups
        // keep their construction order.
        if (groupTypes.size() == 1) {
            if (groupTypes.get(0) == 0) {
                childViewHolder.subscribeLayout.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.subscribeLayout.setVisibility(View.GONE);
            }
        } else if (groupTypes.size() == 2) {
            if (groupPosition == 0) {
                childViewHolder.subscribeLayout.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.subscribeLayout.setVisibility(View.GONE);
            }
        }

        // A new listener is set on every bind, so it captures this row's anchor and not the one a
        // recycled row last showed.
        childViewHolder.subscribeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // NineShowApplication.currentUser is dereferenced here, so it must be non-null
                // when the control is tapped.
                CommonUtils.showUnsubscribeDialog(context, anchor.getIs_love(), anchor.getUid(),
                        NineShowApplication.currentUser.getToken(), false,
                        new CommonUtils.ResultCallback() {

                            @Override
                            public void onResult(BaseResultInfo infoResult) {
                                // A null result does nothing. Code 200 removes this anchor from
                                // followedAnchors by equality and redraws. Any other code shows
                                // the server message, or a failure text with the code when the
                                // message is empty; for example, code 500 appends "= 500".
                                if (infoResult != null) {
                                    if (infoResult.getCode() == 200 && followedAnchors != null) {
                                        followedAnchors.remove(anchor);
                                        notifyDataSetChanged();
                                    } else if (infoResult.getCode() != 200) {
                                        String msg = infoResult.getMessage();
                                        if (TextUtils.isEmpty(msg)) {
                                            msg = "操作失败！ 错误码 = " + infoResult.getCode();
                                        }
                                        ToastUtils.showToast(context, msg);
                                    }
                                }
                            }
                        });
            }
        });

        childViewHolder.contextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An anchor with status 1 (live) opens its room; any other status opens the
                // profile page.
                if (anchor.getStatus() == 1) {
                    CommonUtils.enterRoom(context, anchor);
                } else {
                    PersonalInforActivity.start(context, true, anchor.getUid());
                }
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same type-based translation as getChildView, so the count always matches the
        // list that rows are read from.
        return getAnchorsByGroup(groupTypes.get(groupPosition)).size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Returns the group type rather than the position, so the followed group's id is 0 and the
        // recommended group's id is 1, whichever groups are shown.
        return groupTypes.get(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = View.inflate(context,
                    R.layout.ns_livehall_mainpage_list_groupitem, null);
            groupViewHolder.titleText = (TextView) convertView
                    .findViewById(R.id.group_title);
            groupViewHolder.enterText = (TextView) convertView
                    .findViewById(R.id.group_enter);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The title comes from groupTitles at the same position, and the enter label of the shared
        // group layout is always hidden.
        groupViewHolder.titleText.setText(groupTitles.get(groupPosition));
        groupViewHolder.enterText.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; taps are handled by the listeners that getChildView sets on
        // each row's inner layouts.
        return false;
    }

    private final class GroupViewHolder {
        public ImageView arrowIcon;
        public TextView titleText;
        public TextView enterText;
    }


    // remove group which count of items is zero
    private void removeEmptyGroups() {
        // 移除"已经关注"为空的项
        removeGroupIfEmpty(followedAnchors, titles[0], groupIds[0]);
        // 移除"推荐关注"为空的项
        removeGroupIfEmpty(recommendedAnchors, titles[1], groupIds[1]);
    }

    // remove one group which count of items is zero
    private void removeGroupIfEmpty(List<AnchorInfo> anchors,
                                    String groupTitle, int groupId) {
        // A null list and an empty list both drop the group. Removal is by value: the title string
        // is removed, and Integer.valueOf forces List.remove(Object), since remove(int) would
        // treat the id as an index.
        if (anchors == null || anchors.size() < 1) {
            if (anchors != null) {
                anchors.clear();
            }
            groupTitles.remove(groupTitle);
            groupTypes.remove(Integer.valueOf(groupId));
        }
    }

    /**
     * Maps ITEM_TYPE_ONLINE (0) to followedAnchors and ITEM_TYPE_OFFLINE (1) to
     * recommendedAnchors; these values match groupIds.
     */
    private List<AnchorInfo> getAnchorsByGroup(int groupType) {
        switch (groupType) {
            case ITEM_TYPE_ONLINE:
                return followedAnchors;
            case ITEM_TYPE_OFFLINE:
                return recommendedAnchors;
            default:
                return null;
        }
    }

    // item types
    private static final int ITEM_TYPE_ONLINE = 0;
    /**
     * Must keep the values used in groupIds, because entries of groupTypes are passed straight to
     * getAnchorsByGroup.
     */
    private static final int ITEM_TYPE_OFFLINE = 1;
}
