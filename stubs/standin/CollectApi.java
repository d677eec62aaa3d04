// Stand-in backend: favourites, footprints and evaluations lists.
// The rows are those the route, trip and mall screens insert (tables collects, footprints, evaluations); each
// list looks its items up in routes, goods or shops and skips a row whose item is gone. Lists are newest first.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CollectApi {

    static void register(final StandInServer s) {
        // my favourites, one list per kind, unpaged, under data.merchants / data.goods / data.tourism
        s.on("my/my_collect_client", r -> new JSONObject().put("merchants", collects(s, r.s("id"), "merchants")));
        s.on("my/my_collect_goods", r -> new JSONObject().put("goods", collects(s, r.s("id"), "goods")));
        s.on("my/my_collect_tourism", r -> new JSONObject().put("tourism", collects(s, r.s("id"), "tourism")));
        // removal from the goods and shops favourites (routes: my/my_collect_del_tourism in RouteApi)
        s.on("my/my_collect_del_goods", r -> uncollect(s, r, "goods", "未收藏该商品"));
        s.on("my/my_collect_del_merchants", r -> uncollect(s, r, "merchants", "未收藏该店铺"));

        // my footprints, paged, the page object at the top level under "goods" / "tourism"
        s.on("my/my_footprint_goods", r -> footprints(s, r, "goods"));
        s.on("my/my_footprint_tourism", r -> footprints(s, r, "tourism"));
        // "清空": every footprint of the kind
        s.on("my/my_footprint_del_goods", r -> clear(s, r.s("user_id"), "goods"));
        s.on("my/my_footprint_del_tourism", r -> clear(s, r.s("user_id"), "tourism"));

        // my evaluations, paged: the user's name and avatar once, then the list
        s.on("my/my_evaluate_goods", r -> evaluations(s, r, "goods"));
        s.on("my/my_evaluate_tourism", r -> evaluations(s, r, "tourism"));
    }

    /** The user's items of one kind, newest first, as the list rows read them. */
    private static JSONArray items(StandInServer s, String table, String userId, String kind) throws Exception {
        s.need("users", userId, "请先登录");
        JSONArray out = new JSONArray();
        JSONArray rows = s.where(table, "user_id", userId);
        for (int i = rows.length() - 1; i >= 0; i--) {
            JSONObject row = rows.optJSONObject(i);
            if (!row.optString("kind").equals(kind))
                continue;
            JSONObject item = item(s, kind, row.optString("other_id"));
            if (item != null)
                out.put(item);
        }
        return out;
    }

    /** A route (id, title, thumb, price), goods item (id, title, thumb, jinmi_amount, intro, brief) or shop (id, name, logo). */
    private static JSONObject item(StandInServer s, String kind, String id) throws JSONException {
        JSONObject row = s.find(kind.equals("tourism") ? "routes" : kind.equals("goods") ? "goods" : "shops", "id", id);
        if (row == null)
            return null;
        JSONObject out = new JSONObject().put("id", id);
        if (kind.equals("merchants"))
            return out.put("name", row.optString("name")).put("logo", row.optString("logo"));
        out.put("title", row.optString("title")).put("thumb", row.optString("thumb"));
        if (kind.equals("tourism"))
            return out.put("price", row.optString("price"));
        return out.put("jinmi_amount", row.optString("jinmi_amount")).put("intro", row.optString("intro"))
                .put("brief", row.optString("intro"));
    }

    private static JSONArray collects(StandInServer s, String userId, String kind) throws Exception {
        return items(s, "collects", userId, kind);
    }

    private static String uncollect(StandInServer s, StandInServer.Req r, String kind, String none) throws Exception {
        for (int i = 0; i < s.table("collects").length(); i++) {
            JSONObject c = s.table("collects").optJSONObject(i);
            if (c.optString("user_id").equals(r.s("user_id")) && c.optString("kind").equals(kind)
                    && c.optString("other_id").equals(r.s("other_id"))) {
                s.delete("collects", c);
                return "已取消收藏";
            }
        }
        throw new StandInServer.Fail(none);
    }

    private static JSONObject footprints(StandInServer s, StandInServer.Req r, String kind) throws Exception {
        JSONArray all = items(s, "footprints", r.s("id"), kind);
        JSONObject page = new JSONObject().put("last_page", Math.max(1, (all.length() + 9) / 10))
                .put("data", StandInServer.page(all, r.i("page", 1)));
        return new JSONObject().put("code", 200).put("message", "成功").put(kind, page);
    }

    private static String clear(StandInServer s, String userId, String kind) throws Exception {
        s.need("users", userId, "请先登录");
        JSONArray rows = s.where("footprints", "user_id", userId);
        for (int i = 0; i < rows.length(); i++)
            if (rows.optJSONObject(i).optString("kind").equals(kind))
                s.delete("footprints", rows.optJSONObject(i));
        return "已清空";
    }

    private static JSONObject evaluations(StandInServer s, StandInServer.Req r, String kind) throws Exception {
        JSONObject user = s.need("users", r.s("id"), "请先登录");
        JSONArray all = new JSONArray();
        JSONArray rows = s.where("evaluations", "user_id", r.s("id"));
        for (int i = rows.length() - 1; i >= 0; i--) {
            JSONObject e = rows.optJSONObject(i);
            if (!e.optString("kind").equals(kind))
                continue;
            JSONArray img = new JSONArray();
            JSONArray paths = e.optJSONArray("imgs");
            for (int k = 0; paths != null && k < paths.length(); k++)
                img.put(new JSONObject().put("path", paths.optString(k)));
            all.put(new JSONObject().put("id", e.optString("id")).put("content", e.optString("content"))
                    .put("score", e.optInt("score")).put("create_time", e.optString("time")).put("img", img));
        }
        return new JSONObject()
                .put("user", new JSONObject().put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar")))
                .put("list", new JSONObject().put("last_page", Math.max(1, (all.length() + 9) / 10))
                        .put("data", StandInServer.page(all, r.i("page", 1))));
    }
}
