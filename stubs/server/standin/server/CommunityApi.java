/*
 * Stands in for the backend's community and paper services: authors one can follow
 * (isAttention, myAuthor, authorCount, authorArticles, myAuthorView), live reports (liveView),
 * activities and sign-ups (activityList, activityDetail, saveActivity, myActivityList), the
 * question bar (subjectList, questionList, ask, addTopic, topicSub, ...), messages (message, topicsByGroup),
 * the e-paper (getPapers ... getPaperArticle) and the analytics calls, which are counted.
 * Also the social circle: friends (friend_list, friend_apply, applyJson, friend_accept/refuse/delete,
 * userDataInfor), works (o_save_workExtra, getProductDetail, my_product_list) and the member's
 * books (addUserBook, getUserBooks).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.server.StandInServer.Req;
import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.obj;
import static standin.server.StandInServer.offset;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.slice;
import static standin.server.Store.i;
import static standin.server.Store.s;

class CommunityApi {

    static void register(StandInServer sv) {
        Store st = sv.store;
        // ---- authors
        sv.on(r -> String.valueOf(Store.set(st.followedAuthors, r.who()).contains(r.num(0, "authorID"))), "isAttention");
        sv.on(r -> {
            if (!st.authors.containsKey(r.num(0, "authorID"))) return "false";
            Store.set(st.followedAuthors, r.who()).add(r.num(0, "authorID"));
            return "true";
        }, "myAuthor");
        sv.on(r -> {
            Store.set(st.followedAuthors, r.who()).remove(r.num(0, "authorID"));
            return "true";
        }, "myAuthorCancel");
        sv.on(r -> {
            int id = r.num(0, "id"), fans = 0;
            for (Set<Integer> s : st.followedAuthors.values()) if (s.contains(id)) fans++;
            return obj("countArticle", String.valueOf(byAuthor(st, id).size()), "countFan", String.valueOf(fans));
        }, "authorCount");
        sv.on(r -> {
            List<JsonObject> l = byAuthor(st, r.num(0, "id"));
            int count = r.num(20, "count");
            return st.items(slice(l, offset(r, l, "id", count, 0), count));
        }, "authorArticles");
        sv.on(r -> {
            JsonArray out = new JsonArray();
            for (int id : Store.set(st.followedAuthors, r.str("id", "userID")))
                if (st.authors.containsKey(id)) {
                    JsonObject a = st.g(st.authors.get(id)).getAsJsonObject();
                    a.addProperty("isSubAuthor", true);
                    out.add(a);
                }
            return out;
        }, "myAuthorView");
        // ---- live
        sv.on(r -> {
            JsonObject a = st.articles.get(r.num(0, "id"));
            if (a == null || !a.has("live")) return fail(404, "no such live report");
            JsonObject live = a.getAsJsonObject("live");
            List<JsonObject> entries = new ArrayList<>();
            int k = 0;
            for (JsonElement e : live.getAsJsonArray("entries")) {
                JsonObject x = e.getAsJsonObject();
                JsonArray att = new JsonArray();
                if (x.has("pic")) att.add(obj("type", 0, "url", st.img(s(x, "pic"), 480, 320)));
                entries.add(0, obj("fileId", i(a, "id") * 100 + ++k, "title", s(x, "title"), "content", s(x, "content"),
                        "publishtime", s(x, "time"), "user", s(live, "user"), "status", i(live, "status"), "attachments", att));
            }
            int count = r.num(20, "count");
            JsonObject main = obj("fileId", i(a, "id"), "title", s(a, "title"), "content", s(a, "content"), "publishtime", s(a, "time"),
                    "user", s(live, "user"), "status", i(live, "status"), "attachments", new JsonArray(),
                    "config", obj("appBannerUrl", st.img(s(a, "pic"), 720, 300), "videos", new JsonArray()));
            return obj("main", main, "list", StandInServer.arr(slice(entries, offset(r, entries, "fileId", count, 0), count)), "currentStatus", new JsonObject());
        }, "liveView");
        // ---- activities
        sv.on(r -> {
            List<JsonObject> all = new ArrayList<>(st.activities.values());
            JsonArray joined = new JsonArray();
            for (Map.Entry<Integer, Map<String, JsonObject>> e : st.signups.entrySet())
                if (e.getValue().containsKey(r.who())) joined.add(e.getKey());
            return obj("list", activityItems(st, slice(all, r.num(0, "page") * 20, 20)), "docList", joined);
        }, "activityList");
        sv.on(r -> {
            JsonObject a = st.activities.get(r.num(0, "fileId"));
            return a == null ? fail(404, "no such activity") : activityDetail(st, a);
        }, "activityDetail");
        sv.on(r -> {
            JsonObject a = st.activities.get(r.num(0, "fileId"));
            String user = r.who();
            if (a == null || status(a) != 1 || r.str("realName").isEmpty() || r.str("phone").isEmpty()) return "false";
            Map<String, JsonObject> list = st.signups.computeIfAbsent(i(a, "fileId"), k -> new LinkedHashMap<>());
            if (!list.containsKey(user) && list.size() >= Integer.parseInt(s(a, "targetNum"))) return "false";
            list.put(user, obj("userID", r.str("userID"), "userName", r.str("userName"), "realName", r.str("realName"),
                    "phone", r.str("phone"), "location", r.str("location"), "time", Store.now()));
            return "true";
        }, "saveActivity");
        sv.on(r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject a : st.activities.values())
                if (st.signups.getOrDefault(i(a, "fileId"), Map.of()).containsKey(r.str("userID"))) mine.add(a);
            return obj("list", activityItems(st, slice(mine, r.num(0, "page") * 20, 20)));
        }, "myActivityList");
        // ---- question bar
        sv.on(r -> subjectList(st, r, 0), "subjectList");
        sv.on(r -> subjectList(st, r, r.num(0, "catID")), "subjectListWithCat");
        sv.on(r -> {
            String who = r.who();
            return obj("list", subjectsOf(st, who, new ArrayList<>(Store.set(st.followedSubjects, who))),
                    "subIDs", String.join(",", ContentApi.strings(Store.set(st.followedSubjects, who))));
        }, "mySubject", "mySubjectSubscribe");
        sv.on(r -> questions(st, r, false), "questionList");
        sv.on(r -> questions(st, r, true), "questionListHot");
        sv.on(r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject q : st.answers) if (s(q, "authorID").equals(r.str("userID"))) mine.add(0, q);
            if (!r.str("start").isEmpty()) return answerItems(st, slice(mine, r.num(0, "start"), r.num(20, "count")));
            return obj("countAnswer", mine.size(), "list", answerItems(st, slice(mine, Math.max(0, r.num(1, "page") - 1) * 20, 20)));
        }, "myQuestion");
        sv.on(r -> {
            if (subject(st, r.num(0, "id")) == null) return "false";
            Store.set(st.followedSubjects, r.who()).add(r.num(0, "id"));
            return "true";
        }, "topicSub");
        sv.on(r -> {
            Store.set(st.followedSubjects, r.who()).remove(r.num(0, "id"));
            return "true";
        }, "topicSubCancel");
        sv.on(r -> {
            if (subject(st, r.num(0, "subjectID")) == null || r.str("question").isEmpty()) return "false";
            String[] who = st.who(r.str("userID"), r.str("userName"));
            st.answers.add(obj("filedId", st.nextId++, "subject", r.num(0, "subjectID"), "question", r.str("question"),
                    "author", who[0], "authorID", r.str("userID"), "authorIcon", who[1], "time", Store.now(), "answer", "", "pariseCount", 0));
            return "true";
        }, "ask");
        sv.on(r -> {
            if (r.str("title").isEmpty() || r.str("content").isEmpty()) return "false";
            JsonObject t = obj("fileId", st.nextId++, "group", r.str("group"), "title", r.str("title"), "content", r.str("content"),
                    "pubtime", Store.now(), "answerer", st.who(r.str("userID"), r.str("userName"))[0], "pic", "cccccc", "attentions", 0,
                    "images", UserDataApi.images(r));
            if (!r.all("imgUrl").isEmpty()) t.addProperty("image", r.all("imgUrl").get(0));
            st.community.getAsJsonArray("subjects").add(t);
            return "true";
        }, "addTopic");
        // ---- messages
        sv.on(r -> obj("list", StandInServer.arr(pageOf(st.site.getAsJsonArray("messages"), r.num(0, "page")))), "message");
        sv.on(r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.site.getAsJsonArray("topicGroups")) {
                JsonObject g = e.getAsJsonObject();
                JsonArray topics = new JsonArray();
                for (JsonElement t : g.getAsJsonArray("topics")) {
                    JsonObject topic = st.topic(t.getAsInt()).deepCopy();
                    String latest = "";
                    for (JsonObject a : st.allArticles()) if (st.hasTopic(a, t.getAsInt()) && latest.isEmpty()) latest = s(a, "time");
                    topic.addProperty("publishtime", latest);
                    topics.add(topic);
                }
                out.add(obj("topicGroupID", s(g, "topicGroupID"), "topicGroupName", s(g, "topicGroupName"), "topics", topics));
            }
            return obj("list", StandInServer.arr(pageOf(out, r.num(0, "page"))));
        }, "topicsByGroup");
        // ---- e-paper
        sv.on(r -> {
            JsonArray l = new JsonArray();
            for (JsonElement e : st.papers.getAsJsonArray("papers")) {
                JsonObject p = e.getAsJsonObject();
                l.add(obj("id", i(p, "id"), "name", s(p, "name"), "code", s(p, "code"), "iconBig", st.img(s(p, "pic"), 300, 420), "iconSmall", st.img(s(p, "pic"), 100, 140)));
            }
            return obj("version", st.papers.get("version").getAsLong(), "papers", l);
        }, "getPapers");
        sv.on(r -> {
            JsonArray l = new JsonArray();
            JsonObject p = paper(st, r.num(0, "id"));
            if (p != null) for (JsonElement is : p.getAsJsonArray("issues")) l.add(obj("date", s(is.getAsJsonObject(), "date").replace("-", "")));
            return obj("version", st.papers.get("version").getAsLong(), "dates", l);
        }, "getPaperDates");
        sv.on(r -> {
            JsonArray l = new JsonArray();
            JsonObject p = paper(st, r.num(0, "id"));
            String date = r.str("date").replace("-", "");
            if (p != null) {
                JsonArray issues = p.getAsJsonArray("issues");
                // No date: the newest issue.
                if (date.isEmpty()) for (JsonElement is : issues)
                    if (s(is.getAsJsonObject(), "date").replace("-", "").compareTo(date) > 0) date = s(is.getAsJsonObject(), "date").replace("-", "");
                for (int d = 0; d < issues.size(); d++)
                    if (s(issues.get(d).getAsJsonObject(), "date").replace("-", "").equals(date)) {
                        JsonArray layouts = issues.get(d).getAsJsonObject().getAsJsonArray("layouts");
                        for (int k = 0; k < layouts.size(); k++) l.add(layout(st, p, d, k));
                    }
            }
            return obj("version", st.papers.get("version").getAsLong(), "date", date, "layouts", l);
        }, "getPaperLayouts");
        sv.on(r -> {
            int id = r.num(0, "id");
            JsonObject p = paper(st, id / 10000);
            return p == null ? new JsonArray() : layout(st, p, id / 100 % 100, id % 100).get("list");
        }, "getPaperArticles");
        sv.on(r -> {
            int id = r.num(0, "id"), layoutId = id / 10;
            JsonObject p = paper(st, layoutId / 10000);
            if (p == null) return fail(404, "no such paper article");
            JsonObject l = layout(st, p, layoutId / 100 % 100, layoutId % 100);
            JsonObject a = paperArticles(p, layoutId / 100 % 100, layoutId % 100).get(id % 10).getAsJsonObject();
            return obj("fileId", String.valueOf(id), "title", s(a, "title"), "content", s(a, "content"), "author", s(a, "author"),
                    "publishtime", s(p.getAsJsonArray("issues").get(layoutId / 100 % 100).getAsJsonObject(), "date"),
                    "layout", s(l, "name"), "layoutId", String.valueOf(layoutId), "source", s(p, "name"), "subtitle", "", "editor", "",
                    "attAbstract", "", "collaborator", "", "shareUrl", st.base + "share/paper/" + id, "articleType", 0, "version", 0,
                    "discussClosed", 0, "attachment", new JsonArray(), "images", new JsonArray());
        }, "getPaperArticle");
        // ---- analytics: received and counted
        sv.on(r -> {
            st.event("batchcommit");
            for (int n = r.num(0, "count"); n > 0; n--) st.event("batchcommit.events");
            return "ok";
        }, "batchcommit");
        for (String e : new String[]{"appinit", "appclose", "articlereturn", "articleview", "articlecomment", "articlefavorite", "columnclick"})
            sv.on(r -> {
                st.event(e);
                return "true";
            }, e);
        // ---- social circle: friends by login name (an application waits until the other accepts), works, the member's books
        sv.on(r -> {
            JsonObject me = st.member(r.str("userName")), other = st.member(r.str("u"));
            if (me == null || other == null || me == other) return obj("status", 1, "msg", "没有这个用户");
            if (link(st, r.str("userName"), r.str("u")) != null) return obj("status", 1, "msg", "已申请或已是好友");
            social(st, "friends").add(obj("from", r.str("userName"), "to", r.str("u"), "accepted", false));
            return obj("status", 0, "msg", "申请已发送");
        }, "applyJson.jspx");
        sv.on(r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : social(st, "friends")) {
                JsonObject f = e.getAsJsonObject();
                if (s(f, "to").equals(r.str("userName")) && !f.get("accepted").getAsBoolean()) l.add(0, contact(st, st.member(s(f, "from")), 0, "请求添加你为好友"));
            }
            return StandInServer.arr(slice(l, (r.num(1, "pageNo") - 1) * 20, 20));
        }, "friend_apply.jhtml");
        sv.on(r -> {
            JsonArray l = new JsonArray();
            String me = r.str("userName");
            for (JsonElement e : social(st, "friends")) {
                JsonObject f = e.getAsJsonObject();
                if (f.get("accepted").getAsBoolean() && (s(f, "from").equals(me) || s(f, "to").equals(me)))
                    l.add(contact(st, st.member(s(f, s(f, "from").equals(me) ? "to" : "from")), 1, ""));
            }
            return l;
        }, "friend_list.jhtml");
        sv.on(r -> {
            JsonObject f = link(st, r.str("id"), r.str("userName"));
            if (f == null || f.get("accepted").getAsBoolean() || !s(f, "from").equals(r.str("id"))) return "false";
            f.addProperty("accepted", true);
            return "true";
        }, "friend_accept.jhtml");
        sv.on(r -> {
            JsonObject f = link(st, r.str("id"), r.str("userName"));
            return String.valueOf(f != null && !f.get("accepted").getAsBoolean() && s(f, "from").equals(r.str("id")) && social(st, "friends").remove(f));
        }, "friend_refuse.jhtml");
        sv.on(r -> {
            JsonObject f = link(st, r.str("id"), r.str("userName"));
            return String.valueOf(f != null && f.get("accepted").getAsBoolean() && social(st, "friends").remove(f));
        }, "friend_delete.jhtml");
        sv.on(r -> {
            JsonObject m = st.member(r.str("friendName")), f = link(st, r.str("userName"), r.str("friendName"));
            return m == null ? fail(404, "没有这个用户") : contact(st, m, f != null && f.get("accepted").getAsBoolean() ? 1 : 0, "");
        }, "userDataInfor");
        // A new work needs an open activity and a member; an edit names the work by workId. Pictures come as filePath, one each.
        sv.on(r -> {
            JsonObject w = r.str("workId").isEmpty() ? null : work(st, r.num(0, "workId")), a = st.activities.get(r.num(0, "activityId"));
            if (r.str("workName").isEmpty() || r.str("content").isEmpty()) return "false";
            if (w == null) {
                if (!r.str("workId").isEmpty() || a == null || status(a) != 1 || st.member(r.str("userName")) == null) return "false";
                w = obj("id", st.nextId++, "activityId", r.str("activityId"), "userName", r.str("userName"), "time", Store.now());
                for (int k = 1; k <= 6; k++) w.addProperty("attr" + k, r.str("attr" + k));
                social(st, "works").add(w);
            }
            JsonArray files = new JsonArray();
            for (String f : r.all("filePath")) files.add(f);
            w.addProperty("name", r.str("workName"));
            w.addProperty("content", r.str("content"));
            w.add("fileList", files);
            return obj("success", true, "workId", i(w, "id"));
        }, "o_save_workExtra.jspx");
        sv.on(r -> {
            StringBuilder b = new StringBuilder();
            for (JsonElement e : social(st, "works")) {
                JsonObject w = e.getAsJsonObject();
                if (s(w, "userName").equals(r.str("userName")))
                    b.insert(0, "<li>" + Pages.esc(s(w, "name")) + "<br><small>" + w.getAsJsonArray("fileList").size() + " 张图 · " + s(w, "time")
                            + "</small> <button onclick=\"android.goProductEdit('" + i(w, "id") + "')\">编辑</button></li>");
            }
            return sv.pages.page("我的作品", "<ul>" + b + "</ul>");
        }, "my_product_list.jspx");
        sv.on(r -> {
            JsonObject w = work(st, r.num(0, "wId"));
            if (w == null) return fail(404, "没有这个作品");
            JsonObject d = w.deepCopy();
            d.addProperty("filesever", st.base + "uploads/");
            return d;
        }, "getProductDetail.jspx");
        sv.on(r -> {
            JsonObject b = st.books.get(r.num(0, "bookId"));
            if (b == null || st.memberById(r.str("userId")) == null) return obj("code", 1, "msg", "没有这本书或这个用户");
            JsonObject ub = obj("userId", r.str("userId"), "bookId", i(b, "id"));
            social(st, "userBooks").remove(ub);
            social(st, "userBooks").add(ub);
            return obj("code", 0, "msg", "已加入");
        }, "addUserBook");
        sv.on(r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : social(st, "userBooks"))
                if (s(e.getAsJsonObject(), "userId").equals(r.str("userId"))) mine.add(0, BookApi.detail(st, st.books.get(i(e.getAsJsonObject(), "bookId"))));
            return ok(StandInServer.arr(slice(mine, r.num(0, "start"), r.num(10, "pageSize"))));
        }, "getUserBooks");
    }

    // ---------------------------------------------------------------- social circle

    /** The circle's records (friends, works, userBooks), kept in the community object, which reset() reads again from the seed. */
    static JsonArray social(Store st, String key) {
        if (!st.community.has(key)) st.community.add(key, new JsonArray());
        return st.community.getAsJsonArray(key);
    }

    /** The friendship or application between two login names, either way round. */
    static JsonObject link(Store st, String a, String b) {
        for (JsonElement e : social(st, "friends")) {
            JsonObject f = e.getAsJsonObject();
            if (s(f, "from").equals(a) && s(f, "to").equals(b) || s(f, "from").equals(b) && s(f, "to").equals(a)) return f;
        }
        return null;
    }

    /** A member as the friend screens read it (ContactsModel); friend > 0 when already friends. */
    static JsonObject contact(Store st, JsonObject m, int friend, String remark) {
        return obj("userName", s(m, "loginName"), "nickName", s(m, "nickname"), "userIcon", st.headUrl(m), "remark", remark,
                "email", s(m, "email"), "phone", s(m, "mobileNo"), "userDepartname", s(m, "department"), "friend", friend);
    }

    static JsonObject work(Store st, int id) {
        for (JsonElement e : social(st, "works")) if (i(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        return null;
    }

    // ---------------------------------------------------------------- authors, activities

    static List<JsonObject> byAuthor(Store st, int author) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : st.allArticles()) if (i(a, "author") == author && a.has("author")) l.add(a);
        return l;
    }

    /** 0 not started, 1 open, 2 over. */
    static int status(JsonObject a) {
        String now = Store.now();
        return now.compareTo(s(a, "startTime")) < 0 ? 0 : now.compareTo(s(a, "endTime")) > 0 ? 2 : 1;
    }

    static JsonArray activityItems(Store st, List<JsonObject> l) {
        JsonArray out = new JsonArray();
        for (JsonObject a : l) {
            int id = i(a, "fileId");
            out.add(obj("fileId", id, "title", s(a, "title"), "imageUrl", st.img(s(a, "pic"), 720, 400), "attachments", "",
                    "startTime", s(a, "startTime"), "endTime", s(a, "endTime"), "activityStatus", new String[]{"未开始", "进行中", "已结束"}[status(a)],
                    "statusIndex", status(a), "statusEntry", status(a) == 1 ? 1 : 0, "entryType", 0,
                    "participatorNum", st.signups.getOrDefault(id, Map.of()).size(), "countClick", st.counts(id)[0],
                    "countDiscuss", st.discussCount(id), "countPraise", st.counts(id)[1],
                    "shareUrl", st.base + "share/activity/" + id, "theContentUrl", ""));
        }
        return out;
    }

    static JsonObject activityDetail(Store st, JsonObject a) {
        int id = i(a, "fileId");
        st.counts(id)[0]++;
        JsonObject d = activityItems(st, List.of(a)).get(0).getAsJsonObject();
        String pic = s(a, "pic");
        for (Map.Entry<String, JsonElement> e : obj("fileId", String.valueOf(id), "theNewsID", String.valueOf(id), "content", s(a, "content"),
                "position", s(a, "position"), "targetNum", s(a, "targetNum"), "articleType", 7, "picBig", st.img(pic, 720, 400),
                "picMiddle", st.img(pic, 480, 270), "picSmall", st.img(pic, 240, 135), "publishtime", s(a, "startTime"),
                "nameListExist", st.signups.containsKey(id) ? 1 : 0, "commentCount", st.discussCount(id),
                "images", new JsonArray(), "videos", new JsonArray(), "columnID", 31, "columnName", "活动").entrySet())
            d.add(e.getKey(), e.getValue());
        return d;
    }

    // ---------------------------------------------------------------- questions

    static JsonObject subject(Store st, int id) {
        for (JsonElement e : st.community.getAsJsonArray("subjects")) if (i(e.getAsJsonObject(), "fileId") == id) return e.getAsJsonObject();
        return null;
    }

    static JsonArray subjects(Store st, String who, int cat, int count) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : st.community.getAsJsonArray("subjects"))
            if (cat == 0 || i(e.getAsJsonObject(), "cat") == cat) ids.add(i(e.getAsJsonObject(), "fileId"));
        return subjectsOf(st, who, slice(ids, 0, count));
    }

    static JsonArray subjectsOf(Store st, String who, List<Integer> ids) {
        JsonArray out = new JsonArray();
        for (int id : ids) {
            JsonObject s = subject(st, id);
            if (s == null) continue;
            int fans = 0, asked = 0;
            for (Set<Integer> f : st.followedSubjects.values()) if (f.contains(id)) fans++;
            for (JsonObject q : st.answers) if (i(q, "subject") == id) asked++;
            String cat = s(s, "group");
            for (JsonElement c : st.community.getAsJsonArray("questionCats")) if (i(c.getAsJsonObject(), "catID") == i(s, "cat")) cat = s(c.getAsJsonObject(), "catName");
            out.add(obj("fileId", id, "title", s(s, "title"), "content", s(s, "content"), "pubtime", s(s, "pubtime"), "group", cat,
                    "firstImageUrl", s.has("image") ? s(s, "image") : st.img(s(s, "pic"), 720, 400), "answerer", s(s, "answerer"), "answererIcon", st.img(s(s, "pic"), 96, 96),
                    "answererPicUrl", st.img(s(s, "pic"), 96, 96), "attentions", i(s, "attentions") + fans,
                    "questionCounts", String.valueOf(asked), "questionClosed", false));
        }
        return out;
    }

    static JsonObject subjectList(Store st, Req r, int cat) {
        String who = r.who();
        JsonArray all = subjects(st, who, cat, 1000), page = new JsonArray();
        for (int k = r.num(0, "start"); k < Math.min(all.size(), r.num(0, "start") + r.num(20, "count")); k++) page.add(all.get(k));
        return obj("list", page, "subIDs", String.join(",", ContentApi.strings(Store.set(st.followedSubjects, who))));
    }

    static JsonObject questions(Store st, Req r, boolean hot) {
        int id = r.num(0, "subjectID");
        List<JsonObject> l = new ArrayList<>();
        int answered = 0;
        for (JsonObject q : st.answers)
            if (i(q, "subject") == id) {
                l.add(0, q);
                if (!s(q, "answer").isEmpty()) answered++;
            }
        if (hot) l.sort((x, y) -> i(y, "pariseCount") - i(x, "pariseCount"));
        JsonArray main = subjectsOf(st, r.who(), List.of(id));
        return obj("countAnswer", answered, "main", main.size() > 0 ? main.get(0) : null,
                "list", answerItems(st, slice(l, r.num(0, "start"), r.num(20, "count"))));
    }

    static JsonArray answerItems(Store st, List<JsonObject> l) {
        JsonArray out = new JsonArray();
        for (JsonObject q : l) {
            JsonObject s = subject(st, i(q, "subject"));
            int discuss = st.discussCount(i(q, "filedId"));
            out.add(obj("filedId", i(q, "filedId"), "topic", s == null ? "" : s(s, "title"), "question", s(q, "question"),
                    "author", s(q, "author"), "authorIcon", q.has("authorIcon") ? s(q, "authorIcon") : st.who(s(q, "authorID"), s(q, "author"))[1],
                    "time", s(q, "time"), "answer", s(q, "answer"), "answerer", s == null ? "" : s(s, "answerer"),
                    "answererIcon", s == null ? "" : st.img(s(s, "pic"), 96, 96), "answerTime", s(q, "answerTime"),
                    "discussCount", discuss, "pariseCount", i(q, "pariseCount")));
        }
        return out;
    }

    static List<JsonElement> pageOf(JsonArray a, int page) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        return slice(l, page * 20, 20);
    }

    // ---------------------------------------------------------------- e-paper

    static JsonObject paper(Store st, int id) {
        for (JsonElement e : st.papers.getAsJsonArray("papers")) if (i(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        return null;
    }

    static JsonArray paperArticles(JsonObject p, int issue, int layout) {
        return p.getAsJsonArray("issues").get(issue).getAsJsonObject().getAsJsonArray("layouts").get(layout).getAsJsonObject().getAsJsonArray("articles");
    }

    /** Layout ids are paper*10000 + issue*100 + page, article ids layout*10 + n; each article gets a band of the page as its area. */
    static JsonObject layout(Store st, JsonObject p, int issue, int k) {
        JsonObject issueObj = p.getAsJsonArray("issues").get(issue).getAsJsonObject();
        JsonObject lo = issueObj.getAsJsonArray("layouts").get(k).getAsJsonObject();
        int id = i(p, "id") * 10000 + issue * 100 + k;
        JsonArray arts = lo.getAsJsonArray("articles"), mapping = new JsonArray(), list = new JsonArray();
        int n = arts.size();
        for (int a = 0; a < n; a++) {
            JsonObject x = arts.get(a).getAsJsonObject();
            int aid = id * 10 + a, top = 5 + 90 * a / n, bottom = 5 + 90 * (a + 1) / n - 2;
            JsonArray pts = new JsonArray();
            for (String pt : new String[]{"5%," + top + "%", "95%," + top + "%", "95%," + bottom + "%", "5%," + bottom + "%"}) pts.add(pt);
            mapping.add(obj("articleID", aid, "mapping", pts));
            list.add(obj("fileId", String.valueOf(aid), "title", s(x, "title"), "attAbstract", "", "publishtime", s(issueObj, "date"),
                    "pic0", "", "pic1", "", "shareUrl", st.base + "share/paper/" + aid, "contentUrl", st.base + "getPaperArticle?id=" + aid,
                    "countPraise", "0", "countClick", "0", "layoutId", String.valueOf(id), "layout", s(lo, "name"), "countShare", "0",
                    "countDiscuss", String.valueOf(st.discussCount(aid)), "articleType", "0", "version", "0", "tag", "", "countClickInitial", "0"));
        }
        return obj("id", id, "name", s(lo, "name"), "picUrl", st.img(s(lo, "pic"), 600, 900), "pdfUrl", "", "width", "600", "height", "900",
                "mapping", mapping, "list", list, "version", 0, "date", s(issueObj, "date").replace("-", ""));
    }
}
