// Stand-in for the app's HTTP server: the driver, repair-shop and logistics console endpoints: repair sheets
// (RepairShopOrder), IOUs (arrears) and maintenance records (maintain).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.StandInServer.WX;

final class ConsoleRoutes {

    static final int BAD_INPUT = 401;
    static final int NOT_FOUND = 404;
    static final int NOT_ALLOWED = 403;

    static void register(StandInServer s) {
        s.get(WX + "/RepairShopOrder/findOrderListByPage", true, r -> repairList(s, r));
        s.post(WX + "/RepairShopOrder/createRepairShopOrder", true, r -> createRepair(s, r));
        s.get(WX + "/RepairShopOrder/findByOrderId", true, r -> repairDetail(s, r));
        s.get(WX + "/arrears/list", true, r -> arrearsList(s, r));
        s.post(WX + "/arrears/add", true, r -> addArrears(s, r));
        s.get(WX + "/arrears/arrearsFindById", true, r -> arrearsById(s, r.required("id")));
        s.get(WX + "/arrears/deleteArrearsById", true, r -> deleteArrears(s, r));
        s.get(WX + "/arrears/successUpdateGo", true, r -> confirmPaid(s, r));
        s.post(WX + "/maintain/addMaintain", true, r -> addMaintain(s, r));
    }

    // ---- repair sheets ----

