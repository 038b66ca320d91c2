// Stand-in for the live rooms' chat server (RoomInfo g_ip / g_port, "聊天服务器地址"), which can't be
// had here: a plain TCP listener on this machine in this JVM, not a rebuild of the real one. It is
// started by the room's enterRoom endpoint (RoomEndpoints) on a free local port. A packet is one JSON
// object a line in the names that the app's ChatMessage.parseJson reads
// ({"msghead":{"msgid","rid","uid"},"msgbody":{...}}); clients are kept by room (rid).
// A client joins with msgid 19 and its token: it is answered 19 {result:200}, and the room gets the
// entry of a signed-in account (1001) and its count (1101). Public chat (3) goes to everyone in the
// room, a whisper (4) to its target and its sender; an empty line, or one within a second of the
// sender's last, gets 3001 instead. On leave the room gets who left (2) and its new count. The server's endpoints
// push their packets (a sent gift, a kick) to a room with push(); an entry carries the account's
// manager level in the room (RoomEndpoints).
package appserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class RoomChatServer {

    /** The shortest time between two lines of one client. */
    private static final long LINE_INTERVAL_MS = 1000;

    private static RoomChatServer running;

    private final AppServer server;
    private final ServerSocket listener;
    private final List<Client> clients = new ArrayList<>();
    /** The last public lines of each room, newest first (the room's chat log). */
    private final Map<String, LinkedList<JSONObject>> logs = new HashMap<>();
    private static final int LOG_SIZE = 20;

    /** Starts the chat server on a free local port, once a run; later calls return the same one. */
    public static synchronized RoomChatServer start(AppServer server) throws IOException {
        if (running == null) {
            running = new RoomChatServer(server);
        }
        return running;
    }

    private RoomChatServer(AppServer server) throws IOException {
        this.server = server;
        listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "roomchat");
        accept.setDaemon(true);
        accept.start();
        System.out.println("appserver: the room chat stand-in listens at " + host() + ":" + port());
    }

    public String host() {
        return listener.getInetAddress().getHostAddress();
    }

    public int port() {
        return listener.getLocalPort();
    }

    private void accept() {
        while (true) {
            try {
                Socket socket = listener.accept();
                Client client = new Client(socket);
                Thread thread = new Thread(client, "roomchat-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The clients in a room now. */
    public synchronized int count(String rid) {
        int n = 0;
        for (Client client : clients) {
            if (rid.equals(client.rid)) {
                n++;
            }
        }
        return n;
    }

    /** The signed-in accounts in a room now, the last to come first. */
    public synchronized List<JSONObject> users(String rid) {
        List<JSONObject> list = new ArrayList<>();
        for (Client client : clients) {
            if (rid.equals(client.rid) && client.user != null && !list.contains(client.user)) {
                list.add(0, client.user);
            }
        }
        return list;
    }

    /** The room's last public lines (their bodies), newest first. */
    public synchronized JSONArray log(String rid) {
        return new JSONArray(logs.getOrDefault(rid, new LinkedList<>()));
    }

    private synchronized void record(String rid, JSONObject body) {
        LinkedList<JSONObject> log = logs.computeIfAbsent(rid, k -> new LinkedList<>());
        log.addFirst(body);
        if (log.size() > LOG_SIZE) {
            log.removeLast();
        }
    }

    private synchronized List<Client> in(String rid) {
        List<Client> list = new ArrayList<>();
        for (Client client : clients) {
            if (rid.equals(client.rid)) {
                list.add(client);
            }
        }
        return list;
    }

    /** Sends a packet to everyone in the room. */
    public void push(String rid, JSONObject packet) {
        for (Client client : in(rid)) {
            client.send(packet);
        }
    }

    static JSONObject packet(int msgid, String rid, long uid, Object body) throws JSONException {
        JSONObject head = new JSONObject();
        head.put("msgid", msgid);
        head.put("rid", rid);
        head.put("uid", uid);
        JSONObject packet = new JSONObject();
        packet.put("msghead", head);
        packet.put("msgbody", body);
        return packet;
    }

    private static JSONObject result(int msgid, String rid, long uid, int result) throws JSONException {
        return packet(msgid, rid, uid, new JSONObject().put("result", result));
    }

    private void pushCount(String rid) throws JSONException {
        push(rid, packet(1101, rid, 0, new JSONObject().put("roomcount", count(rid))));
    }

    /** One connection: its room, its account (null for a viewer not signed in) and its time of last line. */
    private final class Client implements Runnable {
        private final Socket socket;
        private final OutputStream out;
        String rid;
        JSONObject user;
        private long lastLine;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        long uid() {
            return user == null ? 0 : user.optLong("uid");
        }

        void send(JSONObject packet) {
            try {
                synchronized (out) {
                    out.write((packet + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            } catch (IOException e) {
                // the client's reader sees the loss
            }
        }

        @Override
        public void run() {
            try (Socket s = socket) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                for (String line; (line = in.readLine()) != null; ) {
                    try {
                        JSONObject packet = new JSONObject(line);
                        JSONObject head = packet.optJSONObject("msghead");
                        JSONObject body = packet.optJSONObject("msgbody");
                        if (head != null && body != null) {
                            receive(head.optInt("msgid"), head.optString("rid"), body);
                        }
                    } catch (JSONException e) {
                        System.out.println("appserver: room chat: not a packet: " + line);
                    }
                }
            } catch (IOException e) {
                // the client left
            }
            leave();
        }

        private void receive(int msgid, String room, JSONObject body) throws JSONException {
            if (msgid == 19) {
                join(room, body.optString("token"));
                return;
            }
            if (rid == null || user == null || (msgid != 3 && msgid != 4)) {
                return;
            }
            long now = System.currentTimeMillis();
            boolean empty = body.optString("content").trim().isEmpty() && body.optInt("emotionId", -1) == -1;
            if (empty || now - lastLine < LINE_INTERVAL_MS) {
                send(result(3001, rid, uid(), empty ? 0 : 3));
                return;
            }
            lastLine = now;
            body.put("srcuid", uid());
            body.put("srcnickname", user.optString("nickname"));
            body.put("srclevel", user.optInt("wealthlevel"));
            JSONObject line = packet(msgid, rid, uid(), body);
            if (msgid == 3) {
                record(rid, body);
                push(rid, line);
                return;
            }
            long dst = body.optLong("dstuid");
            for (Client client : in(rid)) {
                if (client == this || (dst != 0 && client.uid() == dst)) {
                    client.send(line);
                }
            }
        }

        private void join(String room, String token) throws JSONException {
            leave();
            JSONObject account = server.userByToken(token);
            synchronized (RoomChatServer.this) {
                user = account;
                rid = room;
                clients.add(this);
            }
            send(result(19, rid, uid(), 200));
            if (user != null) {
                JSONObject entrant = new JSONObject();
                entrant.put("uid", uid());
                entrant.put("nickname", user.optString("nickname"));
                entrant.put("accountid", user.optString("accountid"));
                entrant.put("headimage120", user.optString("headimage120"));
                entrant.put("wealthlevel", user.optInt("wealthlevel"));
                entrant.put("wealth", user.optLong("wealth"));
                entrant.put("managerlevel", RoomEndpoints.managerLevel(rid, uid()));
                entrant.put("badge", new JSONArray());
                entrant.put("badgeNew", new JSONArray());
                JSONObject info = new JSONObject().put("user", entrant).put("roomcount", count(rid));
                push(rid, packet(1001, rid, uid(), new JSONObject().put("userinfo", info)));
            }
            pushCount(rid);
        }

        private void leave() {
            String left;
            synchronized (RoomChatServer.this) {
                left = clients.remove(this) ? rid : null;
                rid = null;
            }
            if (left != null) {
                try {
                    // who left (2): the room's anchor leaving ends the live on its viewers' screens
                    push(left, packet(2, left, uid(), new JSONObject().put("roomcount", count(left))));
                    pushCount(left);
                } catch (JSONException e) {
                    // no count
                }
            }
        }
    }
}
