// Part of the stand-in for the app's own server (see AppServer): going live as an anchor, and mic seats.
// An anchor's start information comes from the account, its room in "rooms" and data.json's "anchor"
// section; a room that the anchor starts goes into the core's live rooms (AnchorInfo's names) and
// leaves them when the live stops. The eight mic seats of each room (mic1 ... mic8, seat 0 being the
// host's) are kept for the run, from what the app sends.
package appserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class AnchorEndpoints {
    private static final int SEATS = 8;

    private final AppServer server;
    private final JSONObject data;
    /** The seats of each room by rid: the seated account's uid, or 0 for a free seat. */
    private final Map<Long, long[]> seats = new HashMap<>();
    /** Each seat's muted state and heart value, by rid. */
    private final Map<Long, boolean[]> quiet = new HashMap<>();
    private final Map<Long, long[]> values = new HashMap<>();
    /** Who asked for a mic in each room and waits for the host. */
    private final Map<Long, Set<Long>> applies = new HashMap<>();

    private AnchorEndpoints(AppServer server) {
        this.server = server;
        this.data = server.data("anchor");
    }

    static void register(AppServer server) {
        AnchorEndpoints anchor = new AnchorEndpoints(server);
        server.route("live/roomlive/getRoomLiveInfo", anchor::roomLiveInfo);
        server.route("live/roomlive/getLiveTagInfo", anchor::tags);
        server.route("live/roomlive/startLive", anchor::startLive);
        server.route("live/roomlive/stopLive", anchor::stopLive);
        server.route("v2/room_live/getVoiceRoomList", anchor::voiceRooms);
        server.route("live/voice/getMicList", anchor::micList);
        server.route("live/voice/clearHeart", anchor::clearHeart);
        server.route("live/mic/applyMic", anchor::applyMic);
        server.route("live/mic/join", anchor::join);
        server.route("live/mic/connect", anchor::connect);
        server.route("live/mic/micUp", anchor::micAction);
        server.route("live/mic/micAction", anchor::micAction);
        server.route("live/mic/micOn", call -> anchor.micOnOff(call, false));
        server.route("live/mic/micOff", call -> anchor.micOnOff(call, true));
        server.route("live/mic/heartbeat", anchor::heartbeat);
        server.route("live/mic/getAgoraToken", anchor::agoraToken);
    }

    // ---------------------------------------------------------------- going live

    /** The refusal whose data the app can't read as a room (it then reads code and message itself). */
    private static String refuse(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message).put("data", new JSONArray()).toString();
    }

    /** Why this account may not go live in room {@code rid}, or null when it may. */
    private String refusal(JSONObject user, String rid) throws JSONException {
        if (user.optInt("is_anchor") != 1 || user.optString("rid").isEmpty() || "0".equals(user.optString("rid"))) {
            return refuse(4206, "您还没有开通直播间");
        }
        if (!user.optString("rid").equals(rid)) {
            return refuse(4203, "直播间不存在");
        }
        JSONObject ban = data.optJSONObject("banned") == null ? null : data.optJSONObject("banned").optJSONObject(user.optString("uid"));
        if (ban != null) {
            JSONObject why = new JSONObject().put("msg", ban.optString("msg")).put("removeTm", ban.optString("removeTm"))
                    .put("accountid", user.optString("accountid")).put("nickname", user.optString("nickname")).put("uid", user.optString("uid"));
            return new JSONObject().put("code", 5202).put("message", "您的直播间已被封禁").put("data", why).toString();
        }
        return null;
    }

    /** The anchor's own settings in data.json's "anchor" section (its room type, channel, topic). */
    private JSONObject settings(String rid) {
        JSONObject rooms = data.optJSONObject("rooms");
        JSONObject own = rooms == null ? null : rooms.optJSONObject(rid);
        return own == null ? new JSONObject() : own;
    }

    private String tagName(int tag) {
        JSONArray tags = data.optJSONArray("tags");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            if (tags.optJSONObject(i).optInt("id") == tag) {
                return tags.optJSONObject(i).optString("name");
            }
        }
        return "";
    }

    /** The anchor's room as the app's RoomInfo reads it. */
    private JSONObject roomInfo(JSONObject user) throws JSONException {
        String rid = user.optString("rid");
        JSONObject live = server.room(Long.parseLong(rid));
        JSONObject own = settings(rid);
        int tag = live != null ? live.optInt("tagId", 1) : own.optInt("tag", 1);
        JSONObject info = new JSONObject();
        info.put("rid", Long.parseLong(rid));
        info.put("artistuid", user.optLong("uid"));
        info.put("uid", user.optLong("uid"));
        info.put("nickname", user.optString("nickname"));
        info.put("headimage", user.optString("headimage120"));
        info.put("roomType", live != null ? live.optInt("roomType") : own.optInt("roomType", user.optInt("roomType", 1)));
        info.put("status", live != null ? 1 : 0);
        info.put("tag", tag);
        info.put("tagName", tagName(tag));
        info.put("signed", own.optInt("signed"));
        info.put("firstSign", own.optInt("firstSign"));
        info.put("needLocation", own.optInt("needLocation"));
        info.put("mobilelivetitle", live != null ? live.optString("mobilelivetitle") : own.optString("title"));
        info.put("mobileliveimg", live != null ? live.optString("phonehallposter") : "");
        info.put("roomId", "room_" + rid);
        info.put("streamId", "stream_" + rid);
        info.put("shareUrl", "https://h5.liveshow.example/" + rid);
        info.put("shareTitle", user.optString("nickname") + "正在直播");
        info.put("shareContent", "快来看看我吧！");
        info.put("shareImage", user.optString("headimage120"));
        info.put("audoData", new JSONObject().put("topicContent", own.optString("topic")));
        return info;
    }

    private String roomLiveInfo(AppServer.Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.notSignedIn();
        }
        String refused = refusal(user, call.param("rid"));
        return refused != null ? refused : AppServer.ok(roomInfo(user));
    }

    private String tags(AppServer.Call call) throws JSONException {
        if (call.user() == null) {
            return AppServer.notSignedIn();
        }
        return AppServer.ok(new JSONObject().put("remind", data.optString("remind")).put("list", data.optJSONArray("tags")));
    }

    /** The anchor goes live: the room joins the live rooms with the title, channel and stream sent. */
    private String startLive(AppServer.Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.notSignedIn();
        }
        String refused = refusal(user, call.param("rid"));
        if (refused != null) {
            return refused;
        }
        String rid = user.optString("rid");
        JSONObject own = settings(rid);
        int tag = (int) call.longParam("tagId", own.optInt("tag", 1));
        int roomType = (int) call.longParam("roomType", own.optInt("roomType", user.optInt("roomType", 1)));
        String title = call.param("slogan").trim();
        JSONObject room = new JSONObject();
        room.put("rid", rid);
        room.put("uid", user.optString("uid"));
        room.put("nickname", user.optString("nickname"));
        room.put("mobilelivetitle", title.isEmpty() ? own.optString("title", user.optString("nickname") + "的直播间") : title);
        room.put("tag", tag);
        room.put("tagId", tag);
        room.put("roomType", roomType);
        room.put("status", 1);
        room.put("usercount", "0");
        room.put("headimage", user.optString("headimage120"));
        room.put("headimage120", user.optString("headimage120"));
        room.put("phonehallposter", "");
        room.put("city", call.param("location"));
        room.put("video_domain", "rtmp://live.example/");
        room.put("video_flow", call.param("streamID").isEmpty() ? rid : call.param("streamID"));
        server.putRoom(room);
        return AppServer.ok(roomInfo(user));
    }

    private String stopLive(AppServer.Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.notSignedIn();
        }
        long rid = call.longParam("rid", -1);
        if (!String.valueOf(rid).equals(user.optString("rid")) || server.room(rid) == null) {
            return AppServer.fail(4203, "直播间未开播");
        }
        server.removeRoom(rid);
        seats.remove(rid);
        quiet.remove(rid);
        values.remove(rid);
        applies.remove(rid);
        return AppServer.ok(null);
    }

    /** The live voice rooms (room types 18 and 19), as the hall lists rooms. */
    private String voiceRooms(AppServer.Call call) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject room : server.rooms()) {
            if (room.optInt("roomType") == 18 || room.optInt("roomType") == 19) {
                list.put(room);
            }
        }
        return AppServer.ok(list);
    }

    // ---------------------------------------------------------------- mic seats

    private long[] seatsOf(long rid) {
        quiet.computeIfAbsent(rid, k -> new boolean[SEATS]);
        values.computeIfAbsent(rid, k -> new long[SEATS]);
        return seats.computeIfAbsent(rid, k -> new long[SEATS]);
    }

    private int seatOf(long rid, long uid) {
        long[] room = seatsOf(rid);
        for (int i = 0; i < SEATS; i++) {
            if (room[i] == uid) {
                return i;
            }
        }
        return -1;
    }

    private String micList(AppServer.Call call) throws JSONException {
        long rid = call.longParam("rid", -1);
        long[] room = seatsOf(rid);
        JSONObject list = new JSONObject();
        int up = 0;
        int down = 0;
        for (int i = 0; i < SEATS; i++) {
            JSONObject seat = new JSONObject().put("micNum", i);
            JSONObject user = room[i] == 0 ? null : server.user(room[i]);
            if (user != null) {
                seat.put("uid", user.optString("uid")).put("nickname", user.optString("nickname"))
                        .put("headimage", user.optString("headimage120")).put("wealth", user.optInt("wealthlevel"))
                        .put("sex", user.optInt("sex")).put("isQuiet", quiet.get(rid)[i] ? "1" : "0")
                        .put("getMoney", values.get(rid)[i]).put("connectStatus", 1);
            }
            list.put("mic" + (i + 1), seat);
            long value = values.get(rid)[i];
            if (i < 4 && value > 0 && (up == 0 || value > values.get(rid)[up - 1])) {
                up = i + 1;
            } else if (i >= 4 && value > 0 && (down == 0 || value > values.get(rid)[down - 1])) {
                down = i + 1;
            }
        }
        // a hat's level grows with its seat's heart value: one level a thousand, at most five
        list.put("gameInfo", new JSONObject().put("upMaxMicNum", up).put("downMaxMicNum", down)
                .put("upHatLevel", up == 0 ? 0 : Math.min(5, 1 + values.get(rid)[up - 1] / 1000))
                .put("downHatLevel", down == 0 ? 0 : Math.min(5, 1 + values.get(rid)[down - 1] / 1000)));
        return AppServer.ok(list);
    }

    private String clearHeart(AppServer.Call call) throws JSONException {
        JSONObject user = call.user();
        long rid = call.longParam("rid", -1);
        if (user == null || !String.valueOf(rid).equals(user.optString("rid"))) {
            return AppServer.fail(402, "只有主播可以清空心动值");
        }
        seatsOf(rid);
        values.put(rid, new long[SEATS]);
        return AppServer.fail(200, "清空成功");
    }

    /** A viewer asks for a mic: the request waits for the host. */
    private String applyMic(AppServer.Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.notSignedIn();
        }
        long rid = call.longParam("rid", -1);
        if (server.room(rid) == null) {
            return AppServer.fail(402, "直播间未开播");
        }
        if (seatOf(rid, user.optLong("uid")) >= 0) {
            return AppServer.fail(402, "您已在麦上");
        }
        applies.computeIfAbsent(rid, k -> new LinkedHashSet<>()).add(user.optLong("uid"));
        return AppServer.ok(null);
    }

    /** The host seat (seat 0) is taken: by the room's anchor, or by whoever finds it free. */
    private String join(AppServer.Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.notSignedIn();
        }
        long rid = call.longParam("rid", -1);
        long uid = user.optLong("uid");
        long[] room = seatsOf(rid);
        if (room[0] != 0 && room[0] != uid) {
            return AppServer.fail(402, "主持麦位已有人");
        }
        int old = seatOf(rid, uid);
        if (old > 0) {
            room[old] = 0;
        }
        room[0] = uid;
        if (applies.containsKey(rid)) {
            applies.get(rid).remove(uid);
        }
        return AppServer.ok(null);
    }

    private String connect(AppServer.Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.notSignedIn();
        }
        if (seatOf(call.longParam("rid", -1), user.optLong("uid")) < 0) {
            return AppServer.fail(402, "用户连麦数据不存在");
        }
        return AppServer.ok(null);
    }

    private String micAction(AppServer.Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.notSignedIn();
        }
        if (seatOf(call.longParam("rid", -1), user.optLong("uid")) < 0) {
            return AppServer.fail(402, "连麦数据非待上麦状态");
        }
        return AppServer.ok(null);
    }

    private String micOnOff(AppServer.Call call, boolean off) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.notSignedIn();
        }
        long rid = call.longParam("rid", -1);
        int seat = seatOf(rid, user.optLong("uid"));
        if (seat < 0) {
            return AppServer.fail(402, "用户连麦数据不存在");
        }
        quiet.get(rid)[seat] = off;
        return AppServer.ok(null);
    }

    private String heartbeat(AppServer.Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.notSignedIn();
        }
        if (seatOf(call.longParam("rid", -1), user.optLong("uid")) != 0) {
            return AppServer.fail(402, "非主持麦位");
        }
        return AppServer.ok(null);
    }

    private String agoraToken(AppServer.Call call) throws JSONException {
        if (call.user() == null) {
            return AppServer.notSignedIn();
        }
        return AppServer.ok(new JSONObject().put("token", UUID.randomUUID().toString()));
    }
}
