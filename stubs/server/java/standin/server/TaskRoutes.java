// Stand-in for the app's HTTP server: the repair task and task payment endpoints (/activiti/..., the task's pay
// code and payments under /test/wx, repair sheets' with ConsoleRoutes, the IOU scan), the urea order and agent
// sign-up (/test/urea).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.server.StandInServer.Fail;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import static standin.server.StandInServer.WX;

/**
 * A task ("tasks" in the state) moves through the statuses ActivityTaskDetail branches on: 10 posted (a shop may
 * claim it, the owner may cancel: 60), 20 claimed and quoted (the owner accepts: 25, or rejects: back to 10),
 * 25 accepted (the shop starts: 30), 30 repairing (the shop finishes with the bill: 35), 35 to be paid (paid: 50).
 * The owner (userId) and the shop (assignee) are users' openIds.
 */
final class TaskRoutes {

    private static final String A = "/activiti";

    static void register(StandInServer s) {
        s.post(A + "/StartProcessInstance", true, r -> create(s, r));
        s.get(A + "/candidatetasks", true, r -> page(s, r, t -> status(t) == 10 && !r.user.get("openId").getAsString().equals(str(t, "userId")) && isShop(r.user)));
        s.get(A + "/mytask", true, r -> page(s, r, t -> status(t) == 10 && mine(r, t)));
        s.get(A + "/tasks", true, r -> page(s, r, t -> status(t) >= 20 && status(t) <= 35 && (mine(r, t) || shopOf(r, t))));
        s.get(A + "/historyTaskList", true, r -> page(s, r, t -> status(t) >= 50 && (mine(r, t) || shopOf(r, t))));
        s.get(A + "/taskinfo/{id}", true, r -> detail(s, task(s, r.required("id"))));
        s.post(A + "/claimtask", true, r -> {
            JsonObject t = task(s, r.required("repairId"));
            if (status(t) != 10) throw new Fail(1, "该任务已被接单");
            if (!isShop(r.user)) throw new Fail(1, "仅认证修理厂可接单");
            if (mine(r, t)) throw new Fail(1, "不能接自己的任务");
            t.addProperty("assignee", r.user.get("openId").getAsString());
            return claimed(t);
        });
        s.post(A + "/repairsheet", true, r -> {
            JsonObject t = byTaskId(s, r.required("taskId"));
            if (status(t) != 10 || !shopOf(r, t)) throw new Fail(1, "请先接单");
            t.add("proQuotation", quotation(r));
            return move(t, 20, claimed(t));
        });
        s.post(A + "/cancelTask", true, r -> {
            JsonObject t = owned(s, r, 10);
            return move(t, 60, claimed(t));
        });
        s.post(A + "/finishtask", true, r -> {
            JsonObject t = owned(s, r, 20);
            if ("1".equals(r.required("flag"))) return move(t, 25, claimed(t));
            t.remove("assignee");
            t.remove("proQuotation");
            return move(t, 10, claimed(t));
        });
        s.get(A + "/startRepair/{repairId}", true, r -> {
            JsonObject t = shops(s, r, r.required("repairId"), 25);
            move(t, 30, null);
            return "维修开始";
        });
        s.post(A + "/repairfinishtask", true, r -> {
            JsonObject t = shops(s, r, r.required("repairId"), 30);
            JsonObject q = quotation(r);
            t.add("quotation", q);
            t.add("actualpay", q.get("total"));
            return move(t, 35, claimed(t));
        });
        // The repair shop's pay code for a task at 35: what the customer's scanner reads (BeanCreditOrderInfo).
        s.get(WX + "/payCode/payCode", true, r -> {
            if (!"0".equals(r.required("type"))) return ConsoleRoutes.repairPayCode(s, r);
            JsonObject t = byTaskId(s, r.required("orderNo"));
            if (status(t) != 35 || !shopOf(r, t)) throw new Fail(1, "任务不是待支付状态");
            JsonObject code = new JsonObject();
            code.addProperty("type", 0);
            code.add("repairorder_id", t.get("repairId"));
            code.add("task_id", t.get("taskId"));
            code.add("order_price", t.get("actualpay"));
            code.add("payee", r.user.get("userId"));
            code.addProperty("add_time", now());
            code.addProperty("work_price", (int) Double.parseDouble(sheetValue(t, 1)));
            t.add("payCode", code);
            return "https://img.example/paycode/" + t.get("taskId").getAsString() + ".png";
        });
        // WeChat prepay parameters for the task; the payment itself is the WeChat SDK's (a stand-in that never pays).
        s.post(WX + "/order/taskOrderPay", true, r -> {
            JsonObject t = task(s, r.required("repairOrderId"));
            if (status(t) != 35) throw new Fail(1, "任务不是待支付状态");
            return prepay();
        });
        // WeChat prepay parameters for a repair sheet, less the points deducted (at most their value and 20% of the labour).
        s.get(WX + "/order/repairShopPay", true, r -> {
            JsonObject sheet = sheet(s, "id", r.required("id"));
            long deduct = Long.parseLong(r.required("deduct"));
            long points = MineRoutes.funds(s, r.user).get("integral").getAsLong() / 100;
            if (deduct < 0 || deduct > points || deduct > Math.floor(sheet.get("workhoursFee").getAsInt() / 100.0 * 0.2)) throw new Fail(1, "积分抵扣不对");
            return prepay();
        });
        // Pay with the credit line (allowance): the payer's goes down by amount (cents), the payee's balance up.
        s.post(WX + "/payCode/creditPay", true, r -> {
            long amount = Long.parseLong(r.required("amount"));
            JsonObject payer = s.user(Long.parseLong(r.required("userId")));
            JsonObject payee = s.user(Long.parseLong(r.required("payee")));
            if (payer == null || payee == null || amount <= 0) throw new Fail(401, "参数不对");
            JsonObject t = null, sheet = null;
            if ("0".equals(r.required("type"))) {
                t = byTaskId(s, r.required("orderNo"));
                if (status(t) != 35) throw new Fail(1, "任务不是待支付状态");
                if (Math.round(t.get("actualpay").getAsDouble() * 100) != amount) throw new Fail(1, "支付金额不符");
                if (!payee.get("openId").getAsString().equals(str(t, "assignee"))) throw new Fail(1, "收款方不符");
            } else {
                sheet = sheet(s, "orderno", r.required("orderNo"));
                if (sheet.get("total").getAsLong() != amount) throw new Fail(1, "支付金额不符");
            }
            JsonObject from = MineRoutes.funds(s, payer), to = MineRoutes.funds(s, payee);
            if (from.get("allowance").getAsLong() < amount) throw new Fail(1, "额度不足");
            if (sheet != null) ConsoleRoutes.sheetPaid(s, sheet.get("id").getAsString(), payer.get("userId").getAsLong());
            from.addProperty("allowance", from.get("allowance").getAsLong() - amount);
            to.addProperty("balance", to.get("balance").getAsLong() + amount);
            if (t != null) t.add("paidBy", payer.get("userId"));
            return "成功";
        });
        // The debtor scans an IOU's code and owns it (status 0 -> 1); the shop later confirms it paid.
        s.get(WX + "/arrears/successUpdate", true, r -> {
            JsonObject o = null;
            for (JsonElement e : list(s, "arrears")) {
                if (r.required("arrearsId").equals(str(e.getAsJsonObject(), "arrearsId"))) o = e.getAsJsonObject();
            }
            String debtor = r.required("toNikeId");
            if (o == null) throw new Fail(404, "未获取到数据");
            if (!r.user.get("userId").getAsString().equals(debtor) || (str(o, "toNikeId") != null && !debtor.equals(str(o, "toNikeId")))) {
                throw new Fail(1, "不是您的欠款");
            }
            if (o.get("status").getAsInt() != 0) throw new Fail(1, "欠款已确认");
            o.addProperty("toNikeId", debtor);
            o.addProperty("status", 1);
            o.addProperty("updateDate", now());
            return "成功";
        });
        // After the owner's payment: the task is done (50), paid by payId.
        s.post(A + "/finishProcess", true, r -> {
            JsonObject t = owned(s, r, 35);
            if (!t.has("paidBy")) throw new Fail(1, "任务尚未支付");
            t.add("payId", r.json.getAsJsonObject().get("payId"));
            t.addProperty("payTime", now());
            return move(t, 50, claimed(t));
        });
        s.get("/test/urea/order", true, r -> {
            double price = Double.parseDouble(r.required("price"));
            if (price <= 0) throw new Fail(401, "加注金额不对");
            JsonObject order = new JsonObject();
            order.addProperty("price", price);
            order.addProperty("equipmentNum", r.required("equipmentNum"));
            order.add("userId", r.user.get("userId"));
            order.addProperty("paid", false);
            order.addProperty("addTime", now());
            list(s, "ureaOrders").add(order);
            return prepay();
        });
        s.get("/test/urea/addAgent", true, r -> {
            String phone = r.required("phone");
            for (JsonElement e : list(s, "ureaAgents")) {
                if (phone.equals(str(e.getAsJsonObject(), "phone"))) throw new Fail(1, "该电话已报名");
            }
            JsonObject agent = new JsonObject();
            agent.addProperty("name", r.required("name"));
            agent.addProperty("phone", phone);
            agent.addProperty("addTime", now());
            list(s, "ureaAgents").add(agent);
            return "报名成功";
        });
    }

