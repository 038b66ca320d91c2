package com.ixvavel.sixninexiu.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Test helper for the live room. The app runs with no network (its servers can't be reached): its
 * loopj requests are held for the test to answer (RecordingHttpClient), its OkHttp calls stay
 * queued, and its crash reporter, which uploads at once, is left off.
 */
public final class LiveRoomRig {
    private LiveRoomRig() {
    }

    public static class App extends NineShowApplication {
        @Override
        public void initCrashReport() {
        }
    }

    /** The app's OkHttp calls, held unsent. */
    private static final List<Runnable> calls = new ArrayList<>();

    public static RecordingHttpClient hold() throws Exception {
        calls.clear();
        Dispatcher dispatcher = HttpClient2.getOkHttpClient().dispatcher();
        // held calls never finish: no limit may keep the next ones waiting behind them
        dispatcher.setMaxRequestsPerHost(Integer.MAX_VALUE);
        dispatcher.setMaxRequests(Integer.MAX_VALUE);
        Field executor = Dispatcher.class.getDeclaredField("executorService");
        executor.setAccessible(true);
        executor.set(dispatcher, new AbstractExecutorService() {
            public void execute(Runnable command) {
                calls.add(command);
            }

            public void shutdown() {
            }

            public List<Runnable> shutdownNow() {
                return new ArrayList<>();
            }

            public boolean isShutdown() {
                return false;
            }

            public boolean isTerminated() {
                return false;
            }

            public boolean awaitTermination(long timeout, TimeUnit unit) {
                return false;
            }
        });
        return RecordingHttpClient.install();
    }

    /** Answers the latest held OkHttp call whose address holds urlPart, as OkHttp hands the answer over. */
    public static void answer(String urlPart, String body) throws Exception {
        for (int i = calls.size() - 1; i >= 0; i--) {
            Runnable asyncCall = calls.get(i);
            Method get = asyncCall.getClass().getDeclaredMethod("get");
            get.setAccessible(true);
            Call call = (Call) get.invoke(asyncCall);
            if (call.request().url().toString().contains(urlPart)) {
                Field callback = asyncCall.getClass().getDeclaredField("responseCallback");
                callback.setAccessible(true);
                ((Callback) callback.get(asyncCall)).onResponse(call, new Response.Builder().request(call.request())
                        .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json"), body)).build());
                idle();
                return;
            }
        }
        throw new AssertionError("no call to " + urlPart);
    }

    private static ActivityController<? extends FragmentActivity> room;

    /** Leaves the room entered last, so that it hears no more of the app's broadcasts. */
    public static void leave() {
        if (room != null) {
            room.pause().stop().destroy();
            room = null;
        }
    }

    /** Enters the room of an anchor the way the hall does, and returns the room's fragment. */
    public static MBLiveRoomFragment enter(String rid, int roomType) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnchorInfo anchor = new AnchorInfo();
        anchor.setRid(rid);
        anchor.setRoomType(roomType);
        Bundle data = new Bundle();
        data.putSerializable("mb_anchor", anchor);
        CommonUtils.startLiveRoomActivity(app, data);
        Intent started = shadowOf(app).getNextStartedActivity();
        room = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(FragmentActivity.class), started).setup();
        idle();
        return (MBLiveRoomFragment) room.get().getSupportFragmentManager().findFragmentById(R.id.main);
    }

    /** Answers the room's entry request as the server does for a room with this anchor and type. */
    public static void enterAnswered(int roomType) throws Exception {
        answer("enterRoom", "{\"code\":200,\"data\":{\"rid\":123456,\"artistuid\":10000001,\"nickname\":\"主播\",\"roomType\":" + roomType + "}}");
    }

    /**
     * One packet of the room's message stream, read and handed to the room as the app does. The
     * packets of a burst arrive together; idle() lets the room's time go on.
     */
    public static void arrive(LiveRoomFragment2 room, String packet) {
        ChatMessage message = new ChatMessage();
        message.parseJson(packet);
        Message what = Message.obtain();
        what.what = 80000;
        room.dispatchMessage(what, message);
    }

    /** Lets a second of the app's time pass on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }
}
