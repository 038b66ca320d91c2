/*
 * Drives a live-room bottom panel with three tabs: seat grabbing, car spaces and guards.
 * showOccupySeatPanel inflates the ViewStub on its first call, binds every view, starts four
 * independent loads (anchor header from RoomInfo, seat occupants, cars, guards) and selects tab 0;
 * later calls only animate the panel back in. A tap on a seat opens an amount dialog prefilled
 * from that seat's count, and confirming sends a purchase whose result code picks a toast, a
 * top-up dialog or an identity dialog. The host room pushes live changes through showSeatOccupant
 * and onCarEvent, which update the same seat counts and car list the panel reads, even before the
 * panel exists.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.CarListAdapter;
import com.ixvavel.sixninexiu.adapter.GuardAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.GuardEntity;
import com.ixvavel.sixninexiu.bean.GuardResultInfo;
import com.ixvavel.sixninexiu.bean.LiveCar;
import com.ixvavel.sixninexiu.bean.LiveCarResultInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.fragment.ShopFragment;
import com.ixvavel.sixninexiu.lib.view.widget.HorizontalListView;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;
import com.ixvavel.sixninexiu.view.MyRoundCornerProgressBar;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 房间-抢座位界面
 */

public class LiveOccupySeatManager implements View.OnClickListener {

    /**
     * Root of the inflated panel; it stays null until the first showOccupySeatPanel, and that null
     * check is how the method tells a first show from a later one.
     */
    private View seatView;
    private Context context;
    /**
     * Taken from roomInfo.getRid() in the constructor and sent as "rid" by the seat, car and
     * purchase requests; the guard request reads its id from roomCallback instead.
     */
    private int roomId;
    private RoomInfo roomInfo;
    /**
     * A ViewStub can be inflated only once, because inflating removes it from its parent, so it is
     * only touched while seatView is still null.
     */
    private ViewStub viewStub;
    private ImageView seatImage1, seatImage2, seatImage3, seatImage4;
    private TextView seatName1, seatName2, seatName3, seatName4;
    private TextView occupyButton1, occupyButton2, occupyButton3, occupyButton4;
    private ImageView seatHead1, seatHead2, seatHead3, seatHead4;
    // 房间基本信息
    private ImageView anchorAvatar, anchorLevel, anchorLevelNext;
    private TextView anchorName, progressTips, anchorPlayTime;
    private MyRoundCornerProgressBar upLevelProgress;
    private View loadingLayout;
    private ListView guardListView;
    private FrameLayout seatLayout1, seatLayout2, seatLayout3, seatLayout4;
    private FrameLayout interceptionTouch;
    private int liveType;
    private LinearLayout occupySeatButton, guardButton, carSpaceButton;
    private RelativeLayout guardLayout;
    private LinearLayout seatLayout, carSeatLayout;
    /**
     * Holds the most recent seat dialog; every showOccupyDialog replaces it, and
     * showBalanceNotEnough shows it again after a top-up.
     */
    AlertDialog dialog;
    private CircleImageFrameView guardAvatar1, guardAvatar2, guardAvatar3, guardAvatar4, guardAvatar5, guardAvatar6;
    private ImageView guardType1, guardType2, guardType3, guardType4, guardType5, guardType6;
    private TextView guardName1, guardName2, guardName3, guardName4, guardName5, guardName6;
    private LinearLayout guardLayout1, guardLayout2, guardLayout3, guardLayout4, guardLayout5, guardLayout6;
    protected GuardAdapter guardAdapter;
    private TextView addGuardButton;
    private ImageView personalInfoIcon;
    /**
     * Shared with CarListAdapter: loadCarList rebuilds it, onCarEvent adds and removes entries,
     * and its size marks the one list position that opens the shop.
     */
    private List<LiveCar> liveCars = new ArrayList<>();
    private HorizontalListView carListView;
    private CarListAdapter carAdapter;
    /**
     * May be null; loadGuardList and refreshAnchorInfo do nothing without it, and the dialog code
     * checks it before toggling list visibility.
     */
    private ChatHost roomCallback;

    // 守护列表数据
    private List<GuardEntity> guardEntities = new ArrayList<>();

    /**
     * roomInfo must be non-null because getRid is read at once; no view is touched here, as all of
     * them come from showOccupySeatPanel.
     */
    public LiveOccupySeatManager(Context context, ViewStub viewStub, RoomInfo roomInfo, ChatHost callback, int liveType) {
        this.context = context;
        this.liveType = liveType;
        this.viewStub = viewStub;
        this.roomId = roomInfo.getRid();
        this.roomInfo = roomInfo;
        this.roomCallback = callback;
    }

    /* 各个座位当前的礼物数 + 1，作为抢座时默认填入的数量 */
    private int seat1Count = 1, seat2Count = 1, seat3Count = 1, seat4Count = 1;

