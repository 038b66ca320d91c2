/*
 * Runs a one-to-one IM chat screen. createContentView binds the views with initView, then
 * setupChat reads the fragment arguments, sets up the ChatLayout and its listeners, registers a
 * local broadcast receiver and starts loadUserInfo. loadUserInfo fills friendData and the title
 * and badges, then calls checkVoiceMessagePermission, which stores the voice-message permission in
 * PushContants for the chat UI. Voice calls go through checkAndStartVoiceCall, which shows a
 * loading dialog while a server check runs. Audio routing is shared state: onViewCreated gets the
 * AudioManager, onStart and onStop register and unregister the proximity sensor, and onResume,
 * onSensorChanged and onStop switch between speaker and earpiece.
 */
package com.ixvavel.sixninexiu.fragment.chat;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.activity.VideoShowActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.appunion.R;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.FriendChatDetails;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.KeyboardVisibilityListener;
import com.ixvavel.sixninexiu.common.MessageParser;
import com.ixvavel.sixninexiu.common.constants.IntentKeys;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.ResponseCallback;
import com.ixvavel.sixninexiu.common.util.AppSwitchHelper;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.fragment.BaseFragment;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;
import com.ixvavel.sixninexiu.view.pictureviewer.ImagePagerActivity;
import com.ixvavel.sixninexiu.view.pictureviewer.PictureConfig;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.PushContants;
import com.tencent.qcloud.tim.uikit.bean.TalkBean;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.face.CustomFaceManager;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.trcaudiocall.CustomAVCallUIController;
import com.tencent.qcloud.tim.uikit.utils.BroadcastUtils;
import com.tencent.qcloud.tim.uikit.utils.SharedPreferenceUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Also listens to the proximity sensor so that voice playback can move to the earpiece while the
 * phone is held close.
 */
public class FriendChatFragment extends BaseFragment implements SensorEventListener {
    private View pageView;
    private ChatLayout chatLayout;
    private ChatInfo chatInfo;
    private TextView titleView;
    private ImageView friendIcon;
    private RippleImageButton leftButton;
    /**
     * Peer profile from the user-info request; it stays null until loadUserInfo succeeds with
     * data, so every reader checks it or runs only after that.
     */
    private FriendChatDetails.DataBean friendData;
    /**
     * Only created when chatType is 1, so it is null for other chat types and onDestroy releases
     * it only if present.
     */
    private KeyboardVisibilityListener audioRouteHelper;
    /**
     * Set in onStart each time the fragment becomes visible, and read by onStop and
     * onSensorChanged.
     */
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    /**
     * Taken from the application context in onViewCreated; onResume, onStop and onSensorChanged
     * all use it.
     */
    private AudioManager audioManager;

    private static final int G = 256;
    private ImageView friendImage, friendImageTop;
    private ImageView anchorImage, anchorImageTop;
    /**
     * Allows the add-friend prompt at most once: setupChat sets it to false for existing friends,
     * and onReceive clears it after the first add-friend broadcast.
     */
    private boolean canAddFriend = true;
    /**
     * Read from the arguments and handed to the chat manager in loadUserInfo.
     */
    private int strangerChat;
    private String chatName;
    private Handler handler = new Handler();
    private TextView titleTopView;

    private RippleImageButton leftIconButton;
    private View topView, titleLayout, settingTitleLayout;
    /**
     * Value 1 selects the compact layout (top title, no settings bar), blocks share links, adds
     * the keyboard listener and keeps audio on the speaker in onResume; any other value gives the
     * full-screen layout.
     */
    private int chatType;
    private TitleBarLayout titleBar;
    private View keyView;
    /**
     * Created lazily by setupBackButton and reused on every later voice-call check.
     */
    private Dialog loadingDialog;

