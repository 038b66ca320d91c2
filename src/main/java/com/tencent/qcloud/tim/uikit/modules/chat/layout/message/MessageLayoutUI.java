/*
 * Keeps the chat list's look as package-private fields with defaults, on a RecyclerView that
 * MessageLayout extends. Each setter only stores its value: none redraws or notifies the adapter.
 * MessageListAdapter's holder reads these fields from the layout each time it binds a row, so a
 * change shows on rows bound after it.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;

/**
 * The look of the chat's message list (avatars, names, bubbles, time and tip lines) and the
 * drawer of custom messages; the adapter reads them when it binds an item.
 */
public class MessageLayoutUI extends RecyclerView {
    /**
     * Default 0 leaves avatars unclipped, because the adapter clips only when this is above zero.
     * The adapter converts it from dp to px on each bind.
     */
    int avatarRadius;
    /**
     * Holds [width, height] in dp. The adapter indexes both slots and converts each to px on every
     * bind.
     */
    int[] avatarSize = {40, 40};
    int nameFontSize = 12;
    int nameFontColor = 0xFF999999;
    /**
     * May stay null: the adapter then uses a rounded rectangle built in code, white for the peer's
     * side and coloured for one's own.
     */
    Drawable leftBubble;
    Drawable rightBubble;
    int leftChatContentFontColor = 0xFF333333;
    int rightChatContentFontColor = 0xFFFFFFFF;
    /**
     * Passed straight to the time line's setBackground, so null leaves the line with no
     * background.
     */
    Drawable chatTimeBubble;
    int chatTimeFontSize = 11;
    int chatTimeFontColor = 0xFF999999;
    Drawable tipsMessageBubble;
    int tipsMessageFontSize = 12;
    int tipsMessageFontColor = 0xFF999999;
    /**
     * Consulted only for messages that are neither text nor voice. While it is null, such a
     * message shows its extra as plain text instead.
     */
    IOnCustomMessageDrawListener onCustomMessageDrawListener;

    public MessageLayoutUI(Context context) {
        super(context);
    }

    public MessageLayoutUI(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageLayoutUI(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Corner radius of the avatars, in dp. */
    public void setAvatarRadius(int radius) {
        avatarRadius = radius;
    }

    /** Width and height of the avatars, in dp. */
    public void setAvatarSize(int[] size) {
        // A null array, or one of any other length, is ignored, so the adapter can always read
        // slots 0 and 1. The array is kept by reference, so later writes into the caller's array
        // change sizes at the next bind.
        if (size != null && size.length == 2) {
            avatarSize = size;
        }
    }

    /** In sp. */
    public void setNameFontSize(int size) {
        nameFontSize = size;
    }

    public void setNameFontColor(int color) {
        nameFontColor = color;
    }

    public void setLeftBubble(Drawable bubble) {
        leftBubble = bubble;
    }

    public void setRightBubble(Drawable bubble) {
        rightBubble = bubble;
    }

    public void setLeftChatContentFontColor(int color) {
        leftChatContentFontColor = color;
    }

    public void setRightChatContentFontColor(int color) {
        rightChatContentFontColor = color;
    }

    public void setChatTimeBubble(Drawable bubble) {
        chatTimeBubble = bubble;
    }

    public void setChatTimeFontSize(int size) {
        chatTimeFontSize = size;
    }

    public void setChatTimeFontColor(int color) {
        chatTimeFontColor = color;
    }

    public void setTipsMessageBubble(Drawable bubble) {
        tipsMessageBubble = bubble;
    }

    public void setTipsMessageFontSize(int size) {
        tipsMessageFontSize = size;
    }

    public void setTipsMessageFontColor(int color) {
        tipsMessageFontColor = color;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        onCustomMessageDrawListener = listener;
    }
}
