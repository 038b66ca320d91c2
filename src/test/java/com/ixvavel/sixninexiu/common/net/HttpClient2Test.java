/*
 * Tests the shared OkHttp client from HttpClient2 and two callback types against answers built
 * locally with Response.Builder. The first test appends an interceptor that captures the request
 * as it arrives and answers it without opening a connection. The other tests call the callbacks'
 * onResponse or onFailure directly, as OkHttp does, then idle the main looper to collect what
 * reached the caller.
 */
package com.ixvavel.sixninexiu.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserInfoResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's OkHttp requests: each carries the device headers the server reads, and each answer
 * reaches the caller's callback on the main thread. The servers can't be reached: the answer is
 * handed to the callback the way OkHttp hands it over.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClient2Test {
    /**
     * One request to the user-info path is used to build every answer and call, because
     * Response.Builder needs a request.
     */
    private final Request request = new Request.Builder().url("https://api.liveapp.example/user/getuserinfo").build();

    @After
    public void tearDown() {
        NineShowApplication.currentUser = null;
    }

    /**
     * build() requires request, protocol, code and message to be set, which is why an empty
     * message is given.
     */
    private Response answer(int code, String body) {
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
    }

    /**
     * The Call is only passed to the callbacks as their first argument and is never executed.
     */
    private Call call() {
        return HttpClient2.getOkHttpClient().newCall(request);
    }

    @Test
    public void everyRequestCarriesTheDeviceAndUserHeadersInAFormHttpAccepts() throws Exception {
        // The model contains non-ASCII characters so that the deviceName header's escaping can be
        // checked.
        ShadowBuild.setModel("红米 K40");
        NineShowApplication.currentUser = new UserBase(1001, "小明");
        final Request[] seen = {null};
        // newBuilder copies the shared client's interceptors, and one added last runs after them.
        // It therefore sees the finished headers and answers 200 itself, so nothing reaches the
        // network.
        Response response = HttpClient2.getOkHttpClient().newBuilder()
                .addInterceptor(chain -> {
                    seen[0] = chain.request();
                    return answer(200, "{}");
                })
                .build().newCall(request).execute();

        assertEquals(200, response.code());
        // OkHttp rejects non-ASCII header values, so each such character in the model must arrive
        // as a backslash-u escape, while the ASCII part " K40" stays as it is.
        assertEquals("\\u7ea2\\u7c73 K40", seen[0].header("deviceName"));
        assertEquals("1001", seen[0].header("uid"));
        assertEquals("291", seen[0].header("versionCode"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), seen[0].header("appid"));
    }

    @Test
    public void theUsersAnswerReachesTheCallerOnTheMainThread() throws Exception {
        final List<String> got = new ArrayList<>();
        ResponseCallback<UserInfoResult> callback = new ResponseCallback<UserInfoResult>() {
            @Override
            public void onSuccess(int statusCode, String rawJsonData, UserInfoResult response) {
                got.add(statusCode + " " + response.getData().getNickname() + " " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void onFailure(int statusCode, String errMsg) {
                got.add(errMsg);
            }
        };
        // onResponse runs on another thread, as it would under OkHttp. got is still empty after
        // join, which shows the result was posted to the main looper rather than delivered on that
        // thread.
        Thread okHttpThread = new Thread(() -> {
            try {
                callback.onResponse(call(), answer(200, "{\"code\":200,\"data\":{\"uid\":1001,\"nickname\":\"小明\"}}"));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        okHttpThread.start();
        okHttpThread.join();
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The callback must have run on the main thread with status 200 and the parsed nickname.
        assertEquals(List.of("200 小明 true"), got);
    }

    @Test
    public void refusalsAndFailuresReachTheCallerWithTheirReason() throws Exception {
        final List<String> got = new ArrayList<>();
        JsonCallbackHandler<BaseResultInfo> handler = new JsonCallbackHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String response, String message, BaseResultInfo data) {
                got.add(statusCode + " " + message + " " + (data == null ? "no data" : "data"));
            }

            @Override
            public void onFailure(int statusCode, String responseString) {
                got.add(statusCode + " " + responseString);
            }
        };
        // The four inputs are: code 200 without a data field, a non-200 code inside an HTTP 200,
        // HTTP 502 with an empty body, and a transport IOException.
        handler.onResponse(call(), answer(200, "{\"code\":200,\"message\":\"ok\"}"));
        handler.onResponse(call(), answer(200, "{\"code\":5001,\"message\":\"昵称已存在\"}"));
        handler.onResponse(call(), answer(502, ""));
        handler.onFailure(call(), new IOException("timeout"));
        shadowOf(Looper.getMainLooper()).idle();
        // A 200 without a data field still gives non-null data. Code 5001 reaches onSuccess with
        // its message and no data. HTTP 502 reaches onFailure with the request-failed text. The
        // IOException is reported as 500 with the network-error text instead of its own message.
        assertEquals(List.of("200 ok data", "5001 昵称已存在 no data", "502 网络请求失败!", "500 网络错误"), got);
    }
}
