// Stand-in for the app's HTTP server: the account, profile, settings, attestation, map and scanning endpoints.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static standin.server.StandInServer.WX;

final class AccountRoutes {

    static final int BAD_CODE = 703;
    static final int NO_ACCOUNT = 704;
    static final int WECHAT_TAKEN = 705;
    static final int NOT_FOUND = 404;
    /** The login fragments open the phone-binding page on 507 (WeixinLoginDsl). */
    static final int PHONE_UNBOUND = 507;
    static final int PAGE_SIZE = 10;

    private static final Random RANDOM = new Random();

    static void register(StandInServer s) {
        s.post(WX + "/auth/regCaptcha", false, r -> sendCode(s, r));
        s.post(WX + "/auth/reset", false, r -> reset(s, r));
        s.post(WX + "/auth/login_by_weixin", false, r -> weixinLogin(s, r));
        s.post(WX + "/auth/regbyweixin", false, r -> weixinBind(s, r));
        s.post(WX + "/storage/upload", false, r -> upload(s, r));
        s.post(WX + "/user/updatewxuser", true, r -> updateAttest(r));
        s.get(WX + "/dictType/getDictByTypeAndScope", false, r -> s.state().get("repairDict"));
        s.get(WX + "/RepairShop/findRepairShopByUserId", true, r -> repairInfo(s, r.required("userId")));
        s.post(WX + "/RepairShop/save", true, r -> saveShop(s, r, true));
        s.post(WX + "/RepairShop/update", true, r -> saveShop(s, r, false));
        s.get(WX + "/company/query", false, r -> nearby(s, r));
    }

