/*
 * Stands in for the comment server (api/comments/*, discussReply, myDiscussReply), the user-data
 * server (favourites under api/userdata/*, myFav), subscriptions (api/subscribe/*), uploads
 * (upload, commonfile/mo_upload_image.jspx), and
 * the ask-gov/tip-off/feedback side (qaList, qaDetail, saveQa, tipoff, feed, getCats, myQA,
 * leaders). What the app posts here is kept and shows up in the lists and counts.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.server.StandInServer.Part;
import static standin.server.StandInServer.Req;
import static standin.server.StandInServer.obj;
import static standin.server.StandInServer.offset;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.slice;
import static standin.server.Store.i;
import static standin.server.Store.s;

class UserDataApi {
    static final int PAGE = 10;

    static void register(StandInServer sv) {
        Store st = sv.store;
        // ---- comments
        sv.on(r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : topLevel(st, r.num(0, "id"))) if (i(c, "countPraise") > 0) l.add(c);
            l.sort((x, y) -> i(y, "countPraise") - i(x, "countPraise"));
            return obj("list", comments(st, slice(l, r.num(0, "start"), r.num(3, "count")), false));
        }, "discussHot");
        sv.on(r -> ok(page(st, r, topLevel(st, r.num(0, "id")), true)), "discussView");
        sv.on(r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : st.comments) if (i(c, "rootID") == r.num(0, "id")) l.add(c);
            return ok(page(st, r, newestFirst(l), false));
        }, "discussViewFlat");
        sv.on(r -> page(st, r, newestFirst(replies(st, r.num(0, "id"))), false), "discussReply");
        sv.on(r -> {
            int root = r.num(0, "rootID");
            if (r.str("content").isEmpty() || root == 0) return obj("code", 1, "msg", "评论内容不能为空");
            String[] who = st.who(r.str("userID"), r.str("userName"));
            JsonObject c = obj("id", st.nextId++, "rootID", root, "parentID", r.num(-1, "parentID"), "userID", r.str("userID"),
                    "userName", who[0], "userIcon", who[1], "content", r.str("content"), "created", Store.now(), "countPraise", 0,
                    "sourceType", r.num(0, "sourceType"), "type", r.num(0, "type"), "location", r.str("location"),
                    "longitude", r.str("longitude"), "latitude", r.str("latitude"), "imgUrl", r.str("imgUrl"));
            st.comments.add(c);
            return obj("code", 0, "msg", "评论成功", "data", obj("id", i(c, "id")));
        }, "comment");
        sv.on(r -> {
            for (JsonObject c : st.comments)
                if (i(c, "id") == r.num(0, "discussID") && s(c, "userID").equals(r.str("userID"))) {
                    st.comments.remove(c);
                    return "true";
                }
            return "false";
        }, "discussDelete");
        sv.on(r -> {
            String name = r.str("userName");
            JsonObject m = st.member(name);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject c : st.comments)
                if (m != null ? s(c, "userID").equals(s(m, "id")) : s(c, "userName").equals(name)) mine.add(c);
            mine = newestFirst(mine);
            return ok(obj("list", myComments(st, slice(mine, offset(r, mine, "id", 20, 0), 20)))); // pageNo counts from 0 (BaseListPresenter)
        }, "commentAllList");
        sv.on(r -> {
            List<JsonObject> l = newestFirst(repliesTo(st, r.str("userID")));
            return obj("list", myComments(st, slice(l, offset(r, l, "id", 20, 0), 20)));
        }, "myDiscussReply");
        // ---- favourites
        sv.on(r -> {
            fav(st, r).put(r.num(0, "bookId"), r.str("imgUrl"));
            return "true";
        }, "addUserFavorite");
        sv.on(r -> {
            for (String id : r.str("bookIds", "bookId").split(",")) fav(st, r).remove(Integer.valueOf(id.trim().isEmpty() ? "0" : id.trim()));
            return "true";
        }, "deletFavorite");
        sv.on(r -> fav(st, r).containsKey(r.num(0, "bookId")) ? obj("code", 0, "msg", "已收藏") : obj("code", 1, "msg", "未收藏"), "hasFav");
        sv.on(r -> {
            JsonArray l = new JsonArray();
            for (int id : fav(st, r).keySet()) l.add(obj("bookId", String.valueOf(id)));
            return obj("code", 0, "data", l);
        }, "getFavorites");
        sv.on(r -> {
            int size = r.num(20, "paseSize", "pageSize");
            List<JsonObject> l = favItems(st, r);
            JsonArray out = new JsonArray();
            for (JsonObject a : slice(l, offset(r, l, "fileId", size, 0), size)) // pageNo counts from 0 (BaseListPresenter)
                out.add(obj("data", obj("articleid", i(a, "fileId"), "title", s(a, "title"), "imgUrl", s(a, "picSmall"), "time", s(a, "publishtime"))));
            return obj("code", 0, "data", out);
        }, "getUserFavorites");
        sv.on(r -> {
            List<JsonObject> l = favItems(st, r);
            return StandInServer.arr(r.str("start").isEmpty() ? l : slice(l, r.num(0, "start"), r.num(20, "count")));
        }, "myFav");
        // ---- subscriptions
        sv.on(r -> {
            int count = r.num(2, "count");
            JsonArray l = new JsonArray();
            for (int id : subscribed(st, r.who())) {
                JsonObject c = st.columns.get(id);
                if (c != null) l.add(obj("column", st.column(c), "list", st.items(slice(st.articlesOf(id), 0, count))));
            }
            JsonObject parent = st.columns.get(r.num(0, "columnId"));
            return ok(obj("list", l, "modules", parent != null && parent.has("modules") ? parent.get("modules") : new JsonArray()));
        }, "getSubcribeView", "getSubscribeList");
        sv.on(r -> {
            int id = r.num(0, "columnId", "id");
            if (!st.columns.containsKey(id)) return obj("code", 1, "msg", "没有这个栏目");
            subscribed(st, r.who()).add(id);
            return obj("code", 0, "msg", "订阅成功");
        }, "addSubscribe");
        sv.on(r -> {
            subscribed(st, r.who()).remove(r.num(0, "columnId", "id"));
            return obj("code", 0, "msg", "已取消订阅");
        }, "deleteSubscribe");
        // ---- uploads, tip-offs, feedback, ask-gov
        sv.on(r -> {
            JsonArray l = new JsonArray();
            for (Part p : r.files)
                l.add(obj("url", st.base + "uploads/" + st.storeFile(p.filename, p.bytes), "fileName", p.filename, "size", p.bytes.length));
            return obj("success", l.size() > 0, "fileList", l);
        }, "upload");
        // The social pages' picture upload: the "uploadFile" part, served back under its folder.
        sv.on(r -> {
            String folder = r.str("folderName").replaceAll("[^A-Za-z0-9._-]", "_");
            for (Part p : r.files)
                if (p.name.equals("uploadFile") && r.str("fileType").matches("(?i)png|jpe?g|gif") && !folder.isEmpty())
                    return obj("status", 0, "filePath", st.base + "uploads/" + folder + "/" + st.storeFile(p.filename, p.bytes));
            return obj("status", 1, "msg", "没有图片");
        }, "mo_upload_image.jspx");
        sv.on(r -> {
            if (r.str("content").isEmpty()) return "false";
            JsonObject t = obj("fileId", st.nextId++, "groupId", st.site.getAsJsonObject("config").get("5002").getAsInt(),
                    "title", r.str("topic").isEmpty() ? "爆料" : r.str("topic"), "content", r.str("content"), "rootID", r.num(0, "rootID"),
                    "contactNo", r.str("contactNo"), "userID", r.str("userID"), "userName", r.str("userName"),
                    "publishtime", Store.now(), "images", images(r));
            st.tipoffs.add(t);
            st.qa.add(0, t);
            return "true";
        }, "tipoff");
        sv.on(r -> {
            if (r.str("content").isEmpty()) return "false";
            st.feedback.add(obj("content", r.str("content"), "phone", r.str("phone"), "email", r.str("email"),
                    "images", images(r), "time", Store.now()));
            return "true";
        }, "feed");
        sv.on(r -> {
            if (r.str("content").isEmpty()) return "false";
            st.qa.add(0, obj("fileId", st.nextId++, "groupId", r.num(0, "groupID", "groupId"), "title", r.str("title"),
                    "content", r.str("content"), "publishtime", Store.now(), "userID", r.str("userID"), "userName", r.str("userName"),
                    "realName", r.str("realName"), "phone", r.str("phone"), "regionId", r.str("regionId"), "regionName", r.str("regionName"),
                    "images", images(r), "status", "待审批"));
            return "true";
        }, "saveQa");
        sv.on(r -> {
            int group = r.num(0, "groupId", "groupID"), count = r.num(20, "count");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject q : st.qa) if (group == 0 || i(q, "groupId") == group) l.add(q);
            return qaItems(st, slice(l, offset(r, l, "fileId", count, 0), count));
        }, "qaList");
        sv.on(r -> {
            for (JsonObject q : st.qa) if (i(q, "fileId") == r.num(0, "fileId")) return qaDetail(st, q);
            return StandInServer.fail(404, "no such item");
        }, "qaDetail");
        sv.on(r -> {
            String code = r.str("code");
            return st.community.get(code.equals("REGION") ? "regions" : code.equals("DISCUSSTYPE") ? "questionCats" : "qaCats");
        }, "getCats");
        sv.on(r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject q : st.qa) if (s(q, "userID").equals(r.str("userID"))) l.add(q);
            return obj("list", qaItems(st, slice(l, offset(r, l, "fileId", 20, 0), 20)));
        }, "myQA");
        sv.on(r -> leaders(st, r, null), "leaderView");
        sv.on(r -> leaders(st, r, r.num(0, "regionID")), "regionleaderView");
        sv.on(r -> {
            for (JsonElement e : st.community.getAsJsonArray("leaders"))
                if (i(e.getAsJsonObject(), "id") == r.num(0, "id")) return obj("details", s(e.getAsJsonObject(), "details"));
            return obj("details", "");
        }, "leader");
    }

    // ---------------------------------------------------------------- comments

    static List<JsonObject> topLevel(Store st, int root) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : st.comments) if (i(c, "rootID") == root && i(c, "parentID") <= 0) l.add(c);
        return newestFirst(l);
    }

    static List<JsonObject> replies(Store st, int parent) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : st.comments) if (i(c, "parentID") == parent && parent > 0) l.add(c);
        return l;
    }

    /** Replies that others wrote to this user's comments. */
    static List<JsonObject> repliesTo(Store st, String userId) {
        List<JsonObject> l = new ArrayList<>();
        if (userId.isEmpty()) return l;
        for (JsonObject c : st.comments)
            for (JsonObject p : st.comments)
                if (i(c, "parentID") == i(p, "id") && s(p, "userID").equals(userId) && !s(c, "userID").equals(userId)) l.add(c);
        return l;
    }

    static List<JsonObject> newestFirst(List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>(l);
        out.sort((x, y) -> s(y, "created").compareTo(s(x, "created")) != 0 ? s(y, "created").compareTo(s(x, "created")) : i(y, "id") - i(x, "id"));
        return out;
    }

    /** {totalCount, hasMore, list} for page (0 first) of PAGE comments. */
    static JsonObject page(Store st, Req r, List<JsonObject> all, boolean withReplies) {
        int from = r.num(0, "page") * PAGE;
        return obj("totalCount", all.size(), "hasMore", from + PAGE < all.size(), "list", comments(st, slice(all, from, PAGE), withReplies));
    }

    static JsonArray comments(Store st, List<JsonObject> l, boolean withReplies) {
        JsonArray out = new JsonArray();
        for (JsonObject c : l) {
            int root = i(c, "rootID");
            JsonObject a = st.articles.containsKey(root) ? st.articles.get(root) : st.activities.get(root);
            JsonObject o = obj("id", i(c, "id"), "userID", s(c, "userID"), "userName", s(c, "userName"),
                    "userIcon", c.has("userIcon") ? s(c, "userIcon") : st.who(s(c, "userID"), s(c, "userName"))[1],
                    "content", s(c, "content"), "created", s(c, "created"), "countPraise", i(c, "countPraise"),
                    "countDiscuss", replies(st, i(c, "id")).size(), "parentID", c.has("parentID") ? i(c, "parentID") : -1,
                    "articleID", root, "topic", a == null ? "" : s(a, "title"), "sourceType", i(c, "sourceType"),
                    "location", s(c, "location"), "longitude", s(c, "longitude").isEmpty() ? "0" : s(c, "longitude"),
                    "latitude", s(c, "latitude").isEmpty() ? "0" : s(c, "latitude"), "attachments", new JsonArray());
            if (!s(c, "imgUrl").isEmpty()) o.addProperty("imgUrl", s(c, "imgUrl"));
            List<JsonObject> rep = replies(st, i(c, "id"));
            if (withReplies && !rep.isEmpty()) o.add("topDiscuss", obj("list", comments(st, slice(rep, 0, 3), false)));
            out.add(o);
        }
        return out;
    }

    /** Comments as MyComment.ListEntity: the text under "comments", a reply's parent under info. */
    static JsonArray myComments(Store st, List<JsonObject> l) {
        JsonArray out = new JsonArray();
        for (JsonObject c : l) {
            JsonObject o = comments(st, List.of(c), false).get(0).getAsJsonObject();
            o.addProperty("comments", s(c, "content"));
            JsonObject a = st.articles.get(i(c, "rootID"));
            o.addProperty("articleType", a == null ? 0 : i(a, "type"));
            o.addProperty("type", i(c, "type"));
            for (JsonObject p : st.comments)
                if (i(p, "id") == i(c, "parentID")) o.add("info", obj("parentUser", s(p, "userName"), "parentContent", s(p, "content")));
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- favourites and subscriptions

    static Map<Integer, String> fav(Store st, Req r) {
        return st.favourites.computeIfAbsent(r.str("userId", "userID"), k -> new LinkedHashMap<>());
    }

    static List<JsonObject> favItems(Store st, Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (int id : fav(st, r).keySet()) {
            if (st.articles.containsKey(id)) l.add(st.articleItem(st.articles.get(id)));
            else if (st.activities.containsKey(id)) {
                JsonObject a = CommunityApi.activityItems(st, List.of(st.activities.get(id))).get(0).getAsJsonObject();
                a.addProperty("picSmall", s(a, "imageUrl"));
                a.addProperty("publishtime", s(a, "startTime"));
                a.addProperty("articleType", 7);
                l.add(a);
            }
        }
        java.util.Collections.reverse(l);
        return l;
    }

    /** The columns someone follows; a newcomer starts with the columns marked "sub" in the data. */
    static Set<Integer> subscribed(Store st, String who) {
        return st.subscriptions.computeIfAbsent(who, k -> {
            Set<Integer> s = new LinkedHashSet<>();
            for (JsonObject c : st.columns.values()) if (c.has("sub")) s.add(i(c, "id"));
            return s;
        });
    }

    // ---------------------------------------------------------------- ask-gov

    /** The picture addresses sent with a post (query or form), each once. */
    static JsonElement images(Req r) {
        return StandInServer.GSON.toJsonTree(new LinkedHashSet<>(r.all("imgUrl")));
    }

    static JsonArray qaItems(Store st, List<JsonObject> l) {
        JsonArray out = new JsonArray();
        for (JsonObject q : l) {
            boolean answered = !s(q, "answer").isEmpty();
            out.add(obj("fileId", i(q, "fileId"), "title", s(q, "title"), "imageUrl", String.join(",", pictures(st, q)),
                    "publishtime", s(q, "publishtime"), "isAnswered", answered ? "已回答" : "未回答", "status", q.has("status") ? s(q, "status") : "审批通过",
                    "groupId", i(q, "groupId")));
        }
        return out;
    }

    static List<String> pictures(Store st, JsonObject q) {
        List<String> p = new ArrayList<>();
        if (q.has("pic")) p.add(st.img(s(q, "pic"), 480, 320));
        if (q.has("images")) for (JsonElement e : q.getAsJsonArray("images")) p.add(e.getAsString());
        return p;
    }

    static JsonObject qaDetail(Store st, JsonObject q) {
        JsonArray imgs = new JsonArray();
        for (String p : pictures(st, q)) imgs.add(obj("imageUrl", p, "summary", ""));
        boolean answered = !s(q, "answer").isEmpty();
        return obj("fileId", String.valueOf(i(q, "fileId")), "title", s(q, "title"), "content", s(q, "content"),
                "publishtime", s(q, "publishtime"), "source", s(q, "userName"), "answer", s(q, "answer"),
                "isAnswered", answered ? "已回答" : "未回答", "status", q.has("status") ? s(q, "status") : "审批通过", "regionName", s(q, "regionName"),
                "imageUrl", String.join(",", pictures(st, q)), "images", StandInServer.arr(List.of(obj("imagearray", imgs))),
                "shareUrl", st.base + "share/qa/" + i(q, "fileId"), "discussClosed", 0);
    }

    static JsonArray leaders(Store st, Req r, Integer region) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : st.community.getAsJsonArray("leaders"))
            if (region == null || i(e.getAsJsonObject(), "region") == region) l.add(e.getAsJsonObject());
        JsonArray out = new JsonArray();
        for (JsonObject x : region == null ? slice(l, r.num(0, "start"), r.num(20, "count")) : l)
            out.add(obj("id", i(x, "id"), "title", s(x, "title"), "url", st.img(s(x, "pic"), 240, 320), "duty", s(x, "duty"),
                    "groupID", i(x, "groupID"), "columnID", i(x, "columnID")));
        return out;
    }
}
