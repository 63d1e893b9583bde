// Stands in for the driving school's backend, which can't be had: calendar, teaching logs, work plans, notices, reminders, feedback, study material.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.StubServer.*;
import static stubserver.Store.*;

final class WorkApi {
    private WorkApi() {
    }

    static void register(StubServer s) {
        Store db = s.db;
        // calendar
        s.on(E + "/employee/getCalendarList", r -> {
            long day = day(r.num("calendarTime"));
            return r.page(schedules(db, r, x -> n(x, "beginTime") < day + DAY && n(x, "endTime") >= day), x -> with(x,
                    "createUserName", db.name("employees", s(x, "createUserId")), "calendarParticipantsList", objs(x, "calendarParticipantsList").stream()
                            .map(p -> with(p, "photoUrl", s(db.byId("employees", s(p, "participanUsertId")), "photoUrl"))).collect(Collectors.toList())));
        });
        s.on(E + "/employee/getCalendarRemindList", r -> {
            LocalDate first = month(r);
            return r.page(schedules(db, r, x -> between(n(x, "beginTime"), ms(first), ms(first.plusMonths(1)) - 1)), x -> obj("id", s(x, "id"), "title", s(x, "title"),
                    "calendarTime", day(n(x, "beginTime")), "whetherRemind", 1, "remindTime", n(x, "remindTime"), "beginTime", n(x, "beginTime")));
        });
        s.on(E + "/employee/addCalendar", r -> {
            if (!r.has("title") || r.num("beginTime") == 0 || r.num("endTime") == 0) throw new Fail("日程主题、开始时间和结束时间不能为空");
            if (r.num("beginTime") > r.num("endTime")) throw new Fail("开始时间必须小于等于结束时间");
            JsonObject x = r.has("id") ? own(db, r, "schedules", "createUserId") : db.add("schedules", obj("createUserId", r.uid()));
            if (r.has("id") && n(x, "beginTime") <= System.currentTimeMillis()) throw new Fail("日程已经开始，不能修改");
            List<JsonObject> people = objs(r.p, "calendarParticipantsList").stream().map(p -> obj("calendarId", s(x, "id"), "participanUsertId", s(p, "participanUsertId"),
                    "participanUsertName", db.name("employees", s(p, "participanUsertId")))).collect(Collectors.toList());
            for (String k : new String[]{"title", "content", "address"}) x.addProperty(k, r.str(k));
            for (String k : new String[]{"beginTime", "endTime", "remindTime"}) x.addProperty(k, r.num(k));
            x.add("calendarParticipantsList", arr(people));
            people.forEach(p -> db.add("remindRecords", obj("remindUserId", s(p, "participanUsertId"), "remindTime", System.currentTimeMillis(),
                    "content", s(r.user, "name") + "邀请您参加日程：" + r.str("title") + "（" + fmt(r.num("beginTime"), "M月d日 HH:mm") + "）")));
            return s(x, "id");
        });
        s.on(E + "/employee/deleteCalendar", r -> {
            JsonObject x = own(db, r, "schedules", "createUserId");
            if (n(x, "beginTime") <= System.currentTimeMillis()) throw new Fail("日程已经开始，不能删除");
            db.remove("schedules", x);
            return s(x, "id");
        });
        // teaching log
        s.on(E + "/employee/getTeachingLogList", r -> r.page(logs(db, r).stream().filter(t -> n(t, "teachingLogDate") == day(r.num("teachingLogDate")))
                .map(t -> log(db, t)).filter(t -> like(r.str("searchText"), t, "coachName")).collect(Collectors.toList())));
        s.on(E + "/employee/getTeachingLogRemindList", r -> {
            LocalDate first = month(r);
            return r.page(logs(db, r).stream().map(t -> n(t, "teachingLogDate")).filter(d -> between(d, ms(first), ms(first.plusMonths(1)) - 1))
                    .distinct().sorted().map(d -> obj("teachingLogDate", d, "whetherRemind", 1)).collect(Collectors.toList()));
        });
        s.on(E + "/employee/getAddTeachingLogDetail", r -> {
            JsonObject coach = db.need("coaches", s(r.user, "coachId"), "只有教练可以填写教学日志");
            long day = day(r.num("teachingLogDate"));
            if (day > System.currentTimeMillis()) throw new Fail("未来的时间还未到，不能增加日志");
            List<JsonObject> students = db.where("students", x -> CoachApi.coaches(x).contains(s(coach, "id")));
            List<String> ids = students.stream().map(x -> s(x, "id")).collect(Collectors.toList());
            return log(db, obj("status", 1, "coachId", s(coach, "id"), "orgId", s(coach, "orgId"), "teachingLogDate", day, "workType", 1,
                    "workTypeName", "上班", "selfAppraisal", "", "remark", "",
                    "studentNum", students.stream().filter(x -> n(x, "graduateTime") == 0 && n(x, "dropOutTime") == 0).count(),
                    "teachingNum", db.where("trainingRecords", t -> s(t, "coachId").equals(s(coach, "id")) && day(n(t, "startTime")) == day).size(),
                    "reservationNum", db.where("orders", o -> s(o, "coachId").equals(s(coach, "id")) && day(n(o, "orderDate")) == day).size(),
                    "examNum", db.where("exams", e -> ids.contains(s(e, "studyCycleId")) && e.has("examDate") && day(n(e, "examDate")) == day).size(),
                    "graduateNum", students.stream().filter(x -> n(x, "graduateTime") > 0 && day(n(x, "graduateTime")) == day).count(),
                    "recruitNum", db.where("preStudents", x -> s(EnrolApi.pre(x), "followRecruiterId").equals(r.uid()) && day(n(EnrolApi.stu(x), "createTime")) == day).size(),
                    "teachingLogCarList", db.where("cars", c -> s(c, "coachId").equals(s(coach, "id"))).stream().map(c -> obj("platno", s(c, "plateNumber"),
                            "refuel", 0, "mileage", 0, "sanitation", 1, "sanitationName", "正常", "maintain", 1, "maintainName", "正常", "isInspect", false)).collect(Collectors.toList())));
        });
        s.on(E + "/employee/addTeachingLog", r -> {
            JsonObject x;
            if (r.has("id")) {
                x = own(db, r, "teachingLogs", "coachId");
                if (n(x, "status") != 1) throw new Fail("日志已确认，不能修改");
            } else {
                String coach = s(db.need("coaches", s(r.user, "coachId"), "只有教练可以填写教学日志"), "id");
                long day = day(r.num("teachingLogDate"));
                if (db.all("teachingLogs").stream().anyMatch(t -> s(t, "coachId").equals(coach) && n(t, "teachingLogDate") == day)) throw new Fail("当天已经填写过教学日志");
                x = db.add("teachingLogs", obj("status", 1, "coachId", coach, "orgId", s(db.byId("coaches", coach), "orgId"), "teachingLogDate", day));
            }
            for (Map.Entry<String, JsonElement> e : r.p.entrySet())
                if (!e.getKey().matches("id|status|coachId|coachName|orgId|teachingLogDate|createTime|accessToken")) x.add(e.getKey(), e.getValue());
            objs(x, "teachingLogCarList").forEach(c -> c.addProperty("teachingLogId", s(x, "id")));
            return s(x, "id");
        });
        s.on(E + "/employee/deleteTeachingLog", r -> {
            JsonObject x = own(db, r, "teachingLogs", "coachId");
            if (n(x, "status") != 1) throw new Fail("日志已确认，不能删除");
            db.remove("teachingLogs", x);
            return s(x, "id");
        });
        s.on(E + "/employee/confirmTeachingLog", r -> {
            if (!r.user.get("hasDirectorOfStudyRole").getAsBoolean()) throw new Fail("只有教务主管可以确认日志");
            step(db.need("teachingLogs", r.str("id"), "没有找到该日志"), 1, "只有未确认的日志可以确认");
            return true;
        });
        s.on(E + "/employee/reviewTeachingLog", r -> {
            if (n(r.user, "role") != 1) throw new Fail("只有校长可以审核日志");
            List<JsonObject> list = new ArrayList<>();
            for (String id : r.has("idList") ? r.list("idList") : r.list("id")) list.add(db.need("teachingLogs", id, "没有找到该日志"));
            if (list.isEmpty()) throw new Fail("请选择要审核的日志");
            list.forEach(t -> step(t, 2, "只有已确认的日志可以审核"));
            return true;
        });
        s.on(E + "/employee/getPrincipalTeachingLogList", r -> {
            Map<String, List<JsonObject>> byCoach = new LinkedHashMap<>();
            logs(db, r).stream().filter(t -> between(n(t, "teachingLogDate"), day(r.num("beginDate")), r.num("endDate")))
                    .forEach(t -> byCoach.computeIfAbsent(s(t, "coachId"), k -> new ArrayList<>()).add(t));
            List<JsonObject> rows = new ArrayList<>();
            byCoach.forEach((coach, list) -> {
                JsonObject row = obj("id", coach, "coachId", coach, "coachName", db.name("coaches", coach), "orgId", s(list.get(0), "orgId"),
                        "status", list.stream().mapToLong(t -> n(t, "status")).min().orElse(1), "workType", n(list.get(0), "workType"), "workTypeName", s(list.get(0), "workTypeName"),
                        "studentNum", list.stream().mapToLong(t -> n(t, "studentNum")).max().orElse(0));
                for (String k : new String[]{"teachingNum", "reservationNum", "examNum", "graduateNum", "recruitNum"}) row.addProperty(k, list.stream().mapToLong(t -> n(t, k)).sum());
                if (like(r.str("searchText"), row, "coachName")) rows.add(row);
            });
            return r.page(rows);
        });
        s.on(E + "/employee/getPrincipalTeachingLogListDetail", r -> r.page(db.where("teachingLogs", t -> s(t, "coachId").equals(r.str("coachId"))
                && between(n(t, "teachingLogDate"), day(r.num("beginDate")), r.num("endDate"))).stream()
                .sorted(Comparator.comparingLong(t -> n(t, "teachingLogDate"))).collect(Collectors.toList()), t -> log(db, t)));
        // plans, notices, reminders
        s.on(E + "/employee/getWorkPlanList", r -> r.page(newestFirst(db.where("workPlans", w -> like(r.str("searchText"), w, "title", "content", "publishUserName")
                && (r.num("beginTime") == 0 || n(w, "endTime") >= r.num("beginTime")) && (r.num("endTime") == 0 || between(n(w, "beginTime"), 0, r.num("endTime")))), "createTime")));
        s.on(E + "/employee/getBulletinList", r -> r.page(newestFirst(db.where("notices", x -> n(x, "kind") == 1), "createTime")));
        s.on(E + "/employee/getNoticeList", r -> r.page(newestFirst(db.where("notices", x -> n(x, "kind") == 2), "createTime")));
        s.on(E + "/employee/getRemindRecordList", r -> r.page(newestFirst(db.where("remindRecords",
                x -> s(x, "remindUserId").equals(r.has("remindUserId") ? r.str("remindUserId") : r.uid())), "remindTime")));
        // feedback
        for (String kind : new String[]{"employee", "student"}) {
            s.on(E + "/" + kind + "/feedback/getList", r -> r.page(newestFirst(db.where("feedbacks", f -> s(f, "kind").equals(kind)
                    && (r.p.has("boss") && r.p.get("boss").getAsBoolean() && n(r.user, "role") == 1 || s(f, "createUserId").equals(r.uid()))), "createTime"), WorkApi::feedback));
            s.on(E + "/" + kind + "/feedback/getDetailById", r -> {
                JsonObject f = db.need("feedbacks", r.str("id"), "没有找到该投诉建议");
                if (!s(f, "kind").equals(kind) || n(r.user, "role") != 1 && !s(f, "createUserId").equals(r.uid())) throw new Fail("没有查看该投诉建议的权限");
                if (n(r.user, "role") == 1) f.addProperty("viewStatus", 1);
                return feedback(f);
            });
        }
        s.on(E + "/employee/feedback/add", r -> {
            if (!r.has("content")) throw new Fail("请填写投诉和建议");
            return s(db.add("feedbacks", obj("kind", "employee", "content", r.str("content"), "viewStatus", 0, "anonymous", r.num("anonymous"),
                    "createUserId", r.uid(), "createUserName", s(r.user, "name"), "createTime", System.currentTimeMillis(),
                    "departmentName", s(objs(r.user, "departmentDTOList").stream().findFirst().orElse(null), "name"))), "id");
        });
        // study material
        s.on(E + "/employee/getTrainingDataList", r -> r.page(newestFirst(db.where("trainingData", x -> !r.has("type") || s(x, "type").equals(r.str("type"))), "createTime")));
        java.util.Set<String> learners = new java.util.HashSet<>();
        s.on(E + "/employee/addTrainingDataViewRecord", r -> {
            JsonObject x = db.need("trainingData", r.str("dataId"), "没有找到该学习资料");
            x.addProperty("viewersNumber", n(x, "viewersNumber") + 1);
            if (learners.add(s(x, "id") + "/" + r.uid())) x.addProperty("learnNumber", n(x, "learnNumber") + 1);
            return null;
        });
        s.on(E + "/employee/getProcessSpecificationList", r -> r.page(newestFirst(db.all("processSpecifications"), "createTime")));
    }

