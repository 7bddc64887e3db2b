// Stand-in for the app's HTTP server: the inventory endpoints: parts records, suppliers and customers, statistics, statements.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import static standin.server.StandInServer.WX;

/**
 * Stock items (invStock: what a user holds, one per part or material, with its current quantity) and
 * records (invOrders: each stock-in, tbPartsRecordState 1, and stock-out, 2), both in the app's
 * BeanInventoryInfo shape; suppliers (invSuppliers) and customers (invClients) in BeanSupplierClientele's.
 * Stock in adds to an item, stock out takes from it; the queries, statistics and statements read both.
 */
final class InventoryRoutes {

    static final String P = WX + "/partsRecordExtend/";
    static final String ADDED = "进销存新增成功！";
    static final int BAD = 402;
    static final int LIMIT = 10;

    static void register(StandInServer s) {
        s.get(P + "findPartsType", true, r -> named(s, "invTypes"));
        s.get(P + "findPartsSslType", true, r -> named(s, "invUnits"));
        s.get(P + "findPartsSupplierList", true, r -> partners(s, r, "invSuppliers"));
        s.get(P + "findPartsSupplierOutList", true, r -> partners(s, r, "invClients"));
        s.post(P + "addPartsSupplierList", true, r -> savePartner(s, r, "invSuppliers", false));
        s.post(P + "addPartsSupplierOutList", true, r -> savePartner(s, r, "invClients", false));
        s.post(P + "updatePartsSupplierList", true, r -> savePartner(s, r, "invSuppliers", true));
        s.post(P + "updatePartsSupplierOutList", true, r -> savePartner(s, r, "invClients", true));
        s.post(P + "addPartsRecordExtendByZiGoods", true, r -> stockIn(s, r, 1));
        s.post(P + "addPartsRecordExtendByWuLiu", true, r -> stockIn(s, r, 3));
        s.post(P + "addPartsRecordExtendOrderByZiGoods", true, r -> stockOut(s, r, 1));
        s.post(P + "addPartsRecordExtendOrderByWuLiu", true, r -> stockOut(s, r, 3));
        s.post(P + "editPartsRecordExtendOrderByArrearsByOk", true, r -> settle(s, r));
        s.get(P + "findPartsRecordExtendByParamentPage", true, r -> page(r, filter(list(s, "invStock"), r.user,
            o -> is(o, "type", r.param("type")) && is(o, "partsTypeId", r.param("partsTypeId"))
                && is(o, "partsMetering", r.param("partsMetering")))));
        s.get(P + "findPartsRecordExtendOrderByParamentAllPage", true, r -> page(r, orders(s, r,
            o -> is(o, "type", r.param("type")) && is(o, "tbPartsRecordState", r.param("tbPartsRecordState"))
                && is(o, "partsArrearsState", r.param("partsArrearsState")))));
        // The statements: stock in from one supplier, stock out to one customer; partsArrearsState 0 is all.
        s.get(P + "findPartsRecordExtendOrderByJinParamentPage", true, r -> page(r, orders(s, r,
            o -> is(o, "tbPartsRecordState", "1") && is(o, "partsGoodsSupplier", r.param("partsGoodsSupplier"))
                && is(o, "partsArrearsState", r.param("partsArrearsState")))));
        s.get(P + "findPartsRecordExtendOrderByChuParamentPage", true, r -> page(r, orders(s, r,
            o -> is(o, "tbPartsRecordState", "2") && is(o, "partsGoodsSupplier", r.param("partsGoodsSupplier"))
                && is(o, "partsArrearsState", r.param("partsArrearsState")))));
        s.get(P + "findPartsRecordExtendOrderByDamageNikeIdParamentPage", true, r -> page(r, orders(s, r,
            o -> is(o, "tbPartsRecordState", "2") && is(o, "partsDamage", r.param("partsDamage")))));
        // Vehicle statistics: the materials a driver carried in or out, in one unit.
        s.get(P + "findPartsRecordExtendOrderByJiaMaxParamentPage", true, r -> page(r, orders(s, r,
            o -> is(o, "type", r.param("type")) && is(o, "tbPartsRecordState", r.param("tbPartsRecordState"))
                && is(o, "jiashiyuanId", r.param("jiashiyuanId")) && is(o, "partsMetering", r.param("partsMetering")))));
    }

    // ---- stock in, stock out, settling ----

