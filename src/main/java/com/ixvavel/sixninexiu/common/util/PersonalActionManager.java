/*
 * Shows the dialogs that act on a user in a live room or feed: personal info, mystery user, kick,
 * report, blacklist, media send and post menus. A lazily created single instance holds the chat
 * host and the user of the last opened personal dialog. PersonalDialogCallback and its reply
 * callbacks read these fields when buttons are tapped. Delayed work runs on one Handler, and
 * closing broadcasts clear that Handler and unregister the receiver. Most dialog entry points
 * return early when the Activity is null.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.ReportActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.bean.DynamicAnchorInfo;
import com.ixvavel.sixninexiu.bean.MBUserInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserBean;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.r.ActionReceiverListener;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.fragment.DynamicPublishFragment;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyBottomDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;
import com.ixvavel.sixninexiu.view.dialog.MysteryManDialog;
import com.ixvavel.sixninexiu.view.dialog.PersonalInforDialog;
import com.tencent.qcloud.tim.uikit.trcaudiocall.voicecallwindow.VoiceCallWindowManager;

/**
 * 用户个人信息弹窗
 */
public class PersonalActionManager extends BaseReceiver {

    public static final String TAG = "j3";
    /**
     * Shared by every caller, so the fields below hold the state of whichever dialog was opened
     * last.
     */
    private static PersonalActionManager sInstance;
    /**
     * Set each time a personal dialog passes the early checks; read by refreshDelayed,
     * updateRoomUserInfo and canSendGiftTo.
     */
    private ChatHost mRoomController;
    public int mMode = 0;
    public final static int ITEM_CHAT = 0;
    public final static int ITEM_FOLLOW = 1;
    public final static int ITEM_REPORT = 2;
    public final static int ITEM_BLACKLIST = 1;
    public final static int ITEM_KICK = 2;
    public final static int ITEM_GIFT = 8;
    public final static int ITEM_SHARE = 3;
    public final static int ITEM_MANAGE = 4;
    public final static int ITEM_MUTE = 5;
    public final static int ITEM_PROFILE = 7;
    public final static int ITEM_VIEW = 6;
    public static boolean sIsShowing;
    /**
     * Passed through checkLoginAndOpen as the request code for video recording.
     */
    private static final int REQUEST_CODE_LOGIN = 17;
    /**
     * User of the current personal dialog. It is replaced when the dialog loads fresh user data,
     * and the action callbacks read it at tap time, so a newer dialog changes what an older one
     * acts on.
     */
    UserBase mCurrentUser;
    /**
     * A fragment-closing broadcast tears down the handler and receiver only while this is true.
     */
    private boolean mFragmentVisible = false;
    /**
     * Type codes passed to onUserInfoLoaded: 1 for anchor data, 2 for plain user data.
     */
    private static final int TYPE_ANCHOR = 1;
    private static final int TYPE_USER = 2;

    /**
     * Builds the instance on the first call inside a lock and returns the same one afterwards.
     */
    public static PersonalActionManager getInstance() {
        if (sInstance == null) {
            synchronized (PersonalActionManager.class) {
                if (sInstance == null) {
                    sInstance = new PersonalActionManager();
                }
            }
        }
        return sInstance;
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }

