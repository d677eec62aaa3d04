// Stand-in backend: my/my_information, my_agency, addresses, travellers, protocol pages.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;

class MineApi {

    /** The customer service line my_information hands out. */
    static final String SERVICE_TEL = "400-826-1688";

    static void register(final StandInServer s) {
        s.on("my/my_information", r -> {
            JSONObject user = MemberApi.user(s, r);
            return new JSONObject().put("id", user.optString("id")).put("avatar", user.optString("avatar"))
                    .put("nickname", user.optString("nickname")).put("mobile", user.optString("mobile"))
                    .put("birth_date", user.optString("birth_date")).put("sex", user.optInt("sex", 1))
                    .put("service_tel", SERVICE_TEL);
        });
        // The agent is the member whose number the user signed up with (the referrer).
        s.on("my/my_agency", r -> {
            JSONObject user = MemberApi.user(s, r);
            JSONObject agent = s.find("users", "number", user.optString("referrer"));
            if (agent == null || user.optString("referrer").isEmpty())
                throw new StandInServer.Fail("您还没有代理");
            JSONObject stage = s.find("stations", "id", agent.optString("stage_id"));
            return new JSONObject().put("name", agent.optString("nickname")).put("number", agent.optString("number"))
                    .put("mobile", agent.optString("mobile")).put("stage_id", agent.optString("stage_id"))
                    .put("stage", stage == null ? "" : stage.optString("name"));
        });

        // Addresses: {id, user_id, name, mobile, area, content, status 1 = default}
        s.on("my/my_shipping_address_list", r -> {
            MemberApi.user(s, r);
            return list(s.where("addresses", "user_id", r.s("id")), r.i("page", 1));
        });
        s.on("my/my_shipping_address_add", r -> {
            MemberApi.user(s, r);
            JSONObject row = s.insert("addresses", address(r, new JSONObject().put("user_id", r.s("id"))));
            // The first address is the default one.
            row.put("status", s.where("addresses", "user_id", r.s("id")).length() == 1 ? 1 : 0);
            return "添加成功";
        });
        s.on("my/my_shipping_address_save", r -> {
            address(r, ownAddress(s, r));
            return "修改成功";
        });
        s.on("my/my_shipping_address_del", r -> {
            s.delete("addresses", ownAddress(s, r));
            return "删除成功";
        });
        s.on("my/my_shipping_address_update", r -> {
            JSONObject row = ownAddress(s, r);
            JSONArray all = s.where("addresses", "user_id", r.s("id"));
            for (int i = 0; i < all.length(); i++)
                all.getJSONObject(i).put("status", 0);
            row.put("status", 1);
            return "设置成功";
        });

        // Travellers, kept under the keys the list sends back: {id, user_id, name, zh_surname, zh_name,
        // birth_data, mobile, id_card, effective_date}; passenger_insert names them otherwise.
        s.on("order/passenger_list", r -> {
            MemberApi.user(s, r);
            return list(s.where("passengers", "user_id", r.s("id")), r.i("page", 1));
        });
        s.on("order/passenger_insert", r -> {
            s.need("users", r.s("user_id"), "用户不存在");
            JSONArray own = s.where("passengers", "user_id", r.s("user_id"));
            for (int i = 0; i < own.length(); i++)
                if (own.getJSONObject(i).optString("id_card").equalsIgnoreCase(r.s("id_card")))
                    throw new StandInServer.Fail("该证件号的出行人已存在");
            s.insert("passengers", passenger(new JSONObject().put("user_id", r.s("user_id")), r.s("chinese_name"),
                    r.s("english_surname"), r.s("english_name"), r.s("birth"), r.s("phone"), r.s("id_card"), r.s("indate")));
            return "添加成功";
        });
        s.on("order/passenger_update", r -> {
            passenger(s.need("passengers", r.s("id"), "出行人不存在"), r.s("name"), r.s("zh_surname"), r.s("zh_name"),
                    r.s("birth_data"), r.s("mobile"), r.s("id_card"), r.s("effective_date"));
            return "修改成功";
        });
        s.on("order/passenger_del", r -> {
            s.delete("passengers", s.need("passengers", r.s("id"), "出行人不存在"));
            return "删除成功";
        });

        // The page's address, read at top level: 3 the sign-up agreement, 7 about the app.
        s.on("shop/registration_protocol", r -> {
            String title, body;
            if (r.s("type").equals("3")) {
                title = "陆通旅游用户注册协议";
                body = "欢迎注册陆通旅游。注册即表示您同意遵守本协议：请如实填写手机号与推荐人金米号，妥善保管登录密码和支付密码；"
                        + "金米仅限在本平台消费与转赠，不可提现。";
            } else if (r.s("type").equals("7")) {
                title = "关于陆通旅游";
                body = "陆通旅游为您提供精选旅游线路预订、金米商城购物和到店付服务。客服电话：" + SERVICE_TEL + "。";
            } else {
                throw new StandInServer.Fail("协议不存在");
            }
            String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                    + "</h3><p>" + body + "</p></body></html>";
            return new JSONObject().put("code", 200).put("message", "成功")
                    .put("url", "data:text/html;charset=utf-8," + URLEncoder.encode(html, "UTF-8").replace("+", "%20"));
        });
    }

    /** {code, message, list: {last_page, data}}: these lists are read from "list" at the top level. */
    private static JSONObject list(JSONArray rows, int page) throws Exception {
        JSONObject list = new JSONObject().put("last_page", Math.max(1, (rows.length() + 9) / 10))
                .put("data", StandInServer.page(rows, page));
        return new JSONObject().put("code", 200).put("message", "成功").put("list", list);
    }

    private static JSONObject ownAddress(StandInServer s, StandInServer.Req r) throws Exception {
        JSONObject row = s.find("addresses", "id", r.s("address_id"));
        if (row == null || !row.optString("user_id").equals(r.s("id")))
            throw new StandInServer.Fail("地址不存在");
        return row;
    }

    private static JSONObject address(StandInServer.Req r, JSONObject row) throws Exception {
        if (r.s("name").trim().isEmpty() || r.s("area").trim().isEmpty() || r.s("content").trim().isEmpty())
            throw new StandInServer.Fail("请填写完整的收货信息");
        if (!r.s("mobile").matches("1[3-9]\\d{9}"))
            throw new StandInServer.Fail("请输入正确的手机号");
        return row.put("name", r.s("name")).put("mobile", r.s("mobile")).put("area", r.s("area"))
                .put("content", r.s("content"));
    }

    private static JSONObject passenger(JSONObject row, String name, String surname, String given, String birth,
                                        String mobile, String idCard, String indate) throws Exception {
        if (name.trim().isEmpty() || idCard.trim().isEmpty())
            throw new StandInServer.Fail("请填写出行人姓名和证件号");
        return row.put("name", name).put("zh_surname", surname).put("zh_name", given).put("birth_data", birth)
                .put("mobile", mobile).put("id_card", idCard.toUpperCase()).put("effective_date", indate);
    }
}
