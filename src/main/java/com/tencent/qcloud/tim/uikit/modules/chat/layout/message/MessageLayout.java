package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.component.dialog.PhotoDialog;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.BroadcastUtils;
import com.tencent.qcloud.tim.uikit.utils.JsonParse;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * The chat's message list. Item positions count the list's header row, so a message's index in
 * the chat is its position less one.
 */
public class MessageLayout extends MessageLayoutUI {

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onMessageClick(View view, int position, MessageInfo messageInfo);

        /** buttonType 1 for the peer's avatar, 0 for one's own. */
        void onUserIconClick(View view, int position, MessageInfo messageInfo, int buttonType);
    }

    /** A click on the failed mark of a message, to send it again. */
    public interface OnItemClickSendListener {
        void onMessageClick(View view, int position, MessageInfo messageInfo);
    }

    /**
     * Read by the adapter's items at click time; while null, those clicks do nothing.
     */
    OnItemClickListener onItemClickListener;
    OnItemClickSendListener onItemClickSendListener;

    public MessageLayout(Context context) {
        super(context);
        init();
    }

    public MessageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        // Fires only when scrolling stops with no room left upward. A fling that ends at the top
        // triggers one load. A drag that never moves the list triggers none.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(androidx.recyclerview.widget.RecyclerView recyclerView, int newState) {
                // Reaching the top loads the older messages.
                if (newState == SCROLL_STATE_IDLE && !canScrollVertically(-1)) {
                    C2CChatManagerKit.getInstance().loadChatMessages();
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemClickSendListener(OnItemClickSendListener listener) {
        onItemClickSendListener = listener;
    }

    /**
     * The long-press menu of the message at index: copy (text messages) and delete. A face that
     * the peer sent offers instead to add it to one's own faces (the main screen uploads it).
     */
    public void showItemPopMenu(Context context, final int index, final MessageInfo messageInfo, View view) {
        // With no context or no message, no menu is shown.
        if (context == null || messageInfo == null) {
            return;
        }
        if (messageInfo.getElement() instanceof TIMCustomElem && JsonParse.isOtherSendCustomFace(messageInfo)) {
            final String url = JsonParse.currentItemUrl(messageInfo);
            PhotoDialog.create(context).setOnClickCallback(type -> {
                // Only choice 1 acts. Any other choice closes the dialog with no effect.
                if (type != 1) {
                    return;
                }
                // A face already among one's own only gets a toast. Otherwise its url goes out on
                // the "receiver_add_face" broadcast.
                if (JsonParse.isHasCustomFace(url)) {
                    ToastUtil.toastShortMessage("已添加");
                } else {
                    BroadcastUtils.sendBroadcast(context, "receiver_add_face", url);
                }
            }).show();
            return;
        }
        final Context appContext = context.getApplicationContext();
        PopupMenu menu = new PopupMenu(context, view);
        // Item ids: 1 copies, 2 deletes. Copy exists only for text messages, so the TIMTextElem
        // cast below only runs on a text element.
        final boolean text = messageInfo.getElement() instanceof TIMTextElem;
        if (text) {
            menu.getMenu().add(0, 1, 0, "复制");
        }
        menu.getMenu().add(0, 2, 1, "删除");
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                ClipboardManager cm = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // With no clipboard service, copy does nothing.
                if (cm != null) {
                    cm.setPrimaryClip(ClipData.newPlainText("message", ((TIMTextElem) messageInfo.getElement()).getText()));
                }
            } else {
                C2CChatManagerKit.getInstance().deleteMessage(index, messageInfo, true);
            }
            // Returning true marks the click as handled.
            return true;
        });
        menu.show();
    }

    /** Sends again the message at index, which failed. */
    public void sendMessage(int index, MessageInfo messageInfo, View view) {
        C2CChatManagerKit.getInstance().sendMessage(messageInfo, true, null);
    }
}
