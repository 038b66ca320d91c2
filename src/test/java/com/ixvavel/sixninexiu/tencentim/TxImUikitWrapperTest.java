/*
 * Runs the app's chat, message-centre and system-notice screens against the in-process TIMManager.
 * login sets NineShowApplication.currentUser and logs TxImUikitWrapper in; deliver and sendMessage
 * put messages into the store; the screens are opened through ImTestRig with network held. The
 * message builder makes a TIM message from an optional text element and an optional custom
 * element, whose desc carries system-account JSON and whose data carries the sender's ext JSON.
 * Red-dot counts are read back from RedDotManager by key. setUp holds sending and starts the
 * broadcast and third-party managers; tearDown closes every opened activity and clears the static
 * context and current user.
 */
package com.ixvavel.sixninexiu.tencentim;

import static com.ixvavel.sixninexiu.im.ImTestRig.find;
import static com.ixvavel.sixninexiu.im.ImTestRig.idle;
import static com.ixvavel.sixninexiu.im.ImTestRig.open;
import static com.ixvavel.sixninexiu.im.ImTestRig.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.BanUiverActivity;
import com.ixvavel.sixninexiu.activity.ConversationActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BanUniversalBean;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.constants.IntentKeys;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.fragment.chat.MessageCenterFragment;
import com.ixvavel.sixninexiu.fragment.chat.SystemMessageFragment;
import com.ixvavel.sixninexiu.im.ImManager;
import com.ixvavel.sixninexiu.im.ImTestRig;
import com.ixvavel.sixninexiu.im.RedDotManager;
import com.ixvavel.sixninexiu.im.db.NewsRemind;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.thirdfunc.sdk.ThirdSdkManager;
import com.tencent.qcloud.tim.uikit.trcaudiocall.TRTCAudioCallActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The app's private chat over the in-process IM: TxImUikitWrapper logs in, the chat screen sends,
 * the message center lists; what arrives from the system accounts becomes red-dot counts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImTestRig.App.class)
