// Stand-in for the app's HTTP server: the logistics endpoints: driver binding, credit lines, fleets, reconciliation, batch credit, supervision.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static standin.server.StandInServer.WX;

/**
 * State (logistics.json): driverBindings {driverId: companyId}; bindCodes {companyId: QR text}; credits (BeanQuotaData, price in yuan):
 * the company's grants and cuts, each also applied to the driver's credit line (his allowance in mineFunds);
 * relations (fleets whose parent is their owner's userId, vehicles whose parent is their fleet's id; nextId is each one's own id);
 * partsRecords (BeanInventoryData); sheetSettlements (settlement flags of the repair sheets, below).
 * The sheets reconciled are ConsoleRoutes' repairOrders paid (status 1) by a driver bound to a company.
 */
final class LogisticsRoutes {

    private static final int BAD = 402;

    static void register(StandInServer s) {
        s.get(WX + "/user/streamCompanyBind", true, r -> bindCode(s, r));
        s.post(WX + "/user/streamCompanyBindByJia", true, r -> bind(s, r));
        s.get(WX + "/user/streamCompanyByList", true, r -> drivers(s, r));
        s.get(WX + "/credit/creditFindByPrice", true, r -> balance(s, r));
        s.get(WX + "/credit/creditlist", true, r -> creditList(s, r));
        s.post(WX + "/credit/addCredit", true, r -> addCredit(s, r));
        s.post(WX + "/user/register", true, r -> batchCredit(s, r));
        s.get(WX + "/RepairShopOrder/findByUserId", true, r -> relations(s, r));
        s.post(WX + "/relation/add", true, r -> saveRelation(s, r));
        s.post(WX + "/relation/delete", true, r -> deleteRelation(s, r));
        s.get(WX + "/partsrecord/partsRecordList", true, r -> parts(s, r));
        s.post(WX + "/partsrecord/addPartsrecord", true, r -> saveParts(s, r, true));
        s.post(WX + "/partsrecord/updatePartsrecord", true, r -> saveParts(s, r, false));
        s.get(WX + "/partsrecord/partsRecordRemoveById", true, r -> removeParts(s, r));
        s.get(WX + "/credit/wuLiuGongSiPriceFindById", true, r -> reconcile(s, r, true));
        s.get(WX + "/credit/accountsWuliuListByOrderByxiuli", true, r -> reconcile(s, r, false));
        s.get(WX + "/credit/goTbRepairShopOrderByIsXiuLiEnd", true, r -> settle(s, r));
        s.get(WX + "/credit/getDriverConsumeInfos", true, r -> consumption(s, r));
    }

    // ---- binding ----

    /**
     * The address of the company's binding QR image; the text that a driver's scanner reads from it (BeanBindInfo's
     * JSON, which the scanner knows by "biaoshi") is kept in bindCodes under the company's id.
     */
    private static String bindCode(StandInServer s, Req r) {
        JsonObject company = s.user(Long.parseLong(r.required("userId")));
        if (company == null || role(company) != 5) throw new StandInServer.Fail(BAD, "不是物流公司账号");
        JsonObject o = new JsonObject();
        o.addProperty("biaoshi", "streamCompanyBind");
        o.addProperty("userId", id(company));
        o.addProperty("userName", name(company));
        o.addProperty("phone", company.get("phone").getAsString());
        s.state().getAsJsonObject("bindCodes").addProperty(id(company), o.toString());
        return "https://img.example/bindcode/" + id(company) + ".png";
    }

    private static String bind(StandInServer s, Req r) {
        JsonObject driver = s.user(Long.parseLong(r.required("id")));
        JsonObject company = s.user(Long.parseLong(r.required("streamCompany")));
        if (driver == null || company == null || role(company) != 5) throw new StandInServer.Fail(BAD, "二维码无效");
        if (role(driver) != 1) throw new StandInServer.Fail(BAD, "只有驾驶员可以绑定物流公司");
        JsonObject bindings = s.state().getAsJsonObject("driverBindings");
        if (bindings.has(id(driver))) throw new StandInServer.Fail(BAD, "已绑定物流公司");
        bindings.addProperty(id(driver), id(company));
        return "綁定成功！";
    }

