// Backend stand-in: endpoints for student records, contracts, exam room, results.
// Records are kept under the ID card (certino) in /backend/records.json: students, registrations
// (with their orders), examRooms, scores (by admission ticket, ZKZNO). The contract, registration
// form and receipts of a registration are files this server hosts itself (files/records), made
// from the registration: a receipt for each paid order.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import static backend.BackendServer.FAIL;
import static backend.BackendServer.NOT_FOUND;
import static backend.BackendServer.str;
import static java.nio.charset.StandardCharsets.ISO_8859_1;

final class RecordApi {
    private final BackendServer s;

    RecordApi(BackendServer s) {
        this.s = s;
        s.route("student", this::student);
        s.route("getRegisterSpecialtyList", this::specialties);
        s.route("registerOrderList", this::orders);
        s.route("queryContractInfo", this::contracts);
        s.route("queryExamRoom", r -> rows("examRooms", "CERTINO", card(r)));
        s.route("allGrade", this::allGrades);
        s.route("specialtyCourseScore", this::specialtyScores);
        s.route("files/records", this::file);
    }

    /** The certino of the body; only the token owner's own card may be asked about. */
    private String card(BackendServer.Req r) {
        String card = r.need("certino");
        if (!card.equalsIgnoreCase(str(s.user(r), "idcard"))) throw new BackendServer.ApiError(FAIL, "身份证号与当前账号不符");
        return card;
    }

