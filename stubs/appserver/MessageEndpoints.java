// Part of the stand-in for the app's own server (see AppServer): messages and friends. System
// notices come from the "im" section of data.json; friend requests, friendships, voice-call
// settings, collected faces and notice clicks are kept in memory for the run. Searches go over
// the accounts, fans and follows over the core's follow sets.
package appserver;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class MessageEndpoints {
    private static final long DAY_MS = 24L * 3600 * 1000;

    /** Friend requests by receiver, then by sender (the newest request of each sender). */
    private final Map<Long, Map<Long, JSONObject>> requests = new HashMap<>();
    /** Friendships both ways: by user, each friend with the remark that user gave them. */
    private final Map<Long, Map<Long, String>> friends = new HashMap<>();
    /** Each user's blacklist. */
    private final Map<Long, Set<Long>> blacklists = new HashMap<>();
    /** Who may send each user friend requests: 1 everyone, 2 nobody, 3 anchors only, 4 from a wealth level. */
    private final Map<Long, Integer> requestConfig = new HashMap<>();
    /** The voice-call option that each user chose (an index of "voiceOptions"). */
    private final Map<Long, Integer> voiceChoice = new HashMap<>();
    /** Collected faces by user. */
    private final Map<Long, JSONArray> faces = new HashMap<>();
    /** Clicks on pushed notices: msgtype and stat_id of each. */
    private final List<String> pushClicks = new ArrayList<>();
    private int talks;
    private final AppServer server;
    private final JSONObject data;

    private MessageEndpoints(AppServer server) {
        this.server = server;
        this.data = server.data("im");
    }

    static void register(AppServer server) {
        MessageEndpoints im = new MessageEndpoints(server);
        server.route("tcmsg/tim/getPushMessageList", im::pushMessages);
        server.route("tcmsg/tim/getFriendRequestList", im::friendRequests);
        server.route("tcmsg/tim/getUserAllInfo", im::userAllInfo);
        server.route("tcmsg/tim/getfriendlist", im::friendList);
        server.route("tcmsg/tim/getUserInfo", im::userInfo);
        server.route("tcmsg/tim/getRequestFriendLimit", im::requestLimit);
        server.route("tcmsg/tim/sendFriendRequest", im::sendRequest);
        server.route("tcmsg/tim/assentFriendRequest", im::assent);
        server.route("tcmsg/tim/refuseFriendRequest", im::refuse);
        server.route("tcmsg/tim/setFriendRemarkName", im::setRemark);
        server.route("tcmsg/tim/delFriendLink", im::deleteFriend);
        server.route("tcmsg/tim/addBlackStaus", call -> im.blacklist(call, true));
        server.route("tcmsg/tim/delBlackStaus", call -> im.blacklist(call, false));
        server.route("tcmsg/tim/setFriendRequestConfig", im::setRequestConfig);
        server.route("tcmsg/tim/getSendMsgState", im::sendMsgState);
        server.route("tcmsg/imVoice/isSendUserVoiceMessage", im::voiceMessageAllowed);
        server.route("tcmsg/imVoice/isSendUserVoice", im::voiceCallAllowed);
        server.route("tcmsg/imVoice/getUserConfig", im::voiceConfig);
        server.route("tcmsg/imVoice/getUserVoiceList", im::voiceLists);
        server.route("tcmsg/imVoice/setImVoice", im::setVoice);
        server.route("tcmsg/imFace/getUserFaceInfo", im::faceInfo);
        server.route("tcmsg/imFace/uploadImImageFace", im::addFace);
        server.route("tcmsg/imFace/imUsertalk", im::talk);
        server.route("push/statPush/pushstatClick", im::pushClick);
        server.route("tcmsg/tim/takeMsgError", im::imError);
    }

    // ---------------------------------------------------------------- system notices

    /** The notices of data.json, newest (highest tm_id) first, a page at a time. */
    private String pushMessages(AppServer.Call call) throws JSONException {
        if (call.user() == null) {
            return AppServer.notSignedIn();
        }
        JSONArray notices = data.optJSONArray("notices");
        List<JSONObject> all = new ArrayList<>();
        for (int i = 0; notices != null && i < notices.length(); i++) {
            all.add(notices.getJSONObject(i));
        }
        all.sort((a, b) -> Long.compare(b.optLong("tm_id"), a.optLong("tm_id")));
        int limit = (int) Math.max(1, call.longParam("limit", 20));
        int from = (int) Math.max(0, (call.longParam("page", 1) - 1) * limit);
        JSONArray list = new JSONArray();
        for (int i = from; i < all.size() && i < from + limit; i++) {
            JSONObject n = all.get(i);
            list.put(new JSONObject().put("tm_id", n.optString("tm_id")).put("title", n.optString("title"))
                    .put("content", n.optJSONObject("content").toString()));
        }
        return AppServer.ok(new JSONObject().put("total", all.size()).put("list", list));
    }

    /** The app reports an IM failure (sign-in, sending): printed with the stand-in's log. */
    private String imError(AppServer.Call call) throws JSONException {
        System.out.println("appserver: IM error reported: " + call.param("msgError"));
        return AppServer.ok(null);
    }

    private String pushClick(AppServer.Call call) throws JSONException {
        pushClicks.add(call.param("msgtype") + "/" + call.param("stat_id"));
        return AppServer.ok(null);
    }

    /** The envelope of a success with the message that the app shows. */
    private static String done(String message) throws JSONException {
        return new JSONObject(AppServer.ok(null)).put("message", message).toString();
    }

    // ---------------------------------------------------------------- users and friends

    private Map<Long, String> friendsOf(long uid) {
        return friends.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    private static long uid(JSONObject user) {
        return user.optLong("uid");
    }

    private int fans(long uid) {
        int n = 0;
        for (JSONObject u : server.users()) {
            if (server.follows(uid(u)).contains(uid)) {
                n++;
            }
        }
        return n;
    }

    /** What the profile of uid looks like to viewer (null when nobody is signed in). */
    private String userAllInfo(AppServer.Call call) throws JSONException {
        JSONObject user = server.user(call.longParam("uid", -1));
        if (user == null) {
            return AppServer.fail(4004, "用户不存在");
        }
        long uid = uid(user);
        JSONObject viewer = call.user();
        Map<Long, String> mine = viewer == null ? new HashMap<>() : friendsOf(uid(viewer));
        boolean friend = mine.containsKey(uid);
        JSONObject info = new JSONObject()
                .put("uid", String.valueOf(uid))
                .put("accountid", user.optString("accountid"))
                .put("nickname", user.optString("nickname"))
                .put("portrait", user.optString("headimage120"))
                .put("is_anchor", user.optInt("is_anchor"))
                .put("anchor", user.optInt("is_anchor"))
                .put("wealthlevel", user.optInt("wealthlevel"))
                .put("fansNum", String.valueOf(fans(uid)))
                .put("followNum", String.valueOf(server.follows(uid).size()))
                .put("is_friend", friend ? 1 : 0)
                .put("remark_name", friend ? mine.get(uid) : "")
                .put("self_remark_name", friend ? friendsOf(uid).get(uid(viewer)) : "")
                .put("isSendVoiceMessage", friend ? 1 : 2);
        return AppServer.ok(info);
    }

    /** The signed-in user's friends: anchors apart, the others grouped by the first letter of their name. */
    private String friendList(AppServer.Call call) throws JSONException {
        JSONObject me = call.user();
        if (me == null) {
            return AppServer.notSignedIn();
        }
        JSONArray anchors = new JSONArray();
        Map<String, JSONArray> byLetter = new TreeMap<>();
        for (Map.Entry<Long, String> f : friendsOf(uid(me)).entrySet()) {
            JSONObject user = server.user(f.getKey());
            String letter = firstLetter(user.optString("nickname"));
            JSONObject row = new JSONObject()
                    .put("uid", String.valueOf(f.getKey()))
                    .put("accountid", user.optString("accountid"))
                    .put("nickname", user.optString("nickname"))
                    .put("portrait", user.optString("headimage120"))
                    .put("remark_name", f.getValue())
                    .put("rid", user.optString("rid"))
                    .put("wealthlevel", user.optInt("wealthlevel"))
                    .put("first_case", letter);
            if (user.optInt("is_anchor") == 1) {
                anchors.put(row);
            } else {
                byLetter.computeIfAbsent(letter, k -> new JSONArray()).put(row);
            }
        }
        JSONArray groups = new JSONArray();
        for (Map.Entry<String, JSONArray> g : byLetter.entrySet()) {
            groups.put(new JSONObject().put("first_case", g.getKey()).put("useres", g.getValue()));
        }
        return AppServer.ok(new JSONObject().put("anthorList", anchors).put("userList", groups)
                .put("pendingCount", pending(uid(me))));
    }

    /** A–Z from the first character (its pinyin for a Chinese one), else "#". */
    static String firstLetter(String name) {
        if (name.isEmpty()) {
            return "#";
        }
        char c = name.charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0) {
            c = pinyin[0].charAt(0);
        }
        c = Character.toUpperCase(c);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /**
     * With "keywords", the search over the accounts (label 1 user id, 2 premium number, 3 room
     * number, 4 nickname); with "uid", that user's IM profile as the viewer sees it.
     */
    private String userInfo(AppServer.Call call) throws JSONException {
        JSONObject me = call.user();
        if (me == null) {
            return AppServer.notSignedIn();
        }
        String keywords = call.param("keywords").trim();
        if (keywords.isEmpty()) {
            JSONObject user = server.user(call.longParam("uid", -1));
            if (user == null) {
                return AppServer.fail(4004, "用户不存在");
            }
            Map<Long, String> mine = friendsOf(uid(me));
            return AppServer.ok(new JSONObject().put("uid", String.valueOf(uid(user)))
                    .put("nickname", user.optString("nickname")).put("portrait", user.optString("headimage120"))
                    .put("is_anchor", user.optInt("is_anchor")).put("is_friend", mine.containsKey(uid(user)) ? 1 : 0)
                    .put("remark_name", mine.containsKey(uid(user)) ? mine.get(uid(user)) : "")
                    .put("is_black", blacklistOf(uid(me)).contains(uid(user)) ? 1 : 0));
        }
        JSONArray found = new JSONArray();
        for (JSONObject user : server.users()) {
            if (uid(user) == uid(me)) {
                continue;
            }
            int label = String.valueOf(uid(user)).equals(keywords) ? 1
                    : user.optString("accountid").equals(keywords) ? 2
                    : user.optString("rid").equals(keywords) ? 3
                    : user.optString("nickname").contains(keywords) ? 4 : 0;
            if (label > 0) {
                found.put(new JSONObject().put("label", label).put("uid", String.valueOf(uid(user)))
                        .put("nickname", user.optString("nickname")).put("portrait", user.optString("headimage120")));
            }
        }
        return AppServer.ok(found);
    }

    // ---------------------------------------------------------------- friend requests

    private int pending(long uid) {
        int n = 0;
        for (JSONObject r : requests.computeIfAbsent(uid, k -> new LinkedHashMap<>()).values()) {
            if (r.optInt("status") == 0) {
                n++;
            }
        }
        return n;
    }

    /** Requests that sender sent in the last day. */
    private int sentToday(long sender) {
        int n = 0;
        long since = System.currentTimeMillis() - DAY_MS;
        for (Map<Long, JSONObject> to : requests.values()) {
            JSONObject r = to.get(sender);
            if (r != null && r.optLong("time") >= since) {
                n++;
            }
        }
        return n;
    }

    private int dailyLimit() {
        return data.optInt("friendRequestsPerDay", 20);
    }

    private String requestLimit(AppServer.Call call) throws JSONException {
        JSONObject me = call.user();
        if (me == null) {
            return AppServer.notSignedIn();
        }
        return AppServer.ok(new JSONObject().put("showLimit", 1)
                .put("limitNum", String.valueOf(sentToday(uid(me)))).put("upperNum", String.valueOf(dailyLimit())));
    }

    private String sendRequest(AppServer.Call call) throws JSONException {
        JSONObject me = call.user();
        if (me == null) {
            return AppServer.notSignedIn();
        }
        JSONObject to = server.user(call.longParam("dstuid", -1));
        if (to == null) {
            return AppServer.fail(4004, "用户不存在");
        }
        if (uid(to) == uid(me)) {
            return AppServer.fail(4005, "不能添加自己为好友");
        }
        if (friendsOf(uid(me)).containsKey(uid(to))) {
            return AppServer.fail(4006, "你们已经是好友了");
        }
        String refused = refusal(me, to);
        if (refused != null) {
            return AppServer.fail(4009, refused);
        }
        if (sentToday(uid(me)) >= dailyLimit()) {
            return AppServer.fail(4007, "今日好友申请次数已用完");
        }
        JSONArray words = new JSONArray();
        if (!call.param("content").isEmpty()) {
            words.put(call.param("content"));
        }
        requests.computeIfAbsent(uid(to), k -> new LinkedHashMap<>()).put(uid(me), new JSONObject()
                .put("srcuid", String.valueOf(uid(me))).put("addwords", words).put("remark", call.param("remark_name"))
                .put("status", 0).put("time", System.currentTimeMillis()));
        return done("好友申请已发送");
    }

    /** The signed-in user's requests: those of the last three days, then the older ones. */
    private String friendRequests(AppServer.Call call) throws JSONException {
        JSONObject me = call.user();
        if (me == null) {
            return AppServer.notSignedIn();
        }
        JSONArray recent = new JSONArray();
        JSONArray older = new JSONArray();
        long threeDays = System.currentTimeMillis() - 3 * DAY_MS;
        List<JSONObject> mine = new ArrayList<>(requests.computeIfAbsent(uid(me), k -> new LinkedHashMap<>()).values());
        mine.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
        for (JSONObject r : mine) {
            JSONObject from = server.user(r.optLong("srcuid"));
            JSONObject item = new JSONObject().put("srcuid", r.optString("srcuid"))
                    .put("nickname", from.optString("nickname")).put("portrait", from.optString("headimage120"))
                    .put("addwords", r.optJSONArray("addwords")).put("status", r.optInt("status")).put("daylimit", 0);
            (r.optLong("time") >= threeDays ? recent : older).put(item);
        }
        return AppServer.ok(new JSONObject().put("within3days", recent).put("ago3days", older));
    }

    /** The signed-in user accepts srcuid's request: each becomes the other's friend. */
    private String assent(AppServer.Call call) throws JSONException {
        JSONObject me = call.user();
        if (me == null) {
            return AppServer.notSignedIn();
        }
        long src = call.longParam("srcuid", -1);
        JSONObject request = requests.computeIfAbsent(uid(me), k -> new LinkedHashMap<>()).get(src);
        if (request == null || request.optInt("status") != 0) {
            return AppServer.fail(4008, "好友申请不存在或已处理");
        }
        request.put("status", 1);
        friendsOf(src).put(uid(me), request.optString("remark"));
        friendsOf(uid(me)).put(src, "");
        return done("已添加好友");
    }

    /** The signed-in user refuses srcuid's request: the request is gone, neither becomes a friend. */
    private String refuse(AppServer.Call call) throws JSONException {
        JSONObject me = call.user();
        if (me == null) {
            return AppServer.notSignedIn();
        }
        Map<Long, JSONObject> mine = requests.computeIfAbsent(uid(me), k -> new LinkedHashMap<>());
        long from = call.longParam("srcuid", -1);
        JSONObject request = mine.get(from);
        if (request == null || request.optInt("status") != 0) {
            return AppServer.fail(4008, "好友申请不存在或已处理");
        }
        mine.remove(from);
        return done("已拒绝");
    }

    /** Why "to" takes no request from "from" now (its blacklist, then its setting), or null. */
    private String refusal(JSONObject from, JSONObject to) {
        if (blacklistOf(uid(to)).contains(uid(from))) {
            return "对方拒绝了你的好友申请";
        }
        int config = requestConfig.getOrDefault(uid(to), 1);
        if (config == 2 || config == 3 && from.optInt("is_anchor") != 1
                || config == 4 && from.optInt("wealthlevel") < data.optInt("friendRequestMinLevel", 2)) {
            return "对方设置了好友申请权限";
        }
        return null;
    }

    /** type 1 to 4 as in requestConfig. */
    private String setRequestConfig(AppServer.Call call) throws JSONException {
        JSONObject me = call.user();
        if (me == null) {
            return AppServer.notSignedIn();
        }
        int type = (int) call.longParam("type", -1);
        if (type < 1 || type > 4) {
            return AppServer.fail(400, "设置失败");
        }
        requestConfig.put(uid(me), type);
        return done("设置成功");
    }

    private String setRemark(AppServer.Call call) throws JSONException {
        JSONObject me = call.user();
        if (me == null) {
            return AppServer.notSignedIn();
        }
        long dst = call.longParam("dstuid", -1);
        if (!friends(uid(me), dst)) {
            return AppServer.fail(4014, "对方还不是你的好友");
        }
        friendsOf(uid(me)).put(dst, call.param("remark_name").trim());
        return done("备注修改成功");
    }

    /** The friendship ends both ways. */
    private String deleteFriend(AppServer.Call call) throws JSONException {
        JSONObject me = call.user();
        if (me == null) {
            return AppServer.notSignedIn();
        }
        long dst = call.longParam("dstuid", -1);
        if (!friends(uid(me), dst)) {
            return AppServer.fail(4014, "对方还不是你的好友");
        }
        friendsOf(uid(me)).remove(dst);
        friendsOf(dst).remove(uid(me));
        return done("删除好友成功");
    }

    private Set<Long> blacklistOf(long uid) {
        return blacklists.computeIfAbsent(uid, k -> new HashSet<>());
    }

    private String blacklist(AppServer.Call call, boolean add) throws JSONException {
        JSONObject me = call.user();
        if (me == null) {
            return AppServer.notSignedIn();
        }
        JSONObject user = server.user(call.longParam("dstuid", -1));
        if (user == null) {
            return AppServer.fail(4403, "用户不存在");
        }
        if (add) {
            blacklistOf(uid(me)).add(uid(user));
        } else {
            blacklistOf(uid(me)).remove(uid(user));
        }
        return done(add ? "已加入黑名单" : "已移出黑名单");
    }

    /** 打招呼: 200 opens the chat; no message goes where either side blacklisted the other, and the app shows why. */
    private String sendMsgState(AppServer.Call call) throws JSONException {
        JSONObject me = call.user();
        if (me == null) {
            return AppServer.notSignedIn();
        }
        JSONObject user = server.user(call.longParam("dstuid", -1));
        if (user == null) {
            return AppServer.fail(4403, "用户不存在");
        }
        if (blacked(user, me)) {
            return AppServer.fail(4016, "对方已将你拉黑，无法发送消息");
        }
        if (blacked(me, user)) {
            return AppServer.fail(4016, "你已将对方拉黑，请先移出黑名单");
        }
        return AppServer.ok(null);
    }

    /** Whether owner blacklisted user: in the chats' blacklist or in the account's (user/setBlack). */
    private boolean blacked(JSONObject owner, JSONObject user) {
        JSONArray account = owner.optJSONArray("blacklist");
        for (int i = 0; account != null && i < account.length(); i++) {
            if (account.optLong(i) == uid(user)) {
                return true;
            }
        }
        return blacklistOf(uid(owner)).contains(uid(user));
    }

    // ---------------------------------------------------------------- voice

    private boolean friends(long a, long b) {
        return friendsOf(a).containsKey(b);
    }

    /** Voice messages go between friends only. */
    private String voiceMessageAllowed(AppServer.Call call) throws JSONException {
        JSONObject me = call.user();
        if (me == null) {
            return AppServer.notSignedIn();
        }
        if (!friends(uid(me), call.longParam("uid", -1))) {
            return AppServer.fail(4010, "成为好友后才能发送语音消息");
        }
        return AppServer.ok(null);
    }

    private String option(long uid) {
        JSONArray options = data.optJSONArray("voiceOptions");
        int chosen = voiceChoice.getOrDefault(uid, 1);
        for (int i = 0; options != null && i < options.length(); i++) {
            if (options.optJSONObject(i).optInt("index") == chosen) {
                return options.optJSONObject(i).optString("option");
            }
        }
        return "";
    }

    /** A call to uid goes by uid's voice-call option: everyone, friends only, or nobody. */
    private String voiceCallAllowed(AppServer.Call call) throws JSONException {
        JSONObject me = call.user();
        if (me == null) {
            return AppServer.notSignedIn();
        }
        long callee = call.longParam("uid", -1);
        String option = option(callee);
        boolean allowed = "all".equals(option) || "friend".equals(option) && friends(uid(me), callee);
        return allowed ? AppServer.ok(null) : AppServer.fail(4011, "对方未开启语音通话");
    }

    private String voiceConfig(AppServer.Call call) throws JSONException {
        JSONObject me = call.user();
        if (me == null) {
            return AppServer.notSignedIn();
        }
        JSONArray options = data.optJSONArray("voiceOptions");
        int chosen = voiceChoice.getOrDefault(uid(me), 1);
        JSONArray out = new JSONArray();
        for (int i = 0; options != null && i < options.length(); i++) {
            JSONObject o = new JSONObject(options.getJSONObject(i).toString());
            out.put(o.put("value", o.optInt("index") == chosen ? 1 : 2));
        }
        return AppServer.ok(out);
    }

    /** No one is picked out for the allow and not-allow options here: both lists stay empty. */
    private String voiceLists(AppServer.Call call) throws JSONException {
        if (call.user() == null) {
            return AppServer.notSignedIn();
        }
        return AppServer.ok(new JSONObject().put("allowList", new JSONArray()).put("noAllowList", new JSONArray()));
    }

    /** onoff 1 chooses option "type"; onoff 2 turns it off, back to the first option. */
    private String setVoice(AppServer.Call call) throws JSONException {
        JSONObject me = call.user();
        if (me == null) {
            return AppServer.notSignedIn();
        }
        int type = (int) call.longParam("type", 1);
        if (call.longParam("onoff", 1) == 1) {
            voiceChoice.put(uid(me), type);
        } else if (voiceChoice.getOrDefault(uid(me), 1) == type) {
            voiceChoice.remove(uid(me));
        }
        return AppServer.ok(null);
    }

    // ---------------------------------------------------------------- faces and topics

    private String faceInfo(AppServer.Call call) throws JSONException {
        JSONObject me = call.user();
        if (me == null) {
            return AppServer.notSignedIn();
        }
        return AppServer.ok(new JSONObject().put("list", faces.computeIfAbsent(uid(me), k -> new JSONArray())));
    }

    /** Adds the picture at "url" to the signed-in user's faces; answers its address. */
    private String addFace(AppServer.Call call) throws JSONException {
        JSONObject me = call.user();
        if (me == null) {
            return AppServer.notSignedIn();
        }
        String url = call.param("url");
        if (url.isEmpty()) {
            return AppServer.fail(4012, "添加失败");
        }
        JSONArray list = faces.computeIfAbsent(uid(me), k -> new JSONArray());
        list.put(new JSONObject().put("url", url).put("url_s", url).put("tm", String.valueOf(System.currentTimeMillis() / 1000)));
        return AppServer.ok(url);
    }

    /** The topics of data.json to open a chat with, in turn. */
    private String talk(AppServer.Call call) throws JSONException {
        JSONArray topics = data.optJSONArray("topics");
        if (call.user() == null) {
            return AppServer.notSignedIn();
        }
        if (topics == null || topics.length() == 0) {
            return AppServer.fail(4013, "暂无话题");
        }
        JSONObject topic = topics.getJSONObject(talks++ % topics.length());
        return AppServer.ok(new JSONObject().put("id", topic.optString("id")).put("talk", topic.optString("talk")));
    }
}
