/*
 * Runs a live room's gift panel. It builds a popup whose outer ViewPager holds six tab pages, and
 * each tab holds its own ViewPager of eight-item GridViews. Three network loads feed it: the
 * free-gift list, the full gift list (also cached in AppPrefs) and the user's inventory. These
 * fill giftPagesMap and allGifts, which buildGiftPages and updateStoreGifts turn into pages. A
 * grid tap records selectedGift and the static "tab,page,gid" key, and a second tap on the same
 * gid sends at once. Sending goes either to one chosen user or to checked mic seats, sometimes
 * after a confirm dialog. refreshHandler ticks the first free gift's countdown every second.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.adapter.GiftGridAdapter;
import com.ixvavel.sixninexiu.adapter.GiftGridAdapter2;
import com.ixvavel.sixninexiu.adapter.SendGiftRvAdapter;
import com.ixvavel.sixninexiu.adapter.ViewListPagerAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.GiftInfoResultInfo;
import com.ixvavel.sixninexiu.bean.GiftVertionBean;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserPageInfoBean;
import com.ixvavel.sixninexiu.bean.VoiceMicInfo;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.r.GiftListener;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.TokenCheckResponseHandler;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.api.MoreVoiceSendGiftManager;
import com.ixvavel.sixninexiu.constants.AppConstants;
import com.ixvavel.sixninexiu.lib.indicator.CirclePageIndicator;
import com.ixvavel.sixninexiu.login.ChargeListener;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;
import com.ixvavel.sixninexiu.view.dialog.ParentsModleHintDialog;

import cz.msebera.android.httpclient.Header;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveGiftManager extends BaseReceiver implements View.OnClickListener{
    /**
     * Static, so shared by every instance. loadGiftList rebuilds it as one per inventory entry
     * plus that entry's positive num; entries with nums 3 and 0 give 1+3+1+0 = 5.
     */
    public static int totalGiftCount;
    /**
     * Holds the previous totalGiftCount. loadGiftList copies it just before recounting, so the two
     * can be compared after a reload.
     */
    public static int lastGiftCount;
    /**
     * Set true by the outer pager's listener when page 5 (the store tab) is selected; loadGiftList
     * reads it.
     */
    public static boolean storeTabSelected;
    /**
     * Static selection key in the form "tab,page,gid", written by grid taps and reset to "0,0,-1"
     * when nothing is selected. Send paths compare its first field with AppConstants.typeSix to
     * decide whether stock is checked, and restoreLastGidForTab reads its third field.
     */
    private static String selectedGiftKey = "0,0,-1";
    /**
     * Static room type checked when building send parameters: with 19 and a single target set, a
     * thduid parameter is added.
     */
    public static int roomType;
    public static final int GIFT_CODE_A = 66;
    public static final int GIFT_CODE_B = 67;
    private TextView funTab;
    private TextView luxuryTab;
    private TextView superTab;
    private TextView specialTab;
    private TextView storeTab;
    private TextView coinsText;
    private TextView diamondsText;
    private View onlineMicEmptyView;
    private View singleTargetRoot;
    private View singleProfileButton;
    private View singleAttentionButton;
    /**
     * One inner ViewPager per tab, in the same order as tabViews, so tabPagers.get(i) pages
     * through tab i's grids; updateStoreGifts and the tab buttons expect the store at index 5.
     */
    private ArrayList<ViewPager> tabPagers;
    private CircleImageFrameView giftHeadImage;
    /**
     * Root view of each tab, served in order by the outer PagerAdapter built in buildGiftPages.
     */
    private ArrayList<View> tabViews;
    private TextView giftSinglePosition;
    /**
     * Grid cell view of the last tapped gift; postGiftToServer and sendGiftToMicsBatch read its
     * R.id.gift_num label ("xN") for the stock check.
     */
    private View selectedGiftView;
    private TextView singleTargetNickname;
    TextView hotNewBadge;
    private TextView stockNewBadge;
    /**
     * Index of the visible tab, 0 to 5; clearTabBadge and the page listener read it before it
     * changes, to know which tab is being left.
     */
    private int currentTabIndex;
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * Portrait adapter of page 0 of tab 0, kept so the countdown handler and parseFreeGiftList can
     * update the first free gift in place.
     */
    GiftGridAdapter giftGridAdapter;
    /**
     * Landscape counterpart of giftGridAdapter, also taken from page 0 of tab 0.
     */
    GiftGridAdapter2 giftPagedAdapter;
    private View sendGiftBg;
    private List<GiftInfo> freeGiftList;
    private View giftButtonBg;
    private ArrayAdapter<String> chatTargetAdapter;
    boolean isLandscape;
    private ArrayList<String> chatTargetNames;
    private RecyclerView micListView;
    private SendGiftRvAdapter micAdapter;
    private AccountIdentityDialog identityDialog;
    private TextView allMicButton;
    private int tabWidth;
    /**
     * pendingGift, pendingFlagA and pendingFlagB are read by resendPendingGift: flagA is passed as
     * the stock flag and flagB picks the mic path over the single-user path.
     */
    GiftInfo pendingGift;
    boolean pendingFlagA;
    boolean pendingFlagB;
    View pendingView;
    private EditText otherNumInput;
    private TextView confirmNumButton;
    /**
     * Inflated once from giftStub by openCustomGiftNumInput and afterwards only shown or hidden.
     */
    public View customNumView;
    private GiftInfo selectedGift;
    GiftListener giftListener;
    private UserBase targetUser;
    TranslateAnimation indicatorAnimation;
    private MoreVoiceUserInfo singleTargetUser;
    private GiftCountListener countListener;
    private PopupWindow giftPopup;
    private LinearLayout giftNumLayout;
    private LinearLayout chargeLayout;
    private View allMicLayout;
    private LinearLayout sendObjectLayout;
    private LinearLayout nameLayout;
    private TextView sendObjectName;
    private TextView giftNumText;
    private TextView sendGiftText;
    private TextView runwayText;
    public ViewPager giftPager;
    TextView hotTab;
    private View indexIndicator;
    private View tabIndicatorContainer;
    /**
     * Tab index last passed to moveTabIndicator; showGiftPopup replays it so the indicator is
     * drawn under the right tab when the popup reappears.
     */
    private int currentPage=0;
    /**
     * Number of gifts per send, 1 by default; the count list, the custom input and the gid 2000424
     * and type 16 rules overwrite it.
     */
    protected int giftCount=1;
    /**
     * Backup of giftCount saved while a type 16 gift forces a count of 1; -1 means no backup is
     * held.
     */
    private int previousGiftCount=-1;
    /**
     * Gid of the previous grid tap; a tap on a gift whose gid equals it sends the gift straight
     * away. 0 means no armed gift.
     */
    private int lastSelectedGid =0;
    /**
     * Tab index to gift list for the non-store tabs. Key 0 also carries the free gifts at its
     * front; a size of 0 or 1 means only free gifts or nothing is cached.
     */
    private HashMap<Integer,List<GiftInfo>> giftPagesMap = new HashMap<Integer,List<GiftInfo>>();
    private final int storeTabIndex = 5;
    /**
     * The user's inventory, rebuilt by loadGiftList and patched by updateGiftCount and
     * addGiftToList; each change redraws the store tab.
     */
    private ArrayList<GiftInfo> allGifts = new ArrayList<>();
    /**
     * True while the custom count input is open; the close paths reset it 500 ms later on a Timer
     * thread, or at once in hideCustomNumInput.
     */
    private boolean sending=false;
    /**
     * Sent as isrunway 1 or 0 with every gift request; the portrait runway toggle flips it.
     */
    private boolean runwayEnabled = true;
    /**
     * Seats on the mic for multi-voice rooms, filled by setMicUsers; the batch send goes to every
     * entry whose checked flag is set.
     */
    private ArrayList<MoreVoiceUserInfo> micUsers = new ArrayList<MoreVoiceUserInfo>();
    /**
     * Recipient choices used in place of chatHost's targets when the room rid is 666 or 999,
     * filled by updateTargetName.
     */
    private List<UserBase> artistUsers = new ArrayList<UserBase>();
    /**
     * Last seen "have" count of the free gift. The five-argument constructor seeds it from
     * AppPrefs. parseFreeGiftList shows the rise above it as a badge; clearing a badge saves it
     * back.
     */
    int lastHaveCount = 0;
    private int unusedCount=0;
    /**
     * Message 1 is a one-second tick for the first free gift's countdown. Each tick asks the
     * adapter for the current orientation whether it is still counting. If so it queues the next
     * tick; if not it reloads the free list with refresh true, which can start a new countdown.
     * Every sender removes pending message 1 first, so only one chain of ticks runs at a time.
     */
    @SuppressLint("HandlerLeak")
    Handler refreshHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                LogUtil.error("更新鲜花倒计时");
                if (isLandscape) {
                    if(giftPagedAdapter != null){
                        // countdownFirstGift returning true means time is still left, so only
                        // another tick is queued and no request is made.
                        if(giftPagedAdapter.countdownFirstGift()){
                            refreshHandler.sendEmptyMessageDelayed(1, 1000);
                        } else {
                            loadFreeGiftList(true);
                        }
                    }
                } else {
                    // 如果还需要继续刷新花朵列表，表示更新倒计时,否则重新加载礼物列表
                    if(giftGridAdapter.countDownFlower()){
                        // 延时重新更新倒计时
                        refreshHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        //刷新花朵列表
                        loadFreeGiftList(true);
                    }
                }
            }
        }
    };
    private boolean allMicSelected = false;
    boolean unusedFlag = true;
    private int storeTabPageIndex = 0;
    int indicatorPosition = 0;
    Context context;
    private View anchorView;
    private RoomInfo roomInfo;
    /**
     * Half the screen's short side plus 170 dp; used as the portrait popup height. With a 1080 px
     * short side at density 3: 540 + 510 = 1050 px.
     */
    private int popupHeight;
    private ChargeListener chargeListener;
    /**
     * Host for the custom count layout. The three-argument constructor leaves it null, and
     * openCustomGiftNumInput then returns early.
     */
    private ViewStub giftStub;
    /**
     * Supplies gift targets, room info and the badge counter. Only the five-argument constructor
     * sets it.
     */
    LiveRoomController chatHost;

    /**
     * Lighter constructor: unlike the five-argument one it does not set giftStub, chatHost or
     * lastHaveCount and does not request the gift version.
     */
    public LiveGiftManager(Activity context, View anchorView, RoomInfo roomInfo) {
        this.runwayEnabled = true;
        this.context = context;
        this.anchorView = anchorView;
        this.roomInfo = roomInfo;
        this.popupHeight = NineShowApplication.getScreenShortSide(this.context) / 2 + CommonUtils.dpToPx(this.context, 170);
        this.chargeListener = new ChargeListener() {
            @Override
            public void onCharged() {
                if (NineShowApplication.currentUser != null) {
                    refreshBalance();
                    LogUtil.infoWithTag("charge", "MBLiveGiftManager执行了充值后更改金额功能");
                }
            }
        };
        // Registration with the application's login manager, so a recharge anywhere updates the
        // balance labels; releaseListener undoes it.
        NineShowApplication.getLoginManager().addListener(chargeListener);
    }


    /**
     * 打开自定义的礼物数量输入界面
     */
    private void openCustomGiftNumInput() {
        // A fresh Timer serves this call's delayed jobs: clearing sending 500 ms after the input
        // closes, and the soft-input call 200 ms after focus. Its tasks run on the Timer's own
        // thread, not the UI thread.
        try {
            final Timer timer = new Timer();
            if (context == null || giftPopup == null || giftStub == null) return;
            sending = true;
            // The listeners are attached only on the first call, when the stub is inflated; later
            // calls skip this block and just show the existing view.
            if (customNumView == null) {
                giftStub.setLayoutResource(R.layout.live_custom_giftnum_layout);
                try {
                    // A ViewStub can inflate only once. If inflation throws, customNumView stays
                    // null and the next findViewById throws, which the outer catch absorbs.
                    customNumView = giftStub.inflate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                otherNumInput = (EditText) customNumView.findViewById(R.id.et_gift_othernum);
                final KPSwitchFSPanelFrameLayout panelRoot = (KPSwitchFSPanelFrameLayout) customNumView.findViewById(R.id.panel_root);
                // Shows the panel root while the soft keyboard is up and hides it when the
                // keyboard goes down.
                KeyboardUtil.attach((Activity) context, panelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
                    @Override
                    public void onKeyboardShowing(boolean showing) {
                        if (!showing) {
                            ViewUtils2.setGone(panelRoot);
                        } else {
                            ViewUtils2.setVisible(panelRoot);
                        }
                    }
                });
                // On a switch tap, focus moves off the input if it had focus and onto it if it did
                // not.
                KPSwitchConflictUtil.attach(panelRoot, confirmNumButton, otherNumInput, new KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(View view, boolean hasFocus) {
                        if (hasFocus) {
                            otherNumInput.clearFocus();
                        } else {
                            otherNumInput.requestFocus();
                        }
                    }
                });
                // confirmNumButton is assigned only after KPSwitchConflictUtil.bind has already been given
                // its earlier value, which is null on the first call.
                confirmNumButton = (TextView) customNumView.findViewById(R.id.btn_giftnum_confirm);
                // The watcher keeps the field a number from 1 to 9999 without leading zeros.
                // beforeTextChanged stores the old value, or -1 when the field is empty.
                // afterTextChanged returns when the value has not changed, strips leading zeros
                // and cuts anything over four digits to "9999". Its own setText calls fire the
                // watcher again, and the early return is what ends that loop.
                otherNumInput.addTextChangedListener(new TextWatcher() {
                            private int lastValue = 0;

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                if (TextUtils.isEmpty(s)) {
                                    lastValue = -1;
                                } else {
                                    lastValue = Integer.valueOf(s.toString());
                                }
                                LogUtil.errorWithTag("sch", "temp=" + lastValue);
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Trace for typing 5 after "0": before "0" gives lastValue 0;
                                // after "05" gives 5, which differs, so the text is cut to "5" and
                                // set again. That setText runs the watcher with lastValue 5 and
                                // text "5", which are equal, so it returns.
                                if ((TextUtils.isEmpty(s) && lastValue == -1)
                                        || (!TextUtils.isEmpty(s) && (Integer.valueOf(s.toString()) != 0 || s.toString().length() <= 1) && lastValue == Integer.valueOf(s.toString()))) {
                                    return;
                                }
                                while (s.toString().length() > 1 && s.toString().startsWith("0")) {
                                    s.delete(0, 1);
                                }
                                // Five or more digits become "9999"; when the old value was
                                // already 9999 the user also gets a toast.
                                if (s.length() > 4) {
                                    if (lastValue == 9999) {
                                        CommonUtils.showToast("已到最大数量9999个");
                                        otherNumInput.setText("9999");
                                        otherNumInput.setSelection(4);
                                    } else {
                                        otherNumInput.setText("9999");
                                        otherNumInput.setSelection(4);
                                    }
                                } else {
                                    // Writing the cut text back and putting the cursor at the end
                                    // is what triggers the second pass that the guard above stops.
                                    otherNumInput.setText(s);
                                    otherNumInput.setSelection(s.length());
                                }
                            }

                        }
                );
                // On the keyboard's Done action the soft input hides and a number above zero is
                // copied to the count label; giftCount itself is updated by the confirm button
                // path.
                otherNumInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            InputMethodManager imManager = (InputMethodManager) v.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imManager.isActive()) {
                                imManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                            }
                            String normalNum = otherNumInput.getText().toString().trim();
                            if (TextUtils.isEmpty(normalNum) ||
                                    (!TextUtils.isEmpty(normalNum) && Integer.valueOf(normalNum) == 0)) {
                                return false;
                            }
                            giftNumText.setText(normalNum);
                            return true;
                        }
                        return false;
                    }
                });
                // Confirm: empty or zero input is ignored. Otherwise the input is hidden, the main
                // popup reopens with its dismiss listener restored, giftCount is read back from
                // the label and the field is cleared.
                confirmNumButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String normalNum = otherNumInput.getText().toString().trim();
                        if (TextUtils.isEmpty(normalNum) ||
                                (!TextUtils.isEmpty(normalNum) && Integer.valueOf(normalNum) == 0)) {
                            return;
                        }
                        customNumView.setVisibility(View.INVISIBLE);
                        CommonUtils.hideSoftInput(otherNumInput.getContext());
                        attachDismissListener();
                        giftNumText.setText(normalNum);
                        giftCount = Integer.valueOf(giftNumText.getText().toString().trim());
                        otherNumInput.setText("");
                        // sending is cleared after 500 ms, not at once.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                sending = false;
                            }
                        }, 500);

                    }
                });

                // A tap on the overlay outside the input cancels: it clears the field, hides the
                // overlay and reopens the gift popup with the count left as it was.
                customNumView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        otherNumInput.setText("");
                        customNumView.setVisibility(View.INVISIBLE);
                        CommonUtils.hideSoftInput(otherNumInput.getContext());
                        attachDismissListener();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                sending = false;
                            }
                        }, 500);
                    }
                });
            }
            // Runs on every call, so a second open only makes the view visible and refocuses the
            // field.
            ViewUtils2.setVisible(customNumView);
            if (null != otherNumInput) {
                otherNumInput.setFocusable(true);
                otherNumInput.requestFocus();
                // 200 ms after focus is requested, CommonUtils.hideSoftInput is called on the
                // field's context.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        CommonUtils.hideSoftInput(otherNumInput.getContext());
                    }
                }, 200);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Single click handler for the tabs, send button, charge entry, count row, recipient row and
     * the single-target buttons, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 充值入口
            case R.id.ll_charge_layout:
                // isShortInterval drops taps that come too close together, so repeated presses do
                // not open several dialogs or send several times.
                if (CommonUtils.isShortInterval()) {
                    return;
                }
                // The recharge dialog is given refreshBalance as its callback, so the balance
                // labels update after paying.
                ZhiFuFastCDialog.Companion.show(context, this::refreshBalance);
                UmengStatistics.onEvent("90046");
                break;
            case R.id.tv_send_gift:
                if (CommonUtils.isShortInterval()) {
                    return;
                }
                // Both the count label and a selected gift must be present before the send goes
                // through sendSelectedGift.
                if (TextUtils.isEmpty(giftNumText.getText())) {
                    ToastUtils.show(context, "请选择送礼的数量！");
                    return;
                }
                if (selectedGift == null) {
                    ToastUtils.show(context, "请选择要送的礼物~");
                    return;
                }
                UmengStatistics.onEvent("81551");
                sendSelectedGift();
                break;
            // 送礼数量选择
            case R.id.ll_gift_num:
                // Type 16 gifts keep the count fixed at 1 (see backupGiftNum), so the count list
                // does not open for them.
                if (selectedGift != null && selectedGift.getType() == 16) {
                    ToastUtils.show(context, "当前礼物不允许修改数量！");
                } else {
                    showGiftCountPopup(sendGiftBg);
                }
                break;
            // Recipient picker: a popup list of nicknames above the gift button. When the room rid
            // is 666 or 999 the names come from artistUsers; otherwise from
            // chatHost.getGiftTargets(). A tapped position is looked up in the same list, so both
            // lists must stay in the same order while the popup is open.
            case R.id.ll_sendobject_layout:
                int[] location = new int[2];
                giftButtonBg.getLocationOnScreen(location);
                View view = chatHost.getContext().getLayoutInflater().inflate(R.layout.mb_live_gift_num_list, null);
                // 获取listview
                ListView chat_list = (ListView) view.findViewById(R.id.chat_list);
                // 创建PopupWindow 对象
                float mWidth2 = context.getResources().getDimension(R.dimen.pop_gift_width);
                final PopupWindow popupWindow = new PopupWindow(view, nameLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                if (chatTargetNames == null) {
                    chatTargetNames = new ArrayList<String>();
                }
                // The adapter is built once around chatTargetNames, so the list is cleared and
                // refilled in place and notifyDataSetChanged shows the new names.
                chatTargetNames.clear();
                if (roomInfo.getRid() != 666 && roomInfo.getRid() != 999) {
                    for (UserBase item : chatHost.getGiftTargets()) {
                        chatTargetNames.add(item.getNickname());
                    }
                } else {
                    for (UserBase item : artistUsers) {
                        chatTargetNames.add(item.getNickname());
                    }
                }

                if (chatTargetAdapter == null) {
                    chatTargetAdapter = new ArrayAdapter<String>(context, R.layout.ns_mblive_pop_chat_to_item,
                            chatTargetNames);
                }
                chat_list.setAdapter(chatTargetAdapter);
                chatTargetAdapter.notifyDataSetChanged();
                chat_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popupWindow.dismiss();
                        if (roomInfo.getRid() != 666 && roomInfo.getRid() != 999) {
                            sendObjectName.setText(chatHost.getGiftTargets().get(position).getNickname());
                            // 标志是观众还是主播
                            if (chatHost.getGiftTargets().get(position).getUid() == 0) {
                                targetUser = new UserBase(Long.valueOf(chatHost.getRoomInfo().getArtistuid()), chatHost.getRoomInfo().getNickname());
                            } else {
                                targetUser = chatHost.getGiftTargets().get(position);
                            }
                        } else {
                            sendObjectName.setText(artistUsers.get(position).getNickname());
                            // 标志是观众还是主播
                            if (artistUsers.get(position).getUid() == 0) {
                                targetUser = new UserBase(Long.valueOf(chatHost.getRoomInfo().getArtistuid()), chatHost.getRoomInfo().getNickname());
                            } else {
                                targetUser = artistUsers.get(position);
                            }
                        }

                    }
                });
                popupWindow.setOutsideTouchable(true);
                popupWindow.setTouchable(true);
                popupWindow.setFocusable(true);
                // 设置PopupWindow弹出窗体可点击
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                // The width/2 terms cancel, so xoff is the layout's left plus 11 dp, plus the gift
                // button's screen x in landscape. With left 200 and density 3 in portrait: 200 +
                // 33 = 233 px.
                int xoff = 0;
                if (CommonUtils.isLandscape()) {
                    xoff = location[0] + nameLayout.getWidth() / 2 + nameLayout.getLeft() + CommonUtils.dpToPx(context, 11) - nameLayout.getWidth() / 2;
                } else {
                    xoff = nameLayout.getWidth() / 2 + nameLayout.getLeft() + CommonUtils.dpToPx(context, 11) - nameLayout.getWidth() / 2;
                }
                if (CommonUtils.isLandscape()) {
                    // With BOTTOM gravity, y is measured up from the bottom: the short side minus
                    // the button's screen y puts the popup's bottom at the button's top.
                    popupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.BOTTOM, xoff, NineShowApplication.getScreenShortSide(context) - location[1]);
                } else {
                    // Portrait uses the long side, lifts the popup by 8 dp and adds the navigation
                    // bar height.
                    popupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.BOTTOM, xoff, NineShowApplication.getScreenLongSide(context) - location[1] - CommonUtils.dpToPx(context, 8) + CommonUtils.getNavigationBarHeight());
                }
                break;
            // The tab buttons map hot to 0, special to 1, fun to 2, luxury to 3, super to 4 and
            // store to 5. Each case does nothing for the current tab or before pages exist.
            // Otherwise it clears the badge of the tab being left, re-arms the double-tap gid for
            // the new tab, moves both pagers to the tab's first page and restyles the tabs.
            case R.id.mblive_room_gift_tab_hot:
                if (currentTabIndex != 0) {
                    if (tabPagers == null || tabPagers.size() == 0) {
                        break;
                    }
                    clearTabBadge();
                    currentTabIndex = 0;
                    restoreLastGidForTab(currentTabIndex);
                    giftPager.setCurrentItem(currentTabIndex);
                    tabPagers.get(currentTabIndex).setCurrentItem(0);
                    updateTabStyles(currentTabIndex);
                }
                break;

            case R.id.mblive_room_gift_tab_special:
                if (currentTabIndex != 1) {
                    if (tabPagers == null || tabPagers.size() == 0) {
                        break;
                    }
                    clearTabBadge();
                    currentTabIndex = 1;
                    restoreLastGidForTab(currentTabIndex);
                    giftPager.setCurrentItem(currentTabIndex);
                    tabPagers.get(currentTabIndex).setCurrentItem(0);
                    updateTabStyles(currentTabIndex);
                }
                break;

            case R.id.mblive_room_gift_tab_fun:
                if (currentTabIndex != 2) {
                    if (tabPagers == null || tabPagers.size() == 0) {
                        break;
                    }
                    clearTabBadge();
                    currentTabIndex = 2;
                    restoreLastGidForTab(currentTabIndex);
                    giftPager.setCurrentItem(currentTabIndex);
                    tabPagers.get(currentTabIndex).setCurrentItem(0);
                    updateTabStyles(currentTabIndex);
                }
                break;

            case R.id.mblive_room_gift_tab_super:
                if (currentTabIndex != 4) {
                    if (tabPagers == null || tabPagers.size() == 0) {
                        break;
                    }
                    clearTabBadge();
                    currentTabIndex = 4;
                    restoreLastGidForTab(currentTabIndex);
                    giftPager.setCurrentItem(currentTabIndex);
                    tabPagers.get(currentTabIndex).setCurrentItem(0);
                    updateTabStyles(currentTabIndex);
                }
                break;

            case R.id.mblive_room_gift_tab_luxury:
                if (currentTabIndex != 3) {
                    if (tabPagers == null || tabPagers.size() == 0) {
                        break;
                    }
                    clearTabBadge();
                    currentTabIndex = 3;
                    restoreLastGidForTab(currentTabIndex);
                    giftPager.setCurrentItem(currentTabIndex);
                    tabPagers.get(currentTabIndex).setCurrentItem(0);
                    updateTabStyles(currentTabIndex);
                }

                break;

            case R.id.mblive_room_gift_tab_store:
                if (currentTabIndex != storeTabIndex) {
                    if (tabPagers == null || tabPagers.size() == 0) {
                        break;
                    }
                    clearTabBadge();
                    currentTabIndex = storeTabIndex;
                    // The store case passes a literal 6, which is compared with the key's tab
                    // field; store grids write that field as AppConstants.typeSix.
                    restoreLastGidForTab(6);
                    giftPager.setCurrentItem(currentTabIndex);
                    tabPagers.get(currentTabIndex).setCurrentItem(0);
                    updateTabStyles(currentTabIndex);
                }
                break;
            // Broadcasts show_opt_dialog carrying the single target, so a receiver elsewhere can
            // open its options, then closes the gift popup.
            case R.id.send_single_profile_bt:
                if (singleTargetUser != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user_info", singleTargetUser);
                    BroadcastManager.getInstance().sendBroadcast("show_opt_dialog", bundle);
                    if (giftPopup != null && giftPopup.isShowing()) {
                        giftPopup.dismiss();
                    }
                } else {
                    ToastUtils.show(NineShowApplication.appContext, "操作对象为空");
                }
                break;
            // Runs a FollowTask for the single target's uid; its result sets the follow button's
            // visibility.
            case R.id.send_single_attention_bt:
                if (singleTargetUser != null) {
                    bindAttentionButton(singleTargetUser.getUid());
                } else {
                    ToastUtils.show(NineShowApplication.appContext, "操作对象为空");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 接受其他activity发送的广播
     */
    @Override
    public void onReceive(String action, int whatCode, Bundle bundle) {
        // The room-close broadcast stops all queued countdown ticks and unregisters this receiver.
        super.onReceive(action, whatCode, bundle);
        if ("action_closeing_liveroom".equals(action)) {
            if (refreshHandler != null) {
                refreshHandler.removeCallbacksAndMessages(null);
            }
            release();
        }
    }

    /**
     * Single-user send. It needs targetUser and a tapped cell. The stock check is on only when the
     * key's tab field equals AppConstants.typeSix, meaning the gift was picked from the store
     * grid. isPage1 false routes to sendGiftToUser rather than the mic path.
     */
    private void sendGiftToTarget() {
        if (this.targetUser == null) {
            ToastUtils.show(this.context, "请选择送给的对象");
            return;
        }
        if (selectedGift != null && selectedGiftView != null) {
            boolean checkInventory = Integer.parseInt(LiveGiftManager.selectedGiftKey.split(",")[0]) == AppConstants.typeSix;
            boolean isPage1 = false;
            sendGiftWithWarning(selectedGift, checkInventory, selectedGiftView, isPage1);

        }
    }

    /**
     * 送礼物给麦上所有人或者单个主播
     */
    private void sendToAllMics() {
        // Stops early only when there is no single target and the mic list is empty. With a single
        // target set and all-mic off, the gift goes to that target. Otherwise at least one seat
        // must be checked. Both sends pass true, which routes to sendGiftChecked.
        if (singleTargetUser == null) {
            if (micUsers != null && micUsers.size() > 0) {
            } else {
                ToastUtils.show(this.context, "当前麦上没有人可以赠送");
                return;
            }
        }
        //单个主播
        if (singleTargetUser != null && !allMicSelected) {
            if (selectedGift != null && selectedGiftView != null) {
                boolean checkInventory = Integer.parseInt(LiveGiftManager.selectedGiftKey.split(",")[0]) == AppConstants.typeSix;
                boolean isPage1 = true;
                sendGiftWithWarning(selectedGift, checkInventory, selectedGiftView, isPage1);
            }
        } else {
            if ((micUsers.size() > 0) && countCheckedMics() == 0) { //麦上有人要选中才能送
                ToastUtils.show(this.context, "请选择您要赠送的人。");
                return;
            }
            if (selectedGift != null && selectedGiftView != null) {
                boolean checkInventory = Integer.parseInt(LiveGiftManager.selectedGiftKey.split(",")[0]) == AppConstants.typeSix;
                boolean isPage1 = true;
                sendGiftWithWarning(selectedGift, checkInventory, selectedGiftView, isPage1);
            }

        }

    }

    /**
     * 如果点击了“赠送”按钮，执行相应的送礼逻辑
     */
    private void sendSelectedGift() {
        //家长模式下不能送礼
        UserBase userInfo = NineShowApplication.currentUser;
        // A current user with family_module 1 only gets the parents-mode dialog and nothing is
        // sent. Multi-voice rooms use the seat path; other rooms the single-target path. Nothing
        // is sent when roomInfo is null.
        if (userInfo != null && userInfo.getFamily_module() == 1) {
            ParentsModleHintDialog parentsModleHintDialog = new ParentsModleHintDialog(context);
            parentsModleHintDialog.show();
            return;
        }
        if (roomInfo != null) {
            if (LoginChecker.isMoreVoiceRoom(roomInfo.getRoomType())) {
                sendToAllMics();
            } else {
                sendGiftToTarget();
            }
        }
    }

    /**
     * True when a seat numbered "0" is checked; sendGiftToMics requires this for gid 2000424.
     */
    private boolean hasCheckedHostMic() {
        if (micUsers == null || micUsers.size() <= 0) return false;
        for (int i = 0; i < micUsers.size(); i++) {
            MoreVoiceUserInfo mInfo = micUsers.get(i);
            if ((mInfo.getMicNum().equals("0")) && mInfo.isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * giftPagesMap is created at construction, so only the size test matters. With no cached tabs
     * it clears and starts the full chain: free list, then cached and fresh full lists. Otherwise
     * it rebuilds pages from the cache at once and refreshes only the free gifts.
     */
    private void refreshGiftList() {
        if (giftPagesMap == null || giftPagesMap.size() == 0 || giftPagesMap.size() == 1) {
            // 首先移除所有可能存在的旧view
            giftPagesMap.clear();
            // 加载首页时必须刷新背包道具
            loadFreeGiftList(false);
        } else {
            // 有缓存，仅更新下免费礼物列表就可以
            buildGiftPages(false);
            loadFreeGiftList(true);
        }
    }


    /**
     * 从服务器获取最新版本礼物并更新
     */
    private void loadGiftVersion() {
        // Fetches the gift version and stores the data string in NineShowApplication.giftVersion
        // when the code is 200 and the data is not empty. Parse errors and network failures are
        // ignored, so the old value stays.
        HttpClient hc = HttpClient.getInstance();
        hc.request("https://api.liveshow.example/common/giftVersion", null,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        if (!TextUtils.isEmpty(responseString)) {
                            try {
                                Gson gson = new Gson();
                                GiftVertionBean bean = gson.fromJson(responseString, GiftVertionBean.class);
                                if (bean != null && bean.getCode() == 200 && !TextUtils.isEmpty(bean.getData())) {
                                    NineShowApplication.giftVersion = bean.getData();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                    }
                });
    }

    /**
     * Screen width in dp divided by 90 (integer division, so the floor changes nothing), plus one.
     * For 400 dp: 400/90 = 4, giving 5 columns.
     */
    private int computeColumnCount() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int scrwidth = Math.round(dm.widthPixels / density);
        int scrheight = Math.round(dm.heightPixels / density);
        return 1 + (int) (Math.floor(scrwidth / 90));
    }

    /**
     * shouldRegister always returns true here, so this always unregisters the receiver from the
     * broadcast helper.
     */
    @Override
    public void release() {
        if (shouldRegister()) {
            BroadcastManager.getInstance().getHelper().unregister(receiver);
        }
    }

    /**
     * 清空选中的礼物
     */
    public void clearSelectedGift() {
        // Clears both this manager's selection and the static selection state in GiftGridAdapter,
        // so no cell stays highlighted when grids are redrawn. lastSelectedGid is left as it is.
        selectedGift = null;
        selectedGiftView = null;
        selectedGiftKey = "0,0,-1";
        GiftGridAdapter.selectedLayout = null;
        GiftGridAdapter.selectedGiftKey = "";
        GiftGridAdapter.selectedGiftIds = null;
    }

    /**
     * 清空当前操作对象
     */
    public void clearSingleTarget() {
        // Dropping the single target makes the mic path use the checked seat list again.
        if (singleTargetUser != null) {
            singleTargetUser = null;
        }
    }

    /**
     * 刷新礼物列表
     */
    private void reloadGifts() {
        refreshGiftList();
    }

    /**
     * 备份当前的礼物数量
     */
    private void backupGiftNum() {
        // Saves the count and forces 1 while a type 16 gift is selected; restoreGiftNum puts the
        // count back on the next non-type-16 tap. Example: count 10, tap a type 16 gift, count
        // shows 1 and the backup holds 10. A second type 16 tap overwrites the backup with 1.
        previousGiftCount = giftCount;
        giftCount = 1;
        if (giftNumText != null) {
            giftNumText.setText(String.valueOf(giftCount));
        }
    }

    /**
     * 恢复备份的礼物数量
     */
    private void restoreGiftNum() {
        // Only acts while a backup is held, then marks it used with -1, so repeated non-type-16
        // taps do not reset the count.
        if (previousGiftCount != -1) {
            giftCount = previousGiftCount;
            if (giftNumText != null) {
                giftNumText.setText(String.valueOf(giftCount));
            }
            previousGiftCount = -1;
        }
    }


    /**
     * 弹出礼物界面并恢复关闭监听
     */
    private void attachDismissListener() {
        // Reopens the gift popup and puts back the dismiss listener that showGiftCountPopup
        // removed before closing it for custom input.
        showGiftPopup();
        giftPopup.setOnDismissListener(dismissListener);
    }

    /**
     * 统计麦上已选中人的个数
     */
    private int countCheckedMics() {
        // Counts checked seats with a non-empty userId; the batch stock check multiplies the count
        // by this.
        int count = 0;
        if (micUsers != null && micUsers.size() > 0) {
            for (int i = 0; i < micUsers.size(); i++) {
                MoreVoiceUserInfo mInfo = micUsers.get(i);
                if (!TextUtils.isEmpty(mInfo.userId) && mInfo.isChecked()) {
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * 加载背包礼物
     */
    protected void loadGiftList(final boolean allow) {
        // Inventory load for the room. With code 200 it rebuilds allGifts, recounts totals and
        // redraws the store tab; otherwise it shows the server msg. Nothing runs without a
        // logged-in user.
        if (NineShowApplication.currentUser == null || allGifts == null) return;
        HttpClient hc = HttpClient.getInstance();
        hc.setURLEncodingEnabled(false);
        NSRequestParams rp = new NSRequestParams();
        rp.add("rid", "" + roomInfo.getRid());
        hc.request(ApiConstants.userGiftUrl, rp,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        if (responseString != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseString);
                                int code = jsonObject.optInt("code");
                                if (code == 200) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                                    // Saving the old total before resetting it lets totals from
                                    // one load be compared with the next.
                                    lastGiftCount = totalGiftCount;
                                    totalGiftCount = 0;
                                    allGifts.clear();
                                    // 处理数据列表
                                    int diamondNum = 0;
                                    int totalNum = 0;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        GiftInfo gift = new GiftInfo();
                                        gift.setGid(obj.optInt("gid"));
                                        gift.setName(obj.optString("name"));
                                        gift.setPrice(obj.optInt("price"));
                                        gift.setNum(obj.optInt("num"));
                                        gift.setProfit(obj.optInt("profit"));
                                        gift.setRestype(obj.optInt("restype"));
                                        gift.setIs_diamond(obj.optInt("is_diamond"));
                                        // A negative num counts as 0, so an entry adds at least 1
                                        // to totalGiftCount. An entry with is_diamond 1 also adds
                                        // to diamondNum and totalNum.
                                        int have = gift.getNum() > 0 ? gift.getNum() : 0;
                                        totalGiftCount++;
                                        totalGiftCount += have;
                                        allGifts.add(gift);
                                        if (gift.getIs_diamond() == 1) {
                                            diamondNum++;
                                            totalNum++;
                                            totalNum += have;
                                        }
                                    }
                                    // The store tab is redrawn even when the inventory is empty,
                                    // so its empty view shows.
                                    updateStoreGifts(allGifts);

                                    // With allow true an empty inventory returns here.
                                    if (allGifts.size() == 0 && allow) {
                                        return;
                                    }
                                    if (currentTabIndex != 5
                                            && (totalGiftCount > diamondNum)
                                            && (totalGiftCount <= lastGiftCount)) {
                                        boolean selected = storeTabSelected;
                                    }
                                    if ((currentTabIndex != 5)
                                            && (diamondNum == totalNum && totalGiftCount == diamondNum)) {
                                        AppPrefs.getInstance().getShowSpot().booleanValue();
                                    }
                                } else {
                                    String message = jsonObject.optString("msg");
                                    ToastUtils.show(context, message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                    }
                });
    }


    /**
     * 余额不足提示
     *
     * @param context
     */
    private void showBalanceDialogInsufficient(Context context, JSONObject object) {
        // Low-balance handling for sends. It always opens the recharge dialog: without a data
        // object the plain one, otherwise one given the diffMoney shortfall and refreshBalance as
        // callback.
        ToastUtils.show(context.getString(R.string.yue_not_enough));
        JSONObject data = object.optJSONObject("data");
        if (data == null) {
            ZhiFuFastCDialog.Companion.show(context);
            return;
        }
        long diffMoney = data.optLong("diffMoney"); // 差额
        ZhiFuFastCDialog.Companion.show(context, 0, diffMoney, this::refreshBalance);
    }

    /**
     * The amount is not used; listeners always get 0.
     */
    public void notifyGiftCountReset(int amount) {
        if (countListener != null) {
            countListener.onGiftCountChanged(0);
        }
    }

    /**
     * Copies users with a non-empty userId. The last user in the input, if valid, is placed first
     * and is checked only when no earlier user was added. Example: [A, B, C] gives [C, A, B] with
     * C's flag untouched; if only C is valid, [C] is checked.
     */
    public void setMicUsers(List<MoreVoiceUserInfo> users) {
        micUsers.clear();
        for (int i = 0; i < users.size(); i++) {
            MoreVoiceUserInfo info = users.get(i);
            if (!TextUtils.isEmpty(info.userId)) {
                if (i == users.size() - 1) {
                    if (micUsers.size() < 1) {
                        info.setChecked(true);
                    }
                    micUsers.add(0, info);
                } else {
                    micUsers.add(info);
                }
            }
        }
        if (micAdapter != null && micUsers != null) {
            micAdapter.setNewData(micUsers);
        }
    }

    /**
     * Updates the recipient label from the room's VoiceMicInfo; nothing happens when room info or
     * mic info is missing.
     */
    public void updateTargetFromMic() {
        if (chatHost.getRoomInfo() == null) return;
        VoiceMicInfo info = chatHost.getRoomInfo().getVoiceMicInfo();
        if (info != null) updateTargetName(Long.valueOf(info.getMicUid()), info.getMicNickname());
    }

    public void setTargetUser(UserBase targetUser) {
        this.targetUser = targetUser;
    }

    public void setSingleTargetUser(MoreVoiceUserInfo singleTargetUser) {
        this.singleTargetUser = singleTargetUser;
    }

    /**
     * Shows the account-identity dialog for codes 9002 and 9003, and never a second one while the
     * first is showing.
     */
    void showAccountIdentity(Context context, String reason, String message) {
        if (context == null) {
            return;
        }
        if (identityDialog != null && identityDialog.isShowing()) {
            return;
        }
        identityDialog = AccountIdentityDialog.Companion.showDialog(context, reason, message);
    }

    /**
     * 绑定TabPager和数据到某一个Tab
     *
     * @param position
     */
    private void addGiftPage(int position, final List<GiftInfo> gifts, boolean autoRefresh) {
        // Builds one tab. Gifts are split into pages of eight, rounding up: 19 gifts give 2 + 1 =
        // 3 pages. Portrait pages use GiftGridAdapter and landscape ones GiftGridAdapter2 with
        // eight fixed columns. The new pager and root are appended to tabPagers and tabViews, so
        // call order decides tab indices. With autoRefresh it starts the countdown when the first
        // gift has time left and none owned.
        List<View> views = new ArrayList<View>();
        boolean flag = CommonUtils.isLandscape();
        View tabRoot = View.inflate(context, R.layout.ns_mblive_gift_page, null);
        ViewPager vp_gifts = (ViewPager) tabRoot.findViewById(R.id.mblive_viewpager);
        CirclePageIndicator indicator = (CirclePageIndicator) tabRoot.findViewById(R.id.mblive_room_gift_viewpager_indicator);

        if (!flag) {
            // 计算分页数
            int scrollCount = gifts.size() / 8
                    + (gifts.size() % 8 > 0 ? 1 : 0);
            for (int j = 0; j < scrollCount; j++) {
                View tabGridContent=View.inflate(context, R.layout.ns_mblive_gift_gridfview,null);
                GridView gvGifts = (GridView) tabGridContent.findViewById(R.id.mblive_room_gift_gridview);
                gvGifts.setHorizontalSpacing(CommonUtils.dpToPx(context, 6));
                gvGifts.setVerticalSpacing(CommonUtils.dpToPx(context, 6));
                GiftGridAdapter adapter = new GiftGridAdapter(context, gvGifts, position, j, gifts);
                // Only page 0 of tab 0 holds the free gifts at its front, so its adapter is the
                // one the countdown updates.
                if (j == 0 && position == 0) {
                    giftGridAdapter = adapter;
                }
                gvGifts.setAdapter(adapter);
                bindGridItemClick(gvGifts, position, j, false, flag);
                views.add(gvGifts);
            }
            // 为ViewPager设置适配器
            vp_gifts.setAdapter(new ViewListPagerAdapter(views));
            indicator.setViewPager(vp_gifts);
            tabPagers.add(vp_gifts);
        } else {
            int scrollCount = gifts.size() / 8
                    + (gifts.size() % 8 > 0 ? 1 : 0);
            for (int j = 0; j < scrollCount; j++) {
                View tabGridContent=View.inflate(context, R.layout.ns_mblive_gift_gridfview,null);
                GridView gvGifts = (GridView) tabGridContent.findViewById(R.id.mblive_room_gift_gridview);
                setupGridColumns(8, gvGifts);
                GiftGridAdapter2 adapter = new GiftGridAdapter2(context, gvGifts, position, j, gifts, 8);
                if (j == 0 && position == 0) {
                    giftPagedAdapter = adapter;
                }
                gvGifts.setAdapter(adapter);
                bindGridItemClick(gvGifts, position, j, false, flag);
                views.add(gvGifts);
            }
            // 为ViewPager设置适配器
            vp_gifts.setAdapter(new ViewListPagerAdapter(views));
            indicator.setViewPager(vp_gifts);
            tabPagers.add(vp_gifts);
        }
        tabViews.add(tabRoot);
        if (autoRefresh) {
            if (gifts == null || gifts.size() == 0) return;
            // The countdown starts only while the first gift has remaintime left and have is 0.
            if (gifts.get(0).getRemaintime() != 0 && gifts.get(0).getHave() == 0) {// 鲜花是否需要倒计时
                refreshHandler.removeMessages(1);
                refreshHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }


    /**
     * Column width is the screen width less 42 dp, split evenly. On a 2340 px screen at density 3:
     * (2340 - 126) / 8 = 276 px.
     */
    private void setupGridColumns(int columnCount, GridView view) {
        view.setColumnWidth((getScreenWidth() - CommonUtils.dpToPx(context, 42)) / columnCount);
        view.setHorizontalSpacing(CommonUtils.dpToPx(context, 6));
        view.setStretchMode(GridView.NO_STRETCH);
        view.setNumColumns(columnCount);
    }

    /**
     * Grid tap handler. It ignores gid 0, locks the count for gid 2000424, saves or restores the
     * count for type 16 gifts and writes the selection key. A second tap on the same gid sends
     * right away; for 2000424 only if the first free gift is owned. keepSelected makes the adapter
     * re-read the static selection; otherwise that state is cleared.
     */
    private void bindGridItemClick(GridView view, final int pageIndex, final int index, final boolean keepSelected, final boolean isPaged) {
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                GiftInfo info = (GiftInfo) parent.getAdapter().getItem(position);
                if (info.getGid() == 0) return;
                // gid 2000424 locks the count at 1 and greys the label; any other gift re-enables
                // the count row.
                if (info.getGid() == 2000424) {
                    giftNumLayout.setEnabled(false);
                    giftCount = 1;
                    giftNumText.setText("" + giftCount);
                    giftNumText.setTextColor(ContextCompat.getColor(context, R.color.gray));
                } else {
                    giftNumLayout.setEnabled(true);
                    giftNumText.setTextColor(ContextCompat.getColor(context, R.color.public_normal_textcolor));
                }
                LiveGiftManager.this.selectedGift = info;
                selectedGiftView = view;
                if (LiveGiftManager.this.selectedGift.getType() == 16) {
                    backupGiftNum();
                } else {
                    restoreGiftNum();
                }
                // Key example: tab 2, page 1, gid 123 gives "2,1,123"; restoreLastGidForTab later
                // reads the tab and gid back.
                selectedGiftKey = new StringBuffer().append(pageIndex + "," + index + "," + LiveGiftManager.this.selectedGift.getGid()).toString();
                if (isPaged) {
                    GiftGridAdapter2 adapter = (GiftGridAdapter2) parent.getAdapter();
                    adapter.selectGift(selectedGiftKey, position);
                    if (keepSelected) {
                        adapter.parseSelectedKey();
                    } else {
                        GiftGridAdapter2.selectedParts = null;
                    }
                    // Matching gids mean a second tap, so it is sent as if the send button were
                    // pressed (same statistics event). A new gid only arms itself for the next
                    // tap.
                    if (LiveGiftManager.this.selectedGift.getGid() == lastSelectedGid) {
                        if (info.getGid() == 2000424) {
                            GiftGridAdapter2 adapter2 = (GiftGridAdapter2) parent.getAdapter();
                            boolean hasPresent = adapter2.isFirstGiftOwned();
                            if (!hasPresent) {
                                return;
                            }
                        }
                        UmengStatistics.onEvent("81551");
                        sendSelectedGift();
                    } else {
                        lastSelectedGid = LiveGiftManager.this.selectedGift.getGid();
                    }
                } else {
                    // The portrait branch also calls notifyDataSetChanged after selecting, so the
                    // highlight redraws at once.
                    GiftGridAdapter adapter = (GiftGridAdapter) parent.getAdapter();
                    adapter.selectGift(selectedGiftKey, position);
                    if (keepSelected) {
                        adapter.parseSelectedGiftIds();
                    } else {
                        GiftGridAdapter.selectedGiftIds = null;
                    }
                    adapter.notifyDataSetChanged();
                    if (LiveGiftManager.this.selectedGift.getGid() == lastSelectedGid) {
                        if (info.getGid() == 2000424) {
                            GiftGridAdapter adapter2 = (GiftGridAdapter) parent.getAdapter();
                            boolean hasPresent = adapter2.hasFlower();
                            if (!hasPresent) {
                                return;
                            }
                        }
                        UmengStatistics.onEvent("81551");
                        sendSelectedGift();
                    } else {
                        lastSelectedGid = LiveGiftManager.this.selectedGift.getGid();
                    }
                }
            }
        });
    }

    /**
     * 数量较多的特殊礼物先提示确认
     *
     * @param gift
     * @param checkInventory
     */
    public void sendGiftWithWarning(GiftInfo gift, boolean checkInventory, View panelView, boolean connectionMic) {
        // Gids 2000257, 2000084, 2000085 and 2000086 with a count above 5 need confirmation. Count
        // 6 shows a dialog naming 6 and the gift; count 5 sends at once. connectionMic picks the
        // mic path or the single-user path.
        if ((gift.getGid() == 2000257 || gift.getGid() == 2000084 || gift.getGid() == 2000085 || gift.getGid() == 2000086) && giftCount > 5) {
            String warnMsg = "您确定要在本房间发放" + giftCount + "个" + gift.getName() + "?";
            showConfirmDialog(gift, checkInventory, panelView, warnMsg, connectionMic);
        } else {
            if (connectionMic) {
                sendGiftChecked(gift, checkInventory, panelView);
            } else {
                sendGiftToUser(gift, checkInventory, panelView);
            }
        }
    }

    /**
     * Gid 2000084 always needs one more confirm here, so with a count above 5 the user confirms
     * twice: once in showConfirmDialog and once in showGiftConfirmDialog. Other gifts post at once
     * to targetUser.
     */
    public void sendGiftToUser(GiftInfo gift, boolean checkInventory, View v) {
        if (gift.getGid() == 2000084) {

            String warnMsg = "该礼物价值由房主和管理们平均分配，您是否确定赠送？";
            showGiftConfirmDialog(gift, checkInventory, v, warnMsg, false);
        } else {
            postGiftToServer(gift, "" + giftCount, String.valueOf(targetUser.getUid()), checkInventory, v);

        }
    }

    /**
     * Count-warning dialog. The window content is replaced by a second inflated copy after show(),
     * and that copy's buttons are wired. Its width is 80 percent of the display: 1080 px gives
     * 864. Confirm calls sendGiftChecked or sendGiftToUser, not sendGiftWithWarning, so the count
     * check does not repeat.
     */
    private void showConfirmDialog(final GiftInfo gift, final boolean checkInventory, final View v, String warnMsg, final boolean connectionMic) {
        if (((Activity) context).isFinishing()) {
            return;
        }
        final AlertDialog hintDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        android.view.LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        android.view.View alertlayout = inflater.inflate(R.layout.ns_live_alert_dialog, null);
        hintDialog.setView(alertlayout);
        hintDialog.show();
        Window window = hintDialog.getWindow();
        final View view = LayoutInflater.from(context).inflate(R.layout.ns_live_alert_dialog, null);
        WindowManager.LayoutParams layoutParams = hintDialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        layoutParams.width = (int) (width / 10f * 8);
        hintDialog.getWindow().setAttributes(layoutParams);
        window.setContentView(view);
        //内容
        TextView content = (TextView) view.findViewById(R.id.title);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        content.setText(warnMsg);
        //取消
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View button) {
                if (hintDialog != null) {
                    hintDialog.dismiss();
                }
            }
        });
        //确定
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View button) {
                if (hintDialog != null) {
                    hintDialog.dismiss();
                }
                if (connectionMic) {
                    sendGiftChecked(gift, checkInventory, v);
                } else {
                    sendGiftToUser(gift, checkInventory, v);
                }
            }
        });
    }

    /**
     * Same dialog for the split-value message of gid 2000084. Confirm posts through sendGiftToMics
     * or postGiftToServer, skipping the 2000084 check that opened it, so the dialog does not open
     * again.
     */
    private void showGiftConfirmDialog(final GiftInfo gift, final boolean checkInventory, final View v, String warnMsg, final boolean connectionMic) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final AlertDialog hintDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        android.view.LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        android.view.View alertlayout = inflater.inflate(R.layout.ns_live_alert_dialog, null);
        hintDialog.setView(alertlayout);
        hintDialog.show();
        Window window = hintDialog.getWindow();
        final View view = LayoutInflater.from(context).inflate(R.layout.ns_live_alert_dialog, null);
        WindowManager.LayoutParams layoutParams = hintDialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        layoutParams.width = (int) (width / 10f * 8);
        hintDialog.getWindow().setAttributes(layoutParams);
        window.setContentView(view);
        //内容
        TextView content = (TextView) view.findViewById(R.id.title);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        content.setText(warnMsg);
        //取消
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View button) {
                if (hintDialog != null) {
                    hintDialog.dismiss();
                }
            }
        });
        //确定
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View button) {
                if (hintDialog != null) {
                    hintDialog.dismiss();
                }
                if (connectionMic) {
                    sendGiftToMics(gift, checkInventory, v);
                } else {
                    postGiftToServer(gift, "" + giftCount, String.valueOf(targetUser.getUid()), checkInventory, v);
                }
            }
        });
    }

    /**
     * Single-recipient send. For non-diamond gifts with checkStock, the cell label "xN" is read
     * and N must be above 0 ("x3" gives 3). isstock is 1 for inventory and 2 otherwise. thduid is
     * added when the static roomType is 19 with a single target. GiftSendHandler takes the
     * response with this manager, the label, count and gift.
     */
    protected void postGiftToServer(final GiftInfo gift, String count, String targetUid, boolean checkStock, View v) {
        final TextView gifbtNum = (TextView) v.findViewById(R.id.gift_num);
        if (gift.getIs_diamond() != 1) {
            if (checkStock) {
                // 检查礼物是否够
                int giftNum = Integer.valueOf(gifbtNum.getText().toString().replace("x", ""));
                if (giftNum <= 0) {
                    ToastUtils.show(context, "库存道具不足");
                    return;
                }
            }
        }
        HttpClient hc = HttpClient.getInstance();
        hc.setURLEncodingEnabled(false);
        NSRequestParams rp = new NSRequestParams();
        rp.put("dstuid", targetUid);
        rp.put("rid", roomInfo.getRid());
        rp.put("gid", "" + gift.getGid());
        rp.put("count", count);
        rp.put("isrunway", runwayEnabled ? 1 : 0);
        if (checkStock) {
            rp.put("isstock", "1");
        } else {
            rp.put("isstock", "2");
        }

        if (roomType == 19 && singleTargetUser != null) {
            LogUtil.errorWithTag("MBLIVE_GIFT_MANAGER_ROOM_TYPE", "----" + singleTargetUser);
            rp.put("thduid", roomInfo.getArtistuid());
        }

        hc.request(ApiConstants.sendGiftUrl, rp, new GiftSendHandler(this,gifbtNum, checkStock, count, gift, v));
    }

    /**
     * Sends from inventory by gid with isstock fixed at 2, with no label check. On success it only
     * shows a toast. Codes 4203, 4204 and 4001 give fixed messages, 4202 opens the balance dialog,
     * 9002 and 9003 open the identity dialog and others show the server message. Network failures
     * are ignored.
     */
    protected void useInventoryGift(final GiftInfo gift, String count, String targetUid) {
        HttpClient hc = HttpClient.getInstance();
        hc.setURLEncodingEnabled(false);
        NSRequestParams rp = new NSRequestParams();
        rp.put("dstuid", targetUid);
        rp.put("rid", roomInfo.getRid());
        rp.put("gid", "" + gift.getGid());
        rp.put("count", count);
        rp.put("isrunway", runwayEnabled ? 1 : 0);
        rp.put("isstock", "2");
        hc.request(ApiConstants.sendGiftUrl, rp,
                new TokenCheckResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        if (responseString != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseString);
                                int code = jsonObject.optInt("code");
                                if (code == 200) {
                                    ToastUtils.show(context, gift.getName() + "使用成功");
                                } else {
                                    // "使用失败" is used when the response has no message field.
                                    String message = jsonObject.optString("message", "使用失败");
                                    switch (code) {
                                        case 4203:
                                            ToastUtils.show(context, "库存道具不足");
                                            break;
                                        case 4202:
                                            if (context != null) {
                                                showBalanceDialog(context, jsonObject);
                                            }
                                            break;
                                        case 4204:
                                            ToastUtils.show(context, "爱心不足");
                                            break;
                                        case 4001: {
                                            if (gift.getGid() == 2000620) {
                                                ToastUtils.show("您当前未有真爱礼物");
                                            } else {
                                                ToastUtils.show("您当前未有鲜花");
                                            }
                                        }
                                        break;
                                        case 9002:
                                        case 9003:
                                            showAccountIdentity(context, String.valueOf(code), jsonObject.optString("message"));
                                            break;
                                        default:
                                            ToastUtils.show(context, message);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                    }
                });
    }


    /**
     * Unlike showBalanceDialogInsufficient, a missing data object shows only the toast, and the
     * recharge dialog gets no callback.
     */
    void showBalanceDialog(Context context, JSONObject object) {
        ToastUtils.show(context.getString(R.string.yue_not_enough));
        JSONObject data = object.optJSONObject("data");
        if (data == null) return;
        long diffMoney = data.optLong("diffMoney"); // 差额
        ZhiFuFastCDialog.Companion.show(context, 0, diffMoney, null);
    }


    /**
     * With num 0, a non-diamond entry is removed and the selection cleared, including
     * lastSelectedGid when it was this gid. A diamond entry stays with num 0. Any other num is
     * stored. Each change redraws the store tab. The loop breaks right after a removal, so the
     * iterator is not advanced again.
     */
    public void updateGiftCount(int gid, int num) {
        for (GiftInfo gift : allGifts) {
            if (gift.getGid() == gid) {
                if (num == 0) {
                    if (gift.getIs_diamond() != 1) {
                        if (lastSelectedGid == gid) {
                            lastSelectedGid = 0;
                            selectedGift = null;
                        }
                        allGifts.remove(gift);
                        clearSelectedGift();   //恢复原来的未选中状态
                        updateStoreGifts(allGifts);
                    } else {
                        gift.setNum(num);
                        updateStoreGifts(allGifts);
                    }
                } else {
                    gift.setNum(num);
                    updateStoreGifts(allGifts);
                }
                break;
            }
        }
    }


    /**
     * An existing gid gets num added to its count; an unknown gid is appended with price 0 and the
     * given name.
     */
    public void addGiftToList(int gid, int num, String gName) {
        for (GiftInfo gift : allGifts) {
            if (gift.getGid() == gid) {
                gift.setNum(gift.getNum() + num);
                updateStoreGifts(allGifts);
                return;
            }
        }
        GiftInfo _gift = new GiftInfo();
        _gift.setGid(gid);
        _gift.setName(gName);
        _gift.setPrice(0);
        _gift.setNum(num);
        allGifts.add(_gift);
        updateStoreGifts(allGifts);
    }

    /**
     * Posting to the view's queue shows the toast on the UI thread, so callers off the main thread
     * can use it.
     */
    private void showToastLater(View v, final String msg) {
        v.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(context, msg);
            }
        });
    }

    public void setGiftListener(GiftListener listener) {
        this.giftListener = listener;
    }

    /**
     * Only kept when the popup exists and the listener is not null; a call before createGiftPopup
     * is dropped.
     */
    public void setDismissListener(PopupWindow.OnDismissListener dismiss) {
        if (giftPopup != null && dismiss != null) {
            dismissListener = dismiss;
            giftPopup.setOnDismissListener(dismissListener);
        }
    }

    /**
     * Looks up the panel views and wires clicks. The runway toggle and the mic controls
     * (bindOptionViews) exist only in portrait, so those fields stay null in landscape and later
     * code checks them for null.
     */
    private void bindViews(View root, boolean landscape) {
        Log.i("LiveGiftManager", "点击事件");
        giftPager = (ViewPager) root.findViewById(R.id.mblive_room_gift_viewpager);
        hotTab = (TextView) root.findViewById(R.id.mblive_room_gift_tab_hot);
        indexIndicator = root.findViewById(R.id.iv_index);
        tabIndicatorContainer = root.findViewById(R.id.ll_view);
        specialTab = (TextView) root.findViewById(R.id.mblive_room_gift_tab_special);
        luxuryTab = (TextView) root.findViewById(R.id.mblive_room_gift_tab_luxury);
        superTab = (TextView) root.findViewById(R.id.mblive_room_gift_tab_super);
        funTab = (TextView) root.findViewById(R.id.mblive_room_gift_tab_fun);
        storeTab = (TextView) root.findViewById(R.id.mblive_room_gift_tab_store);
        //余额
        coinsText = (TextView) root.findViewById(R.id.tv_jiubi);
        diamondsText = (TextView) root.findViewById(R.id.tv_jiudian);
        giftNumLayout = (LinearLayout) root.findViewById(R.id.ll_gift_num);

        chargeLayout = (LinearLayout) root.findViewById(R.id.ll_charge_layout);
        sendObjectLayout = (LinearLayout) root.findViewById(R.id.ll_sendobject_layout);
        nameLayout = (LinearLayout) root.findViewById(R.id.ll_name);
        sendObjectName = (TextView) root.findViewById(R.id.send_object_name);
        giftButtonBg = root.findViewById(R.id.rl_gift_bt_bg);
        giftNumText = (TextView) root.findViewById(R.id.tv_gift_num);
        sendGiftText = (TextView) root.findViewById(R.id.tv_send_gift);
        sendGiftBg = root.findViewById(R.id.rl_send_gift_bg);
        hotNewBadge = (TextView) root.findViewById(R.id.tv_hot_new);
        stockNewBadge = (TextView) root.findViewById(R.id.tv_stock_new);
        if (!landscape) {
            runwayText = (TextView) root.findViewById(R.id.tv_runway);
            if (runwayText != null) {
                // The label and selected state follow runwayEnabled, which keeps its value between
                // popup rebuilds.
                runwayText.setSelected(runwayEnabled);
                String funText = runwayEnabled ? "上跑道" : "不上跑道";
                runwayText.setText(funText);
                runwayText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        runwayEnabled = !runwayEnabled;
                        runwayText.setSelected(runwayEnabled);
                        String funText = runwayEnabled ? "上跑道" : "不上跑道";
                        runwayText.setText(funText);
                    }
                });
            }
            bindOptionViews(root);
        }
        hotTab.setOnClickListener(this);
        funTab.setOnClickListener(this);
        superTab.setOnClickListener(this);
        luxuryTab.setOnClickListener(this);
        specialTab.setOnClickListener(this);
        storeTab.setOnClickListener(this);
        sendGiftText.setOnClickListener(this);
        chargeLayout.setOnClickListener(this);
        sendObjectLayout.setOnClickListener(this);
        giftNumLayout.setOnClickListener(this);
    }

    /**
     * 绑定麦上送礼对象相关控件
     */
    private void bindOptionViews(View root) {
        // Wires the seat list and single-target card. A seat tap flips that seat's checked flag
        // and turns the all-mic button off. All-mic on checks every seat and swaps the
        // single-target card for the list; off unchecks all and swaps back. Room type 19 shows the
        // seat controls and hides the recipient row; other rooms do the reverse.
        micListView = (RecyclerView) root.findViewById(R.id.rv_online_mic_list);
        onlineMicEmptyView = root.findViewById(R.id.tv_online_mic_empty);
        allMicLayout = root.findViewById(R.id.ll_all_mic);
        singleTargetRoot = root.findViewById(R.id.single_tartget_root);
        singleProfileButton = root.findViewById(R.id.send_single_profile_bt);
        if (singleProfileButton != null) {
            singleProfileButton.setOnClickListener(this);
        }
        singleAttentionButton = root.findViewById(R.id.send_single_attention_bt);
        if (singleAttentionButton != null) {
            singleAttentionButton.setOnClickListener(this);
        }
        giftHeadImage = (CircleImageFrameView) root.findViewById(R.id.gift_head_img);
        giftSinglePosition = (TextView) root.findViewById(R.id.gift_single_position);
        singleTargetNickname = (TextView) root.findViewById(R.id.single_target_nickname);
        micAdapter = new SendGiftRvAdapter(R.layout.ns_send_list_rv_item, micUsers);
        micAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (allMicButton != null && allMicButton.isSelected()) {
                    allMicButton.setSelected(false);
                }
                if (micUsers.get(position).isChecked) {
                    micUsers.get(position).setChecked(false);
                } else {
                    micUsers.get(position).setChecked(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
        if (micListView != null) {
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            micListView.setLayoutManager(manager);
            micListView.setAdapter(micAdapter);
        }
        allMicButton = (TextView) root.findViewById(R.id.tv_all_mic);
        if (allMicButton != null) {
            allMicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    allMicSelected = !allMicSelected;
                    allMicButton.setSelected(allMicSelected);
                    if (allMicSelected) {
                        if (micUsers == null || micUsers.size() <= 0) {
                            ToastUtils.show(NineShowApplication.appContext, "现在麦上还没有人哦~");
                            allMicButton.setSelected(false);
                            return;
                        }
                        if (singleTargetUser != null) {
                            if (singleTargetRoot != null) {
                                singleTargetRoot.setVisibility(View.GONE);
                            }
                            if (micListView != null) {
                                micListView.setVisibility(View.VISIBLE);
                            }
                        }
                        for (int i = 0; i < micUsers.size(); i++) {
                            micUsers.get(i).setChecked(true);
                        }
                    } else {
                        for (int i = 0; i < micUsers.size(); i++) {
                            micUsers.get(i).setChecked(false);
                        }
                        if (singleTargetUser != null) {
                            if (singleTargetRoot != null) {
                                singleTargetRoot.setVisibility(View.VISIBLE);
                            }
                            if (micListView != null) {
                                micListView.setVisibility(View.GONE);
                            }
                        }
                    }
                    micAdapter.notifyDataSetChanged();
                }
            });
        }
        if (roomInfo != null && roomInfo.getRoomType() == 19) {
            if (allMicLayout != null) {
                allMicLayout.setVisibility(View.VISIBLE);
            }
            if (micListView != null) {
                micListView.setVisibility(View.VISIBLE);
            }
            sendObjectLayout.setVisibility(View.GONE);
            if (singleTargetRoot != null) {
                singleTargetRoot.setVisibility(View.GONE);
            }
        } else {
            if (allMicLayout != null) {
                allMicLayout.setVisibility(View.GONE);
            }
            if (micListView != null) {
                micListView.setVisibility(View.GONE);
            }
            sendObjectLayout.setVisibility(View.VISIBLE);
            if (singleTargetRoot != null) {
                singleTargetRoot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 弹出礼物数量选择列表
     */
    private void showGiftCountPopup(View anchor) {
        // Count picker from two parallel string arrays, counts and names, shown beside the anchor.
        // A count of "0" hides its number cell. Tapping any item but the last sets the label and
        // giftCount from that count. The last item opens custom input.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        final String[] counts = context.getResources().getStringArray(R.array.gift_group_count_chat);
        final String[] names = context.getResources().getStringArray(R.array.gift_group_name);
        View layout = ((Activity) context).getLayoutInflater().inflate(R.layout.mb_live_gift_list, null);
        ListView countList = (ListView) layout.findViewById(R.id.chat_list);
        int xoff;
        if (CommonUtils.isLandscape()) {
            xoff = location[0] + CommonUtils.dpToPx(context, 5);
        } else {
            xoff = location[0] + CommonUtils.dpToPx(context, 5);
        }
        int height = (int) context.getResources().getDimension(R.dimen.pop_gift_height);
        int width = (int) context.getResources().getDimension(R.dimen.pop_gift_width);
        final PopupWindow popupWindow = new PopupWindow(layout, width, height);
        countList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return counts.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                View itemView;
                if (convertView == null) {
                    holder = new ViewHolder();
                    itemView = View.inflate(context, R.layout.ns_live_pop_chat_to_item_list, null);
                    holder.numText = (TextView) itemView.findViewById(R.id.tv_num);
                    holder.nameText = (TextView) itemView.findViewById(R.id.tv_name);
                    itemView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                    itemView = convertView;
                }
                holder.numText.setText("" + counts[position]);
                holder.nameText.setText(names[position]);
                holder.numText.setVisibility(TextUtils.equals(counts[position], "0") ? View.GONE : View.VISIBLE);
                return itemView;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            class ViewHolder {
                TextView numText;
                TextView nameText;
            }
        });
        countList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != counts.length - 1) {
                    giftNumText.setText("" + counts[position]);
                    giftCount = Integer.valueOf(counts[position]);
                    popupWindow.dismiss();
                } else {
                    // 最后一项为自定义数量
                    popupWindow.dismiss();
                    // The dismiss listener is removed before closing the gift popup, so the host's
                    // dismiss handling does not run; attachDismissListener puts it back when
                    // custom input closes.
                    if (giftPopup != null && giftPopup.isShowing()) {
                        giftPopup.setOnDismissListener(null);
                        giftPopup.dismiss();
                    }
                    openCustomGiftNumInput();
                    LogUtil.error("弹出软键盘");
                }
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        if (CommonUtils.isLandscape()) {
            popupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.BOTTOM, xoff, NineShowApplication.getScreenShortSide(context) - location[1]);
        } else {
            popupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.BOTTOM, xoff, NineShowApplication.getScreenLongSide(context) - location[1] + CommonUtils.getNavigationBarHeight());
        }
    }


    /**
     * 查询用户信息，得到关注状态
     *
     * @param userId
     */
    private void loadUserInfo(final String userId) {
        // Loads the target's profile. The follow button hides when is_follow is 1 or the nickname
        // marks a secret user. parseResponse returns null on malformed JSON, and onSuccess then
        // does nothing.
        HttpClient hc = HttpClient.getInstance();
        NSRequestParams rp = new NSRequestParams();
        rp.put("uid", userId);
        hc.request("https://api.liveshow.example/tcmsg/tim/getUserAllInfo", rp, new BaseJsonHttpResponseHandler<UserPageInfoBean>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, UserPageInfoBean response) {
                if (response != null) {
                    if (response.getCode() == 200) {
                        if (singleAttentionButton == null) {
                            return;
                        }
                        if (response.getData() != null) {
                            boolean secretUser = isSecretUser(response.getData().getNickname());
                            // "is_follow": 1  是否关注 0 未关注  1 已关注
                            if (response.getData().getIs_follow() == 1 || secretUser) {
                                singleAttentionButton.setVisibility(View.GONE);
                            } else {
                                singleAttentionButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, UserPageInfoBean errorResponse) {
            }

            @Override
            protected UserPageInfoBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                UserPageInfoBean bean;
                try {
                    bean = gson.fromJson(rawJsonData, UserPageInfoBean.class);
                } catch (JsonSyntaxException exception) {
                    exception.printStackTrace();
                    bean = null;
                }
                return bean;
            }
        });
    }

    /**
     * 更换相关Tab样式，包括（文本颜色、字号和指示器位置）
     *
     * @param pos
     */
    private void updateTabStyles(int pos) {
        // The selected tab gets white 15 sp text and the others grey 14 sp; then the indicator
        // slides under it.
        hotTab.setTextColor(pos == 0 ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.color_gift_cbcbcb));
        specialTab.setTextColor(pos == 1 ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.color_gift_cbcbcb));
        funTab.setTextColor(pos == 2 ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.color_gift_cbcbcb));
        luxuryTab.setTextColor(pos == 3 ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.color_gift_cbcbcb));
        superTab.setTextColor(pos == 4 ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.color_gift_cbcbcb));
        storeTab.setTextColor(pos == 5 ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.color_gift_cbcbcb));
        hotTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, pos == 0 ? 15 : 14);
        specialTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, pos == 1 ? 15 : 14);
        funTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, pos == 2 ? 15 : 14);
        luxuryTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, pos == 3 ? 15 : 14);
        superTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, pos == 4 ? 15 : 14);
        storeTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, pos == 5 ? 15 : 14);
        moveTabIndicator(pos);
    }

    /**
     * The indicator moves in steps of one sixth of the container width. Example with a 720 px
     * container: tab 0 to tab 3 moves from 0 to 360 px. The width is read once and cached, and is
     * 0 until layout. Tab 1 animates after 50 ms, only if no other tab was chosen meanwhile.
     */
    private void moveTabIndicator(int index) {
        // 滑动指示器动画
        if (tabWidth == 0) {
            tabWidth = tabIndicatorContainer.getWidth();
        }
        currentPage = index;
        if (index == 1) {
            refreshHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currentPage == 1) {
                        indicatorAnimation = new TranslateAnimation(indicatorPosition * tabWidth / 6, index * tabWidth / 6, 0, 0);
                        indicatorAnimation.setDuration(250);
                        indicatorAnimation.setFillEnabled(true);
                        indicatorAnimation.setFillAfter(true);
                        indexIndicator.startAnimation(indicatorAnimation);
                        indicatorPosition = index;
                    }
                }
            }, 50);
        } else {
            indicatorAnimation = new TranslateAnimation(indicatorPosition * tabWidth / 6, index * tabWidth / 6, 0, 0);
            indicatorAnimation.setDuration(300);
            indicatorAnimation.setFillEnabled(true);
            indicatorAnimation.setFillAfter(true);
            indexIndicator.startAnimation(indicatorAnimation);
            indicatorPosition = index;
        }
    }

    /**
     * A result of true hides the follow button, false shows it; nothing happens once the button is
     * gone.
     */
    private void bindAttentionButton(String userID) {
        new FollowTask(context, false, true, userID) {
            @Override
            protected void onResult(Boolean result) {
                if (singleAttentionButton == null) {
                    return;
                }
                if (result) {
                    singleAttentionButton.setVisibility(View.GONE);
                } else {
                    singleAttentionButton.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * 根据礼物数据重新生成各个Tab的分页
     */
    private void buildGiftPages(boolean autoRefresh) {
        // Rebuilds all tabs from giftPagesMap in key order, then appends the inventory as the last
        // tab. The store lands at index 5 only when the map holds five tabs; updateStoreGifts and
        // the store button expect 5. An offscreen limit of 5 keeps all six pages attached.
        refreshBalance();
        tabPagers = new ArrayList<ViewPager>();
        tabViews = new ArrayList<View>();
        for (int i = 0; i < giftPagesMap.size(); i++) {
            addGiftPage(i, giftPagesMap.get(i), autoRefresh);
        }
        addGiftPage(AppConstants.typeSix, allGifts, false);
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(tabViews.get(position));
            }

            @Override
            public int getCount() {
                return tabViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(tabViews.get(position));
                return tabViews.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        giftPager.setAdapter(pagerAdapter);
        giftPager.setOffscreenPageLimit(5);
        giftPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Must run before currentTabIndex changes, because it clears the badge of the tab
                // being left.
                clearBadgeOnTabChange(position);
                currentTabIndex = position;
                // Landing on the store reloads the inventory and records in AppPrefs that it has
                // been seen.
                if (position == 5) {
                    loadGiftList(true);
                }
                updateTabStyles(position);
                if (position == 5) {
                    storeTabSelected = true;
                    AppPrefs.getInstance().setShowSpot(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        updateTabStyles(0);
    }

    /**
     * 切换时清除鲜花和背包礼物右上角的数字提示
     *
     * @param pos
     */
    public void clearBadgeOnTabChange(int pos) {
        // Clears the badge of the tab being left. Leaving tab 0 saves lastHaveCount so the next
        // free-list parse counts from there; leaving tab 5 zeroes the stored new-stock count. Both
        // reset chatHost's badge.
        if (currentTabIndex == 0 && pos != 0) {
            ViewUtils2.setGone(hotNewBadge);
            AppPrefs.getInstance().setFlowerCount(lastHaveCount);
            chatHost.setGiftBadgeCount(0);
        }
        if (currentTabIndex == 5 && pos != 5) {
            ViewUtils2.setGone(stockNewBadge);
            AppPrefs.getInstance().setStockNewCount(0);
            chatHost.setGiftBadgeCount(0);
        }
    }

    /**
     * 清除当前Tab的数字提示
     */
    public void clearTabBadge() {
        // Same as clearBadgeOnTabChange but for whichever tab is current, used before a tab button
        // switches.
        if (currentTabIndex == 0) {
            ViewUtils2.setGone(hotNewBadge);
            AppPrefs.getInstance().setFlowerCount(lastHaveCount);
            chatHost.setGiftBadgeCount(0);
        }
        if (currentTabIndex == 5) {
            ViewUtils2.setGone(stockNewBadge);
            AppPrefs.getInstance().setStockNewCount(0);
            chatHost.setGiftBadgeCount(0);
        }
    }

    /**
     * Builds the popup. In landscape its height is 92 dp plus one grid column: 276 + 276 = 552 px
     * for a 2340 px screen at density 3. Portrait uses popupHeight. Selection is reset; since
     * tabPagers is cleared first, views are rebound on each call. It then fills the recipient
     * label and balance and starts the gift loads.
     */
    public void createGiftPopup() {
        if (context == null) return;
        boolean landscape = CommonUtils.isLandscape();
        isLandscape = landscape;
        if (landscape) {
            View root = LayoutInflater.from(context).inflate(R.layout.mb_live_gift, null);
            int number = (getScreenWidth() - CommonUtils.dpToPx(context, 42)) / 8;
            int height = CommonUtils.dpToPx(context, 92) + number;
            giftPopup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, height,
                    true);
        } else {
            View root = LayoutInflater.from(context).inflate(R.layout.mb_live_gift, null);
            giftPopup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);
            giftPopup.setHeight(popupHeight);
        }
        giftPopup.setTouchable(true);
        giftPopup.setOutsideTouchable(true);
        giftPopup.setFocusable(true);
        giftPopup.setBackgroundDrawable(new ColorDrawable(0));
        giftPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (CommonUtils.isLandscape()) {
            giftPopup.setAnimationStyle(R.style.rightAnimation);
        } else {
            giftPopup.setAnimationStyle(R.style.bottomAnimation);
        }
        giftPopup.update();
        resetGiftState();
        if (tabPagers != null)
            tabPagers.clear();
        if (tabPagers == null || tabPagers.size() < 1) {
            bindViews(giftPopup.getContentView(), landscape);
            LogUtil.error("加载礼物");
        }
        updateTargetFromMic();
        refreshBalance();
        reloadGifts();
    }


    /**
     * The static adapter selection is cleared too, so rebuilt grids start with no highlight.
     */
    private void resetGiftState() {
        currentTabIndex = 0;
        selectedGift = null;
        lastSelectedGid = 0;
        giftCount = 1;
        selectedGiftView = null;
        selectedGiftKey = "0,0,-1";
        GiftGridAdapter.selectedLayout = null;
        GiftGridAdapter.selectedGiftKey = "";
        GiftGridAdapter.selectedGiftIds = null;
    }

    /** Back to the panel's first state: tab 0, no gift selected, a count of 1. */
    public void reset() {
        resetGiftState();
    }

    /** Shows tab tabIndex (hot 0 ... store 5) at its first page, as a tap on that tab does. */
    public void selectTab(int tabIndex) {
        // Out-of-range indices and calls before the pages exist are ignored.
        if (giftPager == null || tabPagers == null || tabIndex < 0 || tabIndex >= tabPagers.size()) {
            return;
        }
        clearTabBadge();
        currentTabIndex = tabIndex;
        restoreLastGidForTab(currentTabIndex);
        giftPager.setCurrentItem(currentTabIndex);
        tabPagers.get(currentTabIndex).setCurrentItem(0);
        updateTabStyles(currentTabIndex);
    }


    //刷新座位列表是否显示
    private void refreshMicPanel() {
        // Only for room type 19. It resets all-mic, then unchecks every seat when there are two or
        // more, or checks the only one. With a single target it shows that user's card (secret
        // users get the mystery avatar, seat "0" shows "主") and hides actions when it is the
        // current user. Otherwise it shows the seat list, or the empty view when nobody is on mic.
        if (micAdapter == null) return;
        if (roomInfo != null && roomInfo.getRoomType() == 19) {
            allMicSelected = false;
            if (allMicButton != null) {
                allMicButton.setSelected(false);
            }
            if (micUsers != null && !micUsers.isEmpty() && micUsers.size() > 1) {
                for (int i = 0; i < micUsers.size(); i++) {
                    micUsers.get(i).setChecked(false);
                }
                micAdapter.notifyDataSetChanged();
            } else if (micUsers != null && micUsers.size() == 1) {
                for (int i = 0; i < micUsers.size(); i++) {
                    micUsers.get(i).setChecked(true);
                }
                micAdapter.notifyDataSetChanged();
            }
            if (singleTargetUser != null) {
                if (allMicLayout != null) {
                    allMicLayout.setVisibility(View.VISIBLE);
                }
                if (micListView != null) {
                    micListView.setVisibility(View.GONE);
                }
                if (onlineMicEmptyView != null) {
                    onlineMicEmptyView.setVisibility(View.GONE);
                }
                sendObjectLayout.setVisibility(View.GONE);
                if (singleTargetRoot != null) {
                    singleTargetRoot.setVisibility(View.VISIBLE);
                }
                if (giftHeadImage != null) {
                    //用户隐身屏蔽头像，默认普通用户头像
                    boolean teRan = isSecretUser(singleTargetUser.getNikename());
                    if (teRan) {
                        giftHeadImage.setImageResource(R.drawable.mystery_head_icon);
                    } else {
                        NineShowApplication.loadImage(context, giftHeadImage, singleTargetUser.getHeadimage());
                    }
                }
                if (giftSinglePosition != null) {
                    if (TextUtils.equals(singleTargetUser.getMicNum(), "0")) {
                        giftSinglePosition.setText("主");
                    } else {
                        giftSinglePosition.setText(singleTargetUser.getMicNum());
                    }

                }
                if (singleTargetNickname != null) {
                    singleTargetNickname.setText(singleTargetUser.getNikename());
                }
                // Comparing with the logged-in user's uid hides profile and follow actions for
                // yourself; otherwise the follow state is fetched.
                if (TextUtils.equals(singleTargetUser.userId, "" + NineShowApplication.currentUser.getUid())) {
                    if (singleAttentionButton != null && singleProfileButton != null) {
                        singleProfileButton.setVisibility(View.INVISIBLE);
                        singleAttentionButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (singleProfileButton != null) {
                        singleProfileButton.setVisibility(View.VISIBLE);
                    }
                    loadUserInfo(singleTargetUser.getUid());
                }

            } else if (micUsers != null && micUsers.size() > 0) {
                if (allMicLayout != null) {
                    allMicLayout.setVisibility(View.VISIBLE);
                }
                if (micListView != null) {
                    micListView.setVisibility(View.VISIBLE);
                }
                if (micAdapter != null) {
                    micAdapter.notifyDataSetChanged();
                }
                if (onlineMicEmptyView != null) {
                    onlineMicEmptyView.setVisibility(View.GONE);
                }
                sendObjectLayout.setVisibility(View.GONE);
                if (singleTargetRoot != null) {
                    singleTargetRoot.setVisibility(View.GONE);
                }
            } else {
                if (onlineMicEmptyView != null) {
                    onlineMicEmptyView.setVisibility(View.VISIBLE);

                }
                if (singleTargetRoot != null) {
                    singleTargetRoot.setVisibility(View.GONE);
                }
            }
        }

    }


    /**
     * Only an exact match with the nickname "神秘人" counts.
     */
    public boolean isSecretUser(String userName) {
        boolean teranken = TextUtils.equals("神秘人", userName);
        if (teranken) {
            LogUtil.error("checkUserIdf----------------神秘人");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes the current user's balances. A tokencoin above 999999 goes through
     * CommonUtils.formatCount2 with a "+" appended; smaller values print in full with a trailing
     * space. Nothing happens before the labels exist or without a user.
     */
    public void refreshBalance() {
        if (coinsText == null || diamondsText == null || NineShowApplication.currentUser == null)
            return;

        coinsText.setText("" + NineShowApplication.currentUser.getMoney());
        if (NineShowApplication.currentUser.getTokencoin() > 999999) {
            diamondsText.setText(CommonUtils.formatCount2(NineShowApplication.currentUser.getTokencoin()) + "+");
        } else {
            diamondsText.setText((NineShowApplication.currentUser.getTokencoin() + " "));
        }
    }

    /**
     * 释放充值接口方法
     */
    public void releaseListener(){
        // Removes the recharge listener added in the constructors; afterwards refreshBalance is no
        // longer triggered by recharges.
        if (chargeListener != null) {
            NineShowApplication.getLoginManager().removeListener(chargeListener);
            chargeListener = null;
            LogUtil.infoWithTag("charge", "MBLiveGiftManager执行了finalize()中remove(iUserManager)");
        }
    }

    /**
     * 取消所有Handler消息
     */
    public void cancelRefresh(){
        // Drops every queued message and runnable, including the countdown ticks and the delayed
        // indicator move for tab 1.
        if (refreshHandler!= null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Sends action_gift_up, then shows the existing popup or builds and shows a new one. Replaying
     * moveTabIndicator puts the indicator back under the current tab. The stock badge shows the
     * new count, capped at "99+". Each show reloads inventory and free gifts and refreshes the mic
     * panel.
     */
    public void showGiftPopup() {
        BroadcastManager.getInstance().sendBroadcast("action_gift_up");
        if (this.giftPopup != null) {
            LogUtil.error("直接弹出，弹出后去刷新");
            updateTargetFromMic();
            this.giftPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            moveTabIndicator(currentPage);
        } else {
            LogUtil.error("加载后弹出");
            createGiftPopup();
            if (this.giftPopup != null) {
                this.giftPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
        }
        // 显示新礼物tip
        int newStockCout = AppPrefs.getInstance().getStockNewCount();
        if (newStockCout > 0) {
            ViewUtils2.setVisible(stockNewBadge);
            if (newStockCout < 100) {
                stockNewBadge.setText("" + newStockCout);
            } else {
                stockNewBadge.setText("" + "99+");
            }
        }
        // 加载背包礼物
        loadGiftList(false);
        loadFreeGiftList(true);
        refreshMicPanel();
    }

    /**
     * Re-arms the double-tap gid for a tab. With key "2,1,123" and tab 2, lastSelectedGid becomes
     * 123, so the next tap on that gift sends; any other tab gives 0. The initial key "0,0,-1"
     * gives -1 for tab 0.
     */
    private void restoreLastGidForTab(int tabIndex) {
        String[] split = selectedGiftKey.split(",");
        if (!TextUtils.equals(split[0], "" + tabIndex)) {
            lastSelectedGid = 0;
        } else {
            if (!TextUtils.isEmpty(split[2])) {
                lastSelectedGid = Integer.valueOf(split[2]);
            }
        }
    }

    /**
     * With a single target and all-mic off, posts to that user. Otherwise it sends to the checked
     * seats. gid 2000424 must have exactly one checked seat and that seat must be seat "0": host
     * and seat 2 checked gives 2 and is refused.
     */
    private void sendGiftToMics(final GiftInfo gift, final boolean checkInventory, final View v) {
        if (singleTargetUser != null && !allMicSelected) {
            postGiftToServer(gift, "" + giftCount, singleTargetUser.getUid(), checkInventory, v);
        } else {
            // 给所有人送礼
            if (micUsers != null) {
                // 给麦上所有人送礼逻辑
                if (micUsers.size() > 0) {
                    // 鲜花只能单独送给主持人
                    if (gift.getGid() == 2000424) {
                        if (countCheckedMics() > 1 || !hasCheckedHostMic()) {
                            ToastUtils.show("鲜花只能送给主持人");
                            return;
                        }
                    }
                    sendGiftToMicsBatch(gift, "" + giftCount, checkInventory, v);
                } else {
                    ToastUtils.show(NineShowApplication.appContext, "操作对象为空");
                }
            }
        }
    }

    /**
     * 送礼物给麦上选中的人
     *
     * @param gift           需要发送的礼物
     * @param count          需要发送的礼物数量
     * @param checkInventory 是否使用库存礼物
     */
    protected void sendGiftToMicsBatch(final GiftInfo gift, final String count, final boolean checkInventory, View v) {
        // Stock must cover count times checked seats: label "x10", count 3 and 4 seats need 12, so
        // it is refused. time_key is the current time in ms. One callback is set for the whole
        // batch. dstuid is overwritten on the one params object before each enqueue call.
        final TextView gifbtNum = (TextView) v.findViewById(R.id.gift_num);
        if (gift.getIs_diamond() != 1) {
            if (checkInventory) {
                // 检查礼物是否够
                int giftNum = Integer.valueOf(gifbtNum.getText().toString().replace("x", ""));
                if (giftNum < (Integer.valueOf(count) * countCheckedMics())) {
                    ToastUtils.show(context, "库存道具不足");
                    return;
                }
            }
        }

        NSRequestParams rp = new NSRequestParams();
        rp.put("rid", roomInfo.getRid());
        rp.put("gid", "" + gift.getGid());
        rp.put("count", count);
        rp.put("isrunway", runwayEnabled ? 1 : 0);
        if (checkInventory) {
            rp.put("isstock", "1");
        } else {
            rp.put("isstock", "2");
        }

        if (roomType == 19 && singleTargetUser != null) {
            rp.put("thduid", roomInfo.getArtistuid());
        }
        rp.put("time_key", "" + System.currentTimeMillis());
        final MoreVoiceSendGiftManager manager = MoreVoiceSendGiftManager.Companion.get();
        manager.setSendGiftListener(new GiftSendCallback(this, gifbtNum, checkInventory, count, gift, v));
        for (MoreVoiceUserInfo item : micUsers) {
            if (item.isChecked()) {
                rp.put("dstuid", item.getUid());
                manager.enqueueParams(rp);
            }
        }
    }

    /**
     * 更新背包中的礼物列表
     *
     * @param packages
     */
    public void updateStoreGifts(ArrayList<GiftInfo> packages) {
        // Rebuilds the store tab (index 5) from packages in pages of eight. It shows the empty
        // layout when there are none. Each call adds another page listener, and every one records
        // the page into storeTabPageIndex. The pager returns to that page afterwards. Portrait
        // grids pass keepSelected true, so a store highlight survives the rebuild.
        if (tabViews == null || tabPagers == null) return;

        final List<View> views = new ArrayList<View>();
        View barTab = tabViews.get(5);
        final ViewPager gvPackages = tabPagers.get(5);
        final CirclePageIndicator indicator = (CirclePageIndicator) barTab.findViewById(R.id.mblive_room_gift_viewpager_indicator);
        LinearLayout layout_empty = (LinearLayout) barTab.findViewById(R.id.ll_empty);
        if (packages.size() > 0) {
            layout_empty.setVisibility(View.GONE);
            indicator.setVisibility(View.VISIBLE);
        } else {
            layout_empty.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.INVISIBLE);
        }
        gvPackages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.debugWithTag("Other", "onPageSelected  i = " + position);
                storeTabPageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        boolean flag = CommonUtils.isLandscape();
        if (!flag) {
            // 计算分页数
            int scrollCount = packages.size() / 8
                    + (packages.size() % 8 > 0 ? 1 : 0);
            for (int j = 0; j < scrollCount; j++) {
                View tabGridContent=View.inflate(context, R.layout.ns_mblive_gift_gridfview,null);
                GridView gvGifts = (GridView) tabGridContent.findViewById(R.id.mblive_room_gift_gridview);
                gvGifts.setHorizontalSpacing(CommonUtils.dpToPx(context, 6));
                gvGifts.setVerticalSpacing(CommonUtils.dpToPx(context, 6));
                gvGifts.setAdapter(new GiftGridAdapter(context, gvGifts, AppConstants.typeSix, j, packages));
                bindGridItemClick(gvGifts, AppConstants.typeSix, j, true, flag);
                views.add(gvGifts);
            }
        } else {
            int scrollCount = packages.size() / 8
                    + (packages.size() % 8 > 0 ? 1 : 0);
            for (int j = 0; j < scrollCount; j++) {
                View tabGridContent=View.inflate(context, R.layout.ns_mblive_gift_gridfview,null);
                GridView gvGifts = (GridView) tabGridContent.findViewById(R.id.mblive_room_gift_gridview);
                setupGridColumns(8, gvGifts);
                gvGifts.setAdapter(new GiftGridAdapter2(context, gvGifts, AppConstants.typeSix, j, packages, 8));
                bindGridItemClick(gvGifts, AppConstants.typeSix, j, false, flag);
                views.add(gvGifts);
            }
        }
        // 为ViewPager设置适配器
        gvPackages.setAdapter(new ViewListPagerAdapter(views));
        if (views.size() > 0) {
            try {
                // The saved page can lie past the new last page after items are removed, hence the
                // guard.
                gvPackages.setCurrentItem(storeTabPageIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        indicator.setViewPager(gvPackages);
    }

    /**
     * Builds a GiftInfo with the opt getters, so missing fields become 0 or an empty string; a
     * null object gives null.
     */
    private GiftInfo parseGiftInfo(JSONObject obj) {
        GiftInfo gift = null;
        if (obj != null) {
            gift = new GiftInfo();
            gift.setGid(obj.optInt("gid"));
            gift.setName(obj.optString("name"));
            gift.setType(obj.optInt("type"));
            gift.setPrice(obj.optInt("price"));
            gift.setProfit(obj.optInt("profit"));
            gift.setTab(obj.optInt("tab"));
            gift.setNewtab(obj.optInt("newtab"));
            gift.setRestype(obj.optInt("restype"));
            gift.setIsshow(obj.optInt("isshow"));
            gift.setAddtime(obj.optLong("addtime"));
            gift.setDesc(obj.optString("desc"));
            gift.setStreamer_num(obj.optInt("streamer_num"));
            gift.setStreamer_level(obj.optInt("streamer_level"));
            gift.setX(obj.optInt("x"));
            gift.setY(obj.optInt("y"));
            gift.setTarget(obj.optInt("target"));
            gift.setUsemeans(obj.optInt("usemeans"));
            gift.setQuantity(obj.optInt("quantity"));
            gift.setPosition(obj.optInt("position"));
            gift.setHave(obj.optInt("have"));
            gift.setSend(obj.optInt("send"));
            gift.setRemaintime(obj.optInt("remaintime"));
            gift.setRemain(obj.optInt("remain"));
            gift.setLengthtime(obj.optInt("lengthtime"));
        }
        return gift;
    }

    /**
     * 获取免费礼物
     *
     * @param refresh
     */
    private void loadFreeGiftList(final boolean refresh) {
        // Requests the free-gift list for the room type, 0 without room info, and passes refresh
        // through to parseFreeGiftList; failures are ignored.
        HttpClient hc = HttpClient.getInstance();
        NSRequestParams rp = new NSRequestParams();
        if (roomInfo != null) {
            rp.put("roomType", roomInfo.getRoomType());
        } else {
            rp.put("roomType", 0);
        }
        hc.setURLEncodingEnabled(false);
        hc.request("https://api.liveshow.example/common/getFreeList", rp, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                parseFreeGiftList(responseString, refresh);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
            }
        });
    }

    /**
     * The loop makes a new freeGiftList for each entry, so only the last entry remains. A rise in
     * have above lastHaveCount shows as a badge: 2 to 5 shows "3". refresh pushes the list into
     * the adapters and starts the countdown if needed. Otherwise the list becomes tab 0, cached
     * full data is drawn and a fresh full list requested.
     */
    void parseFreeGiftList(String responseString, boolean refresh) {
        if (responseString == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                if (freeGiftList != null) {
                    freeGiftList.clear();
                }
                freeGiftList = new ArrayList<GiftInfo>();
                GiftInfo gift = parseGiftInfo(obj);
                freeGiftList.add(gift);
                if (gift.getHave() > lastHaveCount) {
                    hotNewBadge.setVisibility(View.VISIBLE);
                    hotNewBadge.setText(String.valueOf(gift.getHave() - lastHaveCount));
                }
                int have = gift.getHave() - lastHaveCount;
                // chatHost receives the plain difference, which is 0 or negative when the count
                // did not rise.
                chatHost.setGiftBadgeCount(have);
                lastHaveCount = gift.getHave();
            }
            if (refresh) {
                // 从服务器得到鲜花更新
                if (giftGridAdapter != null) {
                    giftGridAdapter.setFlowerGifts(freeGiftList);
                    // 鲜花需要倒计时
                    if (freeGiftList != null && freeGiftList.size() != 0) {
                        if (freeGiftList.get(0).getRemaintime() != 0) {
                            if (freeGiftList.get(0).getHave() == 0) {
                                refreshHandler.removeMessages(1);
                                refreshHandler.sendEmptyMessageDelayed(1, 1000);//更新倒计时
                            }
                        }
                    }
                }
                if (giftPagedAdapter != null) {
                    giftPagedAdapter.updateFirstGifts(freeGiftList);
                    // 鲜花需要倒计时
                    if (freeGiftList != null && freeGiftList.size() != 0) {
                        if (freeGiftList.get(0).getRemaintime() != 0) {
                            if (freeGiftList.get(0).getHave() == 0) {
                                refreshHandler.removeMessages(1);
                                refreshHandler.sendEmptyMessageDelayed(1, 1000);//更新倒计时
                            }
                        }
                    }
                }
            } else {
                // 鲜花页需要放入免费的鲜花
                giftPagesMap.put(0, freeGiftList);
                // 首先尝试重用缓存中的最后一次服务器礼物列表
                String cachedList = AppPrefs.getInstance().getGiftListResult();
                if (!TextUtils.isEmpty(cachedList)) {
                    // 处理缓存的数据列表
                    parseGiftList(cachedList);
                }
                loadAllGiftList();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // When parsing throws without refresh, for example a missing data array, the full list
            // is still requested with an empty free list.
            if (!refresh) {
                if (freeGiftList == null) {
                    freeGiftList = new ArrayList<GiftInfo>();
                }
                loadAllGiftList();
            }
        }

    }


    /**
     * 从服务器获取所有的可用礼物
     */
    private void loadAllGiftList() {
        // Requests every gift tab for the room type and room id and passes the body to
        // parseGiftList; failures are ignored.
        HttpClient hc = HttpClient.getInstance();
        NSRequestParams rp = new NSRequestParams();
        if (roomInfo != null) {
            rp.put("roomType", roomInfo.getRoomType());
            rp.put("rid", roomInfo.getRid());
        } else {
            rp.put("roomType", 0);
        }
        hc.setURLEncodingEnabled(false);
        hc.request("https://api.liveshow.example/index.php/common/getAllGiftList", rp, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                parseGiftList(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
            }
        });
    }

    /**
     * Only non-empty data is saved to AppPrefs, so a failed or empty reply keeps the older cache.
     * Data index i becomes tab i, and tab 0 gets freeGiftList at its front, which must be non-null
     * here. The pages are then rebuilt with countdown enabled.
     */
    private void parseGiftList(String responseString) {
        if (responseString == null) {
            return;
        }
        GiftInfoResultInfo result = GiftInfoResultInfo.objectFromData(responseString);
        if (result == null || result.getData() == null) {
            return;
        }
        if (result.getData().size() > 0) {
            AppPrefs.getInstance().setGiftListResult(responseString);
        }
        for (int i = 0; i < result.getData().size(); i++) {
            List<GiftInfo> gifts = new ArrayList<GiftInfo>();
            gifts.addAll(result.getData().get(i));
            if (i == 0) {
                gifts.addAll(0, freeGiftList);
            }
            giftPagesMap.put(i, gifts);
        }
        // 至此，礼物数据已经准备完毕，直接提供分页数据
        buildGiftPages(true);
    }

    /**
     * Sets the recipient label. With no targetUser it shows the room nickname. In types 8 and 10
     * with rid 666 or 999 it rebuilds artistUsers as the artist plus the given user, unless they
     * share a uid. Other rids of those types use the mic nickname. Any other type shows
     * targetUser's nickname and ignores the arguments.
     */
    public void updateTargetName(long uid, String nickname) {
        if (sendObjectName == null) {
            return;
        }
        if (targetUser != null) {
            if (roomInfo.getRoomType() == 8 || roomInfo.getRoomType() == 10) {
                if (roomInfo.getRid() == 666 || roomInfo.getRid() == 999) {
                    if (artistUsers == null) {
                        artistUsers = new ArrayList<UserBase>();
                    }
                    artistUsers.clear();
                    if (!TextUtils.isEmpty(nickname)) {
                        artistUsers.add(new UserBase(Long.valueOf(chatHost.getRoomInfo().getArtistuid()), chatHost.getRoomInfo().getNickname()));
                        if (Long.valueOf(chatHost.getRoomInfo().getArtistuid()) != uid) {
                            artistUsers.add(new UserBase(uid, nickname));
                        }
                    } else {

                        artistUsers.add(new UserBase(Long.valueOf(chatHost.getRoomInfo().getArtistuid()), chatHost.getRoomInfo().getNickname()));
                    }
                    if (!TextUtils.isEmpty(nickname)) {
                        sendObjectName.setText(nickname);
                    } else {
                        sendObjectName.setText(chatHost.getRoomInfo().getNickname());
                    }
                    if (chatTargetNames != null && chatTargetAdapter != null) {
                        chatTargetNames.clear();
                        for (UserBase item : artistUsers) {
                            chatTargetNames.add(item.getNickname());
                        }
                        chatTargetAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (!TextUtils.isEmpty(chatHost.getRoomInfo().getVoiceMicInfo().getMicNickname())) {
                        sendObjectName.setText(chatHost.getRoomInfo().getVoiceMicInfo().getMicNickname());
                    } else {
                        sendObjectName.setText(chatHost.getRoomInfo().getNickname());
                    }
                }
            } else {
                sendObjectName.setText(targetUser.getNickname());
            }
        } else {
            sendObjectName.setText(chatHost.getRoomInfo().getNickname());
        }
    }

    /**
     * 使用库存送出指定礼物
     *
     * @param giftInfo 礼物对象
     * @param ckeckNum 礼物数量
     */
    public void sendGiftToTargetUser(GiftInfo giftInfo, String ckeckNum) {
        // Inventory use goes to targetUser without the stock label check or confirm dialogs.
        useInventoryGift(giftInfo, ckeckNum, String.valueOf(targetUser.getUid()));
    }

    /**
     * Replays the stored send without the count warning: flagB picks the mic path, flagA is the
     * stock flag.
     */
    public void resendPendingGift() {
        if (pendingGift == null) return;
        if (pendingFlagB) {
            sendGiftChecked(pendingGift, pendingFlagA, pendingView);
        } else {
            sendGiftToUser(pendingGift, pendingFlagA, pendingView);
        }
    }

    /**
     * Portrait adapter first; returns 0 before any grid is built.
     */
    public int getSelectedItemCount() {
        if (giftGridAdapter != null) {
            return giftGridAdapter.getFlowerCount();
        } else if (giftPagedAdapter != null) {
            return giftPagedAdapter.getFirstGiftHave();
        }
        return 0;
    }

    /**
     * Pixel width for the current orientation; the grid column and popup height math depend on it.
     */
    public int getScreenWidth() {
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public void onRoomInfoChanged(RoomInfo info) {
    }

    public void setGiftCountListener(GiftCountListener listener) {
        this.countListener = listener;
    }

    public interface GiftCountListener {
        void onGiftCountChanged(int count);
    }

    public void dismissGiftPopup() {
        if (giftPopup != null) {
            giftPopup.dismiss();
        }
    }

    private void updateHintVisibility(boolean visible) {
    }

    /**
     * Unlike the confirm path, sending is cleared at once rather than after 500 ms.
     */
    public void hideCustomNumInput() {
        customNumView.setVisibility(View.INVISIBLE);
        otherNumInput.setText("");
        attachDismissListener();
        sending = false;
    }

    @Override
    public boolean shouldRegister() {
        return true;
    }

    @Override
    public void configureFilter(IntentFilter filter) {
        super.configureFilter(filter);
        filter.addAction("action_closeing_liveroom");
    }

    /**
     * Mic-path entry: gid 2000084 needs the split-value confirm, other gifts go straight to
     * sendGiftToMics.
     */
    public void sendGiftChecked(final GiftInfo gift, final boolean checkInventory, final View v) {
        if (gift.getGid() == 2000084) {
            String warnMsg = "该礼物价值由房主和管理们平均分配，您是否确定赠送？";
            showGiftConfirmDialog(gift, checkInventory, v, warnMsg, true);
        } else {
            sendGiftToMics(gift, checkInventory, v);
        }
    }

    /**
     * Full constructor: also seeds lastHaveCount from the saved flower count, so badges count only
     * gifts newer than the last seen total, and requests the gift version.
     */
    public LiveGiftManager(Activity context, View anchorView, RoomInfo roomInfo, ViewStub giftStub, LiveRoomController chatHost) {
        this.runwayEnabled = true;
        this.context = context;
        this.anchorView = anchorView;
        this.roomInfo = roomInfo;
        this.giftStub = giftStub;
        this.chatHost = chatHost;
        this.lastHaveCount = AppPrefs.getInstance().getFlowerCount();
        this.popupHeight = NineShowApplication.getScreenShortSide(this.context) / 2 + CommonUtils.dpToPx(this.context, 170);
        this.chargeListener = new ChargeListener() {
            @Override
            public void onCharged() {
                if (NineShowApplication.currentUser != null) {
                    refreshBalance();
                    LogUtil.infoWithTag("charge", "MBLiveGiftManager执行了充值后更改金额功能");
                }
            }
        };
        NineShowApplication.getLoginManager().addListener(chargeListener);
        loadGiftVersion();
    }
}
