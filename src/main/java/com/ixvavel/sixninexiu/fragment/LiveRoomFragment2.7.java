package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountBindPhoneActivity;
import com.ixvavel.sixninexiu.adapter.AudienceListAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserInfoResult;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ActionCallbacks;
import com.ixvavel.sixninexiu.common.util.AppLog;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.ChatPermission;
import com.ixvavel.sixninexiu.common.util.ChatTargetHelper;
import com.ixvavel.sixninexiu.common.util.CheckUtils;
import com.ixvavel.sixninexiu.common.util.CommonHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.FloatPanelController;
import com.ixvavel.sixninexiu.common.util.GiftPanel;
import com.ixvavel.sixninexiu.common.util.LiveRoomHelper;
import com.ixvavel.sixninexiu.common.util.LoginHelper;
import com.ixvavel.sixninexiu.common.util.MBInputDialogHelper;
import com.ixvavel.sixninexiu.common.util.MBLiveSofaManager;
import com.ixvavel.sixninexiu.common.util.PkEndView;
import com.ixvavel.sixninexiu.common.util.PkResultHelper;
import com.ixvavel.sixninexiu.common.util.PrivateChatPanel;
import com.ixvavel.sixninexiu.common.util.RobotUserProvider;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.UserSession;
import com.ixvavel.sixninexiu.common.util.VipLevelPopup;
import com.ixvavel.sixninexiu.common.util.ViewUtils;
import com.ixvavel.sixninexiu.storage.EffectSettingManager;
import com.ixvavel.sixninexiu.view.XCDanmuView;
import com.ixvavel.sixninexiu.view.banner.live.BannerView;
import com.ixvavel.sixninexiu.view.contenttalent.HotWordPopup;
import com.ixvavel.sixninexiu.view.dialog.ParentsModleHintDialog;
import com.ixvavel.sixninexiu.view.mblive.LiveAuditoriumView;
import com.ixvavel.sixninexiu.view.m0.BannerAdapter;
import com.ixvavel.sixninexiu.view.m0.OverlayListener;
import com.ixvavel.sixninexiu.view.UserReturnHelper;
import com.tencent.qcloud.tim.uikit.utils.PermissionManager;

import cz.msebera.android.httpclient.Header;
import java.util.ArrayList;
import java.util.Random;

public class LiveRoomFragment2 extends BaseFragment3 implements View.OnClickListener , ChatHost, PkResultHelper.OnResultListener,PkEndView, CommonHelper.ActivityClickListener {

    private TextView msgCountView;
    @SuppressLint("HandlerLeak")
    Handler messageHandler;
    private UserBase userbase;
    private AudienceListAdapter audienceListAdapter;
    private int tabPos;
    public boolean isLoading = false;
    public boolean enterIsLoading = false;
    public RoomInfo roomInfo;
    public AnchorInfo anchorInfo;
    private int roomType;
    private String roomId;
    public boolean flagB;
    public boolean flagA;
    private LoginHelper chatBarManager;
    public ChatPermission chatController2;
    public ImageView headerImage;
    private boolean flag2;
    private MBInputDialogHelper inputDialogHelper;

    private boolean hasMore;
    private ImageView closeButton;
    private AlertDialog balanceDialog;
    private FloatPanelController audienceManager;
    private ViewStub lockLayoutStub;

    private int heightValue;
    private View backgroundView;
    private View contentView;
    private ViewStub giftEffectStub;

    private ArrayList<UserBase> userBases;

    private ViewStub inputLayoutStub;
    public MBLiveRoomFragment bottomBar;
    private View fl_anim;

    private RecyclerView recyclerView;
    private View topView, floatingView, bottomView, bottomView2, hView;
    public View bottomContainer;
    public View roomPanelLayout;
    private GiftPanel chatController;
    public  View rootView;
    private TextView hintText;
    private View divider;

    private ViewStub bottomStub;

    private ViewStub sofaStub;
    private LiveAuditoriumView auditoriumView;
    private MBLiveSofaManager sofaManager;

    private int menuWidth;


    protected ActionCallbacks micManager;
    private ImageView actionIcon;

    private XCDanmuView danmuView, bottomDanmuView;                   //弹幕
    public EffectSettingManager dataCallback;
    private boolean isHidden2, isReady, phoneBindPending;

