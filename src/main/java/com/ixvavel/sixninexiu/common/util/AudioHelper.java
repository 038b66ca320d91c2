package com.ixvavel.sixninexiu.common.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The live room's connection to its chat server (RoomInfo g_ip / g_port, the connection whose loss
 * the room reports as "聊天服务器连接失败"). A packet is one JSON object a line, in the names that
 * ChatMessage.parseJson reads: {"msghead":{"msgid","rid","uid"},"msgbody":{...}}.
 * On connecting it joins the room (msgid 19 with the user's token; the server answers 19 with its
 * result) and has the room replay its voice topic (80001). A reader thread parses each packet and
 * hands it to the room on the main thread (dispatchMessage, what 80000); a lost connection is told
 * to the room once (80004) and made again while the room is open. The user's own chat goes out as text (3 public, 4 private), open
 * group text (isFly) and faces (phiz, with their play result); the target's os is -1 for
 * "everyone". The room drops its own public lines when the server sends them back, so a public
 * line is shown when it goes out: plain text as the room's own line (-33), a face through the
 * room's emoji animation broadcast.
 */
public class AudioHelper {

    /**
     * Wait between failed connect attempts only; a connection that was made and then lost is made
     * again at once.
     */
    private static final long RETRY_MS = 3000;
    /**
     * One chat connection for the whole app: connecting another room closes the one before.
     */
    private static AudioHelper instance;

