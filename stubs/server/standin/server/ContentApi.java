/*
 * Stands in for the content server (api/main/*): the site config, columns, article lists in all
 * their variants, the article itself, counts, likes and events, search, hot topics, the version
 * check, the inserted modules and the subscribe page (style 215) made of module rows.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static standin.server.StandInServer.Req;
import static standin.server.StandInServer.arr;
import static standin.server.StandInServer.obj;
import static standin.server.StandInServer.offset;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.slice;
import static standin.server.Store.i;
import static standin.server.Store.s;

class ContentApi {
    static final int PAGE = 10;

    static void register(StandInServer sv) {
        Store st = sv.store;
        sv.on(r -> config(sv), "getSiteConf");
        sv.on(r -> obj("version", st.columnsVersion, "columns", columns(st, r.num(0, "parentColumnId"))), "getSubColumns");
        // getColumns: the news pager reads data.columns and data.topColumns; the other callers of the same
        // address, whose answers share one cache (WelcomeService, by parent column), read columns.
        sv.on(r -> {
            JsonArray cols = columns(st, r.num(0, "parentColumnId")), top = new JsonArray();
            for (JsonElement c : cols) if (i(c.getAsJsonObject(), "topCount") > 0) top.add(c);
            return obj("version", st.columnsVersion, "columns", cols, "data", obj("columns", cols, "topColumns", top));
        }, "getColumns");
        sv.on(r -> ok(obj("version", st.columnsVersion, "columns", columns(st, r.num(0, "parentColumnId")))), "subscribe/getSubColumns");
        sv.on(r -> ok(obj("columns", searchColumns(st, r))), "subscribe/getSubscribeCols");
        sv.on(r -> searchColumns(st, r), "getSubcribeCols");
        sv.on(r -> {
            JsonObject c = st.columns.get(r.num(0, "columnId"));
            return c == null ? StandInServer.fail(404, "no such column") : st.column(c);
        }, "getColumn");
        sv.on(r -> {
            JsonObject col = st.columns.get(r.num(0, "columnId"));
            if (col != null && s(col, "style").equals("215")) return modulePage(st, r, col);
            List<JsonObject> books = BookApi.ofColumn(st, r.num(0, "columnId"));
            if (!books.isEmpty()) return BookApi.list(st, r, books);
            return articleList(st, r, st.articlesOf(r.num(0, "columnId")), r.num(0, "columnId"));
        }, "getArticles", "getColumnArticles");
        // The marquee asks G+"getArticles" and reads every key of the answer as a list of string maps.
        sv.on(r -> obj("list", articleList(st, r, st.articlesOf(r.num(0, "columnId")), r.num(0, "columnId")).get("list")), "amuc/getArticles");
        sv.on(r -> {
            JsonArray groups = new JsonArray();
            for (JsonObject c : st.children(r.num(0, "columnId"))) {
                List<JsonObject> l = st.articlesOf(i(c, "id"));
                groups.add(obj("columnId", i(c, "id"), "columnName", s(c, "name"), "list", st.items(slice(l, offset(r, l, "id", PAGE, 1), PAGE))));
            }
            return obj("list", groups);
        }, "getSubColArticles");
        sv.on(r -> {
            int topic = r.num(0, "topicId"), type = r.num(0, "type");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : st.allArticles())
                if (st.hasTopic(a, topic) && (type == 0 || type == i(a, "type"))) l.add(a);
            return articleList(st, r, l, 0);
        }, "getTopicArticles");
        sv.on(r -> hotList(st, r), "newArticleHotList");
        sv.on(r -> {
            List<JsonObject> l = new ArrayList<>(st.allArticles());
            l.sort((x, y) -> st.clicks(y) - st.clicks(x));
            int start = r.num(0, "start"), count = r.num(20, "count");
            List<JsonObject> page = slice(l, start, count);
            return obj("list", st.items(page), "num", page.size(), "hasMore", start + count < l.size());
        }, "recommendList", "historyRecList");
        sv.on(r -> module(st, r), "moduleView");
        sv.on(r -> {
            JsonArray l = new JsonArray();
            for (JsonObject a : st.allArticles())
                if (a.has("live") && i(a.getAsJsonObject("live"), "status") == 0)
                    l.add(obj("fileId", i(a, "id"), "title", s(a, "title"), "startTime", s(a, "time"), "type", i(a, "type")));
            return obj("list", l);
        }, "liveComing");
        sv.on(r -> obj("message", st.site.getAsJsonArray("messages").size(),
                "reply", UserDataApi.repliesTo(st, r.str("userID")).size()), "redDot");
        sv.on(r -> {
            JsonObject a = st.articles.get(r.num(0, "resourceId", "id"));
            if (a == null) return StandInServer.fail(404, "no such article");
            st.counts(i(a, "id"))[0]++;
            return ok(st.articleDetail(a));
        }, "getArticleContent");
        sv.on(r -> {
            int id = r.num(0, "id");
            JsonObject a = st.articles.containsKey(id) ? st.articles.get(id) : st.activities.get(id);
            if (a == null) return obj("countClick", 0, "countPraise", 0, "countDiscuss", st.discussCount(id));
            return obj("countClick", i(a, "click") + st.counts(id)[0], "countPraise", i(a, "praise") + st.counts(id)[1],
                    "countDiscuss", st.discussCount(id), "countShare", st.counts(id)[2]);
        }, "counts");
        sv.on(r -> {
            int id = r.num(0, "id");
            JsonObject a = st.articles.get(id);
            if (r.num(0, "type") != 2) return String.valueOf(st.discussCount(id));
            return String.valueOf((a == null ? 0 : i(a, "praise")) + st.counts(id)[1]);
        }, "discussCount");
        sv.on(r -> {
            st.event("event");
            int id = r.num(0, "id"), kind = r.num(-1, "eventType", "evnentType");
            if (kind == 1) praise(st, r, r.num(0, "type"), id, 1);
            else if (kind == 2) st.counts(id)[2]++;
            return "true";
        }, "event");
        sv.on(r -> {
            int kind = r.num(1, "eventType");
            return praise(st, r, r.num(4, "type"), r.num(0, "id", "objectId"), kind == 2 ? -1 : 1) ? "true" : "false";
        }, "v_api_vote_post.jspx");
        sv.on(r -> {
            int id = r.num(0, "fileId");
            String exp = r.str("expiryDate");
            if (!exp.isEmpty() && exp.compareTo(Store.now()) < 0) return obj("status", "fail", "info", "活动已过期");
            if (!Store.set(st.praised, r.who()).add(id)) return obj("status", "fail", "info", "已经赞过了");
            st.counts(id)[1]++;
            return obj("status", "success", "info", "点赞成功");
        }, "goPraise");
        sv.on(r -> {
            st.reports.add(obj("userID", r.str("userID"), "userName", r.str("userName"), "rootID", r.num(0, "rootID"), "reason", r.str("reason"), "time", Store.now()));
            return obj("success", "true", "count", st.reports.size());
        }, "expose");
        sv.on(r -> ok(st.g(st.site.get("version"))), "getLatestVersion");
        sv.on(r -> {
            String key = r.str("key");
            int col = r.num(0, "columnId");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject a : st.allArticles())
                if ((col <= 0 || i(a, "col") == col) && !key.isEmpty()
                        && (s(a, "title").contains(key) || s(a, "abs").contains(key) || s(a, "content").contains(key))) hits.add(a);
            return ok(obj("dataList", st.items(slice(hits, r.num(0, "start"), r.num(20, "count"))), "total", hits.size()));
        }, "searchicon");
        sv.on(r -> {
            List<JsonObject> topics = new ArrayList<>();
            for (JsonElement t : st.site.getAsJsonArray("topics")) topics.add(t.getAsJsonObject());
            topics.sort((x, y) -> topicClicks(st, i(y, "topicID")) - topicClicks(st, i(x, "topicID")));
            JsonArray l = new JsonArray();
            for (JsonObject t : topics) l.add(obj("topicID", s(t, "topicID"), "title", s(t, "title"), "count", String.valueOf(topicClicks(st, i(t, "topicID")))));
            return obj("list", l);
        }, "hotTopics");
    }

    /** The site config that ConfigResponse reads, every address on this server, fonts from the machine. */
    static JsonObject config(StandInServer sv) {
        Store st = sv.store;
        JsonObject c = st.g(st.site.get("config")).getAsJsonObject();
        JsonArray fonts = c.getAsJsonObject("siteConfig").getAsJsonObject("font").getAsJsonArray("list");
        for (JsonElement f : st.site.getAsJsonArray("fonts")) {
            File file = Pages.fontFile(f.getAsJsonArray().get(1).getAsString());
            if (file != null)
                fonts.add(obj("name", f.getAsJsonArray().get(0).getAsString(), "size", file.length() / 1024 + "KB",
                        "url", st.base + "static/fonts/" + file.getName(), "status", 0));
        }
        return c;
    }

    static JsonArray columns(Store st, int parent) {
        JsonArray out = new JsonArray();
        for (JsonObject c : st.children(parent)) out.add(st.column(c));
        return out;
    }

    static JsonArray searchColumns(Store st, Req r) {
        String key = r.str("key");
        JsonArray out = new JsonArray();
        List<JsonObject> pool = st.children(r.num(0, "colID"));
        for (int k = 0; k < pool.size(); k++) pool.addAll(st.children(i(pool.get(k), "id")));
        for (JsonObject c : pool) if (s(c, "name").contains(key)) out.add(st.column(c));
        return out;
    }

    /** A page of a column's list: {list, adv, docList, modules (first page), hasMore}. */
    static JsonObject articleList(Store st, Req r, List<JsonObject> all, int columnId) {
        int count = r.num(PAGE, "count");
        if (count <= 0) count = PAGE;
        int from = offset(r, all, "id", count, 1);
        JsonObject out = obj("list", st.items(slice(all, from, count)), "adv", new JsonArray(),
                "docList", arr(jsonInts(Store.set(st.praised, r.who()))), "hasMore", from + count < all.size());
        JsonObject col = st.columns.get(columnId);
        if (from == 0 && col != null && col.has("modules")) out.add("modules", col.get("modules"));
        return out;
    }

    static List<JsonElement> jsonInts(Set<Integer> ids) {
        List<JsonElement> l = new ArrayList<>();
        for (int id : ids) l.add(new com.google.gson.JsonPrimitive(id));
        return l;
    }

    /** Hot list: videos (articleType 2) or the rest, within the time window before the newest article, by clicks, comments or praises. */
    static JsonObject hotList(Store st, Req r) {
        boolean videos = "2".equals(r.str("articleType"));
        int days = "1".equals(r.str("timeType")) ? 1 : "2".equals(r.str("timeType")) ? 7 : "3".equals(r.str("timeType")) ? 30 : 100000;
        List<JsonObject> kind = new ArrayList<>(), l = new ArrayList<>();
        for (JsonObject a : st.allArticles()) if ((i(a, "type") == 2) == videos) kind.add(a);
        for (JsonObject a : kind) if (daysBetween(s(a, "time"), s(kind.get(0), "time")) < days) l.add(a);
        String order = r.str("orderType");
        l.sort((x, y) -> order.equals("2") ? st.discussCount(i(y, "id")) - st.discussCount(i(x, "id"))
                : order.equals("3") ? st.praises(y) - st.praises(x) : st.clicks(y) - st.clicks(x));
        return obj("list", st.items(slice(l, 0, 20)), "hasMore", false);
    }

    static long daysBetween(String a, String b) {
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
            return Math.abs(f.parse(b).getTime() - f.parse(a).getTime()) / 86400000L;
        } catch (Exception e) {
            return 0;
        }
    }

    static int topicClicks(Store st, int topic) {
        int n = 0;
        for (JsonObject a : st.articles.values()) if (st.hasTopic(a, topic)) n += st.clicks(a);
        return n;
    }

    /** Likes: type 1 a comment, 8 an answer, anything else an article or activity; step -1 takes one back. */
    static boolean praise(Store st, Req r, int type, int id, int step) {
        Set<Integer> mine = Store.set(st.praised, r.who());
        if (type == 1) {
            for (JsonObject c : st.comments)
                if (i(c, "id") == id) {
                    c.addProperty("countPraise", Math.max(0, i(c, "countPraise") + step));
                    return true;
                }
            return false;
        }
        if (type == 8) {
            for (JsonObject a : st.answers)
                if (i(a, "filedId") == id) {
                    a.addProperty("pariseCount", Math.max(0, i(a, "pariseCount") + step));
                    return true;
                }
            return false;
        }
        if (!st.articles.containsKey(id) && !st.activities.containsKey(id)) return false;
        if (step > 0 ? mine.add(id) : mine.remove(id)) st.counts(id)[1] += step;
        return true;
    }

    /** moduleView: the module's list by its type (0 articles, 1 columns, 2 question subjects, 3 ask-gov, 4 activities). */
    static JsonObject module(Store st, Req r) {
        int id = r.num(0, "id");
        JsonObject m = null;
        for (JsonObject c : st.columns.values())
            if (c.has("modules")) for (JsonElement e : c.getAsJsonArray("modules"))
                if (i(e.getAsJsonObject(), "moduleId") == id) m = e.getAsJsonObject();
        if (m == null) return obj("code", 1, "msg", "no such module");
        int type = i(m, "type");
        String who = r.who().startsWith("dev:") ? "dev:" : r.who();
        String subIDs = type == 1 ? String.join(",", strings(UserDataApi.subscribed(st, who)))
                : type == 2 ? String.join(",", strings(Store.set(st.followedSubjects, who))) : "";
        return ok(obj("type", type, "list", moduleItems(st, who, m), "subIDs", subIDs));
    }

    /** A module's list by its type; columns (type 1) also carry the article-style keys the subscribe page reads. */
    static JsonArray moduleItems(Store st, String who, JsonObject m) {
        int type = i(m, "type"), count = Math.max(1, i(m, "count"));
        if (type == 2) return CommunityApi.subjects(st, who, 0, count);
        if (type == 3) return UserDataApi.qaItems(st, slice(st.qa, 0, count));
        if (type == 4) return CommunityApi.activityItems(st, slice(new ArrayList<>(st.activities.values()), 0, count));
        if (type != 1) return st.items(slice(st.articlesOf(i(m, "source")), 0, count));
        JsonArray out = new JsonArray();
        for (JsonObject c : st.children(i(m, "source"))) {
            JsonObject o = st.column(c);
            o.add("resourceId", o.get("columnId"));
            o.add("colName", o.get("columnName"));
            o.add("picSmall", o.get("padIcon"));
            o.add("picMiddle", o.get("phoneIcon"));
            out.add(o);
        }
        return out;
    }

    /** A subscribe page (style 215): one row per module, by position, as {title, module: {title, type, data: {type, list}, targetColumn: {id}}}. */
    static JsonObject modulePage(Store st, Req r, JsonObject col) {
        List<JsonObject> mods = new ArrayList<>();
        for (JsonElement e : col.getAsJsonArray("modules")) mods.add(e.getAsJsonObject());
        mods.sort((x, y) -> i(x, "position") - i(y, "position"));
        String who = r.who().startsWith("dev:") ? "dev:" : r.who();
        JsonArray rows = new JsonArray();
        for (JsonObject m : slice(mods, offset(r, mods, "moduleId", PAGE, 1), PAGE))
            rows.add(obj("title", s(m, "title"), "module", obj("moduleId", i(m, "moduleId"), "title", s(m, "title"), "type", i(m, "type"),
                    "data", obj("type", i(m, "type"), "list", moduleItems(st, who, m)), "targetColumn", obj("id", i(m, "source")))));
        return obj("list", rows, "adv", new JsonArray(), "hasMore", false);
    }

    static List<String> strings(Set<Integer> ids) {
        List<String> l = new ArrayList<>();
        for (int x : ids) l.add(String.valueOf(x));
        return l;
    }
}
