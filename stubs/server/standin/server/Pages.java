/*
 * Stands in for the backend's web pages and static files: the three home tabs under rmyy, the
 * about page, the tip-off terms, the invite, member-centre and paper-subscription pages, the social
 * tab's activity, friends, best-of and group pages (*.jspx), share
 * pages, the article template zip (built at start from stubs/server/data/template), generated
 * solid-colour PNGs for every picture address, and the font files of the site config's font list
 * (read from the machine's fonts folder, -Dstandin.fonts, at request time).
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static standin.server.StandInServer.Req;
import static standin.server.StandInServer.Resp;
import static standin.server.Store.i;
import static standin.server.Store.s;

class Pages {
    final StandInServer sv;
    final Store st;
    private byte[] zip;

    Pages(StandInServer sv) {
        this.sv = sv;
        this.st = sv.store;
    }

    void register() {
        sv.on(this::home, "rmyy", "amuc");
        sv.on(r -> Resp.bytes("application/zip", templateZip()), "template.zip");
        // ---- the social tab's four pages (UrlConstants.SOCIAL_URL); the "android" bridge opens the native screens
        sv.on(r -> {
            StringBuilder b = new StringBuilder("<ul>");
            for (JsonObject a : st.activities.values()) {
                int id = i(a, "fileId"), status = CommunityApi.status(a);
                b.append("<li><a href=\"").append(st.base).append("share/activity/").append(id).append("\">").append(esc(s(a, "title")))
                        .append("</a><br><small>").append(esc(s(a, "startTime"))).append(" 至 ").append(esc(s(a, "endTime"))).append(" · ")
                        .append(esc(s(a, "position"))).append(" · ").append(new String[]{"未开始", "进行中", "已结束"}[status]).append(" · 已报名 ")
                        .append(st.signups.getOrDefault(id, java.util.Map.of()).size()).append("/").append(esc(s(a, "targetNum"))).append("</small>");
                if (status == 1) b.append(" <button onclick=\"android.deplyProduct('").append(id).append("','").append(js(s(a, "title"))).append("')\">发布作品</button>");
                b.append("</li>");
            }
            return page("活动", b + "</ul>");
        }, "go_activity_list.jspx");
        sv.on(r -> {
            List<JsonObject> l = UserDataApi.newestFirst(st.comments);
            StringBuilder b = new StringBuilder("<p><button onclick=\"android.findFriend()\">找朋友</button></p><ul>");
            for (JsonObject c : paged(r, l)) {
                JsonObject a = st.articles.get(i(c, "rootID"));
                b.append("<li><a href=\"javascript:android.goUserDetail('").append(js(s(c, "userName"))).append("')\">").append(esc(s(c, "userName")))
                        .append("</a>：").append(esc(s(c, "content"))).append("<br><small>").append(esc(s(c, "created")));
                if (a != null) b.append(" 评 <a href=\"").append(st.base).append("share/article/").append(i(a, "id")).append("\">").append(esc(s(a, "title"))).append("</a>");
                b.append("</small></li>");
            }
            return page("朋友圈", b + "</ul>" + more(r, l));
        }, "v_friendlist.jspx");
        sv.on(r -> {
            List<JsonObject> l = st.allArticles();
            l.sort((x, y) -> st.clicks(y) + st.praises(y) - st.clicks(x) - st.praises(x));
            StringBuilder b = new StringBuilder("<ol>");
            for (JsonObject a : paged(r, l))
                b.append("<li><a href=\"").append(st.base).append("share/article/").append(i(a, "id")).append("\">").append(esc(s(a, "title")))
                        .append("</a> <small>阅读 ").append(st.clicks(a)).append(" · 赞 ").append(st.praises(a)).append(" · 评论 ")
                        .append(st.discussCount(i(a, "id"))).append("</small></li>");
            return page("精选", b + "</ol>" + more(r, l));
        }, "v_topselect.jspx");
        sv.on(r -> {
            StringBuilder b = new StringBuilder();
            for (JsonElement e : st.site.getAsJsonArray("topicGroups")) {
                b.append("<h3>").append(esc(s(e.getAsJsonObject(), "topicGroupName"))).append("</h3><ul>");
                for (JsonElement t : e.getAsJsonObject().getAsJsonArray("topics")) {
                    List<JsonObject> arts = new java.util.ArrayList<>();
                    for (JsonObject a : st.allArticles()) if (st.hasTopic(a, t.getAsInt())) arts.add(a);
                    b.append("<li>").append(esc(s(st.topic(t.getAsInt()), "title"))).append("（").append(arts.size()).append("篇）");
                    for (JsonObject a : StandInServer.slice(arts, 0, 3))
                        b.append("<br><a href=\"").append(st.base).append("share/article/").append(i(a, "id")).append("\">").append(esc(s(a, "title"))).append("</a>");
                    b.append("</li>");
                }
                b.append("</ul>");
            }
            return page("圈子", b.toString());
        }, "v_forumlist.jspx");
        sv.on(r -> page("关于我们", "<p>" + esc(s(st.site, "about")) + "</p><p>版本 " + esc(st.site.getAsJsonObject("version").get("appversion").getAsString())
                + "</p><p>已收到意见反馈 " + st.feedback.size() + " 条，爆料 " + st.tipoffs.size() + " 条。</p>"), "aboutus.html");
        sv.on(r -> {
            StringBuilder b = new StringBuilder();
            for (JsonElement p : st.site.getAsJsonArray("terms")) b.append("<p>").append(esc(p.getAsString())).append("</p>");
            return page("用户使用协议", b.toString());
        }, "Terms.html");
        sv.on(r -> {
            JsonObject m = st.memberById(r.str("uid"));
            if (m == null) return page("邀请好友", "<p>请先登录。</p>");
            String code = MemberApi.inviteCode(r.str("uid")), link = st.base.replace("/amuc/", "/") + "amucsite/invite/invite.html?code=" + code;
            return page("邀请好友", "<p>" + esc(s(m, "nickname")) + "，你的邀请码：</p><h2>" + code + "</h2><p>把这个链接发给好友：<br><a href=\"" + link + "\">" + link + "</a></p>");
        }, "inviteIndex.html");
        sv.on(r -> {
            String code = r.str("code"), from = "";
            for (JsonObject m : st.members.values()) if (MemberApi.inviteCode(s(m, "id")).equals(code)) from = s(m, "nickname");
            return page("受邀加入", from.isEmpty() ? "<p>欢迎使用本客户端，注册后即可评论、收藏和报名活动。</p>"
                    : "<p>" + esc(from) + " 邀请你加入。注册后即可评论、收藏和报名活动。</p>");
        }, "invite.html");
        sv.on(r -> {
            JsonObject m = st.memberById(r.str("uid"));
            if (m == null) return page("会员中心", "<p>请先登录。</p>");
            StringBuilder b = new StringBuilder("<p>" + esc(s(m, "nickname")) + "（" + esc(s(m, "loginName")) + "）</p><p>积分 "
                    + i(m, "score") + "，等级 " + esc(MemberApi.grade(st, m)) + "</p><h3>可读报纸</h3><ul>");
            JsonObject perm = MemberApi.permission(st, r.str("uid"));
            for (String k : new String[]{"free", "chargeable"})
                for (JsonElement e : perm.getAsJsonArray(k))
                    b.append("<li>").append(esc(s(e.getAsJsonObject(), "paperName"))).append(k.equals("free") ? "（免费）" : "（已激活报卡）").append("</li>");
            return page("会员中心", b + "</ul>");
        }, "ucIndex.html");
        sv.on(r -> page("激活报卡", "<p>输入报卡号和密码：</p><p><input id=\"no\" placeholder=\"报卡号\"></p><p><input id=\"pw\" placeholder=\"密码\" type=\"password\"></p>"
                + "<p><button onclick=\"go()\">激活</button></p><p id=\"msg\"></p><script>function go(){fetch('" + st.base
                + "amuc/api/pcard/activatePaperCard?ssoid=" + esc(r.str("uid")) + "&pcno='+encodeURIComponent(no.value)+'&password='+encodeURIComponent(pw.value))"
                + ".then(function(x){return x.json()}).then(function(j){msg.textContent=j.msg})}</script>"), "activateApp.html");
        sv.on(r -> {
            StringBuilder b = new StringBuilder("<p>订阅后可阅读全部数字报：</p><ul>");
            for (JsonElement e : st.site.getAsJsonArray("plans"))
                b.append("<li>").append(esc(s(e.getAsJsonObject(), "name"))).append("：").append(esc(s(e.getAsJsonObject(), "price")))
                        .append("，").append(i(e.getAsJsonObject(), "days")).append("天</li>");
            return page("订阅套餐", b + "</ul><p>已有报卡？<a href=\"" + st.base + "colfees/activateApp.html?uid=" + esc(r.str("uid")) + "\">激活报卡</a></p>");
        }, "choiceOrderApp.html");
    }

    /** The three home tabs in one page: news (default), #/buy (papers) and #/search (search via api/main/searchicon). */
    Resp home(Req r) {
        StringBuilder news = new StringBuilder(), buy = new StringBuilder();
        for (JsonObject a : StandInServer.slice(st.allArticles(), 0, 12))
            news.append("<li><a href=\"").append(st.base).append("share/article/").append(i(a, "id")).append("\">").append(esc(s(a, "title")))
                    .append("</a> <small>").append(esc(s(a, "time"))).append("</small></li>");
        for (JsonElement e : st.papers.getAsJsonArray("papers"))
            buy.append("<li>").append(esc(s(e.getAsJsonObject(), "name"))).append(e.getAsJsonObject().get("free").getAsBoolean() ? "：免费阅读" : "：需订阅或激活报卡").append("</li>");
        return page("首页", "<div id=\"news\"><h3>最新</h3><ul>" + news + "</ul></div><div id=\"buy\"><h3>数字报</h3><ul>" + buy
                + "</ul><p><a href=\"" + st.base + "colfees/choiceOrderApp.html\">订阅套餐</a></p></div>"
                + "<div id=\"search\"><h3>搜索</h3><input id=\"k\"><button onclick=\"find()\">搜索</button><ul id=\"res\"></ul></div>"
                + "<script>function show(){var h=location.hash;['news','buy','search'].forEach(function(x){document.getElementById(x).style.display="
                + "(h.indexOf('#/'+x)==0||(x=='news'&&!/#\\/(buy|search)/.test(h)))?'':'none'})}window.onhashchange=show;show();"
                + "function find(){fetch('" + st.base + "api/main/searchicon?siteID=1&start=0&count=20&key='+encodeURIComponent(k.value)).then(function(x){return x.json()})"
                + ".then(function(j){res.innerHTML=j.data.dataList.map(function(a){return '<li><a href=\"" + st.base
                + "share/article/'+a.fileId+'\">'+a.title+'</a></li>'}).join('')||'<li>没有结果</li>'})}</script>");
    }

    /** share/<kind>/<id>: the shared item as a plain page. */
    Resp share(Req r, List<String> seg) {
        int k = seg.indexOf("share");
        int id = seg.size() > k + 2 ? parse(seg.get(k + 2)) : 0;
        JsonObject a = st.articles.get(id);
        if (a != null) return page(s(a, "title"), "<p><small>" + esc(s(a, "time")) + "</small></p>" + s(a, "content")
                + "<p><img src=\"" + st.img(s(a, "pic"), 720, 480) + "\"></p>");
        a = st.activities.get(id);
        if (a != null) return page(s(a, "title"), "<p>" + esc(s(a, "startTime")) + " · " + esc(s(a, "position")) + "</p>" + s(a, "content"));
        JsonObject sub = CommunityApi.subject(st, id);
        if (sub != null) return page(s(sub, "title"), "<p>" + esc(s(sub, "content")) + "</p>");
        for (JsonObject q : st.qa) if (i(q, "fileId") == id) return page(s(q, "title"), "<p>" + esc(s(q, "content")) + "</p><p>" + esc(s(q, "answer")) + "</p>");
        if (id >= 100000) {
            JsonObject p = CommunityApi.paper(st, id / 100000);
            try {
                JsonObject x = CommunityApi.paperArticles(p, id / 1000 % 100, id / 10 % 100).get(id % 10).getAsJsonObject();
                return page(s(x, "title"), "<p><small>" + esc(s(p, "name")) + "</small></p>" + s(x, "content"));
            } catch (RuntimeException e) {
                return Resp.text(404, "no such paper article: " + id);
            }
        }
        JsonObject col = st.columns.get(id);
        if (col != null) return page(s(col, "name"), "<p>" + esc(s(col, "description")) + "</p>");
        return Resp.text(404, "nothing shared under " + id);
    }

    Resp page(String title, String body) {
        return Resp.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>"
                + esc(title) + "</title><style>body{font:16px/1.6 sans-serif;margin:12px}img{max-width:100%}a{color:#1e5a96}</style></head><body><h2>"
                + esc(title) + "</h2>" + body + "</body></html>");
    }

    /** The page of items that pageNo (from 1) and pageSize (10) ask for. */
    static <T> List<T> paged(Req r, List<T> all) {
        return StandInServer.slice(all, (Math.max(1, r.num(1, "pageNo")) - 1) * r.num(10, "pageSize"), r.num(10, "pageSize"));
    }

    /** A link to the next page when there is one. */
    static String more(Req r, List<?> all) {
        int page = Math.max(1, r.num(1, "pageNo")), size = r.num(10, "pageSize");
        return page * size >= all.size() ? "" : "<p><a href=\"?pageNo=" + (page + 1) + "&pageSize=" + size + "&userName="
                + esc(java.net.URLEncoder.encode(r.str("userName"), StandardCharsets.UTF_8)) + "\">下一页</a></p>";
    }

    /** Text for a single-quoted JavaScript string inside an HTML attribute. */
    static String js(String s) {
        return esc(s.replace("\\", "\\\\").replace("'", "\\'"));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- static files

    /** The template zip: every file of data/template, and content_template.html again under the names the gift and paper screens open. */
    synchronized byte[] templateZip() throws IOException {
        if (zip != null) return zip;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            File dir = new File(st.dataDir, "template");
            File[] files = dir.listFiles();
            if (files == null) throw new IOException("no template folder: " + dir);
            for (File f : files) put(z, f.getName(), StandInServer.readFile(f));
            byte[] content = StandInServer.readFile(new File(dir, "content_template.html"));
            put(z, "content_template_gift.html", content);
            put(z, "food_template.html", content);
        }
        return zip = out.toByteArray();
    }

    private static void put(ZipOutputStream z, String name, byte[] b) throws IOException {
        z.putNextEntry(new ZipEntry(name));
        z.write(b);
        z.closeEntry();
    }

    static File fontFile(String name) {
        File f = new File(System.getProperty("standin.fonts", "/usr/share/fonts/truetype/dejavu"), new File(name).getName());
        return f.isFile() ? f : null;
    }

    Resp font(String name) {
        File f = fontFile(name);
        return f == null ? Resp.text(404, "no such font on this machine: " + name) : Resp.bytes("font/ttf", StandInServer.readFile(f));
    }

    /** A solid PNG for a name like "3366cc_240x160.png"; other names get a colour of their own and 200x150. */
    static byte[] png(String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("([0-9a-fA-F]{6})(?:_(\\d{1,4})x(\\d{1,4}))?\\.").matcher(name);
        int rgb = m.lookingAt() ? Integer.parseInt(m.group(1), 16) : (name.hashCode() & 0x7f7f7f) | 0x404040;
        int w = m.lookingAt() && m.group(2) != null ? Integer.parseInt(m.group(2)) : 200;
        int h = m.lookingAt() && m.group(3) != null ? Integer.parseInt(m.group(3)) : 150;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater(9))) {
                byte[] row = new byte[1 + 3 * w];
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16);
                    row[2 + 3 * x] = (byte) (rgb >> 8);
                    row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(d, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                    (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
