// Stand-in for the app's HTTP server: the user endpoints under /test/wx/user (NetService).
package standin.server;

import com.google.gson.JsonObject;

import static standin.server.StandInServer.WX;

final class UserRoutes {

    static void register(StandInServer s) {
        s.get(WX + "/user/wxuserinfo", true, r -> attest(r.user));
    }

    /**
     * The app's BeanAttest for the user. A user not yet attested gets type 0 and status 0, which
     * ActivityUserAttestSelect shows as "choose a role"; the login needs a non-null object.
     */
    static JsonObject attest(JsonObject user) {
        JsonObject o = user.has("attest") ? user.getAsJsonObject("attest").deepCopy() : new JsonObject();
        if (!o.has("type")) o.addProperty("type", 0);
        if (!o.has("status")) o.addProperty("status", 0);
        String id = user.get("userId").getAsString();
        o.addProperty("id", id);
        o.addProperty("userId", id);
        o.add("openid", user.get("openId"));
        if (!o.has("phone")) o.add("phone", user.get("phone"));
        return o;
    }
}