    // ---- drivers and credit ----

    /** ResultStreamCompanyList: the drivers bound to the company, as BeanStreamCompany. */
    private static Map<String, Object> drivers(StandInServer s, Req r) {
        String company = r.required("userId");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : s.state().getAsJsonObject("driverBindings").entrySet()) {
            JsonObject user = s.user(Long.parseLong(e.getKey()));
            if (!e.getValue().getAsString().equals(company) || user == null) continue;
            JsonObject o = user.has("attest") ? user.getAsJsonObject("attest").deepCopy() : new JsonObject();
            o.addProperty("id", id(user));
            o.addProperty("phone", user.get("phone").getAsString());
            o.addProperty("name", name(user));
            o.addProperty("streamCompany", company);
            list.add(o);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("streamCompanyList", list);
        out.put("streamCompanyCount", list.size());
        return out;
    }

    /** ResultBalanceData: the driver's credit line (in fen), the one that his own screens show. */
    private static JsonObject balance(StandInServer s, Req r) {
        return MineRoutes.balanceData(driverFunds(s, r.required("toNikeId")));
    }

    /** The driver's money (MineRoutes.funds); its allowance is his credit line, which grants, cuts and credit payments change. */
    private static JsonObject driverFunds(StandInServer s, String driverId) {
        return MineRoutes.funds(s, MineRoutes.userOf(s, driverId));
    }

