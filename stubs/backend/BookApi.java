// Backend stand-in: endpoints for the bookshelf and study materials.
// The files themselves (a small PDF of the seeded page count, or the text of a .txt material) are
// made here and served at files/material/<id>.<ext>, the path of the download URL it hands out.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.FAIL;
import static backend.BackendServer.str;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

final class BookApi {
    static final String FILES = "https://www.learning.example/files/material/";

    private final BackendServer s;

    BookApi(BackendServer s) {
        this.s = s;
        s.route("me/optionalCourses", this::optionalCourses);
        s.route("material/optionalMaterials", this::optionalMaterials);
        s.route("material/download", this::download);
        for (JsonElement e : s.table("bookFiles")) {
            JsonObject f = e.getAsJsonObject();
            s.route("files/material/" + str(f, "materialId") + ".pdf", r -> pdf(str(f, "materialId"), (int) BackendServer.num(f, "pages")));
        }
        for (JsonElement e : s.table("courseMaterials")) {
            JsonObject m = e.getAsJsonObject();
            s.route("files/material/" + str(m, "id") + "." + str(m, "ext"), r -> "pdf".equals(str(m, "ext"))
                    ? pdf(str(m, "id"), (int) BackendServer.num(m, "pages")) : str(m, "title").getBytes(UTF_8));
        }
    }

    /** The user's courses (whose materials the study-material screens list). */
    Object optionalCourses(BackendServer.Req r) {
        return s.mine("userCourses", s.user(r));
    }

    /** The materials of one of the user's courses, in seed order. */
    Object optionalMaterials(BackendServer.Req r) {
        String courseId = ownCourse(r);
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : s.table("courseMaterials"))
            if (courseId.equals(str(e.getAsJsonObject(), "courseId"))) out.add(e.deepCopy());
        return out;
    }

    /** {url} of a book of the user's or a material of one of the user's courses. */
    Object download(BackendServer.Req r) {
        JsonObject u = s.user(r);
        String courseId = r.need("courseId"), materialId = r.need("materialId");
        for (JsonElement e : s.mine("userBooks", u)) {
            JsonObject b = e.getAsJsonObject();
            if (courseId.equals(str(b, "courseId")) && materialId.equals(str(b, "materialId")))
                return Map.of("url", FILES + materialId + ".pdf");
        }
        ownCourse(r);
        for (JsonElement e : s.table("courseMaterials")) {
            JsonObject m = e.getAsJsonObject();
            if (courseId.equals(str(m, "courseId")) && materialId.equals(str(m, "id")))
                return Map.of("url", FILES + materialId + "." + str(m, "ext"));
        }
        throw new BackendServer.ApiError(FAIL, "资料不存在");
    }

    /** The request's courseId, when the user takes that course. */
    private String ownCourse(BackendServer.Req r) {
        String courseId = r.need("courseId");
        for (JsonElement e : s.mine("userCourses", s.user(r)))
            if (courseId.equals(str(e.getAsJsonObject(), "courseId"))) return courseId;
        throw new BackendServer.ApiError(FAIL, "未加入该课程");
    }

    /** A plain PDF 1.4 file of the given pages, each showing its number, with a correct xref. */
    static byte[] pdf(String name, int pages) {
        List<String> objs = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(4 + 2 * i).append(" 0 R ");
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 24 Tf 72 760 Td (" + name + " - page " + (i + 1) + ") Tj ET";
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents " + (5 + 2 * i)
                    + " 0 R /Resources << /Font << /F1 3 0 R >> >> >>");
            objs.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.size() + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objs.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objs.get(i) + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objs.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        out.writeBytes(text.getBytes(ISO_8859_1));
    }
}
