/*
 * Shows a grid of extra actions in a live room and sends each tapped item to a login prompt, a
 * popup controller or a new screen. The menu is built once in onCreateView from anchorMode and
 * liveType, so both must be set before the view exists. onActivityCreated then wraps the parallel
 * icon and label lists in a MoreMenuAdapter, which reports taps back through onItemClick. Room
 * data comes from the ChatHost passed to setRoomController or setup, and item handlers read it on
 * each tap. Popup controllers are created lazily on first use and kept in fields;
 * releaseControllers dismisses them, and onDestroyView releases the fans panel.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.FeedbackActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.MoreMenuAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.FansPanelController;
import com.ixvavel.sixninexiu.common.util.LiveBarrageInput;
import com.ixvavel.sixninexiu.common.util.NickNameEditor;
import com.ixvavel.sixninexiu.common.util.PersonalActionManager;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.game.LiveRoomGamesActivity;
import com.ixvavel.sixninexiu.game.Version;
import com.ixvavel.sixninexiu.pay.ZhiFuActivity;
import com.ixvavel.sixninexiu.view.ScaleLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>直播间更多功能Fragment</p>
 */
public class LiveMoreFragment extends Fragment implements View.OnClickListener, ScaleLinearLayout.OnScaleListener {

    /**
     * Assigned in initViews and read by the adapter setup, the click handlers and onResume. It
     * stays null until onCreateView runs.
     */
    private GridView moreGrid;
    /**
     * Handed to the fans panel on its first init, so the panel inflates into this fragment's
     * layout.
     */
    private ViewStub fansStub;

    /**
     * iconIds and labels are parallel: position i in one describes position i in the other, so
     * every insert must go to the same index in both lists. Each icon id also serves as the item's
     * identity in onItemClick.
     */
    private List<Integer> iconIds;
    private List<String> labels;
    /**
     * Source of room info and room id for most menu actions. Handlers that read it need it to be
     * set before the tap.
     */
    private ChatHost roomController;
    //直播间更多功能-主播权限
    private boolean anchorMode = false;
    /**
     * Shared by the broadcast and subtitle items. A single instance serves both, and each item
     * opens it with a different panel code.
     */
    private LiveBarrageInput broadcastController;
    private NickNameEditor nicknameEditor;
    private PersonalActionManager blacklistManager;
    /**
     * Obtained from a shared instance on the first fans or deluxe tap and kept for later taps.
     */
    private FansPanelController fansPanel;
    /**
     * Read in initViews, so set it before the view is created.
     */
    private int liveType = 0; // 0 普通直播间 1豪华直播间


    /**
     * Needs moreGrid and both lists from initViews, which is why it runs from onActivityCreated
     * rather than earlier.
     */
    private void initAdapter() {
        MoreMenuAdapter adapter = new MoreMenuAdapter(getActivity(), iconIds, labels);
        adapter.setOnScaleListener(this);
        moreGrid.setAdapter(adapter);
    }

