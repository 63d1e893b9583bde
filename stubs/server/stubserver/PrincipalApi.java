// Stands in for the driving school's backend, which can't be had: the principal's coaches, students, cars, car tracks and video, KPIs, reports.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.StubServer.*;
import static stubserver.Store.*;

final class PrincipalApi {
    private PrincipalApi() {
    }

    static void register(StubServer s) {
        Store db = s.db;
        s.on(E + "/principl/getCoachList", r -> {
            List<String> orgs = CommonApi.orgIds(db, r), models = r.list("teachModelIdList");
            return r.page(db.where("coaches", c -> orgs.contains(s(c, "orgId")) && in(models, s(c, "teachModelId"))
                    && like(r.str("searchText"), c, "name", "phone")), c -> CoachApi.coach(db, c));
        });
        s.on(E + "/principl/getStudentList", r -> {
            List<String> orgs = CommonApi.orgIds(db, r), models = r.list("carModelIdList"), stages = r.list("teachingStageStatusList");
            List<JsonObject> exams = objs(r.p, "examSearchDTOList");
            return r.page(newestFirst(db.where("students", x -> orgs.contains(s(x, "orgId")) && in(models, s(x, "carModelId"))
                    && in(stages, s(x, "teachingStageStatus")) && (!r.has("fileApproveStatus") || s(x, "fileApproveStatus").equals(r.str("fileApproveStatus")))
                    && exams.stream().allMatch(e -> CoachApi.graded(db, x, s(e, "subjectCode"), n(e, "score")))
                    && like(r.str("searchText"), x, "name", "phone") && between(n(x, "enrollDate"), r.num("enrollStartDate"), r.num("enrollEndDate"))), "enrollDate"),
                    x -> CoachApi.student(db, x));
        });
        s.on(E + "/principl/getCoachCarList", r -> {
            List<String> orgs = CommonApi.orgIds(db, r), models = r.list("carModelIdList");
            return r.page(db.where("cars", c -> orgs.contains(s(c, "orgId")) && in(models, s(c, "carModelId"))
                    && (like(r.str("searchText"), c, "plateNumber") || like(r.str("searchText"), db.byId("coaches", s(c, "coachId")), "name"))), c -> CoachApi.car(db, c));
        });
        s.on(E + "/principl/getCoachCarRealTimeInfo", r -> track(db, r.str("vehicleid")).stream().max(Comparator.comparingLong(t -> n(t, "gpstime")))
                .orElseThrow(() -> new Fail("没有获取到车辆位置")));
        s.on(E + "/principl/getCoachCarLocusList", r -> {
            if (r.num("endtime") <= r.num("starttime")) throw new Fail("结束时间必须大于开始时间");
            List<JsonObject> points = track(db, r.str("vehicleid")).stream().filter(t -> between(n(t, "gpstime"), r.num("starttime"), r.num("endtime"))).collect(Collectors.toList());
            points.sort(Comparator.comparingLong(t -> n(t, "gpstime")));
            return points;
        });
        Map<String, Long> streams = new HashMap<>();
        s.on(E + "/principl/startCoachCarVideo", r -> {
            JsonObject car = db.find("cars", "deviceId", r.str("deviceid"));
            if (car == null || !CoachApi.online(db, car)) throw new Fail("车载设备不在线");
            if (!r.str("channel").matches("[12]")) throw new Fail("通道号不正确");
            streams.put(r.str("deviceid") + "_" + r.str("channel"), System.currentTimeMillis());
            return null;
        });
        s.on(E + "/principl/getCoachCarVideoStatus", r -> {
            Long alive = streams.get(r.str("deviceid") + "_" + r.str("channel"));
            return obj("status", alive == null ? 2 : System.currentTimeMillis() - alive > 60000 ? 3 : 1);
        });
        s.on(E + "/principl/appaintainCoachCarVideo", r -> {
            if (streams.replace(r.str("deviceid") + "_" + r.str("channel"), System.currentTimeMillis()) == null) throw new Fail("直播未开始");
            return true;
        });
        s.on(E + "/principl/getCoachCarVideoUrl", r -> {
            if (!streams.containsKey(r.str("deviceid") + "_" + r.str("channel"))) throw new Fail("直播未开始");
            return obj("url", "rtmp://" + db.host + "/live/" + r.str("deviceid") + "_" + r.str("channel"));
        });
        s.on(E + "/principl/getVideoInfo", r -> CommonApi.scope(db, r.user).stream().map(c -> db.find("videoAccounts", "orgId", s(c, "id")))
                .filter(java.util.Objects::nonNull).findFirst().orElseThrow(() -> new Fail("没有校区监控的权限")));
        s.on(E + "/principl/getTotalKpi", r -> {
            List<String> orgs = CommonApi.orgIds(db, r);
            return obj("studentCount", students(db, orgs).stream().filter(x -> n(x, "graduateTime") == 0 && n(x, "dropOutTime") == 0).count(),
                    "coachCount", db.where("coaches", c -> orgs.contains(s(c, "orgId"))).size(), "coachCarCount", db.where("cars", c -> orgs.contains(s(c, "orgId"))).size());
        });
        s.on(E + "/principl/getEnrollAndTeachingKpi", r -> {
            List<String> orgs = CommonApi.orgIds(db, r);
            List<JsonObject> paid = db.where("preStudents", x -> EnrolApi.paid(x) && orgs.contains(s(EnrolApi.pre(x), "campusId")) && n(EnrolApi.pre(x), "preStatusTime") >= r.num("startDate"));
            List<String> mine = students(db, orgs).stream().map(x -> s(x, "id")).collect(Collectors.toList());
            List<JsonObject> records = db.where("trainingRecords", t -> mine.contains(s(t, "studyCycleId")) && n(t, "startTime") >= r.num("startDate"));
            return obj("recruitCount", paid.size(), "recruitAmount", paid.stream().mapToLong(x -> n(MarketingApi.fee(db, s(EnrolApi.pre(x), "campusId"), s(EnrolApi.pre(x), "classId")), "amount")).sum(),
                    "roadTrainingCount", records.stream().filter(t -> n(t, "subjectCode") == 3).count(), "fieldTrainingCount", records.stream().filter(t -> n(t, "subjectCode") == 2).count());
        });
        s.on(E + "/principl/getStudentKpi", r -> {
            List<JsonObject> mine = students(db, CommonApi.orgIds(db, r));
            long from = r.num("startDate");
            return obj("fileApproveCount", since(mine, "fileApproveTime", from), "completionCount", since(mine, "graduateTime", from),
                    "changeTrainingFieldcount", since(mine, "changeFieldTime", from), "dropOutCount", since(mine, "dropOutTime", from));
        });
        s.on(E + "/principl/getExamKpi", r -> {
            List<String> mine = students(db, CommonApi.orgIds(db, r)).stream().map(x -> s(x, "id")).collect(Collectors.toList());
            List<JsonObject> rows = new ArrayList<>();
            for (int k = 1; k <= 4; k++) {
                int subject = k;
                List<JsonObject> exams = db.where("exams", e -> mine.contains(s(e, "studyCycleId")) && n(e, "subject") == subject);
                List<JsonObject> taken = exams.stream().filter(e -> e.has("score") && n(e, "examDate") >= r.num("startDate")).collect(Collectors.toList());
                long pass = taken.stream().filter(CoachApi::passed).count();
                rows.add(obj("subjectCode", "" + k, "subjectName", CoachApi.SUBJECTS[k], "examCount", taken.size(), "examPassCount", pass,
                        "reservationCount", exams.stream().filter(e -> n(e, "cancelStatus") == 0 && n(e, "appointDate") >= r.num("startDate")).count(),
                        "rate", taken.isEmpty() ? "0" : String.format("%.1f", pass * 100.0 / taken.size())));
            }
            return rows;
        });
        s.on(E + "/principl/getReport", r -> obj("companyReportList", db.where("reports", x -> s(x, "scope").equals("company")),
                "campusReportList", db.where("reports", x -> s(x, "scope").equals("campus"))));
    }

