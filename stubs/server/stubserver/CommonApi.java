// Stands in for the driving school's backend, which can't be had: accounts, app version, splash ads, dictionaries, areas, orgs.
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.Collectors;

import static stubserver.StubServer.*;
import static stubserver.Store.*;

final class CommonApi {
    private CommonApi() {
    }

    static void register(StubServer s) {
        Store db = s.db;
        s.open(P + "/login", r -> {
            JsonObject e = db.find("employees", "account", r.str("account").trim());
            if (e == null || !s(e, "password").equals(r.str("password"))) throw new Fail("账号或密码错误");
            return obj("accessToken", s.token(e),
                    "user", obj("id", s(e, "id"), "name", s(e, "name"), "orgId", s(e, "orgId"), "orgName", db.name("orgs", s(e, "orgId")),
                            "coachId", s(e, "coachId"), "photoUrl", s(e, "photoUrl"), "role", n(e, "role"),
                            "hasDirectorOfStudyRole", e.get("hasDirectorOfStudyRole").getAsBoolean(), "hasTeachingSupervision", e.get("hasTeachingSupervision").getAsBoolean()),
                    "additionalProperties", obj("areaId", s(e, "areaId"), "areaName", db.name("areas", s(e, "areaId"))));
        });
        s.on(P + "/bindGeTuiUser", r -> {
            if (!r.has("clientId")) throw new Fail("clientId不能为空");
            r.user.addProperty("clientId", r.str("clientId"));
            return true;
        });
        s.open(M + "/versionManager/checkAppNeedUpdate", r -> {
            JsonObject latest = null;
            for (JsonObject v : db.where("versions", v -> s(v, "code").equals(r.str("code"))))
                if (latest == null || n(v, "versionCode") > n(latest, "versionCode")) latest = v;
            if (latest == null || n(latest, "versionCode") <= r.num("currentVersion"))
                throw new Fail("当前已是最新版本");
            return latest;
        });
        s.open("/files/", r -> new Raw("image/png", s.file(r.path.substring(7))));
        s.open(M + "/download/", r -> new Raw("application/vnd.android.package-archive", new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
        s.open(E + "/api/discovery/getHomepageAdvertisingImageList", r ->
                db.where("ads", a -> s(a, "appCode").equals(r.str("appCode")) && s(a, "os").equals(r.str("os"))));
        s.on(E + "/employee/getEmployeeDetail", r -> employee(db, r.has("id") ? db.need("employees", r.str("id"), "没有找到该员工") : r.user));
        s.on(E + "/employee/modifyPassword", r -> {
            if (r.has("id") && !r.str("id").equals(r.uid())) throw new Fail("只能修改自己的密码");
            if (!s(r.user, "password").equals(r.str("oldPassword"))) throw new Fail("旧密码不正确");
            if (r.str("newPassword").length() < 6) throw new Fail("新密码不能小于6位");
            r.user.addProperty("password", r.str("newPassword"));
            return true;
        });
        s.on(E + "/coach/getCoachDetail", r -> CoachApi.coach(db, db.need("coaches", s(r.user, "coachId"), "当前账号不是教练")));

        Api dictionary = r -> r.page(db.where("dicts", x -> s(x, "dataType").equals(r.str("dataType"))), x -> obj("id", s(x, "id"), "dataValue", s(x, "dataValue")));
        s.on(F + "/dataDictionary/getList", dictionary);
        s.on(E + "/dataDictionary/getList", dictionary);
        s.on(E + "/marketingStudent/getPreStatusList", r -> dict(db, "pre").stream().map(x -> obj("id", s(x, "id"), "dataValue", s(x, "dataValue"))).collect(Collectors.toList()));
        s.on(E + "/employee/getTypeList", r -> types(db, "log" + r.str("type")));
        s.on(E + "/employee/getTrainingDataTypeList", r -> types(db, "study"));
        s.on(E + "/marketingArea/getPhoneList", r -> r.page(db.all("areas")));
        s.on(E + "/principl/getDataOrgList", r -> scope(db, r.user).stream().map(c -> obj("id", s(c, "id"), "name", s(c, "name"))).collect(Collectors.toList()));
        s.on(E + "/employee/getAddCalendarParticipantsList", r -> {
            String parent = r.list("orgIdList").isEmpty() ? r.str("fatherId") : r.list("orgIdList").get(0);
            return obj("orgList", db.where("orgs", x -> s(x, "fatherId").equals(parent)).stream()
                            .map(x -> obj("orgId", s(x, "id"), "orgName", s(x, "name"), "photoUrl", s(x, "photoUrl"), "fatherId", parent)).collect(Collectors.toList()),
                    "employeeList", db.where("employees", x -> s(x, "orgId").equals(parent)).stream()
                            .map(x -> obj("participanUsertId", s(x, "id"), "participanUsertName", s(x, "name"), "photoUrl", s(x, "photoUrl"), "fatherId", parent)).collect(Collectors.toList()));
        });
    }

    /** An employee as the app shows it: no account or password. */
    static JsonObject employee(Store db, JsonObject e) {
        JsonObject v = with(e, "orgName", db.name("orgs", s(e, "orgId")), "areaName", db.name("areas", s(e, "areaId")));
        v.remove("account");
        v.remove("password");
        v.remove("clientId");
        return v;
    }

    static List<JsonObject> dict(Store db, String type) {
        return db.where("dicts", x -> s(x, "dataType").equals(type));
    }

    /** The dictionary value of an id, "" when there is none. */
    static String value(Store db, String id) {
        JsonObject x = db.byId("dicts", id);
        return x == null ? "" : s(x, "dataValue");
    }

    private static List<JsonObject> types(Store db, String type) {
        return dict(db, type).stream().map(x -> obj("code", s(x, "code"), "name", s(x, "dataValue"))).collect(Collectors.toList());
    }

    /** The campuses in a user's data scope: all of them for the head office, else the user's own. */
    static List<JsonObject> scope(Store db, JsonObject user) {
        boolean head = s(db.byId("orgs", s(user, "orgId")), "fatherId").equals("-1");
        return db.where("orgs", c -> c.has("latitude") && (head || s(c, "id").equals(s(user, "orgId"))));
    }

    /** The campus ids a request asks for (an asked head office stands for its campuses), or those of the user's scope. */
    static List<String> orgIds(Store db, Req r) {
        List<String> asked = r.list("orgIdList");
        return scope(db, r.user).stream().filter(c -> asked.isEmpty() || asked.contains(s(c, "id")) || asked.contains(s(c, "fatherId")))
                .map(c -> s(c, "id")).collect(Collectors.toList());
    }
}
