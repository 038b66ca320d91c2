/*
 * Shows a fixed placeholder bubble: show ignores the payload and the message, inflates one layout
 * and adds it with addMessageItemView.
 */
package com.ixvavel.sixninexiu.common.chat.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class EmptyMessageHolder {

    private static EmptyMessageHolder instance;

    /**
     * Lazily creates the shared instance, checking again under the class lock so that concurrent
     * first calls produce only one.
     */
    public static EmptyMessageHolder getInstance() {
        if (instance == null) {
            synchronized (EmptyMessageHolder.class) {
                if (instance == null) {
                    instance = new EmptyMessageHolder();
                }
            }
        }
        return instance;
    }


    /**
     * Nothing from data or messageInfo is read, so every message routed here looks the same.
     */
    public void show(ICustomMessageViewGroup parent, String data, Context context, MessageInfo messageInfo) {
        @SuppressLint("InflateParams") View rootView = LayoutInflater.from(context).inflate(R.layout.message_null_chat_msg, null, false);
        parent.addMessageItemView(rootView);
    }

}
