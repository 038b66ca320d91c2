/*
 * Renders a chat text bubble whose JSON payload may also carry an add-friend link. show escapes
 * "content" as HTML. When the "extend" object has msgType "1", it appends a coloured link text and
 * makes the bubble open the add-friend page for the given uid. The text is rendered through
 * Html.fromHtml, and the bubble is added with addMessageItemView even if parsing fails.
 */
package com.ixvavel.sixninexiu.common.chat.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.fragment.friend.AddFriendFragment;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.json.JSONObject;

public class ChatTextHolder {

    private static ChatTextHolder instance;

    public static ChatTextHolder getInstance() {
        if (instance == null) {
            synchronized (ChatTextHolder.class) {
                if (instance == null) {
                    instance = new ChatTextHolder();
                }
            }
        }
        return instance;
    }

    private TextView contentView;

    public void show(ICustomMessageViewGroup parent, String data, Context context, MessageInfo messageInfo) {
        @SuppressLint("InflateParams") View rootView = LayoutInflater.from(context).inflate(R.layout.message_info_chat_msg, null, false);
        contentView = rootView.findViewById(R.id.tv_chat_content);
        try {
            JSONObject obj = new JSONObject(data);
            // The content is HTML-escaped first so that its characters display literally after
            // fromHtml. For example, "a<b" becomes "a&lt;b" and displays as "a<b", while the font
            // tag appended below stays markup.
            String msgText = TextUtils.htmlEncode(obj.getString("content"));// 文本
            JSONObject jsonObject = obj.optJSONObject("extend");//添加好友所需参数

            if (jsonObject != null) {
                String msgType = jsonObject.optString("msgType");//消息类型
                final String uid = jsonObject.optString("uid");//uid
                // Any msgType other than "1", including an empty one, leaves the text unchanged
                // and sets no listener.
                if (!TextUtils.isEmpty(msgType)) {//是否是添加好友消息
                    boolean hasAddFriend = TextUtils.equals(msgType, "1");

                    if(hasAddFriend) {
                        msgText += " <font color='#066fff'>添加好友</font>";
                        contentView.setOnClickListener(v -> {
                            // A missing uid makes the tap do nothing. Otherwise SubPageActivity
                            // receives the fragment class and a bundle holding targetUid.
                            if (!TextUtils.isEmpty(uid)) {
                                Intent intent = new Intent(context, SubPageActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("targetUid", uid);
                                intent.putExtra("CLASSFRAMENT", AddFriendFragment.class);
                                intent.putExtra("bundle", bundle);
                                context.startActivity(intent);
                            }
                        });
                    }
                }
            }
            // If "content" is missing, getString throws before this line, so the bubble keeps the
            // layout's own text.
            contentView.setText(Html.fromHtml(msgText));
        } catch (Exception e) {
            e.printStackTrace();
        }
        parent.addMessageItemView(rootView);
    }

}