    /** The sheets the user wrote (toUid), paid (fromUid) or whose vehicle (driverId) the user drives, newest first, as a PageInfo. */
    private static Object repairList(StandInServer s, Req r) {
        String me = r.user.get("userId").getAsString();
        String company = blankToNull(r.param("companyId")), driver = blankToNull(r.param("driverId"));
        String from = blankToNull(r.param("startTime")), to = blankToNull(r.param("endTime"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.state().getAsJsonArray("repairOrders")) {
            JsonObject o = e.getAsJsonObject();
            String day = o.get("addTime").getAsString().substring(0, 10);
            if (!me.equals(str(o, "toUid")) && !me.equals(str(o, "fromUid")) && !drives(s, r.user, str(o, "driverId"))) continue;
            if (company != null && !company.equals(str(o, "companyId"))) continue;
            if (driver != null && !driver.equals(str(o, "driverId"))) continue;
            if (from != null && day.compareTo(from) < 0 || to != null && day.compareTo(to) > 0) continue;
            found.add(0, o);
        }
        int page = Math.max(1, Integer.parseInt(r.required("pageIndex")));
        int size = Math.max(1, Integer.parseInt(r.required("pageSize")));
        int pages = (found.size() + size - 1) / size;
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("total", found.size());
        o.put("list", found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size)));
        o.put("pageNum", page);
        o.put("pageSize", size);
        o.put("size", ((List<?>) o.get("list")).size());
        o.put("pages", pages);
        o.put("prePage", page - 1);
        o.put("nextPage", page < pages ? page + 1 : 0);
        o.put("isFirstPage", page == 1);
        o.put("isLastPage", page >= pages);
        o.put("hasPreviousPage", page > 1);
        o.put("hasNextPage", page < pages);
        return o;
    }

    /** ResponseCreateRepair in; the sheet is the writer's (toUid); {orderId} out. */
    private static Object createRepair(StandInServer s, Req r) {
        JsonObject b = r.json.getAsJsonObject();
        int status = b.has("status") && !b.get("status").isJsonNull() ? b.get("status").getAsInt() : -1;
        if (status < 0 || status > 2) throw new StandInServer.Fail(BAD_INPUT, "请选择支付方式");
        if (num(b, "total") <= 0) throw new StandInServer.Fail(BAD_INPUT, "请填入价格");
        if (status == 2 && (blankToNull(str(b, "companyId")) == null || blankToNull(str(b, "driverId")) == null)) {
            throw new StandInServer.Fail(BAD_INPUT, "挂账请选择车队和车辆");
        }
        JsonArray orders = s.state().getAsJsonArray("repairOrders");
        int id = nextId(orders, 9001);
        String now = now();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("orderno", "RS" + now.replaceAll("\\D", "").substring(0, 8) + String.format("%04d", id % 10000));
        for (String key : new String[]{"materialFee", "workhoursFee", "otherFee", "total", "status", "description", "reason",
            "location", "companyId", "driverId"}) {
            o.add(key, b.get(key));
        }
        o.addProperty("fromUid", (Number) null);
        o.add("toUid", r.user.get("userId"));
        o.addProperty("payTime", status == 1 ? now : null);
        o.addProperty("addTime", now);
        o.addProperty("updateTime", now);
        o.addProperty("deleted", false);
        for (String key : new String[]{"material", "image", "voiceUrl"}) o.add(key, b.has(key) ? b.get(key) : new JsonArray());
        o.add("workhours", new JsonArray());
        o.add("other", new JsonArray());
        // The names shown on the list come from the fleet and vehicle ids, where the state knows them.
        o.addProperty("companyName", nameOf(s, str(b, "companyId"), "companyName"));
        o.addProperty("driverName", nameOf(s, str(b, "driverId"), "carCode"));
        o.addProperty("carCode", (String) null);
        orders.add(o);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("orderId", id);
        return out;
    }

    /** ResultRepairDetail: the sheet, its details, the shop (the payee's attest) and the payer. */
    private static Object repairDetail(StandInServer s, Req r) {
        JsonObject o = find(s.state().getAsJsonArray("repairOrders"), "id", r.required("orderId"));
        if (o == null) throw new StandInServer.Fail(NOT_FOUND, "未获取到数据");
        JsonObject details = new JsonObject();
        details.add("id", o.get("id"));
        details.add("repairshopOrderId", o.get("id"));
        for (String key : new String[]{"workhours", "other", "description", "image", "voiceUrl"}) details.add(key, o.get(key));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("repairShopOrder", o);
        out.put("repairShopOrderDetails", details);
        JsonObject shop = s.user(o.get("toUid").getAsLong());
        JsonObject attest = shop == null || !shop.has("attest") ? null : shop.getAsJsonObject("attest");
        if (attest != null) {
            JsonObject rs = new JsonObject();
            rs.add("name", shop.get("nickName"));
            for (String key : new String[]{"address", "lat", "lng"}) rs.add(key, attest.get(key));
            out.put("repairShop", rs);
        }
        JsonObject payer = str(o, "fromUid") == null ? null : s.user(o.get("fromUid").getAsLong());
        if (payer != null) {
            JsonObject u = new JsonObject();
            u.add("phone", payer.get("phone"));
            u.add("name", payer.has("attest") ? payer.getAsJsonObject("attest").get("name") : payer.get("nickName"));
            out.put("user", u);
        }
        return out;
    }

    /**
     * GET payCode/payCode with type 1 (TaskRoutes answers the task codes; this is the repair sheet's): the payee's code
     * for a sheet awaiting payment (status 0), the text the payer's scanner reads (BeanCreditOrderInfo); its image's
     * address out.
     */
    static String repairPayCode(StandInServer s, Req r) {
        JsonObject o = find(s.state().getAsJsonArray("repairOrders"), "orderno", r.required("orderNo"));
        if (o == null) throw new StandInServer.Fail(NOT_FOUND, "维修单不存在");
        if (o.get("status").getAsInt() != 0 || !r.user.get("userId").getAsString().equals(str(o, "toUid"))) {
            throw new StandInServer.Fail(NOT_ALLOWED, "维修单不是待收款状态");
        }
        JsonObject code = new JsonObject();
        code.addProperty("type", 1);
        code.addProperty("repairorder_id", o.get("id").getAsString());
        code.addProperty("order_price", String.valueOf(o.get("total").getAsInt() / 100.0));
        code.addProperty("order_id", o.get("orderno").getAsString());
        code.addProperty("payee", o.get("toUid").getAsString());
        code.addProperty("add_time", now());
        code.addProperty("work_price", o.get("workhoursFee").getAsInt() / 100);
        o.add("payCode", code);
        // No QR image is drawn here: the code's text is only stored on the sheet as payCode, and
        // nothing is served at the returned address, where a real pay-code endpoint would hand
        // back a picture the payer can scan.
        return "https://img.example/paycode/" + o.get("orderno").getAsString() + ".png";
    }

    /** For the payment endpoints: the sheet awaiting payment (status 0) is settled (1), paid by the payer. */
    static void sheetPaid(StandInServer s, String sheetId, long payer) {
        JsonObject o = find(s.state().getAsJsonArray("repairOrders"), "id", sheetId);
        if (o == null || o.get("status").getAsInt() != 0) throw new StandInServer.Fail(NOT_ALLOWED, "维修单不是待支付状态");
        o.addProperty("status", 1);
        o.addProperty("fromUid", payer);
        o.addProperty("payTime", now());
        o.addProperty("updateTime", now());
    }

    // ---- IOUs ----

    /** nikeId: the IOUs a repair shop wrote; toNikeId: the ones a debtor owes. */
    private static Object arrearsList(StandInServer s, Req r) {
        String me = r.user.get("userId").getAsString();
        String key = r.param("nikeId") != null ? "nikeId" : "toNikeId";
        if (!me.equals(r.required(key))) throw new StandInServer.Fail(NOT_ALLOWED, "只能查看自己的欠款");
        JsonArray list = new JsonArray();
        for (JsonElement e : s.state().getAsJsonArray("arrears")) {
            if (me.equals(str(e.getAsJsonObject(), key))) list.add(e);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("list", list);
        return out;
    }

    /**
     * ResponseCreateOverdraft in, written by the shop (nikeId) against the debtor (toNikeId) found by phone, awaiting
     * the debtor's scan (status 0).
     */
    private static Object addArrears(StandInServer s, Req r) {
        JsonObject b = r.json.getAsJsonObject();
        for (String key : new String[]{"title", "titleContent", "toNikeName", "toIdentityCard", "toNikePhone", "repaymentDateString"}) {
            r.required(key);
        }
        double price;
        try {
            price = Double.parseDouble(r.required("price"));
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (price <= 0) throw new StandInServer.Fail(BAD_INPUT, "金额不对");
        JsonArray arrears = s.state().getAsJsonArray("arrears");
        int id = nextId(arrears, 7001);
        JsonObject o = b.deepCopy();
        o.addProperty("id", id);
        o.addProperty("arrearsId", "AR" + id);
        o.addProperty("nikeId", r.user.get("userId").getAsString());
        JsonObject debtor = AuthRoutes.byPhone(s, r.required("toNikePhone"));
        o.addProperty("toNikeId", debtor == null ? null : debtor.get("userId").getAsString());
        o.add("repaymentDate", b.get("repaymentDateString"));
        o.addProperty("status", 0);
        o.addProperty("addDate", now());
        o.addProperty("updateDate", now());
        arrears.add(o);
        // The text of the QR the debtor scans (ActivityScanningQR knows it by price and arrearsId); its image's address out.
        JsonObject code = new JsonObject();
        code.addProperty("price", o.get("price").getAsString());
        code.addProperty("arrearsId", "AR" + id);
        o.add("payCode", code);
        // As with the repair sheet's pay code, only the QR text is stored, in the IOU's payCode,
        // and no image exists at the returned address for the debtor to scan.
        return "https://img.example/arrears/AR" + id + ".png";
    }

    private static Object arrearsById(StandInServer s, String id) {
        JsonObject o = find(s.state().getAsJsonArray("arrears"), "id", id);
        if (o == null) throw new StandInServer.Fail(NOT_FOUND, "未获取到数据");
        return o;
    }

    /** Only the shop that wrote it, and only before the debtor has confirmed it (status 0). */
    private static Object deleteArrears(StandInServer s, Req r) {
        JsonObject o = (JsonObject) arrearsById(s, r.required("id"));
        if (!r.user.get("userId").getAsString().equals(str(o, "nikeId"))) throw new StandInServer.Fail(NOT_ALLOWED, "只能删除自己的欠款");
        if (o.get("status").getAsInt() != 0) throw new StandInServer.Fail(NOT_ALLOWED, "欠款已确认，不能删除");
        s.state().getAsJsonArray("arrears").remove(o);
        return "成功";
    }

    /** The shop confirms it has been paid: owed (1) becomes settled (2). */
    private static Object confirmPaid(StandInServer s, Req r) {
        JsonObject o = find(s.state().getAsJsonArray("arrears"), "arrearsId", r.required("arrearsId"));
        if (o == null) throw new StandInServer.Fail(NOT_FOUND, "未获取到数据");
        if (!r.user.get("userId").getAsString().equals(str(o, "nikeId"))) throw new StandInServer.Fail(NOT_ALLOWED, "只能确认自己的欠款");
        if (o.get("status").getAsInt() != 1) throw new StandInServer.Fail(NOT_ALLOWED, "欠款人尚未确认欠款");
        o.addProperty("status", 2);
        o.addProperty("isRepaymentDate", now());
        o.addProperty("updateDate", now());
        return "成功";
    }

    // ---- maintenance ----

    /** BeanMaintenanceRecord in, kept with the user's id; the message the screen shows out. */
    private static Object addMaintain(StandInServer s, Req r) {
        r.required("licensePlate");
        JsonObject o = r.json.getAsJsonObject().deepCopy();
        if (o.get("status").getAsInt() == 2) r.required("settlementCompany");
        JsonArray records = s.state().getAsJsonArray("maintainRecords");
        o.addProperty("id", nextId(records, 1));
        o.add("userId", r.user.get("userId"));
        o.addProperty("addTime", now());
        records.add(o);
        return "保养记录提交成功";
    }

    // ---- helpers ----

    /** A fleet's name or a vehicle's plate, from the fleets and vehicles of the repair shops (relations), else null. */
    private static String nameOf(StandInServer s, String id, String key) {
        JsonObject o = id == null || !s.state().has("relations") ? null : find(s.state().getAsJsonArray("relations"), "id", id);
        return o == null ? null : str(o, key) != null ? str(o, key) : str(o, "name");
    }

    /** Whether the vehicle with this id is registered under the user's phone. */
    private static boolean drives(StandInServer s, JsonObject user, String vehicleId) {
        JsonObject v = vehicleId == null || !s.state().has("relations") ? null : find(s.state().getAsJsonArray("relations"), "id", vehicleId);
        return v != null && user.get("phone").getAsString().equals(str(v, "phone"));
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static int nextId(JsonArray items, int first) {
        int max = first - 1;
        for (JsonElement e : items) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String blankToNull(String v) {
        return v == null || v.trim().isEmpty() ? null : v;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