    /**
     * Handles the five local broadcast actions added in registerReceivers; it is registered in
     * setupChat and unregistered in onDestroy.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            if (TextUtils.equals("receiver_talk_message_success", action)) {
                if (bundle != null) {
                    TalkBean talkBean = (TalkBean) (bundle.getSerializable("data"));
                    if (talkBean != null) {
                        try {
                            // Missing values become empty strings, so the JSON always holds all
                            // four keys even when there is no current user or the TalkBean lacks a
                            // text or id.
                            String avatarUrl = "";
                            String username = "";
                            if (NineShowApplication.currentUser != null) {
                                avatarUrl = NineShowApplication.currentUser.getAvatarUrl120();
                            }
                            if (NineShowApplication.currentUser != null) {
                                username = NineShowApplication.currentUser.getNickname();
                            }


                            JSONObject object = new JSONObject();
                            object.put("msgType", "jximCustomTopic"); //自定义消息标识
                            String messageText = "";
                            if (!TextUtils.isEmpty(talkBean.getTalk())) {
                                messageText = talkBean.getTalk();
                            }
                            object.put("message", messageText);
                            String msgId = "";
                            if (!TextUtils.isEmpty(talkBean.getId())) {
                                msgId = talkBean.getId();
                            }
                            object.put("msgId", msgId);
                            object.put("avatarUrl", avatarUrl);
                            // The JSON string is the custom payload; the raw talk text and the
                            // sender nickname are passed as well, and the message goes out through
                            // the same ChatLayout the user types into.
                            MessageInfo talk_msg = MessageInfoUtil.buildCustomTalkMessage(object.toString(), talkBean.getTalk(), username);
                            chatLayout.sendMessage(talk_msg, false);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (TextUtils.equals("receiver_add_face_success", action)) {
                if (bundle != null) {
                    String key = bundle.getString("broadcast_string_key", "");
                    String data = bundle.getString("data", "");
                    // The face is cached only when both the key and the data are present; other
                    // screens then hear about it through the follow-up notify broadcast.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(data)) {
                        CustomFaceManager.addImageCacheData(key, data);
                        ToastUtil.toastShortMessage("已添加");
                        BroadcastUtils.sendBroadcast(context, "receiver_add_face_success_notify");
                    }
                }
            } else if (TextUtils.equals("receiver_talk_message_fail", action) || TextUtils.equals("receiver_add_face_fail", action)) {
                if (bundle != null) {
                    // For both failure actions, the toast text arrives under the same extra key
                    // that the success path uses as a cache key.
                    String string = bundle.getString("broadcast_string_key");
                    if (!TextUtils.isEmpty(string)) {
                        ToastUtil.toastShortMessage(string);
                    }
                }
            }else if (TextUtils.equals("receiver_talk_voice_call", action)) { //语音聊天
                checkAndStartVoiceCall();
            }
        }
    };

    /**
     * Needs initView to have run first, because it uses the bound views straight away. If there
     * are no arguments or no ChatInfo it returns early, so no listeners, receivers or requests are
     * set up.
     */
    private void setupChat() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            chatInfo = (ChatInfo) arguments.getSerializable(IntentKeys.Companion.getChatInfoKey());
            strangerChat = arguments.getInt(IntentKeys.Companion.getStrangerChatKey());
            chatType = arguments.getInt("type");