    /** A new item, or more of the picked one (tbPartsRecordId), bought from one of the user's suppliers. */
    private static String stockIn(StandInServer s, Req r, int type) {
        String name = r.required("partsName");
        BigDecimal price = positive(r, "partsPrice", "请填入进货价");
        BigDecimal count = positive(r, "partsCount", "请填入数量");
        partner(s, r, "invSuppliers", "请选择供应商");
        JsonObject item = r.body("tbPartsRecordId") == null || r.body("tbPartsRecordId").getAsInt() == 0
            ? null : stock(s, r, type);
        if (item == null) {
            item = r.json.getAsJsonObject().deepCopy();
            item.addProperty("id", nextId(list(s, "invStock")));
            item.addProperty("nikeId", r.user.get("userId").getAsLong());
            item.addProperty("type", type);
            item.addProperty("partsCount", "0");
            item.addProperty("addTime", now());
            list(s, "invStock").add(item);
        }
        item.addProperty("partsPrice", price.toPlainString());
        item.addProperty("partsCount", dec(item, "partsCount").add(count).toPlainString());
        item.addProperty("partsPriceCount", price.multiply(dec(item, "partsCount")).toPlainString());
        record(s, r, item, type, 1, price, count);
        return ADDED;
    }

    /** Takes the quantity out of the picked item, at its cost, and sells it to one of the user's customers. */
    private static String stockOut(StandInServer s, Req r, int type) {
        JsonObject item = stock(s, r, type);
        BigDecimal count = positive(r, "partsCount", "请填入数量");
        BigDecimal sale = positive(r, "partsPriceSale", "请填入销售价用于结算统计");
        partner(s, r, "invClients", "请选择客户");
        BigDecimal left = dec(item, "partsCount").subtract(count);
        if (left.signum() < 0) throw new StandInServer.Fail(BAD, "库存不足，当前库存" + item.get("partsCount").getAsString());
        BigDecimal price = dec(item, "partsPrice");
        item.addProperty("partsCount", left.toPlainString());
        item.addProperty("partsPriceCount", price.multiply(left).toPlainString());
        JsonObject o = record(s, r, item, type, 2, price, count);
        o.addProperty("partsPriceSale", sale.toPlainString());
        o.addProperty("partsPriceSaleCount", sale.multiply(count).toPlainString());
        return ADDED;
    }

    /** The record of one movement: what the app sent, with the item's name and the amounts worked out here. */
    private static JsonObject record(StandInServer s, Req r, JsonObject item, int type, int state, BigDecimal price, BigDecimal count) {
        JsonObject o = r.json.getAsJsonObject().deepCopy();
        for (String key : new String[]{"partsName", "partsGuige", "partsXinghao", "partsTypeId", "partsMetering", "site"}) {
            o.add(key, item.get(key));
        }
        o.addProperty("id", nextId(list(s, "invOrders")));
        o.addProperty("nikeId", r.user.get("userId").getAsLong());
        o.addProperty("type", type);
        o.addProperty("tbPartsRecordState", state);
        o.addProperty("tbPartsRecordId", item.get("id").getAsInt());
        o.addProperty("partsPrice", price.toPlainString());
        o.addProperty("partsCount", count.toPlainString());
        o.addProperty("partsPriceCount", price.multiply(count).toPlainString());
        if (!o.has("partsArrearsState") || o.get("partsArrearsState").isJsonNull()) o.addProperty("partsArrearsState", 1);
        o.addProperty("addTime", now());
        list(s, "invOrders").add(o);
        return o;
    }

    /** Marks one of the user's unpaid records paid. */
    private static String settle(StandInServer s, Req r) {
        String id = r.required("id");
        for (JsonObject o : filter(list(s, "invOrders"), r.user, o -> is(o, "id", id))) {
            if (o.get("partsArrearsState").getAsInt() != 2) throw new StandInServer.Fail(BAD, "此单已结清");
            o.addProperty("partsArrearsState", 1);
            return "成功";
        }
        throw new StandInServer.Fail(BAD, "没有这条记录");
    }

    private static JsonObject stock(StandInServer s, Req r, int type) {
        String id = r.body("tbPartsRecordId") == null ? null : r.body("tbPartsRecordId").getAsString();
        for (JsonObject o : filter(list(s, "invStock"), r.user, o -> id != null && !id.equals("0") && is(o, "id", id) && is(o, "type", "" + type))) return o;
        throw new StandInServer.Fail(BAD, type == 1 ? "请选择配件" : "请选择物料");
    }

    // ---- suppliers and customers ----

    private static JsonObject partners(StandInServer s, Req r, String key) {
        List<JsonObject> mine = filter(list(s, key), r.user, o -> true);
        JsonObject page = new JsonObject();
        page.addProperty("total", mine.size());
        page.addProperty("pages", 1);
        page.addProperty("limit", mine.size());
        page.addProperty("page", 1);
        page.add("list", StandInServer.GSON.toJsonTree(mine));
        return page;
    }