    private static List<JsonObject> schedules(Store db, Req r, java.util.function.Predicate<JsonObject> when) {
        List<JsonObject> list = db.where("schedules", x -> when.test(x) && (s(x, "createUserId").equals(r.uid())
                || objs(x, "calendarParticipantsList").stream().anyMatch(p -> s(p, "participanUsertId").equals(r.uid()))));
        list.sort(Comparator.comparingLong(x -> n(x, "beginTime")));
        return list;
    }

    /** The record of the request's id, if it belongs to the user (by user id, or by coach id for logs). */
    private static JsonObject own(Store db, Req r, String kind, String ownerKey) {
        JsonObject x = db.need(kind, r.str("id"), "没有找到该记录");
        if (!s(x, ownerKey).equals(ownerKey.equals("coachId") ? s(r.user, "coachId") : r.uid())) throw new Fail("只能修改自己的记录");
        return x;
    }

    /** The teaching logs the user sees: a coach's own, or those of the coaches in the asked or own campuses, by status. */
    private static List<JsonObject> logs(Store db, Req r) {
        boolean coach = !s(r.user, "coachId").isEmpty() && !r.user.get("hasDirectorOfStudyRole").getAsBoolean();
        List<String> orgs = coach ? new ArrayList<>() : CommonApi.orgIds(db, r), statuses = r.list("statusList");
        return db.where("teachingLogs", t -> (coach ? s(t, "coachId").equals(s(r.user, "coachId")) : orgs.contains(s(t, "orgId"))) && in(statuses, s(t, "status")));
    }

    /** The first day of the request's year and month; the current month when neither is sent. */
    private static LocalDate month(Req r) {
        if (!r.has("year") && !r.has("month")) return LocalDate.now().withDayOfMonth(1);
        if (r.num("month") < 1 || r.num("month") > 12 || r.num("year") < 1970) throw new Fail("年份或月份不正确");
        return LocalDate.of((int) r.num("year"), (int) r.num("month"), 1);
    }

    private static JsonObject log(Store db, JsonObject t) {
        return with(t, "coachName", db.name("coaches", s(t, "coachId")));
    }

    /** Moves a teaching log one status on (1 written, 2 confirmed, 3 reviewed). */
    private static void step(JsonObject t, long from, String message) {
        if (n(t, "status") != from) throw new Fail(message);
        t.addProperty("status", from + 1);
    }

    private static JsonObject feedback(JsonObject f) {
        return n(f, "anonymous") == 1 ? with(f, "createUserName", "匿名", "createUserId", "") : f;
    }
}
