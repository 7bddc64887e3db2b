// Stand-in for the app's HTTP server: the mall endpoints: channels, search, goods list and detail, favourites, comments.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import static standin.server.OrderRoutes.BAD_ARGUMENT;
import static standin.server.OrderRoutes.ORDER_INVALID_OPERATION;
import static standin.server.OrderRoutes.all;
import static standin.server.OrderRoutes.now;
import static standin.server.OrderRoutes.one;
import static standin.server.StandInServer.WX;

final class MallRoutes {

    /** Goods per page of goods/list. */
    static final int LIMIT = 4;

    static void register(StandInServer s) {
        s.get(WX + "/catalog/all", false, r -> catalog(s));
        s.get(WX + "/goods/list", false, r -> goodsList(s, r));
        s.get(WX + "/goods/detail", false, r -> detail(s, r));
        s.post(WX + "/collect/addordelete", true, r -> collect(s, r));
        s.get(WX + "/collect/list", true, r -> StandInServer.page(
            all(s, "collects", c -> OrderRoutes.owned(c, r.user)), num(r, "page", 1), num(r, "limit", 10)));
        s.get(WX + "/order/goods", true, r -> orderGoods(s, r.user, num(r, "orderId", 0), g -> g.get("goodsId").getAsInt() == num(r, "goodsId", 0)));
        s.post(WX + "/order/comment", true, r -> comment(s, r));
    }

    /** ResultGoodsChannel: the top categories, each with its sub-categories in allList under its id. */
    private static JsonObject catalog(StandInServer s) {
        JsonArray top = all(s, "categories", c -> c.get("pid").getAsInt() == 0);
        JsonObject allList = new JsonObject();
        for (JsonElement e : top) {
            int id = e.getAsJsonObject().get("id").getAsInt();
            allList.add(String.valueOf(id), all(s, "categories", c -> c.get("pid").getAsInt() == id));
        }
        JsonObject o = new JsonObject();
        o.add("allList", allList);
        o.add("categoryList", top);
        o.add("currentCategory", top.get(0));
        o.add("currentSubCategory", allList.get(top.get(0).getAsJsonObject().get("id").getAsString()));
        return o;
    }

    /** Goods on sale matching keyword (name, keywords, brief) and category (a top one takes its children), sorted, one page. */
    private static JsonObject goodsList(StandInServer s, Req r) {
        String keyword = text(r, "keyword"), sort = text(r, "sort"), order = text(r, "order");
        int categoryId = num(r, "categoryId", 0);
        if (!sort.isEmpty() && !sort.equals("retail_price") || !order.isEmpty() && !order.matches("asc|desc")) {
            throw new StandInServer.Fail(BAD_ARGUMENT, "参数值不对");
        }
        JsonArray found = all(s, "goods", g -> g.get("isOnSale").getAsBoolean() && !g.get("deleted").getAsBoolean()
            && (g.get("name").getAsString() + g.get("keywords").getAsString() + g.get("brief").getAsString()).contains(keyword));
        // The category drawer offers the categories of the goods the keyword finds.
        JsonArray filter = all(s, "categories", c -> StreamSupport.stream(found.spliterator(), false)
            .anyMatch(g -> g.getAsJsonObject().get("categoryId").equals(c.get("id"))));
        Comparator<JsonElement> by = sort.isEmpty() ? Comparator.<JsonElement>comparingInt(g -> g.getAsJsonObject().get("sortOrder").getAsInt())
            : Comparator.<JsonElement>comparingDouble(g -> g.getAsJsonObject().get("retailPrice").getAsDouble());
        List<JsonElement> list = StreamSupport.stream(found.spliterator(), false)
            .filter(g -> categoryId == 0 || inCategory(s, g.getAsJsonObject().get("categoryId").getAsInt(), categoryId))
            .sorted(order.equals("desc") ? by.reversed() : by).collect(Collectors.toList());
        JsonArray goods = new JsonArray();
        list.forEach(goods::add);
        JsonObject page = StandInServer.page(goods, num(r, "page", 1), LIMIT);
        page.add("filterCategoryList", filter);
        return page;
    }

    private static boolean inCategory(StandInServer s, int categoryId, int wanted) {
        JsonObject c = one(s, "categories", x -> x.get("id").getAsInt() == categoryId);
        return categoryId == wanted || c != null && c.get("pid").getAsInt() == wanted;
    }

