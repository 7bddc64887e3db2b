// Stand-in for the app's HTTP server: the account endpoints under /test/wx/auth (NetService).
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static standin.server.StandInServer.WX;

final class AuthRoutes {

    static final int BAD_ACCOUNT = 700;
    /** The login fragments open the WeChat-binding page on 508 (AccountLoginRequest). */
    static final int WECHAT_UNBOUND = 508;

    static void register(StandInServer s) {
        s.post(WX + "/auth/login", false, r -> login(s, r));
        s.get(WX + "/auth/info", true, r -> userInfo(r.user));
    }

    /** ResponseAccountLogin in, ResultLoginData {userInfo, token} out. */
    private static Object login(StandInServer s, Req r) {
        String phone = r.required("phone");
        String password = r.required("password");
        JsonObject user = byPhone(s, phone);
        if (user == null || !password.equals(user.get("password").getAsString())) {
            throw new StandInServer.Fail(BAD_ACCOUNT, "账号或密码不正确");
        }
        if (user.get("openId").getAsString().isEmpty()) {
            throw new StandInServer.Fail(WECHAT_UNBOUND, "请绑定微信号");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userInfo", userInfo(user));
        data.put("token", s.newToken(user));
        return data;
    }

    static JsonObject byPhone(StandInServer s, String phone) {
        for (JsonElement e : s.state().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The fields of the app's BeanUserInfo. */
    static JsonObject userInfo(JsonObject user) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"userId", "openId", "avatarUrl", "nickName", "gender", "userName"}) {
            o.add(key, user.get(key));
        }
        return o;
    }
}
