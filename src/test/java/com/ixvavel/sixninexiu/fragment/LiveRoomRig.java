package com.ixvavel.sixninexiu.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.UserSession;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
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
 * queued, and its crash reporter, which uploads at once, is left off. The room's chat server is
 * the test: a local socket that the room's connection (AudioHelper) reaches at the entry's address.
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

    /** The bodies of the held OkHttp calls whose address holds urlPart, in the order the app made them. */
    public static List<String> held(String urlPart) throws Exception {
        List<String> bodies = new ArrayList<>();
        for (Runnable asyncCall : calls) {
            Method get = asyncCall.getClass().getDeclaredMethod("get");
            get.setAccessible(true);
            Call call = (Call) get.invoke(asyncCall);
            if (call.request().url().toString().contains(urlPart)) {
                okio.Buffer body = new okio.Buffer();
                call.request().body().writeTo(body);
                bodies.add(body.readUtf8());
            }
        }
        return bodies;
    }

    private static ActivityController<? extends FragmentActivity> room;

    /** Leaves the room entered last, so that it hears no more of the app's broadcasts. */
    public static void leave() {
        if (room != null) {
            room.pause().stop().destroy();
            room = null;
        }
        if (chatServer != null) {
            try {
                chat.close();
                chatServer.close();
            } catch (IOException e) {
                // closed anyway
            }
            chatServer = null;
        }
    }

    /** Enters the room of an anchor the way the hall does, and returns the room's fragment. */
    public static MBLiveRoomFragment enter(String rid, int roomType) throws Exception {
        AnchorInfo anchor = new AnchorInfo();
        anchor.setRid(rid);
        anchor.setRoomType(roomType);
        return enter(anchor);
    }

    /** Enters the room of this anchor (as the hall's list gives it) the way the hall does, and returns the room's fragment. */
    public static MBLiveRoomFragment enter(AnchorInfo anchor) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle data = new Bundle();
        data.putSerializable("mb_anchor", anchor);
        CommonUtils.startLiveRoomActivity(app, data);
        Intent started = shadowOf(app).getNextStartedActivity();
        room = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(FragmentActivity.class), started).setup();
        idle();
        return (MBLiveRoomFragment) room.get().getSupportFragmentManager().findFragmentById(R.id.main);
    }

    /** Signs 小麦 in (the room asks the phone's state) and enters the room 123456 with its chat joined. */
    public static MBLiveRoomFragment enterSignedIn() throws Exception {
        hold();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        NineShowApplication.currentUser = new UserBase(20000009, "小麦");
        NineShowApplication.sharedHelper = UserSession.getInstance();
        NineShowApplication.sharedHelper.setLoggedIn(true);
        MBLiveRoomFragment entered = enter("123456", 0);
        enterAnswered(0);
        return entered;
    }

    /** The test's end of the room's chat connection. */
    private static ServerSocket chatServer;
    private static Socket chat;
    private static BufferedReader fromRoom;
    private static int mark = 1000;

    /**
     * Answers the room's entry request as the server does for a room with this anchor and type,
     * with the test's chat server as the room's; the room connects and joins.
     */
    public static void enterAnswered(int roomType) throws Exception {
        chatServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        chatServer.setSoTimeout(5000);
        answer("enterRoom", "{\"code\":200,\"data\":{\"rid\":123456,\"artistuid\":10000001,\"nickname\":\"主播\",\"roomType\":" + roomType
                + ",\"video_domain\":\"rtmp://live.example/\",\"video_flow\":\"s123456\""
                + (roomType == 8 || roomType == 10 ? ",\"voiceMicInfo\":{\"micRid\":0}" : "") // the voice rooms' mic, free
                + ",\"g_ip\":\"127.0.0.1\",\"g_port\":\"" + chatServer.getLocalPort() + "\"}}");
        chat = new Socket();
        dropChat();
    }

    /** The chat server drops the room's connection, and takes the room's next one and its join. */
    public static void dropChat() throws Exception {
        chat.close();
        chat = chatServer.accept();
        chat.setSoTimeout(5000);
        fromRoom = new BufferedReader(new InputStreamReader(chat.getInputStream(), StandardCharsets.UTF_8));
        if (sent().getJSONObject("msghead").getInt("msgid") != 19) {
            throw new AssertionError("the room did not join again");
        }
    }

    /** The next packet that the room sent on its chat connection. */
    public static JSONObject sent() throws Exception {
        return new JSONObject(fromRoom.readLine());
    }

    /**
     * One packet of the room's message stream, sent to the room's connection, and waited for until
     * the room has it (a count packet after it, 31, shows when the room has read that far). The
     * packets of a burst arrive together; idle() lets the room's time go on.
     */
    public static void arrive(LiveRoomFragment2 room, String packet) {
        int count = ++mark;
        try {
            OutputStream out = chat.getOutputStream();
            out.write((packet + "\n{\"msghead\":{\"msgid\":31,\"rid\":\"123456\",\"uid\":0},\"msgbody\":{\"count\":" + count + "}}\n")
                    .getBytes(StandardCharsets.UTF_8));
            out.flush();
            long end = System.currentTimeMillis() + 5000;
            while (room.getRoomInfo().getFans_count() != count) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the room's connection handed nothing on: " + packet);
                }
                Thread.sleep(5);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets a second of the app's time pass on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }
}
