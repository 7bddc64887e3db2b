// Stand-in for the app's HTTP server: the cart, order, payment and address endpoints under /test/wx (NetService).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static standin.server.StandInServer.WX;
import static standin.server.StandInServer.page;

final class OrderRoutes {

    static final int BAD_ARGUMENT = 402;
    static final int GOODS_UNSHELVE = 710;
    static final int GOODS_NO_STOCK = 711;
    static final int ORDER_INVALID_OPERATION = 725;
    /** Goods under this amount pay the freight. */
    static final double FREIGHT_MIN = 88, FREIGHT = 8;

    static void register(StandInServer s) {
        s.get(WX + "/cart/index", true, r -> cart(s, r.user));
        s.get(WX + "/cart/goodscount", true, r -> goodsCount(s, r.user));
        s.post(WX + "/cart/add", true, r -> add(s, r, false));
        s.post(WX + "/cart/fastadd", true, r -> add(s, r, true));
        s.post(WX + "/cart/update", true, r -> update(s, r));
        s.post(WX + "/cart/checked", true, r -> checked(s, r));
        s.post(WX + "/cart/delete", true, r -> {
            List<Integer> ids = ids(r.body("productIds"));
            remove(s, "carts", c -> owned(c, r.user) && !c.has("fast") && ids.contains(c.get("productId").getAsInt()));
            return cart(s, r.user);
        });
        s.get(WX + "/cart/checkout", true, r -> checkout(s, r));
        s.post(WX + "/order/submit", true, r -> submit(s, r));
        s.get(WX + "/order/list", true, r -> orderList(s, r));
        s.get(WX + "/order/detail", true, r -> orderDetail(order(s, r)));
        s.post(WX + "/order/apppay", true, r -> appPay(order(s, r)));
        s.post(WX + "/order/cancel", true, r -> act(s, order(s, r), 102, true, 101));
        s.post(WX + "/order/refund", true, r -> act(s, order(s, r), 203, true, 201));
        s.post(WX + "/order/confirm", true, r -> act(s, order(s, r), 401, false, 301));
        s.post(WX + "/order/delete", true, r -> {
            JsonObject o = order(s, r);
            act(s, o, o.get("orderStatus").getAsInt(), false, 102, 103, 203, 401, 402);
            remove(s, "orders", x -> x == o);
            return "";
        });
        s.get(WX + "/address/list", true, r -> page(all(s, "addresses", a -> owned(a, r.user)), 1, 1000));
        s.post(WX + "/address/save", true, r -> saveAddress(s, r));
        s.post(WX + "/address/delete", true, r -> {
            JsonObject a = address(s, r.user, Integer.parseInt(r.required("id")));
            if (a == null) throw new StandInServer.Fail(BAD_ARGUMENT, "参数值不对");
            remove(s, "addresses", x -> x == a);
            return "";
        });
    }

    // ---- cart ----

