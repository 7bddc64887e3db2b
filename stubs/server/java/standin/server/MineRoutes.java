// Stand-in for the app's HTTP server: the wallet, funds, withdrawal, clients and invitation endpoints.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static standin.server.StandInServer.WX;

final class MineRoutes {

    static final int BAD_PARAM = 401;
    static final int NO_USER = 402;
    static final int REFUSED = 403;
    /** The users whose "my clients" screen may delete any user's referee (ActivityMyClient). */
    static final List<String> ADMINS = Arrays.asList("62", "160", "164");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(StandInServer s) {
        s.get(WX + "/payCode/allowanceBalance", true, r -> balanceData(funds(s, userOf(s, r.required("userId")))));
        s.get(WX + "/payCode/balanceInquiry", true, r -> balanceData(funds(s, userOf(s, r.required("userId")))));
        s.get(WX + "/payCode/getIntegralRecord", true, r -> integralRecords(s, userOf(s, r.required("userId"))));
        s.post(WX + "/WalletRecord/WalletRecordIncome", true, r -> walletRecords(s, r, "income"));
        s.post(WX + "/WalletRecord/WalletRecordPay", true, r -> walletRecords(s, r, "pay"));
        s.post(WX + "/withdraw/save", true, r -> withdraw(s, r));
        s.get(WX + "/withdraw/findListByUserId", true, r -> withdrawals(s, r));
        s.get(WX + "/user/Referee", true, r -> clients(s, r.required("Id")));
        s.get(WX + "/user/streamCompanyByDeleteReferee", true, r -> deleteReferee(s, r));
    }

    /** The user's money (hundredths), created empty for a user who has none yet. */
    static JsonObject funds(StandInServer s, JsonObject user) {
        JsonObject all = s.state().getAsJsonObject("mineFunds");
        String id = user.get("userId").getAsString();
        if (!all.has(id)) {
            JsonObject none = new JsonObject();
            for (String key : new String[]{"balance", "integral", "allowance"}) none.addProperty(key, 0);
            all.add(id, none);
        }
        return all.getAsJsonObject(id);
    }

