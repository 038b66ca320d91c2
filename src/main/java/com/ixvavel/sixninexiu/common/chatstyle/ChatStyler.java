/*
 * Applies a fixed look to a TIM ChatLayout. It styles avatars, names, bubbles, timestamps and tips
 * on the message layout and installs a CustomMessageDrawer for custom messages. It sets the layout
 * as the sender on the CustomAVCallUIController instance and turns off file sending and video
 * recording in the input bar. The given Context is also stored and used to load the left bubble
 * drawable.
 */
package com.ixvavel.sixninexiu.common.chatstyle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.chat.holder.CustomMessageDrawer;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayoutUI;
import com.tencent.qcloud.tim.uikit.trcaudiocall.CustomAVCallUIController;

public class ChatStyler {

    private static final String  TAG = "a";
    private Context context;

    public void applyStyle(Context context, ChatLayout layout) {
         this.context = context;
         MessageLayoutUI messageLayoutUI = layout.getMessageLayout();
         messageLayoutUI.setAvatarRadius(50);
         messageLayoutUI.setAvatarSize(new int[]{40, 40});
         messageLayoutUI.setNameFontSize(12);
         // Colors are ARGB ints, and the 0xFF prefix makes each one fully opaque.
         messageLayoutUI.setNameFontColor(0xFF8B5A2B);

         // 左侧气泡替换
         messageLayoutUI.setLeftBubble(context.getResources().getDrawable(R.drawable.chat_left));
         messageLayoutUI.setRightChatContentFontColor(0xFFFFFFFF);
         messageLayoutUI.setLeftChatContentFontColor(0xFF333333);

         // Transparent drawables remove the background behind time and tip labels, so only the
         // text shows.
         messageLayoutUI.setChatTimeBubble(new ColorDrawable(Color.TRANSPARENT));
         messageLayoutUI.setChatTimeFontSize(11);
         messageLayoutUI.setChatTimeFontColor(0xFFBDBDBD);

         messageLayoutUI.setTipsMessageBubble(new ColorDrawable(Color.TRANSPARENT));
         messageLayoutUI.setTipsMessageFontSize(12);
         messageLayoutUI.setTipsMessageFontColor(0xFFBDBDBD);

        // 更换消息渲染器
         messageLayoutUI.setOnCustomMessageDrawListener(new CustomMessageDrawer(context));
         // Each call replaces the sender on the instance from getInstance, so the most recently
         // styled layout is the one used.
         CustomAVCallUIController.getInstance().setUISender(layout);

         InputLayout inputLayout = layout.getInputLayout();
         // Passing true turns each action off.
         inputLayout.disableSendFileAction(true);
         inputLayout.disableVideoRecordAction(true);

    }

}
