// Stands in for the driving school's backend, which can't be had: campuses, registration points, bus routes, classes and prices, promotions, news, reminders.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static stubserver.StubServer.*;
import static stubserver.Store.*;

final class MarketingApi {
    private MarketingApi() {
    }

    static void register(StubServer s) {
        Store db = s.db;
        s.on(E + "/marketingCampus/getSimpleList", r -> campuses(db).stream().filter(c -> !r.has("areaId") || s(c, "areaId").equals(r.str("areaId")))
                .map(c -> obj("id", s(c, "id"), "name", s(c, "name"),
                        "classList", fees(db, s(c, "id")).stream().map(f -> obj("classId", s(f, "classId"), "className", s(f, "className"),
                                "carModelId", s(f, "carModelId"), "carModelName", CommonApi.value(db, s(f, "carModelId")))).collect(Collectors.toList())))
                .collect(Collectors.toList()));
        s.on(E + "/marketingCampus/getSimpleListByLocation", r -> near(campuses(db), r));
        s.on(E + "/marketingRegisterPoint/getSimpleListByLocation", r -> near(db.all("registerPoints"), r));
        s.on(E + "/marketingCampus/getPhoneDetailById", r -> campus(db, db.need("orgs", r.str("id"), "没有找到该校区")));
        s.on(E + "/marketingRegisterPoint/getDetailById", r -> {
            JsonObject p = db.need("registerPoints", r.str("id"), "没有找到该报名点");
            return with(p, "areaName", db.name("areas", s(p, "areaId")));
        });
        s.on(E + "/marketingBusRoute/getList", r -> r.page(db.where("busRoutes", b -> !r.has("campusId") || s(b, "campusId").equals(r.str("campusId"))), b -> route(db, b)));
        s.on(E + "/marketingDiscovery/getList", r -> {
            String q = r.str("searchText");
            return obj("campusSimpleDTOList", point(campuses(db).stream().filter(c -> like(q, c, "name", "address"))),
                    "registerPointSimpleDTOList", point(db.all("registerPoints").stream().filter(c -> like(q, c, "name", "address"))),
                    "busRouteDTOList", db.where("busRoutes", b -> like(q, b, "name") || objs(b, "stationList").stream().anyMatch(t -> like(q, t, "name", "address")))
                            .stream().map(b -> route(db, b)).collect(Collectors.toList()));
        });
        s.on(E + "/marketingClassExpense/getPhoneList", r -> r.page(db.where("classExpenses", f -> !r.has("carModelId") || s(f, "carModelId").equals(r.str("carModelId"))), f -> fee(db, f)));
        s.on(E + "/marketingClass/getPhoneDetailById", r -> {
            JsonObject f = db.need("classExpenses", r.str("id"), "没有找到该班型"), c = db.byId("classes", s(f, "classId"));
            return obj("classDTO", obj("id", s(c, "id"), "name", s(c, "name"), "summary", s(c, "summary")),
                    "classExpenseDTO", with(fee(db, f), "defaultFeeList", c.get("defaultFeeList"), "attachFeeList", c.get("attachFeeList")),
                    "enrollNoteDTO", obj("content", s(c, "enrollNote")), "promotionDTOList", promotions(db, s(f, "campusId")));
        });
        s.on(E + "/marketingPromotion/getList", r -> r.page(newestFirst(db.all("promotions"), "beginDate")));
        s.on(E + "/marketingPromotion/getSimpleList", r -> db.where("promotions", p -> between(System.currentTimeMillis(), n(p, "beginDate"), n(p, "endDate")))
                .stream().map(p -> obj("id", s(p, "id"), "name", s(p, "name"), "coverUrl", s(p, "coverUrl"))).collect(Collectors.toList()));
        s.on(E + "/marketingPromotion/getPhoneDetailById", r -> {
            JsonObject p = db.need("promotions", r.str("id"), "没有找到该活动");
            return obj("promotionDTO", p, "campusDTOList", strs(p, "campusIds").stream().map(id -> campus(db, db.byId("orgs", id))).collect(Collectors.toList()));
        });
        s.on(E + "/marketingInformation/getSimpleList", r -> r.page(newestFirst(db.all("news"), "publishTime")));
        s.on(E + "/marketingRemind/getList", r -> {
            long now = System.currentTimeMillis();
            return r.page(db.where("preStudents", x -> !EnrolApi.paid(x) && (n(r.user, "role") == 1 || s(EnrolApi.pre(x), "followRecruiterId").equals(r.uid()))
                    && between(n(EnrolApi.pre(x), "invalidTime"), now, now + 7 * DAY)).stream()
                    .sorted(Comparator.comparingLong(x -> n(EnrolApi.pre(x), "invalidTime")))
                    .map(x -> obj("dataId", s(x, "id"), "remindTime", n(EnrolApi.pre(x), "invalidTime") - 7 * DAY,
                            "content", "学员" + s(EnrolApi.stu(x), "name") + "的预报名将于" + fmt(n(EnrolApi.pre(x), "invalidTime"), "M月d日") + "失效，请及时跟进"))
                    .collect(Collectors.toList()));
        });
    }

    static List<JsonObject> campuses(Store db) {
        return db.where("orgs", c -> c.has("latitude"));
    }

    /** The prices of the classes at a campus. */
    static List<JsonObject> fees(Store db, String campusId) {
        return db.where("classExpenses", f -> s(f, "campusId").equals(campusId));
    }

    /** The price of a class at a campus. */
    static JsonObject fee(Store db, String campusId, String classId) {
        return fees(db, campusId).stream().filter(f -> s(f, "classId").equals(classId)).findFirst().orElse(null);
    }

    /** A class price with its campus, car model and the promotions running there. */
    private static JsonObject fee(Store db, JsonObject f) {
        return with(f, "campusName", db.name("orgs", s(f, "campusId")), "carModelName", CommonApi.value(db, s(f, "carModelId")),
                "promotionList", promotions(db, s(f, "campusId")));
    }

    /** The promotions running now at a campus. */
    static List<JsonObject> promotions(Store db, String campusId) {
        long now = System.currentTimeMillis();
        return db.where("promotions", p -> strs(p, "campusIds").contains(campusId) && between(now, n(p, "beginDate"), n(p, "endDate")));
    }

    private static JsonObject campus(Store db, JsonObject c) {
        return with(c, "classExpenseDTOList", fees(db, s(c, "id")).stream().map(f -> fee(db, f)).collect(Collectors.toList()),
                "promotionDTOList", promotions(db, s(c, "id")));
    }

    private static JsonObject route(Store db, JsonObject b) {
        return with(b, "campusName", db.name("orgs", s(b, "campusId")));
    }

    private static List<JsonObject> point(java.util.stream.Stream<JsonObject> points) {
        return points.map(p -> obj("id", s(p, "id"), "name", s(p, "name"), "address", s(p, "address"),
                "latitude", s(p, "latitude"), "longitude", s(p, "longitude"))).collect(Collectors.toList());
    }

    /** Map points with their distance in metres from the given place, nearest first; no place keeps their order. */
    private static List<JsonObject> near(List<JsonObject> points, Req r) {
        double lat = Double.parseDouble(r.has("latitude") ? r.str("latitude") : "0"), lng = Double.parseDouble(r.has("longitude") ? r.str("longitude") : "0");
        List<JsonObject> list = point(points.stream());
        if (lat == 0 && lng == 0) return list;
        list.forEach(p -> p.addProperty("distance", Math.round(metres(lat, lng, d(p, "latitude"), d(p, "longitude")))));
        list.sort(Comparator.comparingLong(p -> n(p, "distance")));
        return list;
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
