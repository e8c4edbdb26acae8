/*
 * Stands in for the book store: a book's detail (api/book/getBookInforByBookId) with the other
 * books of its column as related books, a book column's list (asked through getColumnArticles),
 * and each book's download platform/book/<id>/book.zip, built at request time and holding
 * book/book.pdf, a one-page PDF written from the book's data. Audio and video books list their
 * chapters in the detail (chapterList; mediaType 2 audio, 3 video, the app's resource types), each
 * downloadable as platform/media/<id>/chapter.mp3 (silent MPEG audio frames for the chapter's
 * seconds) or chapter.mp4 (an MP4 holding only its header with the chapter's length, no picture).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static standin.server.StandInServer.Req;
import static standin.server.StandInServer.Resp;
import static standin.server.StandInServer.obj;
import static standin.server.StandInServer.ok;
import static standin.server.Store.i;
import static standin.server.Store.s;

class BookApi {

    static void register(StandInServer sv) {
        Store st = sv.store;
        sv.on(r -> {
            JsonObject b = st.books.get(r.num(0, "bookId"));
            if (b == null) return StandInServer.fail(404, "没有这本书");
            JsonObject d = detail(st, b);
            JsonArray rel = new JsonArray();
            for (JsonObject o : ofColumn(st, i(b, "col"))) if (o != b) rel.add(detail(st, o));
            d.add("relateBook", StandInServer.arr(List.of(obj("bookList", rel))));
            return ok(d);
        }, "getBookInforByBookId");
        sv.on(r -> {
            JsonObject b = st.books.get(Pages.parse(r.segments.get(r.segments.size() - 2)));
            return b == null ? Resp.text(404, "no such book") : Resp.bytes("application/zip", zip(b));
        }, "book.zip");
        sv.on(r -> {
            int id = Pages.parse(r.segments.get(r.segments.size() - 2));
            for (JsonObject b : st.books.values())
                for (JsonElement c : chapters(b))
                    if (i(c.getAsJsonObject(), "id") == id) return video(b) ? Resp.bytes("video/mp4", mp4(i(c.getAsJsonObject(), "seconds")))
                            : Resp.bytes("audio/mpeg", mp3(i(c.getAsJsonObject(), "seconds")));
            return Resp.text(404, "no such chapter");
        }, "chapter.mp3", "chapter.mp4");
    }

    static JsonArray chapters(JsonObject b) {
        return b.has("chapters") ? b.getAsJsonArray("chapters") : new JsonArray();
    }

    static boolean video(JsonObject b) {
        return i(b, "type") == 14;
    }

    static List<JsonObject> ofColumn(Store st, int col) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject b : st.books.values()) if (col != 0 && i(b, "col") == col) l.add(b);
        return l;
    }

    /** A book column's page as ActivityColumnBookList's grid reads it: {list:[{resourceId, title, authors, picSmall, bookType}], hasMore}. */
    static JsonObject list(Store st, Req r, List<JsonObject> all) {
        int from = StandInServer.offset(r, all, "id", ContentApi.PAGE, 1);
        JsonArray l = new JsonArray();
        for (JsonObject b : StandInServer.slice(all, from, ContentApi.PAGE))
            l.add(obj("resourceId", s(b, "id"), "title", s(b, "name"), "authors", s(b, "authors"),
                    "picSmall", st.img(s(b, "pic"), 160, 220), "bookType", s(b, "type")));
        return obj("list", l, "hasMore", from + ContentApi.PAGE < all.size());
    }

    /** The book in CityBookModel's keys; its size is that of the zip it downloads. */
    static JsonObject detail(Store st, JsonObject b) throws IOException {
        int id = i(b, "id");
        return obj("bookId", String.valueOf(id), "bookName", s(b, "name"), "bookAuthors", s(b, "authors"),
                "publisher", s(b, "publisher"), "bookSummary", s(b, "summary"), "coverUrl", st.img(s(b, "pic"), 320, 440),
                "bookUrl", st.base + "platform/book/" + id + "/book.zip", "bookSize", String.format("%.1fKB", zip(b).length / 1024.0),
                "bookType", i(b, "type"), "price", b.get("price").getAsDouble(), "level", i(b, "level"),
                "commentSum", st.discussCount(id), "version", s(b, "version"), "verId", s(b, "version"), "chapterList", chapterList(st, b));
    }

    /** The chapters in the keys the app's chapter download reads. */
    static JsonArray chapterList(Store st, JsonObject b) {
        JsonArray l = new JsonArray();
        for (JsonElement e : chapters(b)) {
            JsonObject c = e.getAsJsonObject();
            int sec = i(c, "seconds");
            l.add(obj("mediaId", s(c, "id"), "mediaName", s(c, "name"), "mediaType", video(b) ? "3" : "2",
                    "path", st.base + "platform/media/" + i(c, "id") + (video(b) ? "/chapter.mp4" : "/chapter.mp3"),
                    "coverUrl", st.img(s(b, "pic"), 160, 160), "playCount", "0", "timeLine", String.format("%02d:%02d", sec / 60, sec % 60)));
        }
        return l;
    }

    /** MPEG-1 layer III frames at 128 kbit/s, 44.1 kHz, about 38 a second, each a header and no sound. */
    static byte[] mp3(int seconds) {
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int k = 0; k < seconds * 38; k++) out.write(frame, 0, frame.length);
        return out.toByteArray();
    }

    /** An ftyp box and a movie box whose header (mvhd, time scale 1000) gives the length. */
    static byte[] mp4(int seconds) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(20);
        d.writeBytes("ftypisom");
        d.writeInt(0x200);
        d.writeBytes("isom");
        d.writeInt(116);
        d.writeBytes("moov");
        d.writeInt(108);
        d.writeBytes("mvhd");
        d.write(new byte[12]); // version, flags, creation and modification time
        d.writeInt(1000);
        d.writeInt(seconds * 1000);
        d.writeInt(0x00010000); // rate 1.0
        d.writeShort(0x0100); // volume 1.0
        d.write(new byte[10]);
        for (int m : new int[]{0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) d.writeInt(m);
        d.write(new byte[24]);
        d.writeInt(1); // next track id
        return out.toByteArray();
    }

    static byte[] zip(JsonObject b) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("book/book.pdf"));
            z.write(pdf(b));
            z.closeEntry();
        }
        return out.toByteArray();
    }

    /** One A5 page with the book's Latin title and its id; the Chinese title and authors go into the document info. */
    static byte[] pdf(JsonObject b) {
        String text = "BT /F1 20 Tf 40 520 Td (" + pdfText(s(b, "en")) + ") Tj 0 -30 Td /F1 12 Tf (Book " + i(b, "id")
                + ", version " + pdfText(s(b, "version")) + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 595] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Title " + utf16(s(b, "name")) + " /Author " + utf16(s(b, "authors")) + " >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] at = new int[objs.length];
        for (int k = 0; k < objs.length; k++) {
            at[k] = pdf.length();
            pdf.append(k + 1).append(" 0 obj\n").append(objs[k]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int a : at) pdf.append(String.format("%010d 00000 n \n", a));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R /Info 6 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static String pdfText(String s) {
        return s.replaceAll("[^ -~]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }

    private static String utf16(String s) {
        StringBuilder h = new StringBuilder("<FEFF");
        for (byte x : s.getBytes(StandardCharsets.UTF_16BE)) h.append(String.format("%02X", x));
        return h.append(">").toString();
    }
}
