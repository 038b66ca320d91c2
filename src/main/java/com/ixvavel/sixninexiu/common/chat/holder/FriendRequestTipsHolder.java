/*
 * Renders an incoming friend-request bubble with ignore and agree buttons and sends the user's
 * choice to the server. show sets the buttons from the message's custom int, then parses the
 * requester uid from the payload and tags it on both buttons. A tap copies the tag into the shared
 * peerUid field and starts the agree or refuse request, which reads that field at once. On success
 * the custom int becomes 1 (agreed) or 2 (refused), the buttons are redrawn disabled and a
 * read-state broadcast is sent.
 */
package com.ixvavel.sixninexiu.common.chat.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.ConfigPrefs;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.ResponseCallback;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.NoticeEvent;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.json.JSONObject;

public class FriendRequestTipsHolder {

    private String pendingUid;
    /**
     * Holds the uid for the request being started. A click listener writes it just before
     * agreeRequest or refuseRequest reads it.
     */
    private String peerUid = "";
    private static FriendRequestTipsHolder instance;

    private FriendRequestTipsHolder() {

    }

    /**
     * Lazily creates the one instance, repeating the null check under the class lock so that
     * racing first calls build only one.
     */
    public static FriendRequestTipsHolder getInstance() {
        if (instance == null) {
            synchronized (FriendRequestTipsHolder.class) {
                if (instance == null) {
                    instance = new FriendRequestTipsHolder();
                }
            }
        }
        return instance;
    }

