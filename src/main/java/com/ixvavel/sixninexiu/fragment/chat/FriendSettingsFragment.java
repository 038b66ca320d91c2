/*
 * Builds the chat settings screen for one user, whose uid comes from the host activity's intent
 * extras, plus a nested screen for choosing who may send friend requests. The main screen first
 * shows the locally stored Friend, then overwrites it with server user info that is fetched on
 * every createContentView call; both paths write the same name, avatar and visibility views, so
 * whichever arrives last wins. Delete, block and unblock go through a confirm dialog,
 * performFriendAction and FriendActionHandler, which calls back into applyFriendAction. The host
 * activity is registered with ImManager on first creation and removed again in onDestroy.
 */
package com.ixvavel.sixninexiu.fragment.chat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.activity.AccountBindPhoneActivity;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.ReportActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.IMUserInfoBean;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.ConfigPrefs;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.r.InputCallback;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.fragment.BaseFragment;
import com.ixvavel.sixninexiu.im.FriendRepository;
import com.ixvavel.sixninexiu.im.ImManager;
import com.ixvavel.sixninexiu.im.db.Friend;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class FriendSettingsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Latest server reply from loadUserInfo; set only in bindUserInfo, after code 200 and non-null
     * data have been checked.
     */
    private IMUserInfoBean userInfo;
    private View pageView;
    /**
     * Package-private so FriendActionHandler and the callbacks it creates can read it; filled from
     * the intent extra "uid" in createContentView and sent as dstuid or uid in every request.
     */
    String uid;
    private ImageView avatarView;
    private TextView nameView, addFriendView;
    private LinearLayout setNameLayout, deleteLayout, blockLayout, unblockLayout, reportLayout;
    /**
     * Local record from FriendRepository.loadFriend; null until that callback finds one, and
     * bindUserInfo only syncs its fields once it is set.
     */
    private Friend friend;
    /**
     * Action codes passed to performFriendAction and applyFriendAction; getActionUrl switches on
     * the literal values 1 to 5, so changing a value here without changing that switch sends the
     * request to a different or empty URL.
     */
    private int ACTION_ADD_FRIEND = 0x01, ACTION_DELETE = 0x02, ACTION_REMARK = 0x03, ACTION_BLOCK = 0x04, ACTION_UNBLOCK = 0x05,
            ACTION_OTHER = 0x06;
    /**
     * Set from the server's is_anchor flag in bindUserInfo and passed on when the avatar is
     * tapped; stays false until user info arrives.
     */
    private boolean isAnchor = false;


    /**
     * Posts a friend request to uid with a fixed message text. Every non-null reply shows the
     * server message; code 408 also opens the phone binding screen first when the fragment is
     * attached. A reply that fails to parse arrives as null, and nothing happens beyond the parse
     * toast.
     */
    private void sendFriendRequest() {
        HttpClient mClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("dstuid", uid);
        params.put("content", "请求加为好友");
        mClient.post("https://api.liveshow.example/tcmsg/tim/sendfriendrequest", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                if (response != null) {
                    if (response.getCode() == 200) {
                        ToastUtils.show(NineShowApplication.appContext, response.getMessage());
                    } else if(response.getCode() == 408){
                        if (getActivity() != null) {
                            AccountBindPhoneActivity.Companion.startActivity(getActivity(), 0);
                        }
                        ToastUtils.show(NineShowApplication.appContext, response.getMessage());
                    }else {
                        ToastUtils.show(NineShowApplication.appContext, response.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo response) {
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {

                Gson g = new GsonBuilder().create();
                BaseResultInfo login = null;
                try {
                    login = g.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    ToastUtils.show(NineShowApplication.appContext, "数据解析异常!");
                    e.printStackTrace();
                }
                return login;
            }
        });
    }

    /**
     * Fetches the profile for uid. Only a reply with code 200 and non-null data is bound. Any
     * other reply, including unparseable JSON that arrives as null, shows a toast and closes the
     * activity. A network failure only shows a toast and leaves the screen as it was.
     */
    private void loadUserInfo() {

        HttpClient mClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("uid", uid);
        mClient.get("https://api.liveshow.example/tcmsg/tim/getuserinfo", params, new BaseJsonHttpResponseHandler<IMUserInfoBean>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, IMUserInfoBean response) {
                if (response != null && response.getCode() == 200 && response.getData() != null) {
                    bindUserInfo(response);
                } else {
                    ToastUtils.show(NineShowApplication.appContext, "获取出错请重试!");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, IMUserInfoBean response) {
                ToastUtils.show(NineShowApplication.appContext, "网络连接出错!");

            }

            @Override
            protected IMUserInfoBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {

                Gson g = new GsonBuilder().create();
                IMUserInfoBean friendsInfo = null;
                try {
                    friendsInfo = g.fromJson(rawJsonData, IMUserInfoBean.class);
                } catch (JsonSyntaxException e) {
                    ToastUtils.show(NineShowApplication.appContext, "解析数据出错!");
                    e.printStackTrace();
                }
                return friendsInfo;
            }
        });
    }

    /**
     * Asks for a remark name. Empty input only shows a hint toast and sends nothing; otherwise
     * updateRemarkName stores it. Does nothing when the fragment is detached.
     */
    private void showRemarkDialog() {
        if (getActivity() != null) {
            CommonUtils.showInputDialog(getActivity(), "设置备注", new InputCallback() {
                @Override
                public void onConfirm(String inputStr) {
                    if (TextUtils.isEmpty(inputStr)) {
                        CommonUtils.showToast("您还没有输入备注呢!");

                    } else {
                        updateRemarkName(inputStr);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Fields may still be null when this runs. pageView must be inflated first, so this depends
     * on the order inside createContentView.
     */
    private void initView() {
        TextView titleText = (TextView) pageView.findViewById(R.id.title);
        titleText.setText("聊天设置");
        avatarView = (ImageView) pageView.findViewById(com.ixvavel.sixninexiu.R.id.iv_head_icon);
        nameView = (TextView) pageView.findViewById(com.ixvavel.sixninexiu.R.id.friend_name);
        addFriendView = (TextView) pageView.findViewById(com.ixvavel.sixninexiu.R.id.tv_add_friends);
        setNameLayout = (LinearLayout) pageView.findViewById(com.ixvavel.sixninexiu.R.id.ll_set_name);
        deleteLayout = (LinearLayout) pageView.findViewById(com.ixvavel.sixninexiu.R.id.ll_delete);
        blockLayout = (LinearLayout) pageView.findViewById(com.ixvavel.sixninexiu.R.id.ll_block);
        unblockLayout = (LinearLayout) pageView.findViewById(com.ixvavel.sixninexiu.R.id.ll_unblock);
        reportLayout = (LinearLayout) pageView.findViewById(com.ixvavel.sixninexiu.R.id.ll_report);

        // Every clickable view routes to onClick, which tells them apart by view id, so a view
        // added here also needs a case there.
        addFriendView.setOnClickListener(FriendSettingsFragment.this);
        setNameLayout.setOnClickListener(FriendSettingsFragment.this);
        deleteLayout.setOnClickListener(FriendSettingsFragment.this);
        blockLayout.setOnClickListener(FriendSettingsFragment.this);
        unblockLayout.setOnClickListener(FriendSettingsFragment.this);
        reportLayout.setOnClickListener(FriendSettingsFragment.this);
        avatarView.setOnClickListener(FriendSettingsFragment.this);


    }

    /**
     * Posts dstuid to the endpoint chosen by getActionUrl. FriendActionHandler keeps the action,
     * so the view and IM SDK changes in applyFriendAction follow only a code 200 reply. Example:
     * ACTION_BLOCK is 4, which selects the fourth case in getActionUrl.
     */
    private void performFriendAction(int action) {
        HttpClient mClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        String url = getActionUrl(action);
        params.put("dstuid", uid);
        mClient.post(url, params, new FriendActionHandler(this, action));
    }


    @Override
    public void onClick(View view) {
        // When CommonUtils.isShortInterval() returns true, the tap is dropped before any case
        // runs.
        if (CommonUtils.isShortInterval()) {
            return;
        }
        switch (view.getId()) {
            case com.ixvavel.sixninexiu.R.id.tv_add_friends:
                sendFriendRequest();
                break;
            case com.ixvavel.sixninexiu.R.id.ll_set_name:
                showRemarkDialog();
                break;
            // Delete, block and unblock each need confirmation; only confirm sends a request, and
            // cancel does nothing.
            case com.ixvavel.sixninexiu.R.id.ll_delete:
                if (getActivity() != null) {
                    CommonUtils.showTitledConfirmDialog(getActivity(), "确定",
                            "取消", "是否确认删除该好友?",
                            1, new CommonUtils.ConfirmCallback() {
                                @Override
                                public void confirm(String e) {
                                    performFriendAction(ACTION_DELETE);
                                }

                                @Override
                                public void cancle() {

                                }
                            });
                }

                break;
            case com.ixvavel.sixninexiu.R.id.ll_block:
                if (getActivity() != null) {
                    CommonUtils.showTitledConfirmDialog(getActivity(), "确定",
                            "取消", "是否确认拉黑该好友?您将不再收到他的消息!",
                            1, new CommonUtils.ConfirmCallback() {
                                @Override
                                public void confirm(String e) {
                                    performFriendAction(ACTION_BLOCK);
                                }

                                @Override
                                public void cancle() {

                                }
                            });
                }
                break;
            case com.ixvavel.sixninexiu.R.id.ll_unblock:
                if (getActivity() != null) {
                    CommonUtils.showTitledConfirmDialog(getActivity(), "确定",
                            "取消", "是否解除拉黑该好友?",
                            1, new CommonUtils.ConfirmCallback() {
                                @Override
                                public void confirm(String e) {
                                    performFriendAction(ACTION_UNBLOCK);
                                }

                                @Override
                                public void cancle() {

                                }
                            });
                }

                break;
            case com.ixvavel.sixninexiu.R.id.ll_report:
                // Reporting needs an attached activity and a known uid; the report screen gets tag
                // 1 and the uid as extras.
                if (getActivity() == null || TextUtils.isEmpty(uid)) return;
                Intent intent = new Intent(getActivity(), ReportActivity.class);
                intent.putExtra("reportTag", 1);
                intent.putExtra("reportUid", uid);
                getActivity().startActivity(intent);
                break;
            case com.ixvavel.sixninexiu.R.id.iv_head_icon:
                // isAnchor reflects the last bindUserInfo call and is false before user info has
                // loaded.
                PersonalInforActivity.start(getActivity(), isAnchor, uid);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            ImManager.getInstance().popActivity(getActivity());
        }
    }


    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflating, reading the uid, registering the activity, wiring the views and loading the
        // local friend happen only on the first call. loadUserInfo below runs on every call, so
        // the server data is fetched again each time the content view is requested.
        if (pageView == null) {
            pageView = inflater.inflate(com.ixvavel.sixninexiu.R.layout.im_userinfo_layout, null);
            // The uid arrives as the "uid" extra of the host activity's intent. Without extras, a
            // toast is shown and the activity is asked to finish, but the steps after this branch
            // still run.
            Bundle bu = getActivity().getIntent().getExtras();
            if (bu != null) {
                uid = bu.getString("uid");
            } else {
                ToastUtils.show(NineShowApplication.appContext, "获取用户信息出错!");
                getActivity().finish();

            }
            ImManager.getInstance().pushActivity(getActivity());
            // Must follow the inflate above because it looks up views in pageView, and must
            // precede loadFriend because bindFriend writes to those views.
            initView();
            FriendRepository.getInstance().loadFriend(uid, new FriendRepository.ResultCallback<Friend>() {
                @Override
                public void onSuccess4(Friend friend) {
                    // A null result leaves the screen to the server data from loadUserInfo.
                    if (friend != null) {
                        FriendSettingsFragment.this.friend = friend;
                        bindFriend(friend);
                    }
                }

                @Override
                public void onError(String error) {

                }

                @Override
                public void onEmpty() {

                }
            });
        }
        loadUserInfo();
        return pageView;
    }

    /**
     * Shows the local record: the remark name if it is non-empty, else the nickname, plus the
     * avatar. Having a local record hides the add button and shows delete. Block is shown only
     * when is_black is 0, and the unblock row is left as it is.
     */
    private void bindFriend(Friend friend) {
        String name;
        if (!TextUtils.isEmpty(friend.getRemark_name())) {
            name = friend.getRemark_name();
            nameView.setText(name);
        } else {
            name = friend.getNickname();
            nameView.setText(name);
        }
        ImageLoader.loadAvatar(getActivity(), friend.getPortrait(), avatarView);
        addFriendView.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.VISIBLE);
        if (friend.getIs_black() == 0) {
            blockLayout.setVisibility(View.VISIBLE);
        } else {
            blockLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the UI thread through RefreshRunnable after the server has accepted the action. uid
     * is split on commas into a list for the IM SDK; for example "123" gives ["123"] and "1,2"
     * gives ["1","2"]. The rows are switched before the IM SDK call returns, and an SDK error only
     * shows a toast, so the rows stay switched. Actions other than block, unblock and delete
     * change nothing here.
     */
    final void applyFriendAction(int action, String uid) {
        String[] uidArr = uid.split(",");
        List<String> uidList = new ArrayList();
        for (String u : uidArr) {
            uidList.add(u);
        }
        if (action == ACTION_BLOCK) {
            unblockLayout.setVisibility(View.VISIBLE);
            blockLayout.setVisibility(View.GONE);
            TIMFriendshipManager.getInstance().addBlackList(uidList, new TIMValueCallBack<List<TIMFriendResult>>() {
                @Override
                public void onSuccess(List<TIMFriendResult> timFriendResults) {
                    LogUtil.info("addBlackList success");
                }

                @Override
                public void onError(int i, String s) {
                    ToastUtil.toastShortMessage("Error code = " + i + ", desc = " + s);
                }

            });
        } else if (action == ACTION_UNBLOCK) {
            blockLayout.setVisibility(View.VISIBLE);
            unblockLayout.setVisibility(View.GONE);
            TIMFriendshipManager.getInstance().deleteBlackList(uidList, new TIMValueCallBack<List<TIMFriendResult>>() {
                @Override
                public void onError(int i, String s) {
                    LogUtil.error("deleteBlackList err code = " + i + ", desc = " + s);
                    ToastUtil.toastShortMessage("Error code = " + i + ", desc = " + s);
                }

                @Override
                public void onSuccess(List<TIMFriendResult> result) {
                    LogUtil.info("deleteBlackList success");
                }
            });
        } else if (action == ACTION_DELETE) {
            // Deletes from the local store by the uid field, not the parameter; when called from
            // RefreshRunnable both hold the same value. The broadcast tells friend lists to
            // reload.
            addFriendView.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.GONE);
            setNameLayout.setVisibility(View.GONE);
            FriendRepository.getInstance().deleteFriend(FriendSettingsFragment.this.uid);
            BroadcastManager.getInstance().sendBroadcast("action_im_refresh_friends");
        }
    }


    /**
     * Applies a server profile whose data is known to be non-null. It sets isAnchor, the name, the
     * avatar and the row visibility from is_friend and is_black. When the server says the user is
     * not a friend but a local record exists, it deletes that record and broadcasts a refresh, so
     * local data follows the server.
     */
    private void bindUserInfo(IMUserInfoBean userInfoBean) {
        userInfo = userInfoBean;

        // is_anchor 0 gives false and 1 gives true; any other value keeps the earlier isAnchor.
        if (userInfo.getData().getIs_anchor() == 0) {
            isAnchor = false;
        } else if (userInfo.getData().getIs_anchor() == 1) {
            isAnchor = true;
        }

        String name;
        if (!TextUtils.isEmpty(userInfo.getData().getRemark_name())) {
            name = userInfo.getData().getRemark_name();
            nameView.setText(name);
        } else {
            name = userInfo.getData().getNickname();
            nameView.setText(name);
        }
        ImageLoader.loadAvatar(getActivity(), userInfo.getData().getPortrait(), avatarView);
        if (userInfo.getData().getIs_friend() == 1) {
            addFriendView.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
            setNameLayout.setVisibility(View.VISIBLE);
        } else {
            addFriendView.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.GONE);
            setNameLayout.setVisibility(View.GONE);
            if (FriendRepository.getInstance().findFriend(uid) != null) {
                FriendRepository.getInstance().deleteFriend(uid);
                BroadcastManager.getInstance().sendBroadcast("action_im_refresh_friends");
            }
        }
        if (userInfo.getData().getIs_black() == 0) {
            blockLayout.setVisibility(View.VISIBLE);
            unblockLayout.setVisibility(View.GONE);
        } else {
            blockLayout.setVisibility(View.GONE);
            unblockLayout.setVisibility(View.VISIBLE);
        }
        // Only a Friend already loaded by loadFriend is synced. A non-empty remark also updates
        // its first letter, derived by CommonUtils.getFirstLetter, while portrait and is_black are
        // copied in every case.
        if (friend != null) {
            if(!TextUtils.isEmpty(userInfo.getData().getRemark_name())){
                friend.setRemark_name(userInfo.getData().getRemark_name());
                String firstCase = CommonUtils.getFirstLetter(userInfo.getData().getRemark_name());
                friend.setFirst_case(firstCase);
            }
            friend.setPortrait(userInfo.getData().getPortrait());
            friend.setIs_black(userInfo.getData().getIs_black());
        }
    }

    /**
     * Sends the remark through FriendRepository.setRemark. On code 200 the name view shows the new
     * remark, the local Friend row is rewritten with insertOrReplace if one exists, and a
     * broadcast refreshes friend lists; any other code only shows the server message. The raw
     * callback receives an Object that is cast to BaseResultInfo.
     */
    private void updateRemarkName(final String remark) {
        FriendRepository.getInstance().setRemark(new FriendRepository.ResultCallback() {
            @Override
            public void onSuccess4(Object o) {
                BaseResultInfo result = (BaseResultInfo) o;
                if (result != null) {
                    if (result.getCode() == 200) {
                        nameView.setText(remark);
                        //更新本地数据库
                        Friend friend = FriendRepository.getInstance().findFriend(uid);
                        if (friend != null) {
                            friend.setRemark_name(remark);
                            FriendRepository.getInstance().getFriendDao().insertOrReplace(friend);
                        }
                        BroadcastManager.getInstance().sendBroadcast("action_im_refresh_friends");
                        ToastUtils.show(NineShowApplication.appContext, result.getMessage());
                    } else {
                        ToastUtils.show(NineShowApplication.appContext, result.getMessage());
                    }
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.show(NineShowApplication.appContext, "数据异常!");

            }

            @Override
            public void onEmpty() {
                ToastUtils.show(NineShowApplication.appContext, "网络连接错误");
            }
        }, uid, remark);
    }

    /**
     * Lets the user choose who may send friend requests. The TYPE values 1 to 4 are sent to the
     * server and, after a code 200 reply, stored in ConfigPrefs under the same numbers, which
     * checkCurrentRadio reads back to pick the radio. lastCheckedId remembers the confirmed choice
     * so that a failed request can restore it.
     */
    public static class FriendRequestSettingFragment extends BaseFragment implements View.OnClickListener {
        private TextView titleView;
        private LinearLayout addAllLayout, anchorOnlyLayout, levelLimitLayout, addNoneLayout;
        private RadioButton addAllRadio, anchorOnlyRadio, levelLimitRadio, addNoneRadio;
        /**
         * The stored numbers in setRequestConfig and the cases in checkCurrentRadio are literals
         * that match these values, so all of them have to change together.
         */
        public static int TYPE_ADD_ALL = 0x01, TYPE_ADD_NONE = 0x02, TYPE_ANCHOR_ONLY = 0x03, TYPE_LEVEL_LIMIT = 0x04;
        private RadioGroup radioGroup;
        /**
         * Id of the radio that matches the last confirmed setting; it changes only after a code
         * 200 reply.
         */
        private int lastCheckedId = 0;
        private Dialog loadingDialog;

        /**
         * Unchecks all four radios, so that checking one afterwards leaves it as the only checked
         * one.
         */
        private void clearRadioChecks() {
            addAllRadio.setChecked(false);
            anchorOnlyRadio.setChecked(false);
            levelLimitRadio.setChecked(false);
            addNoneRadio.setChecked(false);
        }

        /**
         * Maps the stored type to its radio: 1 is all, 2 is none, 3 is anchors only and 4 is level
         * limit. Any other stored value checks no radio.
         */
        private void checkCurrentRadio() {
            int status = ConfigPrefs.getInstance().getAddFriendType();
            switch (status) {
                case 1:
                    addAllRadio.setChecked(true);
                    break;
                case 2:
                    addNoneRadio.setChecked(true);
                    break;
                case 3:
                    anchorOnlyRadio.setChecked(true);
                    break;
                case 4:
                    levelLimitRadio.setChecked(true);
                    break;
            }
        }

        /**
         * The null check covers the case where onStart found the fragment detached and created no
         * dialog.
         */
        public void dismissLoadingDialog() {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }


        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case com.ixvavel.sixninexiu.R.id.ll_add_all:
                    if (addAllRadio != null) {
                        setRequestConfig(TYPE_ADD_ALL, addAllRadio);
                    }
                    break;
                case com.ixvavel.sixninexiu.R.id.ll_add_anchor_only:
                    if (anchorOnlyRadio != null) {
                        setRequestConfig(TYPE_ANCHOR_ONLY, anchorOnlyRadio);
                    }
                    break;
                case com.ixvavel.sixninexiu.R.id.ll_level_limit:
                    if (levelLimitRadio != null) {
                        setRequestConfig(TYPE_LEVEL_LIMIT, levelLimitRadio);
                    }
                    break;
                case com.ixvavel.sixninexiu.R.id.ll_add_none:
                    if (addNoneRadio != null) {
                        setRequestConfig(TYPE_ADD_NONE, addNoneRadio);
                    }
                    break;
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            titleView = (TextView) view.findViewById(R.id.title);
            titleView.setText("好友设置");
            // The title bar's back button closes the host activity.
            View left = view.findViewById(com.ixvavel.sixninexiu.appunion.R.id.left_btn);
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            addAllLayout = (LinearLayout) view.findViewById(com.ixvavel.sixninexiu.R.id.ll_add_all);
            anchorOnlyLayout = (LinearLayout) view.findViewById(com.ixvavel.sixninexiu.R.id.ll_add_anchor_only);
            levelLimitLayout = (LinearLayout) view.findViewById(com.ixvavel.sixninexiu.R.id.ll_level_limit);
            addNoneLayout = (LinearLayout) view.findViewById(com.ixvavel.sixninexiu.R.id.ll_add_none);
            CommonUtils.doNothing(addAllLayout);
            CommonUtils.doNothing(anchorOnlyLayout);
            CommonUtils.doNothing(levelLimitLayout);
            CommonUtils.doNothing(addNoneLayout);
            addAllLayout.setOnClickListener(FriendRequestSettingFragment.this);
            anchorOnlyLayout.setOnClickListener(FriendRequestSettingFragment.this);
            levelLimitLayout.setOnClickListener(FriendRequestSettingFragment.this);
            addNoneLayout.setOnClickListener(FriendRequestSettingFragment.this);
            addAllRadio = (RadioButton) view.findViewById(com.ixvavel.sixninexiu.R.id.rb_add_all);
            anchorOnlyRadio = (RadioButton) view.findViewById(com.ixvavel.sixninexiu.R.id.rb_anchor_only);
            levelLimitRadio = (RadioButton) view.findViewById(com.ixvavel.sixninexiu.R.id.rb_level_limit);
            addNoneRadio = (RadioButton) view.findViewById(com.ixvavel.sixninexiu.R.id.rb_add_none);
            // Must run before lastCheckedId is read, so that the remembered id is the stored
            // setting. With no radio checked the group reports -1, and the restore steps then find
            // no radio to check.
            checkCurrentRadio();
            radioGroup = (RadioGroup) view.findViewById(com.ixvavel.sixninexiu.R.id.radio_group_im);
            lastCheckedId = radioGroup.getCheckedRadioButtonId();
            return view;
        }

        @Override
        protected View createContentView(LayoutInflater inflater) {
            return inflater.inflate(com.ixvavel.sixninexiu.R.layout.im_setting_layout, null);
        }


        /**
         * Posts the chosen type. A loading dialog is shown at start and dismissed on every
         * outcome. On code 200 the type is saved to ConfigPrefs, and the chosen radio becomes the
         * only checked one and the new lastCheckedId. A non-200 code, an unparseable reply or a
         * network failure shows a toast and re-checks the radio for lastCheckedId.
         */
        private void setRequestConfig(final int requestType, final RadioButton currentSelected) {
            HttpClient mClient = HttpClient.getInstance();
            NSRequestParams params = new NSRequestParams();
            params.put("type", requestType);
            mClient.post("https://api.liveshow.example/tcmsg/tim/setFriendRequestConfig", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

                @Override
                public void onStart() {
                    super.onStart();
                    if (getActivity() != null) {
                        loadingDialog = CommonUtils.createLoadingDialog2(getActivity(), "设置中...", true);
                        loadingDialog.show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo response) {
                    dismissLoadingDialog();
                    ToastUtils.show(NineShowApplication.appContext, "设置失败!网络错误!");
                    RadioButton lastChecked = (RadioButton) radioGroup.findViewById(lastCheckedId);
                    if (lastChecked != null) {
                        ((RadioButton) radioGroup.findViewById(lastCheckedId)).setChecked(true);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                    dismissLoadingDialog();
                    if (response != null) {
                        if (response.getCode() == 200) {
                            // Example: TYPE_LEVEL_LIMIT is 4 and is stored as 4, which
                            // checkCurrentRadio maps back to levelLimitRadio.
                            if (requestType == TYPE_ADD_ALL) {
                                ConfigPrefs.getInstance().setAddFriendType(1);
                            } else if (requestType == TYPE_ADD_NONE) {
                                ConfigPrefs.getInstance().setAddFriendType(2);
                            } else if (requestType == TYPE_ANCHOR_ONLY) {
                                ConfigPrefs.getInstance().setAddFriendType(3);
                            } else if (requestType == TYPE_LEVEL_LIMIT) {
                                ConfigPrefs.getInstance().setAddFriendType(4);
                            }
                            lastCheckedId = currentSelected.getId();
                            clearRadioChecks();
                            currentSelected.setChecked(true);
                            ToastUtils.show(NineShowApplication.appContext, "设置成功!");
                        } else {
                            if (TextUtils.isEmpty(response.getMessage())) {
                                ToastUtils.show(NineShowApplication.appContext, "设置失败!");
                            } else {
                                ToastUtils.show(NineShowApplication.appContext, response.getMessage());
                            }
                            RadioButton lastChecked = (RadioButton) radioGroup.findViewById(lastCheckedId);
                            if (lastChecked != null) {
                                lastChecked.setChecked(true);
                            }
                        }
                    } else {
                        ToastUtils.show(NineShowApplication.appContext, "设置失败!");
                        RadioButton lastChecked = (RadioButton) radioGroup.findViewById(lastCheckedId);
                        if (lastChecked != null) {
                            lastChecked.setChecked(true);
                        }
                    }
                }

                @Override
                protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    Gson g = new GsonBuilder().create();
                    BaseResultInfo login = null;
                    try {
                        login = g.fromJson(rawJsonData, BaseResultInfo.class);
                    } catch (JsonSyntaxException e) {
                        // Unlike the other parsers here, malformed JSON shows no toast; the null
                        // result leads to the generic failure toast in onSuccess.
                        e.printStackTrace();
                    }
                    return login;
                }
            });
        }


    }

    /**
     * Maps an action code to its endpoint using the literal values 1 to 5 of the ACTION fields.
     * Any other code, including ACTION_OTHER's 6, returns an empty string.
     */
    public String getActionUrl(int actionType) {
        switch (actionType) {
            case 0x01:
                return "https://api.liveshow.example/tcmsg/tim/sendfriendrequest";
            case 0x02:
                return "https://api.liveshow.example/tcmsg/tim/delfriendlink";
            case 0x03:
                return "https://api.liveshow.example/tcmsg/tim/setFriendRemarkName";
            case 0x04:
                return "https://api.liveshow.example/tcmsg/tim/addBlackStaus";
            case 0x05:
                return "https://api.liveshow.example/tcmsg/tim/delBlackStaus";
            default:
                return "";
        }
    }
}