    private void initViews(View contentView) {
        // Builds one of three menus: anchor, ordinary room (liveType 0) or any other liveType. The
        // lists are wrapped in ArrayList because Arrays.asList returns a fixed-size list that
        // would reject the game inserts below.
        if (anchorMode) {
            iconIds = new ArrayList<>(Arrays.asList(
                    R.drawable.ns_live_more_charge,
                    R.drawable.ns_live_more_shop,
                    R.drawable.ns_live_more_edit,
                    R.drawable.ns_live_more_broadcast,
                    R.drawable.ns_live_more_subtitle,
                    R.drawable.ns_live_more_service,
                    R.drawable.ns_live_more_football,
                    R.drawable.ns_live_more_egg,
                    R.drawable.ns_live_more_black));
            labels = new ArrayList<>(
                    Arrays.asList("充值", "商城", "修改昵称", "广播", "弹幕", "客服中心", "动感足球", "砸蛋", "举报拉黑"));

            // Optional games go just before the last item, the report/blacklist entry at index 8.
            // With both games available, the first insert gives [..., egg, game A, report] and the
            // second gives [..., egg, game B, game A, report], so the later block ends up first.
            // The size check always passes for this nine-item list.
            if (GameCenterHelper.getVersion("疯狂斗牛") != null && iconIds.size()>8) {
                iconIds.add(8, R.drawable.ns_live_more_brnn);
                labels.add(8, "疯狂斗牛");
            }
            if (GameCenterHelper.getVersion("海底总动员") != null && iconIds.size()>8) {
                iconIds.add(8, R.drawable.ns_live_more_hdzdy);
                labels.add(8, "海底总动员");
            }

        } else {
            if (liveType == 0) {
                iconIds = new ArrayList<>(Arrays.asList(
                        R.drawable.ns_live_more_charge,
                        R.drawable.ns_live_more_shop,
                        R.drawable.ns_live_more_edit,
                        R.drawable.ns_live_more_fans,
                        R.drawable.ns_live_more_broadcast,
                        R.drawable.ns_live_more_subtitle,
                        R.drawable.ns_live_more_service,
                        R.drawable.ns_live_more_feedback,
                        R.drawable.ns_live_more_zodiac,
                        R.drawable.ns_live_more_football,
                        R.drawable.ns_live_more_egg,
                        R.drawable.ns_live_more_black));
                labels = new ArrayList<>(Arrays.asList("充值", "商城", "修改昵称", "粉丝榜", "广播", "弹幕", "客服中心", "网络诊断",
                        "十二生肖", "动感足球", "砸蛋", "举报拉黑"));
                // Uses the same placement as anchor mode, but index 11 is the report item of this
                // twelve-item list. Icon and label go to the same index so the lists stay aligned.
                if (GameCenterHelper.getVersion("疯狂斗牛") != null && iconIds.size()>11 ) {
                    iconIds.add(11, R.drawable.ns_live_more_brnn);
                    labels.add(11, "疯狂斗牛");
                }
                if (GameCenterHelper.getVersion("海底总动员") != null && iconIds.size() > 11) {
                    iconIds.add(11, R.drawable.ns_live_more_hdzdy);
                    labels.add(11, "海底总动员");
                }

            } else {
                // This menu has no feedback, zodiac or game items, and no optional games are
                // inserted.
                iconIds = new ArrayList<>(Arrays.asList(
                        R.drawable.ns_live_more_charge,
                        R.drawable.ns_live_more_shop,
                        R.drawable.ns_live_more_edit,
                        R.drawable.ns_live_more_deluxe,
                        R.drawable.ns_live_more_broadcast,
                        R.drawable.ns_live_more_subtitle,
                        R.drawable.ns_live_more_service,
                        R.drawable.ns_live_more_black));
                labels = new ArrayList<>(Arrays.asList("充值", "商城", "修改昵称", "豪华榜", "广播", "弹幕", "客服中心", "举报拉黑"));
            }
        }

        // The views are looked up after the lists are built; neither step depends on the other.
        moreGrid = contentView.findViewById(R.id.live_more_grid);
        fansStub = contentView.findViewById(R.id.live_fans_stub);
        blacklistManager = new PersonalActionManager();

    }

    private void bindEvents() {
    }

    /**
     * Each controller is null until its item is first tapped, hence the checks. This only hides
     * popups; the fans panel is released separately in onDestroyView.
     */
    public void releaseControllers() {
        if (null != fansPanel) {
            fansPanel.dismiss();
        }
        if (null != nicknameEditor) {
            nicknameEditor.dismiss();
        }
        if (null != broadcastController) {
            broadcastController.dismissPopup();
        }
    }

    /**
     * Must be called before any item that reads room info is tapped.
     */
    public void setRoomController(ChatHost controller) {
        roomController = controller;
    }