    /** ResultQuotaList: the company's credit records, newest first, for one driver when toNikeId is given. */
    private static Map<String, Object> creditList(StandInServer s, Req r) {
        String company = r.required("nikeId"), driver = r.param("toNikeId");
        JsonArray list = new JsonArray();
        for (JsonObject c : each(s, "credits", c -> c.get("nikeId").getAsString().equals(company)
            && (driver == null || c.get("toNikeId").getAsString().equals(driver)))) list.add(c);
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) newestFirst.add(list.get(i));
        return single("list", newestFirst);
    }

    /** A signed change of a driver's credit line by the company; a cut may not exceed what is left. */
    private static String addCredit(StandInServer s, Req r) {
        String driver = r.required("toNikeId");
        BigDecimal price;
        try {
            price = new BigDecimal(r.required("price"));
        } catch (NumberFormatException e) {
            throw new StandInServer.Fail(BAD, "额度格式不对");
        }
        if (price.signum() == 0) throw new StandInServer.Fail(BAD, "调整额度不能为0");
        JsonObject funds = driverFunds(s, driver);
        int line = price.movePointRight(2).intValue() + funds.get("allowance").getAsInt();
        if (line < 0) throw new StandInServer.Fail(BAD, "扣减额度超过剩余额度");
        funds.addProperty("allowance", line);
        JsonObject c = r.json.getAsJsonObject().deepCopy();
        addCreditRecord(s, c, r.required("nikeId"), driver, price.toPlainString());
        return "成功";
    }

    private static void addCreditRecord(StandInServer s, JsonObject c, String company, String driver, String price) {
        JsonArray credits = s.state().getAsJsonArray("credits");
        c.addProperty("id", nextId(credits));
        c.addProperty("nikeId", company);
        c.addProperty("toNikeId", driver);
        c.addProperty("price", price);
        c.addProperty("starts", 2);
        c.addProperty("startsContent", "物流公司调整,即时生效");
        if (!c.has("content") || c.get("content").isJsonNull()) c.addProperty("content", "");
        c.addProperty("addTime", now());
        c.addProperty("updateTime", now());
        credits.add(c);
    }

    /** Registers a new driver under the fleet boss (a logistics company), bound to it with the given credit. */
    private static String batchCredit(StandInServer s, Req r) {
        String name = r.required("name"), mobile = r.required("mobile"), boss = r.required("streamCompanyId");
        String carCode = r.required("carCode");
        int amount = Integer.parseInt(r.required("amount"));
        JsonObject company = s.user(Long.parseLong(boss));
        if (company == null || role(company) != 5) throw new StandInServer.Fail(BAD, "车队长ID不存在");
        if (AuthRoutes.byPhone(s, mobile) != null) throw new StandInServer.Fail(BAD, "该手机号已注册");
        if (amount <= 0) throw new StandInServer.Fail(BAD, "授信额度必须大于0");
        JsonArray users = s.state().getAsJsonArray("users");
        long userId = 0;
        for (JsonElement e : users) userId = Math.max(userId, e.getAsJsonObject().get("userId").getAsLong());
        userId++;
        JsonObject user = new JsonObject(), attest = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("phone", mobile);
        user.addProperty("password", "123456");
        user.addProperty("openId", "");
        user.addProperty("nickName", name);
        user.addProperty("userName", mobile);
        user.addProperty("gender", 0);
        user.addProperty("avatarUrl", "");
        attest.addProperty("type", 1);
        attest.addProperty("status", 1);
        attest.addProperty("name", name);
        attest.addProperty("carCode", carCode);
        attest.addProperty("referee", boss);
        user.add("attest", attest);
        users.add(user);
        s.state().getAsJsonObject("driverBindings").addProperty(String.valueOf(userId), boss);
        MineRoutes.funds(s, user).addProperty("allowance", amount * 100);
        JsonObject c = new JsonObject();
        c.addProperty("nikeName", name(company));
        c.addProperty("nikePhone", company.get("phone").getAsString());
        c.addProperty("toNikeName", name);
        c.addProperty("toNikePhone", mobile);
        c.addProperty("content", "批量授信");
        addCreditRecord(s, c, boss, String.valueOf(userId), String.valueOf(amount));
        return "创建成功";
    }

    // ---- fleets and their vehicles ----

    /** ResultMotorcadeList: the user's fleets, or, for a fleet's id, its vehicles and drivers. */
    private static Map<String, Object> relations(StandInServer s, Req r) {
        String parent = r.required("userId");
        JsonArray list = new JsonArray();
        for (JsonObject o : each(s, "relations", o -> o.get("parent").getAsString().equals(parent))) list.add(o);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("list", list);
        out.put("motorcadeCount", list.size());
        return out;
    }

    /** BeanIdName: with an id, edits that record; else adds a fleet (no companyId) or a vehicle of fleet companyId. */
    private static String saveRelation(StandInServer s, Req r) {
        String name = r.required("name"), phone = r.required("phone");
        JsonArray relations = s.state().getAsJsonArray("relations");
        JsonElement id = r.body("id");
        JsonObject o;
        if (id != null) {
            o = relation(s, r, id.getAsInt());
        } else {
            String fleet = r.body("companyId") == null ? null : r.body("companyId").getAsString();
            if (fleet != null && relation(s, r, Integer.parseInt(fleet)).has("carCode")) throw new StandInServer.Fail(BAD, "车队不存在");
            o = new JsonObject();
            o.addProperty("id", Math.max(5000, nextId(relations)));
            // Each record's nextId is its own id (a fleet's is the key of its vehicles); a vehicle's mainId names its fleet.
            o.addProperty("parent", fleet != null ? fleet : id(r.user));
            if (fleet != null) o.addProperty("mainId", Integer.parseInt(fleet));
            o.addProperty("nextId", o.get("id").getAsInt());
            relations.add(o);
        }
        o.addProperty("name", name);
        o.addProperty("phone", phone);
        if (o.has("mainId")) o.addProperty("carCode", r.required("carCode"));
        else o.addProperty("companyName", r.required("companyName"));
        return "添加成功";
    }

    private static String deleteRelation(StandInServer s, Req r) {
        JsonObject o = relation(s, r, Integer.parseInt(r.required("id")));
        String key = o.get("id").getAsString();
        JsonArray relations = s.state().getAsJsonArray("relations");
        for (int i = relations.size() - 1; i >= 0; i--) {
            JsonObject x = relations.get(i).getAsJsonObject();
            if (x == o || x.get("parent").getAsString().equals(key)) relations.remove(i);
        }
        return "删除成功";
    }

    /** The record with this id that belongs to the user (directly or through the user's fleet). */
    private static JsonObject relation(StandInServer s, Req r, int id) {
        for (JsonObject o : each(s, "relations", o -> o.get("id").getAsInt() == id)) {
            String parent = o.get("parent").getAsString();
            if (parent.equals(id(r.user)) || !each(s, "relations", f -> f.get("id").getAsString().equals(parent)
                && f.get("parent").getAsString().equals(id(r.user))).isEmpty()) return o;
        }
        throw new StandInServer.Fail(BAD, "记录不存在");
    }

    // ---- parts usage records ----

    /** ResultInventoryList of the user's records, 10 a page, by name part when partsName is given. */
    private static Map<String, Object> parts(StandInServer s, Req r) {
        String owner = r.required("nikeId"), key = r.param("partsName");
        int page = Math.max(1, Integer.parseInt(r.required("page")));
        List<JsonObject> found = each(s, "partsRecords", p -> p.get("nikeId").getAsString().equals(owner)
            && (key == null || p.get("partsName").getAsString().contains(key)));
        return page(found, page, 10, "page", "limit");
    }

    private static String saveParts(StandInServer s, Req r, boolean add) {
        JsonObject in = r.json.getAsJsonObject();
        r.required("partsName");
        if (!in.has("partsCount") || in.get("partsCount").isJsonNull() || in.get("partsCount").getAsInt() < 1) {
            throw new StandInServer.Fail(BAD, "数量至少为1");
        }
        JsonArray records = s.state().getAsJsonArray("partsRecords");
        JsonObject o;
        if (add) {
            o = new JsonObject();
            o.addProperty("id", nextId(records));
            records.add(o);
        } else {
            o = ownParts(s, r, Integer.parseInt(r.required("id")));
        }
        for (Map.Entry<String, JsonElement> e : in.entrySet()) if (!e.getKey().equals("id")) o.add(e.getKey(), e.getValue());
        o.addProperty("nikeId", id(r.user));
        if (in.has("partsTimeString") && !in.get("partsTimeString").isJsonNull()) o.add("partsTime", in.get("partsTimeString"));
        return add ? "进销存新增成功！" : "进销存更新成功！";
    }

    private static String removeParts(StandInServer s, Req r) {
        JsonObject o = ownParts(s, r, Integer.parseInt(r.required("id")));
        s.state().getAsJsonArray("partsRecords").remove(o);
        return "进销存删除成功！";
    }

    private static JsonObject ownParts(StandInServer s, Req r, int id) {
        for (JsonObject o : each(s, "partsRecords", p -> p.get("id").getAsInt() == id && p.get("nikeId").getAsString().equals(id(r.user)))) return o;
        throw new StandInServer.Fail(BAD, "记录不存在");
    }

    // ---- reconciliation and supervision ----

    /**
     * ResultActivityReconciliationData: the company's (nikeId) or the repair shop's (toUid) paid sheets,
     * by payTime within staTime..endTime when given, with the totals in yuan.
     */
    private static Map<String, Object> reconcile(StandInServer s, Req r, boolean company) {
        String who = r.required(company ? "nikeId" : "toUid");
        String from = r.param("staTime"), to = r.param("endTime");
        List<JsonObject> sheets = sheets(s, o -> o.get(company ? "toNikeId" : "toUid").getAsString().equals(who)
            && (from == null || o.get("payTime").getAsString().compareTo(from) >= 0)
            && (to == null || o.get("payTime").getAsString().compareTo(to) <= 0));
        int total = 0, driverOpen = 0, platformDone = 0, shopOpen = 0, shopOpenCount = 0;
        for (JsonObject o : sheets) {
            int fen = o.get("total").getAsInt();
            total += fen;
            if (o.get("isPriceWuliuend").getAsInt() == 0) driverOpen += fen;
            if (o.get("isPriceEnd").getAsInt() == 1) platformDone += fen;
            if (o.get("isPriceXiuliend").getAsInt() == 0) {
                shopOpen += fen;
                shopOpenCount++;
            }
        }
        int granted = 0, left = 0;
        if (company) {
            for (JsonObject c : each(s, "credits", c -> c.get("nikeId").getAsString().equals(who))) {
                granted += new BigDecimal(c.get("price").getAsString()).movePointRight(2).intValue();
            }
            for (Map.Entry<String, JsonElement> e : s.state().getAsJsonObject("driverBindings").entrySet()) {
                if (e.getValue().getAsString().equals(who)) left += driverFunds(s, e.getKey()).get("allowance").getAsInt();
            }
        }
        int limit = r.param("limit") == null ? 10 : Integer.parseInt(r.param("limit"));
        Map<String, Object> page = page(sheets, Math.max(1, Integer.parseInt(r.required("page"))), limit, "pageNum", "pageSize");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("priceCount", yuan(granted));
        out.put("endPrice", yuan(left));
        out.put("yuCount", yuan(left));
        out.put("yongPrice", yuan(total));
        out.put("jiesuanCount", yuan(platformDone));
        out.put("wuliuEndCount", yuan(driverOpen));
        out.put("orderSize", sheets.size());
        out.put("jiaZongCount", yuan(total));
        out.put("xiuEndCount", yuan(shopOpen));
        out.put("jiaXiuCount", yuan(total - shopOpen));
        out.put("weiCountSize", shopOpenCount);
        out.put("pageInfo", page);
        out.put("pageinfoEnd", page);
        return out;
    }

    /** The logistics company writes a sheet off with its driver. */
    private static String settle(StandInServer s, Req r) {
        String id = r.required("id");
        for (JsonObject o : sheets(s, o -> o.get("id").getAsString().equals(id) && o.get("toNikeId").getAsString().equals(id(r.user)))) {
            if (o.get("isPriceWuliuend").getAsInt() == 1) throw new StandInServer.Fail(BAD, "该工单已核销");
            JsonObject flags = s.state().getAsJsonObject("sheetSettlements");
            if (!flags.has(id)) flags.add(id, new JsonObject());
            flags.getAsJsonObject(id).addProperty("isPriceWuliuend", 1);
            return "结算成功！";
        }
        throw new StandInServer.Fail(BAD, "工单不存在");
    }

    /**
     * The repair sheets paid by a driver bound to a logistics company, in payment order, as the app's
     * ResultActivityReconciliationData.list (fees in fen; toNikeId the company) with their settlement flags.
     */
    private static List<JsonObject> sheets(StandInServer s, Predicate<JsonObject> keep) {
        JsonObject bindings = s.state().getAsJsonObject("driverBindings"), flags = s.state().getAsJsonObject("sheetSettlements");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject order : each(s, "repairOrders", o -> o.get("status").getAsInt() == 1 && !o.get("payTime").isJsonNull()
            && !o.get("fromUid").isJsonNull() && bindings.has(o.get("fromUid").getAsString()))) {
            JsonObject o = new JsonObject(), driver = s.user(order.get("fromUid").getAsLong()), shop = s.user(order.get("toUid").getAsLong());
            for (String key : new String[]{"id", "materialFee", "workhoursFee", "otherFee", "total", "status", "fromUid", "toUid",
                "payTime", "addTime", "updateTime", "deleted"}) o.add(key, order.get(key));
            o.addProperty("repairshopOrderId", order.get("id").getAsString());
            o.addProperty("toNikeId", bindings.get(order.get("fromUid").getAsString()).getAsString());
            o.addProperty("jiaName", driver == null ? "" : name(driver));
            JsonObject shopInfo = AccountRoutes.shopOf(s, order.get("toUid").getAsString());
            o.addProperty("xiuName", shopInfo != null ? shopInfo.get("repairshopName").getAsString() : shop == null ? "" : name(shop));
            o.add("staTime", order.get("addTime"));
            o.add("endTime", order.get("payTime"));
            o.addProperty("payId", "P" + order.get("id").getAsString());
            JsonObject f = flags.has(o.get("id").getAsString()) ? flags.getAsJsonObject(o.get("id").getAsString()) : new JsonObject();
            for (String key : new String[]{"isPriceWuliuend", "isPriceXiuliend", "isPriceEnd"}) o.addProperty(key, f.has(key) ? f.get(key).getAsInt() : 0);
            if (keep.test(o)) out.add(o);
        }
        out.sort(Comparator.comparing(o -> o.get("payTime").getAsString()));
        return out;
    }

    /** DriverConsumeInfo: one driver's paid sheets (DriverConsumeData, in yuan) within the dates, 'limit' a page. */
    private static Map<String, Object> consumption(StandInServer s, Req r) {
        String driver = r.required("jsId"), from = r.param("staTime"), to = r.param("endTime");
        int limit = Integer.parseInt(r.required("limit")), page = Math.max(1, Integer.parseInt(r.required("page")));
        List<JsonObject> sheets = sheets(s, o -> o.get("fromUid").getAsString().equals(driver)
            && (from == null || o.get("payTime").getAsString().compareTo(from) >= 0)
            && (to == null || o.get("payTime").getAsString().compareTo(to) <= 0));
        int all = 0, done = 0;
        JsonArray data = new JsonArray();
        for (int i = 0; i < sheets.size(); i++) {
            JsonObject o = sheets.get(i);
            all += o.get("total").getAsInt();
            if (o.get("isPriceWuliuend").getAsInt() == 1) done += o.get("total").getAsInt();
            if (i < (page - 1) * limit || i >= page * limit) continue;
            JsonObject d = new JsonObject();
            d.addProperty("id", o.get("id").getAsString());
            d.addProperty("orderNo", findOrderNo(s, o.get("id").getAsString()));
            d.addProperty("xlcId", o.get("toUid").getAsString());
            d.addProperty("xlcName", o.get("xiuName").getAsString());
            d.addProperty("jsId", driver);
            d.addProperty("jsName", o.get("jiaName").getAsString());
            d.addProperty("wlId", o.get("toNikeId").getAsString());
            JsonObject company = s.user(o.get("toNikeId").getAsLong());
            d.addProperty("wlName", company == null ? "" : name(company));
            d.addProperty("materialFee", yuan(o.get("materialFee").getAsInt()));
            d.addProperty("workHoursFee", yuan(o.get("workhoursFee").getAsInt()));
            d.addProperty("otherFee", yuan(o.get("otherFee").getAsInt()));
            d.addProperty("amount", yuan(o.get("total").getAsInt()));
            d.addProperty("payTime", o.get("payTime").getAsString());
            d.addProperty("orderTime", o.get("addTime").getAsString());
            d.addProperty("wlSettlement", o.get("isPriceWuliuend").getAsInt());
            d.addProperty("xlcSettlement", o.get("isPriceXiuliend").getAsInt());
            data.add(d);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("allAmount", yuan(all).toPlainString());
        out.put("hadSettlementAmount", yuan(done).toPlainString());
        out.put("noSettlementAmount", yuan(all - done).toPlainString());
        out.put("page", page);
        out.put("limit", limit);
        out.put("totalRows", sheets.size());
        out.put("totalPage", (sheets.size() + limit - 1) / limit);
        out.put("data", data);
        return out;
    }

    private static String findOrderNo(StandInServer s, String id) {
        return each(s, "repairOrders", o -> o.get("id").getAsString().equals(id)).get(0).get("orderno").getAsString();
    }

    // ---- helpers ----

    private static List<JsonObject> each(StandInServer s, String key, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.state().getAsJsonArray(key)) if (keep.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    /** One page of items with the paging fields the app's beans read (page/limit names differ by bean). */
    private static Map<String, Object> page(List<JsonObject> items, int page, int size, String pageKey, String sizeKey) {
        int pages = Math.max(1, (items.size() + size - 1) / size);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("list", items.subList(Math.min(items.size(), (page - 1) * size), Math.min(items.size(), page * size)));
        out.put("total", items.size());
        out.put("pages", pages);
        out.put(pageKey, page);
        out.put(sizeKey, size);
        out.put("size", size);
        out.put("hasNextPage", page < pages);
        out.put("hasPreviousPage", page > 1);
        out.put("isFirstPage", page == 1);
        out.put("isLastPage", page >= pages);
        return out;
    }

    private static Map<String, Object> single(String key, Object value) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put(key, value);
        return out;
    }

    private static int nextId(JsonArray items) {
        int max = 0;
        for (JsonElement e : items) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    private static int role(JsonObject user) {
        return user.has("attest") ? user.getAsJsonObject("attest").get("type").getAsInt() : 0;
    }

    private static String id(JsonObject user) {
        return user.get("userId").getAsString();
    }

    private static String name(JsonObject user) {
        return user.has("attest") ? user.getAsJsonObject("attest").get("name").getAsString() : user.get("nickName").getAsString();
    }

    private static BigDecimal yuan(int fen) {
        return BigDecimal.valueOf(fen, 2);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