    private static List<JsonObject> students(Store db, List<String> orgs) {
        return db.where("students", x -> orgs.contains(s(x, "orgId")));
    }

    private static long since(List<JsonObject> list, String key, long from) {
        return list.stream().filter(x -> n(x, key) > 0 && n(x, key) >= from).count();
    }

    /** The GPS points of a car, each with the car's device, plate, coach and whether the car is online now. */
    private static List<JsonObject> track(Store db, String vehicleid) {
        JsonObject car = db.find("cars", "vehicleid", vehicleid);
        if (car == null) throw new Fail("没有找到该车辆");
        int online = CoachApi.online(db, car) ? 1 : 2;
        return db.where("tracks", t -> s(t, "vehicleid").equals(vehicleid)).stream().map(t -> {
            JsonObject student = db.find("students", "id", db.all("trainingRecords").stream().filter(x -> s(x, "plateNo").equals(s(car, "plateNumber"))
                    && between(n(t, "gpstime"), n(x, "startTime"), n(x, "endTime"))).map(x -> s(x, "studyCycleId")).findFirst().orElse(""));
            return with(t, "deviceid", s(car, "deviceId"), "platno", s(car, "plateNumber"), "online", online, "acc", n(t, "speed") > 0 ? 1 : 2,
                    "businesstype", student == null ? 2 : 1, "gpsmileage", n(car, "mileage"), "perdrivtype", CommonApi.value(db, s(car, "carModelId")),
                    "traincoachid", s(car, "coachId"), "traincoachname", db.name("coaches", s(car, "coachId")),
                    "trainstudentid", s(student, "id"), "trainstudentname", s(student, "name"), "trainphoto", s(student, "photoUrl"));
        }).collect(Collectors.toList());
    }
}
