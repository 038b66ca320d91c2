package com.ixvavel.sixninexiu.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;

/**
 * Server replies as the app reads them: Gson fills the response beans (numbers given as text
 * too), the family member list names each member's rank, and a comment notice names who commented.
 */
public class ResponseBeansTest {

    @Test
    public void giftTabsAreReadFromTheGiftListReply() {
        GiftInfoResultInfo result = GiftInfoResultInfo.objectFromData(
                "{\"code\":200,\"message\":\"ok\",\"data\":[[{\"gid\":1,\"name\":\"玫瑰\",\"price\":10}],"
                        + "[{\"gid\":2,\"name\":\"跑车\",\"price\":\"3000\"},{\"gid\":3,\"name\":\"城堡\",\"price\":5000}]]}");
        assertEquals(2, result.getData().size());
        assertEquals("玫瑰", result.getData().get(0).get(0).getName());
        assertEquals(3000, result.getData().get(1).get(0).getPrice());
        assertEquals(3, result.getData().get(1).get(1).getGid());
    }

    @Test
    public void familyMembersGetTheTitleOfTheirRank() {
        FamilyMemberResult result = new Gson().fromJson("{\"data\":{"
                + "\"honor\":[\"成员\",\"精英\",\"骨干\",\"元老\",\"长老\",\"族长\"],"
                + "\"member\":[{\"uid\":\"1\",\"mtype\":\"6\"},{\"uid\":\"2\",\"mtype\":\"1\"},"
                + "{\"uid\":\"3\",\"mtype\":\"9\"},{\"uid\":\"4\",\"mtype\":\"\"}]}}", FamilyMemberResult.class);
        result.getData().handlerResult();
        assertEquals("族长", result.getData().getMember().get(0).getmTypeName());
        assertEquals("成员", result.getData().getMember().get(1).getmTypeName());
        // a rank without a title, or no rank at all, keeps no title
        assertNull(result.getData().getMember().get(2).getmTypeName());
        assertNull(result.getData().getMember().get(3).getmTypeName());
    }

    @Test
    public void aCommentNoticeNamesWhoCommented() {
        DynamicNoticeComment.CommentInfo comment = new Gson().fromJson("{\"uid\":\"20\",\"nickname\":\"星光主播\","
                + "\"content\":\"好听\",\"passive\":1,\"type\":0}", DynamicNoticeComment.CommentInfo.class);
        assertEquals("星光主播", comment.getNickname());
    }
}
