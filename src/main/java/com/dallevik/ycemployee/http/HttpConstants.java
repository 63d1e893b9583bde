/*
 * Holds the server host and ports, the base URLs built from them, and the relative endpoint paths
 * that callers append to getServer_Url() or getFranchiseServer_Url(). The static initializers
 * build the base URLs once from ip, port and loginPort. refreshConfig rebuilds them after those
 * fields change, and code reads the private bases through their getters, so it sees the current
 * values. getParam starts a fresh request parameter list. isLoginOtherDevice inspects a failed
 * response body: on code 401 it shows a dialog that clears the saved login and returns to
 * LoginActivity, and on other parsed failures it shows a toast.
 */
package com.dallevik.ycemployee.http;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.uiview.dialog.MyDialogUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.activity.LoginActivity;
import com.dallevik.ycemployee.activity.MainActivity;
import com.dallevik.ycemployee.entity.http.OperatorStringResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 说 明 : 记录服务端URL等常量
 */
public class HttpConstants {
    /**
     * The URL initializers below read these three fields in textual order during static
     * initialization, so the fields must stay declared above them. Assigning new values at runtime
     * changes nothing until refreshConfig runs.
     */
    public static String ip = "server.example";
    public static String port = "8092";
    /**
     * Only the login and client-id binding URLs use this port; every other base uses port.
     */
    public static String loginPort = "8091";

    //服务地址
    public static String Server_Url_ip = "http://" + HttpConstants.ip + ":" + HttpConstants.port;
    /**
     * Private and non-final, so refreshConfig can rewrite it and callers always go through
     * getServer_Url() to get the current value.
     */
    private static String Server_Url = "http://" + HttpConstants.ip + ":" + HttpConstants.port + "/employee-app-api";
    private static String Server_Franchise_Url = "http://" + HttpConstants.ip + ":" + HttpConstants.port + "/franchise-api";
    /**
     * Starts as a fixed host and path that does not follow ip/port; refreshConfig replaces it with
     * ip:port plus /employee-app-api/phoneDiscovery/index.
     */
    public static String Server_Find_Url = "http://server.example:8090/echeng_discovery/index.html?app=1";
    /**
     * Final, so refreshConfig never changes it and it keeps this host whatever ip is set to.
     */
    public static final String Server_YC_Url = "http://portal.example:8090/echeng_portal/index.html?app=1";
    public static final String Action_marketingRegisterPoint_getDetailById = "/marketingRegisterPoint/getDetailById";
    public static final String Action_marketingRegisterPoint_getSimpleListByLocation = "/marketingRegisterPoint/getSimpleListByLocation";
    /**
     * Absolute URLs rather than relative paths; left non-final so refreshConfig can rebuild them
     * from the current ip and ports.
     */
    public static String Action_marketingAppUpdate = "http://" + HttpConstants.ip + ":" + HttpConstants.port + "/echeng-appmanager/versionManager/checkAppNeedUpdate";
    public static String Action_marketingLogin = "http://" + HttpConstants.ip + ":" + HttpConstants.loginPort + "/passport/api/pc/account/login";
    public static String Action_reg_geTui_clientId = "http://" + HttpConstants.ip + ":" + HttpConstants.loginPort + "/passport/api/pc/account/bindGeTuiUser";
    /**
     * The V2 suffix belongs to the server path and must match the endpoint exactly.
     */
    public static final String Action_marketingStudent_getList = "/marketingStudent/getPhoneListV2";
    public static final String Action_marketingArea = "/marketingArea/getPhoneList";
    public static final String Action_marketingCampus = "/marketingCampus/getList";
    public static final String Action_marketingCampus_getSimpleList = "/marketingCampus/getSimpleList";
    public static final String Action_marketingCampus_getSimpleListByLocation = "/marketingCampus/getSimpleListByLocation";
    public static final String Action_marketingCampus_getDetailById = "/marketingCampus/getPhoneDetailById";
    public static final String Action_marketingBusRoute = "/marketingBusRoute/getList";
    public static final String Action_marketingPromotion = "/marketingPromotion/getList";
    public static final String Action_marketingPromotion_getSimpleList = "/marketingPromotion/getSimpleList";
    public static final String Action_marketingPromotion_getDetail = "/marketingPromotion/getPhoneDetailById";
    public static final String Action_marketingClassExpense = "/marketingClassExpense/getPhoneList";
    public static final String Action_marketingStudent_increaseMarketingStudent = "/marketingStudent/increaseMarketingStudent";
    public static final String Action_marketingStudent_sendMarketingSmsAuthCode = "/marketingStudent/sendMarketingSmsAuthCode";
    public static final String Action_marketingStudent_getPreEnrollStatisticsList = "/marketingStudent/getPreEnrollStatisticsListV2";
    public static final String Action_marketingStudent_getPreEnrollStatusIdCount = "/marketingStudent/getPreEnrollStatusIdCount";
    public static final String Action_marketingStudent_getPreStatusList = "/marketingStudent/getPreStatusList";
    public static final String Action_marketingStudent_getPreEnrollStatusCount = "/marketingStudent/getPreEnrollStatusCountV2";
    public static final String Action_marketingStudent_getDetailById = "/marketingStudent/getDetailById";
    public static final String Action_marketingStudent_getUserMarketingStudentFollowUpList = "/marketingStudent/getUserMarketingStudentFollowUpList";
    public static final String Action_marketingStudent_getStudentTrainingRecord = "/marketingStudent/getStudentTrainingRecord";
    public static final String Action_marketingStudent_followUp = "/marketingStudent/followUp";
    public static final String Action_marketingStudent_update = "/marketingStudent/update";
    public static final String Action_marketingStudent_add = "/marketingStudent/add";