            // With type 1 the title bar with the close button is shown and the settings title bar
            // is hidden; other types do the opposite.
            if (chatType == 1) {
                settingTitleLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.VISIBLE);
                topView.setVisibility(View.VISIBLE);
            } else {
                settingTitleLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.GONE);
                topView.setVisibility(View.GONE);

            }


            if (chatInfo == null) {
                return;
            }
            // An existing friend cannot be sent the add-friend prompt, so the flag is set from
            // this argument before any broadcast can arrive.
            boolean friend = arguments.getBoolean(IntentKeys.Companion.getIsFriendKey());
            chatName = chatInfo.getChatName();
            if (friend) {
                canAddFriend = false;

            } else {
                canAddFriend = true;
            }
            titleView.setText(chatName);
        }

        if (chatInfo == null) {
            return;
        }
        chatLayout.initDefault();

        titleTopView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The layout's built-in title bar is hidden because this fragment draws its own title
        // views.
        titleBar = chatLayout.getTitleBar();
        titleBar.setVisibility(View.GONE);


        // Sets the ChatInfo 600 ms later. If loadUserInfo has already filled friendData by then,
        // the same four peer fields are applied again after setChatInfo; if not, loadUserInfo's
        // own success path sets them.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (chatLayout != null && chatInfo != null) {
                    chatLayout.setChatInfo(chatInfo);
                    if (chatLayout.getChatManager() != null && friendData != null) {
                        chatLayout.getChatManager().setIs_anchor(friendData.getIs_anchor());
                        chatLayout.getChatManager().setIsFriend(friendData.getIs_friend());
                        chatLayout.getChatManager().setNickName(chatName);
                        chatLayout.getChatManager().setSelfNickName(friendData.getSelf_remark_name());
                    }
                }
            }
        }, 600);
        // The current user's wealth level is passed to the input layout; it is skipped when nobody
        // is logged in.
        if (NineShowApplication.currentUser != null) {
            chatLayout.getInputLayout().sendPhoto(NineShowApplication.currentUser.getWealthlevel());
        }

        chatLayout.getInputLayout().setType(chatType);

        registerReceivers();
        UserBase userInfoBean = NineShowApplication.currentUser;
        if (userInfoBean != null) {
            // Stores the current nickname in shared preferences under "user_name" for other chat
            // components to read.
            SharedPreferenceUtils.putStringData("user_name", userInfoBean.getNickname());
        }


        // 单击消息回调接口
        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                //这里的position要减1
                chatLayout.getMessageLayout().showItemPopMenu(getActivity(), position - 1, messageInfo, view);
            }

            @Override
            public void onMessageClick(View view, int position, MessageInfo messageInfo) {
                // Each message kind has its own handler, and any parse error is caught below, so a
                // malformed message does nothing on tap.
                if (messageInfo != null) {
                    try {
                        if (MessageParser.isCustomFace(messageInfo)) {
                            String imageUrl = MessageParser.parseCustomFaceUrl(messageInfo);
                            if (!TextUtils.isEmpty(imageUrl)) {
                                showImage(imageUrl);
                            }
                        } else if (MessageParser.isShortVideoShare(messageInfo)) {//视频框
                            // Video and room share links cannot be opened from the type-1 chat, so
                            // a toast explains this instead.
                            if (chatType == 1) {

                                ToastUtil.toastShortMessage("直播间无法使用此功能");
                                return;
                            }
                            VideoRoomBean.VideoInfo videoInfo = MessageParser.parseVideoInfo(messageInfo);
                            openSharedVideo(videoInfo.getVideoid());
                        } else if (MessageParser.isLivingRoomShare(messageInfo)) { // 直播间分享
                            if (chatType == 1) {
                                ToastUtil.toastShortMessage("直播间无法使用此功能");
                                return;
                            }
                            AnchorInfo anchorInfo = MessageParser.parseRoomShareAnchor(messageInfo);
                            // The room is entered only when the parsed anchor has a non-empty room
                            // id.
                            if (!TextUtils.isEmpty(anchorInfo.getRid())) {
                                CommonUtils.enterRoom(getActivity(), anchorInfo);
                            }
                        } else if (MessageParser.isVoiceMessage(messageInfo)) { //语聊
                            checkAndStartVoiceCall();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo, int buttonType) {
                if (messageInfo != null) {
                    // Teens mode blocks profile pages for both avatars.
                    if (AppSwitchHelper.INSTANCE.isTeensModeOn()) {
                        ToastUtils.show("青少年模式暂不支持此功能哦~");
                        return;
                    }


                    // buttonType 1 opens the peer's profile, which needs friendData; before
                    // loadUserInfo succeeds, tapping the peer avatar does nothing. Any other value
                    // opens the current user's own profile.
                    if (buttonType == 1) { // 非自己头像
                        if (friendData != null) {
                            PersonalInforActivity.start(getActivity(), friendData.getIs_anchor() == 1, friendData.getUid());
                        }
                    } else {
                        PersonalInforActivity.start(getActivity(), NineShowApplication.currentUser.getIs_anchor() == 1, NineShowApplication.currentUser.getUid());
                    }
                }
            }
        });
        // Tapping a message's resend control asks for confirmation, and only callback type 2
        // resends it.
        chatLayout.getMessageLayout().setOnItemClickSendListener(new MessageLayout.OnItemClickSendListener() {
            @Override
            public void onMessageClick(View view, int position, MessageInfo messageInfo) {
                CurrencyDialog dialog = CurrencyDialog.create(getActivity());
                dialog.show();
                dialog.setTitleText("是否重新发送此条消息")
                        .setCurrencyText("重新发送")
                        .setOnClickCallback(type -> {
                            if (type == 2) {
                                //这里的position要减1
                                chatLayout.getMessageLayout().sendMessage(position - 1, messageInfo, view);

                            }
                        });
            }
        });

        // Opens the friend-settings page inside SubPageActivity, passing the peer id as "uid".
        friendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SubPageActivity.class);
                intent.putExtra("CLASSFRAMENT", FriendSettingsFragment.class);
                Bundle bundle = new Bundle();
                bundle.putString("uid", chatInfo.getId());
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });

        // Instead of closing the activity, this button marks messages read and broadcasts a hide
        // request with chat_type 2 so the host can hide the embedded chat.
        leftIconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.hideSoftInput(getActivity());
                markMessagesRead();
                Bundle bundle = new Bundle();
                bundle.putInt("chat_type", 2);
                BroadcastManager.getInstance().sendBroadcast("action_hide_mblive_chat", bundle);
            }
        });

        // Marks messages read before closing, so leaving the chat also clears its unread state.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                markMessagesRead();
                CommonUtils.closeActivity(getActivity());
            }
        });

        // The keyboard listener is wired only for the type-1 chat; a hidden keyboard is reported
        // as height 0.
        if (chatType == 1) {
            audioRouteHelper = KeyboardVisibilityListener.create(getActivity());
            audioRouteHelper.setKeyboardListener(new KeyboardVisibilityListener.OnKeyboardVisibilityListener() {
                @Override
                public void onKeyboardHidden(int realKeyboardHeight) {
                    onVoiceRouteChanged(0);
                }

                @Override
                public void onKeyboardShown(int realKeyboardHeight) {
                    onVoiceRouteChanged(realKeyboardHeight);
                }
            });

        }

        // Styling runs after initDefault and the listeners, so it works on a fully built layout.
        new com.ixvavel.sixninexiu.common.chatstyle.ChatStyler().applyStyle(getActivity(), chatLayout);

        // Marks the conversation read on entry, then loads the peer profile that fills the title,
        // badges and chat-manager flags.
        markMessagesRead();
        loadUserInfo();


        List<String> users = new ArrayList<>();
        users.add(chatInfo.getId());
        // Fetches the peer's IM profile; the result is only logged and errors are ignored.
        TIMFriendshipManager.getInstance().getUsersProfile(users, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess(List<TIMUserProfile> retList) {
                LogUtil.debugWithTag("SDKLOGINFAILED", "111111111" + retList.size());
            }
        });
    }

    /**
     * Does nothing when the fragment is detached, and in that case messageReceiver gets no
     * actions.
     */
    private void registerReceivers() {
        if (getActivity() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("receiver_talk_message_success");
            filter.addAction("receiver_talk_message_fail");
            filter.addAction("receiver_add_face_fail");
            filter.addAction("receiver_talk_voice_call");
            filter.addAction("receiver_add_face_success");
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
            localBroadcastManager.registerReceiver(messageReceiver, filter);
        }
    }

    /**
     * Shows the loading dialog first; both response paths dismiss it through broadcastManager
     * before anything else happens.
     */
    private void checkAndStartVoiceCall() {
        setupBackButton();
        NSRequestParams params = new NSRequestParams();
        HttpClient instance = HttpClient.getInstance();
        params.put("uid", chatInfo.getId());
        instance.setTimeout(1200);
        instance.request("https://api.liveshow.example/tcmsg/imVoice/isSendUserVoice",
                params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        broadcastManager();

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        broadcastManager();
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            // With code 200 the call starts. Any other code normally shows the
                            // server message as a toast, but a message containing 暂时忙 still starts
                            // the call. A body without "code" does nothing.
                            if (jsonObject.has("code")) {
                                int code = jsonObject.optInt("code");
                                // getString throws when "message" is missing; the catch below then
                                // swallows it, so no call starts and no toast appears.
                                String message = jsonObject.getString("message");
                                if (code == 200) {
                                    CustomAVCallUIController.getInstance().sendVoiceCall();
                                } else {
                                    if (message != null && message.contains("暂时忙")) {
                                        CustomAVCallUIController.getInstance().sendVoiceCall();
                                    }else{
                                        ToastUtil.toastShortMessage(message);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Stores the result in PushContants: 1 for code 200, 2 for any other code, plus the server
     * message as the reason. A failed request leaves the previous values as they are.
     */
    private void checkVoiceMessagePermission() {
        NSRequestParams params = new NSRequestParams();
        HttpClient instance = HttpClient.getInstance();
        params.put("uid", chatInfo.getId());
        instance.setTimeout(1200);
        instance.request("https://api.liveshow.example/tcmsg/imVoice/isSendUserVoiceMessage",
                params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            if (jsonObject.has("code")) {
                                int code = jsonObject.optInt("code");
                                String message = jsonObject.getString("message");
                                if (code == 200) {
                                    PushContants.ISSENDVOICEMESSAGE = 1; //可以
                                } else {
                                    PushContants.ISSENDVOICEMESSAGE = 2; //不可以
                                }

                                PushContants.SENDVOICEMESSAGEREASON = message;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * The self-anchor and stranger flags go to the chat manager before the request, because they
     * do not depend on the response.
     */
    private void loadUserInfo() {
        int is_anchor = 0;//是否是主播
        if (NineShowApplication.currentUser != null) {
            is_anchor = NineShowApplication.currentUser.getIs_anchor();
        }
        if (chatLayout != null && chatLayout.getChatManager() != null) {
            chatLayout.getChatManager().setIsSelfAnchor(is_anchor);
            chatLayout.getChatManager().setIsStrangerChat(strangerChat);
        }

        final NSRequestParams params = new NSRequestParams();
        params.put("uid", chatInfo.getId());

        HttpClient instance = HttpClient.getInstance();
        instance.setTimeout(1200);
        instance.request("https://api.liveshow.example/tcmsg/tim/getUserAllInfo",
                params, new JsonHttpResponseHandler<FriendChatDetails>() {
                    // On failure, or on a null or non-200 response, the title falls back to the
                    // ChatInfo name and the voice-message check still runs.
                    @Override
                    public void onFailure(int statusCode, String responseString) {
                        titleView.setText(chatName);
                        checkVoiceMessagePermission();
                    }

                    @Override
                    public void onSuccess(int statusCode, String rawJsonResponse,
                                          FriendChatDetails response) {
                        if (response != null) {
                            if (response.getCode() == 200) {
                                friendData = response.getData();
                                if (friendData != null) {

                                    if (chatLayout.getChatManager() != null) {
                                        chatLayout.getChatManager().setIs_anchor(friendData.getIs_anchor());
                                        chatLayout.getChatManager().setIsFriend(friendData.getIs_friend());
                                        chatLayout.getChatManager().setNickName(chatName);
                                        chatLayout.getChatManager().setSelfNickName(friendData.getSelf_remark_name());
                                    }

                                    String remark = friendData.getRemark_name();
                                    if (TextUtils.isEmpty(remark)) { //为空，显示昵称
                                        remark = friendData.getNickname();
                                    }

                                    // The push nickname uses the remark name and falls back to the
                                    // nickname when the remark is empty.
                                    PushContants.NICKNAME = remark;
                                    PushContants.OPPOSITEUSERAVATAR = response.getData().getPortrait();
                                    // The value from this response is set first;
                                    // checkVoiceMessagePermission then overwrites it
                                    // asynchronously when its own request returns.
                                    PushContants.ISSENDVOICEMESSAGE = response.getData().isSendVoiceMessage();

                                    checkVoiceMessagePermission();


                                    // Same choice for both title views: remark name, else
                                    // nickname, else "". For example, remark "" and nickname "abc"
                                    // gives "abc".
                                    titleView.setText(TextUtils.isEmpty(friendData.getRemark_name()) ? !TextUtils.isEmpty(friendData.getNickname()) ? friendData.getNickname() : "" : friendData.getRemark_name());
                                    titleTopView.setText(!TextUtils.isEmpty(friendData.getRemark_name()) ? friendData.getRemark_name() : !TextUtils.isEmpty(friendData.getNickname()) ? friendData.getNickname() : "");

                                    if (friendData.getIs_anchor() == 1) {
                                        ViewUtils2.show(anchorImage);
                                        ViewUtils2.show(anchorImageTop);
                                    } else {
                                        ViewUtils2.hide(anchorImage);
                                        ViewUtils2.hide(anchorImageTop);
                                    }
                                    // is_friend values 1 and 2 both count as friends and hide the
                                    // friend badges; any other value shows them.
                                    if (friendData.getIs_friend() == 2 || friendData.getIs_friend() == 1) { //是好友
                                        ViewUtils2.hide(friendImage);
                                        ViewUtils2.hide(friendImageTop);
                                    } else {
                                        ViewUtils2.show(friendImage);
                                        ViewUtils2.show(friendImageTop);
                                    }

                                    // The chat layout gets the peer uid only here, after a
                                    // successful response with data.
                                    chatLayout.setUid(friendData.getUid());


                                }
                            } else {
                                titleView.setText(chatName);
                                checkVoiceMessagePermission();
                            }
                        } else {
                            titleView.setText(chatName);
                            checkVoiceMessagePermission();
                        }


                    }
                });

    }

    /**
     * Runs on entry and from both back buttons; without a ChatInfo there is no conversation id, so
     * it returns.
     */
    private void markMessagesRead() {
        if (chatInfo == null) {
            return;
        }

        // Marks the C2C conversation read first, with both callbacks left empty.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, chatInfo.getId()).setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess() {

            }
        });

        // Then loads every stored message in the conversation and marks each message read whose
        // first element is Custom. Messages whose custom element is not first are not touched by
        // this loop.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, chatInfo.getId()).getMessage(Integer.MAX_VALUE, null, new TIMValueCallBack<List<TIMMessage>>() {//获取此会话的消息
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMMessage> list) {//获取消息成功
                if(list != null && list.size() > 0) {
                    for (TIMMessage timMessage : list) {
                        TIMElem msgElem = timMessage.getElement(0); //取第一个消息元素
                        if(msgElem != null && msgElem.getType() == TIMElemType.Custom) {
                            TIMManager.getInstance().getConversation(TIMConversationType.C2C, chatInfo.getId()).setReadMessage(timMessage, new TIMCallBack() {
                                @Override
                                public void onError(int i, String s) {

                                }

                                @Override
                                public void onSuccess() {

                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Binds every view field that setupChat uses, so it must run before setupChat.
     */
    private void initView() {

        leftButton = (RippleImageButton) pageView.findViewById(R.id.left_btn);
        leftIconButton = (RippleImageButton) pageView.findViewById(R.id.iv_left);
        titleTopView = (TextView)pageView.findViewById(R.id.title_top);
        titleLayout = pageView.findViewById(R.id.fl_title);
        topView = pageView.findViewById(R.id.view_top);
        keyView = pageView.findViewById(R.id.view_key);
        settingTitleLayout = pageView.findViewById(R.id.setting_title_layout);



        chatLayout = (ChatLayout) pageView.findViewById(R.id.im_chat_layout);
        titleView = (TextView) pageView.findViewById(R.id.title);
        friendImage = (ImageView) pageView.findViewById(R.id.iv_fiend);
        friendImageTop = (ImageView) pageView.findViewById(R.id.iv_fiend_top);
        anchorImage = (ImageView) pageView.findViewById(R.id.iv_anchor);
        anchorImageTop = (ImageView) pageView.findViewById(R.id.iv_anchor_top);
        friendIcon = (ImageView) pageView.findViewById(R.id.friend_icon);
        friendIcon.setVisibility(View.VISIBLE);

    }

    /**
     * Despite its name, only dismisses the voice-call loading dialog, and only when that dialog
     * exists and is showing.
     */
    public void broadcastManager() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Despite its name, shows the shared loading dialog, which is built on first use and reused
     * afterwards.
     */
    public void setupBackButton() {
        if (loadingDialog == null) {
            loadingDialog = CommonUtils.createLoadingDialog3(
                    getActivity(), "", true);
        }
        loadingDialog.show();
    }

    @Override
    protected boolean shouldSetupBackButton() {
        return false;
    }

    /**
     * Reverses the setup: clears the in-chat flag set in onViewCreated, leaves the chat, releases
     * the keyboard listener if it was created and unregisters the local receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CustomAVCallUIController.isInChatlayout = false;
        if (chatLayout != null) {
            chatLayout.exitChat();
        }
        if (audioRouteHelper != null) {
            audioRouteHelper.release();
        }

        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(messageReceiver);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice message that is playing when the screen is paused.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public boolean needsBroadcast() {
        return true;
    }


    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        super.onReceive(action, type, bundle);
        // Ignores broadcasts once the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Deleting a friend, refreshing the friend list or clearing the chat record all close the
        // chat activity.
        if (action.equals("action_im_delete_friend")) {
            getActivity().finish();
        } else if (action.equals("action_im_refresh_friends")) {
            getActivity().finish();
        } else if (TextUtils.equals(action, "action_clear_friendrecord")) {
            getActivity().finish();
        } else if (TextUtils.equals(action, "action_addmsg_messageaddfriends")) {
            // Only the first add-friend broadcast is handled; the flag is cleared afterwards, so
            // later broadcasts are ignored.
            if (canAddFriend) {
                MessageInfo messageInfo = (MessageInfo) bundle.getSerializable("messageInfo");
                CurrencyDialog dialog = CurrencyDialog.create(getActivity());
                dialog.setTitleText("添加主播好友，享受无限畅聊！");
                dialog.setOnClickCallback(new BaseDialog.OnDialogClickListener() {
                    @Override
                    public void onClickType(int type) {
                        if (type == 2) {
                            // When confirmed, the request uses the same name fallback as the
                            // title, remark name, then nickname, then "", and the prompting
                            // message is then removed.
                            RemoteApi.getInstance().sendFriendRequest(chatInfo.getId(), !TextUtils.isEmpty(friendData.getRemark_name()) ? friendData.getRemark_name() : !TextUtils.isEmpty(friendData.getNickname()) ? friendData.getNickname() : "");
                            messageInfo.remove();
                        }
                    }
                });

                canAddFriend = false;
            }
        }
    }

    @Override
    public void registerFilters(IntentFilter filter) {
        super.registerFilters(filter);
        filter.addAction("action_im_delete_friend");
        filter.addAction("action_im_refresh_friends");
        filter.addAction("action_clear_friendrecord");
        filter.addAction("action_addmsg_messageaddfriends");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // For request code G, only the first grant result is checked, and a denial shows a
            // long toast; any other request code goes to the superclass.
            case G:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.toastLongMessage("未全部授权，部分功能可能无法使用！");

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflated without a parent; the view bindings and the chat setup then run in that order
        // before the view is returned.
        pageView = inflater.inflate(R.layout.msg_chat_fragment, null);
        initView();
        setupChat();
        return pageView;
    }

    /**
     * Opens the image viewer on a single image at index 0, with no page counter and no download
     * option.
     */
    private void showImage(String imagePath) {
        ArrayList<String> list = new ArrayList<>();
        list.add(imagePath);
        PictureConfig config = new PictureConfig.Builder()
                .setListData(list)
                .setPosition(0)
                .setDownloadPath("pictureviewer")
                .setIsShowNumber(false)
                .needDownload(false)
                .setPlacrHolder(R.drawable.anthor_moren_item)
                .build();
        ImagePagerActivity.startActivity(getActivity(), config);
    }
    /**
     * Loads the shared video's details by id and opens VideoShowActivity with a one-item list. It
     * stops silently on a null or non-200 response, on missing data or when the fragment is
     * detached.
     */
    private void openSharedVideo(int vid) {
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            CommonUtils.showToast(getResources().getString(R.string.net_fail));
        }
        HttpClient2 client2 = HttpClient2.getInstance();
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.put("id", vid);
        client2.request("https://api.liveshow.example/tcmsg/imFace/imShareVideoInfo", requestParams, new ResponseCallback<VideoRoomBean>() {
            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, VideoRoomBean response) {
                if (response == null || response.getCode() != 200) {
                    return;
                }
                if (!TextUtils.isEmpty(rawJsonResponse))
                    LogUtils.logObjects("rawJsonResponse:" + rawJsonResponse);

                if (getActivity() == null || response.getData() == null) {
                    return;
                }
                VideoRoomBean.VideoInfo videoInfo = response.getData();
                List<VideoRoomBean.VideoInfo> list = new ArrayList<>();
                list.add(videoInfo);

                Intent intent = new Intent();
                // Fixed extras for the player: id "0", from 4 and needNews true, with the video
                // list under live_show_data.
                intent.putExtra("id", "0");
                intent.putExtra("from", 4);
                intent.putExtra("needNews", true);
                intent.putExtra("live_show_data", (ArrayList<VideoRoomBean.VideoInfo>) list);
                intent.setClass(getActivity(), VideoShowActivity.class);
                getActivity().startActivity(intent);


            }

            @Override
            public void onFailure(int statusCode, String responseString) {
                LogUtils.logObjects("请求失败");
                // On failure, the response text is shown as a toast.
                ToastUtil.toastShortMessage(responseString);
            }
        });
    }

    private void onVoiceRouteChanged(int realKeyboardHeight) {
        if (keyView == null) {
            return;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] its = event.values;
        // The sensor changes the route only while the earpiece preference is off; with it on,
        // onResume alone sets the route.
        boolean isEarpiece = SharedPreferenceUtils.getBooleanValue(SharedPreferenceUtils.isEarpiece, false);
        if (!isEarpiece) {
            // A reading equal to the sensor's maximum range means nothing is near, so the speaker
            // is used. Any smaller reading, for example 0.0 against a range of 5.0 with the phone
            // at the ear, moves audio to the earpiece in communication mode.
            if (its[0] == proximitySensor.getMaximumRange()) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
            } else {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isEarpiece = SharedPreferenceUtils.getBooleanValue(SharedPreferenceUtils.isEarpiece, false);
        // The earpiece is used only when the preference is on, the user is not in a live room and
        // the chat is not type 1; every other case goes back to normal mode with the speaker on.
        if (isEarpiece && !PushContants.ISINLIVEROOM && chatType != 1) {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on every start and unregistered in onStop, so the listener is active only
        // while the fragment is visible.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);//距离传感器
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);//注册传感器
    }

    @Override
    public void onStop() {
        super.onStop();

        // Restores normal mode with the speaker on before the sensor stops reporting, so an
        // earpiece route set here does not stay after the screen is left.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view , @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks that a chat layout is showing; onDestroy clears the flag. The AudioManager is
        // taken here, before onStart and onResume need it.
        CustomAVCallUIController.isInChatlayout = true;
        Context mContext = NineShowApplication.appContext;
        if (mContext != null) {
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }

    }
}
