/*
 * Runs a four-page discovery screen: a ViewPager with a tab strip, whose pages are a discovery
 * hall, a live square, short-video recommendations and a rank list. initViews binds the views and
 * must run before initData and initListeners, because both use the fields it assigns. initData
 * builds the pager from createFragments and opens page 1, and initListeners wires the title
 * buttons, page-change handling and statistics events. A double tap on a tab, or the double-click
 * broadcast handled in onReceive, goes through onTabDoubleClick, which refreshes the page at that
 * index. A choice in the rank popup reaches the rank page through updateTitle.
 */
package com.ixvavel.sixninexiu.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.DiscoverTabsAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.pager.SimplePageChangeListener;
import com.ixvavel.sixninexiu.common.util.LiveRoomHelper;
import com.ixvavel.sixninexiu.common.util.LogUtils;
import com.ixvavel.sixninexiu.common.util.PersonalActionManager;
import com.ixvavel.sixninexiu.common.util.api.PermissionHelper;
import com.ixvavel.sixninexiu.view.DiscoveryPagerTipsTabSrip;
import com.ixvavel.sixninexiu.view.contenttalent.RankPopupWindow;

import ui.statusbar.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryParentFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Used as a pair in onActivityResult: share_type is forwarded only when both the request code
     * and the result code match.
     */
    private static final int REQUEST_SHARE = 17;
    private static final int RESULT_SHARE = 18;

    /**
     * Written only by setTitle. Passed to the rank popup as the preselected entry and to the rank
     * page as the previous id.
     */
    private int selectedTopId; // 当前选中的分类

    private ViewPager viewPager;
    private DiscoveryPagerTipsTabSrip tabIndicator;
    private LinearLayout titleLayout;
    private ImageView searchButton;
    private ImageView historyButton;
    private FrameLayout topBtnLayout;
    private TextView topBtnText;

    private DiscoveryFragment hallFragment;
    private DynamicSquareFragment liveHallFragment;
    private ShortVideoRecommendFragment replayFragment;
    private RankListFragment rankFragment;

    /**
     * Requested from the history button when PermissionHelper reports that permissions are
     * missing.
     */
    private String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The order of the list, not the order of creation, sets the page indices: 0 discovery, 1 live
     * square, 2 short video, 3 rank. The fragments are also kept in fields so onTabDoubleClick can
     * reach them directly.
     */
    private List<Fragment> createFragments() {
        List<Fragment> list = new ArrayList<Fragment>();

        // 直播
        liveHallFragment = DynamicSquareFragment.newInstance(0);
        // 短视频
        replayFragment = ShortVideoRecommendFragment.newInstance();
        // 发现
        hallFragment = DiscoveryFragment.newInstance();
        // 排行
        rankFragment = RankListFragment.newInstance();

        list.add(hallFragment);
        list.add(liveHallFragment);
        list.add(replayFragment);
        list.add(rankFragment);

        return list;
    }

    public static DiscoveryParentFragment newInstance() {
        return new DiscoveryParentFragment();
    }

    /**
     * Builds a new popup on every click and anchors it to the rank label with the current
     * selectedTopId preselected. A selection is routed to updateTitle.
     */
    private void showTopPopup() {
        RankPopupWindow service = new RankPopupWindow();
        service.createPopup(getActivity());
        service.showNearView(topBtnText, selectedTopId);
        service.setOnRankChangeListener(new RankPopupWindow.OnRankChangeListener() {

            @Override
            public void onTabSelected(int tabId, String title) {
                updateTitle(tabId, title);
            }
        });
    }

    // 双击指定的tab，刷新页面
    private void onTabDoubleClick(int currentItem) {
        // The indices match createFragments. If the field for the index is still null, none of the
        // later checks can match, so nothing happens. An index outside 0..3 is also ignored.
        if (currentItem == 0) {
            // hall
            if (hallFragment != null) {
                hallFragment.refreshCurrentFragment();
                return;
            }
        }
        if (currentItem == 1) {
            // live
            if (liveHallFragment != null) {
                liveHallFragment.scrollToTop();
                return;
            }
        }
        if (currentItem == 2) {
            // short video
            if (replayFragment != null) {
                replayFragment.scrollToTopAndRefresh();
                return;
            }
        }
        if (currentItem == 3) {
            // rank
            if (rankFragment != null) {
                rankFragment.refreshCurrentTab();
            }
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();

        historyButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        topBtnText.setOnClickListener(this);

        // Page 3 hides the history button and shows the rank selector, and every other page does
        // the reverse. The search button is set invisible in both branches.
        viewPager.addOnPageChangeListener(new SimplePageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                if (position == 3) {
                    searchButton.setVisibility(View.INVISIBLE);
                    historyButton.setVisibility(View.INVISIBLE);

                    topBtnLayout.setVisibility(View.VISIBLE);

                } else {
                    searchButton.setVisibility(View.INVISIBLE);
                    historyButton.setVisibility(View.VISIBLE);

                    topBtnLayout.setVisibility(View.GONE);
                }
            }

        });

        // Keeps the strip's highlight in step with the page and logs one statistics event per
        // page, using the same event ids as onResume.
        tabIndicator.setOnPageChangeListener(new SimplePageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tabIndicator.selectTab(position);
                if (position == 0) {
                    UmengStatistics.onEvent("999003");
                } else if (position == 1) {
                    UmengStatistics.onEvent("999004");
                } else if (position == 2) {
                    UmengStatistics.onEvent("999005");
                } else if (position == 3) {
                    UmengStatistics.onEvent("93001");
                }

            }
        });

        tabIndicator.setTabDoubleClickListener((currentItem) -> onTabDoubleClick(currentItem));
    }

    @Override
    public void onInvisible() {
        super.onInvisible();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Clears the in-live-room flag for every result, before the request code is examined.
        AppPrefs.getInstance().setInLiveRoom(false);
        if (requestCode == REQUEST_SHARE && resultCode == RESULT_SHARE) {
            // When both codes match, data is dereferenced, so it must be non-null. A missing extra
            // defaults to -1, and -1 skips the broadcast.
            int type = data.getIntExtra("share_type", -1);
            if (type != -1) {//设置邀请码
                Bundle extras = new Bundle();
                extras.putInt("share_type", type);
                BroadcastManager.getInstance().sendBroadcast("vd_up_ok", extras);
            }
        } else if (requestCode == 2) {
            // For request code 2, the permission check is repeated after returning, and the media
            // dialog opens only if permissions are now held.
            if (PermissionHelper.getInstance().hasPermissions(getActivity())) {
                PersonalActionManager.getInstance().showMediaSendDialog(getActivity());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hall_search: //搜索
                LiveRoomHelper.INSTANCE.openHall(getActivity());
                break;
            case R.id.iv_hall_history: //历史
                // History needs a logged-in user; with none, the login flow starts and no dialog
                // is shown.
                if (NineShowApplication.currentUser == null) {
                    CommonUtils.initLoginHelper(getActivity(), getString(R.string.live_login_audience));
                    return;
                }
                if (!PermissionHelper.getInstance().hasPermissions(getActivity())) {
                    // The dialog opens in the callback only when the request succeeds; a denial
                    // does nothing.
                    PermissionHelper.getInstance().requestPermissions(getActivity(), storagePermissions, new PermissionHelper.PermissionCallback2() {
                        @Override
                        public void onPermissionResult(boolean success, List<String> grantedPermissions, List<String> deniedPermissions) {
                            if (success) {
                                PersonalActionManager.getInstance().showMediaSendDialog(getActivity());
                            }
                        }
                    });
                } else {
                    PersonalActionManager.getInstance().showMediaSendDialog(getActivity());
                }

                break;
            case R.id.tv_rank_top_btn://排行榜 榜单选择
                showTopPopup();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle bundle) {
        // This action is the one added in registerFilters. The null check covers a broadcast that
        // arrives before initViews has bound the pager.
        if (action.equals("action_main_discovery_double_click")) {
            if (viewPager != null) {
                int currentItem = viewPager.getCurrentItem();
                onTabDoubleClick(currentItem);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the page-view event for the current page on every resume, so returning to this
        // screen counts again.
        int currentItem = viewPager.getCurrentItem();
        switch (currentItem) {
            case 0://发现
                UmengStatistics.onEvent("999003");
                break;
            case 1://直播
                UmengStatistics.onEvent("999004");
                break;
            case 2://短视频
                UmengStatistics.onEvent("999005");
                break;
            case 3://排行榜
                UmengStatistics.onEvent("93001");
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);

        titleLayout = rootView.findViewById(R.id.ll_title);
        tabIndicator = rootView.findViewById(R.id.moretab_indicator);
        searchButton = rootView.findViewById(R.id.iv_hall_search);
        historyButton = rootView.findViewById(R.id.iv_hall_history);
        topBtnLayout = rootView.findViewById(R.id.fl_rank_top_btn);
        topBtnText = rootView.findViewById(R.id.tv_rank_top_btn);
        viewPager = rootView.findViewById(R.id.moretab_viewPager);
    }

    /**
     * Sets the label, then asks the adapter for page 3's fragment and passes it the stored id as
     * the old value and the argument as the new one. The field itself is not written here; only
     * setTitle writes it.
     */
    public void updateTitle(int selectedTopId, String title) {
        topBtnText.setText(title);
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            Fragment rankFragment = (Fragment) adapter.instantiateItem(viewPager, 3);
            if (rankFragment != null && rankFragment instanceof RankListFragment) {
                RankListFragment friend = (RankListFragment) rankFragment;
                if (friend != null) {
                    friend.onSubTabSelected(this.selectedTopId, selectedTopId);
                }
            }
        }
    }

    /**
     * Stores the id and label without notifying the rank page.
     */
    public void setTitle(int topId, String title) {
        selectedTopId = topId;
        topBtnText.setText(title);

    }

    /**
     * A value of -1 means no change for either argument. A rank page index is applied through
     * scrollToPage.
     */
    public void onTabSelected(int positionRank, int positionDynamicSquare) {
        if (positionRank != -1) {
            scrollToPage(positionRank);
        }

        if (positionDynamicSquare != -1) {
            if (viewPager == null) {
                return;
            }
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null) {
                // The fragment for page 1 is fetched from the adapter when positionDynamicSquare
                // is not -1.
                Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, 1);
            }
        }
    }

    /**
     * setCurrentItem runs 200 ms later through the pager's message queue rather than immediately,
     * and switches without smooth scrolling. Nothing happens when viewPager is null.
     */
    private void scrollToPage(final int pageIndex) {
        LogUtils.logObjects("MinTabActivity:test1");
        if (viewPager != null) {
            viewPager.postDelayed(new Runnable() {

                @Override
                public void run() {
                    viewPager.setCurrentItem(pageIndex, false);
                }
            }, 200);
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        StatusBarUtils.setTitleBarPadding(getActivity(), titleLayout);
        StatusBarUtils.applyStatusBar(getActivity());

        // With four pages, a limit of 3 keeps every page alive from any position; for example,
        // from page 0, pages 1 to 3 are all within 3.
        viewPager.setOffscreenPageLimit(3);
        DiscoverTabsAdapter adapter = new DiscoverTabsAdapter(getChildFragmentManager(), createFragments());
        viewPager.setAdapter(adapter);

        // Styling is applied before setViewPager. Tab 0 is highlighted first, then
        // setCurrentItem(1) at the end moves the pager to the live square.
        tabIndicator.selectTab(0);
        tabIndicator.setTabBottomMargin(0, 10, 0);
        tabIndicator.setTextColorResources(R.color.hall_indcator_select, R.color.hall_indcator_unselect);
        tabIndicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.ns_textsize_17));
        tabIndicator.setTextSelectSize(getResources().getDimensionPixelSize(R.dimen.ns_textsize_18));
        tabIndicator.setTypefaceStyle(Typeface.DEFAULT_BOLD, 0);

        tabIndicator.setViewPager(viewPager);

        LogUtils.logObjects("MinTabActivity:test2");
        viewPager.setCurrentItem(1, false);//设置当前默认为直播间

    }


    @Override
    public boolean needsBroadcast() {
        // Together with registerFilters, this opts the fragment into broadcasts, so the
        // double-click action reaches onReceive.
        return true;
    }

    @Override
    public void registerFilters(IntentFilter intentFilter) {
        intentFilter.addAction("action_main_discovery_double_click");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery_parent;
    }
}
