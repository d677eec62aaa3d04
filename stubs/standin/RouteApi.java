// Stand-in backend: index/* for the home tab, travel routes and destinations; favourites and footprints of routes.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

class RouteApi {

    /** The travel service line shown on the travel home. */
    static final String SERVICE_TEL = "400-820-6688";
    /** The four web tabs of a route detail. */
    private static final String[] TABS = {"产品特色", "行程介绍", "费用说明", "预订须知"};

    static void register(final StandInServer s) {
        // home tab: the home banners and the hot routes
        s.on("index/app_index", r -> new JSONObject()
                .put("slideshow", banners(s, "home"))
                .put("is_hot", rows(s.where("routes", "is_hot", "true"))));
        // travel home: its banners, the service line and the route categories with their subsets
        s.on("index/index", r -> {
            JSONArray classify = new JSONArray();
            for (JSONObject top : list(s.where("route_classify", "parent_id", "0"))) {
                classify.put(new JSONObject().put("id", top.optString("id")).put("name", top.optString("name"))
                        .put("picurl", top.optString("picurl"))
                        .put("subset", s.where("route_classify", "parent_id", top.optString("id"))));
            }
            return new JSONObject().put("service_tel", SERVICE_TEL).put("logo", banners(s, "travel"))
                    .put("classify", classify);
        });
        s.on("index/theme_style", r -> s.table("route_styles"));
        // the days filter: one entry per trip length the routes have (read from "list")
        s.on("index/days", r -> {
            TreeSet<Integer> days = new TreeSet<>();
            for (JSONObject route : list(s.table("routes")))
                days.add(route.optInt("day"));
            JSONArray list = new JSONArray();
            for (int d : days)
                list.put(new JSONObject().put("id", String.valueOf(d)).put("name", d + "天"));
            return new JSONObject().put("code", 200).put("message", "成功").put("list", list);
        });
        // classify: a travel-home category; city: destination ids ("11" or "3,7", a parent takes its children);
        // depart_id: the departure city, by name or id; style; day; order 1 sales, 2 price up, 3 price down, 4 recommended
        s.on("index/travel_list", r -> {
            List<String> dests = r.s("city").isEmpty() ? null : Arrays.asList(r.s("city").split(","));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject route : list(s.table("routes"))) {
                String dest = route.optString("dest");
                JSONObject place = s.find("destinations", "id", dest);
                if (!r.s("classify").isEmpty() && !route.optString("classify").equals(r.s("classify"))
                        || dests != null && !dests.contains(dest) && (place == null || !dests.contains(place.optString("parent_id")))
                        || !r.s("depart_id").isEmpty() && !r.s("depart_id").equals(route.optString("depart_name"))
                        && !r.s("depart_id").equals(route.optString("depart_id"))
                        || !r.s("style").isEmpty() && !has(route.optJSONArray("styles"), r.s("style"))
                        || !r.s("day").isEmpty() && !route.optString("day").equals(r.s("day")))
                    continue;
                found.add(route);
            }
            final String order = r.s("order");
            Collections.sort(found, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    switch (order) {
                        case "1":
                            return b.optInt("sales") - a.optInt("sales");
                        case "2":
                            return Double.compare(a.optDouble("price"), b.optDouble("price"));
                        case "3":
                            return Double.compare(b.optDouble("price"), a.optDouble("price"));
                        default:
                            return a.optInt("id") - b.optInt("id");
                    }
                }
            });
            JSONArray all = rows(new JSONArray(found));
            return new JSONObject().put("last_page", Math.max(1, (all.length() + 9) / 10))
                    .put("data", StandInServer.page(all, r.i("page", 1)));
        });
        s.on("index/travel_details", r -> {
            JSONObject route = s.need("routes", r.s("id"), "该线路不存在或已下架");
            String id = route.optString("id");
            JSONArray styles = new JSONArray();
            JSONArray ids = route.optJSONArray("styles");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject style = s.find("route_styles", "id", ids.optString(i));
                if (style != null)
                    styles.put(new JSONObject().put("name", style.optString("name")));
            }
            JSONArray imgs = new JSONArray();
            JSONArray paths = route.optJSONArray("imgs");
            for (int i = 0; paths != null && i < paths.length(); i++)
                imgs.put(new JSONObject().put("path", paths.optString(i)));
            // the next three departures from today (rows of route_prices)
            List<JSONObject> prices = new ArrayList<>();
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            for (JSONObject price : list(s.where("route_prices", "tourism_id", id)))
                if (price.optString("date").compareTo(today) >= 0)
                    prices.add(price);
            Collections.sort(prices, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return a.optString("date").compareTo(b.optString("date"));
                }
            });
            JSONArray scenic = new JSONArray();
            JSONArray spots = route.optJSONArray("scenic");
            for (int i = 0; spots != null && i < spots.length(); i++) {
                JSONObject spot = new JSONObject(spots.optJSONObject(i).toString());
                scenic.put(spot.put("id", id + "0" + (i + 1)).put("tourism_id", id).put("sort", i + 1));
            }
            JSONArray tabs = new JSONArray();
            for (int i = 0; i < TABS.length; i++)
                tabs.put(new JSONObject().put("id", String.valueOf(i + 1)).put("title", TABS[i])
                        .put("url", "http://travel-api.example/h5/tourism/" + id + "/" + (i + 1) + ".html"));
            return new JSONObject().put("id", id).put("title", route.optString("title"))
                    .put("day", route.optString("day")).put("nights", route.optString("nights"))
                    .put("price", route.optString("price")).put("jinmi", route.optString("jinmi"))
                    .put("map", route.optString("map")).put("depart_id", route.optString("depart_id"))
                    .put("depart_name", route.optString("depart_name"))
                    .put("collect", collect(s, r.s("user_id"), id) == null ? 0 : 1)
                    .put("phone", new JSONObject().put("contact", route.optString("contact")))
                    .put("style", styles).put("img", imgs)
                    .put("price_list", new JSONArray(prices.subList(0, Math.min(3, prices.size()))))
                    .put("scenic_spot", scenic).put("related_illustration", tabs);
        });
        // reviews of a route, newest first, with the reviewer's name and avatar
        s.on("index/travel_evaluate", r -> {
            JSONArray all = new JSONArray();
            JSONArray rows = s.where("evaluations", "other_id", r.s("id"));
            for (int i = rows.length() - 1; i >= 0; i--) {
                JSONObject e = rows.optJSONObject(i);
                if (!e.optString("kind").equals("tourism"))
                    continue;
                JSONObject user = s.find("users", "id", e.optString("user_id"));
                JSONArray img = new JSONArray();
                JSONArray paths = e.optJSONArray("imgs");
                for (int k = 0; paths != null && k < paths.length(); k++)
                    img.put(new JSONObject().put("path", paths.optString(k)));
                all.put(new JSONObject().put("id", e.optString("id")).put("content", e.optString("content"))
                        .put("score", e.optInt("score")).put("create_time", e.optString("time")).put("img", img)
                        .put("user", new JSONObject().put("nickname", user == null ? "" : user.optString("nickname"))
                                .put("avatar", user == null ? "" : user.optString("avatar"))));
            }
            return new JSONObject().put("last_page", Math.max(1, (all.length() + 9) / 10))
                    .put("data", StandInServer.page(all, r.i("page", 1)));
        });
        s.on("index/destination_one", r -> s.where("destinations", "parent_id", "0"));
        s.on("index/destination_two", r -> s.where("destinations", "parent_id", r.s("id")));
        // the destinations whose name holds the keyword (none found: an empty list)
        s.on("index/destination_seek", r -> {
            JSONArray found = new JSONArray();
            for (JSONObject place : list(s.table("destinations")))
                if (!r.s("seek").trim().isEmpty() && place.optString("name").contains(r.s("seek").trim()))
                    found.put(new JSONObject().put("id", place.optString("id")));
            return found;
        });
        s.on("my/my_collect_insert_tourism", r -> {
            s.need("users", r.s("user_id"), "请先登录");
            s.need("routes", r.s("other_id"), "该线路不存在或已下架");
            if (collect(s, r.s("user_id"), r.s("other_id")) != null)
                throw new StandInServer.Fail("已收藏过该线路");
            s.insert("collects", new JSONObject().put("user_id", r.s("user_id")).put("kind", "tourism")
                    .put("other_id", r.s("other_id")).put("time", now()));
            return "收藏成功";
        });
        s.on("my/my_collect_del_tourism", r -> {
            JSONObject row = collect(s, r.s("user_id"), r.s("other_id"));
            if (row == null)
                throw new StandInServer.Fail("未收藏该线路");
            s.delete("collects", row);
            return "已取消收藏";
        });
        // a route seen again moves to the front: its old footprint goes
        s.on("my/my_footprint_insert_tourism", r -> {
            s.need("users", r.s("user_id"), "请先登录");
            s.need("routes", r.s("id"), "该线路不存在或已下架");
            for (JSONObject f : list(s.where("footprints", "user_id", r.s("user_id"))))
                if (f.optString("kind").equals("tourism") && f.optString("other_id").equals(r.s("id")))
                    s.delete("footprints", f);
            s.insert("footprints", new JSONObject().put("user_id", r.s("user_id")).put("kind", "tourism")
                    .put("other_id", r.s("id")).put("time", now()));
            return null;
        });
    }

    /** Banners of one place ("home", "travel") as the banner parser reads them. */
    private static JSONArray banners(StandInServer s, String place) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject b : list(s.where("banners", "place", place))) {
            out.put(new JSONObject().put("id", b.optString("id")).put("picurl", b.optString("picurl"))
                    .put("url", b.optString("url")).put("type", b.optInt("type")).put("map_id", b.optString("map_id")));
        }
        return out;
    }

    /** Route rows of a list (id, title, thumb, price, jinmi). */
    private static JSONArray rows(JSONArray routes) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject route : list(routes)) {
            out.put(new JSONObject().put("id", route.optString("id")).put("title", route.optString("title"))
                    .put("thumb", route.optString("thumb")).put("price", route.optString("price"))
                    .put("jinmi", route.optString("jinmi")));
        }
        return out;
    }

    private static JSONObject collect(StandInServer s, String userId, String routeId) throws JSONException {
        for (JSONObject c : list(s.where("collects", "user_id", userId))) {
            if (c.optString("kind").equals("tourism") && c.optString("other_id").equals(routeId))
                return c;
        }
        return null;
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++)
            out.add(array.optJSONObject(i));
        return out;
    }

    private static boolean has(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++)
            if (array.optString(i).equals(value))
                return true;
        return false;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
