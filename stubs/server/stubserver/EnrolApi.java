// Stands in for the driving school's backend, which can't be had: pre-enrolments, follow-ups, their counts and statistics, SMS codes.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.StubServer.*;
import static stubserver.Store.*;

final class EnrolApi {
    private EnrolApi() {
    }

    static void register(StubServer s) {
        Store db = s.db;
        Map<String, String> codes = new HashMap<>();
        Random random = new Random();
        s.on(E + "/marketingStudent/getPhoneListV2", r -> r.page(newestFirst(mine(db, r, true), x -> n(stu(x), "createTime")), x -> view(db, x)));
        s.on(E + "/marketingStudent/getPreEnrollStatusCountV2", r -> {
            List<JsonObject> rows = mine(db, r, false);
            long paid = rows.stream().filter(x -> paid(x)).count();
            return obj("noPay", rows.size() - paid, "payed", paid);
        });
        s.on(E + "/marketingStudent/getPreEnrollStatusIdCount", r -> {
            List<JsonObject> rows = mine(db, r, false);
            List<JsonObject> counts = new ArrayList<>();
            counts.add(obj("preStatusId", "all", "preStatusName", "全部", "count", rows.size()));
            for (JsonObject st : CommonApi.dict(db, "pre"))
                counts.add(obj("preStatusId", s(st, "id"), "preStatusName", s(st, "dataValue"),
                        "count", rows.stream().filter(x -> s(pre(x), "preStatusId").equals(s(st, "id"))).count()));
            return counts;
        });
        s.on(E + "/marketingStudent/getPreEnrollStatisticsListV2", r -> {
            List<JsonObject> rows = mine(db, r, false);
            List<JsonObject> months = new ArrayList<>();
            for (int m = 1; m <= 12; m++) {
                LocalDate first = LocalDate.of((int) r.num("year"), m, 1);
                long from = ms(first), to = ms(first.plusMonths(1)) - 1;
                long all = rows.stream().filter(x -> between(n(stu(x), "createTime"), from, to)).count();
                long pay = rows.stream().filter(x -> paid(x) && between(n(pre(x), "preStatusTime"), from, to)).count();
                long noPay = rows.stream().filter(x -> !paid(x) && between(n(stu(x), "createTime"), from, to)).count();
                months.add(obj("countYear", first.getYear(), "countMonth", m, "countTime", fmt(from, "yyyy年MM月"), "allCount", all, "payCount", pay, "noPayCount", noPay));
            }
            return months;
        });
        s.on(E + "/marketingStudent/sendMarketingSmsAuthCode", r -> {
            if (!r.str("phone").matches("1\\d{10}")) throw new Fail("请输入正确的电话号码");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(r.str("phone"), code);
            return obj("authCode", code);
        });
        s.on(E + "/marketingStudent/canUseGreenChannel", r -> {
            if (!r.user.has("greenChannel") || !r.user.get("greenChannel").getAsBoolean()) throw new Fail("没有使用绿色通道的权限");
            return "可以使用绿色通道";
        });
        Api save = r -> {
            JsonObject student = r.body("student").deepCopy(), preEnroll = r.body("preEnroll");
            student.remove("preEnroll");
            String phone = s(student, "phone");
            if (s(student, "name").length() < 2 || !phone.matches("1\\d{10}") || s(student, "paperNumber").isEmpty())
                throw new Fail("姓名、电话号码和证件号不能为空");
            JsonObject x = student.has("id") ? db.need("preStudents", s(student, "id"), "没有找到该预报名学员") : null;
            if (x != null && paid(x)) throw new Fail("该学员已缴费，不能进行修改");
            if ((x == null || !s(stu(x), "phone").equals(phone)) && !r.str("authCode").equals(codes.get(phone)))
                throw new Fail("验证码不正确，请重新获取");
            codes.remove(phone);
            long now = System.currentTimeMillis();
            if (x == null) {
                x = db.add("preStudents", obj("student", obj("createTime", now),
                        "preEnroll", obj("preStatus", "1", "preStatusTime", now, "invalidTime", now + 30 * DAY, "increaseTimes", 0,
                                "followRecruiterId", r.uid(), "followRecruiterName", s(r.user, "name"))));
                stu(x).addProperty("id", s(x, "id"));
                pre(x).addProperty("studentId", s(x, "id"));
            }
            for (Map.Entry<String, JsonElement> e : student.entrySet()) stu(x).add(e.getKey(), e.getValue());
            for (Map.Entry<String, JsonElement> e : preEnroll.entrySet()) pre(x).add(e.getKey(), e.getValue());
            pre(x).addProperty("type", n(preEnroll, "type"));
            pre(x).addProperty("greenChannel", n(preEnroll, "greenChannel"));
            return s(x, "id");
        };
        s.on(E + "/marketingStudent/add", save);
        s.on(E + "/marketingStudent/update", save);
        s.on(E + "/marketingStudent/increaseMarketingStudent", r -> {
            JsonObject x = unpaid(db, r.str("id"), "该学员已缴费，不需要加时");
            pre(x).addProperty("invalidTime", Math.max(n(pre(x), "invalidTime"), System.currentTimeMillis()) + 7 * DAY);
            pre(x).addProperty("increaseTimes", n(pre(x), "increaseTimes") + 1);
            return true;
        });
        s.on(E + "/marketingStudent/xiongmaoDelete", r -> {
            JsonObject x = unpaid(db, r.str("id"), "该学员已缴费，不能进行删除");
            db.remove("preStudents", x);
            db.where("followUps", f -> s(f, "studentId").equals(s(x, "id"))).forEach(f -> db.remove("followUps", f));
            return true;
        });
        s.on(E + "/marketingStudent/getDetailById", r -> view(db, db.need("preStudents", r.str("id"), "没有找到该预报名学员")));
        s.on(E + "/marketingStudent/followUp", r -> {
            JsonObject x = db.need("preStudents", r.has("studentId") ? r.str("studentId") : r.str("id"), "没有找到该预报名学员");
            if (!r.has("followTypeId") || !r.has("content")) throw new Fail("跟进类型和跟进信息不能为空");
            long now = System.currentTimeMillis();
            pre(x).addProperty("followTime", now);
            return s(db.add("followUps", obj("studentId", s(x, "id"), "studentName", s(stu(x), "name"), "content", r.str("content"),
                    "followTypeId", r.str("followTypeId"), "followTypeName", CommonApi.value(db, r.str("followTypeId")),
                    "followStatusId", r.str("followStatusId"), "followStatusName", CommonApi.value(db, r.str("followStatusId")),
                    "createTime", now, "createUserId", r.uid(), "createUserName", s(r.user, "name"))), "id");
        });
        s.on(E + "/marketingStudent/getUserMarketingStudentFollowUpList", r -> r.page(newestFirst(db.where("followUps", f ->
                (r.has("studentId") ? s(f, "studentId").equals(r.str("studentId")) : s(f, "createUserId").equals(r.uid()))
                        && (!r.has("followTypeId") || s(f, "followTypeId").equals(r.str("followTypeId")))
                        && (!r.has("followStatusId") || s(f, "followStatusId").equals(r.str("followStatusId")))), "createTime")));
        s.on(E + "/marketingStudent/getStudentTrainingRecord", r -> {
            JsonObject x = db.need("preStudents", r.str("id"), "没有找到该预报名学员"), p = pre(x);
            if (!paid(x)) return null;
            JsonObject fee = MarketingApi.fee(db, s(p, "campusId"), s(p, "classId"));
            List<JsonObject> events = new ArrayList<>();
            events.add(obj("type", "预报名", "content", "预报名" + s(p, "campusName") + s(p, "className"), "date", n(stu(x), "createTime")));
            db.where("followUps", f -> s(f, "studentId").equals(s(x, "id"))).forEach(f ->
                    events.add(obj("type", s(f, "followTypeName"), "content", s(f, "content"), "date", n(f, "createTime"))));
            events.add(obj("type", "缴费", "content", "已缴费" + s(fee, "amount") + "元", "date", n(p, "preStatusTime")));
            return obj("status", "已缴费", "trainingCtype", n(p, "type") == 2 ? "理论强化" : "驾考",
                    "trainingPlace", s(p, "campusName"), "paidTime", String.valueOf(n(p, "preStatusTime")),
                    "cartype", s(p, "carModelName"), "totalPrice", s(fee, "amount"), "trainingModel", s(p, "className"),
                    "activity", MarketingApi.promotions(db, s(p, "campusId")).stream().map(m -> s(m, "name")).collect(Collectors.joining("、")),
                    "dataList", newestFirst(events, "date"));
        });
    }

