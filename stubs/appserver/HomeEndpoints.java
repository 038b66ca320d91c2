// Part of the stand-in for the app's own server (see AppServer): the hall, discovery, follow, dynamics and videos.
// The hall lists answer from the core's live rooms, the history from the core's visits (RoomEndpoints records
// them), follow and unfollow change the core's follow sets, and
// dynamics, comments, likes (and deletions, and the dynamic owners' blacklists), short videos are kept in memory, seeded from data.json's "home" section;
// so are the families: their members and titles, the applications to join and the managers' answers.
package appserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Register builds one instance and then binds every route to a lambda or method here. Building it
 * copies the home section's seeded dynamics and videos, turning each "ago" into an addtime counted
 * back from now, and fills the family and comment maps; a malformed section makes register throw
 * IllegalStateException. The handlers read the core's rooms, users, follows and visits through the
 * AppServer and keep everything else in this instance's maps, which every route shares and changes
 * in place. Stored dynamics and videos are copied per request and marked for the caller (follow,
 * like, comment count), so stored entries change only by additions, removals and counters such as
 * upnum, likenum, viewnum and a video's replynum. New dynamics and comments take their ids from
 * the one counter nextId, and most lists are cut into pages of 20 by page.
 */
final class HomeEndpoints {
    private static final int PAGE_SIZE = 20;

    private final AppServer server;
    private final JSONObject seed;
    /** The dynamics, newest first. */
    private final List<JSONObject> dynamics = new ArrayList<>();
    /** The short videos, newest first. */
    private final List<JSONObject> videos = new ArrayList<>();
    /** The comments by "type:subid" (type 0 a dynamic, 3 a short video), newest first. */
    private final Map<String, List<JSONObject>> comments = new HashMap<>();
    /** Who liked each dynamic ("d" + id) and each short video ("v" + id). */
    private final Map<String, Set<Long>> likes = new HashMap<>();
    /** The users each dynamic's owner blacklisted from his dynamics' comments, by the owner's uid. */
    private final Map<Long, Set<Long>> blacks = new HashMap<>();
    private long nextId = 1000;
    /** Each family's members by fid: uid to member type (1 the lowest title, 6 the head of the family). */
    private final Map<String, Map<Long, Integer>> members = new HashMap<>();
    /** The applications to join, by fid: uid to the time applied (ms), oldest first. */
    private final Map<String, Map<Long, Long>> applications = new HashMap<>();
    /** Each family's titles by fid: 1 to 7 the preset sets of data.json's "familyTitles", 8 its own set. */
    private final Map<String, Integer> titleSet = new HashMap<>();
    private final Map<String, String[]> ownTitles = new HashMap<>();

