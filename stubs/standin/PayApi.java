// Stand-in backend: Jinmi coins, in-store payments, travel stations and nearby merchants.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class PayApi {

    static void register(final StandInServer s) {
        // pay_records rows: {id, user_id, kind "store"|"cash"|"present"|"reward", type 1 out / 2 in, cause,
        // jinmi, rmb, merchants_id, order_number, paid, create_time}; jinmi rows move users.jinmi.

        // the balance and one page of the Jinmi movements, newest first
        s.on("my/my_jm", r -> {
            JSONObject user = MemberApi.user(s, r);
            JSONArray rows = new JSONArray();
            for (JSONObject row : newestFirst(s.where("pay_records", "user_id", user.optString("id"))))
                if (row.optInt("jinmi") > 0)
                    rows.put(new JSONObject().put("id", row.optString("id")).put("cause", row.optString("cause"))
                            .put("create_time", row.optString("create_time")).put("jinmi", row.optInt("jinmi"))
                            .put("type", row.optInt("type")));
            return new JSONObject().put("jm_num", user.optInt("jinmi")).put("list", list(rows, r.i("page", 1)));
        });
        // the user's in-store payments (Jinmi, or paid cash with money 0 and rmb), read from the top level
        s.on("my/pay_record", r -> {
            JSONObject user = s.need("users", r.s("user_id"), "用户不存在");
            JSONArray rows = new JSONArray();
            for (JSONObject row : newestFirst(s.where("pay_records", "user_id", user.optString("id")))) {
                boolean cash = row.optString("kind").equals("cash");
                if (row.optString("kind").equals("store") || cash && row.optBoolean("paid"))
                    rows.put(new JSONObject().put("cause", row.optString("cause"))
                            .put("create_time", row.optString("create_time"))
                            .put("money", cash ? "0" : String.valueOf(row.optInt("jinmi")))
                            .put("rmb", cash ? row.optString("rmb") : "0"));
            }
            return new JSONObject().put("code", 200).put("message", "成功").put("list", list(rows, r.i("page", 1)));
        });
        s.on("my/jm_stores_pay", r -> {
            JSONObject user = s.need("users", r.s("user_id"), "用户不存在");
            JSONObject shop = s.need("merchants", r.s("merchants_id"), "商家不存在");
            int money = amount(r);
            if (!user.optString("payment").equals(r.s("pwd")))
                return new JSONObject().put("code", 401).put("message", "支付密码错误");
            pay(user, money);
            record(s, user, "store", 1, "到店付-" + shop.optString("name"), money).put("merchants_id", shop.optString("id"));
            return "支付成功";
        });
        s.on("my/jm_present", r -> {
            JSONObject user = s.need("users", r.s("user_id"), "用户不存在");
            JSONObject to = s.find("users", "mobile", r.s("phone"));
            if (to == null)
                throw new StandInServer.Fail("该手机号未注册");
            if (to.optString("id").equals(user.optString("id")))
                throw new StandInServer.Fail("不能转赠给自己");
            int money = amount(r);
            if (!user.optString("payment").equals(r.s("pwd")))
                return new JSONObject().put("code", 401).put("message", "支付密码错误");
            pay(user, money);
            to.put("jinmi", to.optInt("jinmi") + money);
            record(s, user, "present", 1, "转赠给" + masked(to.optString("mobile")), money);
            record(s, to, "present", 2, "收到" + masked(user.optString("mobile")) + "的转赠", money);
            return "转赠成功";
        });
        // a cash order for WeChat/Alipay; the wallet pays it outside, so it stays unpaid here
        s.on("order/face_to_face", r -> {
            JSONObject user = s.need("users", r.s("user_id"), "用户不存在");
            JSONObject shop = s.need("merchants", r.s("merchants_id"), "商家不存在");
            if (!(r.d("money") > 0))
                throw new StandInServer.Fail("请输入正确的金额");
            JSONObject row = record(s, user, "cash", 1, "到店付-" + shop.optString("name"), 0)
                    .put("rmb", String.format(Locale.US, "%.2f", r.d("money"))).put("merchants_id", shop.optString("id"))
                    .put("paid", false);
            row.put("order_number", "DDF" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
                    + row.optString("id"));
            return new JSONObject().put("id", row.optString("id")).put("order_number", row.optString("order_number"));
        });

        // stations of the stored city, nearest first, with the slideshow of their pictures
        s.on("stage/index", r -> {
            double[] at = location(r);
            JSONArray slideshow = new JSONArray();
            JSONArray stations = new JSONArray();
            for (JSONObject row : nearest(s.table("stations"), at, r.s("city"))) {
                stations.put(place(row, at).put("no", row.optString("no")));
                if (!row.optString("banner").isEmpty())
                    slideshow.put(new JSONObject().put("id", row.optString("id")).put("picurl", row.optString("banner"))
                            .put("url", row.optString("brief")).put("type", 1).put("map_id", ""));
            }
            return new JSONObject().put("slideshow", slideshow).put("list", stations);
        });
        s.on("stage/seek", r -> {
            double[] at = location(r);
            JSONArray out = new JSONArray();
            for (JSONObject row : nearest(s.table("stations"), at, null))
                if (row.optString("name").contains(r.s("seek")) || row.optString("address").contains(r.s("seek")))
                    out.put(place(row, at));
            return out;
        });
        s.on("stage/merchant", r -> {
            double[] at = location(r);
            s.need("stations", r.s("id"), "驿站不存在");
            JSONArray out = new JSONArray();
            for (JSONObject row : nearest(s.where("merchants", "station_id", r.s("id")), at, null))
                out.put(place(row, at).put("brief", row.optString("brief")));
            return out;
        });
        s.on("stage/neighbouring_merchant", r -> {
            double[] at = location(r);
            JSONArray out = new JSONArray();
            for (JSONObject row : nearest(s.table("merchants"), at, r.s("name")))
                out.put(place(row, at).put("brief", row.optString("brief")));
            return out;
        });
    }

    /** A whole number of Jinmi above 0. */
    private static int amount(StandInServer.Req r) throws StandInServer.Fail {
        int money = r.i("money", 0);
        if (money <= 0)
            throw new StandInServer.Fail("请输入正确的金米数量");
        return money;
    }

    private static void pay(JSONObject user, int money) throws Exception {
        if (money > user.optInt("jinmi"))
            throw new StandInServer.Fail("金米余额不足");
        user.put("jinmi", user.optInt("jinmi") - money);
    }

    private static JSONObject record(StandInServer s, JSONObject user, String kind, int type, String cause, int jinmi)
            throws JSONException {
        return s.insert("pay_records", new JSONObject().put("user_id", user.optString("id")).put("kind", kind)
                .put("type", type).put("cause", cause).put("jinmi", jinmi).put("rmb", "0")
                .put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())));
    }

    private static String masked(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    private static List<JSONObject> newestFirst(JSONArray rows) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++)
            out.add(rows.optJSONObject(i));
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.optInt("id") - a.optInt("id");
            }
        });
        return out;
    }

    private static JSONObject list(JSONArray rows, int page) throws JSONException {
        return new JSONObject().put("last_page", Math.max(1, (rows.length() + 9) / 10))
                .put("data", StandInServer.page(rows, page));
    }

    /** The phone's position {latitude, longitude}; the app sends "-1" when it never had a fix. */
    private static double[] location(StandInServer.Req r) throws StandInServer.Fail {
        double lat = r.d("latitude"), lon = r.d("longitude");
        if (lat < -90 || lat > 90 || lon < -180 || lon > 180 || lat == -1 && lon == -1)
            throw new StandInServer.Fail("定位失败，请开启定位后重试");
        return new double[]{lat, lon};
    }

    /** Rows of the city (any city when null), nearest first. */
    private static List<JSONObject> nearest(JSONArray rows, final double[] at, String city) {
        List<JSONObject> out = new ArrayList<>();
        String c = city == null ? null : city.replaceAll("市$", "");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (c == null || row.optString("city").replaceAll("市$", "").equals(c))
                out.add(row);
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(km(a, at), km(b, at));
            }
        });
        return out;
    }

    /** The fields the station and merchant lists share, with the distance in km. */
    private static JSONObject place(JSONObject row, double[] at) throws JSONException {
        return new JSONObject().put("id", row.optString("id")).put("name", row.optString("name"))
                .put("address", row.optString("address")).put("picurl", row.optString("picurl"))
                .put("mobile", row.optString("mobile")).put("longitude", row.optString("longitude"))
                .put("latitude", row.optString("latitude"))
                .put("distance", String.format(Locale.US, "%.1f", km(row, at)));
    }

    /** Great-circle distance from the phone to the row. */
    private static double km(JSONObject row, double[] at) {
        double lat1 = Math.toRadians(at[0]), lat2 = Math.toRadians(row.optDouble("latitude"));
        double dLat = lat2 - lat1, dLon = Math.toRadians(row.optDouble("longitude") - at[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