    /** The SMS code is kept in state().smsCodes, where an SMS gateway would deliver it. */
    private static Object sendCode(StandInServer s, Req r) {
        String mobile = r.required("mobile");
        if (!mobile.matches("1\\d{10}")) throw new StandInServer.Fail(401, "手机号格式不正确");
        codes(s).addProperty(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
        return null;
    }

    private static JsonObject codes(StandInServer s) {
        if (!s.state().has("smsCodes")) s.state().add("smsCodes", new JsonObject());
        return s.state().getAsJsonObject("smsCodes");
    }

    /** Checks and spends the code last sent to this phone. */
    private static void checkCode(StandInServer s, String mobile, String code) {
        JsonElement sent = codes(s).get(mobile);
        if (sent == null || !sent.getAsString().equals(code)) throw new StandInServer.Fail(BAD_CODE, "验证码错误");
        codes(s).remove(mobile);
    }

    /** ResponseChangePassword {password, mobile, code}. */
    private static Object reset(StandInServer s, Req r) {
        String mobile = r.required("mobile");
        String password = r.required("password");
        JsonObject user = AuthRoutes.byPhone(s, mobile);
        if (user == null) throw new StandInServer.Fail(NO_ACCOUNT, "手机号未注册");
        checkCode(s, mobile, r.required("code"));
        user.addProperty("password", password);
        return null;
    }

    private static JsonObject weixinUser(Req r) {
        JsonElement info = r.body("userInfo");
        if (info == null || !info.isJsonObject()) throw new StandInServer.Fail(401, "参数不对: userInfo");
        JsonObject o = info.getAsJsonObject();
        if (!o.has("openId") || o.get("openId").isJsonNull() || o.get("openId").getAsString().isEmpty()) {
            throw new StandInServer.Fail(401, "参数不对: openId");
        }
        return o;
    }

    private static JsonObject byOpenId(StandInServer s, String openId) {
        for (JsonElement e : s.state().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("openId").getAsString().equals(openId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static Map<String, Object> session(StandInServer s, JsonObject user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userInfo", AuthRoutes.userInfo(user));
        data.put("token", s.newToken(user));
        return data;
    }

    /** ResponseWeiLogin: a known openId logs in, an unknown one has to bind a phone first (507). */
    private static Object weixinLogin(StandInServer s, Req r) {
        JsonObject user = byOpenId(s, weixinUser(r).get("openId").getAsString());
        if (user == null) throw new StandInServer.Fail(PHONE_UNBOUND, "请绑定手机号");
        return session(s, user);
    }

    /**
     * ResponseWeiLogin with userInfo.phone: binds the WeChat account to that phone's account. A new phone needs the
     * SMS code and registers an account; an account without WeChat (login answered 508) binds with or without one.
     */
    private static Object weixinBind(StandInServer s, Req r) {
        JsonObject info = weixinUser(r);
        String openId = info.get("openId").getAsString();
        JsonElement phoneEl = info.get("phone");
        String phone = phoneEl == null || phoneEl.isJsonNull() ? "" : phoneEl.getAsString();
        if (phone.isEmpty()) throw new StandInServer.Fail(401, "参数不对: phone");
        JsonElement codeEl = r.body("code");
        String code = codeEl == null ? "" : codeEl.getAsString();
        if (byOpenId(s, openId) != null) throw new StandInServer.Fail(WECHAT_TAKEN, "该微信已绑定其他账号");
        JsonObject user = AuthRoutes.byPhone(s, phone);
        if (user == null || !code.isEmpty()) checkCode(s, phone, code);
        if (user != null && !user.get("openId").getAsString().isEmpty()) {
            throw new StandInServer.Fail(WECHAT_TAKEN, "该手机号已绑定其他微信");
        }
        if (user == null) {
            user = new JsonObject();
            long id = 1000;
            for (JsonElement e : s.state().getAsJsonArray("users")) id = Math.max(id, e.getAsJsonObject().get("userId").getAsLong() + 1);
            user.addProperty("userId", id);
            user.addProperty("phone", phone);
            user.addProperty("password", "");
            user.addProperty("userName", phone);
            s.state().getAsJsonArray("users").add(user);
        }
        user.addProperty("openId", openId);
        for (String key : new String[]{"nickName", "avatarUrl", "gender"}) {
            if (info.has(key) && !info.get(key).isJsonNull() && !user.has(key)) user.add(key, info.get(key));
        }
        if (!user.has("gender")) user.addProperty("gender", 0);
        return session(s, user);
    }

    /** The image part of the multipart body is kept in state().uploads; answers ResultUploadImageData. */
    private static Object upload(StandInServer s, Req r) {
        Req.Part file = null;
        for (Req.Part p : r.parts) if (p.filename != null && p.data.length > 0) file = p;
        if (file == null) throw new StandInServer.Fail(401, "参数不对: file");
        if (!s.state().has("uploads")) s.state().add("uploads", new JsonArray());
        JsonArray uploads = s.state().getAsJsonArray("uploads");
        JsonObject o = new JsonObject();
        // The uploaded bytes are not kept, only their length, and no file is served at the address
        // built from the running count and the file name, where a storage endpoint would keep the
        // image and serve it there.
        o.addProperty("url", "https://img.example/upload/" + (uploads.size() + 1) + "-" + file.filename);
        o.addProperty("size", file.data.length);
        uploads.add(o);
        JsonObject out = new JsonObject();
        out.add("url", o.get("url"));
        return out;
    }

    /** BeanAttest: the given fields replace the user's; a new or changed role waits for review (status 0). */
    private static Object updateAttest(Req r) {
        if (!r.json.isJsonObject()) throw new StandInServer.Fail(401, "参数不对");
        JsonObject attest = r.user.has("attest") ? r.user.getAsJsonObject("attest") : new JsonObject();
        JsonElement oldType = attest.get("type");
        for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
            if (e.getValue().isJsonNull() || e.getKey().matches("id|userId|openid|status|phone")) continue;
            attest.add(e.getKey(), e.getValue());
        }
        if (!attest.has("type")) throw new StandInServer.Fail(401, "参数不对: type");
        if (oldType == null || !oldType.equals(attest.get("type"))) attest.addProperty("status", 0);
        r.user.add("attest", attest);
        return "成功";
    }

    static JsonObject shopOf(StandInServer s, String userId) {
        for (JsonElement e : s.state().getAsJsonArray("repairShops")) {
            JsonObject shop = e.getAsJsonObject();
            if (shop.get("userId").getAsString().equals(userId) && !shop.get("deleted").getAsBoolean()) return shop;
        }
        return null;
    }

    /** ResultRepairInfo: the shop with its chosen repair types and scopes as dictionary entries. */
    private static Object repairInfo(StandInServer s, String userId) {
        JsonObject shop = shopOf(s, userId);
        if (shop == null) throw new StandInServer.Fail(NOT_FOUND, "未找到修理厂信息");
        JsonObject o = new JsonObject();
        o.add("RepairScope", chosen(s, "repairScope", shop.getAsJsonArray("repairshopRepairScope")));
        o.add("RepairType", chosen(s, "repairType", shop.getAsJsonArray("repairshopRepairType")));
        o.add("repairShop", shop);
        return o;
    }

    private static JsonArray chosen(StandInServer s, String kind, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.state().getAsJsonObject("repairDict").getAsJsonArray(kind)) {
            for (JsonElement id : ids) if (id.getAsString().equals(e.getAsJsonObject().get("value").getAsString())) out.add(e);
        }
        return out;
    }

    /** ResponseSaveRepairInfo: save creates the user's shop, update changes the one with that id. */
    private static Object saveShop(StandInServer s, Req r, boolean create) {
        if (!r.json.isJsonObject()) throw new StandInServer.Fail(401, "参数不对");
        JsonObject in = r.json.getAsJsonObject();
        String userId = r.user.get("userId").getAsString();
        r.required("repairshopName");
        JsonObject shop = shopOf(s, userId);
        String now = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        if (create) {
            if (shop != null) throw new StandInServer.Fail(WECHAT_TAKEN, "修理厂信息已存在");
            int id = 1;
            for (JsonElement e : s.state().getAsJsonArray("repairShops")) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
            shop = new JsonObject();
            shop.addProperty("id", id);
            shop.addProperty("userId", Integer.parseInt(userId));
            shop.addProperty("addTime", now);
            shop.addProperty("deleted", false);
            s.state().getAsJsonArray("repairShops").add(shop);
        } else if (shop == null || !String.valueOf(r.body("id")).replace("\"", "").equals(shop.get("id").getAsString())) {
            throw new StandInServer.Fail(NOT_FOUND, "未找到修理厂信息");
        }
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (e.getKey().startsWith("repairshop") && !e.getValue().isJsonNull()) shop.add(e.getKey(), e.getValue());
        }
        shop.addProperty("updateTime", now);
        return "成功";
    }

    /** ResultRepairShopListData: certified repair shops by distance from (lat, lon), ten a page. */
    private static Object nearby(StandInServer s, Req r) {
        double lat = Double.parseDouble(r.required("lat"));
        double lon = Double.parseDouble(r.required("lon"));
        int page = Math.max(1, Integer.parseInt(r.param("page") == null ? "1" : r.param("page")));
        List<JsonObject> shops = new ArrayList<>();
        for (JsonElement e : s.state().getAsJsonArray("repairShops")) {
            JsonObject shop = e.getAsJsonObject();
            JsonObject user = s.user(shop.get("userId").getAsLong());
            JsonObject attest = user == null ? null : user.getAsJsonObject("attest");
            if (shop.get("deleted").getAsBoolean() || attest == null || attest.get("type").getAsInt() != 3
                || attest.get("status").getAsInt() != 1) continue;
            double km = km(lat, lon, Double.parseDouble(shop.get("repairshopLat").getAsString()),
                Double.parseDouble(shop.get("repairshopLng").getAsString()));
            JsonObject o = new JsonObject();
            o.add("id", shop.get("id"));
            o.add("companyname", shop.get("repairshopName"));
            o.addProperty("repairtypename", names(chosen(s, "repairType", shop.getAsJsonArray("repairshopRepairType"))));
            o.addProperty("repairscopename", names(chosen(s, "repairScope", shop.getAsJsonArray("repairshopRepairScope"))));
            o.add("contacts", shop.get("repairshopContacts"));
            o.add("mobile", shop.getAsJsonArray("repairshopPhone").get(0));
            o.add("workdescribe", shop.get("repairshopDescription"));
            o.add("address", shop.get("repairshopAddress"));
            o.add("add", shop.get("repairshopAddress"));
            o.add("locationx", shop.get("repairshopLat"));
            o.add("locationy", shop.get("repairshopLng"));
            o.addProperty("distance", String.format("%.2f", km));
            o.add("pictrue", shop.getAsJsonArray("repairshopImage").get(0));
            o.addProperty("status", 1);
            o.addProperty("km", km);
            shops.add(o);
        }
        shops.sort((a, b) -> Double.compare(a.get("km").getAsDouble(), b.get("km").getAsDouble()));
        JsonArray sorted = new JsonArray();
        for (JsonObject shop : shops) {
            shop.remove("km");
            sorted.add(shop);
        }
        return StandInServer.page(sorted, page, PAGE_SIZE);
    }

    private static String names(JsonArray entries) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : entries) out.add(e.getAsJsonObject().get("name").getAsString());
        return String.join(",", out);
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
            + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