    /**
     * The buttons are wired before parsing. On click the listeners load the uid tagged on the
     * clicked button into the shared peerUid field.
     */
    public void show(ICustomMessageViewGroup parent, String data, Context context, MessageInfo messageInfo) {
        @SuppressLint("InflateParams") View rootView = LayoutInflater.from(context).inflate(R.layout.message_adapter_add_friend_tips, null, false);
        TextView contentView = rootView.findViewById(R.id.chat_add_friend_content);
        TextView ignoreView = rootView.findViewById(R.id.tv_chat_add_friend_ignore);
        TextView agreeView = rootView.findViewById(R.id.tv_chat_add_friend_agree);

        updateButtons(messageInfo, ignoreView, agreeView);

        try {
            JSONObject obj = new JSONObject(data);
            String title = obj.getString("content");
            JSONObject object = obj.optJSONObject("user");//发送方用户信息
            // peerUid lives on the singleton, so each show overwrites it. The uid is also tagged
            // on this bubble's buttons and a click restores it from there. If "user" is absent
            // this throws and the buttons stay untagged.
            peerUid = object.getString("id");//uid
            ignoreView.setTag(peerUid);
            agreeView.setTag(peerUid);
            if (!TextUtils.isEmpty(title)) {
                contentView.setText(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        parent.addMessageContentView(rootView);
    }

    /**
     * Only zero versus non-zero matters here. A value of 0 enables both buttons in full colour and
     * attaches fresh listeners. A value of 1 or 2 disables them and uses the same colours with a
     * leading alpha byte in #AARRGGBB form, so they draw translucent. Listeners are not removed on
     * the disabled path; setEnabled(false) is what stops the taps.
     */
    private void updateButtons(MessageInfo messageInfo, TextView ignoreView, TextView agreeView) {
        if ( messageInfo == null || ignoreView == null || agreeView == null) {
            return;
        }
        if(0 != messageInfo.getCustomInt()){//已添加或者忽略
            ignoreView.setTextColor(Color.parseColor("#4D6C87B7"));
            agreeView.setTextColor(Color.parseColor("#4DFF648A"));
            ignoreView.setEnabled(false);
            agreeView.setEnabled(false);
        } else {//未添加
            ignoreView.setTextColor(Color.parseColor("#6C87B7"));
            agreeView.setTextColor(Color.parseColor("#FF648A"));
            ignoreView.setEnabled(true);
            agreeView.setEnabled(true);

            ignoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing or empty tag ends the tap here, which is the case when show could
                    // not parse a uid.
                    peerUid = v.getTag() == null ? "" : v.getTag().toString();
                    if (TextUtils.isEmpty(peerUid)) {
                        return;
                    }
                    //拒绝好友请求
                    refuseRequest(messageInfo, ignoreView, agreeView);
                }
            });

            agreeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    peerUid = v.getTag() == null ? "" : v.getTag().toString();
                    if (TextUtils.isEmpty(peerUid)) {
                        return;
                    }
                    //同意好友请求
                    agreeRequest(messageInfo, ignoreView, agreeView);
                }
            });
        }
    }

    /**
     * 同意好友请求
     */
    private void agreeRequest(MessageInfo messageInfo, TextView ignoreView, TextView agreeView) {
        // The uid is read from peerUid at call time. Codes 200 and 403, or a message saying the
        // two are already friends, all count as agreed: the custom int becomes 1 and the buttons
        // disable.
        RemoteApi.getInstance().assentFriendRequest(
                peerUid, new ResultCallbacks.IntStringCallback(){

                    @Override
                    public void getData(int code, String msg) {
                        if(200 == code || 403 == code || msg.contains("双方已经是好友了")){
                            messageInfo.setCustomInt(1);
                            updateButtons(messageInfo, ignoreView, agreeView);
                            // After the buttons update, the fixed C2C conversation is marked read.
                            // Only on success is the friend-apply notice saved to ConfigPrefs and
                            // the broadcast sent. An error there is ignored, and the buttons stay
                            // disabled either way.
                            TIMManager.getInstance().getConversation(TIMConversationType.C2C, "200000").setReadMessage(null, new TIMCallBack() {
                                        @Override
                                        public void onError(int code, String msg) {
                                        }

                                        @Override
                                        public void onSuccess() {
                                            ConfigPrefs.getInstance().setTencentFriendApply(new Gson().toJson(new NoticeEvent((2),"",",","",0L,true)));
                                            BroadcastManager.getInstance().sendBroadcast("action_upload_friendread",1048581,null);
                                        }
                                    }
                            );
                        }
                        // The server's msg is toasted whenever it is non-empty, including after
                        // success.
                        if(!TextUtils.isEmpty(msg)) {
                            ToastUtils.show(msg);
                        }
                    }
                }
        );
    }

    /**
     * 拒绝好友请求
     */
    private void refuseRequest(MessageInfo messageInfo, TextView ignoreView, TextView agreeView) {
        // The refusal goes through HttpClient2 with the requester uid as srcuid, rather than
        // through RemoteApi as agreeing does.
        NSRequestParams params = new NSRequestParams();
        params.put("srcuid", peerUid);
        HttpClient2.getInstance()
                .request("https://api.service.example/tcmsg/tim/refuseFriendRequest", params, new ResponseCallback<BaseResultInfo>() {

                    @Override
                    public void onSuccess(int code, String msg, BaseResultInfo result) {
                        // Only the result's own code and message decide the outcome. A 200, or a
                        // message saying the two are already friends, sets the custom int to 2,
                        // disables the buttons and sends the same broadcast as agreeing. Any other
                        // non-empty message is toasted and the buttons stay enabled. A null result
                        // does nothing.
                        if (result != null) {
                            if(200 == result.getCode()){
                                messageInfo.setCustomInt(2);
                                updateButtons(messageInfo, ignoreView, agreeView);
                                BroadcastManager.getInstance().sendBroadcast("action_upload_friendread", 1048581,null);
                            }else if(!TextUtils.isEmpty(result.getMessage())){
                                if(result.getMessage().contains("双方已经是好友了")){
                                    messageInfo.setCustomInt(2);
                                    updateButtons(messageInfo, ignoreView, agreeView);
                                    BroadcastManager.getInstance().sendBroadcast("action_upload_friendread", 1048581,null);
                                } else {
                                    ToastUtils.show(result.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }

}
