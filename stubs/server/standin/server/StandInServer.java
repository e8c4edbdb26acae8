/*
 * Stands in for the news app's whole backend (the content, comment, member centre, "amuc",
 * e-paper and analytics servers that app_global_address points at): a plain HTTP server on
 * 127.0.0.1 that answers under /amuc/ from the seed data in stubs/server/data and keeps in memory
 * what the app posts. Endpoints are told apart by the last segments of the path, so the app's
 * "G+api/main/X", "G+/api/main/X", "G+X" and "G+amuc/api/..." forms all reach the same handler.
 * Start it in-process with StandInServer.start(port), reset() and stop(), or alone through main.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    /** One endpoint: takes the request, returns a JsonElement, a String (plain text) or a Resp. */
    public interface Route {
        Object handle(Req r) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final HttpServer http;
    final ExecutorService pool = Executors.newCachedThreadPool();
    final Store store;
    /** The address the app uses, e.g. http://127.0.0.1:8765/amuc/ ; every URL handed out starts with it. */
    final String base;
    final Map<String, Route> routes = new HashMap<>();
    final Pages pages;

    private StandInServer(int port, File dataDir) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/amuc/";
        store = new Store(dataDir, base);
        pages = new Pages(this);
        ContentApi.register(this);
        UserDataApi.register(this);
        MemberApi.register(this);
        CommunityApi.register(this);
        BookApi.register(this);
        pages.register();
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) with the data folder named by -Dstandin.data. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port, new File(System.getProperty("standin.data", "stubs/server/data")));
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String base() {
        return base;
    }

    /** Puts the backend back to its seed data, as a fresh install first sees it: all that was posted since start is dropped. */
    public void reset() throws IOException {
        store.reset();
    }

    /** The in-memory state, for tests that check what the app posted. */
    public Store store() {
        return store;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 8765);
        StandInServer s = start(port);
        System.out.println("Stand-in backend on " + s.base() + " (data: " + s.store.dataDir.getAbsolutePath() + "); Ctrl-C stops it.");
        Thread.currentThread().join();
    }

    void on(Route route, String... names) {
        for (String n : names) routes.put(n, route);
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = new Req(ex);
            Object out;
            synchronized (store) {
                out = dispatch(r);
            }
            resp = out instanceof Resp ? (Resp) out
                    : out instanceof JsonElement ? Resp.json(200, (JsonElement) out)
                    : out == null ? Resp.text(404, "not found: " + r.path) : Resp.text(200, out.toString());
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.text(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        byte[] body = "HEAD".equals(ex.getRequestMethod()) ? new byte[0] : resp.body;
        ex.sendResponseHeaders(resp.status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Object dispatch(Req r) throws Exception {
        List<String> s = r.segments;
        if (s.isEmpty()) return pages.home(r);
        String last = s.get(s.size() - 1), prev = s.size() > 1 ? s.get(s.size() - 2) : "";
        if (s.contains("uploads")) return store.upload(last);
        if (prev.equals("files") && !r.isPost()) return MemberApi.avatar(this, last);
        if (prev.equals("uploadPortrait")) return MemberApi.portrait(this, r, last);
        if (s.contains("share")) return pages.share(r, s);
        String lower = last.toLowerCase();
        if (lower.endsWith(".ttf")) return pages.font(last);
        if (lower.matches(".*\\.(png|jpe?g|gif)")) return Resp.bytes("image/png", Pages.png(last));
        Route route = routes.get(prev + "/" + last);
        if (route == null) route = routes.get(last);
        return route == null ? null : route.handle(r);
    }

    // ---------------------------------------------------------------- request

    /** A request with its query, form, JSON and multipart parameters merged under one lookup. */
    public static class Req {
        final String method, path;
        final List<String> segments = new ArrayList<>();
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();
        final Map<String, String> headers = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            for (String p : path.split("/")) if (!p.isEmpty()) segments.add(decode(p));
            parseForm(ex.getRequestURI().getRawQuery());
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            byte[] body = readAll(ex.getRequestBody());
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("multipart/")) parseMultipart(body, type);
            else if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet())
                        add(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString()
                                : e.getValue().isJsonNull() ? "" : e.getValue().toString());
                } else parseForm(text);
            }
        }

        boolean isPost() {
            return !"GET".equals(method) && !"HEAD".equals(method);
        }

        void add(String k, String v) {
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }

        /** The first non-empty value among the given names ("" when none). */
        String str(String... names) {
            for (String n : names) {
                List<String> v = params.get(n);
                if (v != null) for (String x : v) if (x != null && !x.isEmpty() && !"null".equals(x)) return x;
            }
            return "";
        }

        int num(int def, String... names) {
            try {
                return Integer.parseInt(str(names).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        List<String> all(String name) {
            List<String> v = params.get(name);
            return v == null ? new ArrayList<>() : v;
        }

        /** Who is asking: the user id when it is a real one, else the device id. */
        String who() {
            String u = str("userID", "userId", "uid", "member", "ssoid");
            return u.isEmpty() || u.equals("0") || u.equals("-1") ? "dev:" + str("device", "userOtherID", "deviceID", "devid") : u;
        }

        private void parseForm(String q) {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) add(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
            }
        }

        private void parseMultipart(byte[] body, String type) {
            String b = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
            byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length + 2, next = indexOf(body, delim, start);
                if (next < 0 || start >= body.length) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = attr(head, "name"), file = attr(head, "filename");
                if (file != null) files.add(new Part(name, file, content));
                else if (name != null) add(name, new String(content, StandardCharsets.UTF_8));
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] a, byte[] p, int from) {
            outer:
            for (int i = from; i <= a.length - p.length; i++) {
                for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    /** An uploaded file part. */
    public static class Part {
        final String name, filename;
        final byte[] bytes;

        Part(String name, String filename, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    // ---------------------------------------------------------------- response

    public static class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp json(int status, JsonElement e) {
            return new Resp(status, "application/json;charset=UTF-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Resp text(int status, String s) {
            return new Resp(status, "text/plain;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Resp html(String s) {
            return new Resp(200, "text/html;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Resp bytes(String type, byte[] b) {
            return b == null ? text(404, "not found") : new Resp(200, type, b);
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    /** {k1: v1, k2: v2, ...}; values go through Gson, nulls are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2)
            if (kv[i + 1] != null) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** The {"code":0,"data":...} envelope that ResultUtil reads. */
    static JsonObject ok(JsonElement data) {
        return obj("code", 0, "msg", "ok", "data", data);
    }

    static Resp fail(int status, String msg) {
        return Resp.json(status, obj("code", 1, "msg", msg));
    }

    /** items[from, from+count) with nothing past the end. */
    static <T> List<T> slice(List<T> items, int from, int count) {
        from = Math.max(0, Math.min(from, items.size()));
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + Math.max(0, count))));
    }

    /** Paging the app asks for: after lastFileId when given, else by start, else by page (pageBase = first page's number). */
    static int offset(Req r, List<JsonObject> items, String idKey, int count, int pageBase) {
        int last = r.num(0, "lastFileId", "lastfileid");
        if (last > 0) {
            for (int i = 0; i < items.size(); i++) if (items.get(i).get(idKey).getAsInt() == last) return i + 1;
        }
        if (!r.str("start").isEmpty()) return r.num(0, "start");
        return Math.max(0, r.num(pageBase, "page", "pageNo") - pageBase) * count;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static byte[] readFile(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