    private HomeEndpoints(AppServer server) throws JSONException {
        this.server = server;
        this.seed = server.data("home");
        long now = System.currentTimeMillis() / 1000;
        JSONArray list = seed.optJSONArray("dynamics");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject d = new JSONObject(list.getJSONObject(i).toString());
            d.put("addtime", now - d.optLong("ago"));
            d.remove("ago");
            dynamics.add(d);
        }
        list = seed.optJSONArray("videos");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject v = new JSONObject(list.getJSONObject(i).toString());
            v.put("addtime", String.valueOf(now - v.optLong("ago")));
            v.remove("ago");
            videos.add(v);
        }
        list = seed.optJSONArray("families");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONArray seeded = list.getJSONObject(i).optJSONArray("members");
            Map<Long, Integer> family = new LinkedHashMap<>();
            for (int j = 0; seeded != null && j < seeded.length(); j++) {
                family.put(seeded.getJSONArray(j).getLong(0), seeded.getJSONArray(j).getInt(1));
            }
            members.put(list.getJSONObject(i).optString("fid"), family);
        }
        list = seed.optJSONArray("comments");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject c = list.getJSONObject(i);
            JSONObject user = server.user(c.optLong("uid"));
            addComment(c.optInt("type"), c.optLong("subid"), user, 0, c.optString("content"), now - c.optLong("ago"));
        }
    }

    static void register(AppServer server) {
        try {
            new HomeEndpoints(server).routes();
        } catch (JSONException e) {
            throw new IllegalStateException("appserver/data.json, section home: " + e.getMessage(), e);
        }
    }

    private void routes() {
        // the hall
        server.route("v2/main", call -> AppServer.ok(hall(call)));
        server.route("v2/main/getHotRoom", call -> {
            JSONObject data = new JSONObject();
            data.put("hot", page(byAudience(rooms(call, null)), call.longParam("page", 1) - 1));
            return AppServer.ok(data);
        });
        server.route("channel/main/channelTag", call -> AppServer.ok(page(rooms(call, call.param("tag")), call.longParam("page", 0))));
        server.route("channel/main/city", call -> AppServer.ok(page(rooms(call, "province:" + call.param("id")), call.longParam("page", 0))));
        server.route("channel/main/ad", call -> AppServer.ok(array(seed.optJSONArray("ads"))));
        // the rooms whose anchor uses a talent card now (data.json's channel "useCard"), which the hot page puts first
        server.route("v2/main/getUseCardRoom", call -> AppServer.ok(new JSONObject().put("useCardRoom", rooms(call, "useCard"))));
        server.route("v2/main/getStartupRecommendRoom", call -> {
            JSONArray rooms = byAudience(rooms(call, null));
            return rooms.length() == 0 ? AppServer.fail(4004, "暂无主播开播") : AppServer.ok(rooms.get(0));
        });
        server.route("channel/mobileuser/getHistoryList", call -> AppServer.ok(call.user() == null ? new JSONArray() : history(call.user())));
        // the 交友 page: the friends rooms (tag 1) as today's and the recommended, every live room as its hot list
        // (the page shows its header with the 排行 from six rooms on)
        server.route("v2/friend", call -> AppServer.ok(new JSONObject().put("today", byAudience(rooms(call, "1")))
                .put("excelRecommend", byAudience(rooms(call, "1"))).put("hot", byAudience(rooms(call, null)))));
        // discovery
        server.route("game/common/getAnchorList", call -> {
            JSONObject data = new JSONObject();
            data.put("dazzle", rooms(call, "dazzle"));
            return AppServer.ok(data);
        });
        server.route("activity/activity_list/index", call -> {
            JSONObject data = new JSONObject();
            data.put("list", page(array(seed.optJSONArray("activities")), call.longParam("pagenum", 0)));
            return AppServer.ok(data);
        });
        server.route("family/family/getFamilyList", call -> {
            JSONObject data = new JSONObject();
            data.put("familyList", page(families(), call.longParam("page", 0)));
            String mine = call.user() == null ? null : familyOf(call.user().optLong("uid"));
            for (JSONObject family : list(families())) {
                if (family.optString("fid").equals(mine)) {
                    data.put("userFamily", family);
                }
            }
            return AppServer.ok(data);
        });
        // the families whose name holds the words, 10 a page from the offset "per_page"
        server.route("familySearch", call -> {
            JSONArray found = new JSONArray();
            for (JSONObject family : list(families())) {
                if (!call.param("search_txt").trim().isEmpty() && family.optString("fname").contains(call.param("search_txt").trim())) {
                    found.put(family);
                }
            }
            JSONArray list = new JSONArray();
            for (int i = (int) Math.max(0, call.longParam("per_page", 0)); i < found.length() && list.length() < 10; i++) {
                list.put(found.get(i));
            }
            return AppServer.ok(new JSONObject().put("familyList", list));
        });
        server.route("family/family/getFamilyRank", call -> {
            JSONArray ranked = families();
            if (call.longParam("type", 0) != 0) {
                return AppServer.ok(ranked);
            }
            JSONObject data = new JSONObject();
            for (String span : new String[]{"day", "week", "month", "all"}) {
                data.put(span, ranked);
            }
            return AppServer.ok(data);
        });
        familyRoutes();
        JSONObject ranks = seed.optJSONObject("ranks");
        for (Iterator<String> it = ranks == null ? new ArrayList<String>().iterator() : ranks.keys(); it.hasNext(); ) {
            final String name = it.next();
            server.route("rank/" + name, call -> AppServer.ok(rank(call, ranks.getJSONObject(name))));
        }
        // type 1 and 2 the anchors' day and month rank, 3 and 4 the users' (rich) day and month
        server.route("v2/friend/getRankInfo", call -> {
            int type = (int) Math.max(1, Math.min(4, call.longParam("type", 1)));
            JSONObject spans = ranks.getJSONObject(type < 3 ? "getartistrank" : "getrichrank");
            JSONArray list = rank(call, spans).getJSONArray(type % 2 == 1 ? "dayRank" : "monthRank");
            return AppServer.ok(new JSONObject().put("list", list));
        });
        // follow
        server.route("user/subscribeFollow", call -> follow(call, call.param("identify").equals("2")));
        server.route("dynamic/videoshort/followUser", call -> follow(call, false));
        // the follow of the square, profiles and chats: action 1 follows, 2 unfollows; the app shows the message
        server.route("tcmsg/tim/followUser", call -> {
            boolean unfollow = call.param("action").equals("2");
            JSONObject answer = new JSONObject(follow(call, unfollow));
            if (answer.optInt("code") == 200) {
                answer.put("message", unfollow ? "已取消关注" : "关注成功");
            }
            return answer.toString();
        });
        server.route("user/getUserFollowList", this::followList);
        server.route("user/getSubscribeList", this::followList);
        // a user's follows (type 1 anchors, 2 other users) and fans, as AttentionAnchorBean
        server.route("dynamic/videoshort/followList", call -> people(call, false));
        server.route("dynamic/videoshort/getFansList", call -> people(call, true));
        server.route("channel/main/openFollow", call -> {
            JSONObject data = new JSONObject();
            JSONArray follow = new JSONArray();
            JSONArray recommend = new JSONArray();
            for (JSONObject room : list(rooms(call, null))) {
                (room.optInt("isfollow") == 1 ? follow : recommend).put(room);
            }
            data.put("follow", follow);
            data.put("recommend", recommend);
            return AppServer.ok(data);
        });
        // dynamics and their comments
        server.route("dynamic/dynamic/getHallList", call -> AppServer.ok(page(dynamics(call, false), call.longParam("page", 0))));
        server.route("dynamic/dynamic/getFollowDynamicList", call -> call.user() == null ? AppServer.notSignedIn()
                : AppServer.ok(page(dynamics(call, true), call.longParam("page", 0))));
        // a user's own dynamics (his page's 动态 tab)
        server.route("dynamic/dynamic/getArtistDynamicList", call -> {
            long uid = call.longParam("uid", -1);
            if (server.user(uid) == null) {
                return AppServer.fail(4004, "用户不存在");
            }
            JSONArray list = new JSONArray();
            for (JSONObject d : dynamics) {
                if (d.optLong("uid") == uid) {
                    list.put(dynamic(call, d));
                }
            }
            return AppServer.ok(page(list, call.longParam("page", 0)));
        });
        server.route("dynamic/dynamic/getDynamicDetail", call -> {
            JSONObject dynamic = find(dynamics, "dynamicid", call.longParam("id", -1));
            return dynamic == null ? AppServer.fail(4004, "动态已被删除！") : AppServer.ok(dynamic(call, dynamic));
        });
        server.route("dynamic/dynamic/addDynamicV2", this::publish);
        server.route("dynamic/praise/addPraise", call -> {
            JSONObject dynamic = find(dynamics, "dynamicid", call.longParam("subid", -1));
            if (call.user() == null) {
                return AppServer.notSignedIn();
            }
            if (dynamic == null) {
                return AppServer.fail(4004, "动态已被删除！");
            }
            if (likes("d", dynamic.optLong("dynamicid")).add(call.user().optLong("uid"))) {
                dynamic.put("upnum", dynamic.optLong("upnum") + 1);
            }
            return AppServer.ok(null);
        });
        server.route("dynamic/comment/getDynamicCommentList", call -> AppServer.ok(page(comments(0, call.longParam("id", -1)), call.longParam("page", 0))));
        server.route("dynamic/comment/getComment", call -> {
            JSONObject data = new JSONObject();
            data.put("commentList", page(comments(call.longParam("type", 3), call.longParam("subid", -1)), call.longParam("page", 0)));
            JSONObject video = find(videos, "videoid", call.longParam("subid", -1));
            data.put("isowner", video != null && call.user() != null && video.optLong("uid") == call.user().optLong("uid") ? 1 : 0);
            return AppServer.ok(data);
        });
        server.route("dynamic/comment/addComment", this::comment);
        server.route("dynamic/dynamic/delDynamic", call -> {
            JSONObject dynamic = find(dynamics, "dynamicid", call.longParam("id", -1));
            if (call.user() == null) {
                return AppServer.notSignedIn();
            }
            if (dynamic == null) {
                return AppServer.fail(4004, "动态已被删除！");
            }
            if (dynamic.optLong("uid") != call.user().optLong("uid")) {
                return AppServer.fail(4003, "只能删除自己的动态");
            }
            dynamics.remove(dynamic);
            comments.remove("0:" + dynamic.optLong("dynamicid"));
            likes.remove("d" + dynamic.optLong("dynamicid"));
            return AppServer.ok(null);
        });
        server.route("dynamic/comment/delComment", this::deleteComment);
        server.route("dynamic/dynamic/addBlack", call -> {
            if (call.user() == null) {
                return AppServer.notSignedIn();
            }
            long me = call.user().optLong("uid");
            if (call.longParam("anchoruid", -1) != me) {
                return AppServer.fail(4003, "只能拉黑自己动态下的评论者");
            }
            if (server.user(call.longParam("uid", -1)) == null) {
                return AppServer.fail(4004, "用户不存在");
            }
            blacks.computeIfAbsent(me, k -> new HashSet<>()).add(call.longParam("uid", -1));
            return AppServer.ok(null);
        });
        server.route("dynamic/photo/getUploadToken", call -> {
            if (call.user() == null) {
                return AppServer.notSignedIn();
            }
            JSONArray tokens = new JSONArray();
            for (String suffix : call.param("suffix").split(",")) {
                if (!suffix.isEmpty()) {
                    tokens.put(new JSONObject().put("key", "dynamic/" + UUID.randomUUID() + "." + suffix).put("token", uploadToken()));
                }
            }
            return AppServer.ok(tokens);
        });
        // short videos
        server.route("dynamic/videoshort/recommendList", call -> AppServer.ok(page(videos(call), call.longParam("page", 0))));
        server.route("dynamic/videoshort/newList", call -> AppServer.ok(page(videos(call), call.longParam("page", 0))));
        // a user's own short videos (my videos)
        server.route("dynamic/videoshort/userIndex", call -> {
            long uid = call.longParam("uid", -1);
            if (server.user(uid) == null) {
                return AppServer.fail(4004, "用户不存在");
            }
            JSONArray list = new JSONArray();
            for (JSONObject v : videos) {
                if (v.optLong("uid") == uid) {
                    list.put(video(call, v));
                }
            }
            return AppServer.ok(page(list, call.longParam("page", 0)));
        });
        server.route("dynamic/videoshort/playVideo", call -> {
            JSONObject video = find(videos, "videoid", call.longParam("videoid", -1));
            if (video == null) {
                return AppServer.fail(4004, "视频已被删除");
            }
            video.put("viewnum", video.optLong("viewnum") + 1);
            return AppServer.ok(video(call, video));
        });
        server.route("dynamic/videoshort/giveLike", call -> {
            JSONObject video = find(videos, "videoid", call.longParam("videoid", -1));
            if (call.user() == null) {
                return AppServer.notSignedIn();
            }
            if (video == null) {
                return AppServer.fail(4004, "视频已被删除");
            }
            Set<Long> who = likes("v", video.optLong("videoid"));
            long uid = call.user().optLong("uid");
            if (call.param("like").equals("2") ? who.remove(uid) : who.add(uid)) {
                video.put("likenum", Math.max(0, video.optLong("likenum") + (call.param("like").equals("2") ? -1 : 1)));
            }
            return AppServer.ok(null);
        });
        // the anchor's real-name check: the identity service can't be had, so no check ever passes
        server.route("oAuth/certification/getUrl", call -> {
            if (call.user() == null) {
                return AppServer.notSignedIn();
            }
            if (call.param("realname").trim().isEmpty() || call.param("idcardno").trim().isEmpty()) {
                return AppServer.fail(4001, "请填写真实姓名和身份证号");
            }
            return AppServer.ok(new JSONObject().put("url", "https://" + call.host + "/oAuth/certification/verify"));
        });
        server.route("oAuth/certification/verifyStatus", call -> call.user() == null ? AppServer.notSignedIn()
                : AppServer.ok(new JSONObject().put("status", 0)));
    }

    // ---------------------------------------------------------------- rooms and the hall

    /** The live rooms as AnchorInfo, for the caller; {@code channel} picks a tag, "province:N", a seed channel or (null) all. */
    private JSONArray rooms(AppServer.Call call, String channel) throws JSONException {
        Set<Long> followed = call.user() == null ? new HashSet<>() : server.follows(call.user().optLong("uid"));
        JSONObject provinces = seed.optJSONObject("provinces");
        JSONArray extra = channel == null || seed.optJSONObject("channels") == null ? null : seed.optJSONObject("channels").optJSONArray(channel);
        JSONArray out = new JSONArray();
        for (JSONObject room : server.rooms()) {
            String rid = room.optString("rid");
            String province = provinces == null ? "" : provinces.optString(rid);
            boolean in = channel == null
                    || channel.equals(room.optString("tag")) || channel.equals(room.optString("tagId"))
                    || channel.equals("province:" + province) || channel.equals("province:0")
                    || contains(extra, rid);
            if (in) {
                JSONObject anchor = new JSONObject(room.toString());
                anchor.put("isfollow", followed.contains(room.optLong("uid")) ? 1 : 0);
                anchor.put("status", 1);
                out.put(anchor);
            }
        }
        return out;
    }

    /**
     * The hot page's groups. The page fills 4 + 6 + 4 places from them with different entries and
     * waits until it has them, so each group lists every live room (as the real hall's groups
     * overlap), the new anchors' channel first among the new recommendations.
     */
    private JSONObject hall(AppServer.Call call) throws JSONException {
        JSONObject data = new JSONObject();
        JSONArray hot = byAudience(rooms(call, null));
        data.put("hot", hot);
        data.put("excelRecommend", hot);
        data.put("recommend", hot);
        JSONArray fresh = rooms(call, "17");
        Set<String> listed = new HashSet<>();
        for (JSONObject room : list(fresh)) {
            listed.add(room.optString("rid"));
        }
        for (JSONObject room : list(hot)) {
            if (listed.add(room.optString("rid"))) {
                fresh.put(room);
            }
        }
        data.put("newRecommend", fresh);
        data.put("useCardRoom", rooms(call, "useCard"));
        return data;
    }

    private static JSONArray byAudience(JSONArray rooms) {
        List<JSONObject> list = list(rooms);
        list.sort(Comparator.comparingLong((JSONObject r) -> r.optLong("usercount")).reversed());
        return new JSONArray(list);
    }

    /** The rooms that the account entered (RoomEndpoints' enterRoom records them), newest first, as ReadAnchorInfo. */
    private JSONArray history(JSONObject me) throws JSONException {
        List<Map.Entry<Long, Long>> visits = new ArrayList<>(server.visits(me.optLong("uid")).entrySet());
        Collections.reverse(visits);
        JSONObject notices = server.data("room").optJSONObject("notices");
        JSONArray list = new JSONArray();
        for (Map.Entry<Long, Long> visit : visits) {
            JSONObject room = server.room(visit.getKey());
            for (JSONObject anchor : server.users()) {
                if (anchor.optString("rid").equals(String.valueOf(visit.getKey()))) {
                    Date seen = new Date(visit.getValue());
                    list.put(new JSONObject().put("artistuid", anchor.optLong("uid")).put("rid", visit.getKey())
                            .put("nickname", anchor.optString("nickname")).put("headimage", anchor.optString("headimage120"))
                            .put("creditlevel", anchor.optInt("wealthlevel"))
                            .put("roomType", String.valueOf(room == null ? anchor.optInt("roomType") : room.optInt("roomType")))
                            .put("opentime", room == null ? "" : new SimpleDateFormat("HH:mm").format(seen))
                            .put("publicnotice", notices == null ? "" : notices.optString(String.valueOf(visit.getKey())))
                            .put("seeDate", new SimpleDateFormat("yyyy-MM-dd").format(seen))
                            .put("seeTime", new SimpleDateFormat("HH:mm").format(seen))
                            .put("issubscribe", server.follows(me.optLong("uid")).contains(anchor.optLong("uid"))));
                }
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- ranks and families

    /**
     * A rank seed ({span: [[uid, value], ...]}) as the rank beans: the anchor's names, room and the caller's follow.
     * The PK rank's entries also hold the contribution (totalprice) after the wins (value).
     */
    private JSONObject rank(AppServer.Call call, JSONObject spans) throws JSONException {
        Set<Long> followed = call.user() == null ? new HashSet<>() : server.follows(call.user().optLong("uid"));
        JSONObject out = new JSONObject();
        for (Iterator<String> it = spans.keys(); it.hasNext(); ) {
            String span = it.next();
            JSONArray list = new JSONArray();
            JSONArray entries = spans.getJSONArray(span);
            for (int i = 0; i < entries.length(); i++) {
                long uid = entries.getJSONArray(i).getLong(0);
                JSONObject user = server.user(uid);
                if (user == null) {
                    continue;
                }
                boolean live = !user.optString("rid").isEmpty() && server.room(user.optLong("rid")) != null;
                boolean follows = followed.contains(uid);
                list.put(new JSONObject().put("uid", String.valueOf(uid)).put("rid", user.optString("rid"))
                        .put("nickname", user.optString("nickname")).put("headimage", user.optString("headimage120"))
                        .put("headimage120", user.optString("headimage120")).put("creditlevel", String.valueOf(user.optInt("wealthlevel")))
                        .put("value", entries.getJSONArray(i).getString(1)).put("score", entries.getJSONArray(i).getString(1))
                        .put("status", live ? "1" : "0").put("isfollow", follows).put("follow", follows ? "1" : "0")
                        .putOpt("totalprice", entries.getJSONArray(i).opt(2)));
            }
            out.put(span, list);
        }
        return out;
    }

    private JSONArray families() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject family : list(array(seed.optJSONArray("families")))) {
            JSONObject owner = server.user(family.optLong("uid"));
            JSONObject f = new JSONObject(family.toString());
            f.remove("members");
            f.put("nickname", owner == null ? "" : owner.optString("nickname"));
            Map<Long, Integer> in = members.get(f.optString("fid"));
            f.put("membernum", String.valueOf(in.size()));
            f.put("anchornum", String.valueOf(anchors(in).size()));
            out.put(f);
        }
        return out;
    }

    // ---------------------------------------------------------------- a family, its members and its managers

    private void familyRoutes() {
        server.route("family/family/getFamilyInfo", call -> {
            JSONObject family = family(call.param("fid"));
            // the app's bean reads this answer's data as text
            return family == null ? AppServer.fail(4004, "家族不存在") : AppServer.ok(family.toString());
        });
        server.route("family/family/getFamilyMember", call -> {
            Map<Long, Integer> in = members.get(call.param("fid"));
            if (in == null) {
                return new JSONObject(AppServer.fail(4004, "家族不存在")).put("data", JSONObject.NULL).toString();
            }
            List<Map.Entry<Long, Integer>> sorted = new ArrayList<>(in.entrySet());
            sorted.sort((a, b) -> b.getValue() - a.getValue());
            JSONArray list = new JSONArray();
            for (Map.Entry<Long, Integer> member : sorted) {
                JSONObject user = server.user(member.getKey());
                list.put(new JSONObject().put("uid", String.valueOf(member.getKey())).put("nickname", user.optString("nickname"))
                        .put("headimage", user.optString("headimage120")).put("mtype", String.valueOf(member.getValue()))
                        .put("wealth", user.optInt("wealthlevel")));
            }
            JSONObject data = new JSONObject().put("honor", new JSONArray(Arrays.asList(titles(call.param("fid")))));
            return AppServer.ok(data.put("member", page(list, call.longParam("page", 0))));
        });
        // the anchors among the members, as AnchorInfo; "page" is an offset of 14 a page
        server.route("family/family/getFamilyAnchors", call -> {
            Map<Long, Integer> in = members.get(call.param("fid"));
            if (in == null) {
                return AppServer.fail(4004, "家族不存在");
            }
            JSONArray list = new JSONArray();
            List<JSONObject> anchors = anchors(in);
            for (int i = (int) Math.max(0, call.longParam("page", 0)); i < anchors.size() && list.length() < 14; i++) {
                JSONObject user = anchors.get(i);
                JSONObject room = user.optString("rid").isEmpty() ? null : server.room(user.optLong("rid"));
                list.put(room != null ? new JSONObject(room.toString()) : new JSONObject().put("uid", String.valueOf(user.optLong("uid")))
                        .put("rid", user.optString("rid")).put("nickname", user.optString("nickname"))
                        .put("headimage120", user.optString("headimage120")).put("usercount", "0").put("roomType", user.optInt("roomType")));
            }
            return AppServer.ok(list);
        });
        // gifts are not recorded by the stand-in, so a family's spending is 0; the counts are its members'
        server.route("family/family/familyHonor", call -> {
            Map<Long, Integer> in = members.get(call.param("fid"));
            if (in == null) {
                return AppServer.fail(4004, "家族不存在");
            }
            int anchors = anchors(in).size();
            return AppServer.ok(new JSONObject().put("consume", "0").put("richNums", String.valueOf(in.size() - anchors))
                    .put("anchorNums", String.valueOf(anchors)));
        });
        // the members who are not anchors, by wealth level, the same for each span
        server.route("family/family/richRankInfo", call -> {
            Map<Long, Integer> in = members.get(call.param("fid"));
            if (in == null) {
                return AppServer.fail(4004, "家族不存在");
            }
            List<JSONObject> rich = new ArrayList<>();
            for (long uid : in.keySet()) {
                if (server.user(uid).optInt("is_anchor") != 1) {
                    rich.add(server.user(uid));
                }
            }
            rich.sort(Comparator.comparingInt((JSONObject u) -> u.optInt("wealthlevel")).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject user : rich) {
                list.put(new JSONObject().put("uid", String.valueOf(user.optLong("uid"))).put("nickname", user.optString("nickname"))
                        .put("headimage", user.optString("headimage120")).put("identity", String.valueOf(in.get(user.optLong("uid"))))
                        .put("wlevel", new JSONObject().put("level", user.optInt("wealthlevel"))));
            }
            JSONObject data = new JSONObject();
            for (String span : new String[]{"richDay", "richWeek", "richMonth", "richAll"}) {
                data.put(span, list);
            }
            return AppServer.ok(data);
        });
        server.route("family/family/appyfamily", call -> {
            JSONObject me = call.user();
            String fid = call.param("fid");
            if (me == null) {
                return AppServer.notSignedIn();
            }
            if (!members.containsKey(fid)) {
                return AppServer.fail(4004, "家族不存在");
            }
            if (familyOf(me.optLong("uid")) != null) {
                return AppServer.fail(5001, "您已加入家族，不能再申请");
            }
            applications.computeIfAbsent(fid, k -> new LinkedHashMap<>()).putIfAbsent(me.optLong("uid"), System.currentTimeMillis());
            return AppServer.ok(null);
        });
        server.route("family/family/removeappyfamily", call -> {
            JSONObject me = call.user();
            if (me == null) {
                return AppServer.notSignedIn();
            }
            Map<Long, Long> pending = applications.get(call.param("fid"));
            return pending != null && pending.remove(me.optLong("uid")) != null ? AppServer.ok(null) : AppServer.fail(4004, "没有申请记录");
        });
        server.route("family/family/leavefamily", call -> {
            JSONObject me = call.user();
            if (me == null) {
                return AppServer.notSignedIn();
            }
            Map<Long, Integer> in = members.get(call.param("fid"));
            Integer type = in == null ? null : in.get(me.optLong("uid"));
            if (type == null) {
                return AppServer.fail(4004, "您不是该家族成员");
            }
            if (type == 6) {
                return AppServer.fail(5004, "族长不能退出家族");
            }
            in.remove(me.optLong("uid"));
            return AppServer.ok(null);
        });
        // the managers (member type 4 and up) answer the applications
        server.route("family/familyManage/applyLists", call -> {
            String fid = call.param("fid");
            if (managerType(call, fid) < 4) {
                return call.user() == null ? AppServer.notSignedIn() : AppServer.fail(4003, "没有审核权限");
            }
            JSONArray list = new JSONArray();
            String fname = family(fid).optString("fname");
            for (Map.Entry<Long, Long> applied : applications.computeIfAbsent(fid, k -> new LinkedHashMap<>()).entrySet()) {
                JSONObject user = server.user(applied.getKey());
                list.put(new JSONObject().put("uid", String.valueOf(applied.getKey())).put("nickname", user.optString("nickname"))
                        .put("headimage", user.optString("headimage120")).put("fname", fname)
                        .put("applytime_formate", new SimpleDateFormat("MM-dd HH:mm").format(new Date(applied.getValue())))
                        .put("identity", user.optInt("is_anchor") == 1 ? "2" : "1").put("level", String.valueOf(user.optInt("wealthlevel"))));
            }
            return AppServer.ok(page(list, call.longParam("per_page", 0)));
        });
        server.route("family/familyManage/applyRefuse", call -> answer(call, false));
        server.route("family/familyManage/appysucces", call -> answer(call, true));
        // the head of the family picks its titles: a preset set (1 to 7) or its own (8), which addFamilyHonor writes
        server.route("family/familyManage/setFamilyHonor", call -> {
            String fid = call.param("fid");
            int set = (int) call.longParam("honor", 0);
            if (managerType(call, fid) != 6) {
                return call.user() == null ? AppServer.notSignedIn() : AppServer.fail(4003, "只有族长可以设置头衔");
            }
            if (set < 1 || set > 8 || (set == 8 && !ownTitles.containsKey(fid))) {
                return AppServer.fail(4001, "请先自定义头衔");
            }
            titleSet.put(fid, set);
            return AppServer.ok(null);
        });
        server.route("family/familyManage/addFamilyHonor", call -> {
            String fid = call.param("fid");
            String[] given = call.param("content").split(",", -1);
            if (managerType(call, fid) != 6) {
                return call.user() == null ? AppServer.notSignedIn() : AppServer.fail(4003, "只有族长可以设置头衔");
            }
            String[] titles = new String[6];
            for (int i = 0; i < 6; i++) {
                // the content lists the titles from the highest type down
                titles[i] = given.length == 6 ? given[5 - i].trim() : "";
                if (titles[i].isEmpty()) {
                    return AppServer.fail(4001, "头衔不能为空！");
                }
            }
            ownTitles.put(fid, titles);
            return AppServer.ok(null);
        });
    }

    /** A manager takes an applicant in with the member type asked ("type"), or refuses; the application is gone either way. */
    private String answer(AppServer.Call call, boolean accept) throws JSONException {
        String fid = call.param("fid");
        long uid = call.longParam("uid", -1);
        int manager = managerType(call, fid);
        if (manager < 4) {
            return call.user() == null ? AppServer.notSignedIn() : AppServer.fail(4003, "没有审核权限");
        }
        Map<Long, Long> pending = applications.computeIfAbsent(fid, k -> new LinkedHashMap<>());
        if (pending.remove(uid) == null) {
            return AppServer.fail(4004, "该申请已处理");
        }
        if (!accept) {
            return AppServer.ok(null);
        }
        if (familyOf(uid) != null) {
            return AppServer.fail(5001, "该用户已加入家族");
        }
        int type = (int) call.longParam("type", 1);
        if (type < 1 || type >= manager) {
            return AppServer.fail(4003, "不能设置该头衔");
        }
        for (Map<Long, Long> other : applications.values()) {
            other.remove(uid);
        }
        Map<Long, Integer> in = members.get(fid);
        if (type == 5 && Collections.frequency(in.values(), 5) >= 3) {
            in.put(uid, 1);
            return AppServer.fail(5003, "长老数量已达3人上限,默认给您设置为会员！");
        }
        in.put(uid, type);
        return AppServer.ok(null);
    }

    /** The caller's member type in the family, 0 when the caller is not signed in or not a member. */
    private int managerType(AppServer.Call call, String fid) {
        Map<Long, Integer> in = members.get(fid);
        Integer type = call.user() == null || in == null ? null : in.get(call.user().optLong("uid"));
        return type == null ? 0 : type;
    }

    /** The fid of the family that the account belongs to, or null. */
    private String familyOf(long uid) {
        for (Map.Entry<String, Map<Long, Integer>> family : members.entrySet()) {
            if (family.getValue().containsKey(uid)) {
                return family.getKey();
            }
        }
        return null;
    }

    private JSONObject family(String fid) throws JSONException {
        for (JSONObject family : list(families())) {
            if (family.optString("fid").equals(fid)) {
                return family;
            }
        }
        return null;
    }

    private List<JSONObject> anchors(Map<Long, Integer> in) {
        List<JSONObject> out = new ArrayList<>();
        for (long uid : in.keySet()) {
            if (server.user(uid) != null && server.user(uid).optInt("is_anchor") == 1) {
                out.add(server.user(uid));
            }
        }
        return out;
    }

    /** The family's six titles, for member types 1 to 6. */
    private String[] titles(String fid) {
        int set = titleSet.getOrDefault(fid, 1);
        return set == 8 ? ownTitles.get(fid) : seed.optJSONArray("familyTitles").optString(set - 1).split(",");
    }

    // ---------------------------------------------------------------- follow

    private String follow(AppServer.Call call, boolean unfollow) throws JSONException {
        JSONObject me = call.user();
        if (me == null) {
            return AppServer.notSignedIn();
        }
        long uid = call.longParam("followuid", -1);
        if (server.user(uid) == null) {
            return AppServer.fail(4004, "用户不存在");
        }
        if (uid == me.optLong("uid")) {
            return AppServer.fail(4001, "不能关注自己");
        }
        Set<Long> follows = server.follows(me.optLong("uid"));
        if (unfollow) {
            follows.remove(uid);
        } else {
            follows.add(uid);
        }
        return AppServer.ok(null);
    }

    /** The follows or the fans of the "uid" asked (the caller by default); isfollow is the caller's: 1 follows, 2 both ways. */
    private String people(AppServer.Call call, boolean fans) throws JSONException {
        JSONObject me = call.user();
        long owner = call.longParam("uid", me == null ? -1 : me.optLong("uid"));
        if (server.user(owner) == null) {
            return AppServer.fail(4004, "用户不存在");
        }
        List<JSONObject> people = new ArrayList<>();
        if (fans) {
            for (JSONObject user : server.users()) {
                if (server.follows(user.optLong("uid")).contains(owner)) {
                    people.add(user);
                }
            }
        } else {
            for (long uid : server.follows(owner)) {
                JSONObject user = server.user(uid);
                if (user != null && (user.optInt("is_anchor") == 1) != call.param("type").equals("2")) {
                    people.add(user);
                }
            }
        }
        Set<Long> followed = me == null ? new HashSet<>() : server.follows(me.optLong("uid"));
        JSONArray list = new JSONArray();
        for (JSONObject user : people) {
            long uid = user.optLong("uid");
            boolean back = me != null && server.follows(uid).contains(me.optLong("uid"));
            JSONObject room = user.optString("rid").isEmpty() ? null : server.room(user.optLong("rid"));
            list.put(new JSONObject().put("uid", String.valueOf(uid)).put("nickname", user.optString("nickname"))
                    .put("headimage", user.optString("headimage120")).put("signature", user.optString("signature"))
                    .put("wealthlevel", String.valueOf(user.optInt("wealthlevel"))).put("anchor", user.optInt("is_anchor"))
                    .put("isfollow", followed.contains(uid) ? (back ? 2 : 1) : 0).put("isLiveRemind", 0)
                    .put("mobilelivetitle", room == null ? "" : room.optString("mobilelivetitle")));
        }
        return AppServer.ok(page(list, call.longParam("page", 0)));
    }

    private String followList(AppServer.Call call) throws JSONException {
        JSONObject me = call.user();
        if (me == null) {
            return AppServer.notSignedIn();
        }
        JSONArray list = new JSONArray();
        for (long uid : server.follows(me.optLong("uid"))) {
            JSONObject user = server.user(uid);
            JSONObject room = user.optString("rid").isEmpty() ? null : server.room(user.optLong("rid"));
            list.put(new JSONObject().put("followuid", String.valueOf(uid)).put("nickname", user.optString("nickname"))
                    .put("headimage", user.optString("headimage120")).put("rid", user.optString("rid"))
                    .put("creditlevel", String.valueOf(user.optInt("wealthlevel")))
                    .put("mobilelivetitle", room == null ? "" : room.optString("mobilelivetitle"))
                    .put("roomType", room == null ? 0 : room.optInt("roomType")).put("status", room == null ? "0" : "1"));
        }
        JSONObject answer = new JSONObject(AppServer.ok(page(list, call.longParam("page", 0))));
        answer.put("count", list.length());
        return answer.toString();
    }

    // ---------------------------------------------------------------- dynamics and comments

    private JSONArray dynamics(AppServer.Call call, boolean followedOnly) throws JSONException {
        Set<Long> followed = call.user() == null ? new HashSet<>() : server.follows(call.user().optLong("uid"));
        JSONArray out = new JSONArray();
        for (JSONObject d : dynamics) {
            if (!followedOnly || followed.contains(d.optLong("uid"))) {
                out.put(dynamic(call, d));
            }
        }
        return out;
    }

    /** A stored dynamic as the Dynamic bean, for the caller: its author, photos, last comments, like and follow. */
    private JSONObject dynamic(AppServer.Call call, JSONObject stored) throws JSONException {
        JSONObject d = new JSONObject(stored.toString());
        long id = d.optLong("dynamicid");
        long me = call.user() == null ? -1 : call.user().optLong("uid");
        JSONObject author = server.user(d.optLong("uid"));
        d.put("info", author == null ? new JSONObject() : new JSONObject().put("uid", String.valueOf(d.optLong("uid")))
                .put("nickname", author.optString("nickname")).put("headimage", author.optString("headimage120"))
                .put("headimage120", author.optString("headimage120")).put("rid", author.optString("rid")));
        d.put("sex", author == null ? "" : author.optString("sex"));
        d.put("age", author == null ? "0" : author.optString("age", "0"));
        d.put("status", "1");
        d.put("rid", author == null ? 0 : author.optLong("rid"));
        d.put("isplay", author != null && !author.optString("rid").isEmpty() && server.room(author.optLong("rid")) != null ? 1 : 0);
        int fans = 0;
        for (JSONObject user : server.users()) {
            fans += server.follows(user.optLong("uid")).contains(d.optLong("uid")) ? 1 : 0;
        }
        d.put("fanscount", String.valueOf(fans));
        d.put("type", d.optJSONArray("photo") == null || d.getJSONArray("photo").length() == 0 ? 0 : 1);
        List<JSONObject> said = comments(0, id);
        d.put("replynum", said.size());
        JSONArray last = new JSONArray();
        for (int i = 0; i < Math.min(2, said.size()); i++) {
            JSONObject c = said.get(i);
            last.put(new JSONObject().put("nickname", c.optString("nickname")).put("content", c.optString("content"))
                    .put("tonickname", c.optString("tonickname")).put("touid", String.valueOf(c.optLong("touid"))));
        }
        d.put("comment", last);
        d.put("ispraise", likes("d", id).contains(me) ? 1 : 0);
        d.put("isfollow", me >= 0 && server.follows(me).contains(d.optLong("uid")) ? 1 : 0);
        return d;
    }

    private String publish(AppServer.Call call) throws JSONException {
        JSONObject me = call.user();
        if (me == null) {
            return AppServer.notSignedIn();
        }
        // photos go to the cloud store, which can't be had here: none is ever uploaded, so a dynamic is its text
        if (call.param("content").trim().isEmpty()) {
            return AppServer.fail(4001, "发布的动态不能为空哦~");
        }
        JSONObject d = new JSONObject().put("dynamicid", ++nextId).put("uid", me.optLong("uid"))
                .put("content", call.param("content")).put("photo", new JSONArray())
                .put("addtime", System.currentTimeMillis() / 1000).put("upnum", 0);
        dynamics.add(0, d);
        return new JSONObject(AppServer.ok(d)).put("message", "发布成功").toString();
    }

    private List<JSONObject> comments(long type, long subid) {
        return comments.computeIfAbsent(type + ":" + subid, k -> new ArrayList<>());
    }

    private JSONObject addComment(int type, long subid, JSONObject user, long touid, String content, long time) throws JSONException {
        JSONObject to = touid == 0 ? null : server.user(touid);
        JSONObject owner = type == 0 ? find(dynamics, "dynamicid", subid) : find(videos, "videoid", subid);
        JSONObject c = new JSONObject().put("commentid", ++nextId).put("uid", user.optLong("uid"))
                .put("nickname", user.optString("nickname")).put("headimage", user.optString("headimage120"))
                .put("content", content).put("addtime", String.valueOf(time)).put("curtime", time)
                .put("touid", touid).put("tonickname", to == null ? "" : to.optString("nickname"))
                .put("isowner", owner != null && owner.optLong("uid") == user.optLong("uid") ? 1 : 0);
        comments(type, subid).add(0, c);
        if (owner != null && type != 0) {
            owner.put("replynum", comments(type, subid).size());
        }
        return c;
    }

    private String comment(AppServer.Call call) throws JSONException {
        JSONObject me = call.user();
        if (me == null) {
            return AppServer.notSignedIn();
        }
        int type = (int) call.longParam("type", 0);
        long subid = call.longParam("subid", -1);
        if ((type == 0 ? find(dynamics, "dynamicid", subid) : find(videos, "videoid", subid)) == null) {
            return AppServer.fail(4004, type == 0 ? "动态已被删除！" : "视频已被删除");
        }
        if (call.param("content").trim().isEmpty()) {
            return AppServer.fail(4001, "请输入评论");
        }
        addComment(type, subid, me, call.longParam("touid", 0), call.param("content"), System.currentTimeMillis() / 1000);
        return AppServer.ok(null);
    }

    /** Deletes a comment of a dynamic (type 0) or a short video (type 3): its subject's owner or its writer may. */
    private String deleteComment(AppServer.Call call) throws JSONException {
        if (call.user() == null) {
            return AppServer.notSignedIn();
        }
        long type = call.longParam("type", 0);
        long me = call.user().optLong("uid");
        for (Map.Entry<String, List<JSONObject>> entry : comments.entrySet()) {
            JSONObject c = find(entry.getValue(), "commentid", call.longParam("id", -1));
            if (c == null || !entry.getKey().startsWith(type + ":")) {
                continue;
            }
            long subid = Long.parseLong(entry.getKey().substring(entry.getKey().indexOf(':') + 1));
            JSONObject owner = type == 0 ? find(dynamics, "dynamicid", subid) : find(videos, "videoid", subid);
            if (c.optLong("uid") != me && (owner == null || owner.optLong("uid") != me)) {
                return AppServer.fail(4003, "只能删除自己动态下的评论");
            }
            entry.getValue().remove(c);
            if (owner != null && type != 0) {
                owner.put("replynum", entry.getValue().size());
            }
            return AppServer.ok(null);
        }
        return AppServer.fail(4004, "评论已被删除");
    }

    /** An upload token in the cloud store's form (access key, signature, encoded policy); the store itself is not stood in for. */
    private static String uploadToken() throws JSONException {
        String policy = new JSONObject().put("scope", "dynamic").put("deadline", System.currentTimeMillis() / 1000 + 3600).toString();
        return "standin:" + UUID.randomUUID() + ":" + java.util.Base64.getUrlEncoder().encodeToString(policy.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- short videos

    private JSONArray videos(AppServer.Call call) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject v : videos) {
            out.put(video(call, v));
        }
        return out;
    }

    private JSONObject video(AppServer.Call call, JSONObject stored) throws JSONException {
        JSONObject v = new JSONObject(stored.toString());
        long me = call.user() == null ? -1 : call.user().optLong("uid");
        JSONObject author = server.user(v.optLong("uid"));
        v.put("nickname", author == null ? "" : author.optString("nickname"));
        v.put("headimage", author == null ? "" : author.optString("headimage120"));
        v.put("replynum", comments(3, v.optLong("videoid")).size());
        v.put("islike", likes("v", v.optLong("videoid")).contains(me) ? 1 : 0);
        v.put("isfollow", me >= 0 && server.follows(me).contains(v.optLong("uid")) ? 1 : 0);
        return v;
    }

    // ---------------------------------------------------------------- helpers

    private Set<Long> likes(String kind, long id) {
        return likes.computeIfAbsent(kind + id, k -> new LinkedHashSet<>());
    }

    private static JSONObject find(List<JSONObject> list, String key, long id) {
        for (JSONObject o : list) {
            if (o.optLong(key) == id) {
                return o;
            }
        }
        return null;
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.optJSONObject(i));
        }
        return out;
    }

    private static boolean contains(JSONArray strings, String value) {
        for (int i = 0; strings != null && i < strings.length(); i++) {
            if (value.equals(strings.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static JSONArray array(JSONArray seedList) {
        return seedList == null ? new JSONArray() : seedList;
    }

    /** One page (0-based) of a list. */
    private static JSONArray page(JSONArray all, long page) {
        JSONArray out = new JSONArray();
        for (int i = (int) Math.max(0, page) * PAGE_SIZE; i < all.length() && out.length() < PAGE_SIZE; i++) {
            out.put(all.opt(i));
        }
        return out;
    }

    private static JSONArray page(List<JSONObject> all, long page) {
        return page(new JSONArray(all), page);
    }
}