    /** ResultGoodsDetail: the goods, its products (stock), brand, comments and whether the user favours it. */
    private static JsonObject detail(StandInServer s, Req r) {
        int id = num(r, "id", 0);
        JsonObject goods = one(s, "goods", g -> g.get("id").getAsInt() == id && !g.get("deleted").getAsBoolean());
        if (goods == null) throw new StandInServer.Fail(BAD_ARGUMENT, "商品不存在");
        JsonObject o = new JsonObject(), comment = new JsonObject();
        o.add("info", goods);
        o.add("productList", all(s, "products", p -> p.get("goodsId").getAsInt() == id));
        o.add("brand", one(s, "brands", b -> b.get("id").equals(goods.get("brandId"))));
        JsonArray data = new JsonArray();
        for (JsonElement e : all(s, "comments", c -> c.get("valueId").getAsInt() == id)) {
            JsonObject c = e.getAsJsonObject(), user = s.user(c.get("userId").getAsLong()), item = new JsonObject();
            for (String key : new String[]{"id", "addTime", "content"}) item.add(key, c.get(key));
            item.add("picList", c.get("picUrls"));
            item.add("nickname", user.get("nickName"));
            item.add("avatar", user.get("avatarUrl"));
            data.add(item);
        }
        comment.addProperty("count", data.size());
        comment.add("data", data);
        o.add("comment", comment);
        o.addProperty("userHasCollect", r.user != null && favourite(s, r.user, id) != null ? 1 : 0);
        return o;
    }

    private static JsonObject favourite(StandInServer s, JsonObject user, int goodsId) {
        return one(s, "collects", c -> OrderRoutes.owned(c, user) && c.get("valueId").getAsInt() == goodsId);
    }

    /** ResponseCollect: favours the goods, or unfavours it when the user already does. */
    private static String collect(StandInServer s, Req r) {
        int id = Integer.parseInt(r.required("valueId"));
        JsonObject goods = one(s, "goods", g -> g.get("id").getAsInt() == id && !g.get("deleted").getAsBoolean());
        if (goods == null) throw new StandInServer.Fail(BAD_ARGUMENT, "商品不存在");
        JsonObject old = favourite(s, r.user, id);
        if (old != null) {
            s.state().getAsJsonArray("collects").remove(old);
            return "";
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", OrderRoutes.nextId(s, "collects"));
        c.add("userId", r.user.get("userId"));
        c.addProperty("type", 0);
        c.addProperty("valueId", id);
        for (String key : new String[]{"name", "brief", "picUrl", "retailPrice"}) c.add(key, goods.get(key));
        c.addProperty("addTime", now());
        // Newest first, as the list shows them.
        JsonArray collects = s.state().getAsJsonArray("collects"), sorted = new JsonArray();
        sorted.add(c);
        sorted.addAll(collects);
        s.state().add("collects", sorted);
        return "";
    }

    /** BeanOrderGoods: the first goods of the user's order that matches. */
    private static JsonObject orderGoods(StandInServer s, JsonObject user, int orderId, Predicate<JsonObject> which) {
        JsonObject order = one(s, "orders", o -> OrderRoutes.owned(o, user) && o.get("id").getAsInt() == orderId);
        JsonObject goods = order == null ? null : StreamSupport.stream(order.getAsJsonArray("goods").spliterator(), false)
            .map(JsonElement::getAsJsonObject).filter(which).findFirst().orElse(null);
        if (goods == null) throw new StandInServer.Fail(BAD_ARGUMENT, "参数值不对");
        return goods;
    }

    /** ResponseComment: one review of a goods of a received order, which the goods detail then lists. */
    private static String comment(StandInServer s, Req r) {
        int orderGoodsId = Integer.parseInt(r.required("orderGoodsId"));
        JsonObject order = one(s, "orders", o -> OrderRoutes.owned(o, r.user) && StreamSupport.stream(o.getAsJsonArray("goods").spliterator(), false)
            .anyMatch(g -> g.getAsJsonObject().get("id").getAsInt() == orderGoodsId));
        if (order == null) throw new StandInServer.Fail(BAD_ARGUMENT, "参数值不对");
        JsonObject goods = orderGoods(s, r.user, order.get("id").getAsInt(), g -> g.get("id").getAsInt() == orderGoodsId);
        int status = order.get("orderStatus").getAsInt();
        if (status != 401 && status != 402) throw new StandInServer.Fail(ORDER_INVALID_OPERATION, "当前商品不能评价");
        if (goods.get("comment").getAsInt() != 0) throw new StandInServer.Fail(ORDER_INVALID_OPERATION, "订单商品已评价");
        String content = r.required("content");
        int star = Integer.parseInt(r.required("star"));
        if (star < 1 || star > 5) throw new StandInServer.Fail(BAD_ARGUMENT, "参数值不对");
        JsonObject c = new JsonObject();
        c.addProperty("id", OrderRoutes.nextId(s, "comments"));
        c.add("valueId", goods.get("goodsId"));
        c.add("userId", r.user.get("userId"));
        c.addProperty("content", content);
        c.addProperty("star", star);
        c.add("picUrls", r.body("picUrls") == null ? new JsonArray() : r.body("picUrls"));
        c.addProperty("addTime", now());
        s.state().getAsJsonArray("comments").add(c);
        goods.add("comment", c.get("id"));
        return "";
    }

    private static String text(Req r, String name) {
        String v = r.param(name);
        return v == null ? "" : v.trim();
    }

    private static int num(Req r, String name, int otherwise) {
        String v = text(r, name);
        try {
            return v.isEmpty() ? otherwise : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new StandInServer.Fail(BAD_ARGUMENT, "参数值不对");
        }
    }
}