    static JsonObject userOf(StandInServer s, String id) {
        JsonObject user;
        try {
            user = s.user(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            throw new StandInServer.Fail(BAD_PARAM, "参数不对: " + id);
        }
        if (user == null) throw new StandInServer.Fail(NO_USER, "用户不存在");
        return user;
    }

    /** ResultBalanceData: the credit line as balanceValue and as userBalance's quota, beside the wallet's balance and points. */
    static JsonObject balanceData(JsonObject funds) {
        JsonObject wallet = new JsonObject();
        wallet.add("quota", funds.get("allowance"));
        for (String key : new String[]{"balance", "integral"}) wallet.add(key, funds.get(key));
        JsonObject o = new JsonObject();
        o.add("balanceValue", funds.get("allowance"));
        o.add("userBalance", wallet);
        return o;
    }

    private static Map<String, Object> integralRecords(StandInServer s, JsonObject user) {
        List<JsonObject> list = mine(s, "mineIntegralRecords", "userId", user);
        list.sort(Comparator.comparing((JsonObject o) -> o.get("createTime").getAsString()).reversed());
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("integralRecord", list);
        return o;
    }

    /** ResultBalanceLog: one page of the user's income or pay records, by pay time. */
    private static Map<String, Object> walletRecords(StandInServer s, Req r, String kind) {
        List<JsonObject> list = mine(s, "mineWalletRecords", "userId", r.user);
        list.removeIf(o -> !kind.equals(o.get("kind").getAsString()));
        Comparator<JsonObject> byTime = Comparator.comparing(o -> o.get("payTime").getAsString());
        list.sort("ASC".equalsIgnoreCase(r.param("order")) ? byTime : byTime.reversed());
        int page = number(r.param("page"), 1), limit = number(r.param("limit"), 20);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("total", list.size());
        o.put("pages", (list.size() + limit - 1) / limit);
        o.put("limit", limit);
        o.put("page", page);
        o.put("list", page(list, page, limit));
        return o;
    }

    /** Takes amount (hundredths) from the balance, files the withdrawal for review and its pay record. */
    private static String withdraw(StandInServer s, Req r) {
        int amount = number(r.required("amount"), 0);
        JsonObject attest = r.user.has("attest") ? r.user.getAsJsonObject("attest") : new JsonObject();
        if (amount <= 0) throw new StandInServer.Fail(BAD_PARAM, "请填写提现金额！");
        if (!attest.has("bank") || !attest.has("bankid")) throw new StandInServer.Fail(REFUSED, "请先完善个人银行信息！");
        JsonObject funds = funds(s, r.user);
        int balance = funds.get("balance").getAsInt();
        if (amount > balance) throw new StandInServer.Fail(REFUSED, "提现金额大于余额！");
        funds.addProperty("balance", balance - amount);

        JsonArray all = s.state().getAsJsonArray("mineWithdrawals");
        int id = 1;
        for (JsonElement e : all) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
        String now = LocalDateTime.now().format(TIME);
        String orderNo = "TX" + now.replaceAll("\\D", "").substring(0, 8) + String.format("%04d", id);
        JsonObject w = new JsonObject();
        w.addProperty("id", id);
        w.addProperty("orderno", orderNo);
        w.add("userid", r.user.get("userId"));
        w.add("username", attest.has("name") ? attest.get("name") : r.user.get("nickName"));
        w.add("userphone", r.user.get("phone"));
        w.add("useridcard", attest.get("sfz"));
        w.add("userbank", attest.get("bank"));
        w.add("userbankno", attest.get("bankid"));
        w.addProperty("amount", amount);
        w.addProperty("status", 2);
        w.add("description", null);
        w.add("checkTime", null);
        w.add("confirmTime", null);
        w.addProperty("addTime", now);
        w.addProperty("updateTime", now);
        w.addProperty("deleted", false);
        all.add(w);

        walletRecord(s, r.user, "pay", orderNo, amount, "提现");
        return "成功";
    }

    /** Files a wallet record (kind income or pay, money in hundredths) for a change of the user's balance. */
    static void walletRecord(StandInServer s, JsonObject user, String kind, String recordSn, long money, String remark) {
        JsonObject record = new JsonObject();
        record.add("userId", user.get("userId"));
        record.addProperty("kind", kind);
        record.addProperty("recordSn", recordSn);
        record.addProperty("money", money);
        record.addProperty("payTime", LocalDateTime.now().format(TIME));
        record.addProperty("remark", remark);
        s.state().getAsJsonArray("mineWalletRecords").add(record);
    }

    /** ResultWithdrawLogData: one page of the user's withdrawals, newest first. */
    private static Map<String, Object> withdrawals(StandInServer s, Req r) {
        List<JsonObject> list = mine(s, "mineWithdrawals", "userid", r.user);
        list.sort(Comparator.comparing((JsonObject o) -> o.get("id").getAsInt()).reversed());
        int page = number(r.param("pageIndex"), 1), size = number(r.param("pageSize"), 20);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("hasNextPage", page * size < list.size());
        o.put("list", page(list, page, size));
        return o;
    }

    /** ResultMyClient: the users the given user referred (level 1) and those they referred (level 2). */
    private static Map<String, Object> clients(StandInServer s, String id) {
        List<JsonObject> first = referredBy(s, id::equals);
        List<String> firstIds = new ArrayList<>();
        first.forEach(u -> firstIds.add(u.get("userId").getAsString()));
        List<JsonObject> second = referredBy(s, firstIds::contains);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("firstcount", first.size());
        o.put("secondcount", second.size());
        o.put("List", client(s, first));
        o.put("list_second", client(s, second));
        // The logistics company the user is bound to as a driver (LogisticsRoutes' driverBindings).
        JsonObject bindings = s.state().getAsJsonObject("driverBindings");
        JsonObject company = bindings != null && bindings.has(id) ? s.user(bindings.get(id).getAsLong()) : null;
        JsonObject attest = company == null ? null : company.getAsJsonObject("attest");
        o.put("wuliuName", company == null ? "" : attest != null && attest.has("name") ? attest.get("name").getAsString() : company.get("nickName").getAsString());
        o.put("wuliuPhone", company == null ? "" : company.get("phone").getAsString());
        return o;
    }

    /** Unbinds the user of id from their referee: by that referee, or by an admin. */
    private static String deleteReferee(StandInServer s, Req r) {
        JsonObject user = userOf(s, r.required("id"));
        String referee = referee(user);
        if (referee.isEmpty()) throw new StandInServer.Fail(REFUSED, "该用户没有推荐人");
        String me = r.user.get("userId").getAsString();
        if (!me.equals(referee) && !ADMINS.contains(me)) throw new StandInServer.Fail(REFUSED, "无权删除该用户的推荐人");
        user.getAsJsonObject("attest").addProperty("referee", "");
        return "成功！";
    }

    private static List<JsonObject> referredBy(StandInServer s, Predicate<String> referee) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.state().getAsJsonArray("users")) {
            String ref = referee(e.getAsJsonObject());
            if (!ref.isEmpty() && referee.test(ref)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static String referee(JsonObject user) {
        JsonObject attest = user.getAsJsonObject("attest");
        return attest != null && attest.has("referee") ? attest.get("referee").getAsString() : "";
    }

    /** BeanMyClient rows; number is how many users each one referred. */
    private static List<JsonObject> client(StandInServer s, List<JsonObject> users) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : users) {
            String id = u.get("userId").getAsString();
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.add("openid", u.get("openId"));
            o.add("name", u.get("nickName"));
            o.addProperty("referee", referee(u));
            o.addProperty("number", referredBy(s, id::equals).size());
            o.add("avatar", u.get("avatarUrl"));
            out.add(o);
        }
        return out;
    }

    /** Copies of the rows of the state array key whose field names the user. */
    private static List<JsonObject> mine(StandInServer s, String key, String field, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.state().getAsJsonArray(key)) {
            if (e.getAsJsonObject().get(field).getAsLong() == user.get("userId").getAsLong()) out.add(e.getAsJsonObject().deepCopy());
        }
        return out;
    }

    private static List<JsonObject> page(List<JsonObject> list, int page, int size) {
        int from = Math.min(list.size(), Math.max(0, (page - 1) * size));
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static int number(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new StandInServer.Fail(BAD_PARAM, "参数不对: " + value);
        }
    }
}