    private PopupWindow popupWindow;
    private int tabIndex;
    private ImageView avatarView;
    private BannerView bannerView;
    private LiveRoomHelper liveRoomHelper;
    private ChatTargetHelper chatHelper;
    private ViewStub stubView;
    private ViewStub cardStub;

    @Override
    public View getChatView() {
        return getView();
    }

    @Override
    public ArrayList<UserBase> getChatUsers() {
        return chatController2.getUserList();
    }

    @Override
    public void onShareClicked() {
        if (getActivity() != null) showShareDialog(getActivity());
    }

    @Override
    public void onRoomPanelClicked() {
        showRoomPanel();
    }

    @Override
    public UserBase getChatUser() {
        return chatController2.getSelectedUser();
    }

    @Override
    public void onPkReset() {
        if (chatBarManager != null) chatBarManager.hide();
    }

    private PrivateChatPanel giftEffectManager;

    //累计未读消息数并刷新提示文字
    public void updateLockView() {
        // The unread count grows even when the label is not refreshed, so taps skipped here still
        // count and show up on the next refresh.
        heightValue++;
        // While the hide animation runs (flag2 is set in hideLockView), the label is left alone so
        // it does not change text as it slides out.
        if (CommonUtils.isFrequentTap() || flag2) {
            return;
        }
        if (!isAdded()) {
            AppLog.error("MBLiveChatFragment updateLockView  getActivity  = " + getActivity());
            return;
        }
        if (divider != null) {
            // The label is capped: a count of 1000 or more shows "999+", and 42 shows "42".
            if (heightValue > 999) {
                hintText.setText(NineShowApplication.appContext.getResources().getString(R.string.unread_msg, "999+"));
            } else {
                hintText.setText(NineShowApplication.appContext.getResources().getString(R.string.unread_msg, "" + heightValue));
            }
        }
    }

