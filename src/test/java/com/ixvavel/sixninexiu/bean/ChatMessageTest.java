/*
 * Parses one chat body two ways and checks that both give the same fields: as a room packet
 * through parseJson, wrapped in a msghead, and as a history item through parseChatJson. BODY is a
 * format string whose %d fills emotionType. The other tests remove the sender's wealth, or make
 * the current user the sender, to check how those lines are read.
 */
package com.ixvavel.sixninexiu.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixvavel.sixninexiu.application.NineShowApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A room's chat line, read from the room's packet or from the history the room loads on entry:
 * who said what to whom, with the sender's rank and only the badges the chat shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageTest {
    /**
     * The nickname is HTML-escaped and must read back unescaped. Wealth is text that must read as
     * the number 12000, and of the two badges only the second is expected to remain.
     */
    private static final String BODY = "{\"srcuid\":2002,\"srcnickname\":\"&lt;小红&gt;\",\"dstuid\":3003,"
            + "\"dstnickname\":\"阿明\",\"content\":\"主播好\",\"emotionType\":%d,"
            + "\"src\":{\"user\":{\"identity\":\"2\",\"managerlevel\":1,\"wealth\":\"12000\","
            + "\"badge\":[{\"id\":\"777\"},{\"id\":\"20210101\"}]}},\"dst\":{\"user\":{\"identity\":\"1\"}}}";

    @After
    public void tearDown() {
        // Clearing the current user stops the case where the sender is the user from leaking into
        // other tests.
        NineShowApplication.currentUser = null;
    }

    /**
     * The msghead carries msgid 3, room 8888 and uid 2002, the same uid as the body's srcuid.
     */
    private static ChatMessage packet(int emotionType) {
        ChatMessage message = new ChatMessage();
        message.parseJson("{\"msghead\":{\"msgid\":3,\"rid\":\"8888\",\"uid\":2002},\"msgbody\":"
                + String.format(BODY, emotionType) + "}");
        return message;
    }

    @Test
    public void aChatLineIsReadAlikeFromTheRoomAndFromItsHistory() throws Exception {
        ChatMessage history = new ChatMessage();
        // parseChatJson gets no msghead, yet the loop still expects msgid 3 and the same fields
        // from it.
        history.parseChatJson(new JSONObject(String.format(BODY, 0)));
        for (ChatMessage message : new ChatMessage[]{packet(0), history}) {
            assertEquals(3, message.getMsgId());
            assertEquals("主播好", message.getContent());
            assertEquals("<小红>", message.getNickname());
            assertEquals(2002, message.getUid());
            assertEquals("阿明", message.getDstusername());
            assertEquals(3003, message.getDstuid());
            assertEquals("2", message.getSrcidentity());
            assertEquals("1", message.getDstidentity());
            assertEquals(1, message.getManagerLevel());
            assertEquals(12000, message.getWealth());
            assertEquals(1, message.getBadge().size());
            assertEquals("20210101", message.getBadge().get(0).getId());
        }
        // Only the packet form has a msghead with a room id, so only the packet is checked for
        // rid.
        assertEquals("8888", packet(0).getRid());
    }

    @Test
    public void aLineFromASenderWithoutWealthIsStillRead() throws Exception {
        // The wealth pair is removed together with its comma, so the JSON stays valid, and both
        // forms must still yield the content and the single badge.
        String body = String.format(BODY, 0).replace("\"wealth\":\"12000\",", "");
        ChatMessage history = new ChatMessage();
        history.parseChatJson(new JSONObject(body));
        ChatMessage message = new ChatMessage();
        message.parseJson("{\"msghead\":{\"msgid\":3,\"rid\":\"8888\",\"uid\":2002},\"msgbody\":" + body + "}");
        for (ChatMessage line : new ChatMessage[]{message, history}) {
            assertEquals("主播好", line.getContent());
            assertEquals(1, line.getBadge().size());
        }
    }

    @Test
    public void theUsersOwnLineEchoedBackIsLeftWithoutTextUnlessItIsAGameEmotion() {
        // With the current user's uid equal to the sender's 2002, emotionType 0 yields no content,
        // while 1 keeps the text.
        NineShowApplication.currentUser = new UserBase(2002, "小红");
        assertNull(packet(0).getContent());
        assertEquals("主播好", packet(1).getContent());
    }
}