            super.handleMessage(msg);
        }
    };

    /**
     * 隐藏资料面板
     */
    final void hideAudienceView() {
        //通知隐藏成员面板
        BroadcastManager.getInstance().sendBroadcast("action_hide_audience_view", 1048581, null);
    }

    /**
     * 延迟刷新
     */
    final void refreshDelayed() {
        // Skipped when no host has been recorded; otherwise the host view refreshes 200 ms later,
        // unless a room-closing broadcast clears the handler first.
        if (mHandler != null && mRoomController != null) //不为空的情况下
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRoomController.refreshView();
                }
            }, 200);
    }

    @Override
    public void release() {
        // shouldRegister always returns true, so this always unregisters the receiver.
        if (shouldRegister()) {
            BroadcastManager.getInstance().getHelper().unregister(receiver);
        }
    }

    @Override
    public void onReceive(String action, int type, Bundle extra) {
        super.onReceive(action, type, extra);
        //关闭直播间（清空mHandler消息，注销当前广播）
        if ("action_closeing_liveroom".equals(action)) {
            // Passing null removes every pending callback and message, including delayed chat
            // opens and refreshes, before the receiver is unregistered.
            mHandler.removeCallbacksAndMessages(null);
            release();
        }
        // After a visible fragment closes, teardown waits 500 ms; anything posted in that window
        // is cleared with it.
        if (mFragmentVisible && "action_closeing_fragment".equals(action)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.removeCallbacksAndMessages(null);
                    release();
                }
            }, 500);
        }
    }

    @Override
    public void configureFilter(IntentFilter filter) {
        super.configureFilter(filter);
        // These are the two actions onReceive handles here, on top of those of the base class.
        filter.addAction("action_closeing_liveroom");
        filter.addAction("action_closeing_fragment");
    }

    @Override
    public boolean shouldRegister() {
        return true;
    }

    /**
     * 设置Fragment是否可见
     *
     * @param fragmentVisible
     */
    public void setFragmentVisible(boolean fragmentVisible) {
        mFragmentVisible = fragmentVisible;
    }

    /**
     * 弹出用户信息弹窗
     * 参数说明：
     * activity 上下文
     * controller 聊天宿主对象
     * userBean 用户信息
     */
    public void showPersonalDialog(final Activity activity, ChatHost controller, final UserBean userBean) {
        if (activity == null) {
            return;
        }
        // A logged-out viewer gets the login prompt instead of the dialog.
        if (NineShowApplication.currentUser == null) {
            CommonUtils.initLoginHelper(activity, NineShowApplication.appContext.getResources().getString(R.string.live_login_sub));
            return;
        }
        // The uid decides whether a dialog can open at all. pkUid is a default that the entry-type
        // branch below overwrites whenever its source exists. For anchorOrUser 4 with pkUid 100
        // and artistuid 200 the result is 200, while for a plain user with no UserBase the 100
        // survives.
        long uid = 0;
        if (null != userBean && ((null != userBean.getRoomInfo() || null != userBean.getUserBase()))) {
            if (userBean.getPkUid() != 0) {
                uid = userBean.getPkUid();
            }
            if (userBean.getAnchorOrUser() == 4) {
                if (userBean.getRoomInfo() != null)
                    uid = userBean.getRoomInfo().getArtistuid();
            } else if (userBean.getAnchorOrUser() == 6) {
                if (null != userBean.getRoomInfo() && userBean.getRoomInfo().getVoiceMicInfo() != null)
                    uid = userBean.getRoomInfo().getVoiceMicInfo().getMicUid();
            } else {
                if (userBean.getUserBase() != null) {
                    uid = userBean.getUserBase().getUid();
                    Log.e(TAG, "showPersonalDialog: " + uid);
                }
            }
        }

        // Zero means no usable id was found, including a null userBean or one with neither room
        // nor user data, so userBean is non-null past this point.
        if (uid == 0) {
            return;
        }

        //用户为神秘人的情况
        if (null != userBean.getUserBase() && TextUtils.equals(userBean.getUserBase().getNickname(), "神秘人")) {
            // Users with the mystery nickname get a reduced dialog that offers only kick and
            // report/blacklist.
            showMysteryManDialog(activity, userBean, uid);
            return;
        }

        UmengStatistics.onEvent("999069"); //用户信息弹窗统计
        // Stored before the dialog opens so the action callbacks and anchor updates reach this
        // host.
        mRoomController = controller;

        final int anchorOrUser = userBean.getAnchorOrUser();
        final int roomType = userBean.getRoomType();
        final AnchorInfo anchorInfo = userBean.getAnchorInfo();
        final RoomInfo roomInfo = userBean.getRoomInfo();
        mCurrentUser = userBean.getUserBase();
        // An empty roomId is passed on when there is no room info.
        final String roomId = null != userBean.getRoomInfo() ? String.valueOf(userBean.getRoomInfo().getRid()) : "";
        final PersonalInforDialog dialog = PersonalInforDialog.create(activity, userBean);


        // Data the dialog loads after opening is written back into userBean; for type 2 it also
        // replaces mCurrentUser and resets both action labels.
        dialog.setOnUserInfoCallback(new PersonalInforDialog.OnUserInfoListener() {
            @Override
            public void onUserInfoLoaded(DynamicAnchorInfo anchorBean, MBUserInfo userInfo, int type) {
                // This passes the newly loaded anchor data to updateRoomUserInfo.
                if (type == TYPE_ANCHOR) {
                    //更新主播信息
                    userBean.setAnchorInfo(anchorBean.getData());
                    updateRoomUserInfo(userBean.getAnchorInfo());
                } else if (type == TYPE_USER) {
                    userBean.setUserBase(userInfo.getData());
                    mCurrentUser = userBean.getUserBase();
                    if (mCurrentUser != null) {
                        // Each label shows the opposite action: a banned user (1) shows 恢复发言 and
                        // anyone else 禁言; manager level 1 shows 取消管理.
                        if (mCurrentUser.getIsBanSpeak() == 1) {
                            dialog.mTvForbidden.setText("恢复发言");
                        } else {
                            dialog.mTvForbidden.setText("禁言");
                        }
                        if (mCurrentUser.getManagerLevel() == 1) {
                            dialog.mTvManage.setText("取消管理");
                        } else {
                            dialog.mTvManage.setText("设为管理");
                        }
                    }
                }
            }
        });

        // The callback keeps this call's values; only mCurrentUser stays shared through the owner.
        dialog.setOnPersonalCallback(new PersonalDialogCallback(this, controller, anchorOrUser, roomInfo, roomType, anchorInfo, roomId, dialog, activity));
    }

    /**
     * Shown for mystery users; a null Activity or userBean only shows a toast.
     */
    private void showMysteryManDialog(final Activity activity, final UserBean userBean, final long uid) {
        if (null == activity || null == userBean) {
            ToastUtils.showToast("神秘人不支持查看哦~");
            return;
        }
        final String roomId = null != userBean.getRoomInfo() ? String.valueOf(userBean.getRoomInfo().getRid()) : "";

        MysteryManDialog dialog = MysteryManDialog.create(activity, userBean, uid);
        dialog.setOnClickCallback(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onClickType(int type) {
                // Button 1 kicks the user from the room when user data exists; button 2 opens
                // report/blacklist as a non-anchor with no room id.
                if (type == 1) {
                    //踢出房间
                    if (null != userBean.getUserBase())
                        showKickDialog(activity, userBean.getUserBase(), roomId);
                } else if (type == 2) {
                    //举报、拉黑
                    getInstance().showReportBlackDialog(activity, false, null, String.valueOf(uid));
                }
            }
        });
    }

    /**
     * 显示发送布局弹窗
     *
     * @param activity
     */
    public void showMediaSendDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        CurrencyBottomDialog.create(activity).setText("发图片", "发视频").setOnClickCallback(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onClickType(int type) {
                if (type == 1) {
                    SubPageActivity.start(activity, DynamicPublishFragment.class);
                } else if (type == 2) {
                    // Video recording is refused with a toast while the voice call floating window
                    // is showing.
                    if (VoiceCallWindowManager.mIsShowFloatView){
                        ToastUtils.showToast(activity.getString(R.string.trtcaudiocall_toast_voice_call));
                        return;
                    }
                    PersonalActionManager.getInstance().checkLoginAndOpen(activity, REQUEST_CODE_LOGIN);
                }
            }
        });
    }

    /**
     * 显示踢人弹窗
     *
     * @param activity
     * @param user     用户对象
     * @param roomId   房间id
     */
    void showKickDialog(final Activity activity, final UserBase user, final String roomId) {
        if (activity == null) {
            return;
        }
        // A single red kick option; choosing it sends kick mode 0 for this user in the given room.
        CurrencyBottomDialog.create(activity).setFirstText("踢出去").setFirstTextColor("#E82929").setSecondHideView().setOnClickCallback(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onClickType(int type) {
                if (type == 1) {
                    RemoteApi.getInstance().manageRoomUser("https://api.liveshow.example/userright/kickuser", 0, user, roomId, new ResultCallbacks.IntCallbackAlt() {
                        @Override
                        public void getData(int result) {
                        }
                    });
                }
            }
        });
    }

    /**
     * 由用户信息界面弹出（举报，拉黑）
     * <p>
     * activity ,isAnchor 是否是主播，roomId 房间id，uid 用户id（举报或者拉黑用户）
     */
    public void showReportBlackDialog(final Activity activity, final boolean isAnchor, final String roomId, final String uid) {
        if (activity == null) {
            return;
        }
        CurrencyBottomDialog.create(activity).setText("举报", "拉黑").setOnClickCallback(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onClickType(int type) {
                if (type == 1) {
                    Intent intent = new Intent(activity, ReportActivity.class);
                    // reportTag 0 reports an anchor and 1 a user; the report screen receives both
                    // the room and user ids.
                    intent.putExtra("reportTag", isAnchor ? 0 : 1);
                    intent.putExtra("reportRid", roomId);
                    intent.putExtra("reportUid", uid);
                    activity.startActivity(intent);
                } else if (type == 2) {
                    // The uid string is parsed with parseLongSafe before the confirm dialog opens.
                    showBlacklistDialog(activity, isAnchor, CommonUtils.parseLongSafe(uid));
                }
            }
        });
    }

    /**
     * 确定是否加入黑名单
     * <p>
     * activity isAnchor 是否是主播 uid 用户uid
     */
    private void showBlacklistDialog(final Activity activity, final boolean isAnchor, final long uid) {
        if (activity == null) {
            return;
        }
        // The title warns differently for anchors and users; button 2 (拉黑) confirms.
        CurrencyDialog.create(activity).setText("取消", "拉黑").setTitleText(isAnchor ? activity.getResources().getString(R.string.blacktips_anchor) : activity.getResources().getString(R.string.blacktips_user)).setOnClickCallback(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onClickType(int type) {
                if (type == 2) {
                    // Logged-in viewers add uid to the blacklist with flag 1; others are sent to
                    // login instead.
                    if (NineShowApplication.currentUser != null) {
                        GiftEffectManager.setBlacklist(1, uid);
                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 显示举报取消关注弹窗（动态用）
     */
    public void showDynamicMenu(final Activity activity, final int sourceType, final Dynamic dynamic) {
        if ((activity == null) || (dynamic == null)) {
            return;
        }
        // The first button toggles following based on isfollow: 1 shows unfollow, any other value
        // shows follow.
        CurrencyBottomDialog.create(activity).setText(dynamic.getIsfollow() == 1L ? "取消关注" : "关注", "举报").setOnClickCallback(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onClickType(int type) {
                if (type == 1) {
                    if (dynamic.getInfo() == null) return;
                    if (dynamic.getIsfollow() == 1L) {
                        // dynamic.getInfo() is checked for null above, as in the report branch
                        // below.
                        new FollowTask(activity, false, false, dynamic.getInfo().getUid()) {

                            @Override
                            protected void onResult(Boolean isFollow) {
                                // The local flag changes only when onResult gets true, so
                                // otherwise the menu keeps its old label.
                                if (isFollow) {
                                    dynamic.setIsfollow(0);
                                }
                            }
                        };
                    } else {
                        new FollowTask(activity, false, true, dynamic.getInfo().getUid()) {
                            @Override
                            protected void onResult(Boolean isFollow) {
                                if (isFollow) {
                                    dynamic.setIsfollow(1);
                                }
                            }
                        };
                    }
                } else if (type == 2) {
                    // Source type 4 reports the post's room (tag 0); any other source reports the
                    // author (tag 1) and needs the author info.
                    if (sourceType == 4) {
                        Intent intent = new Intent(activity, ReportActivity.class);
                        intent.putExtra("reportTag", 0);
                        intent.putExtra("reportRid", dynamic.getRid() + "");
                        activity.startActivity(intent);
                    } else {
                        if (dynamic.getInfo() == null) return;
                        Intent intent = new Intent(activity, ReportActivity.class);
                        intent.putExtra("reportTag", 1);
                        intent.putExtra("reportUid", dynamic.getInfo().getUid() + "");
                        activity.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 显示删除、保存弹窗
     * <p>
     * activity
     */
    public void showDeleteSaveDialog(final Activity activity, final ActionReceiverListener listener) {
        if (activity == null) {
            return;
        }
        CurrencyBottomDialog.create(activity).setText("删除", "保存").setOnClickCallback(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onClickType(int type) {
                // Button 1 (删除) runs the primary action and button 2 (保存) the secondary one.
                if (type == 1) {
                    listener.onPrimaryAction();
                } else if (type == 2) {
                    listener.onSecondaryAction();
                }
            }
        });
    }

    /**
     * 举报、拉黑用户
     *
     * @param activity
     * @param uid      用户id
     */
    public void showReportBlackUser(final Activity activity, final long uid) {
        if (activity == null) {
            return;
        }
        CurrencyBottomDialog.create(activity).setText("举报", "拉黑").setOnClickCallback(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onClickType(int type) {
                // Same report/blacklist choice as showReportBlackDialog, but always for a plain
                // user with no room id.
                if (type == 1) {
                    Intent intent = new Intent(activity, ReportActivity.class);
                    intent.putExtra("reportTag", 1);
                    intent.putExtra("reportUid", uid + "");
                    activity.startActivity(intent);
                } else if (type == 2) {
                    showBlacklistDialog(activity, false, uid);
                }
            }
        });
    }


    /**
     * 更新主播信息到房间实体类
     *
     * @param anchorInfo
     */
    private void updateRoomUserInfo(AnchorInfo anchorInfo) {
        // Copies the freshly loaded anchor fields into the host's anchor record; nothing happens
        // without a host, new data or an existing record.
        if (mRoomController == null || anchorInfo == null || mRoomController.getAnchorInfo() == null) {
            return;
        }
        mRoomController.getAnchorInfo().setCreditlevel(anchorInfo.getCreditLevel());
        mRoomController.getAnchorInfo().setCredit(anchorInfo.getCredit() + "");
        mRoomController.getAnchorInfo().setIsBlack(anchorInfo.getIs_black());
        // isfollow 1 becomes true and any other value false; credit is stored as text.
        mRoomController.getAnchorInfo().setIsfollow(anchorInfo.getIsfollow() == 1 ? true : false);
        mRoomController.getAnchorInfo().setFans_count(anchorInfo.getFanscount());
        mRoomController.getAnchorInfo().setProvince(anchorInfo.getProvince());
        mRoomController.getAnchorInfo().setCity(anchorInfo.getCity());
    }

    public void checkLoginAndOpen(Activity activity, int requestCode) {
        // Nothing happens for logged-out viewers.
        if (NineShowApplication.currentUser == null) {
            //未登录直接返回
            return;
        }

        //判断是否属于短时间内连续操作（防误操作）
        if (CommonUtils.isShortInterval()) {
            return;
        }

        if (NineShowApplication.currentUser == null) { // 未登录
            //跳转到登录页面
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            return;
        }
        // Recording starts with the caller's request code, and the statistics event is logged
        // after it.
        CommonUtils.startVideoRecord(activity, requestCode);
        UmengStatistics.onEvent("930009");
    }

    boolean canSendGiftTo(final long userId) {
        // Refuses with a toast only when the host's room type is restricted and the user is not on
        // the mic; without a host or anchor record, every user is allowed.
        if (mRoomController != null && null != mRoomController.getAnchorInfo() && LoginChecker.isRoomTypeRestricted(mRoomController.getAnchorInfo().getRoomType()) &&
                !ConnectVoiceHelper.isOnMic(userId)) { // 房间受限且用户不在麦上
            ToastUtils.showToast(NineShowApplication.appContext, "当前房间只能给在麦上的用户送礼！");
            return false;
        }

        return true;
    }
}
