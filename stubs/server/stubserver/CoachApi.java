// Stands in for the driving school's backend, which can't be had: coaches, their students in training, records, exams, bookings, cars.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.StubServer.*;
import static stubserver.Store.*;

final class CoachApi {
    static final String[] SUBJECTS = {"", "科目一", "科目二", "科目三", "科三理论"};

    private CoachApi() {
    }

    static void register(StubServer s) {
        Store db = s.db;
        s.on(E + "/coach/getStudentList", r -> r.page(db.where("students", x -> coaches(x).contains(r.str("coachId"))
                && like(r.str("searchText"), x, "name", "phone") && (r.num("type") == 0 || n(x, "type") == r.num("type"))
                && between(n(x, "enrollDate"), r.num("enrollStartDate"), r.num("enrollEndDate"))), x -> student(db, x)));
        s.on(E + "/coach/getStudentDetailList", r -> {
            JsonObject x = db.need("students", r.str("studyCycleId"), "没有找到该学习周期");
            Map<String, JsonObject> subjects = new LinkedHashMap<>();
            for (int k = 1; k <= 4; k++) {
                int subject = k;
                List<JsonObject> records = ofCycle(db, "trainingRecords", x, subject);
                double hours = records.stream().mapToDouble(t -> hours(t)).sum();
                subjects.put("" + k, obj("subjectCode", k, "trainingTimes", records.size(), "trainingDuration", hours, "periodDur", hours,
                        "simulationTimes", ofCycle(db, "simulations", x, k).size(),
                        "examTimes", ofCycle(db, "exams", x, k).stream().filter(e -> e.has("score")).count(),
                        "waitEvaluateTimes", records.stream().filter(t -> !t.has("evaluate")).count(),
                        "coachList", objs(x, "coaches").stream().filter(c -> n(c, "subject") == subject)
                                .map(c -> coach(db, db.byId("coaches", s(c, "id")))).collect(Collectors.toList())));
            }
            return subjects;
        });
        s.on(E + "/coach/getStudentSimulationList", r -> r.page(newestFirst(ofCycle(db, "simulations", r), "simulationDate"), m -> with(m,
                "scoreGrade", n(m, "score") >= 90 ? 1 : 2, "scoreGradeName", n(m, "score") >= 90 ? "合格" : "不合格",
                "trainingFieldName", CommonApi.value(db, s(m, "trainingFieldId")))));
        s.on(E + "/coach/getStudentScoreList", r -> r.page(newestFirst(ofCycle(db, "exams", r), "examDate").stream()
                .filter(e -> e.has("score")).collect(Collectors.toList()), e -> exam(db, e)));
        s.on(E + "/coach/getStudentReservationList", r -> r.page(newestFirst(ofCycle(db, "exams", r), "appointDate"), e -> exam(db, e)));
        s.on(E + "/coach/getStudentTrainingRecordList", r -> {
            Map<Long, List<JsonObject>> days = new LinkedHashMap<>();
            for (JsonObject t : newestFirst(ofCycle(db, "trainingRecords", r), "startTime"))
                days.computeIfAbsent(day(n(t, "startTime")), k -> new ArrayList<>()).add(0, t);
            List<JsonObject> rows = new ArrayList<>();
            days.forEach((day, records) -> {
                JsonObject first = records.get(0), row = obj("trainingDate", day, "coachCarPlateNumber", s(first, "plateNo"), "coachName", s(first, "coachName"),
                        "recordList", records.stream().map(t -> with(t, "periodDur", hours(t), "periodDurValid", hours(t), "duration", hours(t), "durationValid", hours(t),
                                "subjectName", SUBJECTS[(int) n(t, "subjectCode")], "recordImageList", objs(t, "recordImageList"), "createTime", n(t, "endTime"),
                                "contentList", objs(t, "contentList").stream().map(c -> with(c, "itemName", s(t, "trainingItem"))).collect(Collectors.toList())))
                                .collect(Collectors.toList()));
                records.stream().filter(t -> t.has("evaluate")).findFirst().ifPresent(t -> row.add("trainingEvaluateDTO", t.get("evaluate")));
                rows.add(row);
            });
            return r.page(rows);
        });
        s.on(E + "/coach/addTimeTrainingRecord", r -> {
            JsonObject x = db.need("students", r.str("studyCycleId"), "没有找到该学习周期");
            if (r.num("endTime") <= r.num("startTime")) throw new Fail("培训时间段不正确");
            if (r.num("subjectCode") < 1 || r.num("subjectCode") > 4) throw new Fail("培训科目不正确");
            return s(db.add("trainingRecords", with(r.p, "studentName", s(x, "name"))), "id");
        });
        s.on(E + "/coach/getCourseStageList", r -> r.page(db.where("courseStages", c -> s(c, "trainingModeId").equals(r.str("trainingModeId")))));
        s.on(E + "/coach/getTrainingOrderList", r -> r.page(db.where("orders", o -> s(o, "coachId").equals(r.str("coachId"))
                        && like(r.str("searchText"), o, "studentName", "phone") && (r.num("orderDate") == 0 || day(n(o, "orderDate")) == day(r.num("orderDate"))))
                        .stream().sorted(Comparator.comparing(o -> n(o, "orderDate") + s(o, "beginTime"))).collect(Collectors.toList()),
                o -> with(o, "coachName", db.name("coaches", s(o, "coachId")), "subjectName", SUBJECTS[(int) n(o, "subject")],
                        "trainingFeildName", CommonApi.value(db, s(o, "trainingFieldId")))));
        s.on(E + "/coach/getCoachCarList", r -> r.page(db.where("cars", c -> s(c, "coachId").equals(r.str("coachId"))), c -> car(db, c)));
    }

