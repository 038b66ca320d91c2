package com.ixvavel.sixninexiu.common.net;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's HttpClient with nothing sent: each request is kept with its handler, which hears that
 * its request started, as loopj's client tells it before sending; a test hands a reply to the
 * handler as the client would when the server answers.
 */
public class RecordingHttpClient extends HttpClient {
    public final List<String> urls = new ArrayList<>();
    private final List<ResponseHandlerInterface> handlers = new ArrayList<>();

    /** Makes this the client that the app's code gets from HttpClient.getInstance(). */
    public static RecordingHttpClient install() {
        RecordingHttpClient client = new RecordingHttpClient();
        HttpClient.instance = client;
        return client;
    }

    @Override
    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                        String contentType, ResponseHandlerInterface responseHandler, Context context) {
        // The start message comes first, as in loopj's client, so a handler sees it before any
        // reply.
        responseHandler.sendStartMessage();
        urls.add(uriRequest.getURI().toString());
        handlers.add(responseHandler);
        // No request runs, so there is no handle to return; a caller that keeps one gets null.
        return null;
    }

    /** Answers the latest request whose address holds {@code urlPart} with {@code body}. */
    public void answer(String urlPart, String body) {
        ResponseHandlerInterface handler = handlerOf(urlPart);
        // In synchronous mode the parse and the app's callback finish before answer returns.
        handler.setUseSynchronousMode(true);
        handler.sendSuccessMessage(200, new Header[0], body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Answers as on a phone: the parse posts the app's callback to the main looper, which runs it, so
     * what the callback throws reaches the caller (answer runs it inside the parse, whose catch hides it).
     */
    public void answerOnMainLooper(String urlPart, String body) {
        // This only works for JSON handlers; the cast fails for any other handler.
        new ParseTask((JsonHttpResponseHandler<?>) handlerOf(urlPart), body, 200).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Answers as loopj does on a phone: the answer reaches the handler on the main looper, its parse
     * runs on a thread of its own and posts the app's callback to the main looper, which runs it.
     */
    public void answerInBackground(String urlPart, String body) throws InterruptedException {
        ResponseHandlerInterface handler = handlerOf(urlPart);
        handler.setUseSynchronousMode(false);
        handler.sendSuccessMessage(200, new Header[0], body.getBytes(StandardCharsets.UTF_8));
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to 5 s for the background parse to post to the main looper, stopping as soon as
        // a task is queued. If nothing is ever posted, the final idle finds nothing to run.
        for (long end = System.currentTimeMillis() + 5000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ResponseHandlerInterface handlerOf(String urlPart) {
        // Searching from the newest means a repeated request, such as one sent by a refresh, gets
        // the answer.
        for (int i = urls.size() - 1; i >= 0; i--) {
            if (urls.get(i).contains(urlPart)) {
                return handlers.get(i);
            }
        }
        // Fails the test and lists every recorded address, which shows which request was never
        // sent.
        throw new AssertionError("no request to " + urlPart + " among " + urls);
    }
}