    /** Writes go out here, off the main thread. */
    private final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "AudioHelper-writer");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Guarded by this helper's lock; null while no room is connected or the room's address could
     * not be used.
     */
    private Connection connection;

    public static synchronized AudioHelper getInstance() {
        if (instance == null) {
            instance = new AudioHelper();
        }
        return instance;
    }

    private AudioHelper() {
    }

    /** Connects the room to the chat server of its RoomInfo, unless it is connected there already. */
    public synchronized AudioHelper connect(LiveRoomFragment2 room, RoomInfo info) {
        if (info == null || TextUtils.isEmpty(info.getG_ip())) {
            return this;
        }
        String rid = String.valueOf(info.getRid());
        // Same room, rid, host and port keeps the running connection, so calling connect again for
        // the same room neither drops it nor joins again.
        if (connection != null && connection.room == room && connection.rid.equals(rid)
                && connection.host.equals(info.getG_ip()) && String.valueOf(connection.port).equals(info.getG_port())) {
            return this;
        }
        // The old connection is closed before the new one starts; anything it still has queued for
        // the main thread is dropped by isCurrent.
        if (connection != null) {
            connection.close();
        }
        try {
            // A null or non-numeric g_port ends here as a RuntimeException, and the room is left
            // without a connection.
            connection = new Connection(room, rid, info.getG_ip(), Integer.parseInt(info.getG_port().trim()));
        } catch (RuntimeException e) {
            LogUtil.errorWithTag("AudioHelper", "bad chat server address " + info.getG_ip() + ":" + info.getG_port());
            connection = null;
            return this;
        }
        // Started only after it is the current connection, so its first posts pass isCurrent.
        connection.start();
        return this;
    }

    /** The room is closed: its connection ends and is not made again. */
    public synchronized void disconnect(LiveRoomFragment2 room) {
        // Only the owning room can end the connection; a late disconnect from a room already
        // replaced leaves the newer connection alone.
        if (connection != null && connection.room == room) {
            connection.close();
            connection = null;
        }
    }

    /**
     * Checked on the main thread for every post, so a replaced or closed connection delivers
     * nothing more.
     */
    private synchronized boolean isCurrent(Connection c) {
        return connection == c;
    }

    private static JSONObject packet(int msgid, String rid, long uid, JSONObject body) throws JSONException {
        JSONObject head = new JSONObject();
        head.put("msgid", msgid);
        head.put("rid", rid);
        head.put("uid", uid);
        JSONObject json = new JSONObject();
        json.put("msghead", head);
        json.put("msgbody", body);
        return json;
    }

    private static JSONObject message(UserBase from, UserBase to, int os, String message) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("srcuid", from == null ? 0 : from.getUid());
        body.put("srcnickname", from == null ? "" : from.getNickname());
        body.put("srclevel", from == null ? 0 : from.getWealthlevel());
        // A null target or uid 0 becomes dstuid -1, meaning everyone.
        body.put("dstuid", to == null || to.getUid() == 0 ? -1 : to.getUid());
        body.put("dstnickname", to == null ? "" : to.getNickname());
        body.put("os", os);
        body.put("content", message);
        return body;
    }

    /** Hands a packet to the room's chat connection; without one the user is told it was not sent. */
    private void deliver(int type, UserBase from, JSONObject body) throws JSONException {
        // Read under the lock, then used outside it, so the toast and the network write never hold
        // this helper's lock.
        final Connection c;
        synchronized (this) {
            c = connection;
        }
        // Nothing is queued for a later connection: while there is no socket the message is
        // dropped with this toast.
        if (c == null || !c.isUp()) {
            ToastUtils.show("聊天服务器未连接，消息发送失败");
            return;
        }
        final long uid = from == null ? 0 : from.getUid();
        final String line = packet(type, c.rid, uid, body).toString();
        // If the socket is lost before this runs, write finds no stream and the line is dropped
        // without a toast.
        writer.execute(() -> c.write(line));
        // Only public text (type 3) from a known user is shown locally.
        if (type != 3 || from == null) {
            return;
        }
        // the user's own public line, as the room shows its own lines
        ChatMessage own = new ChatMessage();
        // The same body is reparsed under msgid -33, the room's own line, so the local copy shows
        // exactly what went out.
        own.parseJson(packet(-33, c.rid, uid, body).toString());
        if (MessageFilter.isEmotionMessage(own)) {
            Bundle data = new Bundle();
            data.putSerializable("chatMessage", own);
            BroadcastManager.getInstance().sendBroadcast(BroadcastActions.CHAT_EMOJI_ANIMATION, data);
        } else {
            // Dropped by post if this connection is no longer current.
            c.post(80000, own);
        }
    }

    public void sendMessage(int type, UserBase from, UserBase to, int os, String message) throws JSONException {
        deliver(type, from, message(from, to, os, message));
    }

    public void sendOpenGroupMessage(int type, UserBase from, UserBase to, int os, String message, int openGroupType)
            throws JSONException {
        JSONObject json = message(from, to, os, message);
        json.put("isFly", openGroupType);
        deliver(type, from, json);
    }

    public void sendPhizMessage(int type, UserBase from, UserBase to, int os, String message) throws JSONException {
        deliver(type, from, message(from, to, os, message));
    }

    public void sendPhizMessage(int type, UserBase from, UserBase to, int os, String message,
                                Object extra1, Object extra2, Object extra3, PhizSendParams phiz, int flag)
            throws JSONException {
        JSONObject json = message(from, to, os, message);
        if (phiz != null) {
            json.put("emotionId", phiz.emotionId);
            json.put("emotionType", phiz.emotionType);
            json.put("emotionResult", phiz.emotionResult);
        }
        json.put("flag", flag);
        deliver(type, from, json);
    }

    /** One room's connection and its reader thread. */
    private final class Connection extends Thread {
        final LiveRoomFragment2 room;
        final String rid;
        final String host;
        final int port;
        private final Handler main = new Handler(Looper.getMainLooper());
        /**
         * Cleared by close on another thread and read by the reader loop.
         */
        private volatile boolean open = true;
        private Socket socket;
        private OutputStream out;

        Connection(LiveRoomFragment2 room, String rid, String host, int port) {
            super("AudioHelper-" + rid);
            setDaemon(true);
            this.room = room;
            this.rid = rid;
            this.host = host;
            this.port = port;
        }

        /**
         * out is set only while a socket is connected.
         */
        synchronized boolean isUp() {
            return out != null;
        }

        @Override
        public void run() {
            // 80004 is posted once per loss; a successful connect resets this, so a run of failed
            // attempts is told only once.
            boolean told = false;
            while (open) {
                boolean connected = false;
                try (Socket s = new Socket()) {
                    s.connect(new InetSocketAddress(host, port), 5000);
                    // close takes the same lock, so either close sees this socket and closes it,
                    // or the loop sees open false here and returns without using the socket.
                    synchronized (this) {
                        if (!open) {
                            return;
                        }
                        socket = s;
                        out = s.getOutputStream();
                    }
                    connected = true;
                    told = false;
                    // Join goes out before any reading; the voice-topic replay is asked for right
                    // after.
                    write(joinPacket());
                    post(80001, null);
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    // readLine returns null when the server closes and throws once close() closes
                    // the socket.
                    for (String line; (line = in.readLine()) != null; ) {
                        ChatMessage message = new ChatMessage();
                        message.parseJson(line);
                        post(80000, message);
                    }
                } catch (IOException | JSONException e) {
                    LogUtil.errorWithTag("AudioHelper", "chat server " + host + ":" + port + ": " + e);
                }
                // isUp turns false, and writes drop until the next connect.
                synchronized (this) {
                    socket = null;
                    out = null;
                }
                // A closed room gets no 80004.
                if (!open) {
                    return;
                }
                if (!told) {
                    told = true;
                    post(80004, null);
                }
                // a lost connection is made again at once; a failed attempt waits before the next
                try {
                    // connected means this round's socket was made, even if reading ended at once,
                    // so a server that accepts and then drops is tried again without a pause.
                    if (!connected) {
                        Thread.sleep(RETRY_MS);
                    }
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        private String joinPacket() throws JSONException {
            UserBase user = NineShowApplication.currentUser;
            JSONObject body = new JSONObject();
            body.put("token", user == null || user.getToken() == null ? "" : user.getToken());
            return packet(19, rid, user == null ? 0 : user.getUid(), body).toString();
        }

        /**
         * Locked on the connection, so the join line and writer-thread lines never interleave and
         * out cannot change mid-write. A failed write is only logged.
         */
        void write(String line) {
            try {
                synchronized (this) {
                    if (out == null) {
                        return;
                    }
                    out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            } catch (IOException e) {
                LogUtil.errorWithTag("AudioHelper", "not sent: " + e);
            }
        }

        /** Hands a packet (or 80004) to the room on the main thread while this connection is the room's. */
        void post(final int what, final ChatMessage message) {
            main.post(() -> {
                // Inside the lambda, this is the Connection, not the Runnable.
                if (isCurrent(this)) {
                    Message m = Message.obtain();
                    m.what = what;
                    room.dispatchMessage(m, message);
                }
            });
        }

        /**
         * A connect in progress is not cut short: the socket is published only after connect
         * returns, so the loop ends after the 5 s timeout at most. interrupt wakes a retry wait;
         * closing the socket ends a blocked read.
         */
        void close() {
            open = false;
            interrupt();
            synchronized (this) {
                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    // closing anyway
                }
            }
        }
    }
}
