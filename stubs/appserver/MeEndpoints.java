// Part of the stand-in for the app's own server (see AppServer): the personal centre, sign-in,
// shop, pay, account, welfare and settings. Their data is data.json's "me" section; what the app
// changes (profile, phone, password, purchases, sign-ins, orders, settings) is kept on the account
// record for the rest of the run, the feedback sent in the section. Buys are paid from the balance only; recharge orders are created
// and never paid.
package appserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

final class MeEndpoints {
    /** The refusal that opens the quick recharge, with the missing amount. */
    private static final int NOT_ENOUGH = 4301;
    private static final Random RANDOM = new Random();
    private static final long DAY = 24L * 3600 * 1000;

    private MeEndpoints() {
    }

    static void register(AppServer server) {
        JSONObject me = server.data("me");
        Map<String, JSONObject> orders = new HashMap<>();
        Map<String, String> codes = new HashMap<>();

        // ------------------------------------------------------------ personal centre
        server.route("userPerson/index", call -> {
            JSONObject user = server.user(call.longParam("suid", 0));
            if (user == null) {
                return AppServer.fail(4403, "用户不存在");
            }
            JSONObject info = new JSONObject();
            for (String key : new String[]{"uid", "accountid", "nickname", "sex", "signature", "birthday",
                    "province", "city", "rid", "headimage120"}) {
                info.put(key, user.opt(key) == null ? "" : user.opt(key));
            }
            info.put("headimage0", user.optString("headimage0", me.optString("defaultHead")));
            info.put("headimage", info.getString("headimage0"));
            info.put("backimg", user.optJSONArray("backimg") != null ? user.getJSONArray("backimg")
                    : new JSONArray().put(me.optString("defaultBack")));
            info.put("fansNum", followers(server, user.optLong("uid")));
            info.put("followNum", server.follows(user.optLong("uid")).size());
            info.put("isMic", user.optInt("is_anchor"));
            info.put("userlevel", user.optInt("wealthlevel"));
            info.put("vipLevel", user.optInt("viplevel"));
            JSONObject self = call.user();
            info.put("oneself", self != null && self.optLong("uid") == user.optLong("uid") ? 1 : 0);
            info.put("isfollow", self != null && server.follows(self.optLong("uid")).contains(user.optLong("uid")));
            info.put("name_len", 9);
            return AppServer.ok(info);
        });
        server.route("userPerson/checkNick", call -> {
            JSONObject user = call.user();
            String nickname = call.param("nickname").trim();
            if (nickname.isEmpty()) {
                return AppServer.fail(4110, "昵称不能为空");
            }
            return nickTaken(server, user, nickname) ? AppServer.fail(4114, "该昵称已被使用") : AppServer.ok(new JSONObject());
        });
        server.route("userPerson/getPersonConfig", call -> AppServer.ok(me.getJSONArray("personConfig")));
        server.route("userPerson/edit", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            String nickname = call.param("nickname").trim();
            if (nickname.isEmpty()) {
                return AppServer.fail(4110, "昵称不能为空");
            }
            if (nickTaken(server, user, nickname)) {
                return AppServer.fail(4114, "该昵称已被使用");
            }
            user.put("nickname", nickname);
            user.put("signature", call.param("signature"));
            for (String key : new String[]{"sex", "birthday", "province", "city"}) {
                if (!call.param(key).isEmpty()) {
                    user.put(key, call.param(key));
                }
            }
            String[] images = call.param("image").split(",");
            if (!images[0].isEmpty()) {
                user.put("headimage0", images[0]);
                JSONArray back = new JSONArray();
                for (int i = 1; i < images.length; i++) {
                    back.put(images[i]);
                }
                user.put("backimg", back);
            }
            return AppServer.ok(new JSONObject());
        });
        server.route("ucenter/my/sysBadge", call -> AppServer.ok(badges(me, null)));
        server.route("ucenter/my/myBadge", call -> {
            JSONObject user = call.user();
            return user == null ? AppServer.notSignedIn() : AppServer.ok(badges(me, user));
        });

        // the personal centre's reminders: today's sign-in still to do (sign 0) on the day tm
        server.route("api/hotRemindMessage", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            JSONObject data = new JSONObject();
            data.put("sign", signWeek(user).has(String.valueOf(dayOfWeek())) ? 1 : 0);
            data.put("tm", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            data.put("task", new JSONObject().put("nofinsh", 0).put("finsh", 0));
            data.put("managernum", 0);
            return AppServer.ok(data);
        });

