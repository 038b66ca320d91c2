/*
 * Renders a text message whose body JsonParse.getTalkMessage extracts from the payload. The text
 * is white for the user's own messages and a dark colour for others, and the view is added with
 * addMessageContentView.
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
import com.tencent.qcloud.tim.uikit.utils.JsonParse;

public class TextContentHolder {

    private static TextContentHolder instance;

    /**
     * Lazily creates the shared instance, with a second check under the class lock.
     */
    public static TextContentHolder getInstance() {
        if (instance == null) {
            synchronized (TextContentHolder.class) {
                if (instance == null) {
                    instance = new TextContentHolder();
                }
            }
        }
        return instance;
    }

    public void show(ICustomMessageViewGroup parent, String data, Context context, MessageInfo messageInfo) {
        @SuppressLint("InflateParams") View rootView = LayoutInflater.from(context).inflate(R.layout.message_adapter_content_text, null, false);
        TextView contentView = rootView.findViewById(R.id.msg_body_tv);
        // messageInfo is read before the try, so it must not be null here.
        if (messageInfo.isSelf()) {
            contentView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            contentView.setTextColor(context.getResources().getColor(R.color.zodiac_history_black));
        }
        try {
            // The body is extracted twice, and the text set is the second result, or "" when the
            // first was empty. Any exception leaves the layout's own text.
            String msgText = JsonParse.getTalkMessage(data);
            contentView.setText(TextUtils.isEmpty(msgText) ? "" : JsonParse.getTalkMessage(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        parent.addMessageContentView(rootView);
    }

}