    /** The float panel hands over the room and its live type together. */
    public void setup(ChatHost controller, int liveType) {
        setRoomController(controller);
        setLiveType(liveType);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(View convertView) {
        // The tag is cast to int and matched against the drawable ids from iconIds, so each item's
        // tag must be one of those ids.
        int itemTag = (int) convertView.getTag(R.id.tag_live_more);
        switch (itemTag) {
            case R.drawable.ns_live_more_zodiac:
                // Records a statistics event before the login check, so taps by logged-out users
                // are counted too.
                UmengStatistics.onEvent("90108");

                if (NineShowApplication.currentUser == null) {
                    CommonUtils.initLoginHelper(getActivity(), getResources().getString(R.string.live_login_game));
                } else {
                    // If the call reports completion, the hosting activity is closed.
                    boolean iscompleted = CommonUtils.openZodiacOrLogin((Context) getActivity());
                    if (iscompleted) {
                        getActivity().finish();
                    }


                }
                break;
            case R.drawable.ns_live_more_black:
                // The dialog receives the room id and the artist uid, both turned into strings by
                // concatenation.
                RoomInfo roomInfo1 = roomController.getRoomInfo();
                AnchorInfo anchorInfo = new AnchorInfo();
                anchorInfo.setUid(roomInfo1.getArtistuid() + "");
                anchorInfo.setRid(roomInfo1.getRid() + "");
                anchorInfo.setNickname(roomInfo1.getNickname());
                anchorInfo.setIs_black(roomInfo1.getIsBlack());
                PersonalActionManager.getInstance().showReportBlackDialog(getActivity(), true, anchorInfo.getRid(), anchorInfo.getUid());
                break;
            case R.drawable.ns_live_more_feedback:
                Intent intent3 = new Intent(getActivity(), FeedbackActivity.class);
                intent3.putExtra("intoType", 1);
                // The room id is sent as a string here, whereas the game items send rid
                // unconverted.
                intent3.putExtra("roomId", roomController.getRoomInfo().getRid() + "");
                intent3.putExtra("chatIp", roomController.getRoomInfo().getG_ip());
                String videoIp = roomController.getRoomInfo().getVideo_domain();
                videoIp = videoIp.substring(videoIp.indexOf("://") + 3, videoIp.indexOf("com:")) + "com";
                intent3.putExtra("videoIp", videoIp);
                startActivity(intent3);
                // Disabled so further taps are ignored while the new screen opens; onResume turns
                // the grid back on.
                moreGrid.setEnabled(false);
                break;
            case R.drawable.ns_live_more_deluxe:
            // Deluxe (any liveType but 0) and fans (liveType 0) share one handler and one panel.
            case R.drawable.ns_live_more_fans:
                UmengStatistics.onEvent("90103");
                // The panel is fetched and initialised only once per fragment. Later taps just
                // show it again.
                if (null == fansPanel) {
                    fansPanel = FansPanelController.getInstance();
                    fansPanel.init(getActivity(), fansStub, roomController.getRoomId());
                }
                fansPanel.show();

                break;
            case R.drawable.ns_live_more_broadcast:
                if (NineShowApplication.currentUser == null) {
                    CommonUtils.initLoginHelper(getActivity(), getResources().getString(R.string.live_login_broadcast));
                } else {
                    // The broadcast item opens panel 4 and the subtitle item opens panel 5, both
                    // on this one lazily built controller.
                    if (null == broadcastController) {
                        broadcastController = new LiveBarrageInput(roomController, roomController.getRoomId());
                    }
                    broadcastController.showPanel(4);
                }
                break;
            case R.drawable.ns_live_more_subtitle:
                if (NineShowApplication.currentUser == null) {
                    CommonUtils.initLoginHelper(getActivity(), getResources().getString(R.string.live_login_broadcast));
                } else {
                    if (null == broadcastController) {
                        broadcastController = new LiveBarrageInput(roomController, roomController.getRoomId());
                    }
                    broadcastController.showPanel(5);
                }
                break;
            case R.drawable.ns_live_more_charge:
                if (NineShowApplication.currentUser == null) {
                    CommonUtils.initLoginHelper(getActivity(), getResources().getString(R.string.live_login_more));
                } else {
                    // Opens the payment screen through a Kotlin companion start method. Unlike the
                    // shop and service items, it does not disable the grid.
                    ZhiFuActivity.Companion.start(getActivity());
                }
                break;
            case R.drawable.ns_live_more_shop:
                if (NineShowApplication.currentUser == null) {
                    CommonUtils.initLoginHelper(getActivity(), getResources().getString(R.string.live_login_more));
                } else {
                    Intent intent = new Intent(getActivity(), SubPageActivity.class);
                    // SubPageActivity receives the fragment class to host under the key
                    // "CLASSFRAMENT".
                    intent.putExtra("CLASSFRAMENT", ShopFragment.class);
                    startActivity(intent);
                    moreGrid.setEnabled(false);
                }
                break;
            case R.drawable.ns_live_more_service:
                // Unlike the shop item, the service center needs no login.
                Intent intent = new Intent(getActivity(), SubPageActivity.class);
                intent.putExtra("CLASSFRAMENT", ServiceHelperFragment.class);
                getActivity().startActivity(intent);
                moreGrid.setEnabled(false);
                break;
            case R.drawable.ns_live_more_edit:
                if (NineShowApplication.currentUser == null) {
                    CommonUtils.initLoginHelper(getActivity(), getResources().getString(R.string.live_login_more));
                } else {
                    if (nicknameEditor == null) {
                        // Created on first use with the room controller and then opened with mode
                        // 1 on each tap.
                        nicknameEditor = new NickNameEditor(roomController);
                    }
                    nicknameEditor.show(1);
                }
                break;
            case R.drawable.ns_live_more_football:
                if (NineShowApplication.currentUser == null) {
                    CommonUtils.initLoginHelper(getActivity(), getResources().getString(R.string.live_login_game));
                } else {
                    // Sends gameType 2 with the football url; the egg case below sends gameType 1.
                    UmengStatistics.recordEvent(getContext(), "90110");
                    Intent intent2 = new Intent(getActivity(), LiveRoomGamesActivity.class);
                    intent2.putExtra("gameType", 2);
                    intent2.putExtra("roomId", roomController.getRoomInfo().getRid());
                    intent2.putExtra("url", "https://www.liveshow.example/mobilegame/football");
                    intent2.putExtra("appName", "football");

                    startActivity(intent2);
                    // Applied right after startActivity so the games screen uses the bottom slide
                    // animations.
                    getActivity().overridePendingTransition(R.anim.activity_games_bottom_in, R.anim.activity_games_bottom_out);

                }
                break;
            case R.drawable.ns_live_more_brnn:
                // A rapid repeat tap is dropped before any login or level check.
                if(CommonUtils.isRapidClick()){
                    return;
                }
                if (NineShowApplication.currentUser == null) {
                    CommonUtils.initLoginHelper(getActivity(), getResources().getString(R.string.live_login_game));
                } else {
                    // The version is looked up again at tap time, and the tap does nothing if it
                    // is now null.
                    Version version = GameCenterHelper.getVersion("疯狂斗牛");
                    if (version == null) {
                        return;
                    }
                    // Wealth-level gate: with a limit of 5, a user at level 3 gets the toast
                    // quoting 5 and the game is not opened. A user at level 5 or above passes.
                    if (NineShowApplication.currentUser.getWealthlevel() < version.getLimitlevel()) {
                        ToastUtils.show(getActivity(),"等级不足，"+version.getLimitlevel() + "富以下不允许进入该房间！");
                        return;
                    }
                    GameCenterHelper.onClick(getActivity(), version, roomController.getRoomInfo(), GameCenterHelper.GAME_TYPE_LIVE, true);

                }
                break;
            case R.drawable.ns_live_more_hdzdy:
                // Follows the same flow as the previous game, but the version is looked up under
                // this game's own name.
                if(CommonUtils.isRapidClick()){
                    return;
                }
                if (NineShowApplication.currentUser == null) {
                    CommonUtils.initLoginHelper(getActivity(), getResources().getString(R.string.live_login_game));
                } else {
                    Version version = GameCenterHelper.getVersion("海底总动员");
                    if (version == null) {
                        return;
                    }
                    if (NineShowApplication.currentUser.getWealthlevel() < version.getLimitlevel()) {
                        ToastUtils.show(getActivity(),"等级不足，"+version.getLimitlevel() + "富以下不允许进入该房间！");
                        return;
                    }
                    GameCenterHelper.onClick(getActivity(), version, roomController.getRoomInfo(), GameCenterHelper.GAME_TYPE_LIVE, true);

                }
                break;
            case R.drawable.ns_live_more_egg:
                if (NineShowApplication.currentUser == null) {
                    CommonUtils.initLoginHelper(getActivity(), getResources().getString(R.string.live_login_game));
                } else {
                    UmengStatistics.recordEvent(getContext(), "90111");
                    Intent intent2 = new Intent(getActivity(), LiveRoomGamesActivity.class);
                    // Same launch as football, but with gameType 1 and the egg url.
                    intent2.putExtra("gameType", 1);
                    intent2.putExtra("roomId", roomController.getRoomInfo().getRid());
                    intent2.putExtra("url", "https://www.liveshow.example/mobilegame/egg");
                    intent2.putExtra("appName", "football");

                    startActivity(intent2);
                    getActivity().overridePendingTransition(R.anim.activity_games_bottom_in, R.anim.activity_games_bottom_out);

                }
                break;
        }
    }

    /**
     * Read only in initViews, so like liveType it must be set before the view is created.
     */
    public void setAnchorMode(boolean anchorMode) {
        this.anchorMode = anchorMode;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point onCreateView has run, so moreGrid and both lists exist.
        initAdapter();
        bindEvents();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ns_live_more_layout, container, false);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released together with the view because it was initialised with this view's stub.
        if (null != fansPanel) {
            fansPanel.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores taps that were disabled when a menu item opened another screen.
        moreGrid.setEnabled(true);
    }
}
