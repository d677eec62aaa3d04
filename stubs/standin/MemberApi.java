// Stand-in backend, member/*: SMS codes, sign-up, log-in, passwords, the account check and the profile fields.
package standin;

import org.json.JSONObject;

class MemberApi {

    static void register(final StandInServer s) {
        // type 4 sign-up (phone not yet taken), 5 forgotten password (phone known), 6 settings (the user's own phone)
        s.on("member/sms", r -> {
            JSONObject user = s.find("users", "mobile", r.s("phone"));
            if (r.s("type").equals("4") && user != null)
                throw new StandInServer.Fail("该手机号已注册");
            if (r.s("type").equals("5") && user == null)
                throw new StandInServer.Fail("该手机号未注册");
            if (r.s("type").equals("6") && (user == null || !user.optString("id").equals(r.s("id"))))
                throw new StandInServer.Fail("请输入本账号绑定的手机号");
            s.sendSms(r.s("phone"));
            return "验证码已发送";
        });
        // sign-up step one: the code and the referral number; step two is open to the phone once they pass
        s.on("member/user_register_one", r -> {
            if (s.find("users", "mobile", r.s("phone")) != null)
                throw new StandInServer.Fail("该手机号已注册");
            if (s.find("users", "number", r.s("number")) == null)
                throw new StandInServer.Fail("推荐人金米号不存在");
            s.checkSms(r.s("phone"), r.s("verification_code"));
            s.verified.add(r.s("phone"));
            return null;
        });
        s.on("member/user_register", r -> {
            if (!s.verified.remove(r.s("phone")))
                throw new StandInServer.Fail("请先验证手机号");
            JSONObject user = s.insert("users", new JSONObject()
                    .put("mobile", r.s("phone")).put("pwd", r.s("pwd")).put("payment", r.s("pay_pwd"))
                    .put("nickname", r.s("phone")).put("sex", 1).put("birth_date", "").put("avatar", "")
                    .put("referrer", r.s("number")).put("jinmi", 0).put("frozen", false));
            user.put("number", "JM" + (10000 + user.optInt("id")));
            return new JSONObject().put("code", 200).put("message", "注册成功").put("id", user.optString("id"));
        });
        s.on("member/login", r -> {
            JSONObject user = s.find("users", "mobile", r.s("ac"));
            if (user == null || !user.optString("pwd").equals(r.s("pwd")))
                throw new StandInServer.Fail("账号或密码错误");
            return new JSONObject().put("id", user.optString("id"));
        });
        s.on("member/set_pwd_find", r -> {
            JSONObject user = s.find("users", "mobile", r.s("phone"));
            if (user == null)
                throw new StandInServer.Fail("该手机号未注册");
            s.checkSms(r.s("phone"), r.s("verification_code"));
            user.put("pwd", r.s("pwd"));
            return "密码已重置";
        });
        s.on("member/set_pwd", r -> {
            JSONObject user = ownPhone(s, r);
            user.put("pwd", r.s("pwd"));
            return "登录密码已修改";
        });
        s.on("member/set_payment", r -> {
            JSONObject user = ownPhone(s, r);
            user.put("payment", r.s("payment"));
            return "支付密码已设置";
        });
        s.on("member/freeze", r -> {
            JSONObject user = s.find("users", "id", r.s("id"));
            if (user == null)
                throw new StandInServer.Fail("请先登录");
            if (user.optBoolean("frozen"))
                throw new StandInServer.Fail("账号已冻结");
            return null;
        });
        s.on("member/set_nickname", r -> {
            user(s, r).put("nickname", r.s("nickname"));
            return "修改成功";
        });
        s.on("member/set_sex", r -> {
            user(s, r).put("sex", r.i("sex", 1));
            return "修改成功";
        });
        s.on("member/set_birth", r -> {
            user(s, r).put("birth_date", r.s("birth"));
            return "修改成功";
        });
        s.on("member/set_avatar", r -> {
            JSONObject user = user(s, r);
            if (!r.files.containsKey("portrait"))
                throw new StandInServer.Fail("请选择头像");
            user.put("avatar", "upload/avatar_" + user.optString("id") + "_" + r.files.get("portrait").length + ".jpg");
            s.uploads.put(user.optString("avatar"), r.files.get("portrait"));
            return "修改成功";
        });
    }

    static JSONObject user(StandInServer s, StandInServer.Req r) throws Exception {
        return s.need("users", r.s("id"), "用户不存在");
    }

    /** The user of the id, after checking that the phone is theirs and the SMS code was sent to it. */
    private static JSONObject ownPhone(StandInServer s, StandInServer.Req r) throws Exception {
        JSONObject user = user(s, r);
        if (!user.optString("mobile").equals(r.s("phone")))
            throw new StandInServer.Fail("请输入本账号绑定的手机号");
        s.checkSms(r.s("phone"), r.s("verification_code"));
        return user;
    }
}
