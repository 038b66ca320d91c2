/*
 * A vertically laid-out RecyclerView that stores the conversation rows' display options and click
 * listeners in package-private fields. Each setter only stores its value without redrawing, so
 * ConversationListAdapter applies it when it next binds a row or handles a click.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

/**
 * The list of conversations; its look (text sizes in sp, the unread dot, the avatar corner
 * radius in px) is read by the adapter when it binds a row.
 */
public class ConversationListLayout extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo messageInfo);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo conversationInfo);
    }

    int itemTopTextSize = 16;
    int itemBottomTextSize = 12;
    int itemDateTextSize = 10;
    /**
     * False by default, so a dot appears whenever the unread count is above zero.
     */
    boolean unreadDotDisabled;
    /**
     * Taken as px by the adapter, with clipping only when above zero.
     */
    int itemAvatarRadius;
    /**
     * Both listeners may stay null; the adapter checks and then ignores the click.
     */
    OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;

    public ConversationListLayout(Context context) {
        super(context);
        // Each constructor sets a linear manager, because a RecyclerView lays out nothing without
        // one.
        setLayoutManager(new LinearLayoutManager(context));
    }

    public ConversationListLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setItemTopTextSize(int size) {
        itemTopTextSize = size;
    }

    public void setItemBottomTextSize(int size) {
        itemBottomTextSize = size;
    }

    public void setItemDateTextSize(int size) {
        itemDateTextSize = size;
    }

    public void disableItemUnreadDot(boolean disable) {
        unreadDotDisabled = disable;
    }

    public void setItemAvatarRadius(int radius) {
        itemAvatarRadius = radius;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }
}