    public static final String Action_marketingStudent_closeMarketingStudent = "/marketingStudent/closeMarketingStudent";
    public static final String Action_marketingStudent_canUseGreenChannel = "/marketingStudent/canUseGreenChannel";

    public static final String Action_marketingDiscovery_getList = "/marketingDiscovery/getList";
    public static final String Action_marketingStudent_xiongmaoDelete = "/marketingStudent/xiongmaoDelete";
    public static final String Action_marketingRemind_getList = "/marketingRemind/getList";
    public static final String Action_marketingInformation = "/marketingInformation/getSimpleList";
    public static final String Action_marketingClass_detail = "/marketingClass/getPhoneDetailById";


    /**
     * The principl group is appended to getServer_Url(), as the data-org list request shows.
     */
    public static final String Action_principl_getCoachCarList = "/principl/getCoachCarList";
    public static final String Action_principl_getCoachCarRealTimeInfo = "/principl/getCoachCarRealTimeInfo";
    public static final String Action_principl_getCoachCarLocusList = "/principl/getCoachCarLocusList";
    public static final String Action_principl_getCoachList = "/principl/getCoachList";
    public static final String Action_principl_getStudentList = "/principl/getStudentList";
    public static final String Action_principl_getReport = "/principl/getReport";
    public static final String Action_principl_startCoachCarVideo = "/principl/startCoachCarVideo";
    public static final String Action_principl_getCoachCarVideoUrl = "/principl/getCoachCarVideoUrl";
    public static final String Action_principl_appaintainCoachCarVideo = "/principl/appaintainCoachCarVideo";
    public static final String Action_principl_getCoachCarVideoStatus = "/principl/getCoachCarVideoStatus";
    public static final String Action_principl_getVideoInfo = "/principl/getVideoInfo";
    public static final String Action_principl_getDataOrgList = "/principl/getDataOrgList";
    public static final String Action_principl_getTotalKpi = "/principl/getTotalKpi";
    public static final String Action_principl_getEnrollAndTeachingKpi = "/principl/getEnrollAndTeachingKpi";
    public static final String Action_principl_getStudentKpi = "/principl/getStudentKpi";
    public static final String Action_principl_getExamKpi = "/principl/getExamKpi";


    //发现的更新
    public static final String Action_discovery_getHomepageAdvertisingImageList = "/api/discovery/getHomepageAdvertisingImageList";
    //数据管理
    public static final String Action_employee_getProcessSpecificationList = "/employee/getProcessSpecificationList";
    public static final String Action_employee_getTrainingDataTypeList = "/employee/getTrainingDataTypeList";
    public static final String Action_employee_getTrainingDataList = "/employee/getTrainingDataList";
    public static final String Action_employee_addTrainingDataViewRecord = "/employee/addTrainingDataViewRecord";

