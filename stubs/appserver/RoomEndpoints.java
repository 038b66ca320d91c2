// Part of the stand-in for the app's own server (see AppServer): the live room (viewer side): the
// room's entry (with the address of the room chat stand-in, RoomChatServer), audience, anchor and
// guard list, seats, chat log, gifts and their sending (paid from the balance, pushed to the room),
// red packets, songs, the PK state and the games list. Its data is the "room"
// section of data.json.
package appserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class RoomEndpoints {
    private RoomEndpoints() {
    }

    /** The free gift (flowers) that each account still has in this run, by uid. */
    private static final Map<Long, Integer> flowers = new HashMap<>();
    /** The songs requested in each room in this run, by rid, after those of the data file. */
    private static final Map<String, JSONArray> songs = new HashMap<>();
    /** The hot value of each room: the price of the gifts sent there in this run. */
    private static final Map<String, Long> hot = new HashMap<>();

    static void register(AppServer server) {
        JSONObject data = server.data("room");

        server.route("v2/room_live/enterRoom", call -> {
            JSONObject room = server.room(call.longParam("rid", 0));
            if (room == null) {
                return AppServer.fail(4404, "直播间不存在或已关闭");
            }
            RoomChatServer chat = RoomChatServer.start(server);
            long artist = room.optLong("uid");
            JSONObject user = call.user();
            JSONObject info = new JSONObject();
            info.put("rid", room.optLong("rid"));
            info.put("artistuid", artist);
            info.put("uid", artist);
            info.put("nickname", room.optString("nickname"));
            info.put("headimage", room.optString("headimage"));
            info.put("phonehallposter", room.optString("phonehallposter"));
            info.put("mobilelivetitle", room.optString("mobilelivetitle"));
            info.put("roomType", room.optInt("roomType"));
            info.put("status", room.optInt("status"));
            info.put("usercount", room.optInt("usercount"));
            info.put("video_domain", room.optString("video_domain"));
            info.put("video_flow", room.optString("video_flow"));
            info.put("publicnotice", section(data, "notices").optString(room.optString("rid")));
            info.put("fans_count", followers(server, artist));
            info.put("isfollow", user != null && server.follows(user.optLong("uid")).contains(artist));
            info.put("hotprice", hot.getOrDefault(room.optString("rid"), 0L));
            info.put("g_ip", chat.host());
            info.put("g_port", String.valueOf(chat.port()));
            info.put("sendType", 0);
            if (user != null) {
                Map<Long, Long> visits = server.visits(user.optLong("uid"));
                visits.remove(room.optLong("rid"));
                visits.put(room.optLong("rid"), System.currentTimeMillis());
            }
            return AppServer.ok(info);
        });

        // the audience: the signed-in accounts connected to the room's chat now
        server.route("v2/room_userlist/getUserList", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject user : RoomChatServer.start(server).users(call.param("rid"))) {
                JSONObject entry = new JSONObject();
                entry.put("uid", user.optLong("uid"));
                entry.put("nickname", user.optString("nickname"));
                entry.put("headimage120", user.optString("headimage120"));
                entry.put("wealthlevel", user.optInt("wealthlevel"));
                list.put(entry);
            }
            return AppServer.ok(new JSONObject().put("user", list));
        });

        // the room's anchor, with the room's guards: those of the data file, then those bought in this run
        server.route("v2/room_userlist/getAnchorInfo", call -> {
            JSONObject room = server.room(call.longParam("rid", 0));
            if (room == null) {
                return AppServer.fail(4404, "直播间不存在或已关闭");
            }
            long artist = room.optLong("uid");
            JSONObject user = call.user();
            JSONObject anchor = new JSONObject();
            anchor.put("uid", String.valueOf(artist));
            anchor.put("rid", room.optString("rid"));
            anchor.put("nickname", room.optString("nickname"));
            anchor.put("headimage", room.optString("headimage"));
            anchor.put("headimage120", room.optString("headimage120"));
            anchor.put("mobilelivetitle", room.optString("mobilelivetitle"));
            anchor.put("roomType", room.optInt("roomType"));
            anchor.put("status", room.optInt("status"));
            anchor.put("usercount", room.optString("usercount"));
            anchor.put("fanscount", followers(server, artist));
            anchor.put("isfollow", user != null && server.follows(user.optLong("uid")).contains(artist) ? 1 : 0);
            JSONArray guards = new JSONArray();
            JSONArray given = section(data, "guards").optJSONArray(room.optString("rid"));
            Map<Long, JSONObject> bought = server.guards(artist);
            for (int i = 0; given != null && i < given.length(); i++) {
                if (!bought.containsKey(given.getJSONObject(i).optLong("uid"))) {
                    guards.put(given.get(i));
                }
            }
            List<Long> here = new ArrayList<>();
            for (JSONObject viewer : RoomChatServer.start(server).users(room.optString("rid"))) {
                here.add(viewer.optLong("uid"));
            }
            for (Map.Entry<Long, JSONObject> guard : bought.entrySet()) {
                JSONObject who = server.user(guard.getKey());
                if (guard.getValue().optLong("until") < System.currentTimeMillis()) {
                    continue;
                }
                JSONObject entry = new JSONObject();
                entry.put("uid", guard.getKey());
                entry.put("nickname", who.optString("nickname"));
                entry.put("headimage", who.optString("headimage120"));
                entry.put("gid", guard.getValue().optInt("gid"));
                entry.put("level", 1);
                entry.put("wealthlevel", String.valueOf(who.optInt("wealthlevel")));
                entry.put("online", here.contains(guard.getKey()) ? 1 : 0);
                entry.put("wealth", 0);
                guards.put(entry);
            }
            anchor.put("guardList", guards);
            return AppServer.ok(anchor);
        });

        // the room's seats (sofas): none is taken in this run
        server.route("room/getSeatUser", call -> AppServer.ok(new JSONObject()));

        server.route("live/roomChatlog/getChatlog", call -> AppServer.ok(RoomChatServer.start(server).log(call.param("rid"))));

        server.route("common/giftVersion", call -> AppServer.ok(data.optString("giftVersion")));

        server.route("common/getAllGiftList", call -> AppServer.ok(data.optJSONArray("gifts")));

        // the gifts whose pictures the app keeps: each gift of the tabs, with no animation files
        server.route("common/getGiftListBySvg", call -> {
            JSONArray list = new JSONArray();
            JSONArray tabs = data.optJSONArray("gifts");
            for (int i = 0; tabs != null && i < tabs.length(); i++) {
                for (int j = 0; j < tabs.getJSONArray(i).length(); j++) {
                    JSONObject gift = tabs.getJSONArray(i).getJSONObject(j);
                    list.put(new JSONObject().put("gid", gift.optString("gid")).put("isshow", gift.optString("isshow"))
                            .put("updatetime", gift.optString("updatetime")));
                }
            }
            JSONObject answer = new JSONObject().put("giftList", list);
            for (String name : new String[]{"svgaList", "mp4CarList", "mp4GiftList"}) {
                answer.put(name, new JSONArray());
            }
            return AppServer.ok(answer);
        });

        // the free gift, with what the account has left of it
        server.route("common/getFreeList", call -> {
            JSONObject gift = new JSONObject(data.optJSONObject("freeGift").toString());
            JSONObject user = call.user();
            gift.put("have", user == null ? 0 : flowers(data, user));
            return AppServer.ok(new JSONArray().put(gift));
        });

        server.route("live/gift/sendGift", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            JSONObject room = server.room(call.longParam("rid", 0));
            if (room == null) {
                return AppServer.fail(4404, "直播间不存在或已关闭");
            }
            int gid = (int) call.longParam("gid", 0);
            long count = Math.max(1, call.longParam("count", 1));
            JSONObject gift = gift(data, gid);
            if (gift == null) {
                return AppServer.fail(4001, "礼物不存在");
            }
            JSONObject answer = new JSONObject();
            answer.put("gid", gid);
            if (gid == data.optJSONObject("freeGift").optInt("gid")) {
                int have = flowers(data, user);
                if (have < count) {
                    return AppServer.fail(4001, "您当前未有鲜花");
                }
                flowers.put(user.optLong("uid"), have - (int) count);
                answer.put("have", have - count);
                answer.put("remaintime", 0);
                answer.put("remain", 0);
            } else if ("1".equals(call.param("isstock"))) {
                return AppServer.fail(4203, "库存道具不足");
            } else {
                long price = gift.optLong("price") * count;
                if (!server.pay(user, price)) {
                    JSONObject refusal = new JSONObject();
                    refusal.put("code", 4202);
                    refusal.put("message", "余额不足");
                    refusal.put("data", new JSONObject().put("diffMoney", price - user.optLong("money")));
                    return refusal.toString();
                }
                hot.merge(room.optString("rid"), price, Long::sum);
            }
            answer.put("srcmoney", user.optLong("money"));
            answer.put("srctokencoin", user.optLong("tokencoin"));
            answer.put("srcwealthlevel", user.optInt("wealthlevel"));
            RoomChatServer.start(server).push(room.optString("rid"), giftPacket(user, room, gift, count));
            return AppServer.ok(answer);
        });

        // the backpack: nothing puts gifts into it in this run
        server.route("live/gift/getUserGift", call -> call.user() == null ? AppServer.notSignedIn() : AppServer.ok(new JSONArray()));

        // the viewer's heartbeat, and the talent card in use in the room (none in this run)
        server.route("api/userHeart/check", call -> AppServer.ok(null));
        server.route("api/useCard/getCardHaveTime", call -> AppServer.ok(new JSONObject().put("time", 0)));

        // red packets: none is sent in this run, so no key is known
        server.route("api/redbag/grab", call -> AppServer.fail(4004, "红包已过期"));
        server.route("api/redbag/checkTime", call -> AppServer.fail(4004, "红包已过期"));

        server.route("room/getSelectSongList", call -> {
            JSONArray list = new JSONArray();
            JSONArray given = section(data, "songs").optJSONArray(call.param("rid"));
            for (int i = 0; given != null && i < given.length(); i++) {
                list.put(given.get(i));
            }
            JSONArray asked = songs.get(call.param("rid"));
            for (int i = 0; asked != null && i < asked.length(); i++) {
                list.put(asked.get(i));
            }
            return AppServer.ok(list);
        });

        server.route("room/selectSong", call -> {
            if (call.user() == null) {
                return AppServer.notSignedIn();
            }
            if (server.room(call.longParam("rid", 0)) == null) {
                return AppServer.fail(4404, "直播间不存在或已关闭");
            }
            JSONObject song = new JSONObject();
            song.put("songname", call.param("songname"));
            song.put("original", call.param("original"));
            song.put("nickname", call.user().optString("nickname"));
            song.put("status", "0");
            song.put("time", new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
            songs.computeIfAbsent(call.param("rid"), k -> new JSONArray()).put(song);
            return AppServer.ok(new JSONObject());
        });

        // no PK is started in this run
        server.route("live/roompk/getPkingData", call -> AppServer.ok(new JSONObject().put("is_pk", 0)));

        server.route("v2/game/getGameList", call -> AppServer.ok(data.optJSONObject("games")));
    }

    private static JSONObject section(JSONObject data, String name) {
        JSONObject part = data.optJSONObject(name);
        return part == null ? new JSONObject() : part;
    }

    private static int followers(AppServer server, long uid) {
        int n = 0;
        for (JSONObject user : server.users()) {
            if (server.follows(user.optLong("uid")).contains(uid)) {
                n++;
            }
        }
        return n;
    }

    private static int flowers(JSONObject data, JSONObject user) {
        return flowers.computeIfAbsent(user.optLong("uid"), k -> data.optJSONObject("freeGift").optInt("have"));
    }

    /** The gift of the data file's lists (its tabs, and the free gift), or null. */
    private static JSONObject gift(JSONObject data, int gid) {
        if (data.optJSONObject("freeGift").optInt("gid") == gid) {
            return data.optJSONObject("freeGift");
        }
        JSONArray tabs = data.optJSONArray("gifts");
        for (int i = 0; tabs != null && i < tabs.length(); i++) {
            JSONArray tab = tabs.optJSONArray(i);
            for (int j = 0; tab != null && j < tab.length(); j++) {
                if (tab.optJSONObject(j).optInt("gid") == gid) {
                    return tab.optJSONObject(j);
                }
            }
        }
        return null;
    }

    /** The gift packet (8) that the room's chat shows. */
    private static JSONObject giftPacket(JSONObject user, JSONObject room, JSONObject gift, long count)
            throws JSONException {
        String rid = room.optString("rid");
        JSONObject body = new JSONObject();
        body.put("srcuid", user.optLong("uid"));
        body.put("srcnickname", user.optString("nickname"));
        body.put("srcheadimage", user.optString("headimage120"));
        body.put("dstuid", room.optLong("uid"));
        body.put("dstnickname", room.optString("nickname"));
        body.put("gid", gift.optInt("gid"));
        body.put("giftname", gift.optString("name"));
        body.put("giftcount", count);
        body.put("giftprice", gift.optLong("price"));
        body.put("restype", gift.optInt("restype"));
        body.put("hotprice", hot.getOrDefault(rid, 0L));
        body.put("src", new JSONObject().put("user", new JSONObject().put("badge", new JSONArray())));
        return RoomChatServer.packet(8, rid, user.optLong("uid"), body);
    }
}
