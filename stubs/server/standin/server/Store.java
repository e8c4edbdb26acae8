/*
 * Stands in for the backend's database: the seed data read from stubs/server/data at start
 * (site config, columns, articles, comments, activities, questions, ask-gov items, e-papers, books) and
 * everything the app posts afterwards, kept in memory until the server stops or reset() reads the seed again.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static standin.server.StandInServer.obj;

public class Store {
    final File dataDir;
    final String base;
    JsonObject site, community, papers;
    long columnsVersion;

    final Map<Integer, JsonObject> columns = new LinkedHashMap<>();
    final Map<Integer, JsonObject> articles = new LinkedHashMap<>();
    final Map<Integer, JsonObject> authors = new LinkedHashMap<>();
    final Map<Integer, JsonObject> activities = new LinkedHashMap<>();
    final Map<Integer, JsonObject> books = new LinkedHashMap<>();
    final List<JsonObject> comments = new ArrayList<>();
    final List<JsonObject> qa = new ArrayList<>();
    final List<JsonObject> answers = new ArrayList<>();
    /** Counters added to the seed counts: id -> {clicks, praises, shares}; comments and answers have their own. */
    final Map<Integer, int[]> counts = new HashMap<>();
    final Map<String, Set<Integer>> praised = new HashMap<>();
    final Map<String, Map<Integer, String>> favourites = new HashMap<>();
    final Map<String, Set<Integer>> subscriptions = new HashMap<>();
    final Map<String, Set<Integer>> followedAuthors = new HashMap<>();
    final Map<String, Set<Integer>> followedSubjects = new HashMap<>();
    final Map<Integer, Map<String, JsonObject>> signups = new HashMap<>();
    final Map<Integer, JsonObject> members = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> sentCodes = new HashMap<>();
    final Map<String, String> usedCards = new HashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final List<JsonObject> feedback = new ArrayList<>(), tipoffs = new ArrayList<>(), reports = new ArrayList<>();
    final Map<String, Integer> events = new TreeMap<>();
    int nextId = 10000;

    Store(File dataDir, String base) throws IOException {
        this.dataDir = dataDir;
        this.base = base;
        reset();
    }

    /** Back to the seed data as at start: everything posted since (members, comments, tokens, files ...) is dropped. */
    synchronized void reset() throws IOException {
        for (Map<?, ?> m : List.of(columns, articles, authors, activities, books, counts, praised, favourites, subscriptions,
                followedAuthors, followedSubjects, signups, members, tokens, sentCodes, usedCards, files, events)) m.clear();
        for (List<?> l : List.of(comments, qa, answers, feedback, tipoffs, reports)) l.clear();
        nextId = 10000;
        site = read("site.json");
        community = read("community.json");
        papers = read("papers.json");
        JsonObject cols = read("columns.json"), arts = read("articles.json");
        columnsVersion = cols.get("version").getAsLong();
        for (JsonElement e : cols.getAsJsonArray("columns")) columns.put(id(e), e.getAsJsonObject());
        for (JsonElement e : arts.getAsJsonArray("articles")) articles.put(id(e), e.getAsJsonObject());
        for (JsonElement e : arts.getAsJsonArray("comments")) comments.add(e.getAsJsonObject());
        for (JsonElement e : site.getAsJsonArray("authors")) authors.put(id(e), e.getAsJsonObject());
        for (JsonElement e : read("books.json").getAsJsonArray("books")) books.put(id(e), e.getAsJsonObject());
        for (JsonElement e : community.getAsJsonArray("activities")) activities.put(e.getAsJsonObject().get("fileId").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : community.getAsJsonArray("qa")) qa.add(e.getAsJsonObject());
        for (JsonElement e : community.getAsJsonArray("answers")) answers.add(e.getAsJsonObject());
        for (JsonElement e : site.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            members.put(m.get("id").getAsInt(), m);
        }
    }

    private JsonObject read(String name) throws IOException {
        File f = new File(dataDir, name);
        if (!f.exists()) throw new IOException("seed data not found: " + f.getAbsolutePath() + " (set -Dstandin.data)");
        return new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static int id(JsonElement e) {
        return e.getAsJsonObject().get("id").getAsInt();
    }

    // ---------------------------------------------------------------- small helpers

    /** Seed text with {G} turned into this server's address. */
    String g(String s) {
        return s == null ? null : s.replace("{G}", base);
    }

    JsonElement g(JsonElement e) {
        return new JsonParser().parse(g(StandInServer.GSON.toJson(e)));
    }

    /** A generated solid-colour picture on this server. */
    String img(String hex, int w, int h) {
        return base + "img/" + (hex == null ? "cccccc" : hex) + "_" + w + "x" + h + ".png";
    }

    static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static int i(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    int[] counts(int id) {
        return counts.computeIfAbsent(id, k -> new int[3]);
    }

    synchronized void event(String name) {
        events.merge(name, 1, Integer::sum);
    }

    /** How many times the app sent the analytics or event call of this name. */
    public synchronized int eventCount(String name) {
        return events.getOrDefault(name, 0);
    }

    public synchronized List<JsonObject> comments() {
        return new ArrayList<>(comments);
    }

    public synchronized JsonObject member(String loginName) {
        for (JsonObject m : members.values()) if (s(m, "loginName").equals(loginName)) return m;
        return null;
    }

    JsonObject memberById(String id) {
        try {
            return members.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    String storeFile(String name, byte[] bytes) {
        String key = (nextId++) + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(key, bytes);
        return key;
    }

    StandInServer.Resp upload(String last) {
        for (Map.Entry<String, byte[]> e : files.entrySet())
            if (e.getKey().endsWith("/" + last) || e.getKey().equals(last))
                return StandInServer.Resp.bytes(last.matches("(?i).*\\.(png|jpe?g|gif)") ? "image/jpeg" : "application/octet-stream", e.getValue());
        return StandInServer.Resp.text(404, "no such upload");
    }

    // ---------------------------------------------------------------- columns

    List<JsonObject> children(int parent) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : columns.values()) if (i(c, "parent") == parent) out.add(c);
        return out;
    }

    String fullName(JsonObject c) {
        JsonObject p = columns.get(i(c, "parent"));
        return p == null ? s(c, "name") : fullName(p) + "~" + s(c, "name");
    }

    int subscribers(int columnId) {
        int n = 0;
        for (Set<Integer> s : subscriptions.values()) if (s.contains(columnId)) n++;
        return n;
    }

    /** A column in the keys that Column (Gson) and ReaderHelper read. */
    JsonObject column(JsonObject c) {
        int id = i(c, "id");
        String pic = c.has("pic") ? s(c, "pic") : "1e5a96";
        return obj("columnId", id, "columnName", s(c, "name"), "columnType", "0", "columnStyle", s(c, "style"),
                "columnvalue", "", "phoneIcon", img(pic, 96, 96), "padIcon", img(pic, 750, 400),
                "linkUrl", g(s(c, "linkUrl")), "description", s(c, "description"), "keyword", s(c, "name"),
                "fullNodeName", fullName(c), "casNames", fullName(c), "topCount", i(c, "top"), "orderId", id,
                "isCollection", false, "isForbidden", false, "appShow", 1, "appFixed", 0, "noShowcolumn", false,
                "artCount", articlesOf(id).size(), "rssCount", subscribers(id));
    }

    // ---------------------------------------------------------------- articles

    List<JsonObject> articlesOf(int columnId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : articles.values()) if (i(a, "col") == columnId) out.add(a);
        out.sort((x, y) -> i(y, "top") != i(x, "top") ? i(y, "top") - i(x, "top") : s(y, "time").compareTo(s(x, "time")));
        return out;
    }

    List<JsonObject> allArticles() {
        List<JsonObject> out = new ArrayList<>(articles.values());
        out.sort((x, y) -> s(y, "time").compareTo(s(x, "time")));
        return out;
    }

    int clicks(JsonObject a) {
        return i(a, "click") + counts(i(a, "id"))[0];
    }

    int praises(JsonObject a) {
        return i(a, "praise") + counts(i(a, "id"))[1];
    }

    int discussCount(int rootId) {
        int n = 0;
        for (JsonObject c : comments) if (i(c, "rootID") == rootId) n++;
        return n;
    }

    String contentUrl(JsonObject a) {
        return a.has("link") ? g(s(a, "link")) : base + "api/main/getArticleContent?resourceId=" + i(a, "id");
    }

    /** An article as the list readers see it: every value a plain string or number. */
    JsonObject articleItem(JsonObject a) {
        int id = i(a, "id");
        String pic = s(a, "pic");
        JsonObject col = columns.get(i(a, "col"));
        return obj("fileId", id, "resourceId", id, "title", s(a, "title"), "articleType", i(a, "type"), "resourceType", resourceType(a),
                "contentUrl", contentUrl(a), "linkID", a.has("linkID") ? i(a, "linkID") : null, "picSmall", img(pic, 240, 160),
                "picMiddle", img(pic, 480, 320), "picBig", img(pic, 720, 480), "pic0", img(pic, 240, 160),
                "bigPic", i(a, "big"), "isBigPic", i(a, "big"), "publishtime", s(a, "time"),
                "colName", col == null ? "" : s(col, "name"), "colID", i(a, "col"), "columnId", i(a, "col"),
                "countPraise", praises(a), "countDiscuss", discussCount(id), "countClick", clicks(a),
                "countShare", counts(id)[2], "attAbstract", s(a, "abs"), "shareUrl", base + "share/article/" + id,
                "videoUrl", g(s(a, "video")), "multimediaLink", g(s(a, "video")), "duration", s(a, "duration"),
                "picCount", Math.max(1, i(a, "images")), "isTop", i(a, "top"), "extproperty", "", "version", 0,
                "tag", "", "isRel", 0, "source", s(a, "source"));
    }

    /** The row kind ColumnUtils.getItemViewType opens by: "6" live, "2" video, "3" special, else "0" news. */
    static String resourceType(JsonObject a) {
        int t = i(a, "type");
        return t == 6 || t == 2 || t == 3 ? String.valueOf(t) : "0";
    }

    JsonArray items(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject a : list) out.add(articleItem(a));
        return out;
    }

    /** The article as getArticleContent's data (NewsDetailResponse) and the content template read it. */
    JsonObject articleDetail(JsonObject a) {
        int id = i(a, "id");
        String pic = s(a, "pic");
        JsonObject col = columns.get(i(a, "col"));
        JsonObject d = obj("fileId", String.valueOf(id), "title", s(a, "title"), "subtitle", s(a, "abs"),
                "attAbstract", s(a, "abs"), "content", s(a, "content"), "publishtime", s(a, "time"),
                "columnID", i(a, "col"), "columnName", col == null ? "" : s(col, "name"),
                "columnStyle", col == null ? "" : s(col, "style"), "editor", s(a, "editor"), "source", s(a, "source"),
                "shareUrl", base + "share/article/" + id, "imageUrl", img(pic, 720, 480), "countClick", clicks(a),
                "greatCount", praises(a), "commentCount", discussCount(id), "discussClosed", 0, "closeComment", 0,
                "shareCount", counts(id)[2], "expiryDate", "", "version", "0");
        if (a.has("author")) d.add("author", g(authors.get(i(a, "author"))));
        JsonArray imgs = new JsonArray();
        for (int k = 0; k < Math.max(1, i(a, "images")); k++)
            imgs.add(obj("imageUrl", img(shade(pic, k), 720, 480), "summary", s(a, "title") + " " + (k + 1), "picType", 0));
        d.add("images", StandInServer.arr(List.of(obj("imageGroupType", 0, "imagearray", imgs))));
        JsonArray videos = new JsonArray();
        if (a.has("video")) videos.add(obj("videoarray", StandInServer.arr(List.of(obj("videoUrl", g(s(a, "video")))))));
        d.add("videos", videos);
        JsonArray rel = new JsonArray();
        if (a.has("related")) for (JsonElement r : a.getAsJsonArray("related")) {
            JsonObject o = articles.get(r.getAsInt());
            rel.add(obj("relId", i(o, "id"), "sourceID", i(o, "id"), "title", s(o, "title"), "publishtime", s(o, "time"),
                    "relUrl", contentUrl(o), "articleType", i(o, "type"), "source", s(o, "source")));
        }
        d.add("related", rel);
        JsonArray topics = new JsonArray();
        if (a.has("topics")) for (JsonElement t : a.getAsJsonArray("topics")) topics.add(topic(t.getAsInt()));
        d.add("topics", topics);
        return d;
    }

    /** The k-th picture of an image set: the article colour, darker each step. */
    static String shade(String hex, int k) {
        if (k == 0 || hex.length() != 6) return hex;
        int v = Integer.parseInt(hex, 16), r = (v >> 16) & 255, g = (v >> 8) & 255, b = v & 255, f = 100 - 15 * k;
        return String.format("%02x%02x%02x", r * f / 100, g * f / 100, b * f / 100);
    }

    JsonObject topic(int id) {
        for (JsonElement t : site.getAsJsonArray("topics"))
            if (t.getAsJsonObject().get("topicID").getAsInt() == id) return t.getAsJsonObject();
        return obj("topicID", id, "title", "");
    }

    boolean hasTopic(JsonObject a, int topicId) {
        if (a.has("topics")) for (JsonElement t : a.getAsJsonArray("topics")) if (t.getAsInt() == topicId) return true;
        return false;
    }

    // ---------------------------------------------------------------- members

    /** The member block that Account.objectFromData reads: every key present, none null. */
    JsonObject memberJson(JsonObject m) {
        return obj("id", i(m, "id"), "loginName", s(m, "loginName"), "nickname", s(m, "nickname"),
                "logo", s(m, "logo"), "department", s(m, "department"), "tel", s(m, "tel"), "major", s(m, "major"),
                "sex", s(m, "sex"), "birthdate", s(m, "birthdate"), "address", s(m, "address"), "fileId", i(m, "fileId"),
                "sysCreated", s(m, "sysCreated"), "sysLastmodified", s(m, "sysLastmodified"), "note", s(m, "note"),
                "email", s(m, "email"), "mobileNo", s(m, "mobileNo"), "realName", s(m, "realName"));
    }

    String headUrl(JsonObject m) {
        return s(m, "logo").isEmpty() ? img("cccccc", 96, 96) : base + "api/files/" + s(m, "logo");
    }

    /** Member's name and picture for a comment or sign-up, by id; anonymous users keep what they sent. */
    String[] who(String userId, String fallbackName) {
        JsonObject m = memberById(userId);
        return m == null ? new String[]{fallbackName.isEmpty() ? "网友" : fallbackName, img("cccccc", 96, 96)}
                : new String[]{s(m, "nickname").isEmpty() ? s(m, "loginName") : s(m, "nickname"), headUrl(m)};
    }

    static <K> Set<Integer> set(Map<K, Set<Integer>> m, K key) {
        return m.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }
}
