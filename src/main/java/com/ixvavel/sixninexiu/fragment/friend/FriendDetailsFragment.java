/*
 * Shows one friend's profile, picked by the "targetUid" argument, and offers actions on that
 * friend. createContentView inflates the layout and passes it to initViews, which binds the views,
 * sets this fragment as their click listener, reads targetUid and then fetches the profile into
 * userData. Most click actions return early until that fetch has filled userData. Remark changes
 * and deletion are posted to the server; on a 200 code they broadcast "action_friend_list_refersh"
 * and close the host activity. The other clicks open the report, chat, personal info, follow-list
 * or fans-list screens.
 */
package com.ixvavel.sixninexiu.fragment.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.ConversationActivity;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.ReportActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.FriendChatDetails;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.constants.IntentKeys;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.fragment.AttentionFragment2;
import com.ixvavel.sixninexiu.fragment.BaseFragment;
import com.ixvavel.sixninexiu.fragment.MyFansFragment;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;
import com.ixvavel.sixninexiu.view.dialog.FriendUpdateRemarkDialog;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

/**
 * 功能：好友详情
 */
public class FriendDetailsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Header views filled by the profile fetch through setTextIfNotEmpty, so a view keeps its
     * layout text when the value to show is empty.
     */
    private TextView nicknameView;
    private TextView accountIdView;
    private TextView fansView;
    private TextView followView;
    private TextView remarkNameView;
    private ImageView avatarView;
    /**
     * Replaced by a new dialog on every remark click, so its listener always calls
     * updateRemarkName with the current targetUid.
     */
    private FriendUpdateRemarkDialog mUptRemarkDialog;
    /**
     * Read from the arguments in initViews before any request. It is sent as "uid" or "dstuid",
     * passed as "conversationID" after deletion, and used as the C2C chat id.
     */
    private String targetUid;
    private ImageView wealthLevelView;
    /**
     * Stays null until the profile response arrives, and every click action except remark and back
     * checks it first.
     */
    private FriendChatDetails.DataBean userData;

    /**
     * 删除好友
     */
    private void broadcastManager() {
        // Posts "dstuid" to the delete endpoint; the confirmation dialog in onClick calls this
        // only for click type 2.
        NSRequestParams params = new NSRequestParams();
        params.put("dstuid", targetUid);
        HttpClient.getInstance().post("https://api.showapp.example/tcmsg/tim/delFriendLink", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String content, BaseResultInfo baseResultInfo) {
                // The server message is toasted for any non-null result, whether or not the code
                // is 200.
                if (baseResultInfo != null) {
                    ToastUtils.showToast(baseResultInfo.getMessage());
                    if (baseResultInfo.getCode() == 200) {
                        // FriendListFragment registers this action and reloads its list on
                        // receipt, so the deleted friend drops out of it.
                        BroadcastManager.getInstance().sendBroadcast("action_friend_list_refersh", 1048581, null);
                        Bundle bundle = new Bundle();
                        bundle.putString("conversationID", targetUid);
                        // A second broadcast carries targetUid under "conversationID" for
                        // receivers of the clear-record action.
                        BroadcastManager.getInstance().sendBroadcast("action_clear_friendrecord", 1048581, bundle);
                        // Guards against the fragment having been detached, or the host already
                        // closing, by the time the response arrives.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().finish();
                        }
                    }
                }
            }

            // A failed delete shows nothing and leaves the screen open.
            @Override
            public void onFailure(int statusCode, String content) {

            }
        });

    }

    /**
     * 加载好友详情
     */
    private void setupBackButton() {
        // Fetches the full profile for targetUid and fills the header. It is called once from
        // initViews.
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.put("uid", targetUid);
        HttpClient.getInstance().get("https://api.showapp.example/tcmsg/tim/getUserAllInfo",
                requestParams, new JsonHttpResponseHandler<FriendChatDetails>() {
                    @Override
                    public void onSuccess(int statusCode, String content, FriendChatDetails userInfoDetail) {
                        if (userInfoDetail != null) {
                            // userData is assigned from any non-null response before the code is
                            // checked, so the click actions may use data from a non-200 reply.
                            userData = userInfoDetail.getData();
                            if (userInfoDetail.getCode() == 200) {
                                if (userData != null) {
                                    // Returns if the fragment was detached while the request ran,
                                    // because image loading and the level icon need the activity.
                                    if (getActivity() == null) return;
                                    ImageLoader.loadAvatar(getActivity(), userData.getPortrait(), avatarView);
                                    // Prefers the remark name and falls back to the nickname. For
                                    // example, remark "Amy" and nickname "amy88" give "Amy" here
                                    // and "昵称：amy88" below. If both are empty, "" is passed and
                                    // the old text stays.
                                    setTextIfNotEmpty(nicknameView, !TextUtils.isEmpty(userData.getRemark_name()) ? userData.getRemark_name() : !TextUtils.isEmpty(userData.getNickname()) ? userData.getNickname() : "");
                                    // The fixed prefix makes this string non-empty, so the line is
                                    // always set, even to a bare "昵称：".
                                    setTextIfNotEmpty(remarkNameView, "昵称：" + (!TextUtils.isEmpty(userData.getNickname()) ? userData.getNickname() : ""));
                                    setTextIfNotEmpty(accountIdView, "靓号：" + userData.getAccountid());
                                    setTextIfNotEmpty(fansView, userData.getFansNum() + "粉丝");
                                    setTextIfNotEmpty(followView, userData.getFollowNum() + "关注");
                                    // Wealth level and uid become strings through concatenation
                                    // with "".
                                    CommonUtils.setUserLevelIcon("" + userData.getWealthlevel(), wealthLevelView, "" + targetUid, getActivity());
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String content) {
                        // A failure toasts the content only when it is non-empty.
                        if (!TextUtils.isEmpty(content)) {
                            ToastUtils.showToast(content);
                        }
                    }
                });
    }

    /**
     * Must run before setupBackButton, because the fetch needs targetUid and the views it fills.
     */
    private void initViews(View view) {
        ((TextView) view.findViewById(R.id.title)).setText("好友详情");
        avatarView = (ImageView) view.findViewById(R.id.iv_friend_head_info_avatar);
        ImageView rightView = (ImageView) view.findViewById(R.id.iv_friend_head_info_right);
        rightView.setVisibility(View.VISIBLE);
        nicknameView = (TextView) view.findViewById(R.id.tv_friend_head_info_nickname);
        remarkNameView = (TextView) view.findViewById(R.id.tv_friend_head_info_remark_name);
        remarkNameView.setVisibility(View.VISIBLE);
        accountIdView = (TextView) view.findViewById(R.id.tv_friend_head_info_liang);
        fansView = (TextView) view.findViewById(R.id.tv_friend_head_info_fan);
        followView = (TextView) view.findViewById(R.id.tv_friend_head_info_attention);
        wealthLevelView = (ImageView) view.findViewById(R.id.iv_friend_head_info_wealth);
        view.findViewById(R.id.head_info).setOnClickListener(this);
        view.findViewById(R.id.left_btn).setOnClickListener(this);
        view.findViewById(R.id.btn_friend_details_remark).setOnClickListener(this);
        view.findViewById(R.id.btn_friend_details_delete).setOnClickListener(this);
        view.findViewById(R.id.btn_friend_details_req).setOnClickListener(this);
        view.findViewById(R.id.ly_apply_add_friend_send).setOnClickListener(this);
        avatarView.setOnClickListener(this);
        fansView.setOnClickListener(this);
        followView.setOnClickListener(this);
        // getArguments() is dereferenced without a check, so the fragment must be created with an
        // arguments bundle holding "targetUid".
        targetUid = getArguments().getString("targetUid");
        setupBackButton();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // The view is inflated with no parent; initViews runs here, before the view is returned,
        // so the fetch starts as soon as the view is built.
        View view = inflater.inflate(R.layout.fragment_friend_details, null);
        initViews(view);
        return view;
    }

    /**
     * 更新好友备注名称
     */
    private void updateRemarkName(String remarkName) {
        // Posts the new remark for "dstuid". On a 200 code it refreshes the friend list and the
        // conversation titles, then closes the screen.
        NSRequestParams params = new NSRequestParams();
        params.put("dstuid", targetUid);
        params.put("remark_name", remarkName);
        HttpClient.getInstance().post("https://api.showapp.example/tcmsg/tim/setFriendRemarkName", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String content, BaseResultInfo baseResultInfo) {
                if (baseResultInfo != null) {
                    // As with deletion, the server message is toasted whatever the code.
                    ToastUtils.showToast(baseResultInfo.getMessage());
                    if (baseResultInfo.getCode() == 200) {
                        BroadcastManager.getInstance().sendBroadcast("action_friend_list_refersh", 1048581, null);
                        //修改备注名称
                        ConversationManagerKit.getInstance().onRefreshRemarks(targetUid, remarkName);
                        // Closing the screen means the new remark is not shown here; the refreshed
                        // list shows it instead.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().finish();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                // Unlike the profile fetch, this failure toasts content without an emptiness
                // check.
                ToastUtils.showToast(content);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each case depends on the ids wired in initViews. The head area and the avatar share one
        // case.
        switch (view.getId()) {
            case R.id.btn_friend_details_remark:
                // A statistics event is recorded before the remark dialog is built.
                UmengStatistics.onEvent("999042");
                mUptRemarkDialog = new FriendUpdateRemarkDialog(getActivity());
                mUptRemarkDialog.setOnUpdateRemarkListenter(new FriendUpdateRemarkDialog.OnUpdateRemarkListener() {
                    @Override
                    public void onUpdateRemark(String remark) {
                        updateRemarkName(remark);
                    }
                });
                // The isShowing check stops a second show call on a dialog that is already
                // visible.
                if (!mUptRemarkDialog.isShowing()) mUptRemarkDialog.show();
                break;
            case R.id.btn_friend_details_delete://删除好友
                // userData is needed for the nickname that the confirmation title formats with %s.
                if (userData == null) return;
                CurrencyDialog dialog = CurrencyDialog.create(getActivity());
                dialog.setTitleText(String.format("将联系人%s删除，同时删除与该联系人的聊天记录", userData.getNickname())).setCurrencyText("删除好友")
                        .setOnClickCallback(new BaseDialog.OnDialogClickListener() {
                            @Override
                            public void onClickType(int type) {
                                // Only click type 2 from the dialog starts the delete request; any
                                // other type does nothing here.
                                if (type == 2) {
                                    broadcastManager();
                                }
                            }
                        });
                break;
            case R.id.btn_friend_details_req:
                if (userData == null) return;
                Intent reportIntent = new Intent(getActivity(), ReportActivity.class);
                // Anchors (is_anchor 1) are reported with tag 0; all other users get tag 1.
                reportIntent.putExtra("reportTag", userData.getIs_anchor() == 1 ? 0 : 1);
                // The uid is forced to a String by concatenation with "".
                reportIntent.putExtra("reportUid", "" + targetUid);
                startActivity(reportIntent);
                break;
            case R.id.ly_apply_add_friend_send:
                if (userData == null) return;
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C); //设置聊天类型
                chatInfo.setId(targetUid);//设置聊天ID
                String remarkName = userData.getRemark_name();
                // The chat title prefers the remark name, matching the header's order, and falls
                // back to the nickname when the remark is empty.
                chatInfo.setChatName(TextUtils.isEmpty(remarkName) ? userData.getNickname() : remarkName);//会话标题显示
                Intent intent = new Intent(getActivity(), ConversationActivity.class);
                intent.putExtra(IntentKeys.Companion.getChatInfoKey(), chatInfo);
                // The chat is opened with entry type 0.
                intent.putExtra(IntentKeys.Companion.getEntryTypeKey(), 0);
                getActivity().startActivity(intent);
                break;
            case R.id.head_info:
            case R.id.iv_friend_head_info_avatar:
                if (userData == null) return;
                // The personal info screen is told the user is a host when getAnchor() is 1, which
                // is a separate field from the getIs_anchor() used for reports.
                boolean isHost = userData.getAnchor() == 1;
                PersonalInforActivity.start(getActivity(), isHost, userData.getUid());
                break;
            case R.id.tv_friend_head_info_attention:
                if (userData == null) return;
                // The follow and fans lists need a logged-in user; without one, the login helper
                // is started instead and nothing opens.
                if (NineShowApplication.currentUser == null) {
                    CommonUtils.initLoginHelper(getActivity(), getResources().getString(R.string.live_login_audience));
                    return;
                }
                Intent attentionIntent = new Intent(getActivity(), SubPageActivity.class);
                attentionIntent.putExtra("CLASSFRAMENT", AttentionFragment2.class);
                Bundle attentionBundle = new Bundle();
                // The friend's own uid from userData is passed, not targetUid, so the list shown
                // is theirs.
                attentionBundle.putString("uid", userData.getUid());
                attentionIntent.putExtras(attentionBundle);
                startActivity(attentionIntent);
                break;
            case R.id.tv_friend_head_info_fan:
                if (userData == null) return;
                if (NineShowApplication.currentUser == null) {
                    CommonUtils.initLoginHelper(getActivity(), getResources().getString(R.string.live_login_audience));
                    return;
                }
                Intent fansIntent = new Intent(getActivity(), SubPageActivity.class);
                fansIntent.putExtra("CLASSFRAMENT", MyFansFragment.class);
                Bundle fansBundle = new Bundle();
                fansBundle.putString("uid", userData.getUid());
                fansIntent.putExtras(fansBundle);
                startActivity(fansIntent);
                break;
            case R.id.left_btn:
                // Back closes the host activity unless it is already finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
                break;
        }
    }

    /**
     * 设置文本
     */
    private void setTextIfNotEmpty(TextView textView, String text) {
        // Null views and empty text are skipped, so earlier text is kept.
        if (textView != null && !TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }
}
