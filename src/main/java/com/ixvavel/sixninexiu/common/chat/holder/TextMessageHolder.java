/*
 * Renders a plain text bubble. show reads "content" from the JSON payload into the same layout
 * that ChatTextHolder uses, with no HTML handling or links, and adds it with addMessageItemView.
 */
package com.ixvavel.sixninexiu.common.chat.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.json.JSONObject;

public class TextMessageHolder {

    private static TextMessageHolder instance;

    /**
     * Lazily creates the shared instance; the inner check under the lock stops a second one.
     */
    public static TextMessageHolder getInstance() {
        if (instance == null) {
            synchronized (TextMessageHolder.class) {
                if (instance == null) {
                    instance = new TextMessageHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Replaced on each show, so it refers only to the latest bubble.
     */
    private TextView contentView;

    public void show(ICustomMessageViewGroup parent, String data, Context context, MessageInfo messageInfo) {
        @SuppressLint("InflateParams") View rootView = LayoutInflater.from(context).inflate(R.layout.message_info_chat_msg, null, false);
        contentView = rootView.findViewById(R.id.tv_chat_content);
        try {
            JSONObject obj = new JSONObject(data);
            // getString throws when "content" is missing, which leaves the layout's own text; the
            // bubble is still added.
            String msgText = obj.getString("content");// 文本
            if (TextUtils.isEmpty(msgText)) {
                contentView.setText("");
            } else {
                contentView.setText(msgText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        parent.addMessageItemView(rootView);
    }

}
