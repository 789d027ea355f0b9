package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubs.server.NewsServer.jsonObject;
import static stubs.server.Store.num;
import static stubs.server.Store.str;

/**
 * The old API's account paths (TheStudioLoading: login, register, SMS codes, passwords, me, levels)
 * on the users and SMS codes of the program's API: an account made through either logs in through both.
 */
final class OldAccountApi {
    /** Level names by points: {name, start, end}. */
    private static final Object[][] LEVELS = {{"新手", 0, 99}, {"爆料员", 100, 499}, {"记者", 500, 1999}, {"主编", 2000, Integer.MAX_VALUE}};

    private OldAccountApi() {
    }

    static void routes(OldApi api) {
        api.post("pub/login", r -> {
            JsonObject u = api.store.userByMobile(OldApi.need(r, "mobile", "请输入手机号"));
            if (!OldApi.passwordIs(u, OldApi.field(r, "password"))) throw new NewsServer.ApiError(NewsServer.WRONG_PASSWORD, "手机号或密码错误");
            return api.session(u, r);
        });
        api.post("pub/logout", r -> {
            if (r.token != null) api.store.tokens.remove(r.token);
            return jsonObject("status", 1);
        });
        api.get("pub/mobile/reg/code", r -> {
            String mobile = OldApi.need(r, "mobile", "请输入手机号");
            if (api.store.userByMobile(mobile) != null) throw new NewsServer.ApiError(NewsServer.MOBILE_TAKEN, "该手机号已注册");
            return sms(api, "register", mobile);
        });
        api.get("pub/mobile/passwd/reset/code", r -> {
            String mobile = OldApi.need(r, "mobile", "请输入手机号");
            if (api.store.userByMobile(mobile) == null) throw new NewsServer.ApiError(NewsServer.NO_SUCH_MOBILE, "该手机号未注册");
            return sms(api, "reset_pass", mobile);
        });
        api.post("pub/reg", r -> {
            String mobile = OldApi.need(r, "mobile", "请输入手机号");
            if (api.store.userByMobile(mobile) != null) throw new NewsServer.ApiError(NewsServer.MOBILE_TAKEN, "该手机号已注册");
            String password = OldApi.need(r, "password", "请输入密码");
            checkSms(api, "register", mobile, OldApi.field(r, "code"));
            long id = api.store.nextId();
            String nick = OldApi.field(r, "nick");
            JsonObject u = jsonObject("id", id, "name", nick == null || nick.trim().isEmpty() ? "用户" + id : nick, "mobile", mobile,
                    "gender", 0, "type", 0, "created", System.currentTimeMillis());
            OldApi.setPassword(u, password);
            api.store.users.put(id, u);
            return api.session(u, r);
        });
        api.post("pub/password", r -> {
            String mobile = OldApi.need(r, "mobile", "请输入手机号");
            JsonObject u = api.store.userByMobile(mobile);
            if (u == null) throw new NewsServer.ApiError(NewsServer.NO_SUCH_MOBILE, "该手机号未注册");
            String password = OldApi.need(r, "password", "请输入新密码");
            checkSms(api, "reset_pass", mobile, OldApi.field(r, "code"));
            OldApi.setPassword(u, password);
            api.store.tokens.values().removeIf(id -> id == num(u, "id"));
            return jsonObject("status", 1);
        });
        api.post("me/passwd", r -> {
            JsonObject u = OldApi.me(r);
            if (!OldApi.passwordIs(u, OldApi.field(r, "oldPassword"))) throw new NewsServer.ApiError(NewsServer.WRONG_PASSWORD, "原密码错误");
            String password = OldApi.need(r, "newPassword", "请输入新密码");
            if (!password.equals(OldApi.field(r, "confirmPassword"))) throw new NewsServer.ApiError(NewsServer.BAD_REQUEST, "两次密码不一致");
            OldApi.setPassword(u, password);
            return jsonObject("status", 1);
        });
        api.get("me", r -> api.user(OldApi.me(r), r));
        api.post("me", r -> {
            JsonObject u = OldApi.me(r);
            String key = OldApi.need(r, "key", "缺少字段"), val = OldApi.field(r, "val");
            switch (key) {
                case "nick":
                    u.addProperty("name", OldApi.need(r, "val", "请输入昵称"));
                    break;
                case "icon":
                    u.addProperty("photo", api.fileUrl(val));
                    break;
                case "cover":
                    u.addProperty("cover", api.fileUrl(val));
                    break;
                case "signature":
                    u.addProperty("signature", val);
                    break;
                default:
                    throw new NewsServer.ApiError(NewsServer.BAD_REQUEST, "不能修改：" + key);
            }
            return api.user(u, r);
        });
        api.get("pub/level", r -> {
            JsonArray levels = new JsonArray();
            for (int i = 0; i < LEVELS.length; i++) {
                levels.add(jsonObject("name", LEVELS[i][0], "start", LEVELS[i][1], "end", LEVELS[i][2], "level", i + 1));
            }
            return levels;
        });
    }

    /** Issues a code under the same key as the program's SMS paths, so either generation may check it. */
    private static Object sms(OldApi api, String purpose, String mobile) {
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        api.store.smsCodes.put(purpose + ":" + mobile, new long[]{Long.parseLong(code), System.currentTimeMillis() + 600000L});
        // No text message is sent: the code is only kept in NewsServer.lastSmsCode and written to
        // the server log, where a real server would deliver it to the phone.
        NewsServer.lastSmsCode = code;
        NewsServer.log("SMS to " + mobile + " (" + purpose + "): code " + code);
        return jsonObject("status", 1);
    }

    private static void checkSms(OldApi api, String purpose, String mobile, String code) {
        long[] sent = api.store.smsCodes.get(purpose + ":" + mobile);
        if (sent == null || sent[1] < System.currentTimeMillis() || code == null || !code.trim().equals(String.valueOf(sent[0]))) {
            throw new NewsServer.ApiError(NewsServer.BAD_SMS_CODE, "验证码错误或已过期");
        }
        api.store.smsCodes.remove(purpose + ":" + mobile);
    }

    /** The level a user's points reach, as the old UserEntity's level (a number in a string). */
    static String level(JsonObject u) {
        for (int i = LEVELS.length - 1; i >= 0; i--) if (num(u, "point") >= (Integer) LEVELS[i][1]) return String.valueOf(i + 1);
        return "1";
    }
}
