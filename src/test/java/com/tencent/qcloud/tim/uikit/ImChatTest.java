/*
 * Builds an activity with a chat layout above a conversation list, logs in through TUIKit and
 * moves text messages both ways: typed and sent from the input bar, or delivered into the
 * in-process IM as if from a peer. Each test checks the same message in three places: the chat
 * manager's list, the IM's stored conversation and the conversation list's rows, plus the rendered
 * text found by searching the view tree. The helpers expect login, then openChat, before type;
 * idling the main looper lets posted updates land before the asserts.
 */
package com.tencent.qcloud.tim.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.SharedPreferenceUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Private chat through the UIKit over the in-process IM: what one sends or receives shows in the
 * open chat and in the conversation list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImChatTest {
    /**
     * Rebuilt by setUp before every test, so no layout carries over between tests.
     */
    private Activity activity;
    private ChatLayout chat;
    private ConversationLayout conversations;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // TUIKit is initialised before either layout is built, since the chat and conversation
        // managers the tests read come from it.
        TUIKit.init(app, 0, TUIKitConfigs.getConfigs().setSdkConfig(new TIMSdkConfig(0)));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        chat = new ChatLayout(activity);
        conversations = new ConversationLayout(activity);
        // Height 0 with weight 1 splits the vertical root in half, so both layouts are measured
        // and have child views for shows() to walk.
        root.addView(chat, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(conversations, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        activity.setContentView(root);
    }

    private void login(String user) {
        // A one-element array lets the anonymous callback set a flag the method reads; the assert
        // right after only passes if login answers before TUIKit.login returns.
        final boolean[] ok = {false};
        TUIKit.login(user, "sig-" + user, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                ok[0] = true;
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
        assertTrue(ok[0]);
        // The list is initialised after the login so it loads the conversations of the user just
        // signed in.
        conversations.initDefault(0);
    }

    private void openChat(String peer, String name) {
        ChatInfo info = new ChatInfo();
        info.setType(TIMConversationType.C2C);
        info.setId(peer);
        info.setChatName(name);
        // initDefault comes first; the nickname set next is what a sent message carries in its ext
        // as "nickName".
        chat.initDefault();
        chat.getChatManager().setNickName(name);
        chat.setChatInfo(info);
    }

    private void type(String text) {
        chat.getInputLayout().getInputText().setText(text);
        chat.getInputLayout().findViewById(R.id.chat_input_send).performClick();
        // Send is posted to the main looper, so it is idled before any assert reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A plain text message of one element, the shape deliver() hands to the receiving side.
     */
    private static TIMMessage text(String s) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        return msg;
    }

    /**
     * Depth-first: true if the view or any descendant is a TextView whose whole text equals the
     * given text; contentEquals takes a CharSequence, so styled text still compares by its
     * characters.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aMessageTypedAndSentShowsInTheChatAndInTheConversationList() throws Exception {
        login("1001");
        openChat("2002", "小红");
        type("你好");

        List<MessageInfo> shown = C2CChatManagerKit.getInstance().getMessages();
        assertEquals(1, shown.size());
        assertEquals(MessageInfo.MSG_STATUS_SEND_SUCCESS, shown.get(0).getStatus());
        assertTrue(shows(chat.getMessageLayout(), "你好"));

        // Stored with the sender's ext, which names the peer for the list and notifications.
        TIMMessage stored = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "2002").getLastMsg();
        // Two elements: the text, then a custom element whose UTF-8 JSON data holds the nickname
        // given in openChat.
        assertEquals(2, stored.getElementCount());
        JSONObject ext = new JSONObject(new String(((com.tencent.imsdk.TIMCustomElem) stored.getElement(1)).getData(), StandardCharsets.UTF_8));
        assertEquals("小红", ext.getString("nickName"));

        List<ConversationInfo> rows = ConversationManagerKit.getInstance().getConversations();
        assertEquals(1, rows.size());
        assertEquals("小红", rows.get(0).getTitle());
        // getExtra holds the message's displayable text, here the typed "你好".
        assertEquals("你好", rows.get(0).getLastMessage().getExtra());
        assertTrue(shows(conversations.getConversationList(), "小红"));
        assertTrue(shows(conversations.getConversationList(), "你好"));
    }

    @Test
    public void aMessageReceivedIsReadInTheOpenChatAndCountedUnreadElsewhere() {
        login("1101");
        openChat("3003", "阿明");
        // deliver returns true when the IM accepts the message; 3003 is the peer of the open chat,
        // 4004 is not.
        assertTrue(TIMManager.getInstance().deliver("3003", text("在吗")));
        assertTrue(TIMManager.getInstance().deliver("4004", text("晚上好")));
        shadowOf(Looper.getMainLooper()).idle();

        List<MessageInfo> shown = C2CChatManagerKit.getInstance().getMessages();
        assertEquals(1, shown.size());
        assertEquals("在吗", shown.get(0).getExtra());
        assertFalse(shown.get(0).isSelf());
        // The open chat reads its peer's message, so 3003 keeps 0 unread while 4004 below keeps 1.
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "3003").getUnreadMessageNum());

        List<ConversationInfo> rows = ConversationManagerKit.getInstance().getConversations();
        assertEquals(2, rows.size());
        // The order of the two rows is not part of the check, so the 4004 row is picked by id.
        ConversationInfo other = "4004".equals(rows.get(0).getId()) ? rows.get(0) : rows.get(1);
        assertEquals(1, other.getUnRead());
        assertEquals("晚上好", other.getLastMessage().getExtra());

        // Leaving the chat stops it: later messages from 3003 stay unread.
        chat.exitChat();
        TIMManager.getInstance().deliver("3003", text("人呢"));
        assertEquals(1, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "3003").getUnreadMessageNum());
    }

    @Test
    public void aMessageThatFailsToSendIsMarkedAndSentAgainOnRequest() {
        login("1201");
        openChat("5005", "小李");
        // Signed out before typing, the send fails and the message stays in the chat list marked
        // failed.
        TIMManager.getInstance().logout(null);
        type("收到请回复");

        MessageInfo info = C2CChatManagerKit.getInstance().getMessages().get(0);
        assertEquals(MessageInfo.MSG_STATUS_SEND_FAIL, info.getStatus());

        login("1201");
        // The failed send left nothing in the IM conversation for 5005.
        assertNull(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "5005").getLastMsg());
        // Sending the same MessageInfo again at position 0 updates that entry: the list stays at
        // one message, now marked sent and stored as the conversation's last.
        chat.getMessageLayout().sendMessage(0, info, null);
        assertEquals(MessageInfo.MSG_STATUS_SEND_SUCCESS, info.getStatus());
        assertEquals(1, C2CChatManagerKit.getInstance().getMessages().size());
        assertEquals(info.getTIMMessage(), TIMManager.getInstance().getConversation(TIMConversationType.C2C, "5005").getLastMsg());
        assertEquals("小李", ConversationManagerKit.getInstance().getConversations().get(0).getTitle());
    }

    @Test
    public void aPinnedConversationComesFirstAndADeletedOneLosesItsMessages() {
        login("1301");
        TIMManager.getInstance().deliver("6006", text("一"));
        TIMManager.getInstance().deliver("7007", text("二"));
        List<ConversationInfo> rows = ConversationManagerKit.getInstance().getConversations();
        // Rows sort by latest message, and 7007 was delivered after 6006.
        assertEquals("7007", rows.get(0).getId());

        ConversationInfo older = rows.get(1);
        ConversationManagerKit.getInstance().setConversationTop("6006", true);
        // Pinning changes the same ConversationInfo object held in the earlier list.
        assertTrue(older.isTop());
        assertEquals("6006", ConversationManagerKit.getInstance().getConversations().get(0).getId());
        // A newer message on 7007 does not move it above the pinned 6006.
        TIMManager.getInstance().deliver("7007", text("三"));
        assertEquals("6006", ConversationManagerKit.getInstance().getConversations().get(0).getId());

        // Deleting row 0, the pinned 6006, drops it from the list and clears its stored messages
        // in the IM.
        conversations.deleteConversation(0, ConversationManagerKit.getInstance().getConversations().get(0));
        assertEquals(1, ConversationManagerKit.getInstance().getConversations().size());
        assertNull(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "6006").getLastMsg());
    }

    @Test
    public void theFacePanelOpensWhenTheStoredFacesHaveNoData() {
        // A stored face collection whose data array is empty.
        SharedPreferenceUtils.putStringData("sp_collection_face_list", "{\"code\":200,\"data\":[]}");
        chat.initDefault();
        ViewGroup input = chat.getInputLayout();
        input.findViewById(R.id.chat_input_face).performClick();
        // The panel opened by the face button is taken to be the input layout's last child.
        assertEquals(View.VISIBLE, input.getChildAt(input.getChildCount() - 1).getVisibility());
    }
}