    static JsonObject pre(JsonObject x) {
        return o(x, "preEnroll");
    }

    static JsonObject stu(JsonObject x) {
        return o(x, "student");
    }

    static boolean paid(JsonObject x) {
        return "2".equals(s(pre(x), "preStatus"));
    }

    private static JsonObject unpaid(Store db, String id, String message) {
        JsonObject x = db.need("preStudents", id, "没有找到该预报名学员");
        if (paid(x)) throw new Fail(message);
        return x;
    }

    /** A pre-enrolment with the days it stays valid (below zero once it has lapsed). */
    private static JsonObject view(Store db, JsonObject x) {
        JsonObject v = x.deepCopy();
        long left = n(pre(x), "invalidTime") - System.currentTimeMillis();
        pre(v).addProperty("effectDays", paid(x) ? 0 : left > 0 ? (left + DAY - 1) / DAY : Math.floorDiv(left, DAY));
        v.add("followUpList", arr(db.where("followUps", f -> s(f, "studentId").equals(s(x, "id")))));
        return v;
    }

    /** The user's pre-enrolments (all of them for a principal) that pass the request's filters. */
    private static List<JsonObject> mine(Store db, Req r, boolean byPayStatus) {
        List<String> statuses = r.list("preStatusList"), statusIds = r.list("preStatusIdList");
        Predicate<JsonObject> ok = x -> (n(r.user, "role") == 1 || s(pre(x), "followRecruiterId").equals(r.uid()))
                && (!byPayStatus || in(statuses, s(pre(x), "preStatus"))) && in(statusIds, s(pre(x), "preStatusId"))
                && like(r.str("searchText"), stu(x), "name", "phone", "paperNumber")
                && between(n(stu(x), "createTime"), r.num("createStartTime"), r.num("createEndTime"))
                && between(n(pre(x), "preStatusTime"), r.num("preStatusStartTime"), r.num("preStatusEndTime"))
                && (r.num("type") == 0 || n(pre(x), "type") == r.num("type"));
        return db.where("preStudents", ok);
    }
}
