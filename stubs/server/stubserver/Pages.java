// Stands in for the driving school's backend, which can't be had: the web pages the app opens (share pages, notices, study material, reports, discovery).
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.*;
import static stubserver.Store.*;

final class Pages {
    private Pages() {
    }

    static void register(StubServer s) {
        Store db = s.db;
        s.open(E + "/sharedPage/information", r -> {
            String[] kinds = {"", "orgs", "promotions", "news", "classExpenses"};
            int type = (int) Math.min(Math.max(r.num("type"), 1), 4);
            // A class page is asked for by a class's price or by the class itself (ClassDetailActivity's "查看详情")
            JsonObject x = type == 4 && db.byId("classes", r.str("id")) != null ? db.byId("classes", r.str("id")) : db.need(kinds[type], r.str("id"), "没有找到该页面");
            JsonObject c = db.byId("classes", s(x, "classId"));
            return page(s(x, "name") + s(x, "className"), s(x, "summary") + s(x, "body") + s(c, "summary"));
        });
        s.open(E + "/page/notice", r -> text(db.need("notices", r.str("id"), "没有找到该公告"), "body"));
        s.open(E + "/page/training", r -> text(db.need("trainingData", r.str("id"), "没有找到该资料"), "body"));
        s.open(E + "/page/process", r -> text(db.need("processSpecifications", r.str("id"), "没有找到该流程"), "body"));
        s.open(E + "/phoneDiscovery/index", r -> {
            StringBuilder b = new StringBuilder();
            for (JsonObject c : MarketingApi.campuses(db)) b.append(s(c, "name")).append("：").append(s(c, "address")).append("<br>");
            for (JsonObject p : db.all("registerPoints")) b.append(s(p, "name")).append("：").append(s(p, "address")).append("<br>");
            return page("校区与报名点", b.toString());
        });
        s.open(E + "/page/report", r -> {
            JsonObject report = db.find("reports", "code", r.str("code"));
            if (report == null) throw new Fail("没有找到该报表");
            List<String[]> rows = new ArrayList<>();
            if (r.str("code").equals("exam")) {
                rows.add(new String[]{"科目", "考试人次", "合格人次"});
                for (int k = 1; k <= 4; k++) {
                    int subject = k;
                    List<JsonObject> taken = db.where("exams", e -> n(e, "subject") == subject && e.has("score"));
                    rows.add(new String[]{CoachApi.SUBJECTS[k], "" + taken.size(), "" + taken.stream().filter(CoachApi::passed).count()});
                }
            } else {
                rows.add(r.str("code").equals("enroll") ? new String[]{"校区", "预报名", "已缴费"} : r.str("code").equals("car")
                        ? new String[]{"校区", "教练车", "在线"} : new String[]{"校区", "在培学员", "已结业"});
                for (JsonObject c : MarketingApi.campuses(db)) {
                    String id = s(c, "id");
                    List<JsonObject> pre = db.where("preStudents", x -> s(EnrolApi.pre(x), "campusId").equals(id));
                    List<JsonObject> cars = db.where("cars", x -> s(x, "orgId").equals(id)), stu = db.where("students", x -> s(x, "orgId").equals(id));
                    rows.add(r.str("code").equals("enroll") ? new String[]{s(c, "name"), "" + pre.size(), "" + pre.stream().filter(EnrolApi::paid).count()}
                            : r.str("code").equals("car") ? new String[]{s(c, "name"), "" + cars.size(), "" + cars.stream().filter(x -> CoachApi.online(db, x)).count()}
                            : new String[]{s(c, "name"), "" + stu.stream().filter(x -> n(x, "graduateTime") == 0 && n(x, "dropOutTime") == 0).count(),
                            "" + stu.stream().filter(x -> n(x, "graduateTime") > 0).count()});
                }
            }
            StringBuilder b = new StringBuilder("<table border=1 cellpadding=4>");
            for (String[] row : rows) b.append("<tr><td>").append(String.join("</td><td>", row)).append("</td></tr>");
            return page(s(report, "name"), b.append("</table>").toString());
        });
    }

    private static Raw text(JsonObject x, String key) {
        return page(s(x, "title"), s(x, key));
    }

    private static Raw page(String title, String body) {
        return new Raw("text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
