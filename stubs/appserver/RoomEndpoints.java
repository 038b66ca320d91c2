// Part of the stand-in for the app's own server (see AppServer): the live room (viewer side): the
// room's entry (with the address of the room chat stand-in, RoomChatServer), audience, anchor and
// guard list, seats, chat log, gifts and their sending (paid from the balance, pushed to the room),
// red packets, songs, the PK state and the games list; the room's admin jobs (a user's card in the
// room, kick, mute and managers, each pushed to the room as the app reads it). Its data is the "room"
// section of data.json. It also gives the rooms that the end card of a live recommends, and takes a
// room's seats (sofas), paid from the balance.
package appserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class RoomEndpoints {
    private RoomEndpoints() {
    }

    /** The free gift (flowers) that each account still has in this run, by uid. */
    private static final Map<Long, Integer> flowers = new HashMap<>();
    /** The songs requested in each room in this run, by rid, after those of the data file. */
    private static final Map<String, JSONArray> songs = new HashMap<>();
    /** The hot value of each room: the price of the gifts sent there in this run. */
    private static final Map<String, Long> hot = new HashMap<>();
    /** The seats (sofas) taken in each room in this run, by rid, then by the seat's gift id. */
    private static final Map<String, Map<String, JSONObject>> seats = new HashMap<>();
    /** The managers of each room in this run (uids), by rid. */
    private static final Map<String, Set<Long>> managers = new HashMap<>();
    /** The accounts muted in each room in this run (uids), by rid. */
    private static final Map<String, Set<Long>> banned = new HashMap<>();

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
        // the audience panel's list: the same viewers by uid, the room's managers first, then by wealth; a viewer
        // in stealth (the account's stealthState 1) is marked, and the panel leaves him out
        server.route("room/getuserlist", call -> {
            JSONObject list = new JSONObject();
            for (JSONObject user : RoomChatServer.start(server).users(call.param("rid"))) {
                int manager = managerLevel(call.param("rid"), user.optLong("uid"));
                boolean stealth = user.optInt("stealthState") == 1;
                JSONObject entry = new JSONObject().put("uid", user.optLong("uid")).put("accountid", user.optString("accountid"))
                        .put("nickname", user.optString("nickname")).put("headimage120", user.optString("headimage120"))
                        .put("wealth", user.optLong("wealth")).put("managerlevel", manager).put("stealthCard", stealth ? 1 : 0);
                list.put(String.valueOf(user.optLong("uid")),
                        new JSONObject().put("user", entry).put("weight", manager * 100 + user.optInt("wealthlevel")));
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

        // the room's seats (sofas), by their gift id: those taken in this run
        server.route("room/getSeatUser", call -> AppServer.ok(new JSONObject(seats(call.param("rid")))));

        // a seat taken with count tickets, paid from the balance: more than its holder gave; told to
        // the room (23)
        server.route("send/buySeat", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            JSONObject room = server.room(call.longParam("rid", 0));
            if (room == null) {
                return AppServer.fail(4404, "直播间不存在或已关闭");
            }
            JSONObject given = data.getJSONObject("seats");
            String gid = call.param("gid");
            boolean known = false;
            for (int i = 0; i < given.getJSONArray("gids").length(); i++) {
                known |= given.getJSONArray("gids").getLong(i) == call.longParam("gid", 0);
            }
            if (!known) {
                return AppServer.fail(4001, "座位不存在");
            }
            long count = call.longParam("count", 0);
            Map<String, JSONObject> taken = seats(room.optString("rid"));
            if (taken.containsKey(gid) && count <= taken.get(gid).optLong("giftcount") || count < 1) {
                return AppServer.fail(4001, "票数不足，无法抢占此座");
            }
            long price = given.getLong("ticketPrice") * count;
            if (!server.pay(user, price)) {
                JSONObject refusal = new JSONObject();
                refusal.put("code", 4202);
                refusal.put("message", "余额不足");
                refusal.put("data", new JSONObject().put("diffMoney", price - user.optLong("money")));
                return refusal.toString();
            }
            JSONObject seat = new JSONObject();
            seat.put("srcuid", user.optLong("uid"));
            seat.put("srcnickname", user.optString("nickname"));
            seat.put("srcheadimage", user.optString("headimage120"));
            seat.put("srcheadimage120", user.optString("headimage120"));
            seat.put("headframe", "");
            seat.put("srcUidStatus", 0);
            seat.put("stealthState", 0);
            seat.put("giftcount", count);
            seat.put("gid", (int) call.longParam("gid", 0));
            seat.put("dstuid", room.optLong("uid"));
            seat.put("dstnickname", room.optString("nickname"));
            taken.put(gid, seat);
            RoomChatServer.start(server).push(room.optString("rid"),
                    RoomChatServer.packet(23, room.optString("rid"), user.optLong("uid"), seat));
            return AppServer.ok(new JSONObject().put("srcmoney", user.optLong("money")));
        });

        // the rooms that the end card of a live recommends: at most num of the live rooms (of the
        // same kind, for a voice room's card), in a random order
        server.route("v2/main/shuffleRecommend", call -> {
            String num = call.param("num").replaceAll("^(\\d*).*$", "$1");
            List<JSONObject> rooms = server.rooms();
            Collections.shuffle(rooms);
            JSONArray list = new JSONArray();
            for (JSONObject room : rooms) {
                if (list.length() >= (num.isEmpty() ? 4 : Integer.parseInt(num))) {
                    break;
                }
                if (!call.param("roomType").isEmpty() && !call.param("roomType").equals(room.optString("roomType"))) {
                    continue;
                }
                JSONObject entry = new JSONObject();
                entry.put("uid", room.optString("uid"));
                entry.put("rid", room.optString("rid"));
                entry.put("room_type", room.optString("roomType"));
                entry.put("status", room.optString("status"));
                entry.put("headimage", room.optString("headimage"));
                entry.put("headimage120", room.optString("headimage120"));
                entry.put("phonehallposter", room.optString("phonehallposter"));
                entry.put("usercount", room.optInt("usercount"));
                list.put(entry);
            }
            return AppServer.ok(list);
        });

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

        // a user's card in the room: who the user is, and whether muted or a manager there
        server.route("v2/room_userlist/getUserInfo", call -> {
            JSONObject who = server.user(call.longParam("uid", 0));
            if (who == null) {
                return AppServer.fail(4404, "用户不存在");
            }
            String rid = call.param("rid");
            JSONObject user = new JSONObject();
            user.put("uid", who.optLong("uid"));
            user.put("nickname", who.optString("nickname"));
            user.put("accountid", who.optString("accountid"));
            user.put("headimage120", who.optString("headimage120"));
            user.put("sex", who.optString("sex"));
            user.put("wealthlevel", who.optInt("wealthlevel"));
            user.put("is_anchor", who.optInt("is_anchor"));
            user.put("managerLevel", managerLevel(rid, who.optLong("uid")));
            user.put("isBanSpeak", set(banned, rid).contains(who.optLong("uid")) ? 1 : 0);
            return AppServer.ok(user);
        });

        // kick (18), mute (16) or unmute (17, type 2): by the room's owner or one of its managers
        server.route("userright/kickuser", call -> manage(server, call, 18));
        server.route("userright/banSpeak", call -> manage(server, call, "2".equals(call.param("type")) ? 17 : 16));

        // a manager made (14) or dropped (15, type 2) by the room's owner
        server.route("userright/setRoomManager", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            String rid = call.param("rid");
            if (!owns(server, user, rid)) {
                return AppServer.fail(4301, "只有房主可以设置管理");
            }
            // the app writes rid and dstuid into the path's query, and its common query follows with a
            // second '?': dstuid reads as "10000001?os=1", of which the number counts
            String dstuid = call.param("dstuid").replaceAll("^(\\d*).*$", "$1");
            return setManager(server, user, rid, dstuid.isEmpty() ? 0 : Long.parseLong(dstuid), !"2".equals(call.param("type")));
        });

        // the rooms that the account manages, live ("1") or not started ("0")
        server.route("userright/getManagerRoomList", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Set<Long>> room : managers.entrySet()) {
                if (!room.getValue().contains(user.optLong("uid"))) {
                    continue;
                }
                JSONObject live = live(server, room.getKey());
                JSONObject owner = ownerOf(server, room.getKey());
                JSONObject entry = new JSONObject();
                entry.put("rid", room.getKey());
                entry.put("nickname", owner == null ? "" : owner.optString("nickname"));
                entry.put("headimage", owner == null ? "" : owner.optString("headimage120"));
                entry.put("roomtype", live == null ? 1 : live.optInt("roomType"));
                entry.put("status", live == null ? "0" : "1");
                entry.put("follownum", owner == null ? 0 : followers(server, owner.optLong("uid")));
                list.put(entry);
            }
            return AppServer.ok(new JSONObject().put("roomList", list));
        });

        // the anchor's own managers (one page), and dropping one of them
        server.route("ucenter/usermanager/myManager", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            JSONArray list = new JSONArray();
            for (long uid : call.longParam("page", 1) > 1 ? new LinkedHashSet<Long>() : set(managers, user.optString("rid"))) {
                JSONObject who = server.user(uid);
                list.put(new JSONObject().put("uid", uid).put("nickname", who.optString("nickname"))
                        .put("headimage", who.optString("headimage120")).put("wealthlevel", who.optInt("wealthlevel")));
            }
            return AppServer.ok(new JSONObject().put("list", list));
        });
        server.route("ucenter/usermanager/delManager", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            return setManager(server, user, user.optString("rid"), call.longParam("dstuid", 0), false);
        });
    }

    /** The manager level that the room's card and entry show: 1 for a manager of the room, else 0. */
    static synchronized int managerLevel(String rid, long uid) {
        Set<Long> uids = managers.get(rid);
        return uids != null && uids.contains(uid) ? 1 : 0;
    }

    private static synchronized Map<String, JSONObject> seats(String rid) {
        return seats.computeIfAbsent(rid, k -> new HashMap<>());
    }

    private static synchronized Set<Long> set(Map<String, Set<Long>> sets, String rid) {
        return sets.computeIfAbsent(rid, k -> new LinkedHashSet<>());
    }

    /** The account whose room this is (the room's own, or the anchor's account that names it), or null. */
    private static JSONObject ownerOf(AppServer server, String rid) {
        JSONObject room = live(server, rid);
        if (room != null) {
            return server.user(room.optLong("uid"));
        }
        for (JSONObject user : server.users()) {
            if (!rid.isEmpty() && rid.equals(user.optString("rid"))) {
                return user;
            }
        }
        return null;
    }

    /** The room {@code rid} while it is live, or null. */
    private static JSONObject live(AppServer server, String rid) {
        for (JSONObject room : server.rooms()) {
            if (room.optString("rid").equals(rid)) {
                return room;
            }
        }
        return null;
    }

    private static boolean owns(AppServer server, JSONObject user, String rid) {
        JSONObject owner = ownerOf(server, rid);
        return owner != null && owner.optLong("uid") == user.optLong("uid");
    }

    /** Kick or mute: refused to all but the room's owner and managers; told to the room as packet {@code msgid}. */
    private static String manage(AppServer server, AppServer.Call call, int msgid) throws Exception {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.notSignedIn();
        }
        String rid = call.param("rid");
        if (!owns(server, user, rid) && managerLevel(rid, user.optLong("uid")) == 0) {
            return AppServer.fail(4301, "您没有该权限");
        }
        JSONObject target = server.user(call.longParam("dstuid", 0));
        if (target == null) {
            return AppServer.fail(4404, "用户不存在");
        }
        if (msgid == 16) {
            set(banned, rid).add(target.optLong("uid"));
        } else if (msgid == 17) {
            set(banned, rid).remove(target.optLong("uid"));
        }
        RoomChatServer.start(server).push(rid, rightPacket(msgid, rid, user, target));
        return AppServer.ok(new JSONObject());
    }

    private static String setManager(AppServer server, JSONObject owner, String rid, long dstuid, boolean add)
            throws Exception {
        JSONObject target = server.user(dstuid);
        if (target == null || rid.isEmpty()) {
            return AppServer.fail(4404, "用户不存在");
        }
        if (add) {
            set(managers, rid).add(dstuid);
        } else {
            set(managers, rid).remove(dstuid);
        }
        RoomChatServer.start(server).push(rid, rightPacket(add ? 14 : 15, rid, owner, target));
        return AppServer.ok(new JSONObject());
    }

    /** The packet of a room right (14/15 manager, 16/17 mute, 18 kick) that the room's chat reads. */
    private static JSONObject rightPacket(int msgid, String rid, JSONObject src, JSONObject dst) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("srcuid", src.optLong("uid"));
        body.put("srcnickname", src.optString("nickname"));
        body.put("dstuid", dst.optLong("uid"));
        body.put("dstnickname", dst.optString("nickname"));
        return RoomChatServer.packet(msgid, rid, src.optLong("uid"), body);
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