    /** ResultCartData of the user's cart (items added by buy-now are not in it). */
    static JsonObject cart(StandInServer s, JsonObject user) {
        JsonArray list = all(s, "carts", c -> owned(c, user) && !c.has("fast"));
        int count = 0, checkedCount = 0;
        double amount = 0, checkedAmount = 0;
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            int n = c.get("number").getAsInt();
            double sum = n * c.get("price").getAsDouble();
            count += n;
            amount += sum;
            if (c.get("checked").getAsBoolean()) {
                checkedCount += n;
                checkedAmount += sum;
            }
        }
        JsonObject total = new JsonObject();
        total.addProperty("goodsCount", count);
        total.addProperty("checkedGoodsCount", checkedCount);
        total.addProperty("goodsAmount", amount);
        total.addProperty("checkedGoodsAmount", checkedAmount);
        JsonObject o = new JsonObject();
        o.add("cartTotal", total);
        o.add("cartList", list);
        return o;
    }

    static int goodsCount(StandInServer s, JsonObject user) {
        return cart(s, user).getAsJsonObject("cartTotal").get("goodsCount").getAsInt();
    }

    /** cart/add answers the cart's goods count; cart/fastadd a cart row of its own, for checkout by cartId. */
    static Object add(StandInServer s, Req r, boolean fast) {
        int goodsId = Integer.parseInt(r.required("goodsId"));
        int productId = Integer.parseInt(r.required("productId"));
        int number = Integer.parseInt(r.required("number"));
        JsonObject goods = one(s, "goods", g -> g.get("id").getAsInt() == goodsId);
        JsonObject product = one(s, "products", p -> p.get("id").getAsInt() == productId && p.get("goodsId").getAsInt() == goodsId);
        if (goods == null || product == null || number <= 0) throw new StandInServer.Fail(BAD_ARGUMENT, "参数值不对");
        if (!goods.get("isOnSale").getAsBoolean() || goods.get("deleted").getAsBoolean()) {
            throw new StandInServer.Fail(GOODS_UNSHELVE, "商品已下架");
        }
        JsonObject row = fast ? null : one(s, "carts", c -> owned(c, r.user) && !c.has("fast") && c.get("productId").getAsInt() == productId);
        int total = number + (row == null ? 0 : row.get("number").getAsInt());
        if (total > product.get("number").getAsInt()) throw new StandInServer.Fail(GOODS_NO_STOCK, "库存不足");
        if (row == null) {
            row = new JsonObject();
            row.addProperty("id", nextId(s, "carts"));
            row.add("userId", r.user.get("userId"));
            row.addProperty("goodsId", goodsId);
            row.add("goodsSn", goods.get("goodsSn"));
            row.add("goodsName", goods.get("name"));
            row.addProperty("productId", productId);
            row.add("price", product.get("price"));
            row.add("specifications", product.get("specifications"));
            row.addProperty("checked", true);
            row.add("picUrl", goods.get("picUrl"));
            row.addProperty("addTime", now());
            if (fast) row.addProperty("fast", true);
            s.state().getAsJsonArray("carts").add(row);
        }
        row.addProperty("number", total);
        row.addProperty("updateTime", now());
        return fast ? row.get("id").getAsInt() : goodsCount(s, r.user);
    }

    static String update(StandInServer s, Req r) {
        int id = Integer.parseInt(r.required("id"));
        int number = Integer.parseInt(r.required("number"));
        JsonObject row = one(s, "carts", c -> owned(c, r.user) && c.get("id").getAsInt() == id);
        if (row == null || number <= 0) throw new StandInServer.Fail(BAD_ARGUMENT, "参数值不对");
        if (number > product(s, row).get("number").getAsInt()) throw new StandInServer.Fail(GOODS_NO_STOCK, "库存不足");
        row.addProperty("number", number);
        return "";
    }

    static JsonObject checked(StandInServer s, Req r) {
        List<Integer> ids = ids(r.body("productIds"));
        JsonElement isChecked = r.body("isChecked");
        if (ids.isEmpty() || isChecked == null) throw new StandInServer.Fail(BAD_ARGUMENT, "参数值不对");
        for (JsonElement e : all(s, "carts", c -> owned(c, r.user) && !c.has("fast") && ids.contains(c.get("productId").getAsInt()))) {
            e.getAsJsonObject().addProperty("checked", isChecked.getAsBoolean());
        }
        return cart(s, r.user);
    }

    // ---- checkout and orders ----

    /** The rows a checkout or an order takes: the buy-now row of cartId, else the checked cart rows. */
    static JsonArray rows(StandInServer s, JsonObject user, int cartId) {
        return cartId > 0 ? all(s, "carts", c -> owned(c, user) && c.get("id").getAsInt() == cartId)
            : all(s, "carts", c -> owned(c, user) && !c.has("fast") && c.get("checked").getAsBoolean());
    }

    static int intParam(Req r, String name) {
        JsonElement e = r.body(name);
        String v = e != null ? e.getAsString() : r.param(name);
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    /** ResultCheckOutData. addressId 0: the default address; couponId 0: the best usable coupon, -1: none. */
    static JsonObject checkout(StandInServer s, Req r) {
        JsonArray rows = rows(s, r.user, intParam(r, "cartId"));
        int addressId = intParam(r, "addressId");
        JsonObject address = addressId > 0 ? address(s, r.user, addressId)
            : one(s, "addresses", a -> owned(a, r.user) && a.get("isDefault").getAsBoolean());
        if (address == null) address = one(s, "addresses", a -> owned(a, r.user));
        double goodsPrice = 0;
        JsonArray goods = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject c = e.getAsJsonObject();
            goodsPrice += c.get("number").getAsInt() * c.get("price").getAsDouble();
            goods.add(orderGoods(c, 0));
        }
        double total = goodsPrice;
        JsonArray usable = all(s, "coupons", c -> owned(c, r.user) && !c.get("used").getAsBoolean() && total >= c.get("min").getAsDouble());
        JsonObject coupon = coupon(usable, intParam(r, "couponId"));
        double couponPrice = coupon == null ? 0 : coupon.get("discount").getAsDouble();
        double freight = goodsPrice > 0 && goodsPrice < FREIGHT_MIN ? FREIGHT : 0;
        JsonObject o = new JsonObject();
        o.addProperty("grouponRulesId", 0);
        o.addProperty("grouponPrice", 0.0);
        o.addProperty("cartId", intParam(r, "cartId"));
        o.addProperty("addressId", address == null ? 0 : address.get("id").getAsInt());
        o.add("checkedAddress", address);
        o.addProperty("couponId", coupon == null ? 0 : coupon.get("couponId").getAsInt());
        o.addProperty("userCouponId", coupon == null ? 0 : coupon.get("id").getAsInt());
        o.addProperty("availableCouponLength", usable.size());
        o.addProperty("goodsTotalPrice", goodsPrice);
        o.addProperty("couponPrice", couponPrice);
        o.addProperty("freightPrice", freight);
        o.addProperty("orderTotalPrice", goodsPrice + freight);
        o.addProperty("actualPrice", Math.max(0, goodsPrice + freight - couponPrice));
        o.add("checkedGoodsList", goods);
        return o;
    }

    static JsonObject coupon(JsonArray usable, int couponId) {
        JsonObject best = null;
        for (JsonElement e : usable) {
            JsonObject c = e.getAsJsonObject();
            if (couponId > 0 && c.get("couponId").getAsInt() == couponId) return c;
            if (couponId == 0 && (best == null || c.get("discount").getAsDouble() > best.get("discount").getAsDouble())) best = c;
        }
        return best;
    }

    /** ResponseSubmitOrder in; takes the stock, the coupon and the cart rows; answers {orderId}. */
    static Map<String, Integer> submit(StandInServer s, Req r) {
        JsonObject address = address(s, r.user, intParam(r, "addressId"));
        JsonArray rows = rows(s, r.user, intParam(r, "cartId"));
        if (address == null || rows.size() == 0) throw new StandInServer.Fail(BAD_ARGUMENT, "参数值不对");
        for (JsonElement e : rows) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("number").getAsInt() > product(s, c).get("number").getAsInt()) {
                throw new StandInServer.Fail(GOODS_NO_STOCK, "库存不足");
            }
        }
        int userCouponId = intParam(r, "userCouponId");
        JsonObject check = checkout(s, r);
        JsonObject coupon = one(s, "coupons", c -> owned(c, r.user) && c.get("id").getAsInt() == userCouponId);
        if (userCouponId > 0 && (coupon == null || check.get("userCouponId").getAsInt() != userCouponId)) {
            throw new StandInServer.Fail(BAD_ARGUMENT, "优惠券不可用");
        }
        int id = nextId(s, "orders");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("userId", r.user.get("userId"));
        o.addProperty("orderSn", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%06d", id));
        o.addProperty("orderStatus", 101);
        o.add("consignee", address.get("name"));
        o.add("mobile", address.get("tel"));
        o.addProperty("address", text(address, "province") + text(address, "city") + text(address, "county") + " " + text(address, "addressDetail"));
        JsonElement message = r.body("message");
        o.addProperty("message", message == null ? "" : message.getAsString());
        o.add("goodsPrice", check.get("goodsTotalPrice"));
        o.add("freightPrice", check.get("freightPrice"));
        o.addProperty("couponPrice", userCouponId > 0 ? check.get("couponPrice").getAsDouble() : 0);
        o.addProperty("actualPrice", o.get("goodsPrice").getAsDouble() + o.get("freightPrice").getAsDouble() - o.get("couponPrice").getAsDouble());
        o.addProperty("userCouponId", userCouponId > 0 ? userCouponId : 0);
        o.addProperty("addTime", now());
        JsonArray goods = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject c = e.getAsJsonObject(), p = product(s, c);
            p.addProperty("number", p.get("number").getAsInt() - c.get("number").getAsInt());
            goods.add(orderGoods(c, id));
        }
        o.add("goods", goods);
        if (userCouponId > 0) coupon.addProperty("used", true);
        remove(s, "carts", c -> rows.contains(c));
        s.state().getAsJsonArray("orders").add(o);
        Map<String, Integer> data = new LinkedHashMap<>();
        data.put("orderId", id);
        return data;
    }

    /** BeanOrderGoods of a cart row. */
    static JsonObject orderGoods(JsonObject c, int orderId) {
        JsonObject g = new JsonObject();
        g.addProperty("id", c.get("id").getAsLong() * 1000 + orderId);
        g.addProperty("orderId", orderId);
        for (String key : new String[]{"goodsId", "goodsName", "goodsSn", "productId", "number", "price", "specifications", "picUrl"}) {
            g.add(key, c.get(key));
        }
        g.addProperty("comment", 0);
        return g;
    }

    /** orderStatus -> the statuses each showType lists (0: all). */
    static final Map<Integer, List<Integer>> SHOW_TYPES = Map.of(
        1, List.of(101), 2, List.of(201), 3, List.of(301), 4, List.of(401, 402));

    static JsonObject orderList(StandInServer s, Req r) {
        int showType = intParam(r, "showType");
        JsonArray orders = all(s, "orders", o -> owned(o, r.user)
            && (showType == 0 || SHOW_TYPES.get(showType).contains(o.get("orderStatus").getAsInt())));
        JsonArray list = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i).getAsJsonObject(), item = new JsonObject();
            item.add("id", o.get("id"));
            item.add("orderSn", o.get("orderSn"));
            item.add("actualPrice", o.get("actualPrice"));
            item.addProperty("orderStatusText", statusText(o));
            item.addProperty("isGroupin", false);
            item.add("goodsList", o.get("goods"));
            item.add("handleOption", handleOption(o));
            list.add(item);
        }
        return page(list, Math.max(1, intParam(r, "page")), r.param("limit") == null ? 20 : intParam(r, "limit"));
    }

    static JsonObject orderDetail(JsonObject o) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "orderSn", "consignee", "mobile", "address", "message", "addTime",
            "goodsPrice", "couponPrice", "freightPrice", "actualPrice", "expName", "expNo"}) {
            info.add(key, o.get(key));
        }
        info.addProperty("orderStatusText", statusText(o));
        info.add("handleOption", handleOption(o));
        JsonObject d = new JsonObject();
        d.add("orderInfo", info);
        d.add("orderGoods", o.get("goods"));
        d.add("expressInfo", new JsonArray());
        return d;
    }

    /** The user's order named by orderId (JSON body or query), else errno 402. */
    static JsonObject order(StandInServer s, Req r) {
        int id = intParam(r, "orderId");
        JsonObject o = one(s, "orders", x -> owned(x, r.user) && x.get("id").getAsInt() == id);
        if (o == null) throw new StandInServer.Fail(BAD_ARGUMENT, "订单不存在");
        return o;
    }

    /** WeChat prepay parameters of an unpaid order (the order is paid only by WeChat's notice, which never comes here). */
    static JsonObject appPay(JsonObject o) {
        if (o.get("orderStatus").getAsInt() != 101) throw new StandInServer.Fail(ORDER_INVALID_OPERATION, "订单不能支付");
        // The appId, partnerId and prepayId below are fixed or built from the order number, not
        // taken from a WeChat Pay unified order as a real payment needs, so WeChat would not
        // accept them.
        JsonObject p = new JsonObject();
        p.addProperty("appId", "wx-standin");
        p.addProperty("partnerId", "1900000000");
        p.addProperty("prepayId", "wx-prepay-" + o.get("orderSn").getAsString());
        p.addProperty("packageValue", "Sign=WXPay");
        p.addProperty("nonceStr", Long.toHexString(System.nanoTime()));
        p.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign is the upper-case hex of Java's String.hashCode over these fields' JSON text.
        // It is not the WeChat Pay signature, which is an MD5 or HMAC-SHA256 digest over the
        // sorted parameters keyed with the merchant's API key.
        p.addProperty("sign", Integer.toHexString(p.toString().hashCode()).toUpperCase());
        return p;
    }

    /** Moves an order in one of the statuses from to status to; restock puts its goods and coupon back. */
    static String act(StandInServer s, JsonObject o, int to, boolean restock, Integer... from) {
        if (!Arrays.asList(from).contains(o.get("orderStatus").getAsInt())) {
            throw new StandInServer.Fail(ORDER_INVALID_OPERATION, "订单不能" + (to == 102 ? "取消" : to == 203 ? "退款" : to == 401 ? "确认收货" : "删除"));
        }
        if (restock) {
            for (JsonElement e : o.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject(), p = product(s, g);
                p.addProperty("number", p.get("number").getAsInt() + g.get("number").getAsInt());
            }
            JsonObject coupon = one(s, "coupons", c -> c.get("id").getAsInt() == o.get("userCouponId").getAsInt());
            if (coupon != null) coupon.addProperty("used", false);
        }
        o.addProperty("orderStatus", to);
        return "";
    }

    static String statusText(JsonObject o) {
        switch (o.get("orderStatus").getAsInt()) {
            case 101: return "未付款";
            case 102: return "已取消";
            case 103: return "已取消(系统)";
            case 201: return "已付款";
            case 202: return "订单取消，退款中";
            case 203: return "已退款";
            case 301: return "已发货";
            case 401: return "已收货";
            default: return "已收货(系统)";
        }
    }

    /** The actions an order in its status allows, as BeanHandleOption. */
    static JsonObject handleOption(JsonObject o) {
        int status = o.get("orderStatus").getAsInt();
        boolean received = status == 401 || status == 402;
        JsonObject h = new JsonObject();
        h.addProperty("cancel", status == 101);
        h.addProperty("pay", status == 101);
        h.addProperty("delete", status == 102 || status == 103 || status == 203 || received);
        h.addProperty("refund", status == 201);
        h.addProperty("confirm", status == 301);
        h.addProperty("comment", received);
        h.addProperty("rebuy", received);
        return h;
    }

    // ---- addresses ----

    /** BeanAddress in: a new one without id, else the user's address of that id; one default at most. */
    static String saveAddress(StandInServer s, Req r) {
        JsonObject in = r.json.getAsJsonObject();
        String name = r.required("name"), tel = r.required("tel");
        r.required("addressDetail");
        if (!tel.matches("1[0-9]{10}")) throw new StandInServer.Fail(BAD_ARGUMENT, "手机号格式不对");
        int id = intParam(r, "id");
        JsonObject a = id > 0 ? address(s, r.user, id) : new JsonObject();
        if (a == null) throw new StandInServer.Fail(BAD_ARGUMENT, "参数值不对");
        for (String key : new String[]{"province", "city", "county", "addressDetail", "areaCode", "postalCode", "isDefault"}) {
            if (in.has(key)) a.add(key, in.get(key));
        }
        a.addProperty("name", name);
        a.addProperty("tel", tel);
        if (!a.has("isDefault")) a.addProperty("isDefault", false);
        a.addProperty("updateTime", now());
        if (id == 0) {
            a.addProperty("id", nextId(s, "addresses"));
            a.add("userId", r.user.get("userId"));
            a.addProperty("addTime", now());
            a.addProperty("deleted", false);
            s.state().getAsJsonArray("addresses").add(a);
        }
        if (a.get("isDefault").getAsBoolean()) {
            for (JsonElement e : all(s, "addresses", x -> owned(x, r.user) && x != a)) e.getAsJsonObject().addProperty("isDefault", false);
        }
        return "";
    }

    static JsonObject address(StandInServer s, JsonObject user, int id) {
        return one(s, "addresses", a -> owned(a, user) && a.get("id").getAsInt() == id);
    }

    // ---- helpers ----

    static boolean owned(JsonObject o, JsonObject user) {
        return o.get("userId").getAsLong() == user.get("userId").getAsLong();
    }

    static JsonObject product(StandInServer s, JsonObject row) {
        int id = row.get("productId").getAsInt();
        return one(s, "products", p -> p.get("id").getAsInt() == id);
    }

    static JsonArray all(StandInServer s, String key, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.state().getAsJsonArray(key)) {
            if (keep.test(e.getAsJsonObject())) out.add(e);
        }
        return out;
    }

    static JsonObject one(StandInServer s, String key, Predicate<JsonObject> keep) {
        JsonArray found = all(s, key, keep);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    static void remove(StandInServer s, String key, Predicate<JsonObject> drop) {
        JsonArray items = s.state().getAsJsonArray(key);
        for (int i = items.size() - 1; i >= 0; i--) {
            if (drop.test(items.get(i).getAsJsonObject())) items.remove(i);
        }
    }

    /** Ids are never reused, even after a row is removed: the last one given is kept per key. */
    static int nextId(StandInServer s, String key) {
        if (!s.state().has("lastIds")) s.state().add("lastIds", new JsonObject());
        JsonObject last = s.state().getAsJsonObject("lastIds");
        int max = last.has(key) ? last.get(key).getAsInt() : 0;
        for (JsonElement e : s.state().getAsJsonArray(key)) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        last.addProperty(key, max + 1);
        return max + 1;
    }

    static List<Integer> ids(JsonElement array) {
        List<Integer> ids = new ArrayList<>();
        if (array != null && array.isJsonArray()) array.getAsJsonArray().forEach(e -> ids.add(e.getAsInt()));
        return ids;
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