    //公告：
    public static final String Action_employee_getBulletinList = "/employee/getBulletinList";
    public static final String Action_employee_getNoticeList = "/employee/getNoticeList";


    //投诉反馈
    public static final String Action_employee_feedback_getList = "/employee/feedback/getList";
    public static final String Action_employee_feedback_getDetailById = "/employee/feedback/getDetailById";
    public static final String Action_employee_feedback_add = "/employee/feedback/add";


    //投诉反馈
    public static final String Action_student_feedback_getList = "/student/feedback/getList";
    public static final String Action_student_feedback_getDetailById = "/student/feedback/getDetailById";

    //工作计划
    public static final String Action_employee_getWorkPlanList = "/employee/getWorkPlanList";

    //平台数据字典
    public static final String Action_dataDictionary_getList = "/dataDictionary/getList";

    //日历
    public static final String Action_employee_getCalendarList = "/employee/getCalendarList";

    //教学记录
    public static final String Action_employee_getTeachingLogList = "/employee/getTeachingLogList";
    public static final String Action_employee_confirmTeachingLog = "/employee/confirmTeachingLog";

    //提醒
    public static final String Action_employee_getCalendarRemindList = "/employee/getCalendarRemindList";
    public static final String Action_employee_getTeachingLogRemindList = "/employee/getTeachingLogRemindList";
    public static final String Action_getRemindRecordList = "/employee/getRemindRecordList";


    //获取员工个人信息
    public static final String Action_employee_getEmployeeDetail = "/employee/getEmployeeDetail";

    //修改密码
    public static final String Action_modifyPassword = "/employee/modifyPassword";


    //主管
    public static final String Action_employee_getPrincipalTeachingLogList = "/employee/getPrincipalTeachingLogList";
    public static final String Action_employee_getPrincipalTeachingLogListDetail = "/employee/getPrincipalTeachingLogListDetail";
    public static final String Action_employee_reviewTeachingLog = "/employee/reviewTeachingLog";


    //写教学记录：
    public static final String Action_employee_getAddTeachingLogDetail = "/employee/getAddTeachingLogDetail";
    public static final String Action_employee_addTeachingLog = "/employee/addTeachingLog";
    public static final String Action_employee_deleteTeachingLog = "/employee/deleteTeachingLog";

    /**
     * Kept apart from the teaching-log group but requested against the same employee prefix.
     */
    public static final String Action_employee_getTypeList = "/employee/getTypeList";

    //写日历
    public static final String Action_employee_getAddCalendarParticipantsList = "/employee/getAddCalendarParticipantsList";
    public static final String Action_employee_addCalendar = "/employee/addCalendar";
    public static final String Action_employee_deleteCalendar = "/employee/deleteCalendar";


    //教练信息
    public static final String Action_coach_getCoachDetail = "/coach/getCoachDetail";
    public static final String Action_coach_getCourseStageList = "/coach/getCourseStageList";
    public static final String Action_coach_getStudentSimulationList = "/coach/getStudentSimulationList";
    public static final String Action_coach_getStudentScoreList = "/coach/getStudentScoreList";
    public static final String Action_coach_getTrainingOrderList = "/coach/getTrainingOrderList";
    public static final String Action_coach_addTimeTrainingRecord = "/coach/addTimeTrainingRecord";
    public static final String Action_coach_getStudentReservationList = "/coach/getStudentReservationList";
    public static final String Action_coach_getStudentDetailList = "/coach/getStudentDetailList";
    public static final String Action_coach_getStudentList = "/coach/getStudentList";
    public static final String Action_coach_getStudentTrainingRecordList = "/coach/getStudentTrainingRecordList";
    /**
     * Same sub-path as Action_principl_getCoachCarList under a different prefix.
     */
    public static final String Action_coach_getCoachCarList = "/coach/getCoachCarList";