    /**
     * Thread.run() runs the runnable on the calling thread, so the robot page is fetched and the
     * handler message is queued before this method returns.
     */
    private void loadRobotUsers(final int page) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RobotUserProvider robotMgr = new RobotUserProvider();
                LiveRoomFragment2.this.userBases = robotMgr.getRobotPage(page);
                // Message 0 is sent only for a non-empty page, so an empty or null result leaves
                // the audience display as it was.
                if (userBases != null && userBases.size() > 0) {
                    messageHandler.sendEmptyMessage(0);
                }
            }
        }).run();
    }

    private void setGiftEffectMargin(int marginP) {
        if (giftEffectStub == null) return;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) giftEffectStub.getLayoutParams();
        layoutParams.bottomMargin = marginP;
        giftEffectStub.setLayoutParams(layoutParams);
    }

    private void showTreasurePopup(int micIndex) {
        // Checks run in order: login first, then phone-state permission. Both use request code 12,
        // and neither step shows the popup.
        if (NineShowApplication.currentUser == null) {
            CommonUtils.toLogin(getActivity(), 12);
            return;
        }
        boolean phonePermissions = PermissionManager.create().isPhoneStateOrRead(getActivity());
        if (!phonePermissions) {
            CommonUtils.requestPhonePermission(getActivity(), 12);
            return;
        }
        // An existing presenter is reused and only moved to the new mic index. A new one is built
        // with the index already set.
        if (bannerPresenter != null) bannerPresenter.setMicPosition(micIndex);
        if (bannerPresenter == null) {
            bannerPresenter = new OverlayListener(getContext(), micIndex, roomInfo);
        }
        bannerPresenter.show(contentView);
        // The mic list is refreshed only when the popup actually came up.
        if (bannerPresenter.isShowing() && micManager != null) {
            micManager.refresh(roomId, false);
        }
    }

    private void refreshGiftIcon(boolean showIcon) {
        if (bottomBar != null)
            bottomBar.updateGiftIcon(showIcon);

        if (getActivity() == null) return;
        if (actionIcon != null) setGiftIconNormal(showIcon);


    }

    private void setGiftIconNormal(boolean showIcon) {
        if (actionIcon != null) actionIcon.setImageResource(R.drawable.mb_live_btn_gift_nomal_new);
    }

    @Override
    public ChatPermission getChatPermission() {
        return chatController2;
    }

    //守护购买价格弹框
    public void showGuardPriceDialog() {
        // These indexes map a month count to a slot in both price lists. Each list holds its
        // prices in the order 1, 3, 6 and 12 months.
        final int index_1_m = 0;
        final int index_3_m = 1;
        final int index_6_m = 2;
        final int index_12_m = 3;
        final ArrayList normalGuards = new ArrayList<Integer>();
        // Normal guard prices for 1, 3, 6 and 12 months. Each is the one-month price times the
        // month count, e.g. 299000 × 3 = 897000.
        normalGuards.add(299000);
        normalGuards.add(897000);
        normalGuards.add(1794000);
        normalGuards.add(3588000);

        final ArrayList diamondGurds = new ArrayList<Integer>();
        // Diamond guard prices for 1, 3, 6 and 12 months, e.g. 499000 × 12 = 5988000.
        diamondGurds.add(499000);
        diamondGurds.add(1497000);
        diamondGurds.add(2994000);
        diamondGurds.add(5988000);
        VipLevelPopup vipLevelPopup = new VipLevelPopup(getActivity(), isHidden2, normalGuards, diamondGurds, "普通守护", "钻石守护", true, VipLevelPopup.DEFAULT_STYLE) {
            @Override
            protected void onPriceSelected(final int category, final int months) {
                int monthPriceIndex = 0;
                // A month count other than 1, 3, 6 or 12 leaves the index at 0, so the one-month
                // price is used.
                switch (months) {
                    case 1:
                        monthPriceIndex = index_1_m;
                        break;
                    case 3:
                        monthPriceIndex = index_3_m;
                        break;
                    case 6:
                        monthPriceIndex = index_6_m;
                        break;
                    case 12:
                        monthPriceIndex = index_12_m;
                        break;
                }
                int price = monthPriceIndex;
                String priceType = null;
                // Category 0 is normal and 1 is diamond. Any other value keeps price as the index
                // and sends a null type.
                if (category == 0) {
                    price = (int) normalGuards.get(monthPriceIndex);
                    priceType = "normal";
                } else if (category == 1) {
                    price = (int) diamondGurds.get(monthPriceIndex);
                    priceType = "diamond";
                }
                StringBuffer buffer = new StringBuffer();
                // For a returned user only the shown text is halved, e.g. "149500/1个月(已半价)" for a
                // one-month normal guard. The buyGuard call gets category and months, not this
                // price.
                if (UserReturnHelper.isReturned()) {
                    buffer.append((price / 2) + "/" + months + "个月(已半价)");
                } else {
                    buffer.append(price + "/" + months + "个月");
                }
               balanceDialog = CommonUtils.showShopVipDialog(LiveRoomFragment2.this.getActivity(), isHidden2, null, roomInfo.getNickname(),
                        buffer.toString(), priceType, null, new CommonUtils.ConfirmCallback() {
                            @Override
                            public void confirm(String actionPwd) {
                                /**
                                 * 家长模式
                                 */
                                if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getFamily_module() == 1) {
                                    ParentsModleHintDialog parentsModleHintDialog = new ParentsModleHintDialog(LiveRoomFragment2.this.getActivity());

                                    parentsModleHintDialog.show();
                                } else {
                                    buyGuard(category, months);
                                }
                            }

                            @Override
                            public void cancle() {

                            }
                        });
            }

            @Override
            protected void onDismissed() {
            }
        };
    }

    public void resetChatBar() {
        if (chatBarManager != null) chatBarManager.reset();
    }

    public void dismissOverlay() {
        if (CheckUtils.isNotNull(overlay)) {
            overlay.hidePopup();
        }
    }

    public void showChatBar() {
        if (chatBarManager != null) chatBarManager.show();
    }

    public LoginHelper getChatBarManager() {
        return chatBarManager;
    }

    public int getSelectedTab() {
        return tabIndex;
    }

    /**
     * 初始化用户信息
     */
    public void refreshUserInfo() {
        // A logged-out user still gets the robot audience page. The user-info request is skipped.
        if (NineShowApplication.currentUser == null) {
            loadRobotUsers(AppPrefs.getInstance().isGameClickStatus());
            return;
        }
        final HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        httpClient.setURLEncodingEnabled(false);
        httpClient.get("https://api.liveshow.example/user/getuserinfo", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String string, Throwable throwable) {
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                // A null body, a null result or a null data field returns without touching the
                // current user or loading robots.
                if (arg2 == null) {
                    return;
                }
                Gson gson = new Gson();
                try {
                    UserInfoResult result = gson.fromJson(arg2, UserInfoResult.class);
                    if (result == null || result.getData() == null) {
                        return;
                    }
                    // Code 4101 only stores the returned token, or toasts if it is empty. The user
                    // fields below are not copied and robots are not loaded in this case.
                    if (result.getCode() == 4101) {
                        if (!TextUtils.isEmpty(result.getData().getToken())) {
                            NineShowApplication.sharedHelper.saveToken(result.getData().getToken());
                        } else {
                            ToastUtils.show(NineShowApplication.appContext, "token服务器异常");
                        }
                        return;
                    }
                    final UserBase userBase = result.getData();

                    // These fields are copied one by one into the existing currentUser object, so
                    // fields not listed here keep their old values.
                    NineShowApplication.currentUser.setMoney(userBase.getMoney());
                    NineShowApplication.currentUser.setWealth(userBase.getWealth());
                    NineShowApplication.currentUser.setTokencoin(userBase.getTokencoin());
                    NineShowApplication.currentUser.setNextlevelvalues(userBase.getNextlevelvalues());
                    NineShowApplication.currentUser.setNickname(userBase.getNickname());
                    // An empty avatar URL from the server does not overwrite the stored one.
                    if (!TextUtils.isEmpty(userBase.getHeadimage120())) {
                        NineShowApplication.currentUser.setAvatarUrl120(userBase.getHeadimage120());
                    }
                    NineShowApplication.currentUser.setStealthState(userBase.getStealthState());
                    NineShowApplication.currentUser.setStealthDueTime(userBase.getStealthDueTime());
                    NineShowApplication.currentUser.setWealthlevel(userBase.getWealthlevel());
                    NineShowApplication.currentUser.setRid(userBase.getRid());
                    NineShowApplication.currentUser.setIs_anchor(userBase.getIs_anchor());
                    NineShowApplication.currentUser.setVipId(userBase.getVipId());
                    NineShowApplication.currentUser.setPhone(userBase.getPhone());
                    NineShowApplication.currentUser.setIsCharge(userBase.getIsCharge());
                    NineShowApplication.currentUser.setIsCert(userBase.getIsCert());
                    NineShowApplication.currentUser.setFansNum(userBase.getFansNum());
                    NineShowApplication.currentUser.setFollowNum(userBase.getFollowNum());
                    NineShowApplication.currentUser.setTaskStatus(userBase.getTaskStatus());
                    NineShowApplication.currentUser.setIsOneBag(userBase.getIsOneBag());
                    NineShowApplication.currentUser.setHasBuyOneAr(userBase.getHasBuyOneAr());
                    NineShowApplication.showGiftIdent = userBase.getShow_gift_ident();
                    NineShowApplication.currentUser.setManageHost(userBase.isManageHost());
                    NineShowApplication.currentUser.setRequest_bind(userBase.getRequest_bind());

                    // Robots are loaded only after a successful copy. A failed request or a parse
                    // exception skips it.
                    loadRobotUsers(AppPrefs.getInstance().isGameClickStatus());
                } catch (Exception e) {
                }
            }
        });
    }

    public void hideLockView() {
        if (divider != null && getActivity() != null) {
            // flag2 stops updateLockView from rewriting the label until the animation ends.
            flag2 = true;
            Animation hideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.lockview_bottom_out);
            hideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view is hidden, and the flags are cleared, only when the slide-out
                    // finishes.
                    divider.setVisibility(View.GONE);
                    hasMore = false;
                    flag2 = false;
                }
            });
            divider.startAnimation(hideAnim);
        }
        // The count is reset right away, even when there is no view to animate.
        heightValue = 0;
    }

    public void initSofaManager() {
        // Creates the session holder on demand so the login check below cannot dereference null.
        if (NineShowApplication.sharedHelper == null) {
            NineShowApplication.sharedHelper = UserSession.getInstance();
        }
        // When logged out, isReady stays unchanged and no sofa view is built.
        if (!NineShowApplication.sharedHelper.isLoggedIn()) return;
        // The manager is built once per room. resetRoom clears it so the next call rebuilds it.
        if (sofaManager == null && getActivity() != null && roomInfo != null) {
            sofaManager = new MBLiveSofaManager(getActivity(), sofaStub, roomInfo, this, 1, hView, floatingView, false);
        }
        if (sofaManager != null) {
            sofaManager.showOccupySeatView(false);
        }
        isReady = true;
    }

    public void sendWelcomeMessage() {
        if (NineShowApplication.currentUser == null) {
            return;
        }
        // flagB makes the welcome message go out at most once until it is cleared.
        if (flagB)
            return;

        if (CommonUtils.isSpecialLevel(roomInfo.getRoomType())) {
            return;
        }
        // Wealth level 5 or lower sends the greeting with the flag set to true. Higher levels send
        // it with false.
        boolean isHightFlow = NineShowApplication.currentUser.getWealthlevel() <= 5 ? true : false;// 判断用户财富等级
        // An empty greeting from the room is replaced by the default text and stored back on
        // roomInfo.
        if (TextUtils.isEmpty(roomInfo.getHellocontent())) {
            roomInfo.setHellocontent(NineShowApplication.appContext.getResources().getString(R.string.default_msg_enterroom));
        }
        sendTextMessage(roomInfo.getHellocontent(), isHightFlow);
        flagB = true;
    }

    String[] tipsArray;

    public void sendFlowerTip() {

        // Only logged-in users at wealth level 5 or below send the flower tip. flagA limits it to
        // once.
        if (NineShowApplication.currentUser == null
                || NineShowApplication.currentUser.getWealthlevel() > 5) {
            return;
        }
        if (flagA) return;


        if (CommonUtils.isSpecialLevel(roomInfo.getRoomType())) {
            return;
        }

        if (!isAdded()) return;
        Random random = new Random();
        // The tip strings are loaded on first use and then kept.
        if (tipsArray == null)
            tipsArray = NineShowApplication.appContext.getResources().getStringArray(R.array.tips_thks_flower);
        sendTextMessage(tipsArray[random.nextInt(tipsArray.length - 1)], true);
        flagA = true;
    }

    @Override
    public Activity getContext() {
        return getActivity();
    }

    public void cancelPendingMessage() {
        if (messageHandler != null)
            messageHandler.removeMessages(51);
    }

    /**
     * 获取屏幕共享权限
     */
    public void requestScreenCapture() {
        //直接请求截屏权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Some devices throw here. The exception becomes a toast instead of a crash.
            try {
                MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                // The result comes back to the activity with request code 14, not to this
                // fragment.
                getActivity().startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 14);
            } catch (Exception e) {
                ToastUtils.show(NineShowApplication.appContext, "当前设备不支持该行为。");
            }

        } else {
            // Below Lollipop the capture is not possible, so the avatar button is enabled again
            // for another try.
            avatarView.setEnabled(true);
            ToastUtils.show(NineShowApplication.appContext, "系统版本过低,无法截屏");
        }
    }

    public void onPkPlayerClosed(boolean needRestart) {
        if (bottomBar != null) bottomBar.setPkPlayerClosed(needRestart);
    }

    /**
     * 点击礼物背包
     */
    public void clickGiftButton() {
        if (giftButton == null) return;
        giftButton.performClick();
    }

    private ImageView giftButton;

    private boolean flag5;

    public void showBannerOverlay() {
        if (CommonUtils.isShortInterval()) {
            return;
        }
        if (getActivity() == null) return;
        // An open overlay is hidden first so it is shown again from a fresh init below.
        if (overlay != null) overlay.hidePopup();
        if (overlay == null) {
            // Old banner resources are released before a new overlay is created for this room.
            releaseBanner();
            overlay = new BannerAdapter(getContext(), roomId);
        }
        CommonUtils.setLayoutInScreen(true, overlay);
        overlay.init();
        // Shown only while the activity is alive and the overlay is not already up.
        if (!getActivity().isFinishing() && !overlay.isShowing()) {
            overlay.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        }
    }

    protected OverlayListener bannerPresenter;
    protected BannerAdapter overlay;

    /**
     * 显示绑定手机的对话框
     */
    public void showBindPhoneDialog() {
        if (getActivity() == null)
            return;
        final AlertDialog bindPhoneDlg = new AlertDialog.Builder(getActivity(), R.style.CustomBgTransparentDialog).create();
        bindPhoneDlg.setCanceledOnTouchOutside(true);
        // show() comes before setContentView so the dialog window exists and the custom layout
        // replaces the default one.
        bindPhoneDlg.show();

        Window mWindow = bindPhoneDlg.getWindow();
        View v = View.inflate(getActivity(), R.layout.dialog_binding_phone, null);
        mWindow.setContentView(v);


        View tv_dissmiss = v
                .findViewById(R.id.tv_dissmiss);
        tv_dissmiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(bindPhoneDlg != null && bindPhoneDlg.isShowing()) bindPhoneDlg.cancel();
                // Both buttons clear phoneBindPending, so dismissing and going to bind both end
                // the pending state.
                phoneBindPending = false;
            }
        });

        View bindQQTxt = v
                .findViewById(R.id.tv_gobinding);
        bindQQTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountBindPhoneActivity.Companion.startActivity(getActivity(), 0);
                phoneBindPending = false;
                if(bindPhoneDlg != null && bindPhoneDlg.isShowing()) bindPhoneDlg.cancel();
            }
        });
        TextView tv = (TextView) v
                .findViewById(R.id.tv_token);
        tv.setText(NineShowApplication.appContext.getResources().getText(R.string.binding_phone_redbag));
    }

    @Override
    public String getRoomID() {
        return roomId;
    }


    @Override
    public boolean isAllMessagesShown() {
        return bottomBar.isShowAllMessages();
    }

    @Override
    public boolean closeGiftPanelIfOpen() {
        if (chatController == null) return false;
        boolean isClosed = chatController.closeIfOpen();
        // The message list is shown again whether or not a panel was actually open.
        setListVisible(true);
        return isClosed;
    }


    @Override
    public UserBase getCurrentUser() {
        return NineShowApplication.currentUser;
    }

    @Override
    public ViewStub getCardStub() {
        return cardStub;
    }


    @Override
    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    private void showHotWordPopup(View anchorView) {
        HotWordPopup popup = new HotWordPopup();
        popup.createPopup(getActivity());
        popup.showAbove(anchorView);

        popup.setOnHotWordListener(new HotWordPopup.OnHotWordListener() {
            @Override
            public void onHotWordSelected(EditText editText) {
                if (inputDialogHelper != null) {
                    inputDialogHelper.sendChatMsgLive(editText, 0);
                }
            }
        });
    }

    private void resetRoom(boolean isHidden) {
        // Clearing the loading flags and the two managers lets the later init calls build them
        // again for the new room.
        isLoading = false;
        enterIsLoading = false;
        audienceManager = null;
        sofaManager = null;

        initView();
        initViews();
        setEnterRoom(roomInfo);
        // The re-created views give new stubs, so the panels are pointed at them again.
        if (chatController != null) chatController.setStub(stubView);
        if (giftEffectManager != null) giftEffectManager.setViewStub(giftEffectStub);
        updateChatListHeight(isHidden, false);
    }


    public void setGiftTargetUser(UserBase userBase) {
        if (chatHelper != null) chatHelper.setTargetUser(userBase);
    }

    /**
     * 设置消息列表显示与否
     */
    public void setListVisible(boolean visible) {
        if (recyclerView == null || bottomView2 == null)
            return;
        if (visible) {
            ViewUtils.setVisibilityOf2(recyclerView, bottomView2, View.VISIBLE);
        } else {
            ViewUtils.setVisibilityOf2(recyclerView, bottomView2, View.INVISIBLE);
        }
        // In the hidden state the list is forced to GONE after the visibility above, so it stays
        // hidden even when visible is true.
        if (isHidden2) {
            ViewUtils.setVisibilityOrToggle(recyclerView, View.GONE);
        }
    }


    @Override
    public void closePrivateChat() {
        if (giftEffectManager == null) return;
        // A failure to hide the keyboard is ignored so the panel still closes.
        try {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(contentView.getWindowToken(), 0); //强制隐藏键盘
        } catch (Exception e) {

        }
        giftEffectManager.closePanel();
        setListVisible(true);
    }

}
