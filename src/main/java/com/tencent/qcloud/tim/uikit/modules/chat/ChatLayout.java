/*
 * A vertical one-to-one chat screen that builds its title bar, message list and input bar in code
 * on first use and drives them from the shared C2CChatManagerKit. setChatInfo binds the manager's
 * change callback to the list adapter, makes the chat current and marks it read. Messages typed in
 * the input bar go back through the manager's sendMessage. exitChat detaches the callback and
 * clears the manager. Since the manager is a singleton, every ChatLayout shows the same single
 * current chat.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * The one-to-one chat view: title bar, message list and input bar, over C2CChatManagerKit. It
 * shows a chat from setChatInfo until exitChat.
 */
public class ChatLayout extends LinearLayout {
    private TitleBarLayout titleBar;
    private MessageLayout messageLayout;
    private InputLayout inputLayout;
    private MessageListAdapter adapter;
    private ChatInfo chatInfo;
    private String uid;
    /**
     * True from setChatInfo until exitChat, so exitChat only tears down once per opened chat.
     */
    private boolean showing;

    public ChatLayout(Context context) {
        super(context);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Builds the title bar, message list and input bar (once). */
    public void initDefault() {
        // Checking messageLayout makes this idempotent, so each getter below can call it to build
        // the views lazily.
        if (messageLayout != null) {
            return;
        }
        setOrientation(VERTICAL);
        Context context = getContext();
        titleBar = new TitleBarLayout(context);
        addView(titleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        messageLayout = new MessageLayout(context);
        // Zero height with weight 1 lets the message list take all space left between the two
        // bars.
        addView(messageLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        inputLayout = new InputLayout(context);
        addView(inputLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter = new MessageListAdapter(messageLayout);
        // Input-bar messages are first sends, not retries, and go through the manager with no
        // callback.
        inputLayout.setMessageHandler(msg -> sendMessage(msg, false));
    }

    /** Opens the chat with info's peer: loads its messages and marks them read. */
    public void setChatInfo(ChatInfo info) {
        // info must not be null, since its name is read for the title.
        initDefault();
        chatInfo = info;
        titleBar.setTitle(info.getChatName());
        C2CChatManagerKit manager = getChatManager();
        // The listener is set before setCurrentChatInfo, so the first page that loads redraws the
        // list and scrolls to the newest message.
        manager.setOnChanged(() -> {
            adapter.notifyDataSetChanged();
            messageLayout.scrollToPosition(adapter.getItemCount() - 1);
        });
        manager.setCurrentChatInfo(info);
        // Marks the conversation read now and keeps marking arrivals read while the chat is shown.
        manager.setChatOpen(true);
        messageLayout.setAdapter(adapter);
        messageLayout.scrollToPosition(adapter.getItemCount() - 1);
        showing = true;
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public C2CChatManagerKit getChatManager() {
        // Every ChatLayout shares this single manager and so the same message list.
        return C2CChatManagerKit.getInstance();
    }

    public TitleBarLayout getTitleBar() {
        initDefault();
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        initDefault();
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        initDefault();
        return inputLayout;
    }

    /** The peer's app user id, once the peer's profile has loaded. */
    public void setUid(String uid) {
        // Only stored here for callers to read back.
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void sendMessage(MessageInfo msg, boolean retry) {
        // No callback is passed, so the outcome shows only through the list's status changes.
        getChatManager().sendMessage(msg, retry, null);
    }

    /** Leaves the chat shown here. */
    public void exitChat() {
        if (showing) {
            showing = false;
            // The listener is removed first so that destroyChat's change notice does not redraw
            // this adapter.
            getChatManager().setOnChanged(null);
            getChatManager().destroyChat();
        }
    }
}
