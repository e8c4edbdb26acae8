/*
 * Stands in for the member centre and single sign-on server (api/isExist, api/registerNew,
 * api/loginNew, api/members/*, api/files, loginByOther, bind, forgetPassword, api/ucenter/loginOut,
 * checkCode, uploadPortrait) and for the "amuc" member services (amuc/api/column/getColsId,
 * member/score, event/event1, invitecode/getInviteCode, pcard/activatePaperCard,
 * read/getUserPermission). Members, tokens, scores and activated paper cards live in memory.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static standin.server.StandInServer.Part;
import static standin.server.StandInServer.Req;
import static standin.server.StandInServer.Resp;
import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.obj;
import static standin.server.Store.i;
import static standin.server.Store.s;

class MemberApi {
    static final Random RANDOM = new Random();

    static void register(StandInServer sv) {
        Store st = sv.store;
        sv.on(r -> obj("code", 200, "data", find(st, r.str("contact")) == null ? 0 : 1), "isExist");
        sv.on(r -> {
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            st.sentCodes.put(r.str("receiver"), code);
            return obj("code", code);
        }, "sendReceiverMessage");
        sv.on(r -> obj("exist", find(st, r.str("account", "loginName")) != null), "existMember");
        sv.on(r -> {
            String name = r.str("loginName"), contact = r.str("mobilNo", "email");
            if (name.isEmpty() || r.str("password").isEmpty()) return fail(400, "用户名和密码不能为空");
            if (find(st, name) != null || (!contact.isEmpty() && find(st, contact) != null)) return fail(409, "用户已存在");
            String sent = st.sentCodes.get(contact);
            if (sent != null && !sent.equals(r.str("code"))) return fail(400, "验证码错误");
            JsonObject m = newMember(st, name, r.str("password"), r.str("nickName", "nickname").isEmpty() ? name : r.str("nickName", "nickname"));
            m.addProperty(r.str("mobilNo").isEmpty() ? "email" : "mobileNo", contact);
            st.sentCodes.remove(contact);
            return obj("code", 0, "msg", "注册成功", "id", i(m, "id"));
        }, "registerNew");
        sv.on(r -> {
            JsonObject m = find(st, r.str("loginName", "email", "account", "phone", "mobile"));
            if (m == null || !passwordMatches(r.str("password"), s(m, "password"))) return fail(401, "用户名或密码错误");
            return login(st, m);
        }, "loginNew");
        sv.on(r -> {
            JsonObject m = find(st, r.str("loginName"));
            return m == null ? fail(404, "没有这个用户") : obj("grade", grade(st, m), "score", i(m, "score"));
        }, "getGradeByLoginName");
        sv.on(r -> {
            JsonObject m = byToken(st, r);
            if (m == null) return fail(401, "Unauthorized");
            if (r.isPost()) for (String k : new String[]{"email", "mobileNo", "realName"}) if (r.params.containsKey(k)) m.addProperty(k, r.str(k));
            return obj("id", i(m, "id"), "loginName", s(m, "loginName"), "email", s(m, "email"), "mobileNo", s(m, "mobileNo"),
                    "realName", s(m, "realName"), "score", i(m, "score"), "grade", grade(st, m));
        }, "members/account");
        sv.on(r -> {
            JsonObject m = byToken(st, r);
            if (m == null) return fail(401, "Unauthorized");
            if (r.isPost()) {
                for (String k : new String[]{"nickname", "sex", "birthdate", "major", "tel", "address", "department", "logo", "note"})
                    if (r.params.containsKey(k)) m.addProperty(k, r.str(k).replace("\"", ""));
                m.addProperty("sysLastmodified", Store.now());
            }
            JsonObject out = st.memberJson(m);
            out.addProperty("score", i(m, "score"));
            return out;
        }, "members/info");
        sv.on(r -> {
            JsonObject m = byToken(st, r);
            if (m == null) return fail(401, "Unauthorized");
            if (!passwordMatches(r.str("password"), s(m, "password"))) return fail(400, "原密码错误");
            String n = r.str("newPassword");
            if (n.isEmpty() || !n.equals(r.str("newPassword1"))) return fail(400, "两次输入的新密码不一致");
            m.addProperty("password", n);
            return obj("code", 0, "msg", "密码已修改");
        }, "members/password");
        sv.on(r -> {
            JsonObject m = byToken(st, r);
            if (m == null) return fail(401, "Unauthorized");
            if (r.files.isEmpty()) return fail(400, "没有文件");
            Part p = r.files.get(0);
            String id = st.storeFile(p.filename, p.bytes).split("/")[0];
            m.addProperty("logo", id);
            return obj("id", id);
        }, "files");
        // ---- single sign-on
        sv.on(r -> {
            String provider = r.str("provider", "type"), oid = r.str("oid");
            if (provider.isEmpty() || oid.isEmpty()) return fail(400, "缺少第三方账号");
            JsonObject m = boundTo(st, provider, oid);
            if (m == null) {
                m = newMember(st, provider + "_" + oid, UUID.randomUUID().toString(), r.str("nickname", "title").isEmpty() ? provider : r.str("nickname", "title"));
                binds(m).addProperty(provider, oid);
            }
            return login(st, m);
        }, "loginByOther");
        sv.on(r -> {
            JsonObject m = find(st, r.str("phone", "loginName", "email"));
            if (m == null || !passwordMatches(r.str("password"), s(m, "password"))) return fail(401, "用户名或密码错误");
            JsonObject other = st.memberById(r.str("uid"));
            if (other != null && other != m) for (Map.Entry<String, JsonElement> e : binds(other).entrySet()) binds(m).add(e.getKey(), e.getValue());
            return login(st, m);
        }, "bindFromOther");
        sv.on(r -> bindState(st, r, 1), "bind");
        sv.on(r -> bindState(st, r, -1), "unbind");
        sv.on(r -> bindState(st, r, 0), "openAccounts");
        sv.on(r -> {
            JsonObject m = find(st, r.str("email", "phone", "loginName"));
            if (m == null || r.str("password").isEmpty()) return fail(404, "没有这个用户");
            m.addProperty("password", r.str("password"));
            return obj("code", 0, "msg", "密码已重置");
        }, "forgetPassword");
        sv.on(r -> {
            JsonObject m = st.memberById(r.str("uid"));
            if (m == null) return fail(404, "没有这个用户");
            m.addProperty("mobileNo", r.str("newPhone", "phone"));
            return obj("code", 0, "msg", "手机号已更换");
        }, "changePhone");
        sv.on(r -> {
            Integer id = st.tokens.remove(r.str("token"));
            return id == null ? fail(401, "Unauthorized") : obj("code", 0, "msg", "已退出");
        }, "loginOut");
        sv.on(r -> {
            String sent = st.sentCodes.get(r.str("value"));
            return obj("code", 0, "value", obj("code", sent != null && sent.equals(r.str("inputCode")) ? "success" : "fail"));
        }, "checkCode");
        // ---- amuc
        sv.on(r -> {
            boolean member = st.memberById(r.str("userId")) != null;
            JsonArray ids = new JsonArray();
            for (JsonObject c : st.columns.values()) if (member || !c.has("members")) ids.add(obj("id", String.valueOf(i(c, "id"))));
            return obj("code", "0001", "ColumnId", ids);
        }, "getColsId");
        sv.on(r -> {
            JsonObject m = st.memberById(r.str("id"));
            return m == null ? "0" : String.valueOf(i(m, "score"));
        }, "score");
        sv.on(r -> {
            st.event("event1");
            JsonObject m = st.memberById(r.str("member"));
            JsonElement rule = st.site.getAsJsonObject("scoreRules").get(r.str("eType"));
            int points = m == null || rule == null ? -1 : rule.getAsInt();
            if (points > 0) m.addProperty("score", i(m, "score") + points);
            return obj("result", StandInServer.arr(java.util.List.of(obj("score", String.valueOf(points), "srname", r.str("eType")))));
        }, "event1");
        sv.on(r -> st.memberById(r.str("uid")) == null ? obj("code", "") : obj("code", inviteCode(r.str("uid"))), "getInviteCode");
        sv.on(r -> activateCard(st, r.str("ssoid"), r.str("pcno"), r.str("password")), "activatePaperCard");
        sv.on(r -> permission(st, r.str("uid")), "getUserPermission");
    }

    // ---------------------------------------------------------------- members

    static JsonObject find(Store st, String key) {
        if (key.isEmpty()) return null;
        for (JsonObject m : st.members.values())
            if (key.equals(s(m, "loginName")) || key.equals(s(m, "email")) || key.equals(s(m, "mobileNo"))) return m;
        return null;
    }

    static JsonObject newMember(Store st, String loginName, String password, String nickname) {
        int id = 1001;
        for (int k : st.members.keySet()) id = Math.max(id, k + 1);
        JsonObject m = obj("id", id, "loginName", loginName, "password", password, "nickname", nickname,
                "sysCreated", Store.now(), "sysLastmodified", Store.now(), "score", 0);
        st.members.put(id, m);
        return m;
    }

    /** The stored password, or either side given as its MD5 (the app sends both forms). */
    static boolean passwordMatches(String given, String stored) {
        return !given.isEmpty() && (given.equals(stored) || md5(given).equals(stored) || given.equalsIgnoreCase(md5(stored)));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject login(Store st, JsonObject m) {
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, i(m, "id"));
        return obj("code", 0, "msg", "登录成功", "token", token, "member", st.memberJson(m));
    }

    static JsonObject byToken(Store st, Req r) {
        Integer id = st.tokens.get(r.str("token"));
        return id == null ? null : st.members.get(id);
    }

    static String grade(Store st, JsonObject m) {
        String g = "";
        for (JsonElement e : st.site.getAsJsonArray("grades"))
            if (i(m, "score") >= e.getAsJsonArray().get(0).getAsInt()) g = e.getAsJsonArray().get(1).getAsString();
        return g;
    }

    static JsonObject binds(JsonObject m) {
        if (!m.has("binds")) m.add("binds", new JsonObject());
        return m.getAsJsonObject("binds");
    }

    static JsonObject boundTo(Store st, String provider, String oid) {
        for (JsonObject m : st.members.values()) if (oid.equals(s(binds(m), provider))) return m;
        return null;
    }

    /** bind (+1), unbind (-1) or just list (0) the third-party accounts: {code, value:{provider: oid}}. */
    static Object bindState(Store st, Req r, int op) {
        JsonObject m = st.memberById(r.str("uid"));
        if (m == null) return fail(404, "没有这个用户");
        String provider = r.str("provider");
        if (op > 0) {
            JsonObject other = boundTo(st, provider, r.str("oid"));
            if (other != null && other != m) return fail(409, "该账号已绑定其他用户");
            binds(m).addProperty(provider, r.str("oid"));
        } else if (op < 0) binds(m).remove(provider);
        return obj("code", 0, "msg", "ok", "value", binds(m));
    }

    static Resp avatar(StandInServer sv, String id) {
        for (Map.Entry<String, byte[]> e : sv.store.files.entrySet())
            if (e.getKey().startsWith(id + "/")) return Resp.bytes("image/jpeg", e.getValue());
        return Resp.bytes("image/png", Pages.png("cccccc_96x96.png"));
    }

    static Object portrait(StandInServer sv, Req r, String uid) {
        JsonObject m = sv.store.memberById(uid);
        if (m == null) return fail(404, "没有这个用户");
        if (r.files.isEmpty()) return fail(400, "没有文件");
        String id = sv.store.storeFile(r.files.get(0).filename, r.files.get(0).bytes).split("/")[0];
        m.addProperty("logo", id);
        return obj("code", 0, "msg", "头像已更新", "path", sv.store.base + "api/files/" + id);
    }

    static String inviteCode(String uid) {
        return Long.toString(Math.abs((long) uid.hashCode()) * 7919 + 1_000_000L, 36).toUpperCase();
    }

    // ---------------------------------------------------------------- paper cards

    static JsonObject activateCard(Store st, String uid, String no, String password) {
        if (st.memberById(uid) == null) return obj("code", "1003", "msg", "请先登录");
        for (JsonElement e : st.papers.getAsJsonArray("cards")) {
            JsonObject c = e.getAsJsonObject();
            if (!s(c, "no").equals(no)) continue;
            if (!s(c, "password").equals(password)) break;
            String owner = st.usedCards.get(no);
            if (owner != null && !owner.equals(uid)) return obj("code", "1002", "msg", "该报卡已被使用");
            st.usedCards.put(no, uid);
            return obj("code", "1004", "msg", "激活成功");
        }
        return obj("code", "1001", "msg", "报卡号或密码错误");
    }

    /**
     * Free papers for everyone; of a paid paper, the issues that the user's activated cards cover. A card
     * number (20 characters) is year, paper code, start date yyMMdd, number of half-years, serial:
     * 2024ZMHB240101200001 covers ZMHB from 2024-01-01 up to (not including) 2025-01-01.
     */
    static JsonObject permission(Store st, String uid) {
        JsonArray free = new JsonArray(), paid = new JsonArray();
        boolean member = st.memberById(uid) != null;
        for (JsonElement e : st.papers.getAsJsonArray("papers")) {
            JsonObject p = e.getAsJsonObject();
            JsonArray dates = new JsonArray();
            for (JsonElement is : p.getAsJsonArray("issues")) {
                String date = s(is.getAsJsonObject(), "date");
                boolean covered = p.get("free").getAsBoolean();
                for (Map.Entry<String, String> c : st.usedCards.entrySet())
                    if (c.getValue().equals(uid) && c.getKey().substring(4, 8).equalsIgnoreCase(s(p, "code"))) {
                        java.time.LocalDate start = java.time.LocalDate.parse("20" + c.getKey().substring(8, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
                        String end = start.plusMonths(6L * (c.getKey().charAt(14) - '0')).toString();
                        covered |= start.toString().compareTo(date) <= 0 && date.compareTo(end) < 0;
                    }
                if (covered) dates.add(date);
            }
            JsonObject entry = obj("paperName", s(p, "name"), "available_pd", dates);
            if (p.get("free").getAsBoolean()) free.add(entry);
            else if (dates.size() > 0) paid.add(entry);
        }
        return obj("isMember", member && paid.size() > 0, "free", free, "chargeable", paid);
    }
}