        // ------------------------------------------------------------ 7-day sign-in
        server.route("v2/sign/getSignInfo", call -> {
            JSONObject user = call.user();
            return user == null ? AppServer.notSignedIn() : AppServer.ok(signInfo(me, user));
        });
        server.route("v2/sign/signIn", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            JSONObject days = signWeek(user);
            String today = String.valueOf(dayOfWeek());
            if (days.has(today)) {
                return AppServer.fail(4501, "今天已经签到过了");
            }
            days.put(today, 1);
            return AppServer.ok(signInfo(me, user));
        });
        server.route("v2/sign/repSignin", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            int day = (int) call.longParam("week", 0);
            JSONObject days = signWeek(user);
            if (day < 1 || day >= dayOfWeek() || days.has(String.valueOf(day))) {
                return AppServer.fail(4502, "这一天不能补签");
            }
            long price = me.optLong("repSignPrice");
            if (!server.pay(user, price)) {
                return AppServer.fail(NOT_ENOUGH, "余额不足，补签需要" + price + "九币");
            }
            days.put(String.valueOf(day), -1);
            return AppServer.ok(signInfo(me, user));
        });

        // ------------------------------------------------------------ shop
        server.route("shop/getCarList", call -> AppServer.ok(me.getJSONObject("cars")));
        server.route("shop/getGuardList", call -> AppServer.ok(me.getJSONObject("guards")));
        server.route("shop/accountList", call -> {
            JSONObject groups = new JSONObject();
            JSONArray ids = me.getJSONArray("accountIds");
            for (int i = 0; i < ids.length(); i++) {
                String id = ids.getJSONObject(i).getString("accountid");
                if (numberOwner(server, id) == null) {
                    groups.append(String.valueOf(id.length()), new JSONObject(ids.getJSONObject(i).toString()).put("bit", id.length()));
                }
            }
            return AppServer.ok(groups);
        });
        server.route("shop/buyvip", call -> {
            JSONObject vip = me.getJSONObject("vip").optJSONObject(call.param("gid"));
            long months = Math.max(1, call.longParam("month", 1));
            if (vip == null) {
                return AppServer.fail(400, "没有这种VIP");
            }
            JSONObject item = stock(4, call.param("gid"), vip.getString("name"), months * 30);
            long price = vip.getLong("unit") * me.getJSONObject("vipMonths").optLong(String.valueOf(months), 50000 * months);
            return buy(server, call, price, item, false, receiver -> {
                if (receiver.optInt("viplevel") > vip.getInt("level")) {
                    return AppServer.fail(4300, "已经拥有更高等级的VIP");
                }
                receiver.put("viplevel", vip.getInt("level"));
                return null;
            });
        });
        server.route("shop/buyCar", call -> {
            JSONObject car = find(me.getJSONObject("cars"), call.param("gid"));
            if (car == null) {
                return AppServer.fail(400, "没有这个座驾");
            }
            long times = Math.max(1, call.longParam("times", 1));
            boolean years = call.longParam("type", 0) == 1;
            long price = (years ? car.getLong("year_price") : car.getLong("price")) * times;
            JSONObject item = stock(6, car.getString("id"), car.getString("name"), times * (years ? 365 : 30));
            item.put("imgurl", car.optString("imgurl"));
            return buy(server, call, price, item, false, null);
        });
        server.route("shop/buyGuard", call -> {
            JSONObject guards = me.getJSONObject("guards");
            JSONObject guard = null;
            JSONArray list = guards.getJSONArray("guardlist");
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).optString("gid").equals(call.param("gid"))) {
                    guard = list.getJSONObject(i);
                }
            }
            if (guard == null || server.user(call.longParam("anchor_uid", 0)) == null) {
                return AppServer.fail(400, "守护信息有误");
            }
            JSONArray times = guards.getJSONArray("普通守护".equals(guard.getString("name")) ? "nbuytimelist" : "hbuytimelist");
            long price = -1;
            for (int i = 0; i < times.length(); i++) {
                if (times.getJSONObject(i).optString("type").equals(call.param("month"))) {
                    price = times.getJSONObject(i).getLong("money");
                }
            }
            if (price < 0) {
                return AppServer.fail(400, "守护时长有误");
            }
            String anchor = call.param("anchor_uid");
            String name = guard.getString("name");
            String gid = guard.getString("gid");
            JSONObject item = stock(7, gid, name, call.longParam("month", 1) * 30);
            return buy(server, call, price, item, false, receiver -> {
                JSONObject held = receiver.optJSONObject("guards");
                if (held == null) {
                    held = new JSONObject();
                    receiver.put("guards", held);
                }
                if ("钻石守护".equals(held.optString(anchor)) || name.equals(held.optString(anchor))) {
                    return AppServer.fail(4305, "已经存在欲购买的守护");
                }
                held.put(anchor, name);
                JSONObject before = server.guards(Long.parseLong(anchor)).get(receiver.optLong("uid"));
                long from = Math.max(System.currentTimeMillis(), before == null ? 0 : before.optLong("until"));
                server.guards(Long.parseLong(anchor)).put(receiver.optLong("uid"),
                        new JSONObject().put("gid", gid).put("until", from + call.longParam("month", 1) * 30 * DAY));
                return null;
            });
        });
        // the anchors that the account guards (the personal centre's 我的守护), with the days left
        server.route("user/guard/guardMe", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            JSONArray list = new JSONArray();
            for (JSONObject anchor : server.users()) {
                JSONObject guard = server.guards(anchor.optLong("uid")).get(user.optLong("uid"));
                if (guard == null) {
                    continue;
                }
                long days = Math.max(0, (guard.optLong("until") - System.currentTimeMillis() + DAY - 1) / DAY);
                JSONObject room = server.room(anchor.optLong("rid"));
                list.put(new JSONObject().put("uid", anchor.optString("uid")).put("anchor_nickname", anchor.optString("nickname"))
                        .put("headimage", anchor.optString("headimage120")).put("headframe", "").put("url", "")
                        .put("rid", anchor.optString("rid")).put("anchor_isplay", room == null ? "0" : "1")
                        .put("room_type", String.valueOf(room == null ? anchor.optInt("roomType") : room.optInt("roomType")))
                        .put("gid", guard.optString("gid")).put("guardType", "90001".equals(guard.optString("gid")) ? 0 : 1)
                        .put("dueTime", days).put("is_fast_expiration", days <= 3 ? 1 : 0).put("guard_status", "0"));
            }
            return AppServer.ok(list);
        });
        // the users who guard the account (守护我的), while their guard lasts
        server.route("ucenter/my/myGuardUser", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<Long, JSONObject> guard : server.guards(user.optLong("uid")).entrySet()) {
                JSONObject who = server.user(guard.getKey());
                if (who == null || guard.getValue().optLong("until") < System.currentTimeMillis()) {
                    continue;
                }
                list.put(new JSONObject().put("nickname", who.optString("nickname")).put("headimage", who.optString("headimage120"))
                        .put("gid", guard.getValue().optString("gid")).put("level", 1).put("fbadge", "")
                        .put("wealthlevel", String.valueOf(who.optInt("wealthlevel"))));
            }
            return AppServer.ok(list);
        });
        String[][] cards = {{"shop/buyStealthCard", "stealth", "11"}, {"shop/buyLoverCard", "lover", "10"},
                {"shop/buyPictureCard", "picture", "15"}};
        for (String[] kind : cards) {
            server.route(kind[0], call -> {
                JSONObject card = me.getJSONObject("cards").getJSONObject(kind[1]);
                long times = Math.max(1, call.longParam("times", 1));
                JSONObject item = stock(Integer.parseInt(kind[2]), kind[1], card.getString("name"), times * 30);
                return buy(server, call, card.getLong("price") * times, item, false, null);
            });
        }
        server.route("shop/buyAccoutid", call -> {
            String id = call.param("accountid");
            JSONArray ids = me.getJSONArray("accountIds");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject number = ids.getJSONObject(i);
                if (number.optString("accountid").equals(id)) {
                    JSONObject owner = numberOwner(server, id);
                    if (owner != null && owner != call.user()) {
                        return AppServer.fail(409, "该靓号已被占用");
                    }
                    long months = Math.max(1, call.longParam("month", 1));
                    return buy(server, call, number.getLong("price") * months, stock(12, id, id, months * 30), true, null);
                }
            }
            return AppServer.fail(4403, "该靓号不存在");
        });
        server.route("user/getMyStock", call -> {
            JSONObject user = call.user();
            return user == null ? AppServer.notSignedIn() : AppServer.ok(list(user, "stock"));
        });
        // badges and head frames: all of them (type 2: only those the account holds), and the account's own
        for (String kind : new String[]{"Badge", "Frame"}) {
            String key = "dress" + kind + "s";
            String id = kind.equals("Badge") ? "badge_id" : "frame_id";
            server.route("usercenter/dressUp/getAll" + kind, call -> {
                JSONObject user = call.user();
                return AppServer.ok(held(me.getJSONArray(key), id, call.longParam("type", 1) == 2 ? user : null,
                        call.longParam("type", 1) != 2, key));
            });
            server.route("usercenter/dressUp/getUserHave" + kind, call -> {
                JSONObject user = call.user();
                return user == null ? AppServer.notSignedIn() : AppServer.ok(held(me.getJSONArray(key), id, user, false, key));
            });
            // 1 held, 2 not to be had, 3 had elsewhere (its link), 4 for sale, 5 held and for sale (renew)
            server.route("usercenter/dressUp/get" + kind + "State", call -> {
                JSONObject user = call.user();
                JSONObject item = dress(me.getJSONArray(key), id, call.param(id));
                if (user == null) {
                    return AppServer.notSignedIn();
                }
                if (item == null) {
                    return AppServer.fail(400, "没有这个装扮");
                }
                boolean held = contains(list(user, key), item.getString(id));
                long price = item.optLong("price");
                JSONObject state = new JSONObject().put("badge_id", item.getString(id)).put("link", item.optString("link"))
                        .put("desc", price > 0 ? price + "九币/" + item.optInt("day") + "天" : item.optString("desc"))
                        .put("state", price > 0 ? (held ? 5 : 4) : held ? 1 : item.has("link") ? 3 : 2);
                return AppServer.ok(state);
            });
            server.route(kind.equals("Badge") ? "usercenter/dressUp/buyBadge" : "usercenter/dressUp/buyHeadframe", call -> {
                JSONObject item = dress(me.getJSONArray(key), id, call.param(id));
                if (item == null || item.optLong("price") <= 0) {
                    return AppServer.fail(400, "该装扮不能购买");
                }
                return buy(server, call, item.getLong("price"), null, true, receiver -> {
                    if (!contains(list(receiver, key), item.getString(id))) {
                        list(receiver, key).put(item.getString(id));
                    }
                    return null;
                });
            });
            // the items to show: badges by "a,b", one frame, or none with an empty sort; only held ones are kept
            server.route("usercenter/dressUp/set" + kind + "ShowInfo", call -> {
                JSONObject user = call.user();
                if (user == null) {
                    return AppServer.notSignedIn();
                }
                JSONArray shown = new JSONArray();
                for (String one : call.param("sort").split(",")) {
                    if (!one.isEmpty() && contains(list(user, key), one) && !contains(shown, one)) {
                        shown.put(one);
                    }
                }
                user.put(key + "Shown", shown);
                if (kind.equals("Frame")) {
                    user.put("headframe", shown.optString(0));
                }
                return said(AppServer.ok(held(me.getJSONArray(key), id, user, false, key)), "设置成功");
            });
        }

        // ------------------------------------------------------------ pay: orders are created, never paid
        server.route("mobile/pay/getTips", call -> {
            JSONObject tips = new JSONObject(me.getJSONObject("payTips").toString());
            JSONObject user = call.user();
            if (user != null) {
                tips.put("user_info", new JSONObject().put("uid", user.optString("uid"))
                        .put("money", user.optString("money", "0")).put("tokencoin", user.optString("tokencoin", "0")));
            }
            return AppServer.ok(tips);
        });
        server.route("mobile/pay/createOrder", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            if (call.param("money").isEmpty() || call.param("chargetype").isEmpty()) {
                return AppServer.fail(400, "订单参数有误");
            }
            if (user.optInt("family_module") == 1) {
                return AppServer.fail(4601, "家长模式已开启，无法充值");
            }
            String id = "NS" + System.currentTimeMillis() + orders.size();
            JSONObject order = new JSONObject();
            order.put("orderid", id);
            order.put("uid", user.optLong("uid"));
            order.put("money", call.param("money"));
            order.put("chargetype", call.param("chargetype"));
            order.put("subtype", call.param("subtype"));
            order.put("status", 0);
            orders.put(id, order);
            System.out.println("appserver: order " + id + " created (" + call.param("money") + ", unpaid)");
            JSONObject data = new JSONObject();
            data.put("orderid", id);
            data.put("transid", id);
            data.put("sign", "orderid=" + id);
            data.put("url", "https://" + call.host + "/mobile/pay/payPage?orderid=" + id);
            data.put("params", new JSONObject().put("appid", me.optString("wxAppId")).put("prepayid", id));
            return AppServer.ok(data);
        });
        server.route("mobile/pay/payPage", call -> AppServer.fail(4602, "订单未支付"));
        server.route("mobile/pay/queryOrder", call -> {
            JSONObject user = call.user();
            JSONObject order = orders.get(call.param("orderid"));
            if (user == null || order == null || order.getLong("uid") != user.optLong("uid")) {
                return AppServer.fail(4403, "订单不存在");
            }
            return AppServer.ok(new JSONObject().put("orderid", order.get("orderid")).put("status", order.getInt("status"))
                    .put("firstcharge", 0));
        });

        // ------------------------------------------------------------ account
        server.route("ucenter/userCertify/tips", call -> AppServer.ok(me.getJSONObject("certifyTips")));
        // real-name certification: the submission is checked when its result is asked for
        server.route("ucenter/userCertify/verify", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            if (call.param("real_name").trim().isEmpty() || call.param("idcard").trim().isEmpty()) {
                return AppServer.fail(4110, "请填写姓名和身份证号码");
            }
            user.put("certify_submit", new JSONObject().put("name", call.param("real_name").trim())
                    .put("idcard", call.param("idcard").trim().toUpperCase()));
            return AppServer.ok(new JSONObject());
        });
        server.route("ucenter/userCertify/getCertifyResult", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            JSONObject submit = user.optJSONObject("certify_submit");
            if (submit == null) {
                return AppServer.fail(4403, "没有待审核的认证");
            }
            user.remove("certify_submit");
            if (!idNumber(submit.getString("idcard"))) {
                return AppServer.fail(402, "身份证号码有误，请核对后重新提交");
            }
            user.put("isCert", 1);
            return AppServer.ok(new JSONObject());
        });
        for (String send : new String[]{"message/msgBindingSend", "message/msgUnBindingSend", "message/msgFindPwdSend",
                "user/account/clearSendCode"}) {
            server.route(send, call -> {
                String mobile = call.param("mobile");
                if (!mobile.matches("1\\d{10}")) {
                    return AppServer.fail(4132, "手机号格式不正确");
                }
                if (send.endsWith("FindPwdSend") && byPhone(server, mobile) == null) {
                    return AppServer.fail(4403, "该手机号未绑定账号");
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                codes.put(mobile, code);
                me.put("lastSmsCode", code);
                System.out.println("appserver: SMS to " + mobile + ": 验证码 " + code);
                return AppServer.ok(new JSONObject());
            });
        }
        server.route("user/bindingMobile", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            String mobile = call.param("mobile");
            if (!call.param("code").equals(codes.get(mobile))) {
                return AppServer.fail(4131, "验证码错误");
            }
            JSONObject holder = byPhone(server, mobile);
            if (holder != null && holder != user) {
                return AppServer.fail(4133, "该手机号已绑定其他账号");
            }
            codes.remove(mobile);
            user.put("phone", mobile);
            return said(AppServer.ok(new JSONObject().put("mobile", mobile)), "绑定成功");
        });
        // changing the bound phone: first the code sent to the bound phone, then the code sent to the new one
        server.route("user/checkReplaceCode", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            String mobile = call.param("mobile");
            if (!mobile.equals(user.optString("phone"))) {
                return AppServer.fail(4134, "请输入当前绑定的手机号");
            }
            if (!call.param("code").equals(codes.get(mobile))) {
                return AppServer.fail(4131, "验证码错误");
            }
            codes.remove(mobile);
            user.put("replace_checked", true);
            return said(AppServer.ok(new JSONObject()), "验证成功");
        });
        server.route("user/replaceBindMobile", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            String mobile = call.param("mobile");
            if (!user.optBoolean("replace_checked")) {
                return AppServer.fail(4135, "请先验证当前绑定的手机号");
            }
            if (!call.param("code").equals(codes.get(mobile))) {
                return AppServer.fail(4131, "验证码错误");
            }
            JSONObject holder = byPhone(server, mobile);
            if (holder != null) {
                return AppServer.fail(4133, holder == user ? "新手机号与当前绑定的相同" : "该手机号已绑定其他账号");
            }
            codes.remove(mobile);
            user.remove("replace_checked");
            user.put("phone", mobile);
            return said(AppServer.ok(new JSONObject().put("mobile", mobile)), "更换绑定手机成功");
        });
        server.route("user/changepassword", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            if (!user.optString("password").equals(decode(call.param("oldpassword")))) {
                return AppServer.fail(4127, "旧密码不正确");
            }
            String password = decode(call.param("password"));
            if (password.length() < 6 || password.length() > 16) {
                return AppServer.fail(4127, "新密码长度不正确");
            }
            user.put("password", password);
            return said(AppServer.ok(new JSONObject()), "密码修改成功");
        });
        server.route("message/resetPWD", call -> {
            String mobile = call.param("mobile");
            JSONObject user = byPhone(server, mobile);
            if (!call.param("code").equals(codes.get(mobile))) {
                return AppServer.fail(4131, "验证码错误");
            }
            if (user == null) {
                return AppServer.fail(4403, "该手机号未绑定账号");
            }
            String password = call.param("pwd");
            if (!password.equals(call.param("pwd2")) || password.length() < 6 || password.length() > 16) {
                return AppServer.fail(4127, "密码格式不正确");
            }
            codes.remove(mobile);
            user.put("password", password);
            return said(AppServer.ok(new JSONObject()), "密码重置成功，请重新登录");
        });
        server.route("user/checkPassword", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            return user.optString("password").equals(call.param("password")) ? AppServer.ok(new JSONObject())
                    : AppServer.fail(4127, "密码错误");
        });
        server.route("user/account/clearCheck", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            return user.optString("phone").isEmpty() ? AppServer.fail(4603, "账号未绑定手机") : AppServer.ok(new JSONObject());
        });
        server.route("user/account/clearApply", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            String mobile = call.param("mobile");
            if (!mobile.equals(user.optString("phone"))) {
                return AppServer.fail(4604, "手机号与账号绑定的不一致");
            }
            if (!call.param("code").equals(codes.get(mobile))) {
                return AppServer.fail(4131, "验证码错误");
            }
            codes.remove(mobile);
            user.put("clear_apply", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            return AppServer.ok(new JSONObject());
        });

        // ------------------------------------------------------------ welfare for returning users
        server.route("activity/activity_olduserRecallV3/checkAuth", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            JSONObject data = new JSONObject();
            data.put("old_user_v3", returning(me, user) ? 1 : 0);
            data.put("is_come", welfare(user).optInt("is_come"));
            data.put("game_status", 0);
            return AppServer.ok(data);
        });
        server.route("activity/activity_olduserRecallV3/showFreeBag", call -> {
            JSONObject user = call.user();
            if (user == null || !returning(me, user)) {
                return AppServer.fail(499, "活动已结束");
            }
            JSONObject info = new JSONObject().put("nickname", user.optString("nickname"))
                    .put("leave_days", me.getJSONObject("returning").optLong(user.optString("uid")));
            return AppServer.ok(new JSONObject().put("userInfo", info).put("giftInfo", me.getJSONArray("freeBag")));
        });
        server.route("activity/activity_olduserRecallV3/getFreeBag", call -> {
            JSONObject user = call.user();
            if (user == null || !returning(me, user)) {
                return AppServer.fail(499, "活动已结束");
            }
            if (welfare(user).optInt("is_come") == 1) {
                return AppServer.fail(4505, "礼包已领取");
            }
            welfare(user).put("is_come", 1);
            return AppServer.ok(new JSONObject());
        });
        server.route("activity/activity_olduserRecallV3/index", call -> {
            JSONObject user = call.user();
            if (user == null || !returning(me, user)) {
                return AppServer.fail(499, "活动已结束");
            }
            JSONObject data = new JSONObject();
            data.put("rechargeList", rechargeList(me, user, orders));
            data.put("freeBag", me.getJSONArray("freeBag"));
            data.put("gameList", new JSONObject().put("game_status", 0).put("time", 0));
            return AppServer.ok(data);
        });
        server.route("activity/activity_olduserRecallV3/rechargeList", call -> {
            JSONObject user = call.user();
            return user == null || !returning(me, user) ? AppServer.fail(499, "活动已结束")
                    : AppServer.ok(rechargeList(me, user, orders));
        });
        server.route("activity/activity_olduserRecallV3/getRechargePrize", call -> {
            JSONObject user = call.user();
            if (user == null || !returning(me, user)) {
                return AppServer.fail(499, "活动已结束");
            }
            JSONArray items = rechargeList(me, user, orders).getJSONArray("list");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (item.optString("id").equals(call.param("id"))) {
                    if (item.getInt("status") != 1) {
                        return AppServer.fail(4506, item.getInt("status") == 2 ? "奖励已领取" : "充值金额未达到");
                    }
                    list(welfare(user), "prizes").put(item.optString("id"));
                    return AppServer.ok(new JSONObject());
                }
            }
            return AppServer.fail(400, "奖励不存在");
        });
        server.route("activity/activity_olduserRecallV3/meetAnchor", call -> {
            JSONArray out = new JSONArray();
            for (JSONObject room : server.rooms()) {
                JSONObject anchor = server.user(room.optLong("uid"));
                if (room.optInt("roomType") == 2) {
                    continue; // the game rooms have no anchor to meet, and the card enters a live room
                }
                out.put(new JSONObject().put("rid", room.optLong("rid")).put("uid", room.optLong("uid"))
                        .put("nickname", room.optString("nickname")).put("phonehallposter", room.optString("phonehallposter"))
                        .put("sex", anchor == null ? "" : anchor.optString("sex")).put("city", anchor == null ? "" : anchor.optString("city")));
            }
            return AppServer.ok(out);
        });
        server.route("activity/activity_2020comeBack/showFreeBag", call -> {
            JSONObject user = call.user();
            if (user == null || !returning(me, user) || welfare(user).optInt("gift2020") == 1) {
                return AppServer.fail(4507, "没有可领取的礼包");
            }
            return AppServer.ok(me.getJSONObject("oldUserGift"));
        });
        server.route("activity/activity_2020comeBack/oldUserGetFreeGift", call -> {
            JSONObject user = call.user();
            if (user == null || !returning(me, user) || welfare(user).optInt("gift2020") == 1) {
                return AppServer.fail(4507, "没有可领取的礼包");
            }
            welfare(user).put("gift2020", 1);
            return AppServer.ok(new JSONObject());
        });

        // ------------------------------------------------------------ settings and parents mode
        server.route("user/getMessageNotice", call -> {
            JSONObject user = call.user();
            return user == null ? AppServer.notSignedIn() : AppServer.ok(notice(user));
        });
        server.route("user/setMessageNotice", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            for (String key : new String[]{"comment_status", "attention_status", "private_status"}) {
                notice(user).put(key, call.longParam(key, 1) == 1 ? 1 : 2);
            }
            return AppServer.ok(notice(user));
        });
        server.route("user/getUserBlackList", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            JSONArray out = new JSONArray();
            JSONArray uids = list(user, "blacklist");
            long page = call.longParam("page", 0);
            for (int i = (int) page * 20; i < uids.length() && i < (page + 1) * 20; i++) {
                JSONObject black = server.user(uids.getLong(i));
                out.put(new JSONObject().put("uid", black.optLong("uid")).put("nickName", black.optString("nickname"))
                        .put("headimage", black.optString("headimage120")).put("wealthlevel", black.optInt("wealthlevel"))
                        .put("isanchor", black.optInt("is_anchor")).put("rid", black.optString("rid")));
            }
            return AppServer.ok(out);
        });
        server.route("user/setBlack", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            long uid = call.longParam("uid", 0);
            if (server.user(uid) == null) {
                return AppServer.fail(4403, "用户不存在");
            }
            JSONArray uids = list(user, "blacklist");
            for (int i = uids.length() - 1; i >= 0; i--) {
                if (uids.getLong(i) == uid) {
                    uids.remove(i);
                }
            }
            if (call.longParam("type", 0) == 1) {
                uids.put(uid);
            }
            return AppServer.ok(new JSONObject());
        });
        server.route("api/help/getFeedbackStatus", call -> AppServer.ok(new JSONObject().put("status", me.optInt("feedbackOpen"))));
        // 问题反馈: kept for the run with who sent it, from where (intoType, the room and chat server) and when
        server.route("homepage/addFeedback", call -> {
            String content = call.param("content").trim();
            if (content.isEmpty()) {
                return AppServer.fail(400, "请描述您遇到的问题");
            }
            JSONObject user = call.user();
            list(me, "feedbacks").put(new JSONObject().put("uid", user == null ? 0 : user.optLong("uid")).put("content", content)
                    .put("intoType", call.param("intoType")).put("rid", call.param("rid")).put("chatIp", call.param("chatIp"))
                    .put("time", System.currentTimeMillis()));
            System.out.println("appserver: feedback from " + (user == null ? "a guest" : user.optString("uid")) + ": " + content);
            return said(AppServer.ok(new JSONObject()), "感谢您的反馈");
        });
        server.route("common/legal/itemlist", call -> AppServer.ok(me.getJSONArray("legal")));
        server.route("common/getRecruitQQ", call -> AppServer.ok(me.getJSONArray("service")));
        server.route("user/setuserconfigonoff", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            int status = (int) call.longParam("status", 0);
            if (!"family_module".equals(call.param("module")) || (status != 1 && status != 2)) {
                return AppServer.fail(400, "设置失败");
            }
            user.put("family_module", status);
            return AppServer.ok(new JSONObject().put("status", status));
        });
    }

    /** What a buy gives besides the stock item. */
    private interface Grant {
        /** Gives the item to the receiver; a refusal's answer, or null when given. */
        String give(JSONObject receiver) throws JSONException;
    }

    /**
     * A buy from the balance: for the sender or, with "touser" / "profit_uid", for another account.
     * Too little balance answers 4301 with the missing amount, which opens the quick recharge.
     * Without an item nothing goes to the stock: the grant alone keeps what was bought.
     */
    private static String buy(AppServer server, AppServer.Call call, long price, JSONObject item, boolean objectAnswer,
                              Grant grant) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return AppServer.fail(4302, "用户未登录");
        }
        JSONObject receiver = user;
        String other = call.param("touser") + call.param("profit_uid") + call.param("profituid");
        if (!other.isEmpty()) {
            receiver = byAccount(server, other);
            if (receiver == null) {
                return AppServer.fail(4403, "用户不存在");
            }
        }
        if (price > user.optLong("money")) {
            JSONObject refusal = new JSONObject(AppServer.fail(NOT_ENOUGH, "余额不足"));
            refusal.put("data", new JSONObject().put("diffMoney", price - user.optLong("money")));
            return refusal.toString();
        }
        if (grant != null) {
            String refused = grant.give(receiver);
            if (refused != null) {
                return refused;
            }
        }
        server.pay(user, price);
        if (item == null) {
            return AppServer.ok(new JSONObject().put("money", user.optLong("money")).put("tokencoin", user.optLong("tokencoin")));
        }
        JSONArray stock = list(receiver, "stock");
        JSONObject held = null;
        for (int i = 0; i < stock.length(); i++) {
            JSONObject old = stock.getJSONObject(i);
            if (old.optInt("stocktype") == item.optInt("stocktype") && old.optString("gid").equals(item.optString("gid"))) {
                held = old;
            }
        }
        if (held == null) {
            stock.put(item);
        } else {
            held.put("deadLine", held.optLong("deadLine") + item.optLong("deadLine"));
            held.put("days", String.valueOf(held.optLong("deadLine")));
        }
        JSONObject balance = new JSONObject().put("money", user.optLong("money")).put("tokencoin", user.optLong("tokencoin"));
        return AppServer.ok(objectAnswer ? balance : new JSONArray().put(balance));
    }

    private static JSONObject stock(int type, String gid, String name, long days) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("id", type + "-" + gid);
        item.put("stocktype", type);
        item.put("gid", gid);
        item.put("name", name);
        item.put("days", String.valueOf(days));
        item.put("deadLine", days);
        item.put("status", 1);
        return item;
    }

    /** An answer with the message that the app shows for it. */
    private static String said(String answer, String message) throws JSONException {
        return new JSONObject(answer).put("message", message).toString();
    }

    /** The car with this id in the car lists by title. */
    private static JSONObject find(JSONObject groups, String id) throws JSONException {
        for (Iterator<String> keys = groups.keys(); keys.hasNext(); ) {
            JSONArray cars = groups.getJSONArray(keys.next());
            for (int i = 0; i < cars.length(); i++) {
                if (cars.getJSONObject(i).optString("id").equals(id)) {
                    return cars.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /** The account's list under key, created empty the first time. */
    private static JSONArray list(JSONObject owner, String key) throws JSONException {
        JSONArray list = owner.optJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            owner.put(key, list);
        }
        return list;
    }

    private static boolean contains(JSONArray list, String value) {
        for (int i = 0; i < list.length(); i++) {
            if (list.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The dress-up items (every one when all, else those in the account's list under key). */
    private static JSONArray held(JSONArray items, String id, JSONObject user, boolean all, String key) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            if (all || (user != null && contains(list(user, key), items.getJSONObject(i).optString(id)))) {
                JSONObject item = new JSONObject(items.getJSONObject(i).toString());
                item.put("isshow", user != null && contains(list(user, key + "Shown"), item.optString(id)) ? 1 : 0);
                out.put(item);
            }
        }
        return out;
    }

    /** The dress-up item with this id, or null. */
    private static JSONObject dress(JSONArray items, String id, String value) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optString(id).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private static int followers(AppServer server, long uid) {
        int count = 0;
        for (JSONObject user : server.users()) {
            if (server.follows(user.optLong("uid")).contains(uid)) {
                count++;
            }
        }
        return count;
    }

    private static boolean nickTaken(AppServer server, JSONObject self, String nickname) {
        for (JSONObject user : server.users()) {
            if (user != self && nickname.equals(user.optString("nickname"))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject byPhone(AppServer server, String mobile) {
        for (JSONObject user : server.users()) {
            if (!mobile.isEmpty() && mobile.equals(user.optString("phone"))) {
                return user;
            }
        }
        return null;
    }

    /** The account with this id, nice number or name. */
    private static JSONObject byAccount(AppServer server, String id) {
        for (JSONObject user : server.users()) {
            if (id.equals(user.optString("uid")) || id.equals(user.optString("accountid")) || id.equals(user.optString("accountname"))) {
                return user;
            }
        }
        return null;
    }

    /** The account that holds a nice number in its stock. */
    private static JSONObject numberOwner(AppServer server, String id) throws JSONException {
        for (JSONObject user : server.users()) {
            JSONArray stock = list(user, "stock");
            for (int i = 0; i < stock.length(); i++) {
                if (stock.getJSONObject(i).optInt("stocktype") == 12 && id.equals(stock.getJSONObject(i).optString("gid"))) {
                    return user;
                }
            }
        }
        return null;
    }

    /** An 18-character resident id number whose last character is its ISO 7064 check character. */
    private static boolean idNumber(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static JSONObject badges(JSONObject me, JSONObject user) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("actBageList", new JSONArray());
        JSONArray tasks = me.getJSONArray("taskBadges");
        JSONArray mine = new JSONArray();
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject badge = new JSONObject(tasks.getJSONObject(i).toString());
            badge.put("status", user != null && contains(list(user, "taskBadges"), badge.optString("name")) ? 1 : 0);
            mine.put(badge);
        }
        data.put("userBadgeList", mine);
        data.put("anchorBadgeList", mine);
        return data;
    }

    // ---------------------------------------------------------------- sign-in

    /** Monday is 1, Sunday 7. */
    private static int dayOfWeek() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        return day == 0 ? 7 : day;
    }

    /** This week's sign-ins of the account, by day of week (1 signed, -1 made up); a new week starts empty. */
    private static JSONObject signWeek(JSONObject user) throws JSONException {
        Calendar monday = Calendar.getInstance();
        monday.add(Calendar.DAY_OF_MONTH, 1 - dayOfWeek());
        String week = new SimpleDateFormat("yyyy-MM-dd").format(monday.getTime());
        JSONObject sign = user.optJSONObject("sign");
        if (sign == null || !week.equals(sign.optString("week"))) {
            sign = new JSONObject().put("week", week).put("days", new JSONObject());
            user.put("sign", sign);
        }
        return sign.getJSONObject("days");
    }

    /**
     * The week's seven days: signState 1 signed, -1 made up, 0 missed (can be made up), 2 today
     * not yet signed, 3 still to come.
     */
    private static JSONObject signInfo(JSONObject me, JSONObject user) throws JSONException {
        JSONObject days = signWeek(user);
        JSONArray awards = me.getJSONArray("signAwards");
        JSONArray cells = new JSONArray();
        int today = dayOfWeek();
        for (int day = 1; day <= 7; day++) {
            JSONObject award = awards.getJSONObject(day - 1);
            int state = days.has(String.valueOf(day)) ? days.getInt(String.valueOf(day)) : day < today ? 0 : day == today ? 2 : 3;
            cells.put(new JSONObject().put("signDayId", "第" + day + "天").put("signAwardName", award.getString("name"))
                    .put("signAwardCount", award.getInt("count")).put("signAwardType", award.getInt("type"))
                    .put("signState", state));
        }
        JSONObject data = new JSONObject();
        data.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        data.put("signStatus", days.has(String.valueOf(today)) ? 1 : 0);
        data.put("repSignPrice", me.optLong("repSignPrice"));
        data.put("signList", cells);
        return data;
    }

    // ---------------------------------------------------------------- welfare and settings

    private static boolean returning(JSONObject me, JSONObject user) {
        return me.optJSONObject("returning") != null && me.optJSONObject("returning").has(user.optString("uid"));
    }

    private static JSONObject welfare(JSONObject user) throws JSONException {
        JSONObject welfare = user.optJSONObject("welfare");
        if (welfare == null) {
            welfare = new JSONObject();
            user.put("welfare", welfare);
        }
        return welfare;
    }

    /** The recharge rewards: claimable (1) once the account's paid orders reach their amount, 2 once claimed. */
    private static JSONObject rechargeList(JSONObject me, JSONObject user, Map<String, JSONObject> orders) throws JSONException {
        long paid = 0;
        for (JSONObject order : orders.values()) {
            if (order.getLong("uid") == user.optLong("uid") && order.getInt("status") == 1) {
                paid += order.optLong("money");
            }
        }
        JSONArray items = new JSONArray(me.getJSONArray("rechargePrizes").toString());
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            boolean claimed = contains(list(welfare(user), "prizes"), item.optString("id"));
            item.put("status", claimed ? 2 : paid >= item.getLong("money") ? 1 : 0);
        }
        return new JSONObject().put("over_time", me.optLong("welfareDays") * 86400).put("money", paid).put("list", items);
    }

    private static JSONObject notice(JSONObject user) throws JSONException {
        JSONObject notice = user.optJSONObject("notice");
        if (notice == null) {
            notice = new JSONObject().put("comment_status", 1).put("attention_status", 1).put("private_status", 1);
            user.put("notice", notice);
        }
        return notice;
    }
}