    /**
     * Hides the keyboard first; the first call inflates and binds without animation, while later
     * calls play push_bottom_in before making the panel visible.
     */
    public void showOccupySeatPanel() {
        CommonUtils.hideKeyboard(context);
        if (null == seatView) {
            viewStub.setLayoutResource(R.layout.ns_mblive_room_occupy_seat);
            seatView = viewStub.inflate();
            bindSeatViews(seatView);
        } else {
            seatView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
            seatView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns true only when a visible panel was actually hidden; it returns false if the panel
     * was never inflated or is already gone, so the caller can tell whether anything changed.
     */
    public boolean hideOccupySeatPanel() {
        if (null != seatView && seatView.getVisibility() == View.VISIBLE) {
            seatView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_out));
            seatView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Runs once per inflated panel. The views are looked up and wired before the loads start,
     * because the network callbacks write straight into these fields.
     */
    private void bindSeatViews(View seatView) {

        seatLayout = (LinearLayout) seatView.findViewById(R.id.ll_seat);
        carListView = (HorizontalListView) seatView.findViewById(R.id.car_listview); //左右滑动座驾列表
        carSeatLayout = (LinearLayout) seatView.findViewById(R.id.ll_seat_car); //座位和座驾的容器
        guardLayout = (RelativeLayout) seatView.findViewById(R.id.rl_guard); //守护列表
        interceptionTouch = (FrameLayout) seatView.findViewById(R.id.interception_touch);

        // 座位ui和数据
        seatImage1 = (ImageView) seatView.findViewById(R.id.image1);
        seatImage2 = (ImageView) seatView.findViewById(R.id.image2);
        seatImage3 = (ImageView) seatView.findViewById(R.id.image3);
        seatImage4 = (ImageView) seatView.findViewById(R.id.image4);

        seatName1 = (TextView) seatView.findViewById(R.id.name1);
        seatName2 = (TextView) seatView.findViewById(R.id.name2);
        seatName3 = (TextView) seatView.findViewById(R.id.name3);
        seatName4 = (TextView) seatView.findViewById(R.id.name4);

        occupyButton1 = (TextView) seatView.findViewById(R.id.occupy1);
        occupyButton2 = (TextView) seatView.findViewById(R.id.occupy2);
        occupyButton3 = (TextView) seatView.findViewById(R.id.occupy3);
        occupyButton4 = (TextView) seatView.findViewById(R.id.occupy4);

        seatHead1 = (ImageView) seatView.findViewById(R.id.head1);
        seatHead2 = (ImageView) seatView.findViewById(R.id.head2);
        seatHead3 = (ImageView) seatView.findViewById(R.id.head3);
        seatHead4 = (ImageView) seatView.findViewById(R.id.head4);

        seatLayout1 = (FrameLayout) seatView.findViewById(R.id.layout1);
        seatLayout2 = (FrameLayout) seatView.findViewById(R.id.layout2);
        seatLayout3 = (FrameLayout) seatView.findViewById(R.id.layout3);
        seatLayout4 = (FrameLayout) seatView.findViewById(R.id.layout4);


        // Both the occupy button and the whole frame of a seat route to onClick, where each pair
        // shares one case, so either opens the same dialog.
        interceptionTouch.setOnClickListener(this);
        occupyButton1.setOnClickListener(this);
        occupyButton2.setOnClickListener(this);
        occupyButton3.setOnClickListener(this);
        occupyButton4.setOnClickListener(this);

        seatLayout1.setOnClickListener(this);
        seatLayout2.setOnClickListener(this);
        seatLayout3.setOnClickListener(this);
        seatLayout4.setOnClickListener(this);


        anchorAvatar = (ImageView) seatView.findViewById(R.id.iv_anchor_avatar);
        anchorLevel = (ImageView) seatView.findViewById(R.id.iv_anchor_level);
        anchorLevelNext = (ImageView) seatView.findViewById(R.id.iv_anchor_level_next);
        anchorName = (TextView) seatView.findViewById(R.id.tv_anchor_name);
        progressTips = (TextView) seatView.findViewById(R.id.tv_progress_tips);
        anchorPlayTime = (TextView) seatView.findViewById(R.id.tv_anchor_play_time);
        upLevelProgress = (MyRoundCornerProgressBar) seatView.findViewById(R.id.pb_anchor_uplevel_progress);

        anchorAvatar.setOnClickListener(this);
        // The loading view's id comes from the appunion R class, not the app's own R.
        loadingLayout = seatView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.loading_layout);

        // 守护和关注列表
        guardListView = (ListView) seatView.findViewById(R.id.guard_listview);
        addGuardButton = (TextView) seatView.findViewById(R.id.tv_add_guard);
        // The cast requires the context to be an Activity. The header carries the six guard slots
        // and the anchor icon, and it is added before loadGuardList sets any adapter.
        View headerView = ((Activity) context).getLayoutInflater().inflate(R.layout.ns_mblive_guardlist_header, null);
        bindGuardViews(headerView);
        guardListView.addHeaderView(headerView);
        addGuardButton.setOnClickListener(this);

        // 底部tab页签
        occupySeatButton = (LinearLayout) seatView.findViewById(R.id.ll_occupy_seat_button);
        carSpaceButton = (LinearLayout) seatView.findViewById(R.id.ll_car_space_button);
        guardButton = (LinearLayout) seatView.findViewById(R.id.ll_guard_button);
        occupySeatButton.setOnClickListener(this);
        carSpaceButton.setOnClickListener(this);
        guardButton.setOnClickListener(this);
        // Taps are debounced by isShortInterval. Only the position equal to liveCars.size(), one
        // past the last car, opens the shop page with toPage 2; with three cars, positions 0 to 2
        // do nothing and position 3 opens the shop.
        carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (CommonUtils.isShortInterval())
                    return;
                if (position == liveCars.size()) {
                    Intent intent = new Intent(context, SubPageActivity.class);
                    intent.putExtra("CLASSFRAMENT", ShopFragment.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("toPage", 2);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        // The three requests run in parallel with no ordering between them, and switchTab(0) runs
        // at once, before any response has arrived.
        refreshAnchorInfo(); // 主播资料
        loadSeatUsers(); // 获取抢座位用户
        loadCarList(); // 获取座驾车列表数据
        loadGuardList(); // 获取主播守护列表
        switchTab(0);
    }

    /***
     * 选中当前点击的tab标签页
     *
     * @param type : 0 抢座
     *             1 车位
     *             2 守护
     */
    private void switchTab(int type) {
        // The highlight colour goes to the button whose index matches and black to the others.
        // carSeatLayout is shared by tabs 0 and 1, and inside it either seatLayout or carListView
        // is shown. For type 1: carSeatLayout and carListView are visible, while seatLayout and
        // guardLayout are invisible. INVISIBLE keeps the space that hidden layouts take up. A
        // value outside 0 to 2 leaves all buttons black and all content invisible.
        if (context == null) {
            return;
        }
        occupySeatButton.setBackgroundColor((type == 0) ? context.getResources().getColor(R.color.public_selece_textcolor) : context.getResources().getColor(R.color.black));
        carSpaceButton.setBackgroundColor((type == 1) ? context.getResources().getColor(R.color.public_selece_textcolor) : context.getResources().getColor(R.color.black));
        guardButton.setBackgroundColor((type == 2) ? context.getResources().getColor(R.color.public_selece_textcolor) : context.getResources().getColor(R.color.black));

        carSeatLayout.setVisibility((type == 0 || type == 1) ? View.VISIBLE : View.INVISIBLE);
        guardLayout.setVisibility((type == 2) ? View.VISIBLE : View.INVISIBLE);
        seatLayout.setVisibility((type == 0) ? View.VISIBLE : View.INVISIBLE);
        carListView.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);

    }

    /**
     * Set to true when the request starts and again on code 200; set to false on any other code, a
     * null body or a network failure. It therefore reads true while a request is in flight.
     */
    protected boolean guardListLoaded; //是否已经加载了守护列表

    /**
     * The room id here comes from roomCallback rather than the roomId field.
     */
    private void loadGuardList() { // 加载守护列表
        if (roomCallback == null) {
            return;
        }
        HttpClient client = HttpClient.getInstance();
        // The flag is set on the shared HttpClient instance, so it stays set for later requests
        // made through that instance.
        client.setURLEncodingEnabled(false);
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.put("rid", roomCallback.getRoomId());
        client.get("https://api.liveshow.example/room/getGuardList", requestParams, new BaseJsonHttpResponseHandler<GuardResultInfo>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GuardResultInfo response) {
                loadingLayout.setVisibility(View.GONE);
                addGuardButton.setVisibility(View.VISIBLE);
                // The list is cleared before the response is checked, so a null or non-200
                // response leaves it empty; in that case the header slots and the adapter are not
                // redrawn.
                guardEntities.clear();
                if (response != null) {
                    if (response.getCode() == 200) {
                        guardListLoaded = true;
                        // addAll needs getData() to be non-null on a 200 response.
                        guardEntities.addAll(response.getData());
                        refreshGuardViews();
                        guardAdapter = new GuardAdapter(context, guardEntities, 6, R.color.white);
                        guardListView.setAdapter(guardAdapter);
                        // Must come after setAdapter, because fitListHeight reads the adapter from
                        // the list and returns early when there is none.
                        fitListHeight(guardListView);
                    } else {
                        ToastUtils.show(context, "初始化信息失败，请重试");
                        guardListLoaded = false;
                    }
                } else {
                    guardListLoaded = false;
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingLayout.setVisibility(View.VISIBLE);
                guardListLoaded = true;
            }

            @Override
            protected GuardResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                GuardResultInfo result = null;
                try {
                    result = gson.fromJson(rawJsonData, GuardResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GuardResultInfo errorResponse) {
                loadingLayout.setVisibility(View.GONE);
                addGuardButton.setVisibility(View.GONE);
                guardListLoaded = false;
            }
        });
    }

    /**
     * 动态设置listview的高度
     */
    private void fitListHeight(ListView listview) {
        ListAdapter listAdapter = listview.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listview);
            listItem.measure(0, 0);  //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listview.getLayoutParams();
        params.height = totalHeight + (listview.getDividerHeight() * (listview.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listview.setLayoutParams(params);
    }

    /**
     * Binds the six fixed header slots; each slot starts with this class as its click listener,
     * which bindGuardSlot later keeps or removes.
     */
    private void bindGuardViews(View cardView) {
        guardLayout1 = (LinearLayout) cardView.findViewById(R.id.ll_guard_1);
        guardAvatar1 = (CircleImageFrameView) cardView.findViewById(R.id.iv_guard_1);
        guardType1 = (ImageView) cardView.findViewById(R.id.iv_guard_1_type);
        guardName1 = (TextView) cardView.findViewById(R.id.tv_guard_1);
        guardLayout2 = (LinearLayout) cardView.findViewById(R.id.ll_guard_2);
        guardAvatar2 = (CircleImageFrameView) cardView.findViewById(R.id.iv_guard_2);
        guardType2 = (ImageView) cardView.findViewById(R.id.iv_guard_2_type);
        guardName2 = (TextView) cardView.findViewById(R.id.tv_guard_2);
        guardLayout3 = (LinearLayout) cardView.findViewById(R.id.ll_guard_3);
        guardAvatar3 = (CircleImageFrameView) cardView.findViewById(R.id.iv_guard_3);
        guardType3 = (ImageView) cardView.findViewById(R.id.iv_guard_3_type);
        guardName3 = (TextView) cardView.findViewById(R.id.tv_guard_3);
        guardLayout4 = (LinearLayout) cardView.findViewById(R.id.ll_guard_4);
        guardAvatar4 = (CircleImageFrameView) cardView.findViewById(R.id.iv_guard_4);
        guardType4 = (ImageView) cardView.findViewById(R.id.iv_guard_4_type);
        guardName4 = (TextView) cardView.findViewById(R.id.tv_guard_4);
        guardLayout5 = (LinearLayout) cardView.findViewById(R.id.ll_guard_5);
        guardAvatar5 = (CircleImageFrameView) cardView.findViewById(R.id.iv_guard_5);
        guardType5 = (ImageView) cardView.findViewById(R.id.iv_guard_5_type);
        guardName5 = (TextView) cardView.findViewById(R.id.tv_guard_5);
        guardLayout6 = (LinearLayout) cardView.findViewById(R.id.ll_guard_6);
        guardAvatar6 = (CircleImageFrameView) cardView.findViewById(R.id.iv_guard_6);
        guardType6 = (ImageView) cardView.findViewById(R.id.iv_guard_6_type);
        guardName6 = (TextView) cardView.findViewById(R.id.tv_guard_6);

        personalInfoIcon = (ImageView) cardView.findViewById(R.id.iv_personal_info);
        guardLayout1.setOnClickListener(this);
        guardLayout2.setOnClickListener(this);
        guardLayout3.setOnClickListener(this);
        guardLayout4.setOnClickListener(this);
        guardLayout5.setOnClickListener(this);
        guardLayout6.setOnClickListener(this);
    }

    /**
     * The anchor icon comes from the callback's RoomInfo, not the field set in the constructor.
     * Slot i gets entity i when the list has one, and the other slots are cleared. With two
     * guards, slots 1 and 2 are filled and slots 3 to 6 are emptied. Seven or more behave like
     * six, so extra guards appear only in the list below.
     */
    private void refreshGuardViews() {
        if (roomCallback != null) {
            RoomInfo roomInfo = roomCallback.getRoomInfo();
            if (roomInfo != null) {
                ImageLoader.loadAvatar(context, roomInfo.getHeadimage(), personalInfoIcon);
            }
        }
        if (null != guardEntities) {
            switch (guardEntities.size()) {
                case 0:
                    bindGuardSlot(guardLayout1, guardAvatar1, guardName1, guardType1, null);
                    bindGuardSlot(guardLayout2, guardAvatar2, guardName2, guardType2, null);
                    bindGuardSlot(guardLayout3, guardAvatar3, guardName3, guardType3, null);
                    bindGuardSlot(guardLayout4, guardAvatar4, guardName4, guardType4, null);
                    bindGuardSlot(guardLayout5, guardAvatar5, guardName5, guardType5, null);
                    bindGuardSlot(guardLayout6, guardAvatar6, guardName6, guardType6, null);
                    break;
                case 1:
                    bindGuardSlot(guardLayout1, guardAvatar1, guardName1, guardType1, guardEntities.get(0));
                    bindGuardSlot(guardLayout2, guardAvatar2, guardName2, guardType2, null);
                    bindGuardSlot(guardLayout3, guardAvatar3, guardName3, guardType3, null);
                    bindGuardSlot(guardLayout4, guardAvatar4, guardName4, guardType4, null);
                    bindGuardSlot(guardLayout5, guardAvatar5, guardName5, guardType5, null);
                    bindGuardSlot(guardLayout6, guardAvatar6, guardName6, guardType6, null);
                    break;
                case 2:
                    bindGuardSlot(guardLayout1, guardAvatar1, guardName1, guardType1, guardEntities.get(0));
                    bindGuardSlot(guardLayout2, guardAvatar2, guardName2, guardType2, guardEntities.get(1));
                    bindGuardSlot(guardLayout3, guardAvatar3, guardName3, guardType3, null);
                    bindGuardSlot(guardLayout4, guardAvatar4, guardName4, guardType4, null);
                    bindGuardSlot(guardLayout5, guardAvatar5, guardName5, guardType5, null);
                    bindGuardSlot(guardLayout6, guardAvatar6, guardName6, guardType6, null);
                    break;
                case 3:
                    bindGuardSlot(guardLayout1, guardAvatar1, guardName1, guardType1, guardEntities.get(0));
                    bindGuardSlot(guardLayout2, guardAvatar2, guardName2, guardType2, guardEntities.get(1));
                    bindGuardSlot(guardLayout3, guardAvatar3, guardName3, guardType3, guardEntities.get(2));
                    bindGuardSlot(guardLayout4, guardAvatar4, guardName4, guardType4, null);
                    bindGuardSlot(guardLayout5, guardAvatar5, guardName5, guardType5, null);
                    bindGuardSlot(guardLayout6, guardAvatar6, guardName6, guardType6, null);
                    break;
                case 4:
                    bindGuardSlot(guardLayout1, guardAvatar1, guardName1, guardType1, guardEntities.get(0));
                    bindGuardSlot(guardLayout2, guardAvatar2, guardName2, guardType2, guardEntities.get(1));
                    bindGuardSlot(guardLayout3, guardAvatar3, guardName3, guardType3, guardEntities.get(2));
                    bindGuardSlot(guardLayout4, guardAvatar4, guardName4, guardType4, guardEntities.get(3));
                    bindGuardSlot(guardLayout5, guardAvatar5, guardName5, guardType5, null);
                    bindGuardSlot(guardLayout6, guardAvatar6, guardName6, guardType6, null);
                    break;
                case 5:
                    bindGuardSlot(guardLayout1, guardAvatar1, guardName1, guardType1, guardEntities.get(0));
                    bindGuardSlot(guardLayout2, guardAvatar2, guardName2, guardType2, guardEntities.get(1));
                    bindGuardSlot(guardLayout3, guardAvatar3, guardName3, guardType3, guardEntities.get(2));
                    bindGuardSlot(guardLayout4, guardAvatar4, guardName4, guardType4, guardEntities.get(3));
                    bindGuardSlot(guardLayout5, guardAvatar5, guardName5, guardType5, guardEntities.get(4));
                    bindGuardSlot(guardLayout6, guardAvatar6, guardName6, guardType6, null);
                    break;
                case 6:
                    bindGuardSlot(guardLayout1, guardAvatar1, guardName1, guardType1, guardEntities.get(0));
                    bindGuardSlot(guardLayout2, guardAvatar2, guardName2, guardType2, guardEntities.get(1));
                    bindGuardSlot(guardLayout3, guardAvatar3, guardName3, guardType3, guardEntities.get(2));
                    bindGuardSlot(guardLayout4, guardAvatar4, guardName4, guardType4, guardEntities.get(3));
                    bindGuardSlot(guardLayout5, guardAvatar5, guardName5, guardType5, guardEntities.get(4));
                    bindGuardSlot(guardLayout6, guardAvatar6, guardName6, guardType6, guardEntities.get(5));
                    break;
                default:
                    bindGuardSlot(guardLayout1, guardAvatar1, guardName1, guardType1, guardEntities.get(0));
                    bindGuardSlot(guardLayout2, guardAvatar2, guardName2, guardType2, guardEntities.get(1));
                    bindGuardSlot(guardLayout3, guardAvatar3, guardName3, guardType3, guardEntities.get(2));
                    bindGuardSlot(guardLayout4, guardAvatar4, guardName4, guardType4, guardEntities.get(3));
                    bindGuardSlot(guardLayout5, guardAvatar5, guardName5, guardType5, guardEntities.get(4));
                    bindGuardSlot(guardLayout6, guardAvatar6, guardName6, guardType6, guardEntities.get(5));
                    break;
            }
        }
    }

    /**
     * An empty slot shows the default avatar, hides the type badge (INVISIBLE keeps its space) and
     * stays clickable, so onClick opens the guard shop. A filled slot has its listener removed, so
     * tapping an existing guard does nothing.
     */
    private void bindGuardSlot(LinearLayout guardLayout, CircleImageFrameView guardAvatar, TextView guardName, ImageView guardType, GuardEntity guardEntity) {
        if (guardEntity == null) {
            guardName.setText("");
            guardAvatar.setImageResource(R.drawable.anthor_moren);
            guardType.setVisibility(View.INVISIBLE);
            guardLayout.setOnClickListener(this);
        } else {
            guardName.setText(guardEntity.getNickname());
            ImageLoader.loadAvatar(context, guardEntity.getHeadimage(), guardAvatar);
            NineShowApplication.loadImage(context, guardType, guardEntity.getUrl());
            guardType.setVisibility(View.VISIBLE);
            guardLayout.setOnClickListener(null);
        }
    }

    /**
     * 加载抢座用户
     */
    private void loadSeatUsers() {
        HttpClient client = HttpClient.getInstance();
        client.setURLEncodingEnabled(false);
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.put("rid", roomId);
        client.get("https://api.liveshow.example/room/getSeatUser", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // optString turns a numeric code into text, so both 200 and "200" match.
                        String state = jsonObject.optString("code");
                        if ("200".equals(state)) {
                            // 初始化按钮监听
                            occupyButton1.setOnClickListener(LiveOccupySeatManager.this);
                            occupyButton2.setOnClickListener(LiveOccupySeatManager.this);
                            occupyButton3.setOnClickListener(LiveOccupySeatManager.this);
                            occupyButton4.setOnClickListener(LiveOccupySeatManager.this);

                            seatLayout1.setOnClickListener(LiveOccupySeatManager.this);
                            seatLayout2.setOnClickListener(LiveOccupySeatManager.this);
                            seatLayout3.setOnClickListener(LiveOccupySeatManager.this);
                            seatLayout4.setOnClickListener(LiveOccupySeatManager.this);
                            // 初始化用户和人数
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null && data.has("2000018")) {
                                JSONObject object = data.optJSONObject("2000018");
                                // getString and getInt throw when a field is missing; the outer
                                // catch then skips every later seat, so their counts keep their
                                // old values.
                                seatName1.setText(object.getString("srcnickname"));
                                if (object.getInt("srcUidStatus") == 1) {
                                    // Status 1 loads an empty URL in place of srcheadimage120.
                                    ImageLoader.loadCircleImage(context, "", seatHead1, R.drawable.family_audit_default);
                                } else {
                                    ImageLoader.loadCircleImage(context, object.getString("srcheadimage120"), seatHead1, R.drawable.family_audit_default);
                                }
                                seat1Count = object.optInt("giftcount") + 1;
                            } else {
                                seat1Count = 1;
                            }
                            if (data != null && data.has("2000019")) {
                                JSONObject object = data.optJSONObject("2000019");
                                seatName2.setText(object.getString("srcnickname"));
                                if (object.getInt("srcUidStatus") == 1) {
                                    ImageLoader.loadCircleImage(context, "", seatHead2, R.drawable.family_audit_default);
                                } else {
                                    ImageLoader.loadCircleImage(context, object.getString("srcheadimage120"), seatHead2, R.drawable.family_audit_default);
                                }
                                seat2Count = object.optInt("giftcount") + 1;
                            } else {
                                seat2Count = 1;
                            }
                            if (data != null && data.has("2000020")) {
                                JSONObject object = data.optJSONObject("2000020");
                                seatName3.setText(object.getString("srcnickname"));
                                if (object.getInt("srcUidStatus") == 1) {
                                    ImageLoader.loadCircleImage(context, "", seatHead3, R.drawable.family_audit_default);
                                } else {
                                    ImageLoader.loadCircleImage(context, object.getString("srcheadimage120"), seatHead3, R.drawable.family_audit_default);
                                }
                                seat3Count = object.optInt("giftcount") + 1;
                            } else {
                                seat3Count = 1;
                            }
                            if (data != null && data.has("2000021")) {
                                JSONObject object = data.optJSONObject("2000021");
                                seatName4.setText(object.getString("srcnickname"));
                                if (object.getInt("srcUidStatus") == 1) {
                                    ImageLoader.loadCircleImage(context, "", seatHead4, R.drawable.family_audit_default);
                                } else {
                                    ImageLoader.loadCircleImage(context, object.getString("srcheadimage120"), seatHead4, R.drawable.family_audit_default);
                                }
                                seat4Count = object.optInt("giftcount") + 1;
                            } else {
                                seat4Count = 1;
                            }


                        } else {
                            ToastUtils.show(LiveOccupySeatManager.this.context, "初始化沙发信息失败，请重试");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // A network failure leaves every seat view and count unchanged and shows nothing.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    /**
     * Runs only when both roomCallback and roomInfo are set, using the RoomInfo given to the
     * constructor. An empty open time is shown as "--:--".
     */
    private void refreshAnchorInfo() {
        if (roomCallback != null && roomInfo != null) {
            ImageLoader.loadAvatar(context, roomInfo.getHeadimage(), anchorAvatar);
            setAnchorLevel(roomInfo.getCreditlevel());
            setUpgradeProgress(roomInfo.getCredit());
            LogUtil.error("time = " + roomInfo.getOpentime());
            anchorPlayTime.setText("".equals(roomInfo.getOpentime()) ? "--:--" : roomInfo.getOpentime());
            anchorName.setText(roomInfo.getNickname());
        }
    }


    /**
     * Every click, including a tab switch, first needs a logged-in user; without one the login
     * helper opens and nothing else runs. The context must be an Activity for that cast.
     */
    @Override
    public void onClick(View v) {
        if (NineShowApplication.currentUser == null) {
            CommonUtils.initLoginHelper((Activity) context, NineShowApplication.appContext.getResources().getString(R.string.live_login_audience));
            return;
        }
        switch (v.getId()) {
            case R.id.interception_touch:
                roomCallback.onInterceptionTouch();
                break;
            case R.id.layout1:
            case R.id.occupy1:
                // Each seat passes its current default count and its own id. That id becomes gid
                // in buySeat and matches the keys read by loadSeatUsers and showSeatOccupant.
                showOccupyDialog(seat1Count, 2000018);
                break;
            case R.id.layout2:

            case R.id.occupy2:
                showOccupyDialog(seat2Count, 2000019);
                break;
            case R.id.layout3:
            case R.id.occupy3:
                showOccupyDialog(seat3Count, 2000020);
                break;
            case R.id.layout4:
            case R.id.occupy4:
                showOccupyDialog(seat4Count, 2000021);
                break;
            case R.id.ll_occupy_seat_button: // 底部抢座的tab
                switchTab(0);
                break;
            case R.id.ll_car_space_button: // 底部车位的tab
                switchTab(1);
                break;
            case R.id.ll_guard_button: // 底部守护的tab
                switchTab(2);
                break;
            case R.id.iv_anchor_avatar:
                // Opens the anchor's profile and then asks the host to finish the room.
                PersonalInforActivity.start(context, true, roomInfo.getArtistuid());
                if (roomCallback != null) {
                    roomCallback.finish();
                }
                break;
            // The add-guard button and the guard slots (only empty ones still have a listener)
            // open the shop on page 1 with the anchor's name, uid as text and head image; trueLove
            // is true only when getLoveLevel() is above 0.
            case R.id.tv_add_guard: // 买入守护
            case R.id.ll_guard_1:
            case R.id.ll_guard_2:
            case R.id.ll_guard_3:
            case R.id.ll_guard_4:
            case R.id.ll_guard_5:
            case R.id.ll_guard_6:
                Intent intent = new Intent(context, SubPageActivity.class);
                intent.putExtra("CLASSFRAMENT", ShopFragment.class);
                Bundle bundle = new Bundle();
                Boolean trueLove;
                bundle.putInt("toPage", 1);
                bundle.putString("choosePeopleName", roomCallback.getRoomInfo().getNickname());
                bundle.putString("anchorUid", roomCallback.getRoomInfo().getArtistuid() + "");
                bundle.putString("hostImage", roomCallback.getRoomInfo().getHeadimage());
                bundle.putBoolean("trueLove", (trueLove = roomCallback.getRoomInfo().getLoveLevel() > 0) ? true : false);
                bundle.putBoolean("fromLiveRoom", true);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
        }
    }


    /**
     * Shows the balance toast first. A top-up dialog follows only when the response has a data
     * object; diffMoney defaults to 0 if that key is missing. The dialog's callback shows the last
     * seat dialog again; confirming had dismissed it.
     */
    private void showBalanceNotEnough(final Context context, JSONObject jRoot) {
        ToastUtils.show(context.getString(R.string.yue_not_enough));
        JSONObject jRobject = jRoot.optJSONObject("data");
        if (jRobject == null) {
            return;
        }
        long diffMoney = jRobject.optLong("diffMoney");
        ZhiFuFastCDialog.Companion.show(context, 0, diffMoney, () -> {
            if (dialog != null)
                dialog.show();
        });
    }

    /**
     * Sends count and gid as strings together with the current user's token, so a logged-in user
     * is required; onClick makes sure of this before any dialog opens.
     */
    private void buySeat(long count, int gift) {
        HttpClient client = HttpClient.getInstance();
        client.setURLEncodingEnabled(false);
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.put("rid", roomId);
        requestParams.put("count", "" + count);
        requestParams.put("gid", "" + gift);
        requestParams.put("token", NineShowApplication.currentUser.getToken());
        client.get("https://api.liveshow.example/send/buySeat", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString != null) {
                    try {
                        JSONObject jRoot = new JSONObject(responseString);
                        String state = jRoot.optString("code");
                        // Success only shows a toast: seat views change through showSeatOccupant
                        // or the next loadSeatUsers, never here.
                        if ("200".equals(state)) {
                            ToastUtils.show(context, "抢座成功");
                        } else {
                            // 4601 and any other unlisted code only show a toast, 4202 starts the
                            // top-up flow, and 9002 or 9003 open the identity dialog with the
                            // server's message.
                            if ("4601".equals(state)) {
                                ToastUtils.show(context, "沙发数量不足");
                            } else if ("4202".equals(state)) {
                                showBalanceNotEnough(LiveOccupySeatManager.this.context, jRoot);
                            } else if ("9002".equals(state) || "9003".equals(state)) {
                                AccountIdentityDialog.Companion.showDialog(context, state, jRoot.optString("message"));
                            } else {
                                ToastUtils.show(context, "抢座失败，请重试");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Network failures end the purchase silently, with no toast.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }


    /**
     * Applies a pushed seat change. An unknown gid is ignored. Views change only once the panel is
     * inflated, but the count always updates, so a later dialog opens with the latest value:
     * giftCount 20 prefills 21. Unlike loadSeatUsers, this also makes the name visible and sets
     * the seat image.
     */
    public void showSeatOccupant(int gid, String nickName, String headImage, int giftCount) {
        switch (gid) {
            case 2000018:
                if (null != seatName1 && null != seatHead1) {
                    seatName1.setVisibility(View.VISIBLE);
                    seatName1.setText(nickName);
                    ImageLoader.loadCircleImage(context, headImage, seatHead1, R.drawable.family_audit_default);
                    seatImage1.setImageResource(R.drawable.ns_live_seat);
                }
                seat1Count = giftCount + 1;
                break;
            case 2000019:
                if (null != seatName2 && null != seatHead2) {
                    seatName2.setVisibility(View.VISIBLE);
                    seatName2.setText(nickName);
                    ImageLoader.loadCircleImage(context, headImage, seatHead2, R.drawable.family_audit_default);
                    seatImage2.setImageResource(R.drawable.ns_live_seat);
                }
                seat2Count = giftCount + 1;
                break;
            case 2000020:
                if (null != seatName3 && null != seatHead3) {
                    seatName3.setVisibility(View.VISIBLE);
                    seatName3.setText(nickName);
                    ImageLoader.loadCircleImage(context, headImage, seatHead3, R.drawable.family_audit_default);
                    seatImage3.setImageResource(R.drawable.ns_live_seat);
                }
                seat3Count = giftCount + 1;
                break;
            case 2000021:
                if (null != seatName4 && null != seatHead4) {
                    seatName4.setVisibility(View.VISIBLE);
                    seatName4.setText(nickName);
                    ImageLoader.loadCircleImage(context, headImage, seatHead4, R.drawable.family_audit_default);
                    seatImage4.setImageResource(R.drawable.ns_live_seat);
                }
                seat4Count = giftCount + 1;
                break;
        }
    }

    /**
     * Rebuilds the car list only when both the response and its data are non-null, then creates a
     * new adapter.
     */
    private void loadCarList() { // 获取座驾车列表数据
        HttpClient client = HttpClient.getInstance();
        client.setURLEncodingEnabled(false);
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.put("rid", roomId);
        client.get("https://api.liveshow.example/room/getRoomCar", requestParams, new BaseJsonHttpResponseHandler<LiveCarResultInfo>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, LiveCarResultInfo response) {
                if (null != response && null != response.getData()) {
                    liveCars.clear();
                    for (LiveCar liveCar : response.getData()) {

                        // Cars whose stealthCard is not 1 are always kept; a car with stealthCard
                        // 1 is kept only when its owner is the anchor. Example: three cars, one of
                        // them a stealth car owned by a viewer, leaves two in the list.
                        if (liveCar.getStealthCard() != 1) {
                            liveCars.add(liveCar);
                        } else {
                            if (liveCar.getUid() == roomInfo.getArtistuid()) {
                                liveCars.add(liveCar);

                            }
                        }


                    }
                    carAdapter = new CarListAdapter(context, liveCars, R.color.white, R.color.ns_main_title_bg, R.drawable.shape_red_round_mblive_border);
                    carListView.setAdapter(carAdapter);
                }
            }

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            protected LiveCarResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Log.i("LiveOccupySeatManager", "rawJsonData  ==  " + rawJsonData);
                Gson gson = new GsonBuilder().create();
                LiveCarResultInfo result = null;
                try {
                    result = gson.fromJson(rawJsonData, LiveCarResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.show(context, "数据解析异常，请重试");

                }
                return result;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, LiveCarResultInfo errorResponse) {

            }
        });
    }

    /**
     * Applies a car change pushed by the host for a user entering or leaving the room; any type
     * other than 0 or 1 is ignored.
     */
    public void onCarEvent(int type, ChatMessage message) {
        // 0 进房， 1 离房
        if (type == 0) {
            // Only arrivals with a non-zero car id are added, and duplicates are detected by user
            // id, not car id, so a user already in the list keeps the earlier entry.
            if (null != message && message.getCarId() != 0) {
                Log.i("LiveOccupySeatManager", "进房有座驾  " + message.toString());
                boolean repeated = false;
                for (int k = 0; k < liveCars.size(); k++) {
                    LiveCar liveCar = liveCars.get(k);
                    if (message.getUid() == liveCar.getUid()) {
                        // 重复数据，无需操作
                        repeated = true;
                        break;
                    }
                }
                // 添加数据
                if (!repeated) {
                    LiveCar liveCar = new LiveCar();
                    liveCar.setCarId(message.getCarId());
                    liveCar.setUid(message.getUid());
                    liveCar.setCarName(message.getCarName());
                    liveCar.setNickname(message.getNickname());
                    // Added even when no adapter exists yet; loadCarList clears the list when its
                    // response arrives, so cars added before then are replaced by the server's
                    // list.
                    liveCars.add(liveCar);
                    if (carAdapter != null) {
                        carAdapter.notifyDataSetInvalidated();
                        carAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (type == 1) {
            // Leaving requires a non-null message because toString is called on it. Only the first
            // car with a matching uid is removed.
            Log.i("LiveOccupySeatManager", "离房  " + message.toString());
            for (int k = 0; k < liveCars.size(); k++) {
                LiveCar liveCar = liveCars.get(k);
                if (message.getUid() == liveCar.getUid()) {
                    // 移除离开的用户
                    liveCars.remove(k);
                    break;
                }
            }
            if (carAdapter != null) {
                carAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Does nothing while the Activity is finishing. The host's list is hidden while the dialog is
     * up, and cancel, confirm and the dismiss listener each set it visible again. The first
     * parameter is the count used both to prefill the input and in the title.
     */
    private void showOccupyDialog(final int countUid, final int gift) {
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        if (roomCallback != null) {
            roomCallback.setListVisible(false);
        }
        dialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        dialog.setView(((Activity) context).getLayoutInflater().inflate(R.layout.ns_live_occupy_seat_dialog, null));
        dialog.show();
        //加载dialog布局
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.ns_live_occupy_seat_dialog, null);
        WindowManager windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Example: a 1080 px wide display gives a dialog width of 864 px.
        lp.width = (int) (display.getWidth() / 10f * 8);  //占屏幕4/5
        dialog.getWindow().setAttributes(lp);

        // The window's content is replaced with a second, freshly inflated copy of the layout, and
        // only that copy's input and buttons are wired below.
        window.setContentView(view);
        final EditText input = (EditText) view.findViewById(R.id.eidt);
        input.setText("" + countUid);
        input.setFocusableInTouchMode(true);

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        title.setText(context.getResources().getString(R.string.occupy_seat_tips, countUid + ""));

        cancel.setOnClickListener(new View.OnClickListener() { // 取消
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    if (roomCallback != null) {
                        roomCallback.setListVisible(true);
                    }
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() { // 确认
            @Override
            public void onClick(View v) {
                // An empty input shows a toast and keeps the dialog open; otherwise the dialog
                // closes before the purchase request is sent.
                if (!CommonUtils.isNotEmptyString(input.getText().toString())) {
                    CommonUtils.showToast("请输入数字");
                    return;
                }
                if (dialog != null) {
                    if (roomCallback != null) {
                        roomCallback.setListVisible(true);
                    }
                    dialog.dismiss();
                }
                // gift is the seat id chosen in onClick, sent as gid.
                buySeat(Long.valueOf(input.getText().toString()), gift);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (roomCallback != null) {
                    roomCallback.setListVisible(true);
                }
            }
        });
    }

    /**
     * Shows the icon for the current level and for the level after it: level 12 shows 12 and 13.
     * It does nothing before the panel is bound.
     */
    public void setAnchorLevel(int level) {
        if (anchorLevel != null && anchorLevelNext != null) {
            CommonUtils.setHostLevelIcon(level + "", anchorLevel);
            CommonUtils.setHostLevelIcon((level + 1) + "", anchorLevelNext);
        }
    }

    /**
     * The tip shows gapNum as the amount still needed. The bar shows remainderNum as a share of
     * gapNum + remainderNum: gap 300 and remainder 100 give 100 × 100 / 400 = 25. The arithmetic
     * is done in long and then truncated to int. A remainder of 0 sets 0 directly, which also
     * avoids dividing when both values are 0.
     */
    public void setUpgradeProgress(String credits) {
        long gapNum = CommonUtils.getLevelGap2(credits);
        long remainderNum = CommonUtils.getLevelRemainder(credits);
        if (progressTips != null) {
            progressTips.setText("升级还差" + gapNum + "九币");
        }

        if (upLevelProgress != null) {
            if (remainderNum == 0) {
                upLevelProgress.setProgress(0);
            } else {
                upLevelProgress.setProgress((int) (100 * remainderNum / (gapNum + remainderNum)));
            }
        }
    }
}