    /** Copies of the rows of a table whose key field is value (ignoring case). */
    private JsonArray rows(String table, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table(table))
            if (value.equalsIgnoreCase(str(e.getAsJsonObject(), key))) out.add(e.deepCopy());
        return out;
    }

    private Object student(BackendServer.Req r) {
        JsonArray found = rows("students", "CERTINO", card(r));
        if (found.size() == 0) throw new BackendServer.ApiError(FAIL, "未查询到学员信息");
        return found.get(0);
    }

    /** The card's registrations without their orders and amounts. */
    private Object specialties(BackendServer.Req r) {
        JsonArray out = rows("registrations", "CERTINO", card(r));
        for (JsonElement e : out)
            for (String k : new String[]{"olist", "MONEY", "REAL_MONEY"}) e.getAsJsonObject().remove(k);
        return out;
    }

    /** The card's registrations with their orders; the paid and unpaid amounts come from the orders. */
    private Object orders(BackendServer.Req r) {
        JsonArray out = rows("registrations", "CERTINO", card(r));
        for (JsonElement e : out) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new String[]{"SCHOOL_NAME", "SCHOOL_CODE", "REGGROUP_NAME", "REGGROUP_CODE"})
                o.add(k.replace("_", ""), o.remove(k));
            o.add("CERTI_NO", o.remove("CERTINO"));
            long payed = 0;
            for (JsonElement order : o.getAsJsonArray("olist"))
                if ("SUCCESS".equals(str(order.getAsJsonObject(), "STATUS"))) payed += BackendServer.num(order.getAsJsonObject(), "AMOUNT");
            long unpaid = BackendServer.num(o, "REAL_MONEY") - payed;
            o.addProperty("PAYED_MONEY", payed);
            o.addProperty("UNPAY_MONEY", unpaid);
            o.addProperty("ALL_PAYED", unpaid <= 0 ? "1" : "0");
        }
        return out;
    }

    /** One plan per registration: its contract, registration form and a receipt for each paid order. */
    private Object contracts(BackendServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : rows("registrations", "CERTINO", card(r))) {
            JsonObject reg = e.getAsJsonObject(), plan = new JsonObject();
            String id = str(reg, "INFOID");
            plan.addProperty("specialtyPlanName", str(reg, "SCHOOL_NAME") + str(reg, "EDU_LEVEL") + str(reg, "SPECIALTY_NAME"));
            plan.addProperty("schoolName", str(reg, "SCHOOL_NAME"));
            plan.addProperty("studyTypeName", str(reg, "STUDY_TYPE"));
            plan.addProperty("zsCatalogName", str(reg, "STUDY_TYPE"));
            plan.add("zsCatalogId", reg.get("ZS_CATALOGID"));
            plan.addProperty("contractSign", 1);
            plan.addProperty("status", "1");
            plan.add("contracts", files("contract", id, "", "contract"));
            plan.add("viewInfos", files("form", id, "", "viewInfo"));
            JsonArray bills = new JsonArray();
            for (JsonElement order : reg.getAsJsonArray("olist")) {
                if (!"SUCCESS".equals(str(order.getAsJsonObject(), "STATUS"))) continue;
                JsonObject bill = new JsonObject();
                bill.addProperty("orderNo", str(order.getAsJsonObject(), "ORDER_NO"));
                bill.addProperty("order", bills.size() + 1);
                bill.add("orderBillList", files("bill", id, str(order.getAsJsonObject(), "ORDER_NO"), "bill"));
                bills.add(bill);
            }
            plan.add("bills", bills);
            out.add(plan);
        }
        return out;
    }

    /** [{<prefix>Pdf: url, <prefix>Img: url}] for one hosted document. */
    private JsonArray files(String doc, String id, String orderNo, String prefix) {
        String url = s.baseUrl() + "/files/records?doc=" + doc + "&infoid=" + id + "&order=" + orderNo + "&type=";
        JsonObject f = new JsonObject();
        f.addProperty(prefix + "Pdf", url + "pdf");
        f.addProperty(prefix + "Img", url + "png");
        JsonArray out = new JsonArray();
        out.add(f);
        return out;
    }

    /** A hosted document as a small PDF (a page of text each) or PNG. */
    private Object file(BackendServer.Req r) {
        String doc = r.need("doc"), order = r.param("order");
        JsonArray found = rows("registrations", "INFOID", r.need("infoid"));
        if (found.size() == 0) throw new BackendServer.ApiError(NOT_FOUND, "文件不存在");
        JsonObject reg = found.get(0).getAsJsonObject();
        List<String> pages = new ArrayList<>();
        if (doc.equals("contract")) {
            pages.add("Education contract " + str(reg, "INFOID") + ", specialty " + str(reg, "SPECIALTY_CODE") + ", fee " + str(reg, "REAL_MONEY"));
            pages.add("Contract " + str(reg, "INFOID") + ": signatures");
        } else if (doc.equals("form")) {
            pages.add("Registration form " + str(reg, "INFOID") + ", ID card " + str(reg, "CERTINO"));
        } else if (doc.equals("bill")) {
            for (JsonElement e : reg.getAsJsonArray("olist")) {
                JsonObject o = e.getAsJsonObject();
                if (str(o, "ORDER_NO").equals(order) && "SUCCESS".equals(str(o, "STATUS")))
                    pages.add("Receipt for order " + order + ", amount " + str(o, "AMOUNT") + ", paid " + str(o, "PAY_TIME"));
            }
        }
        if (pages.isEmpty()) throw new BackendServer.ApiError(NOT_FOUND, "文件不存在");
        return "png".equals(r.param("type")) ? png() : pdf(pages);
    }

    /** A PDF of one page per line of (ASCII) text, with its cross-reference table. */
    static byte[] pdf(List<String> pages) {
        List<String> objs = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) kids.append(4 + 2 * i).append(" 0 R ");
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages.size(); i++) {
            String text = "BT /F1 14 Tf 56 780 Td (" + pages.get(i).replaceAll("[()\\\\]", "") + ") Tj ET";
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
            objs.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.size(); i++) {
            offsets.add(b.length());
            b.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) b.append(String.format("%010d 00000 n \n", o));
        b.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(ISO_8859_1);
    }

    /** A small plain PNG standing for the scanned image of a document. */
    private static byte[] png() {
        BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(0, 0, 60, 80);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** The scores of each admission ticket of the card's registrations. */
    private Object allGrades(BackendServer.Req r) {
        Set<String> tickets = new LinkedHashSet<>();
        for (JsonElement e : rows("registrations", "CERTINO", card(r)))
            if (!str(e.getAsJsonObject(), "ZKZ_NO").isEmpty()) tickets.add(str(e.getAsJsonObject(), "ZKZ_NO"));
        JsonArray out = new JsonArray();
        for (String ticket : tickets) {
            JsonObject o = new JsonObject();
            o.addProperty("ZKZNO", ticket);
            o.add("SCORELIST", rows("scores", "ZKZNO", ticket));
            out.add(o);
        }
        return out;
    }

    /** The scores of one admission ticket, which must be the token owner's. */
    private Object specialtyScores(BackendServer.Req r) {
        String ticket = r.need("zkzNo");
        JsonArray owner = rows("registrations", "ZKZ_NO", ticket);
        if (owner.size() == 0) throw new BackendServer.ApiError(FAIL, "准考证号不存在");
        if (!str(owner.get(0).getAsJsonObject(), "CERTINO").equalsIgnoreCase(str(s.user(r), "idcard")))
            throw new BackendServer.ApiError(FAIL, "准考证号与当前账号不符");
        return rows("scores", "ZKZNO", ticket);
    }
}