public class TxImUikitWrapperTest {
    /**
     * A like from the interaction account: acttype 2, with action_type 2, naming 小李 and the text
     * of the liked post.
     */
    private static final String LIKE = "{\"msgType\":\"IRM\",\"acttype\":2,\"send_time\":1700000000,\"content\":\"小李赞了你的动态\","
            + "\"extra\":{\"action_type\":2,\"subid\":5,\"fromname\":\"小李\",\"dynamicContent\":\"今天好开心\"}}";
    /**
     * A follow from 小王 that carries only fromname in its extra.
     */
    private static final String FOLLOW = "{\"msgType\":\"IRM\",\"acttype\":3,\"send_time\":1700000100,\"content\":\"小王关注了你\","
            + "\"extra\":{\"fromname\":\"小王\"}}";
    private Application app;
    private RecordingHttpClient server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Stalls OkHttp and returns the recorder that answers the loopj requests.
        server = ImTestRig.hold();
        // as the first screen does, before any login
        BroadcastManager.init();
        ThirdSdkManager.init();
    }

    @After
    public void tearDown() {
        ImTestRig.closeAll();
        // Clears the static context, which one test sets to an activity, so it does not keep a
        // destroyed screen.
        TxImUikitWrapper.context = null;
        NineShowApplication.currentUser = null;
    }

    /**
     * Sets the current user before the IM login, using "sig-" plus the uid as the signature;
     * calling it again switches the signed-in account, which several tests use to send as one user
     * and read as another.
     */
    private void login(long uid) {
        UserBase user = new UserBase();
        user.setUid(uid);
        NineShowApplication.currentUser = user;
        TxImUikitWrapper.getInstance().login(String.valueOf(uid), "sig-" + uid);
    }

    private Activity messageCenter() throws Exception {
        return open(new Intent(app, SubPageActivity.class).putExtra("CLASSFRAMENT", MessageCenterFragment.class));
    }

    /**
     * Starts ConversationActivity with a C2C ChatInfo for peer, under the key that IntentKeys
     * gives.
     */
    private Activity openChat(String peer, String name) throws Exception {
        ChatInfo info = new ChatInfo();
        info.setType(TIMConversationType.C2C);
        info.setId(peer);
        info.setChatName(name);
        return open(new Intent(app, ConversationActivity.class).putExtra(IntentKeys.Companion.getChatInfoKey(), info));
    }

    /**
     * Types into the first EditText, taps the first Button found depth first as send, and lets a
     * second pass.
     */
    private static void type(Activity chat, String text) {
        find(chat.getWindow().getDecorView(), EditText.class).setText(text);
        find(chat.getWindow().getDecorView(), Button.class).performClick();
        idle();
    }

    /**
     * Unlike ImTestRig.shows, this returns the view and ignores whether it is shown.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A null text adds no text element; a custom element is added only when desc or ext is given,
     * with ext stored as UTF-8 bytes. For example, message(null, LIKE, null) has a single custom
     * element with LIKE as desc and null data.
     */
    private static TIMMessage message(String text, String desc, String ext) {
        TIMMessage msg = new TIMMessage();
        if (text != null) {
            TIMTextElem elem = new TIMTextElem();
            elem.setText(text);
            msg.addElement(elem);
        }
        if (desc != null || ext != null) {
            TIMCustomElem custom = new TIMCustomElem();
            custom.setDesc(desc);
            custom.setData(ext == null ? null : ext.getBytes(StandardCharsets.UTF_8));
            msg.addElement(custom);
        }
        return msg;
    }

    /**
     * Reads a missing reminder as 0.
     */
    private static int remind(String key) {
        NewsRemind remind = RedDotManager.getInstance().getRemind(key);
        return remind == null ? 0 : remind.getNum();
    }

    @Test
    public void aMessageTypedInTheChatScreenShowsThereAndInTheMessageCenterList() throws Exception {
        login(7001);
        Activity center = messageCenter();
        Activity chat = openChat("8002", "小红");
        // The profile answer carries remark_name 红红, which the chat screen then shows for the peer
        // named 小红.
        server.answer("/tcmsg/tim/getUserAllInfo", "{\"code\":200,\"data\":{\"uid\":\"8002\",\"nickname\":\"小红\",\"remark_name\":\"红红\",\"is_friend\":1}}");
        View screen = chat.getWindow().getDecorView();
        assertTrue(shows(screen, "红红"));

        type(chat, "你好");
        assertTrue(shows(screen, "你好"));
        // The message centre, opened before the chat, now lists the peer with the last message.
        View list = center.findViewById(R.id.conversation_layout);
        assertTrue(shows(list, "小红"));
        assertTrue(shows(list, "你好"));
    }

    @Test
    public void aMessageThatFailsToSendIsMarkedAndTheMarkSendsItAgainOnceConfirmed() throws Exception {
        login(7401);
        Activity chat = openChat("8005", "小李");
        // With the IM logged out, the next send fails.
        TIMManager.getInstance().logout(null);
        type(chat, "收到请回复");
        View screen = chat.getWindow().getDecorView();
        // A failed message carries a ! mark.
        assertTrue(shows(screen, "!"));

        // Logging back in lets the resend succeed.
        login(7401);
        TextView mark = findText(screen, "!");
        mark.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(shows(ask.getWindow().getDecorView(), "是否重新发送此条消息"));
        ask.findViewById(R.id.tv_confirm).performClick();
        idle();
        // The mark is gone, and the conversation's last message is the resent text.
        assertFalse(shows(screen, "!"));
        assertEquals("收到请回复", ((TIMTextElem) TIMManager.getInstance().getConversation(TIMConversationType.C2C, "8005").getLastMsg().getElement(0)).getText());
    }

    @Test
    public void aMessageFromAFriendWhileAwayIsNotifiedCountedAndReadWhenItsChatOpens() throws Exception {
        login(7101);
        Activity center = messageCenter();
        // The sender's card: the notice and the list show selfNickName 阿明, not nickName.
        String ext = "{\"isAnchor\":0,\"isFriend\":1,\"nickName\":\"我\",\"selfNickName\":\"阿明\",\"isSelfAnchor\":0}";
        assertTrue(TIMManager.getInstance().deliver("8003", message("在吗", null, ext)));
        idle();

        List<Notification> notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notes.size());
        assertEquals("阿明", notes.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("在吗", notes.get(0).extras.getString(Notification.EXTRA_TEXT));
        // One unread chat message is counted.
        assertEquals(1, UnreadMsgCountManager.getInstance().countChatUnread());
        View list = center.findViewById(R.id.conversation_layout);
        assertTrue(shows(list, "阿明"));
        // The row shows the unread count 1.
        assertTrue(shows(list, "1"));

        // Tapping the row starts the chat for 8003; opening it marks the message read, so the
        // count drops to 0.
        list.findViewById(R.id.item_left).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("8003", ((ChatInfo) started.getSerializableExtra(IntentKeys.Companion.getChatInfoKey())).getId());
        Activity chat = open(started);
        assertTrue(shows(chat.getWindow().getDecorView(), "在吗"));
        assertEquals(0, UnreadMsgCountManager.getInstance().countChatUnread());
    }

    @Test
    public void aFriendsMessageAfterASkippedOneInTheSameBatchIsNotifiedUnderTheFriendsName() throws Exception {
        login(300000);
        // As 300000, a message with no ext is sent to 7901; then, as 8004, a friend's message
        // follows, so logging in as 7901 receives both in one batch.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "7901").sendMessage(message("系统", null, null), null);
        login(8004);
        String ext = "{\"isAnchor\":0,\"isFriend\":1,\"nickName\":\"我\",\"selfNickName\":\"阿明\",\"isSelfAnchor\":0}";
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "7901").sendMessage(message("在吗", null, ext), null);
        login(7901);
        idle();

        List<Notification> notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The latest notice carries the friend's selfNickName even though the message from 300000
        // came first.
        assertEquals("阿明", notes.get(notes.size() - 1).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void systemAccountMessagesBecomeRedDotCountsThatTheirPageClears() throws Exception {
        login(7201);
        // Five HRM messages from 100000: two car, one badge, one headframe and one unknown expire
        // value.
        for (String expire : new String[]{"car", "car", "badge", "headframe", "unknown"}) {
            TIMManager.getInstance().deliver("100000", message(null, "{\"msgType\":\"HRM\",\"extra\":{\"expire\":\"" + expire + "\"}}", null));
        }
        // Two car messages give 2 under propCarKey; badge and headframe give 2 under dressupKey,
        // so the unknown value added to neither.
        assertEquals(2, remind(RedDotManager.propCarKey));
        assertEquals(2, remind(RedDotManager.dressupKey));

        // interactions: 2 is a like; an unknown action is an attention and a new fan
        TIMManager.getInstance().deliver("500000", message(null, LIKE, null));
        TIMManager.getInstance().deliver("500000", message(null, FOLLOW, null));
        // The like counts once under like; the follow counts under both attention and fans;
        // comments stay at 0.
        assertEquals(1, remind(RedDotManager.interactionLikeKey));
        assertEquals(1, remind(RedDotManager.interactionAttentionKey));
        assertEquals(1, remind(RedDotManager.fansKey));
        assertEquals(0, remind(RedDotManager.interactionCommentKey));

        // Plain text from 200000 counts a new-friend request and posts a notice titled 好友请求.
        TIMManager.getInstance().deliver("200000", message("想加你为好友", null, null));
        assertEquals(1, remind(RedDotManager.newFriendKey));
        List<Notification> notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("好友请求", notes.get(notes.size() - 1).extras.getString(Notification.EXTRA_TITLE));

        // the page that shows a dot clears it; another account counts apart
        ImManager.getInstance().notifyPage(RedDotManager.propCarKey);
        // Clearing removes the reminder entirely, so getRemind gives null, not a zero count.
        assertNull(RedDotManager.getInstance().getRemind(RedDotManager.propCarKey));
        // Counts belong to the account: after switching to 7202, the dressup dot of 7201 is not
        // seen.
        login(7202);
        assertNull(RedDotManager.getInstance().getRemind(RedDotManager.dressupKey));
    }

    @Test
    public void theInteractionNoticesReceivedShowInTheMessageCenterAndOnTheirPage() throws Exception {
        login(7501);
        Activity center = messageCenter();
        TIMManager.getInstance().deliver("500000", message(null, LIKE, null));
        TIMManager.getInstance().deliver("500000", message(null, FOLLOW, null));
        idle();
        View row = center.findViewById(R.id.messagecenter_clv_interactivenews);
        // The row shows the latest notice, the follow, which was delivered second.
        assertTrue(shows(row, "小王关注了你"));

        // Waits out the app's 600 ms tap guard and resets CommonUtils.lastClickTime so the tap is
        // not dropped.
        ImTestRig.tap(row);
        // The started page is opened for real so its list can be read.
        Activity page = open(shadowOf(center).getNextStartedActivity());
        View list = page.findViewById(R.id.rv_dynamic_notice);
        assertTrue(shows(list, "小李"));
        // On the page the like reads 喜欢了你的动态, not the 赞了你的动态 of the message's content.
        assertTrue(shows(list, "喜欢了你的动态"));
        assertTrue(shows(list, "小王"));
        assertTrue(shows(list, "关注了你"));
    }

    @Test
    public void leavingTheSystemNoticesBeforeTheirAnswerLeavesTheAppRunning() throws Exception {
        open(new Intent(app, SubPageActivity.class).putExtra("CLASSFRAMENT", SystemMessageFragment.class));
        // The page is closed before its list request is answered; the test passes if answering
        // afterwards on the main looper throws nothing.
        ImTestRig.closeAll();
        server.answerOnMainLooper("/tcmsg/tim/getPushMessageList", "{\"code\":200,\"data\":{\"total\":0,\"list\":[]}}");
    }

    @Test
    public void aFailedPullForOlderSystemNoticesEndsItsSpinner() throws Exception {
        Activity page = open(new Intent(app, SubPageActivity.class).putExtra("CLASSFRAMENT", SystemMessageFragment.class));
        // The first load reports a total of 1 with an empty list.
        server.answerOnMainLooper("/tcmsg/tim/getPushMessageList", "{\"code\":200,\"data\":{\"total\":1,\"list\":[]}}");
        SmartRefreshLayout pull = page.findViewById(R.id.refresh_layout);
        pull.autoRefresh();
        // The request that autoRefresh started fails with code 500, and the spinner must stop.
        server.answerOnMainLooper("/tcmsg/tim/getPushMessageList", "{\"code\":500,\"message\":\"服务繁忙\"}");
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void aBanNoticeOpensTheBanScreenOnlyOnce() throws Exception {
        login(7301);
        Activity center = messageCenter();
        // The ban screen is started from this context, here the message centre; upsOutCount is set
        // to 1 before the first ban arrives.
        TxImUikitWrapper.context = center;
        TxImUikitWrapper.upsOutCount = 1;
        String ban = "{\"msgType\":\"UPS\",\"extra\":\"out\",\"data\":{\"msg\":\"违规发言\",\"uid\":\"7301\",\"nickname\":\"小明\"}}";
        TIMManager.getInstance().deliver("100000", message(null, ban, null));
        Intent shown = shadowOf(center).getNextStartedActivity();
        // The first UPS notice starts BanUiverActivity, with the reason carried in universalBean.
        assertEquals(BanUiverActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("违规发言", ((BanUniversalBean) shown.getSerializableExtra("universalBean")).getBanReason());

        TIMManager.getInstance().deliver("100000", message(null, ban, null));
        // A second, identical notice starts nothing.
        assertNull(shadowOf(center).getNextStartedActivity());
    }

    @Test
    public void aConversationListOpenedBeforeLoginFillsWithTheMessageSentMeMeanwhile() throws Exception {
        // The centre is opened while no one is logged in.
        Activity center = messageCenter();
        View list = center.findViewById(R.id.conversation_layout);
        login(7602);
        TIMConversation toMe = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "7601");
        String ext = "{\"isAnchor\":0,\"isFriend\":1,\"nickName\":\"小九\",\"selfNickName\":\"阿杰\",\"isSelfAnchor\":0}";
        toMe.sendMessage(message("晚上好", null, ext), null);
        // While the sender 7602 is logged in, the list does not show the message.
        assertFalse(shows(list, "晚上好"));

        login(7601);
        idle();
        // After logging in as the recipient, the already open list shows the sender's selfNickName
        // 阿杰 and the message, counted as one unread.
        assertTrue(shows(list, "阿杰"));
        assertTrue(shows(list, "晚上好"));
        assertEquals(1, UnreadMsgCountManager.getInstance().countChatUnread());
    }

    @Test
    public void theInputBarsVoiceCallButtonStartsTheCallScreenOnceTheServerAllowsIt() throws Exception {
        // The microphone permission is granted so the call button is not held by a permission
        // request.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        login(7801);
        Activity chat = openChat("8801", "小红");
        chat.findViewById(R.id.chat_input_voice_call).performClick();
        idle();
        // The tap asks isSendUserVoice, and the call screen starts after this 200 answer.
        server.answer("/tcmsg/imVoice/isSendUserVoice", "{\"code\":200,\"message\":\"\"}");
        idle();
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals(TRTCAudioCallActivity.class.getName(), call.getComponent().getClassName());
    }
}
