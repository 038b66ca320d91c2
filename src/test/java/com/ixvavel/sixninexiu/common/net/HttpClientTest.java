/*
 * Each test installs a recording client in place of the app's HTTP client, so RemoteApi calls
 * leave only their full address and a handler that has not yet been answered. A test reads the
 * query parameters of `server.urls` and then calls `server.answer` to run the handler on the test
 * thread. The callback's result is then checked. The third test skips the client and feeds replies
 * straight to a `JsonHttpResponseHandler` to map each kind of reply to the caller's success or
 * failure text. `tearDown` clears the shared client and user so the next test starts signed out
 * with a fresh client.
 */
package com.ixvavel.sixninexiu.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.FriendListDataBean;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;

import cz.msebera.android.httpclient.Header;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's loopj requests: each is signed with the common parameters the server checks, and the
 * server's answer, or its refusal, reaches the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    /**
     * Replaced before every test; its `urls` list holds each request's address in the order it was
     * sent.
     */
    private RecordingHttpClient server;

    @Before
    public void setUp() {
        // `install` puts this client into `HttpClient.instance`, so `RemoteApi` sends to it rather
        // than to the network.
        server = RecordingHttpClient.install();
    }

    @After
    public void tearDown() {
        // The instance is static and shared, so leaving the recording client here would leak its
        // recorded requests into other tests.
        HttpClient.instance = null;
        // The second test has no user and expects no token, so it relies on this reset.
        NineShowApplication.currentUser = null;
    }

    /** ncode signs the sent token (if any), imei, os 1 and reqtime, in that order. */
    private static String ncodeOf(Uri uri, String token) {
        // For a signed-out request the token part is "", so the signed text starts with the imei.
        return CommonUtils.generateEncryptKey(token + uri.getQueryParameter("imei") + "1" + uri.getQueryParameter("reqtime"));
    }

    @Test
    public void theFriendListIsAskedForWithTheUsersSignatureAndItsAnswerReachesTheCaller() {
        UserBase user = new UserBase(1001, "小明");
        user.setToken("tk-1001");
        NineShowApplication.currentUser = user;
        // A one-element array lets the lambda store the answer even though local variables it
        // captures must be effectively final.
        final FriendListDataBean[] result = {null};
        // This only records the request; the callback runs later, inside `server.answer`.
        RemoteApi.getInstance().getFriendList(data -> result[0] = data);

        Uri uri = Uri.parse(server.urls.get(0));
        assertEquals("/tcmsg/tim/getfriendlist", uri.getPath());
        assertEquals("1", uri.getQueryParameter("os"));
        assertEquals("tk-1001", uri.getQueryParameter("token"));
        assertFalse(uri.getQueryParameter("imei").isEmpty());
        // The expected signature is rebuilt from the imei and reqtime in the address itself, so
        // the test depends on neither the device id nor the clock.
        assertEquals(ncodeOf(uri, "tk-1001"), uri.getQueryParameter("ncode"));

        // `answer` runs the handler in synchronous mode, so `result[0]` is already set when it
        // returns.
        server.answer("getfriendlist", "{\"code\":200,\"message\":\"\",\"data\":{\"pendingCount\":2,\"userList\":"
                + "[{\"first_case\":\"X\",\"useres\":[{\"uid\":\"2002\",\"nickname\":\"小红\"}]}]}}");
        assertEquals(2, result[0].getData().getPendingCount());
        assertEquals("X", result[0].getData().getUserList().get(0).getFirst_case());
        assertEquals("小红", result[0].getData().getUserList().get(0).getUseres().get(0).getNickname());
    }

    @Test
    public void aPostIsSignedInItsAddressAndSignedOutItCarriesNoToken() {
        final List<String> got = new ArrayList<>();
        RemoteApi.getInstance().getSendMsgState("2002", (code, message) -> got.add(code + " " + message));

        Uri uri = Uri.parse(server.urls.get(0));
        assertEquals("/tcmsg/tim/getSendMsgState", uri.getPath());
        assertNull(uri.getQueryParameter("token"));
        assertNull(uri.getQueryParameter("dstuid")); // the caller's values go in the body
        // With no current user, the token counts as an empty string in the signature.
        assertEquals(ncodeOf(uri, ""), uri.getQueryParameter("ncode"));

        server.answer("getSendMsgState", "{\"code\":200,\"message\":\"可以聊天\"}");
        assertEquals(List.of("200 可以聊天"), got);
    }

    @Test
    public void refusalsAndFailuresReachTheCallerAsFailuresWithTheirReason() {
        final List<String> got = new ArrayList<>();
        JsonHttpResponseHandler<BaseResultInfo> handler = new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String responseString, BaseResultInfo response) {
                got.add("ok " + response.getCode());
            }

            @Override
            public void onFailure(int statusCode, String responseString) {
                got.add(responseString);
            }
        };
        // In synchronous mode each `send...Message` calls `onSuccess` or `onFailure` before
        // returning, so `got` lists outcomes in the order they were sent.
        handler.setUseSynchronousMode(true);
        // There are four HTTP 200 bodies: code 200 succeeds, code 5001 fails with its message,
        // code 5002 has no message and fails with a generic text plus the code, and HTML that is
        // not JSON fails as a network error.
        for (String body : new String[]{"{\"code\":200}", "{\"code\":5001,\"message\":\"余额不足\"}", "{\"code\":5002}", "<html>502</html>"}) {
            handler.sendSuccessMessage(200, new Header[0], body.getBytes(StandardCharsets.UTF_8));
        }
        // A 204 with no body is reported as the plain "网络错误".
        handler.sendSuccessMessage(204, new Header[0], null);
        // A transport failure reports its status, here 404, in the failure text.
        handler.sendFailureMessage(404, new Header[0], null, new Exception("not found"));
        assertEquals(List.of("ok 200", "余额不足", "请求失败!请重试 错误码 = 5002", "网络请求失败!", "网络错误", "网络错误! 错误码:404"), got);
    }
}