    private static String savePartner(StandInServer s, Req r, String key, boolean update) {
        r.required("name");
        JsonObject body = r.json.getAsJsonObject();
        JsonObject o = update ? partner(r.required("id"), s, r, key) : new JsonObject();
        body.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        o.addProperty("nikeId", r.user.get("userId").getAsLong());
        o.addProperty("userId", r.user.get("userId").getAsLong());
        if (!update) {
            o.addProperty("id", nextId(list(s, key)));
            list(s, key).add(o);
        }
        return update ? "修改成功！" : "添加成功！";
    }

    private static JsonObject partner(String id, StandInServer s, Req r, String key) {
        for (JsonObject o : filter(list(s, key), r.user, o -> !id.equals("0") && is(o, "id", id))) return o;
        throw new StandInServer.Fail(BAD, "没有这个" + (key.equals("invClients") ? "客户" : "供应商"));
    }

    /** The supplier (stock in) or customer (stock out) named by partsGoodsSupplier. */
    private static void partner(StandInServer s, Req r, String key, String missing) {
        JsonElement id = r.body("partsGoodsSupplier");
        if (id == null || id.getAsString().equals("0")) throw new StandInServer.Fail(BAD, missing);
        partner(id.getAsString(), s, r, key);
    }

    // ---- lists and totals ----

    private static JsonObject named(StandInServer s, String key) {
        JsonObject o = new JsonObject();
        o.add("list", list(s, key));
        return o;
    }

    private static List<JsonObject> orders(StandInServer s, Req r, Predicate<JsonObject> keep) {
        String from = r.param("startTimeString"), to = r.param("endTimeString");
        return filter(list(s, "invOrders"), r.user, o -> keep.test(o)
            && (from == null || from.isEmpty() || o.get("addTime").getAsString().compareTo(from) >= 0)
            && (to == null || to.isEmpty() || o.get("addTime").getAsString().compareTo(to) <= 0));
    }

    /**
     * ResultBeanInventory: count is the quantity, countPrice the cost (partsPriceCount) and countSole the
     * sales (partsPriceSaleCount) of all the matches; pageList holds the requested page of them.
     */
    private static JsonObject page(Req r, List<JsonObject> all) {
        BigDecimal count = BigDecimal.ZERO, cost = BigDecimal.ZERO, sale = BigDecimal.ZERO;
        for (JsonObject o : all) {
            count = count.add(dec(o, "partsCount"));
            cost = cost.add(dec(o, "partsPriceCount"));
            sale = sale.add(dec(o, "partsPriceSaleCount"));
        }
        int page = r.param("page") == null ? 1 : Integer.parseInt(r.param("page"));
        int pages = Math.max(1, (all.size() + LIMIT - 1) / LIMIT);
        JsonArray list = new JsonArray();
        all.subList(Math.min(all.size(), (page - 1) * LIMIT), Math.min(all.size(), page * LIMIT)).forEach(list::add);
        JsonObject p = new JsonObject();
        p.addProperty("total", all.size());
        p.addProperty("pages", pages);
        p.addProperty("limit", LIMIT);
        p.addProperty("page", page);
        p.addProperty("hasNextPage", page < pages);
        p.addProperty("isFirstPage", page == 1);
        p.addProperty("isLastPage", page >= pages);
        p.add("list", list);
        JsonObject o = new JsonObject();
        o.addProperty("count", count.stripTrailingZeros().scale() <= 0 ? count.toBigInteger() : count);
        o.addProperty("countPrice", cost);
        o.addProperty("countSole", sale);
        o.add("pageList", p);
        return o;
    }

    /** The user's entries that pass [keep], newest first. */
    private static List<JsonObject> filter(JsonArray items, JsonObject user, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("nikeId").getAsLong() == user.get("userId").getAsLong() && keep.test(o)) out.add(0, o);
        }
        return out;
    }

    /** No filter when the wanted value is absent or 0. */
    private static boolean is(JsonObject o, String key, String wanted) {
        if (wanted == null || wanted.isEmpty() || wanted.equals("0")) return true;
        JsonElement v = o.get(key);
        return v != null && !v.isJsonNull() && new BigDecimal(v.getAsString()).compareTo(new BigDecimal(wanted)) == 0;
    }

    private static JsonArray list(StandInServer s, String key) {
        if (!s.state().has(key)) s.state().add(key, new JsonArray());
        return s.state().getAsJsonArray(key);
    }

    private static int nextId(JsonArray items) {
        int max = 0;
        for (JsonElement e : items) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    private static BigDecimal positive(Req r, String key, String missing) {
        JsonElement v = r.body(key);
        BigDecimal d;
        try {
            d = v == null ? null : new BigDecimal(v.getAsString());
        } catch (NumberFormatException e) {
            d = null;
        }
        if (d == null || d.signum() <= 0) throw new StandInServer.Fail(BAD, missing);
        return d;
    }

    private static BigDecimal dec(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() || v.getAsString().isEmpty() ? BigDecimal.ZERO : new BigDecimal(v.getAsString());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
