// Part of the stand-in for the app's own server (see AppServer): the accounts: register, login, token check, user info, log out, and what the start asks before the main tabs.
// The SMS gateway is stood in for too: msgRegistSend prints the code on the console instead of texting it.
package appserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

final class Accounts {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Accounts() {
    }

    static void register(AppServer server) {
        // the codes sent by SMS, by phone number, until a register uses them
        Map<String, String> codes = new HashMap<>();
        JSONObject start = server.data("start");

        // the slide check (LoginVerDialog) is switched on: the app asks it before it sends a code
        server.route("common/getNetEaseCodeStatus", call -> AppServer.ok(new JSONObject().put("isOpen", 1)));

        server.route("message/msgRegistSend", call -> {
            String phone = call.param("mobile").trim();
            if (!phone.matches("1\\d{10}")) {
                return AppServer.fail(4120, "手机号格式不正确");
            }
            if (call.param("validate").isEmpty()) {
                return AppServer.fail(4112, "请先完成安全验证");
            }
            if (byName(server, phone) != null) {
                return AppServer.fail(4121, "该手机号已注册，请直接登录");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("appserver: SMS code for " + phone + ": " + code);
            return AppServer.ok(null);
        });

        server.route("oAuth/regLogin/register", call -> {
            String phone = call.param("accountname").trim();
            String password = call.param("password");
            if (!call.param("icode").equals(codes.get(phone))) {
                return AppServer.fail(4122, "验证码错误");
            }
            if (byName(server, phone) != null) {
                return AppServer.fail(4121, "该手机号已注册，请直接登录");
            }
            if (password.length() < 4) {
                return AppServer.fail(4127, "密码长度不正确");
            }
            codes.remove(phone);
            JSONObject user = new JSONObject();
            user.put("accountname", phone);
            user.put("password", password);
            user.put("phone", phone);
            user.put("nickname", "用户" + phone.substring(phone.length() - 4));
            user.put("sex", "1");
            user.put("headimage120", "");
            user.put("wealthlevel", 0);
            user.put("is_anchor", 0);
            user.put("rid", "");
            server.addUser(user);
            user.put("accountid", String.valueOf(user.optLong("uid")));
            return AppServer.ok(signIn(user));
        });

        server.route("oAuth/regLogin/login", call -> {
            JSONObject user = byName(server, call.param("accountname").trim());
            if (user == null || !user.optString("password").equals(call.param("password"))) {
                return AppServer.fail(4113, "账号或密码错误");
            }
            return AppServer.ok(signIn(user));
        });

        server.route("auth/checktoken", call -> {
            JSONObject user = call.user();
            return user == null ? AppServer.notSignedIn() : AppServer.ok(new JSONObject().put("token", user.optString("token")));
        });

        server.route("user/getuserinfo", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return AppServer.notSignedIn();
            }
            // the personal centre's counts, from the follows of this run
            int fans = 0;
            for (JSONObject other : server.users()) {
                fans += server.follows(other.optLong("uid")).contains(user.optLong("uid")) ? 1 : 0;
            }
            return AppServer.ok(view(user).put("fansNum", fans).put("followNum", server.follows(user.optLong("uid")).size()));
        });

        server.route("auth/loginout", call -> {
            JSONObject user = call.user();
            if (user != null) {
                user.remove("token");
            }
            return AppServer.ok(null);
        });

        server.route("v2/common/appConf", call -> AppServer.ok(start.optJSONObject("appConf")));
        // the latest version of the app: the one that runs here, so no update is offered
        server.route("common/appVersion", call -> AppServer.ok(start.optJSONObject("appVersion")));
        // the device heartbeat of a signed-in app
        server.route("api/deviceInfo/long", call -> AppServer.ok(null));
        server.route("common/getHomeTagList", call -> AppServer.ok(start.optJSONArray("homeTags")));
        // no splash ads: an empty list, and the app shows none
        server.route("channel/mobileartist/openappad", call -> AppServer.ok(new JSONArray()));
    }

    /** The account with this account name or phone, or null. */
    private static JSONObject byName(AppServer server, String name) {
        if (name.isEmpty()) {
            return null;
        }
        for (JSONObject user : server.users()) {
            if (name.equals(user.optString("accountname")) || name.equals(user.optString("phone"))) {
                return user;
            }
        }
        return null;
    }

    /** A new token for the account; the answer of a login or register. */
    private static JSONObject signIn(JSONObject user) throws Exception {
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        return view(user);
    }

    /** The account as the app reads it: the live record without its password. */
    private static JSONObject view(JSONObject user) throws Exception {
        JSONObject copy = new JSONObject();
        for (Iterator<String> keys = user.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("password")) {
                copy.put(key, user.get(key));
            }
        }
        return copy;
    }
}