    // ---- the endpoints' work ----

    /** Answers the new task's repairId. */
    private static String create(StandInServer s, Req r) {
        JsonObject body = r.json.getAsJsonObject();
        r.required("title");
        r.required("userName");
        r.required("number");
        r.required("address");
        if (!r.user.get("openId").getAsString().equals(r.required("userId"))) throw new Fail(1, "用户不符");
        JsonArray tasks = list(s, "tasks");
        int next = 5001;
        for (JsonElement e : tasks) next = Math.max(next, Integer.parseInt(str(e.getAsJsonObject(), "repairId")) + 1);
        JsonObject t = new JsonObject();
        t.addProperty("repairId", String.valueOf(next));
        t.addProperty("taskId", String.valueOf(next + 40000));
        t.add("userId", r.user.get("openId"));
        t.addProperty("addTime", now());
        JsonObject info = new JsonObject();
        for (String key : Arrays.asList("title", "titleDesc", "titleDescImgs", "voiceUrl", "userName", "number", "address", "lat", "lng")) {
            if (body.has(key)) info.add(key, body.get(key));
        }
        info.add("addTime", t.get("addTime"));
        t.add("repairinfo", info);
        tasks.add(t);
        return move(t, 10, t.get("repairId").getAsString());
    }

    /** ResultTasksListData of the tasks that hold, newest first, pageIndex 1-based. */
    private static Map<String, Object> page(StandInServer s, Req r, Predicate<JsonObject> which) {
        int index = r.param("pageIndex") == null ? 1 : Integer.parseInt(r.param("pageIndex"));
        int size = r.param("pageSize") == null ? 1000 : Integer.parseInt(r.param("pageSize"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : list(s, "tasks")) {
            if (which.test(e.getAsJsonObject())) all.add(0, e.getAsJsonObject());
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject t : all.subList(Math.min(all.size(), (index - 1) * size), Math.min(all.size(), index * size))) {
            JsonObject item = new JsonObject();
            for (String key : Arrays.asList("repairId", "taskId", "userId", "assignee", "status", "actualpay", "payId", "payTime", "addTime", "updateTime")) {
                item.add(key, t.get(key));
            }
            item.addProperty("id", Integer.parseInt(t.get("repairId").getAsString()));
            items.add(item);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageIndex", index);
        page.put("pageSize", size);
        page.put("total", all.size());
        page.put("pageList", items);
        return page;
    }

    /** ResultTaskDetailData: the task, the request, the shop (from its attestation) and the quotes. */
    private static JsonObject detail(StandInServer s, JsonObject t) {
        JsonObject o = new JsonObject();
        JsonObject info = new JsonObject();
        for (String key : Arrays.asList("taskId", "repairId", "userId", "status")) info.add(key, t.get(key));
        o.add("taskinfo", info);
        o.add("repairinfo", t.get("repairinfo"));
        JsonObject shop = t.has("assignee") ? byOpenId(s, str(t, "assignee")) : null;
        if (shop != null) {
            JsonObject attest = UserRoutes.attest(shop);
            JsonObject garage = new JsonObject();
            garage.add("name", shop.get("nickName"));
            garage.add("phone", shop.get("phone"));
            for (String key : Arrays.asList("address", "lat", "lng")) garage.add(key, attest.get(key));
            o.add("garage", garage);
        }
        o.add("proQuotation", t.get("proQuotation"));
        o.add("quotation", t.get("quotation"));
        return o;
    }

    /** A Quotation from the sheet of the request: bill is the sheet as JSON text; a quote of nothing is refused. */
    private static JsonObject quotation(Req r) {
        JsonElement sheet = r.body("sheet");
        BigDecimal total = new BigDecimal(r.required("total"));
        if (sheet == null || !sheet.isJsonArray() || sheet.getAsJsonArray().size() < 3 || total.signum() <= 0) {
            throw new Fail(401, "请填写报价金额");
        }
        JsonObject q = new JsonObject();
        q.addProperty("bill", sheet.toString());
        q.addProperty("total", total.stripTrailingZeros().toPlainString());
        return q;
    }

    /**
     * In this stub the appId and partnerId are fixed, and the sign is the second half of a random
     * UUID in upper case. WeChat Pay's app payment sign is different: it is a hash computed over
     * the other fields with the merchant's key.
     */
    private static JsonObject prepay() {
        JsonObject o = new JsonObject();
        String id = UUID.randomUUID().toString().replace("-", "");
        o.addProperty("appId", "wx-standin");
        o.addProperty("partnerId", "1900000109");
        o.addProperty("prepayId", "wx" + id);
        o.addProperty("packageValue", "Sign=WXPay");
        o.addProperty("nonceStr", id.substring(0, 16));
        o.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        o.addProperty("sign", id.substring(16).toUpperCase());
        return o;
    }

    // ---- lookups ----

    /** A repair sheet (ConsoleRoutes' repairOrders) awaiting payment. */
    private static JsonObject sheet(StandInServer s, String key, String value) {
        for (JsonElement e : list(s, "repairOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(str(o, key)) && o.get("status").getAsInt() == 0) return o;
        }
        throw new Fail(1, "维修单不是待支付状态");
    }

    private static JsonObject task(StandInServer s, String repairId) {
        for (JsonElement e : list(s, "tasks")) {
            if (repairId.equals(str(e.getAsJsonObject(), "repairId"))) return e.getAsJsonObject();
        }
        throw new Fail(404, "任务不存在");
    }

    private static JsonObject byTaskId(StandInServer s, String taskId) {
        for (JsonElement e : list(s, "tasks")) {
            if (taskId.equals(str(e.getAsJsonObject(), "taskId"))) return e.getAsJsonObject();
        }
        throw new Fail(404, "任务不存在");
    }

    /** The request's task, owned by the user, at this status. */
    private static JsonObject owned(StandInServer s, Req r, int status) {
        JsonObject t = task(s, r.required("repairId"));
        if (!mine(r, t)) throw new Fail(1, "不是您派的单");
        if (status(t) != status) throw new Fail(1, "任务状态已变化");
        return t;
    }

    /** The task, taken by the user's shop, at this status. */
    private static JsonObject shops(StandInServer s, Req r, String repairId, int status) {
        JsonObject t = task(s, repairId);
        if (!shopOf(r, t)) throw new Fail(1, "不是您接的单");
        if (status(t) != status) throw new Fail(1, "任务状态已变化");
        return t;
    }

    private static JsonObject byOpenId(StandInServer s, String openId) {
        for (JsonElement e : s.state().getAsJsonArray("users")) {
            if (openId.equals(str(e.getAsJsonObject(), "openId"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean isShop(JsonObject user) {
        JsonObject a = UserRoutes.attest(user);
        return a.get("type").getAsInt() == 3 && a.get("status").getAsInt() == 1;
    }

    private static boolean mine(Req r, JsonObject t) {
        return r.user.get("openId").getAsString().equals(str(t, "userId"));
    }

    private static boolean shopOf(Req r, JsonObject t) {
        return r.user.get("openId").getAsString().equals(str(t, "assignee"));
    }

    private static <T> T move(JsonObject t, int status, T answer) {
        t.addProperty("status", status);
        t.addProperty("updateTime", now());
        return answer;
    }

    /** ResultClaimTaskData. */
    private static JsonObject claimed(JsonObject t) {
        JsonObject o = new JsonObject();
        o.add("processInstanceId", t.get("repairId"));
        o.add("taskId", t.get("taskId"));
        return o;
    }

    private static String sheetValue(JsonObject t, int row) {
        return com.google.gson.JsonParser.parseString(t.getAsJsonObject("quotation").get("bill").getAsString())
            .getAsJsonArray().get(row).getAsJsonObject().get("value").getAsString();
    }

    private static int status(JsonObject t) {
        return t.get("status").getAsInt();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonArray list(StandInServer s, String key) {
        if (!s.state().has(key)) s.state().add(key, new JsonArray());
        return s.state().getAsJsonArray(key);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
