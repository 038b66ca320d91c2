/*
 * Shows the notices from the system account's C2C conversation as plain text rows. onCreateView
 * wires the back and settings buttons and the long-press handler, then calls loadNotifications.
 * That call fetches up to COUNT messages, turns each into a string with textOf, and then builds
 * the list with setupList. A long press fetches the same messages again and hands the pressed
 * row's position to DeleteRemindCallback. The settings button opens AttentionAnchorFragment with
 * the user's uid and the "MessageList" type.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息提醒: the notices the system account ("100000") sent the user, one row a message, newest
 * first. A long press deletes one (DeleteRemindCallback). 开播提醒设置 lists the followed anchors, as
 * from the message list (AttentionAnchorFragment's "MessageList"), where a follow can be undone.
 */
public class MessageRemindFragment extends Fragment {
    /**
     * Peer id of the conversation used both for loading and for the long-press lookup.
     */
    private static final String SYSTEM_PEER = "100000";
    /**
     * At most this many messages are fetched, and the same count is used on long press so both
     * fetches cover the same range.
     */
    private static final int COUNT = 100;

    /**
     * One string per message, in the order getMessage returned them; the ArrayAdapter reads this
     * list directly.
     */
    final List<String> notifications = new ArrayList<>();
    private ListView listView;
    private TextView emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_message_remind, container, false);
        TextView title = root.findViewById(R.id.title);
        title.setText("消息提醒");
        root.findViewById(R.id.left_btn).setOnClickListener(v -> {
            if (getActivity() != null) getActivity().finish();
        });
        root.findViewById(R.id.tv_remind_setting).setOnClickListener(v -> {
            // With no signed-in user the settings page is not opened.
            if (NineShowApplication.currentUser == null) return;
            Bundle bundle = new Bundle();
            bundle.putString("uid", String.valueOf(NineShowApplication.currentUser.getUid()));
            bundle.putString("type", "MessageList");
            SubPageActivity.start(getActivity(), bundle, AttentionAnchorFragment.class);
        });
        listView = root.findViewById(R.id.lv_remind);
        emptyView = root.findViewById(R.id.tv_empty);
        // Fetches the messages again with the same peer, count and null start as
        // loadNotifications, so the row position lines up with the fetched messages.
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            TIMManager.getInstance().getConversation(TIMConversationType.C2C, SYSTEM_PEER)
                    .getMessage(COUNT, null, new DeleteRemindCallback(this, position));
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
        loadNotifications();
        return root;
    }

    private void loadNotifications() {
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, SYSTEM_PEER)
                .getMessage(COUNT, null, new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                        // On error the list is still built, so the empty view appears; on first
                        // load notifications is empty.
                        setupList();
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> messages) {
                        notifications.clear();
                        if (messages != null) {
                            for (TIMMessage message : messages) {
                                // A message adds a row even when textOf gives "", which keeps each
                                // row index equal to its message index.
                                notifications.add(textOf(message));
                            }
                        }
                        setupList();
                    }
                });
    }

    /** The text of a notice: a custom element's JSON "content" (else its desc), or plain text. */
    private static String textOf(TIMMessage message) {
        if (message.getElementCount() == 0) {
            return "";
        }
        // Only the first element is read; any further elements are ignored.
        TIMElem elem = message.getElement(0);
        if (elem.getType() == TIMElemType.Text) {
            return ((TIMTextElem) elem).getText();
        }
        if (elem.getType() == TIMElemType.Custom) {
            String desc = ((TIMCustomElem) elem).getDesc();
            if (!TextUtils.isEmpty(desc)) {
                try {
                    // Example: desc {"content":"hi"} gives "hi"; desc {"a":1} has no content and
                    // gives the whole desc; desc "hello" is not JSON, throws, and gives "hello".
                    String content = new JSONObject(desc).optString("content");
                    return TextUtils.isEmpty(content) ? desc : content;
                } catch (Exception e) {
                    return desc;
                }
            }
        }
        // Other element types, and custom elements with an empty desc, give an empty row.
        return "";
    }

    void setupList() {
        // Callbacks can arrive before the view exists or after the fragment is detached; in both
        // cases the list is left alone.
        if (listView == null || getContext() == null) {
            return;
        }
        // A new ArrayAdapter is set on every call, over the same notifications list.
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_message_remind, R.id.tv_remind_content, notifications));
        // Visibility is set by hand because no empty view is attached to the ListView.
        emptyView.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
