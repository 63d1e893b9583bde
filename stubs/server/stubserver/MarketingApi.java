// Stands in for the driving school's backend, which can't be had: campuses, classes and prices, promotions, news, routes.
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.Store.*;

final class MarketingApi {
    private MarketingApi() {
    }

    /** The price of a class at a campus. */
    static JsonObject fee(Store db, String campusId, String classId) {
        return db.all("classExpenses").stream().filter(c -> s(c, "campusId").equals(campusId) && s(c, "classId").equals(classId)).findFirst().orElse(null);
    }

    /** The promotions running now at a campus. */
    static List<JsonObject> promotions(Store db, String campusId) {
        long now = System.currentTimeMillis();
        return db.where("promotions", p -> strs(p, "campusIds").contains(campusId) && between(now, n(p, "beginDate"), n(p, "endDate")));
    }
}