    /**
     * 初始化配置
     */
    public static void refreshConfig() {
        // Recomputes every ip/port-derived URL in the same shapes as the initializers. Call it
        // after changing ip, port or loginPort, otherwise those URLs keep the old host.
        // Server_YC_Url is not touched.
        Server_Url_ip = "http://" + ip + ":" + port;
        Server_Url = "http://" + ip + ":" + port + "/employee-app-api";
        Server_Franchise_Url = "http://" + ip + ":" + port + "/franchise-api";
        Server_Find_Url = "http://" + ip + ":" + port + "/employee-app-api/phoneDiscovery/index";
        Action_marketingAppUpdate = "http://" + ip + ":" + port + "/echeng-appmanager/versionManager/checkAppNeedUpdate";
        Action_marketingLogin = "http://" + ip + ":" + loginPort + "/passport/api/pc/account/login";
        Action_reg_geTui_clientId = "http://" + ip + ":" + loginPort + "/passport/api/pc/account/bindGeTuiUser";
    }

    /**
     * Returns whatever the initializer or the last refreshConfig produced.
     */
    public static String getServer_Url() {
        return Server_Url;
    }

    public static String getFranchiseServer_Url() {
        return Server_Franchise_Url;
    }

    /**
     * Concatenates id and type without encoding. For example, type 3 and id "a1" give
     * getServer_Url() + "/sharedPage/information?id=a1&type=3".
     */
    public static String getWeb_Url(int type, String id) {
        return getServer_Url() + "/sharedPage/information?id=" + id + "&type=" + type;
    }

    public static String getFlowWeb_Url(String id, String endUrl) {
        return "http://" + ip + ":" + port + endUrl + id;
    }

    public static List<OkHttpClientManager.Param> getParam() {
        // Delegates with a null areaId.
        return getParam(null);
    }

    /**
     * 获取请求参数列表
     */
    public static List<OkHttpClientManager.Param> getParam(String areaId) {
        // A new mutable list on each call, so callers can add their own parameters without
        // affecting other requests.
        List<OkHttpClientManager.Param> params = new ArrayList<OkHttpClientManager.Param>();
        // areaId is added only when StringUtil.isNull returns false for it.
        if (!StringUtil.isNull(areaId)) {
            params.add(new OkHttpClientManager.Param("areaId", areaId));
        }
        return params;
    }

    /**
     * 判断是否被其他设备登录
     */
    public static boolean isLoginOtherDevice(final Activity activity, String str) {
        //token失效
        if (str == null || MyDialogUtil.isShowing()) {
            // Returns false without parsing when the body is null or a dialog is already up, so a
            // second failing request does not open another dialog.
            return false;
        } else {
            Gson gson = new Gson();
            try {
                // Throws on non-JSON text, which the catch below turns into false with no toast. A
                // parse can also yield null, which is handled further down.
                OperatorStringResult entity = gson.fromJson(str, OperatorStringResult.class);
                // The expired-login case is read from the code field inside the body, not from the
                // HTTP status.
                if (entity != null && entity.getCode() == 401) {
                    MyDialogUtil.showOneButtonDialog(activity, "登录失效", entity.getMessage(), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Runs only when the user taps the dialog button. It clears the
                            // logged-in flag and the saved login result, then opens LoginActivity.
                            SharedPreferencesUtil.getInstance().put("isLogon", false);
                            SharedPreferencesUtil.getInstance().put("save_share_login_result", "");
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                            MyDialogUtil.dismiss();
                            // MainActivity.mInstance can be null, so the finish is guarded;
                            // finishing it keeps the main screen out of the back stack behind the
                            // login screen.
                            if (MainActivity.mInstance != null) {
                                MainActivity.mInstance.finish();
                            }
                        }
                    });
                    // True only for the 401 case. The logout itself happens later, in the click
                    // listener.
                    return true;
                } else {
                    // Any parsed non-401 body shows a toast, and the method then still returns
                    // false, the same value as for a null body or non-JSON text.
                    if (entity == null) {
                        ToastUtil.show(activity, "操作失败");
                    } else {
                        ToastUtil.show(activity, "操作失败，" + entity.getMessage());
                    }
                }
            } catch (Exception e) {
                //当返回字符串不是json对象时捕捉异常 做什么都可以
                return false;
            }

        }
        // Reached after a toast, so false does not mean nothing was shown.
        return false;
    }
}
