/*
 * Stands in for the book store: a book's detail (api/book/getBookInforByBookId) with the other
 * books of its column as related books, a book column's list (asked through getColumnArticles),
 * and each book's download platform/book/<id>/book.zip, built at request time and holding
 * book/book.pdf, a one-page PDF written from the book's data.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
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
                "commentSum", st.discussCount(id), "version", s(b, "version"), "verId", s(b, "version"));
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
