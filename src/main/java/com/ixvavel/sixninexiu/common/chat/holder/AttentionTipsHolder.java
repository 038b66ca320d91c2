/*
 * Renders the follow prompt bubble in a chat and lets the user follow the sender from it. show
 * inflates the bubble, sets its text from the message's custom int, parses the sender uid from the
 * JSON payload and tags it on the follow button. A tap sends a follow request with that tagged
 * uid. A 200 reply sets the custom int to 1 and switches the tapped bubble to its followed text,
 * so the custom int is the state shared between drawing and the server reply.
 */
package com.ixvavel.sixninexiu.common.chat.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.json.JSONObject;

/**
 * Singleton that renders the follow prompt. Its views are fields, so only the most recently shown
 * bubble is updated by updateFollowState(messageInfo); a follow updates the tapped bubble.
 */
public class AttentionTipsHolder {

    private static AttentionTipsHolder instance;
    private String peerUid = "";
    private TextView statusText;//关注状态提示
    private TextView followButton;//关注按钮
    private int anchorFlag = 0;//是否是主播

    private AttentionTipsHolder() {

    }

    /**
     * Lazily creates the one instance. The null check is repeated under the class lock so that
     * threads which both passed the outer check still create only one.
     */
    public static AttentionTipsHolder getInstance() {
        if (instance == null) {
            synchronized (AttentionTipsHolder.class) {
                if (instance == null) {
                    instance = new AttentionTipsHolder();
                }
            }
        }
        return instance;
    }

    /**
     * 修改显示状态
     * @param messageInfo 消息体
     */
    private void updateFollowState(final MessageInfo messageInfo) {
        updateFollowState(messageInfo, statusText, followButton);
    }

    /**
     * Picks the text from the custom int. Any non-zero value, such as the 1 set after a successful
     * follow, shows the followed text and hides the button. A value of 0 shows the prompt with the
     * button visible. A null message or view returns without touching anything.
     */
    private void updateFollowState(final MessageInfo messageInfo, TextView statusText, TextView followButton) {
        if (messageInfo == null || statusText == null || followButton == null) {
            return;
        }
        if(0 != messageInfo.getCustomInt()){//已关注
            statusText.setText("已关注对方");
            followButton.setVisibility(View.GONE);
        } else {//未关注
            statusText.setText("互相关注后继续畅聊");
            followButton.setVisibility(View.VISIBLE);
        }
        followButton.requestLayout();
        followButton.invalidate();
        statusText.requestLayout();
        statusText.invalidate();
    }

    public void show(ICustomMessageViewGroup parent, String data, Context context, final MessageInfo messageInfo) {
        @SuppressLint("InflateParams") View rootView = LayoutInflater.from(context).inflate(R.layout.message_adapter_attention_tips, null, false);
        statusText = rootView.findViewById(R.id.chat_attention_content);
        followButton = rootView.findViewById(R.id.btn_chat_attention);
        // Copied to a local so that the click listener keeps this bubble's text view, because the
        // statusText field is replaced by the next show call.
        final TextView tipsText = statusText;

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uid comes from the button's tag, set below, so each bubble follows its own
                // sender even though peerUid is shared.
                follow(messageInfo, (String) v.getTag(), tipsText, (TextView) v);
            }
        });
        // This runs before peerUid is parsed. That is harmless because the uid is read only
        // on click.
        updateFollowState(messageInfo);
        try {
            JSONObject obj = new JSONObject(data);
            String title = obj.getString("content");
            JSONObject object = obj.optJSONObject("user");//发送方用户信息
            peerUid = object.getString("id");//uid
            anchorFlag = obj.optInt("isAnchor");//是否是主播
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If parsing throws, the tag gets whatever peerUid held from an earlier call, or the empty
        // string if there was none.
        followButton.setTag(peerUid);
        parent.addMessageItemView(rootView);
    }


    /**
     * 关注
     */
    private void follow(final MessageInfo messageInfo, String peerUid, final TextView statusText, final TextView followButton) {
        // Sends the follow with the uid and a second argument of 1. Only a 200 code marks the
        // message followed and redraws the views passed in. Any non-empty msg is toasted whatever
        // the code, so a failure shows only through that toast.
        RemoteApi.getInstance().followUser(
                peerUid, 1, new ResultCallbacks.IntStringCallback(){

                    @Override
                    public void getData(int code, String msg) {
                        if(200 == code){
                            messageInfo.setCustomInt(1);
                            updateFollowState(messageInfo, statusText, followButton);
                        }
                        if(!TextUtils.isEmpty(msg)) {
                            ToastUtils.show(msg);
                        }
                    }
                }
        );
    }

}
