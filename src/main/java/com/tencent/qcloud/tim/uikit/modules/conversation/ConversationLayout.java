package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

/**
 * The conversation screen: a title (R.id.conversation_title) over the conversation list. While it
 * is attached to a window its list follows ConversationManagerKit.
 */
public class ConversationLayout extends LinearLayout {
    private TextView title;
    private ConversationListLayout conversationList;
    private ConversationListAdapter adapter;
    /**
     * Any change reported by ConversationManagerKit redraws the whole list.
     */
    private final Runnable watcher = () -> {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    };

    public ConversationLayout(Context context) {
        super(context);
        build();
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        build();
    }

    public ConversationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        build();
    }

    private void build() {
        setOrientation(VERTICAL);
        Context context = getContext();
        title = new TextView(context);
        title.setId(R.id.conversation_title);
        title.setText("消息");
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        conversationList = new ConversationListLayout(context);
        // Zero height with weight 1 gives the list all the space below the title.
        addView(conversationList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * Shows the conversations, loaded afresh. pageType (1 inside a live room, 0 the message tab)
     * changes nothing in the list itself; the hosting fragment handles it.
     */
    public void initDefault(int pageType) {
        // The adapter is made once; later calls only reload and redraw.
        if (adapter == null) {
            adapter = new ConversationListAdapter(conversationList);
            conversationList.setAdapter(adapter);
        }
        ConversationManagerKit.getInstance().loadConversation();
        // Shows whatever the manager holds when this line runs.
        adapter.notifyDataSetChanged();
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }

    /** Deletes the conversation of the row at position, with its messages. */
    public void deleteConversation(int position, ConversationInfo info) {
        // Keyed by the conversation id and whether it is a group; position is not used.
        ConversationManagerKit.getInstance().deleteConversation(info.getId(), info.isGroup());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Watched only while attached. The run here picks up changes made while detached.
        ConversationManagerKit.getInstance().addWatcher(watcher);
        watcher.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before detaching so no refresh reaches a detached list.
        ConversationManagerKit.getInstance().removeWatcher(watcher);
        super.onDetachedFromWindow();
    }
}
