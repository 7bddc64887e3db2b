// Stand-in for the app's HTTP server: the home page data, GET /test/wx/home/index (ResultActivityMainData).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Predicate;

import static standin.server.StandInServer.WX;

final class HomeRoutes {

    static void register(StandInServer s) {
        s.get(WX + "/home/index", false, r -> index(s.state()));
    }

    private static JsonObject index(JsonObject state) {
        JsonArray groupon = state.getAsJsonArray("grouponGoodsIds");
        JsonObject o = new JsonObject();
        o.add("banner", filter(state.getAsJsonArray("banners"),
            b -> b.get("enabled").getAsBoolean() && !b.get("deleted").getAsBoolean()));
        // The mall's channel grid shows the top-level categories.
        JsonArray channel = new JsonArray();
        for (JsonElement e : filter(state.getAsJsonArray("categories"), c -> c.get("pid").getAsInt() == 0)) {
            JsonObject c = e.getAsJsonObject(), item = new JsonObject();
            for (String key : new String[]{"id", "name", "iconUrl", "desc"}) item.add(key, c.get(key));
            channel.add(item);
        }
        o.add("channel", channel);
        JsonArray onSale = filter(state.getAsJsonArray("goods"),
            g -> g.get("isOnSale").getAsBoolean() && !g.get("deleted").getAsBoolean());
        o.add("hotGoodsList", filter(onSale, g -> g.get("isHot").getAsBoolean()));
        o.add("grouponList", filter(onSale, g -> groupon.contains(g.get("id"))));
        o.add("newGoodsList", filter(onSale, g -> g.get("isNew").getAsBoolean()));
        o.add("brandList", state.getAsJsonArray("brands"));
        o.add("couponList", new JsonArray());
        o.add("topicList", new JsonArray());
        o.add("floorGoodsList", new JsonArray());
        return o;
    }

    private static JsonArray filter(JsonArray items, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (keep.test(e.getAsJsonObject())) out.add(e);
        }
        return out;
    }
}