    /** The coach ids of a student in training. */
    static List<String> coaches(JsonObject x) {
        return objs(x, "coaches").stream().map(c -> s(c, "id")).collect(Collectors.toList());
    }

    /** A student in training as the lists show it. */
    static JsonObject student(Store db, JsonObject x) {
        return with(x, "studyCycleId", s(x, "id"), "carModelName", CommonApi.value(db, s(x, "carModelId")),
                "trainingFieldName", CommonApi.value(db, s(x, "trainingFieldId")),
                "teachingCoachNames", coaches(x).stream().map(id -> db.name("coaches", id)).distinct().collect(Collectors.joining(",")));
    }

    /** A coach with the counts of the students in training and graduated this month. */
    static JsonObject coach(Store db, JsonObject c) {
        List<JsonObject> mine = db.where("students", x -> coaches(x).contains(s(c, "id")));
        long month = ms(date(System.currentTimeMillis()).withDayOfMonth(1));
        return with(c, "teachModelName", CommonApi.value(db, s(c, "teachModelId")), "trainingFieldName", CommonApi.value(db, s(c, "trainingFieldId")),
                "orgName", db.name("orgs", s(c, "orgId")),
                "teachingStudentNum", mine.stream().filter(x -> n(x, "graduateTime") == 0 && n(x, "dropOutTime") == 0).count(),
                "thisMonthGraduateNum", mine.stream().filter(x -> n(x, "graduateTime") >= month).count());
    }

    /** A coach car with its names, current coach and whether its device reported in the last 10 minutes. */
    static JsonObject car(Store db, JsonObject c) {
        return with(c, "carModelName", CommonApi.value(db, s(c, "carModelId")), "subjectName", SUBJECTS[(int) n(c, "subject")],
                "trainingFieldName", CommonApi.value(db, s(c, "trainingFieldId")), "online", online(db, c) ? 1 : 2, "nextApproveDate", fmt(n(c, "nextApproveDate"), "yyyy-MM-dd"),
                "carUsing", obj("coachId", s(c, "coachId"), "coachName", db.name("coaches", s(c, "coachId"))));
    }

    static boolean online(Store db, JsonObject car) {
        return n(car, "useDevice") == 1 && db.where("tracks", t -> s(t, "vehicleid").equals(s(car, "vehicleid")))
                .stream().anyMatch(t -> n(t, "gpstime") > System.currentTimeMillis() - 600000);
    }

    /** Whether an exam's score reaches the pass mark: 80 for subjects 2 and 3, 90 for the theory ones. */
    static boolean passed(JsonObject e) {
        return e.has("score") && n(e, "score") >= (n(e, "subject") == 2 || n(e, "subject") == 3 ? 80 : 90);
    }

    private static JsonObject exam(Store db, JsonObject e) {
        boolean pass = passed(e);
        JsonObject x = db.byId("students", s(e, "studyCycleId"));
        return with(e, "subjectName", SUBJECTS[(int) n(e, "subject")], "studentName", s(x, "name"), "carModelName", CommonApi.value(db, s(x, "carModelId")),
                "reservationStatus", n(e, "cancelStatus") == 1 ? 2 : 1, "scoreGrade", !e.has("score") ? 0 : pass ? 1 : 2,
                "scoreGradeName", !e.has("score") ? "" : pass ? "合格" : "不合格");
    }

    /** Whether a student's latest exam of a subject has the grade asked for (1 pass, 2 fail). */
    static boolean graded(Store db, JsonObject x, String subject, long grade) {
        return ofCycle(db, "exams", x, Integer.parseInt(subject)).stream().filter(e -> e.has("score"))
                .max(Comparator.comparingLong(e -> n(e, "examDate"))).map(e -> (passed(e) ? 1 : 2) == grade).orElse(false);
    }

    private static List<JsonObject> ofCycle(Store db, String kind, JsonObject x, int subject) {
        return db.where(kind, t -> s(t, "studyCycleId").equals(s(x, "id")) && n(t, kind.equals("trainingRecords") ? "subjectCode" : "subject") == subject);
    }

    private static List<JsonObject> ofCycle(Store db, String kind, Req r) {
        return ofCycle(db, kind, db.need("students", r.str("studyCycleId"), "没有找到该学习周期"), (int) r.num("subject"));
    }

    static double hours(JsonObject t) {
        return Math.round((n(t, "endTime") - n(t, "startTime")) / 360000.0) / 10.0;
    }
}
